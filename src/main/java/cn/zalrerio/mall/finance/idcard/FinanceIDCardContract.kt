/*
 * Links the ID card screens with their presenter: the presenter checks an uploaded image for one
 * card side and saves the front or back fields, and the view receives the check and save results.
 */
package cn.zalrerio.mall.finance.idcard

import cn.zalrerio.mall.finance.model.IDCardCheckResult
import com.yt.framework.BasePresenter
import com.yt.framework.BaseView

/**
 * 实名认证界面
 */
object FinanceIDCardContract {

    interface View : BaseView<Presenter> {

        fun saveResult(success: Boolean, msg: String?)

        fun checkIdCardImgResult(result: IDCardCheckResult?, message: String?)
    }

    interface Presenter : BasePresenter {

        /**
         * position names the card side; the back screen passes "back".
         */
        fun checkIdCardImg(position: String?, path: String?)

        fun saveIdCardFront(frontUrl: String?, name: String?, idNo: String?, address: String?, sex: Int?, birthday: String?)

        fun saveIdCardBack(backUrl: String?, authority: String?, startDay: String?, endDay: String?)

    }
}
