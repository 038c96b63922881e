package com.bradavan.BarLun.ui.set;

import static com.bradavan.BarLun.Screens.idle;
import static com.bradavan.BarLun.Screens.signedIn;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bradavan.BarLun.R;
import com.bradavan.BarLun.Screens;
import com.bradavan.BarLun.app.App;
import com.bradavan.BarLun.net.RetrofitHelper;
import com.bradavan.BarLun.net.params.ParamsHelper;
import com.bradavan.BarLun.net.retrofit.UserApis;
import com.bradavan.BarLun.ui.main.activity.MainActivity;
import com.bradavan.BarLun.ui.main.activity.SplashActivity;
import com.bradavan.BarLun.ui.set.activity.DeviceMangActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import stub.gateway.Gateway;

/** What the ui/set job tests share: a user with the gateway linked and its sub-devices found, the next screen, rows, dialogs. */
final class SetJobs {

    private static int users;
    /** The screens opened, closed (destroyed) after each test: their EventBus and message listeners go with them. */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    private SetJobs() {
    }

    /**
     * A new user whose house has the gateway, with these sub-devices {mac, type, name} reported by a search, as
     * the link and search screens leave it; the main screen has found the gateway. Returns device management.
     */
    static DeviceMangActivity linked(BackendServer server, String[][] devices) {
        signedIn(server, String.format("1370000%04d", ++users), "secret1");
        UserApis api = RetrofitHelper.getUserApi();
        api.deviceGatewayUpdateDevice(ParamsHelper.buildGatewayUpdateDevice(Gateway.DEFAULT_MAC, "网关")).blockingFirst();
        App.getInstance().setGateWay(api.gateWayGetDevice(ParamsHelper.buildGatewayGetDevice()).blockingFirst().getData().get(0));
        for (String[] d : devices) {
            api.deviceSearchAddDevice(ParamsHelper.buildDeviceSearchAdd(d[0], d[1], d[2])).blockingFirst();
        }
        App.getInstance().setGateWay(null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO);
        open(SplashActivity.class, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        next(MainActivity.class);
        waitFor(() -> App.getInstance().getGateWay() != null);
        return open(DeviceMangActivity.class, null);
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        Screens.startServices();
        return controller.get();
    }

    /** Screens.waitFor, starting meanwhile the services the app asks for (its device messages go through one). */
    static void waitFor(BooleanSupplier done) {
        Screens.waitFor(() -> {
            Screens.startServices();
            return done.getAsBoolean();
        });
    }

    static void closeAll() {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        opened.clear();
        Screens.stopServices();
    }

    /** The next activity the app started, of this type, opened as Android would. */
    static <T extends Activity> T next(Class<T> type) {
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent == null) {
                throw new AssertionError(type.getSimpleName() + " not started");
            }
        } while (!intent.getComponent().getClassName().equals(type.getName()));
        return open(type, intent);
    }

    /** Back on this screen after the one it opened finished: it resumes. */
    static void back(Activity activity) {
        for (ActivityController<?> controller : opened) {
            if (controller.get() == activity) {
                controller.pause().resume();
            }
        }
        idle();
    }

    /** Taps the view that shows this text. */
    static void tap(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("nothing shows " + text);
        }
        view.performClick();
        idle();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Hands a finished screen's result back to the screen that started it. */
    static void result(Activity parent, Activity child) {
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle();
    }

    /** The list row (a RecyclerView's child) that shows this text, or null. */
    static View row(Activity activity, String text) {
        View decor = activity.getWindow().getDecorView();
        View row = row(decor, text);
        RecyclerView list = find(decor, RecyclerView.class);
        // a row below the screen: scroll the (outer) list down to it
        for (int i = 0; row == null && list != null && list.canScrollVertically(1) && i < 20; i++) {
            list.scrollBy(0, list.getHeight() / 2);
            row = row(decor, text);
        }
        return row;
    }

    private static View row(View view, String text) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                View found = child.isShown() ? row(child, text) : null;
                if (found != null) {
                    return found;
                }
                // the innermost list's row: a row of a list inside a row is found first
                if (view instanceof RecyclerView && shows(child, text)) {
                    return child;
                }
            }
        }
        return null;
    }

    static boolean shows(View view, String text) {
        return find(view, text) != null;
    }

    static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    /** Taps the row showing this text (or its child view with this id when id is not 0). */
    static void tapRow(Activity activity, String text, int id) {
        View row = row(activity, text);
        if (row == null) {
            throw new AssertionError("no row " + text);
        }
        (id == 0 ? row : row.findViewById(id)).performClick();
        idle();
    }

    /** Picks this item in the picker dialog, once it is the dialog shown last, and confirms it. */
    static void pick(String item) {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.stubs_picker_submit) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView wheel = find(dialog.getWindow().getDecorView(), ListView.class);
        for (int i = 0; i < wheel.getAdapter().getCount(); i++) {
            if (item.equals(wheel.getAdapter().getItem(i))) {
                wheel.performItemClick(null, i, i);
            }
        }
        dialog.findViewById(R.id.stubs_picker_submit).performClick();
        idle();
    }

    /** Confirms the HintDialog shown last. */
    static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.hint_confirm).performClick();
        idle();
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
