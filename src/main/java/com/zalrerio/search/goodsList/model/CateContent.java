package com.zalrerio.search.goodsList.model;

/**
 * The brands of a category (mall.category.queryCateBrand).
 */
public class CateContent {
}
