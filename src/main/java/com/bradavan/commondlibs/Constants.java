package com.bradavan.commondlibs;

/**
 * 公共常量
 */
public class Constants {

    /** Intent/Bundle 键：页面间传递的主数据对象 */
    public static final String DATA_BEAN = "data_bean";
    /** Intent/Bundle 键：设备按键对象，与 DATA_BEAN 同在一个 Bundle */
    public static final String DEVICE_KEY = "device_key";
    /** Intent/Bundle 键：房间对象，与 DATA_BEAN 同在一个 Bundle */
    public static final String HOME_ROOM_BEAN = "home_room_bean";

    /** Sp 键：登录账号、密码 */
    public static final String LOGIN_NAME = "login_name";
    public static final String LOGIN_PASSWORD = "login_password";
    /** Sp 键前缀：后接 wifi 名称，保存该 wifi 的密码 */
    public static final String WIFI_PASSWORD = "wifi_password_";

    /** 配网设备类型：智能家居盒子（网关） */
    public static final int DEVICE_TYPE_ID = 0;
    /** 产品 id，公共参数 productId */
    public static final String PRODUCT_ID = "1";
    /** 签名密钥，拼在签名串末尾 "&key=" 之后；stubs/server 用同一值验签 */
    public static final String SIGN_EXTRA = "mhMGTD4JnVo8xHnAW31dUpn1";
}
