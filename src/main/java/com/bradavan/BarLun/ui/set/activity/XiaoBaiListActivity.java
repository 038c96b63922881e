/*
 * Shows a server-fetched list of entries in a swipe-menu list. Each row's right swipe menu offers
 * edit and delete, and a tap on a row opens a detail screen for that row's name. The list is
 * fetched on every onResume and on pull-to-refresh; each request runs on an IO thread and its
 * result is handled on the main thread. Edit and delete identify a row by its sn: a successful
 * edit refetches the whole list, while a successful delete removes just that row. The menu
 * listener, the dialogs and the result handlers share the adapter, the stored swipe-menu position
 * and the loading dialog.
 */
package com.bradavan.BarLun.ui.set.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bradavan.BarLun.R;
import com.bradavan.BarLun.Utils.MyDecoration;
import com.bradavan.BarLun.base.BaseActivity;
import com.bradavan.BarLun.model.result.BaseResult;
import com.bradavan.BarLun.net.RetrofitHelper;
import com.bradavan.BarLun.net.params.ParamsHelper;
import com.bradavan.BarLun.ui.set.adapter.XiaoBaiAdapter;
import com.bradavan.BarLun.ui.set.model.XiaobaiData;
import com.bradavan.BarLun.ui.set.model.XiaobaiData.DataBean;
import com.bradavan.commondlibs.dialog.EditDialog;
import com.bradavan.commondlibs.dialog.HintDialog;
import com.bradavan.commondlibs.utils.StringComUtils;
import com.bradavan.commondlibs.utils.ToastUtils;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class XiaoBaiListActivity extends BaseActivity {


    @BindView(R.id.xiaobai_list)
    SwipeMenuRecyclerView xiaobaiList;
    @BindView(R.id.reflesh_layout)
    SwipeRefreshLayout refleshLayout;
    /**
     * Starts empty in initView and is filled by getListResult; edit and delete read their rows
     * from its data by position.
     */
    XiaoBaiAdapter adapter;
    /**
     * Row chosen in the swipe menu. Every menu tap overwrites it, and the edit dialog reads it
     * later, so it acts on the row tapped most recently.
     */
    int adapterPosition;

    @Override
    protected void initView() {
        initToolbar();
        setTitleBack(true, 0);
        setTitleName("公子小白列表");
        setTitleRightText("添加");

        // The adapter starts with no rows; rows appear only when a fetch, first started from
        // onResume, returns errcode 0.
        List<DataBean> beans = new ArrayList<>();
        xiaobaiList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new XiaoBaiAdapter(R.layout.xiaobai_list_item, beans);
        xiaobaiList.setSwipeMenuItemClickListener(mMenuItemClickListener);
        xiaobaiList.setSwipeMenuCreator(mSwipeMenuCreator);
        xiaobaiList.addItemDecoration(new MyDecoration(this,
                LinearLayoutManager.VERTICAL));
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the adapter's current data, so the name passed on is the one
                // from the tapped row.
                DataBean xiaobaiBean = (DataBean) adapter.getData().get(position);
                Bundle bundle = new Bundle();
                bundle.putString("name", xiaobaiBean.getName());
                startActivity(XiaoBaiDetailActivity.class, bundle);
            }
        });
        xiaobaiList.setAdapter(adapter);
        // Stays up until a response reaches a handler that dismisses it, such as getListResult.
        loadingDialog.show();
        refleshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getXiaoBaiList();
            }
        });

    }

    //创建右侧的编辑、删除侧滑菜单
    public SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu,
                                 int viewType) {
            // Both buttons are 70 sp converted to pixels, for example 210 px at a scaledDensity of
            // 3.0, and they fill the row height.
            int width = sp2px(70);
            int height = ViewGroup.LayoutParams.MATCH_PARENT;

            SwipeMenuItem editButton = new SwipeMenuItem(XiaoBaiListActivity.this)
                    .setBackground(R.color.main_bg_normal)
                    .setText("编辑")
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(height);
            // Edit is added first, so it is menu position 0 and the delete item below is position
            // 1; the click listener's switch relies on this order, and swapping these calls would
            // swap the actions.
            swipeRightMenu.addMenuItem(editButton);

            SwipeMenuItem deleteItem = new SwipeMenuItem(XiaoBaiListActivity.this)
                    .setBackground(R.color.red)
                    .setText("删除")
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(height);
            swipeRightMenu.addMenuItem(deleteItem);

        }
    };

    private SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            // 先关闭菜单。
            menuBridge.closeMenu();
            int direction = menuBridge.getDirection(); // 左侧还是右侧菜单。
            adapterPosition = menuBridge.getAdapterPosition(); // RecyclerView的Item的position。
            int menuPosition = menuBridge.getPosition(); // 菜单在RecyclerView的Item中的Position。

            // 右侧菜单
            if (direction == SwipeMenuRecyclerView.RIGHT_DIRECTION) {
                // Positions follow the order in which mSwipeMenuCreator adds the items; any other
                // position, or a left-side menu, does nothing.
                switch (menuPosition) {
                    case 0: {
                        showEditDialog();
                        break;
                    }

                    case 1: {
                        showDeleteDialogHint(adapterPosition);
                        break;
                    }


                }
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here means the list also reloads each time this screen returns to the
        // foreground, for example after the add or detail screen.
        getXiaoBaiList();
    }

    private void getXiaoBaiList() {
        // Callbacks are observed on the main thread so they can update views; a failure goes to
        // onNetError instead of getListResult.
        RetrofitHelper.getUserApi().xiaobaiList(ParamsHelper.xiaobaiMap())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(xiaobaiData -> getListResult(xiaobaiData),
                        throwable -> onNetError(throwable));
    }

    /**
     * Clears the loading dialog and the refresh spinner first, then replaces the rows only when
     * the body is non-null and errcode is 0; otherwise the old rows stay.
     */
    final void getListResult(XiaobaiData xiaobaiData) {
        loadingDialog.dismiss();
        refleshLayout.setRefreshing(false);

        if (xiaobaiData != null) {
            if (xiaobaiData.getErrcode() == 0) {
                adapter.setNewData(xiaobaiData.getData());
            }
        }
    }

    /**
     * Adding 0.5 before the cast rounds to the nearest pixel: 70 sp at scaledDensity 3.0 gives
     * 210.5, which becomes 210.
     */
    public int sp2px(float spValue) {
        final float fontScale = getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * 显示编辑dialog
     */

    private void showEditDialog() {
        EditDialog editDialog = new EditDialog(this);
        editDialog.setHintText("请输入新的小白名称");
        editDialog.setOnEditTextValueListener(new EditDialog.OnEditTextValueListener() {
            @Override
            public void onEditTextValue(String value) {
                // When StringComUtils.isSpace reports the value as blank, only a toast is shown
                // and no request is sent.
                if (StringComUtils.isSpace(value)) {
                    ToastUtils.showToast("分组名称不能为空");
                } else {
                    loadingDialog.show();
                    // The row is looked up only when a value is submitted, using the position
                    // stored by the last swipe-menu tap; that row's sn and the new value form the
                    // request.
                    DataBean xiaobaiBean = adapter.getData().get(adapterPosition);

                    RetrofitHelper.getUserApi().editXiao(ParamsHelper.editXiao(
                            xiaobaiBean.getSn(), value))
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io())
                            .subscribe(result -> returneditResult(result),
                                    throwable -> onNetError(throwable));
                }
            }
        });
        editDialog.show();
    }

    /**
     * On success the whole list is refetched to show the new name; on failure the server's errmsg
     * is appended to the toast.
     */
    final void returneditResult(BaseResult result) {
        loadingDialog.dismiss();
        if (result.getErrcode() == 0) {
            showShortToast("修改成功");
            getXiaoBaiList();
        } else {
            showShortToast("修改失败" + result.getErrmsg());
        }
    }

    /**
     * 删除确认弹框
     *
     * @param position 要删除的条目位置
     */
    private void showDeleteDialogHint(int position) {
        // position is captured when the menu is tapped, so confirming deletes that row; cancelling
        // sends nothing.
        HintDialog hintDialog = new HintDialog(this);
        hintDialog.setTitle("提示").setContent("是否删除该设备？").setOnButtonClickListener(new HintDialog.OnButtonClickListener() {
            @Override
            public void onConfirmClick(View view) {
                //解绑操作
                deleteXiaobai(position);
            }

            @Override
            public void onCancelClick(View view) {

            }
        });
        hintDialog.show();

    }

    private void deleteXiaobai(int position) {
        // The server is told which row to delete by its sn, and position is passed through to the
        // result handler so the same index is removed there.
        DataBean xiaobaiBean = adapter.getData().get(position);
        RetrofitHelper.getUserApi().deleteXiao(ParamsHelper.deletXiao(xiaobaiBean.getSn()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(result -> returndeletResult(result, position),
                        throwable -> onNetError(throwable));
    }

    /**
     * The loading dialog and the refresh spinner are cleared whatever the errcode is.
     */
    final void returndeletResult(BaseResult result, int position) {
        loadingDialog.dismiss();
        refleshLayout.setRefreshing(false);
        if (result.getErrcode() == 0) {
            showShortToast("解绑成功");
            // The row confirmed for deletion is removed locally, with no new fetch.
            adapter.remove(position);
        } else {
            showShortToast("解绑失败" + result.getErrmsg());
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the title's right-hand text, labelled 添加 in initView, is handled here; it opens the
        // add screen, and the list reloads through onResume on return.
        switch (v.getId()) {
            case R.id.title_rightTv:
                startActivity(AddXiaoBaiActivity.class);
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_xiao_bai_list;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills xiaobaiList and refleshLayout from the layout by id; any code that touches those
        // fields depends on this binding having run.
        ButterKnife.bind(this);
    }

}
