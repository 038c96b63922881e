package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;

/**
 * Part of the PictureSelector stand-in: stands for the gallery or camera screen. It answers at
 * once with the image file named by the system property "pictureselector.image" as the one picked
 * (and, when asked for, cropped and compressed: the same file), or cancels when the property is
 * unset or names no file.
 */
public class PictureSelectorActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = System.getProperty("pictureselector.image");
        if (path == null || !new File(path).isFile()) {
            setResult(RESULT_CANCELED);
        } else {
            boolean crop = getIntent().getBooleanExtra(PictureSelectionModel.EXTRA_CROP, false);
            boolean compress = getIntent().getBooleanExtra(PictureSelectionModel.EXTRA_COMPRESS, false);
            ArrayList<LocalMedia> picked = new ArrayList<>();
            picked.add(new LocalMedia(crop, crop ? path : null, compress ? path : null));
            setResult(RESULT_OK, new Intent().putExtra(PictureSelector.EXTRA_RESULT, picked));
        }
        finish();
    }
}
