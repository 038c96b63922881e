package com.bradavan.BarLun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.bradavan.BarLun.ui.main.activity.LoginActivity;
import com.bradavan.BarLun.ui.main.activity.RigiActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** What the job tests do on the screens: open, type, tap, wait for the network, register and log in. */
public final class Screens {

    private static final Map<Class<?>, ServiceController<? extends Service>> services = new HashMap<>();

    private Screens() {
    }

    /** Starts the services the app asked for, as Android would (the device cloud's message service among them). */
    public static void startServices() {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            try {
                Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
                ServiceController<? extends Service> service = services.get(type);
                if (service == null) {
                    service = Robolectric.buildService(type, intent).create();
                    services.put(type, service);
                }
                service.withIntent(intent).startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
        idle();
    }

    /** Stops the services started, as when the app is left: DTService's MQTT link closes. */
    public static void stopServices() {
        for (ServiceController<?> service : services.values()) {
            service.destroy();
        }
        services.clear();
    }

    public static void register(BackendServer server, String phone, String password) {
        RigiActivity rigi = Robolectric.buildActivity(RigiActivity.class).setup().get();
        type(rigi, R.id.phone_tv, phone);
        click(rigi, R.id.text_send);
        waitFor(() -> server.sentCode(phone) != null);
        type(rigi, R.id.edit_code, server.sentCode(phone));
        type(rigi, R.id.et_password, password);
        type(rigi, R.id.et_re_password, password);
        click(rigi, R.id.btn_update_pass);
        waitFor(rigi::isFinishing);
    }

    public static LoginActivity logIn(String phone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_username, phone);
        type(login, R.id.et_password, password);
        click(login, R.id.login_btn);
        return login;
    }

    /** A new account, logged in: App's current user is it. */
    public static void signedIn(BackendServer server, String phone, String password) {
        register(server, phone, password);
        waitFor(logIn(phone, password)::isFinishing);
    }

    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** A tap; ButterKnife takes the next tap only after the main looper has run. */
    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper while the app's network calls finish on their threads; at most 10 s. */
    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
    }
}
