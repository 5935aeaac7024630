/*
 * Serializable pair of a picture and its caption, both optional.
 */
package com.yt.mall.recommend.goods.model

import java.io.Serializable

class PicFrame(
        /**
         * 图片
         */
        val framePic: String?,
        /**
         * 图片描述信息
         */
        val downDesc: String?) : Serializable
