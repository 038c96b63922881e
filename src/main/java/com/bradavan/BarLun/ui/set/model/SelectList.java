package com.bradavan.BarLun.ui.set.model;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Keys already chosen, per scene type (1-4 scene switch keys, 5 sensor, 6 scene linkage, 7 new
 * scene), so the device pickers can mark them. A type never put reads as an empty list.
 */
public class SelectList {

    private static final SelectList instance = new SelectList();

    private final SparseArray<List<SelectBean>> lists = new SparseArray<>();

    private SelectList() {
    }

    public static SelectList getInstance() {
        return instance;
    }

    public void put(int type, List<SelectBean> list) {
        lists.put(type, list);
    }

    public List<SelectBean> get(int type) {
        List<SelectBean> list = lists.get(type);
        return list == null ? new ArrayList<SelectBean>() : list;
    }
}
