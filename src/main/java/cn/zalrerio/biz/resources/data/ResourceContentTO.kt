/*
 * Immutable, serializable holder for one resource entry's display data, where every field is
 * nullable, so readers must handle absent values themselves.
 */
package cn.zalrerio.biz.resources.data

import cn.zalrerio.vm.model.redpill.RedPill
import java.io.Serializable

data class ResourceContentTO(
    val fileType: Int?,
    val linkType: String?,
    val linkUrl: String?,
    val linkId: String?,
    val picture: String?,
    val hdPicture: String?,
    val ratio: Double?,
    val redPill: RedPill?,
    val closeRedPill: RedPill?,
    val redPillExtMap: Map<String, RedPill>?,
    val title: String?,
    val componentData: ComponentData?,
    val couponData: CouponPopupEntity?
) : Serializable {
    /**
     * These are the named fileType codes; because fileType is a nullable Int, compare it against
     * these constants rather than raw numbers.
     */
    companion object {
        const val FILE_TYPE_PIC = 0
        const val FILE_TYPE_COUPON = 3
    }
}
