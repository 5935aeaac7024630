/*
 * Implements IPaiSecretService by passing every call on to PaiSecretViewManager or
 * SecretKeyHelper, with no state of its own. Its only extra work is wrapping the Kotlin click
 * lambda in a SecretView.OnSecretViewClickListener.
 */
package cn.zalrerio.secret

import android.app.Activity
import android.content.Context
import android.view.View
import cn.zalrerio.secret.widget.SecretView
import com.yt.mall.service.IPaiSecretService

class PaiSecretServiceImpl: IPaiSecretService {
    override fun acquireSecret(activity: Activity, param: Map<String, Any>) {
        PaiSecretViewManager.requestPaiSecret(activity, param)
    }

    override fun addSecretView(
        activity: Activity,
        marginTop: Int,
        clickFunc: () -> Unit
    ): View? {
        // Returns null when the manager adds no view, for example when the waiterShop flag is off
        // or the activity is finishing or destroyed.
        return PaiSecretViewManager.addSecretView(
            activity,
            marginTop,
            object : SecretView.OnSecretViewClickListener {
                override fun onSecretViewClick() {
                    clickFunc.invoke()
                }
            }
        )
    }

    override fun removeSecretView(activity: Activity, secretView: View?) {
        PaiSecretViewManager.removeSecretView(activity, secretView)
    }

    override fun checkPaiSecret(context: Context) {
        SecretKeyHelper.checkPaiSecretImmediately(context)
    }
}
