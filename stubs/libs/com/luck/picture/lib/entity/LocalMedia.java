package com.luck.picture.lib.entity;

import java.io.Serializable;

/**
 * Stand-in for PictureSelector's LocalMedia: one picked image, with the paths of its cropped and
 * compressed versions.
 */
public class LocalMedia implements Serializable {

    private final boolean cut;
    private final String cutPath;
    private final String compressPath;

    public LocalMedia(boolean cut, String cutPath, String compressPath) {
        this.cut = cut;
        this.cutPath = cutPath;
        this.compressPath = compressPath;
    }

    public boolean isCut() {
        return cut;
    }

    public String getCutPath() {
        return cutPath;
    }

    public String getCompressPath() {
        return compressPath;
    }
}
