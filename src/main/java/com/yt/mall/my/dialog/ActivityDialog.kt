/*
 * Shows a dismissible image popup described by a Layer that Nav.inject fills from the intent
 * before any view is configured. Tapping the image follows its link and closes the popup. Tapping
 * the background or the close button just closes it. Tracking data from the Layer's redPill map is
 * bound to the image under "click" and to the close button under "skip". The "skip" event is also
 * sent directly when Back dismisses the dialog.
 */
package com.yt.mall.my.dialog

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import com.common.image.imageloader.ImageLoader
import com.zalrerio.codeless.agent.PluginAgent
import com.zalrerio.codeless.core.TraceService
import com.zalrerio.codeless.redpil.DataPairs
import com.zalrerio.codeless.util.TraceCarrier
import com.zalrerio.nav.Nav
import com.yt.mall.base.activity.BaseActivity
import com.yt.mall.base.model.Layer
import com.yt.mall.my.R

class ActivityDialog : BaseActivity() {

    companion object {
        /**
         * Same key that the generated injector reads the Layer from.
         */
        const val KEY_EXTRA_LAYER = "layer"
    }

    @JvmField
    var mLayer: Layer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before mLayer is read below; otherwise mLayer is null and no image, tracking
        // data or link is set up.
        Nav.inject(this)
        // Touches outside the window close the activity as well.
        setFinishOnTouchOutside(true)
        setContentView(R.layout.profile_dialog_activity)

        val contentView = findViewById<View>(R.id.content)
        val mImgView = findViewById<ImageView>(R.id.img)
        val mCloseBtn = findViewById<View>(R.id.closeBtn)
        // A null mLayer leaves the image empty and binds no tracking data, but the click listeners
        // below are still set.
        mLayer?.apply {
            if (!TextUtils.isEmpty(imgUrl)) {
                ImageLoader.loadStringResWithNoDefault(mImgView, imgUrl)
            }
            val redPillInfo = this.redPill
            if (redPillInfo != null) {

                val clickPill = redPillInfo["click"]

                val skipPil = redPillInfo["skip"]

                // 红区红点埋点
                if (clickPill != null) {
                    val dp = DataPairs.getInstance()
                    dp.eventId(clickPill.utrp)
                    dp.eventName(clickPill.uttl)
                    dp.eventType(clickPill.utp)
                    dp.extendFields(clickPill.extendFields)

                    TraceCarrier.bindDataPairs(mImgView, dp)
                }

                if (skipPil != null) {
                    val dp = DataPairs.getInstance()
                    dp.eventId(skipPil.utrp)
                    dp.eventName(skipPil.uttl)
                    dp.eventType(skipPil.utp)
                    dp.extendFields(skipPil.extendFields)
                    TraceCarrier.bindDataPairs(mCloseBtn, dp)
                }
            }
        }


        contentView.setOnClickListener {
            PluginAgent.onClick(it)
            finish()
        }
        mCloseBtn.setOnClickListener {
            PluginAgent.onClick(it)
            finish()
        }
        mImgView.setOnClickListener {
            PluginAgent.onClick(it)
            val url = mLayer?.linkUrl
            if (url != null && url.isNotEmpty()) {
                if (url.startsWith("hipacapp")) {
                    Nav.from(this).to(url)
                } else {
                    Nav.from(this).to("hipacapp://h5Go?go=$url")
                }
            }
            finish()
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()

        // Sends the skip event at once through TraceService, whereas onCreate only binds the same
        // data to the close button view.
        val redPillInfo = mLayer?.redPill
        if (redPillInfo != null) {
            val skipPil = redPillInfo["skip"]
            if (skipPil != null) {
                val dp = DataPairs.getInstance()
                dp.eventId(skipPil.utrp)
                dp.eventName(skipPil.uttl)
                dp.eventType(skipPil.utp)
                dp.extendFields(skipPil.extendFields)

                TraceService.onEvent(dp)
            }

        }
    }
}
