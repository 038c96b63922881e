/*
 * Drives the infrared remote screens under Robolectric, with a BackendServer and a Gateway started
 * once for the class and SetJobs.closeAll called after each test. Two tests start from the 红外遥控
 * category, reached through SceneJobsTest.category with the DEVICES list linked to the account,
 * and walk the screens with the SetJobs helpers next, tapRow, row and back. The first creates a TV
 * remote and pairs its 电源 key, moves the infrared host into a room, sends the key from that room
 * and checks that the gateway got it, then renames and deletes the remote. The others check that a
 * cancelled room picker keeps the host's room, and that the list is not left loading without a
 * gateway.
 */
package com.bradavan.BarLun.ui.set;

import static com.bradavan.BarLun.Screens.click;
import static com.bradavan.BarLun.Screens.type;
import static com.bradavan.BarLun.ui.set.SetJobs.back;
import static com.bradavan.BarLun.ui.set.SetJobs.confirm;
import static com.bradavan.BarLun.ui.set.SetJobs.linked;
import static com.bradavan.BarLun.ui.set.SetJobs.next;
import static com.bradavan.BarLun.ui.set.SetJobs.open;
import static com.bradavan.BarLun.ui.set.SetJobs.pick;
import static com.bradavan.BarLun.ui.set.SetJobs.row;
import static com.bradavan.BarLun.ui.set.SetJobs.tap;
import static com.bradavan.BarLun.ui.set.SetJobs.tapRow;
import static com.bradavan.BarLun.ui.set.SetJobs.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.TextView;

import com.bradavan.BarLun.R;
import com.bradavan.BarLun.app.App;
import com.bradavan.BarLun.model.bean.DeviceCategoryBean;
import com.bradavan.BarLun.net.RetrofitHelper;
import com.bradavan.BarLun.net.params.ParamsHelper;
import com.bradavan.BarLun.ui.home.activity.HouseActivity;
import com.bradavan.BarLun.ui.home.activity.InfraredActivity;
import com.bradavan.BarLun.ui.home.activity.ProjectorConrolActivity;
import com.bradavan.BarLun.ui.main.activity.MainActivity;
import com.bradavan.BarLun.ui.set.activity.InfrareControlMatchActivity;
import com.bradavan.BarLun.ui.set.activity.InfraredContActivity;
import com.bradavan.BarLun.ui.set.activity.InfraredEditActivity;
import com.bradavan.BarLun.ui.set.activity.InfraredEditDeviceActivity;
import com.bradavan.BarLun.ui.set.activity.NewBuildControlActivity;
import com.bradavan.BarLun.ui.set.model.InfraredDeviceBean;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import stub.gateway.Gateway;

/** Infrared remotes through the screens, with the backend and the gateway stand-ins running and the infrared host found by a search. */
@RunWith(RobolectricTestRunner.class)
public class InfraredJobsTest {

    /**
     * One device row, given to linked; its first entry is the id later checked with infraredSent,
     * and 红外 is the name its rows show on the screens.
     */
    private static final String[][] DEVICES = {{"00124b0001a10009", "9", "红外"}};
    private static BackendServer server;
    private static Gateway gateway;

    @BeforeClass
    public static void startStandIns() throws Exception {
        server = BackendServer.start();
        gateway = Gateway.start(Gateway.DEFAULT_MAC, false);
    }

    @After
    public void closeScreens() {
        SetJobs.closeAll();
    }

    @AfterClass
    public static void stopStandIns() {
        // The two are stopped in the reverse of their start order.
        gateway.stop();
        server.stop();
    }

    @Test
    public void aTvRemoteIsCreatedAKeyMatchedUsedFromItsRoomThenRenamedAndDeleted() {
        InfraredContActivity remotes = SceneJobsTest.category(linked(server, DEVICES), "红外遥控", InfraredContActivity.class);
        // The list is waited on until its 添加设备 row appears, and only then is it tapped.
        waitFor(() -> row(remotes, "添加设备") != null);
        tapRow(remotes, "添加设备", 0);
        // The new remote is named 客厅电视 and given the type 电视 from the picker before saving; the
        // list shows it only after back.
        NewBuildControlActivity build = next(NewBuildControlActivity.class);
        type(build, R.id.name_ev, "客厅电视");
        click(build, R.id.rl_room);
        pick("电视");
        click(build, R.id.title_rightTv);
        waitFor(build::isFinishing);
        back(remotes);
        waitFor(() -> row(remotes, "客厅电视") != null);

        // Pairing: the title's right button toggles between 进入对码 and 完成对码, tapping 电源 while
        // pairing gives the 配码成功 toast, and a second click leaves pairing.
        tapRow(remotes, "客厅电视", 0);
        InfrareControlMatchActivity match = next(InfrareControlMatchActivity.class);
        TextView mode = match.findViewById(R.id.title_rightTv);
        click(match, R.id.title_rightTv);
        waitFor(() -> "完成对码".contentEquals(mode.getText()));
        tap(match, "电源");
        waitFor(() -> "配码成功".equals(ShadowToast.getTextOfLatestToast()));
        click(match, R.id.title_rightTv);
        waitFor(() -> "进入对码".contentEquals(mode.getText()));

        // The room 客厅 is added straight through the API, and blockingFirst waits for the server's
        // answer, so the room exists before the host's key is opened.
        RetrofitHelper.getUserApi().houseAddHouse(ParamsHelper.buildHouseAddHouse("客厅")).blockingFirst();
        tapRow(remotes, "红外", R.id.tv_edit);
        InfraredEditActivity host = next(InfraredEditActivity.class);
        waitFor(() -> row(host, "红外") != null);
        tapRow(host, "红外", R.id.edit_text);
        InfraredEditDeviceActivity key = next(InfraredEditDeviceActivity.class);
        // The host's key is given the room 客厅 through the picker; after it saves, a new
        // MainActivity lists 客厅, and the host and its remote are reached from that room.
        click(key, R.id.room_ev);
        pick("客厅");
        click(key, R.id.title_rightTv);
        waitFor(key::isFinishing);
        MainActivity main = open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        waitFor(() -> row(main, "客厅") != null);
        tapRow(main, "客厅", 0);
        HouseActivity room = next(HouseActivity.class);
        waitFor(() -> row(room, "红外") != null);
        tapRow(room, "红外", 0);
        InfraredActivity inRoom = next(InfraredActivity.class);
        tapRow(inRoom, "客厅电视", 0);
        ProjectorConrolActivity remote = next(ProjectorConrolActivity.class);
        // 电源 is the remote's key 0: the host sends the remote's start_key
        int power = ((InfraredDeviceBean) remote.getIntent().getSerializableExtra("bean")).getStart_key();
        // Tapping 电源 on the room's remote must reach the gateway as an infrared send for
        // DEVICES[0][0] with the key read from the bean.
        tap(remote, "电源");
        waitFor(() -> gateway.infraredSent(DEVICES[0][0], power));
        back(remotes);

        // The image_edit button reopens NewBuildControlActivity for the same remote, used first to
        // rename it to 卧室电视 and then, through delete_rightTv and the confirm dialog, to delete it.
        tapRow(remotes, "客厅电视", R.id.image_edit);
        NewBuildControlActivity edit = next(NewBuildControlActivity.class);
        type(edit, R.id.name_ev, "卧室电视");
        click(edit, R.id.title_rightTv);
        waitFor(edit::isFinishing);
        back(remotes);
        waitFor(() -> row(remotes, "卧室电视") != null);

        tapRow(remotes, "卧室电视", R.id.image_edit);
        NewBuildControlActivity delete = next(NewBuildControlActivity.class);
        click(delete, R.id.delete_rightTv);
        confirm();
        waitFor(delete::isFinishing);
        back(remotes);
        // Waiting for the 添加设备 row as well means the list has loaded again, not just emptied; the
        // old name 客厅电视 must be gone too.
        waitFor(() -> row(remotes, "卧室电视") == null && row(remotes, "添加设备") != null);
        assertEquals(null, row(remotes, "客厅电视"));
    }

    @Test
    public void theHostsKeyWhoseRoomPickerIsClosedWithoutAPickKeepsItsRoom() {
        InfraredContActivity remotes = SceneJobsTest.category(linked(server, DEVICES), "红外遥控", InfraredContActivity.class);
        // Two rooms are added through the API, so the picker has both 客厅 and 卧室 to choose from.
        RetrofitHelper.getUserApi().houseAddHouse(ParamsHelper.buildHouseAddHouse("客厅")).blockingFirst();
        RetrofitHelper.getUserApi().houseAddHouse(ParamsHelper.buildHouseAddHouse("卧室")).blockingFirst();
        waitFor(() -> row(remotes, "红外") != null);
        InfraredEditDeviceActivity key = hostKey(remotes);
        click(key, R.id.room_ev);
        // This first pass saves 卧室 as the host key's room.
        pick("卧室");
        click(key, R.id.title_rightTv);
        waitFor(key::isFinishing);

        InfraredEditDeviceActivity again = hostKey(remotes);
        click(again, R.id.room_ev);
        // The test waits until the picker's dialog is showing with a cancel button; cancelling and
        // then saving must leave the room as 卧室, read back from a newly opened key screen.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.stubs_picker_cancel) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.stubs_picker_cancel).performClick();
        click(again, R.id.title_rightTv);
        waitFor(again::isFinishing);
        assertEquals("卧室", ((TextView) hostKey(remotes).findViewById(R.id.room_ev)).getText().toString());
    }

    /** The infrared host's key, opened for editing from the host's row. */
    private static InfraredEditDeviceActivity hostKey(InfraredContActivity remotes) {
        // Opens the host's edit screen from its row's tv_edit, waits until the host's row loads
        // there, then its edit_text opens the key screen; each step reads the next started screen,
        // so the caller must be on the remotes list.
        tapRow(remotes, "红外", R.id.tv_edit);
        InfraredEditActivity host = next(InfraredEditActivity.class);
        waitFor(() -> row(host, "红外") != null);
        tapRow(host, "红外", R.id.edit_text);
        return next(InfraredEditDeviceActivity.class);
    }

    @Test
    public void withoutAGatewayTheRemotesListIsNotLeftLoading() {
        // With no gateway set, the remotes screen is opened directly, with a category bean of
        // device_category 7 named 红外遥控 in its "bean" extra; right after opening, its loadingDialog
        // must not be showing.
        App.getInstance().setGateWay(null);
        DeviceCategoryBean category = new DeviceCategoryBean();
        category.setDevice_category(7);
        category.setCategory_name("红外遥控");
        InfraredContActivity remotes = open(InfraredContActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InfraredContActivity.class).putExtra("bean", category));
        assertFalse(remotes.loadingDialog.isShowing());
    }
}
