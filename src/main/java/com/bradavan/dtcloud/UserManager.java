/*
 * Holds the static login session for the SDK: uid, token and a logged-in flag, loaded once from
 * PreferenceStore when DtCloudManager.init calls init. Each public account operation checks, in
 * order, that the SDK is initialized, the package is valid and the callback is non-null.
 * Operations whose requests need the uid and token also check that the user is logged in. The
 * operation then builds a request, attaches an error listener and a response listener that both
 * hold the caller's callback, and sends it. handleError and handleBaseResult turn Volley errors
 * and JSON replies into the callback's onFail and onSuccess.
 */
package com.bradavan.dtcloud;

import android.content.Context;

import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.bradavan.dtcloud.net.request.ChangeAvatarRequest;
import com.bradavan.dtcloud.net.request.ChangePasswordRequest;
import com.bradavan.dtcloud.net.request.FeedbackRequest;
import com.bradavan.dtcloud.net.request.GetUserInfoRequest;
import com.bradavan.dtcloud.net.request.LoginRequest;
import com.bradavan.dtcloud.net.request.OpenLoginRequest;
import com.bradavan.dtcloud.net.request.RegisterRequest;
import com.bradavan.dtcloud.net.request.ResetPasswordRequest;
import com.bradavan.dtcloud.net.request.SetUserInfoRequest;
import com.bradavan.dtcloud.net.request.VcodeRequest;
import com.bradavan.dtcloud.push.DTIOperateCallback;
import com.bradavan.dtcloud.result.BaseResult;
import com.bradavan.dtcloud.result.LoginResult;
import com.bradavan.dtcloud.result.RegisterResult;
import com.bradavan.dtcloud.result.UserInfoResult;
import com.bradavan.dtcloud.util.PreferenceStore;
import com.bradavan.dtcloud.util.StringUtils;
import com.google.gson.Gson;

import org.json.JSONObject;

public class UserManager {
    /**
     * Guards init so the session is loaded only once per process.
     */
    private static boolean isInit = false;
    static Context mContext;
    /**
     * mUid, mToken and isLogin are package-visible, so other classes in this package can change
     * the session besides init and logoutUser.
     */
    static String mUid = null;
    static String mToken = null;
    static boolean isLogin = false;

    public static String getUid() {
        return mUid;
    }

    public static String getToken() {
        return mToken;
    }

    protected synchronized static void init(Context context) {
        // Later calls are ignored, even when they pass a different context.
        if (!isInit) {
            isInit = true;
            mContext = context.getApplicationContext();
            mUid = PreferenceStore.getUid(mContext);
            mToken = PreferenceStore.getToken(mContext);
            // Logged in only when both values are present; a stored uid with an empty token counts
            // as logged out.
            if (StringUtils.isEmpty(mUid) || StringUtils.isEmpty(mToken)) {
                isLogin = false;
            } else {
                isLogin = true;
            }
        }
    }

    protected static void checkLogin() {
        // Account-bound operations call this after the SDK checks, so a logged-out user gets a
        // RuntimeException instead of a request being sent.
        if (!isLogin) {
            throw new RuntimeException("Not have been login!");
        }
    }

    static void handleError(DTIOperateCallback callback, VolleyError error) {
        String errMsg = "";
        if (error instanceof NoConnectionError) {
            errMsg = "网络连接错误";
        } else if (error instanceof TimeoutError) {
            errMsg = "网络超时";
        } else {
            errMsg = "网络错误";
        }

        // Every network failure is reported with code 404, whatever the real cause, with the error
        // text as detail; e.g. a TimeoutError gives "网络超时" with 404.
        callback.onFail(errMsg, 404, error.toString());
    }

    static void handleBaseResult(DTIOperateCallback callback, JSONObject response, Class<? extends BaseResult> classOfT) {
        if (response == null) {
            // A null reply is treated as a network error with code 404.
            callback.onFail("网络错误", 404, "response is null");
        } else {
            boolean parsed = false;
            try {
                Gson gson = new Gson();
                // Gson fills the result subtype the caller passed in, e.g. RegisterResult for
                // registration.
                BaseResult result = gson.fromJson(response.toString(), classOfT);
                // Marks that parsing finished, so any later exception, including one thrown inside
                // the callback, is only printed and never triggers a second onFail.
                parsed = true;
                // errcode 0 means success; any other value passes the server's errmsg and errcode
                // through, with the raw JSON as detail.
                if (result.getErrcode() == 0) {
                    callback.onSuccess(result, 0);
                } else {
                    callback.onFail(result.getErrmsg(), result.getErrcode(), response.toString());
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                if (!parsed) {
                    callback.onFail("网络错误", 404, response.toString() + ",  Throwable : " + throwable.toString());
                }
            }
        }
    }

    /**
     * 注册账号。
     * @param userName 需要注册的用户名
     * @param password 用户的登入密码
     * @param vcode 验证码，验证码，需要通过getRegisterVcode方法获取
     * @param callback 接受注册结果的回调。
     */
    public static void registerUser(String userName, String password, String vcode,
            DTIOperateCallback<RegisterResult> callback) {

        // Each guard throws a RuntimeException, checked in this order: not initialized, package
        // not valid, then null callback.
        DtCloudManager.checkInit();
        DtCloudManager.checkPackageValid();
        DtCloudManager.checkNullCallBack(callback);

        RegisterRequest users = new RegisterRequest(userName, password, vcode);
        users.setErrorListener(new UserErrorListener(callback));
        users.setResponseListener(new RegisterResponseListener(callback));
        users.send();
    }

    /**
     * 注册账号时，获取验证码。
     * <br/>需要在init方法调用并回调成功后，才能调用这个方法
     * @param userName 需要注册的用户名
     * @param callback 接受注册验证码结果的回调。
     */
    public static void getRegisterVcode(String userName, final DTIOperateCallback<BaseResult> callback) {
        DtCloudManager.checkInit();
        DtCloudManager.checkPackageValid();
        DtCloudManager.checkNullCallBack(callback);

        // Purpose code 1 requests a registration code; getResetPasswordVcode sends 2 instead.
        VcodeRequest users = new VcodeRequest(userName, 1);
        users.setErrorListener(new UserErrorListener(callback));
        users.setResponseListener(new UserBaseResultListener(callback));
        users.send();
    }

    /**
     * 获取重置密码时的验证码。
     * <br/>需要在init方法调用并回调成功后，才能调用这个方法
     * @param userName 需要重置密码的用户名
     * @param callback 接受重置密码验证码结果的回调。
     */
    public static void getResetPasswordVcode(String userName, final DTIOperateCallback<BaseResult> callback) {
        DtCloudManager.checkInit();
        DtCloudManager.checkPackageValid();
        DtCloudManager.checkNullCallBack(callback);

        VcodeRequest users = new VcodeRequest(userName, 2);
        users.setErrorListener(new UserErrorListener(callback));
        users.setResponseListener(new UserBaseResultListener(callback));
        users.send();
    }

    /**
     * 登入账户。
     * <br/>需要在init方法调用并回调成功后，才能调用这个方法
     * @param userName 需要登入的用户名
     * @param password 用于登入服务器的密码
     * @param callback 接受登入结果的回调。
     */
    public static void loginUser(String userName, String password, final DTIOperateCallback<LoginResult> callback) {
        DtCloudManager.checkInit();
        DtCloudManager.checkPackageValid();
        DtCloudManager.checkNullCallBack(callback);

        LoginRequest users = new LoginRequest(userName, password);
        users.setErrorListener(new UserErrorListener(callback));
        // Password login replies go to PasswordLoginResponseListener, while loginOtherUser uses
        // LoginResponseListener.
        users.setResponseListener(new PasswordLoginResponseListener(callback));
        users.send();
    }

    /**
     * 以第三方的方式（微信、微博等）登入账户。
     * <br/>需要在init方法调用并回调成功后，才能调用这个方法
     * @param openid 第三方登入时，需要获取第三方平台提供的账号id
     * @param callback 接受第三方登入结果的回调。
     */
    public static void loginOtherUser(String openid, final DTIOperateCallback<LoginResult> callback) {
        DtCloudManager.checkInit();
        DtCloudManager.checkPackageValid();
        DtCloudManager.checkNullCallBack(callback);

        OpenLoginRequest users = new OpenLoginRequest(openid);
        users.setErrorListener(new UserErrorListener(callback));
        users.setResponseListener(new LoginResponseListener(callback));
        users.send();
    }

    /**
     * 退出当前账户。
     * <br/>需要在init方法调用并回调成功后，才能调用这个方法
     */
    public static void logoutUser() {
        // Clears the in-memory session first, then overwrites the stored uid and token with empty
        // strings so a later init reads empty values; mContext must already be set.
        mUid = null;
        mToken = null;
        isLogin = false;

        PreferenceStore.saveUid(mContext, "");
        PreferenceStore.saveToken(mContext, "");
    }

    /**
     * 重置账号密码。
     * <br/>需要在init方法调用并回调成功后，才能调用这个方法
     * @param userName 需要重置密码的用户名
     * @param password 需要重置的密码
     * @param vcode 需要重置密码时，获取到的验证码
     * @param callback 接受重置密码结果的回调。
     */
    public static void resetPassword(String userName, String password, String vcode,
            final DTIOperateCallback<BaseResult> callback) {
        DtCloudManager.checkInit();
        DtCloudManager.checkPackageValid();
        DtCloudManager.checkNullCallBack(callback);

        ResetPasswordRequest users = new ResetPasswordRequest(userName, password, vcode);
        users.setErrorListener(new UserErrorListener(callback));
        users.setResponseListener(new UserBaseResultListener(callback));
        users.send();
    }

    /**
     * 修改先前设置的用户密码。
     * <br/>需要在init方法调用并回调成功后，才能调用这个方法
     * <br/>调用这个方法之前，用户需要先调用了login的方法登入成功
     * @param oldPassword 用户需要修改的旧密码
     * @param newPassword 用户需要修改的新密码
     * @param callback 接受修改密码结果的回调。
     */
    public static void changePassword(String oldPassword, String newPassword,
            final DTIOperateCallback<BaseResult> callback) {
        DtCloudManager.checkInit();
        DtCloudManager.checkPackageValid();
        DtCloudManager.checkNullCallBack(callback);
        // Login is checked last, and the request carries the current uid and token.
        checkLogin();

        ChangePasswordRequest users = new ChangePasswordRequest(mUid, mToken, oldPassword, newPassword);
        users.setErrorListener(new UserErrorListener(callback));
        users.setResponseListener(new UserBaseResultListener(callback));
        users.send();
    }

    /**
     * 设置用户账号的详情。
     * <br/>需要在init方法调用并回调成功后，才能调用这个方法
     * <br/>调用这个方法之前，用户需要先调用了login的方法登入成功
     * @param nickName 昵称
     * @param sex 性别
     * @param birthday 生日
     * @param height 身高
     * @param weight 体重
     * @param callback 接受设置详情结果的回调。
     */
    public static void setUserInfo(String nickName, String sex, String birthday, String height, String weight,
            final DTIOperateCallback<BaseResult> callback) {
        DtCloudManager.checkInit();
        DtCloudManager.checkPackageValid();
        DtCloudManager.checkNullCallBack(callback);
        checkLogin();

        // All profile fields are passed to the request as strings, exactly as given.
        SetUserInfoRequest users = new SetUserInfoRequest(mUid, mToken, nickName, sex, birthday, height, weight);
        users.setErrorListener(new UserErrorListener(callback));
        users.setResponseListener(new UserBaseResultListener(callback));
        users.send();
    }

    /**
     * 获取用户账号的详情。
     * <br/>需要在init方法调用并回调成功后，才能调用这个方法
     * <br/>调用这个方法之前，用户需要先调用了login的方法登入成功
     * @param callback 接受用户账号详情的回调。
     */
    public static void getUserInfo(final DTIOperateCallback<UserInfoResult> callback) {
        DtCloudManager.checkInit();
        DtCloudManager.checkPackageValid();
        DtCloudManager.checkNullCallBack(callback);
        checkLogin();

        // The reply is handled by UserInfoResponseListener, which holds the caller's callback.
        GetUserInfoRequest users = new GetUserInfoRequest(mUid, mToken);
        users.setErrorListener(new UserErrorListener(callback));
        users.setResponseListener(new UserInfoResponseListener(callback));
        users.send();
    }

    /**
     * 通过图片的方式设置用户的头像。
     * <br/>需要在init方法调用并回调成功后，才能调用这个方法
     * <br/>调用这个方法之前，用户需要先调用了login的方法登入成功
     * @param avatarFile 需要设置为用户的头像的图片路径
     * @param callback 接受修改头像结果的回调。
     */
    public static void changeUserAvatar(String avatarFile, final DTIOperateCallback<BaseResult> callback) {

        DtCloudManager.checkInit();
        DtCloudManager.checkPackageValid();
        DtCloudManager.checkNullCallBack(callback);
        checkLogin();

        ChangeAvatarRequest file = new ChangeAvatarRequest(mUid, mToken, avatarFile);
        // The upload uses FileErrorListener rather than UserErrorListener, while its success path
        // matches the other calls.
        file.setErrorListener(new FileErrorListener(callback));
        file.setResponseListener(new UserBaseResultListener(callback));

        file.send();
    }

    /**
     * 上传用户的意见反馈到服务器上。
     * <br/>需要在init方法调用并回调成功后，才能调用这个方法
     * <br/>调用这个方法之前，用户需要先调用了login的方法登入成功
     * @param content 用户反馈的意见
     * @param typeId 用户反馈的问题类型
     * @param contact 用户填入的联系方式
     * @param callback 接受用户意见反馈结果的回调。
     */
    public static void userFeedback(String content, String typeId, String contact,
            final DTIOperateCallback<BaseResult> callback) {

        DtCloudManager.checkInit();
        DtCloudManager.checkPackageValid();
        DtCloudManager.checkNullCallBack(callback);
        checkLogin();

        // Feedback requires a login and sends the current uid and token along with the content,
        // type and contact.
        FeedbackRequest file = new FeedbackRequest(mUid, mToken, content, typeId, contact);
        file.setErrorListener(new UserErrorListener(callback));
        file.setResponseListener(new UserBaseResultListener(callback));

        file.send();
    }

}
