/*
 * Holds couponZoneTOList and couponOwnerZoneTOList, either of which may be null, in one
 * serializable value.
 */
package cn.zalrerio.coupon.model

import com.zalrerio.model.coupon.component.data.CouponInfoVO

import java.io.Serializable

data class CommonCouponGroup(val couponZoneTOList: List<CouponInfoVO>?, val couponOwnerZoneTOList: List<CouponInfoVO>?) : Serializable
