/*
 * A popup activity that shows the Layer passed in through its intent. show() stores that Layer
 * under KEY_LAYER, and onCreate reads it back. onCreate then loads the image (GIF through Glide,
 * anything else through ImageLoader), binds the layer's click and skip red-pill entries to the
 * image and close views, and reports an exposure event for the click entry. Tapping the image
 * routes to the layer's link. Every destroy sets the activity_tip flag in shared preferences.
 */
package com.yt.mall.home

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import cn.zalrerio.vm.model.redpill.bind
import cn.zalrerio.vm.model.redpill.collect
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.common.image.imageloader.GlideApp
import com.common.image.imageloader.ImageLoader
import com.zalrerio.codeless.agent.PluginAgent
import com.zalrerio.codeless.core.TraceService
import com.zalrerio.codeless.redpil.DataPairs
import com.yt.custom.view.IconTextView
import com.yt.mall.base.activity.BaseActivity
import com.yt.mall.base.model.Layer
import com.yt.mall.home.template.BaseTemplate
import com.yt.util.UserDefault
import java.util.Locale

/**
 * 用户活动弹层，包括埋点
 */
class ActivityLayer : BaseActivity(), View.OnClickListener {

    var mLayer: Layer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layer_user_activity)
        // as? yields null when the extra is missing or of another type. Every later use goes
        // through mLayer?, so the screen then shows no image and sends no events.
        mLayer = intent.getSerializableExtra(KEY_LAYER) as? Layer
        initImage()
        // redPill is looked up by key, and a missing click or skip entry just leaves that view
        // unbound.
        mLayer?.redPill?.let {
            it[KEY_CLICK]?.let { pill ->
                pill.bind(findViewById<ImageView>(R.id.img))
            }
            it[KEY_SKIP]?.let { pill ->
                pill.bind(findViewById<IconTextView>(R.id.close))
            }
        }
        findViewById<IconTextView>(R.id.close).setOnClickListener(this)
        findViewById<ImageView>(R.id.img).setOnClickListener(this)
        autoExpose()
    }

    private fun initImage() {
        mLayer?.imgUrl?.let {
            // The suffix check ignores case but matches the end of the whole string, so ".GIF"
            // counts while "a.gif?x=1" falls to the else branch.
            if (it.toLowerCase(Locale.getDefault()).endsWith(GIF)) {
                GlideApp.with(findViewById<ImageView>(R.id.img).context)
                        .asGif()
                        .load(it)
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .into(findViewById(R.id.img))
            } else {
                // Other URLs get WEBP_SUFFIX appended, so "a.jpg" is requested as "a.jpg@.webp".
                ImageLoader.loadStringResWithNoDefault(findViewById(R.id.img), it + WEBP_SUFFIX)
            }

        }
    }

    private fun autoExpose() {
        mLayer?.redPill?.let {
            it[KEY_CLICK]?.let { pill ->
                val instance = DataPairs.getInstance()
                instance.eventId(pill.utrp)
                instance.eventName(pill.uttl)
                // The eventId and eventName come from the click entry's utrp and uttl, sent with
                // type "4" and area exposure enabled.
                instance.eventType("4")
                instance.extendFields(pill.extendFields)
                instance.needAreaExpose(true)
                TraceService.onEvent(instance)
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Back press collects the skip entry, which may be null here.
        mLayer?.redPill?.get(KEY_SKIP).collect()

    }

    override fun onDestroy() {
        // Runs before super on every destroy, whether the screen left by close, back or the image
        // link.
        UserDefault.getInstance().putBooleanToSp("activity_tip", true)
        super.onDestroy()
    }

    override fun onClick(v: View) {
        PluginAgent.onClick(v)
        when (v.id) {
            R.id.close -> {
                finish()
            }

            R.id.img -> {
                mLayer?.apply {
                    // Passes this activity and an empty string along with linkUrl. When mLayer is
                    // null this step is skipped, but finish() still runs.
                    BaseTemplate.linkDistribute(this@ActivityLayer, "", this.linkUrl)
                }
                UserDefault.getInstance().putBooleanToSp("activity_tip", true)
                finish()
            }
        }
    }

    companion object {

        private const val WEBP_SUFFIX = "@.webp"
        private const val KEY_ACTIVITY_TIP = "activity_tip"
        private const val KEY_CLICK = "click"
        private const val KEY_SKIP = "skip"
        private const val KEY_LAYER = "layer"
        private const val GIF = "gif"

        fun show(context: Activity, layers: Layer?) {
            val intent = Intent(context, ActivityLayer::class.java)
            intent.putExtra(KEY_LAYER, layers)
            // SINGLE_TOP reuses an instance already on top instead of stacking a second popup.
            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            context.startActivity(intent)
        }
    }
}
