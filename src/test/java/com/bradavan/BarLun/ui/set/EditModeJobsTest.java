/*
 * Drives the edit-mode switch and the room screens under Robolectric, against a BackendServer
 * started once for the class and stopped after its last test. Each test signs in with its own
 * account. It then moves from screen to screen by clicking a view and opening the intent the
 * previous screen started, through the Screens helpers. The first test turns edit mode on from the
 * Me tab, and the second adds, renames and deletes rooms, with addRoom, rows and tapRow carrying
 * the room steps. Results between screens are handed over by hand with receiveResult, because
 * Robolectric does not deliver them itself.
 */
package com.bradavan.BarLun.ui.set;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static com.bradavan.BarLun.Screens.click;
import static com.bradavan.BarLun.Screens.fragment;
import static com.bradavan.BarLun.Screens.idle;
import static com.bradavan.BarLun.Screens.open;
import static com.bradavan.BarLun.Screens.signedIn;
import static com.bradavan.BarLun.Screens.type;
import static com.bradavan.BarLun.Screens.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradavan.BarLun.R;
import com.bradavan.BarLun.app.App;
import com.bradavan.BarLun.model.result.GetHouseListResult;
import com.bradavan.BarLun.ui.main.activity.MainActivity;
import com.bradavan.BarLun.ui.main.fragment.MeFragment;
import com.bradavan.BarLun.ui.set.activity.AddRoomActivity;
import com.bradavan.BarLun.ui.set.activity.ChangeEditModeSureActivity;
import com.bradavan.BarLun.ui.set.activity.EditModeActivity;
import com.bradavan.BarLun.ui.set.activity.EditRoomActivity;
import com.bradavan.BarLun.ui.set.activity.RoomDetailActivity;
import com.bradavan.BarLun.ui.set.activity.RoomManaActivity;
import com.bradavan.BarLun.ui.set.activity.StartEditModeActivity;
import com.luck.picture.lib.PictureSelectorActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

/**
 * The Me tab's edit mode and its rooms, through the screens, with the backend replacement running.
 */
@RunWith(RobolectricTestRunner.class)
public class EditModeJobsTest {

    /**
     * Real image files from the app's resources, read again later to compare byte for byte with
     * what the server serves back; the paths are relative, so they resolve against the working
     * directory the tests run in.
     */
    private static final String KITCHEN = "src/main/res/mipmap-xhdpi/bg_socket.png";
    private static final String STUDY = "src/main/res/mipmap-xhdpi/bg_socket_2.png";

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
    public void editModeTurnsOnWithTheAccountsPasswordAndAWrongOneIsRefused() {
        signedIn(server, "13800000011", "secret11");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ((ViewGroup) main.findViewById(R.id.tl_3)).getChildAt(2).performClick();
        idle();
        // The Me tab is the tab layout's third child; after the tap the test waits until
        // MeFragment is visible before reading its edit-mode flag, which reads 已关闭 before edit
        // mode is on.
        waitFor(() -> fragment(main, MeFragment.class).isVisible());
        assertEquals("已关闭", ((TextView) main.findViewById(R.id.tv_edit_mode_flag)).getText().toString());

        click(main, R.id.edit_layout);
        Activity start = open(StartEditModeActivity.class, shadowOf(main).getNextStartedActivity());
        click(start, R.id.start_edit);
        ChangeEditModeSureActivity sure = open(ChangeEditModeSureActivity.class, shadowOf(start).getNextStartedActivity());
        type(sure, R.id.et_username, "13800000011");
        type(sure, R.id.et_password, "wrong");
        click(sure, R.id.btn_sure);
        // A wrong password only shows a toast: the confirm screen stays open and the current
        // user's is_edit value stays "1".
        waitFor(() -> "账号或密码错误~~~~".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(sure.isFinishing());
        assertEquals("1", App.getInstance().getCurrentUser().is_edit);

        // With the right password the confirm screen finishes and starts EditModeActivity, and
        // is_edit on the current user becomes "2".
        type(sure, R.id.et_password, "secret11");
        click(sure, R.id.btn_sure);
        waitFor(sure::isFinishing);
        open(EditModeActivity.class, shadowOf(sure).getNextStartedActivity());
        assertEquals("2", App.getInstance().getCurrentUser().is_edit);
        // The main screen is paused and resumed, as it would be when it comes back to the front,
        // before the flag is read again as 已开启.
        controller.pause().resume();
        assertEquals("已开启", ((TextView) main.findViewById(R.id.tv_edit_mode_flag)).getText().toString());
        // the Me tab's row now opens the edit mode screen itself
        click(main, R.id.edit_layout);
        open(EditModeActivity.class, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void roomsAddedWithPicturesRenamedAndDeletedShowOnReturn() throws Exception {
        // Here the rooms are reached from an EditModeActivity built directly, not through the Me
        // tab.
        signedIn(server, "13800000012", "secret12");
        Activity editMode = Robolectric.buildActivity(EditModeActivity.class).setup().get();
        click(editMode, R.id.room_layout);
        RoomManaActivity rooms = open(RoomManaActivity.class, shadowOf(editMode).getNextStartedActivity());

        // Each addRoom returns only after the add screen has finished and its result has been
        // delivered, so the list is then waited on until it shows the new name; rows are compared
        // in order.
        addRoom(rooms, "厨房", KITCHEN);
        waitFor(() -> rows(rooms).equals(Arrays.asList("厨房")));
        addRoom(rooms, "书房", STUDY);
        waitFor(() -> rows(rooms).equals(Arrays.asList("厨房", "书房")));

        // the study's detail shows its picture, which the server serves back
        tapRow(rooms, 1, R.id.item_layout);
        // The tapped row is the second, the study; its detail screen carries the room as a
        // Serializable "bean" extra, whose image URL is fetched over HTTP and compared with the
        // bytes of STUDY.
        RoomDetailActivity detail = open(RoomDetailActivity.class, shadowOf(rooms).getNextStartedActivity());
        GetHouseListResult.DataBean study = (GetHouseListResult.DataBean) detail.getIntent().getSerializableExtra("bean");
        try (InputStream picture = new URL(study.getHouse_image_url()).openStream()) {
            assertArrayEquals(Files.readAllBytes(new File(STUDY).toPath()), picture.readAllBytes());
        }
        // The viewer's id is looked up by name at run time; getIdentifier gives 0 when no such id
        // exists, and then the assertNotNull below fails.
        int viewer = detail.getResources().getIdentifier("stubs_viewer_image", "id", detail.getPackageName());
        click(detail, R.id.image_bg);
        assertNotNull(detail.findViewById(viewer));
        // The first back press only closes the picture viewer; the detail screen must not finish.
        detail.onBackPressed();
        assertNull(detail.findViewById(viewer));
        assertFalse(detail.isFinishing());

        // Renaming happens on EditRoomActivity; once it finishes, the detail screen's room_name
        // already shows the new name, and after back the list shows 厨房 and 阅览室 without any wait.
        click(detail, R.id.title_rightTv);
        EditRoomActivity edit = open(EditRoomActivity.class, shadowOf(detail).getNextStartedActivity());
        type(edit, R.id.room_ev, "阅览室");
        click(edit, R.id.title_rightTv);
        waitFor(edit::isFinishing);
        assertEquals("阅览室", ((TextView) detail.findViewById(R.id.room_name)).getText().toString());
        detail.onBackPressed();
        assertEquals(Arrays.asList("厨房", "阅览室"), rows(rooms));

        // Row 0 (厨房) is deleted through its tv_delete button and the confirm dialog, then the list
        // is waited on until only 阅览室 is left.
        tapRow(rooms, 0, R.id.tv_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.hint_confirm).performClick();
        waitFor(() -> rows(rooms).equals(Arrays.asList("阅览室")));

        // what the server keeps: a new room list reads the same
        RoomManaActivity again = Robolectric.buildActivity(RoomManaActivity.class).setup().get();
        // A new RoomManaActivity loads its list again, so both the rename and the deletion must
        // have reached the server.
        waitFor(() -> rows(again).equals(Arrays.asList("阅览室")));
    }

    /** 添加 on the room list, a name and a picture from the gallery, 保存, back to the list with its result. */
    private static void addRoom(RoomManaActivity rooms, String name, String picture) {
        // The add screen is started for a result, and started.intent is kept so that the result
        // can be matched to that request at the end.
        click(rooms, R.id.title_rightTv);
        ShadowActivity.IntentForResult started = shadowOf(rooms).getNextStartedActivityForResult();
        AddRoomActivity add = open(AddRoomActivity.class, started.intent);
        // The picture's absolute path goes into the pictureselector.image property before the
        // gallery is opened; the later byte comparison relies on that file being the one picked.
        System.setProperty("pictureselector.image", new File(picture).getAbsolutePath());
        click(add, R.id.image_bg);
        // Tapping the picture opens a dialog whose album button starts PictureSelectorActivity for
        // a result.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sel_album).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(add).getNextStartedActivityForResult();
        Activity picker = open(PictureSelectorActivity.class, pick.intent);
        // The gallery's result code and intent are handed to the add screen by hand, as the
        // request it answers.
        shadowOf(add).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        type(add, R.id.room_ev, name);
        click(add, R.id.title_rightTv);
        // The test waits for the add screen to finish after saving, and only then passes its
        // result back to the room list.
        waitFor(add::isFinishing);
        shadowOf(rooms).receiveResult(started.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
    }

    /**
     * Reads the name_room text of each row the RecyclerView has a view holder for, from position 0
     * up to the first position without one; rows without that view are skipped, and an empty list
     * gives an empty result.
     */
    private static List<String> rows(RoomManaActivity rooms) {
        RecyclerView list = rooms.findViewById(R.id.room_list);
        List<String> names = new ArrayList<>();
        for (int i = 0; list.findViewHolderForAdapterPosition(i) != null; i++) {
            TextView name = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.name_room);
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    /**
     * Taps the view with the given id inside the row at the adapter position, then calls idle; the
     * position must have a view holder, or the call throws a NullPointerException.
     */
    private static void tapRow(RoomManaActivity rooms, int position, int id) {
        RecyclerView list = rooms.findViewById(R.id.room_list);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
        idle();
    }
}
