/*
 * Lists the lock users of one device, fetched from the server by the device's MAC, and lets the
 * user add, edit or delete them. The device bean is read from the intent extras in initData,
 * before initView starts the first fetch. Add and edit both open AddUserActivity for a result
 * under the same request code, and a matching result triggers a fresh fetch. A delete runs only
 * after the user confirms it, and a successful delete refetches the list. Each network call runs
 * on an IO thread and delivers its result or error on the main thread.
 */
package com.bradavan.BarLun.ui.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bradavan.BarLun.R;
import com.bradavan.BarLun.base.BaseActivity;
import com.bradavan.BarLun.model.bean.HomeDeviceKeyBean;
import com.bradavan.BarLun.model.bean.LockUserBean;
import com.bradavan.BarLun.model.result.BaseResult;
import com.bradavan.BarLun.model.result.GetLockUserListResult;
import com.bradavan.BarLun.net.RetrofitHelper;
import com.bradavan.BarLun.net.params.MainParamsHelper;
import com.bradavan.BarLun.ui.home.adapter.SetuserAdapter;
import com.bradavan.commondlibs.Constants;
import com.bradavan.commondlibs.dialog.HintDialog;
import com.bradavan.commondlibs.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SetUserNickActivity extends BaseActivity implements BaseQuickAdapter.OnItemChildClickListener {
    @BindView(R.id.setUser_list)
    RecyclerView setUserList;
    /**
     * The add and edit launches share this request code, so onActivityResult refreshes the list
     * after either one.
     */
    private static final int requestCode = 18;
    HomeDeviceKeyBean keyBean;
    /**
     * Backing list handed to the adapter; each successful fetch replaces its whole contents.
     */
    List<LockUserBean> lockUserBeenList = new ArrayList<>();
    private SetuserAdapter adapter;

    @Override
    protected void initData() {
        // The MAC of this device keys every list and delete request made from this page.
        keyBean = (HomeDeviceKeyBean) getIntent().getExtras().getSerializable(Constants.DATA_BEAN);
    }

    @Override
    protected void initView() {
        initToolbar();
        setTitleBack(true, 0);
        setTitleName("设置用户昵称");
        // The right title text acts as the add button; its clicks arrive in onClick under
        // title_rightTv.
        setTitleRightText("新增");
        adapter = new SetuserAdapter(R.layout.setuser_item_list, lockUserBeenList);
        setUserList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        setUserList.setAdapter(adapter);
        adapter.setOnItemChildClickListener(this);
        // First load; later loads happen only after a successful delete or a matching return from
        // the add or edit screen.
        getLockUsers();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_user_nick;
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
                Bundle bundle = new Bundle();
                bundle.putSerializable(Constants.DATA_BEAN, keyBean);
                // Only the device bean is passed, with no DEVICE_KEY entry, unlike the edit path
                // in onItemChildClick.
                startActivityForResult(AddUserActivity.class, bundle, requestCode);
                break;
        }
    }

    private void getLockUsers() {
        // subscribeOn moves the request to an IO thread and observeOn brings the result back to
        // the main thread, so both consumers may touch views.
        RetrofitHelper.getMainApis().deviceGetLockUserList(MainParamsHelper.buildDeviceGetLockUser(keyBean.getMac()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<GetLockUserListResult>() {
                    @Override
                    public void accept(GetLockUserListResult listResult) throws Exception {
                        getLockUserResult(listResult);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        onNetError(throwable);
                    }
                });
    }

    final void getLockUserResult(GetLockUserListResult listResult) {
        // A non-zero errcode leaves the current list and adapter as they were, with no message
        // shown.
        if (listResult.getErrcode() == 0) {
            lockUserBeenList.clear();
            lockUserBeenList.addAll(listResult.getData());
            adapter.replaceData(listResult.getData());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        LockUserBean item = (LockUserBean) adapter.getItem(position);
        switch (view.getId()) {
            case R.id.tv_delete:
                // The delete request is not sent yet; it waits for the user to confirm in a
                // dialog.
                delete(item);
                break;
            case R.id.tv_edit:
                Bundle bundle = new Bundle();
                bundle.putSerializable(Constants.DATA_BEAN, keyBean);
                // The chosen user goes under DEVICE_KEY alongside the device bean, which is what
                // separates edit from add.
                bundle.putSerializable(Constants.DEVICE_KEY, item);
                startActivityForResult(AddUserActivity.class, bundle, requestCode);
                break;
        }
    }

    private void delete(final LockUserBean lockUserBean) {

        HintDialog hintDialog = new HintDialog(this);
        hintDialog.setTitle("提示")
                .setContent("是否删除该用户")
                .setOnButtonClickListener(new HintDialog.OnButtonClickListener() {
                    @Override
                    public void onConfirmClick(View view) {
                        // The cancel handler is empty, so no request goes out unless the user
                        // confirms.
                        deleteUser(lockUserBean);
                    }

                    @Override
                    public void onCancelClick(View view) {

                    }
                });
        hintDialog.show();
    }

    private void deleteUser(LockUserBean lockUserBean) {
        RetrofitHelper.getMainApis()
                .deviceDelLockUserCode(MainParamsHelper.buildDeviceLockDelUser(lockUserBean.getId(), keyBean.getMac()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<BaseResult>() {
                    @Override
                    public void accept(BaseResult baseResult) throws Exception {
                        onDeleteResult(baseResult);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        onNetError(throwable);
                    }
                });
    }

    final void onDeleteResult(BaseResult baseResult) {
        if (baseResult.getErrcode() == 0) {
            // Only a successful delete refetches the list, but the server's message is toasted
            // whether the delete succeeded or not.
            getLockUsers();
        }
        ToastUtils.showToast(baseResult.getErrmsg());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and AddUserActivity's result code must match; leaving the screen
        // without that result code keeps the current list.
        if (requestCode == SetUserNickActivity.requestCode && AddUserActivity.resultCode == resultCode) {
            //刷新列表
            getLockUsers();
        }
    }
}
