/*
 * Connects the UpdatePowerTimeActivity fields to views found under the given source view. Clicks
 * on the start time row, the end time row and the title's right text are routed to
 * target.onViewClicked. The constructor fills each field through Utils.findRequiredViewAsType or
 * findRequiredView, which stop with an error if a view is missing or has the wrong type. unbind
 * reverses this by clearing the fields and listeners, and it can run only once.
 */
package com.bradavan.BarLun.ui.home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradavan.BarLun.R;

public class UpdatePowerTimeActivity_ViewBinding<T extends UpdatePowerTimeActivity> implements Unbinder {
  protected T target;

  /**
   * These views are kept so that unbind can remove the click listeners set on them.
   */
  private View rlStartTimeView;

  private View rlEndTimeView;

  private View titleRightTvView;

  @UiThread
  public UpdatePowerTimeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The quoted description appears in the error message if the view is missing or has a
    // different type.
    target.rbCloseDevice = Utils.findRequiredViewAsType(source, R.id.rb_close_device, "field 'rbCloseDevice'", RadioButton.class);
    target.rbOpenDevice = Utils.findRequiredViewAsType(source, R.id.rb_open_device, "field 'rbOpenDevice'", RadioButton.class);
    target.groupRadio = Utils.findRequiredViewAsType(source, R.id.group_radio, "field 'groupRadio'", RadioGroup.class);
    target.cbWeek1 = Utils.findRequiredViewAsType(source, R.id.cb_week_1, "field 'cbWeek1'", CheckBox.class);
    target.cbWeek2 = Utils.findRequiredViewAsType(source, R.id.cb_week_2, "field 'cbWeek2'", CheckBox.class);
    target.cbWeek3 = Utils.findRequiredViewAsType(source, R.id.cb_week_3, "field 'cbWeek3'", CheckBox.class);
    target.cbWeek4 = Utils.findRequiredViewAsType(source, R.id.cb_week_4, "field 'cbWeek4'", CheckBox.class);
    target.cbWeek5 = Utils.findRequiredViewAsType(source, R.id.cb_week_5, "field 'cbWeek5'", CheckBox.class);
    target.cbWeek6 = Utils.findRequiredViewAsType(source, R.id.cb_week_6, "field 'cbWeek6'", CheckBox.class);
    target.cbWeek7 = Utils.findRequiredViewAsType(source, R.id.cb_week_7, "field 'cbWeek7'", CheckBox.class);
    target.btnDelete = Utils.findRequiredViewAsType(source, R.id.btn_delete, "field 'btnDelete'", Button.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    // This id is both a field and a click target, so it is looked up once as a plain View, cast
    // for the field and reused for the listener.
    view = Utils.findRequiredView(source, R.id.rl_start_time, "field 'rlStartTime' and method 'onViewClicked'");
    target.rlStartTime = Utils.castView(view, R.id.rl_start_time, "field 'rlStartTime'", RelativeLayout.class);
    rlStartTimeView = view;
    // DebouncingOnClickListener filters out rapid repeat clicks before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_end_time, "field 'rlEndTime' and method 'onViewClicked'");
    target.rlEndTime = Utils.castView(view, R.id.rl_end_time, "field 'rlEndTime'", RelativeLayout.class);
    rlEndTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // title_rightTv has no field, only a method binding, so it is kept only in titleRightTvView.
    view = Utils.findRequiredView(source, R.id.title_rightTv, "method 'onViewClicked'");
    titleRightTvView = view;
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
    // A second call fails here, because the first call sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rbCloseDevice = null;
    target.rbOpenDevice = null;
    target.groupRadio = null;
    target.cbWeek1 = null;
    target.cbWeek2 = null;
    target.cbWeek3 = null;
    target.cbWeek4 = null;
    target.cbWeek5 = null;
    target.cbWeek6 = null;
    target.cbWeek7 = null;
    target.btnDelete = null;
    target.tvStartTime = null;
    target.rlStartTime = null;
    target.tvEndTime = null;
    target.rlEndTime = null;

    // The listeners are removed so that these views no longer call into the activity.
    rlStartTimeView.setOnClickListener(null);
    rlStartTimeView = null;
    rlEndTimeView.setOnClickListener(null);
    rlEndTimeView = null;
    titleRightTvView.setOnClickListener(null);
    titleRightTvView = null;

    this.target = null;
  }
}
