package com.bradavan.BarLun.ui.main.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradavan.BarLun.R;

/**
 * Binds the check boxes and MAC text of GatewayCodeFragment and routes its three buttons to
 * onViewClicked.
 */
public class GatewayCodeFragment_ViewBinding<T extends GatewayCodeFragment> implements Unbinder {
  protected T target;

  private View sureBtnView;
  private View canelBtnView;
  private View closeImageView;

  @UiThread
  public GatewayCodeFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if an id is missing or has another view type, so the layout
    // must contain all of these.
    target.check1 = Utils.findRequiredViewAsType(source, R.id.check1, "field 'check1'", CheckBox.class);
    target.check2 = Utils.findRequiredViewAsType(source, R.id.check2, "field 'check2'", CheckBox.class);
    target.check3 = Utils.findRequiredViewAsType(source, R.id.check3, "field 'check3'", CheckBox.class);
    target.check4 = Utils.findRequiredViewAsType(source, R.id.check4, "field 'check4'", CheckBox.class);
    target.mac_tv = Utils.findRequiredViewAsType(source, R.id.mac_tv, "field 'mac_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.sure_btn, "method 'onViewClicked'");
    sureBtnView = view;
    // DebouncingOnClickListener ignores clicks that follow too quickly, so a double tap on sure
    // sends one command.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.canel_btn, "method 'onViewClicked'");
    canelBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.close_image, "method 'onViewClicked'");
    closeImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Works once only, because a second call finds target null and throws. Clearing the fields and
   * listeners stops the views from holding the fragment.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.check1 = null;
    target.check2 = null;
    target.check3 = null;
    target.check4 = null;
    target.mac_tv = null;

    sureBtnView.setOnClickListener(null);
    sureBtnView = null;
    canelBtnView.setOnClickListener(null);
    canelBtnView = null;
    closeImageView.setOnClickListener(null);
    closeImageView = null;

    this.target = null;
  }
}
