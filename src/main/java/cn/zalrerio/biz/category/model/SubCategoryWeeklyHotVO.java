/*
 * Serializable entry for one weekly-hot subcategory, holding its name, picture, link and an
 * attached RedPill.
 */
package cn.zalrerio.biz.category.model;

import cn.zalrerio.vm.model.redpill.RedPill;

import java.io.Serializable;

public class SubCategoryWeeklyHotVO implements Serializable {
    public String name;
    public String picture;
    public String linkUrl;
    public RedPill redPill;
    
    @Override
    public String toString() {
        // Gives Object's default text (class name and hash), not the field values.
        return super.toString();
    }
}
