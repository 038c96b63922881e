/*
 * Changes the password of the account described by a VerifyUserBean taken from the intent extras.
 * initData reads the bean, and initView shows its bound mobile number and records whether a user
 * is logged in. The send button asks the server to send a code to that bound number and starts the
 * countdown on success. The update button checks the code and both passwords, requires them to
 * match, and then sends uid, token, username, new password and code. On success it opens login
 * when nobody is logged in, then closes the screen.
 */
package com.bradavan.BarLun.ui.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bradavan.BarLun.R;
import com.bradavan.BarLun.app.App;
import com.bradavan.BarLun.base.BaseActivity;
import com.bradavan.BarLun.model.bean.VerifyUserBean;
import com.bradavan.BarLun.model.db.User;
import com.bradavan.BarLun.model.result.BaseResult;
import com.bradavan.BarLun.net.RetrofitHelper;
import com.bradavan.BarLun.net.params.MainParamsHelper;
import com.bradavan.commondlibs.Constants;
import com.bradavan.commondlibs.utils.PatternUtils;
import com.bradavan.commondlibs.utils.ToastUtils;
import com.bradavan.commondlibs.view.VCodeTextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class UpdatePassWordActivity extends BaseActivity {
    @BindView(R.id.tv_bind_phone)
    TextView tvBindPhone;
    @BindView(R.id.et_re_password)
    EditText etRePassword;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.edit_code)
    EditText editCode;
    @BindView(R.id.text_send)
    VCodeTextView textSend;
    /**
     * Filled in initData; updateUi, changePwd and getVerifyCode all dereference it, so it must be
     * set before the view is built.
     */
    VerifyUserBean verifyUserBean;
    /**
     * Captured once in initView; changePwdResult uses it to decide whether a successful change
     * should lead to the login screen.
     */
    boolean isLogin = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_update_pass_word;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if(intent!=null){
            Bundle bundle = intent.getExtras();
            // Expects the Serializable stored under Constants.DATA_BEAN by whoever started this
            // screen.
            verifyUserBean = (VerifyUserBean) bundle.getSerializable(Constants.DATA_BEAN);
        }
    }

    @Override
    protected void initView() {
        initToolbar();
        setTitleName("修改密码");
        setTitleBack(true,0);
        updateUi();
        User currentUser = App.getInstance().getCurrentUser();
        isLogin = currentUser != null;
    }

    private void updateUi() {
        tvBindPhone.setText(verifyUserBean.getBind_mobile()+"(已绑定的手机号)");
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }

    @OnClick({R.id.text_send, R.id.btn_update_pass})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.text_send:
                getVerifyCode();
                break;
            case R.id.btn_update_pass:
                changePwd();
                break;
        }
    }

    private void changePwd() {
        String password = etPassword.getText().toString();
        String rePassword = etRePassword.getText().toString();
        String code = editCode.getText().toString();
        // An invalid code or password format returns here without any message; only a mismatch
        // between the two passwords shows a toast.
        if(!PatternUtils.isCaptcha(code)||!PatternUtils.isPassword(password)||!PatternUtils.isPassword(rePassword)){
            return;
        }else if(!password.equals(rePassword)){
            ToastUtils.showToast("两次输入的密码不一致");
        }else {
            showLoading();
            // The request runs on the io scheduler and the result arrives on the main thread;
            // failures go to onNetError.
            RetrofitHelper.getUserApi().userChangePwd(MainParamsHelper.buildChangePwd(verifyUserBean.getUid(), verifyUserBean.getToken(), verifyUserBean.getUsername(), password, code)).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(
                    this::changePwdResult,
                    this::onNetError
            );
        }
    }

    final void changePwdResult(BaseResult baseResult){
        hideLoading();
        // Errcode 0 means success. A logged-out user is sent to login to use the new password,
        // while a logged-in user simply returns. The server message is shown in both cases.
        if(baseResult.getErrcode()== 0){
            if(!isLogin){
                startActivity(LoginActivity.class);
            }
            finish();
        }
        showShortToast(baseResult.getErrmsg());
    }

    private void getVerifyCode() {
        // The code goes to the bound mobile from the bean, not to a number the user types.
        RetrofitHelper.getMainApis().userSendVerifyCode(MainParamsHelper.buildSendChangePwdCode(verifyUserBean.getBind_mobile(), verifyUserBean.getUid())).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(
                this::verifyResult,
                this::onNetError
        );
    }

    final void verifyResult(BaseResult baseResult){
        if(baseResult.getErrcode()== 0){
            // The countdown starts only on success, so after a failed request the send button
            // stays usable.
            textSend.countDown();
        }
        showShortToast(baseResult.getErrmsg());
    }
}
