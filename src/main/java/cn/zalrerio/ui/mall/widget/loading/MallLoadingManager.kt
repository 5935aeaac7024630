/*
 * Makes BaseLoadingManager create a new MallLoading each time it asks instanceDialog.
 */
package cn.zalrerio.ui.mall.widget.loading

import android.content.Context
import cn.zalrerio.ui.widget.loading.BaseLoading
import cn.zalrerio.ui.widget.loading.BaseLoadingManager

class MallLoadingManager(context: Context) : BaseLoadingManager(context) {
    override fun instanceDialog(): BaseLoading {
        return MallLoading()
    }
}
