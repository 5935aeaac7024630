package cn.zalrerio.mall.topup

import android.app.Application
import cn.zalrerio.mall.topup.utils.TopUpModuleInitUtil
import com.zalrerio.ybridge.protocols.ModuleApplication

/** The top-up module's start hook: registers its legacy scheme paths at application creation. */
class TopUpModuleInit : ModuleApplication {
    override fun onApplicationCreate(application: Application?) {
        TopUpModuleInitUtil.init()
    }
}
