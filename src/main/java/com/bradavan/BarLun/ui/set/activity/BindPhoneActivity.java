/*
 * Lets the user bind a phone number in two network steps: request a verification code for the
 * typed number, then send the number and code together to bind them. Both requests run on the io
 * scheduler and deliver their results on the main thread. There, verifyResult and bindPhoneResult
 * handle the replies and onNetError handles failures. A successful bind writes the returned number
 * into the current User record and saves it before the screen closes.
 */
package com.bradavan.BarLun.ui.set.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bradavan.BarLun.R;
import com.bradavan.BarLun.app.App;
import com.bradavan.BarLun.base.BaseActivity;
import com.bradavan.BarLun.model.db.User;
import com.bradavan.BarLun.model.result.BaseResult;
import com.bradavan.BarLun.model.result.BindMobileResult;
import com.bradavan.BarLun.net.RetrofitHelper;
import com.bradavan.BarLun.net.params.MainParamsHelper;
import com.bradavan.BarLun.net.params.ParamsHelper;
import com.bradavan.commondlibs.utils.StringComUtils;
import com.bradavan.commondlibs.view.VCodeTextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class BindPhoneActivity extends BaseActivity {

    /**
     * The send-code view; its countDown is called only after the server accepts a code request.
     */
    @BindView(R.id.text_send)
    VCodeTextView textSend;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_code)
    EditText etCode;

    @Override
    protected void initView() {
        initToolbar();
        setTitleName("绑定手机号");
        setTitleBack(true, 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_phone;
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

    /**
     * One handler serves both clickable views and dispatches by view id.
     */
    @OnClick({R.id.text_send,R.id.btn_bind_phone})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.text_send:
                getVerifyCode();
                break;
            // Unlike getVerifyCode, no blank check is made here: the trimmed phone and code go to
            // buildBindMobile as they are, even if empty.
            case R.id.btn_bind_phone:
                //绑定用户手机
                RetrofitHelper.getUserApi().userBindMobile(
                        ParamsHelper.buildBindMobile(
                                etPhone.getText().toString().trim(),
                                etCode.getText().toString().trim()))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(bindMobileResult -> bindPhoneResult(bindMobileResult),
                                throwable -> onNetError(throwable));
                break;
        }
    }

    /**
     * A blank number, as judged by isSpace on the trimmed text, only shows a toast and sends
     * nothing. Otherwise the number is sent with the current user's uid through
     * buildSendChangePwdCode.
     */
    private void getVerifyCode() {
        if (StringComUtils.isSpace(etPhone.getText().toString().trim())) {
            showShortToast("手机号不能为空");
        } else {
            User user = App.getInstance().getCurrentUser();
            RetrofitHelper.getMainApis().userSendVerifyCode(MainParamsHelper.buildSendChangePwdCode(
                    etPhone.getText().toString().trim(),
                    user.uid
            ))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(baseResult -> verifyResult(baseResult),
                            throwable -> onNetError(throwable));
        }

    }

    /**
     * Errcode 0 means the server accepted the request, and only then does the send view start its
     * countdown. The server's errmsg is shown as a toast on both success and failure.
     */
    final void verifyResult(BaseResult baseResult) {
        if (baseResult.getErrcode() == 0) {
            textSend.countDown();
        }
        showShortToast(baseResult.getErrmsg());
    }

    //绑定用户手机成功返回结果
    final void bindPhoneResult(BindMobileResult bindMobileResult) {
        // On errcode 0 the returned bind_mobile is copied onto the current user, the user is
        // saved, and the screen finishes. Any other code leaves the screen open, and the errmsg
        // toast follows either way.
        if (bindMobileResult.getErrcode() == 0) {
            //将结果回写到数据库中
            User user = App.getInstance().getCurrentUser();
            user.bind_mobile = bindMobileResult.getData().getBind_mobile();
            user.save();
            finish();
        }
        showShortToast(bindMobileResult.getErrmsg());
    }
}
