package cn.zalrerio.vm.model.redpill

import java.io.Serializable

/**
 * A tracking point the server attaches to a page element: its event id (utrp), title (uttl), type (utp: "1" a click,
 * "4" an exposure) and extra fields, and whether its exposure counts only once the element is visible on screen.
 * Equal points have equal hash codes, which the views use as the unique id of what they expose.
 */
data class RedPill(
    var utrp: String? = null,
    var uttl: String? = null,
    var utp: String? = null,
    var extendFields: String? = null,
    var areaExpose: Boolean = false
) : Serializable {

    fun needAreaExpose(): Boolean = areaExpose
}
