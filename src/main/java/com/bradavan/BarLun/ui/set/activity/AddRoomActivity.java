/*
 * Creates a room from a name and a background image. Tapping the image opens a camera-or-album
 * dialog, and either route goes through PictureSelector with a 16:9 crop and compression under
 * request code 188. onActivityResult keeps the compressed path in img_url and previews it. The
 * save button requires both a name and an image. uploadAvatar then builds one multipart request
 * that holds the image file plus each parameter from ParamsHelper.buildHouseAddHouse as text
 * parts. On errcode 0, uploadResult returns 200 to the caller, posts a data-change event and
 * closes.
 */
package com.bradavan.BarLun.ui.set.activity;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bradavan.BarLun.R;
import com.bradavan.BarLun.Utils.EventConfig;
import com.bradavan.BarLun.Utils.GlideUtils;
import com.bradavan.BarLun.base.BaseActivity;
import com.bradavan.BarLun.model.result.BaseResult;
import com.bradavan.BarLun.net.RetrofitHelper;
import com.bradavan.BarLun.net.params.ParamsHelper;
import com.bradavan.commondlibs.picker.AvatarPickerDialog;
import com.bradavan.commondlibs.utils.StringComUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.orhanobut.logger.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public class AddRoomActivity extends BaseActivity {
    @BindView(R.id.image_bg)
    ImageView imageBg;
    @BindView(R.id.room_ev)
    EditText roomEv;

    private int up_posi = -1;
    /**
     * Local path of the cropped, compressed image picked in onActivityResult; it stays null until
     * a cropped image arrives, and saving is refused while it is blank.
     */
    private String img_url;
    /**
     * Media type for each plain text part of the upload.
     */
    public static final String MULTIPART_FORM_DATA = "multipart/form-data";
    /**
     * Media type declared for the image file part, whatever format the file is actually in.
     */
    public static final String IMGJPEG = "image/jpeg";

    @Override
    protected void initView() {
        initToolbar();
        setTitleName("新建房间");
        setTitleBack(true, 0);
        setTitleRightText("保存");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_rightTv:
                // The name is checked before the image, so with both missing only the name message
                // shows.
                if (StringComUtils.isSpace(roomEv.getText().toString().trim())) {
                    showShortToast("房间名称不能为空");
                } else if (StringComUtils.isSpace(img_url)) {
                    showShortToast("背景图片不能为空");
                } else {
                    sendRoom();
                }
                break;
        }
    }

    private void sendRoom() {
        showLoading();
        // The name is trimmed here as well, so what gets sent matches what was checked.
        uploadAvatar(img_url, roomEv.getText().toString().trim());
    }

    //上传头像
    private void uploadAvatar(String filePath, String define_name) {
        showLoading();
        // Form field "avatar" carries the image file.
        MultipartBody.Part body = prepareFilePart("avatar", filePath);
        // ParamsHelper supplies both the request's common fields and define_name; each value below
        // is wrapped as a text part and put back under the same key.
        Map<String, String> paramMap = ParamsHelper.buildHouseAddHouse(define_name);
        RequestBody mac = createPartFromString(paramMap.get("mac"));
        RequestBody version = createPartFromString(paramMap.get("version"));
        RequestBody rtime = createPartFromString(paramMap.get("rtime"));
        RequestBody platform = createPartFromString(paramMap.get("platform"));
        RequestBody uid = createPartFromString(paramMap.get("uid"));
        RequestBody token = createPartFromString(paramMap.get("token"));
        RequestBody sign = createPartFromString(paramMap.get("sign"));
        RequestBody productId = createPartFromString(paramMap.get("productId"));
        RequestBody pm_house_id = createPartFromString(paramMap.get("pm_house_id"));
        RequestBody community_id = createPartFromString(paramMap.get("community_id"));
        RequestBody defineNameBody = createPartFromString(paramMap.get("define_name"));

        // Keys in this map become the multipart field names, matching the keys read from paramMap.
        HashMap<String, RequestBody> map = new HashMap<>();
        map.put("mac", mac);
        map.put("version", version);
        map.put("rtime", rtime);
        map.put("platform", platform);
        map.put("uid", uid);
        map.put("token", token);
        map.put("sign", sign);
        map.put("pm_house_id", pm_house_id);
        map.put("community_id", community_id);
        map.put("define_name", defineNameBody);
        map.put("productId", productId);
        // The request runs on an IO thread, and its result or error is handled on the main thread.
        RetrofitHelper.getUserApi().houseAddHouse(map, body)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(baseResult -> uploadResult(baseResult),
                        throwable -> onNetError(throwable));
    }

    final void uploadResult(BaseResult baseResult) {
        hideLoading();
        if (baseResult.getErrcode() == 0) {
            // 200 makes the room list reload; DATA_CHANGE tells other subscribed screens to
            // reload their room data.
            setResult(200);
            EventBus.getDefault().post(EventConfig.DATA_CHANGE);
            finish();
        }
    }

    @NonNull
    private MultipartBody.Part prepareFilePart(String partName, String path) {
        File file = new File(path);
        RequestBody requestFile = RequestBody.create(MediaType.parse(IMGJPEG), file);
        // The file's own name, the last segment of path, is sent as the upload filename.
        return MultipartBody.Part.createFormData(partName, file.getName(), requestFile);
    }

    // 根据desc描述MediaType.parse(MULTIPART_FORM_DATA) 创建RequestBody
    private RequestBody createPartFromString(String descriptionString) {
        // Each string becomes its own form part body, with no file name attached.
        return RequestBody.create(MediaType.parse(MULTIPART_FORM_DATA), descriptionString);
    }

    private void saveAddRoomResult(BaseResult baseResult) {
        hideLoading();
        if (baseResult.getErrcode() == 0) {
            setResult(200);
            EventBus.getDefault().post(EventConfig.DATA_CHANGE);
            finish();
        } else {
            showShortToast("保存失败");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 188 is the request code that both openPhoto and openCamera pass to forResult, so one
        // branch handles both sources.
        if (requestCode == 188) {
            // 图片、视频、音频选择结果回调
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            // Only the first item is used; an empty or missing list leaves img_url unchanged.
            if (selectList != null && selectList.size() > 0) {
                Logger.d(selectList.get(0).getCutPath());
                LocalMedia localMedia = selectList.get(0);
                // An item that was not cropped is ignored; for a cropped one, the compressed path
                // becomes the upload source rather than the crop path logged above.
                if (localMedia.isCut()) {
                    img_url = localMedia.getCompressPath();
                    // Previews the image through GlideUtils, with rounded corners, in the same
                    // view the user tapped.
                    GlideUtils.loadRoundCornerImage(this, img_url, imageBg);
                }
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_room;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }

    //图片上传方式
    private void showAvatarPicker() {
        // The dialog only routes the choice: camera goes to openCamera and album goes to
        // openPhoto.
        AvatarPickerDialog avatarPickerDialog = new AvatarPickerDialog(this,
                new AvatarPickerDialog.OnAvatarPickerSelectListener() {
                    @Override
                    public void onSelectCamera() {
                        openCamera();
                    }

                    @Override
                    public void onSelectAlbum() {
                        openPhoto();
                    }
                });
        avatarPickerDialog.show();
    }

    /*
    打开系统相册选择图片
     */
    private void openPhoto() {
        // Album picker with a camera tile, a 16:9 crop that can be freely resized, compression and
        // no GIFs; results arrive in onActivityResult under 188.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_default_style)
                .imageSpanCount(4)
                .selectionMode(1)
                .previewImage(true)
                .isCamera(true)
                .imageFormat(".JPEG")
                .isZoomAnim(true)
                .sizeMultiplier(0.5f)
                .setOutputCameraPath("/CustomPath")
                .enableCrop(true)
                .compress(true)
                .cropCompressQuality(10)
                .withAspectRatio(16, 9)
                .hideBottomControls(true)
                .isGif(false)
                .freeStyleCropEnabled(true)
                .circleDimmedLayer(false)
                .openClickSound(true)
                .minimumCompressSize(100)
                .synOrAsy(true)
                .scaleEnabled(true)
                .forResult(188);
    }

    /*打开相机*/
    private void openCamera() {
        // Direct camera capture with the same 16:9 crop and compression settings as the album
        // route, so both produce an image of the same shape.
        PictureSelector.create(this)
                .openCamera(PictureMimeType.ofImage())
                .enableCrop(true)
                .compress(true)
                .cropCompressQuality(10)
                .circleDimmedLayer(false)
                .withAspectRatio(16, 9)
                .minimumCompressSize(100)
                .scaleEnabled(true)
                .forResult(188);
    }


    @OnClick(R.id.image_bg)
    public void onViewClicked() {
        // Tapping the background image is the only way to start picking a picture.
        showAvatarPicker();
    }
}
