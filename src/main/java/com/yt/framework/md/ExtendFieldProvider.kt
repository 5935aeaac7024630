/*
 * Resolves a page identifier and custom extra fields for an owner object such as an activity or
 * fragment. findCurrentPage checks three sources in order: the cur_page entry from extendFields,
 * then the statisticsCode from ExtrasDataProvider, then the eventId of an AutoTracePage annotation
 * on the owner's class. The first non-null value wins.
 */
package com.yt.framework.md

import com.yt.statistics.annotation.AutoTracePage
import com.yt.statistics.config.ExtrasDataProvider

/**
 * @description : Activity/fragment取自定义参数
 */
interface ExtendFieldProvider {
    /**
     * A null map, or one without cur_page, makes findCurrentPage fall through to the next source.
     */
    fun extendFields(): MutableMap<String, String>?

    companion object {
        /**
         * 取 [extendFields]的fields--extras.extendFields.cur_page
         */
        const val KEY_CUR_PAGE = "cur_page"

        /**
         * 取[extendFields]的fields
         */
        fun findExtendFields(owner: Any?): Map<String, String>? =
            if (owner is ExtendFieldProvider) owner.extendFields() else null

        /**
         * 取代码埋点页面(page_code)-- 值对应extras.statisticsCode：[ExtrasDataProvider.provideStatisticExtras]，
         * 否则取类上[AutoTracePage]的eventId
         */
        fun findCurrentPage(owner: Any?): String? =
            findExtendFields(owner)?.let { it[KEY_CUR_PAGE] }
                .run {
                    // Only a null value falls through, so a present cur_page entry wins even when
                    // other sources exist.
                    this
                        ?: (owner as? ExtrasDataProvider)?.let { it.provideStatisticExtras()?.statisticsCode }
                        ?: owner?.let { it.javaClass.getAnnotation(AutoTracePage::class.java)?.eventId }
                }
    }
}
