package cn.zalrerio.biz.category.model;

import cn.zalrerio.vm.model.redpill.RedPill;

import java.io.Serializable;

/**
 * A first-level category of the left rail; selected marks the one shown on the right.
 */
public class MainCategoryVO implements Serializable {
    public long categoryId;
    public String categoryName;
    public RedPill redPill;
    public transient boolean selected;

    public boolean isSelected() {
        return selected;
    }
}
