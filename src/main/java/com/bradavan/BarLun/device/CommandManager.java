/*
 * Static helpers that wrap arguments in a SendDataModel and return its getSendCommand string; the
 * three overloads differ only in whether they pass device type and mac along with the message type
 * and body.
 */
package com.bradavan.BarLun.device;

public class CommandManager {
    public static String getSendCommand(int deviceType, String mac, String msgType, String msgBody) {
        SendDataModel model = new SendDataModel(deviceType, mac, msgType, msgBody);
        return model.getSendCommand();
    }

    public static String getSendCommand(String mac, String msgType, String msgBody) {
        SendDataModel model = new SendDataModel(mac, msgType, msgBody);
        return model.getSendCommand();
    }

    public static String getSendCommand(String msgType, String msgBody) {
        SendDataModel model = new SendDataModel(msgType, msgBody);
        return model.getSendCommand();
    }
}
