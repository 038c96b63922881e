/*
 * Toggles the on-screen state of a socket. isOpen starts false, so the first tap on the switch
 * button shows the on state. Each tap changes the button text, tag, device image and top drawable
 * together, then inverts isOpen. The power-metering button has a case but does nothing.
 */
package com.bradavan.BarLun.ui.main.activity;

import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bradavan.BarLun.R;
import com.bradavan.BarLun.base.BaseActivity;

public class Con_socketActivity extends BaseActivity{


    @BindView(R.id.img_device_flag)
    ImageView imgDeviceFlag;
    @BindView(R.id.btn_switch)
    Button btnSwitch;
    @BindView(R.id.tv_device_user)
    TextView tvDeviceUser;
    @BindView(R.id.btn_power_electricity)
    TextView btnPowerElectricity;

    boolean isOpen;

    @Override
    protected void initView() {
        initToolbar();
        setTitleName("插座");
        setTitleBack(true, 0);

    }


    @OnClick({R.id.btn_switch, R.id.btn_power_electricity})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_switch:
                if (isOpen){
                    btnSwitch.setText("关");
                    // The tag string "0" or "1" mirrors isOpen on the button itself.
                    btnSwitch.setTag("0");
                    imgDeviceFlag.setImageResource(R.mipmap.bg_socket_2);
                    btnSwitch.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.home_equipment_but_off, 0, 0);
                    isOpen = false;
                    // Each branch ends with its own break, so control never falls through into the
                    // power case.
                    break;
                }else {
                    btnSwitch.setText("开");
                    btnSwitch.setTag("1");
                    imgDeviceFlag.setImageResource(R.mipmap.bg_socket);
                    btnSwitch.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.home_equipment_but_on, 0, 0);
                    isOpen = true;
                    break;

                }



            case R.id.btn_power_electricity:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_power_metering;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }
}
