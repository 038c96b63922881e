/*
 * Confirms an edit-mode toggle by asking for the account name and password, then asks the server
 * to flip the current user's edit mode. The requested value is the opposite of the is_edit stored
 * on the current User, where "1" means off and "2" means on. On success the new value is saved
 * locally. Turning the mode off closes StartEditModeActivity, turning it on opens
 * EditModeActivity, and this screen finishes in both cases.
 */
package com.bradavan.BarLun.ui.set.activity;

import android.view.MenuItem;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.bradavan.BarLun.R;
import com.bradavan.BarLun.app.App;
import com.bradavan.BarLun.base.BaseActivity;
import com.bradavan.BarLun.model.db.User;
import com.bradavan.BarLun.model.result.EditModeResult;
import com.bradavan.BarLun.net.RetrofitHelper;
import com.bradavan.BarLun.net.params.ParamsHelper;
import com.bradavan.commondlibs.utils.ActivityManagerUtil;
import com.bradavan.commondlibs.utils.StringComUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ChangeEditModeSureActivity extends BaseActivity {

    @BindView(R.id.et_username)
    EditText etUsername;
    @BindView(R.id.et_password)
    EditText etPassword;

    @Override
    protected void initView() {
        initToolbar();
        setTitleBack(true, 0);
        // type defaults to -1 when the extra is missing, which gives the "open" title; only 1
        // gives the "close" title. type sets the title only, while the action sent depends on the
        // stored is_edit.
        int type = getIntent().getIntExtra("type", -1);
        setTitleName(type == 1 ? "关闭编辑模式" : "开启编辑模式");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_start_edit_mode_sure;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }

    /**
     * Fields are checked in order, username first, so each tap shows at most one toast and no
     * request goes out until both are non-blank.
     */
    @OnClick(R.id.btn_sure)
    public void onViewClicked() {
        if (StringComUtils.isSpace(etUsername.getText().toString().trim())) {
            showShortToast("用户账号不能为空");
        } else if (StringComUtils.isSpace(etPassword.getText().toString().trim())) {
            showShortToast("用户密码不能为空");
        } else {
            startEditMode();
        }

    }

    private void startEditMode() {
        // Hidden again in changeEditModeResult.
        showLoading();
        //判断是开启还是关闭编辑模式 1为关闭，2为开启
        User user = App.getInstance().getCurrentUser();
        // Example: a stored is_edit of "1" sends "2", and any other stored value, such as "2",
        // sends "1". The comparison ignores case.
        if (StringComUtils.equalsIgnoreCase(user.is_edit, "1")) {
            //当前是关闭状态，点击后操作为开启
            RetrofitHelper.getUserApi().userChangeEditMode(
                    ParamsHelper.buildChangeEditMode(
                            etUsername.getText().toString().trim(),
                            etPassword.getText().toString().trim(), "2"
                    )
            )
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(editModeResult -> changeEditModeResult(editModeResult),
                            throwable -> onNetError(throwable));
        } else {
            //当前是开启状态，点击后操作为关闭
            RetrofitHelper.getUserApi().userChangeEditMode(
                    ParamsHelper.buildChangeEditMode(
                            etUsername.getText().toString().trim(),
                            etPassword.getText().toString().trim(), "1"
                    )
            )
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(editModeResult -> changeEditModeResult(editModeResult),
                            throwable -> onNetError(throwable));
        }
    }

    final void changeEditModeResult(EditModeResult editModeResult) {
        hideLoading();
        // Loading is hidden and the server message shown before errcode is checked, so a rejected
        // password still clears the indicator and shows the reason.
        showShortToast(editModeResult.getErrmsg() + "~~~~");
        if (editModeResult.getErrcode() == 0) {
            User user = App.getInstance().getCurrentUser();
            user.is_edit = editModeResult.getData().getIs_edit();
            user.save();
            // The value returned by the server, not the one requested, picks the next screen: "1"
            // closes StartEditModeActivity and anything else opens EditModeActivity.
            if (StringComUtils.equalsIgnoreCase(editModeResult.getData().getIs_edit(), "1")) {
                ActivityManagerUtil.getInstance().finishActivity(StartEditModeActivity.class);
            } else {
                startActivity(EditModeActivity.class);
            }
            finish();
        }
    }
}
