/*
 * Holds compile-time string constants, each a slash-separated path that starts with the same
 * leading segment. Callers can refer to a path by name instead of repeating the literal, and each
 * value is inlined wherever it is used.
 */
package com.yt.mall.my

object ProfileApiManager {
    /**
     * The other constants follow the same pattern, so any new entry should keep that shared
     * leading segment.
     */
    const val PROFILE = "1.0.0/zalrerio.ope.my.profile.info"
    //获取是否有优惠券过期
    const val GET_COUPON_POPUP = "1.0.0/zalrerio.smc.business.coupon.queryWillExpireSoonCouponOwner.app"
    //延期还款弹窗
    const val GET_REMIND_REPAY = "1.0.0/zalrerio.buy.bill.remindRepay.app"
    //取消还款弹窗
    const val WHITE_STRIP_BILL_REMIND_LATER = "1.0.0/zalrerio.buy.bill.cancelRemindRepay"
    //花袜广告弹窗
    const val GET_HI_WALLET_AD_DIALOG = "1.0.0/zalrerio.pay.wallet.apply.remind"

    //是否展示拉分期弹窗
    const val GET_ACTIVITY_DIALOG = "1.0.0/zalrerio.hiaccount.buy.index.lfq.popup.get"

    /**
     * 获取白条超额弹窗
     */
    const val WHITE_STRIP_QUOTA_OVERDUE_REMIND = "1.0.0/zalrerio.buy.whiteStrip.remindQuotaOverdue.app"

    /**
     * 白条超额弹窗关闭下次弹出
     */
    const val WHITE_STRIP_QUOTA_OVERDUE_REMIND_LATER = "1.0.0/zalrerio.buy.whiteStrip.closeRemindQuotaOverdue.app"
}
