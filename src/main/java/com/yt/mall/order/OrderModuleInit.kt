/*
 * Runs at application creation. It reads WX_APP_ID from the manifest meta-data and throws if the
 * value is null or empty. Otherwise it registers the order scheme paths and then initialises
 * sharing with that id.
 */
package com.yt.mall.order

import android.app.Application
import android.content.pm.PackageManager
import android.text.TextUtils
import com.zalrerio.ybridge.protocols.ModuleApplication
import com.yt.mall.AppCoreRuntime
import com.yt.mall.order.scheme.NoEnterAccountSchemeImpl
import com.yt.mall.order.scheme.OrderListSchemeServiceImpl
import com.yt.mall.order.scheme.OrderRefreshSchemeServiceImpl
import com.yt.mall.order.scheme.OrderSchemeImpl
import com.yt.mall.order.scheme.ShopOrderSchemeImpl
import com.yt.mall.scheme.MallSchemeMap
import com.yt.mall.share.utils.ShareUtil

class OrderModuleInit : ModuleApplication {

    override fun onApplicationCreate(application: Application) {
        //WX_APP_ID meta配置判定
        val wxAppId = AppCoreRuntime.context.packageManager.getApplicationInfo(
                AppCoreRuntime.context.packageName,
                PackageManager.GET_META_DATA
        ).metaData.getString(metaDataName)

        // The thrown message contains the meta-data element to paste into the manifest, with the
        // key name filled in from metaDataName.
        if (TextUtils.isEmpty(wxAppId)) {
            throw Exception("""zalrerio-order模块初始化错误，需要配置微信appId
        <meta-data
            android:name="$metaDataName"
            android:value="xxxxxxxxxxxxx"
            tools:replace="value" />""")
        }
        // Registration and share setup run only after the id check passes, so a missing id leaves
        // no schemes registered.
        schemeInit()
        ShareUtil.getInstance().initShare(AppCoreRuntime.context, wxAppId)

    }

    companion object {
        const val metaDataName = "WX_APP_ID"

    }

    private fun schemeInit() {
        run {
            // Two paths map to the same handler instance, so both resolve to identical behaviour.
            MallSchemeMap.getInstance().registry("/NoEnterAccount", NoEnterAccountSchemeImpl.INSTANCE)
            MallSchemeMap.getInstance().registry("/AccountOrder", NoEnterAccountSchemeImpl.INSTANCE)
            MallSchemeMap.getInstance().registry("/order", OrderSchemeImpl.INSTANCE)
            MallSchemeMap.getInstance().registry("/orderRefresh", OrderRefreshSchemeServiceImpl.INSTANCE)
            MallSchemeMap.getInstance().registry("/OrderList", OrderListSchemeServiceImpl.INSTANCE)
            MallSchemeMap.getInstance().registry("/ShopOrder", ShopOrderSchemeImpl.INSTANCE)
        }
    }


}
