/*
 * Looks up the hour and minute WheelViews of a LongTimeActivity in a root view by id, checks each
 * one's type, and assigns them to the activity's fields. unbind sets both fields to null and drops
 * the target. Calling unbind a second time throws IllegalStateException, because the target is
 * already cleared.
 */
package com.bradavan.BarLun.ui.set.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.qqtheme.framework.widget.WheelView;

import com.bradavan.BarLun.R;

public class LongTimeActivity_ViewBinding<T extends LongTimeActivity> implements Unbinder {
  protected T target;

  @UiThread
  public LongTimeActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.wheelViewHour = Utils.findRequiredViewAsType(source, R.id.wheel_view_hour, "field 'wheelViewHour'", WheelView.class);
    target.wheelViewMin = Utils.findRequiredViewAsType(source, R.id.wheel_view_min, "field 'wheelViewMin'", WheelView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.wheelViewHour = null;
    target.wheelViewMin = null;

    this.target = null;
  }
}
