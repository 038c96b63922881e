/*
 * Builds the signed form-parameter maps used by the message-related requests: notices, device
 * notices, lock records, repairs, suggestions, activities, visitors and payments. Every builder
 * follows the same order. It reads the current User, starts from BaseParamsHelper.addCommonParams
 * and adds uid and token. It then adds the request's own fields, computes the sign from that map
 * and stores it under "sign". No state is kept between calls, and each map reflects whatever user
 * App holds at the moment of the call.
 */
package com.bradavan.BarLun.net.params;

import android.text.TextUtils;

import com.bradavan.BarLun.app.App;
import com.bradavan.BarLun.base.BaseParamsHelper;
import com.bradavan.BarLun.model.db.User;
import com.orhanobut.logger.Logger;

import java.util.Map;

/**
 * 消息Api参数构建
 *
 */

public final class MesssageHelper {
    /**
     * Builds the device-notice request for a house id the caller supplies, unlike buildlockRocord,
     * which reads pm_house_id from the stored user. Like every builder here, it needs
     * getCurrentUser to return a non-null User, or reading uid throws NullPointerException.
     */
    public static Map<String, String> buildGetDeviceNoticeList(String House_id) {
        User user = App.getInstance().getCurrentUser();
        Map<String, String> map = BaseParamsHelper.addCommonParams();
        map.put("uid", user.uid);
        map.put("token", user.token);
        map.put("pm_house_id", House_id);
        // The sign is computed from the map as it stands at this point, so it covers every field
        // put above. A field added after this call, other than sign itself, would not be part of
        // what getSign received.
        String sign = BaseParamsHelper.getSign(map);
        map.put("sign", sign);
        return map;
    }
    /**
     * Builds the lock-record request for one device MAC address; the house comes from the stored
     * user rather than from a parameter.
     */
    public static Map<String, String> buildlockRocord(String device_mac) {
        User user = App.getInstance().getCurrentUser();
        Map<String, String> map = BaseParamsHelper.addCommonParams();
        map.put("uid", user.uid);
        map.put("token", user.token);
        map.put("pm_house_id", user.pm_house_id);
        map.put("device_mac", device_mac);
        String sign = BaseParamsHelper.getSign(map);
        map.put("sign", sign);
        return map;
    }
    //获取公告列表
    public static Map<String, String> buildGetNoticeList(int page) {
        // Paged notice list: page is sent as its decimal text, so page 2 becomes "2". No range
        // check is made, so zero or negative values pass through unchanged.
        User user = App.getInstance().getCurrentUser();
        Map<String, String> map = BaseParamsHelper.addCommonParams();
        map.put("uid", user.uid);
        map.put("token", user.token);
        map.put("page", String.valueOf(page));
        String sign = BaseParamsHelper.getSign(map);
        map.put("sign", sign);
        return map;
    }
    //获取公告详情
    public static Map<String, String> buildGetNoticeDetail(String noticeId) {
        User user = App.getInstance().getCurrentUser();
        Map<String, String> map = BaseParamsHelper.addCommonParams();
        map.put("uid", user.uid);
        map.put("token", user.token);
        // The notice id goes under the generic key "id". The activity, repair, suggestion, visitor
        // and pay detail builders use the same key, so only the endpoint the map is posted to
        // tells these requests apart.
        map.put("id", noticeId);
        String sign = BaseParamsHelper.getSign(map);
        map.put("sign", sign);
        return map;
    }
    //获取活动详情
    public static Map<String, String> buildGetActivityDetail(String activityId) {
        User user = App.getInstance().getCurrentUser();
        Map<String, String> map = BaseParamsHelper.addCommonParams();
        map.put("uid", user.uid);
        map.put("token", user.token);
        map.put("id", activityId);
        String sign = BaseParamsHelper.getSign(map);
        map.put("sign", sign);
        return map;
    }   //获取报修列表
    /**
     * Repair list paged and filtered by handle_status. Both ints go through String.valueOf, so
     * page 3 with handle_status 1 gives page="3" and handle_status="1".
     */
    public static Map<String, String> buildGetRepairList(int page,int handle_status) {
        User user = App.getInstance().getCurrentUser();
        Map<String, String> map = BaseParamsHelper.addCommonParams();
        map.put("uid", user.uid);
        map.put("token", user.token);
        map.put("page", String.valueOf(page));
        map.put("handle_status", String.valueOf(handle_status));
        String sign = BaseParamsHelper.getSign(map);
        map.put("sign", sign);
        return map;
    }
    //提交报修
    public static Map<String, String> buildSubmitRepair(String full_name,String topic,String content,String photos,String phone){
        // Repair submission: full_name and photos are optional, while topic, content and phone are
        // always put.
        User user = App.getInstance().getCurrentUser();
        Map<String, String> map = BaseParamsHelper.addCommonParams();
        map.put("uid", user.uid);
        map.put("token", user.token);
        // TextUtils.isEmpty is true for both null and "". An absent or blank name therefore leaves
        // the key out entirely instead of sending an empty value, and it then takes no part in the
        // sign.
        if(!TextUtils.isEmpty(full_name)) {
            map.put("full_name", full_name);
        }
        // Photos travel under the key "pic" as one string exactly as given, so any joining of
        // several photos has to happen before this call.
        if(!TextUtils.isEmpty(photos)) {
            map.put("pic", photos);
        }
        // These three are put without any emptiness check, so an empty topic, content or phone is
        // still sent and signed.
        map.put("topic", topic);
        map.put("content", content);
        map.put("phone", phone);
        String sign = BaseParamsHelper.getSign(map);
        map.put("sign", sign);
        return map;
    }

    //提交意见建议
    public static Map<String, String> buildSubmitSuggestion(String full_name,String topic,String content,String photos,String phone) {
        // Produces the same keys under the same optional rules as buildSubmitRepair; only the
        // endpoint each map is posted to differs.
        User user = App.getInstance().getCurrentUser();
        Map<String, String> map = BaseParamsHelper.addCommonParams();
        map.put("uid", user.uid);
        map.put("token", user.token);
        if(!TextUtils.isEmpty(full_name)) {
            map.put("full_name", full_name);
        }
        if(!TextUtils.isEmpty(photos)) {
            map.put("pic", photos);
        }
        map.put("topic", topic);
        map.put("content", content);
        map.put("phone", phone);
        String sign = BaseParamsHelper.getSign(map);
        map.put("sign", sign);
        return map;
    }
    //获取报修详情
    public static Map<String, String> buildGetRepairDetail(String repairId) {
        User user = App.getInstance().getCurrentUser();
        Map<String, String> map = BaseParamsHelper.addCommonParams();
        map.put("uid", user.uid);
        map.put("token", user.token);
        map.put("id", repairId);
        String sign = BaseParamsHelper.getSign(map);
        map.put("sign", sign);
        return map;
    }

    //报修服务评价
    public static Map<String, String> buildSubmitRepairStar(String repairId, int numStars, String content) {
        // Rates a repair: the repair id goes under "id" and the comment text under
        // "appraise_content".
        User user = App.getInstance().getCurrentUser();
        Map<String, String> map = BaseParamsHelper.addCommonParams();
        map.put("uid", user.uid);
        map.put("token", user.token);
        map.put("id", repairId);
        // numStars is sent as its integer text, so 4 becomes appraise_star="4". No bounds are
        // checked here.
        map.put("appraise_star", String.valueOf(numStars));
        map.put("appraise_content", content);
        String sign = BaseParamsHelper.getSign(map);
        map.put("sign", sign);
        return map;
    }

    //获取建议详情
    public static Map<String, String> buildGetSuggestionDetail(String repairId){
        // The argument is a suggestion id despite being named repairId; it is sent under "id" like
        // the other detail builders.
        User user = App.getInstance().getCurrentUser();
        Map<String, String> map = BaseParamsHelper.addCommonParams();
        map.put("uid", user.uid);
        map.put("token", user.token);
        map.put("id", repairId);
        String sign = BaseParamsHelper.getSign(map);
        map.put("sign", sign);
        return map;
    }
    //获取建议列表
    public static Map<String, String> buildGetSuggestionList(int page,int handle_status){
        // Suggestion list with the same page and handle_status keys as the repair list.
        User user = App.getInstance().getCurrentUser();
        Map<String, String> map = BaseParamsHelper.addCommonParams();
        map.put("uid", user.uid);
        map.put("token", user.token);
        map.put("page", String.valueOf(page));
        map.put("handle_status", String.valueOf(handle_status));
        String sign = BaseParamsHelper.getSign(map);
        map.put("sign", sign);
        return map;
    }
    //获取活动列表
    public static Map<String, String> buildGetActivityList(int page,int handle_status){
        User user = App.getInstance().getCurrentUser();
        Map<String, String> map = BaseParamsHelper.addCommonParams();
        map.put("uid", user.uid);
        map.put("token", user.token);
        map.put("page", String.valueOf(page));
        // The filter argument is named handle_status but is sent under the key "is_on", unlike the
        // repair and suggestion lists.
        map.put("is_on", String.valueOf(handle_status));
        String sign = BaseParamsHelper.getSign(map);
        map.put("sign", sign);
        return map;
    }
    //参与活动
    public static Map<String, String> buildEnterActivity(String activityId,String phone){
        User user = App.getInstance().getCurrentUser();
        Map<String, String> map = BaseParamsHelper.addCommonParams();
        map.put("uid", user.uid);
        // Besides uid and token, this builder sends username from user.account and full_name from
        // user.full_name, both taken from the stored user. Only the activity id and phone come
        // from the caller.
        map.put("username", user.account);
        map.put("token", user.token);
        map.put("id", activityId);
        map.put("full_name", user.full_name);
        map.put("phone", phone);
        String sign = BaseParamsHelper.getSign(map);
        map.put("sign", sign);
        return map;
    }
    //获取访客列表
    public static Map<String, String> buildGetVisitorList(int page,int handle_status){
        User user = App.getInstance().getCurrentUser();
        Map<String, String> map = BaseParamsHelper.addCommonParams();
        map.put("uid", user.uid);
        map.put("token", user.token);
        map.put("page", String.valueOf(page));
        // In the visitor list the filter value goes under "is_used".
        map.put("is_used", String.valueOf(handle_status));
        String sign = BaseParamsHelper.getSign(map);
        map.put("sign", sign);
        return map;
    }

    //提交访客权限申请
    public static Map<String, String> buildSubmitVisitor(String visitorName, int visitorNum, String reason,String carNum){
        User user = App.getInstance().getCurrentUser();
        Map<String, String> map = BaseParamsHelper.addCommonParams();
        map.put("uid", user.uid);
        map.put("token", user.token);
        // Name, reason and car number are each left out when null or empty.
        if(!TextUtils.isEmpty(visitorName))
            map.put("visitor_name", visitorName);
        // visitor_num is always sent, even when it is 0, which becomes "0".
        map.put("visitor_num", String.valueOf(visitorNum));
        if(!TextUtils.isEmpty(reason))
            map.put("reason", reason);
        if(!TextUtils.isEmpty(carNum))
            map.put("car_num", carNum);
        String sign = BaseParamsHelper.getSign(map);
        map.put("sign", sign);
        return map;
    }
    //获取访客详情
    public static Map<String, String> buildGetVisitorDetail(String visitorId){
        User user = App.getInstance().getCurrentUser();
        Map<String, String> map = BaseParamsHelper.addCommonParams();
        map.put("uid", user.uid);
        map.put("token", user.token);
        map.put("id", visitorId);
        String sign = BaseParamsHelper.getSign(map);
        map.put("sign", sign);
        return map;
    }
    //获取缴费列表
    public static Map<String, String> buildGetChargesList(int page,int pay_status){
        User user = App.getInstance().getCurrentUser();
        // Logs uid, page and status joined by slashes before the map is built; for page 1 and
        // pay_status 0, the line ends in "/1/0".
        Logger.d(user.uid+"/"+page+"/"+pay_status);
        Map<String, String> map = BaseParamsHelper.addCommonParams();
        map.put("uid", user.uid);
        map.put("token", user.token);
        map.put("page", String.valueOf(page));
        map.put("pay_status", String.valueOf(pay_status));
        String sign = BaseParamsHelper.getSign(map);
        map.put("sign", sign);
        return map;
    }
    //获取缴费详情
    public static Map<String, String> buildGetPayDetail(String payId){
        User user = App.getInstance().getCurrentUser();
        Map<String, String> map = BaseParamsHelper.addCommonParams();
        map.put("uid", user.uid);
        map.put("token", user.token);
        map.put("id", payId);
        String sign = BaseParamsHelper.getSign(map);
        map.put("sign", sign);
        return map;
    }
    //立即付款
    public static Map<String, String> buildGetPayNow(String id, int pay_way){
        User user = App.getInstance().getCurrentUser();
        Map<String, String> map = BaseParamsHelper.addCommonParams();
        map.put("uid", user.uid);
        map.put("token", user.token);
        map.put("id", id);
        // pay_way is put before getSign, so it is part of the fields the sign is computed from; 2
        // is sent as "2".
        map.put("pay_way", String.valueOf(pay_way));
        String sign = BaseParamsHelper.getSign(map);
        map.put("sign", sign);
        return map;
    }
}
