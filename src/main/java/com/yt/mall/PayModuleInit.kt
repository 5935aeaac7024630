/*
 * Registers the pay module's URL scheme handlers when the host application is created.
 */
package com.yt.mall

import android.app.Application

import com.zalrerio.ybridge.protocols.ModuleApplication
import com.yt.mall.scheme.PaySchemeRegistry

class PayModuleInit : ModuleApplication {
    override fun onApplicationCreate(application: Application?) {
        PaySchemeRegistry().registry()
    }
}
