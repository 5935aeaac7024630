package com.yt.mall.my.photochargeoff.model;

import java.util.List;

/**
 * The saved form of a task (BrandTaskInfo as JSON): memo and uploaded photos per group.
 */
public class ShopTaskInfo {
    private String memo;
    private List<PhotosBean> photos;

    public String getMemo() {
        return memo;
    }

    public List<PhotosBean> getPhotos() {
        return photos;
    }

    public static class PhotosBean {
        private int index;
        private String photoUrl;

        public int getIndex() {
            return index;
        }

        public String getPhotoUrl() {
            return photoUrl;
        }
    }
}
