package com.zalrerio.search.goodsList.model;

/**
 * Deprecated marker. The models here implement com.zalrerio.model.search.IGoodsItem instead.
 */
@Deprecated
public interface IGoodsItem {

}
