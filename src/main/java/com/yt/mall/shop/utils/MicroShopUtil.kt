package com.yt.mall.shop.utils

class MicroShopUtil {
    companion object {
        fun parseIconText(txt: String?) : String {
            if (txt.isNullOrEmpty()) return ""

            // a four-digit hex code becomes the matching icon-font character
            if (txt.length == 4) {
                txt.run {
                    // Input of four non-hex characters throws NumberFormatException; "0041"
                    // becomes "A".
                    return Integer.parseInt(this, 16).toChar().toString()
                }
            }
            return txt
        }

        var versionChekCount = 0
    }
}
