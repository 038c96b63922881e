package com.hitomi.tilibrary.transfer;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Stand-in for Transferee, the full-screen image viewer: show() lays the config's image at the
 * current index over the activity's content (on black, fitted, starting from its thumbnail's
 * picture or the miss placeholder), with "n/total" when an index indicator is set. A tap on it or
 * dismiss() closes it; isShown() tells whether it is open.
 */
public class Transferee {

    private final Activity activity;
    private TransferConfig config;
    private FrameLayout overlay;

    private Transferee(Context context) {
        this.activity = (Activity) context;
    }

    public static Transferee getDefault(Context context) {
        return new Transferee(context);
    }

    public Transferee apply(TransferConfig config) {
        this.config = config;
        return this;
    }

    public void show() {
        if (isShown()) {
            return;
        }
        // Only the image at this index is shown, with no swiping to the other source images,
        // unlike Transferee, which pages through all of them.
        int index = config.nowThumbnailIndex;
        overlay = new FrameLayout(activity);
        overlay.setBackgroundColor(Color.BLACK);
        overlay.setClickable(true);

        ImageView image = new ImageView(activity);
        image.setId(activity.getResources().getIdentifier("stubs_viewer_image", "id", activity.getPackageName()));
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        overlay.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        Drawable placeholder = null;
        if (index < config.originImageList.size() && config.originImageList.get(index) != null) {
            placeholder = config.originImageList.get(index).getDrawable();
        }
        if (placeholder == null && config.missPlaceHolder != 0) {
            placeholder = ContextCompat.getDrawable(activity, config.missPlaceHolder);
        }
        image.setImageDrawable(placeholder);
        if (config.imageLoader != null && index < config.sourceImageList.size()) {
            config.imageLoader.showImage(config.sourceImageList.get(index), image, placeholder, config.errorPlaceHolder);
        }

        if (config.indexIndicator != null) {
            TextView number = new TextView(activity);
            number.setTextColor(Color.WHITE);
            number.setText((index + 1) + "/" + config.sourceImageList.size());
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            lp.bottomMargin = (int) (24 * activity.getResources().getDisplayMetrics().density);
            overlay.addView(number, lp);
        }

        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(overlay, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public boolean isShown() {
        return overlay != null && overlay.getParent() != null;
    }

    public void dismiss() {
        if (isShown()) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
        }
        overlay = null;
    }
}
