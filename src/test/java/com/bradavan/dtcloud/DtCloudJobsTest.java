/*
 * Runs the SDK's public calls end to end against a BackendServer and Gateway instances, one test
 * per job. Each call gets a fresh Outcome as its callback. ok and failure run the call through
 * outcome, which waits in await until the Outcome holds a result or a failure; ok then fails the
 * test on a failure, and failure requires that there was no result. await moves the SDK forward by
 * starting recorded service intents on the DTService controller and idling the main looper. setUp
 * and tearDown start and stop the server, gateways and service, and reset login and callback
 * registrations, because the SDK's managers keep static state across tests.
 */
package com.bradavan.dtcloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.bradavan.BarLun.device.CommandManager;
import com.bradavan.BarLun.device.SFDDeviceManager;
import com.bradavan.dtcloud.device.DeviceNoticeManager;
import com.bradavan.dtcloud.device.DeviceState;
import com.bradavan.dtcloud.device.DeviceStateManager;
import com.bradavan.dtcloud.esptouch.EspTouchConnector;
import com.bradavan.dtcloud.push.DTConnectedDevice;
import com.bradavan.dtcloud.push.DTIDeviceConnectCallback;
import com.bradavan.dtcloud.push.DTIDeviceMessageCallback;
import com.bradavan.dtcloud.push.DTIFirmwareUpgradeCallback;
import com.bradavan.dtcloud.push.DTIOperateCallback;
import com.bradavan.dtcloud.push.DTService;
import com.bradavan.dtcloud.result.DeviceTimersResult;
import com.bradavan.dtcloud.result.DeviceUsersResult;
import com.bradavan.dtcloud.result.LoginResult;
import com.bradavan.dtcloud.result.RegisterResult;
import com.bradavan.dtcloud.result.SaveTimerResult;
import com.bradavan.dtcloud.result.UserDevicesResult;
import com.bradavan.dtcloud.result.UserInfoResult;
import com.bradavan.dtcloud.util.ByteUtils;
import com.bradavan.dtcloud.util.MessageEncoder;
import com.bradavan.dtcloud.util.PreferenceStore;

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

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import backend.BackendServer;
import stub.gateway.Gateway;

/**
 * dtcloud's public calls against stubs/server (the device cloud's HTTP API) and stubs/gateway: accounts,
 * binding and device management, messages, search and provisioning, firmware upgrade, and the failures
 * their listeners report. Needs the MQTT broker of config.xml (bash build/broker.sh).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DtCloudJobsTest {

    private static final String GATEWAY = Gateway.DEFAULT_MAC;
    private static final String PHONE = "13900000001";
    private static final String IMEI = "861234567890123";
    /**
     * The state query that CommandManager builds for the switch whose reply is SWITCH_STATUS; it
     * is shared by every message call below.
     */
    private static final String FRAME = CommandManager.getSendCommand(1, "00124b0001a10001", "FA", "FE");
    /** The gateway's reply to the one-key switch's state query: key 1 on. */
    private static final String SWITCH_STATUS = "aa00124b0001a100010201fa020101febb";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds "mac type" for each message the registered callback receives; messageJob counts these
     * entries and compares them.
     */
    private final List<String> received = new CopyOnWriteArrayList<>();
    private final DTIDeviceMessageCallback messages = new DTIDeviceMessageCallback() {
        @Override
        public void onMessageReceive(String mac, String msgType, byte[] msgBody) {
            received.add(mac + " " + msgType);
        }
    };
    private BackendServer server;
    private Gateway gateway;
    private Gateway gprs;
    private ServiceController<DTService> service;
    private int startId;

    /** What one call ended in: its result, or "code message" of its failure. */
    static class Outcome implements DTIOperateCallback, DTIDeviceConnectCallback {
        /**
         * volatile so that await, polling on the test thread, sees a value set by a callback on
         * another thread.
         */
        volatile Object result;
        volatile String failure;

        /**
         * Only the first callback counts: once result or failure is set, later calls are ignored.
         * A null success result is stored as "", so a non-null result always marks success.
         */
        public synchronized void onSuccess(Object r, int code) {
            if (result == null && failure == null) {
                result = r == null ? "" : r;
            }
        }

        public synchronized void onFail(Object reason, int code, String message) {
            // Keeps only the code and the reason, as "code reason"; the separate message is
            // dropped, so strings like the ones listenersReportFailures compares come from reason.
            onFail(code, String.valueOf(reason));
        }

        /**
         * Connect callbacks carry a device and no code, so they are recorded as a success with
         * code 0.
         */
        public void onSuccess(DTConnectedDevice device) {
            onSuccess(device, 0);
        }

        public synchronized void onFail(int code, String message) {
            if (result == null && failure == null) {
                failure = code + " " + message;
            }
        }
    }

    /**
     * Lets a test pass a lambda that starts one SDK call with the given Outcome as its callback.
     */
    interface Call {
        void run(Outcome callback) throws Exception;
    }

    @Before
    public void setUp() throws Exception {
        // Wi-Fi is reported as connected before the SDK is initialised, as in DeviceMessageTest.
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        server = BackendServer.start();
        // This Outcome only receives init's result; nothing reads it.
        DtCloudManager.init(app, new Outcome());
        // the app's callbacks, left registered by the screens' tests of this JVM, are no part of the SDK's
        // jobs: their stale home screens set every device that goes offline online again, and subscribe it
        DeviceManager.unregisterDeviceStateCallback(SFDDeviceManager.getInstance());
        DeviceManager.unregisterDeviceMessageCallback(SFDDeviceManager.getInstance());
        DeviceNoticeManager.startBroadcastServer();
        DeviceManager.registerDeviceMessageCallback(messages);
        service = Robolectric.buildService(DTService.class).create();
    }

    @After
    public void tearDown() {
        if (gateway != null) {
            gateway.stop();
        }
        if (gprs != null) {
            gprs.stop();
        }
        DeviceManager.unregisterDeviceMessageCallback(messages);
        // Logging out between tests keeps one test's uid and token from carrying over to the next.
        UserManager.logoutUser();
        service.destroy();
        server.stop();
    }

    @Test
    public void accountJob() throws Exception {
        ok(c -> UserManager.getRegisterVcode(PHONE, c));
        // sentCode reads the verification code the server issued to this phone.
        RegisterResult registered = ok(c -> UserManager.registerUser(PHONE, "secret1", server.sentCode(PHONE), c));
        Context sdk = DtCloudManager.getApplicationContex();
        // Registration alone signs the user in: its uid and token are already in PreferenceStore,
        // and logging out resets the uid to "".
        assertEquals(registered.getData().getUid() + " " + registered.getData().getToken(),
                PreferenceStore.getUid(sdk) + " " + PreferenceStore.getToken(sdk));
        UserManager.logoutUser();
        assertEquals("", PreferenceStore.getUid(sdk));

        ok(c -> UserManager.loginUser(PHONE, "secret1", c));
        ok(c -> UserManager.setUserInfo("Ann", "2", "2000-01-01", "170", "60", c));
        File avatar = File.createTempFile("avatar", ".jpg");
        // The file only has to exist and start with the JPEG marker bytes; the avatar the server
        // reports afterwards is a path containing /uploads/.
        Files.write(avatar.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        ok(c -> UserManager.changeUserAvatar(avatar.getPath(), c));
        UserInfoResult info = ok(c -> UserManager.getUserInfo(c));
        assertEquals("Ann 170", info.getData().getNickname() + " " + info.getData().getHeight());
        assertTrue(info.getData().getAvatar(), info.getData().getAvatar().contains("/uploads/"));
        ok(c -> UserManager.userFeedback("works well", "1", PHONE, c));

        // After two password changes, the account still logs in with the latest password under the
        // uid it had at registration.
        ok(c -> UserManager.changePassword("secret1", "secret2", c));
        ok(c -> UserManager.getResetPasswordVcode(PHONE, c));
        ok(c -> UserManager.resetPassword(PHONE, "secret3", server.sentCode(PHONE), c));
        LoginResult login = ok(c -> UserManager.loginUser(PHONE, "secret3", c));
        assertEquals(registered.getData().getUid(), login.getData().getUid());

        // The third-party id maps to a different uid, and that uid replaces the stored one.
        LoginResult open = ok(c -> UserManager.loginOtherUser("wx-42", c));
        assertEquals(open.getData().getUid(), PreferenceStore.getUid(sdk));
        assertNotEquals(login.getData().getUid(), open.getData().getUid());
    }

    @Test
    public void deviceJob() throws Exception {
        gateway = Gateway.start(GATEWAY, false);
        gprs = Gateway.start(IMEI, false);
        // A second account is registered first so there is a user to share with; register logs out
        // before each registration, so PHONE ends up as the signed-in owner.
        register("13900000002");
        String otherUid = UserManager.getUid();
        register(PHONE);

        DTConnectedDevice bound = ok(c -> DeviceManager.bindDeviceBySearch(GATEWAY, Gateway.TYPE, "hub", c));
        assertEquals(GATEWAY, bound.getMac());
        UserDevicesResult devices = ok(c -> DeviceManager.getBindDevices(c));
        assertEquals(GATEWAY + " 1", devices.getData().get(0).getMac() + " " + devices.getData().get(0).getStatus());
        assertTrue(DeviceManager.getDevicesState(GATEWAY).isOnline());
        ok(c -> DeviceManager.renameDevice(bound.getDataId(), "客厅网关", c));

        ok(c -> DeviceManager.shareDevice(bound.getDataId(), "13900000002", c));
        DeviceUsersResult users = ok(c -> DeviceManager.getDeviceUsers(bound.getDeviceId(), c));
        // Sharing adds the second account, giving two users; deleting otherUid leaves only the
        // owner.
        assertEquals(2, users.getData().size());
        ok(c -> DeviceManager.deleteDeviceUsers(bound.getDeviceId(), otherUid, c));
        users = ok(c -> DeviceManager.getDeviceUsers(bound.getDeviceId(), c));
        assertEquals(UserManager.getUid(), users.getData().get(0).getUid());
        assertEquals(1, users.getData().size());

        // The timer is saved with an empty first argument, and the returned timerId is used for
        // every later timer call.
        SaveTimerResult saved = ok(c -> DeviceManager.saveTimer("", "0", GATEWAY, "07:00", "1", "22:00", "0", "1,2,3,4,5", c));
        String timerId = saved.getData().getTimerId();
        ok(c -> DeviceManager.setTimerSwitch(timerId, "0", c));
        DeviceTimersResult timers = ok(c -> DeviceManager.getDeviceTimers(GATEWAY, c));
        // The "0" set by setTimerSwitch is read back as onOff, alongside the saved open time.
        assertEquals(timerId + " 07:00 0", timers.getData().get(0).getTimerId() + " "
                + timers.getData().get(0).getOpenTime() + " " + timers.getData().get(0).getOnOff());
        ok(c -> DeviceManager.deleteTimer(timerId, c));
        timers = ok(c -> DeviceManager.getDeviceTimers(GATEWAY, c));
        assertTrue(timers.getData().isEmpty());

        ok(c -> DeviceManager.unbindDevice(GATEWAY, bound.getDataId(), c));
        // refreshDeviceStates is called so the unbinding reaches local state; the test then waits
        // for isRemoteOn to turn false.
        DeviceStateManager.getInstance().refreshDeviceStates();
        await(() -> !state().isRemoteOn());
        // GPRS devices are bound by IMEI
        DTConnectedDevice gprsDevice = ok(c -> DeviceManager.bindGprsDevBySearch(IMEI, 5, "tracker", c));
        assertEquals(IMEI, gprsDevice.getMac());
    }

    @Test
    public void messageJob() throws Exception {
        gateway = Gateway.start(GATEWAY, false);
        // Near states left by earlier tests are cleared, so the wait below depends on remote state
        // alone.
        DeviceStateManager.getInstance().clearNearStates();
        register(PHONE);
        ok(c -> DeviceManager.bindDeviceBySearch(GATEWAY, Gateway.TYPE, "hub", c));
        await(() -> state() != null && state().isRemoteOn());

        // Four sends, one per entry point: bytes encoded with MessageEncoder.encodeV2, type plus
        // frame, a timed call that returns the reply body, and sendGprsHttpMessage. The timed
        // call's reply also reaches the message callback, which is why the count jumps from 2 to 4
        // after the last two.
        DeviceManager.sendMessage(GATEWAY, ByteUtils.stringToBytes(MessageEncoder.encodeV2("1001", FRAME)), new Outcome());
        await(() -> received.size() == 1);
        DeviceManager.sendMessage(GATEWAY, "1001", FRAME, new Outcome());
        await(() -> received.size() == 2);
        byte[] reply = ok(c -> DeviceManager.sendMessageWithTimeout(GATEWAY, "1001", "1801", FRAME, 2, c));
        assertEquals(SWITCH_STATUS, ByteUtils.bytesToHex(reply));
        ok(c -> DeviceManager.sendGprsHttpMessage(GATEWAY, "1001", FRAME, c));
        await(() -> received.size() == 4);
        // All four entries must read "GATEWAY 1801", in the bracketed, comma-separated form that
        // List.toString prints.
        assertEquals("[" + String.join(", ", java.util.Collections.nCopies(4, GATEWAY + " 1801")) + "]", received.toString());
    }

    @Test
    public void searchAndProvisioningJob() throws Exception {
        gateway = Gateway.start(GATEWAY, true);
        register(PHONE);
        // The first gateway found has data id 0, and the search is stopped right after that first
        // result.
        DTConnectedDevice found = ok(c -> DeviceManager.startSearchDevice(0, c));
        DeviceManager.stopSearchDevice();
        assertEquals(GATEWAY + " 0", found.getMac() + " " + found.getDataId());
        found = ok(c -> DeviceManager.startApSearch(c));
        DeviceManager.stopApSearch();
        assertEquals(GATEWAY, found.getMac());

        // Each of the four provisioning modules must end with the same gateway and a non-zero data
        // id; matching is stopped after each one.
        for (int modular : new int[]{DeviceManager.WIFI_QK, DeviceManager.WIFI_HF, DeviceManager.WIFI_LX, DeviceManager.WIFI_MWR}) {
            DTConnectedDevice linked = ok(c -> DeviceManager.startDeviceMatchingNetwork(app, modular, Gateway.TYPE, "hub", "home", "pw", c));
            DeviceManager.stopDeviceMatchingNetwork();
            assertEquals(modular + " " + GATEWAY, modular + " " + linked.getMac());
            assertNotEquals("0", linked.getDataId());
        }
        // LAN matching also finds the gateway but, unlike the four modes above, it gives data id
        // 0.
        DTConnectedDevice lan = ok(c -> DeviceManager.startDeviceMatchingLan(app, DeviceManager.WIFI_HF, Gateway.TYPE, "hub", "home", "pw", c));
        DeviceManager.stopDeviceMatchingNetwork();
        assertEquals(GATEWAY + " 0", lan.getMac() + " " + lan.getDataId());
    }

    @Test
    public void aSecondSearchStopsTheFirst() throws Exception {
        // Threads alive before the searches start; only threads created after this point and named
        // DeviceConnect are checked.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        EspTouchConnector.getInstance().startSearch();
        // Two starts and one stop: the test passes only if no DeviceConnect thread from either
        // start is left alive, so the second start has to end the first one's thread.
        EspTouchConnector.getInstance().startSearch();
        EspTouchConnector.getInstance().stopSearch();
        await(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> !before.contains(t) && t.getName().startsWith("DeviceConnect")));
    }

    @Test
    public void firmwareUpgradeJob() throws Exception {
        gateway = Gateway.start(GATEWAY, true);
        register(PHONE);
        ok(c -> DeviceManager.bindDeviceBySearch(GATEWAY, Gateway.TYPE, "hub", c));
        await(() -> state().isNearOn() && state().isRemoteOn());
        final List<String> progress = new CopyOnWriteArrayList<>();
        DTIFirmwareUpgradeCallback upgrade = new DTIFirmwareUpgradeCallback() {
            @Override
            public void onUpgradeProgress(String mac, int done) {
                progress.add(mac + " " + done);
            }
        };
        // Progress comes through a registered callback separate from the call's Outcome, and it is
        // unregistered in finally so that a timed-out wait does not leave it registered for later
        // tests.
        DeviceManager.registerFirmwareUpgradeCallback(upgrade);
        try {
            ok(c -> DeviceManager.firmwareUpgrade(GATEWAY, 1, c));
            await(() -> progress.contains(GATEWAY + " 100"));
            // Cleared so the second wait can only be satisfied by the 100 from the GPRS upgrade.
            progress.clear();
            ok(c -> DeviceManager.gprsFirmwareUpgrade(GATEWAY, 2, c));
            await(() -> progress.contains(GATEWAY + " 100"));
        } finally {
            DeviceManager.unregisterFirmwareUpgradeCallback(upgrade);
        }
    }

    @Test
    public void listenersReportFailures() throws Exception {
        gateway = Gateway.start(GATEWAY, true);
        register(PHONE);
        // Each failure string is "code reason" as Outcome records it.
        assertEquals("400004 密码错误", failure(c -> UserManager.loginUser(PHONE, "wrong", c)));
        assertEquals("0 文件不存在", failure(c -> UserManager.changeUserAvatar("/no/such/avatar.jpg", c)));
        // unknown device: the cloud never saw it, and it has no state here
        assertEquals("400004 设备不存在", failure(c -> DeviceManager.bindDeviceBySearch("ffffffffffff0000", 0, "x", c)));
        // The same unknown device fails with -1 when sending, unlike the 400004 the cloud returned
        // for binding it.
        assertEquals("-1 设备不在线", failure(c -> DeviceManager.sendMessage("ffffffffffff0000", "1001", FRAME, 2, c)));
        // stopped gateway: still near (for up to 30 s) but nothing answers on the LAN
        await(() -> state() != null && state().isNearOn());
        gateway.stop();
        gateway = null;
        assertEquals("404 执行错误", failure(c -> DeviceManager.firmwareUpgrade(GATEWAY, 1, c)));
        // stopped cloud
        server.stop();
        // With the server down, only the 404 code is fixed; the message is not checked.
        assertTrue(failure(c -> UserManager.getUserInfo(c)).startsWith("404 "));
        // A fresh server is started so that tearDown's server.stop has a running server to stop.
        server = BackendServer.start();
    }

    /**
     * Returns null until the SDK holds state for GATEWAY, hence the null checks in some of the
     * waits.
     */
    private DeviceState state() {
        return DeviceStateManager.getInstance().getDeviceState(GATEWAY);
    }

    private void register(String phone) throws Exception {
        // Logging out first keeps the new registration from mixing with a still-signed-in user;
        // afterwards the new account is the one signed in.
        UserManager.logoutUser();
        ok(c -> UserManager.getRegisterVcode(phone, c));
        ok(c -> UserManager.registerUser(phone, "secret1", server.sentCode(phone), c));
    }

    @SuppressWarnings("unchecked")
    private <T> T ok(Call call) throws Exception {
        Outcome outcome = outcome(call);
        if (outcome.failure != null) {
            fail(outcome.failure);
        }
        return (T) outcome.result;
    }

    private String failure(Call call) throws Exception {
        Outcome outcome = outcome(call);
        // A failing call must not have produced a result; because Outcome keeps only the first
        // callback, this means the call failed before any success arrived.
        assertNull(outcome.result);
        return outcome.failure;
    }

    private Outcome outcome(Call call) throws Exception {
        Outcome outcome = new Outcome();
        // The callback may arrive during run or later, while await drives the SDK; outcome waits
        // for either a result or a failure.
        call.run(outcome);
        await(() -> outcome.result != null || outcome.failure != null);
        return outcome;
    }

    /** Runs what the SDK posted and the services it started, as Android would, until done or 10 s. */
    private void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            Intent intent;
            // Same loop as DeviceMessageTest.await, reading the application's recorded service
            // starts.
            while ((intent = shadowOf(app).getNextStartedService()) != null) {
                service.withIntent(intent).startCommand(0, ++startId);
            }
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("timed out");
    }
}
