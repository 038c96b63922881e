/*
 * Binds the switch checkbox and lamp image of a SwitchActivity to their views by id, and nulls
 * both fields again on unbind.
 */
package com.bradavan.BarLun.ui.home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bradavan.BarLun.R;

/**
 * Butterknife生成的控件绑定类
 */
public class SwitchActivity_ViewBinding<T extends SwitchActivity> implements Unbinder {
    protected T target;

    @UiThread
    public SwitchActivity_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType fails, naming the field, if the id is missing from the layout or
        // the view has another type.
        target.switchBtn = Utils.findRequiredViewAsType(source, R.id.switch_btn, "field 'switchBtn'", CheckBox.class);
        target.lightImage = Utils.findRequiredViewAsType(source, R.id.light_image, "field 'lightImage'", ImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one already cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.switchBtn = null;
        target.lightImage = null;

        this.target = null;
    }
}
