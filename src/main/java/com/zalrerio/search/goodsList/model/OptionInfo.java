package com.zalrerio.search.goodsList.model;

import java.io.Serializable;

/**
 * One selectable choice inside an AttributeItem, as in the sample above.
 */
public class OptionInfo implements Serializable {
    /**
     * isSelected : false
     * optionName : 连衣裙
     * optionValue : dress
     * redPillPoint : 0
     * redPillPointName : 分类-品类
     */
    public boolean isSelected ;
    public String optionName ;
    public String optionValue ;
    public String redPillPoint ;
    public String redPillPointName ;
}
