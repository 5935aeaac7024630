/*
 * Serializable pair of a memo string and a list of photo entries, held by reference through plain
 * getters and setters with no validation.
 */
package com.yt.mall.my.photochargeoff.model;

import java.io.Serializable;
import java.util.List;

public class BrandTaskInfo implements Serializable {
    private String memo;
    private List<UpdatePhotoInfo> photos;

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public List<UpdatePhotoInfo> getPhotos() {
        return photos;
    }

    public void setPhotos(List<UpdatePhotoInfo> photos) {
        this.photos = photos;
    }
}
