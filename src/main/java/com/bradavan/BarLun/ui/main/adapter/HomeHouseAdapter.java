/*
 * Binds each HomeRoomBean to a room row. The room's display name goes into the text view, and its
 * image URL is loaded into the background view with rounded corners through GlideUtils.
 * HomeMultipleAdapter holds one instance and swaps its data through replaceData.
 */
package com.bradavan.BarLun.ui.main.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bradavan.BarLun.R;
import com.bradavan.BarLun.Utils.GlideUtils;
import com.bradavan.BarLun.model.bean.HomeRoomBean;

import java.util.List;

public class HomeHouseAdapter extends BaseQuickAdapter<HomeRoomBean, BaseViewHolder> {

    public HomeHouseAdapter(@LayoutRes int layoutResId, @Nullable List<HomeRoomBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, HomeRoomBean bean) {
        holder.setText(R.id.tv_house_name, bean.getDefine_name());
        ImageView houseBg = holder.getView(R.id.img_house_bg);
        GlideUtils.loadRoundCornerImage(mContext, bean.getHouse_image_url(), houseBg);
    }

}
