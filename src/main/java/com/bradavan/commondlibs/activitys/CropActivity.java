/*
 * Loads the picked image and shows it. On confirm it cuts the centered square, scales it to
 * 256x256, writes it as a PNG under external storage, and passes the bitmap and path to the
 * OpenPhotoOrCamera singleton before closing. Cancel closes without handing anything on, and so
 * does a failed load.
 */
package com.bradavan.commondlibs.activitys;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bradavan.commondlibs.R;
import com.bradavan.commondlibs.utils.BitmapUtils;
import com.bradavan.commondlibs.utils.OpenPhotoOrCamera;

import java.io.File;

/**
 * 头像裁剪：取图片中间的正方形，缩放到 256x256 保存为 PNG，交给 OpenPhotoOrCamera 的监听
 */
public class CropActivity extends Activity {

    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        // The camera passes its output under "uri"; the gallery result arrives as the intent data.
        Uri uri = getIntent().getParcelableExtra("uri");
        if (uri == null) {
            uri = getIntent().getData();
        }
        try {
            // Any exception while opening or decoding leaves bitmap null, and decodeStream also
            // returns null for data it cannot decode; the check below handles both cases.
            bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Closes before any button listener is set, so crop never runs with a null bitmap.
        if (bitmap == null) {
            Toast.makeText(this, "头像保存失败,请重试", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        ((ImageView) findViewById(R.id.crop_image)).setImageBitmap(bitmap);
        findViewById(R.id.crop_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.crop_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                crop();
            }
        });
    }

    private void crop() {
        // Side of the largest centered square: for a 1200x800 image, size is 800, the x offset is
        // (1200 - 800) / 2 = 200 and the y offset is 0.
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2,
                (bitmap.getHeight() - size) / 2, size, size);
        // Scaled with filtering to a fixed 256x256 whatever the source size, so small images are
        // enlarged.
        Bitmap head = BitmapUtils.resizeImage(square, 256, 256);
        // Saved where OpenPhotoOrCamera saves uncropped pictures.
        File dir = new File(Environment.getExternalStorageDirectory(), "image");
        if (!dir.exists()) {
            // mkdir makes only this one level. If the folder cannot be made, opening the file
            // fails inside the try below and the toast is shown.
            dir.mkdir();
        }
        // The millisecond timestamp gives each crop its own file name of the form
        // photo<millis>.png.
        String headPath = dir.getPath() + "/photo" + System.currentTimeMillis() + ".png";
        try {
            BitmapUtils.bmpToPng(head, new File(headPath));
            // Reached only after the file is written, so the listener is never given the path of a
            // file that failed to save.
            OpenPhotoOrCamera.getInstance(this).setBitMap(head, headPath);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "头像保存失败,请重试", Toast.LENGTH_SHORT).show();
        }
        // Closes on success and on failure alike.
        finish();
    }
}
