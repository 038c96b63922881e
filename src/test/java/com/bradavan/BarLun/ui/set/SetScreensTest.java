/*
 * Binds rows of the scene adapters directly, with no backend, inside a Robolectric activity that
 * only serves as the Context for inflating them. One test checks that SwitchDeviceAdapter marks a
 * key as chosen only when SelectList holds its mac and key for the adapter's scene type, with the
 * mac matched ignoring case. The other binds one holder to a key with a room and then to one
 * without, in three adapters, and expects the room text cleared each time. bind and reused create
 * a holder in a FrameLayout and call onBindViewHolder just as a RecyclerView would.
 */
package com.bradavan.BarLun.ui.set;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bradavan.BarLun.R;
import com.bradavan.BarLun.model.bean.DeviceKeyBean;
import com.bradavan.BarLun.model.bean.SceneKeyBean;
import com.bradavan.BarLun.model.db.DeviceKey;
import com.bradavan.BarLun.ui.set.activity.StartEditModeActivity;
import com.bradavan.BarLun.ui.set.adapter.SceneSwitchAdapter;
import com.bradavan.BarLun.ui.set.adapter.SeceletDeviceAdapter;
import com.bradavan.BarLun.ui.set.adapter.SensorDetailAdapter;
import com.bradavan.BarLun.ui.set.adapter.SwitchDeviceAdapter;
import com.bradavan.BarLun.ui.set.model.SelectBean;
import com.bradavan.BarLun.ui.set.model.SelectList;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SetScreensTest {

    @Test
    public void devicePickerMarksOnlyTheKeysAlreadyInTheScene() {
        StartEditModeActivity activity = Robolectric.buildActivity(StartEditModeActivity.class).setup().get();
        Gson gson = new Gson();
        DeviceKeyBean chosen = gson.fromJson("{\"mac\":\"aabb\",\"key_value\":\"1\",\"key_name\":\"键1\"}", DeviceKeyBean.class);
        DeviceKeyBean otherKey = gson.fromJson("{\"mac\":\"aabb\",\"key_value\":\"2\",\"key_name\":\"键2\"}", DeviceKeyBean.class);
        // The scene holds the mac in upper case: keys match ignoring case.
        SelectList.getInstance().put(7, Collections.singletonList(new SelectBean("AABB", "1")));

        SwitchDeviceAdapter adapter = new SwitchDeviceAdapter(R.layout.switch_device_item, Arrays.asList(chosen, otherKey), 1, 7);
        // Position 0 is aabb/1, matching AABB/1 ignoring case, so its mark is VISIBLE; position 1,
        // key 2, stays INVISIBLE.
        assertEquals(View.VISIBLE, bind(activity, adapter, 0).getView(R.id.select_state).getVisibility());
        assertEquals(View.INVISIBLE, bind(activity, adapter, 1).getView(R.id.select_state).getVisibility());

        // A scene type nothing was chosen for marks nothing.
        SwitchDeviceAdapter fresh = new SwitchDeviceAdapter(R.layout.switch_device_item, Arrays.asList(chosen), 1, 6);
        assertEquals(View.INVISIBLE, bind(activity, fresh, 0).getView(R.id.select_state).getVisibility());
    }

    @Test
    public void aRowReusedForAKeyWithoutARoomShowsNoRoom() {
        StartEditModeActivity activity = Robolectric.buildActivity(StartEditModeActivity.class).setup().get();
        Gson gson = new Gson();
        String inRoom = "{\"mac\":\"ccdd\",\"key_value\":\"1\",\"define_name\":\"客厅\",\"key_name\":\"灯\"}";
        String noRoom = "{\"mac\":\"ccdd\",\"key_value\":\"2\"}";
        // Saves the key with room 客厅 through DeviceKey before any row is bound.
        DeviceKey.saveDeviceKey(gson.fromJson(inRoom, DeviceKeyBean.class));
        // the same row, bound first to a key with a room and then to one without (a list's reused row)
        assertEquals(Arrays.asList("", "", ""), Arrays.asList(
                reused(activity, new SeceletDeviceAdapter(R.layout.select_device_item, Arrays.asList(
                        gson.fromJson(inRoom, SceneKeyBean.class), gson.fromJson(noRoom, SceneKeyBean.class))), R.id.house_name),
                reused(activity, new SceneSwitchAdapter(R.layout.scene_item_switch, Arrays.asList(
                        gson.fromJson(inRoom, DeviceKeyBean.class), gson.fromJson(noRoom, DeviceKeyBean.class))), R.id.room_name),
                reused(activity, new SensorDetailAdapter(R.layout.scene_item_switch, Arrays.asList(
                        gson.fromJson(inRoom, DeviceKeyBean.class), gson.fromJson(noRoom, DeviceKeyBean.class))), R.id.room_name)));
    }

    private static String reused(StartEditModeActivity activity, BaseQuickAdapter<?, BaseViewHolder> adapter, int id) {
        // The holder's view type comes from position 0 and is reused for position 1, as a list
        // reuses a scrolled-off row.
        BaseViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), adapter.getItemViewType(0));
        adapter.onBindViewHolder(holder, 0);
        // Position 0 must show 客厅 first; otherwise an empty result after the second bind would
        // prove nothing.
        assertEquals("客厅", ((TextView) holder.getView(id)).getText().toString());
        adapter.onBindViewHolder(holder, 1);
        return ((TextView) holder.getView(id)).getText().toString();
    }

    private static BaseViewHolder bind(StartEditModeActivity activity, SwitchDeviceAdapter adapter, int position) {
        // Each call makes a new holder, so marks from one position never carry into another.
        BaseViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
        return holder;
    }
}
