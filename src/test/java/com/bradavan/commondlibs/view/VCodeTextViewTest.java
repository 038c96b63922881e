/*
 * Drives VCodeTextView.countDown on Robolectric's paused main looper. During the countdown the
 * view is disabled and shows a text with the seconds left; after the countdown it is enabled again
 * with its initial prompt.
 */
package com.bradavan.commondlibs.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VCodeTextViewTest {

    @Test
    public void countDownDisablesTheButtonForNinetySecondsThenOffersANewCode() {
        VCodeTextView view = new VCodeTextView(RuntimeEnvironment.getApplication());
        view.countDown();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // At 30 s in, the remaining count must be 59 or 60, allowing for how the first tick is
        // counted; the further 61 s carries past the 90 s total.
        assertTrue(view.getText().toString().matches("重新发送\\((59|60)\\)"));
        assertFalse(view.isEnabled());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("获取验证码", view.getText().toString());
        assertTrue(view.isEnabled());
    }
}
