/*
 * Shows one notice, fetched by the id passed in the launching intent. initView sets up the toolbar
 * and calls getDetailDate with the intent's "id" extra. That method starts the loading state and
 * requests the notice on an IO thread. getDateResult receives the notice on the main thread,
 * clears loading and fills the title, time and content views. onCreate binds the views with
 * ButterKnife after the base class's onCreate.
 */
package com.bradavan.BarLun.ui.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bradavan.BarLun.R;
import com.bradavan.BarLun.base.BaseActivity;
import com.bradavan.BarLun.model.result.GetNoticeDetailResult;
import com.bradavan.BarLun.net.RetrofitHelper;
import com.bradavan.BarLun.net.params.MesssageHelper;
import com.bradavan.commondlibs.utils.DateUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 公告详情
 */

public class CommunDetailActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_detail_time)
    TextView tvTime;
    @BindView(R.id.tv_content)
    TextView tvContent;

    @Override
    protected void initView() {
        Intent intent = getIntent();
            initToolbar();
        setTitleName("公告详情");
        setTitleBack(true, 0);
        getDetailDate(intent.getStringExtra("id"));
    }

    private void getDetailDate(String id) {
        showLoading();
        RetrofitHelper
                .getMessageApi()
                .noticeGetDetail(MesssageHelper.buildGetNoticeDetail(id))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::getDateResult, this::onNetError);
    }

    final void getDateResult(GetNoticeDetailResult getNoticeDetailResult) {
        hideLoading();

        // The long ctime is formatted with the MM-dd HH:mm pattern, so only month, day, hour and
        // minute appear, with no year.
        tvTime.setText(DateUtils.long2String(
                getNoticeDetailResult.getData().getCtime(),"MM-dd HH:mm"));
        tvTitle.setText(getNoticeDetailResult.getData().getTopic());
        // Two tab characters are put before the content as a first-line indent.
        tvContent.setText("\t\t"+getNoticeDetailResult.getData().getContent());

    }




    @Override
    protected int getLayoutId() {
        return R.layout.activity_commun_detail;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

}
