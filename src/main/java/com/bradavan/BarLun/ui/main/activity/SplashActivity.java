/*
 * Registers the shared SFDDeviceManager instance for device message and state callbacks, then
 * makes sure four storage, phone-state and audio permissions are held before routing. If they are
 * already granted, routing starts at once. Otherwise EasyPermissions asks for them, and the
 * granted callback resumes the same path. Routing waits two seconds and then opens the welcome
 * screen on first launch, the main screen when a current user exists, or the login screen,
 * finishing the splash in every case. The back key is swallowed, so the user cannot leave during
 * the wait.
 */
package com.bradavan.BarLun.ui.main.activity;

import android.Manifest;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.MenuItem;

import com.bradavan.BarLun.R;
import com.bradavan.BarLun.Utils.SpUtils;
import com.bradavan.BarLun.app.App;
import com.bradavan.BarLun.base.BaseActivity;
import com.bradavan.BarLun.device.SFDDeviceManager;
import com.bradavan.BarLun.model.db.User;
import com.bradavan.dtcloud.DeviceManager;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class SplashActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    /**
     * Passed to requestPermissions in onCreate and compared again in onPermissionsGranted, so both
     * uses must stay the same value.
     */
    private int requestCode = 10;
    private int resultCode = 11;
    /**
     * Created in checkedLogin on the main thread, so the delayed routing runnable runs on the UI
     * thread.
     */
    private Handler      handler;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration comes before the permission check, so it happens on every creation whatever
        // the permission outcome.
        DeviceManager.registerDeviceMessageCallback(SFDDeviceManager.getInstance());
        DeviceManager.registerDeviceStateCallback(SFDDeviceManager.getInstance());
        final String[] mPermissionList = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.RECORD_AUDIO};
        // True only if every listed permission is granted; if any is missing, the whole list is
        // requested again.
        if (EasyPermissions.hasPermissions(this, mPermissionList)){
            checkedLogin();
        } else {
            // EasyPermissions reports the outcome through onRequestPermissionsResult below, which
            // forwards it to the granted or denied callback.
            EasyPermissions.requestPermissions(this, "请求文件读取权限", requestCode, mPermissionList);
        }

    }



    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initView() {

    }

    /**
     *验证用户是否登录，如果登录，直接进入主页面，否则进入登录页面。
     */
    private void checkedLogin(){
        // Reached only once all permissions are confirmed, either directly from onCreate or from
        // onPermissionsGranted.
        App.getInstance().initSDK();

        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The first-launch check wins over login state, so a first run goes to the welcome
                // screen even when a user is stored.
                if(SpUtils.isFirstTimeLaunch(SplashActivity.this)){
                    startActivity(WelcomeActivity.class);
                    finish();
                }else {
                    User currentUser = App.getInstance().getCurrentUser();
                    if(currentUser!=null) {
                        startActivity(MainActivity.class);
                    }else {
                        startActivity(LoginActivity.class);
                    }
                    finish();
                }
            }
        },2000);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding is what makes EasyPermissions call onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults,this);
    }
    /**
     * 回调的方式获取权限情况。成功
     * @param requestCode 授权请求码
     * @param list 请求授权成功的权限列表
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {
        // Reacts only to the request code 10 used in onCreate, and only once all four are granted.
        if (requestCode == this.requestCode && list.size() == 4) {
            checkedLogin();
            return;
        }
    }

    /**
     *回调的方式获取权限情况。失败
     * @param requestCode 授权请求码
     * @param list 授权失败的权限列表
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {

    }


    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back press, so it cannot close the splash before the delayed
        // routing runs; other keys keep default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
