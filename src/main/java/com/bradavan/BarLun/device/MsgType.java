/*
 * Declares the one-byte command words of the device frame as two-character uppercase hex strings;
 * callers pass them as msgType to SFDDeviceManager.sendCommand, and received frames carry the same
 * field, which ReceiverDataModel.getMsgType reads at byte 11.
 */
package com.bradavan.BarLun.device;

public class MsgType {

    public static final String PANID = "EE";

    /**
     * Each value must stay exactly two hex characters, because SendDataModel.getSendCommand pastes
     * msgType into the frame unpadded, so a longer or shorter code shifts every later field.
     */
    public static final String DEVICE_SEARCH = "C2";
    public static final String DEVICE_SEARCH_BACK = "C3";

    // 获取设备状态命令
    public static final String DEVICE_STATE_QUERY = "FA";
    // 打开某个设备命令
    public static final String DEVICE_OPEN = "F0";
    //关闭某个设备命令
    public static final String DEVICE_CLOSE = "F1";
    // 拍开
    public static final String DEVICE_FLIP = "F4";

    // 电灯调光
    public static final String DEVICE_LIGHT = "4C";
    //当前灯调光之后的状态
    public static final String DEVICE_STATE_LIGHT = "4D";

    public static final String DEVICE_OPEN_DOOR = "EB";

    // 插座 指定插座供电
    public static final String DEVICE_OUTLET_POWER = "9C";
    // 插座返回供电状况
    public static final String DEVICE_OUTLET_BACK = "9D";
    // 窗帘轨道状态
    public static final String DEVICE_CURTAIN_GM = "96";

    //设置音乐播放器
    public static final String DEVICE_MUSIC_CONTROL = "94";


    //获取开门记录
    public static final String DEVICE_OPEN_DOOR_RECORD = "90";
    //返回开门记录
    public static final String DEVICE_OPEN_DOOR_RECORD_BACK = "91";

    //开启某些设备
    public static final String DEVICE_INFRARED_CONTROL = "D0";
    //新设备入网匹配
    public static final String DEVICE_INFRARED_ENTRY_MATCH = "D1";
    //设备退网
    public static final String DEVICE_INFRARED_EXIT_MATCH = "D2";

    public static final String DEVICE_DELETE = "5D";

    //单灯开关 联动设置
    public static final String DEVICE_DOUBLE_CONTROL_SWITCH_SET = "02";
    //单灯开关 联动设置 查询
    public static final String DEVICE_DOUBLE_CONTROL_SWITCH_QUERY = "06";

    //单灯开关  场景设置
    public static final String DEVICE_SCENE_SWITCH_SET = "07";
    //单灯开关 场景设置 查询
    public static final String DEVICE_SCENE_SWITCH_QUERY = "08";

    //单灯开关  定时器设置
    public static final String DEVICE_TIMER_SET = "09";
    //单灯开关 定时器设置 查询
    public static final String DEVICE_TIMER_QUERY = "0A";
    //联动打开
    public static final String DEVICE_LINKAGE_SET = "03";
    /**
     * Query counterpart of DEVICE_LINKAGE_SET, following the set/query pairing also used by 02/06,
     * 07/08 and 09/0A above.
     */
    public static final String DEVICE_LINKAGE_QUERY = "04";


    /**
     * All-close is E9 and all-open is E8, the reverse of the declaration order.
     */
    public static final String DEVICE_ALL_CLOSE = "E9";
    public static final String DEVICE_ALL_OPEN = "E8";

}
