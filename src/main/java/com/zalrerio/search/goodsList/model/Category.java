package com.zalrerio.search.goodsList.model;

/**
 * A first-level category of mall.category.frontFirstCategoryAll.
 */
public class Category {
}
