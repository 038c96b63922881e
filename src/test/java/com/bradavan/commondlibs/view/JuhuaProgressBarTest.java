/*
 * Checks that JuhuaProgressBar keeps redrawing itself both when created in code and inside
 * LoadingDialog. The dialog's spinner must stop redrawing once the dialog is dismissed and start
 * again when it is shown. turns decides this by watching for invalidation over 200 ms of simulated
 * main-looper time.
 */
package com.bradavan.commondlibs.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.bradavan.commondlibs.R;
import com.bradavan.commondlibs.dialog.LoadingDialog;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JuhuaProgressBarTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void aSpinnerMadeInCodeTurns() {
        JuhuaProgressBar spinner = new JuhuaProgressBar(activity);
        activity.setContentView(spinner);
        assertTrue(turns(spinner));
    }

    @Test
    public void theLoadingSpinnerTurnsWhileShownAndStopsWhenClosed() {
        LoadingDialog dialog = new LoadingDialog(activity);
        dialog.show();
        // The spinner is taken as the first child of the layout that holds the loading text.
        View spinner = ((ViewGroup) dialog.findViewById(R.id.loading_text).getParent()).getChildAt(0);
        assertTrue(turns(spinner));
        dialog.dismiss();
        assertFalse(turns(spinner));
        dialog.show();
        assertTrue(turns(spinner));
    }

    private boolean turns(View spinner) {
        // Pending work runs first and the invalidated flag is cleared, so only redraws requested
        // during the following 200 ms count.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(spinner).clearWasInvalidated();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return shadowOf(spinner).wasInvalidated();
    }
}
