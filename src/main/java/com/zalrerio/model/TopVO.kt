/*
 * Serializable holder for a top entry's name, type, link, tag and red pill.
 */
package com.zalrerio.model

import cn.zalrerio.vm.model.redpill.RedPill
import java.io.Serializable

class TopVO(val topName: String?, val topType: Int?, val linkName: String?, val linkUrl: String?, val topTag: String?, val redPill: RedPill?) : Serializable
