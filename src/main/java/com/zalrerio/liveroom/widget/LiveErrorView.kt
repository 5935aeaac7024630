/*
 * An error placeholder layout whose retry text forwards taps to a registered listener. Every
 * constructor inflates the layout into this view and wires the click. A tap before a listener is
 * set is still passed to PluginAgent but otherwise does nothing.
 */
package com.zalrerio.liveroom.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import com.zalrerio.codeless.agent.PluginAgent
import com.zalrerio.liveroom.R

class LiveErrorView : LinearLayout {

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    private lateinit var mTvRetry : TextView
    /**
     * Holds a single listener, so each call to setOnRetryListener replaces the previous one.
     */
    private var mListener : OnErrorRetryListener? = null

    fun setOnRetryListener(listener : OnErrorRetryListener) {
        this.mListener = listener
    }

    private fun initView() {
        val inflater = LayoutInflater.from(context.applicationContext)
        // Because attachToRoot is true, the layout's children are appended to this LinearLayout
        // and rootView is this view itself.
        val rootView = inflater.inflate(R.layout.live_layout_liveroom_error, this, true)
        mTvRetry = rootView.findViewById(R.id.live_tv_error_retry)
        mTvRetry.setOnClickListener {
            PluginAgent.onClick(it)
            mListener?.onErrorRetry()
        }
    }

    interface OnErrorRetryListener {
        fun onErrorRetry()
    }

}
