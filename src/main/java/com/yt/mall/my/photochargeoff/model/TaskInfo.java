/*
 * One entry of a task's photo groups, read-only once parsed: index, num, name and a single
 * photoUrl.
 */
package com.yt.mall.my.photochargeoff.model;

public class TaskInfo {
    private int index;
    private int num;
    private String name;
    private String photoUrl;

    public int getIndex() {
        return index;
    }

    public int getNum() {
        return num;
    }

    public String getName() {
        return name;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }
}
