/*
 * Exercises the stack kept by the ActivityManagerUtil singleton. Each test creates activities and
 * pushes them through open, calls finishActivity or finishOthersActivity, and then checks
 * isFinishing on each activity. The singleton's stack outlives a single test, so each test ends
 * with appExit, which the first test shows finishes whatever is still pushed.
 */
package com.bradavan.commondlibs.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActivityManagerUtilTest {

    /**
     * Two distinct subclasses let the tests tell activities apart by class, since finishActivity
     * and finishOthersActivity select by Class.
     */
    public static class First extends Activity {
    }

    public static class Second extends Activity {
    }

    /**
     * Only create() is run, so the activity is never resumed before it is pushed onto the
     * singleton's stack.
     */
    private static Activity open(Class<? extends Activity> cls) {
        Activity activity = Robolectric.buildActivity(cls).create().get();
        ActivityManagerUtil.getInstance().pushOneActivity(activity);
        return activity;
    }

    @Test
    public void finishActivityClosesOnlyThatClass() {
        Activity first = open(First.class);
        Activity second = open(Second.class);
        Activity secondAgain = open(Second.class);
        ActivityManagerUtil.getInstance().finishActivity(Second.class);
        assertFalse(first.isFinishing());
        assertTrue(second.isFinishing());
        assertTrue(secondAgain.isFinishing());
        ActivityManagerUtil.getInstance().appExit();
        assertTrue(first.isFinishing());
    }

    @Test
    public void finishOthersKeepsTheGivenClassAndPoppedActivitiesAreLeftAlone() {
        Activity first = open(First.class);
        Activity second = open(Second.class);
        Activity popped = open(Second.class);
        // Popping removes the activity from the stack, so finishOthersActivity leaves it running
        // even though its class is not First.
        ActivityManagerUtil.getInstance().popOneActivity(popped);
        ActivityManagerUtil.getInstance().finishOthersActivity(First.class);
        assertFalse(first.isFinishing());
        assertTrue(second.isFinishing());
        assertFalse(popped.isFinishing());
        ActivityManagerUtil.getInstance().appExit();
    }
}
