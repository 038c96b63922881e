/*
 * Shows the user's scenes in a swipe-to-refresh list and lets them open, add or delete a scene.
 * initView builds an empty adapter, and each call to getSceneList then replaces the adapter's
 * whole list with the server's scenes. Adding or editing opens a screen with request code 2000,
 * and any return with that code reloads the list. Deleting first asks for confirmation, then calls
 * the server and removes only the row at the captured position, without a reload.
 */
package com.bradavan.BarLun.ui.set.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bradavan.BarLun.R;
import com.bradavan.BarLun.Utils.MyDecoration;
import com.bradavan.BarLun.base.BaseActivity;
import com.bradavan.BarLun.model.bean.SceneBean;
import com.bradavan.BarLun.model.result.BaseResult;
import com.bradavan.BarLun.model.result.SceneListResult;
import com.bradavan.BarLun.net.RetrofitHelper;
import com.bradavan.BarLun.net.params.ParamsHelper;
import com.bradavan.BarLun.ui.set.adapter.ScenesManagerAdapter;
import com.bradavan.commondlibs.dialog.HintDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 场景管理类
 */
public class ScenesMangActivity extends BaseActivity {

    @BindView(R.id.scene_list)
    RecyclerView sceneList;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    private ScenesManagerAdapter adapter;
    /**
     * Index of the row last tapped. Every child click overwrites it, not only delete; each delete
     * keeps the position its dialog was opened for.
     */
    private int clickedPosition;//点击的场景索引

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scenes_mang;
    }

    @Override
    protected void initView() {
        initToolbar();
        setTitleName("场景管理");
        setTitleBack(true, 0);
        setTitleRightText("添加");
        List<SceneBean> list = new ArrayList<>();
        sceneList.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts on an empty list; rows appear only once onSceneListResult hands it
        // the server data.
        adapter = new ScenesManagerAdapter(R.layout.room_item, list);
        sceneList.addItemDecoration(new MyDecoration(this, LinearLayoutManager.VERTICAL));
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped row; the delete callback gets its own position from the dialog.
                clickedPosition = position;
                switch (view.getId()) {
                    case R.id.tv_delete://删除场景
                        showDeleteDialogHint(position);
                        break;
                    case R.id.item_layout://进入场景编辑界面
                        SceneBean bean = (SceneBean) adapter.getData().get(position);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("bean", bean);
                        startActivityForResult(EditScenesActivity.class, bundle, 2000);
                        break;
                }
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getSceneList();
            }
        });

        sceneList.setAdapter(adapter);
        // The loading dialog shown here is closed by hideLoading in onSceneListResult.
        showLoading();
        getSceneList();
    }

    private void getSceneList() {
        // The swipe spinner is cleared as soon as the request is sent, not when it returns, so a
        // swipe or a return from another screen shows it only briefly.
        refreshLayout.setRefreshing(false);
        // The request runs on an IO thread and results come back on the main thread, because the
        // callbacks change the adapter.
        RetrofitHelper.getUserApi()
                .sceneGetList(ParamsHelper.buildSceneGetList())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::onSceneListResult, this::onNetError);
    }


    /**
     * 展示删除框
     *
     */
    private void showDeleteDialogHint(int position) {
        HintDialog hintDialog = new HintDialog(this);
        hintDialog.setTitle("提示").setContent("是否删除该场景？")
                .setOnButtonClickListener(new HintDialog.OnButtonClickListener() {
                    @Override
                    public void onConfirmClick(View v) {
                        // The bean is read only when the user confirms, from the adapter's data at
                        // that moment, using the position passed in when the dialog opened.
                        deleteScene(adapter.getData().get(position), position);
                    }

                    @Override
                    public void onCancelClick(View v) {
                    }
                });
        hintDialog.show();
    }

    /**
     * 获取场景列表结果回调
     *
     * @param sceneListResult
     */
    final void onSceneListResult(SceneListResult sceneListResult) {
        hideLoading();
        // Any non-zero errcode leaves the current rows as they are, and no message is shown.
        if (sceneListResult.getErrcode() == 0) {
            adapter.setNewData(sceneListResult.getData());
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_rightTv://添加场景
                Bundle bundle = new Bundle();
                bundle.putInt("isUpdate", 0);
                // isUpdate 0 marks the opened screen as creating a new scene. It shares request
                // code 2000 with editing, so both lead to the same reload.
                startActivityForResult(NewScenesActivity.class, bundle, 2000);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the request code is checked, so a cancelled add or edit also reloads the list.
        if (requestCode == 2000) {
            refreshLayout.setRefreshing(true);
            getSceneList();
        }
    }

    /**
     * 删除场景
     *
     * @param sceneBean
     */
    private void deleteScene(SceneBean sceneBean, int position) {
        showLoading();
        RetrofitHelper.getUserApi()
                .sceneDelete(ParamsHelper.buildSceneDelete(sceneBean.getChang_jing_id()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(result -> onDeleteResult(result, position), this::onNetError);
    }

    /**
     * 删除场景结果回调
     *
     * @param baseResult
     */
    final void onDeleteResult(BaseResult baseResult, int position) {
        hideLoading();
        if (baseResult.getErrcode() == 0) {
            //删除项目
            adapter.remove(position);
        }
    }
}
