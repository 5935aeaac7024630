/*
 * Pairs the ID card upload screen with its presenter. The view receives image-check and save
 * outcomes, and the presenter receives the side and path to check plus the fields to save.
 */
package com.yt.mall.wallet.idcard

import com.yt.framework.BasePresenter
import com.yt.framework.BaseView
import com.yt.mall.wallet.model.IDCardCheckResult

object UploadIdcardContract {


    interface View : BaseView<Presenter> {
        fun checkIdCardImgResult(result: IDCardCheckResult?,message: String?)

        fun saveResult(success: Boolean, msg: String?)
    }

    interface Presenter : BasePresenter {

        fun checkIdCardImg(position: String?, path: String?)

        fun saveIdCard(frontUrl: String?,backUrl : String ?, userName: String?, idCard: String?, dayStart: String?, dayEnd: String?, cardType: Int)
    }

}
