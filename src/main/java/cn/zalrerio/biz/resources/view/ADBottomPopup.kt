/*
 * Shows a full-width promotional popup that holds either a coupon card or an image ad, with
 * tracking data bound to its clickable views. The constructor inflates the layout and wraps it in
 * a PopupWindow. setData picks the mode, fills the views and measures the root. show then uses
 * that measured height to place the popup above the anchor's bottom edge, and sends an exposure
 * event. Call setData before show, or the height used for positioning is zero. If the context is
 * null or a finishing Activity, no views are created and every later call does nothing visible.
 */
package cn.zalrerio.biz.resources.view

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.view.isVisible
import cn.zalrerio.biz.resources.R
import cn.zalrerio.biz.resources.data.ResourceContentTO
import cn.zalrerio.ui.widget.roundwidget.YTRoundConstraintLayout
import cn.zalrerio.ui.widget.roundwidget.YTRoundTextView
import cn.zalrerio.ui.widget.util.DeviceUtils
import cn.zalrerio.vm.model.redpill.toPairs
import com.common.image.imageloader.ImageLoader
import com.zalrerio.codeless.core.TraceService
import com.zalrerio.codeless.redpil.DataPairs
import com.zalrerio.codeless.util.TraceCarrier
import com.zalrerio.nav.Nav
import com.yt.custom.view.IconTextView
import com.yt.utils.DisplayUtil

class ADBottomPopup constructor(private val context: Context?) {

    companion object {
        /**
         * Fallback width-to-height ratio for the ad image. With it, a 1000px-wide image gets a
         * height of 160px.
         */
        private const val DEFAULT_RATIO = 6.25f
    }

    private var rootView: View? = null
    private var popupWindow: PopupWindow? = null

    var mData: ResourceContentTO? = null
    init {
        // Views are only created for a usable context. Otherwise rootView and popupWindow stay
        // null, and every later step is skipped through the null-safe calls.
        if (context != null && (context !is Activity || !context.isDestroyed && !context.isFinishing)) {
            // The FrameLayout parent with attachToRoot false lets the root's layout attributes be
            // resolved without attaching the view anywhere.
            rootView = LayoutInflater.from(context).inflate(R.layout.profile_popup_coupon, FrameLayout(context), false)
            popupWindow = PopupWindow(rootView)
            popupWindow?.setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
            popupWindow?.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        // This runs even when nothing was inflated. In that case the lookups return null and no
        // listeners are set.
        initListener()
    }

    private fun initListener() {
        rootView?.findViewById<IconTextView>(R.id.close)?.let {
            it.setOnClickListener {
                this.dismiss()
            }
        }
        rootView?.findViewById<ImageView>(R.id.resources_window_pic)?.let {
            it.setOnClickListener {
                // mData is read at click time, so the target is the linkUrl from the most recent
                // setData call.
                Nav.from(rootView?.context).to(mData?.linkUrl)
                this.dismiss()
            }
        }
        rootView?.findViewById<YTRoundConstraintLayout>(R.id.content)?.let {
            it.setOnClickListener {
                Nav.from(rootView?.context).to(mData?.couponData?.goUseLink)
                this.dismiss()
            }
        }
    }

    fun setData(mData: ResourceContentTO?): ADBottomPopup {
        this.mData = mData
        mData?.let { bindData ->
            //埋点
            val rootView = rootView
            bindData.closeRedPill?.toPairs()?.let {
                TraceCarrier.bindDataPairs(rootView?.findViewById<IconTextView>(R.id.close), it)
            }
            // fileType 3 selects coupon mode. Any other value, including null, shows the image ad.
            if(bindData.fileType != null && bindData.fileType == 3){
                //展示 券
                rootView?.findViewById<ImageView>(R.id.resources_window_pic)?.apply {
                    this.isVisible = false
                }
                rootView?.findViewById<YTRoundConstraintLayout>(R.id.content)?.apply {
                    this.isVisible = true
                }
                // couponNo counts the entries as they are visited. Only the first two fill slots 1
                // and 2, and any further coupons are ignored.
                var couponNo:Int = 0
                // Destructuring takes component1 as the title and component2 as the discount, so
                // it follows the property order of the coupon item type.
                bindData.couponData?.couponOwnerInfoTOList?.forEach { (couponTitle, couponDiscount) ->
                    couponNo+=1
                    when(couponNo){
                        1->{
                            rootView?.findViewById<TextView>(R.id.couponTitle1)?.text = couponTitle
                            rootView?.findViewById<YTRoundTextView>(R.id.couponDiscount1)?.text = couponDiscount
                            rootView?.findViewById<Group>(R.id.couponGroup1)?.visibility = View.VISIBLE
                        }
                        2->{
                            rootView?.findViewById<TextView>(R.id.couponTitle2)?.text = couponTitle
                            rootView?.findViewById<YTRoundTextView>(R.id.couponDiscount2)?.text = couponDiscount
                            rootView?.findViewById<Group>(R.id.couponGroup2)?.visibility = View.VISIBLE
                        }
                    }
                }

                bindData.couponData?.clickRedPill?.toPairs()?.let {
                    TraceCarrier.bindDataPairs(rootView?.findViewById<YTRoundConstraintLayout>(R.id.content), it)
                }
            }else{
                //展示广告
                rootView?.findViewById<ImageView>(R.id.resources_window_pic)?.apply {
                    this.isVisible = true
                }
                rootView?.findViewById<YTRoundConstraintLayout>(R.id.content)?.apply {
                    this.isVisible = false
                }
                //换算尺寸
                val imageWidth: Float = DeviceUtils.getScreenWidth(context) -
                        DisplayUtil.dip2px(2 * 12f).toFloat()
                val ratio = bindData.ratio?.toFloat() ?: DEFAULT_RATIO
                val imageHeight = imageWidth / ratio
                ( rootView?.findViewById<ImageView>(R.id.resources_window_pic)?.layoutParams as? LinearLayout.LayoutParams)?.height = imageHeight.toInt()
                ImageLoader.loadRoundImage(
                    rootView?.findViewById(R.id.resources_window_pic),
                    bindData.picture,
                    6
                )
                bindData.redPill?.toPairs()?.let {
                    TraceCarrier.bindDataPairs(rootView?.findViewById<ImageView>(R.id.resources_window_pic), it)
                }
            }

            // Measuring with unspecified specs gives the content's natural height. show subtracts
            // this measuredHeight to lift the popup above the anchor.
            rootView?.measure(0, 0)
        }
        return this
    }

    fun show(anchor: View) {
        // This repeats the constructor's check, because the Activity may have started finishing
        // since the popup was built.
        if (context != null && (context !is Activity || !context.isDestroyed && !context.isFinishing)) {
            try {
                // Comparing with true also covers a null popupWindow. It prevents showing the
                // popup again, and sending a second exposure event, while it is already visible.
                if (true != popupWindow?.isShowing) {
                    val location = IntArray(2)
                    anchor.getLocationInWindow(location)
                    // y = anchor top + anchor height − bar height − popup height. For example,
                    // 2000 + 150 − 100 − 300 = 1750, so the popup's bottom sits one bar height
                    // above the anchor's bottom.
                    popupWindow?.showAtLocation(anchor,
                        Gravity.TOP,
                        0,
                        location[1] + anchor.height - context.resources.getDimensionPixelOffset(R.dimen.bottom_bar_nav_white_bg_height) -
                                (rootView?.measuredHeight ?: 0))
                    autoExpose()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun autoExpose() {

        mData?.let {data->
            val redPill = if(data.fileType == 3) data.couponData?.exposureRedPill else data.redPill
            redPill?.let {toCarrier->
                DataPairs.getInstance().also {
                   it.eventId(toCarrier.utrp)
                    it.eventName(toCarrier.uttl)
                    it.eventType("4")
                    it.extendFields(toCarrier.extendFields)
                    it.needAreaExpose(true)
                }.run {
                    TraceService.onEvent(this)
                }
            }
        }
    }


    /**
     * This does nothing when the popup was never created.
     */
    fun dismiss() {
        popupWindow?.dismiss()
    }
}
