/*
 * Shows the actions of a scene. Each row gives the device's type icon, the room from the local key
 * record, the key alias, the on/off state to apply and the delay before it runs. The item layout
 * is clickable as a child view.
 */
package com.bradavan.BarLun.ui.set.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bradavan.BarLun.R;
import com.bradavan.BarLun.device.DeviceType;
import com.bradavan.BarLun.model.bean.SceneKeyBean;
import com.bradavan.BarLun.model.db.DeviceKey;
import com.bradavan.commondlibs.utils.StringComUtils;

import java.util.List;

public class SeceletDeviceAdapter extends BaseQuickAdapter<SceneKeyBean, BaseViewHolder> {

    public SeceletDeviceAdapter(int layoutResId, List<SceneKeyBean> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, SceneKeyBean item) {
        // The record is looked up by MAC and key value and may be null, in which case only the
        // room text is affected.
        DeviceKey deviceKey = DeviceKey.getDeviceKeyByMac(item.getMac(), item.getKey_value());

        // The icon and the key alias come from the scene bean itself, so they show whether or not
        // a local record exists.
        int image = DeviceType.getDeviceSmallIcon(item.getDevice_type());
        helper.setImageResource(R.id.imageView, image);

        // With no local key record, house_name is blanked so a recycled row does not keep its text.
        if (deviceKey != null) {
            //房间名称
            helper.setText(R.id.house_name, deviceKey.define_name);
        } else {
            helper.setText(R.id.house_name, "");
        }

        //设置键名
        helper.setText(R.id.key_name, item.getAlias());

        helper.addOnClickListener(R.id.layout_item);

        //开关状态
        String state;
        if (StringComUtils.equalsIgnoreCase(item.getSet_switch(), "1")) {
            state = "开";
        } else {
            state = "关";
        }
        // A set_switch matching "1" gives 开 (on), anything else 关 (off). The delay line below
        // joins its parts, so delay_time 5 reads 延时5秒 (delay 5 seconds).
        helper.setText(R.id.state_tv, state);

        //延时时间
        helper.setText(R.id.time_tv, "延时" + item.getDelay_time() + "秒");
    }
}
