package com.bradavan.BarLun.Utils;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;

/**
 * Written by hand in place of the GlideRequests that Glide's annotation processor generates next to
 * GlideApp (no processor runs for Glide here): the RequestManager type that GlideApp.with casts to.
 * Glide hands out a GlideRequests only when a generated app module installs a factory for it;
 * nothing does, and nothing calls GlideApp.
 */
public class GlideRequests extends RequestManager {

    public GlideRequests(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
                         @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }
}
