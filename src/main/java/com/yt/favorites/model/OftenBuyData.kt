package com.yt.favorites.model

import cn.zalrerio.vm.model.redpill.RedPill
import cn.zalrerio.vm.model.search.SearchFilterVO

/**
 * 常购-data
 */
data class OftenBuyData(
        /**
         * 选中的筛选框
         */
        val topFilterList: List<SearchFilterVO>,
        /**
         * 顶部运营浮窗信息
         */
        val topFloor: TopFloor?,
        /**
         * 列表信息
         */
        val itemList: List<FavGoodsModel>,
        /**
         * 点击的哪个商品
         */
        val itemPosition: Int = 0,
        /**
         * 模块的曝光、点击
         */
        val redPill: RedPill?,
        val pageNo: Int = 1,
        /**
         * 总页码
         */
        val totalPage: Int,
        val pageSize: Int = 20
)
