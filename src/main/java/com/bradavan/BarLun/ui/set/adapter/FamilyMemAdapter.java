/*
 * Shows family members with a round avatar, full name, account line, an account-type badge and a
 * sex icon. Each row also has a swipe menu with a delete view. Whether the row can be swiped
 * depends on both the member's pid and the identity type of the user currently signed in to App,
 * so the same member may or may not be deletable depending on who is viewing.
 */
package com.bradavan.BarLun.ui.set.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bradavan.BarLun.R;
import com.bradavan.BarLun.app.App;
import com.bradavan.BarLun.model.bean.MemberBean;
import com.bradavan.BarLun.model.db.User;
import com.bradavan.commondlibs.view.SwipeMenuLayout;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class FamilyMemAdapter extends BaseQuickAdapter<MemberBean, BaseViewHolder> {

    public FamilyMemAdapter(int layoutResId, List<MemberBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, MemberBean item) {

        ImageView imgUserIcon = holder.getView(R.id.img_user_icon);
        Context context = holder.getConvertView().getContext();
        RequestOptions options = new RequestOptions();
        // The avatar is cropped to a circle, and the placeholder shows both while the image loads
        // and when loading fails, so a missing avatar URL still shows a head image.
        options.transform(new CropCircleTransformation(context))
                .placeholder(R.mipmap.head_placeholder)
                .error(R.mipmap.head_placeholder);
        Glide.with(context).load(item.getAvatar()).apply(options).into(imgUserIcon);

        holder.setText(R.id.tv_username, item.getFull_name());
        holder.setText(R.id.tv_account, "账号：" + item.getUsername());
        // The account-type badge shows only when identity_type is exactly "1". Any other value,
        // including null, hides it.
        holder.setVisible(R.id.img_account_type, "1".equals(item.getIdentity_type()));
        // Sex "1" picks the boy icon. Every other value, including null, falls through to the girl
        // icon.
        holder.setImageResource(R.id.img_sex_flag, "1".equals(item.getSex()) ? R.mipmap.icon_boy : R.mipmap.icon_girl);

        SwipeMenuLayout swipeMenuLayout = holder.getView(R.id.swipeMenuLayout);
        User user = App.getInstance().getCurrentUser();
        // Swiping, and with it reaching tv_delete, is allowed only when the member's pid is not
        // "0" and the current user's identity_type is "1". For example, pid "0" stays locked even
        // for a user of type "1".
        swipeMenuLayout.setSwipeEnable(!"0".equals(item.getPid()) && "1".equals(user.identity_type));
        holder.addOnClickListener(R.id.tv_delete);

    }
}
