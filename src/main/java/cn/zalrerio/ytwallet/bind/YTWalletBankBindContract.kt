/*
 * Declares the contract for the store bank card binding page: the view shows shop info and the
 * outcomes of the SMS code and bind requests, while the presenter sends those two requests.
 * sendResult and bindResult each receive a success flag together with a message.
 */
package cn.zalrerio.ytwallet.bind

import cn.zalrerio.ytwallet.model.ShopInfo
import com.yt.framework.BasePresenter
import com.yt.framework.BaseView

/**
 * 门店绑定银行卡页面契约类
 */
object YTWalletBankBindContract {

    interface Presenter : BasePresenter {

        fun bind(
            bankBelongType: Int?, // 银行卡归属
            bankCardNo: String?, // 银行卡号
            bankCode: String?, // 开户行
            bankName: String?, // 开户银行
            bankOutletsCode: String?, // 银行分行行号
            bankOutletsName: String?, // 开户分行
            mobile: String?, // 预留手机号
            smsCode: String?, // 验证码
            idType: Int?, // 身份类型
            cardNo: String?, // 身份证号
            name: String? // 姓名
        )

        fun sendSmsCode(
            bankCardNo: String?, // 	银行卡号
            bankCode: String?, // 对私银行代码
            bankName: String?, // 开户银行名称
            cardNo: String?, // 身份证号
            mobile: String?, // 银行预留手机号
            name: String? // 姓名
        )

    }

    interface View : BaseView<Presenter> {

        fun setShopInfo(shopInfo: ShopInfo?)

        /**
         * The presenter calls this with true and an empty message on success, or with false and
         * the server message on failure.
         */
        fun sendResult(result: Boolean, msg: String?)

        fun bindResult(success: Boolean, msg: String?)

        fun toast(msg: String?)

    }

}
