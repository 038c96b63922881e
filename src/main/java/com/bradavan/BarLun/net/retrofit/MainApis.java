/*
 * Declares Retrofit endpoints for account actions (register, login, password reset and change,
 * verification codes, user info and push-id registration), house contact lookup, gateway devices
 * and door-lock user codes. Each method is a form-encoded POST whose map entries become the form
 * fields. Each returns an RxJava Observable that parses the response into the named result type,
 * and the call runs only when that Observable is subscribed.
 */
package com.bradavan.BarLun.net.retrofit;

import com.bradavan.BarLun.model.result.BaseResult;
import com.bradavan.BarLun.model.result.GateWayGetDeviceResult;
import com.bradavan.BarLun.model.result.GetLockUserListResult;
import com.bradavan.BarLun.model.result.LoginResult;
import com.bradavan.BarLun.model.result.UserInfoResult;
import com.bradavan.BarLun.ui.home.model.NewConnectInfo;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Paths have no leading slash, so Retrofit resolves them relative to the base URL of the instance
 * that creates this interface.
 */
public interface MainApis {

    //重置密码
    @FormUrlEncoded
    @POST("new/user/reset_pwd")
    Observable<BaseResult> resetPwdRequest(@FieldMap Map<String, String> params);

    //注册
    @FormUrlEncoded
    @POST("new/user/register")
    Observable<BaseResult> rigiRequest(@FieldMap Map<String, String> params);

    //获取验证码
    @FormUrlEncoded
    @POST("new/user/send_vcode")
    Observable<BaseResult> userSendVerifyCode(@FieldMap Map<String, String> params);
    //登录
    @FormUrlEncoded
    @POST("new/user/login")
    Observable<LoginResult> userLogin(@FieldMap Map<String, String> params);
    //修改密码
    @FormUrlEncoded
    @POST("new/user/change_pwd")
    Observable<BaseResult> updataPwd(@FieldMap Map<String, String> params);
    //注册推送Id
    @FormUrlEncoded
    @POST("jpush/upload_device_token")
    Observable<BaseResult> registerJpush(@FieldMap Map<String, String> params);
    //获取用户信息
    @FormUrlEncoded
    @POST("new/user/get_user_info")
    Observable<UserInfoResult> userGetUserInfo(@FieldMap Map<String, String> params);

    //获取房屋联系方式
    @FormUrlEncoded
    @POST("Shop_goods/get_house_contact")
    Observable<NewConnectInfo> getConnectiPhone(@FieldMap Map<String, String> params);
    //获取设备
    @FormUrlEncoded
    @POST("gateway_device/get_device")
    Observable<GateWayGetDeviceResult> gateWayGetDevice(@FieldMap Map<String, String> params);
    //获取门锁用户列表
    @FormUrlEncoded
    @POST("lock_device/get_lock_user_code_list")
    Observable<GetLockUserListResult> deviceGetLockUserList(@FieldMap Map<String, String> params);
    //设备添加用户
    @FormUrlEncoded
    @POST("lock_device/add_lock_user_code")
    Observable<BaseResult> deviceAddLockUserCode(@FieldMap Map<String, String> params);
    //设备编辑门锁用户
    @FormUrlEncoded
    @POST("lock_device/edit_lock_user_code")
    Observable<BaseResult> deviceEditLockUserCode(@FieldMap Map<String, String> params);
    //设备删除门锁用户
    @FormUrlEncoded
    @POST("lock_device/del_lock_user_code")
    Observable<BaseResult> deviceDelLockUserCode(@FieldMap Map<String, String> params);
 }
