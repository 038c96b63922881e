/*
 * Binds two views of Con_switchActivity, a CheckBox and an ImageView found by id in the source
 * view, onto the activity's fields, and nulls them again on unbind. The constructor must run
 * before unbind.
 */
package com.bradavan.BarLun.ui.main.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bradavan.BarLun.R;

public class Con_switchActivity_ViewBinding<T extends Con_switchActivity> implements Unbinder {
  protected T target;

  @UiThread
  public Con_switchActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.switchBtn = Utils.findRequiredViewAsType(source, R.id.switch_btn, "field 'switchBtn'", CheckBox.class);
    target.lightImage = Utils.findRequiredViewAsType(source, R.id.light_image, "field 'lightImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws here, so unbind may run only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.switchBtn = null;
    target.lightImage = null;

    this.target = null;
  }
}
