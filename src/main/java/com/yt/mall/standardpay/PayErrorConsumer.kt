/*
 * Handles any error from the public-key chain: it always toasts a fixed message and hides loading
 * only while the activity is still valid.
 */
package com.yt.mall.standardpay

import com.yt.util.ToastUtils
import com.yt.utils.ResourceUtil

import io.reactivex.functions.Consumer

/**
 * 获取公共密钥失败Consumer
 */
internal class PayErrorConsumer(private val activity: PassWordChannelPayActivity) : Consumer<Throwable?> {

    @Throws(Exception::class)
    override fun accept(throwable: Throwable?) {
        ToastUtils.showShortToast(ResourceUtil.getString(R.string.login_access_data_error))
        if (activity.isValid()) {
            activity.hideLoading()
        }
    }

}
