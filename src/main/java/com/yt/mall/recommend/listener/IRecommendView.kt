/*
 * Single-method contract letting a view decide itself whether to reload.
 */
package com.yt.mall.recommend.listener

interface IRecommendView {

    /**
     * 根据情况决定是否需要刷新
     */
    fun reloadDataIfNeeded()
}
