/*
 * Builds one outgoing frame as a hex string by joining head AA, device MAC, command type 01,
 * device type, command word, body length in bytes, body and tail FEBB, in the same order
 * ReceiverDataModel reads at bytes 0, 1–8, 9, 10, 11, 12 and 13. Constructors set only the MAC,
 * device type, command word and body; the other fields keep their defaults.
 */
package com.bradavan.BarLun.device;

import android.text.TextUtils;

/**
 * 帧头	设备mac	                命令类型	设备类型	命令字	    包内容长度	     包内容	  帧尾
 * AA 	FEFEFEFEFEFEFEFE	01	    FE	    XX	    XX	        XXXXX…..	FEBB

 */

public class SendDataModel {

    /**发送命令*/
    public static final String COMMAND_TYPE_SEND = "01";
    /**返回数据*/
    public static final String COMMAND_TYPE_RECEIVER = "02";

    private String commandHead = "AA";//帧头
    private String deviceMac = "FEFEFEFEFEFEFEFE";
    private String commandType = COMMAND_TYPE_SEND;//设备命令类型 01发送命令 02返回数据
    private String deviceType = "FE";
    private String msgType = "";
    private String msgBody = "";
    private int commandLength = 0;
    private String commandEnd = "FEBB";//帧尾

    public SendDataModel(String msgType, String msgBody) {
        this.msgType = msgType;
        this.msgBody = msgBody;
    }

    public SendDataModel(String deviceMac, String msgType, String msgBody) {
        this.deviceMac = deviceMac;
        this.msgType = msgType;
        this.msgBody = msgBody;

    }

    public SendDataModel(int deviceType, String deviceMac, String msgType, String msgBody) {
        this.deviceType = toHexStr(deviceType);
        this.deviceMac = deviceMac;
        this.msgType = msgType;
        this.msgBody = msgBody;
    }

    /**
     * Integer.toHexString gives lowercase digits and no sign padding: 10 becomes "0a" and -2
     * becomes "fffffffe".
     */
    private String toHexStr(int value) {
        String hex = Integer.toHexString(value);
        if (hex.length() < 2) {
            hex = "0" + hex;
        }
        return hex;
    }

    public String getSendCommand() {
        return commandHead + deviceMac + commandType + deviceType + msgType + getCommandLength() + msgBody + commandEnd;
    }

    private String getCommandLength() {
        if (TextUtils.isEmpty(msgBody)) {
            commandLength = 0;
        } else {
            // Two hex characters make one byte, so body "0102" gives 2, written "02"; an empty or
            // null body gives "00".
            commandLength = msgBody.length() / 2;
        }
        return toHexStr(commandLength);
    }

}
