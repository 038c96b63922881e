/*
 * Exercises device management through the screens against a BackendServer started for the class
 * and a Gateway stub started fresh for each test. Most tests link a new user's gateway through
 * GatewayJobsTest.linked and run the search in searched. They then step down from category rows to
 * device rows to key rows with category, device and editKey. Each step opens the next started
 * activity through open, which records its controller so the after-hook can pause, stop and
 * destroy it. rows forces a RecyclerView layout before it is read, and find and tap locate views
 * by the text they show.
 */
package com.bradavan.BarLun.ui.set;

import static com.bradavan.BarLun.Screens.click;
import static com.bradavan.BarLun.Screens.idle;
import static com.bradavan.BarLun.Screens.type;
import static com.bradavan.BarLun.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradavan.BarLun.R;
import com.bradavan.BarLun.model.bean.DeviceBean;
import com.bradavan.BarLun.ui.home.activity.HouseActivity;
import com.bradavan.BarLun.ui.main.GatewayJobsTest;
import com.bradavan.BarLun.ui.main.activity.MainActivity;
import com.bradavan.BarLun.ui.set.activity.AddCameraActivity;
import com.bradavan.BarLun.ui.set.activity.DeviceActivity;
import com.bradavan.BarLun.ui.set.activity.DeviceMangActivity;
import com.bradavan.BarLun.ui.set.activity.DeviceMsgActivity;
import com.bradavan.BarLun.ui.set.activity.EditDeViceActivity;
import com.google.gson.Gson;
import com.videogo.ui.realplay.EZRealPlayActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import backend.TestRooms;
import stub.gateway.Gateway;

/**
 * Device management through the screens, with the backend and the gateway running: search the
 * gateway's sub-devices into their categories and keys, rename a key and put it in a room, delete
 * a device, add a camera and watch it from its room.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceJobsTest {

    /**
     * MAC of the per-test gateway stub.
     */
    private static final String MAC = "a1b2c3d4e5f60902";
    /**
     * Controllers of every activity opened by open during the running test; they are closed and
     * cleared after it.
     */
    private static final List<ActivityController<?>> screens = new ArrayList<>();
    /**
     * The stub's id for the three-key switch whose second key the rename test tries.
     */
    private static final String SWITCH_THREE = "00124b0001a10003";
    private static BackendServer server;
    /**
     * Not static, unlike server: each test gets a fresh stub.
     */
    private Gateway gateway;

    @BeforeClass
    public static void startServer() throws Exception {
        server = BackendServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** A gateway of its own for each test: a delete takes a sub-device away. */
    @Before
    public void startGateway() throws Exception {
        gateway = Gateway.start(MAC, true);
    }

    /** The screens close as when the app is left, then the gateway stops. */
    @After
    public void closeScreensAndStopGateway() {
        // Runs pause, stop and destroy in lifecycle order, so each screen runs its teardown before
        // the next test.
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        screens.clear();
        gateway.stop();
    }

    @Test
    public void searchFindsTheSubDevicesUnderTheirCategoriesWithTheirKeys() {
        // Each category row shows its name and device count, in the order the list gives them.
        DeviceMangActivity mang = searched("13800000911");
        assertEquals(Arrays.asList("开关 (3)", "插座 (2)", "窗帘 (4)", "门锁 (1)", "背景音乐 (1)", "摄像头 (0)", "灯光 (1)",
                "情景开关 (1)", "双控开关 (1)", "传感器 (1)", "红外遥控 (1)"), texts(mang, R.id.name_title));
        DeviceActivity switches = category(mang, "开关 (3)");
        // Compared as sets, so the order of devices within a category is not checked.
        assertEquals(new HashSet<>(Arrays.asList("单键节能开关", "双键节能开关", "三键节能开关")),
                new HashSet<>(texts(switches, R.id.tv_device_name)));
        DeviceMsgActivity keys = device(switches, "三键节能开关");
        // Keys are named after the device plus their 1-based number, in key order.
        assertEquals(Arrays.asList("三键节能开关1", "三键节能开关2", "三键节能开关3"), texts(keys, R.id.tv_device_key_name));
    }

    @Test
    public void renameAKeyPutItInARoomAndTryIt() {
        DeviceMsgActivity keys = device(category(searched("13800000912"), "开关 (3)"), "三键节能开关");
        // Added after the search, so the room picker has a room to offer.
        TestRooms.add(server, "13800000912", "客厅");
        EditDeViceActivity edit = editKey(keys, 2);
        // Before a room is chosen, the field shows the placeholder 房间.
        assertEquals("房间", ((TextView) edit.findViewById(R.id.room_ev)).getText().toString());
        click(edit, R.id.title_right_add);
        // title_right_add tries the key; the wait ends when the stub reports key 2 of SWITCH_THREE
        // as off.
        waitFor(() -> !gateway.keyOn(SWITCH_THREE, 2));
        type(edit, R.id.name_ev, "床头灯");
        click(edit, R.id.room_ev);
        // The picker is recognised by a submit view found by name, so the wait also ensures its
        // views are in place.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id("stubs_picker_submit")) != null);
        // Submitting without moving the picker takes 客厅, the only room added.
        ShadowDialog.getLatestDialog().findViewById(id("stubs_picker_submit")).performClick();
        assertEquals("客厅", ((TextView) edit.findViewById(R.id.room_ev)).getText().toString());
        click(edit, R.id.title_rightTv);
        waitFor(edit::isFinishing);
        // Activities built separately are not linked, so the edit screen's result is handed to the
        // key list by hand. Idling 1 s lets the list reload.
        shadowOf(keys).receiveResult(shadowOf(edit).getResultIntent(), shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Arrays.asList("三键节能开关1", "床头灯", "三键节能开关3"), texts(keys, R.id.tv_device_key_name));

        // Reopening without a new search shows that the name and room were stored, not just kept
        // by the edit screen.
        DeviceMsgActivity again = device(category(searched(null), "开关 (3)"), "三键节能开关");
        EditDeViceActivity reopened = editKey(again, 2);
        assertEquals("床头灯", ((TextView) reopened.findViewById(R.id.name_ev)).getText().toString());
        assertEquals("客厅", ((TextView) reopened.findViewById(R.id.room_ev)).getText().toString());
    }

    @Test
    public void aKeyWhoseRoomPickerIsClosedWithoutAPickKeepsItsRoom() {
        DeviceMsgActivity keys = device(category(searched("13800000915"), "开关 (3)"), "三键节能开关");
        TestRooms.add(server, "13800000915", "客厅");
        TestRooms.add(server, "13800000915", "卧室");
        EditDeViceActivity edit = editKey(keys, 1);
        click(edit, R.id.room_ev);
        // Picks 卧室 in the open picker.
        SetJobs.pick("卧室");
        click(edit, R.id.title_rightTv);
        waitFor(edit::isFinishing);

        EditDeViceActivity again = editKey(device(category(searched(null), "开关 (3)"), "三键节能开关"), 1);
        assertEquals("卧室", ((TextView) again.findViewById(R.id.room_ev)).getText().toString());
        click(again, R.id.room_ev);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id("stubs_picker_cancel")) != null);
        // Cancelling the picker must leave the saved room unchanged.
        ShadowDialog.getLatestDialog().findViewById(id("stubs_picker_cancel")).performClick();
        click(again, R.id.title_rightTv);
        waitFor(again::isFinishing);
        EditDeViceActivity reopened = editKey(device(category(searched(null), "开关 (3)"), "三键节能开关"), 1);
        assertEquals("卧室", ((TextView) reopened.findViewById(R.id.room_ev)).getText().toString());
    }

    @Test
    public void aDeviceOfACategoryWithoutAKeyListOpensWithoutStayingLoading() {
        // A bean holding only a device name has no key list to load.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceMsgActivity.class)
                .putExtra("bean", new Gson().fromJson("{\"device_name\":\"网关\"}", DeviceBean.class));
        // The loading dialog must already be closed right after setup.
        assertFalse(open(DeviceMsgActivity.class, intent).loadingDialog.isShowing());
    }

    @Test
    public void aLongPressDeletesTheDeviceFromTheServerAndTheGateway() {
        DeviceActivity switches = category(searched("13800000913"), "开关 (3)");
        // A long press on a device row asks for confirmation before deleting it.
        row(switches, R.id.tv_device_name, "单键节能开关").performLongClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.hint_confirm).performClick();
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // Idles 1 s so the list refreshes after the success toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(new HashSet<>(Arrays.asList("双键节能开关", "三键节能开关")), new HashSet<>(texts(switches, R.id.tv_device_name)));
        // After a fresh reopen, the switch category counts two.
        DeviceActivity reopened = category(searched(null), "开关 (2)");
        assertEquals(new HashSet<>(Arrays.asList("双键节能开关", "三键节能开关")), new HashSet<>(texts(reopened, R.id.tv_device_name)));
    }

    @Test
    public void aCameraAddedWithItsSerialListsUnderItsCategoryAndOpensItsLiveViewInItsRoom() {
        DeviceMangActivity mang = searched("13800000914");
        // The camera category starts empty; its title_rightTv then opens the add screen.
        row(mang, R.id.name_title, "摄像头 (0)").performClick();
        DeviceActivity cameras = open(DeviceActivity.class, next());
        click(cameras, R.id.title_rightTv);
        AddCameraActivity add = open(AddCameraActivity.class, next());
        // The serial goes in ev_text1; the live view later shows it.
        type(add, R.id.ev_text1, "C91234567");
        type(add, R.id.ev_text2, "ABCDEF");
        click(add, R.id.btn_ok);
        waitFor(add::isFinishing);

        // The added camera is listed as 网络摄像头 in a camera category that now counts one.
        DeviceMsgActivity keys = device(category(searched(null), "摄像头 (1)"), "网络摄像头");
        TestRooms.add(server, "13800000914", "客厅");
        EditDeViceActivity edit = editKey(keys, 1);
        click(edit, R.id.room_ev);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id("stubs_picker_submit")) != null);
        ShadowDialog.getLatestDialog().findViewById(id("stubs_picker_submit")).performClick();
        click(edit, R.id.title_rightTv);
        waitFor(edit::isFinishing);

        // A new main screen; the wait ends once a visible text reads 客厅.
        MainActivity main = open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        waitFor(() -> find(main.getWindow().getDecorView(), "客厅") != null);
        // tap climbs from the text to the view that handles clicks.
        tap(find(main.getWindow().getDecorView(), "客厅"));
        HouseActivity house = open(HouseActivity.class, next());
        waitFor(() -> find(house.getWindow().getDecorView(), "网络摄像头") != null);
        tap(find(house.getWindow().getDecorView(), "网络摄像头"));
        // (the splash's permission request is still queued: the live view starts last)
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity().getComponent() != null);
        // open checks that the started activity is the live view; one of its texts shows the
        // serial as a line.
        EZRealPlayActivity live = open(EZRealPlayActivity.class, next());
        assertTrue(find(live.getWindow().getDecorView(), "序列号 C91234567") != null);
    }

    /**
     * Device management after 搜索设备, once the list has reloaded (4 s after the last report);
     * phone null: the signed-in user opens it again without searching.
     */
    private static DeviceMangActivity searched(String phone) {
        if (phone != null) {
            // Signs up the phone and links the running gateway to it.
            GatewayJobsTest.linked(server, phone);
        }
        DeviceMangActivity mang = open(DeviceMangActivity.class, new Intent(RuntimeEnvironment.getApplication(), DeviceMangActivity.class));
        if (phone != null) {
            // title_rightTv starts the search. The list reloads only after 4 s without reports, so
            // the clock must move while waiting.
            click(mang, R.id.title_rightTv);
            waitWithClock(() -> texts(mang, R.id.name_title).contains("开关 (3)"));
        } else {
            // Without a search, any row means the list has loaded.
            waitFor(() -> !texts(mang, R.id.name_title).isEmpty());
        }
        return mang;
    }

    private static DeviceActivity category(DeviceMangActivity mang, String row) {
        // row throws if the text is missing, naming the rows it did find.
        row(mang, R.id.name_title, row).performClick();
        DeviceActivity list = open(DeviceActivity.class, next());
        waitFor(() -> !texts(list, R.id.tv_device_name).isEmpty());
        return list;
    }

    private static DeviceMsgActivity device(DeviceActivity list, String name) {
        row(list, R.id.tv_device_name, name).performClick();
        DeviceMsgActivity keys = open(DeviceMsgActivity.class, next());
        waitFor(() -> !texts(keys, R.id.tv_device_key_name).isEmpty());
        return keys;
    }

    private static EditDeViceActivity editKey(DeviceMsgActivity keys, int nth) {
        // nth is 1-based; each key row has its own edit_text button.
        rows(keys).get(nth - 1).findViewById(R.id.edit_text).performClick();
        return open(EditDeViceActivity.class, next());
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // Fails at once if the started activity is not the expected one.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup runs create, start and resume, so the screen is live for clicks.
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    private static Intent next() {
        // Idles first so clicks that post their startActivity have run. getNextStartedActivity
        // then takes that intent off the queue, so each intent is returned once.
        idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static int id(String name) {
        // Resolves an id by its name in the app's package; getIdentifier returns 0 when no such id
        // exists.
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id",
                RuntimeEnvironment.getApplication().getPackageName());
    }

    private static List<View> rows(Activity activity) {
        // DeviceMsgActivity's list is device_list; every other screen passed here uses recy_list.
        RecyclerView list = activity.findViewById(activity instanceof DeviceMsgActivity ? R.id.device_list : R.id.recy_list);
        // Measuring and laying out at a fixed 1080 by 4000 px makes the RecyclerView attach child
        // views for the rows that fit. Rows below 4000 px are not returned.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<View> rows = new ArrayList<>();
        // Only attached children count, in their child order.
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /** The visible rows' texts in that view, in order. */
    private static List<String> texts(Activity activity, int textId) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(activity)) {
            TextView text = row.findViewById(textId);
            // Rows without that text view are skipped rather than counted as empty.
            if (text != null) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }

    private static View row(Activity activity, int textId, String text) {
        for (View row : rows(activity)) {
            TextView view = row.findViewById(textId);
            // Matches the whole text exactly; the first such row is returned.
            if (view != null && text.equals(view.getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row " + text + " in " + texts(activity, textId));
    }

    /** Taps the view (or the row holding it) that shows this text. */
    private static void tap(View view) {
        // Climbs parents until one has a click listener, so a label inside a clickable card still
        // works. The caller must pass a view with such an ancestor.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    /** The visible text view showing this text (or a line of it). */
    private static View find(View view, String text) {
        // An invisible or gone view hides its whole subtree from the search.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Splits the text at line breaks and full-width commas and matches one whole piece, so
        // "序列号 C91234567" matches a multi-line text that holds it as one line.
        if (view instanceof TextView && Arrays.asList(((TextView) view).getText().toString().split("\\n|，")).contains(text)) {
            return view;
        }
        // Depth-first over the children in order; the first match is returned.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** waitFor, the clock also running (the search closes 4 s after the last report). */
    private static void waitWithClock(BooleanSupplier done) {
        waitFor(() -> {
            // Each poll advances the main looper 100 ms, so the 4 s close is reached after about
            // 40 polls.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return done.getAsBoolean();
        });
    }
}
