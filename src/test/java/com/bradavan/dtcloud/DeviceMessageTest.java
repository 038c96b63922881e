/*
 * Sends a device command over the local network and waits for the gateway's reply to reach a
 * registered DTIDeviceMessageCallback. The test reports Wi-Fi as connected, starts the broadcast
 * server and a Gateway, waits until DeviceStateManager marks the gateway as near, and only then
 * sends the query. Robolectric neither starts services nor runs posted work on its own, so await
 * feeds recorded service intents to the DTService controller and drains the main looper between
 * checks. tearDown undoes each setup step because the SDK's managers keep static state that later
 * classes would otherwise inherit.
 */
package com.bradavan.dtcloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.bradavan.BarLun.device.CommandManager;
import com.bradavan.dtcloud.device.DeviceNoticeManager;
import com.bradavan.dtcloud.device.DeviceState;
import com.bradavan.dtcloud.device.DeviceStateManager;
import com.bradavan.dtcloud.push.DTIDeviceMessageCallback;
import com.bradavan.dtcloud.push.DTIOperateCallback;
import com.bradavan.dtcloud.push.DTService;
import com.bradavan.dtcloud.util.ByteUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import stub.gateway.Gateway;

/**
 * A switch's state query sent the way SFDDeviceManager.sendCommand sends it comes back from the gateway
 * stand-in as its "1801" reply over UDP, the gateway being on the phone's LAN.
 * Needs the MQTT broker of config.xml (bash build/broker.sh).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceMessageTest {

    private static final String GATEWAY = Gateway.DEFAULT_MAC;
    private static final String SWITCH = "00124b0001a10001";
    /** The gateway's reply to the one-key switch's state query: key 1 on. */
    private static final String SWITCH_STATUS = "aa" + SWITCH + "0201fa020101febb";

    /**
     * A concurrent list, so that await's polling can read it whichever thread delivers the
     * callback.
     */
    private final List<String> received = new CopyOnWriteArrayList<>();
    private final DTIDeviceMessageCallback messages = new DTIDeviceMessageCallback() {
        @Override
        public void onMessageReceive(String mac, String msgType, byte[] msgBody) {
            // Each message is flattened to "mac type hexbody", so a single string comparison
            // checks all three parts.
            received.add(mac + " " + msgType + " " + ByteUtils.bytesToHex(msgBody));
        }
    };
    /**
     * The results of init and sendMessage are not inspected; success is judged only by the reply
     * that arrives through the message callback.
     */
    private final DTIOperateCallback ignored = new DTIOperateCallback() {
        @Override
        public void onSuccess(Object result, int code) {
        }

        @Override
        public void onFail(Object reason, int errorCode, String errorMessage) {
        }
    };
    private ServiceController<DTService> service;
    private int startId;
    private Gateway gateway;

    @Before
    public void setUp() {
        DtCloudManager.init(RuntimeEnvironment.getApplication(), ignored);
        DeviceManager.registerDeviceMessageCallback(messages);
        service = Robolectric.buildService(DTService.class).create();
    }

    @After
    public void tearDown() {
        // gateway is still null if the test failed before starting it.
        if (gateway != null) {
            gateway.stop();
        }
        // the gateway is gone from the LAN: the next test class must not wait the SDK's 30 s to stop sending it UDP
        DeviceStateManager.getInstance().clearNearStates();
        DeviceManager.unregisterDeviceMessageCallback(messages);
        service.destroy();
    }

    @Test
    public void stateQueryOverUdpComesBackAsGatewayReply() throws Exception {
        wifiConnected();
        DeviceNoticeManager.startBroadcastServer();
        gateway = Gateway.start(GATEWAY, true);
        await(new Callable<Boolean>() {
            public Boolean call() {
                DeviceState state = DeviceStateManager.getInstance().getDeviceState(GATEWAY);
                return state != null && state.isNearOn();
            }
        });
        // The frame is the query CommandManager builds for SWITCH; its answer arrives through the
        // message callback, not through the ignored operate callback.
        DeviceManager.sendMessage(GATEWAY, "1001", CommandManager.getSendCommand(1, SWITCH, "FA", "FE"), 2, ignored);

        await(new Callable<Boolean>() {
            public Boolean call() {
                return !received.isEmpty();
            }
        });
        assertEquals(GATEWAY + " 1801 " + SWITCH_STATUS, received.get(0));
    }

    private void wifiConnected() {
        ConnectivityManager manager = (ConnectivityManager) DtCloudManager.getApplicationContex()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports an active, connected Wi-Fi network to any code that asks ConnectivityManager.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Runs what the app posted and the services it started, as Android would, until done or 10 s. */
    private void await(Callable<Boolean> done) throws Exception {
        // A wall-clock deadline with real sleeps, because the reply comes in over UDP from outside
        // the paused looper.
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            Intent intent;
            // Robolectric only records startService calls, so each recorded intent is handed to
            // the single DTService controller to run its onStartCommand.
            while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                service.withIntent(intent).startCommand(0, ++startId);
            }
            // Then every task due on the paused main looper runs, so work the SDK posted there is
            // done before done is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            Thread.sleep(50);
        }
        // Ten seconds without done returning true fails the test.
        fail("timed out");
    }
}
