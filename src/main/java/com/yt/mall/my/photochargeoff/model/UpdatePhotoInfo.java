/*
 * A Serializable pair of a group index and a photo URL. It is write-only, with setters and no
 * getters.
 */
package com.yt.mall.my.photochargeoff.model;

import java.io.Serializable;

public class UpdatePhotoInfo implements Serializable {
    private int index;
    private String photoUrl;

    public void setIndex(int index) {
        this.index = index;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }
}
