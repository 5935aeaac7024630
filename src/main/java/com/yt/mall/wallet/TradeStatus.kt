/*
 * Holds the numeric code for a successful trade status.
 */
package com.yt.mall.wallet

object TradeStatus {
    const val SUCCESS = 1
}
