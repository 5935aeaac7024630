/*
 * Opens ShopOrderActivity from a scheme. It turns query values into int extras, passes
 * refundTradeId and localMap on unchanged, and returns false.
 */
package com.yt.mall.order.scheme

import android.app.Activity
import android.content.Intent
import com.yt.mall.order.ShopOrderActivity
import com.yt.mall.scheme.IMallSchemeService
import com.yt.mall.scheme.SchemeUtil

class ShopOrderSchemeImpl : IMallSchemeService() {
    override fun startActivityAndNeedWating(
        context: Activity,
        map: Map<String, String>,
        localMap: HashMap<String, Any?>
    ): Boolean {
        // state wins over fromType, and a value that is not an int gives 0 with no fallback:
        // state="2" with fromType="5" gives 2, and state="x" gives 0.
        val fromType: Int? = try {
            if (map["state"] != null) {
                (map["state"] ?: "0").toInt()
            } else {
                (map["fromType"] ?: "0").toInt()
            }
        } catch (e: Exception) {
            0
        }

        // itemState wins over subType by the same rule, and with neither key the result is 0.
        val subType: Int? = try {
            if (map["itemState"] != null) {
                (map["itemState"] ?: "0").toInt()
            } else {
                (map["subType"] ?: "0").toInt()
            }
        } catch (e: Exception) {
            0
        }
        Intent(context, ShopOrderActivity::class.java).also { intent ->

            intent.putExtra("state", fromType)
            intent.putExtra("itemState", subType)
            intent.putExtra("refundTradeId", map["refundTradeId"])
            intent.putExtra("url_handler_extra", localMap)
            SchemeUtil.getFlag(map)?.let {
                intent.addFlags(it)
            }
            // CLEAR_TOP with SINGLE_TOP reuses an existing ShopOrderActivity in the task, clears
            // the activities above it and delivers the intent to onNewIntent.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            context.startActivity(intent)
        }
        return false
    }

    companion object {
        @JvmField
        val INSTANCE: IMallSchemeService = ShopOrderSchemeImpl()
    }
}
