package com.yt.mall.shop.utils

class MicroShopUtil {
    companion object {
        fun parseIconText(txt: String?) : String {
            if (txt.isNullOrEmpty()) return ""

            // a four-digit hex code becomes the matching icon-font character
            if (txt.length == 4) {
                txt.run {
                    // Four characters that are no hex code are returned as they are; "0041"
                    // becomes "A".
                    toIntOrNull(16)?.let { return it.toChar().toString() }
                }
            }
            return txt
        }

        var versionChekCount = 0
    }
}
