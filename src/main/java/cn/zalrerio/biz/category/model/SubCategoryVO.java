package cn.zalrerio.biz.category.model;

import cn.zalrerio.vm.model.redpill.RedPill;
import cn.zalrerio.vm.model.search.FilterOptionVO;

import java.io.Serializable;
import java.util.List;

/**
 * A sub-category cell: its page link, or else the search conditions of its goods list; sort is its place in its list.
 */
public class SubCategoryVO implements Serializable {
    public String name;
    public String picture;
    public String linkUrl;
    public List<FilterOptionVO> filterOptionList;
    public RedPill redPill;
    public int sort;
}
