/*
 * Connects DeviceMsgActivity's two view fields to views found in the given layout root, and clears
 * them on unbind. The constructor sets the fields, and unbind releases them exactly once.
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

public class DeviceMsgActivity_ViewBinding<T extends DeviceMsgActivity> implements Unbinder {
  protected T target;

  @UiThread
  public DeviceMsgActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not a RecyclerView; the quoted field name is used
    // in that error message.
    target.deviceList = Utils.findRequiredViewAsType(source, R.id.device_list, "field 'deviceList'", RecyclerView.class);
    target.iconDevice = Utils.findRequiredViewAsType(source, R.id.icon_device, "field 'iconDevice'", ImageView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // A second unbind throws instead of silently doing nothing, because target is nulled on the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.deviceList = null;
    target.iconDevice = null;
  }
}
