/*
 * Runs the start-up, account and main-screen flows through Robolectric activities against a
 * BackendServer started once for the class. Each test that talks to the server uses its own phone
 * number. Verification codes are read back from the server with sentCode rather than typed from a
 * known value. Checks look at the next started activity, whether a screen is finishing, toasts,
 * the stored user and shared preferences.
 */
package com.bradavan.BarLun.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.bradavan.BarLun.Screens.click;
import static com.bradavan.BarLun.Screens.fragment;
import static com.bradavan.BarLun.Screens.idle;
import static com.bradavan.BarLun.Screens.logIn;
import static com.bradavan.BarLun.Screens.open;
import static com.bradavan.BarLun.Screens.register;
import static com.bradavan.BarLun.Screens.type;
import static com.bradavan.BarLun.Screens.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.ViewGroup;

import com.bradavan.BarLun.R;
import com.bradavan.BarLun.Utils.SpUtils;
import com.bradavan.BarLun.app.App;
import com.bradavan.BarLun.model.db.User;
import com.bradavan.BarLun.ui.main.activity.LoginActivity;
import com.bradavan.BarLun.ui.main.activity.MainActivity;
import com.bradavan.BarLun.ui.main.activity.RigiActivity;
import com.bradavan.BarLun.ui.main.activity.SplashActivity;
import com.bradavan.BarLun.ui.main.activity.UpdatePwdActivity;
import com.bradavan.BarLun.ui.main.activity.WelcomeActivity;
import com.bradavan.BarLun.ui.main.fragment.FindFragment;
import com.bradavan.BarLun.ui.main.fragment.HomeFragment;
import com.bradavan.BarLun.ui.main.fragment.MeFragment;
import com.bradavan.commondlibs.Constants;
import com.bradavan.commondlibs.utils.Sp;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.BackendServer;



/**
 * The start's jobs through the screens, with the backend replacement running: start routing,
 * register, log in, reset a forgotten password, the main screen's tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    /**
     * Shared by every test in the class; no test reuses another's phone number.
     */
    private static BackendServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = BackendServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void firstLaunchShowsWelcomeThenLoginAndALaterLaunchWithAUserGoesToMain() {
        // Robolectric gives each test a fresh application, so only this test has the four
        // permissions granted. The denied-permission test relies on that.
        App app = (App) RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advances the main looper 2 s so the splash's delayed routing runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertTrue(splash.isFinishing());
        // On a first launch the splash goes to WelcomeActivity; open checks that the started
        // intent targets it.
        Activity welcome = open(WelcomeActivity.class, shadowOf(app).getNextStartedActivity());

        click(welcome, R.id.btn_start);
        // Starting from the welcome screen clears the first-launch flag and opens login.
        assertFalse(SpUtils.isFirstTimeLaunch(app));
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // A saved user with type 1 and uid "1" makes the next splash route straight to
        // MainActivity.
        User user = new User();
        user.type = 1;
        user.uid = "1";
        user.save();
        Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theSplashStaysWhenOneOfTheFourPermissionsIsDenied() {
        // No permissions are granted in this test, so the splash requests them and the request can
        // be answered by hand.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        // Answers with the fourth of the four permissions denied.
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        // After the same 2 s the splash is still not finishing, so it did not route on.
        assertFalse(splash.isFinishing());
    }

    @Test
    public void registerWithTheCodeTheServerSentThenLogIn() {
        String phone = "13800000001";
        RigiActivity rigi = Robolectric.buildActivity(RigiActivity.class).setup().get();
        type(rigi, R.id.phone_tv, phone);
        click(rigi, R.id.text_send);
        // The code is whatever the server sent for this phone, so the test waits until one is
        // recorded.
        waitFor(() -> server.sentCode(phone) != null);
        type(rigi, R.id.edit_code, server.sentCode(phone));
        type(rigi, R.id.et_password, "secret1");
        type(rigi, R.id.et_re_password, "secret1");
        click(rigi, R.id.btn_update_pass);
        waitFor(rigi::isFinishing);
        // Registration ends with result code 200 and the phone in the "name" extra.
        assertEquals(200, shadowOf(rigi).getResultCode());
        assertEquals(phone, shadowOf(rigi).getResultIntent().getStringExtra("name"));

        // Signs in through the login screen; success finishes it and starts MainActivity.
        LoginActivity login = logIn(phone, "secret1");
        waitFor(login::isFinishing);
        assertEquals(MainActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // The stored user holds the account, plus a token and a house id from the server.
        User user = App.getInstance().getCurrentUser();
        assertEquals(phone, user.account);
        assertNotNull(user.token);
        assertNotNull(user.pm_house_id);
        // Only the login name is remembered; the stored password is empty rather than the one
        // typed.
        assertEquals(phone, Sp.getSpInstance().getString(Constants.LOGIN_NAME));
        assertEquals("", Sp.getSpInstance().getString(Constants.LOGIN_PASSWORD));
    }

    @Test
    public void logInShowsTheScreensOwnMessageForAnEmptyFieldAndTheServersForAWrongPassword() {
        // The account exists, so the later failure comes from the password and not from an unknown
        // user.
        register(server, "13800000002", "secret2");
        logIn("13800000002", "");
        // An empty password is refused by the screen itself, at once, with its own message.
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());

        LoginActivity login = logIn("13800000002", "wrong-password");
        // A wrong password reaches the server, whose message arrives later as a toast, so the test
        // waits for it.
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        // No user is stored after a failed sign-in.
        assertNull(App.getInstance().getCurrentUser());
    }

    @Test
    public void resetAForgottenPasswordWithANewCodeAndLogInWithTheNewOne() {
        String phone = "13800000003";
        register(server, phone, "secret3");
        UpdatePwdActivity reset = Robolectric.buildActivity(UpdatePwdActivity.class).setup().get();
        type(reset, R.id.phone_tv, phone);
        // Registration's code may still be recorded for this phone. Waiting for a different code
        // makes sure the new one is typed.
        String oldCode = server.sentCode(phone);
        click(reset, R.id.text_send);
        waitFor(() -> server.sentCode(phone) != null && !server.sentCode(phone).equals(oldCode));
        type(reset, R.id.edit_code, server.sentCode(phone));
        type(reset, R.id.et_password, "newpass3");
        type(reset, R.id.et_re_password, "newpass3");
        click(reset, R.id.btn_update_pass);
        waitFor(reset::isFinishing);

        // The server must now refuse the old password.
        LoginActivity old = logIn(phone, "secret3");
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(old.isFinishing());
        LoginActivity login = logIn(phone, "newpass3");
        waitFor(login::isFinishing);
    }

    @Test
    public void resetRefusesAConfirmationThatDiffersInLetterCase() {
        // The phone is not registered and the code is arbitrary, yet the mismatch toast appears at
        // once without any wait.
        UpdatePwdActivity reset = Robolectric.buildActivity(UpdatePwdActivity.class).setup().get();
        type(reset, R.id.phone_tv, "13800000006");
        type(reset, R.id.edit_code, "123456");
        type(reset, R.id.et_password, "newpass6");
        // Same letters in a different case count as a mismatch.
        type(reset, R.id.et_re_password, "NEWPASS6");
        click(reset, R.id.btn_update_pass);
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        assertFalse(reset.isFinishing());
    }

    @Test
    public void theMainScreenShowsItsThreeTabs() {
        register(server, "13800000004", "secret4");
        // Waiting for login to finish leaves a current user for MainActivity.
        waitFor(logIn("13800000004", "secret4")::isFinishing);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> fragment(main, HomeFragment.class) != null && fragment(main, HomeFragment.class).isVisible());
        // tl_3 is the tab bar; its three children are the tabs, tapped by index.
        ViewGroup tabs = main.findViewById(R.id.tl_3);
        assertEquals(3, tabs.getChildCount());
        tabs.getChildAt(1).performClick();
        idle();
        // The second tab shows FindFragment; the third shows MeFragment and hides the home tab.
        assertTrue(fragment(main, FindFragment.class).isVisible());
        tabs.getChildAt(2).performClick();
        idle();
        assertTrue(fragment(main, MeFragment.class).isVisible());
        assertFalse(fragment(main, HomeFragment.class).isVisible());
    }
}
