/*
 * A reason entry with an id and text; the transient selected flag is left out of Java
 * serialization.
 */
package com.yt.mall.webview.model

import java.io.Serializable
import kotlin.jvm.Transient

class ReasonItemVO(
        @Transient @JvmField var selected: Boolean = false,
        @JvmField var reason: String? = null,
        @JvmField var id: String? = null): Serializable
