/*
 * Binds a NetworkState to a paging footer row, showing a loading, error or no-more message. The
 * status from the last bind is stored so that a click on the row calls the retry callback only
 * when that status was FAILED.
 */
package com.zalrerio.paging.adapter

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.zalrerio.codeless.agent.PluginAgent
import com.zalrerio.paging.R
import com.zalrerio.paging.adapter.listener.BasePagingRecyclerListener
import com.zalrerio.paging.state.NetworkState
import com.zalrerio.paging.state.Status

class CommonNetStateViewHolder(var isShowNoMore: Boolean?, view: View, private val retryCallback: (() -> Unit)?) : BasePagingViewHolder<NetworkState, BasePagingRecyclerListener>(view) {
    private val progressBar = view.findViewById<ProgressBar>(R.id.paging_footer_pb)
    private val stateMsg = view.findViewById<TextView>(R.id.paging_footer_tv)
    private val defaultLoadingText: String? = view.context?.getString(R.string.kit_paging_loading)
    private val defaultErrorText: String? = view.context?.getString(R.string.kit_paging_net_retry)
    private val defaultNoMoreText: String? = view.context?.getString(R.string.kit_paging_no_more)

    companion object {
        fun toVisibility(constraint: Boolean): Int {
            return if (constraint) View.VISIBLE else View.GONE
        }
    }

    /**
     * Starts as RUNNING until the first bind. A null item sets it to null, so clicks then do
     * nothing.
     */
    private var currentStatus: Status? = Status.RUNNING

    init {
        view.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                PluginAgent.onClick(view)
                if (currentStatus == Status.FAILED) {
                    retryCallback?.invoke()
                }
            }
        })
    }

    override fun onBind(item: NetworkState?, position: Int) {
        currentStatus = item?.status
        // The bar is GONE unless the status is RUNNING, so FAILED, NO_MORE and a null item all
        // hide it.
        progressBar.visibility = toVisibility(item?.status == Status.RUNNING)
        if (item?.status == Status.RUNNING) {
            stateMsg.text = defaultLoadingText
        }

        if(item?.status == Status.FAILED) {
            // A null or blank message falls back to the default retry text. Any other status
            // leaves the previous text in place.
            stateMsg.text = if (item?.msg.isNullOrBlank()) defaultErrorText else item?.msg
        }

        if (item?.status == Status.NO_MORE) {
            stateMsg.text = defaultNoMoreText
        }
    }
}
