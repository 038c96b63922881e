/*
 * Wraps Glide in a static entry point that forwards each call unchanged to the Glide class. The
 * with overloads accept a context, activity, either fragment type or a view. Each casts the
 * returned request manager to GlideRequests, and that cast throws ClassCastException unless Glide
 * produces GlideRequests. The init and tearDown methods replace or reset the Glide singleton and
 * are marked for tests.
 */
package com.bradavan.BarLun.Utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;

import java.io.File;

public final class GlideApp {

    /**
     * The private constructor means the class is used only through its static methods.
     */
    private GlideApp() { }

    @NonNull
    static public Glide get(Context context) {
        return Glide.get(context);
    }

    @VisibleForTesting
    @Deprecated
    @SuppressLint("VisibleForTests")
    static public void init(Glide glide) {
        // Installs an already built Glide instance as the singleton.
        Glide.init(glide);
    }

    @VisibleForTesting
    @SuppressLint("VisibleForTests")
    static public void init(Context context, GlideBuilder builder) {
        // Builds the singleton from the given builder's options.
        Glide.init(context, builder);
    }

    @VisibleForTesting
    @SuppressLint("VisibleForTests")
    static public void tearDown() {
        // Releases the singleton so a later call builds a fresh one.
        Glide.tearDown();
    }

    static public GlideRequests with(Context context) {
        return (GlideRequests) Glide.with(context);
    }

    static public GlideRequests with(Activity activity) {
        return (GlideRequests) Glide.with(activity);
    }

    static public GlideRequests with(FragmentActivity activity) {
        return (GlideRequests) Glide.with(activity);
    }

    static public GlideRequests with(Fragment fragment) {
        return (GlideRequests) Glide.with(fragment);
    }

    static public GlideRequests with(android.support.v4.app.Fragment fragment) {
        return (GlideRequests) Glide.with(fragment);
    }

    static public GlideRequests with(View view) {
        return (GlideRequests) Glide.with(view);
    }

    @Nullable
    static public File getPhotoCacheDir(Context context) {
        // Returns null when no cache directory is available, so callers must check.
        return Glide.getPhotoCacheDir(context);
    }

    @Nullable
    static public File getPhotoCacheDir(Context context, String cacheName) {
        return Glide.getPhotoCacheDir(context, cacheName);
    }
}
