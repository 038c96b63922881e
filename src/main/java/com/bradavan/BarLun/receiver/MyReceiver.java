/*
 * Receives broadcasts and acts only on the push SDK's notification-received action. For that
 * action it parses the notification's extra JSON into a PushBean, saves its message type as a new
 * PushType record and posts that record on the default EventBus, where subscribers such as the
 * alarm message screen pick it up.
 */
package com.bradavan.BarLun.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bradavan.BarLun.Utils.GsonUtil;
import com.bradavan.BarLun.model.db.PushBean;
import com.bradavan.BarLun.model.db.PushType;

import org.greenrobot.eventbus.EventBus;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "MyReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // The constant string is on the left, so a null action compares false instead of throwing.
        // Every other action is ignored.
        if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            receivingNotification(context, bundle);
        }
    }

    // 收到通知后处理
    private void receivingNotification(Context context, Bundle bundle) {
        String title = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
        String message = bundle.getString("cn.jpush.android.ALERT");
        String extraString = bundle.getString("cn.jpush.android.EXTRA");
        // The EXTRA string is JSON, and only msg_type is copied from the parsed bean into the
        // stored record.
        PushBean pushBean = GsonUtil.gsonToBean(extraString, PushBean.class);
        PushType pushType = new PushType();
        pushType.setMsg_type(pushBean.getMsg_type());
        // The record is persisted first, and then the same object is posted to EventBus
        // subscribers.
        pushType.save();
        EventBus.getDefault().post(pushType);
    }

}
