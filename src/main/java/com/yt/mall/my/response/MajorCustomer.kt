/*
 * Serializable model of a major-customer banner, holding a flag, title, button text, background
 * image URL, link and a RedPill.
 */
package com.yt.mall.my.response

import cn.zalrerio.vm.model.redpill.RedPill
import java.io.Serializable

data class MajorCustomer(
        val isMajorCustomer: Boolean?,
        val title: String?,
        val buttonText: String?,
        val backgroundPicUrl: String?,
        val linkUrl: String?,
        val redPill: RedPill?
) : Serializable
