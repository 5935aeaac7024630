/*
 * Opens the link parameter in QimoorImActivity. It passes storeId, hasStoreCoupon and supplierId,
 * read from the link's own query string, along with the scheme flag. Nothing is opened when the
 * map is null or link is empty, and the result is always false.
 */
package com.yt.mall.webview.scheme

import android.app.Activity
import android.net.Uri
import android.text.TextUtils
import cn.zalrerio.vm.webview.HvmWebViewUtil
import com.yt.mall.scheme.IMallSchemeService
import com.yt.mall.scheme.SchemeUtil
import com.yt.mall.webview.QimoorImActivity

/**
 * /jump/qimoorim?link=http来源/hybrid/index.html?from=pre#/create?b=xxx.png&storeId=xxx&storeName=xxx&products=[{"itemId":"12333", "skuId":"xxxx","url":"xxx.png","name":"xxxx","price":1231,"num":1},{"itemId":"12333", "skuId":"xxxx","url":"xxx.png","name":"xxxx","price":1231,"num":1}]
 */
class QimoorImSchemeImpl : IMallSchemeService() {
    override fun startActivityAndNeedWating(
        context: Activity?,
        map: MutableMap<String, String>?,
        localMap: HashMap<String, Any>
    ): Boolean {
        var link:String? = ""
        if(map != null){
            link = map.get("link")
            if (!TextUtils.isEmpty(link)) {
                val parse = Uri.parse(link)
                // Each of these is null when the link's query lacks it.
                var storeId = parse.getQueryParameter("storeId")
                var hasStoreCoupon = parse.getQueryParameter("hasStoreCoupon")
                var supplierId = parse.getQueryParameter("supplierId")
                var flag = SchemeUtil.getFlag(map)
                // When pageSingle accepts the link, the two fixed bits are ORed into the flag, or
                // used alone if getFlag returned null.
                if (HvmWebViewUtil.pageSingle(link)) {
                    flag = flag?.let { it or 0x20000000 or 0x04000000 }
                        ?: (0x20000000 or 0x04000000)
                }

                QimoorImActivity.startActivity(context, link!!, storeId, hasStoreCoupon, supplierId, flag, localMap)
            }
        }
        return false
    }
}
