/*
 * This is a module startup hook: on application create it runs schemeInit, whose body is empty.
 */
package com.zalrerio.whitestrip

import android.app.Application
import com.zalrerio.ybridge.protocols.ModuleApplication

class WhiteStripModuleInit : ModuleApplication {
    override fun onApplicationCreate(application: Application?) {
        schemeInit()
    }

    private fun schemeInit() {

    }

}
