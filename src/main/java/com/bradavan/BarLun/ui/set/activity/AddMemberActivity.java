/*
 * Collects a new family member's name, sex and password, and saves them under the account that the
 * launching intent carries in. initData reads an AddMemberResult from the extras, and initView
 * shows its username and wires the show-password checkbox. The sex row opens a wheel picker that
 * sets mSex. Tapping the toolbar's right text runs saveMember, which checks the name and password
 * and sends the save request off the main thread. saveMemberResult then either returns resultCode
 * to the caller and closes, or shows the server's error message.
 */
package com.bradavan.BarLun.ui.set.activity;

import android.text.InputType;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.qqtheme.framework.picker.OptionPicker;
import cn.qqtheme.framework.widget.WheelView;

import com.bradavan.BarLun.R;
import com.bradavan.BarLun.base.BaseActivity;
import com.bradavan.BarLun.model.result.AddMemberResult;
import com.bradavan.BarLun.model.result.BaseResult;
import com.bradavan.BarLun.net.RetrofitHelper;
import com.bradavan.BarLun.net.params.ParamsHelper;
import com.bradavan.commondlibs.Constants;
import com.bradavan.commondlibs.utils.DensityUtil;
import com.bradavan.commondlibs.utils.PatternUtils;
import com.bradavan.commondlibs.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * describe： 添加家庭成员
 */
public class AddMemberActivity extends BaseActivity {
    /**
     * Passed to setResult after a successful save, so the caller can tell this outcome apart.
     */
    public static final int resultCode = 23;
    @BindView(R.id.tv_account)
    TextView tvAccount;
    @BindView(R.id.et_username)
    EditText etUsername;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.rl_sex)
    RelativeLayout rlSex;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.icon_next)
    ImageView iconNext;
    @BindView(R.id.chexk_box)
    CheckBox chexkBox;
    AddMemberResult addMemberResult;
    /**
     * Sex code sent to the server: "1" for 男 and "2" for 女, starting at "1".
     */
    private String mSex = "1";

    @Override
    protected void initData() {
        // initView reads addMemberResult right away, so the extras must hold an AddMemberResult
        // under Constants.DATA_BEAN.
        addMemberResult = (AddMemberResult) getIntent().getExtras().getSerializable(Constants.DATA_BEAN);
    }

    @Override
    protected void initView() {
        initToolbar();
        setTitleName("新增家庭成员");
        setTitleBack(true, 0);
        setTitleRightText("保存");
        tvAccount.setText(addMemberResult.getUsername());

        chexkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows the password as plain text and unchecked masks it; after each
                // input type change the cursor is set back to the end of the text.
                if (isChecked) {
                    etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    etPassword.setSelection(etPassword.getText().length());
                } else {
                    etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    etPassword.setSelection(etPassword.getText().length());
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_member;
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
                saveMember();
                break;
            default:
                break;
        }
    }

    @OnClick({R.id.rl_sex, R.id.et_password})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_sex:
                showSexPicker();
                break;
            default:
                break;
        }
    }

    private void showSexPicker() {
        OptionPicker picker = new OptionPicker(this, new String[]{
                "男", "女"
        });
        picker.setCanceledOnTouchOutside(false);
        // Preselects the wheel from mSex, so reopening the picker starts on the last choice.
        picker.setSelectedItem("1".equals(mSex) ? "男" : "女");
        picker.setCycleDisable(true);
        picker.setTextSize(22);
        picker.setTextColor(0xFF4A4A4A, 0xFF9B9B9B);  //设置 颜色
        picker.setDividerRatio(0);                    //线的显示
        WheelView.DividerConfig config = new WheelView.DividerConfig();
        config.setRatio(0);//线比率
        config.setColor(0xdfdfdf);//线颜色
        config.setAlpha(100);//线透明度
        config.setThick(DensityUtil.dip2px(1));//线粗细
        picker.setDividerConfig(config);
        picker.setLineSpaceMultiplier(2);             //行间距
        picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, String item) {
                // Any item other than 男 maps to "2", and tvSex shows the picked text itself.
                if ("男".equals(item)) {
                    mSex = "1";
                } else {
                    mSex = "2";
                }
                tvSex.setText(item);
            }
        });
        picker.show();
    }

    private void saveMember() {
        String password = etPassword.getText().toString();
        String name = etUsername.getText().toString();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showToast("请输入姓名");
            return;
        }
        // When PatternUtils.isPassword rejects the text, no request is sent and no message is
        // shown.
        if (PatternUtils.isPassword(password)) {
            showLoading();
            // subscribeOn runs the request on an IO thread and observeOn delivers the result on
            // the main thread, so saveMemberResult and onNetError can update views.
            RetrofitHelper.getUserApi()
                    .userSaveMember(ParamsHelper.buildSaveMember(addMemberResult.getUsername(), name, mSex, password))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(baseResult -> saveMemberResult(baseResult),
                            throwable -> onNetError(throwable));
        }
    }

    final void saveMemberResult(BaseResult baseResult) {
        hideLoading();
        // Errcode 0 means success; any other code leaves the screen open and shows the server's
        // errmsg.
        if (baseResult.getErrcode() == 0) {
            setResult(resultCode);
            finish();
        } else {
            ToastUtils.showToast(baseResult.getErrmsg());
        }
    }
}
