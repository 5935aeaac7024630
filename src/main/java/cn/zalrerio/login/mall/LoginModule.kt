/*
 * At application start-up, loads this module's login setup through LoginModelLoad.
 */
package cn.zalrerio.login.mall

import android.app.Application

import com.zalrerio.ybridge.protocols.ModuleApplication

class LoginModule : ModuleApplication {
    override fun onApplicationCreate(application: Application) {
        LoginModelLoad().load()
    }

}
