/*
 * Builds the key-value parameter maps sent with the app's network requests, one static method per
 * request. Each method starts from BaseParamsHelper.addCommonParams() and adds request fields.
 * Most also add the uid and token of the user from App.getInstance().getCurrentUser(), and some
 * add the id of App's current gateway. Credentials and phone numbers are first replaced by their
 * AES256Cipher.AES_Encode output. Every method then passes the filled map to
 * BaseParamsHelper.getSign and puts the result under "sign" as its last step, so a new field must
 * be put before that call.
 */
package com.bradavan.BarLun.net.params;

import android.text.TextUtils;
import android.util.Log;

import com.bradavan.BarLun.app.App;
import com.bradavan.BarLun.base.BaseParamsHelper;
import com.bradavan.BarLun.model.bean.GateWayDeviceBean;
import com.bradavan.BarLun.model.db.User;
import com.bradavan.commondlibs.utils.AES256Cipher;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * 构建请求参数Map
 */

public final class ParamsHelper {

    /**
     * 构建登录请求参数
     */
    public static Map<String, String> buildLoginParams(String username, String password) {
        // Reads no App state, so this map can be built before any user is logged in: it holds only
        // the common parameters, the encoded username and password, and the sign.
        Map<String, String> paramsMap = BaseParamsHelper.addCommonParams();
        try {
            // Reassigns each parameter to its AES256Cipher.AES_Encode result, so the puts below
            // send whatever the variable holds after this block.
            username = AES256Cipher.AES_Encode(username);
            password = AES256Cipher.AES_Encode(password);
        } catch (NoSuchPaddingException | InvalidAlgorithmParameterException |
                IllegalBlockSizeException | UnsupportedEncodingException | NoSuchAlgorithmException |
                BadPaddingException | InvalidKeyException e) {
            e.printStackTrace();
        }

        paramsMap.put("username", username);
        paramsMap.put("password", password);
        // getSign is called only after both credentials are in the map; a field put after this
        // call is absent from the map as getSign saw it, so any new field belongs above this line.
        String sign = BaseParamsHelper.getSign(paramsMap);
        paramsMap.put("sign", sign);

        return paramsMap;
    }

    /**
     * The minimal authenticated map: the common parameters, the current user's uid and token, and
     * the sign. Requires App.getInstance().getCurrentUser() to be non-null, otherwise reading
     * currentUser.uid throws NullPointerException.
     */
    public static Map<String, String> buildUidTokenParams() {
        // The user is read once per call, so the map reflects whichever user App holds at this
        // moment, not at any earlier point.
        User currentUser = App.getInstance().getCurrentUser();
        Map<String, String> paramsMap = BaseParamsHelper.addCommonParams();
        paramsMap.put("uid", currentUser.uid);
        paramsMap.put("token", currentUser.token);
        String sign = BaseParamsHelper.getSign(paramsMap);
        paramsMap.put("sign", sign);
        return paramsMap;
    }

    /**
     * Has the same keys as buildUidTokenParams plus the current user's pm_house_id, which is put
     * without an empty check.
     */
    public static Map<String, String> xiaobaiMap() {
        User currentUser = App.getInstance().getCurrentUser();
        Map<String, String> paramsMap = BaseParamsHelper.addCommonParams();
        paramsMap.put("uid", currentUser.uid);
        paramsMap.put("token", currentUser.token);
        paramsMap.put("pm_house_id", currentUser.pm_house_id);
        String sign = BaseParamsHelper.getSign(paramsMap);
        paramsMap.put("sign", sign);
        return paramsMap;
    }

    /**
     * Adds the caller's sn to the uid and token pair; sn is put exactly as given.
     */
    public static Map<String, String> deletXiao(String sn) {
        User currentUser = App.getInstance().getCurrentUser();
        Map<String, String> paramsMap = BaseParamsHelper.addCommonParams();
        paramsMap.put("uid", currentUser.uid);
        paramsMap.put("token", currentUser.token);
        paramsMap.put("sn", sn);
        String sign = BaseParamsHelper.getSign(paramsMap);
        paramsMap.put("sign", sign);
        return paramsMap;
    }

    /**
     * Like deletXiao but also carries name; both arguments go in as given, with none of the empty
     * checks used by buildSaveUserInfo.
     */
    public static Map<String, String> editXiao(String sn, String name) {
        User currentUser = App.getInstance().getCurrentUser();
        Map<String, String> paramsMap = BaseParamsHelper.addCommonParams();
        paramsMap.put("uid", currentUser.uid);
        paramsMap.put("token", currentUser.token);
        paramsMap.put("sn", sn);
        paramsMap.put("name", name);
        String sign = BaseParamsHelper.getSign(paramsMap);
        paramsMap.put("sign", sign);
        return paramsMap;
    }

    /**
     * Attaches the given device_token to the current user's uid and token; device_token is not
     * checked or encoded.
     */
    public static Map<String, String> jiguang(String device_token) {
        Map<String, String> paramsMap = BaseParamsHelper.addCommonParams();
        User currentUser = App.getInstance().getCurrentUser();
        paramsMap.put("uid", currentUser.uid);
        paramsMap.put("token", currentUser.token);
        paramsMap.put("device_token", device_token);
        String sign = BaseParamsHelper.getSign(paramsMap);
        paramsMap.put("sign", sign);
        return paramsMap;
    }

    public static Map<String, String> buildGetUserInfoParams() {
        // Delegates to buildUidTokenParams, so both produce the same keys, and any change to that
        // method changes this request too.
        return buildUidTokenParams();
    }

    /**
     * 构建用户是否注册的请求参数
     */
    public static Map<String, String> buildVerifyUser(String userName) {
        // Like buildLoginParams, reads no App state: only the encoded username and the sign are
        // added to the common parameters.
        Map<String, String> paramsMap = BaseParamsHelper.addCommonParams();
        try {
            userName = AES256Cipher.AES_Encode(userName);
        } catch (NoSuchPaddingException | InvalidAlgorithmParameterException |
                IllegalBlockSizeException | UnsupportedEncodingException | NoSuchAlgorithmException |
                BadPaddingException | InvalidKeyException e) {
            e.printStackTrace();
        }
        paramsMap.put("username", userName);
        String sign = BaseParamsHelper.getSign(paramsMap);
        paramsMap.put("sign", sign);

        return paramsMap;
    }

    /**
     * Sends the current user's uid but no token, and the mobile number is encoded before it is put
     * under bind_mobile.
     */
    public static Map<String, String> buildSendVerifyCode(String bind_mobile) {
        User currentUser = App.getInstance().getCurrentUser();
        Map<String, String> paramsMap = BaseParamsHelper.addCommonParams();
        paramsMap.put("uid", currentUser.uid);
        try {
            bind_mobile = AES256Cipher.AES_Encode(bind_mobile);
        } catch (NoSuchPaddingException | InvalidAlgorithmParameterException |
                IllegalBlockSizeException | UnsupportedEncodingException | NoSuchAlgorithmException |
                BadPaddingException | InvalidKeyException e) {
            e.printStackTrace();
        }
        paramsMap.put("bind_mobile", bind_mobile);
        String sign = BaseParamsHelper.getSign(paramsMap);
        paramsMap.put("sign", sign);
        return paramsMap;
    }

    /**
     * Encodes only the mobile number; uid and token come from the current user, and vCode is put
     * in plain under the key vcode.
     */
    public static Map<String, String> buildBindMobile(String bind_mobile, String vCode) {
        User currentUser = App.getInstance().getCurrentUser();
        Map<String, String> paramsMap = BaseParamsHelper.addCommonParams();
        try {
            bind_mobile = AES256Cipher.AES_Encode(bind_mobile);
        } catch (NoSuchPaddingException | InvalidAlgorithmParameterException |
                IllegalBlockSizeException | UnsupportedEncodingException | NoSuchAlgorithmException |
                BadPaddingException | InvalidKeyException e) {
            e.printStackTrace();
        }
        paramsMap.put("uid", currentUser.uid);
        paramsMap.put("token", currentUser.token);
        paramsMap.put("vcode", vCode);
        paramsMap.put("bind_mobile", bind_mobile);
        String sign = BaseParamsHelper.getSign(paramsMap);
        paramsMap.put("sign", sign);
        return paramsMap;
    }


    /**
     * Partial update: job, email and birthday are each put only when TextUtils.isEmpty is false,
     * so null or "" leaves the key out. For example job "teacher" with birthday null gives a job
     * key and no birthday key.
     */
    public static Map<String, String> buildSaveUserInfo(String job, String email, String birthday, String sex) {
        User currentUser = App.getInstance().getCurrentUser();
        Map<String, String> paramsMap = BaseParamsHelper.addCommonParams();
        paramsMap.put("uid", currentUser.uid);
        paramsMap.put("token", currentUser.token);
        if (!TextUtils.isEmpty(job))
            paramsMap.put("job", job);
        if (!TextUtils.isEmpty(email))
            paramsMap.put("full_name", email);
        if (!TextUtils.isEmpty(birthday))
            paramsMap.put("birthday", birthday);
        // sex has no empty check, so it is put even when it is null or empty.
        paramsMap.put("sex", sex);

        String sign = BaseParamsHelper.getSign(paramsMap);
        paramsMap.put("sign", sign);
        return paramsMap;
    }


    /**
     * Carries only uid, token and sign; no image data is put in this map.
     */
    public static Map<String, String> buildUploadAvatarParams() {
        User currentUser = App.getInstance().getCurrentUser();
        Map<String, String> paramsMap = BaseParamsHelper.addCommonParams();
        paramsMap.put("uid", currentUser.uid);
        paramsMap.put("token", currentUser.token);
        String sign = BaseParamsHelper.getSign(paramsMap);
        paramsMap.put("sign", sign);
        return paramsMap;


    }

    /**
     * Takes uid and token as arguments instead of reading App's current user, so it can run
     * without a logged-in user. Only the password is encoded; code goes in plain under vcode.
     */
    public static Map<String, String> buildChangePwd(String uid, String token, String username, String password, String code) {
        Map<String, String> paramsMap = BaseParamsHelper.addCommonParams();
        try {
            password = AES256Cipher.AES_Encode(password);
        } catch (NoSuchPaddingException | InvalidAlgorithmParameterException |
                IllegalBlockSizeException | UnsupportedEncodingException | NoSuchAlgorithmException |
                BadPaddingException | InvalidKeyException e) {
            e.printStackTrace();
        }
        paramsMap.put("uid", uid);
        paramsMap.put("token", token);
        paramsMap.put("password", password);
        paramsMap.put("vcode", code);
        String sign = BaseParamsHelper.getSign(paramsMap);
        paramsMap.put("sign", sign);
        return paramsMap;
    }

    /**
     * Also independent of App's current user: the caller passes uid, the mobile number is encoded
     * before it is put, and no token is sent.
     */
    public static Map<String, String> buildSendChangePwdCode(String bind_mobile, String uid) {
        Map<String, String> paramsMap = BaseParamsHelper.addCommonParams();
        try {
            bind_mobile = AES256Cipher.AES_Encode(bind_mobile);
        } catch (NoSuchPaddingException | InvalidAlgorithmParameterException |
                IllegalBlockSizeException | UnsupportedEncodingException | NoSuchAlgorithmException |
                BadPaddingException | InvalidKeyException e) {
            e.printStackTrace();
        }
        paramsMap.put("uid", uid);
        paramsMap.put("bind_mobile", bind_mobile);
        String sign = BaseParamsHelper.getSign(paramsMap);
        paramsMap.put("sign", sign);
        return paramsMap;
    }

    /**
     * The pid key is always present: it falls back to "0" when the current user's pid is null or
     * empty. For example pid "" sends "0", and pid "15" sends "15".
     */
    public static Map<String, String> buildMemberList() {
        User currentUser = App.getInstance().getCurrentUser();
        Map<String, String> paramsMap = BaseParamsHelper.addCommonParams();
        paramsMap.put("uid", currentUser.uid);
        paramsMap.put("token", currentUser.token);
        // TextUtils.isEmpty treats both null and a zero-length string as empty, so both cases take
        // the "0" branch.
        if (!TextUtils.isEmpty(currentUser.pid)) {
            paramsMap.put("pid", currentUser.pid);
        } else {
            paramsMap.put("pid", "0");
        }
        String sign = BaseParamsHelper.getSign(paramsMap);
        paramsMap.put("sign", sign);
        return paramsMap;
    }

    /**
     * Produces the same keys as buildUidTokenParams.
     */
    public static Map<String, String> buildAddMember() {
        User currentUser = App.getInstance().getCurrentUser();
        Map<String, String> paramsMap = BaseParamsHelper.addCommonParams();
        paramsMap.put("uid", currentUser.uid);
        paramsMap.put("token", currentUser.token);
        String sign = BaseParamsHelper.getSign(paramsMap);
        paramsMap.put("sign", sign);
        return paramsMap;
    }

    /**
     * Adds the caller's member_id and the current user's community_id; community_id is put without
     * the empty check that buildSaveMember applies to it.
     */
    public static Map<String, String> buildDeleteMember(String member_id) {
        User currentUser = App.getInstance().getCurrentUser();
        Map<String, String> paramsMap = BaseParamsHelper.addCommonParams();
        paramsMap.put("uid", currentUser.uid);
        paramsMap.put("token", currentUser.token);
        paramsMap.put("member_id", member_id);
        paramsMap.put("community_id", currentUser.community_id);
        String sign = BaseParamsHelper.getSign(paramsMap);
        paramsMap.put("sign", sign);
        return paramsMap;
    }

    /**
     * Encodes account and password as buildLoginParams does and sends account under username; name
     * goes in plain as full_name, and sex is put as given.
     */
    public static Map<String, String> buildSaveMember(String account, String name, String sex, String password) {
        User currentUser = App.getInstance().getCurrentUser();
        Map<String, String> paramsMap = BaseParamsHelper.addCommonParams();
        paramsMap.put("uid", currentUser.uid);
        paramsMap.put("token", currentUser.token);
        try {
            account = AES256Cipher.AES_Encode(account);
            password = AES256Cipher.AES_Encode(password);
        } catch (NoSuchPaddingException | InvalidAlgorithmParameterException |
                IllegalBlockSizeException | UnsupportedEncodingException | NoSuchAlgorithmException |
                BadPaddingException | InvalidKeyException e) {
            e.printStackTrace();
        }
        paramsMap.put("username", account);
        paramsMap.put("password", password);
        paramsMap.put("full_name", name);
        paramsMap.put("sex", sex);
//        社区ID
        if (!TextUtils.isEmpty(currentUser.community_id)) {
            paramsMap.put("community_id", currentUser.community_id);
        }
//        社区名
        if (!TextUtils.isEmpty(currentUser.community_name)) {
            paramsMap.put("community_name", currentUser.community_name);
        }
//        楼栋ID
        if (!TextUtils.isEmpty(currentUser.pm_building_id)) {
            paramsMap.put("pm_building_id", currentUser.pm_building_id);
        }
//        楼栋名
        if (!TextUtils.isEmpty(currentUser.building_name)) {
            paramsMap.put("building_name", currentUser.building_name);
        }
//        房间ID
        if (!TextUtils.isEmpty(currentUser.pm_house_id)) {
            paramsMap.put("pm_house_id", currentUser.pm_house_id);
        }
//        房间号
        if (!TextUtils.isEmpty(currentUser.house_num)) {
            paramsMap.put("house_num", currentUser.house_num);
        }
//        房间类型ID
        if (!TextUtils.isEmpty(currentUser.house_type_id)) {
            paramsMap.put("house_type_id", currentUser.house_type_id);
        }
//        房间类型名
        if (!TextUtils.isEmpty(currentUser.house_type_name)) {
            paramsMap.put("house_type_name", currentUser.house_type_name);
        }


        // The sign is taken after the last optional field, so it always sees exactly the subset of
        // location keys that passed their checks.
        String sign = BaseParamsHelper.getSign(paramsMap);
        paramsMap.put("sign", sign);
        return paramsMap;
    }

    /**
     * Encodes the given account and password and adds is_edit as given; it shares the encode step
     * with buildSaveMember but adds none of the location fields.
     */
    public static Map<String, String> buildChangeEditMode(String account, String password, String isEdit) {
        User currentUser = App.getInstance().getCurrentUser();
        Map<String, String> paramsMap = BaseParamsHelper.addCommonParams();
        paramsMap.put("uid", currentUser.uid);
        paramsMap.put("token", currentUser.token);
        try {
            account = AES256Cipher.AES_Encode(account);
            password = AES256Cipher.AES_Encode(password);
        } catch (NoSuchPaddingException | InvalidAlgorithmParameterException |
                IllegalBlockSizeException | UnsupportedEncodingException | NoSuchAlgorithmException |
                BadPaddingException | InvalidKeyException e) {
            e.printStackTrace();
        }
        paramsMap.put("username", account);
        paramsMap.put("password", password);
        paramsMap.put("is_edit", isEdit);

        String sign = BaseParamsHelper.getSign(paramsMap);
        paramsMap.put("sign", sign);
        return paramsMap;
    }

    public static Map<String, String> buildGetHouseList() {
        User currentUser = App.getInstance().getCurrentUser();
        Map<String, String> paramsMap = BaseParamsHelper.addCommonParams();
        Log.d("aadad", currentUser.uid + "//" + currentUser.pm_house_id + "///" + currentUser.house_type_id + "/" + currentUser.community_id);
        paramsMap.put("uid", currentUser.uid);
        paramsMap.put("token", currentUser.token);
        paramsMap.put("pm_house_id", currentUser.pm_house_id);
        paramsMap.put("house_type_id", currentUser.house_type_id);
        // Here only community_id is optional; pm_house_id and house_type_id above are put whatever
        // their value.
        if (!TextUtils.isEmpty(currentUser.community_id)) {
            paramsMap.put("community_id", currentUser.community_id);
        }
        String sign = BaseParamsHelper.getSign(paramsMap);
        paramsMap.put("sign", sign);
        return paramsMap;
    }

    /**
     * house_type_id and community_id both come from the current user with no empty check.
     */
    public static Map<String, String> buildHouseBgList() {
        User currentUser = App.getInstance().getCurrentUser();
        Map<String, String> paramsMap = BaseParamsHelper.addCommonParams();
        paramsMap.put("uid", currentUser.uid);
        paramsMap.put("token", currentUser.token);
        paramsMap.put("house_type_id", currentUser.house_type_id);
        paramsMap.put("community_id", currentUser.community_id);
        String sign = BaseParamsHelper.getSign(paramsMap);
        paramsMap.put("sign", sign);
        return paramsMap;
    }

    /**
     * Identifies the target only by the caller's id; no house or community field is sent.
     */
    public static Map<String, String> buildHouseDelete(String id) {
        User currentUser = App.getInstance().getCurrentUser();
        Map<String, String> paramsMap = BaseParamsHelper.addCommonParams();
        paramsMap.put("uid", currentUser.uid);
        paramsMap.put("token", currentUser.token);
        paramsMap.put("id", id);
        String sign = BaseParamsHelper.getSign(paramsMap);
        paramsMap.put("sign", sign);
        return paramsMap;
    }

    /**
     * Overload that carries an image value; the one-argument overload builds the same map without
     * the image key.
     */
    public static Map<String, String> buildHouseAddHouse(String define_name, String image) {
        User currentUser = App.getInstance().getCurrentUser();
        Map<String, String> paramsMap = BaseParamsHelper.addCommonParams();
        paramsMap.put("uid", currentUser.uid);
        paramsMap.put("token", currentUser.token);
        paramsMap.put("pm_house_id", currentUser.pm_house_id);
        paramsMap.put("community_id", currentUser.community_id);
        paramsMap.put("image", image);
        paramsMap.put("define_name", define_name);
        String sign = BaseParamsHelper.getSign(paramsMap);
        paramsMap.put("sign", sign);
        return paramsMap;
    }

    /**
     * Same keys as the two-argument overload minus image.
     */
    public static Map<String, String> buildHouseAddHouse(String define_name) {
        User currentUser = App.getInstance().getCurrentUser();
        Map<String, String> paramsMap = BaseParamsHelper.addCommonParams();
        paramsMap.put("uid", currentUser.uid);
        paramsMap.put("token", currentUser.token);
        paramsMap.put("pm_house_id", currentUser.pm_house_id);
        paramsMap.put("community_id", currentUser.community_id);
        paramsMap.put("define_name", define_name);
        String sign = BaseParamsHelper.getSign(paramsMap);
        paramsMap.put("sign", sign);
        return paramsMap;
    }

    /**
     * Holds every field of the two-argument buildHouseAddHouse plus the caller's id.
     */
    public static Map<String, String> buildHouseEditHouse(String id, String define_name, String image) {
        User currentUser = App.getInstance().getCurrentUser();
        Map<String, String> paramsMap = BaseParamsHelper.addCommonParams();
        paramsMap.put("uid", currentUser.uid);
        paramsMap.put("token", currentUser.token);
        paramsMap.put("pm_house_id", currentUser.pm_house_id);
        paramsMap.put("community_id", currentUser.community_id);
        paramsMap.put("image", image);
        paramsMap.put("define_name", define_name);
        paramsMap.put("id", id);
        String sign = BaseParamsHelper.getSign(paramsMap);
        paramsMap.put("sign", sign);
        return paramsMap;
    }

    /**
     * Same as the three-argument overload but with no image key.
     */
    public static Map<String, String> buildHouseEditHouse(String id, String define_name) {
        User currentUser = App.getInstance().getCurrentUser();
        Map<String, String> paramsMap = BaseParamsHelper.addCommonParams();
        paramsMap.put("uid", currentUser.uid);
        paramsMap.put("token", currentUser.token);
        paramsMap.put("pm_house_id", currentUser.pm_house_id);
        paramsMap.put("community_id", currentUser.community_id);
        paramsMap.put("define_name", define_name);
        paramsMap.put("id", id);
        String sign = BaseParamsHelper.getSign(paramsMap);
        paramsMap.put("sign", sign);
        return paramsMap;
    }

    /**
     * Unlike most builders here, checks both the current user and App's gateway for null. If
     * either is missing, the map comes back with only the common parameters and no uid, token or
     * sign. type and device_category are optional and are added only when non-empty.
     */
    public static Map<String, String> buildDeviceCategoryList(String type, String device_category) {
        User currentUser = App.getInstance().getCurrentUser();
        GateWayDeviceBean gateWay = App.getInstance().getGateWay();
        Map<String, String> paramsMap = BaseParamsHelper.addCommonParams();
        if (currentUser != null && gateWay != null) {
            paramsMap.put("uid", currentUser.uid);
            paramsMap.put("token", currentUser.token);
            paramsMap.put("pm_house_id", currentUser.pm_house_id);
            // The gateway id comes from App's current gateway rather than an argument, so the
            // result follows whichever gateway App holds when this is called.
            paramsMap.put("pm_gateway_device_id", gateWay.getId());
            if (!TextUtils.isEmpty(type)) {
                paramsMap.put("type", type);
            }
            if (!TextUtils.isEmpty(device_category)) {
                paramsMap.put("device_category", device_category);
            }
            // The sign is computed only inside the guard, so a map returned from the null path
            // never has a sign key.
            String sign = BaseParamsHelper.getSign(paramsMap);
            paramsMap.put("sign", sign);
        }
        return paramsMap;
    }

    /**
     * Uses the same null guard as buildDeviceCategoryList. device_type is an int converted with
     * String.valueOf, so 3 becomes "3".
     */
    public static Map<String, String> buildDeleteSubDevice(String mac, int device_type) {
        User currentUser = App.getInstance().getCurrentUser();
        GateWayDeviceBean gateWay = App.getInstance().getGateWay();
        Map<String, String> paramsMap = BaseParamsHelper.addCommonParams();
        if (currentUser != null && gateWay != null) {
            paramsMap.put("uid", currentUser.uid);
            paramsMap.put("token", currentUser.token);
            paramsMap.put("pm_house_id", currentUser.pm_house_id);
            paramsMap.put("pm_gateway_device_id", gateWay.getId());
            paramsMap.put("device_mac", mac);
            paramsMap.put("device_type", String.valueOf(device_type));
            String sign = BaseParamsHelper.getSign(paramsMap);
            paramsMap.put("sign", sign);
        }
        return paramsMap;
    }


    /**
     * Like buildDeviceCategoryList, but the gateway id is an argument and there is no null guard,
     * so App must hold a current user. type and device_category are still skipped when empty.
     */
    public static Map<String, String> buildDeviceGetAll(String pm_gateway_device_id, String device_category,
                                                        String type) {
        User currentUser = App.getInstance().getCurrentUser();
        Map<String, String> paramsMap = BaseParamsHelper.addCommonParams();
        paramsMap.put("uid", currentUser.uid);
        paramsMap.put("token", currentUser.token);
        paramsMap.put("pm_house_id", currentUser.pm_house_id);
        paramsMap.put("pm_gateway_device_id", pm_gateway_device_id);
        if (!TextUtils.isEmpty(type)) {
            paramsMap.put("type", type);
        }
        if (!TextUtils.isEmpty(device_category)) {
            paramsMap.put("device_category", device_category);
        }
        String sign = BaseParamsHelper.getSign(paramsMap);
        paramsMap.put("sign", sign);
        return paramsMap;
    }

    /**
     * The map is keyed by the current user's pm_house_id only; no gateway id is sent.
     */
    public static Map<String, String> buildGatewayGetDevice() {
        User currentUser = App.getInstance().getCurrentUser();
        Map<String, String> paramsMap = BaseParamsHelper.addCommonParams();
        paramsMap.put("uid", currentUser.uid);
        paramsMap.put("token", currentUser.token);
        paramsMap.put("pm_house_id", currentUser.pm_house_id);
        String sign = BaseParamsHelper.getSign(paramsMap);
        paramsMap.put("sign", sign);
        return paramsMap;
    }


    /**
     * Takes the gateway id from the caller; the keys match buildDeviceGetAll without type or
     * device_category.
     */
    public static Map<String, String> buildDeviceDeleteAll(String pm_gateway_device_id) {
        User currentUser = App.getInstance().getCurrentUser();
        Map<String, String> paramsMap = BaseParamsHelper.addCommonParams();
        paramsMap.put("uid", currentUser.uid);
        paramsMap.put("token", currentUser.token);
        paramsMap.put("pm_house_id", currentUser.pm_house_id);
        paramsMap.put("pm_gateway_device_id", pm_gateway_device_id);
        String sign = BaseParamsHelper.getSign(paramsMap);
        paramsMap.put("sign", sign);
        return paramsMap;
    }

    /**
     * json_data is put as given; it is not parsed or checked here.
     */
    public static Map<String, String> buildHouseSaveAllPosition(String json_data) {
        User currentUser = App.getInstance().getCurrentUser();
        Map<String, String> paramsMap = BaseParamsHelper.addCommonParams();
        paramsMap.put("uid", currentUser.uid);
        paramsMap.put("token", currentUser.token);
        paramsMap.put("json_data", json_data);
        String sign = BaseParamsHelper.getSign(paramsMap);
        paramsMap.put("sign", sign);
        return paramsMap;
    }

    /**
     * device_category arrives as an int and is turned into its decimal string, so 2 becomes "2";
     * the gateway id is the caller's.
     */
    public static Map<String, String> buildDeviceGetAllKey(int device_category, String pm_gateway_device_id) {
        User currentUser = App.getInstance().getCurrentUser();
        Map<String, String> paramsMap = BaseParamsHelper.addCommonParams();
        paramsMap.put("uid", currentUser.uid);
        paramsMap.put("token", currentUser.token);
        paramsMap.put("pm_house_id", currentUser.pm_house_id);
        paramsMap.put("device_category", String.valueOf(device_category));
        paramsMap.put("pm_gateway_device_id", pm_gateway_device_id);
        String sign = BaseParamsHelper.getSign(paramsMap);
        paramsMap.put("sign", sign);
        return paramsMap;
    }

    /**
     * Adds the caller's id to the uid, token and pm_house_id set.
     */
    public static Map<String, String> buildDeviceGetSwitchKey(String id) {
        User currentUser = App.getInstance().getCurrentUser();
        Map<String, String> paramsMap = BaseParamsHelper.addCommonParams();
        paramsMap.put("uid", currentUser.uid);
        paramsMap.put("token", currentUser.token);
        paramsMap.put("pm_house_id", currentUser.pm_house_id);
        paramsMap.put("id", id);
        String sign = BaseParamsHelper.getSign(paramsMap);
        paramsMap.put("sign", sign);
        return paramsMap;
    }

    /**
     * Uses the key mac here, whereas buildDeleteSubDevice and buildDeviceSearchAdd use device_mac;
     * deviceName goes under device_name.
     */
    public static Map<String, String> buildGatewayUpdateDevice(String mac, String deviceName) {
        User currentUser = App.getInstance().getCurrentUser();
        Map<String, String> paramsMap = BaseParamsHelper.addCommonParams();
        paramsMap.put("uid", currentUser.uid);
        paramsMap.put("token", currentUser.token);
        paramsMap.put("pm_house_id", currentUser.pm_house_id);
        paramsMap.put("mac", mac);
        paramsMap.put("device_name", deviceName);
        String sign = BaseParamsHelper.getSign(paramsMap);
        paramsMap.put("sign", sign);
        return paramsMap;
    }

    /**
     * The current user's pm_house_id is sent under the key house_id in this builder; key_name, id
     * and ho_house_define_id are passed through unchanged.
     */
    public static Map<String, String> buildSaveDeviceKey(String key_name, String id, String ho_house_define_id) {
        User currentUser = App.getInstance().getCurrentUser();
        Map<String, String> paramsMap = BaseParamsHelper.addCommonParams();
        paramsMap.put("uid", currentUser.uid);
        paramsMap.put("token", currentUser.token);
        paramsMap.put("key_name", key_name);
        paramsMap.put("id", id);
        paramsMap.put("house_id", currentUser.pm_house_id);
        paramsMap.put("ho_house_define_id", ho_house_define_id);
        String sign = BaseParamsHelper.getSign(paramsMap);
        paramsMap.put("sign", sign);
        return paramsMap;
    }

    /**
     * Extends the fields of buildSaveDeviceKey with device_mac and is_default, and sends the house
     * under pm_house_id; isDefault is put as the caller's string.
     */
    public static Map<String, String> buildSaveMusicDeviceKey(String device_mac, String key_name, String id, String ho_house_define_id, String isDefault) {
        User currentUser = App.getInstance().getCurrentUser();
        Map<String, String> paramsMap = BaseParamsHelper.addCommonParams();
        paramsMap.put("uid", currentUser.uid);
        paramsMap.put("device_mac", device_mac);
        paramsMap.put("token", currentUser.token);
        paramsMap.put("key_name", key_name);
        paramsMap.put("id", id);
        paramsMap.put("is_default", isDefault);
        paramsMap.put("ho_house_define_id", ho_house_define_id);
        paramsMap.put("pm_house_id", currentUser.pm_house_id);
        String sign = BaseParamsHelper.getSign(paramsMap);
        paramsMap.put("sign", sign);
        return paramsMap;
    }

    /**
     * Produces the same keys as buildGatewayGetDevice and buildGetDeviceNotice.
     */
    public static Map<String, String> buildSceneGetList() {
        User currentUser = App.getInstance().getCurrentUser();
        Map<String, String> paramsMap = BaseParamsHelper.addCommonParams();
        paramsMap.put("uid", currentUser.uid);
        paramsMap.put("token", currentUser.token);
        paramsMap.put("pm_house_id", currentUser.pm_house_id);
        String sign = BaseParamsHelper.getSign(paramsMap);
        paramsMap.put("sign", sign);
        return paramsMap;
    }

    /**
     * Reads App's current gateway without a null check, so calling this with no gateway set throws
     * NullPointerException at gateWay.getId(). deviceType is already a string and goes in
     * unchanged.
     */
    public static Map<String, String> buildDeviceSearchAdd(String mac, String deviceType, String deviceName) {
        User currentUser = App.getInstance().getCurrentUser();
        GateWayDeviceBean gateWay = App.getInstance().getGateWay();
        Map<String, String> paramsMap = BaseParamsHelper.addCommonParams();
        paramsMap.put("uid", currentUser.uid);
        paramsMap.put("token", currentUser.token);
        paramsMap.put("device_type", deviceType);
        paramsMap.put("device_mac", mac);
        paramsMap.put("device_name", deviceName);
        paramsMap.put("pm_house_id", currentUser.pm_house_id);
        paramsMap.put("pm_gateway_device_id", gateWay.getId());
        String sign = BaseParamsHelper.getSign(paramsMap);
        paramsMap.put("sign", sign);
        return paramsMap;
    }
    /**
     * Has the same fields as buildDeviceSearchAdd plus vcode, and the same need for a current
     * gateway.
     */
    public static Map<String, String> buildAddCamera(String mac, String deviceType, String deviceName,String vcode) {
        User currentUser = App.getInstance().getCurrentUser();
        GateWayDeviceBean gateWay = App.getInstance().getGateWay();
        Map<String, String> paramsMap = BaseParamsHelper.addCommonParams();
        paramsMap.put("uid", currentUser.uid);
        paramsMap.put("token", currentUser.token);
        paramsMap.put("device_type", deviceType);
        paramsMap.put("device_mac", mac);
        paramsMap.put("vcode", vcode);
        paramsMap.put("device_name", deviceName);
        paramsMap.put("pm_house_id", currentUser.pm_house_id);
        paramsMap.put("pm_gateway_device_id", gateWay.getId());
        String sign = BaseParamsHelper.getSign(paramsMap);
        paramsMap.put("sign", sign);
        return paramsMap;
    }



    /**
     * Looks up by chang_jing_id alone; no house id is added.
     */
    public static Map<String, String> buildSceneGetSingle(String chang_jing_id) {
        User currentUser = App.getInstance().getCurrentUser();
        Map<String, String> paramsMap = BaseParamsHelper.addCommonParams();
        paramsMap.put("uid", currentUser.uid);
        paramsMap.put("token", currentUser.token);
        paramsMap.put("chang_jing_id", chang_jing_id);
        String sign = BaseParamsHelper.getSign(paramsMap);
        paramsMap.put("sign", sign);
        return paramsMap;
    }

    /**
     * This two-argument overload omits chang_jing_id; the three-argument overload adds it
     * alongside the same scene_name and json_data.
     */
    public static Map<String, String> buildSceneSaveInfo(String scene_name, String json_data) {
        User currentUser = App.getInstance().getCurrentUser();
        Map<String, String> paramsMap = BaseParamsHelper.addCommonParams();
        paramsMap.put("uid", currentUser.uid);
        paramsMap.put("token", currentUser.token);
        paramsMap.put("pm_house_id", currentUser.pm_house_id);
        paramsMap.put("scene_name", scene_name);
        paramsMap.put("json_data", json_data);
        String sign = BaseParamsHelper.getSign(paramsMap);
        paramsMap.put("sign", sign);
        return paramsMap;
    }

    /**
     * Same as the two-argument overload plus the caller's chang_jing_id.
     */
    public static Map<String, String> buildSceneSaveInfo(String chang_jing_id, String scene_name, String json_data) {
        User currentUser = App.getInstance().getCurrentUser();
        Map<String, String> paramsMap = BaseParamsHelper.addCommonParams();
        paramsMap.put("uid", currentUser.uid);
        paramsMap.put("token", currentUser.token);
        paramsMap.put("pm_house_id", currentUser.pm_house_id);
        paramsMap.put("scene_name", scene_name);
        paramsMap.put("chang_jing_id", chang_jing_id);
        paramsMap.put("json_data", json_data);
        String sign = BaseParamsHelper.getSign(paramsMap);
        paramsMap.put("sign", sign);
        return paramsMap;
    }

    /**
     * Identifies the target by chang_jing_id only, next to uid and token.
     */
    public static Map<String, String> buildSceneDelete(String chang_jing_id) {
        User currentUser = App.getInstance().getCurrentUser();
        Map<String, String> paramsMap = BaseParamsHelper.addCommonParams();
        paramsMap.put("uid", currentUser.uid);
        paramsMap.put("token", currentUser.token);
        paramsMap.put("chang_jing_id", chang_jing_id);
        String sign = BaseParamsHelper.getSign(paramsMap);
        paramsMap.put("sign", sign);
        return paramsMap;
    }

    /**
     * Sends the current house, gateway, house type and community, all read from App's state with
     * no empty checks, so both a current user and a gateway must be set.
     */
    public static Map<String, String> buildHomeGetBindDevice() {
        User currentUser = App.getInstance().getCurrentUser();
        GateWayDeviceBean gateWay = App.getInstance().getGateWay();
        Map<String, String> paramsMap = BaseParamsHelper.addCommonParams();
        paramsMap.put("uid", currentUser.uid);
        paramsMap.put("token", currentUser.token);
        paramsMap.put("pm_house_id", currentUser.pm_house_id);
        paramsMap.put("pm_gateway_device_id", gateWay.getId());
        paramsMap.put("house_type_id", currentUser.house_type_id);
        paramsMap.put("community_id", currentUser.community_id);
        String sign = BaseParamsHelper.getSign(paramsMap);
        paramsMap.put("sign", sign);
        return paramsMap;
    }

    /**
     * Builds the same keys and values as buildHomeGetBindDevice from the same App state.
     */
    public static Map<String, String> buildDeviceSceneInfo() {
        User currentUser = App.getInstance().getCurrentUser();
        GateWayDeviceBean gateWay = App.getInstance().getGateWay();
        Map<String, String> paramsMap = BaseParamsHelper.addCommonParams();
        paramsMap.put("uid", currentUser.uid);
        paramsMap.put("token", currentUser.token);
        paramsMap.put("pm_house_id", currentUser.pm_house_id);
        paramsMap.put("pm_gateway_device_id", gateWay.getId());
        paramsMap.put("house_type_id", currentUser.house_type_id);
        paramsMap.put("community_id", currentUser.community_id);
        String sign = BaseParamsHelper.getSign(paramsMap);
        paramsMap.put("sign", sign);
        return paramsMap;
    }

    /**
     * Keyed by the current user's pm_house_id, with no gateway id.
     */
    public static Map<String, String> buildGetDeviceNotice() {
        User currentUser = App.getInstance().getCurrentUser();
        Map<String, String> paramsMap = BaseParamsHelper.addCommonParams();
        paramsMap.put("uid", currentUser.uid);
        paramsMap.put("token", currentUser.token);
        paramsMap.put("pm_house_id", currentUser.pm_house_id);
        String sign = BaseParamsHelper.getSign(paramsMap);
        paramsMap.put("sign", sign);
        return paramsMap;
    }

    /**
     * Produces the same keys as buildUidTokenParams.
     */
    public static Map<String, String> buildGetLatestMsg() {
        User currentUser = App.getInstance().getCurrentUser();
        Map<String, String> paramsMap = BaseParamsHelper.addCommonParams();
        paramsMap.put("uid", currentUser.uid);
        paramsMap.put("token", currentUser.token);
        String sign = BaseParamsHelper.getSign(paramsMap);
        paramsMap.put("sign", sign);
        return paramsMap;
    }

    /**
     * Requires a current gateway. start_key, end_key and yaokong_type are int arguments converted
     * with String.valueOf, so start_key 1 and end_key 16 send "1" and "16".
     */
    public static Map<String, String> buildAddInfraredDevice(int start_key, int end_key, int yaokong_type, String device_mac,
                                                             String device_name, String ho_hong_wai_device_id) {
        User currentUser = App.getInstance().getCurrentUser();
        GateWayDeviceBean gateWay = App.getInstance().getGateWay();
        Map<String, String> paramsMap = BaseParamsHelper.addCommonParams();
        paramsMap.put("uid", currentUser.uid);
        paramsMap.put("token", currentUser.token);
        paramsMap.put("pm_house_id", currentUser.pm_house_id);
        paramsMap.put("pm_gateway_device_id", gateWay.getId());
        paramsMap.put("pm_gateway_device_id", gateWay.getId());
        paramsMap.put("ho_hong_wai_device_id", ho_hong_wai_device_id);
        paramsMap.put("device_name", device_name);
        paramsMap.put("device_mac", device_mac);
        paramsMap.put("start_key", String.valueOf(start_key));
        paramsMap.put("end_key", String.valueOf(end_key));
        paramsMap.put("yaokong_type", String.valueOf(yaokong_type));
        String sign = BaseParamsHelper.getSign(paramsMap);
        paramsMap.put("sign", sign);
        return paramsMap;
    }

    /**
     * Targets the entry by the caller's id; no house or gateway field is sent.
     */
    public static Map<String, String> buildDeleteInfraredDevice(String id) {
        User currentUser = App.getInstance().getCurrentUser();
        Map<String, String> paramsMap = BaseParamsHelper.addCommonParams();
        paramsMap.put("uid", currentUser.uid);
        paramsMap.put("token", currentUser.token);
        paramsMap.put("id", id);
        String sign = BaseParamsHelper.getSign(paramsMap);
        paramsMap.put("sign", sign);
        return paramsMap;
    }

    /**
     * yaokong_type is converted as in buildAddInfraredDevice, so 2 sends "2"; no house or gateway
     * fields are added.
     */
    public static Map<String, String> buildEditInfraredDevice(String id, String device_name, int yaokong_type) {
        User currentUser = App.getInstance().getCurrentUser();
        Map<String, String> paramsMap = BaseParamsHelper.addCommonParams();
        paramsMap.put("uid", currentUser.uid);
        paramsMap.put("token", currentUser.token);
        paramsMap.put("id", id);
        paramsMap.put("yaokong_type", String.valueOf(yaokong_type));
        paramsMap.put("device_name", device_name);
        String sign = BaseParamsHelper.getSign(paramsMap);
        paramsMap.put("sign", sign);
        return paramsMap;
    }
}
