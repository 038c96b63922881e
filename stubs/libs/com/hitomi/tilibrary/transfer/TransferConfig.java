package com.hitomi.tilibrary.transfer;

import android.widget.ImageView;

import com.hitomi.tilibrary.loader.ImageLoader;
import com.hitomi.tilibrary.style.index.NumberIndexIndicator;
import com.hitomi.tilibrary.style.progress.ProgressPieIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Transferee's TransferConfig: what the viewer shows (the source images, the
 * thumbnails they open from, the image to start at) and how (placeholders, index indicator,
 * image loader). Built with TransferConfig.build()...create().
 */
public class TransferConfig {

    List<String> sourceImageList = new ArrayList<>();
    List<ImageView> originImageList = new ArrayList<>();
    int missPlaceHolder;
    int errorPlaceHolder;
    NumberIndexIndicator indexIndicator;
    ImageLoader imageLoader;
    int nowThumbnailIndex;

    public static Builder build() {
        return new Builder();
    }

    public void setSourceImageList(List<String> sourceImageList) {
        this.sourceImageList = sourceImageList;
    }

    public void setNowThumbnailIndex(int nowThumbnailIndex) {
        this.nowThumbnailIndex = nowThumbnailIndex;
    }

    public static class Builder {
        private final TransferConfig config = new TransferConfig();

        public Builder setSourceImageList(List<String> sourceImageList) {
            config.setSourceImageList(sourceImageList);
            return this;
        }

        public Builder setOriginImageList(List<ImageView> originImageList) {
            config.originImageList = originImageList;
            return this;
        }

        public Builder setMissPlaceHolder(int missPlaceHolder) {
            config.missPlaceHolder = missPlaceHolder;
            return this;
        }

        public Builder setErrorPlaceHolder(int errorPlaceHolder) {
            config.errorPlaceHolder = errorPlaceHolder;
            return this;
        }

        public Builder setIndexIndicator(NumberIndexIndicator indexIndicator) {
            config.indexIndicator = indexIndicator;
            return this;
        }

        /** Accepted; the viewer shows the placeholder while loading. */
        public Builder setProgressIndicator(ProgressPieIndicator progressIndicator) {
            return this;
        }

        public Builder setImageLoader(ImageLoader imageLoader) {
            config.imageLoader = imageLoader;
            return this;
        }

        /** Accepted; the viewer only ever loads the image it shows. */
        public Builder setJustLoadHitImage(boolean justLoadHitImage) {
            return this;
        }

        public TransferConfig create() {
            return config;
        }
    }
}
