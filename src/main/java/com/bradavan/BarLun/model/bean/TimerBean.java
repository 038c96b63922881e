/*
 * Wraps one raw timer record and reads its fields at fixed byte offsets: bytes 0–7 hold the MAC,
 * byte 9 the flag isOpen tests, byte 10 a weekday bit mask, bytes 11–12 the hour and minute, and
 * bytes 13–16 one state byte per key, where 0xf0 means open and 0xf1 closed. A bean built from a
 * MAC string has no bytes. For such a bean isTimer, getMac, getHour, getMin and isEquals still
 * return a value, and the other readers throw.
 */
package com.bradavan.BarLun.model.bean;

import android.util.Log;

import com.bradavan.commondlibs.utils.BinaryUtils;

import java.io.Serializable;
import java.util.Arrays;

public class TimerBean implements Serializable {

    private byte[] mBytes ;
    private String mac;

    public TimerBean(byte[] bytes) {
        this.mBytes = bytes;
    }

    public TimerBean(String mac) {
        this.mac = mac;
    }

    public byte[] getBytes() {
        return mBytes;
    }

    private static final String TAG = "TimerBean";
    public boolean isTimer(){
        if (mBytes !=null){
            String s = BinaryUtils.bytesToHexString(mBytes);
            // A record counts as a timer only at exactly 17 bytes and only if its hex text does
            // not end with the repeated fe run checked here.
            if (mBytes.length==17 && !s.endsWith("fefefefefefefefefe")){
                return true;
            }
        }
        return false;
    }
    public void setMac(String mac) {
        this.mac = mac;
    }
    public  String getMac(){
        try {
            // copyOfRange pads with zero bytes when the array is shorter than 8. A null array
            // throws into the catch, which keeps the stored mac.
            byte[] macByte=Arrays.copyOfRange(mBytes,0,8);
            mac = BinaryUtils.bytesToHexString(macByte);
        }catch (Exception e){

        }
        return  mac;
    }
    public boolean isOpen(){
        byte open=mBytes[9];
        return  open==1;
    }

    public boolean isTimerOpen(String key_value){
        if ("1".equals(key_value)){
            return (mBytes[13] & 0xff)==0xf0;
        }else if("2".equals(key_value)){
            return (mBytes[14] &0xff)==0xf0;
        }else if("3".equals(key_value)){
            return (mBytes[15] &0xff)==0xf0;
        }else if("4".equals(key_value)){
            return (mBytes[16] &0xff)==0xf0;
        }else if("1,2".equals(key_value)){
            // A pair is open only if neither byte is 0xf1 and at least one is 0xf0. For example,
            // bytes f0,00 give true, while f0,f1 give false.
            return ((mBytes[13] & 0xff)!=0xf1 && (mBytes[14] &0xff)!=0xf1) && ((mBytes[13] & 0xff)==0xf0 || (mBytes[14] &0xff)==0xf0);
        }else if("3,4".equals(key_value)){
            return ((mBytes[15] & 0xff)!=0xf1 && (mBytes[16] &0xff)!=0xf1) && ((mBytes[15] & 0xff)==0xf0 || (mBytes[16] &0xff)==0xf0);
        }else {
            return (mBytes[13] & 0xff)==0xf0;
        }

    }
    public  String getCurrentState(String key_value){
        if ("1".equals(key_value)){
            int key=mBytes[13] & 0xff;
            if (key==0xf1){
                return "关闭";
            }else if(key==0xf0){
                return "打开";
            }
            return "未设置";
        }else if("2".equals(key_value)){
            int key=mBytes[14] & 0xff;
            if (key==0xf1){
                return "关闭";
            }else if(key==0xf0){
                return "打开";
            }
            return "未设置";
        }else if("3".equals(key_value)){
            int key=mBytes[15] & 0xff;
            if (key==0xf1){
                return "关闭";
            }else if(key==0xf0){
                return "打开";
            }
            return "未设置";
        }else if("4".equals(key_value)){
            int key=mBytes[16] & 0xff;
            if(key==0xf1){
                return "关闭";
            }else if(key==0xf0){
                return "打开";
            }
            return "未设置";
        }else if("1,2".equals(key_value)){
            int key_1=mBytes[13] & 0xff;
            int key_2=mBytes[14] & 0xff;
            // For a pair, closed takes priority: f1 on either byte gives the closed label before
            // any f0 is checked.
            if (key_1==0xf1 || key_2==0xf1){
                return "关闭";
            }else if(key_1==0xf0 || key_2==0xf0){
                return "打开";
            }
            return "未设置";
        }else if("3,4".equals(key_value)){
            int key_1=mBytes[15] & 0xff;
            int key_2=mBytes[16] & 0xff;
            if (key_1==0xf1 || key_2==0xf1){
                return "关闭";
            }else if(key_1==0xf0 || key_2==0xf0){
                return "打开";
            }
            return "未设置";
        }else {
            int key=mBytes[13] & 0xff;
            if (key==0xf1){
                return "关闭";
            }else if(key==0xf0){
                return "打开";
            }
            return "未设置";
        }
    }

    public int getWeek(){
        // Returned as a signed byte, so a mask with bit 7 set, such as 0x80, comes back as -128.
        return mBytes[10];
    }
    public  String getWeekStr(){
        byte week=mBytes[10];
        StringBuilder sb=new StringBuilder();
        // Bit indexes 7 down to 1 map to Sunday through Saturday in that order. Index 0 is never
        // checked.
        if (BinaryUtils.isBinaryBitExist(week,7)) {
            sb.append("周日 ");
        }
        if (BinaryUtils.isBinaryBitExist(week,6)) {
            sb.append("周一 ");
        }
        if (BinaryUtils.isBinaryBitExist(week,5)) {
            sb.append("周二 ");
        }
        if (BinaryUtils.isBinaryBitExist(week,4)) {
            sb.append("周三 ");
        }
        if (BinaryUtils.isBinaryBitExist(week,3)) {
            sb.append("周四 ");
        }
        if (BinaryUtils.isBinaryBitExist(week,2)) {
            sb.append("周五 ");
        }
        if (BinaryUtils.isBinaryBitExist(week,1)) {
            sb.append("周六");
        }
        return sb.toString();
    }

    public  String getTime(){
        byte h=mBytes[11];
        byte m=mBytes[12];
        // Masking with 0xff keeps bytes above 127 positive, and single digits get a leading zero,
        // so hour 9 and minute 5 give "09:05".
        String hour=Integer.toString(h & 0xff);
        if (hour.length()<2){
            hour="0"+hour;
        }
        String min=Integer.toString(m & 0xff);
        if (min.length()<2){
            min="0"+min;
        }
        return hour+":"+min;
    }
    public int getHour(){
        // Missing or short bytes land in the catch and yield 0, which is the same result as a real
        // midnight hour.
        try {
            byte h=mBytes[11];
            return h & 0xff;
        }catch (Exception e){

        }
        return 0;
    }
    public int getMin(){
        try {
            byte m=mBytes[12];
            return m & 0xff;
        }catch (Exception e){

        }

        return 0;
    }

    /**
     * Matches the hex of bytes 0–7 and of bytes 10 onward against the other record's full hex
     * text. Bytes 8 and 9 are ignored, so two timers that differ only in the flag isOpen reads
     * count as equal. Any exception, such as from a record shorter than 10 bytes, yields false.
     */
    public boolean isEquals(TimerBean timerBean){

        try {
            String mac=BinaryUtils.bytesToHexString(Arrays.copyOfRange(mBytes,0,8));
            String end=BinaryUtils.bytesToHexString(Arrays.copyOfRange(mBytes,10,mBytes.length));
            Log.d(TAG, "isEquals: ----"+mac+"--"+end);
            String other = BinaryUtils.bytesToHexString(timerBean.getBytes());
            return other.startsWith(mac)&&other.endsWith(end);
        }catch (Exception e){

        }

        return false;
    }
}
