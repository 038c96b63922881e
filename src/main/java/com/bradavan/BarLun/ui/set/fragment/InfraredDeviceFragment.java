/*
 * Shows a fixed list of infrared forwarders and remote types in a vertical RecyclerView, built
 * from literal entries with no device data, messages or events involved.
 */
package com.bradavan.BarLun.ui.set.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;

import com.bradavan.BarLun.R;
import com.bradavan.BarLun.base.BaseSupportFragment;
import com.bradavan.BarLun.ui.set.adapter.InfraredDeviceAdapter;
import com.bradavan.BarLun.ui.set.model.DeviceSection;

import java.util.ArrayList;
import java.util.List;

public class InfraredDeviceFragment extends BaseSupportFragment {
    @BindView(R.id.recy_list)
    RecyclerView recyList;
    private InfraredDeviceAdapter adapter;

    @Override
    protected void initView(View view) {
        // Each three-argument entry is followed by three single-name entries, and list order is
        // display order.
        List<DeviceSection> data = new ArrayList<>();
        data.add(new DeviceSection(true, "红外转发器1",true));
        data.add(new DeviceSection(  "空调遥控"));
        data.add(new DeviceSection( "电视遥控"));
        data.add(new DeviceSection(  "风扇遥控"));
        data.add(new DeviceSection(true, "红外转发器2",false));
        data.add(new DeviceSection(  "投影仪遥控"));
        data.add(new DeviceSection(  "DVD遥控"));
        data.add(new DeviceSection(  "自定义遥控"));

        recyList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter receives both an item layout and a header layout, so it can draw the two
        // kinds of entries differently.
        adapter = new InfraredDeviceAdapter(R.layout.switch_device_item, R.layout.device_header, data);
        recyList.setAdapter(adapter);
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_infrared_device;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        return false;
    }
}
