/*
 * Screen for adding or editing a lock user's code and nickname for one device. initData reads the
 * device bean and an optional existing user from the launching intent. When that user is present,
 * initView switches the title to edit mode and fills in the fields. Saving validates the input and
 * then calls the add or edit API. On success it returns result code 19 to the caller and closes.
 */
package com.bradavan.BarLun.ui.home.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.bradavan.BarLun.R;
import com.bradavan.BarLun.base.BaseActivity;
import com.bradavan.BarLun.model.bean.HomeDeviceKeyBean;
import com.bradavan.BarLun.model.bean.LockUserBean;
import com.bradavan.BarLun.model.result.BaseResult;
import com.bradavan.BarLun.net.RetrofitHelper;
import com.bradavan.BarLun.net.params.MainParamsHelper;
import com.bradavan.commondlibs.Constants;
import com.bradavan.commondlibs.utils.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * description: 添加用户昵称
 */

public class AddUserActivity extends BaseActivity {
    @BindView(R.id.et_user_code)
    EditText etUserCode;
    @BindView(R.id.et_nickname)
    EditText etNickname;
    @BindView(R.id.btn_save)
    Button btnSave;

    HomeDeviceKeyBean keyBean;
    LockUserBean lockUserBean;

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        keyBean = (HomeDeviceKeyBean) bundle.getSerializable(Constants.DATA_BEAN);
        // The existing user is read from Constants.DEVICE_KEY. If it is missing, lockUserBean
        // stays null, and that selects add mode both in initView and in saveUser.
        lockUserBean = (LockUserBean) bundle.getSerializable(Constants.DEVICE_KEY);
    }

    @Override
    protected void initView() {
        initToolbar();
        setTitleBack(true, 0);
        if (lockUserBean == null) {
            setTitleName("新增用户昵称");
        } else {
            setTitleName("编辑用户昵称");
            etNickname.setText(lockUserBean.getUser_name());
            etUserCode.setText(lockUserBean.getUser_code());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_user;
    }

    /**
     * Passed to setResult only after the server returns errcode 0, so the calling screen can tell
     * that a user was added or edited.
     */
    public static final int resultCode = 19;

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }

    @OnClick(R.id.btn_save)
    public void onViewClicked() {
        saveUser();
    }

    private void saveUser() {
        String userCode = etUserCode.getText().toString();
        String nickname = etNickname.getText().toString();
        // Checks run in order and stop at the first failure: empty code, then empty nickname, then
        // a nickname longer than 10 characters. For example, an 11-character nickname shows the
        // length toast and sends no request.
        if (TextUtils.isEmpty(userCode)) {
            ToastUtils.showToast("请输入用户编号");
        } else if (TextUtils.isEmpty(nickname)) {
            ToastUtils.showToast("请输入用户昵称");
        } else if (nickname.length() > 10) {
            ToastUtils.showToast("昵称不能超过10个字符");
        } else {
            showLoading();
            Observable<BaseResult> baseResultObservable;
            if (lockUserBean == null) {
                baseResultObservable = RetrofitHelper.getMainApis().deviceAddLockUserCode(MainParamsHelper.buildDeviceLockAddUser(keyBean.getMac(), userCode, nickname));

            } else {
                baseResultObservable = RetrofitHelper.getMainApis().deviceEditLockUserCode(MainParamsHelper.buildDeviceLockEditUser(lockUserBean.getId(), keyBean.getMac(), userCode, nickname));
            }
            // The request runs on the io scheduler and its result is delivered on the main thread,
            // where saveResult or onNetError updates the UI.
            baseResultObservable.observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(baseResult -> {
                        saveResult(baseResult);
                    }, throwable -> {
                        onNetError(throwable);
                    });
        }
    }

    /**
     * Any errcode other than 0 keeps the screen open for another try. In every case the loading
     * indicator is hidden and the server's errmsg is shown as a toast.
     */
    final void saveResult(BaseResult baseResult) {
        if (baseResult.getErrcode() == 0) {
            setResult(resultCode);
            finish();
        }
        hideLoading();
        ToastUtils.showToast(baseResult.getErrmsg());
    }
}
