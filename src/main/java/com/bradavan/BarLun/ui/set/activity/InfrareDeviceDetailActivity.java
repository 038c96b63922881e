/*
 * Lists the infrared sub-devices of one parent key and opens an action screen for the one tapped.
 * initView reads the parent DeviceKeyBean and an optional scene type from the launching intent. It
 * turns each entry of the parent's device list into a row bean through getDeviceKeyBean and hands
 * the rows to SwitchDeviceAdapter. A row tap passes that row bean to DeviceActionActivity, plus
 * the scene type when one was given.
 */
package com.bradavan.BarLun.ui.set.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bradavan.BarLun.R;
import com.bradavan.BarLun.Utils.MyDecoration;
import com.bradavan.BarLun.base.BaseActivity;
import com.bradavan.BarLun.model.bean.DeviceKeyBean;
import com.bradavan.BarLun.ui.set.adapter.SwitchDeviceAdapter;
import com.bradavan.BarLun.ui.set.model.InfraredDeviceBean;

import java.util.ArrayList;
import java.util.List;

public class InfrareDeviceDetailActivity extends BaseActivity {
    @BindView(R.id.device_list)
    RecyclerView deviceList;
    private int state=-1;
    private DeviceKeyBean keyBean;
    /**
     * Holds -1 when the intent had no "sceneType" extra; the value goes to the adapter and, unless
     * it is -1, to the action screen.
     */
    private int sceneType;
    SwitchDeviceAdapter adapter;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_infrare_device_detail;
    }

    @Override
    protected void initView() {
        Intent intent=getIntent();
         // The intent must carry the parent under "keybean": its name is read for the title right
         // away, and its device list supplies the rows.
         keyBean = (DeviceKeyBean) intent.getSerializableExtra("keybean");
        sceneType=intent.getIntExtra("sceneType",-1);
        initToolbar();
        setTitleBack(true,0);
        setTitleName(keyBean.getDevice_name());
        setTitleRightText("确定");
        deviceList.setLayoutManager(new LinearLayoutManager(this));

        List<InfraredDeviceBean> list=keyBean.getDevice_list();
        List<DeviceKeyBean> beans=new ArrayList<>();
        // One row per sub-device, in list order; an empty device list leaves the list empty.
        for (InfraredDeviceBean infraredDevice:list){
            beans.add(getDeviceKeyBean(keyBean,infraredDevice));
        }
        adapter=new SwitchDeviceAdapter(R.layout.switch_device_item,beans,4,sceneType);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                DeviceKeyBean deviceKeyBean= (DeviceKeyBean) adapter.getData().get(position);
                Bundle bundle=new Bundle();
                bundle.putSerializable("keybean",deviceKeyBean);
                // The extra is set only for a real scene type, so a launch without one forwards
                // none.
                if (sceneType!=-1)
                    bundle.putInt("sceneType",sceneType);
                startActivity(DeviceActionActivity.class,bundle);
            }
        });
        deviceList.setAdapter(adapter);
        deviceList.addItemDecoration(new MyDecoration(this, 1));
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }

    /**
     * Row identity (define name, table, type, device name, MAC) comes from the parent, while id,
     * key name and key value come from the sub-device; the key value is the start key turned into
     * a string, so a start key of 12 becomes "12".
     */
    private DeviceKeyBean getDeviceKeyBean(DeviceKeyBean parent,
                                           InfraredDeviceBean infraredDeviceBean) {
        DeviceKeyBean rowBean = new DeviceKeyBean();
        rowBean.setDefine_name(parent.getDefine_name());
        rowBean.setId(infraredDeviceBean.getId());
        rowBean.setDevice_table(parent.getDevice_table());
        rowBean.setKey_name(infraredDeviceBean.getDevice_name());
        rowBean.setDevice_type(parent.getDevice_type());
        rowBean.setDevice_name(parent.getDevice_name());
        rowBean.setMac(parent.getMac());
        rowBean.setKey_value(infraredDeviceBean.getStart_key() + "");
        return rowBean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }
}
