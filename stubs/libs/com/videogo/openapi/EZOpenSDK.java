package com.videogo.openapi;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.videogo.exception.BaseException;
import com.videogo.openapi.bean.EZAccessToken;
import com.videogo.openapi.bean.EZDeviceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain stand-in for the EZVIZ (camera cloud) SDK; there is no camera cloud here. Every call
 * needs an access token (else error 110018, token invalid). addDevice keeps the camera it is
 * given for the run (a serial already kept: error 20020, added already), getDeviceList returns
 * the kept ones, probeDeviceInfo answers for a new serial and with 120020 (added already) for a
 * kept one. openLoginPage shows a plain page saying there is no camera cloud; it needs initLib.
 */
public class EZOpenSDK {

    private static final EZOpenSDK instance = new EZOpenSDK();

    private static Context appContext;
    private final List<EZDeviceInfo> devices = new ArrayList<>();
    private String accessToken;

    private EZOpenSDK() {
    }

    public static void initLib(Application application, String appKey) {
        appContext = application;
    }

    public static EZOpenSDK getInstance() {
        return instance;
    }

    public synchronized void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public synchronized EZAccessToken getEZAccessToken() {
        return TextUtils.isEmpty(accessToken) ? null : new EZAccessToken(accessToken);
    }

    public void openLoginPage() {
        if (appContext == null) {
            throw new IllegalStateException("EZOpenSDK.initLib was not called");
        }
        appContext.startActivity(new Intent(appContext, LoginPageActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public synchronized void probeDeviceInfo(String deviceSerial) throws BaseException {
        checkToken();
        if (find(deviceSerial) != null) {
            throw new BaseException("device added already", 120020);
        }
    }

    public synchronized void addDevice(String deviceSerial, String verifyCode) throws BaseException {
        checkToken();
        if (find(deviceSerial) != null) {
            throw new BaseException("device added already", 20020);
        }
        devices.add(new EZDeviceInfo(deviceSerial));
    }

    public synchronized List<EZDeviceInfo> getDeviceList(int pageIndex, int pageSize) throws BaseException {
        checkToken();
        int from = Math.min(pageIndex * pageSize, devices.size());
        return new ArrayList<>(devices.subList(from, Math.min(from + pageSize, devices.size())));
    }

    private void checkToken() throws BaseException {
        if (TextUtils.isEmpty(accessToken)) {
            throw new BaseException("access token invalid", 110018);
        }
    }

    private EZDeviceInfo find(String deviceSerial) {
        for (EZDeviceInfo device : devices) {
            if (device.getDeviceSerial().equals(deviceSerial)) {
                return device;
            }
        }
        return null;
    }
}
