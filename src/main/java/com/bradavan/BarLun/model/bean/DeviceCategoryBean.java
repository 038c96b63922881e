/*
 * Holds one device category record as getter and setter pairs with no logic of their own. The
 * field names are kept in snake_case, so any name-matching mapper depends on those exact
 * spellings.
 */
package com.bradavan.BarLun.model.bean;

import java.io.Serializable;

/**
 * There is no explicit serialVersionUID, so adding, removing or retyping a field changes the
 * default serialized form, and older serialized copies will fail to load.
 */
public class DeviceCategoryBean implements Serializable {

    private String category_id;
    private String category_name;
    /**
     * Kept as a String, unlike the int fields below, so callers must parse it before doing any
     * arithmetic.
     */
    private String device_count;
    private int device_category;
    private int type;

    private String table_name;
    private String sub_table_name;

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getDevice_count() {
        return device_count;
    }

    public void setDevice_count(String device_count) {
        this.device_count = device_count;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getDevice_category() {
        return device_category;
    }

    public void setDevice_category(int device_category) {
        this.device_category = device_category;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getTable_name() {
        return table_name;
    }

    public void setTable_name(String table_name) {
        this.table_name = table_name;
    }

    public String getSub_table_name() {
        return sub_table_name;
    }

    public void setSub_table_name(String sub_table_name) {
        this.sub_table_name = sub_table_name;
    }
}
