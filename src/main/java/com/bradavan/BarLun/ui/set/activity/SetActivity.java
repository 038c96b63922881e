/*
 * Settings screen with a checkbox that stores and broadcasts whether the floating button is shown,
 * entries that open the message and about screens, and sign-out. The stored flag is read back into
 * the box before its listener is attached. Each later toggle saves the new value under
 * "floatbutton" with SpUtils and also posts it as a Boolean on EventBus. Sign-out sends the user
 * to LoginActivity and tears down the session state held by App.
 */
package com.bradavan.BarLun.ui.set.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.bradavan.BarLun.R;
import com.bradavan.BarLun.Utils.SpUtils;
import com.bradavan.BarLun.app.App;
import com.bradavan.BarLun.base.BaseActivity;
import com.bradavan.BarLun.model.db.User;
import com.bradavan.BarLun.ui.main.activity.LoginActivity;

import org.greenrobot.eventbus.EventBus;

public class SetActivity extends BaseActivity {

    @BindView(R.id.check_box)
    CheckBox checkBox;
    @Override
    protected void initView() {
        super.initView();
        initToolbar();
        setTitleName("设置");
        setTitleBack(true,0);
        // Must run before the listener below is set, otherwise restoring the saved value would
        // save and post it again.
        setfloatButton();
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SpUtils.putBoolean(SetActivity.this,"floatbutton",isChecked);
                // Posts a bare Boolean, so any EventBus subscriber that takes a Boolean receives
                // it.
                EventBus.getDefault().post(isChecked);

            }
        });

    }

    /**
     * 控制悬浮按钮是否显示
     */
    private void setfloatButton() {
        boolean ischeckfloat = SpUtils.getBoolean(this, "floatbutton");
        checkBox.setChecked(ischeckfloat);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set;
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


    @OnClick({R.id.newmsg_layout, R.id.about_layout, R.id.rl_sign_out, R.id.rl_email })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.newmsg_layout://消息提示
                startActivity(NewMsgActivity.class);
                break;
            case R.id.about_layout://关于我们
                startActivity(AboutActivity.class);
                break;
            case R.id.rl_sign_out://退出登录
                signOut();
                break;
        }
    }
    /**
     * 退出登录
     */
    private void signOut() {
        // LoginActivity is started here and is the one class spared by finishOthersActivity at the
        // end.
        startActivity(LoginActivity.class);

        App.getInstance().setGateWay(null);
        // The user is read, given type 2 and saved before App's current user is set to null below,
        // so the change reaches storage.
        User currentUser = App.getInstance().getCurrentUser();
        currentUser.type = 2;
        currentUser.save();

        // Push delivery is stopped on this device once no one is signed in.
        JPushInterface.stopPush(this);//退出登录停止Jpush
        App.getInstance().setCurrentUser(null);

        activityManagerUtil.finishOthersActivity(LoginActivity.class);//finish其它activity

    }


}
