/*
 * Drives the home tab's gateway dialogs through Robolectric activities against a BackendServer and
 * a Gateway stub, both started once for the class and shared by every test. Each test signs in its
 * own phone number, so no two tests share a user. mainOnWifi puts the app on Wi-Fi.
 * openMatchDialog presses the toolbar's title_wifi item and returns the dialog that shows. linked
 * combines both to leave a gateway bound, and DeviceJobsTest reuses it. Results are checked in the
 * app's state, toasts, the stub's recorded pairing code and a direct call to the user API.
 */
package com.bradavan.BarLun.ui.main;

import static com.bradavan.BarLun.Screens.fragment;
import static com.bradavan.BarLun.Screens.idle;
import static com.bradavan.BarLun.Screens.signedIn;
import static com.bradavan.BarLun.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.bradavan.BarLun.R;
import com.bradavan.BarLun.Screens;
import com.bradavan.BarLun.app.App;
import com.bradavan.BarLun.model.bean.GateWayDeviceBean;
import com.bradavan.BarLun.net.RetrofitHelper;
import com.bradavan.BarLun.net.params.MainParamsHelper;
import com.bradavan.BarLun.ui.main.activity.MainActivity;
import com.bradavan.BarLun.ui.main.activity.SplashActivity;
import com.bradavan.BarLun.ui.main.fragment.DeletAndReConnectFragment;
import com.bradavan.BarLun.ui.main.fragment.GatewayCodeFragment;
import com.bradavan.BarLun.ui.main.fragment.HomeFragment;
import com.bradavan.BarLun.ui.main.fragment.LinkGatewayFragment;
import com.bradavan.BarLun.ui.main.fragment.NoConectFragment;
import com.bradavan.dtcloud.DeviceManager;
import com.bradavan.dtcloud.device.DeviceNoticeManager;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import backend.BackendServer;
import backend.Houses;
import stub.gateway.Gateway;

/**
 * The home tab's 连接网关 jobs through the screens, with the backend and the gateway running:
 * link the gateway over Wi-Fi, the no-Wi-Fi notice, the gateway's pairing code, reconnect and delete it;
 * the gateway taken as offline when the server says so or it goes offline.
 */
@RunWith(RobolectricTestRunner.class)
public class GatewayJobsTest {

    /**
     * MAC of the class-wide gateway stub; the bound gateway bean must carry it, and the reconnect
     * toast ends with it.
     */
    private static final String MAC = "a1b2c3d4e5f60901";
    private static BackendServer server;
    private static Gateway gateway;

    /**
     * Started once before all tests and shared by them, so every link in this class binds the same
     * stub.
     */
    @BeforeClass
    public static void startStubs() throws Exception {
        server = BackendServer.start();
        gateway = Gateway.start(MAC, true);
    }

    /**
     * Stops the gateway before the server, the reverse of the start order.
     */
    @AfterClass
    public static void stopStubs() {
        gateway.stop();
        server.stop();
    }

    /**
     * Runs after every test, including the go-offline test that calls Screens.startServices.
     */
    @After
    public void stopServices() {
        Screens.stopServices();
    }

    @Test
    public void linkTheGatewayWithTheWifiNameAndPassword() {
        MainActivity main = mainOnWifi(server, "13800000901");
        LinkGatewayFragment link = (LinkGatewayFragment) openMatchDialog(main, LinkGatewayFragment.class);
        // mainOnWifi sets the SSID with surrounding quotes, as Android reports it, so this shows
        // the dialog fills in the bare name.
        assertEquals("HomeWiFi", ((EditText) view(link, R.id.et_wifi_name)).getText().toString());
        ((EditText) view(link, R.id.et_wifi_password)).setText("");
        // An empty password stops the link at the screen with a toast, before any gateway is
        // bound.
        tap(link, R.id.tv_configuration_wifi);
        assertEquals(main.getString(R.string.input_wifi_password_please), ShadowToast.getTextOfLatestToast());

        ((EditText) view(link, R.id.et_wifi_password)).setText("wifi-secret");
        tap(link, R.id.tv_configuration_wifi);
        // Binding is asynchronous: the gateway bean appears in App only after the stub has
        // answered, and it then carries status "1".
        waitFor(() -> App.getInstance().getGateWay() != null);
        GateWayDeviceBean bound = App.getInstance().getGateWay();
        assertEquals(MAC, bound.getMac());
        assertEquals("1", bound.getStatus());
        // Lets the dismiss run, so the dialog is no longer added.
        idle();
        assertFalse(link.isAdded());
    }

    @Test
    public void withoutWifiTheNoticeShowsInsteadOfTheLinkDialog() {
        // Signed in with no activity built yet, so the mobile network below is in place before
        // MainActivity starts.
        signedIn(server, "13800000902", "secret");
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected mobile network rather than Wi-Fi makes the 连接网关 item show NoConectFragment;
        // the next assertion proves the link dialog is absent.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NoConectFragment notice = (NoConectFragment) openMatchDialog(main, NoConectFragment.class);
        assertNull(fragment(main, LinkGatewayFragment.class));
        // sure_btn only closes the notice.
        tap(notice, R.id.sure_btn);
        assertFalse(notice.isAdded());
    }

    @Test
    public void thePairingCodeTwelveReachesTheGatewayAsOneByte() {
        // Needs a bound gateway, so the manage dialog opens instead of the link dialog.
        MainActivity main = linked(server, "13800000903");

        DeletAndReConnectFragment manage = (DeletAndReConnectFragment) openMatchDialog(main, DeletAndReConnectFragment.class);
        tap(manage, R.id.code_btn);
        // The code dialog is a child of the manage dialog and is found by its tag, not through the
        // activity.
        GatewayCodeFragment code = (GatewayCodeFragment) manage.getChildFragmentManager().findFragmentByTag("codeFragment");
        // The dialog shows the bound gateway's MAC with a "mac:" prefix.
        assertEquals("mac:" + MAC, ((TextView) view(code, R.id.mac_tv)).getText().toString());
        ((CheckBox) view(code, R.id.check1)).setChecked(true);
        ((CheckBox) view(code, R.id.check2)).setChecked(true);
        // With check1 and check2 ticked, the stub must receive 12. Waiting on the success toast
        // makes sure the send has finished before the stub is read.
        tap(code, R.id.sure_btn);
        waitFor(() -> "配置成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(12, gateway.pairingCode());
        idle();
        assertFalse(code.isAdded());
    }

    @Test
    public void theOwnerReconnectsTheGatewayThenDeletesIt() {
        MainActivity main = linked(server, "13800000904");

        DeletAndReConnectFragment manage = (DeletAndReConnectFragment) openMatchDialog(main, DeletAndReConnectFragment.class);
        // Reconnect opens the link dialog again, with the password that linked typed already
        // filled in.
        tap(manage, R.id.reconect_btn);
        LinkGatewayFragment link = fragment(main, LinkGatewayFragment.class);
        assertEquals("wifi-secret", ((EditText) view(link, R.id.et_wifi_password)).getText().toString());
        tap(link, R.id.tv_configuration_wifi);
        // The reconnect success toast carries the MAC after its text.
        waitFor(() -> ("配网成功" + MAC).equals(ShadowToast.getTextOfLatestToast()));

        // Opened again; openMatchDialog first dismisses the link dialog still attached from the
        // reconnect.
        manage = (DeletAndReConnectFragment) openMatchDialog(main, DeletAndReConnectFragment.class);
        tap(manage, R.id.delect_btn);
        // Delete asks for confirmation in a plain Dialog, so it is reached through ShadowDialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.hint_confirm).performClick();
        waitFor(() -> App.getInstance().getGateWay() == null);
        idle();
        assertFalse(manage.isAdded());
        // Asks the backend directly, bypassing the screens, that no gateway device is left for
        // this user.
        assertTrue(RetrofitHelper.getUserApi().gateWayGetDevice(MainParamsHelper.buildGatewayGetDevice())
                .blockingFirst().getData().isEmpty());
    }

    @Test
    public void aGatewayTheServerReportsOfflineIsNotTakenAsOnline() {
        // No stub is started for this MAC in this test, so the gateway's status comes from what
        // the server holds.
        String mac = "a1b2c3d4e5f60905";
        signedIn(server, "13800000905", "secret");
        Houses.roomWithDevices(server, "13800000905", mac, "客厅", new String[0][]);
        // Stores status "0" for the user's gateway on the server.
        Houses.gatewayStatus(server, "13800000905", "0");
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> App.getInstance().getGateWay() != null);
        // Once the bean arrives, the device state for this MAC must not read online.
        assertFalse(DeviceManager.getDevicesState(mac).isOnline());
    }

    @Test
    public void aGatewayThatGoesOfflineStaysOffline() throws Exception {
        String mac = "a1b2c3d4e5f60906";
        // A stub of this test's own MAC, stopped partway through to take the gateway offline.
        Gateway remote = Gateway.start(mac, false);
        signedIn(server, "13800000906", "secret");
        Houses.roomWithDevices(server, "13800000906", mac, "客厅", new String[0][]);
        Robolectric.buildActivity(SplashActivity.class).create();
        Robolectric.buildActivity(MainActivity.class).setup();
        // Waits until the app tracks a state for the MAC before the services start and the stub
        // stops.
        waitFor(() -> DeviceManager.getDevicesState(mac) != null);
        Screens.startServices();
        remote.stop();
        waitFor(() -> !DeviceManager.getDevicesState(mac).isOnline());
        idle();
        // Idling after the state has turned offline must not bring it back online.
        assertFalse(DeviceManager.getDevicesState(mac).isOnline());
    }

    /** A new user on the main screen with the gateway linked through 连接网关 (for the jobs that need one). */
    public static MainActivity linked(BackendServer server, String phone) {
        MainActivity main = mainOnWifi(server, phone);
        LinkGatewayFragment link = (LinkGatewayFragment) openMatchDialog(main, LinkGatewayFragment.class);
        ((EditText) view(link, R.id.et_wifi_password)).setText("wifi-secret");
        tap(link, R.id.tv_configuration_wifi);
        waitFor(() -> App.getInstance().getGateWay() != null);
        return main;
    }

    /** A new user on the main screen, the phone on the home Wi-Fi; the splash has joined the device callbacks. */
    private static MainActivity mainOnWifi(BackendServer server, String phone) {
        // Each caller passes a new phone, so the user has no gateway yet.
        signedIn(server, phone, "secret");
        Robolectric.buildActivity(SplashActivity.class).create();
        Context app = RuntimeEnvironment.getApplication();
        NetworkInfo network = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // The active network is Wi-Fi, so 连接网关 takes the link path.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(network);
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID("\"HomeWiFi\"");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        // The network-state broadcast tells this application's receivers about the Wi-Fi change.
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, network));
        // The SDK's network receiver was registered with the application of the JVM's first test, which
        // this broadcast no longer reaches: its LAN listener (port 8091, the search's further replies)
        // starts here as that receiver starts it on Wi-Fi, not up to 5 s later from its check thread.
        DeviceNoticeManager.startKeepAlive();
        DeviceNoticeManager.startBroadcastServer();
        // MainActivity is built last, after the network state is in place.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The home tab's 连接网关 menu item; returns the dialog it shows. */
    private static DialogFragment openMatchDialog(MainActivity main, Class<? extends DialogFragment> type) {
        // The menu lives on the home tab's toolbar, so the tab must be visible first.
        waitFor(() -> fragment(main, HomeFragment.class) != null && fragment(main, HomeFragment.class).isVisible());
        // Dismisses a link dialog or no-Wi-Fi notice left from earlier in the same test. Without
        // this, the lookup below could return the old dialog instead of the new one.
        for (Class<? extends DialogFragment> shown : java.util.Arrays.asList(LinkGatewayFragment.class, NoConectFragment.class)) {
            DialogFragment f = fragment(main, shown);
            if (f != null) {
                f.dismiss();
            }
        }
        // Lets the dismissals complete before the new dialog is added.
        idle();
        // Fires title_wifi as a tap would; the dialog that appears depends on the network and on
        // whether a gateway is bound.
        fragment(main, HomeFragment.class).toolBar.getMenu().performIdentifierAction(R.id.title_wifi, 0);
        idle();
        DialogFragment dialog = fragment(main, type);
        assertNotNull(dialog);
        assertTrue(dialog.getDialog().isShowing());
        return dialog;
    }

    private static View view(DialogFragment dialog, int id) {
        // Views come from the fragment's view, so the dialog must already be created and showing.
        return dialog.getView().findViewById(id);
    }

    private static void tap(DialogFragment dialog, int id) {
        // Idles after the click so that work posted to the main looper runs before the caller
        // checks.
        view(dialog, id).performClick();
        idle();
    }
}
