/*
 * Keeps itself in a static field and, on start, sets up toasts, the ActiveAndroid database,
 * logging and the device-cloud manager, whose addresses come from string resources. The push and
 * camera SDKs start later, through initSDK. It also holds the signed-in user, loaded lazily from
 * the database, and the current gateway. signOut clears both.
 */
package com.bradavan.BarLun.app;

import android.app.Application;
import android.content.Intent;

import com.activeandroid.ActiveAndroid;
import com.bradavan.BarLun.R;
import com.bradavan.BarLun.model.bean.GateWayDeviceBean;
import com.bradavan.BarLun.model.db.User;
import com.bradavan.BarLun.ui.main.activity.LoginActivity;
import com.bradavan.commondlibs.utils.ActivityManagerUtil;
import com.bradavan.commondlibs.utils.ToastUtils;
import com.bradavan.dtcloud.DtCloudManager;
import com.bradavan.dtcloud.push.DTIOperateCallback;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.videogo.openapi.EZOpenSDK;

import cn.jpush.android.api.JPushInterface;

/**
 * 应用入口：初始化本地数据库、工具库和设备云 SDK，保存当前用户和当前网关。
 */
public class App extends Application {

    /**
     * Set in onCreate, so getInstance returns null until the application object has been created.
     */
    private static App instance;

    private User currentUser;
    private GateWayDeviceBean gateWay;

    public static App getInstance() {
        return instance;
    }

    public static EZOpenSDK getOpenSDK() {
        return EZOpenSDK.getInstance();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ToastUtils.init(this);
        ActiveAndroid.initialize(this);
        Logger.addLogAdapter(new AndroidLogAdapter());
        // 设备云地址来自 config.xml
        DtCloudManager.setUrlTest(getString(R.string.config_dtcloud_url_test));
        DtCloudManager.setUrlFormal(getString(R.string.config_dtcloud_url_formal));
        DtCloudManager.setServiceIp(getString(R.string.config_dtcloud_service_ip));
        // The init result is only logged. A failure does not stop startup.
        DtCloudManager.init(this, new DTIOperateCallback() {
            @Override
            public void onSuccess(Object result, int code) {
                Logger.d("DtCloudManager init success");
            }

            @Override
            public void onFail(Object reason, int errorCode, String errorMessage) {
                Logger.d("DtCloudManager init fail: " + errorMessage);
            }
        });
    }

    /**
     * 第三方 SDK 初始化（权限获取之后）
     */
    public void initSDK() {
        JPushInterface.init(this);
        EZOpenSDK.initLib(this, "");
    }

    /**
     * 当前登录用户：先取缓存，否则取数据库中 type = 1 的用户；未登录为 null
     */
    public User getCurrentUser() {
        // Only a non-null result is cached, so while nobody is signed in, each call queries the
        // database again.
        if (currentUser == null) {
            currentUser = User.getCurrentUser();
        }
        return currentUser;
    }

    public void setCurrentUser(User currentUser) {
        this.currentUser = currentUser;
    }

    public GateWayDeviceBean getGateWay() {
        return gateWay;
    }

    public void setGateWay(GateWayDeviceBean gateWay) {
        this.gateWay = gateWay;
    }

    /**
     * 退出登录，回到登录页（与设置页的退出登录相同）
     */
    public void signOut() {
        // FLAG_ACTIVITY_NEW_TASK is needed because an Application context is not an Activity and
        // has no task of its own.
        startActivity(new Intent(this, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        setGateWay(null);
        // Precondition: a user is signed in. If not, user is null here and the next line throws a
        // NullPointerException.
        User user = getCurrentUser();
        user.type = User.TYPE_OTHER_USER;
        // Saving the user with the other-user type means the database lookup in getCurrentUser
        // stops returning this user.
        user.save();
        JPushInterface.stopPush(this);
        // The cache is cleared after the save, so the next getCurrentUser reads the database
        // afresh.
        setCurrentUser(null);
        ActivityManagerUtil.getInstance().finishOthersActivity(LoginActivity.class);
    }
}
