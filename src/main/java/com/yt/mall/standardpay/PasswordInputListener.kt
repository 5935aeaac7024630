/*
 * Starts payment once the password view reports a complete entry: it shows loading, requests the
 * public key on an IO thread and handles the reply on the main thread.
 */
package com.yt.mall.standardpay

import cn.zalrerio.ui.widget.password.PasswordInputView

import com.yt.env.EnvHelper
import com.yt.kit_rxhttp.http.req.HopReqParams
import com.yt.kit_rxhttp.http.req.HttpReq

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

internal class PasswordInputListener(private val activity: PassWordChannelPayActivity) : PasswordInputView.OnInputListener{

    override fun onComplete(password: String?) {
        activity.showLoading(true)
        val req= HopReqParams()
        req.api=PayConstants.GET_ACCESS_KEY
        // PublicKeyFlatMapper turns a failed or empty key reply into an error, so PayErrorConsumer
        // gets both network and server failures; a key reaches PublicKeyConsumer with the raw
        // password.
        HttpReq
            .createCancellableReq<String>(activity)
            .url(EnvHelper.getInstance().envUtil.publicKeyUrl)
            .addParams(req.make())
            .postOrGet(true)
            .startRx(String::class.java)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap(PublicKeyFlatMapper)
            .subscribe(PublicKeyConsumer(activity, password), PayErrorConsumer(activity))
    }
}
