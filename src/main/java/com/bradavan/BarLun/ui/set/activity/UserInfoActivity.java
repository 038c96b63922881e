/*
 * Shows and edits the signed-in user's profile: avatar, nickname, sex, birthday and job. The
 * screen is filled from the cached user held by App, and each edit changes one of the activity's
 * working fields. saveUserInfo then sends all four text fields together, and saveUserResult copies
 * them back into the cached user on success. Nickname and job are edited in
 * UpdataEmial_TabActivity and come back through onActivityResult, while sex and birthday are
 * edited in pickers on this screen. The avatar is picked or shot through PictureSelector, cropped,
 * compressed and uploaded as a multipart request; on success its local path is stored in the
 * cached user.
 */
package com.bradavan.BarLun.ui.set.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.qqtheme.framework.picker.DateTimePicker;
import cn.qqtheme.framework.picker.OptionPicker;

import com.bradavan.BarLun.R;
import com.bradavan.BarLun.Utils.GlideUtils;
import com.bradavan.BarLun.app.App;
import com.bradavan.BarLun.base.BaseActivity;
import com.bradavan.BarLun.model.db.User;
import com.bradavan.BarLun.model.result.BaseResult;
import com.bradavan.BarLun.net.RetrofitHelper;
import com.bradavan.BarLun.net.params.ParamsHelper;
import com.bradavan.commondlibs.picker.AvatarPickerDialog;
import com.bradavan.commondlibs.utils.DateUtils;
import com.bradavan.commondlibs.utils.OpenPhotoOrCamera;
import com.bradavan.commondlibs.utils.StringComUtils;
import com.bradavan.commondlibs.utils.ToastUtils;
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

public class UserInfoActivity extends BaseActivity {

    /**
     * Media type given to every text field of the avatar upload form; see createPartFromString.
     */
    public static final String MULTIPART_FORM_DATA = "multipart/form-data";
    /**
     * Media type declared for the avatar file part built in prepareFilePart.
     */
    public static final String IMGJPEG = "image/jpeg";
    /**
     * Request code shared by the nickname and job pages (0x0014 is 20). onActivityResult tells the
     * two results apart by their result code, not by this value.
     */
    public static final int requestCode = 0x0014;

    @BindView(R.id.img_user_icon)
    ImageView imgUserIcon;
    @BindView(R.id.tv_nick)
    TextView tv_nick;
    @BindView(R.id.tv_sex)
    TextView tv_sex;
    @BindView(R.id.tv_birthday)
    TextView tvBirthday;
    @BindView(R.id.tv_job)
    TextView tvJob;
    private OpenPhotoOrCamera openPhotoOrCamera;

    /**
     * Working copies of the profile fields. updateUi fills them from the cached user and an edit
     * changes one of them. saveUserInfo sends all four, so each save also resends the other three
     * as they stand.
     */
    private String currentBirthday;
    private String nick_name;
    private String sex;
    private String currentJob;
    /**
     * Local path of the last compressed avatar picked. uploadResult reads this field, not the path
     * that was sent, when it stores the new avatar.
     */
    private String avatar;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_info;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }

    @Override
    protected void initView() {
        initToolbar();
        setTitleBack(true, 0);
        setTitleName("个人资料");

        updateUi();
    }

    /**
     * Redraws the screen from the cached user and resets the four working fields to its values,
     * dropping any edit not yet saved there. Sex "1" shows as 男 and any other value shows as 女.
     */
    private void updateUi() {
        User user = App.getInstance().getCurrentUser();

        GlideUtils.loadCircleImg_icon(this, user.avatar, imgUserIcon);
        currentBirthday = user.birthday;
        nick_name = user.full_name;
        sex = user.sex;
        currentJob = user.job;

        if (StringComUtils.equalsIgnoreCase(sex, "1")) {
            tv_sex.setText("男");
        } else {
            tv_sex.setText("女");
        }

        tv_nick.setText(nick_name);
        tvBirthday.setText(currentBirthday);
        tvJob.setText(currentJob);
    }

    @OnClick({R.id.icon_layout, R.id.nick_layout, R.id.sex_layout, R.id.tab_layout, R.id.born_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.icon_layout:
                showAvatarPicker();
                break;
            case R.id.nick_layout:
                // The nickname row and the job row open the same page. The "value" extra picks
                // what that page edits, and the result code picks which field onActivityResult
                // fills.
                Bundle emailBundle = new Bundle();
                emailBundle.putInt("value", UpdataEmial_TabActivity.PAGE_EMAIL);
                startActivityForResult(UpdataEmial_TabActivity.class, emailBundle, requestCode);
                break;
            case R.id.sex_layout:
                showSexDialog();
                break;
            case R.id.born_layout:
                showBirthdayPicker();
                break;

            case R.id.tab_layout:
                Bundle tabBundle = new Bundle();
                tabBundle.putInt("value", UpdataEmial_TabActivity.PAGE_JOB);
                startActivityForResult(UpdataEmial_TabActivity.class, tabBundle, requestCode);
                break;
        }
    }


    private void showSexDialog() {

        OptionPicker optionPicker = new OptionPicker(this, new String[]{
                "男", "女"
        });
        optionPicker.setCanceledOnTouchOutside(false);
        optionPicker.setCancelTextColor(Color.parseColor("#000000"));
        optionPicker.setSubmitTextColor(Color.parseColor("#FF7D00"));
        optionPicker.setTopLineColor(Color.parseColor("#FF7D00"));
        optionPicker.setTopLineHeight(5);
        optionPicker.setDividerColor(Color.parseColor("#FF7D00"));
        optionPicker.setShadowColor(Color.parseColor("#FF7D00"), 100);
        optionPicker.setDividerRatio(0f);
        optionPicker.setItemWidth(100);
        optionPicker.setSelectedIndex(0);
        optionPicker.setCycleDisable(true);
        optionPicker.setTextSize(22);
        optionPicker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, String item) {
                // The first option maps to "1" and the second to "2", which matches what updateUi
                // reads back as 男 or 女.
                if (index == 0) {
                    sex = "1";
                } else {
                    sex = "2";
                }
                // Passing true keeps currentJob as it is instead of rereading it from the job
                // view.
                saveUserInfo(true);
            }
        });
        optionPicker.show();
    }

    private void showBirthdayPicker() {
        final DateTimePicker picker = new DateTimePicker(this, -1);
        picker.setGravity(Gravity.BOTTOM);
        // Dates can be chosen from 1 January 1900 up to today. DateUtils gives the current month
        // and day as strings, so they are parsed to ints here.
        picker.setDateRangeStart(1900, 1, 1);
        picker.setDateRangeEnd(DateUtils.getYear(), Integer.parseInt(DateUtils.getMonth()), Integer.parseInt(DateUtils.getDay()));
        picker.setTextSize(22);
        User user = App.getInstance().getCurrentUser();
        // When a birthday is on file, the wheel starts on it: "1990-05-12" splits into 1990, 5 and
        // 12, and hour and minute are passed as 0. The text must have three numeric parts joined
        // by "-", or parseInt or the array index throws.
        if (!TextUtils.isEmpty(user.birthday)) {
            String[] pickTime = currentBirthday.split("-");
            picker.setSelectedItem(Integer.parseInt(pickTime[0]), Integer.parseInt(pickTime[1]), Integer.parseInt(pickTime[2]), 0, 0);
        }
        picker.setOnDateTimePickListener(new DateTimePicker.OnYearMonthDayTimePickListener() {
            @Override
            public void onDateTimePicked(String year, String month, String day, String hour, String minute) {
                // The picked parts are joined with "-" in the same year-month-day shape that the
                // pre-selection above splits.
                currentBirthday = year + "-" + month + "-" + day;
                // Passing false makes saveUserInfo reread the job from the screen before sending.
                saveUserInfo(false);
            }
        });
        picker.show();
    }

    /**
     * The flag decides where the job comes from: true uses currentJob, and false first copies the
     * job text shown on screen into it. The request runs on the io scheduler and its result is
     * handled on the main thread.
     */
    private void saveUserInfo(boolean update) {
        if (!update) {
            currentJob = tvJob.getText().toString();
        }
        showLoading();
        RetrofitHelper.getUserApi().userSaveUserInfo(ParamsHelper.buildSaveUserInfo(currentJob, nick_name, currentBirthday, sex))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::saveUserResult, throwable -> {
                    // an edit that did not reach the server goes back too
                    updateUi();
                    onNetError(throwable);
                });
    }

    final void saveUserResult(BaseResult baseResult) {
        // Only errcode 0 copies the edited fields into the cached user and saves it. The fields are
        // redrawn and the server message is shown as a toast either way.
        if (baseResult.getErrcode() == 0) {
            User currentUser = App.getInstance().getCurrentUser();
            currentUser.full_name = nick_name;
            currentUser.sex = sex;
            currentUser.job = currentJob;
            currentUser.birthday = currentBirthday;
            currentUser.save();
        }
        // a rejected edit goes back to the saved values, so the next save does not send it
        updateUi();

        ToastUtils.showToast(baseResult.getErrmsg());
        hideLoading();
    }


    /**
     * Both choices open a PictureSelector screen that returns to onActivityResult with request
     * code 188.
     */
    private void showAvatarPicker() {
        AvatarPickerDialog dialog = new AvatarPickerDialog(this, new AvatarPickerDialog.OnAvatarPickerSelectListener() {
            @Override
            public void onSelectCamera() {
                openCamera();
            }

            @Override
            public void onSelectAlbum() {
                openPhoto();
            }
        });
        dialog.show();
    }

    /**
     * Opens the gallery for a single image, then crops it 1:1 and compresses it.
     */
    private void openPhoto() {
        PictureSelector.create(UserInfoActivity.this)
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
                .enableCrop(true)// 是否裁剪 true or false
                .compress(true)// 是否压缩 true or false
                .cropCompressQuality(10)// 裁剪压缩质量 int
                .withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .hideBottomControls(true)// 是否隐藏uCrop工具栏 true or false
                .isGif(false)// 是否显示gif图片
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                .circleDimmedLayer(false)// 是否圆形裁剪 true or false
                .openClickSound(true)// 是否开启点击声音 true or false
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .synOrAsy(true) //同步false或异步true 压缩
                .scaleEnabled(true)// 裁剪是否可放大缩小图片 true or false
                .forResult(188);
    }

    /**
     * Follows the same path as openPhoto but starts from the camera, again with a 1:1 crop and
     * compression.
     */
    private void openCamera() {
        PictureSelector.create(UserInfoActivity.this)
                .openCamera(PictureMimeType.ofImage())
                .enableCrop(true)
                .compress(true)
                .cropCompressQuality(10)
                .circleDimmedLayer(true)
                .withAspectRatio(1, 1)
                .minimumCompressSize(100)
                .scaleEnabled(true)
                .forResult(188);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<LocalMedia> selectList;

        // Nickname and job results share a request code, so the result code set by
        // UpdataEmial_TabActivity decides which field the returned extra replaces before saving.
        if (requestCode == UserInfoActivity.requestCode && resultCode == UpdataEmial_TabActivity.resultCodeEmail) {
            nick_name = data.getStringExtra(UpdataEmial_TabActivity.Email);
            saveUserInfo(true);
        } else if (requestCode == UserInfoActivity.requestCode && resultCode == UpdataEmial_TabActivity.resultCodeJob) {
            currentJob = data.getStringExtra(UpdataEmial_TabActivity.Job);
            saveUserInfo(true);
        } else if (requestCode == 188) { // 图片选择结果回调
            // Only the first selected item is used, and only when it was cropped. Its compressed
            // path is uploaded, not the crop path logged here.
            selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList != null && selectList.size() > 0) {
                Logger.d(selectList.get(0).getCutPath());
                LocalMedia localMedia = selectList.get(0);
                if (localMedia.isCut()) {
                    avatar = localMedia.getCompressPath();
                    uploadAvatar(avatar);
                }
            }
        }
    }

    /**
     * Sends the avatar as a multipart request. The file goes as part "avatar", and each of the
     * eight values from ParamsHelper goes as a text part under its own key.
     */
    private void uploadAvatar(String avatar) {
        showLoading();
        MultipartBody.Part part = prepareFilePart("avatar", avatar);
        Map<String, String> params = ParamsHelper.buildUploadAvatarParams();

        RequestBody mac = createPartFromString(params.get("mac"));
        RequestBody version = createPartFromString(params.get("version"));
        RequestBody rtime = createPartFromString(params.get("rtime"));
        RequestBody platform = createPartFromString(params.get("platform"));
        RequestBody uid = createPartFromString(params.get("uid"));
        RequestBody token = createPartFromString(params.get("token"));
        RequestBody sign = createPartFromString(params.get("sign"));
        RequestBody productId = createPartFromString(params.get("productId"));

        HashMap<String, RequestBody> body = new HashMap<>();
        body.put("mac", mac);
        body.put("version", version);
        body.put("rtime", rtime);
        body.put("platform", platform);
        body.put("uid", uid);
        body.put("token", token);
        body.put("sign", sign);
        body.put("productId", productId);

        RetrofitHelper.getUserApi()
                .uploadFile(body, part)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::uploadResult, this::onNetError);
    }

    /**
     * On errcode 0 the local file path, not a server address, is stored as the user's avatar, and
     * the image is reloaded from that path. The toast and hiding the loader happen in every case.
     */
    final void uploadResult(BaseResult baseResult) {
        if (baseResult.getErrcode() == 0) {
            User currentUser = App.getInstance().getCurrentUser();
            currentUser.avatar = avatar;
            currentUser.save();
            GlideUtils.loadCircleImg_icon(this, avatar, imgUserIcon);
        }
        ToastUtils.showToast(baseResult.getErrmsg());
        hideLoading();
    }


    @NonNull
    private MultipartBody.Part prepareFilePart(String partPath, String fileUri) {
        // The part's file name is the last segment of the path, and its body is the file's bytes
        // typed as image/jpeg.
        File file = new File(fileUri);
        RequestBody requestFile =
                RequestBody.create(MediaType.parse(IMGJPEG), file);
        return MultipartBody.Part.createFormData(partPath, file.getName(), requestFile);
    }

    /**
     * retrofit form 表单提交
     */

    private RequestBody createPartFromString(String descriptionString) {
        return RequestBody.create(
                MediaType.parse(MULTIPART_FORM_DATA), descriptionString);
    }
}
