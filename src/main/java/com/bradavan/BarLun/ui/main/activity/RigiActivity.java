/*
 * Registration screen: the user enters a phone number, requests a verification code, then types a
 * password twice and submits. Both buttons go through onViewClicked, which checks the trimmed
 * inputs in a fixed order and shows a toast for the first failure only. A successful code request
 * starts the VCodeTextView countdown. A successful registration returns the phone number to the
 * caller under "name" with result code 200 and closes the screen.
 */
package com.bradavan.BarLun.ui.main.activity;

import android.content.Intent;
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

public class RigiActivity extends BaseActivity {
    @BindView(R.id.phone_tv)
    EditText phoneTv;
    @BindView(R.id.edit_code)
    EditText editCode;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.et_re_password)
    EditText etRePassword;
    /**
     * The launching Intent, kept in initView so regiData can add the phone number and send it back
     * as the result.
     */
    Intent intent;
    @BindView(R.id.text_send)
    VCodeTextView textSend;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_rigi;
    }

    @Override
    protected void initView() {
        intent=getIntent();
        initToolbar();
        setTitleBack(true, 0);
        setTitleName("注册");
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }


    @OnClick({R.id.text_send, R.id.btn_update_pass})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.text_send:
                // Only a blank phone number is rejected; its format is not checked here.
                if (StringComUtils.isSpace(phoneTv.getText().toString().trim())) {
                    showShortToast("手机号不能为空");
                }else {
                    getVerifyCode();
                }
                break;
            case R.id.btn_update_pass:
                if (StringComUtils.isSpace(phoneTv.getText().toString().trim())) {
                    showShortToast("手机号不能为空");
                }else if(StringComUtils.isSpace(editCode.getText().toString().trim())){
                    showShortToast("验证码不能为空");
                }else if(StringComUtils.isSpace(etPassword.getText().toString().trim())){
                    showShortToast("密码不能为空");
                }else  if(etPassword.getText().toString().trim().length()<6||etRePassword.getText().toString().trim().length()<6){
                    showShortToast("密码长度至少6位");
                }else if(!etPassword.getText().toString().trim().equals(etRePassword.getText().toString().trim())){
                    showShortToast("两次输入的密码不一致");
                }else{
                    // sendrigi reads the fields again when it sends, so it uses whatever they hold
                    // at that moment.
                    sendrigi();
                }
                break;
        }
    }

    private void sendrigi(){
        showLoading();
        // The phone, password and code go to rigiData in that order. The reply is handled on the
        // main thread by regiData.
        RetrofitHelper.getMainApis().rigiRequest(
                MainParamsHelper.rigiData(
                        phoneTv.getText().toString().trim(),
                        etPassword.getText().toString().trim(),
                        editCode.getText().toString().trim())
        ).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(
                        baseResult -> regiData(baseResult),
                        throwable -> onNetError(throwable));

    }

    final void regiData(BaseResult baseResult){
        hideLoading();
        // The server message is shown whether the registration succeeded or failed.
        showShortToast(baseResult.getErrmsg());
        if(baseResult.getErrcode()==0){
            intent.putExtra("name",phoneTv.getText().toString().trim());
            // The result code is 200, not RESULT_OK, so the caller has to check for 200 to read
            // "name".
            setResult(200,intent);
            finish();
        }
    }




    private void getVerifyCode(){
        showLoading();
        // The trimmed phone number is sent with the fixed value "1".
        RetrofitHelper.getMainApis().userSendVerifyCode(MainParamsHelper.buildRigiCode(phoneTv.getText().toString().trim(),"1"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(
                        baseResult -> verifyResult(baseResult),
                        throwable -> onNetError(throwable)
                );
    }


    final void verifyResult(BaseResult baseResult){
        hideLoading();
        if (baseResult.getErrcode() == 0) {
            // The countdown starts only on errcode 0, so after a rejected request the user can ask
            // again right away.
            textSend.countDown();
        }
        showShortToast(baseResult.getErrmsg());
    }
}
