/*
 * Keeps a bounded, in-order list of chat messages and feeds it to a RecyclerView, leaving the
 * layout, the view holder type and how an item is drawn to subclasses. Messages arrive one at a
 * time or in batches. Both paths create the list lazily, drop the oldest entries once more than
 * 300 would be kept, and then refresh the whole list. onCreateViewHolder inflates getLayoutResId()
 * and caches the parent's context, which subclasses read in convert.
 */
package com.zalrerio.liveroom.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import java.util.LinkedList

abstract class BaseChatAdapter<T, K : RecyclerView.ViewHolder>
    : RecyclerView.Adapter<K>() {


    /**
     * Set only in onCreateViewHolder, so it is ready in convert, which runs on holders that method
     * produced; reading it before any holder is created throws.
     */
    protected lateinit var mContext: Context

    /**
     * 消息集合
     */
    private var mListMessages: LinkedList<T>? = null

    private lateinit var mLayoutInflater: LayoutInflater


    /**
     * 自动更新单条视图
     *
     * @param message
     */
    fun addLocolMessage(message: T?) {
        if (message == null) {
            return
        }
        if (this.mListMessages == null) {
            this.mListMessages = LinkedList()
        }
        mListMessages.let {
            // At capacity the head, which is the oldest message, is removed first, so the size is
            // still 300 after the add.
            if (it!!.size >= MESSAGE_CAPACITY) {
                it.poll()
            }
            it.add(message)
        }
        notifyDataSetChanged()
    }

    fun updateChatList(lists: List<T>?) {
        if (lists == null) {
            return
        }
        if (this.mListMessages == null) {
            this.mListMessages = LinkedList()
        }
        // The whole batch is appended in order, then the oldest messages are dropped until the
        // list is back within capacity.
        mListMessages.let {
            it!!.addAll(lists)
            // For example, 290 held plus a batch of 20 gives 310, so the 10 oldest are polled.
            while (it.size > MESSAGE_CAPACITY) {
                it.poll()
            }
        }
        notifyDataSetChanged()

    }


    /**
     * 设置用户长按点击监听事件
     *
     * @param listener listener
     */
    fun setLongClickListener(listener: ItemLongClickListener) {
        mLongClickListener = listener
    }

    /**
     * 用户选中点击事件
     */
    protected var mLongClickListener: ItemLongClickListener? = null


    /**
     * 长按监听接口
     */
    interface ItemLongClickListener {
        fun onLongClick(view: View, message: String)
    }


    abstract fun getLayoutResId(): Int

    /**
     * 绑定单条消息到ViewHolder
     */
    protected abstract fun convert(helper: K, item: T, position: Int)

    //创建viewholder 对象
    protected abstract fun createViewHolder(view: View): K

    override fun getItemCount(): Int {
        // Zero until the first message or batch arrives, since the list is created only then.
        return mListMessages?.size ?: 0
    }

    override fun onBindViewHolder(holder: K, position: Int) {
        convert(holder, mListMessages!![position], position)
    }


    open override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): K {
        mContext = parent.context
        mLayoutInflater = LayoutInflater.from(mContext)

        return createViewHolder(getItemView(getLayoutResId(), parent))
    }

    private fun getItemView(layoutResId: Int, parent: ViewGroup): View {
        return mLayoutInflater.inflate(layoutResId, parent, false)
    }



    companion object {
        /**
         * 消息容量上限
         */
        private const val MESSAGE_CAPACITY = 300
    }

}
