/*
 * Drives the ResponseCallbackManager singleton on Robolectric's main looper. A callback is
 * registered under a hex sequence number and a reply symbol, then onResponse calls are fed in, and
 * pending looper tasks are run to see which outcome reaches the callback. Each callback writes its
 * outcome into a shared list, so one test run records exactly what was delivered and in what
 * order.
 */
package com.bradavan.dtcloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.bradavan.dtcloud.push.DTIOperateCallback;
import com.bradavan.dtcloud.response.ResponseCallbackManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * sendMessageWithTimeout's remote path: the reply with the registered sequence number and symbol answers the
 * callback; without one it times out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResponseCallbackManagerTest {

    private final List<String> results = new ArrayList<>();

    private final DTIOperateCallback callback = new DTIOperateCallback() {
        @Override
        public void onSuccess(Object result, int code) {
            // The reply body arrives as the byte[] passed to onResponse.
            results.add("success " + new String((byte[]) result));
        }

        @Override
        public void onFail(Object reason, int errorCode, String errorMessage) {
            results.add("fail " + errorCode);
        }
    };

    @Test
    public void replyWithSameSnAndResponseSymbolAnswers() {
        // DeviceManager pads the hex sequence number to whole bytes: 10 -> "0a"
        ResponseCallbackManager.getInstance().register("0a", "1801", callback);
        // The number matches but the symbol does not. The next call has the right symbol but
        // sequence number 11, so neither call may answer.
        ResponseCallbackManager.getInstance().onResponse(10, "1802", "other".getBytes());
        ResponseCallbackManager.getInstance().onResponse(11, "1801", "late".getBytes());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(results.isEmpty());

        ResponseCallbackManager.getInstance().onResponse(10, "1801", "reply".getBytes());
        // Running 30 s of looper time shows that the answered callback gets no timeout failure
        // later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals("[success reply]", results.toString());
    }

    @Test
    public void unansweredMessageTimesOut() {
        // 012c is 300 in hex. With no reply, 11 s of looper time is enough for the timeout to
        // reach onFail.
        ResponseCallbackManager.getInstance().register("012c", "1801", callback);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals("[fail " + ResponseCallbackManager.ERROR_TIMEOUT + "]", results.toString());
    }
}
