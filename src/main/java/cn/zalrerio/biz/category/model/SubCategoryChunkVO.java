package cn.zalrerio.biz.category.model;

import java.io.Serializable;
import java.util.List;

/**
 * One block of the right side: an optional brand banner, a title, the weekly hot list and the sub-categories.
 */
public class SubCategoryChunkVO implements Serializable {
    public CategoryBannerVO banner;
    public String title;
    public List<SubCategoryVO> hotweekList;
    public List<SubCategoryVO> subCategoryList;
}
