/*
 * Holds a lineType code and its ResourceContentTO list, both nullable; unlike its elements, it is
 * not Serializable.
 */
package cn.zalrerio.biz.resources.data

data class ResourceSitLineTO(
    val lineType: Int?,
    val resourceContentTOList: List<ResourceContentTO>?
)
