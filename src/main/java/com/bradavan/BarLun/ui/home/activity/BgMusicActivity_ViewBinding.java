/*
 * Binds BgMusicActivity's two radio-button fields to views found in the source view, and nulls
 * them again on unbind. The constructor fails if either view id is missing or has a different
 * type. unbind may run only once, because a second call finds target null and throws
 * IllegalStateException.
 */
package com.bradavan.BarLun.ui.home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bradavan.BarLun.R;

public class BgMusicActivity_ViewBinding<T extends BgMusicActivity> implements Unbinder {
    protected T target;

    @UiThread
    public BgMusicActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.btnMusic = Utils.findRequiredViewAsType(source, R.id.btn_music, "field 'btnMusic'", RadioButton.class);
        target.btnView = Utils.findRequiredViewAsType(source, R.id.btn_view, "field 'btnView'", RadioButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.btnMusic = null;
        target.btnView = null;

        this.target = null;
    }
}
