/*
 * Lists scenes with a name, an icon chosen by that name, a delete view behind a swipe menu, and a
 * clickable item layout. Default scenes cannot be swiped, so their delete view stays hidden.
 */
package com.bradavan.BarLun.ui.set.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bradavan.BarLun.R;
import com.bradavan.BarLun.model.bean.SceneBean;
import com.bradavan.commondlibs.view.SwipeMenuLayout;

import java.util.List;

public class ScenesManagerAdapter extends BaseQuickAdapter<SceneBean, BaseViewHolder> {

    public ScenesManagerAdapter(int layoutResId, List<SceneBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SceneBean item) {

        //名称
        helper.setText(R.id.name_room, item.getScene_name());
        // Delete and item_layout both arrive at the item-child click listener, told apart by view
        // id.
        helper.addOnClickListener(R.id.tv_delete);

        SwipeMenuLayout swipeLayout = helper.getView(R.id.swipeMenuLayout);
        // Only is_default exactly "1" counts as default. For example, "0", null or any other value
        // leaves swiping enabled.
        boolean isDefault = "1".equals(item.getIs_default());
        //默认不可删除
        swipeLayout.setSwipeEnable(!isDefault);
        helper.addOnClickListener(R.id.item_layout);

        // Only the five built-in names 起床, 睡觉, 离家, 回家 and 报警 get their own icons, matched exactly.
        // A renamed or user-created scene falls to the custom icon.
        switch (item.getScene_name()) {

            case "起床":
                helper.setImageResource(R.id.scene_icon, R.mipmap.icon_get_up);
                break;

            case "睡觉":
                helper.setImageResource(R.id.scene_icon, R.mipmap.icon_sleep);
                break;

            case "离家":
                helper.setImageResource(R.id.scene_icon, R.mipmap.icon_away_home);
                break;

            case "回家":
                helper.setImageResource(R.id.scene_icon, R.mipmap.icon_gohome);
                break;

            case "报警":
                helper.setImageResource(R.id.scene_icon, R.mipmap.icon_alert);
                break;

            default:
                helper.setImageResource(R.id.scene_icon, R.mipmap.icon_custom);
                break;

        }
    }
}
