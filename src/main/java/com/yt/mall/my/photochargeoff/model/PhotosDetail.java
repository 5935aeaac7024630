/*
 * One photo group with mutable fields: its index, num, its name, and the URLs gathered for it.
 * Nothing here ties num to photoUrls.size(), and photoUrls stays null until it is set.
 */
package com.yt.mall.my.photochargeoff.model;

import java.util.List;

public class PhotosDetail {
    private int index;
    private int num;
    private String name;
    private List<String> photoUrls;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getPhotoUrls() {
        return photoUrls;
    }

    public void setPhotoUrls(List<String> photoUrls) {
        this.photoUrls = photoUrls;
    }
}
