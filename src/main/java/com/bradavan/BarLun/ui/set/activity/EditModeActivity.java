/*
 * Shows the edit-mode menu, where each tapped entry opens the matching management screen. Rooms
 * and the XiaoBai list always open. Scenes and devices open only when App holds a gateway, and
 * otherwise a toast asks the user to add one. The close button opens the confirmation screen with
 * type 1 and finishes this activity.
 */
package com.bradavan.BarLun.ui.set.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bradavan.BarLun.R;
import com.bradavan.BarLun.app.App;
import com.bradavan.BarLun.base.BaseActivity;
import com.bradavan.BarLun.model.bean.GateWayDeviceBean;

public class EditModeActivity extends BaseActivity {
    @Override
    protected void initView() {
        initToolbar();
        setTitleName("编辑模式");
        setTitleBack(true, 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_mode;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding after super.onCreate, once the layout is in place, connects the @OnClick handler
        // below to its five views.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.close_btn, R.id.room_layout, R.id.scene_layout, R.id.equi_layout, R.id.xiaobai_layout})
    public void onViewClicked(View view) {
        // The gateway is read once on every click, before the switch, even for entries that do not
        // check it.
        GateWayDeviceBean gateWay = App.getInstance().getGateWay();
        switch (view.getId()) {
            case R.id.close_btn:
                closeEditMode();
                break;
            case R.id.room_layout:
                startActivity(RoomManaActivity.class);
                break;
            case R.id.scene_layout:
                // scenes need a gateway
                if (gateWay == null) {
                    showShortToast("请添加网关");
                    // Leaving the switch here skips startActivity, so without a gateway only the
                    // toast appears.
                    break;
                }
                startActivity(ScenesMangActivity.class);
                break;
            case R.id.equi_layout:
                // devices need a gateway
                if (gateWay == null) {
                    showShortToast("请添加网关");
                    break;
                }
                startActivity(DeviceMangActivity.class);
                break;
            case R.id.xiaobai_layout:
                startActivity(XiaoBaiListActivity.class);
                break;
        }
    }

    private void closeEditMode() {
        Bundle bundle = new Bundle();
        // ChangeEditModeSureActivity receives type 1 in its bundle. Calling finish removes this
        // menu, so going back from the confirmation screen does not return here.
        bundle.putInt("type", 1);
        startActivity(ChangeEditModeSureActivity.class, bundle);
        finish();
    }
}
