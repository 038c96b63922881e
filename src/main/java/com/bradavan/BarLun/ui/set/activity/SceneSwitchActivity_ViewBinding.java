/*
 * Binds the tab layout and fragment container of SceneSwitchActivity into its fields and nulls
 * them on unbind, in ButterKnife's binding form.
 */
package com.bradavan.BarLun.ui.set.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bradavan.BarLun.R;
import com.flyco.tablayout.CommonTabLayout;

public class SceneSwitchActivity_ViewBinding<T extends SceneSwitchActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SceneSwitchActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the view is missing or has another type, naming the field it was meant
    // for.
    target.mTabLayout_3 = Utils.findRequiredViewAsType(source, R.id.tl_3, "field 'mTabLayout_3'", CommonTabLayout.class);
    target.flChange = Utils.findRequiredViewAsType(source, R.id.fl_change, "field 'flChange'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, because target is cleared at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTabLayout_3 = null;
    target.flChange = null;

    // Dropping the reference lets the activity be released and marks this binding as used up.
    this.target = null;
  }
}
