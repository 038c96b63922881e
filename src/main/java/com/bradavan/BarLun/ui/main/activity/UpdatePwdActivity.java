/*
 * Forgot-password screen where the user types a phone number, a verification code and a new
 * password twice. The send button needs a non-blank phone number, then requests a code and starts
 * the countdown on success. The update button checks the fields in a fixed order, and the first
 * failure shows a toast and stops. It then sends the trimmed phone, password and code to the reset
 * endpoint and closes on success. Both requests show the loading indicator, and their result
 * handlers hide it.
 */
package com.bradavan.BarLun.ui.main.activity;

import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.bradavan.BarLun.R;
import com.bradavan.BarLun.base.BaseActivity;
import com.bradavan.BarLun.model.result.BaseResult;
import com.bradavan.BarLun.net.RetrofitHelper;
import com.bradavan.BarLun.net.params.MainParamsHelper;
import com.bradavan.commondlibs.utils.StringComUtils;
import com.bradavan.commondlibs.view.VCodeTextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class UpdatePwdActivity extends BaseActivity {
    @BindView(R.id.et_re_password)
    EditText etRePassword;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.edit_code)
    EditText editCode;
    @BindView(R.id.phone_tv)
    EditText phoneTv;
    @BindView(R.id.text_send)
    VCodeTextView textSend;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_update_pwd;
    }

    @Override
    protected void initView() {
        initToolbar();
        setTitleBack(true,0);
        setTitleName("忘记密码");
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }


    @OnClick({R.id.text_send, R.id.btn_update_pass})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.text_send:
                // isSpace is applied to trimmed text, so a blank or whitespace-only number is
                // rejected.
                if (StringComUtils.isSpace(phoneTv.getText().toString().trim())) {
                    showShortToast("手机号不能为空");
                } else {
                    getVerifyCode();
                }
                break;
            case R.id.btn_update_pass:
                if (StringComUtils.isSpace(phoneTv.getText().toString().trim())) {
                    showShortToast("手机号不能为空");
                } else if (StringComUtils.isSpace(editCode.getText().toString().trim())) {
                    showShortToast("验证码不能为空");
                } else if (StringComUtils.isSpace(etPassword.getText().toString().trim())) {
                    showShortToast("密码不能为空");
                } else if (etPassword.getText().toString().trim().length() < 6) {
                    showShortToast("密码长度不能少于6个字符");
                } else if (!etPassword.getText().toString().trim().equals(etRePassword.getText().toString().trim())) {
                    showShortToast("两次输入的密码不一致");
                } else {
                    updataPwd();
                }
                break;
        }
    }

    private void updataPwd() {
        showLoading();
        // The fields are read and trimmed again here, so the values sent are the same ones that
        // passed validation.
        RetrofitHelper.getMainApis().resetPwdRequest(MainParamsHelper.rigiData(phoneTv.getText().toString().trim(), etPassword.getText().toString().trim(), editCode.getText().toString().trim())).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(
                this::resetPwd,
                this::onNetError
        );
    }
    /**
     * The server message is shown whether or not the reset worked; the screen closes only when
     * errcode is 0.
     */
    final void resetPwd(BaseResult baseResult){
        hideLoading();
        showShortToast(baseResult.getErrmsg());
        if(baseResult.getErrcode()==0){
            finish();
        }
    }
    private void getVerifyCode() {
        showLoading();
        // The fixed second argument is passed as given, alongside the trimmed phone number the
        // user typed.
        RetrofitHelper.getMainApis().userSendVerifyCode(MainParamsHelper.buildRigiCode(phoneTv.getText().toString().trim(), "2")).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(
                this::verifyResult,
                this::onNetError
        );
    }
    final void verifyResult(BaseResult baseResult){
        hideLoading();
        showShortToast(baseResult.getErrmsg());
        // The countdown starts only after a successful send, so a failure leaves the button ready
        // to retry.
        if (baseResult.getErrcode() == 0) {
            textSend.countDown();
        }
    }
}
