/*
 * Shows a fixed list of four curtain names in a vertical RecyclerView through
 * CurtainDeviceAdapter, reusing the switch_device_item row layout.
 */
package com.bradavan.BarLun.ui.set.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;

import com.bradavan.BarLun.R;
import com.bradavan.BarLun.base.BaseSupportFragment;
import com.bradavan.BarLun.ui.set.adapter.CurtainDeviceAdapter;

import java.util.ArrayList;
import java.util.List;

public class CurtainDeviceFragment extends BaseSupportFragment {


    @BindView(R.id.recy_list)
    RecyclerView recyList;
    private CurtainDeviceAdapter adapter;

    @Override
    protected void initView(View rootView) {

        // The names are built in code on each initView call rather than loaded from storage or the
        // network, so the list is identical every time.
        List<String> names = new ArrayList<>();
        names.add("晨光窗帘");
        names.add("晨光");
        names.add("远山窗帘");
        names.add("远山窗帘二组");
        recyList.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new CurtainDeviceAdapter(R.layout.switch_device_item, names);
        recyList.setAdapter(adapter);
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_curtain_device;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Returning false reports every menu click as unhandled.
        return false;
    }

}
