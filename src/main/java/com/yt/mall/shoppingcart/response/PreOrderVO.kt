/*
 * Immutable, serializable cart id strings and activity ids for a pre-order.
 */
package com.yt.mall.shoppingcart.response

import java.io.Serializable

data class PreOrderVO(

        val cartIds: List<String>,
        val activityIds: List<Long>
) : Serializable
