/*
 * Connects the bing_btn view of a BindPhotoPointActivity layout to the activity's onViewClicked,
 * and undoes that link in unbind. The view is looked up as required. Clicks pass through a
 * DebouncingOnClickListener, so rapid repeated taps are filtered.
 */
package com.bradavan.BarLun.ui.set.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradavan.BarLun.R;

public class BindPhotoPointActivity_ViewBinding<T extends BindPhotoPointActivity> implements Unbinder {
  protected T target;

  private View bingBtn;

  @UiThread
  public BindPhotoPointActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.bing_btn, "method 'onViewClicked'");
    bingBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding may happen once: a second call finds target null and throws instead of clearing
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    bingBtn.setOnClickListener(null);
    bingBtn = null;

    this.target = null;
  }
}
