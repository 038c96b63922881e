/*
 * Change-password screen. onViewClicked checks the three trimmed inputs in order and stops at the
 * first failure with a toast. Only when all checks pass does it show the loading state and send
 * the old and new password through RetrofitHelper. The server reply comes back on the main thread
 * to updataPwd, which on success signs the user out and returns to LoginActivity. The checkbox
 * toggles whether the new password is shown as plain text.
 */
package com.bradavan.BarLun.ui.set.activity;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.view.MenuItem;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.bradavan.BarLun.R;
import com.bradavan.BarLun.app.App;
import com.bradavan.BarLun.base.BaseActivity;
import com.bradavan.BarLun.model.db.User;
import com.bradavan.BarLun.model.result.BaseResult;
import com.bradavan.BarLun.net.RetrofitHelper;
import com.bradavan.BarLun.net.params.MainParamsHelper;
import com.bradavan.BarLun.ui.main.activity.LoginActivity;
import com.bradavan.commondlibs.utils.StringComUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class UpdataPwdActivity extends BaseActivity {

    @BindView(R.id.old_pwd_tv)
    EditText oldPwdTv;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.et_re_password)
    EditText etRePassword;
    @BindView(R.id.chexk_box)
    CheckBox chexkBox;

    @Override
    protected void initView() {
        initToolbar();
        setTitleBack(true,0);
        setTitleName("修改密码");
        chexkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked){
                    HideReturnsTransformationMethod method = HideReturnsTransformationMethod.getInstance();
                    // Only etPassword is switched; the old and repeated password fields keep their
                    // own display.
                    etPassword.setTransformationMethod(method);
                }else {
                    TransformationMethod method = PasswordTransformationMethod.getInstance();
                    etPassword.setTransformationMethod(method);
                }
                // Puts the cursor back at the end of the text after the display mode changes.
                etPassword.setSelection(etPassword.getText().length());
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_updata_pwd;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }

    @OnClick(R.id.bt_submit)
    public void onViewClicked() {
        String oldpwd = oldPwdTv.getText().toString().trim();
        String newpwd = etPassword.getText().toString().trim();
        String newpwd2 = etRePassword.getText().toString().trim();
        if (StringComUtils.isSpace(oldpwd)){
            showShortToast("请输入旧密码");
        }else if (StringComUtils.isSpace(newpwd)){
            showShortToast("请输入新密码");
        }else if (newpwd.length() < 6){
            showShortToast("密码长度不能少于6个字符");
        }else if (!newpwd.equals(newpwd2)){
            showShortToast("请输入相同的新密码");
        }else {
            showLoading();//加载
            // The request runs on an IO thread, and its result or error is delivered on the main
            // thread, where the views and toasts are used.
            RetrofitHelper.getMainApis().updataPwd(MainParamsHelper.updataPwd(oldpwd, newpwd))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(result->updataPwd(result),error->onNetError(error));



        }
    }
    final void updataPwd(BaseResult baseResult){
        hideLoading();//取消加载
        // The server message is shown for success and failure alike; errcode 0 is the only case
        // treated as success.
        showShortToast(baseResult.getErrmsg());
        // Same session teardown as signing out from settings: the gateway is cleared, and the user
        // is saved with type 2 before App's current user is set to null. Every activity but
        // LoginActivity is then finished.
        if (baseResult.getErrcode()==0){//密码修改成功
            startActivity(LoginActivity.class);

            App.getInstance().setGateWay(null);
            User currentUser = App.getInstance().getCurrentUser();
            currentUser.type = 2;
            currentUser.save();

            App.getInstance().setCurrentUser(null);
            activityManagerUtil.finishOthersActivity(LoginActivity.class);//finish其它activity
        }
    }
}
