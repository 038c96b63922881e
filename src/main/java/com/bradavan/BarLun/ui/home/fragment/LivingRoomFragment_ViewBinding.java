/*
 * Finds the fragment's background image and device list by id in the inflated layout, failing if
 * either view is missing or of the wrong type, and clears both fields on unbind.
 */
package com.bradavan.BarLun.ui.home.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bradavan.BarLun.R;

public class LivingRoomFragment_ViewBinding<T extends LivingRoomFragment> implements Unbinder {
  protected T target;

  @UiThread
  public LivingRoomFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.imgRoomBg = Utils.findRequiredViewAsType(source, R.id.img_room_bg, "field 'imgRoomBg'", ImageView.class);
    target.houseRecyist = Utils.findRequiredViewAsType(source, R.id.house_recyist, "field 'houseRecyist'", RecyclerView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind, after target was cleared below, throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgRoomBg = null;
    target.houseRecyist = null;

    this.target = null;
  }
}
