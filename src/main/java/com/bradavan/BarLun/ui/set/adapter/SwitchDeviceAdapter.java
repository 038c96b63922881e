package com.bradavan.BarLun.ui.set.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bradavan.BarLun.R;
import com.bradavan.BarLun.device.DeviceType;
import com.bradavan.BarLun.model.bean.DeviceKeyBean;
import com.bradavan.BarLun.model.db.DeviceKey;
import com.bradavan.BarLun.ui.set.model.SelectBean;
import com.bradavan.BarLun.ui.set.model.SelectList;
import com.bradavan.commondlibs.utils.StringComUtils;

import java.util.List;

/**
 * Lists the device keys for one scene. The icon depends only on the device category given at
 * construction, so every row shows the same icon.
 */
public class SwitchDeviceAdapter extends BaseQuickAdapter<DeviceKeyBean, BaseViewHolder> {
    private final int category;
    private final int sceneType;

    public SwitchDeviceAdapter(int layoutResId, List<DeviceKeyBean> data, int category, int sceneType) {
        super(layoutResId, data);
        this.category = category;
        this.sceneType = sceneType;
    }

    @Override
    protected void convert(BaseViewHolder helper, DeviceKeyBean item) {
        // Categories 1, 2 and 3 each have their own icon. Any other value, including 0 or a
        // negative one, falls back to the lock icon.
        switch (category) {
            case DeviceType.DEVICE_CATEGORY_SWITCH:
                helper.setImageResource(R.id.image, R.mipmap.icon_lamp);
                break;
            case DeviceType.DEVICE_CATEGORY_OUTLET:
                helper.setImageResource(R.id.image, R.mipmap.icon_receptacle);
                break;
            case DeviceType.DEVICE_CATEGORY_CURTAINS:
                helper.setImageResource(R.id.image, R.mipmap.icon_window);
                break;
            default:
                helper.setImageResource(R.id.image, R.mipmap.icon_lock);
                break;
        }
        // With no stored key for this MAC and key value, the house name is set to blank so a
        // recycled row does not keep the previous item's text.
        DeviceKey deviceKeyByMac = DeviceKey.getDeviceKeyByMac(item.getMac(), item.getKey_value());
        if (deviceKeyByMac != null) {
            helper.setText(R.id.house_name, deviceKeyByMac.define_name);
        } else {
            helper.setText(R.id.house_name, "");
        }
        ImageView select = helper.getView(R.id.select_state);
        boolean contain = isContain(item);
        // INVISIBLE rather than GONE keeps every row's layout the same whether or not it is
        // selected.
        if (contain) {
            select.setVisibility(View.VISIBLE);
            helper.setImageResource(R.id.select_state, R.drawable.ic_radio_button_checked_black_24dp);
        } else {
            select.setVisibility(View.INVISIBLE);
        }
        helper.setText(R.id.name_title, item.getKey_name());
    }

    /**
     * True when the scene's selection list has an entry with the same MAC and key value, both
     * compared ignoring case. Each bound row scans the whole list.
     */
    private boolean isContain(DeviceKeyBean item) {
        boolean isContain = false;
        // The list for sceneType must not be null. An empty list means no row shows as selected.
        List<SelectBean> data = SelectList.getInstance().get(sceneType);
        for (SelectBean selectBean : data) {
            if (StringComUtils.equalsIgnoreCase(selectBean.getMac(), item.getMac()) && StringComUtils.equalsIgnoreCase(selectBean.getKeyvalue(), item.getKey_value())) {
                isContain = true;
                break;
            }
        }
        return isContain;
    }
}
