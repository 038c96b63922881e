/*
 * Binds EditRoomActivity's fields and click handler to views in a given root view, and undoes this
 * in unbind. The constructor looks up room_ev and image_bg, assigns them to the target and sets a
 * debounced click listener that calls onViewClicked. unbind clears the fields, the listener and
 * the target reference.
 */
package com.bradavan.BarLun.ui.set.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradavan.BarLun.R;

public class EditRoomActivity_ViewBinding<T extends EditRoomActivity> implements Unbinder {
  protected T target;

  private View imageBgView;

  @UiThread
  public EditRoomActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.roomEv = Utils.findRequiredViewAsType(source, R.id.room_ev, "field 'roomEv'", EditText.class);
    // A single lookup serves both the imageBg field and the click handler, and the description
    // names both for the error message.
    view = Utils.findRequiredView(source, R.id.image_bg, "field 'imageBg' and method 'onViewClicked'");
    target.imageBg = Utils.castView(view, R.id.image_bg, "field 'imageBg'", ImageView.class);
    imageBgView = view;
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
    // The target is nulled at the end, so a second call to unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.roomEv = null;
    target.imageBg = null;

    imageBgView.setOnClickListener(null);
    imageBgView = null;

    this.target = null;
  }
}
