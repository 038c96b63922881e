/*
 * Drives the home tab of the app through Robolectric, one user journey per test, against a backend
 * server and a gateway that are started once for the whole class. Each test first calls home(),
 * which registers a new phone number, puts the gateway and the room "客厅" with the DEVICES rows on
 * the server, and opens the app from its splash screen to MainActivity; room() then opens that
 * room's HouseActivity. Android never starts screens here on its own: next() takes the intents the
 * app queued, builds the matching activity and runs the services that were queued. Screen results
 * are handed back by hand with receiveResult, checks poll through waitFor, and views are found by
 * the exact text they show.
 */
package com.bradavan.BarLun.ui.home;

import static com.bradavan.BarLun.Screens.click;
import static com.bradavan.BarLun.Screens.fragment;
import static com.bradavan.BarLun.Screens.idle;
import static com.bradavan.BarLun.Screens.signedIn;
import static com.bradavan.BarLun.Screens.startServices;
import static com.bradavan.BarLun.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradavan.BarLun.R;
import com.bradavan.BarLun.Screens;
import com.bradavan.BarLun.app.App;
import com.bradavan.BarLun.customView.ColorPicker;
import com.bradavan.BarLun.device.SFDDeviceManager;
import com.bradavan.BarLun.model.bean.GateWayDeviceBean;
import com.bradavan.BarLun.ui.home.activity.AddUserActivity;
import com.bradavan.BarLun.ui.home.activity.AlarmMsgActivity;
import com.bradavan.BarLun.ui.home.activity.BgMusicActivity;
import com.bradavan.BarLun.ui.home.activity.CurtainActivity;
import com.bradavan.BarLun.ui.home.activity.PowerTimingActivity;
import com.bradavan.BarLun.ui.home.activity.SetUserNickActivity;
import com.bradavan.BarLun.ui.home.activity.UpdatePowerTimeActivity;
import com.bradavan.BarLun.ui.home.activity.TimingActivity;
import com.bradavan.BarLun.ui.home.activity.UpdateTimeActivity;
import com.bradavan.commondlibs.utils.BinaryUtils;
import com.bradavan.dtcloud.push.DTIOperateCallback;
import com.bradavan.BarLun.ui.home.activity.ColorLightActivity;
import com.bradavan.BarLun.ui.home.activity.DoorLockActivity;
import com.bradavan.BarLun.ui.home.activity.ElectricityActivity;
import com.bradavan.BarLun.ui.home.activity.FourCurtainActivity;
import com.bradavan.BarLun.ui.home.activity.HouseActivity;
import com.bradavan.BarLun.ui.home.activity.PowerMeteringActivity;
import com.bradavan.BarLun.ui.home.activity.SwitchActivity;
import com.bradavan.BarLun.ui.home.activity.UnlockRecordActivity;
import com.bradavan.BarLun.ui.main.activity.MainActivity;
import com.bradavan.BarLun.ui.main.activity.SplashActivity;
import com.bradavan.BarLun.ui.main.fragment.HomeFragment;

import org.junit.After;
import org.junit.AfterClass;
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
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import backend.Houses;
import stub.gateway.Gateway;

/**
 * The home tab's jobs through the screens, with the backend and the gateway stand-ins running: a user
 * whose house has the gateway linked and a room "客厅" with a light key, a colour light, a socket and a lock.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /**
     * One row per device of the room: its address (the one that keyOn and the alarm text use), two
     * numbers passed unchanged to Houses.roomWithDevices, and the name its row shows; the tests
     * find rows by these names, so renaming an entry means renaming it in the tests too.
     */
    private static final String[][] DEVICES = {
            {"00124b0001a10001", "1", "1", "客厅灯"},
            {"00124b0001a10003", "3", "2", "过道灯"},
            {"00124b0001a10026", "38", "1", "彩灯"},
            {"00124b0001a10012", "18", "1", "插座"},
            {"00124b0001a1000b", "11", "1", "门锁"},
            {"00124b0001a1000d", "13", "1", "窗帘"},
            {"00124b0001a10008", "8", "3", "四路窗帘"},
            {"00124b0001a1000c", "12", "1", "背景音乐"},
    };
    private static BackendServer server;
    /**
     * Runs at Gateway.DEFAULT_MAC, the address home() links to each user's house; the tests read
     * its key states through keyOn.
     */
    private static Gateway gateway;
    /**
     * Counts the home() calls so far; it is incremented before use, so each call gets a phone
     * number no earlier call in the run had.
     */
    private static int users;
    /**
     * The main screen opened by the latest home() call; room(), the pull-to-refresh checks and the
     * message icon check read it.
     */
    private MainActivity main;
    /** The device frames the app receives ("type body"), once a test adds heard as a message listener. */
    private final List<String> answers = new CopyOnWriteArrayList<>();
    /**
     * Records each frame as its type, a space, then the body in hex, for example "96 0a00"; the
     * tests wait for an exact string in answers.
     */
    private final SFDDeviceManager.OnMessageListener heard = (mac, type, body) -> answers.add(type + " " + BinaryUtils.bytesToHexString(body));

    /**
     * Runs once before all tests: the backend first, then the gateway at its default address; both
     * stay up until stopStandIns stops them in the reverse order.
     */
    @BeforeClass
    public static void startStandIns() throws Exception {
        server = BackendServer.start();
        gateway = Gateway.start(Gateway.DEFAULT_MAC, false);
    }

    /** The services the app started stop as when the app is left: DTService's MQTT link closes; heard stops listening. */
    @After
    public void stopServices() {
        // The listener is registered through a static method, so without this removal it would
        // outlive its test and keep adding to that test's list.
        SFDDeviceManager.removeMessageListener(heard);
        Screens.stopServices();
    }

    @AfterClass
    public static void stopStandIns() {
        // The gateway stops before the server, the reverse of the order in which they started.
        gateway.stop();
        server.stop();
    }

    @Test
    public void theHomeTabShowsTheScenesAndTheRoomsAndPullToRefreshReloadsThem() {
        // home() returns this user's phone number, which is needed to add a room to the same house
        // on the server.
        String phone = home();
        assertTrue(shows(main, "回家"));
        // The room exists only on the server, so the tab cannot show it until it reloads.
        Houses.addRoom(server, phone, "卧室");
        SwipeRefreshLayout refresh = main.findViewById(R.id.refresh_layout);
        // setRefreshing(true) only shows the spinner and does not call the listener, so onRefresh
        // plays out the pull itself.
        refresh.setRefreshing(true);
        onRefresh(refresh);
        waitFor(() -> shows(main, "卧室"));
    }

    @Test
    public void aSceneRunsFromTheHomeTabAndItsDevicesChangeStateAfterItsDelay() throws InterruptedException {
        String phone = home();
        // A scene over two keys, each given as an address and fields passed unchanged to
        // Houses.addScene; keyOn below checks those same addresses and key numbers.
        Houses.addScene(server, phone, "观影", new String[][]{
                {"00124b0001a10002", "2", "2", "1", "2"},
                {"00124b0001a10003", "3", "1", "1", ""}});
        SwipeRefreshLayout refresh = main.findViewById(R.id.refresh_layout);
        refresh.setRefreshing(true);
        onRefresh(refresh);
        // Waiting for the spinner to stop makes sure the reload that carries the new scene has
        // finished before the more button is pressed.
        waitFor(() -> !refresh.isRefreshing());
        main.findViewById(R.id.image_more).performClick();
        waitFor(() -> shows(main, "观影"));
        tap(main, "观影");
        // One second after the tap neither key may be on yet, which shows the scene waits before
        // it acts; the waitFor after that needs both keys on.
        Thread.sleep(1000);
        assertFalse(gateway.keyOn("00124b0001a10002", 2) || gateway.keyOn("00124b0001a10003", 1));
        waitFor(() -> gateway.keyOn("00124b0001a10002", 2) && gateway.keyOn("00124b0001a10003", 1));
    }

    @Test
    public void aLightKeySwitchedFromItsRowAndFromItsScreenShowsTheSameStateInBoth() {
        home();
        HouseActivity house = room();
        // The row is polled until its switch shows on, the state the gateway reports for this key,
        // so that the click starts from on and must turn it off.
        waitFor(() -> background(row(house, "客厅灯").findViewById(R.id.check_box_switch)) == R.mipmap.list_but_on);
        row(house, "客厅灯").findViewById(R.id.check_box_switch).performClick();
        waitFor(() -> background(row(house, "客厅灯").findViewById(R.id.check_box_switch)) == R.mipmap.list_but_off);

        // The light's own screen must open showing off ("0"), the state just set from the row.
        row(house, "客厅灯").performClick();
        SwitchActivity light = next(SwitchActivity.class);
        CheckBox key = light.findViewById(R.id.switch_btn);
        waitFor(() -> "0".equals(key.getTag()));
        key.performClick();
        waitFor(() -> "1".equals(key.getTag()));
        // Results are not passed between activities built by hand, so the light screen's result
        // goes to the room here; after idle, the row must show on, the state set on the light's
        // screen.
        light.finish();
        shadowOf(house).receiveResult(light.getIntent(), shadowOf(light).getResultCode(), shadowOf(light).getResultIntent());
        idle();
        assertEquals(R.mipmap.list_but_on, background(row(house, "客厅灯").findViewById(R.id.check_box_switch)));
    }

    @Test
    public void eachKeyOfASwitchShowsItsOwnStateInItsRow() {
        home();
        HouseActivity house = room();
        // Both rows are checked in one condition, so each key of the switch has to show its own on
        // state in its own row.
        waitFor(() -> background(row(house, "过道灯").findViewById(R.id.check_box_switch)) == R.mipmap.list_but_on
                && background(row(house, "客厅灯").findViewById(R.id.check_box_switch)) == R.mipmap.list_but_on);
    }

    @Test
    public void theColourLightTakesAColourAndShowsItWhenOpenedAgain() {
        home();
        HouseActivity house = room();
        row(house, "彩灯").performClick();
        ColorLightActivity light = next(ColorLightActivity.class);
        // Red is picked and the screen is left; the colour is checked on a new screen, so it must
        // come from outside the first screen's views.
        click(light, R.id.img_color_red);
        light.finish();
        row(house, "彩灯").performClick();
        ColorLightActivity again = next(ColorLightActivity.class);
        waitFor(() -> ((ColorPicker) again.findViewById(R.id.colorPicker)).getColor() == Color.rgb(255, 0, 0));
    }

    @Test
    public void theSocketSwitchesShowsItsReadingsRefusesAPriceAbove99AndShowsAValidOne() {
        home();
        HouseActivity house = room();
        row(house, "插座").performClick();
        PowerMeteringActivity socket = next(PowerMeteringActivity.class);
        TextView power = socket.findViewById(R.id.btn_switch);
        // The tag "0" is awaited so the click starts from the off state; the key's text must then
        // read "开".
        waitFor(() -> "0".equals(power.getTag()));
        click(socket, R.id.btn_switch);
        waitFor(() -> "开".contentEquals(power.getText()));

        click(socket, R.id.btn_power_electricity);
        ElectricityActivity meter = next(ElectricityActivity.class);
        // The voltage and a non-empty price must arrive before the power reading is checked.
        waitFor(() -> "220.0".contentEquals(text(meter, R.id.tv_voltage)) && text(meter, R.id.tv_electric_price).length() > 0);
        assertEquals("99.0", text(meter, R.id.tv_power));
        // 100 is above the limit, so a toast must refuse it; 1.5 is then accepted, and the price
        // field and the load field must show the updated values.
        price(meter, "100");
        assertEquals("请仔细确认每度电的价格", ShadowToast.getTextOfLatestToast());
        price(meter, "1.5");
        waitFor(() -> "1.5".contentEquals(text(meter, R.id.tv_electric_price)) && "2000.0".contentEquals(text(meter, R.id.tv_load)));
    }

    @Test
    public void theLockOpensOnlyWithItsPasswordBothShowInItsLogAndTheWrongOneAsAnAlarm() {
        home();
        HouseActivity house = room();
        row(house, "门锁").performClick();
        DoorLockActivity lock = next(DoorLockActivity.class);
        // Keys 1 to 6 and then confirm is the password the lock accepts; clearing and entering 9
        // gives a wrong one.
        for (int key : new int[]{R.id.tv_key_1, R.id.tv_key_2, R.id.tv_key_3, R.id.tv_key_4, R.id.tv_key_5, R.id.tv_key_6}) {
            click(lock, key);
        }
        click(lock, R.id.tv_key_confirm);
        waitFor(() -> "密码正确，门锁已打开".equals(ShadowToast.getTextOfLatestToast()));
        click(lock, R.id.img_clear);
        click(lock, R.id.tv_key_9);
        click(lock, R.id.tv_key_confirm);
        waitFor(() -> "门锁密码错误".equals(ShadowToast.getTextOfLatestToast()));

        click(lock, R.id.tv_key_record);
        UnlockRecordActivity log = next(UnlockRecordActivity.class);
        // Both tries, the right one and the wrong one, must be logged, so the list holds exactly
        // two rows.
        waitFor(() -> ((RecyclerView) log.findViewById(R.id.unlock_list)).getChildCount() == 2);
        assertTrue(shows(log, "密码错误") && shows(log, "密码开锁"));

        ImageView messages = main.findViewById(R.id.title_back);
        // The main screen's message icon turns to the unread picture once the wrong password
        // arrives as an alarm; the alarm list must then show the lock's name, its address and the
        // reason.
        waitFor(() -> shadowOf(messages.getDrawable()).getCreatedFromResId() == R.mipmap.icon_news_msg);
        click(main, R.id.title_back);
        AlarmMsgActivity alarms = next(AlarmMsgActivity.class);
        waitFor(() -> shows(alarms, "门锁 00124b0001a1000b 密码错误"));
    }

    @Test
    public void aTimerIsAddedSwitchedOffAndDeleted() {
        home();
        HouseActivity house = room();
        row(house, "客厅灯").performClick();
        SwitchActivity light = next(SwitchActivity.class);
        click(light, R.id.title_rightTv);
        TimingActivity timers = next(TimingActivity.class);
        // Waiting until no dialog shows lets the timer list finish loading before the add screen
        // opens.
        waitFor(() -> !loading());
        click(timers, R.id.title_rightTv);
        UpdateTimeActivity add = next(UpdateTimeActivity.class);
        // Only Tuesday's box is ticked and no time is picked; the saved timer must then be listed
        // as "00:00" and switched on.
        click(add, R.id.cb_week_2);
        click(add, R.id.title_rightTv);
        waitFor(add::isFinishing);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        // The add screen's result code is handed to the list by hand, with no data.
        shadowOf(timers).receiveResult(add.getIntent(), shadowOf(add).getResultCode(), null);
        waitFor(() -> shows(timers, "00:00") && ((CheckBox) timers.findViewById(R.id.cb_switch)).isChecked());

        // The timer is switched off, then a fresh list is opened from the light, so the off state
        // must have been stored and not just kept by the old view.
        timers.findViewById(R.id.cb_switch).performClick();
        waitFor(() -> !loading());
        light.findViewById(R.id.title_rightTv).performClick();
        TimingActivity again = next(TimingActivity.class);
        waitFor(() -> shows(again, "00:00") && !((CheckBox) again.findViewById(R.id.cb_switch)).isChecked());

        // Tapping the row opens it for editing; delete asks for confirmation in a dialog, and its
        // confirm key is pressed.
        tap(again, "00:00");
        UpdateTimeActivity edit = next(UpdateTimeActivity.class);
        click(edit, R.id.btn_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.hint_confirm).performClick();
        waitFor(edit::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // A freshly opened list must no longer show the timer once it has finished loading.
        light.findViewById(R.id.title_rightTv).performClick();
        TimingActivity none = next(TimingActivity.class);
        waitFor(() -> !loading());
        assertFalse(shows(none, "00:00"));
    }

    @Test
    public void aSocketTimersWeekdaysAreSavedOnTheSocket() {
        home();
        row(room(), "插座").performClick();
        PowerMeteringActivity socket = next(PowerMeteringActivity.class);
        click(socket, R.id.title_rightTv);
        PowerTimingActivity timers = next(PowerTimingActivity.class);
        // Before anything is saved, the socket's list already shows one timer with no repeat;
        // weekdayTicked edits that timer.
        waitFor(() -> shows(timers, "重复：不重复"));
        PowerTimingActivity again = weekdayTicked(socket, timers, "重复：不重复", R.id.cb_week_1);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        // Each day name is followed by a space, so the exact texts end with one, as "重复：周二 周三 "
        // does for two days.
        waitFor(() -> shows(again, "重复：周一 "));
    }

    @Test
    public void aSocketTimerWithWeekdaysIsOffUntilSwitchedOnAndKeepsThemAndItsSwitchThroughAnEdit() {
        home();
        row(room(), "插座").performClick();
        PowerMeteringActivity socket = next(PowerMeteringActivity.class);
        click(socket, R.id.title_rightTv);
        PowerTimingActivity timers = next(PowerTimingActivity.class);
        waitFor(() -> shows(timers, "重复：不重复"));
        PowerTimingActivity again = weekdayTicked(socket, timers, "重复：不重复", R.id.cb_week_2);
        waitFor(() -> shows(again, "重复：周二 "));
        // A timer that has just been given a weekday comes back switched off; once it is switched
        // on, ticking another weekday must keep the earlier day and the on state.
        assertFalse(timerSwitch(again, "重复：周二 ").isChecked());
        timerSwitch(again, "重复：周二 ").performClick();
        waitFor(() -> shows(again, "重复：周二 ") && timerSwitch(again, "重复：周二 ").isChecked());
        PowerTimingActivity changed = weekdayTicked(socket, again, "重复：周二 ", R.id.cb_week_3);
        waitFor(() -> shows(changed, "重复：周二 周三 ") && timerSwitch(changed, "重复：周二 周三 ").isChecked());
    }

    @Test
    public void theCurtainOpensAndPauses() {
        home();
        HouseActivity house = room();
        row(house, "窗帘").performClick();
        // The listener is added before the screen is built, so frames sent while it opens are
        // recorded too.
        SFDDeviceManager.addMessageListener(heard);
        CurtainActivity curtain = next(CurtainActivity.class);
        ImageView picture = curtain.findViewById(R.id.anim_image);
        click(curtain, R.id.rb_open);
        // The animation starts on the click itself and is checked at once; the gateway's frame and
        // the end of loading are awaited separately.
        assertTrue(((AnimationDrawable) picture.getBackground()).isRunning());
        waitFor(() -> answers.contains("96 0a00") && !loading());
        // Pause stops the animation on the click, and a different frame must follow.
        click(curtain, R.id.rb_pause);
        assertFalse(((AnimationDrawable) picture.getBackground()).isRunning());
        waitFor(() -> answers.contains("96 0b00"));
    }

    @Test
    public void theFourWayCurtainsThirdKeyOpensAndClosesItsPair() {
        home();
        HouseActivity house = room();
        SFDDeviceManager.addMessageListener(heard);
        row(house, "四路窗帘").performClick();
        FourCurtainActivity curtain = next(FourCurtainActivity.class);
        // Open and close on this screen must each bring back their own frame, compared exactly as
        // received.
        click(curtain, R.id.rb_open);
        waitFor(() -> answers.contains("F4 03"));
        click(curtain, R.id.rb_close);
        waitFor(() -> answers.contains("F4 04"));
    }

    @Test
    public void aLockUserIsAddedEditedAndDeleted() {
        home();
        HouseActivity house = room();
        row(house, "门锁").performClick();
        DoorLockActivity lock = next(DoorLockActivity.class);
        click(lock, R.id.tv_key_nickname);
        SetUserNickActivity users = next(SetUserNickActivity.class);
        click(users, R.id.title_rightTv);
        AddUserActivity add = next(AddUserActivity.class);
        // A user code and a nickname are typed; after the save, the list screen gets the result by
        // hand and must show the name.
        type(add, R.id.et_user_code, "1");
        type(add, R.id.et_nickname, "爸爸");
        click(add, R.id.btn_save);
        waitFor(add::isFinishing);
        shadowOf(users).receiveResult(add.getIntent(), shadowOf(add).getResultCode(), null);
        waitFor(() -> shows(users, "爸爸"));

        // The edit screen opens with the saved name filled in; replacing it must leave only the
        // new name in the list.
        click(users, R.id.tv_edit);
        AddUserActivity edit = next(AddUserActivity.class);
        assertEquals("爸爸", text(edit, R.id.et_nickname).toString());
        type(edit, R.id.et_nickname, "妈妈");
        click(edit, R.id.btn_save);
        waitFor(edit::isFinishing);
        shadowOf(users).receiveResult(edit.getIntent(), shadowOf(edit).getResultCode(), null);
        waitFor(() -> shows(users, "妈妈") && !shows(users, "爸爸"));

        // Deleting goes through a confirmation dialog, after which the name must be gone.
        click(users, R.id.tv_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.hint_confirm).performClick();
        waitFor(() -> !shows(users, "妈妈"));
    }

    @Test
    public void theMusicKeysAreAnswered() {
        home();
        HouseActivity house = room();
        SFDDeviceManager.addMessageListener(heard);
        row(house, "背景音乐").performClick();
        BgMusicActivity music = next(BgMusicActivity.class);
        // Each key press must bring its own frame back through heard.
        click(music, R.id.play_music_btn);
        waitFor(() -> answers.contains("94 0038"));
        click(music, R.id.btn_view);
        click(music, R.id.textView3);
        waitFor(() -> answers.contains("94 0061"));
    }

    @Test
    public void theAlarmScreenWithNoUserLoggedInStopsLoadingAndAnswersWhenLeft() {
        // Built directly rather than through next(), with no home() call, so the screen has no
        // room to load: it must refuse with a toast and leave neither a loading dialog nor the
        // refresh spinner.
        ActivityController<AlarmMsgActivity> screen = Robolectric.buildActivity(AlarmMsgActivity.class).setup();
        AlarmMsgActivity alarms = screen.get();
        idle();
        assertEquals("房间ID为空", ShadowToast.getTextOfLatestToast());
        assertFalse(loading() || ((SwipeRefreshLayout) alarms.findViewById(R.id.refresh_layout)).isRefreshing());
        alarms.finish();
        // The result code is read before the screen is destroyed; this screen sets 300 when it is
        // finished in this state.
        int result = shadowOf(alarms).getResultCode();
        screen.pause().stop().destroy();   // off the pushes, which later tests' alarms would bring here
        assertEquals(300, result);
    }

    @Test
    public void anEmptyLoadIsRefusedWithoutLeavingTheMeterLoading() {
        home();
        row(room(), "插座").performClick();
        click(next(PowerMeteringActivity.class), R.id.btn_power_electricity);
        ElectricityActivity meter = next(ElectricityActivity.class);
        // A non-empty price shows the readings have arrived before the load field is cleared.
        waitFor(() -> text(meter, R.id.tv_electric_price).length() > 0);
        type(meter, R.id.tv_load, "");
        click(meter, R.id.tv_change_load);
        // An empty load must be refused by a toast without leaving a loading dialog open.
        assertEquals("请输入的负荷门限值", ShadowToast.getTextOfLatestToast());
        assertFalse(loading());
    }

    @Test
    public void aSocketsTimerScreensTakeNoRepliesOfAnotherSocketNorOnceLeft() {
        home();
        SFDDeviceManager.addMessageListener(heard);
        // Ignores the outcome of the commands; only the frames that heard records are checked.
        DTIOperateCallback none = new DTIOperateCallback() {
            public void onSuccess(Object o, int i) {
            }

            public void onFail(Object o, int i, String s) {
            }
        };
        // An address outside DEVICES, so replies for it belong to a socket that the opened screen
        // does not show.
        String other = "00124b0001a1000a";
        // A command for the other socket, sent straight through the device manager before any
        // timer screen is open; its reply is awaited by its exact text.
        SFDDeviceManager.sendCommand(10, other, "9C", "0009002d0830170001" + "00".repeat(40), none);
        waitFor(() -> answers.contains("9D 000009000100"));
        row(room(), "插座").performClick();
        click(next(PowerMeteringActivity.class), R.id.title_rightTv);
        PowerTimingActivity timers = next(PowerTimingActivity.class);
        waitFor(() -> shows(timers, "重复：不重复"));
        // With this socket's timer list open, another command for the other socket draws a reply,
        // and the list must not take that reply as one of its own rows.
        SFDDeviceManager.sendCommand(10, other, "9C", "00080000", none);
        waitFor(() -> answers.stream().anyMatch(a -> a.startsWith("9D 000008002d0830")));
        assertFalse(shows(timers, "08:30 开启 | 17:00 关闭"));

        tap(timers, "重复：不重复");
        // The first edit screen is built by hand from the queued intent, then finished and
        // destroyed, like a screen the user left; a second one opened from the same row does the
        // save.
        ActivityController<UpdatePowerTimeActivity> left = Robolectric.buildActivity(UpdatePowerTimeActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        left.get().finish();
        left.pause().stop().destroy();
        tap(timers, "重复：不重复");
        UpdatePowerTimeActivity edit = next(UpdatePowerTimeActivity.class);
        click(edit, R.id.title_rightTv);
        waitFor(edit::isFinishing);
        // The left screen's result must still be RESULT_CANCELED, so the reply to the second
        // screen's save never reached it.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(left.get()).getResultCode());
    }

    @Test
    public void theMusicPowerKeyShowsTheStateItSwitchedTo() {
        home();
        row(room(), "背景音乐").performClick();
        BgMusicActivity music = next(BgMusicActivity.class);
        click(music, R.id.btn_view);
        click(music, R.id.button3);
        // Checked straight after each click with no waitFor: the key's picture follows the click
        // itself, first on and then select_guan_bg.
        assertEquals(R.mipmap.home_equipment_but_on, background(music.findViewById(R.id.button3)));
        click(music, R.id.button3);
        assertEquals(R.drawable.select_guan_bg, background(music.findViewById(R.id.button3)));
    }

    @Test
    public void aLightKeyWhoseCommandCannotBeSentKeepsShowingItsState() {
        home();
        row(room(), "客厅灯").performClick();
        SwitchActivity light = next(SwitchActivity.class);
        CheckBox key = light.findViewById(R.id.switch_btn);
        // Waiting for loading to end settles the key's state before it is read.
        waitFor(() -> !loading());
        boolean on = key.isChecked();
        // With no gateway set in App the command cannot be sent, so the click must leave the check
        // box as it was.
        App.getInstance().setGateWay(null);
        key.performClick();
        assertEquals(on, key.isChecked());
    }

    @Test
    public void aTimerScreenLeftOrWhoseEditCannotBeSentTakesLaterRepliesRight() {
        home();
        row(room(), "过道灯").performClick();
        click(next(SwitchActivity.class), R.id.title_rightTv);
        TimingActivity timers = next(TimingActivity.class);
        waitFor(() -> !loading());
        click(timers, R.id.title_rightTv);
        // An add screen is opened and left by hand, then a second one saves; the left one must
        // still report RESULT_CANCELED.
        ActivityController<UpdateTimeActivity> left = Robolectric.buildActivity(UpdateTimeActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        left.get().finish();
        left.pause().stop().destroy();
        click(timers, R.id.title_rightTv);
        UpdateTimeActivity add = next(UpdateTimeActivity.class);
        click(add, R.id.title_rightTv);
        waitFor(add::isFinishing);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(left.get()).getResultCode());
        shadowOf(timers).receiveResult(add.getIntent(), shadowOf(add).getResultCode(), null);
        waitFor(() -> shows(timers, "00:00"));

        tap(timers, "00:00");
        UpdateTimeActivity edit = next(UpdateTimeActivity.class);
        // The linked gateway is kept so it can be put back; while it is null the save cannot be
        // sent and must not leave a loading dialog open.
        GateWayDeviceBean linked = App.getInstance().getGateWay();
        App.getInstance().setGateWay(null);
        click(edit, R.id.title_rightTv);
        assertFalse(loading());
        App.getInstance().setGateWay(linked);
        // With the gateway back, deleting from the same edit screen must succeed, so the failed
        // save left that screen able to take the delete's reply.
        click(edit, R.id.btn_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.hint_confirm).performClick();
        waitFor(edit::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }

    // ---- the way there: a new user with the gateway linked and devices in a room ----

    /** Registers a user whose house has the gateway and the room, then opens the app on the home tab with the room shown. */
    private String home() {
        // For example, the third call gives 13900000003; each call registers a new user, so no
        // test sees another test's house.
        String phone = "1390000" + String.format("%04d", ++users);
        signedIn(server, phone, "secret1");
        // Links Gateway.DEFAULT_MAC to the house and puts every DEVICES row in the room "客厅".
        Houses.roomWithDevices(server, phone, Gateway.DEFAULT_MAC, "客厅", DEVICES);
        // Granted before the splash screen is built, so the app finds these permissions already
        // granted when it starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO);
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Moves the main looper two seconds ahead so that delayed work posted by the splash screen
        // runs and MainActivity's start is queued for next().
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        main = next(MainActivity.class);
        // The home fragment must be attached and the room's name shown before any test uses main.
        waitFor(() -> fragment(main, HomeFragment.class) != null && shows(main, "客厅"));
        return phone;
    }

    /**
     * Taps the room's name on the home tab and opens the HouseActivity that the tap starts.
     */
    private HouseActivity room() {
        tap(main, "客厅");
        return next(HouseActivity.class);
    }

    /** The next activity the app started, of this type, opened as Android would; what it asked to start runs too. */
    private <T extends Activity> T next(Class<T> type) {
        // Queued intents of other types are taken off the queue and dropped while searching, so
        // the first matching screen is returned; if the queue runs out, an AssertionError names
        // the type. startServices runs before each take and again after the build, so services
        // queued earlier and by the new screen's start both run.
        Intent intent;
        do {
            startServices();
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent == null) {
                throw new AssertionError(type.getSimpleName() + " not started");
            }
        } while (!intent.getComponent().getClassName().equals(type.getName()));
        // setup() takes the screen through create, start and resume, as Android does when it opens
        // one.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        startServices();
        return activity;
    }

    /** Waits as Screens.waitFor does, starting what the app asked to start meanwhile (the cloud messages go through DTService). */
    private void waitFor(BooleanSupplier done) {
        // startServices runs before every check, because the app may queue a service at any point
        // while the test waits.
        Screens.waitFor(() -> {
            startServices();
            return done.getAsBoolean();
        });
    }

    /**
     * True when the most recent dialog is showing, and false when none has been shown; any dialog
     * counts, not only a loading one.
     */
    private static boolean loading() {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing();
    }

    /**
     * Opens the price dialog, enters the text and confirms, then idles so the confirm's toast or
     * update is done when this returns.
     */
    private static void price(ElectricityActivity meter, String price) {
        click(meter, R.id.tv_change_electric_price);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.edit_value)).setText(price);
        dialog.findViewById(R.id.edit_confirm).performClick();
        idle();
    }

    /** A pull on the list: what SwipeRefreshLayout does when the user pulls far enough. */
    private static void onRefresh(SwipeRefreshLayout refresh) {
        // The listener field is private to SwipeRefreshLayout, so it is read by reflection; if the
        // field cannot be read, an AssertionError carries the cause.
        try {
            java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static CharSequence text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText();
    }

    /**
     * The resource id Robolectric records as the source of the view's background, compared with R
     * ids in the tests.
     */
    private static int background(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    /** The row of the room's device list that shows this name. */
    private static View row(HouseActivity house, String name) {
        // Scrolls up to ten times by half the list's height until a visible view shows the name,
        // then climbs to the RecyclerView's direct child, which is the row itself.
        RecyclerView list = house.findViewById(R.id.house_recyist);
        for (int i = 0; i < 10 && find(list, name) == null; i++) {
            list.scrollBy(0, list.getHeight() / 2);
        }
        View text = find(list, name);
        while (!(text.getParent() instanceof RecyclerView)) {
            text = (View) text.getParent();
        }
        return text;
    }

    /** The switch of the timer row showing this text. */
    /** Ticks that weekday on the timer row of the list and saves it, then opens the socket's timer list again. */
    private PowerTimingActivity weekdayTicked(PowerMeteringActivity socket, PowerTimingActivity list, String row, int weekday) {
        // The list passed in is not reloaded; after the save, a fresh PowerTimingActivity is
        // opened from the socket screen and returned, so callers check the new one.
        tap(list, row);
        UpdatePowerTimeActivity edit = next(UpdatePowerTimeActivity.class);
        click(edit, weekday);
        click(edit, R.id.title_rightTv);
        waitFor(edit::isFinishing);
        click(socket, R.id.title_rightTv);
        return next(PowerTimingActivity.class);
    }

    /**
     * Finds the text, climbs to the row that is a direct child of a RecyclerView, and returns that
     * row's own cb_switch, so each timer's switch is read separately.
     */
    private static CheckBox timerSwitch(Activity activity, String text) {
        View row = find(activity.getWindow().getDecorView(), text);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return row.findViewById(R.id.cb_switch);
    }

    /**
     * True when a visible TextView shows exactly this text; a partial match does not count.
     */
    private static boolean shows(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text) != null;
    }

    /** Taps the row or view showing this text. */
    private static void tap(Activity activity, String text) {
        // Climbs from the view showing the text to the nearest one with a click listener, so
        // tapping a label clicks its row, then idles so the click's work is done.
        View view = find(activity.getWindow().getDecorView(), text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    /**
     * Depth-first search that returns the first TextView, this view or one below it, whose text
     * equals the given one exactly. A view that is not VISIBLE is skipped along with its whole
     * subtree, so hidden rows and badges that are gone never match.
     */
    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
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
}
