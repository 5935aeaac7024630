package com.zalrerio.model.detail.modules;

import cn.zalrerio.vm.model.redpill.RedPill;
import com.zalrerio.model.detail.model2.BaseInfo;

import java.io.Serializable;

/**
 * One module of the goods detail page: its identifier picks the template, data is the payload of the
 * type ModuleEnum registers for it. baseInfo is the page's base info, put on each module after parsing.
 */
public class DetailModule<T> implements Serializable {
    private String identifier;
    private String title;
    private String anchor;
    private RedPill redPill;
    private BaseInfo baseInfo;
    private T data;

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAnchor() {
        return anchor;
    }

    public void setAnchor(String anchor) {
        this.anchor = anchor;
    }

    public RedPill getRedPill() {
        return redPill;
    }

    public void setRedPill(RedPill redPill) {
        this.redPill = redPill;
    }

    public BaseInfo getBaseInfo() {
        return baseInfo;
    }

    public void setBaseInfo(BaseInfo baseInfo) {
        this.baseInfo = baseInfo;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    /** The item of the page, 0 before base info is set. */
    public long getItemId() {
        return baseInfo == null ? 0 : baseInfo.getItemId();
    }

    /** The supplier store of the page, 0 when there is none. */
    public long getStoreId() {
        return baseInfo == null ? 0 : baseInfo.getStoreId();
    }
}
