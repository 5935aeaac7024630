/*
 * Holds the session state that login writes and logout wipes. saveUserInfo copies uid, sid, role
 * and tokens from the login response into UserDefault, its SharedPreferences and the Http and
 * HopParams request layers. isLogin counts the user as logged in only when sid, role and uid are
 * all non-empty, reloading them from the preferences saveUserInfo wrote when any in-memory copy is
 * empty. clearUserCache undoes the session by clearing UserDefault, OkHttp cookies and session,
 * the home cache file and WebView cookies.
 */
package cn.zalrerio.login.mall.utils

import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.webkit.CookieManager

import cn.zalrerio.bugly.support.HiCrashReport
import cn.zalrerio.login.mall.reference.RefereApi

import com.google.gson.JsonObject
import com.zalrerio.ybridge.util.ApiBridgeHelper
import com.yt.http.HopParams
import com.yt.kit_rxhttp.http.Http
import com.yt.mall.AppCoreRuntime
import com.yt.mall.base.IApplication
import com.yt.mall.common.SecretKeyContent
import com.yt.util.UserDefault
import com.yt.utils.OkHttpHelper
import com.yt.utils.SPUtil

/**
 * 类功能：登录相关的工具类
 *
 */
object LoginInfoUtils {
    /**
     * 登录中台返回的用户数据
     */
    fun saveUserInfo(data: JsonObject?) {
        if (data == null) return
        val userDefault = UserDefault.getInstance()
        if (userDefault != null) {
            // A missing key becomes an empty string instead of aborting the save.
            userDefault.uid = data.get("userId")?.asString ?: ""
            userDefault.sid = data.get("s_id")?.asString ?: ""
            userDefault.LOGIN_ROLE = data.get("LOGIN_ROLE")?.asString ?: ""
            val xtoken: String = data.get("s_token")?.asString ?: ""
            val token: String = data.get("token")?.asString ?: ""
            // The keys user_sid, user_role and uid are the ones isLogin reads back, so renaming
            // them breaks restoring the session after a restart.
            userDefault.sharedPreferences.edit().putString("user_role", userDefault.LOGIN_ROLE)
                .putString("user_sid", userDefault.sid)
                .putString("uid", userDefault.uid)
                .putString("s_token", xtoken)
                .putString("login_token", token)
                .apply()
            // Both request layers get the new sid and token so later calls carry the new session.
            Http.setSid(userDefault.sid)
            Http.setToken(token)
            HopParams.setSid(userDefault.sid)
            HopParams.setToken(token)
            ApiBridgeHelper.getApiImpl(RefereApi::class.java).initDB()
            // An empty uid does not fail the login; it is reported to crash reporting with the
            // device id, and login_userid keeps its previous value.
            if (TextUtils.isEmpty(userDefault.uid)) {
                //登录接口返回userId为空
                HiCrashReport.postCatchedException(Throwable("登录接口返回userId为空,deviceId:${userDefault.getTDDeviceId()}"))
            } else {
                SPUtil.putStringWithKey("login_userid", userDefault.uid)
            }
        }
    }

    fun clearUserCache() {
        val app = AppCoreRuntime.application
        // Only an IApplication gets the customer-service logout and cart clear; other applications
        // skip both.
        if (app is IApplication)
            app.let {
                it.logoutQiYu()
                it.clearShopCarCache()
            }
        SecretKeyContent.getInstance().content = ""
        UserDefault.getInstance().clear()
        OkHttpHelper.getInstance().clearCookie()
        OkHttpHelper.getInstance().clearSession()
        //首页livedata缓存的数据
        app.getSharedPreferences("home_cache_data_sp", Context.MODE_PRIVATE).edit().clear().apply()
        val cookieManager = CookieManager.getInstance()
        // removeAllCookies exists from API 21; older devices use the deprecated removeAllCookie.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.removeAllCookies(null)
        } else {
            cookieManager.removeAllCookie()
        }
    }


    fun isLogin(): Boolean {
        val userDefault = UserDefault.getInstance()
        // If any one field is empty, all three are reloaded from preferences, overwriting the
        // in-memory values.
        if (TextUtils.isEmpty(userDefault.sid) || TextUtils.isEmpty(userDefault.LOGIN_ROLE) || TextUtils.isEmpty(
                userDefault.uid
            )
        ) {
            userDefault.sid = userDefault.getStringFromSp("user_sid", "")
            userDefault.LOGIN_ROLE = userDefault.getStringFromSp("user_role", "")
            userDefault.uid = userDefault.getStringFromSp("uid", "")
        }
        // For example, after reload sid "a", role "" and uid "1" gives false.
        return !TextUtils.isEmpty(userDefault.sid) && !TextUtils.isEmpty(userDefault.LOGIN_ROLE) && !TextUtils.isEmpty(
            userDefault.uid
        )
    }
}
