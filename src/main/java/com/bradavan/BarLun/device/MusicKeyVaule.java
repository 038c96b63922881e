/*
 * Lists a music player's key codes, each one byte written as two uppercase hex digits: twenty
 * volume levels, track and loop controls, volume and mode keys, two screen keys, ten digit keys
 * and source selections. The values are grouped in bands (01–14, 31–39, 40–47, 51–52, 60–69,
 * 70–79), which leaves unused codes between the bands for new keys.
 */
package com.bradavan.BarLun.device;

public class MusicKeyVaule {

    /**
     * Volume level n is n in hexadecimal, padded to two digits: level 1 is "01", level 10 is "0A"
     * and level 20 is "14", so the levels run from 0x01 to 0x14.
     */
    public static String MUSIC_VOICE_LEVEL_1 = "01";
    public static String MUSIC_VOICE_LEVEL_2 = "02";
    public static String MUSIC_VOICE_LEVEL_3 = "03";
    public static String MUSIC_VOICE_LEVEL_4 = "04";
    public static String MUSIC_VOICE_LEVEL_5 = "05";
    public static String MUSIC_VOICE_LEVEL_6 = "06";
    public static String MUSIC_VOICE_LEVEL_7 = "07";
    public static String MUSIC_VOICE_LEVEL_8 = "08";
    public static String MUSIC_VOICE_LEVEL_9 = "09";
    public static String MUSIC_VOICE_LEVEL_10 = "0A";
    public static String MUSIC_VOICE_LEVEL_11 = "0B";
    public static String MUSIC_VOICE_LEVEL_12 = "0C";
    public static String MUSIC_VOICE_LEVEL_13 = "0D";
    public static String MUSIC_VOICE_LEVEL_14 = "0E";
    public static String MUSIC_VOICE_LEVEL_15 = "0F";
    /**
     * From here on the strings look decimal but are hex: "10" is sixteen and "14" is twenty,
     * matching the level number in each name.
     */
    public static String MUSIC_VOICE_LEVEL_16 = "10";
    public static String MUSIC_VOICE_LEVEL_17 = "11";
    public static String MUSIC_VOICE_LEVEL_18 = "12";
    public static String MUSIC_VOICE_LEVEL_19 = "13";
    public static String MUSIC_VOICE_LEVEL_20 = "14";

    // 播放上一首
    public static String MUSIC_PLAY_PREVIOUS = "31";
    // 播放下一首
    public static String MUSIC_PLAY_NEXT = "32";
    // 单曲循环一次
    public static String MUSIC_LOOP_SINGLE_ONCE = "33";
    // 单曲循环
    public static String MUSIC_LOOP_SINGLE = "34";
    // 列表循环一次
    public static String MUSIC_LOOP_ALL_ONCE = "35";
    // 列表循环
    public static String MUSIC_LOOP_ALL = "36";
    // 播放
    public static String MUSIC_PLAY = "37";
    // 暂停
    public static String MUSIC_PAUSE = "38";
    // 停止
    public static String MUSIC_STOP = "39";

    //后退
    public static String MUSIC_BACk = "40";
    //音量加
    public static String MUSIC_VOLUME_ADD = "41";
    //音量减
    public static String MUSIC_VOLUME_SUB = "42";
    //静音
    public static String MUSIC_VOLUME_MUTE = "43";
    // fm 自动搜索
    public static String MUSIC_FM_AUTO_SEARCH = "44";
    // 打开视频输出接口
    public static String MUSIC_OPEN_VIDEO_OUT = "45";
    //定时播放
    public static String MUSIC_TIMER_OPEN = "46";
    //关闭定时播放
    public static String MUSIC_TIMER_CLOSE = "47";

    //进入主界面
    public static String MUSIC_OPEN = "51";
    //在主界面返回待机界面
    public static String MUSIC_CLOSE = "52";

    /**
     * Digit key d is 0x60 plus d, so MUSIC_NUMBER_7 is "67"; unlike the volume levels, the digit
     * codes never reach A–F.
     */
    public static String MUSIC_NUMBER_0 = "60";
    public static String MUSIC_NUMBER_1 = "61";
    public static String MUSIC_NUMBER_2 = "62";
    public static String MUSIC_NUMBER_3 = "63";
    public static String MUSIC_NUMBER_4 = "64";
    public static String MUSIC_NUMBER_5 = "65";
    public static String MUSIC_NUMBER_6 = "66";
    public static String MUSIC_NUMBER_7 = "67";
    public static String MUSIC_NUMBER_8 = "68";
    /**
     * Digits stop at 69, and the source selections continue at 70 without overlap.
     */
    public static String MUSIC_NUMBER_9 = "69";
    //播放tf卡中的音乐
    public static String MUSIC_PLAY_TF_MUSCI = "70";
    //播放u盘中的音乐
    public static String MUSIC_PLAY_U_MUSIC = "71";
    //播放tf卡中的视频
    public static String MUSIC_PLAY_TF_VIDEO = "72";
    //播放u盘中的视频
    public static String MUSIC_PLAY_U_VIDEO = "73";
    //播放tf卡中的图片
    public static String MUSIC_PLAY_TF_PICTURE = "74";
    //播放u盘中的图片
    public static String MUSIC_PLAY_U_PICTURE = "75";
    //打开收音机
    public static String MUSIC_OPEN_FM = "76";
   //外线输入音乐
    public static String MUSIC_OUT_VOICE_AUX1= "77";
    //选择蓝牙播放界面
    public static String MUSIC_ENTRY_BLUETOOTH_PAGE= "78";
    //选择日历播放界面
    public static String MUSIC_ENTRY_CALENDAR= "79";

}
