/*
 * Groups constants for the brand B screens. Point holds statistics point codes keyed by
 * descriptive labels; the two list-click codes equal the literals AllBrandAdapter passes. Api
 * holds versioned request paths for the brand list, its filters and brand-join queries.
 */
package com.yt.mall.brandb

object BrandBConstants {

  object Point {

    const val 全部品牌tab = "6.11.1.1.2"

    const val 筛选确定按钮 = "6.11.1.2.1"

    const val 类目筛选元素 = "6.11.1.1.3"

    const val 全部品牌列表品牌点击 = "6.11.1.4.1"

    const val 全部品牌列表商品点击 = "6.11.1.4.2"

    const val 最近审核通过品牌页 = "6.11.2.0.0"

    const val 已加盟tab = "6.11.1.1.1"

    const val 已加盟品牌列表品牌点击 = "6.11.1.3.1"
  }


  object Api {
    const val BRANDB_QUERY = "1.0.0/zalrerio.mall.btype.queryList"
    const val BRANDB_QUERY_FILTER = "1.0.0/zalrerio.mall.btype.queryFilterList"
    const val QUERY_BRAND_JOIN_LIST = "1.0.0/zalrerio.mall.brandJoin.brandList.get"
    const val QUERY_BRAND_JOIN_ITEM_LIST = "1.0.0/zalrerio.mall.brandJoin.brandItemList.get"
  }
}
