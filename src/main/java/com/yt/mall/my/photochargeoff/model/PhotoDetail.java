/*
 * A plain mutable holder that the code building the task detail grid fills through setters. It
 * parses nothing itself and has no constructor, so every int starts at 0, every boolean at false
 * and every reference at null until it is set.
 */
package com.yt.mall.my.photochargeoff.model;

import android.graphics.drawable.Drawable;

/**
 * One row of the task detail grid: a group title (type 0) or a photo, sample or add tile.
 */
public class PhotoDetail {
    private int type;
    private int index;
    private String name;
    private String url;
    /**
     * sample and visible both start false, so a new row is neither a sample nor visible until a
     * setter runs.
     */
    private boolean sample;
    private boolean visible;
    private Drawable drawable;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isSample() {
        return sample;
    }

    public void setSample(boolean sample) {
        this.sample = sample;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }
}
