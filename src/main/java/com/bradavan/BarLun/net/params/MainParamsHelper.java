/*
 * Builds the request parameter maps for account and device calls: login, registration,
 * verification codes, password changes, push registration, gateway and scene lookups, and
 * door-lock user management. Most methods start from BaseParamsHelper.addCommonParams(), add
 * identity fields, and put a sign from BaseParamsHelper.getSign as the last entry. Usernames,
 * passwords and phone numbers are passed through AES256Cipher.AES_Encode before they are put,
 * while ids, codes, names and MAC addresses go in as given. Methods that read App's current user
 * use its fields directly, except updataPwd, which returns null when there is no user.
 */
package com.bradavan.BarLun.net.params;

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
 * 用户相关参数拼接
 */
public class MainParamsHelper {

	/**
	 * 组装uid token params
	 * 
	 * @return
	 */
	public static Map<String, String> buildUidTokenParams() {
		// Builds the smallest signed identity map: common params plus uid and token, then sign.
		// buildGetUserInfoParams returns exactly this map.
		User user = App.getInstance().getCurrentUser();
		Map<String, String> params = BaseParamsHelper.addCommonParams();
		params.put("uid", user.uid);
		params.put("token", user.token);
		// 签名
		String sign = BaseParamsHelper.getSign(params);
		params.put("sign", sign);
		return params;
	}
	/**
	 * Returns the common params plus uid only. No token and no sign are added, unlike the signed
	 * builders in this class.
	 */
	public static Map<String, String> getConect() {
		User user = App.getInstance().getCurrentUser();
		Map<String, String> params = BaseParamsHelper.addCommonParams();
		params.put("uid", user.uid);
		return params;
	}
	/**
	 * 登录参数
	 * 
	 * @return
	 */
	public static Map<String, String> buildLoginParams(String username, String password) {
		Map<String, String> params = BaseParamsHelper.addCommonParams();
		try {
			// Both values are replaced by their encoded form before being put, so getSign works
			// over the encoded username and password that are actually sent, not the plain input.
			username = AES256Cipher.AES_Encode(username);
			password = AES256Cipher.AES_Encode(password);
		} catch (NoSuchPaddingException | InvalidAlgorithmParameterException | IllegalBlockSizeException |
                UnsupportedEncodingException | NoSuchAlgorithmException | BadPaddingException | InvalidKeyException e) {
			e.printStackTrace();
		}
		params.put("username", username);
		params.put("password", password);
		// 签名
		String sign = BaseParamsHelper.getSign(params);
		params.put("sign", sign);
		return params;
	}
	/**
	 * 修改密码，未登录时返回null
	 *
	 * @param old
	 * @param newPwd
	 * @return
	 */
	public static Map<String, String> updataPwd(String old,String newPwd) {
		Map<String, String> params = BaseParamsHelper.addCommonParams();
		User user = App.getInstance().getCurrentUser();
		// This check runs after addCommonParams has already built a map. Without a current user
		// that map is dropped and the caller receives null, which it must handle before sending.
		if( user== null)
		{
			return  null;
		}
		try {
			old = AES256Cipher.AES_Encode(old);
			newPwd = AES256Cipher.AES_Encode(newPwd);
		} catch (NoSuchPaddingException | InvalidAlgorithmParameterException | IllegalBlockSizeException |
                UnsupportedEncodingException | NoSuchAlgorithmException | BadPaddingException | InvalidKeyException e) {
			e.printStackTrace();
		}
		// Both passwords are sent encoded under new_pwd and old_pwd, while uid and token come from
		// the current user checked above.
		params.put("new_pwd", newPwd);
		params.put("old_pwd", old);
		params.put("uid", user.uid);
		params.put("token", user.token);
		// 签名
		String sign = BaseParamsHelper.getSign(params);
		params.put("sign", sign);

		return params;
	}

	/**
	 * 获取用户信息参数
	 * 
	 * @return
	 */
	public static Map<String, String> buildGetUserInfoParams() {
		// Delegates so that user-info requests carry exactly the common params, uid, token and
		// sign.
		return buildUidTokenParams();
	}

	/**
	 * 验证用户参数
	 * 
	 * @return
	 */
	public static Map<String, String> buildVerifyUser(String userName) {
		// Reads no current user, so this map can be built when none is stored. It holds only the
		// common params, the encoded username and sign.
		Map<String, String> params = BaseParamsHelper.addCommonParams();
		try {
			userName = AES256Cipher.AES_Encode(userName);
		} catch (NoSuchPaddingException | InvalidAlgorithmParameterException | IllegalBlockSizeException |
                UnsupportedEncodingException | NoSuchAlgorithmException | BadPaddingException | InvalidKeyException e) {
			e.printStackTrace();
		}
		params.put("username", userName);// 加密数据
		// 签名
		String sign = BaseParamsHelper.getSign(params);
		params.put("sign", sign);

		return params;
	}

	/**
	 * Here uid comes from the caller rather than from App's current user, and no token is added,
	 * so this map can be built when no user is stored.
	 */
	public static Map<String, String> buildSendChangePwdCode(String bind_mobile, String uid) {
		Map<String, String> params = BaseParamsHelper.addCommonParams();
		try {
			bind_mobile = AES256Cipher.AES_Encode(bind_mobile);
		} catch (NoSuchPaddingException | InvalidAlgorithmParameterException | IllegalBlockSizeException |
                UnsupportedEncodingException | NoSuchAlgorithmException | BadPaddingException | InvalidKeyException e) {
			e.printStackTrace();
		}

		params.put("uid", uid);
		// 绑定的手机号码
		params.put("bind_mobile", bind_mobile);// 加密数据
		// 签名
		String sign = BaseParamsHelper.getSign(params);
		params.put("sign", sign);

		return params;
	}

	/**注册获取验证码
	 *
	 * @param bind_mobile
	 * @param type
	 * @return
     */
	public static Map<String, String> buildRigiCode(String bind_mobile, String type) {
		Map<String, String> params = BaseParamsHelper.addCommonParams();
		try {
			bind_mobile = AES256Cipher.AES_Encode(bind_mobile);
		} catch (NoSuchPaddingException | InvalidAlgorithmParameterException | IllegalBlockSizeException |
                UnsupportedEncodingException | NoSuchAlgorithmException | BadPaddingException | InvalidKeyException e) {
			e.printStackTrace();
		}
		// The encoded phone number is sent under the username key, not under bind_mobile as in
		// buildSendChangePwdCode. type goes in unencoded.
		params.put("username", bind_mobile);// 加密数据
		params.put("type", type);
		// 签名
		String sign = BaseParamsHelper.getSign(params);
		params.put("sign", sign);

		return params;
	}

	/**
	 * 注册 提交信息
	 *
	 * @param bind_mobile
	 * @param pwd
	 * @param vcode
	 * @return
     */
	public static Map<String, String> rigiData(String bind_mobile,String pwd,String vcode) {
		// Encodes the phone number and the password, then sends them as username and password.
		// vcode goes in exactly as entered.
		Map<String, String> params = BaseParamsHelper.addCommonParams();
		try {
			// 手机号
			bind_mobile = AES256Cipher.AES_Encode(bind_mobile);
			//密码
			pwd = AES256Cipher.AES_Encode(pwd);

		} catch (NoSuchPaddingException | InvalidAlgorithmParameterException | IllegalBlockSizeException |
                UnsupportedEncodingException | NoSuchAlgorithmException | BadPaddingException | InvalidKeyException e) {
			e.printStackTrace();
		}
		params.put("username", bind_mobile);// 加密数据
		params.put("password", pwd);// 加密数据
		params.put("vcode", vcode);
		// 签名
		String sign = BaseParamsHelper.getSign(params);
		params.put("sign", sign);

		return params;
	}
	/**
	 * 修改密码参数
	 * 
	 * @param uid
	 * @param token
	 * @param username
	 * @param password
	 * @param code
	 * @return
	 */
	public static Map<String, String> buildChangePwd(String uid, String token,String username,String password,String code) {
		// uid and token come from the caller rather than from the current user, and only the
		// password is encoded before signing.
		Map<String, String> params = BaseParamsHelper.addCommonParams();
		try {
			password = AES256Cipher.AES_Encode(password);
		} catch (NoSuchPaddingException | InvalidAlgorithmParameterException | IllegalBlockSizeException |
                UnsupportedEncodingException | NoSuchAlgorithmException | BadPaddingException | InvalidKeyException e) {
			e.printStackTrace();
		}
		params.put("uid", uid);
		params.put("token", token);
		params.put("password", password);
		params.put("vcode", code);

		// 签名
		String sign = BaseParamsHelper.getSign(params);
		params.put("sign", sign);

		return params;
	}

	/**
	 * 发送验证码参数
	 * 
	 * @return
	 */
	public static Map<String, String> buildSendVerifyCode(String bind_mobile) {
		// Unlike buildSendChangePwdCode, uid is taken from the current user here. Still no token
		// is added, and bind_mobile is encoded.
		User user = App.getInstance().getCurrentUser();
		Map<String, String> params = BaseParamsHelper.addCommonParams();
		params.put("uid", user.uid);
		try {
			bind_mobile = AES256Cipher.AES_Encode(bind_mobile);
		} catch (NoSuchPaddingException | InvalidAlgorithmParameterException | IllegalBlockSizeException |
                UnsupportedEncodingException | NoSuchAlgorithmException | BadPaddingException | InvalidKeyException e) {
			e.printStackTrace();
		}
		params.put("bind_mobile", bind_mobile);// 加密数据
		// 签名
		String sign = BaseParamsHelper.getSign(params);
		params.put("sign", sign);

		return params;
	}

	/**
	 * 获取网关
	 * 
	 * @return
	 */
	public static Map<String, String> buildGatewayGetDevice() {
		// pm_house_id is read from the user record. The same three user fields, uid, token and
		// pm_house_id, open the gateway, scene and lock builders that follow.
		User user = App.getInstance().getCurrentUser();
		Map<String, String> params = BaseParamsHelper.addCommonParams();
		params.put("uid", user.uid);
		params.put("token", user.token);
		// 项目盒子号
		params.put("pm_house_id", user.pm_house_id);

		// 签名
		String sign = BaseParamsHelper.getSign(params);
		params.put("sign", sign);

		return params;
	}

	/**
	 * 修改设备名称
	 * 
	 * @return
	 */
	public static Map<String, String> buildGatewayUpdateDevice(String mac, String deviceName) {
		User user = App.getInstance().getCurrentUser();
		Map<String, String> params = BaseParamsHelper.addCommonParams();
		// 第三方Token参数uid,token
		params.put("uid", user.uid);
		params.put("token", user.token);
		// 项目盒子号
		params.put("pm_house_id", user.pm_house_id);
		// 网关mac地址
		params.put("mac", mac);
		// mac and device_name are the caller's values, both sent without encoding, after the three
		// user fields.
		params.put("device_name", deviceName);

		// 签名
		String sign = BaseParamsHelper.getSign(params);
		params.put("sign", sign);

		return params;
	}

	/**
	 * 首页获取所有绑定设备
	 * 
	 * @return
	 */
	public static Map<String, String> buildHomeGetBindDevice() {
		User user = App.getInstance().getCurrentUser();
		// The gateway stored in App supplies pm_gateway_device_id through getId(). The user's
		// building and community ids are added next to it.
		GateWayDeviceBean bean = App.getInstance().getGateWay();

		Map<String, String> params = BaseParamsHelper.addCommonParams();
		// With no stored gateway the method returns only the common params: no identity keys and
		// no sign. The caller gets a non-null map either way, so a missing sign key is how to tell
		// that no gateway was set.
		if (bean != null) {
			// 第三方Token参数uid,token,项目盒子号
			params.put("uid", user.uid);
			params.put("token", user.token);
			params.put("pm_house_id", user.pm_house_id);
			// 网关主键ID
			params.put("pm_gateway_device_id", bean.getId());
			// 用户所属楼栋ID
			params.put("house_type_id", user.house_type_id);
			// 用户所属项目小区id
			params.put("community_id", user.community_id);
			// 签名
			String sign = BaseParamsHelper.getSign(params);
			params.put("sign", sign);
		}
		return params;
	}

	/**
	 * 获取场景列表
	 * 
	 * @return
	 */
	public static Map<String, String> buildSceneGetList() {
		User user = App.getInstance().getCurrentUser();
		Map<String, String> params = BaseParamsHelper.addCommonParams();
		// 第三方Token参数uid,token
		params.put("uid", user.uid);
		params.put("token", user.token);
		// 项目盒子号
		params.put("pm_house_id", user.pm_house_id);

		// 签名
		String sign = BaseParamsHelper.getSign(params);
		params.put("sign", sign);

		return params;
	}

	/**
	 * 极光设备注册
	 * 
	 * @param device_token
	 *            极光标识设备号码
	 * @return
	 */
	public static Map<String, String> jiguang(String device_token) {
		// device_token is the push registration id passed in. It is signed together with the
		// current user's uid and token.
		Map<String, String> params = BaseParamsHelper.addCommonParams();
		User user = App.getInstance().getCurrentUser();
		// uid
		params.put("uid", user.uid);
		params.put("token", user.token);
		// 极光设备标识
		params.put("device_token", device_token);

		// 签名
		String sign = BaseParamsHelper.getSign(params);
		params.put("sign", sign);

		return params;
	}

	/**
	 * 获取锁用户列表
	 * 
	 * @param mac
	 * @return
	 */
	public static Map<String, String> buildDeviceGetLockUser(String mac) {
		// The four lock builders share uid, token, pm_house_id and sub_device_mac. Add and edit
		// also carry user_code and user_name, while edit and delete carry the lock user id.
		User user = App.getInstance().getCurrentUser();
		Map<String, String> params = BaseParamsHelper.addCommonParams();

		params.put("uid", user.uid);
		params.put("token", user.token);
		// 项目盒子号
		params.put("pm_house_id", user.pm_house_id);
		// 门锁mac地址
		params.put("sub_device_mac", mac);

		// 签名
		String sign = BaseParamsHelper.getSign(params);
		params.put("sign", sign);

		return params;
	}

	/**
	 * 添加锁用户
	 * 
	 * @param mac
	 * @param user_code
	 *            用户code
	 * @param username
	 *            用户名称
	 * @return
	 */
	public static Map<String, String> buildDeviceLockAddUser(String mac, String user_code, String username) {
		User user = App.getInstance().getCurrentUser();
		Map<String, String> params = BaseParamsHelper.addCommonParams();

		params.put("uid", user.uid);
		params.put("token", user.token);
		// 项目盒子号
		params.put("pm_house_id", user.pm_house_id);

		// user_code and user_name go in as given, not encoded, in both the add and the edit
		// builder.
		params.put("user_code", user_code);
		params.put("user_name", username);

		// 门锁mac地址
		params.put("sub_device_mac", mac);

		// 签名
		String sign = BaseParamsHelper.getSign(params);
		params.put("sign", sign);

		return params;
	}

	/**
	 * 编辑锁用户
	 * 
	 * @param id
	 * @param mac
	 * @param user_code
	 * @param username
	 * @return
	 */
	public static Map<String, String> buildDeviceLockEditUser(String id, String mac, String user_code, String username) {
		User user = App.getInstance().getCurrentUser();
		Map<String, String> params = BaseParamsHelper.addCommonParams();

		params.put("uid", user.uid);
		params.put("token", user.token);
		// 项目盒子号
		params.put("pm_house_id", user.pm_house_id);

		params.put("user_code", user_code);
		params.put("user_name", username);

		// 门锁mac地址
		params.put("sub_device_mac", mac);
		// 锁用户ID
		params.put("id", id);

		// 签名
		String sign = BaseParamsHelper.getSign(params);
		// Edit sends the same fields as add plus id, which selects the lock user to change.
		params.put("sign", sign);

		return params;
	}

	/**
	 * 删除锁用户
	 * 
	 * @param id
	 *            锁用户ID
	 * @param mac
	 * @return
	 */
	public static Map<String, String> buildDeviceLockDelUser(String id, String mac) {
		User user = App.getInstance().getCurrentUser();
		Map<String, String> params = BaseParamsHelper.addCommonParams();

		params.put("uid", user.uid);
		params.put("token", user.token);
		// 项目盒子号
		params.put("pm_house_id", user.pm_house_id);
		// 门锁mac地址
		params.put("sub_device_mac", mac);
		// 锁用户ID
		params.put("id", id);

		// 签名
		String sign = BaseParamsHelper.getSign(params);
		// As in every signed builder here, sign is the final put, so it does not feed into its own
		// computation.
		params.put("sign", sign);

		return params;
	}
}
