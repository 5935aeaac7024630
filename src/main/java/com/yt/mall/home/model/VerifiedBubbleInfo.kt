/*
 * Nullable link, text content and red pill, carried as plain values.
 */
package com.yt.mall.home.model

import cn.zalrerio.vm.model.redpill.RedPill

data class VerifiedBubbleInfo(val linkUrl: String?, val content: String?, val redPill: RedPill?)
