/*
 * Binds each SceneBean into a grid cell whose TextView shows the scene name with an icon above it.
 */
package com.bradavan.BarLun.ui.main.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bradavan.BarLun.R;
import com.bradavan.BarLun.device.SceneType;
import com.bradavan.BarLun.model.bean.SceneBean;

import java.util.List;

public class HomeTypeAdapter extends BaseQuickAdapter<SceneBean, BaseViewHolder> {

    public HomeTypeAdapter(@LayoutRes int layoutResId, @Nullable List<SceneBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, SceneBean bean) {
        TextView tvSceneName = holder.getView(R.id.tv_scene_name);
        tvSceneName.setText(bean.getScene_name());

        // The icon is looked up from the scene name alone, so two scenes with the same name show
        // the same icon.
        int imageRes = SceneType.getImageRes(bean.getScene_name());

        // Passing the resource only in the top slot draws the icon above the text; the zeros leave
        // the other three sides without a drawable.
        tvSceneName.setCompoundDrawablesWithIntrinsicBounds(0, imageRes, 0, 0);
    }
}
