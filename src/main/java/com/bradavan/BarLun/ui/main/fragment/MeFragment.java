/*
 * Profile tab that shows the current user's avatar, sex icon and name, and opens the family,
 * password, help, admin-mode, settings and profile screens when their rows or menu items are
 * tapped. Each onResume reads the current user again from App, so changes made while other screens
 * were in front show when this tab returns. The admin-mode row is shown only to users whose
 * identity_type is "1", and its on/off label comes from is_edit. The same field decides which
 * admin-mode screen a tap opens.
 */
package com.bradavan.BarLun.ui.main.fragment;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bradavan.BarLun.R;
import com.bradavan.BarLun.Utils.GlideUtils;
import com.bradavan.BarLun.app.App;
import com.bradavan.BarLun.base.BaseSupportFragment;
import com.bradavan.BarLun.model.db.User;
import com.bradavan.BarLun.ui.main.activity.FamilyMemberActivity;
import com.bradavan.BarLun.ui.set.activity.EditModeActivity;
import com.bradavan.BarLun.ui.set.activity.HelpActivity;
import com.bradavan.BarLun.ui.set.activity.SetActivity;
import com.bradavan.BarLun.ui.set.activity.StartEditModeActivity;
import com.bradavan.BarLun.ui.set.activity.UpdataPwdActivity;
import com.bradavan.BarLun.ui.set.activity.UserInfoActivity;
import com.bradavan.commondlibs.utils.StringComUtils;

public class MeFragment extends BaseSupportFragment {
    @BindView(R.id.img_user_icon)
    ImageView imgUserIcon;
    @BindView(R.id.img_sex_flag)
    ImageView imgSexFlag;
    @BindView(R.id.tv_username)
    TextView tvUsername;
    @BindView(R.id.edit_line)
    View editLine;
    @BindView(R.id.edit_layout)
    RelativeLayout editLayout;
    @BindView(R.id.tv_edit_mode_flag)
    TextView tvEditModeFlag;

    public static MeFragment newInstance() {
        MeFragment meFragment = new MeFragment();
        Bundle args = new Bundle();
        meFragment.setArguments(args);
        return meFragment;
    }

    @Override
    protected void initView(View rootView) {
        initToolbar();
        setBackGroud(0);
        setRightRes();
    }


    @OnClick({R.id.family_layout, R.id.pass_layout, R.id.help_layout, R.id.edit_layout, R.id.set_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.family_layout:
                //家庭组页面
                startActivity(FamilyMemberActivity.class);
                break;
            case R.id.pass_layout:
                //修改密码页面
                startActivity(UpdataPwdActivity.class);
                break;

            case R.id.help_layout:
                //帮助与反馈
                startActivity(HelpActivity.class);
                break;
            case R.id.edit_layout:
                //管理员模式
                User user = App.getInstance().getCurrentUser();
                // An is_edit of "1", compared ignoring case, opens StartEditModeActivity, and any
                // other value opens EditModeActivity; the on/off label in checkedUserPermission
                // uses its own test for "2".
                if (StringComUtils.equalsIgnoreCase(user.is_edit, "1")){
                    startActivity(StartEditModeActivity.class);
                }else {
                    startActivity(EditModeActivity.class);
                }
                break;
            case R.id.set_layout:
                //设置
                startActivity(SetActivity.class);
                break;
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.title_info:
                //个人信息
                startActivity(UserInfoActivity.class);
                break;
        }
        return false;
    }

    @Override
    public int getMenuId() {
        return R.menu.my_menu;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first keeps repeated calls from adding a second copy of the my_menu items to
        // the same menu.
        menu.clear();
        inflater.inflate(R.menu.my_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_me;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only at creation, so the name, avatar, sex icon and admin-mode
        // row always match the stored user.
        updateUi();
    }

    private void updateUi() {

        User currentUser = App.getInstance().getCurrentUser();

        GlideUtils.loadCircleImg_icon(getActivity(), currentUser.avatar, imgUserIcon);

        // Sex "1" shows the boy icon; every other value, null included, shows the girl icon.
        boolean isMan = "1".equals(currentUser.sex);

        imgSexFlag.setImageResource(isMan ? R.mipmap.icon_boy : R.mipmap.icon_girl);
        tvUsername.setText(currentUser.full_name);

        checkedUserPermission();
    }

    public void checkedUserPermission() {
        //只有创建者显示管理员模式入口
        User currentUser = App.getInstance().getCurrentUser();

        // With no current user, the row and label keep whatever visibility and text they had
        // before.
        if (currentUser != null) {
            // Only identity_type "1" shows the admin-mode row together with its divider line;
            // otherwise both are hidden.
            boolean isOwner = "1".equals(currentUser.identity_type);
            editLayout.setVisibility(isOwner ? View.VISIBLE : View.GONE);
            editLine.setVisibility(isOwner ? View.VISIBLE : View.GONE);
            //管理员模式 当前用户是否开启了编辑
            boolean isEdit = "2".equals(currentUser.is_edit);
            // An is_edit of "2" shows the mode as on; any other value, null included, shows it as
            // off.
            tvEditModeFlag.setText(isEdit ? "已开启" : "已关闭");
        }

    }


}
