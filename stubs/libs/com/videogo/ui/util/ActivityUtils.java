package com.videogo.ui.util;

import android.app.Activity;
import android.content.Intent;

import com.videogo.openapi.LoginPageActivity;

/**
 * Stand-in for the EZVIZ demo's ActivityUtils: goToLoginAgain opens the camera-cloud login page.
 */
public final class ActivityUtils {

    private ActivityUtils() {
    }

    public static void goToLoginAgain(Activity activity) {
        activity.startActivity(new Intent(activity, LoginPageActivity.class));
    }
}
