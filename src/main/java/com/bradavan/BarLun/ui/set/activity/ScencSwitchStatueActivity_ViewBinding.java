/*
 * Binds the two check boxes of ScencSwitchStatueActivity into its fields and clears them on
 * unbind, in ButterKnife's binding form.
 */
package com.bradavan.BarLun.ui.set.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bradavan.BarLun.R;

public class ScencSwitchStatueActivity_ViewBinding<T extends ScencSwitchStatueActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ScencSwitchStatueActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not a CheckBox, naming the field in
    // the message.
    target.beginCheck = Utils.findRequiredViewAsType(source, R.id.begin_check, "field 'beginCheck'", CheckBox.class);
    target.colseCheck = Utils.findRequiredViewAsType(source, R.id.colse_check, "field 'colseCheck'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.beginCheck = null;
    target.colseCheck = null;

    this.target = null;
  }
}
