/*
 * Drives the XiaoBai list, add and code screens for a signed-in user whose gateway is set straight
 * into App from JSON. The code screen's bitmap is decoded with ZXing's QRCodeReader, and its JSON
 * must carry the typed ssid. That payload goes to XiaoBai.bind, after which the list, resumed,
 * shows the new device. A left swipe opens the first row's menu, once to rename the device through
 * a dialog and once to unbind it. next, text and swipe are local helpers; text, unlike SetJobs'
 * finder, also matches views that are not shown.
 */
package com.bradavan.BarLun.ui.set;

import static org.junit.Assert.assertEquals;
import static com.bradavan.BarLun.Screens.click;
import static com.bradavan.BarLun.Screens.idle;
import static com.bradavan.BarLun.Screens.open;
import static com.bradavan.BarLun.Screens.signedIn;
import static com.bradavan.BarLun.Screens.type;
import static com.bradavan.BarLun.Screens.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradavan.BarLun.R;
import com.bradavan.BarLun.app.App;
import com.bradavan.BarLun.model.bean.GateWayDeviceBean;
import com.bradavan.BarLun.ui.main.activity.XiaoBaiCodeActivity;
import com.bradavan.BarLun.ui.set.activity.AddXiaoBaiActivity;
import com.bradavan.BarLun.ui.set.activity.XiaoBaiListActivity;
import com.google.gson.Gson;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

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

import backend.BackendServer;
import backend.XiaoBai;

/**
 * The XiaoBai devices' job through the screens, with the backend replacement running: the Wi-Fi
 * QR code, a device that scans it joining the list, renamed and unbound.
 */
@RunWith(RobolectricTestRunner.class)
public class XiaoBaiJobsTest {

    /**
     * Started once before the class and stopped after it; only the one test here uses it.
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

    private static <T extends Activity> T next(Class<T> type) {
        // Takes the next started intent in order, whatever its class, so each call must follow the
        // tap that starts that very screen.
        return open(type, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** The view under root that shows this text. */
    private static View text(View root, String text) {
        // An exact match on the whole text, through toString, so partial text never matches.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A finger's drag to the left over the first row, which opens its menu. */
    private static void swipe(ViewGroup rows) {
        View row = rows.getChildAt(0);
        // The drag runs along the vertical middle of the first row.
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Down 10 px from the row's right edge, then ten moves of 60 px each, 10 ms apart, and up
        // at width − 610: a 600 px drag to the left in 120 ms.
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, row.getWidth() - 10, y, 0));
        for (int i = 1; i <= 10; i++) {
            rows.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, row.getWidth() - 10 - i * 60, y, 0));
        }
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, row.getWidth() - 610, y, 0));
        // Runs the main looper's posted and timed work for up to 500 ms, so the opened menu's
        // views are in place before they are tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void aDeviceThatScansTheWifiCodeIsListedRenamedAndUnbound() throws Exception {
        signedIn(server, "13800000301", "secret1");
        // the linked gateway, as gateway_device/get_device gives it
        App.getInstance().setGateWay(new Gson().fromJson("{\"id\":\"7\",\"mac\":\"a1b2c3d4e5f60001\",\"status\":\"1\"}",
                GateWayDeviceBean.class));
        // The controller is kept so the list can be paused and resumed once the device is bound.
        ActivityController<XiaoBaiListActivity> controller = Robolectric.buildActivity(XiaoBaiListActivity.class).setup();
        XiaoBaiListActivity list = controller.get();
        click(list, R.id.title_rightTv);
        AddXiaoBaiActivity add = next(AddXiaoBaiActivity.class);
        type(add, R.id.exit_name, "HomeWiFi");
        type(add, R.id.edit_pass, "wifipass");
        click(add, R.id.next_bt);
        XiaoBaiCodeActivity code = next(XiaoBaiCodeActivity.class);
        ImageView image = code.findViewById(R.id.code_img);
        // The image is set once the code is generated, so the bitmap is read only after it has
        // become a BitmapDrawable.
        waitFor(() -> image.getDrawable() instanceof BitmapDrawable);

        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // Pixels in ARGB ints, row by row; RGBLuminanceSource turns them into grey levels, and
        // HybridBinarizer into the black-and-white matrix the reader decodes.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        String scanned = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        // The payload is JSON whose ssid is the network name typed on the add screen.
        assertEquals("HomeWiFi", new Gson().fromJson(scanned, com.google.gson.JsonObject.class).get("ssid").getAsString());
        // Binds a device id and the name the list should then show, using the scanned payload and
        // the app's config resource file.
        XiaoBai.bind("src/main/res/values/config.xml", scanned, "XB0001", "客厅小白");

        // Resuming the list makes it load again, which is how the newly bound 客厅小白 reaches the
        // rows.
        controller.pause().resume();
        ViewGroup rows = list.findViewById(R.id.xiaobai_list);
        waitFor(() -> text(rows, "客厅小白") != null);
        swipe(rows);
        ((View) text(rows, "编辑").getParent()).performClick();
        // The tap lands on the parent of the 编辑 label, the view that takes the click, and idle
        // lets the rename dialog open.
        idle();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edit_value)).setText("书房小白");
        ShadowDialog.getLatestDialog().findViewById(R.id.edit_confirm).performClick();
        // The new name shows once the rename is stored and the list has refreshed.
        waitFor(() -> text(rows, "书房小白") != null);

        // The menu is opened again by a fresh swipe before 删除 can be tapped.
        swipe(rows);
        ((View) text(rows, "删除").getParent()).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.hint_confirm).performClick();
        // Both the 解绑成功 toast and the row's removal are needed, so a toast alone, with the row
        // still listed, would not pass.
        waitFor(() -> "解绑成功".equals(ShadowToast.getTextOfLatestToast()) && text(rows, "书房小白") == null);
    }
}
