/*
 * Gets an avatar image from the gallery or the camera for one bound Activity, which it keeps as a
 * singleton. openPhoto and openCamera first check runtime permissions. If these are granted, they
 * launch the system activity. The host must pass its onActivityResult arguments to resultCallBack.
 * With cropping on, the result is sent on to CropActivity. With cropping off, the image is
 * decoded, resized to 256x256, saved as a PNG, and passed with its path to the registered
 * OnPickerBitMapReques.
 */
package com.bradavan.commondlibs.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.bradavan.commondlibs.activitys.CropActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

//头像以及头像工具类
public class OpenPhotoOrCamera {
    public static final int PHOTO_REQUEST_GALLERY = 5;// 从相册中选择
    public static final int PHOTO_REQUEST_CAMERA = 4;// 拍照

    private static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 2;
    private static final int MY_PERMISSIONS_REQUEST_CAMERA = 3;

    private Activity activity;
    private Uri mTakePhotoUri;
    /**
     * The first Activity passed to getInstance stays bound until instanceToEmpty is called. Later
     * calls ignore their argument.
     */
    private static OpenPhotoOrCamera openPhotoOrCamera;
    private OnPickerBitMapReques onPickerBitmapReques;
    /**
     * Static, so the crop choice made by the last openPhoto or openCamera call decides how the
     * next resultCallBack behaves.
     */
    private static boolean isCropPhoto = true;//是否裁剪

    public static OpenPhotoOrCamera getInstance(Activity activity) {
        if (openPhotoOrCamera == null) {
            synchronized (OpenPhotoOrCamera.class) {
                if (openPhotoOrCamera == null) {
                    openPhotoOrCamera = new OpenPhotoOrCamera(activity);
                }
            }
        }

        return openPhotoOrCamera;
    }

    /**
     * Clears the singleton so the next getInstance binds the Activity it is given.
     */
    public static void instanceToEmpty() {
        openPhotoOrCamera = null;
    }

    private OpenPhotoOrCamera(Activity activity) {
        this.activity = activity;
    }

    public void openPhoto(boolean isCrop) {
        isCropPhoto = isCrop;
        // Without storage permission this only requests it and returns. The gallery opens only
        // when openPhoto is called again after the grant.
        if (ContextCompat.checkSelfPermission(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            // 权限还没有授予，需要在这里写申请权限的代码
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
        } else {
            // 权限已经被授予，在这里直接写功能代码即可
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");// 相片类型
            activity.startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
        }
    }

    /**
     * The camera branches read mTakePhotoUri, so this must be called on the same instance that ran
     * takePhoto. The singleton provides that unless it was cleared in between.
     */
    public void resultCallBack(int requestCode, int resultCode, Intent data) {
        if (isCropPhoto) {
            if (requestCode == PHOTO_REQUEST_GALLERY && data != null) {
                // The gallery result intent is reused with its data Uri and retargeted, so
                // CropActivity receives the picked image as the intent data.
                data.setClass(activity, CropActivity.class);
                activity.startActivity(data);
            }
            if (requestCode == PHOTO_REQUEST_CAMERA
                    && resultCode == Activity.RESULT_OK) {
                Intent intent = new Intent(activity, CropActivity.class);
                // A camera image reaches CropActivity as the "uri" extra, not as intent data as
                // the gallery case does.
                intent.putExtra("uri", mTakePhotoUri);
                activity.startActivity(intent);
            }
        } else {
            Uri imageUri = null;
            if (requestCode == PHOTO_REQUEST_GALLERY && data != null) {
                imageUri = data.getData();
            }
            if (requestCode == PHOTO_REQUEST_CAMERA
                    && resultCode == Activity.RESULT_OK) {
                imageUri = mTakePhotoUri;
            }
            try {
                // Any failure from opening, decoding or saving falls into the catch blocks below
                // and shows a save-failed toast.
                InputStream in = activity.getContentResolver().openInputStream(imageUri);
                Bitmap decoded = BitmapFactory.decodeStream(in);
                in.close();
                final Bitmap bitmap = BitmapUtils.resizeImage(decoded, 256, 256);
                File myCaptureFile = Environment.getExternalStorageDirectory();
                File imageDir = new File(myCaptureFile, "image");
                if (!imageDir.exists()) {
                    imageDir.mkdir();
                }
                // Saved as <external storage>/image/photo<millis>.png, which gives each pick its
                // own file name.
                String headPath = imageDir.getPath() + "/photo"
                        + System.currentTimeMillis() + ".png";
                File picTemp = new File(headPath);
                BitmapUtils.bmpToPng(bitmap, picTemp);
                // Delivered through the singleton, which is this same object unless
                // instanceToEmpty ran before the result arrived.
                getInstance(activity).setBitMap(bitmap, headPath);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                Toast.makeText(activity, "头像保存失败,请重试", Toast.LENGTH_SHORT)
                        .show();
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(activity, "头像保存失败,请重试", Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

    public void openCamera(boolean isCrop) {
        isCropPhoto = isCrop;
        if (ContextCompat.checkSelfPermission(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            // 权限还没有授予，需要在这里写申请权限的代码
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
        } else {
            // Each call requests at most one permission: storage first, then camera on a later
            // call. takePhoto runs only when both are already granted.
            if (ContextCompat.checkSelfPermission(activity,
                    Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity,
                        new String[]{Manifest.permission.CAMERA},
                        MY_PERMISSIONS_REQUEST_CAMERA);
            } else {
                // 权限已经被授予，在这里直接写功能代码即可
                takePhoto();
            }
        }
    }

    public void setBitMap(Bitmap bitMap, String headPath) {
        // If no listener is registered, the bitmap and path are dropped.
        if (onPickerBitmapReques != null)
            onPickerBitmapReques.onBitMap(bitMap, headPath);
    }

    public void setOnPickerBitmapReques(
            OnPickerBitMapReques onPickerBitmapReques) {
        this.onPickerBitmapReques = onPickerBitmapReques;
    }

    public interface OnPickerBitMapReques {
        void onBitMap(Bitmap bitMap, String headPath);
    }

    private void takePhoto() {
        File myCaptureFile = Environment.getExternalStorageDirectory();
        File file = new File(myCaptureFile, "DCIM");
        if (!file.exists()) {
            file.mkdir();
        }
        // The capture file goes straight into the external storage root with a timestamped name. A
        // DCIM directory is created above if it is missing, but the file is not placed there.
        File imgFile = new File(myCaptureFile, "head" + System.currentTimeMillis());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mTakePhotoUri = FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName() + ".provider", imgFile);
        } else {
            mTakePhotoUri = Uri.fromFile(imgFile);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mTakePhotoUri);
        activity.startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
    }
}
