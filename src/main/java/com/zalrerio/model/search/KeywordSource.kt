/*
 * Tags a search keyword with the entry point it came from and, for list-based entries, its index
 * in that list. Each companion constant is a source code. Each factory pairs one code with either
 * the caller's position or null, so callers never build the code-position pair by hand.
 */
package com.zalrerio.model.search

import java.io.Serializable

/**
 * Both fields are nullable, and the factories for single-entry sources leave keywordPosition null.
 * Being a data class, two instances with the same code and position compare equal.
 */
data class KeywordSource(
    //31-搜索推荐词汇 32-历史记录 33-热门搜索 34-联想词 35-搜索按钮 36-分词搜索
    val sourceChildType: Int?,
    val keywordPosition: Int?
) : Serializable {
    companion object {
        @JvmStatic
        val KEYWORD_RECOMMEND = 31 //搜索推荐词汇
        @JvmStatic
        val KEYWORD_HISTORY = 32 //历史记录
        @JvmStatic
        val KEYWORD_HOT = 33 //热门搜索
        @JvmStatic
        val KEYWORD_SUGGEST = 34 //联想词
        @JvmStatic
        val KEYWORD_INPUT = 35 //搜索按钮
        @JvmStatic
        val KEYWORD_SPLIT_RECOMMEND = 36 //分词搜索
        @JvmStatic
        val KEYWORD_HOT_LIST = 37 //热榜
        @JvmStatic
        val KEYWORD_KONG_QU = 39 // 孔雀
        @JvmStatic
        val KEYWORD_STORE_HOME = 40 //品牌门店狠货首页推荐词
        @JvmStatic
        val KEYWORD_STORE_GOODS = 41 //品牌门店商品搜索词
        @JvmStatic
        val KEYWORD_STORE_CATEGORY = 42 //品牌门店米面粮油分类推荐词
        @JvmStatic
        val KEYWORD_STORE_CATEGORY_GOODS = 43 //品牌门店米面粮油分类商品搜索词
        @JvmStatic
        val KEYWORD_STORE_FREE_SHIPPING = 44 //枫叶满减

        @JvmStatic
        fun recommend(): KeywordSource {
            return KeywordSource(KEYWORD_RECOMMEND, null)
        }

        /**
         * history, hot, suggest, splitRecommend and hotList store the caller's position unchanged
         * with no range check, so hot(-1) yields code 33 with position -1.
         */
        @JvmStatic
        fun history(position: Int): KeywordSource {
            return KeywordSource(KEYWORD_HISTORY, position)
        }

        @JvmStatic
        fun hot(position: Int): KeywordSource {
            return KeywordSource(KEYWORD_HOT, position)
        }

        @JvmStatic
        fun suggest(position: Int): KeywordSource {
            return KeywordSource(KEYWORD_SUGGEST, position)
        }

        @JvmStatic
        fun input(): KeywordSource {
            return KeywordSource(KEYWORD_INPUT, null)
        }

        @JvmStatic
        fun splitRecommend(position: Int): KeywordSource {
            return KeywordSource(KEYWORD_SPLIT_RECOMMEND, position)
        }

        @JvmStatic
        fun hotList(position: Int): KeywordSource {
            return KeywordSource(KEYWORD_HOT_LIST, position)
        }

        /**
         * From here to freeShipping, each factory returns a new instance with only a code and a
         * null position.
         */
        @JvmStatic
        fun kongQu(): KeywordSource {
            return KeywordSource(KEYWORD_KONG_QU, null)
        }

        @JvmStatic
        fun storeHome(): KeywordSource {
            return KeywordSource(KEYWORD_STORE_HOME, null)
        }

        @JvmStatic
        fun storeGoods(): KeywordSource {
            return KeywordSource(KEYWORD_STORE_GOODS, null)
        }

        @JvmStatic
        fun storeCategory(): KeywordSource {
            return KeywordSource(KEYWORD_STORE_CATEGORY, null)
        }

        @JvmStatic
        fun storeCategoryGoods(): KeywordSource {
            return KeywordSource(KEYWORD_STORE_CATEGORY_GOODS, null)
        }

        @JvmStatic
        fun freeShipping(): KeywordSource {
            return KeywordSource(KEYWORD_STORE_FREE_SHIPPING, null)
        }
    }
}
