/*
 * Shows the keys chosen for a scene with a type icon, a room name, a key label and an on/off
 * state. It looks up each key's local record by MAC and key value. When a record exists, the room
 * and key names come from it. When it does not, the room is blanked and a generic label from 键1 to
 * 键4 is derived from key_value.
 */
package com.bradavan.BarLun.ui.set.adapter;

import android.text.TextUtils;
import android.util.Log;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bradavan.BarLun.R;
import com.bradavan.BarLun.device.DeviceType;
import com.bradavan.BarLun.model.bean.DeviceKeyBean;
import com.bradavan.BarLun.model.db.DeviceKey;
import com.bradavan.commondlibs.utils.StringComUtils;

import java.util.List;

public class SceneSwitchAdapter extends BaseQuickAdapter<DeviceKeyBean, BaseViewHolder> {

    public SceneSwitchAdapter(int layoutResId, List<DeviceKeyBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DeviceKeyBean item) {
        // The local record is found from the key's MAC plus its key value, so keys on one
        // multi-key device each resolve to their own record. The lookup may return null.
        DeviceKey deviceKey = DeviceKey.getDeviceKeyByMac(item.getMac(), item.getKey_value());
        helper.addOnClickListener(R.id.layout_item);
        // The icon comes from the bean's device_type, so it shows even when no local record
        // exists.
        int icon = DeviceType.getDeviceSmallIcon(item.getDevice_type());
        helper.setImageResource(R.id.imageView4, icon);
        if (deviceKey != null) {

            helper.setText(R.id.room_name, deviceKey.define_name);
            Log.d("test_switch", deviceKey.device_name + "//" + deviceKey.define_name);
            // The key name from the record replaces device_name only when it is non-empty.
            // Otherwise the view keeps whatever text it held before.
            if (!TextUtils.isEmpty(deviceKey.key_name)) {
                helper.setText(R.id.device_name, deviceKey.key_name);
            }

        } else {

            helper.setText(R.id.room_name, "");
            // Fallback labels by key_value: "1" gives 键1, "2" gives 键2, "3" gives 键3. Any other
            // value, such as "4", "5" or null, gives 键4.
            if ("1".equals(item.getKey_value())) {
                helper.setText(R.id.device_name, "键1");
            } else if ("2".equals(item.getKey_value())) {
                helper.setText(R.id.device_name, "键2");
            } else if ("3".equals(item.getKey_value())) {
                helper.setText(R.id.device_name, "键3");
            } else {
                helper.setText(R.id.device_name, "键4");
            }
        }

        // A switch value matching "1" shows 开 (on). Anything else shows 关 (off).
        if (StringComUtils.equalsIgnoreCase(item.getSwitchX(), "1")) {
            helper.setText(R.id.textView87, "开");
        } else {
            helper.setText(R.id.textView87, "关");
        }
    }
}
