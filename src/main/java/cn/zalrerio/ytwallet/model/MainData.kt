/*
 * Serializable payload of the wallet main screen, made of three nullable lists of accounts,
 * sections and services. Section and Service are bound by the main-screen adapters, which navigate
 * to linkUrl on tap and turn redPill into a trace event.
 */
package cn.zalrerio.ytwallet.model

import cn.zalrerio.vm.model.redpill.RedPill

import java.io.Serializable

class MainData : Serializable {
    var accounts: List<Account>? = null
    var sections: List<Section>? = null
    var services: List<Service>? = null


    class Account : Serializable {
        /**
         * 跳账户余额介绍H5
         */
        var linkUrl: String? = null
        /**
         * 账户名称（例如 ：钱包余额）
         */
        var accountType: String? = null
        /**
         * 钱包余额
         */
        var balance: String? = null
    }

    class Section : Serializable {
        /**
         * 栏目名称
         */
        var typeName: String? = null
        /**
         * 操作的链接
         */
        var linkUrl: String? = null
        /**
         * When this is null, tapping the section still opens linkUrl, if any, but records no trace
         * event.
         */
        var redPill: RedPill? = null
        /**
         * 栏目文案
         */
        var typeValue: String? = null
    }

    class Service : Serializable {
        /**
         * 跳转的H5
         */
        var linkUrl: String? = null
        /**
         * 公共埋点字段
         */
        var redPill: RedPill? = null
        /**
         * 服务图片链接url
         */
        var imgUrl: String? = null
    }
}
