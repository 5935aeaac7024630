/*
 * Shows or hides the side-panel button and colours it; a tap sends an OPEN_SIDE heartbeat and a
 * tracking action.
 */
package cn.zalrerio.vm.search.optionside

import android.view.View
import android.widget.TextView

import cn.zalrerio.vm.search.ActionResponder
import cn.zalrerio.vm.search.ActionScope
import cn.zalrerio.vm.search.SearchAction

class OpenSideActionResponder(view: View) : ActionResponder(view) {

    init {
        view.setOnClickListener {
            send(SearchAction.HeartBeat(ActionScope.OPEN_SIDE), SearchAction.RedPill(SearchAction.RedPill.OPEN_SIDE))
        }
    }

    fun render(hasFilters: Boolean, chosen: Boolean) {
        // GONE, not INVISIBLE, so the button takes no space when there are no side filters.
        view.visibility = if (hasFilters) View.VISIBLE else View.GONE
        view.isSelected = chosen
        (view as? TextView)?.setTextColor(if (chosen) theme.selectedColor else theme.normalColor)
    }
}
