/*
 * Declares the Retrofit endpoints for notices, repairs, suggestions, activities, visitors,
 * payments, device notices and lock-open logs. Each takes a Map<String, String> of the kind
 * MesssageHelper returns. Every method except uploadFile is a form-encoded POST that sends the map
 * as fields. uploadFile is multipart and combines text parts from a map with one file part. Each
 * returns an RxJava Observable that makes the call only once subscribed and parses the body into
 * its result type.
 */
package com.bradavan.BarLun.net.retrofit;

import com.bradavan.BarLun.model.result.BaseResult;
import com.bradavan.BarLun.model.result.GetActivityDetailResult;
import com.bradavan.BarLun.model.result.GetActivityListResult;
import com.bradavan.BarLun.model.result.GetChargesDetailResult;
import com.bradavan.BarLun.model.result.GetChargesListResult;
import com.bradavan.BarLun.model.result.GetDeviceNoticeListResult;
import com.bradavan.BarLun.model.result.GetNoticeDetailResult;
import com.bradavan.BarLun.model.result.GetNoticeListResult;
import com.bradavan.BarLun.model.result.GetPayResult;
import com.bradavan.BarLun.model.result.GetRepairDetailResult;
import com.bradavan.BarLun.model.result.GetRepairListResult;
import com.bradavan.BarLun.model.result.GetSuggessDetailResult;
import com.bradavan.BarLun.model.result.GetSuggestionListResult;
import com.bradavan.BarLun.model.result.GetVisitorDetailResult;
import com.bradavan.BarLun.model.result.GetVisitorListResult;
import com.bradavan.BarLun.model.result.GetVisitorResult;
import com.bradavan.BarLun.model.result.RechargeResult;
import com.bradavan.BarLun.model.result.UploadFileResult;
import com.bradavan.BarLun.ui.home.model.LockRocord;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

public interface MessageApis {

   //获取公告列表
   @FormUrlEncoded
   @POST("Notice/get_notice_list")
   Observable<GetNoticeListResult> noticeGetList(@FieldMap Map<String, String> params);
   //获取公告详情
   @FormUrlEncoded
   @POST("Notice/get_notice_detail")
   Observable<GetNoticeDetailResult> noticeGetDetail(@FieldMap Map<String, String> params);
   //获取报修列表
   @FormUrlEncoded
   @POST("Repair/get_repair_list")
   Observable<GetRepairListResult> repairGetList(@FieldMap Map<String, String> params);
   //提交报修
   @FormUrlEncoded
   @POST("Repair/save_repair")
   Observable<BaseResult> submitRepair(@FieldMap Map<String, String> params);
   //提交意见建议
   @FormUrlEncoded
   @POST("Complain/save_complain")
   Observable<BaseResult> submitSuggestion(@FieldMap Map<String, String> params);
   //上传文件
   @Multipart
   @POST("upload/index")
   Observable<UploadFileResult> uploadFile(@PartMap Map<String, RequestBody> params, @Part MultipartBody.Part file);

   //获取报修详情
   @FormUrlEncoded
   @POST("Repair/get_repair_detail")
   Observable<GetRepairDetailResult> repairGetDetail(@FieldMap Map<String, String> params);

   //报修服务评价
   @FormUrlEncoded
   @POST("Repair/appraise")
   Observable<BaseResult> submitRepairStar(@FieldMap Map<String, String> params);

   //获取建议列表
   @FormUrlEncoded
   @POST("Complain/get_complain_list")
   Observable<GetSuggestionListResult> suggestionGetList(@FieldMap Map<String, String> params);

   //获取建议详情
   @FormUrlEncoded
   @POST("Complain/get_complain_detail")
   Observable<GetSuggessDetailResult> suggestionGetDetail(@FieldMap Map<String, String> params);
   //获取设备公告
   @FormUrlEncoded
   @POST("notice/get_ho_device_notice")
   Observable<GetDeviceNoticeListResult> deviceNoticeGetList(@FieldMap Map<String, String> params);

   //获取活动列表
   @FormUrlEncoded
   @POST("Activity/get_activity_list")
   Observable<GetActivityListResult> activityGetList(@FieldMap Map<String, String> params);

   //获取活动详情
   @FormUrlEncoded
   @POST("Activity/get_activity_detail")
   Observable<GetActivityDetailResult> activityGetDetail(@FieldMap Map<String, String> params);
   //参与活动
   @FormUrlEncoded
   @POST("Activity/enter_activity")
   Observable<BaseResult> activityEnterActivity(@FieldMap Map<String, String> params);

   //提交访客权限申请
   @FormUrlEncoded
   @POST("Visitor/save_visitor")
   Observable<GetVisitorResult> submitVisitor(@FieldMap Map<String, String> params);
   //获取访客详情
   @FormUrlEncoded
   @POST("Visitor/get_visitor_detail")
   Observable<GetVisitorDetailResult> visitorGetDetail(@FieldMap Map<String, String> params);

   //获取访客列表
   @FormUrlEncoded
   @POST("Visitor/get_visitor_list")
   Observable<GetVisitorListResult> visitorGetList(@FieldMap Map<String, String> params);

   //获取缴费列表
   @FormUrlEncoded
   @POST("Pay/get_pay_list")
   Observable<GetChargesListResult> chargesGetList(@FieldMap Map<String, String> params);
   //获取缴费详情
   @FormUrlEncoded
   @POST("Pay/get_pay_detail")
   Observable<GetChargesDetailResult> payGetDetail(@FieldMap Map<String, String> params);
   //请求支付宝充值
   @FormUrlEncoded
   @POST("Pay/pay_now")
   Observable<RechargeResult> payNowZhifubaoGet(@FieldMap Map<String, String> params);
   //微信付款
   @FormUrlEncoded
   @POST("Pay/pay_now")
   Observable<GetPayResult> payNowWeiChatGet(@FieldMap Map<String, String> params);
   //获取开锁记录
   @FormUrlEncoded
   @POST("lock_device/get_open_lock_log")
   Observable<LockRocord> getLockRocord(@FieldMap Map<String, String> params);
}
