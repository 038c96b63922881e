/*
 * Butter Knife binding for SwitchStateActivity: the constructor looks up begin_check and
 * colse_check in the source view and assigns them to the activity's fields as CheckBox. unbind
 * sets those fields and the target to null, and calling it a second time throws
 * IllegalStateException.
 */
package com.bradavan.BarLun.ui.set.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bradavan.BarLun.R;

public class SwitchStateActivity_ViewBinding<T extends SwitchStateActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SwitchStateActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.beginCheck = Utils.findRequiredViewAsType(source, R.id.begin_check, "field 'beginCheck'", CheckBox.class);
    target.colseCheck = Utils.findRequiredViewAsType(source, R.id.colse_check, "field 'colseCheck'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.beginCheck = null;
    target.colseCheck = null;

    this.target = null;
  }
}
