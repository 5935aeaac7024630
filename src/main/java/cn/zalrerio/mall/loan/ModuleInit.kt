/*
 * Registers the module for application startup, but onApplicationCreate does no work.
 */
package cn.zalrerio.mall.loan

import android.app.Application

import com.zalrerio.ybridge.protocols.ModuleApplication

class ModuleInit : ModuleApplication {

    override fun onApplicationCreate(application: Application) {

    }
}
