/*
 * Immutable, serializable holder for one content item: its text, author info, media URLs, view
 * count and flags. Every field is nullable, so readers must handle absent values. The companion
 * constants name the integer codes that markLevel and contentType carry.
 */
package com.yt.mall.recommend.goods.model

import java.io.Serializable

/**
 * A plain class, not a data class, so equals and hashCode compare identity and there is no copy().
 */
class ContentRecommendVO(
        /**
         * 内容id
         */
        val contentId: Long?,

        /**
         * 内容标题
         */
        val title: String?,

        /**
         * 内容描述
         */
        val dscr: String?,

        /**
         * 作者昵称
         */
        val author: String?,

        /**
         * 作者头像
         */
        val icon: String?,

        /**
         * 作者标识
         */
        val vipIcon: String?,

        /**
         * 内容标记 0-无
         */
        val markLevel: Int?,

        /**
         * 内容类型：1-图文 3-视频
         */
        val contentType: Int?,

        /**
         * 浏览量
         */
        val viewNum: String?,

        /**
         * 图片url
         */
        val imageUrl: String?,

        /**
         * 视频url
         */
        val videoUrl: String?,

        /**
         * GIF封面图
         */
        val videoGifUrl: String?,

        /**
         * 背景图
         */
        val bgIcon: String?,

        /**
         * 是否展示gif
         */
        val showGif: Int?) : Serializable {
    /**
     * Codes follow the field comments: markLevel 0 means no mark, contentType 1 is image-and-text
     * and 3 is video. No constant is defined for 2.
     */
    companion object{
        const val NO_MARK_LEVEL = 0

        const val CONTENT_TYPE_IMAGE = 1
        const val CONTENT_TYPE_VIDEO = 3
    }
}
