/*
 * Wires ElectricityActivity's view fields and clicks. The constructor looks up each view by id in
 * source, stores it in the activity's field, and gives the price and load change buttons debounced
 * click listeners that both call onViewClicked. Those two clickable views are also kept in fields
 * so unbind can detach their listeners. unbind then clears the activity's fields, the listeners
 * and the target.
 */
package com.bradavan.BarLun.ui.home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradavan.BarLun.R;

public class ElectricityActivity_ViewBinding<T extends ElectricityActivity> implements Unbinder {
  protected T target;

  private View view2131755296;

  private View view2131755302;

  @UiThread
  public ElectricityActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Utils.findRequiredViewAsType throws IllegalStateException if the id is missing from source
    // or the view is of another type; the description string names the field in that message.
    target.tvUserPower = Utils.findRequiredViewAsType(source, R.id.tv_user_power, "field 'tvUserPower'", TextView.class);
    target.tvElectricPrice = Utils.findRequiredViewAsType(source, R.id.tv_electric_price, "field 'tvElectricPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_change_electric_price, "field 'tvChangeElectricPrice' and method 'onViewClicked'");
    target.tvChangeElectricPrice = Utils.castView(view, R.id.tv_change_electric_price, "field 'tvChangeElectricPrice'", TextView.class);
    view2131755296 = view;
    // DebouncingOnClickListener ignores further clicks until the reset posted after the first one
    // runs, so a fast double tap produces one onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvElectricCharge = Utils.findRequiredViewAsType(source, R.id.tv_electric_charge, "field 'tvElectricCharge'", TextView.class);
    target.tvVoltage = Utils.findRequiredViewAsType(source, R.id.tv_voltage, "field 'tvVoltage'", TextView.class);
    target.tvElectricity = Utils.findRequiredViewAsType(source, R.id.tv_electricity, "field 'tvElectricity'", TextView.class);
    target.tvPower = Utils.findRequiredViewAsType(source, R.id.tv_power, "field 'tvPower'", TextView.class);
    target.tvLoad = Utils.findRequiredViewAsType(source, R.id.tv_load, "field 'tvLoad'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_change_load, "field 'tvChangeLoad' and method 'onViewClicked'");
    target.tvChangeLoad = Utils.castView(view, R.id.tv_change_load, "field 'tvChangeLoad'", TextView.class);
    view2131755302 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws, so the bindings are released exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvUserPower = null;
    target.tvElectricPrice = null;
    target.tvChangeElectricPrice = null;
    target.tvElectricCharge = null;
    target.tvVoltage = null;
    target.tvElectricity = null;
    target.tvPower = null;
    target.tvLoad = null;
    target.tvChangeLoad = null;

    // Detaching the listeners drops the views' references to target through the anonymous listener
    // classes.
    view2131755296.setOnClickListener(null);
    view2131755296 = null;
    view2131755302.setOnClickListener(null);
    view2131755302 = null;

    this.target = null;
  }
}
