/*
 * Lets the user rename a room and optionally replace its cover image, then saves the change to the
 * server. initView reads the room entry from the launching Intent and shows its name and image.
 * Tapping the image opens a dialog that starts either the gallery or the camera picker, both with
 * request code 188, and onActivityResult keeps the cropped, compressed file path in img_url.
 * Tapping the toolbar's right text checks the name and calls uploadAvatar, which sends a plain
 * form request or a multipart request with the image. On success, uploadResult updates the entry,
 * posts it on EventBus and closes the screen.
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
import com.bradavan.BarLun.model.result.GetHouseListResult;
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

/***
 * 编辑房间界面
 */

public class EditRoomActivity extends BaseActivity{

    /**
     * Assigned by EditRoomActivity_ViewBinding from R.id.room_ev and set back to null by its
     * unbind.
     */
    @BindView(R.id.room_ev)
    EditText roomEv;
    @BindView(R.id.image_bg)
    ImageView imageBg;


    private int up_posi = -1;
    /**
     * Stays null until a cropped image is picked; whether it is blank decides which request
     * uploadAvatar sends and whether uploadResult replaces the entry's image.
     */
    private String img_url;
    /**
     * Media type given to every text part built by createPartFromString.
     */
    public static final String MULTIPART_FORM_DATA = "multipart/form-data";
    /**
     * Used for the uploaded file part whatever format the picked file actually has.
     */
    public static final String IMGJPEG = "image/jpeg";
    GetHouseListResult.DataBean dataBean;

    @Override
    protected void initView() {
        // The caller must put a serializable DataBean under "bean", because the lines below
        // dereference it without a null check.
        dataBean = (GetHouseListResult.DataBean) getIntent().getSerializableExtra("bean");
        initToolbar();
        setTitleBack(true, 0);
        setTitleName("编辑房间");
        setTitleRightText("保存");

        roomEv.setText(dataBean.getDefine_name());
        GlideUtils.loadRoundCornerImage(this, dataBean.getHouse_image_url(), imageBg);
    }

    /**
     * Called through the debounced listener that EditRoomActivity_ViewBinding sets on image_bg.
     */
    @OnClick({R.id.image_bg})
    public void onViewClicked() {
        showAvatarPicker();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_room;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Returning false reports that no menu item was handled here.
        return false;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.title_rightTv:

                // The name is trimmed before the check, so a name of only spaces shows a toast and
                // sends no request.
                if(StringComUtils.isSpace(roomEv.getText().toString().trim())){
                    showShortToast("房间名称不能为空");
                    return;
                }

                // img_url is passed as the file path and is null when no new image was chosen.
                uploadAvatar(img_url, dataBean.getId(), roomEv.getText().toString().trim());
                break;
        }
    }

    /***
     * 展示头像选择器
     */
    private void showAvatarPicker() {
        // Both choices end in PictureSelector calls with request code 188, so one onActivityResult
        // branch handles either source.
        AvatarPickerDialog avatarPickerDialog = new AvatarPickerDialog(this, new AvatarPickerDialog.OnAvatarPickerSelectListener() {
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

    /**
     * 从相册选图
     */
    private void openPhoto() {
        // selMode 1 单选 2多选
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_default_style)
                .imageSpanCount(4)
                .selectionMode(1)
                .previewImage(true)//是否可预览图片
                .isCamera(true)// 是否显示拍照按钮
                .imageFormat(".JPEG")// 拍照保存图片格式后缀
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .sizeMultiplier(0.5f)// glide 加载图片大小 0~1之间
                .setOutputCameraPath("/CustomPath")
                .enableCrop(true)// 是否裁剪
                .compress(true)// 是否压缩
                .cropCompressQuality(10)// 裁剪压缩质量
                .withAspectRatio(16, 9)//裁剪宽高比
                .hideBottomControls(true)
                .isGif(false)// 是否显示gif图片
                .freeStyleCropEnabled(true)
                .circleDimmedLayer(false)// 是否圆形裁剪
                .openClickSound(true)// 是否开启点击声音
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .synOrAsy(true)//同步true或异步false 压缩
                .scaleEnabled(true)// 裁剪是否可放大缩小图片
                .forResult(188);

    }

    /**
     * Unlike openPhoto, this crops to 1:1 with a circular dimmed overlay instead of 16:9, but it
     * keeps the same compression settings and request code.
     */
    private void openCamera() {
        // 单独拍照
        PictureSelector.create(this)
                .openCamera(PictureMimeType.ofImage())
                .enableCrop(true)// 是否裁剪
                .compress(true)// 是否压缩
                .cropCompressQuality(10)// 裁剪压缩质量
                .circleDimmedLayer(true)
                .withAspectRatio(1, 1)//裁剪宽高比
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .scaleEnabled(true)// 裁剪是否可放大缩小图片
                .forResult(188);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 188 matches the request code passed to forResult in both openPhoto and openCamera.
        if (requestCode == 188) {
            // 图片选择结果回调
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);

            // Only the first item is used; the gallery is opened in single-select mode
            // (selectionMode 1).
            if (selectList != null && selectList.size() > 0){
                Logger.d(selectList.get(0).getCutPath());
                LocalMedia media = selectList.get(0);
                // 是否裁剪
                if (media.isCut()) {
                    img_url = media.getCompressPath();
                    GlideUtils.loadRoundCornerImage(this, img_url, imageBg);
                }
            }


        }
    }

    private void uploadAvatar(String filePath, String id, String define_name) {

        // uploadResult hides this again once the server answers.
        showLoading();

        // Checks the img_url field itself; onClick passes the same value as filePath.
        if(StringComUtils.isSpace(img_url)){

            // With no new image, the parameter map from ParamsHelper is sent as it is.
            RetrofitHelper.getUserApi()
                    .houseEditHouse(ParamsHelper.buildHouseEditHouse(id, define_name))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(
                            baseResult -> {
                                uploadResult(baseResult);
                            },
                            throwable -> {
                                onNetError(throwable);
                            }
                    );

        }else{
            // The image goes in a form part named "avatar".
            MultipartBody.Part body = prepareFilePart("avatar", filePath);
            // This is the same parameter map as in the no-image branch, turned into text parts so
            // that it travels in one multipart request with the file.
            Map<String, String> paramMap = ParamsHelper.buildHouseEditHouse(id, define_name);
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
            RequestBody idBody = createPartFromString(paramMap.get("id"));

            // The keys match those read from paramMap, so the server gets the same field names in
            // both branches.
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
            map.put("id", idBody);
            map.put("productId", productId);


            RetrofitHelper.getUserApi()
                    .houseEditHouse(map, body)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(
                            baseResult -> {
                                uploadResult(baseResult);
                            },
                            throwable -> {
                                onNetError(throwable);
                            }
                    );
        }

    }

    final void uploadResult(BaseResult baseResult) {
        hideLoading();
        // Only errcode 0 updates the entry and closes the screen; any other code just hides the
        // loading indicator and leaves the screen open.
        if (baseResult.getErrcode() == 0) {

            // The image fields change only when a new image was picked, and both get the local
            // file path.
            if(!StringComUtils.isSpace(img_url)) {
                dataBean.setHouse_image_url(img_url);
                dataBean.setImage(img_url);
            }

            // The name is read again and trimmed in the same way as when it was validated in
            // onClick.
            dataBean.setDefine_name(roomEv.getText().toString().trim());

            // The updated bean is posted first, then the DATA_CHANGE constant, both before finish
            // closes the activity.
            EventBus.getDefault().post(dataBean);
            EventBus.getDefault().post(EventConfig.DATA_CHANGE);

            finish();
        }
    }

    @NonNull
    private MultipartBody.Part prepareFilePart(String partName, String path) {
        // The part's file name is the last segment of the local path.
        File file = new File(path);
        RequestBody requestFile = RequestBody.create(MediaType.parse(IMGJPEG), file);
        return MultipartBody.Part.createFormData(partName, file.getName(), requestFile);
    }

    /**
     * Each string value becomes the body of one form part.
     */
    private RequestBody createPartFromString(String descriptionString) {
        return RequestBody.create(MediaType.parse(MULTIPART_FORM_DATA), descriptionString);
    }
}
