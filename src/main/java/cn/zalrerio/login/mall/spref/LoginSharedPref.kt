/*
 * Remembers the most recent login, by phone or by username, in a private SharedPreferences file,
 * encrypting the identifier with DESUtil before storing it and decrypting it on read. Each setter
 * writes the login type and the encrypted value in one editor commit, so the type names whichever
 * setter ran last. Getters return an empty string when preferences are unavailable or the field is
 * absent, and a failed decrypt wipes the whole file so the next read starts clean.
 */
package cn.zalrerio.login.mall.spref

import android.content.Context
import android.content.SharedPreferences

import com.yt.mall.AppCoreRuntime
import com.yt.utils.DESUtil

/**
 * 类功能：登录信息的SharedPref工具类
 *
 */
class LoginSharedPref {
    companion object {
        private const val SP_NAME = "lastLoginInfo"//SP表名
        private const val SP_FIELD_LOGIN_TYPE = "login_type"//最近登录方式
        private const val SP_FIELD_LOGIN_PHONE = "last_login_phone"//最近登陆手机号
        private const val SP_FIELD_LOGIN_USERNAME = "last_login_username"//最近登陆名

        const val LOGIN_BY_PHONE = "PHONE_LOGIN"//手机号登录
        const val LOGIN_BY_USERNAME = "USERNAME_LOGIN"//用户名登录
    }

    /**
     * Null when AppCoreRuntime.context is null; then every setter does nothing and every getter
     * returns an empty string.
     */
    private val sharedPref: SharedPreferences? = AppCoreRuntime.context?.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)

    /**
     * 设置最近一次的登录手机号
     */
    fun setLoginPhone(phone: String?) {
        // Null or empty input leaves the stored type and phone untouched, so the earlier login
        // stays remembered.
        if (phone.isNullOrEmpty()) return
        val encryptPhone = DESUtil.encrypt("DES_KEY_PLACEHOLDER", phone)
        // The username field is not cleared here, so after switching login type both identifiers
        // can still be stored.
        sharedPref?.edit()?.putString(SP_FIELD_LOGIN_TYPE, LOGIN_BY_PHONE)?.putString(SP_FIELD_LOGIN_PHONE, encryptPhone)?.apply()
    }

    /**
     * 设置最近一次的登录用户名
     */
    fun setLoginUsername(username: String?) {
        if (username.isNullOrEmpty()) return
        val encryptUsername = DESUtil.encrypt("DES_KEY_PLACEHOLDER", username)
        sharedPref?.edit()?.putString(SP_FIELD_LOGIN_TYPE, LOGIN_BY_USERNAME)?.putString(SP_FIELD_LOGIN_USERNAME, encryptUsername)?.apply()
    }

    /**
     * 获取最近一次登录的登录类型
     */
    fun getLoginType(): String {
        return sharedPref?.getString(SP_FIELD_LOGIN_TYPE, "") ?: ""
    }

    /**
     * 获取最近一次登录的登录手机号
     */
    fun getLoginPhone(): String {
        val encryptPhone = sharedPref?.getString(SP_FIELD_LOGIN_PHONE, "") ?: ""
        // An absent value skips decryption entirely.
        if (encryptPhone.isEmpty()) return ""
        return try {
            DESUtil.decrypt("DES_KEY_PLACEHOLDER", encryptPhone)
        } catch (e: Exception) {
            // A value that fails to decrypt clears every key, including the type and the username,
            // not just the phone.
            clearCache()
            ""
        }
    }

    /**
     * 获取最近一次登录的登录用户名
     */
    fun getLoginUsername(): String {
        val encryptUsername = sharedPref?.getString(SP_FIELD_LOGIN_USERNAME, "") ?: ""
        if (encryptUsername.isEmpty()) return ""
        return try {
            DESUtil.decrypt("DES_KEY_PLACEHOLDER", encryptUsername)
        } catch (e: Exception) {
            clearCache()
            ""
        }
    }

    /**
     * 先清空缓存，防止下次读取异常
     */
    private fun clearCache() {
        // Removes all keys in this file; apply writes to disk asynchronously.
        sharedPref?.edit()?.clear()?.apply()
    }
}
