/*
 * Looks up the RecyclerView and ImageView of an InfraredEditActivity in a root view by id, checks
 * each one's type, and stores them in the activity's fields. unbind sets both fields back to null.
 * The constructor must run first, and unbind may run only once per instance.
 */
package com.bradavan.BarLun.ui.set.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bradavan.BarLun.R;

public class InfraredEditActivity_ViewBinding<T extends InfraredEditActivity> implements Unbinder {
  protected T target;

  @UiThread
  public InfraredEditActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.deviceList = Utils.findRequiredViewAsType(source, R.id.device_list, "field 'deviceList'", RecyclerView.class);
    target.iconDevice = Utils.findRequiredViewAsType(source, R.id.icon_device, "field 'iconDevice'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.deviceList = null;
    target.iconDevice = null;

    // Dropping the target makes a second unbind call throw instead of silently doing nothing.
    this.target = null;
  }
}
