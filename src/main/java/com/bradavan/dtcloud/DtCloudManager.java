/*
 * Holds process-wide SDK settings and runs startup. It keeps the application context, the app id,
 * key and sign, the service address, the test and formal URLs, the environment and debug flags,
 * and whether the app package passed validation. init must run first and only acts when
 * NetCheckUtils.check passes. It stores the context, fills unset URLs from resources, initializes
 * UserManager and DeviceNoticeManager, and reads the app id and key from manifest meta-data. It
 * then either starts the MQTT service and reports success, or sends a validation request whose
 * listeners receive the callback. Getters that call checkInit throw until init has set isInit.
 */
package com.bradavan.dtcloud;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.bradavan.dtcloud.device.DeviceNoticeManager;
import com.bradavan.dtcloud.net.NetworkMonitor;
import com.bradavan.dtcloud.net.NetworkStateObserver;
import com.bradavan.dtcloud.net.request.ValidatePackageRequest;
import com.bradavan.dtcloud.push.DTIOperateCallback;
import com.bradavan.dtcloud.push.DTService;
import com.bradavan.dtcloud.util.NetCheckUtils;
import com.bradavan.dtcloud.util.PreferenceStore;
import com.bradavan.dtcloud.util.StringUtils;

public class DtCloudManager {
	
    static Context mContext;
    private final static String TAG = DtCloudManager.class.getSimpleName();
    /**
     * Set by init before validation finishes, so a later init takes the short path at its top.
     */
    private static boolean isInit = false;
    private static String mAppId = "";
    private static String mAppKey = "";
    private static String mAppSign = "";
    private static String mServiceIp = "";
    private static String mUrlTest;//公网测试地址，未设置时 init 取设置 config_dtcloud_url_test
    private static String mUrlFormal;//正式地址，未设置时 init 取设置 config_dtcloud_url_formal
    private static boolean isTestEnvironment = true;
    /**
     * Starts true and is package-visible; init reads the stored validation result only when it is
     * false.
     */
    static boolean isValidPackage = true;
    private static boolean isDebug = false;

    private DtCloudManager() {
    }

    public static boolean isInit() {
        return isInit;
    }

    public static void setAppInfo(String appId, String appKey, String appSign) {
        mAppId = appId;
        mAppKey = appKey;
        mAppSign = appSign;
    }

    public static String getServiceIp() {
        // Filled lazily from resources on first use; both branches read the same string, and
        // mContext must already have been set by init.
        if (StringUtils.isEmpty(mServiceIp)) {
            if (isTestEnvironment) {
                mServiceIp = mContext.getString(R.string.config_dtcloud_service_ip);//测试专用服务器地址
            } else {
                mServiceIp = mContext.getString(R.string.config_dtcloud_service_ip);//正式
            }
        }
        return mServiceIp;
    }

    public static void setServiceIp(String mServiceIp) {
        DtCloudManager.mServiceIp = mServiceIp;
    }

    public static void setUrlTest(String url) {
        mUrlTest = url;
    }

    public static String getUrlTest() {
        return mUrlTest;
    }

    public static void setUrlFormal(String url) {
        mUrlFormal = url;
    }

    public static String getUrlFormal() {
        return mUrlFormal;
    }

    /**
     * Reads resources through mContext, so it must be called after init.
     */
    public static void setAmazonEnvironment() {
        setServiceIp(mContext.getString(R.string.config_dtcloud_service_ip));
        setUrlTest(mContext.getString(R.string.config_dtcloud_url_test));
    }

    public static boolean isDebug() {
        return isDebug;
    }

    public static void setDebug(boolean isDebug) {
        DtCloudManager.isDebug = isDebug;
    }

    public synchronized static void init(Context context, DTIOperateCallback callback) {
        // A null callback throws before any other work is done.
        checkNullCallBack(callback);
        // Keeps the application context rather than the caller's, so the static field does not
        // hold on to an Activity.
        context = context.getApplicationContext();
        // With no network, init returns without calling the callback and leaves the SDK
        // uninitialized.
        if (NetCheckUtils.check(context)) {
            // On a repeat call it reports success at once if the package is validated; otherwise
            // it asks the server again.
            if (isInit) {
                if (isValidPackage) {
                    callback.onSuccess(null, 0);
                }else {
                    validPackageIfNeed(callback);
                }
                return;
            }

            mContext = context;
            // URLs set through setUrlTest or setUrlFormal before init take precedence over the
            // resource defaults.
            mUrlTest = StringUtils.isEmpty(mUrlTest) ? context.getString(R.string.config_dtcloud_url_test) : mUrlTest;
            mUrlFormal = StringUtils.isEmpty(mUrlFormal) ? context.getString(R.string.config_dtcloud_url_formal) : mUrlFormal;
            // Set before the sub-inits and startMQTTService, because startMQTTService goes through
            // getApplicationContex and its checkInit.
            isInit = true;
            UserManager.init(context);
            DeviceNoticeManager.init(context);
            initAppIdAndKey();
            // 已经验证过就不再验证
            if (!isValidPackage) {
                isValidPackage = PreferenceStore.isPackageValid(mContext);
            }

            if (isValidPackage) {
                startMQTTService();
                callback.onSuccess(null, 0);
            } else {
                validPackageIfNeed(callback);
            }
        }
    }

    private static void initAppIdAndKey() {
        // Skipped when setAppInfo already supplied an id, which leaves the given key and sign
        // unchanged.
        if (StringUtils.isEmpty(mAppId)) {
            try {
                ApplicationInfo info = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
               
                // Appending "" turns a numeric meta-data value into text, e.g. 12345 becomes
                // "12345".
                mAppId = info.metaData.get("DTCLOUD_APPID")+"";
                mAppKey= info.metaData.getString("DTCLOUD_APPKEY")+"";
            } catch (Throwable throwable) {
                // On any failure the method returns early, leaving id, key and sign as they were.
                System.out.println("throwable = "+throwable.toString());
                return;
            }
            // Strips one pair of wrapping single quotes, e.g. 'abc' becomes abc.
            if(mAppId.startsWith("'")&&mAppId.endsWith("'")) {
            		mAppId = mAppId.substring(1, mAppId.length()-1);
            }
            if(mAppKey.startsWith("'")&&mAppKey.endsWith("'")) {
        			mAppKey = mAppKey.substring(1, mAppKey.length()-1);
            }
            // The sign is set to the same value as the key.
            mAppSign = mAppKey;
        }
    }

    private static void validPackageIfNeed(DTIOperateCallback callback) {
        // A request is sent only when the package is not yet valid; its two listeners deliver the
        // outcome to the callback.
        if (isValidPackage) {
            System.out.println(TAG + ": valid true");
        } else {
        	
            ValidatePackageRequest request = new ValidatePackageRequest(mContext.getPackageName());
            request.setErrorListener(new PackageValidationErrorListener(callback));
            request.setResponseListener(new PackageValidationListener(callback));
            request.send();
        }
    }

    static void startMQTTService() {
        Intent intent = new Intent(getApplicationContex(), DTService.class);
        getApplicationContex().startService(intent);
    }

    public static Context getApplicationContex() {
        checkInit();
        return mContext;
    }

    public static String getAppId() {
        checkInit();
        return mAppId;
    }

    public static String getAppKey() {
        checkInit();
        return mAppKey;
    }

    public static String getAppSign() {
        checkInit();
        return mAppSign;
    }

    public static boolean isTestEnvironment() {
        return isTestEnvironment;
    }

    public static void setTestEnvironment(boolean isTestEnvironment) {
        DtCloudManager.isTestEnvironment = isTestEnvironment;
    }

    /**
     * 添加网络监听器。
     * <br/>需要在init方法调用并回调成功后，才能调用这个方法
     * @param observer 需要添加的监听器
     */
    public static void addNetworkStateObserver(NetworkStateObserver observer) {
        checkInit();
        NetworkMonitor.getInstance(mContext).addObserver(observer);
    }

    /**
     * 移除网络监听器。
     * <br/>需要在init方法调用并回调成功后，才能调用这个方法
     * @param observer 需要移除的监听器
     */
    public static void removeNetworkStateObserver(NetworkStateObserver observer) {
        // Uses mContext without calling checkInit, so it needs init to have run first.
        NetworkMonitor.getInstance(mContext).removeObserver(observer);
    }

    /**
     * Each of these guards throws an unchecked RuntimeException, so an unmet precondition fails at
     * the call site rather than through a callback.
     */
    protected static void checkInit() {
        if (!isInit) {
            throw new RuntimeException("Not have been init!");
        }
    }

    protected static void checkNullCallBack(DTIOperateCallback callback) {
        if (callback == null) {
            throw new RuntimeException("callback can not been null!");
        }
    }

    protected static void checkPackageValid() {
        if (!isValidPackage) {
            throw new RuntimeException("SDK valid error!");
        }
    }
    
    /**
     * Writes straight into DeviceManager.defaultVersion with no init check, so it can be called
     * before init.
     */
    public static void setDefaultSendMsgVersion(int dtVersion){
    		DeviceManager.defaultVersion = dtVersion;
    }
}
