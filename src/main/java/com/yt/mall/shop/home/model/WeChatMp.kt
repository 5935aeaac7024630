/*
 * Mutable holder for a mpUserName, an integer mpType and a non-null reBindMpPath.
 */
package com.yt.mall.shop.home.model

data class WeChatMp(var mpUserName: String?,
                    var mpType: Int,
                    var reBindMpPath: String)
