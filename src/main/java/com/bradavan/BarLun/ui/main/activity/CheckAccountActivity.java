/*
 * Checks the account name typed on this screen against the server and sends the user on by the
 * answer. A click on the next button runs verifyUser, which sends a request only when PatternUtils
 * accepts the text as an account number. The request runs on an IO thread and its result comes
 * back on the main thread to verifyResult. verifyResult clears the loading state and shows the
 * server's error message on a nonzero errcode. Otherwise it opens one of two screens, chosen by
 * whether a bound mobile is present.
 */
package com.bradavan.BarLun.ui.main.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.bradavan.BarLun.R;
import com.bradavan.BarLun.base.BaseActivity;
import com.bradavan.BarLun.model.bean.VerifyUserBean;
import com.bradavan.BarLun.model.result.VerifyUserResult;
import com.bradavan.BarLun.net.RetrofitHelper;
import com.bradavan.BarLun.net.params.MainParamsHelper;
import com.bradavan.commondlibs.Constants;
import com.bradavan.commondlibs.utils.PatternUtils;
import com.bradavan.commondlibs.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 验证账号
 */

public class CheckAccountActivity extends BaseActivity {
    @BindView(R.id.et_account)
    EditText etAccount;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_check_account;
    }

    @Override
    protected void initView() {
        initToolbar();
        setTitleBack(true, 0);
        setTitleName("验证登录");

    }


    @OnClick(R.id.btn_next)
    public void onViewClicked() {
        verifyUser();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }


    /**
     * 验证用户账号
     */
    private void verifyUser() {
        String userName=etAccount.getText().toString();
        boolean account= PatternUtils.isAccountNumber(userName);
        // If the pattern check fails, nothing happens: no loading indicator, no request and no
        // message.
        if (account){
            showLoading();
            RetrofitHelper
                    .getUserApi()
                    .userVerifyUser(MainParamsHelper.buildVerifyUser(userName))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(this::verifyResult, this::onNetError);
        }

    }


    final void verifyResult(VerifyUserResult verifyUserResult) {
        hideLoading();
        if (verifyUserResult.getErrcode()==0){
            VerifyUserBean data = verifyUserResult.getData();
            // TextUtils.isEmpty treats both null and an empty string as no bound phone, so either
            // case leads to NotBindPhoneActivity.
            if (TextUtils.isEmpty( data.getBind_mobile())){
               startActivity(NotBindPhoneActivity.class);
            }else {
                Bundle bundle=new Bundle();
                // The whole verified bean goes along as a Serializable under the
                // Constants.DATA_BEAN key.
                bundle.putSerializable(Constants.DATA_BEAN,data);
                startActivity(UpdatePassWordActivity.class,bundle);
            }
        }else{
            ToastUtils.showToast(verifyUserResult.getErrmsg());
        }
    }
}
