/*
 * Encrypts the entered password with the fetched public key and submits it; an encryption
 * exception becomes "", which paySubmit rejects with its empty-password toast.
 */
package com.yt.mall.standardpay

import com.yt.utils.RSA

import io.reactivex.functions.Consumer

/**
 * 获取公共密钥Consumer
 */
internal class PublicKeyConsumer(
        private val activity: PassWordChannelPayActivity,
        private val password: String?
) : Consumer<String?> {

    @Throws(Exception::class)
    override fun accept(key: String?) {
        val encryptWithBase64 = try {
            RSA.encryptWithBase64(password, key)
        } catch (e: Exception) {
            ""
        }
        activity.paySubmit(encryptWithBase64)
    }
}
