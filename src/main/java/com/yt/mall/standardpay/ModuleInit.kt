/*
 * Runs the standard-pay module's setup through ZalrerioPay.init() when the host application is
 * created.
 */
package com.yt.mall.standardpay

import android.app.Application
import com.zalrerio.ybridge.protocols.ModuleApplication

class ModuleInit: ModuleApplication {
    override fun onApplicationCreate(application: Application?) {
        ZalrerioPay.init()
    }
}
