/*
 * Launches the top-up activity for a scheme request. The local map travels as the
 * "url_handler_extra" extra. Flags from SchemeUtil.getFlag are added when it returns any. The
 * method returns false whether or not anything was started.
 */
package cn.zalrerio.mall.topup.scheme

import android.app.Activity
import android.content.Intent
import cn.zalrerio.mall.topup.TopUpMobileActivity
import com.yt.mall.scheme.IMallSchemeService
import com.yt.mall.scheme.SchemeUtil

class TopUpMobileSchemeServiceImpl : IMallSchemeService() {
    companion object {
        val INSTANCE: IMallSchemeService = TopUpMobileSchemeServiceImpl()
    }

    override fun startActivityAndNeedWating(
        context: Activity?,
        map: MutableMap<String, String>?,
        localMap: HashMap<String, Any?>
    ): Boolean {
        // A null context starts nothing, and the result is still false.
        context?.apply {
            val intent = Intent(this, TopUpMobileActivity::class.java).apply {
                putExtra("url_handler_extra", localMap)
            }
            SchemeUtil.getFlag(map)?.apply(intent::addFlags)
            context.startActivity(intent)
        }
        return false
    }
}
