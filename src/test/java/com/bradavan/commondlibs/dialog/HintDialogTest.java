/*
 * Checks that HintDialog's confirm and cancel buttons each dismiss the shown dialog and call the
 * matching method of its OnButtonClickListener. The dialog is shown again between the two clicks
 * because the first click leaves it dismissed.
 */
package com.bradavan.commondlibs.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import com.bradavan.commondlibs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HintDialogTest {

    @Test
    public void eachButtonClosesTheDialogThenTellsTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Both listener methods append to this one builder, so the final string records which
        // callbacks ran and in what order: a confirm click followed by a cancel click gives
        // "confirm cancel".
        final StringBuilder clicks = new StringBuilder();
        HintDialog dialog = new HintDialog(activity).setContent("是否删除该设备？").setTitle("提示");
        dialog.setOnButtonClickListener(new HintDialog.OnButtonClickListener() {
            @Override
            public void onConfirmClick(View view) {
                clicks.append("confirm ");
            }

            @Override
            public void onCancelClick(View view) {
                clicks.append("cancel");
            }
        });
        dialog.show();
        dialog.findViewById(R.id.hint_confirm).performClick();
        assertFalse(dialog.isShowing());
        dialog.show();
        dialog.findViewById(R.id.hint_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("confirm cancel", clicks.toString());
    }
}
