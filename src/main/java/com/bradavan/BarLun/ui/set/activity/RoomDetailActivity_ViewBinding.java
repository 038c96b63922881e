/*
 * Connects RoomDetailActivity to its layout: it finds roomName and imageBg by id and attaches a
 * debounced click listener to the image that calls onViewClicked. unbind clears both fields and
 * the listener.
 */
package com.bradavan.BarLun.ui.set.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradavan.BarLun.R;

public class RoomDetailActivity_ViewBinding<T extends RoomDetailActivity> implements Unbinder {
  protected T target;

  /**
   * Holds the image view so that unbind can detach its listener.
   */
  private View view2131755203;

  @UiThread
  public RoomDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.roomName = Utils.findRequiredViewAsType(source, R.id.room_name, "field 'roomName'", TextView.class);
    // The lookup fails if the id is absent, and the description string names the field and method
    // in that error.
    view = Utils.findRequiredView(source, R.id.image_bg, "field 'imageBg' and method 'onViewClicked'");
    target.imageBg = Utils.castView(view, R.id.image_bg, "field 'imageBg'", ImageView.class);
    view2131755203 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding works only once; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.roomName = null;
    target.imageBg = null;

    view2131755203.setOnClickListener(null);
    view2131755203 = null;

    this.target = null;
  }
}
