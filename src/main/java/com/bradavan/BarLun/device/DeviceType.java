/*
 * Maps integer device type codes, and a separate set of category codes, to display names, a switch
 * check and image resources. Each lookup is a switch over the constants, with a fallback for any
 * value it does not list: a generic name, false, or a default image. Type codes run from 0 to 47
 * with gaps, plus 238, and category codes run from 1 to 11. A type code and a category code with
 * the same number mean unrelated things, so callers must pass the right kind: getDevicelist takes
 * categories, and the other lookups take types.
 */
package com.bradavan.BarLun.device;

import com.bradavan.BarLun.R;

public class DeviceType {

    //设备分类
    public static final int DEVICE_CATEGORY_SWITCH = 1;
    /**
     * Category codes, read within this class only by getDevicelist.
     */
    public static final int DEVICE_CATEGORY_OUTLET = 2;
    public static final int DEVICE_CATEGORY_CURTAINS = 3;
    public static final int DEVICE_CATEGORY_SCENE_SWITCH = 4;
    public static final int DEVICE_CATEGORY_DOUBLE_CONTROL_SWITCH = 5;
    public static final int DEVICE_CATEGORY_SENSOR = 6;
    public static final int DEVICE_CATEGORY_INFRARED_REMOTE = 7;
    public static final int DEVICE_CATEGORY_LOCK = 8;
    public static final int DEVICE_CATEGORY_MUSIC = 9;
    public static final int DEVICE_CATEGORY_CAMERA = 10;
    public static final int DEVICE_CATEGORY_LIGHT = 11;

    /**
     * Type codes 4 to 6, 35, 37 and 39 to 41 are unassigned, so those values fall to each method's
     * default.
     */
    public static final int DEVICE_TYPE_BOX = 0;            //智能家居盒子
    public static final int DEVICE_TYPE_SWITCH_ONE = 1;     //一路开关
    public static final int DEVICE_TYPE_SWITCH_TWO = 2;     //两路开关
    public static final int DEVICE_TYPE_SWITCH_THREE = 3;   //三路开关
    /**
     * Curtain codes 7, 8 and 13 to 16 are grouped in both image lookups, which give all six the
     * same window image.
     */
    public static final int DEVICE_TYPE_CURTAIN_TWO = 7;    //双窗帘
    public static final int DEVICE_TYPE_CURTAIN_FOUR = 8;   //四窗帘
    public static final int DEVICE_TYPE_INFRARED = 9;       //红外转发器
    public static final int DEVICE_TYPE_OUTLET_ZB = 10;     //ZB插座
    public static final int DEVICE_TYPE_DOOR_LOCK = 11;     //门锁
    public static final int DEVICE_TYPE_MUSIC_BG = 12;      //背景音乐
    public static final int DEVICE_TYPE_CURTAIN_GM = 13;    //佳利美窗帘
    public static final int DEVICE_TYPE_CURTAIN_LINK_GM = 14;   //佳利美_链条开窗器
    public static final int DEVICE_TYPE_CURTAIN_TRANSLATION_GM = 15;   //佳利美_平移开窗器
    //ZB杜亚
    public static final int DEVICE_TYPE_CURTAIN_DY = 16;   //杜亚
    public static final int DEVICE_TYPE_AIR_CONDITIONING_RL = 17;   //日立空调控制器
    public static final int DEVICE_TYPE_OUTLET_POWER = 18;   //电力计量插座

    public static final int DEVICE_TYPE_SWITCH_SCENE_FOUR = 19;   //四键情景开关
    /**
     * Codes 20 to 22 are the double-control counterparts of switch codes 1 to 3, and 23 adds a
     * four-key version; together with 1 to 3, these are the seven codes isSwitchDevice accepts.
     */
    public static final int DEVICE_TYPE_DOUBLE_CONTROL_SWITCH_ONE = 20;      //双控单键开关
    public static final int DEVICE_TYPE_DOUBLE_CONTROL_SWITCH_TWO = 21;      //双控双键开关
    public static final int DEVICE_TYPE_DOUBLE_CONTROL_SWITCH_THREE = 22;     //双控三键开关
    public static final int DEVICE_TYPE_DOUBLE_CONTROL_SWITCH_FOUR = 23;      //双控四键开关

    /**
     * Sensor-style codes 24 to 34 and 36 have names, but apart from door sensor 29 they have no
     * case in either image lookup, so they get the default images.
     */
    public static final int DEVICE_TYPE_DUISHE_IR = 24;   //对射IR
    public static final int DEVICE_TYPE_REDWAI_SENSOR = 25;   //红外PIR
    public static final int DEVICE_TYPE_RANQIC_SENSOR = 26;   //燃气传感
    public static final int DEVICE_TYPE_JINJI_SENSOR = 27;  //紧急按钮
    public static final int DEVICE_TYPE_YANGAN_SENSOR = 28;   //烟感
    public static final int DEVICE_TYPE_DOOR_SENSOR = 29;   //门磁
    public static final int DEVICE_TYPE_BOLI_SENSOR = 30;   //玻璃易碎
    public static final int DEVICE_TYPE_ZHENDONG_SENSOR = 31;   //振动传感
    public static final int DEVICE_TYPE_SHUIWEI_SENSOR = 32;   //水位传感
    public static final int DEVICE_TYPE_GAOWEN_SENSOR = 33;   //高温传感
    public static final int DEVICE_TYPE_YIYANG_SENSOR = 34;   //一氧化碳感应
    public static final int DEVICE_TYPE_KONGQI_SENSOR = 36;   //空气质量检测仪

    /**
     * Colour light 38 uses device_light in getDeviceImageResourse and room_device in
     * getDeviceSmallIcon; room_device is also the icon getDevicelist gives light category 11.
     */
    public static final int DEVICE_TYPE_COLORLIGHT = 38;   //彩灯

    /**
     * Codes 42 to 47 appear only in getDeviceName; every image lookup returns its default for
     * them.
     */
    public static final int DEVICE_TYPE_PAICHA4_SENSOR = 42;   //智能排插四键

    public static final int DEVICE_TYPE_CON_SENSOR = 43;   //遥控报警器
    public static final int DEVICE_TYPE_SHENGGUANG_SENSOR = 44;   //声光报警器

    public static final int DEVICE_TYPE_SANJIAN_SENSOR = 45;   //三键窗帘控制器
    public static final int DEVICE_TYPE_TIAOGUANG_SENSOR = 46;   //调光开关
    public static final int DEVICE_TYPE_HOINGWAI_SENSOR = 47;   //红外转发器（新）

    /**
     * 238 sits far outside the other codes, yet it has a case in getDeviceName and in both image
     * lookups.
     */
    public static final int DEVICE_TYPE_CAMERA = 238;   //摄像头


    /**
     * Returns a fixed literal display name for each listed type code; these are not string
     * resources, so they are not localized. Any other value, e.g. 4 or 35, returns the generic
     * default string.
     */
    public static String getDeviceName(int deviceType) {
        switch (deviceType) {
            // Box code 0 has a name here but falls to the default image in both image lookups.
            case DeviceType.DEVICE_TYPE_BOX:
                return "智能家居盒子";
            case DeviceType.DEVICE_TYPE_SWITCH_ONE:
                return "单键节能开关";
            case DeviceType.DEVICE_TYPE_SWITCH_TWO:
                return "双键节能开关";
            case DeviceType.DEVICE_TYPE_SWITCH_THREE:
                return "三键节能开关";
            case DeviceType.DEVICE_TYPE_CURTAIN_TWO:
                return "双键窗帘控制器";
            case DeviceType.DEVICE_TYPE_CURTAIN_FOUR:
                return "四键窗帘控制器";
            case DeviceType.DEVICE_TYPE_INFRARED:
                return "红外转发器";
            case DeviceType.DEVICE_TYPE_OUTLET_ZB:
                return "ZB埋墙式插座";
            case DeviceType.DEVICE_TYPE_DOOR_LOCK:
                return "门锁";
            case DeviceType.DEVICE_TYPE_MUSIC_BG:
                return "背景音乐";
            case DeviceType.DEVICE_TYPE_CURTAIN_GM:
                return "佳利美窗帘_GM30";
            case DeviceType.DEVICE_TYPE_CURTAIN_LINK_GM:
                return "佳利美_链条开窗器";
            case DeviceType.DEVICE_TYPE_CURTAIN_TRANSLATION_GM:
                return "佳利美_平移开窗器";
            case DeviceType.DEVICE_TYPE_CURTAIN_DY:
                return "杜亚通用开合帘";
            case DeviceType.DEVICE_TYPE_AIR_CONDITIONING_RL:
                return "日立空调控制器";
            case DeviceType.DEVICE_TYPE_OUTLET_POWER:
                return "电力计量插座";

            case DeviceType.DEVICE_TYPE_SWITCH_SCENE_FOUR:
                return "四键情景开关";
            case DeviceType.DEVICE_TYPE_DOUBLE_CONTROL_SWITCH_ONE:
                return "单键双控开关";
            case DeviceType.DEVICE_TYPE_DOUBLE_CONTROL_SWITCH_TWO:
                return "双键双控开关";
            case DeviceType.DEVICE_TYPE_DOUBLE_CONTROL_SWITCH_THREE:
                return "三键双控开关";
            case DeviceType.DEVICE_TYPE_DOUBLE_CONTROL_SWITCH_FOUR:
                return "四键双控开关";
            case DeviceType.DEVICE_TYPE_DUISHE_IR:
                return "对射IR";
            case DeviceType.DEVICE_TYPE_REDWAI_SENSOR:
                return "红外PIR";
            case DeviceType.DEVICE_TYPE_RANQIC_SENSOR:
                return "燃气传感";
            case DeviceType.DEVICE_TYPE_JINJI_SENSOR:
                return "紧急按钮";
            case DeviceType.DEVICE_TYPE_YANGAN_SENSOR:
                return "烟感";
            case DeviceType.DEVICE_TYPE_DOOR_SENSOR:
                return "门磁";
            case DeviceType.DEVICE_TYPE_BOLI_SENSOR:
                return "玻璃易碎";
            case DeviceType.DEVICE_TYPE_ZHENDONG_SENSOR:
                return "振动传感";
            case DeviceType.DEVICE_TYPE_SHUIWEI_SENSOR:
                return "水位传感";
            case DeviceType.DEVICE_TYPE_GAOWEN_SENSOR:
                return "高温传感";
            case DeviceType.DEVICE_TYPE_YIYANG_SENSOR:
                return "一氧化碳感应";
            case DeviceType.DEVICE_TYPE_KONGQI_SENSOR:
                return "空气质量检测仪";
            case DeviceType.DEVICE_TYPE_COLORLIGHT:
                return "彩灯";
            case DeviceType.DEVICE_TYPE_PAICHA4_SENSOR:
                return "智能排插四键";
            case DeviceType.DEVICE_TYPE_CON_SENSOR:
                return "遥控报警器";
            case DeviceType.DEVICE_TYPE_SHENGGUANG_SENSOR:
                return "声光报警器";
            case DeviceType.DEVICE_TYPE_SANJIAN_SENSOR:
                return "三键窗帘控制器";
            case DeviceType.DEVICE_TYPE_TIAOGUANG_SENSOR:
                return "调光开关";
            case DeviceType.DEVICE_TYPE_HOINGWAI_SENSOR:
                return "红外转发器（新)";


            case DeviceType.DEVICE_TYPE_CAMERA:
                return "摄像头";
            // Reached by unassigned codes and by any value outside the constants, including
            // negatives.
            default:
                return "默认名称";
        }
    }

    /***
     * 判断是都是可操作按键设备
     ****/
    public static boolean isSwitchDevice(int deviceType) {
        // Starts false, and only the seven fall-through cases set it true: 2 returns true, while
        // 19 and 46, though named as switches, return false.
        boolean isSwitch = false;
        switch (deviceType) {
            case DeviceType.DEVICE_TYPE_SWITCH_ONE:
            case DeviceType.DEVICE_TYPE_SWITCH_TWO:
            case DeviceType.DEVICE_TYPE_SWITCH_THREE:


            // The blank lines above leave no gap in the fall-through; codes 1 to 3 and 20 to 23
            // all reach the assignment.
            case DeviceType.DEVICE_TYPE_DOUBLE_CONTROL_SWITCH_ONE:
            case DeviceType.DEVICE_TYPE_DOUBLE_CONTROL_SWITCH_TWO:
            case DeviceType.DEVICE_TYPE_DOUBLE_CONTROL_SWITCH_THREE:
            case DeviceType.DEVICE_TYPE_DOUBLE_CONTROL_SWITCH_FOUR:
                isSwitch = true;
                break;
            default:
                break;
        }
        return isSwitch;
    }

    /***
     * 设备视图
     ***/
    public static int getDeviceImageResourse(int deviceType) {
        // Default for any code without a case, so PIR sensor 25 or box 0 shows the same image as
        // double-control codes 21 to 23.
        int imgRes = R.mipmap.but_double_control_switch;
        switch (deviceType) {
            // The one-key plain switch and the one-key double-control switch share but_switch1,
            // while the multi-key double-control codes use the default image.
            case DeviceType.DEVICE_TYPE_SWITCH_ONE:
            case DeviceType.DEVICE_TYPE_DOUBLE_CONTROL_SWITCH_ONE:
                imgRes = R.mipmap.but_switch1;
                break;
            case DeviceType.DEVICE_TYPE_SWITCH_TWO:
                imgRes = R.mipmap.but_switch2;
                break;
            case DeviceType.DEVICE_TYPE_SWITCH_THREE:
                imgRes = R.mipmap.but_switch3;
                break;
            case DeviceType.DEVICE_TYPE_CURTAIN_TWO:
            case DeviceType.DEVICE_TYPE_CURTAIN_FOUR:
            case DeviceType.DEVICE_TYPE_CURTAIN_GM:
            case DeviceType.DEVICE_TYPE_CURTAIN_LINK_GM:
            case DeviceType.DEVICE_TYPE_CURTAIN_TRANSLATION_GM:
            case DeviceType.DEVICE_TYPE_CURTAIN_DY:
                imgRes = R.mipmap.but_window;
                break;
            // Infrared code 9 uses but_fengshan and air-conditioning code 17 uses but_fan; the
            // newer infrared code 47 has no case.
            case DeviceType.DEVICE_TYPE_INFRARED:
                imgRes = R.mipmap.but_fengshan;
                break;
            case DeviceType.DEVICE_TYPE_OUTLET_ZB:
            case DeviceType.DEVICE_TYPE_OUTLET_POWER:
                imgRes = R.mipmap.but_receptacle;
                break;
            case DeviceType.DEVICE_TYPE_DOOR_LOCK:
                imgRes = R.mipmap.but_lock;
                break;
            case DeviceType.DEVICE_TYPE_MUSIC_BG:
                imgRes = R.mipmap.but_micus;
                break;
            case DeviceType.DEVICE_TYPE_AIR_CONDITIONING_RL:
                imgRes = R.mipmap.but_fan;
                break;
            case DeviceType.DEVICE_TYPE_SWITCH_SCENE_FOUR:
                imgRes = R.mipmap.but_scene_switch;
                break;
            case DeviceType.DEVICE_TYPE_DOUBLE_CONTROL_SWITCH_TWO:
            case DeviceType.DEVICE_TYPE_DOUBLE_CONTROL_SWITCH_THREE:
            case DeviceType.DEVICE_TYPE_DOUBLE_CONTROL_SWITCH_FOUR:
                imgRes = R.mipmap.but_double_control_switch;
                break;

            // Door sensor 29 shares but_lock with door lock 11.
            case DeviceType.DEVICE_TYPE_DOOR_SENSOR:
                imgRes = R.mipmap.but_lock;
                break;

            case DeviceType.DEVICE_TYPE_COLORLIGHT:
                imgRes = R.mipmap.device_light;
                break;


            case DeviceType.DEVICE_TYPE_CAMERA:
                imgRes = R.mipmap.but_video;
                break;

        }
        // With no default branch, an unmatched code returns the initial value unchanged.
        return imgRes;
    }

    /*****
     * 设备列表设备图标
     ****/
    public static int getDeviceSmallIcon(int deviceType) {
        // This default is the same icon the first three case groups assign explicitly, so those
        // cases and every unmatched code, e.g. sensor 25, all return equipment_icon_switch.
        int imgRes = R.mipmap.equipment_icon_switch;
        switch (deviceType) {
            // Each plain switch is paired with the double-control switch of the same key count;
            // only the four-key double-control code 23 gets its own icon.
            case DeviceType.DEVICE_TYPE_SWITCH_ONE:
            case DeviceType.DEVICE_TYPE_DOUBLE_CONTROL_SWITCH_ONE:
                imgRes = R.mipmap.equipment_icon_switch;
                break;
            case DeviceType.DEVICE_TYPE_SWITCH_TWO:
            case DeviceType.DEVICE_TYPE_DOUBLE_CONTROL_SWITCH_TWO:
                imgRes = R.mipmap.equipment_icon_switch;
                break;
            case DeviceType.DEVICE_TYPE_SWITCH_THREE:
            case DeviceType.DEVICE_TYPE_DOUBLE_CONTROL_SWITCH_THREE:
                imgRes = R.mipmap.equipment_icon_switch;
                break;
            case DeviceType.DEVICE_TYPE_CURTAIN_TWO:
            case DeviceType.DEVICE_TYPE_CURTAIN_FOUR:
            case DeviceType.DEVICE_TYPE_CURTAIN_GM:
            case DeviceType.DEVICE_TYPE_CURTAIN_LINK_GM:
            case DeviceType.DEVICE_TYPE_CURTAIN_TRANSLATION_GM:
            case DeviceType.DEVICE_TYPE_CURTAIN_DY:
                imgRes = R.mipmap.equipment_icon_window;
                break;
            case DeviceType.DEVICE_TYPE_INFRARED:
                imgRes = R.mipmap.equipment_icon_infra;
                break;
            case DeviceType.DEVICE_TYPE_OUTLET_ZB:
            case DeviceType.DEVICE_TYPE_OUTLET_POWER:
                imgRes = R.mipmap.equipment_icon_socket;
                break;
            case DeviceType.DEVICE_TYPE_DOOR_LOCK:
                imgRes = R.mipmap.equipment_icon_lock;
                break;
            case DeviceType.DEVICE_TYPE_MUSIC_BG:
                imgRes = R.mipmap.equipment_icon_music;
                break;
            case DeviceType.DEVICE_TYPE_AIR_CONDITIONING_RL:
                imgRes = R.mipmap.equipment_icon_fan;
                break;
            case DeviceType.DEVICE_TYPE_SWITCH_SCENE_FOUR:
                imgRes = R.mipmap.equipment_scene_switch;
                break;
            // Only 23 maps to equipment_icon_double_switch here, whereas getDeviceImageResourse
            // groups 21 to 23 together.
            case DeviceType.DEVICE_TYPE_DOUBLE_CONTROL_SWITCH_FOUR:
                imgRes = R.mipmap.equipment_icon_double_switch;
                break;
            case DeviceType.DEVICE_TYPE_DOOR_SENSOR:
                imgRes = R.mipmap.equipment_icon_sensor;
                break;
            case DeviceType.DEVICE_TYPE_CAMERA:
                imgRes = R.mipmap.equipment_icon_video;
                break;
            case DeviceType.DEVICE_TYPE_COLORLIGHT:
                imgRes = R.mipmap.room_device;
                break;
        }
        return imgRes;
    }

    /**
     * Takes a category code, not a type code: passing type code 9 returns the music icon of
     * category 9 rather than the infrared icon that getDeviceSmallIcon gives type 9.
     */
    public static int getDevicelist(int deviceCategory) {
        // This default equals the scene-switch category icon, so category 0, category 12 or any
        // other unlisted value looks like category 4.
        int imgRes = R.mipmap.equipment_scene_switch;
        switch (deviceCategory) {
            // Icons match what getDeviceSmallIcon returns for the matching type codes; e.g.
            // category 3 and curtain types 7, 8 and 13 to 16 all give equipment_icon_window.
            case DeviceType.DEVICE_CATEGORY_SWITCH:
                imgRes = R.mipmap.equipment_icon_switch;
                break;
            case DeviceType.DEVICE_CATEGORY_OUTLET:
                imgRes = R.mipmap.equipment_icon_socket;
                break;
            case DeviceType.DEVICE_CATEGORY_CURTAINS:
                imgRes = R.mipmap.equipment_icon_window;
                break;
            case DeviceType.DEVICE_CATEGORY_SCENE_SWITCH:
                imgRes = R.mipmap.equipment_scene_switch;
                break;
            case DeviceType.DEVICE_CATEGORY_DOUBLE_CONTROL_SWITCH:
                imgRes = R.mipmap.equipment_icon_double_switch;
                break;
            case DeviceType.DEVICE_CATEGORY_SENSOR:
                imgRes = R.mipmap.equipment_icon_sensor;
                break;
            case DeviceType.DEVICE_CATEGORY_INFRARED_REMOTE:
                imgRes = R.mipmap.equipment_icon_infra;
                break;
            case DeviceType.DEVICE_CATEGORY_LOCK:
                imgRes = R.mipmap.equipment_icon_lock;
                break;
            case DeviceType.DEVICE_CATEGORY_MUSIC:
                imgRes = R.mipmap.equipment_icon_music;
                break;
            case DeviceType.DEVICE_CATEGORY_CAMERA:
                imgRes = R.mipmap.equipment_icon_video;
                break;
            case DeviceType.DEVICE_CATEGORY_LIGHT:
                imgRes = R.mipmap.room_device;
                break;
        }
        return imgRes;
    }
}
