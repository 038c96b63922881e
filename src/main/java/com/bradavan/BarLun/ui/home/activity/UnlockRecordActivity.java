/*
 * Shows the unlock history of one device. The device key comes from the launching intent, and a
 * RecyclerView backed by UnLockRecordAdapter is set up with a loading indicator over it.
 * getLockRecords then requests the records for the device's MAC through RetrofitHelper. The call
 * runs on an IO thread, and its result or error comes back on the main thread to
 * getLockRecordsResult or onNetError. The adapter's data is replaced only when the server reports
 * errcode 0.
 */
package com.bradavan.BarLun.ui.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;

import butterknife.BindView;

import com.bradavan.BarLun.R;
import com.bradavan.BarLun.Utils.MyDecoration;
import com.bradavan.BarLun.base.BaseActivity;
import com.bradavan.BarLun.model.bean.HomeDeviceKeyBean;
import com.bradavan.BarLun.net.RetrofitHelper;
import com.bradavan.BarLun.net.params.MesssageHelper;
import com.bradavan.BarLun.ui.home.adapter.UnLockRecordAdapter;
import com.bradavan.BarLun.ui.home.model.LockRocord;
import com.bradavan.commondlibs.Constants;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class UnlockRecordActivity extends BaseActivity {

    @BindView(R.id.unlock_list)
    RecyclerView unlockList;
    private UnLockRecordAdapter adapter;
    /**
     * List handed to the adapter at creation; it starts empty, so no rows show until
     * getLockRecordsResult passes new data.
     */
    List<LockRocord.DataBean> openDoorRecordBeen = new ArrayList<>();
    private HomeDeviceKeyBean keyBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_unlock_record;
    }

    @Override
    protected void initData() {
        Bundle extras = getIntent().getExtras();
        // The device key is needed later, because getLockRecords sends its MAC as the request
        // parameter.
        keyBean = (HomeDeviceKeyBean) extras.getSerializable(Constants.DATA_BEAN);
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        keyBean = (HomeDeviceKeyBean) intent.getSerializableExtra(Constants.DATA_BEAN);
        initToolbar();
        setTitleName("开锁记录");
        setTitleBack(true, 0);
        unlockList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new UnLockRecordAdapter(R.layout.unlock_item_list, openDoorRecordBeen);
        unlockList.setLayoutManager(new LinearLayoutManager(this));
        unlockList.addItemDecoration(new MyDecoration(this, 1));
        unlockList.setAdapter(adapter);
        // The loading indicator stays up until getLockRecordsResult or onNetError runs.
        showLoading();
        getLockRecords();
    }

    /**
     * MesssageHelper builds the request from the device MAC. subscribeOn moves the network call to
     * the IO scheduler, and observeOn brings both callbacks back to the main thread, where the
     * adapter and the loading view may be touched.
     */
    private void getLockRecords() {
        RetrofitHelper.getMessageApi().getLockRocord(MesssageHelper.buildlockRocord(keyBean.getMac()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<LockRocord>() {
                    @Override
                    public void accept(LockRocord lockRocord) throws Exception {
                        getLockRecordsResult(lockRocord);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        onNetError(throwable);
                    }
                });
    }

    /**
     * The loading indicator is hidden for every response. For a non-zero errcode the list keeps
     * its current rows and nothing else is shown.
     */
    final void getLockRecordsResult(LockRocord lockRocord) {
        hideLoading();
        if (lockRocord.getErrcode() == 0) {
            adapter.setNewData(lockRocord.getData());
        }
    }

    /**
     * There are no toolbar menu actions; returning false leaves the click unhandled.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }

}
