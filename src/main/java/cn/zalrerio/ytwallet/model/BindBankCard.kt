/*
 * Serializable bank card model whose getters normalize server values for display: colors get a
 * leading "#" and fallbacks, and the card number is cut to its last four characters.
 */
package cn.zalrerio.ytwallet.model

import java.io.Serializable

class BindBankCard: Serializable {
    /**
     * 银行卡名称
     */
    var bankName: String? = null

    /**
     * 背景颜色    string
     */
    var backgroundColor: String? = null
        get() {
            // A blank value falls back to "#CCCCCC"; "FF0000" becomes "#FF0000", while "#FF0000"
            // is returned unchanged.
            if (field.isNullOrEmpty()) {
                return "#CCCCCC"
            } else if (field!!.startsWith("#")) {
                return field
            }
            return "#${field}"
        }
    /**
     * 背景颜色渐变色    string
     */
    var backgroundColorEnd: String? = null
        get() {
            if (field.isNullOrEmpty()) {
                return "#CCCCCC"
            } else if (field!!.startsWith("#")) {
                return field
            }
            return "#${field}"
        }
    /**
     * 阴影颜色   string
     */
    var backgroundColorShadow: String? = null
        get() {
            if (field.isNullOrEmpty()) {
                return "#80999999"
            } else if (!field!!.startsWith("#") && field!!.length == 6) {
                // Only six-digit values get "80" prefixed: "123456" and "#123456" both become
                // "#80123456"; any other form, such as "#80123456", is returned as stored.
                return "#80${field}"
            } else if (field!!.startsWith("#") && field!!.length == 7) {
                return field!!.replace("#", "#80")
            }
            return field
        }
    /**
     * 银行icon
     */
    var bankIconUrl: String? = null

    var idType: Int? = null

    var bankCardNo: String? = null
        get() {
            val o = field ?: return null
            val len = o.length
            // "6222020012345678" yields "5678"; a number shorter than four characters is returned
            // whole.
            return if (len >= 4) {
                o.substring(len - 4, len)
            } else {
                field
            }
        }

    /**
     * 是否已选中
     */
    var isSelected: Boolean = false
    /**
     * 唯一id
     */
    var id: Long? = null
    /**
     * 用户姓名
     */
    var name: String? = null;
}
