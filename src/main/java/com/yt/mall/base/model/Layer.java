package com.yt.mall.base.model;

import java.io.Serializable;
import java.util.Map;

import cn.zalrerio.vm.model.redpill.RedPill;

/**
 * A campaign popup: its image, where a tap leads, whether it shows (0 = no) and its tracking
 * pills keyed by action ("click", "skip").
 */
public class Layer implements Serializable {

    private String imgUrl;
    private String linkUrl;
    private int isShow;
    private Map<String, RedPill> redPill;

    public String getImgUrl() {
        return imgUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public int getIsShow() {
        return isShow;
    }

    public Map<String, RedPill> getRedPill() {
        return redPill;
    }
}
