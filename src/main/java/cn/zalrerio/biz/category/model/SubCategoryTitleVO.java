/*
 * Holds a single title text; unlike the other category models it is not Serializable.
 */
package cn.zalrerio.biz.category.model;

public class SubCategoryTitleVO {
    public String title;
}
