/*
 * Drives the Find tab of the app through Robolectric against a backend server started once for the
 * class. findTab() builds MainActivity and picks the second entry of its tab bar; next() opens the
 * screen the app queued through Screens.open. One test follows a notice pushed from the server's
 * notices file to the badge, the paged notice list and a notice's own page. The other opens each
 * demo screen under the virtual entry and checks how it reacts to its keys.
 */
package com.bradavan.BarLun.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.bradavan.BarLun.Screens.click;
import static com.bradavan.BarLun.Screens.idle;
import static com.bradavan.BarLun.Screens.open;
import static com.bradavan.BarLun.Screens.signedIn;
import static com.bradavan.BarLun.Screens.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradavan.BarLun.R;
import com.bradavan.BarLun.ui.main.activity.CommunDetailActivity;
import com.bradavan.BarLun.ui.main.activity.CommunityanActivity;
import com.bradavan.BarLun.ui.main.activity.Con_bgmusicActivity;
import com.bradavan.BarLun.ui.main.activity.Con_curtonActivity;
import com.bradavan.BarLun.ui.main.activity.Con_socketActivity;
import com.bradavan.BarLun.ui.main.activity.Con_switchActivity;
import com.bradavan.BarLun.ui.main.activity.MainActivity;
import com.bradavan.BarLun.ui.main.activity.VirtualActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import backend.BackendServer;
import cn.jpush.android.api.JPushInterface;

/**
 * The Find tab's jobs through the screens, with the backend replacement running: the notice
 * badge, the community's notices (the server's 14, 12 a page), the virtual demo screens.
 */
@RunWith(RobolectricTestRunner.class)
public class FindJobsTest {

    /**
     * Shared by both tests; each test signs in its own phone number.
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

    private static MainActivity findTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.tl_3)).getChildAt(1).performClick();
        idle();
        return main;
    }

    /** The screen the app started last. */
    private static <T extends Activity> T next(Class<T> type) {
        return open(type, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aNoticePushShowsTheBadgeAndTheNoticesPageAndOpen() throws IOException {
        signedIn(server, "13800000201", "secret1");
        JPushInterface.init(RuntimeEnvironment.getApplication());  // as the app's start does (App.initSDK)
        MainActivity main = findTab();  // uploads the push token
        View badge = main.findViewById(R.id.nofi_text_announcement);
        assertEquals(View.GONE, badge.getVisibility());
        // Waits one second of real time after the tab opens, before the notices file is changed.
        long uploaded = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > uploaded);
        // a notice added to the server's file while it runs is pushed as message type 2
        Path file = Paths.get("stubs/server/data/notices.json");
        // The file's bytes are saved first and written back in finally, so the file ends up
        // unchanged even if the badge never appears.
        byte[] saved = Files.readAllBytes(file);
        try {
            String text = new String(saved, StandardCharsets.UTF_8).trim();
            // Cuts the last character of the trimmed file, the closing bracket of its array, then
            // appends one notice and a new closing bracket.
            Files.write(file, (text.substring(0, text.length() - 1)
                    + ",{\"id\":\"999\",\"topic\":\"停水通知\",\"content\":\"明日停水\",\"ctime\":\"1\"}]").getBytes(StandardCharsets.UTF_8));
            waitFor(() -> badge.getVisibility() == View.VISIBLE);
        } finally {
            Files.write(file, saved);
        }

        main.findViewById(R.id.community_layout).performClick();
        CommunityanActivity notices = next(CommunityanActivity.class);
        RecyclerView list = notices.findViewById(R.id.recy_list);
        // The first page holds 12 notices; scrolling to the last row loads the next page, which
        // brings the list to 14.
        waitFor(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 12);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitFor(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 14);

        list.scrollToPosition(0);
        idle();
        // Back at the top, clicking the first row opens its notice, whose title must match.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        CommunDetailActivity detail = next(CommunDetailActivity.class);
        waitFor(() -> "儿童乐园维修".equals(((TextView) detail.findViewById(R.id.tv_title)).getText().toString()));

        // leaving the notices clears the badge
        notices.onBackPressed();
        assertEquals(View.GONE, findTab().findViewById(R.id.nofi_text_announcement).getVisibility());
    }

    @Test
    public void theFourDemoScreensReactToTheirKeys() {
        signedIn(server, "13800000202", "secret2");
        findTab().findViewById(R.id.ar_layout).performClick();
        VirtualActivity virtual = next(VirtualActivity.class);

        click(virtual, R.id.switch_layout);
        Con_switchActivity light = next(Con_switchActivity.class);
        ((CheckBox) light.findViewById(R.id.switch_btn)).setChecked(true);
        assertEquals(R.mipmap.light_img_on, shadowOf(((ImageView) light.findViewById(R.id.light_image)).getDrawable()).getCreatedFromResId());

        click(virtual, R.id.curton_layout);
        Con_curtonActivity curtain = next(Con_curtonActivity.class);
        click(curtain, R.id.rb_open);
        // The curtain's animation must run after open and stop after pause, checked straight after
        // each click.
        AnimationDrawable opening = (AnimationDrawable) curtain.findViewById(R.id.anim_image).getBackground();
        assertTrue(opening.isRunning());
        click(curtain, R.id.rb_pause);
        assertFalse(opening.isRunning());

        click(virtual, R.id.socket_layout);
        Con_socketActivity socket = next(Con_socketActivity.class);
        // The socket key's text flips between "开" and "关" with each click.
        click(socket, R.id.btn_switch);
        assertEquals("开", ((TextView) socket.findViewById(R.id.btn_switch)).getText().toString());
        click(socket, R.id.btn_switch);
        assertEquals("关", ((TextView) socket.findViewById(R.id.btn_switch)).getText().toString());

        click(virtual, R.id.bg_music_layout);
        // Only the music screen's title is checked.
        assertEquals("背景音乐", ((TextView) next(Con_bgmusicActivity.class).findViewById(R.id.title_name)).getText().toString());
    }
}
