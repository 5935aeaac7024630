/*
 * Builds a paged list adapter that appends one footer row after the data items to show loading,
 * failure or, when showNoMore is set, the end of data. setNetworkState turns that footer on or off
 * and notifies the list. getItemCount, getItemViewType, span lookup and binding all depend on
 * hasExtraRow, so when the footer exists it is the last position. On attach the adapter keeps the
 * layout manager, makes the footer span the full grid width, and adds a scroll listener that calls
 * retryCallback when a fling ends at the bottom after a failure. Subclasses supply their own view
 * types and holders.
 */
package com.zalrerio.paging.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.LayoutRes
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.zalrerio.paging.R
import com.zalrerio.paging.adapter.listener.BasePagingRecyclerListener
import com.zalrerio.paging.state.NetworkState
import com.zalrerio.paging.state.Status

abstract class BasePagingRecyclerViewAdapter<T, L : BasePagingRecyclerListener, VH : BasePagingViewHolder<T, L>> :
        PagedListAdapter<T, VH> {

    companion object {
        /**
         * Layout id that doubles as the footer view type; onCreateViewHolder inflates every
         * viewType as a layout, so custom view types must be layout ids too.
         */
        val VIEW_TYPE_NETWORK_STATE = R.layout.network_state_item
    }

    private var layoutManager: RecyclerView.LayoutManager? = null

    private val layoutInflater: LayoutInflater

    /**
     * Current paging state; null means there is no footer row.
     */
    private var networkState: NetworkState? = null

    /**
     * When true, the NO_MORE state also keeps a footer row; the value is passed to each footer
     * holder.
     */
    open var showNoMore: Boolean = false

    var retryCallback: (() -> Unit)? = null

    var listener: L? = null

    @Deprecated("")
    constructor(context: Context, diffCallback: BaseDiffItemCallback<T>, retryCallback: (() -> Unit)?)
            : super(diffCallback) {
        layoutInflater = LayoutInflater.from(context)
        this.retryCallback = retryCallback
    }

    constructor(context: Context, listener: L?, diffCallback: BaseDiffItemCallback<T>, retryCallback: (() -> Unit)?)
            : super(diffCallback) {
        this.listener = listener
        this.retryCallback = retryCallback
        layoutInflater = LayoutInflater.from(context)
    }

    /**
     * Only grid managers get a lookup: with spanCount 2 and 10 data items plus a footer, position
     * 10 takes 2 spans and the others use getCustomSpanSize.
     */
    open fun setSpanSizeLookUpInGridLayoutManager(layoutManager: RecyclerView.LayoutManager?) {
        if (layoutManager is GridLayoutManager) {
            layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return if (position == itemCount - 1 && hasExtraRow()) {
                        layoutManager.spanCount
                    } else {
                        getCustomSpanSize(position)
                    }
                }
            }
        }
    }

    fun setNetworkState(newNetworkState: NetworkState?) {
        val previousState = this.networkState
        // Footer presence is read before and after the state swap, and comparing the two decides
        // between insert, remove or change.
        val previousExtraRow = hasExtraRow()
        this.networkState = newNetworkState
        val newExtraRow = hasExtraRow()
        if (previousExtraRow != newExtraRow) {
            if (previousExtraRow) {
                // super.getItemCount() counts data items only, which is also the footer's index:
                // with 5 items the footer sat at 5.
                notifyItemRemoved(super.getItemCount())
            } else {
                notifyItemInserted(super.getItemCount())
            }
        } else if (newExtraRow && previousState != newNetworkState) {
            // The footer stays but shows a different state, so only that row is rebound.
            notifyItemChanged(itemCount - 1)
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        layoutManager = recyclerView.layoutManager
        setSpanSizeLookUpInGridLayoutManager(layoutManager)
        recyclerView.addOnScrollListener(scrollListener)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        recyclerView.removeOnScrollListener(scrollListener)
        super.onDetachedFromRecyclerView(recyclerView)
    }

    /**
     * Previous scroll state, starting at -1, used to spot a fling that has just come to rest.
     */
    private var lastScrollState: Int = -1
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // Retries only at the bottom after a failure, when a settling fling turns idle; a drag
            // that stops at the bottom does not retry.
            if (!recyclerView.canScrollVertically(1)) {
                if (networkState?.status == Status.FAILED) {
                    if (lastScrollState == RecyclerView.SCROLL_STATE_SETTLING && newState == RecyclerView.SCROLL_STATE_IDLE) {
                        retryCallback?.invoke()
                    }
                }
            }
            lastScrollState = newState
        }
    }

    override fun getItemCount(): Int {
        // One extra position for the footer when hasExtraRow is true.
        return super.getItemCount() + if (hasExtraRow()) 1 else 0
    }

    protected fun inflate(@LayoutRes layoutId: Int, parent: ViewGroup, attachToRoot: Boolean = false): View {
        return layoutInflater.inflate(layoutId, parent, attachToRoot)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val view = inflate(viewType, parent)
        if (viewType == VIEW_TYPE_NETWORK_STATE) {
            updateStateViewInStaggerLayout(view)
            return CommonNetStateViewHolder(showNoMore, view, retryCallback) as VH
        }
        return createCustomViewHolder(parent, viewType)
    }

    private fun updateStateViewInStaggerLayout(itemView: View) {
        if (layoutManager is StaggeredGridLayoutManager) {
            // Keeps the old width and height if there are any, else uses full width and wrapped
            // height, then marks the footer full span.
            val params = itemView.layoutParams?.let { StaggeredGridLayoutManager.LayoutParams(it.width, it.height) } ?: StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            params.isFullSpan = true
            itemView.layoutParams = params
        }
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        if (getItemViewType(position) == VIEW_TYPE_NETWORK_STATE) {
            (holder as CommonNetStateViewHolder).onBind(networkState, position)
        } else {
            holder.onBind(getItem(position), position)
        }
    }

    override fun onBindViewHolder(holder: VH, position: Int, payloads: MutableList<Any>) {
        // Non-empty payloads go to the holder's payload bind; empty payloads take the full bind
        // path above.
        if (payloads.isNotEmpty()) {
            holder.onBind(getItem(position), position, payloads)
        } else {
            onBindViewHolder(holder, position)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (hasExtraRow() && position == itemCount - 1) {
            VIEW_TYPE_NETWORK_STATE
        } else {
            getCustomItemViewType(position)
        }
    }

    /**
     * One span per item by default; subclasses override this for wider cells.
     */
    open fun getCustomSpanSize(position: Int): Int {
        return 1
    }

    fun hasExtraRow(): Boolean {
        // run is inline, so each return exits hasExtraRow itself, and the trailing == true only
        // turns a null state into false. LOADING and FAILED always count, NO_MORE only when
        // showNoMore is set.
        return networkState?.run {
            if (!showNoMore) {
                if (this == NetworkState.LOADING) {
                    return true
                }
                if (this.status == Status.FAILED) {
                    return true
                }
            } else {
                if (this == NetworkState.LOADING) {
                    return true
                }
                if (this.status == Status.FAILED || this == NetworkState.NO_MORE) {
                    return true
                }
            }
            return false
        } == true
    }

    abstract fun getCustomItemViewType(position: Int): Int

    abstract fun createCustomViewHolder(parent: ViewGroup, viewType: Int): VH
}
