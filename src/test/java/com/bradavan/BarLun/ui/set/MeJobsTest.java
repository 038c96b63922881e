/*
 * Drives the Me tab's screens under Robolectric against a BackendServer started once for the
 * class: the profile, the family members, the password and the settings. Each test signs in with
 * its own account and opens the Me tab of a new MainActivity through meTab. Screens are followed
 * through the intents Robolectric records. next reads from the application, nextFrom takes a
 * screen started for a result, and returnResult passes a finished screen's result back by hand.
 * Values saved through the screens are checked after logging in again, so they are read back from
 * the server rather than from the screens.
 */
package com.bradavan.BarLun.ui.set;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.bradavan.BarLun.Screens.click;
import static com.bradavan.BarLun.Screens.fragment;
import static com.bradavan.BarLun.Screens.logIn;
import static com.bradavan.BarLun.Screens.open;
import static com.bradavan.BarLun.Screens.signedIn;
import static com.bradavan.BarLun.Screens.type;
import static com.bradavan.BarLun.Screens.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.bradavan.BarLun.R;
import com.bradavan.BarLun.app.App;
import com.bradavan.BarLun.model.db.User;
import com.bradavan.BarLun.ui.main.activity.FamilyMemberActivity;
import com.bradavan.BarLun.ui.main.activity.LoginActivity;
import com.bradavan.BarLun.ui.main.activity.MainActivity;
import com.bradavan.BarLun.ui.main.fragment.MeFragment;
import com.bradavan.BarLun.ui.set.activity.AboutActivity;
import com.bradavan.BarLun.ui.set.activity.AddMemberActivity;
import com.bradavan.BarLun.ui.set.activity.HelpActivity;
import com.bradavan.BarLun.ui.set.activity.SetActivity;
import com.bradavan.BarLun.ui.set.activity.UpdataEmial_TabActivity;
import com.bradavan.BarLun.ui.set.activity.UpdataPwdActivity;
import com.bradavan.BarLun.ui.set.activity.UserInfoActivity;
import com.luck.picture.lib.PictureSelectorActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import backend.BackendServer;

/**
 * The Me tab's jobs through the screens, with the backend replacement running: the profile, the
 * family members, the password, the settings.
 */
@RunWith(RobolectricTestRunner.class)
public class MeJobsTest {

    /**
     * Shared by all tests in the class; it is started before the first test and stopped after the
     * last.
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

    /** The Me tab of a new main screen. */
    private static MainActivity meTab() {
        // The Me tab is the third child of tl_3; the method waits until the tab's set_layout row
        // is shown before handing the screen back.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.tl_3)).getChildAt(2).performClick();
        waitFor(() -> main.findViewById(R.id.set_layout) != null && main.findViewById(R.id.set_layout).isShown());
        return main;
    }

    /** The screen the app started last. */
    private static <T extends Activity> T next(Class<T> type) {
        // Reads from the application's shadow, so screens started from a fragment are seen too;
        // getNextStartedActivity removes the intent it returns, so the same start is not returned
        // twice.
        return open(type, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** The screen this one started for a result. */
    private static <T extends Activity> T nextFrom(Activity from, Class<T> type) {
        // The from screen must have called startActivityForResult; the recorded request is taken
        // off the list the same way as in next.
        return open(type, shadowOf(from).getNextStartedActivityForResult().intent);
    }

    /** Hands the screen's result back to the one that asked for it, as Android would. */
    private static void returnResult(Activity from, Activity to) {
        // from.getIntent() is passed as the request that the result answers; Robolectric matches
        // it against the intents the receiving screen started for a result.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    /** Taps the row of a picker dialog's first wheel (below its two blank rows) and confirms. */
    private static void pick(int row) {
        // The submit button's grandparent holds the wheels container as its child 2, and the first
        // wheel is that container's child 0. For example, pick(90) clicks list position 92, which
        // the profile test expects to set a birthday in 1990, and pick(1) clicks position 3,
        // expected to give 女.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup wheels = (ViewGroup) ((ViewGroup) dialog.findViewById(R.id.stubs_picker_submit).getParent().getParent()).getChildAt(2);
        ((ListView) wheels.getChildAt(0)).performItemClick(null, row + 2, row + 2);
        dialog.findViewById(R.id.stubs_picker_submit).performClick();
    }

    /**
     * Text of the latest toast, or null if no toast was shown.
     */
    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void theProfilesAvatarNicknameSexBirthdayAndJobAreSavedAndComeBackFromTheServer() throws Exception {
        signedIn(server, "13800000101", "secret1");
        // A small temporary file of fixed bytes serves as the avatar; its path goes into the
        // pictureselector.image property before the gallery opens, and the file is compared at the
        // end with what the server serves.
        File image = File.createTempFile("avatar", ".jpg");
        Files.write(image.toPath(), new byte[]{(byte) 0xff, (byte) 0xd8, 1, 2, 3, (byte) 0xff, (byte) 0xd9});
        System.setProperty("pictureselector.image", image.getPath());
        // The fragment's menu handler is called directly with a RoboMenuItem for title_info.
        fragment(meTab(), MeFragment.class).onMenuItemClick(new RoboMenuItem(R.id.title_info));
        UserInfoActivity info = next(UserInfoActivity.class);

        click(info, R.id.icon_layout);
        // Choosing the album starts the gallery for a result, which is handed back to the profile
        // screen; the upload counts as done once the 头像上传成功 toast shows.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sel_album).performClick();
        Activity gallery = nextFrom(info, PictureSelectorActivity.class);
        returnResult(gallery, info);
        waitFor(() -> "头像上传成功".equals(toast()));

        click(info, R.id.nick_layout);
        UpdataEmial_TabActivity nick = nextFrom(info, UpdataEmial_TabActivity.class);
        // The nickname field is expected to open filled with 1380000010 before it is replaced with
        // 小明.
        assertEquals("1380000010", ((TextView) nick.findViewById(R.id.edit_view)).getText().toString());
        type(nick, R.id.edit_view, "小明");
        // The result is passed back right after saving; the wait covers both the 修改成功 toast and
        // the shown name.
        click(nick, R.id.title_rightTv);
        returnResult(nick, info);
        waitFor(() -> "修改成功".equals(toast()) && "小明".equals(((TextView) info.findViewById(R.id.tv_nick)).getText().toString()));

        click(info, R.id.sex_layout);
        // Sex and birthday are chosen in picker dialogs; the birthday text is kept so it can be
        // compared with the server's copy after logging in again.
        pick(1);
        waitFor(() -> "女".equals(((TextView) info.findViewById(R.id.tv_sex)).getText().toString()));
        click(info, R.id.born_layout);
        pick(90);
        waitFor(() -> ((TextView) info.findViewById(R.id.tv_birthday)).getText().toString().startsWith("1990-"));
        String birthday = ((TextView) info.findViewById(R.id.tv_birthday)).getText().toString();

        click(info, R.id.tab_layout);
        UpdataEmial_TabActivity job = nextFrom(info, UpdataEmial_TabActivity.class);
        // An empty job is refused at once: the toast is checked without waiting, and the screen
        // stays open.
        type(job, R.id.edit_view, "");
        click(job, R.id.title_rightTv);
        assertEquals("请输入职位", toast());
        assertFalse(job.isFinishing());
        type(job, R.id.edit_view, "工程师");
        click(job, R.id.title_rightTv);
        returnResult(job, info);
        waitFor(() -> "工程师".equals(((TextView) info.findViewById(R.id.tv_job)).getText().toString()));

        // logged in again, the profile is the server's, the avatar at the server's address
        waitFor(logIn("13800000101", "secret1")::isFinishing);
        // After the new login the current user holds the server's copy; the test expects sex "2"
        // here after 女 was picked.
        User user = App.getInstance().getCurrentUser();
        assertEquals("小明", user.full_name);
        assertEquals("2", user.sex);
        assertEquals(birthday, user.birthday);
        assertEquals("工程师", user.job);
        // The assertion message is the avatar URL itself, so a failure shows it.
        assertTrue(user.avatar, user.avatar.startsWith("http://127.0.0.1:8083/"));
        try (InputStream in = new URL(user.avatar).openStream()) {
            assertArrayEquals(Files.readAllBytes(image.toPath()), in.readAllBytes());
        }
    }

    @Test
    public void theOwnerAddsAMemberWhoLogsInWithoutEditModeAndThenDeletesIt() {
        signedIn(server, "13800000102", "secret2");
        meTab().findViewById(R.id.family_layout).performClick();
        FamilyMemberActivity family = next(FamilyMemberActivity.class);
        click(family, R.id.title_rightTv);
        // the last start is this screen's own until the server's answer opens the add screen
        waitFor(() -> AddMemberActivity.class.getName().equals(
                shadowOf(family).peekNextStartedActivityForResult().intent.getComponent().getClassName()));
        // peekNextStartedActivityForResult leaves the intent in place, so nextFrom can still take
        // it here.
        AddMemberActivity add = nextFrom(family, AddMemberActivity.class);
        // The account shown on the add screen is kept, because the member logs in with it later.
        String account = ((TextView) add.findViewById(R.id.tv_account)).getText().toString();
        type(add, R.id.et_username, "奶奶");
        type(add, R.id.et_password, "member1");
        click(add, R.id.title_rightTv);
        waitFor(add::isFinishing);
        returnResult(add, family);
        ViewGroup list = family.findViewById(R.id.member_list);
        // Two rows are expected once the one new member has been added.
        waitFor(() -> list.getChildCount() == 2);

        // The member's login must carry the name given on the add screen and an identity_type
        // other than "1", and the Me tab must hide edit_layout.
        waitFor(logIn(account, "member1")::isFinishing);
        User member = App.getInstance().getCurrentUser();
        assertEquals("奶奶", member.full_name);
        assertFalse("1".equals(member.identity_type));
        assertEquals(View.GONE, meTab().findViewById(R.id.edit_layout).getVisibility());

        // Back as the owner, row 1 of the member list is deleted through tv_delete and the confirm
        // dialog; after that, the member's login gives the 账号不存在 toast.
        waitFor(logIn("13800000102", "secret2")::isFinishing);
        meTab().findViewById(R.id.family_layout).performClick();
        FamilyMemberActivity owner = next(FamilyMemberActivity.class);
        ViewGroup rows = owner.findViewById(R.id.member_list);
        waitFor(() -> rows.getChildCount() == 2);
        rows.getChildAt(1).findViewById(R.id.tv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.hint_confirm).performClick();
        waitFor(() -> rows.getChildCount() == 1);
        logIn(account, "member1");
        waitFor(() -> "账号不存在".equals(toast()));
    }

    @Test
    public void thePasswordIsChangedWithTheOldOneAndTheNewOneLogsIn() {
        signedIn(server, "13800000103", "secret3");
        meTab().findViewById(R.id.pass_layout).performClick();
        UpdataPwdActivity pwd = next(UpdataPwdActivity.class);
        // A wrong old password gives the 原密码错误 toast, and the screen stays open for a second try
        // with the same new password typed twice.
        type(pwd, R.id.old_pwd_tv, "wrong-old");
        type(pwd, R.id.et_password, "newpass3");
        type(pwd, R.id.et_re_password, "newpass3");
        click(pwd, R.id.bt_submit);
        waitFor(() -> "原密码错误".equals(toast()));

        type(pwd, R.id.old_pwd_tv, "secret3");
        // After a successful change the current user is cleared and LoginActivity is started; the
        // new password must then log in.
        click(pwd, R.id.bt_submit);
        waitFor(() -> App.getInstance().getCurrentUser() == null);
        next(LoginActivity.class);
        waitFor(logIn("13800000103", "newpass3")::isFinishing);
    }

    @Test
    public void aNewPasswordRepeatedInOtherLetterCaseIsRefused() {
        signedIn(server, "13800000105", "secret5");
        meTab().findViewById(R.id.pass_layout).performClick();
        UpdataPwdActivity pwd = next(UpdataPwdActivity.class);
        type(pwd, R.id.old_pwd_tv, "secret5");
        type(pwd, R.id.et_password, "newpass5");
        // The repeat differs only in letter case; the toast is checked without waiting, so the
        // comparison is case-sensitive and made on the click.
        type(pwd, R.id.et_re_password, "NEWPASS5");
        click(pwd, R.id.bt_submit);
        assertEquals("请输入相同的新密码", toast());
    }

    @Test
    public void theSettingsKeepTheSwitchShowAboutAndHelpAndSignOut() {
        signedIn(server, "13800000104", "secret4");
        MainActivity main = meTab();
        main.findViewById(R.id.help_layout).performClick();
        // The help page's WebView is the first child of lineout, and its URL must be the
        // config_help_url string.
        WebView help = (WebView) ((ViewGroup) next(HelpActivity.class).findViewById(R.id.lineout)).getChildAt(0);
        assertEquals(main.getString(R.string.config_help_url), help.getUrl());

        main.findViewById(R.id.set_layout).performClick();
        SetActivity set = next(SetActivity.class);
        ((CheckBox) set.findViewById(R.id.check_box)).setChecked(true);
        // The check box is set before About is opened; About loads config_about_url the same way
        // help does.
        click(set, R.id.about_layout);
        WebView about = (WebView) ((ViewGroup) next(AboutActivity.class).findViewById(R.id.lineout)).getChildAt(0);
        assertEquals(main.getString(R.string.config_about_url), about.getUrl());

        // A newly built SetActivity must show the box checked, so the choice outlives the screen
        // that made it.
        SetActivity again = Robolectric.buildActivity(SetActivity.class).setup().get();
        assertTrue(((CheckBox) again.findViewById(R.id.check_box)).isChecked());
        // Signing out clears the current user at once and starts LoginActivity.
        click(again, R.id.rl_sign_out);
        assertNull(App.getInstance().getCurrentUser());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
