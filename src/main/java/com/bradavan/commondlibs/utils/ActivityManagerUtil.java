/*
 * Process-wide list of open activities, fed by push and pop calls from the activity lifecycle and
 * used to close screens by class or all at once. The single instance is created lazily with
 * double-checked locking.
 */
package com.bradavan.commondlibs.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

//Activity 栈管理
public class ActivityManagerUtil {
    private static ActivityManagerUtil instance;
    private final List<Activity> activityStack = new ArrayList<>();

    public static ActivityManagerUtil getInstance() {
        if (instance == null) {
            synchronized (ActivityManagerUtil.class) {
                if (instance == null) {
                    instance = new ActivityManagerUtil();
                }
            }
        }
        return instance;
    }

    //入栈（onCreate）
    public void pushOneActivity(Activity activity) {
        activityStack.add(activity);
    }

    //出栈（onDestroy）
    public void popOneActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * Finishes every open activity of the given class and drops it from the stack.
     */
    public void finishActivity(Class<?> cls) {
        // Iterates over a copy because the loop removes from activityStack, and removing during
        // direct iteration would throw ConcurrentModificationException.
        for (Activity activity : new ArrayList<>(activityStack)) {
            // Needs an exact class match, so subclasses of cls are left open.
            if (activity.getClass().equals(cls)) {
                activityStack.remove(activity);
                activity.finish();
            }
        }
    }

    /**
     * Finishes every open activity not of the given class.
     */
    public void finishOthersActivity(Class<?> cls) {
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (!activity.getClass().equals(cls)) {
                activityStack.remove(activity);
                activity.finish();
            }
        }
    }

    //退出应用：关闭所有 Activity
    public void appExit() {
        // finish does not destroy at once, so the later popOneActivity calls find the list already
        // cleared and remove nothing.
        for (Activity activity : new ArrayList<>(activityStack)) {
            activity.finish();
        }
        activityStack.clear();
    }
}
