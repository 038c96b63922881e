/*
 * Scene list response. Gson leaves data null when that key is absent.
 */
package com.bradavan.BarLun.model.result;

import com.bradavan.BarLun.model.bean.SceneBean;

import java.util.List;

/**
 * chang_jing/get_chang_jing 的返回：房屋的场景列表。
 */
public class SceneListResult extends BaseResult {

    private List<SceneBean> data;

    public List<SceneBean> getData() {
        return data;
    }
}
