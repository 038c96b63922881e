/*
 * Walks the scene, scene-switch panel, double-control switch and sensor-linkage screens under
 * Robolectric, against a backend server and gateway started once for the whole class. Each test
 * except the last calls linked for a fresh user with the DEVICES rows found by a search. It then
 * moves from screen to screen through SetJobs: open and next start activities, row and tapRow find
 * list rows by their text, and waitFor polls while starting the services the app asks for. The
 * per-test field heard collects device-frame types once a test registers hearing. @After
 * unregisters it and destroys every opened screen, so no activity outlives its test.
 */
package com.bradavan.BarLun.ui.set;

import static com.bradavan.BarLun.Screens.click;
import static com.bradavan.BarLun.Screens.type;
import static com.bradavan.BarLun.ui.set.SetJobs.confirm;
import static com.bradavan.BarLun.ui.set.SetJobs.linked;
import static com.bradavan.BarLun.ui.set.SetJobs.next;
import static com.bradavan.BarLun.ui.set.SetJobs.open;
import static com.bradavan.BarLun.ui.set.SetJobs.pick;
import static com.bradavan.BarLun.ui.set.SetJobs.result;
import static com.bradavan.BarLun.ui.set.SetJobs.row;
import static com.bradavan.BarLun.ui.set.SetJobs.shows;
import static com.bradavan.BarLun.ui.set.SetJobs.tapRow;
import static com.bradavan.BarLun.ui.set.SetJobs.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.bradavan.BarLun.R;
import com.bradavan.BarLun.app.App;
import com.bradavan.BarLun.device.SFDDeviceManager;
import com.bradavan.BarLun.model.bean.DeviceCategoryBean;
import com.bradavan.BarLun.ui.set.activity.DeviceActionActivity;
import com.bradavan.BarLun.ui.set.activity.DeviceActivity;
import com.bradavan.BarLun.ui.set.activity.DeviceMangActivity;
import com.bradavan.BarLun.ui.set.activity.DoubleControlSwitchActivity;
import com.bradavan.BarLun.ui.set.activity.EditScenesActivity;
import com.bradavan.BarLun.ui.set.activity.NewScenesActivity;
import com.bradavan.BarLun.ui.set.activity.ScencSwitchStatueActivity;
import com.bradavan.BarLun.ui.set.activity.SceneSwitchActivity;
import com.bradavan.BarLun.ui.set.activity.ScenesMangActivity;
import com.bradavan.BarLun.ui.set.activity.SelectDeviceActivity;
import com.bradavan.BarLun.ui.set.activity.SelectSwitchActivity;
import com.bradavan.BarLun.ui.set.activity.SensorDatailActivity;
import com.bradavan.BarLun.ui.set.activity.SensorDeviceActivity;
import com.bradavan.BarLun.ui.set.activity.SensorSeclectDeviceActivity;
import com.bradavan.BarLun.ui.set.activity.SensorSelectStateActivity;
import com.bradavan.BarLun.ui.set.adapter.ScenesManagerAdapter;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import backend.BackendServer;
import stub.gateway.Gateway;

/**
 * Scenes, the scene-switch panel, the double-control switch and sensor linkage through the screens, with
 * the backend and the gateway stand-ins running and the gateway's sub-devices found by a search.
 */
@RunWith(RobolectricTestRunner.class)
public class SceneJobsTest {

    /**
     * Each row is {mac, type, name}, as linked reads it (d[0], d[1], d[2]). The names are the row
     * texts the tests later look for, such as 情景面板 under the 情景开关 category.
     */
    static final String[][] DEVICES = {
            {"00124b0001a10001", "1", "客厅灯"},
            {"00124b0001a10002", "2", "走廊灯"},
            {"00124b0001a10013", "19", "情景面板"},
            {"00124b0001a10015", "21", "双控开关"},
            {"00124b0001a1001d", "29", "门磁"},
    };
    /**
     * Shared by every test; linked signs up a new numbered user each time, so scenes saved by one
     * test never show up in another's list.
     */
    private static BackendServer server;
    private static Gateway gateway;

    @BeforeClass
    public static void startStandIns() throws Exception {
        server = BackendServer.start();
        // The same Gateway.DEFAULT_MAC that linked registers for the user's house, so the app's
        // gateway lookup finds this running gateway.
        gateway = Gateway.start(Gateway.DEFAULT_MAC, false);
    }

    /** The types of the device frames the app receives, once a test adds hearing as a message listener. */
    private final List<String> heard = new CopyOnWriteArrayList<>();
    /**
     * Keeps only the frame type; the copy-on-write list lets frames be added while a waitFor check
     * reads the list.
     */
    private final SFDDeviceManager.OnMessageListener hearing = (mac, type, body) -> heard.add(type);

    @After
    public void closeScreens() {
        // The manager's listener list is static, so without this a listener added by one test
        // would stay registered into the next.
        SFDDeviceManager.removeMessageListener(hearing);
        // Destroys every screen that open or next started in this test, then stops the services.
        SetJobs.closeAll();
    }

    @AfterClass
    public static void stopStandIns() {
        gateway.stop();
        server.stop();
    }

    @Test
    public void aNewSceneWithTwoDevicesAndADelayIsSavedEditedAndDeleted() {
        linked(server, DEVICES);
        ScenesMangActivity scenes = open(ScenesMangActivity.class, null);
        // The list has loaded once 回家 is shown; tapping add before that could race the first load.
        waitFor(() -> row(scenes, "回家") != null);
        click(scenes, R.id.title_rightTv);
        NewScenesActivity scene = next(NewScenesActivity.class);
        type(scene, R.id.scene_name, "观影");
        // Each pass goes from add equipment to device selection, taps the row showing this key,
        // turns it on (begin_check), picks a 3 s delay and saves back to the scene.
        for (String key : new String[]{"客厅灯", "走廊灯1"}) {
            click(scene, R.id.add_equipment);
            SelectDeviceActivity select = next(SelectDeviceActivity.class);
            waitFor(() -> row(select, key) != null);
            tapRow(select, key, 0);
            DeviceActionActivity action = next(DeviceActionActivity.class);
            click(action, R.id.begin_check);
            click(action, R.id.time_layout);
            pick("3");
            click(action, R.id.title_rightTv);
        }
        // Both rows back in the scene, and 客厅灯 showing 延时3秒, prove each round's result reached
        // NewScenesActivity.
        waitFor(() -> row(scene, "走廊灯1") != null && shows(row(scene, "客厅灯"), "延时3秒"));
        click(scene, R.id.title_rightTv);
        waitFor(scene::isFinishing);
        // The finished scene's result is handed to the list, which reloads; 观影 appears only once
        // the backend has stored it.
        result(scenes, scene);
        waitFor(() -> row(scenes, "观影") != null);

        tapRow(scenes, "观影", R.id.item_layout);
        EditScenesActivity edit = next(EditScenesActivity.class);
        tapRow(edit, "客厅灯", R.id.layout_item);
        DeviceActionActivity action = next(DeviceActionActivity.class);
        // The edit flips 客厅灯 to off (colse_check) and changes its delay to 5, so the read-back
        // below can tell the new values from the old.
        click(action, R.id.colse_check);
        click(action, R.id.time_layout);
        pick("5");
        click(action, R.id.title_rightTv);
        result(edit, action);
        click(edit, R.id.title_rightTv);
        waitFor(edit::isFinishing);
        // the list reloads after the edit (its spinner is cleared as the request starts): wait for the new rows,
        // or the reload could land after the delete below and bring the deleted scene back
        ScenesManagerAdapter rows = (ScenesManagerAdapter) ((RecyclerView) scenes.findViewById(R.id.scene_list)).getAdapter();
        // waitFor below compares by identity, so it passes only once the adapter holds a new list
        // object from the reload, not when the old list still shows 观影.
        List<?> shown = rows.getData();
        result(scenes, edit);
        waitFor(() -> rows.getData() != shown);
        tapRow(scenes, "观影", R.id.item_layout);
        EditScenesActivity again = next(EditScenesActivity.class);
        // Reopened, the row no longer shows 开 and shows 延时5秒, so both changes were stored.
        assertFalse(shows(row(again, "客厅灯"), "开"));
        assertEquals(true, shows(row(again, "客厅灯"), "延时5秒"));

        // Deleting goes through the row's own delete view and then the HintDialog that confirm
        // taps.
        tapRow(scenes, "观影", R.id.tv_delete);
        confirm();
        waitFor(() -> row(scenes, "观影") == null);
        // A freshly opened list loads from the backend again, so the absence of 观影 shows the
        // delete was stored, not only removed from the old list.
        ScenesMangActivity reopened = open(ScenesMangActivity.class, null);
        waitFor(() -> row(reopened, "回家") != null);
        assertNull(row(reopened, "观影"));
    }

    @Test
    public void aSceneWithoutANameIsRefused() {
        linked(server, DEVICES);
        ScenesMangActivity scenes = open(ScenesMangActivity.class, null);
        click(scenes, R.id.title_rightTv);
        NewScenesActivity scene = next(NewScenesActivity.class);
        // A name of one space is refused with the same toast as an empty one, and the screen stays
        // open.
        type(scene, R.id.scene_name, " ");
        click(scene, R.id.title_rightTv);
        assertEquals("场景名称不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(scene.isFinishing());
    }

    @Test
    public void aSceneSwitchKeyGetsTwoActionsThatReadBackWhenOpenedAgain() {
        DeviceMangActivity devices = linked(server, DEVICES);
        DeviceActivity panels = category(devices, "情景开关", DeviceActivity.class);
        waitFor(() -> row(panels, "情景面板") != null);
        // Registered before the panel opens, so the panel's answer (type 08) cannot arrive
        // unheard.
        SFDDeviceManager.addMessageListener(hearing);
        tapRow(panels, "情景面板", 0);
        SceneSwitchActivity panel = next(SceneSwitchActivity.class);
        // its list loads from the panel's answer before a key is added, or the answer would empty it
        waitFor(() -> heard.contains("08"));
        for (String key : new String[]{"客厅灯", "走廊灯2"}) {
            // Cleared each round so the wait below sees this round's 设置成功, not the one left by the
            // first key.
            ShadowToast.reset();
            click(panel, R.id.bt_NewAddDevice);
            SelectDeviceActivity select = next(SelectDeviceActivity.class);
            waitFor(() -> row(select, key) != null);
            tapRow(select, key, 0);
            ScencSwitchStatueActivity state = next(ScencSwitchStatueActivity.class);
            click(state, R.id.begin_check);
            click(state, R.id.title_rightTv);
            waitFor(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        }
        // Reopening makes a new SceneSwitchActivity load its keys again, so two rows showing 开
        // prove both actions were stored on the panel.
        panel.finish();

        tapRow(panels, "情景面板", 0);
        SceneSwitchActivity again = next(SceneSwitchActivity.class);
        RecyclerView list = again.findViewById(R.id.scene_list);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(true, shows(list, "开"));
    }

    @Test
    public void aDoubleControlButtonIsBoundToALightKeyAndReadsBack() {
        DeviceMangActivity devices = linked(server, DEVICES);
        DeviceActivity switches = category(devices, "双控开关", DeviceActivity.class);
        waitFor(() -> row(switches, "双控开关") != null);
        tapRow(switches, "双控开关", 0);
        DoubleControlSwitchActivity button = next(DoubleControlSwitchActivity.class);
        click(button, R.id.select_btn);
        SelectSwitchActivity select = next(SelectSwitchActivity.class);
        waitFor(() -> row(select, "走廊灯2") != null);
        tapRow(select, "走廊灯2", 0);
        // The title's right button confirms the chosen light key for the double-control button.
        click(select, R.id.title_rightTv);
        button.finish();

        tapRow(switches, "双控开关", 0);
        DoubleControlSwitchActivity again = next(DoubleControlSwitchActivity.class);
        // Reopened, the screen shows 走廊灯2 once its binding has been read back.
        waitFor(() -> shows(again, "走廊灯2"));
    }

    @Test
    public void aSensorsLinkageIsSavedAndReadsBack() {
        DeviceMangActivity devices = linked(server, DEVICES);
        SensorDeviceActivity sensors = category(devices, "传感器", SensorDeviceActivity.class);
        waitFor(() -> row(sensors, "门磁") != null);
        // Added before the detail opens, so the sensor's 04 answer is heard.
        SFDDeviceManager.addMessageListener(hearing);
        tapRow(sensors, "门磁", R.id.layout_tv);
        SensorDatailActivity sensor = next(SensorDatailActivity.class);
        // its list loads from the sensor's answer before a key is added, or the answer would empty it
        waitFor(() -> heard.contains("04"));
        click(sensor, R.id.add_tv);
        SensorSeclectDeviceActivity select = next(SensorSeclectDeviceActivity.class);
        waitFor(() -> row(select, "客厅灯") != null);
        tapRow(select, "客厅灯", 0);
        SensorSelectStateActivity state = next(SensorSelectStateActivity.class);
        click(state, R.id.begin_check);
        click(state, R.id.title_rightTv);
        RecyclerView list = sensor.findViewById(R.id.scene_list);
        // The chosen state is in the local list at once, before anything is saved; saving is the
        // title button below.
        assertEquals(1, list.getAdapter().getItemCount());
        click(sensor, R.id.title_rightTv);
        waitFor(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        sensor.finish();

        tapRow(sensors, "门磁", R.id.layout_tv);
        SensorDatailActivity again = next(SensorDatailActivity.class);
        RecyclerView saved = again.findViewById(R.id.scene_list);
        waitFor(() -> saved.getAdapter().getItemCount() == 1);
        // The second detail screen loads its list anew, so one row showing 开 means the linkage was
        // stored.
        assertEquals(true, shows(saved, "开"));
    }

    @Test
    public void withoutAGatewayTheSensorListIsNotLeftLoading() {
        // Clears any gateway an earlier test left in App; this test calls no linked, so no user or
        // device is set up.
        App.getInstance().setGateWay(null);
        DeviceCategoryBean category = new DeviceCategoryBean();
        category.setDevice_category(6);
        SensorDeviceActivity sensors = open(SensorDeviceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SensorDeviceActivity.class).putExtra("bean", category));
        // Checked straight after setup, with no wait: with no gateway the screen must not leave
        // its loading dialog up.
        assertFalse(sensors.loadingDialog.isShowing());
    }

    /** Device management's row of this category (with one device), tapped: the screen it opens. */
    static <T extends android.app.Activity> T category(DeviceMangActivity devices, String name, Class<T> screen) {
        // For example, name 传感器 waits for the row 传感器 (1), taps the row itself (id 0) and returns
        // the screen it started.
        waitFor(() -> row(devices, name + " (1)") != null);
        tapRow(devices, name + " (1)", 0);
        return next(screen);
    }
}
