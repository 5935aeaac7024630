/*
 * Holds one filter attribute for a goods list, in the shape shown by the sample below: name and
 * value, menu visibility, selectable options, a clicked flag and red-pill tracking fields.
 */
package com.zalrerio.search.goodsList.model;

import java.io.Serializable;
import java.util.List;

public class AttributeItem implements Serializable {

    /**
     * attrName : 大类
     * attrValue : 上装
     * isMenuShow : true
     * options : [{"isSelected":false,"optionName":"连衣裙","optionValue":"dress","redPillPoint":"0","redPillPointName":"分类-品类"},{"isSelected":false,"optionName":"衬衫","optionValue":"chenshan","redPillPoint":"0","redPillPointName":"分类-品类"}]
     */

    public String attrName;
    public String attrValue;
    public boolean isMenuShow;
    public List<OptionInfo> options;

    public boolean clicked;
    public String redPillPoint;
    public String redPillPointName;
}
