/*
 * Connects UpdateTimeActivity to its layout. The constructor finds each view by id and assigns it
 * to the matching field, then attaches debounced click listeners to the delete button and the
 * title's right text, both calling onViewClicked. unbind reverses this by clearing the fields,
 * removing both listeners and dropping the target, so it can run only once per binding.
 */
package com.bradavan.BarLun.ui.home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.qqtheme.framework.widget.WheelView;

import com.bradavan.BarLun.R;

public class UpdateTimeActivity_ViewBinding<T extends UpdateTimeActivity> implements Unbinder {
  /**
   * Activity whose fields are filled; it is null after unbind, which is how a second unbind is
   * detected.
   */
  protected T target;

  /**
   * Delete button, kept so unbind can remove its listener.
   */
  private View view2131755403;

  /**
   * Title right text, kept for the same reason; it has no field of its own in the activity.
   */
  private View view2131756017;

  @UiThread
  public UpdateTimeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup is required: a missing id or a view of another type fails here rather than
    // leaving a null field.
    target.rbCloseDevice = Utils.findRequiredViewAsType(source, R.id.rb_close_device, "field 'rbCloseDevice'", RadioButton.class);
    target.rbOpenDevice = Utils.findRequiredViewAsType(source, R.id.rb_open_device, "field 'rbOpenDevice'", RadioButton.class);
    target.groupRadio = Utils.findRequiredViewAsType(source, R.id.group_radio, "field 'groupRadio'", RadioGroup.class);
    target.wheelViewHour = Utils.findRequiredViewAsType(source, R.id.wheel_view_hour, "field 'wheelViewHour'", WheelView.class);
    target.wheelViewMin = Utils.findRequiredViewAsType(source, R.id.wheel_view_min, "field 'wheelViewMin'", WheelView.class);
    target.cbWeek1 = Utils.findRequiredViewAsType(source, R.id.cb_week_1, "field 'cbWeek1'", CheckBox.class);
    target.cbWeek2 = Utils.findRequiredViewAsType(source, R.id.cb_week_2, "field 'cbWeek2'", CheckBox.class);
    target.cbWeek3 = Utils.findRequiredViewAsType(source, R.id.cb_week_3, "field 'cbWeek3'", CheckBox.class);
    target.cbWeek4 = Utils.findRequiredViewAsType(source, R.id.cb_week_4, "field 'cbWeek4'", CheckBox.class);
    target.cbWeek5 = Utils.findRequiredViewAsType(source, R.id.cb_week_5, "field 'cbWeek5'", CheckBox.class);
    target.cbWeek6 = Utils.findRequiredViewAsType(source, R.id.cb_week_6, "field 'cbWeek6'", CheckBox.class);
    target.cbWeek7 = Utils.findRequiredViewAsType(source, R.id.cb_week_7, "field 'cbWeek7'", CheckBox.class);
    // The delete button is both a field and a click source, so it is found once and then cast
    // separately.
    view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btnDelete' and method 'onViewClicked'");
    target.btnDelete = Utils.castView(view, R.id.btn_delete, "field 'btnDelete'", Button.class);
    view2131755403 = view;
    // Clicks go through ButterKnife's debouncing listener, which ignores a second click that
    // arrives straight after the first.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The title's right text is bound only as a click source; onViewClicked has no case for it,
    // because saving runs through the activity's onClick.
    view = Utils.findRequiredView(source, R.id.title_rightTv, "method 'onViewClicked'");
    view2131756017 = view;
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
    // A second unbind fails here because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Fields are nulled so the activity stops holding the views after unbinding.
    target.rbCloseDevice = null;
    target.rbOpenDevice = null;
    target.groupRadio = null;
    target.wheelViewHour = null;
    target.wheelViewMin = null;
    target.cbWeek1 = null;
    target.cbWeek2 = null;
    target.cbWeek3 = null;
    target.cbWeek4 = null;
    target.cbWeek5 = null;
    target.cbWeek6 = null;
    target.cbWeek7 = null;
    target.btnDelete = null;

    // Listeners are removed before the references are dropped, so the views stop calling back into
    // the activity.
    view2131755403.setOnClickListener(null);
    view2131755403 = null;
    view2131756017.setOnClickListener(null);
    view2131756017 = null;

    this.target = null;
  }
}
