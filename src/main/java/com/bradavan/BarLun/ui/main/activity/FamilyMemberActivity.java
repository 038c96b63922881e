/*
 * Shows the current user's family members in a list and lets them be deleted or added through
 * server calls. Each request runs on an IO thread and delivers its result on the main thread,
 * where a handler either updates the list or shows the server's errmsg; transport failures go to
 * onNetError. Deleting first asks for confirmation in a dialog, then keeps the member's uid in
 * currentUid until the reply arrives. Adding fetches data from the server, hands the reply to
 * AddMemberActivity, and reloads the whole list when that screen returns.
 */
package com.bradavan.BarLun.ui.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bradavan.BarLun.R;
import com.bradavan.BarLun.Utils.MyDecoration;
import com.bradavan.BarLun.app.App;
import com.bradavan.BarLun.base.BaseActivity;
import com.bradavan.BarLun.model.bean.MemberBean;
import com.bradavan.BarLun.model.result.AddMemberResult;
import com.bradavan.BarLun.model.result.BaseResult;
import com.bradavan.BarLun.model.result.MemberListResult;
import com.bradavan.BarLun.net.RetrofitHelper;
import com.bradavan.BarLun.net.params.ParamsHelper;
import com.bradavan.BarLun.ui.set.activity.AddMemberActivity;
import com.bradavan.BarLun.ui.set.adapter.FamilyMemAdapter;
import com.bradavan.commondlibs.Constants;
import com.bradavan.commondlibs.dialog.HintDialog;
import com.bradavan.commondlibs.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FamilyMemberActivity extends BaseActivity implements BaseQuickAdapter.OnItemChildClickListener {

    @BindView(R.id.member_list)
    RecyclerView memberList;
    private FamilyMemAdapter adapter;
    /**
     * Handed to the adapter at construction; refilled on each load and edited in place by
     * removeMember.
     */
    private List<MemberBean> memberListBean = new ArrayList<>();
    public static final int REQUEST_CODE_ADD_MEMBER = 22;
    /**
     * Uid from the most recent delete request, read by deleteMemberResult when the reply arrives;
     * a second delete sent before the first reply overwrites it.
     */
    private String currentUid;

    @Override
    protected void initView() {
        initToolbar();
        setTitleBack(true, 0);
        setTitleName("家庭成员");
        // The add action appears only for users whose identity type is "1"; onClick routes a tap
        // on it to addMember.
        if ("1".equals(App.getInstance().getCurrentUser().identity_type)) {
            setTitleRightText("添加");
        }
        memberList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FamilyMemAdapter(R.layout.family_member_item, memberListBean);
        memberList.addItemDecoration(new MyDecoration(this, LinearLayoutManager.VERTICAL));
        memberList.setAdapter(adapter);
        adapter.setOnItemChildClickListener(this);
        // Loads after the adapter is attached, so the result has a view to fill.
        getMemberInfo();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_family_member;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.title_rightTv:
                addMember();
                break;
        }
    }

    private void getMemberInfo() {

        // The request is subscribed on the IO scheduler wherever subscribeOn sits in the chain,
        // while observeOn moves the result callbacks to the main thread.
        RetrofitHelper.getUserApi().userGetMemberList(ParamsHelper.buildMemberList())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(
                        memberListResult -> getMemberListResult(memberListResult)
                        , throwable -> onNetError(throwable)
                );
    }

    private void getMemberListResult(MemberListResult memberListResult) {
        // Errcode 0 marks success; any other value keeps the current list and shows errmsg.
        if (memberListResult.getErrcode() == 0){
            // Both the local list and the adapter get the new data, so removeMember can later edit
            // memberListBean.
            memberListBean.clear();
            memberListBean.addAll(memberListResult.getData());
            adapter.replaceData(memberListResult.getData());
        }else {
            showShortToast(memberListResult.getErrmsg());
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()){
            // Only taps on the delete child view act; other child ids fall through with no effect.
            case R.id.tv_delete:
                MemberBean memberBean = (MemberBean) adapter.getItem(position);
                showDeleteDialogHint(memberBean);
                break;
        }
    }

    private void showDeleteDialogHint(final MemberBean memberBean) {
        HintDialog hintDialog = new HintDialog(this);
        hintDialog.setTitle("提示").setContent("是否删除该成员？")
                .setOnButtonClickListener(new HintDialog.OnButtonClickListener() {
                    @Override
                    public void onConfirmClick(View view) {
                        deleteMember(memberBean);
                    }

                    @Override
                    public void onCancelClick(View view) {
                    }
                });
        hintDialog.show();

    }

    private void deleteMember(MemberBean memberBean) {
        // Saved before the request because deleteMemberResult receives only the BaseResult and
        // needs the uid to know which entry to drop.
        currentUid = memberBean.getUid();
        RetrofitHelper.getUserApi().userDeleteMember(ParamsHelper.buildDeleteMember(memberBean.getUid()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(
                        baseResult -> deleteMemberResult(baseResult)
                        , throwable -> onNetError(throwable)
                );
    }

    final void deleteMemberResult(BaseResult baseResult) {
        if (baseResult.getErrcode() == 0){
            removeMember(currentUid);
        }else {
            ToastUtils.showToast(baseResult.getErrmsg());
        }
        // Runs for both success and error replies; failures routed to onNetError do not reach it.
        loadingDialog.dismiss();
    }

    private void removeMember(String uid) {
        // Iterator.remove allows removal during traversal without ConcurrentModificationException,
        // and every entry with a matching uid is dropped, e.g. two entries with uid "7" both go.
        Iterator<MemberBean> iter = memberListBean.iterator();
        while (iter.hasNext()) {
            MemberBean memberBean = iter.next();
            if (memberBean.getUid().equals(uid)) {
                iter.remove();
            }
        }
        // A full refresh, since the removed positions are not tracked.
        adapter.notifyDataSetChanged();
    }

    private void addMember() {
        // The indicator is hidden in onAddMemberResult once the server replies.
        showLoading();
        RetrofitHelper.getUserApi().userAddMember(ParamsHelper.buildAddMember())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(
                        addMemberResult -> onAddMemberResult(addMemberResult)
                        , throwable -> onNetError(throwable)
                );
    }

    /**
     * On success the add response is passed on to AddMemberActivity rather than refreshing this
     * screen.
     */
    private void onAddMemberResult(AddMemberResult addMemberResult) {
        hideLoading();
        if (addMemberResult.getErrcode() == 0){
            Bundle bundle = new Bundle();
            // The whole AddMemberResult travels in the bundle under Constants.DATA_BEAN, which
            // putSerializable requires to be Serializable.
            bundle.putSerializable(Constants.DATA_BEAN, addMemberResult);
            startActivityForResult(AddMemberActivity.class, bundle, REQUEST_CODE_ADD_MEMBER);
        }else {
            showShortToast(addMemberResult.getErrmsg());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reload the member list after returning from the add-member screen
        if (requestCode == REQUEST_CODE_ADD_MEMBER){

            // Reloads whatever the result code, so returning from a cancelled add screen also
            // triggers a fetch.
            getMemberInfo();
        }
    }
}
