/*
 * Registers the top-up scheme handler under "/MallVoucherCenterHF" in the shared MallSchemeMap
 * singleton when init is called.
 */
package cn.zalrerio.mall.topup.utils

import cn.zalrerio.mall.topup.scheme.TopUpMobileSchemeServiceImpl
import com.yt.mall.scheme.MallSchemeMap

object TopUpModuleInitUtil {

    fun init() {
        schemeInit()
    }

    private fun schemeInit() {
        MallSchemeMap.getInstance().registry("/MallVoucherCenterHF", TopUpMobileSchemeServiceImpl.INSTANCE)
    }
}
