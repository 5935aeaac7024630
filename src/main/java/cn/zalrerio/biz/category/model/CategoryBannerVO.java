/*
 * A banner's image address, the link it leads to and its RedPill data; it is serialized together
 * with its block.
 */
package cn.zalrerio.biz.category.model;

import cn.zalrerio.vm.model.redpill.RedPill;

import java.io.Serializable;

public class CategoryBannerVO implements Serializable {
    public String imgUrl;
    public String linkUrl;
    public RedPill redPill;
}
