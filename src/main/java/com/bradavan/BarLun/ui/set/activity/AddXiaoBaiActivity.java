/*
 * Collects the Wi-Fi name and password and hands them to XiaoBaiCodeActivity. Each resume fills
 * the name field from the phone's current Wi-Fi SSID or clears it. The next button checks both
 * fields before passing them on and closing this screen.
 */
package com.bradavan.BarLun.ui.set.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.bradavan.BarLun.R;
import com.bradavan.BarLun.base.BaseActivity;
import com.bradavan.BarLun.ui.main.activity.XiaoBaiCodeActivity;
import com.bradavan.commondlibs.utils.StringComUtils;
import com.bradavan.commondlibs.utils.WifiUtils;

public class AddXiaoBaiActivity extends BaseActivity {

    @BindView(R.id.exit_name)
    EditText exitName;
    @BindView(R.id.edit_pass)
    EditText editPass;

    @Override
    protected void initView() {
        initToolbar();
        setTitleBack(true, 0);
        setTitleName("添加公子小白");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_xiao_bai;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so a network switch made elsewhere is reflected;
        // it also overwrites anything typed into the name field.
        verifyWifiState();
    }

    private void verifyWifiState() {
        initWifi(WifiUtils.isWifiConnected(this));
    }

    private void initWifi(boolean wifiConnected) {
        String wifiname = WifiUtils.getWifiSSID(this);
        // A null SSID or no connection clears the field, leaving the user to type the name.
        if (wifiname == null || !wifiConnected) {
            //没连上wifi
            exitName.setText(null);
        } else {
            //连上wifi查出手机链接的wifi名字
            exitName.setText(wifiname);
        }
    }

    @OnClick(R.id.next_bt)
    public void onViewClicked() {
        if (StringComUtils.isSpace(exitName.getText().toString().trim())) {
            showShortToast("wifi名称不能为空");
        } else if (StringComUtils.isSpace(editPass.getText().toString().trim())) {
            showShortToast("请输入wifi密码");
        } else {
            Bundle bundle = new Bundle();
            // Trimmed values go under "name" and "pass", and finish removes this screen so that
            // back skips it.
            bundle.putString("name", exitName.getText().toString().trim());
            bundle.putString("pass", editPass.getText().toString().trim());
            startActivity(XiaoBaiCodeActivity.class, bundle);
            finish();
        }
    }
}
