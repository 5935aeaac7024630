/*
 * Runnable that smooth-scrolls the activity's message list to the adapter's item count, which is
 * the position just past the last item.
 */
package com.zalrerio.liveroom

import com.zalrerio.liveroom.widget.autoscrollrv.NoHandScrollRecyclerView
import com.zalrerio.liveroom.widget.autoscrollrv.ScrollAdapter

internal class ScrollRunnable(private val adapter: ScrollAdapter, private val activity: LiveRoomUserSideActivity) : Runnable {
    override fun run() {
        activity.findViewById<NoHandScrollRecyclerView>(R.id.mLiveRvTxtMessage).smoothScrollToPosition(adapter.itemCount)
    }

}
