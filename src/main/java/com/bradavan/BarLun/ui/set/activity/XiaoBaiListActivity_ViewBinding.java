/*
 * Fills the activity's two view fields by id and later clears them. The constructor throws if a
 * required view is missing or has the wrong type. unbind nulls both fields and the target, so a
 * second call throws.
 */
package com.bradavan.BarLun.ui.set.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bradavan.BarLun.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class XiaoBaiListActivity_ViewBinding<T extends XiaoBaiListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public XiaoBaiListActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.xiaobaiList = Utils.findRequiredViewAsType(source, R.id.xiaobai_list, "field 'xiaobaiList'", SwipeMenuRecyclerView.class);
    target.refleshLayout = Utils.findRequiredViewAsType(source, R.id.reflesh_layout, "field 'refleshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.xiaobaiList = null;
    target.refleshLayout = null;

    this.target = null;
  }
}
