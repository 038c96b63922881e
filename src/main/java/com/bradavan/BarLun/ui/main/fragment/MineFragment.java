/*
 * Shows the signed-in user's profile and settings entries, reading every value from
 * App.getInstance().getCurrentUser() and sending taps to other screens. The view is redrawn in
 * onResume rather than once at setup, so edits made in a launched screen such as BindPhoneActivity
 * or UserInfoActivity show on return. updateUi fills the header and rows, then calls
 * checkedUserPermission for the edit row. onViewClicked and the toolbar menu then pick the target
 * activity, in two cases by checking the same user fields the display used.
 */
package com.bradavan.BarLun.ui.main.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bradavan.BarLun.R;
import com.bradavan.BarLun.app.App;
import com.bradavan.BarLun.base.BaseSupportFragment;
import com.bradavan.BarLun.model.bean.VerifyUserBean;
import com.bradavan.BarLun.model.db.User;
import com.bradavan.BarLun.ui.main.activity.FamilyMemberActivity;
import com.bradavan.BarLun.ui.main.activity.UpdatePassWordActivity;
import com.bradavan.BarLun.ui.set.activity.BindPhoneActivity;
import com.bradavan.BarLun.ui.set.activity.BindPhotoPointActivity;
import com.bradavan.BarLun.ui.set.activity.EditModeActivity;
import com.bradavan.BarLun.ui.set.activity.HelpActivity;
import com.bradavan.BarLun.ui.set.activity.SetActivity;
import com.bradavan.BarLun.ui.set.activity.StartEditModeActivity;
import com.bradavan.BarLun.ui.set.activity.UserInfoActivity;
import com.bradavan.commondlibs.Constants;
import com.bradavan.commondlibs.utils.StringComUtils;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class MineFragment extends BaseSupportFragment {
    @BindView(R.id.img_user_icon)
    ImageView imgUserIcon;
    @BindView(R.id.img_sex_flag)
    ImageView imgSexFlag;
    @BindView(R.id.tv_username)
    TextView tvUsername;
    @BindView(R.id.tv_account)
    TextView tvAccount;
    @BindView(R.id.family_layout)
    RelativeLayout familyLayout;
    @BindView(R.id.pass_layout)
    RelativeLayout passLayout;
    @BindView(R.id.help_layout)
    RelativeLayout helpLayout;
    @BindView(R.id.set_layout)
    RelativeLayout setLayout;
    @BindView(R.id.commun_icon)
    ImageView communIcon;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_house_address)
    TextView tvHouseAddress;
    @BindView(R.id.next_icon)
    ImageView nextIcon;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.edit_layout)
    RelativeLayout editLayout;
    @BindView(R.id.tv_edit_mode_flag)
    TextView tvEditModeFlag;
    @BindView(R.id.edit_line)
    View editLine;
    Unbinder unbinder;

    /**
     * Attaches an empty argument Bundle; nothing is passed in because all shown data is read from
     * the current user at resume time.
     */
    public static MineFragment newInstance() {
        Bundle args = new Bundle();
        MineFragment fragment = new MineFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(View rootView) {
        initToolbar();
        setBackGroud(0);
        setRightRes();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reading here, after super.onResume, refreshes the header each time the fragment comes
        // back to the foreground.
        updateUi();
    }

    private void updateUi() {
        // The user object is used without a null check, so this expects a signed-in user to be set
        // before the fragment resumes.
        User currentUser = App.getInstance().getCurrentUser();
        tvAccount.setText(currentUser.account);
        RequestOptions requestOptions = new RequestOptions();
        // The same head placeholder covers both loading and a failed or absent avatar, and the
        // circle crop is applied on top of either.
        requestOptions.placeholder(R.mipmap.head_placeholder)
                .error(R.mipmap.head_placeholder);
        requestOptions.apply(RequestOptions.bitmapTransform(new CropCircleTransformation(getActivity())));
        Glide.with(this).load(currentUser.avatar).apply(requestOptions).into(imgUserIcon);
        // Only the exact string "1" picks the boy icon; any other value, null included, shows the
        // girl icon.
        boolean isMan = "1".equals(currentUser.sex);
        imgSexFlag.setImageResource(isMan ? R.mipmap.icon_boy : R.mipmap.icon_girl);
        tvUsername.setText(currentUser.full_name);
        tvAddress.setText(currentUser.community_name);
        // Building name and house number are joined with no separator, e.g. "B2" and "1101" give
        // "B21101".
        tvHouseAddress.setText(currentUser.building_name + currentUser.house_num);
        // A null or empty bound mobile shows the bind prompt instead of a number; tapping tv_phone
        // opens BindPhoneActivity in either case.
        if (TextUtils.isEmpty(currentUser.bind_mobile)) {
            tvPhone.setText("立即绑定");
        } else {
            tvPhone.setText(currentUser.bind_mobile);
        }
        checkedUserPermission();

    }

    /**
     * The edit row and its divider are shown only when identity_type is exactly "1". The flag
     * reads as switched on only for is_edit "2", while onViewClicked opens StartEditModeActivity
     * only for is_edit "1" (ignoring case), so "2" and every other value lead to EditModeActivity.
     */
    public void checkedUserPermission() {
        User currentUser = App.getInstance().getCurrentUser();
        boolean isOwner = "1".equals(currentUser.identity_type);
        editLayout.setVisibility(isOwner ? View.VISIBLE : View.GONE);
        editLine.setVisibility(!isOwner ? View.GONE : View.VISIBLE);
        boolean isEdit = "2".equals(currentUser.is_edit);
        tvEditModeFlag.setText(isEdit ? "已开启" : "已关闭");
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_mine;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.title_info: {
                startActivity(UserInfoActivity.class);
            }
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
        // Clearing first means the menu holds only my_menu items and not entries left by an
        // earlier inflation.
        menu.clear();
        inflater.inflate(R.menu.my_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        }
    }

    /**
     * ButterKnife routes clicks on these six views here; each case starts one activity, two of
     * them chosen from current user fields.
     */
    @OnClick({R.id.family_layout, R.id.pass_layout, R.id.help_layout,
            R.id.edit_layout, R.id.set_layout, R.id.tv_phone})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.family_layout:
                startActivity(FamilyMemberActivity.class);
                break;
            case R.id.pass_layout:

                // With no bound mobile the user is sent to BindPhotoPointActivity; otherwise a
                // VerifyUserBean of uid, token, 0, full name and mobile is passed, serialized
                // under Constants.DATA_BEAN, to UpdatePassWordActivity.
                User currentUser = App.getInstance().getCurrentUser();
                if (TextUtils.isEmpty(currentUser.bind_mobile)) {
                    startActivity(BindPhotoPointActivity.class);
                } else {
                    VerifyUserBean verifyUserBean = new VerifyUserBean(
                            currentUser.uid, currentUser.token, 0, currentUser.full_name,
                            currentUser.bind_mobile
                    );
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(Constants.DATA_BEAN, verifyUserBean);
                    startActivity(UpdatePassWordActivity.class, bundle);
                }
                break;
            case R.id.help_layout:
                startActivity(HelpActivity.class);
                break;
            case R.id.edit_layout:
                User user = App.getInstance().getCurrentUser();
                // is_edit equal to "1", ignoring case, opens StartEditModeActivity; any other
                // value opens EditModeActivity.
                if (StringComUtils.equalsIgnoreCase(user.is_edit, "1")) {
                    startActivity(StartEditModeActivity.class);
                } else {
                    startActivity(EditModeActivity.class);
                }
                break;
            case R.id.set_layout:
                startActivity(SetActivity.class);
                break;
            case R.id.tv_phone:
                startActivity(BindPhoneActivity.class);
                break;

        }
    }

}
