/*
 * Describes one shop cover template as a RecyGridItem: a template name, a small preview picture
 * URL, a full picture URL and a selection flag. The fields are plain state with no validation, and
 * the flag starts false.
 */
package com.yt.mall.shop.setting.entity;

import com.yt.mall.common.recyadapter.RecyGridItem;

import java.io.Serializable;

public class ShopCoverBean  extends RecyGridItem implements Serializable {

    private String templateName;
    private String minTemplatePicUrl;
    private boolean isSelected;
    private String templatePicUrl;

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public String getMinTemplatePicUrl() {
        return minTemplatePicUrl;
    }

    public void setMinTemplatePicUrl(String minTemplatePicUrl) {
        this.minTemplatePicUrl = minTemplatePicUrl;
    }

    /**
     * The accessor keeps the field's is prefix, so it is isIsSelected; setIsSelected is the only
     * way to change the flag.
     */
    public boolean isIsSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public String getTemplatePicUrl() {
        return templatePicUrl;
    }

    public void setTemplatePicUrl(String templatePicUrl) {
        this.templatePicUrl = templatePicUrl;
    }
}
