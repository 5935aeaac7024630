/*
 * Gives empty bodies for the count, status and edit-click callbacks, so a subclass overrides only
 * the ones it needs.
 */
package cn.zalrerio.sku

import cn.zalrerio.ui.widget.input.YTEditNumView

abstract class SimpleStatusChangedListener : YTEditNumView.StatusChangedListener {
    override fun onCountChanged(tagObj: Any?, count: Int, plus: Boolean) {
    }

    override fun onStatusChanged(status: Int) {
    }

    override fun onEditNumberClick() {
    }
}
