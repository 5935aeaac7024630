/*
 * Shows a marketing popup for a ResourceContentTO passed in the intent under "layer". show() puts
 * the object into an intent and starts this activity with FLAG_ACTIVITY_SINGLE_TOP. onCreate reads
 * the object back, loads its picture, binds the "click" and "skip" tracking entries to the image
 * and close views, and reports an exposure event. Tapping the image opens linkUrl. Tapping the
 * image and destroying the activity both store the "activity_tip" preference as true.
 */
package cn.zalrerio.biz.resources.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import cn.zalrerio.biz.resources.R
import cn.zalrerio.biz.resources.data.ResourceContentTO
import cn.zalrerio.vm.model.redpill.bind
import cn.zalrerio.vm.model.redpill.collect
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.common.image.imageloader.GlideApp
import com.common.image.imageloader.ImageLoader
import com.zalrerio.codeless.agent.PluginAgent
import com.zalrerio.codeless.core.TraceService
import com.zalrerio.codeless.redpil.DataPairs
import com.zalrerio.nav.Nav
import com.yt.custom.view.IconTextView
import com.yt.mall.base.activity.BaseActivity
import com.yt.util.UserDefault
import java.io.Serializable
import java.util.Locale

/**
 * 用户端营销活动弹窗
 */
class ActivityLayer : BaseActivity(), View.OnClickListener {

    /**
     * Set once in onCreate. When it is null there is no image, no binding and no exposure, and a
     * tap on the image only stores the flag and closes.
     */
    var mLayer: ResourceContentTO? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Nav.inject(this)
        setContentView(R.layout.layer_user_activity)
        // The as? cast gives null when the extra is missing or of another type, and every later
        // helper then exits early.
        mLayer = intent.getSerializableExtra(KEY_LAYER) as? ResourceContentTO
        initImage()
        initRedPill()
        findViewById<View>(R.id.close).setOnClickListener(this)
        findViewById<View>(R.id.img).setOnClickListener(this)
        autoExpose()
    }

    private fun initImage() {
        val picture = mLayer?.picture
        if (picture != null) {
            // The URL is lowercased so any case matches, and the test has no dot: "a.GIF" becomes
            // "a.gif", which ends with "gif", so Glide loads it as a GIF.
            val s = picture.toLowerCase(Locale.getDefault())
            if (s.endsWith(GIF)) {
                GlideApp.with(findViewById<View>(R.id.img).context)
                    .asGif().load(picture)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(findViewById<ImageView>(R.id.img))
            } else {
                // Other URLs get WEBP_SUFFIX appended, so "p.jpg" is requested as "p.jpg@.webp".
                ImageLoader.loadStringResWithNoDefault(findViewById<ImageView>(R.id.img), "$picture$WEBP_SUFFIX");
            }
        }
    }

    private fun autoExpose() {
        val redPillExtMap = mLayer?.redPillExtMap
        if (redPillExtMap != null) {
            // The exposure uses the "click" entry, the same one bound to the image. Without it, no
            // event is sent.
            val pill = redPillExtMap[KEY_CLICK]
            if (pill != null) {
                val dataPairs = DataPairs.getInstance()
                dataPairs.eventId(pill.utrp)
                dataPairs.eventName(pill.uttl)
                dataPairs.eventType("4")
                dataPairs.extendFields(pill.extendFields)
                dataPairs.needAreaExpose(true)
                TraceService.onEvent(dataPairs)
            }
        }
    }


    private fun initRedPill() {
        val redPillExtMap = mLayer?.redPillExtMap
        if (redPillExtMap != null) {
            var pill = redPillExtMap[KEY_CLICK]
            if (pill != null) {
                pill.bind(findViewById<ImageView>(R.id.img))
            }
            // The same variable is reused for the "skip" entry, which is bound to the close view.
            pill = redPillExtMap[KEY_SKIP]
            if (pill != null) {
                pill.bind(findViewById<IconTextView>(R.id.close))
            }
        }
    }


    override fun onBackPressed() {
        // super.onBackPressed runs first and finishes the activity, then the skip entry is still
        // collected.
        super.onBackPressed()
        val redPillExtMap = mLayer?.redPillExtMap
        if (redPillExtMap != null) {
            val pill = redPillExtMap[KEY_SKIP]
            if (pill != null) {
                pill.collect()
            }
        }
    }

    override fun onClick(v: View) {
        PluginAgent.onClick(v)
        if (v.id == R.id.close) {
            finish()
        } else if (v.id == R.id.img) {
            val linkUrl = mLayer?.linkUrl
            if (linkUrl != null) {
                if (linkUrl.startsWith(ZALRERIO_APP)) {
                    Nav.from(this).to(linkUrl)
                } else {
                    Nav.from(this).to(ZALRERIO_APP_H5_PREFIX + linkUrl)
                }
            }
            // The flag is stored even when linkUrl is null, so the activity closes either way.
            UserDefault.getInstance().putBooleanToSp(KEY_ACTIVITY_TIP, true)
            finish()
        }
    }

    override fun onDestroy() {
        // Repeated here so the flag is also stored when the activity ends by the close button or
        // by back.
        UserDefault.getInstance().putBooleanToSp(KEY_ACTIVITY_TIP, true)
        super.onDestroy()
    }

    companion object {
        private const val KEY_ACTIVITY_TIP = "activity_tip"
        private const val KEY_LAYER = "layer"
        private const val KEY_CLICK = "click"
        private const val KEY_SKIP = "skip"
        private const val ZALRERIO_APP = "hipacapp"
        private const val ZALRERIO_APP_H5_PREFIX = "hipacapp://h5Go?go="
        private const val WEBP_SUFFIX = "@.webp"
        private const val GIF = "gif"

        /**
         * layer may be null. Because of SINGLE_TOP, a second call while this activity is on top
         * does not create a new instance, and onNewIntent is not overridden, so the new layer is
         * not shown.
         */
        fun show(context: Activity, layer: ResourceContentTO?) {
            val intent = Intent(context, ActivityLayer::class.java)
            intent.putExtra(KEY_LAYER, layer as Serializable?)
            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            context.startActivity(intent)
        }
    }


}
