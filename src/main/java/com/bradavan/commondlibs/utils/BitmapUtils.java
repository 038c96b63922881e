/*
 * Scaling and PNG saving for bitmaps. bmpToPng closes the stream in finally even if compress or
 * flush throws, and passes any IOException on to the caller.
 */
package com.bradavan.commondlibs.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

//图片处理
public class BitmapUtils {

    //缩放到指定宽高
    public static Bitmap resizeImage(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    //保存为 PNG 文件
    public static void bmpToPng(Bitmap bitmap, File file) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        try {
            // Quality 100 is ignored for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
        } finally {
            out.close();
        }
    }
}
