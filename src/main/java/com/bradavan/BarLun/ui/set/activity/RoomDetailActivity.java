/*
 * Shows one room passed in the launching intent under "bean": its name and a rounded image, with
 * an edit action that opens EditRoomActivity with the same bean. initView sets up a full-screen
 * viewer holding only this image, opened by tapping it. A DataBean posted over EventBus replaces
 * the shown room and the viewer's image URL. Back closes the viewer first if it is open.
 */
package com.bradavan.BarLun.ui.set.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bradavan.BarLun.R;
import com.bradavan.BarLun.Utils.GlideUtils;
import com.bradavan.BarLun.base.BaseActivity;
import com.bradavan.BarLun.model.result.GetHouseListResult;
import com.hitomi.tilibrary.style.index.NumberIndexIndicator;
import com.hitomi.tilibrary.style.progress.ProgressPieIndicator;
import com.hitomi.tilibrary.transfer.TransferConfig;
import com.hitomi.tilibrary.transfer.Transferee;
import com.hitomi.universalloader.UniversalImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 房间详情
 */

public class RoomDetailActivity extends BaseActivity {

    @BindView(R.id.room_name)
    TextView roomName;
    @BindView(R.id.image_bg)
    ImageView imageBg;
    GetHouseListResult.DataBean dataBean;
    Transferee transferee;
    TransferConfig config;
    @Override
    protected void initView() {

        transferee = Transferee.getDefault(this);
        // The extra must be present, because its fields are read a few lines below without a
        // check.
        dataBean = (GetHouseListResult.DataBean) getIntent().getSerializableExtra("bean");
        initToolbar();
        setTitleBack(true, 0);
        setTitleName("房间详情");
        setTitleRightText("编辑");
        EventBus.getDefault().register(this);
        roomName.setText(dataBean.getDefine_name());
        GlideUtils.loadRoundCornerImage(this, dataBean.getHouse_image_url(), imageBg);
        List<String> imageUrls = new ArrayList<>();
        List<ImageView> imageViews = new ArrayList<>();
        imageViews.add(imageBg);
        imageUrls.add(dataBean.getHouse_image_url());
        // The viewer gets one source URL and one origin view, both for the same image, so only
        // thumbnail index 0 exists.
        config = TransferConfig.build()
                .setSourceImageList(imageUrls)
                .setMissPlaceHolder(R.mipmap.bg_image_default)
                .setErrorPlaceHolder(R.mipmap.bg_image_default)
                .setProgressIndicator(new ProgressPieIndicator())
                .setIndexIndicator(new NumberIndexIndicator())
                .setOriginImageList(imageViews)
                .setImageLoader(UniversalImageLoader.with(this))
                .setJustLoadHitImage(true)
                .create();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_room_detail;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_rightTv:
                if (dataBean != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bean", dataBean);
                    startActivity(EditRoomActivity.class, bundle);
                } else {
                    showShortToast("数据错误！");
                }

                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(GetHouseListResult.DataBean bean) {
        List<String> imageUrls = new ArrayList<>();
        dataBean = bean;
        roomName.setText(bean.getDefine_name());
        GlideUtils.loadRoundCornerImage(this, bean.getHouse_image_url(), imageBg);
        imageUrls.add(bean.getHouse_image_url());
        config.setSourceImageList(imageUrls);

    }

    @OnClick(R.id.image_bg)
    public void onViewClicked() {
        // Index 0 is the only image in the config.
        config.setNowThumbnailIndex(0);
        transferee.apply(config).show();
    }

    @Override
    public void onBackPressed() {
        // While the viewer is showing, back closes only the viewer and the activity stays open.
        if (transferee != null && transferee.isShown()) {
            transferee.dismiss();
            return;
        }

        super.onBackPressed();
    }
}
