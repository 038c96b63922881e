/*
 * Builds the request parameter maps for group operations: create, list, query members, join,
 * leave, delete and invite. Each method starts from BaseParamsHelper.addCommonParams(), adds the
 * current user's uid, token and account name (sent as username) taken from App, then adds its own
 * group fields. It finally puts a sign computed by BaseParamsHelper.getSign over everything added
 * so far. Every method reads the current user's fields without a null check, so a user must be
 * stored in App before any of these builders is called.
 */
package com.bradavan.BarLun.net.params;

import android.text.TextUtils;

import com.bradavan.BarLun.app.App;
import com.bradavan.BarLun.base.BaseParamsHelper;
import com.bradavan.BarLun.model.db.User;

import java.util.Map;

/**
 * 组相关参数拼接
 */
public class GroupParamsHelper {

	/**
	 * 创建组
	 * 
	 * @param groupName
	 * @param member
	 * @return
	 */
	public static Map<String, String> buildAddGroup(String groupName, String member) {
		User user = App.getInstance().getCurrentUser();
		Map<String, String> params = BaseParamsHelper.addCommonParams();
		params.put("uid", user.uid);
		params.put("token", user.token);
		params.put("username", user.account);
		params.put("group_name", groupName);
		// member is optional here. For null or "" the key is left out entirely, so the signed map
		// and the sent map only contain member when there is a value.
		if(!TextUtils.isEmpty(member)) {
			params.put("member", member);
		}
		// 签名
		String sign = BaseParamsHelper.getSign(params);
		// sign goes in last because getSign received the map without it. Any key put after this
		// line would not have been part of the map that was signed, so new fields must be added
		// above the getSign call.
		params.put("sign", sign);

		return params;
	}
	
	/**
	 * 查询组成员
	 * 
	 * @param group_id
	 * @return
	 */
	public static Map<String, String> buildQueryGroupMember(String group_id) {
		User user = App.getInstance().getCurrentUser();
		Map<String, String> params = BaseParamsHelper.addCommonParams();
		params.put("uid", user.uid);
		params.put("token", user.token);
		params.put("username", user.account);
		// buildQueryGroupMember, buildLogoutGroup, buildJoinGroup and buildDeleteGroup build the
		// same key set: the common params, uid, token, username, group_id and sign. For the same
		// user and group_id their maps hold the same entries.
		params.put("group_id", group_id);
		// 签名
		String sign = BaseParamsHelper.getSign(params);
		params.put("sign", sign);

		return params;
	}
	

	/**
	 * 退出组
	 * 
	 * @param group_id
	 * @return
	 */
	public static Map<String, String> buildLogoutGroup(String group_id) {
		User user = App.getInstance().getCurrentUser();
		Map<String, String> params = BaseParamsHelper.addCommonParams();
		params.put("uid", user.uid);
		params.put("token", user.token);
		params.put("username", user.account);
		params.put("group_id", group_id);
		// 签名
		String sign = BaseParamsHelper.getSign(params);
		params.put("sign", sign);

		return params;
	}

	/**
	 * 加入组
	 * 
	 * @param group_id
	 * @return
	 */
	public static Map<String, String> buildJoinGroup(String group_id) {
		User user = App.getInstance().getCurrentUser();
		Map<String, String> params = BaseParamsHelper.addCommonParams();
		params.put("uid", user.uid);
		params.put("token", user.token);
		params.put("username", user.account);
		params.put("group_id", group_id);
		// 签名
		String sign = BaseParamsHelper.getSign(params);
		params.put("sign", sign);

		return params;
	}

	/**
	 * 获取组列表参数
	 * 
	 * @return
	 */
	public static Map<String, String> buildGetGroupList() {
		// This is the only group builder with no operation-specific field. The map holds just the
		// common params, the three identity keys and sign.
		User user = App.getInstance().getCurrentUser();
		Map<String, String> params = BaseParamsHelper.addCommonParams();
		// 第三方Token参数uid,token,username
		params.put("uid", user.uid);
		params.put("token", user.token);
		params.put("username", user.account);
		// 签名
		String sign = BaseParamsHelper.getSign(params);
		params.put("sign", sign);

		return params;
	}

	/**
	 * 删除组
	 * 
	 * @param group_id
	 * @return
	 */
	public static Map<String, String> buildDeleteGroup(String group_id) {
		User user = App.getInstance().getCurrentUser();
		Map<String, String> params = BaseParamsHelper.addCommonParams();
		params.put("uid", user.uid);
		params.put("token", user.token);
		params.put("username", user.account);
		// 组的id
		params.put("group_id", group_id);
		// 签名
		String sign = BaseParamsHelper.getSign(params);
		params.put("sign", sign);

		return params;
	}
	
/**
 * 邀请加入组
 * 
 * @return
 */
	public static Map<String, String> buildInviteJoinGroup(String group_id,String group_name,String member) {
		User user = App.getInstance().getCurrentUser();
		Map<String, String> params = BaseParamsHelper.addCommonParams();
		params.put("uid", user.uid);
		params.put("token", user.token);
		params.put("username", user.account);
		// 组的id
		params.put("group_id", group_id);
		params.put("group_name", group_name);
		// Unlike buildAddGroup, member is put here without an emptiness check, so the key is
		// present in the map before signing whatever value the caller passes.
		params.put("member", member);
		// 签名
		String sign = BaseParamsHelper.getSign(params);
		params.put("sign", sign);

		return params;
	}


}
