/*
 * Either an add-photo placeholder with no URL, or an existing photo with its URL.
 */
package com.bradavan.BarLun.model.bean;

public class PhotoItemBean {

    public boolean addPhoto;

    public String photoUrl;

    public PhotoItemBean() {
        this.addPhoto = true;
    }

    public PhotoItemBean(String photoUrl) {
        this.photoUrl = photoUrl;
        this.addPhoto = false;
    }

}
