/*
 * Payload of an info module: a title, a subtitle, one TagInfo for the item and a list of
 * ButtonModuleData kept as rightBtns.
 */
package com.zalrerio.model.detail.modules;

import java.util.List;

public class InfoModuleData implements DetailModuleData {
    private String title;
    private String subTitle;
    private TagInfo itemTagInfo;
    /**
     * Null until set; the getter returns the stored list itself, so changes made through it reach
     * this object.
     */
    private List<ButtonModuleData> rightBtns;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public TagInfo getItemTagInfo() {
        return itemTagInfo;
    }

    public void setItemTagInfo(TagInfo itemTagInfo) {
        this.itemTagInfo = itemTagInfo;
    }

    public List<ButtonModuleData> getRightBtns() {
        return rightBtns;
    }

    public void setRightBtns(List<ButtonModuleData> rightBtns) {
        this.rightBtns = rightBtns;
    }

}
