/*
 * Lists the infrared devices held by the device bean passed in and opens a control screen for the
 * one tapped. initView reads the bean from the intent, sets the title to its alias and feeds its
 * device list to an InfraredAdapter in a vertical RecyclerView. An empty layout is shown when that
 * list has no items. Tapping a row starts ProjectorConrolActivity with that row's item and the
 * parent bean.
 */
package com.bradavan.BarLun.ui.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bradavan.BarLun.R;
import com.bradavan.BarLun.Utils.MyDecoration;
import com.bradavan.BarLun.base.BaseActivity;
import com.bradavan.BarLun.model.bean.HomeDeviceKeyBean;
import com.bradavan.BarLun.ui.home.adapter.InfraredAdapter;
import com.bradavan.BarLun.ui.set.model.InfraredDeviceBean;
import com.bradavan.commondlibs.Constants;

public class InfraredActivity extends BaseActivity {
    InfraredAdapter adapter;
    @BindView(R.id.Infra_list)
    RecyclerView infraList;

    HomeDeviceKeyBean homeDeviceKeyBean;


    @Override
    protected  void  initView()
    {
        Intent intent = getIntent();
        // The bean must be in the intent under Constants.DATA_BEAN, because every later line of
        // this method reads it.
        homeDeviceKeyBean = (HomeDeviceKeyBean) intent.getSerializableExtra(Constants.DATA_BEAN);
        initToolbar();
        setTitleBack(true, 0);
        setTitleName(homeDeviceKeyBean.getAlias());
        infraList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new InfraredAdapter(R.layout.living_room_item_list, homeDeviceKeyBean.getDevice_list());
        infraList.addItemDecoration(new MyDecoration(this, 1));
        infraList.setAdapter(adapter);
        View emptyView = View.inflate(this, R.layout.empty_room_device, null);
        // Match-parent layout params let the empty layout fill the list area instead of wrapping
        // its content.
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        adapter.setEmptyView(emptyView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Items are cast from the adapter's data, so the device list must hold
                // InfraredDeviceBean entries. Both beans are put under the keys "bean" and
                // "devicebean".
                InfraredDeviceBean  infraredDeviceBean = (InfraredDeviceBean) adapter.getData().get(position);
                Bundle bundle = new Bundle();
                bundle.putSerializable("bean",infraredDeviceBean);
                bundle.putSerializable("devicebean", homeDeviceKeyBean);
                startActivity(ProjectorConrolActivity.class, bundle);

            }
        });

    }



    @Override
    protected int getLayoutId() {
        return R.layout.activity_infrared;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind looks up infraList in the activity's content view, so it finds it only
        // once that view has been set.
        ButterKnife.bind(this);
    }

}
