/*
 * Signs a user in: the entered name and password are checked, the name is stored in shared
 * preferences, and a login request runs on an IO thread with its reply handled on the main thread.
 * A zero error code stores the returned uid and token as the current user, then a second request
 * fetches the full profile, which is written onto the same User record before this screen finishes
 * and the main screen starts. The loading indicator stays up across both requests; network errors
 * go to onNetError. On each resume, a saved name refills the form.
 */
package com.bradavan.BarLun.ui.main.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.bradavan.BarLun.R;
import com.bradavan.BarLun.app.App;
import com.bradavan.BarLun.base.BaseActivity;
import com.bradavan.BarLun.model.db.User;
import com.bradavan.BarLun.model.result.LoginResult;
import com.bradavan.BarLun.model.result.UserInfoResult;
import com.bradavan.BarLun.net.RetrofitHelper;
import com.bradavan.BarLun.net.params.MainParamsHelper;
import com.bradavan.commondlibs.Constants;
import com.bradavan.commondlibs.utils.Sp;
import com.bradavan.commondlibs.utils.StringComUtils;
import com.bradavan.commondlibs.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 登录界面
 */

public class LoginActivity extends BaseActivity {


    @BindView(R.id.et_username)
    EditText etUserName;
    @BindView(R.id.et_password)
    EditText etPassword;
    /**
     * Checked shows the password as plain text and unchecked masks it, as set up in initView.
     */
    @BindView(R.id.chexk_box)
    CheckBox chexkBox;


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so whenever a saved name exists both fields are
        // refilled from preferences, replacing whatever was typed.
        updateLoginInfo();
    }

    @Override
    protected void initView() {
        chexkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    HideReturnsTransformationMethod method = HideReturnsTransformationMethod.getInstance();
                    etPassword.setTransformationMethod(method);
                } else {
                    TransformationMethod method = PasswordTransformationMethod.getInstance();
                    etPassword.setTransformationMethod(method);
                }
                // Puts the cursor after the last character once the display mode has switched,
                // because getText().length() is the index past the end.
                etPassword.setSelection(etPassword.getText().length());
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }


    @OnClick({R.id.forget_pass_btn, R.id.login_btn, R.id.regi_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.login_btn:
                login();
                break;
            case R.id.regi_tv:
                // Request code 1000 is matched again in onActivityResult to take the registered
                // name back.
                startActivityForResult(RigiActivity.class,1000);
                break;
            case R.id.forget_pass_btn:
                startActivity(UpdatePwdActivity.class);
                break;
        }
    }

    /**
     * 登录
     */
    private void login() {
        String userName = etUserName.getText().toString();
        String password = etPassword.getText().toString();
        // If the name or password fails the isSpace check, only a toast is shown and no request is
        // sent.
        if (StringComUtils.isSpace(userName)) {
            showShortToast("账号不能为空");
        } else if (StringComUtils.isSpace(password)) {
            showShortToast("密码不能为空");
        } else {
            // The name is stored before the request, so it is kept even when the login fails.
            saveLoginInfo(userName);
            showLoading();
            // subscribeOn runs the call on an IO thread, and observeOn delivers loginResult or
            // onNetError on the main thread, where the views may be touched.
            RetrofitHelper.getMainApis().userLogin(MainParamsHelper.buildLoginParams(userName, password))
                    .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                    .subscribe(this::loginResult, this::onNetError);
        }
    }


    /**
     * 登录返回
     *
     * @param loginResult 返回结果
     */
    final void loginResult(LoginResult loginResult) {
        // Zero means success: the uid and token are stored and the current user is set before the
        // profile request is made. Any other code hides the loading indicator and shows the
        // server's message.
        if (loginResult.getErrcode() == 0) {
           saveUserInfo(loginResult.getData());
           getUserInfo();
        } else {
            hideLoading();
            ToastUtils.showToast(loginResult.getErrmsg());
        }
    }

    /**
     * 获取用户信息
     */
    private void getUserInfo() {
        RetrofitHelper.getMainApis().userGetUserInfo(MainParamsHelper.buildGetUserInfoParams())
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(this::getUserInfoResult,this::onNetError);
    }


    /**
     * 用户信息
     */
    final void getUserInfoResult(UserInfoResult userInfoResult){
        // finish is called before startActivity, so this screen leaves the back stack. hideLoading
        // runs in both branches.
        if (userInfoResult.getErrcode() == 0){
            Log.d(TAG, "getUserInfoResult: --"+userInfoResult.getData());
            saveUserInfo(userInfoResult.getData());
            finish();
            startActivity(MainActivity.class);
        }else {
            ToastUtils.showToast(R.string.network_exception);
        }
        hideLoading();
    }


    /**
     * 保存用户信息
     */
    private void saveUserInfo(LoginResult.DataBean data) {
        // 保存用户信息
        User user = User.getUserById(data.getUid());
        // A stored User with this uid is reused and its fields are overwritten; a new one is
        // created only when none exists.
        if (user == null) {
            user = new User();
        }
        // The account is read from the field again and trimmed, while the request sent the text as
        // typed: " bob " is sent with its spaces and stored as "bob".
        user.account = etUserName.getText().toString().trim();
        user.type = User.TYPE_CURRENT_USER;
        user.uid = data.getUid();
        user.token = data.getToken();
        user.save();
        App.getInstance().setCurrentUser(user);

    }

    /**
     * 保存用户信息
     */
    private void saveUserInfo(UserInfoResult.DataBean data) {
        // 保存用户信息
        User user = User.getUserById(data.getUid());
        if (user == null) {
            user = new User();
        }
        // This overload does not set the token, so when the record is found by uid, the token
        // stored by the login step is kept.
        user.pid = data.getPid();
        user.account = etUserName.getText().toString().trim();
        user.type = User.TYPE_CURRENT_USER;
        user.uid = data.getUid();
        user.avatar = data.getAvatar();
        user.birthday = data.getBirthday();
        user.bind_mobile = data.getBind_mobile();
        user.sex = data.getSex();
        user.community_id = data.getCommunity_id();
        user.community_name = data.getCommunity_name();
        user.email = data.getEmail();
        user.full_name = data.getFull_name();
        user.job = data.getJob();
        user.is_edit = data.getIs_edit();
        user.identity_type = data.getIdentity_type();
        user.status = data.getStatus();

        user.building_name = data.getBuilding_name();
        user.pm_building_id = data.getPm_building_id();
        user.house_num = data.getHouse_num();
        user.pm_house_id = data.getPm_house_id();
        user.house_type_id = data.getHouse_type_id();
        user.house_type_name = data.getHouse_type_name();

        user.yinshi_mobile = data.getYinshi_mobile();
        user.yinshi_token = data.getYinshi_token();

        user.save();
        App.getInstance().setCurrentUser(user);

    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // Returning false leaves menu clicks unhandled here.
        return false;
    }


    /**
     * 保存登录信息: only the name; the password is not kept in the app's data, and one kept earlier is cleared
     */
    private void saveLoginInfo(String userName) {
        Sp.getSpInstance().putString(Constants.LOGIN_NAME, userName);
        Sp.getSpInstance().putString(Constants.LOGIN_PASSWORD, "");
    }

    /**
     * 获取登录信息
     */
    private void updateLoginInfo() {
        String name = Sp.getSpInstance().getString(Constants.LOGIN_NAME);
        // saveLoginInfo always writes an empty password, so after a login from this screen the
        // password field is refilled with empty text.
        String password = Sp.getSpInstance().getString(Constants.LOGIN_PASSWORD);
        if (!TextUtils.isEmpty(name)) {
            etUserName.setText(name);
            etUserName.setSelection(name.length());
            etPassword.setText(password);
            etPassword.setSelection(password.length());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result for request 1000 with result code 200 and a non-null Intent is used; its
        // "name" extra becomes the user name.
        if (requestCode == 1000 && resultCode == 200 && data!= null){
            etUserName.setText(data.getStringExtra("name"));
        }
    }
}
