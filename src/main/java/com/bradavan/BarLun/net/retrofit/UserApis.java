/*
 * Retrofit endpoint definitions for the app's backend: user accounts and members, rooms, devices
 * by kind, infrared remotes, scenes, messages, push-token upload and the 小白 mode list. Every
 * method is a POST to a path relative to the Retrofit base URL, and each returns an RxJava
 * Observable that emits the response body as the declared result type. Most methods send one flat
 * string map as URL-encoded form fields. The user image upload and one overload each of add-room
 * and edit-room send multipart parts plus one file part instead. Several paths are shared:
 * send_vcode is reached by two methods with different result types, and set_user_info by both the
 * form and multipart user calls.
 */
package com.bradavan.BarLun.net.retrofit;

import com.bradavan.BarLun.model.result.AddMemberResult;
import com.bradavan.BarLun.model.result.BaseResult;
import com.bradavan.BarLun.model.result.BindMobileResult;
import com.bradavan.BarLun.model.result.CategoryListResult;
import com.bradavan.BarLun.model.result.DeviceGetResult;
import com.bradavan.BarLun.model.result.EditModeResult;
import com.bradavan.BarLun.model.result.GateWayGetDeviceResult;
import com.bradavan.BarLun.model.result.GetAllDeviceKey;
import com.bradavan.BarLun.model.result.GetDeviceKeyResult;
import com.bradavan.BarLun.model.result.GetHouseListResult;
import com.bradavan.BarLun.model.result.GetInfraredKeyResult;
import com.bradavan.BarLun.model.result.HomeGetBindDeviceResult;
import com.bradavan.BarLun.model.result.HouseBgListResult;
import com.bradavan.BarLun.model.result.LoginResult;
import com.bradavan.BarLun.model.result.MemberListResult;
import com.bradavan.BarLun.model.result.MessageListResult;
import com.bradavan.BarLun.model.result.SceneDeviceInfoResult;
import com.bradavan.BarLun.model.result.SceneGetEditResult;
import com.bradavan.BarLun.model.result.SceneListResult;
import com.bradavan.BarLun.model.result.UserInfoResult;
import com.bradavan.BarLun.model.result.VerifyUserResult;
import com.bradavan.BarLun.ui.set.model.XiaobaiData;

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

/**
 * Holds no state and has no call order, so a caller can use any method alone. The only shape rule
 * is the annotation pair: FormUrlEncoded goes with FieldMap, and Multipart goes with PartMap and
 * Part. For every FieldMap method, each map entry becomes one form field. For example, a map
 * holding two entries sends a body with two encoded fields in the map's iteration order. Retrofit
 * rejects a null key or a null value in a FieldMap when it builds the request, so callers must
 * leave out absent fields rather than put null in the map.
 */
public interface UserApis {

    /**-------------------------------------用户模块 start-----------------------------------*/
    /**
     * 注册/找回密码时获取验证码
     */
    @FormUrlEncoded
    @POST("new/user/send_vcode")
    Observable<BaseResult> userSendVerifyCode(@FieldMap Map<String, String> map);

    /**
     * 获取验证码
     */
    @FormUrlEncoded
    @POST("new/user/send_vcode")
    Observable<VerifyUserResult> captcha(@FieldMap Map<String, String> map);

    /**
     * 注册，找回密码
     */
    @FormUrlEncoded
    @POST("new/user/valid_user")
    Observable<VerifyUserResult> userVerifyUser(@FieldMap Map<String, String> map);

    /**
     * 登录
     */
    @FormUrlEncoded
    @POST("new/user/login")
    Observable<LoginResult> userLogin(@FieldMap Map<String, String> map);

    /**
     * 用户绑定手机
     */
    @FormUrlEncoded
    @POST("new/user/bind_mobile")
    Observable<BindMobileResult> userBindMobile(@FieldMap Map<String, String> map);

    /** 用户上传图片 */
    @Multipart
    @POST("new/user/set_user_info")
    Observable<BaseResult> uploadFile(@PartMap Map<String, RequestBody> maps, @Part MultipartBody.Part file);

    /**
     * 获取用户信息
     */
    @FormUrlEncoded
    @POST("new/user/get_user_info")
    Observable<UserInfoResult> userGetUserInfo(@FieldMap Map<String, String> map);

    /**
     * 保存用户信息
     */
    @FormUrlEncoded
    @POST("new/user/set_user_info")
    Observable<BaseResult> userSaveUserInfo(@FieldMap Map<String, String> map);

    /**
     * 切换编辑模式
     */
    @FormUrlEncoded
    @POST("new/user/valid_user_edit")
    Observable<EditModeResult> userChangeEditMode(@FieldMap Map<String, String> map);

    /**
     * 获取成员信息
     */
    @FormUrlEncoded
    @POST("new/user/get_member")
    Observable<MemberListResult> userGetMemberList(@FieldMap Map<String, String> map);

    /**
     * 修改密码
     */
    @FormUrlEncoded
    @POST("new/user/change_pwd")
    Observable<BaseResult> userChangePwd(@FieldMap Map<String, String> map);

    /**
     * 成员授权
     */
    @FormUrlEncoded
    @POST("new/user/save_member")
    Observable<BaseResult> userSaveMember(@FieldMap Map<String, String> map);

    /**
     * 成员移除
     */
    @FormUrlEncoded
    @POST("new/user/delete_member")
    Observable<BaseResult> userDeleteMember(@FieldMap Map<String, String> map);

    /**
     * 添加成员
     */
    @FormUrlEncoded
    @POST("new/user/add_member")
    Observable<AddMemberResult> userAddMember(@FieldMap Map<String, String> map);

    /** -------------------------------------用户模块 end-----------------------------------*/

    /**--------------------------------------设备模块 start-----------------------------------*/

    /**
     * 添加房间时,获取背景图、房间预具体位置
     */
    @FormUrlEncoded
    @POST("house_define/add_house_define")
    Observable<HouseBgListResult> houseGetBgList(@FieldMap Map<String, String> map);

    /**
     * 添加房间
     */
    @FormUrlEncoded
    @POST("house_define/save_add_house_define")
    Observable<BaseResult> houseAddHouse(@FieldMap Map<String, String> map);

    /**
     * Multipart overload of houseAddHouse that posts to the same save_add_house_define path as the
     * form version. Java selects between the two by argument types: a String map picks the form
     * call, and a RequestBody map with a part picks this one. Each key in maps becomes a part
     * name, and its RequestBody is sent as that part's content with whatever media type the caller
     * gave it. Plain text values must therefore be wrapped as RequestBody before they go in the
     * map. The file part carries its own field name and file name, since the Part annotation here
     * gives none.
     */
    @Multipart
    @POST("house_define/save_add_house_define")
    Observable<BaseResult> houseAddHouse(@PartMap Map<String, RequestBody> maps, @Part MultipartBody.Part file);

    /**
     * 编辑房间
     */
    @FormUrlEncoded
    @POST("house_define/edit_save_house_define")
    Observable<BaseResult> houseEditHouse(@FieldMap Map<String, String> map);

    /**
     * Multipart twin of the form houseEditHouse, posting to the same edit_save_house_define path
     * with room fields as named RequestBody parts and one prebuilt file part. It follows the same
     * rules as the multipart add-room call: part names come from the map keys, and the file's
     * field name comes from the MultipartBody.Part itself. A caller with no new image to send can
     * use the form overload instead, which takes only string fields.
     */
    @Multipart
    @POST("house_define/edit_save_house_define")
    Observable<BaseResult> houseEditHouse(@PartMap Map<String, RequestBody> maps, @Part MultipartBody.Part file);

    /**
     * 获取房间列表
     */
    @FormUrlEncoded
    @POST("house_define/get_house_define")
    Observable<GetHouseListResult> houseGetList(@FieldMap Map<String, String> map);

    /**
     * 获取首页房间以及整个房间绑定的设备详情
     */
    @FormUrlEncoded
    @POST("house_define/get_house_define_device")
    Observable<HomeGetBindDeviceResult> homeGetRoomBindDevice(@FieldMap Map<String, String> map);

    /**
     * 保存房间相对位置
     */
    @FormUrlEncoded
    @POST("house_define/save_house_postion")
    Observable<BaseResult> houseSaveAllPosition(@FieldMap Map<String, String> map);

    /**
     * 删除房间
     */
    @FormUrlEncoded
    @POST("house_define/del_house_define")
    Observable<BaseResult> houseDeleteHouse(@FieldMap Map<String, String> map);

    /** 删除全部设备 */
    @FormUrlEncoded
    @POST("device_category/delete_all_device")
    Observable<BaseResult> deviceDeleteAllDevice(@FieldMap Map<String, String> map);
    /** --------------------------------------设备模块 end-----------------------------------*/

    /** -------------------------------------设备页---------------------------------------- */
    // 获取分类列表
    @FormUrlEncoded
    @POST("device_category/get_device_category")
    Observable<CategoryListResult> deviceGetCategoryList(@FieldMap Map<String, String> map);
    // 获取所有设备
    @FormUrlEncoded
    @POST("device_category/get_all_device")
    Observable<DeviceGetResult> deviceGetAllDevice(@FieldMap Map<String, String> map);

    /** 保存所有设备到房间的相对位置 */
    @FormUrlEncoded
    @POST("device_category/save_device_postion")
    Observable<BaseResult> deviceSaveAllPosition(@FieldMap Map<String, String> map);

    // 网关获取设备列表
    @FormUrlEncoded
    @POST("gateway_device/get_device")
    Observable<GateWayGetDeviceResult> gateWayGetDevice(@FieldMap Map<String, String> map);
    // 添加、更新网关设备
    @FormUrlEncoded
    @POST("gateway_device/add_update_device")
    Observable<BaseResult> deviceGatewayUpdateDevice(@FieldMap Map<String, String> map);
    // 删除网关下子设备
    @FormUrlEncoded
    @POST("gateway_device/del_sub_device")
    Observable<BaseResult> deviceDeleteSubDevice(@FieldMap Map<String, String> map);

    /** 搜索设备 */
    @FormUrlEncoded
    @POST("device_category/search_all_device")
    Observable<BaseResult> deviceSearchAddDevice(@FieldMap Map<String, String> map);

    /** -------------------------------------设备页---------------------------------------- */

    /** --------------------------------------灯 start-----------------------------------*/

    /** 获取单个灯key */
    @FormUrlEncoded
    @POST("light_device/get_single_light_device")
    Observable<GetDeviceKeyResult> deviceGetLightKeyDevice(@FieldMap Map<String, String> map);

    /** 保存灯key */
    @FormUrlEncoded
    @POST("light_device/save_key_light_device")
    Observable<BaseResult> deviceSaveLightKeyDevice(@FieldMap Map<String, String> map);

    /** --------------------------------------灯 end-----------------------------------*/

    /** --------------------------------------开关 start-----------------------------------*/

    /** 获取单个开关key */
    @FormUrlEncoded
    @POST("switch_device/get_single_switch_device")
    Observable<GetDeviceKeyResult> deviceGetSwitchKeyDevice(@FieldMap Map<String, String> map);

    /** 保存开关key */
    @FormUrlEncoded
    @POST("switch_device/save_key_switch_device")
    Observable<BaseResult> deviceSaveSwitchKeyDevice(@FieldMap Map<String, String> map);

    /** --------------------------------------开关 end-----------------------------------*/

    /** --------------------------------------锁 start-----------------------------------*/

    /** 获取单个锁key */
    @FormUrlEncoded
    @POST("lock_device/get_single_lock_device")
    Observable<GetDeviceKeyResult> deviceGetLockKeyDevice(@FieldMap Map<String, String> map);

    /** 保存锁key */
    @FormUrlEncoded
    @POST("lock_device/save_key_lock_device")
    Observable<BaseResult> deviceSaveLockKeyDevice(@FieldMap Map<String, String> map);

    /** --------------------------------------锁 end-----------------------------------*/

    /** --------------------------------------音乐 start-----------------------------------*/

    /** 获取单个音乐key */
    @FormUrlEncoded
    @POST("music_device/get_single_music_device")
    Observable<GetDeviceKeyResult> deviceGetMusicKeyDevice(@FieldMap Map<String, String> map);

    /** 保存音乐key */
    @FormUrlEncoded
    @POST("music_device/save_key_music_device")
    Observable<BaseResult> deviceSaveMusicKeyDevice(@FieldMap Map<String, String> map);

    /** --------------------------------------音乐 end-----------------------------------*/

    /** --------------------------------------插座 start-----------------------------------*/

    /** 获取单个插座key */
    @FormUrlEncoded
    @POST("cha_zuo_device/get_single_cha_zuo_device")
    Observable<GetDeviceKeyResult> deviceGetOutletKeyDevice(@FieldMap Map<String, String> map);

    /** 保存插座key */
    @FormUrlEncoded
    @POST("cha_zuo_device/save_key_cha_zuo_device")
    Observable<BaseResult> deviceSaveOutletKeyDevice(@FieldMap Map<String, String> map);

    /** --------------------------------------插座 end-----------------------------------*/

    /** --------------------------------------摄像头 start-----------------------------------*/

    /** 获取单个摄像头key */
    @FormUrlEncoded
    @POST("camera_device/get_single_camera_device")
    Observable<GetDeviceKeyResult> deviceGetCameraKeyDevice(@FieldMap Map<String, String> map);

    /** 保存摄像头key */
    @FormUrlEncoded
    @POST("camera_device/save_key_camera_device")
    Observable<BaseResult> deviceSaveCameraKeyDevice(@FieldMap Map<String, String> map);

    /** --------------------------------------摄像头 end-----------------------------------*/

    /** --------------------------------------窗帘 start-----------------------------------*/

    /** 获取单个窗帘key */
    @FormUrlEncoded
    @POST("chuang_liang_device/get_single_chuang_liang_device")
    Observable<GetDeviceKeyResult> deviceGetCurtainsKeyDevice(@FieldMap Map<String, String> map);

    /** 保存窗帘key */
    @FormUrlEncoded
    @POST("chuang_liang_device/save_key_chuang_liang_device")
    Observable<BaseResult> deviceSaveCurtainKeyDevice(@FieldMap Map<String, String> map);

    /** --------------------------------------窗帘 end-----------------------------------*/

    /** --------------------------------------红外 start-----------------------------------*/

    /** 获取单个红外key */
    @FormUrlEncoded
    @POST("hong_wai_device/get_key_hong_wai_device")
    Observable<GetInfraredKeyResult> deviceGetInfraredKeyDevice(@FieldMap Map<String, String> map);

    /** 保存红外key */
    @FormUrlEncoded
    @POST("hong_wai_device/save_key_hong_wai_device")
    Observable<BaseResult> deviceSaveInfraredKeyDevice(@FieldMap Map<String, String> map);

    /** 添加遥控设备 */
    @FormUrlEncoded
    @POST("device_category/add_yaokong_device")
    Observable<BaseResult> deviceAddInfraredDevice(@FieldMap Map<String, String> map);

    /** 编辑遥控设备 */
    @FormUrlEncoded
    @POST("device_category/update_yaokong_device")
    Observable<BaseResult> deviceUpdateInfraredDevice(@FieldMap Map<String, String> map);

    /** 删除遥控设备 */
    @FormUrlEncoded
    @POST("device_category/delete_yaokong_device")
    Observable<BaseResult> deviceDeleteInfraredDevice(@FieldMap Map<String, String> map);

    /** 获取所有红外设备key */
    @FormUrlEncoded
    @POST("device_category/get_all_key_device")
    Observable<GetAllDeviceKey> deviceGetAllKeyDevice(@FieldMap Map<String, String> map);

    /** --------------------------------------红外 end-----------------------------------*/

    /** --------------------------------------场景 edit-----------------------------------*/

    /** 获取单个传感器设备信息 */
    @FormUrlEncoded
    @POST("chuan_gan_qi_device/get_single_chuan_gan_qi_device")
    Observable<SceneDeviceInfoResult> deviceSingleSensorInfo(@FieldMap Map<String, String> map);

    /** 获取双开关单个设备信息 */
    @FormUrlEncoded
    @POST("double_switch_device/get_single_double_switch_device")
    Observable<SceneDeviceInfoResult> deviceSingleDoubleSwitchInfo(@FieldMap Map<String, String> map);

    /** 获取情景开关单个设备信息 */
    @FormUrlEncoded
    @POST("scene_switch_device/get_single_scene_switch_device")
    Observable<SceneDeviceInfoResult> deviceSingleSceneSwitchInfo(@FieldMap Map<String, String> map);

    /** --------------------------------------场景 edit-----------------------------------*/

    /** --------------------------------------消息模块 start-----------------------------------*/

    /** 查询设备消息 */
    @FormUrlEncoded
    @POST("notice/get_ho_device_notice")
    Observable<MessageListResult> getDeviceNotice(@FieldMap Map<String, String> map);

    /** 查询房间概述 */
    @FormUrlEncoded
    @POST("House_define/get_latest_msg")
    Observable<MessageListResult> getLatestMsg(@FieldMap Map<String, String> map);

    /** --------------------------------------消息模块 end-----------------------------------*/

    /** --------------------------------------情景 start-----------------------------------*/

    /** 获取情景列表 */
    @FormUrlEncoded
    @POST("chang_jing/get_chang_jing")
    Observable<SceneListResult> sceneGetList(@FieldMap Map<String, String> map);

    /** 删除情景 */
    @FormUrlEncoded
    @POST("chang_jing/del_chang_jing")
    Observable<BaseResult> sceneDelete(@FieldMap Map<String, String> map);

    /** 获取情景编辑信息 */
    @FormUrlEncoded
    @POST("chang_jing/get_single_chang_jing")
    Observable<SceneGetEditResult> sceneGetSingleInfo(@FieldMap Map<String, String> map);

    /** 保存单情景编辑信息 */
    @FormUrlEncoded
    @POST("chang_jing/save_chang_jing")
    Observable<BaseResult> sceneSaveInfo(@FieldMap Map<String, String> map);

    /** 编辑保存情景 */
    @FormUrlEncoded
    @POST("chang_jing/edit_save_chang_jing")
    Observable<BaseResult> sceneSaveEditInfo(@FieldMap Map<String, String> map);

    /** --------------------------------------情景 end-----------------------------------*/

    @FormUrlEncoded
    @POST("jpush/upload_device_token")
    Observable<BaseResult> registerJpush(@FieldMap Map<String, String> map);

    /** ---------------------------------------------小白模式-------------------------------------------*/
    /**
             * 小白模式列表
     */
    @FormUrlEncoded
    @POST("White/get_white_list")
    Observable<XiaobaiData> xiaobaiList(@FieldMap Map<String, String> map);
    /**
     * 删除
     */
    @FormUrlEncoded
    @POST("White/unbind")
    Observable<BaseResult> deleteXiao(@FieldMap Map<String, String> map);
    /**
     * 编辑
     */
    @FormUrlEncoded
    @POST("White/rename")
    Observable<BaseResult> editXiao(@FieldMap Map<String, String> map);
    /**---------------------------------------------小白模式 end-------------------------------------------*/
}
