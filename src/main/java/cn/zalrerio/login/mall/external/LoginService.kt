/*
 * Implements ILoginService by passing each call unchanged to LoginInfoUtils or LogoutUtils. Code
 * that holds only the interface can reach this module's user-info storage and logout flow this
 * way.
 */
package cn.zalrerio.login.mall.external

import androidx.lifecycle.LifecycleOwner

import cn.zalrerio.login.mall.utils.LoginInfoUtils
import cn.zalrerio.login.mall.utils.LogoutUtils

import com.google.gson.JsonObject
import com.yt.mall.service.ILoginService

import io.reactivex.Flowable

class LoginService : ILoginService {

    override fun logout(lifecycleOwner: LifecycleOwner?): Flowable<Boolean> {
        return LogoutUtils.logout(lifecycleOwner)
    }

    override fun saveUserInfo(data: JsonObject) {
        LoginInfoUtils.saveUserInfo(data)
    }

    override fun clearUserCache() {
        LoginInfoUtils.clearUserCache()
    }

    override fun isLogin(): Boolean {
        return LoginInfoUtils.isLogin()
    }
}
