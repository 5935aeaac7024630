/*
 * Module entry point that calls schemeInit when the application is created.
 */
package com.yt.mall.wallet

import android.app.Application
import com.zalrerio.ybridge.protocols.ModuleApplication

class WalletModuleInit : ModuleApplication {
    override fun onApplicationCreate(application: Application?) {
        schemeInit()
    }

    private fun schemeInit() {
    }
}
