/*
 * Butter Knife binding for StartEditModeActivity: it finds the start_edit view in the given source
 * and routes its clicks to target.onViewClicked through a DebouncingOnClickListener, which drops
 * repeated clicks in quick succession. unbind removes that listener and drops both references, and
 * a second call to it throws IllegalStateException.
 */
package com.bradavan.BarLun.ui.set.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradavan.BarLun.R;

public class StartEditModeActivity_ViewBinding<T extends StartEditModeActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach the click listener.
   */
  private View view2131755380;

  @UiThread
  public StartEditModeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.start_edit, "method 'onViewClicked'");
    view2131755380 = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    view2131755380.setOnClickListener(null);
    view2131755380 = null;

    this.target = null;
  }
}
