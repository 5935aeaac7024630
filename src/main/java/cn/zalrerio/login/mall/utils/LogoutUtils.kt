/*
 * Sends the logout request through the same cancellable HttpReq pipeline as login, on the io
 * scheduler with results on the main thread, and emits the response's success flag. It does not
 * call LoginInfoUtils.clearUserCache, so local session data stays until the caller clears it.
 */
package cn.zalrerio.login.mall.utils

import androidx.lifecycle.LifecycleOwner

import com.yt.env.EnvHelper
import com.yt.kit_rxhttp.http.req.HopReqParams
import com.yt.kit_rxhttp.http.req.HttpReq
import com.yt.kit_rxhttp.http.res.HttpRes

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 类功能：退出辅助类
 *
 */
object LogoutUtils {
    /**
     * 执行登出逻辑
     */
    fun logout(lifecycleOwner: LifecycleOwner? = null): Flowable<Boolean> {
        val hopReqParams = HopReqParams()
        hopReqParams.api = "1.0.0/logout.submit"
        // The body is typed as Any because only the success flag is read.
        return HttpReq.createCancellableReq<Any>(lifecycleOwner)
            .url(EnvHelper.getInstance().envUtil.logOutUrl)
            .addParams(hopReqParams.make())
            .postOrGet(true)
            .startRx(Any::class.java)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap { httpRes: HttpRes<*> ->
                Flowable.just(
                    httpRes.success
                )
            }
    }
}
