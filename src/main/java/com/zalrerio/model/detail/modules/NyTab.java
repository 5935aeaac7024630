/*
 * Serializable tab holding a name, a code, a selection flag and a red pill. equals and hashCode
 * both use all four values, so two tabs match only when every one agrees.
 */
package com.zalrerio.model.detail.modules;

import cn.zalrerio.vm.model.redpill.RedPill;

import java.io.Serializable;
import java.util.Objects;

public class NyTab implements Serializable {
    private String tabName;
    private String tabCode;
    /**
     * Stored as an int but exposed as a boolean. Any nonzero value, such as 2 from incoming data,
     * reads as selected, while setIsSelect writes only 0 or 1.
     */
    private int isSelect;
    private RedPill redPill;

    public String getTabName() {
        return tabName;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public String getTabCode() {
        return tabCode;
    }

    public void setTabCode(String tabCode) {
        this.tabCode = tabCode;
    }

    public boolean getIsSelect() {
        return isSelect != 0;
    }

    public void setIsSelect(boolean select) {
        isSelect = select ? 1 : 0;
    }

    public RedPill getRedPill() {
        return redPill;
    }

    public void setRedPill(RedPill redPill) {
        this.redPill = redPill;
    }

    /**
     * Compares selection through the getter, so stored values 1 and 2 count as equal. hashCode
     * uses the same boolean, which keeps the two methods consistent.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof NyTab)) return false;
        NyTab nyTab = (NyTab) o;
        return getIsSelect() == nyTab.getIsSelect() &&
                Objects.equals(getTabName(), nyTab.getTabName()) &&
                Objects.equals(getTabCode(), nyTab.getTabCode()) &&
                Objects.equals(getRedPill(), nyTab.getRedPill());
    }

    @Override
    public int hashCode() {
        return Objects.hash(getTabName(), getTabCode(), getIsSelect(), getRedPill());
    }
}
