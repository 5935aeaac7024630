/*
 * Registers an adapter and loads data; load's callback defaults to a no-op.
 */
package com.yt.mall.service

import com.zalrerio.holder.OneAdapter

interface IRecommendService {

    fun register(adapter: OneAdapter<*>)

    fun load(cb: (String?, List<*>?, Boolean) -> Unit = { _, _, _ -> })

}
