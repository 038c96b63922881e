/*
 * Builds the parameter maps sent with each server request. Every builder starts from
 * addCommonParams, adds its own fields, then passes the map to getSign and stores the result under
 * "sign", so the signature covers every other field. Account credentials are replaced by
 * AES256Cipher.AES_Encode output, and calls for a logged-in user take uid and token from
 * App.getInstance().getCurrentUser(). Each call returns a new HashMap, and since rtime changes
 * every call, two builds of the same request produce different signatures.
 */
package com.bradavan.BarLun.base;

import android.text.TextUtils;

import com.bradavan.BarLun.app.App;
import com.bradavan.BarLun.model.db.User;
import com.bradavan.commondlibs.Constants;
import com.bradavan.commondlibs.utils.AES256Cipher;
import com.bradavan.commondlibs.utils.MD5Utils;
import com.bradavan.commondlibs.utils.VersionUtil;
import com.bradavan.commondlibs.utils.WifiUtils;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * Params builders
 * <p>
 * 参数集合
 */
public final class BaseParamsHelper {

    /**
     * Plain String.compareTo order, compared by character code, so "password" sorts before
     * "platform", which sorts before "productId".
     */
    private static Comparator myComparator = new Comparator<String>() {
        @Override
        public int compare(String lhs, String rhs) {
            return lhs.compareTo(rhs);
        }
    };

    /**
     * login builder
     *
     * @param username 手机号码
     * @param password 密码
     * @return Map
     */
    public static Map<String, String> buildLoginParams(String username, String password) {

        // Encryption happens before signing, so the signature is over the encrypted username and
        // password.
        Map<String, String> paramsMap = addCommonParams();
        try {
            username = AES256Cipher.AES_Encode(username);
            password = AES256Cipher.AES_Encode(password);
        } catch (NoSuchPaddingException | InvalidAlgorithmParameterException | IllegalBlockSizeException | UnsupportedEncodingException | NoSuchAlgorithmException | BadPaddingException | InvalidKeyException e) {
            // The checked crypto exceptions are rethrown as unchecked, so callers need no try
            // block but a failure aborts the request build.
            throw new IllegalStateException("AES encode failed", e);
        }
        paramsMap.put("username", username);
        paramsMap.put("password", password);
        // Sign is computed before it is added, so the "sign" key never takes part in its own
        // value.
        String sign = getSign(paramsMap);
        paramsMap.put("sign", sign);
        return paramsMap;
    }

    /**
     * UidTokenLogin Builder
     *
     * @param uid
     * @param token
     * @return Map
     */
    public static Map<String, String> buildUidTokenParams(String uid, String token) {

        Map<String, String> paramsMap = addCommonParams();
        paramsMap.put("uid", uid);
        paramsMap.put("token", token);
        String sign = getSign(paramsMap);
        paramsMap.put("sign", sign);
        return paramsMap;
    }

    /**
     * verifyCode Builder
     *
     * @param username  手机号码
     * @param vCodeType 验证码类型
     * @return Map
     */
    public static Map<String, String> buildCaptchaParams(String username, String vCodeType) {

        Map<String, String> paramsMap = addCommonParams();
        try {
            username = AES256Cipher.AES_Encode(username);
        } catch (NoSuchPaddingException | InvalidAlgorithmParameterException | UnsupportedEncodingException | IllegalBlockSizeException | BadPaddingException | NoSuchAlgorithmException | InvalidKeyException e) {
            throw new IllegalStateException("AES encode failed", e);
        }
        paramsMap.put("username", username);
        paramsMap.put("type", vCodeType);
        String sign = getSign(paramsMap);
        paramsMap.put("sign", sign);
        return paramsMap;
    }

    /**
     * register Builder
     *
     * @param username 手机号码
     * @param password 密码
     * @param captcha  验证码
     * @return Map
     */
    public static Map<String, String> buildRegisterParams(String username, String password, String captcha) {

        Map<String, String> paramsMap = addCommonParams();
        try {
            username = AES256Cipher.AES_Encode(username);
            password = AES256Cipher.AES_Encode(password);
        } catch (NoSuchPaddingException | InvalidAlgorithmParameterException | UnsupportedEncodingException | IllegalBlockSizeException | BadPaddingException | NoSuchAlgorithmException | InvalidKeyException e) {
            throw new IllegalStateException("AES encode failed", e);
        }
        paramsMap.put("username", username);
        paramsMap.put("password", password);
        paramsMap.put("vcode", captcha);
        String sign = getSign(paramsMap);
        paramsMap.put("sign", sign);
        return paramsMap;
    }

    /**
     * 修改密码
     *
     * @param oldPassword
     * @param newPassword
     * @return Map
     */
    public static Map<String, String> buildChangePasswordParams(String oldPassword, String newPassword) {
        Map<String, String> paramsMap = addCommonParams();
        // Needs a logged-in user; uid and token come from the object App holds at call time.
        User currentUser = App.getInstance().getCurrentUser();
        paramsMap.put("uid", currentUser.uid);
        paramsMap.put("token", currentUser.token);
        try {
            oldPassword = AES256Cipher.AES_Encode(oldPassword);
            newPassword = AES256Cipher.AES_Encode(newPassword);
        } catch (NoSuchPaddingException | InvalidAlgorithmParameterException | UnsupportedEncodingException | IllegalBlockSizeException | BadPaddingException | NoSuchAlgorithmException | InvalidKeyException e) {
            throw new IllegalStateException("AES encode failed", e);
        }
        paramsMap.put("old_pwd", oldPassword);
        paramsMap.put("new_pwd", newPassword);
        String sign = getSign(paramsMap);
        paramsMap.put("sign", sign);
        return paramsMap;
    }

    /**
     * build Feedback参数
     *
     * @param content     内容
     * @param contact_way 联系方式
     * @return
     */
    public static Map<String, String> buildFeedbackParams(String content, String contact_way) {
        Map<String, String> paramsMap = addCommonParams();
        User currentUser = App.getInstance().getCurrentUser();
        paramsMap.put("uid", currentUser.uid);
        paramsMap.put("token", currentUser.token);
        paramsMap.put("content", content);
        // Concatenating with "" turns the constant into its string form for the map.
        paramsMap.put("type_id", "" + Constants.DEVICE_TYPE_ID);
        // TextUtils.isEmpty is true for null and "", so an empty contact is left out of the map
        // and out of the signature.
        if (!TextUtils.isEmpty(contact_way))
            paramsMap.put("contact_way", contact_way);
        String sign = getSign(paramsMap);
        paramsMap.put("sign", sign);
        return paramsMap;
    }

    /**
     * 用户信息参数
     *
     * @param nickname 昵称
     * @param sex      性别
     * @param birth    生日
     * @param mail     邮箱
     * @param phone    电话
     * @param province 省
     * @param city     市
     * @param district 区
     * @return Map
     */
    public static Map<String, String> buildUserInfoParams(String nickname, String sex, String birth, String phone, String mail, String province, String city, String district) {
        // Argument order is phone before mail; phone goes out under the key "contact".
        Map<String, String> paramsMap = addCommonParams();
        User currentUser = App.getInstance().getCurrentUser();
        paramsMap.put("uid", currentUser.uid);
        paramsMap.put("token", currentUser.token);
        if (!TextUtils.isEmpty(nickname))
            paramsMap.put("nickname", nickname);
        if (!TextUtils.isEmpty(sex))
            paramsMap.put("sex", sex);
        if (!TextUtils.isEmpty(birth))
            paramsMap.put("birth", birth);
        if (!TextUtils.isEmpty(phone))
            paramsMap.put("contact", phone);
        if (!TextUtils.isEmpty(mail))
            paramsMap.put("mail", mail);
        if (!TextUtils.isEmpty(province))
            paramsMap.put("province", province);
        if (!TextUtils.isEmpty(city))
            paramsMap.put("city", city);
        if (!TextUtils.isEmpty(district))
            paramsMap.put("district", district);
        String sign = getSign(paramsMap);
        paramsMap.put("sign", sign);
        return paramsMap;
    }

    /**
     * 设置用户信息
     *
     * @param image    头像
     * @param nickname 昵称
     * @param sex     性别
     * @param birth   生日
     * @param height  身高
     * @param weight  体重
     * @return
     */
    public static Map<String, String> buildSetUserInfoParams(String image, String nickname, String sex, String birth, String height, String weight) {
        Map<String, String> paramsMap = addCommonParams();
        User currentUser = App.getInstance().getCurrentUser();
        paramsMap.put("uid", currentUser.uid);
        paramsMap.put("token", currentUser.token);
        if (!TextUtils.isEmpty(image))
            paramsMap.put("image", image);
        if (!TextUtils.isEmpty(nickname))
            paramsMap.put("nickname", nickname);
        if (!TextUtils.isEmpty(sex))
            paramsMap.put("sex", sex);
        if (!TextUtils.isEmpty(birth))
            paramsMap.put("birth", birth);
        if (!TextUtils.isEmpty(height))
            paramsMap.put("height", height);
        if (!TextUtils.isEmpty(weight))
            paramsMap.put("weight", weight);
        String sign = getSign(paramsMap);
        paramsMap.put("sign", sign);
        return paramsMap;
    }

    /**
     * build 上传头像 builder
     *
     * @return Map
     */
    public static Map<String, String> buildUploadAvatarParams() {
        Map<String, String> paramsMap = addCommonParams();
        User currentUser = App.getInstance().getCurrentUser();
        paramsMap.put("uid", currentUser.uid);
        paramsMap.put("token", currentUser.token);
        String sign = getSign(paramsMap);
        paramsMap.put("sign", sign);
        return paramsMap;
    }

    /**
     * 获取用户信息
     *
     * @return Map
     */
    public static Map<String, String> getUserInfo() {
        Map<String, String> paramsMap = addCommonParams();
        User currentUser = App.getInstance().getCurrentUser();
        paramsMap.put("uid", currentUser.uid);
        paramsMap.put("token", currentUser.token);
        String sign = getSign(paramsMap);
        paramsMap.put("sign", sign);
        return paramsMap;
    }

    /**
     * 获取sign
     *
     * @param paramsMap
     * @return
     */
    public static String getSign(Map<String, String> paramsMap) {
        // Keys are sorted, joined as key=value with "&", then "&key=" plus Constants.SIGN_EXTRA is
        // appended and the whole string is hashed with MD5Utils.stringToMD5. For a map {rtime=5,
        // mac=a}, the string hashed is "mac=a&rtime=5&key=" followed by SIGN_EXTRA. A null value
        // is written as "null" by string concatenation.
        StringBuilder sign = new StringBuilder();
        String[] params = paramsMap.keySet().toArray(new String[0]);
        Arrays.sort(params, myComparator);
        int number = 0;
        for (String key : params) {
            // Counter puts "&" only between pairs, never before the first one.
            if (number > 0) {
                sign.append("&");
            }
            sign.append(key + "=" + paramsMap.get(key));
            number++;
        }
        // Secret suffix goes in after the sorted pairs and is never itself added to the map.
        sign.append("&key=" + Constants.SIGN_EXTRA);
        return MD5Utils.stringToMD5(sign.toString());
    }

    /**
     * 公共参数
     *
     * @return Map
     */
    public static Map<String, String> addCommonParams() {
        // Five shared fields: device MAC, app version code, request time in milliseconds, platform
        // "3" and Constants.PRODUCT_ID.
        Map<String, String> paramsMap = new HashMap<>();
        String mac = getMac();
        String version = getVersion();
        // Fresh timestamp on every call makes each signature unique to the moment of building.
        String rtime = String.valueOf(System.currentTimeMillis());
        paramsMap.put("mac", mac);
        paramsMap.put("version", version);
        paramsMap.put("rtime", rtime);
        paramsMap.put("platform", "3");
        paramsMap.put("productId", Constants.PRODUCT_ID);
        return paramsMap;
    }

    /**
     * 极光推送设备码
     *
     * @param device_token
     * @return Map
     */
    public static Map<String, String> jiguang(String device_token) {
        Map<String, String> paramsMap = addCommonParams();
        User currentUser = App.getInstance().getCurrentUser();
        paramsMap.put("uid", currentUser.uid);
        paramsMap.put("token", currentUser.token);
        // Stored as given, with no empty check, and signed along with the other fields.
        paramsMap.put("device_token", device_token);
        String sign = getSign(paramsMap);
        paramsMap.put("sign", sign);
        return paramsMap;
    }

    /**
     * 获取手机MAC地址
     *
     * @return String
     */
    public static String getMac() {
        // Value comes straight from WifiUtils.getMacAddress and is sent as the "mac" field.
        return WifiUtils.getMacAddress();
    }

    public static String getVersion() {
        // Version code is turned into a decimal string for the "version" field.
        return VersionUtil.getVersionCode() + "";
    }
}
