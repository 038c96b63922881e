/*
 * Lists notices page by page, with pull-to-refresh and load-more at the bottom. Both refresh and
 * loadMore request the page numbered by mNextRequestPage on an IO thread and deliver it on the
 * main thread to getRefreshResult or getLoadMoreResult. Both handlers go through setData, which
 * replaces or appends the adapter data, advances the page counter and decides whether more pages
 * remain. Tapping a row opens CommunDetailActivity with the notice id. Failed requests go to
 * onNetError, which resets the refresh and load-more states, and pressing back first deletes
 * stored PushType rows with msg_type '2'.
 */
package com.bradavan.BarLun.ui.main.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.activeandroid.query.Delete;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bradavan.BarLun.R;
import com.bradavan.BarLun.base.BaseActivity;
import com.bradavan.BarLun.model.db.PushType;
import com.bradavan.BarLun.model.result.GetNoticeListResult;
import com.bradavan.BarLun.net.RetrofitHelper;
import com.bradavan.BarLun.net.params.MesssageHelper;
import com.bradavan.BarLun.ui.main.adapter.ComunityanAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 公告消息
 */

public class CommunityanActivity extends BaseActivity {
    @BindView(R.id.recy_list)
    RecyclerView recyList;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    /**
     * Number of the page to request next: refresh sets it to 1, and setData advances it after each
     * delivered page.
     */
    private int mNextRequestPage = 1;
    /**
     * A page with fewer items than this is taken as the last one.
     */
    private int PAGE_SIZE = 12;
    private ComunityanAdapter adapter;
    /**
     * The load-more request in flight; a refresh drops it.
     */
    private Disposable loadMoreRequest;


    @Override
    protected void initView() {
        initToolbar();
        setTitleName("公告消息");
        setTitleBack(true, 0);
        showLoading();
        List<GetNoticeListResult.DataBean> strings = new ArrayList<>();
        recyList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ComunityanAdapter(R.layout.commu_item_msg, strings);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped row's bean comes from the adapter's current data, so the position
                // matches what is on screen after refreshes and appends.
                GetNoticeListResult.DataBean dataBean= (GetNoticeListResult.DataBean) adapter.getData().get(position);
                Bundle bundle=new Bundle();
                bundle.putString("id",dataBean.getId());
                startActivity(CommunDetailActivity.class,bundle);
            }
        });
        recyList.setAdapter(adapter);
        // The first page loads through the same refresh path, and the showLoading call above is
        // cleared in getRefreshResult.
        refresh();

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        });
    }


    /**
     * Restarts paging at page 1. A load-more request still in flight is dropped, and load-more is
     * disabled until the refresh result arrives, so none runs alongside the refresh and advances
     * the page counter.
     */
    private void refresh() {
        if (loadMoreRequest != null) {
            loadMoreRequest.dispose();
        }
        mNextRequestPage = 1;
        adapter.setEnableLoadMore(false);
        RetrofitHelper
                .getMessageApi()
                .noticeGetList(MesssageHelper.buildGetNoticeList(mNextRequestPage))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::getRefreshResult, this::onNetError);
    }

    final void getRefreshResult(GetNoticeListResult getNoticeListResult) {
        hideLoading();
        refreshLayout.setRefreshing(false);
        List<GetNoticeListResult.DataBean> dataBeans = getNoticeListResult.getData().getList();

        setData(true, dataBeans);
        // Load-more is re-enabled only here, after the fresh first page is in place, which pairs
        // with the disable in refresh.
        adapter.setEnableLoadMore(true);


    }

    private void loadMore() {
        // The disposable is kept so that a later refresh can cancel this request.
        loadMoreRequest = RetrofitHelper
                .getMessageApi()
                .noticeGetList(MesssageHelper.buildGetNoticeList(mNextRequestPage))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::getLoadMoreResult, this::onNetError);
    }

    final void getLoadMoreResult(GetNoticeListResult getNoticeListResult) {
        hideLoading();
        List<GetNoticeListResult.DataBean> dataBeans = getNoticeListResult.getData().getList();
        setData(false, dataBeans);
    }




    private void setData(boolean isRefresh, List<GetNoticeListResult.DataBean> dataBeans) {
        // The counter advances on every delivered page, even an empty one. For example, refresh
        // sets it to 1 and its result makes it 2; the next load-more then asks for page 2, and its
        // result makes it 3.
        mNextRequestPage++;

        // A null list is treated as zero items.
        final int size = dataBeans == null ? 0 : dataBeans.size();

        if (isRefresh) {
            adapter.setNewData(dataBeans);
            // The empty-data view is attached only when a refresh brings no items; an empty
            // load-more page leaves the list as it is.
            if (size == 0) {
                View notDataView = getLayoutInflater()
                        .inflate(R.layout.empty_data_view, (ViewGroup) recyList.getParent(), false);
                adapter.setEmptyView(notDataView);
            }

        } else {
            if (size > 0) {
                adapter.addData(dataBeans);
            }
        }

        // With PAGE_SIZE 12, a page of 12 items calls loadMoreComplete so another page can be
        // requested, while 5 items calls loadMoreEnd. On a refresh, true is passed so a short
        // first page hides the load-more footer.
        if (size < PAGE_SIZE) {
            adapter.loadMoreEnd(isRefresh);
        } else {
            adapter.loadMoreComplete();
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_communityan;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }

    /**
     * 退出时删除条目
     */
    @Override
    public void onBackPressed() {
        Delete delete = new Delete();
        // The rows are deleted on the main thread before super.onBackPressed runs.
        delete.from(PushType.class).where("msg_type='2'").execute();
        super.onBackPressed();
    }


    @Override
    public void onNetError(Throwable throwable) {
        // This handles failures from the refresh, load-more and detail requests alike. It marks
        // load-more failed, re-enables the load-more that a refresh disabled and stops the swipe
        // spinner. setData does not run, so the page counter stays where it was.
        super.onNetError(throwable);
        adapter.loadMoreFail();
        adapter.setEnableLoadMore(true);
        refreshLayout.setRefreshing(false);
    }
}
