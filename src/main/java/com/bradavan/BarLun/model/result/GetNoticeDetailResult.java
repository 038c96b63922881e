/*
 * Reuses GetNoticeListResult.DataBean as its data, so any change to that class changes this
 * response too.
 */
package com.bradavan.BarLun.model.result;

/**
 * Notice/get_notice_detail 的返回：公告详情，与公告列表的一条相同（topic、content、ctime）。
 */
public class GetNoticeDetailResult extends BaseResult {

    private GetNoticeListResult.DataBean data;

    public GetNoticeListResult.DataBean getData() {
        return data;
    }
}
