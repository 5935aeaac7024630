/*
 * Serializable decoration entry holding a type code, a bizId, schema and picture URLs, and a
 * RedPill, all nullable.
 */
package com.zalrerio.shop.model

import cn.zalrerio.vm.model.redpill.RedPill
import java.io.Serializable

data class Decoration (val type: Int?,
                       val bizId: String?,
                       val schemaUrl: String?,
                       val picUrl: String?,
                       val redPill: RedPill?) : Serializable
