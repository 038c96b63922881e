/*
 * Drives the app one command at a time: each command acts on the top screen, then settle
 * alternates looper idling, frame drawing and androidsPart, which opens requested activities and
 * services, closes finished ones and answers permission requests. The activity stack, the service
 * map and the answered-request list are the only record of what Android would track, so launch
 * modes, task affinity and process death have no counterpart here.
 */
package phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the phone: runs the app under Robolectric and does what Android and a user's
 * fingers would, from commands read on standard input, one a line:
 * screen | tap ID [N] | swipe ID [N] | scroll ID [N] | pull ID [N] | hold ID [N] | type ID TEXT | menu ID | back |
 * wait MS | shot [NAME] | wifi on|off | launch | quit.
 * After each command it starts the activities and services the app asked for, answers permission
 * requests with yes, runs the main looper for a moment and prints the screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PhoneConsole {

    /** The activity stack: each entry the activity, its controller and who waits for its result. */
    private static final class Screen {
        final ActivityController<? extends Activity> controller;
        final Screen caller;
        final int requestCode;

        Screen(ActivityController<? extends Activity> controller, Screen caller, int requestCode) {
            this.controller = controller;
            this.caller = caller;
            this.requestCode = requestCode;
        }

        Activity activity() {
            return controller.get();
        }
    }

    private final Deque<Screen> stack = new ArrayDeque<>();
    private final Map<Class<?>, ServiceController<? extends Service>> services = new HashMap<>();
    private Application app;
    private int toasts;
    /** What frame draws into, kept while the window's size stays */
    private Bitmap frameBitmap;
    private final List<ShadowActivity.PermissionsRequest> answered = new ArrayList<>();

    public static void main(String[] args) {
        org.junit.runner.Result result = new JUnitCore().run(Request.method(PhoneConsole.class, "run"));
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ShadowView.setUseRealViewAnimations(true);  // view animations run as frames are drawn (frame)
        // Every permission the manifest requests is granted before launch, so the app's checks
        // pass at once, unlike a fresh install where dangerous permissions start ungranted.
        grantAllPermissions();
        joinHomeWifi();
        launch();
        settle(400);
        printScreen();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        String line;
        System.out.print("> ");
        System.out.flush();
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                System.out.print("> ");
                System.out.flush();
                continue;
            }
            System.out.println(line);
            String[] words = line.split("\\s+", 3);
            if ("quit".equals(words[0])) {
                break;
            }
            try {
                command(words);
            } catch (Throwable t) {
                System.out.println("! " + t);
            }
            settle(400);
            printScreen();
            System.out.print("> ");
            System.out.flush();
        }
    }

    private void command(String[] words) throws Exception {
        switch (words[0]) {
            case "screen":
                break;
            case "tap":
                // a text of several words ("摄像头 (0)") is tapped with all its words
                boolean nth = words.length > 2 && words[2].matches("\\d+");
                tap(find(words.length > 2 && !nth ? words[1] + " " + words[2] : words[1], nth ? Integer.parseInt(words[2]) : 1));
                break;
            case "swipe":
                swipe(nth(words), 0);
                break;
            case "scroll":
                swipe(nth(words), 1);
                break;
            case "pull":
                swipe(nth(words), -1);
                break;
            case "hold":
                hold(nth(words));
                break;
            case "type":
                View field = find(words[1], 1);
                ((TextView) field).setText(words.length > 2 ? words[2] : "");
                break;
            case "menu":
                menu(words[1]);
                break;
            case "back":
                Dialog dialog = topDialog();
                Window window = dialog != null ? dialog.getWindow() : stack.isEmpty() ? null : stack.peek().activity().getWindow();
                if (window != null) {
                    window.getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                    window.getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                }
                break;
            case "wait":
                settle(Long.parseLong(words[1]));
                break;
            case "shot":
                shot(words.length > 1 ? words[1] : "screen");
                break;
            case "wifi":
                if ("off".equals(words[1])) {
                    leaveWifi();
                } else {
                    joinHomeWifi();
                }
                break;
            case "launch":
                launch();
                break;
            default:
                System.out.println("! commands: screen, tap ID [N], swipe ID [N], scroll ID [N], pull ID [N], hold ID [N], type ID TEXT, menu ID, back, wait MS, shot [NAME], wifi on|off, launch, quit");
        }
    }

    /** The view a "COMMAND ID [N]" line names: the Nth (default first) shown with that id or text. */
    private View nth(String[] words) {
        return find(words[1], words.length > 2 ? Integer.parseInt(words[2]) : 1);
    }

    /**
     * A finger's drag across the view: leftwards from its right end (direction 0, a row's swipe menu
     * opens), upwards from near its bottom (1, a list scrolls down) or downwards from near its top (-1,
     * a list at its top is pulled to refresh).
     */
    private void swipe(View view, int direction) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View root = view.getRootView();
        boolean left = direction == 0;
        float x = left ? at[0] + view.getWidth() - 10 : at[0] + view.getWidth() / 2f;
        float y = left ? at[1] + view.getHeight() / 2f : direction > 0 ? at[1] + view.getHeight() - 10 : at[1] + 10;
        float step = (left ? view.getWidth() : view.getHeight()) / 12f;
        long t = android.os.SystemClock.uptimeMillis();
        int ms = left ? 10 : 100;  // a slow drag up or down: the list follows the finger without a fling
        // Ten evenly spaced moves are sent straight to the root view, whatever the gesture; a real
        // drag sends as many events as the touchscreen samples.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * ms, MotionEvent.ACTION_MOVE,
                    left ? x - i * step : x, left ? y : y - direction * i * step, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 12 * ms, MotionEvent.ACTION_UP,
                left ? x - 10 * step : x, left ? y : y - direction * 10 * step, 0));
    }

    /** A finger held on the view: its nearest ancestor that takes a long press (a list's row) gets it. */
    private void hold(View view) {
        while (!view.isLongClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        // The long click fires at once with no held-down touch, so OnTouchListeners and the
        // long-press timeout never run.
        view.performLongClick();
    }

    /** Opens the app from its launcher icon, as a user would. */
    private void launch() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        if (found.isEmpty()) {
            throw new IllegalStateException("no launcher activity in the manifest");
        }
        main.setClassName(app.getPackageName(), found.get(0).activityInfo.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        open(main, null, -1);
    }

    private void grantAllPermissions() throws Exception {
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        if (info.requestedPermissions != null) {
            shadowOf(app).grantPermissions(info.requestedPermissions);
        }
    }

    /** The phone is on the home Wi-Fi, as when its owner links a gateway. */
    private void joinHomeWifi() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(connectivity).setActiveNetworkInfo(network);
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID("\"HomeWiFi\"");
        shadowOf(wifi).setBSSID("02:00:00:00:01:00");
        shadowOf(wifi).setMacAddress("02:00:00:00:00:01");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, network));
    }

    /** The phone leaves the Wi-Fi and stays online on mobile data. */
    private void leaveWifi() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(ShadowWifiInfo.newInstance());
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED);
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, wifi));
    }

    /** Runs the main looper and the clock for about {@code ms} of real time, doing Android's part between. */
    private void settle(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            frame();
            androidsPart();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        } while (System.currentTimeMillis() < end);
        ShadowLooper.idleMainLooper();
        androidsPart();
    }

    /** Draws the windows as a screen shows a frame, which moves the views' running animations on. */
    private void frame() {
        for (View root : roots()) {
            Object attached = ReflectionHelpers.getField(root, "mAttachInfo");
            if (attached != null && root.getWidth() > 0 && root.getHeight() > 0) {
                // the frame's time, which the views' animations read as their drawing time
                ReflectionHelpers.setField(attached, "mDrawingTime", android.os.SystemClock.uptimeMillis());
                if (frameBitmap == null || frameBitmap.getWidth() != root.getWidth() || frameBitmap.getHeight() != root.getHeight()) {
                    frameBitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                }
                root.draw(new Canvas(frameBitmap));
            }
        }
    }

    /** Starts what the app asked to start, ends what it finished, answers permission requests. */
    private void androidsPart() {
        // Rounds repeat until one changes nothing, so an activity or service started from
        // another's onCreate is opened within the same call.
        boolean changed = true;
        while (changed) {
            changed = false;
            Intent service;
            while ((service = shadowOf(app).getNextStartedService()) != null) {
                startService(service);
                changed = true;
            }
            Screen top = stack.peek();
            // every start is logged twice, in step: as an intent and with its request code
            ShadowActivity.IntentForResult next = shadowOf(app).getNextStartedActivityForResult();
            if (next != null) {
                shadowOf(app).getNextStartedActivity();
                open(next.intent, top, next.requestCode);
                changed = true;
            }
            for (Screen screen : new ArrayList<>(stack)) {
                if (screen.activity().isFinishing() || screen.activity().isDestroyed()) {
                    close(screen);
                    changed = true;
                }
            }
            if (top != null && !top.activity().isFinishing()) {
                ShadowActivity.PermissionsRequest request = shadowOf(top.activity()).getLastRequestedPermission();
                if (request != null && !answered.contains(request)) {
                    answered.add(request);
                    // A new int array is all zeros, which is PERMISSION_GRANTED, so every request
                    // is answered yes with no dialog shown, unlike a user, who may refuse;
                    // answered keeps the same request from being answered twice.
                    int[] granted = new int[request.requestedPermissions.length];
                    shadowOf(app).grantPermissions(request.requestedPermissions);
                    top.activity().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
                    changed = true;
                }
            }
            ShadowLooper.idleMainLooper();
        }
    }

    private void startService(Intent intent) {
        try {
            Class<?> type = Class.forName(intent.getComponent().getClassName());
            ServiceController<? extends Service> controller = services.get(type);
            if (controller == null) {
                controller = Robolectric.buildService(type.asSubclass(Service.class), intent).create();
                services.put(type, controller);
            }
            // startCommand always gets flags 0 and start id 1, while Android gives each start of a
            // running service a new, higher id, so stopSelf(startId) here always matches the
            // latest start.
            controller.withIntent(intent).startCommand(0, 1);
        } catch (Exception e) {
            System.out.println("! service " + intent + ": " + e);
        }
    }

    private void open(Intent intent, Screen caller, int requestCode) {
        // FLAG_ACTIVITY_CLEAR_TASK is the only launch flag honoured and manifest launch modes are
        // not read, so every start pushes a new instance, as standard mode would.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            for (Screen screen : stack) {
                screen.activity().finish();
            }
        }
        Screen top = stack.peek();
        if (top != null && !top.activity().isFinishing()) {
            // The old top is paused and stopped before the new activity is created; on Android the
            // new one is created and resumed before the old one stops.
            top.controller.pause().stop();
        }
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            stack.push(new Screen(controller, caller, requestCode));
            controller.setup();
        } catch (ClassNotFoundException e) {
            System.out.println("! no activity " + intent.getComponent());
        }
    }

    private void close(Screen screen) {
        boolean wasTop = screen == stack.peek();
        stack.remove(screen);
        if (!screen.activity().isDestroyed()) {
            screen.controller.pause().stop().destroy();
        }
        if (screen.requestCode >= 0 && screen.caller != null && stack.contains(screen.caller)) {
            ShadowActivity finished = shadowOf(screen.activity());
            // The result reaches the caller's onActivityResult by reflection before the caller
            // restarts and resumes, which matches Android's order.
            ReflectionHelpers.callInstanceMethod(Activity.class, screen.caller.activity(), "onActivityResult",
                    ClassParameter.from(int.class, screen.requestCode),
                    ClassParameter.from(int.class, finished.getResultCode()),
                    ClassParameter.from(Intent.class, finished.getResultIntent()));
        }
        Screen top = stack.peek();
        if (wasTop && top != null && !top.activity().isFinishing()) {
            top.controller.restart().resume();
        }
    }

    private Dialog topDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return null;
    }

    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        Dialog dialog = topDialog();
        if (dialog != null) {
            roots.add(dialog.getWindow().getDecorView());
        }
        if (!stack.isEmpty()) {
            roots.add(stack.peek().activity().findViewById(android.R.id.content));
        }
        return roots;
    }

    /** The nth visible view with that id name or, where no id has that name, with that text. */
    private View find(String name, int nth) {
        List<View> byId = new ArrayList<>();
        List<View> byText = new ArrayList<>();
        for (View root : roots()) {
            collect(root, name, byId, byText);
        }
        List<View> found = byId.isEmpty() ? byText : byId;
        if (found.size() < nth) {
            throw new IllegalArgumentException("no visible view " + name + (nth > 1 ? " #" + nth : ""));
        }
        return found.get(nth - 1);
    }

    private void collect(View view, String name, List<View> byId, List<View> byText) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (name.equals(idName(view))) {
            byId.add(view instanceof EditText ? view : clickable(view));
        } else if (view instanceof TextView && name.equals(((TextView) view).getText().toString())) {
            byText.add(clickable(view));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), name, byId, byText);
            }
        }
    }

    /** A label's nearest clickable ancestor (or its row in a list), as a finger on the label would reach it. */
    private View clickable(View view) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.isClickable() || v.getParent() instanceof AdapterView) {
                return v;
            }
        }
        return view;
    }

    /** A tap; on a list's row, the list's item click, as a finger on the row gives. */
    private void tap(View view) {
        // Taps call performItemClick or performClick directly; no touch events are dispatched, so
        // OnTouchListeners don't run.
        if (!view.isClickable() && view.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        } else {
            view.setPressed(true);  // a finger's tap: the view is pressed while its click runs
            view.performClick();
            view.setPressed(false);
        }
    }

    private void menu(String name) {
        Activity activity = stack.peek().activity();
        int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
        List<View> toolbars = new ArrayList<>();
        collectToolbars(activity.getWindow().getDecorView(), toolbars);
        for (View view : toolbars) {
            android.view.Menu menu = view instanceof android.support.v7.widget.Toolbar
                    ? ((android.support.v7.widget.Toolbar) view).getMenu() : ((android.widget.Toolbar) view).getMenu();
            if (menu.findItem(id) != null) {
                menu.performIdentifierAction(id, 0);
                return;
            }
        }
        if (!shadowOf(activity).clickMenuItem(id)) {
            throw new IllegalArgumentException("no menu item " + name);
        }
    }

    private void collectToolbars(View view, List<View> found) {
        if (view instanceof android.support.v7.widget.Toolbar || view instanceof android.widget.Toolbar) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectToolbars(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    private void shot(String name) throws Exception {
        View root = roots().get(0);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file.getAbsolutePath());
    }

    private void printScreen() {
        if (ShadowToast.shownToastCount() != toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        if (stack.isEmpty()) {
            System.out.println("== (no screen: the app is closed; 'launch' opens it)");
            return;
        }
        Dialog dialog = topDialog();
        System.out.println("== " + stack.peek().activity().getClass().getSimpleName()
                + (dialog != null ? " + dialog " + dialog.getClass().getSimpleName() : ""));
        for (View root : roots()) {
            print(root, "  ");
        }
    }

    private void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = idName(view);
        String text = view instanceof TextView ? ((TextView) view).getText().toString().replace('\n', ' ') : null;
        if (id != null || (text != null && !text.isEmpty()) || view instanceof android.webkit.WebView) {
            StringBuilder line = new StringBuilder(indent).append(id != null ? id : "-").append("  ").append(view.getClass().getSimpleName());
            if (text != null) {
                line.append("  \"").append(text).append('"');
                if (view instanceof EditText && ((EditText) view).getText().length() == 0 && ((EditText) view).getHint() != null) {
                    line.append(" (").append(((EditText) view).getHint()).append(')');
                }
            }
            if (view instanceof android.webkit.WebView) {
                line.append("  ").append(((android.webkit.WebView) view).getUrl());
            }
            if (view instanceof android.widget.Checkable) {
                line.append(((android.widget.Checkable) view).isChecked() ? " [x]" : " [ ]");
            }
            System.out.println(line);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            boolean rows = group instanceof AbsListView || group instanceof android.support.v7.widget.RecyclerView;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (rows) {
                    System.out.println(indent + "  row " + (i + 1) + ":");
                }
                print(group.getChildAt(i), indent + (rows ? "    " : ""));
            }
        }
    }

    private static String idName(View view) {
        // 0x7f is the package id of the app's own resources, so framework ids such as
        // android.R.id.content give no name.
        if (view.getId() == View.NO_ID || (view.getId() >>> 24) != 0x7f) {
            return null;
        }
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Exception e) {
            return null;
        }
    }
}
