/*
 * Logs in through three chained steps: fetch an RSA public key, encrypt the password with it and
 * submit the login, then on success store the session via LoginInfoUtils.saveUserInfo. Each
 * request is tied to the optional lifecycleOwner for cancellation, runs on the io scheduler and
 * delivers on the main thread. The returned Flowable emits the login response's success flag, or
 * errors when the key fetch fails or encryption throws.
 */
package cn.zalrerio.login.mall.utils

import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner

import com.yt.env.EnvHelper
import com.yt.kit_rxhttp.http.req.HopReqParams
import com.yt.kit_rxhttp.http.req.HttpReq

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import com.yt.utils.RSA
import com.yt.util.UserDefault

/**
 * 类功能：登入辅助类
 *
 */
object LoginUtils {
    // 登入接口，内部包含了获取秘钥
    fun login(username: String, password: String, lifecycleOwner: LifecycleOwner? = null): Flowable<Boolean> {
        // 获取公钥
        val hopReqParams = HopReqParams()
        // Key request goes to the environment's publicKeyUrl, separate from loginUrl.
        hopReqParams.api = "1.0.0/publicKey"
        return HttpReq.createCancellableReq<String>(lifecycleOwner)
            .url(EnvHelper.getInstance().envUtil.publicKeyUrl)
            .addParams(hopReqParams.make())
            .postOrGet(true)
            .startRx(String::class.java)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap { httpRes ->
                // 判断公钥是否返回正常
                if (httpRes.success && !TextUtils.isEmpty(httpRes.data)) {
                    Flowable.just(httpRes.data)
                } else {
                    // A failed or empty-key response ends the chain with the server message or a
                    // fallback, and the login request is never sent.
                    Flowable.error(Throwable(httpRes.message ?: "系统异常,请稍后重试"))
                }
            }
            .flatMap { publicKey ->
                // 处理公钥，再获取
                var pwd64 = ""
                try { // RSA加密
                    // Only the Base64 ciphertext goes into the login parameters; an exception here
                    // surfaces as onError of the returned Flowable.
                    pwd64 = RSA.encryptWithBase64(password, publicKey)
                } catch (e: Exception) {
                    throw e
                }

                val params = HopReqParams()
                params.addNotNullValue("serviceName", "测试")
                params.addNotNullValue("userNickName", username)
                params.addNotNullValue("userPass", pwd64)
                params.addNotNullValue("deviceUniqueId", UserDefault.getInstance().deviceId)
                // The key used for encryption is sent together with the encrypted password.
                params.addNotNullValue("publicKey", publicKey)
                params.api = "1.0.0/login.submit"
                // This inner Flowable is the lambda's result, which flatMap subscribes to so the
                // chain waits for the login response.
                HttpReq.createCancellableReq<String>(lifecycleOwner)
                    .url(EnvHelper.getInstance().envUtil.loginUrl)
                    .addParams(params.make())
                    .postOrGet(true)
                    .startRx(String::class.java)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
            } // 等待登入结束
            .flatMap { httpRes ->
                if (httpRes.success) {
                    // 解析人员信息并写入缓存，包含数据库
                    LoginInfoUtils.saveUserInfo(httpRes.models)
                }
                // A rejected login emits false rather than an error, so callers must check the
                // value; saveUserInfo runs on the main thread because of the preceding observeOn.
                Flowable.just(httpRes.success)
            }
    }


}
