/*
 * Fills the header block of a profile list, a full-width row holding the shop's avatar, name,
 * member level, coin entry, a major-customer card and a row of function icons. initView looks up
 * the views once, sets up the message badge and wires the clicks; onBindData then refills the
 * content from a MyProfileHeaderData. Click handlers read the bound data stored in mHeaderData
 * when tapped, so they follow the latest bind without being rewired. Every tappable view gets
 * tracing data through initTraceParams or DataPairs, and each link-based navigation goes through
 * openUrl.
 */
package com.yt.mall.my.adapter

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.common.image.imageloader.ImageLoader
import com.common.image.imagepacker.utils.ScreenUtils
import com.zalrerio.codeless.redpil.DataPairs
import com.zalrerio.codeless.util.TraceCarrier
import com.zalrerio.holder.BaseViewHolder
import com.zalrerio.view.FunctionItemView
import com.yt.custom.view.IconTextView
import com.yt.custom.view.badgeview.DisplayUtil
import com.yt.custom.view.badgeview.QBadgeView
import com.yt.mall.base.dispatcher.Dispatcher
import com.yt.mall.my.R
import com.yt.mall.my.response.MajorCustomer
import com.yt.mall.my.response.MyProfileBaseData
import com.yt.mall.my.response.MyProfileHeaderData
import com.yt.mall.my.response.MyProfileViewData
import com.yt.statistics.YtStatService
import com.yt.util.UserDefault
import com.yt.utils.RecyclerViews

import java.util.HashMap

/**
 * badgeNumbers maps a function item's bubbleKey to a count, used only for items that do not use an
 * image bubble. listener may be null, in which case the profit and customer-service callbacks are
 * skipped.
 */
class ProfileHeaderViewHolder(
    itemView: View,
    private val listener: OnProfitViewClickListener?,
    private val badgeNumbers: HashMap<String, Int>?
) : BaseViewHolder<MyProfileHeaderData>(itemView) {

    /**
     * Callbacks for the two taps the holder does not handle by itself: the income function item
     * and the customer-service line.
     */
    interface OnProfitViewClickListener {
        fun onProfitViewClicked()
        fun onCustomerServiceClicked()
    }

    /**
     * Stays null until initView creates it, so badge updates before that do nothing.
     */
    private var msgCenterIconBadgeView: QBadgeView? = null
    private lateinit var mHeadTopLayout: View
    private lateinit var mAvatarIV: ImageView
    private lateinit var mHiIconIV: ImageView
    private lateinit var mHiIconTV: TextView
    private lateinit var mDescTV: TextView
    private lateinit var mTopTitleTV: TextView

    private lateinit var mShopBllvTV: ImageView
    private lateinit var mShopVipLine: TextView

    private lateinit var mMsgCenterTV: TextView

    private lateinit var mSettingsTV: TextView

    /**
     * Last bound data, read when a click happens. If nothing is bound yet, the links resolve to
     * null and openUrl ignores them.
     */
    private var mHeaderData: MyProfileHeaderData? = null


    init {
        RecyclerViews.setFullSpan(itemView)
    }

    /**
     * 更新消息未读数量
     */
    internal fun updateUnReadMessageCount() {
        // Guards against calls made before initView has created the badge.
        if (msgCenterIconBadgeView != null) {
            msgCenterIconBadgeView?.setBadgeNumber(UserDefault.getInstance().messageCount)
        }
    }

    override fun initView() {
        // 背景顶部 布局
        mHeadTopLayout = itemView.findViewById(R.id.my_head_top)

        // 我的头像
        mAvatarIV = itemView.findViewById(R.id.my_shop_gravantar)

        //海币
        mHiIconIV = itemView.findViewById(R.id.my_iv_hi_coin)
        mHiIconTV = itemView.findViewById(R.id.my_tv_hi_coin)
        //商家等级描述
        mDescTV = itemView.findViewById(R.id.member_desc)
        //商家名称
        mTopTitleTV = itemView.findViewById(R.id.my_top_title)
        //商家等级icon
        mShopBllvTV = itemView.findViewById(R.id.my_iv_shop_bllv)
        //vip专属客服
        mShopVipLine = itemView.findViewById(R.id.my_shop_line_vip)
        //消息中心
        mMsgCenterTV = itemView.findViewById(R.id.my_msg_center)
        mSettingsTV = itemView.findViewById(R.id.my_top_setting_view)

        //消息中心
        msgCenterIconBadgeView = QBadgeView(itemView.context)
        // The badge is attached to the message-center text and placed at its top end corner.
        msgCenterIconBadgeView?.run {
            bindTarget(mMsgCenterTV)
            setBadgeGravity(Gravity.END or Gravity.TOP)
            setBadgeTextSize(10f, true)
            setGravityOffset(4f, -3f, true)
            setBadgePadding(5f, true)
        }
        // Shows the stored unread count right away, before any data is bound.
        updateUnReadMessageCount()

        initTraceParams(mMsgCenterTV, "消息按钮", "6.1.2.2.2", "")
        initTraceParams(mSettingsTV, "设置按钮", "6.1.2.6.9", "")

        // The message and settings targets are fixed links, but the level icon and coin icon links
        // below are read from mHeaderData only at click time.
        mMsgCenterTV.setOnClickListener {
            openUrl("hipacapp://mall/MessageCenter")
        }
        mSettingsTV.setOnClickListener {
            openUrl("hipacapp://mall/baseSetting")
            YtStatService.onEvent(it.context, "user_Settting")
        }
        mShopVipLine.setOnClickListener {
            listener?.onCustomerServiceClicked()
        }
        mShopBllvTV.setOnClickListener {
            openUrl(mHeaderData?.mShopInfoData?.memberBenefitLinkUrl)
        }
        mHiIconIV.setOnClickListener {
            openUrl(mHeaderData?.mShopInfoData?.adPlace?.linkUrl)
        }
    }

    /**
     * A null bind clears mHeaderData but leaves the views showing the previous content. A missing
     * profit count is treated as 0, which hides the income badge.
     */
    override fun onBindData(data: MyProfileHeaderData?) {
        mHeaderData = data
        if (data != null) {
            setProfileInfo(data.mShopInfoData)
            // add shop content
            val shopMenusData = data.mShopHeaderMenuData
            if (shopMenusData != null) {
                addBaseInfoViewData(shopMenusData, data.mProfitCount ?: 0)
            }
        }
    }

    /**
     * 刘海屏自适应高度
     */
    private fun fitBangScreen() {
        // Top padding equals the status bar height; setPadding replaces the old value, so repeated
        // binds do not stack it.
        val statusHeight = ScreenUtils.getStatusHeight(itemView.context)
        mHeadTopLayout.setPadding(0, statusHeight, 0, 0)
    }

    /**
     * 设置用户头像等资料信息
     */
    private fun setProfileInfo(baseData: MyProfileBaseData?) {
        // add ui adapter
        fitBangScreen()

        ImageLoader.loadStringRes(mAvatarIV, baseData?.shopFacePic)

        // With an ad picture, the title's right edge is constrained to the coin icon's left so the
        // two don't overlap. Without one, the icon image is cleared and the title stretches to the
        // parent's right edge.
        if (!TextUtils.isEmpty(baseData?.adPlace?.pic)) {
            Glide.with(itemView.context).load(baseData?.adPlace?.pic).into(mHiIconIV)
            val params = mTopTitleTV.layoutParams as? ConstraintLayout.LayoutParams
            params?.run {
                rightToRight = ConstraintLayout.LayoutParams.UNSET
                rightToLeft = R.id.my_iv_hi_coin
            }
        } else {
            Glide.with(itemView.context).clear(mHiIconIV)
            val params = mTopTitleTV.layoutParams as? ConstraintLayout.LayoutParams
            params?.run {
                rightToLeft = ConstraintLayout.LayoutParams.UNSET
                rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
            }
            mTopTitleTV.requestLayout()
        }

        mHiIconTV.text = baseData?.adPlace?.text

        // The description appears only when there is benefit text; INVISIBLE keeps its space in
        // the layout. A missing or unparsable color is swallowed, so the previous text color
        // stays.
        if (!TextUtils.isEmpty(baseData?.memberBenefitText)) {
            mDescTV.text =
                itemView.context.getString(R.string.content_with_right_icon, baseData?.memberBenefitText)
            try {
                mDescTV.setTextColor(Color.parseColor(baseData?.memberBenefitTextColor))
            } catch (e: Exception) {
            }
            mDescTV.visibility = View.VISIBLE
        } else {
            mDescTV.visibility = View.INVISIBLE
        }

        mTopTitleTV.text = baseData?.shopName

        // Unlike the description, the level icon uses GONE when there is no picture, so it takes
        // no space.
        if (!TextUtils.isEmpty(baseData?.memberBenefitPic)) {
            mShopBllvTV.visibility = View.VISIBLE
            ImageLoader.loadStringRes(mShopBllvTV, baseData?.memberBenefitPic)
        } else {
            mShopBllvTV.visibility = View.GONE
        }

        // The coin icon is traced with data from the ad's redPill only when one exists; otherwise
        // the tracing from an earlier bind stays on the view.
        baseData?.adPlace?.redPill?.let {
            initTraceParams(mHiIconIV, it.uttl, it.utrp, it.extendFields)
        }
        initTraceParams(mShopBllvTV, baseData?.memberBenefitUttl, baseData?.memberBenefitUtrp, "")

        // The line label starts with one fixed character and two spaces, followed by text chosen
        // by shop level.
        val span = StringBuilder()
        span.append(Character.toChars(0xE6EF))
        span.append("  ")
        // Level 2 and every other value, null included, share the account-manager text and trace
        // id but differ in background and color. Level 3 switches the text and trace to the VIP
        // service.
        when (baseData?.shopLevel) {
            2 -> {
                //资深
                mHeadTopLayout.setBackgroundResource(R.drawable.bg_my_page_senior)
                span.append(itemView.context.getString(R.string.contact_account_manager))
                mShopVipLine.text = span.toString()
                mShopVipLine.setTextColor(Color.parseColor("#F44E00"))
                initTraceParams(mShopVipLine, "拨打客户经理", "6.1.2.6.13", "")
            }
            3 -> {
                //vip
                mHeadTopLayout.setBackgroundResource(R.drawable.bg_my_page_vip)
                span.append(itemView.context.getString(R.string.vip_service_title))
                mShopVipLine.text = span.toString()
                mShopVipLine.setTextColor(Color.parseColor("#9F38E5"))
                initTraceParams(mShopVipLine, "VIP专属客服", "6.1.2.3.2", "")
            }

            else -> {
                //默认
                mHeadTopLayout.setBackgroundResource(R.drawable.bg_my_page_normal)
                span.append(itemView.context.getString(R.string.contact_account_manager))
                mShopVipLine.text = span.toString()
                mShopVipLine.setTextColor(Color.parseColor("#E82E37"))
                initTraceParams(mShopVipLine, "拨打客户经理", "6.1.2.6.13", "")
            }
        }

        showMajorCustomer(baseData?.majorCustomer)
    }

    /**
     * The card is shown only when isMajorCustomer is exactly true; a null customer or flag hides
     * it. Its tracing uses the redPill's own event type, while initTraceParams always uses "1".
     */
    private fun showMajorCustomer(majorCustomer: MajorCustomer?) {
        val container = itemView.findViewById<View>(R.id.major_customer_view)
        if (majorCustomer?.isMajorCustomer == true) {
            container.visibility = View.VISIBLE
            majorCustomer.redPill?.let {
                val dataPairs = DataPairs.getInstance()
                dataPairs.eventName(it.uttl)
                dataPairs.eventId(it.utrp)
                dataPairs.eventType(it.utp)
                dataPairs.extendFields(it.extendFields)
                TraceCarrier.bindDataPairs(container, dataPairs)
            }
            val bg = itemView.findViewById<ImageView>(R.id.major_customer_bg)
            val title = itemView.findViewById<TextView>(R.id.major_customer_title)
            val btnText = itemView.findViewById<IconTextView>(R.id.major_customer_button_text)
            title.text = majorCustomer.title
            btnText.text = itemView.context.getString(R.string.my_text_more, majorCustomer.buttonText)
            ImageLoader.loadStringRes(bg, majorCustomer.backgroundPicUrl)

            // Set again on each bind, so the click opens the link of the customer from the latest
            // bind.
            container.setOnClickListener {
                openUrl(majorCustomer.linkUrl)
            }
        } else {
            container.visibility = View.GONE
        }
    }

    /**
     * 添加功能图标模块
     */
    private fun addBaseInfoViewData(menuData: MyProfileViewData, mProfitCount: Int) {
        // Data entries are matched to existing children by position. Entries beyond the child
        // count, or children that are not FunctionItemView, are skipped. Children with no matching
        // entry keep their earlier state.
        val functionContainer = itemView.findViewById<LinearLayout>(R.id.my_shop_header_funcs)
        menuData.viewData.forEachIndexed { index, data ->
            (functionContainer.getChildAt(index) as? FunctionItemView)?.apply {
                ImageLoader.loadStringRes(iconView, data.iconUrl)
                // The link is read from the view's tag when tapped, and the tag is set just below.
                // Any link containing "IncomeIndex" notifies the listener first, then navigates.
                setOnClickListener {
                    (it.tag as? String)?.let { linkUrl ->
                        if (linkUrl.contains("IncomeIndex")) {
                            listener?.onProfitViewClicked()
                        }
                        openUrl(linkUrl)
                    }
                }
                tag = data.linkUrl
                setTag(R.id.zalrerio_adapter_tag, data.eventId)
                setTag(R.id.titleDesc, data.title)
                setItemLabel(data.title)
                setItemViceLabel(data.subTitle)
                // Digits-only bubble text gets size 11 and any other text size 9; for example "12"
                // gives 11 and "new" gives 9.
                if (!TextUtils.isEmpty(data.exBubbleText)) {
                    if (TextUtils.isDigitsOnly(data.exBubbleText)) {
                        setBadgeTextSize(11f)
                    } else {
                        setBadgeTextSize(9f)
                    }
                }
                // titleRGB colors the badge text, not the item title. Empty or invalid values fall
                // back to white.
                if (TextUtils.isEmpty(data.titleRGB)) {
                    setBadgeTextColor(Color.WHITE)
                } else {
                    try {
                        setBadgeTextColor(Color.parseColor(data.titleRGB))
                    } catch (e: IllegalArgumentException) {
                        setBadgeTextColor(Color.WHITE)
                    }
                }
                setItemIconSize(DisplayUtil.dp2px(itemView.context, 22f))
                // Bubble type "2" with a URL loads an image background asynchronously and shows
                // two spaces when there is no text, so the badge still has content. Any other type
                // uses the hollow circle with the count found under bubbleKey, if there is one.
                if (!TextUtils.isEmpty(data.bubbleType)) {
                    // 气泡类型 "2" 为图片气泡
                    if ("2" == data.bubbleType && !TextUtils.isEmpty(data.bubbleUrl)) {
                        setBadgeGravityOffset(12f, 6f)
                        ImageLoader.loadTargetDrawable(itemView.context, data.bubbleUrl, object : SimpleTarget<Drawable>() {
                            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                                setBadgeBackground(resource)
                                if (TextUtils.isEmpty(data.exBubbleText)) {
                                    setBadgeText("  ")
                                } else {
                                    setBadgeText(data.exBubbleText)
                                }
                            }
                        })
                    } else {
                        setBadgeGravityOffset(10f, 6f)
                        setBadgeBackground(ResourcesCompat.getDrawable(itemView.resources, R.drawable.profile_shape_hollow_circle, null))
                        badgeNumbers?.get(data.bubbleKey)?.let {
                            setBadgeNumber(it)
                        }
                    }
                }
                // The exact income link is handled after the bubble setup, and its offset and text
                // size are applied last. A profit count of 5 shows "5" on the hollow circle; 0
                // hides the badge.
                if ("hipacapp://mall/IncomeIndex" == data.linkUrl) {
                    if (mProfitCount != 0) {
                        setBadgeViewVisibility(View.VISIBLE)
                        setBadgeText(mProfitCount.toString())
                        setBadgeBackground(ResourcesCompat.getDrawable(itemView.resources, R.drawable.profile_shape_hollow_circle, null))
                    } else {
                        setBadgeViewVisibility(View.GONE)
                    }
                    setBadgeGravityOffset(4f, 6f)
                    setBadgeTextSize(11f)
                }

                // Traced with the item's title and eventId, the same eventId also stored in the
                // view tag above.
                initTraceParams(this, data.title, data.eventId, "")
            }
        }

    }

    /**
     * The event type is always "1"; callers pass an empty string when there are no extra fields.
     */
    private fun initTraceParams(view: View, eventName: String?, redpilId: String?, extendFields: String?) {
        val dataPairs = DataPairs.getInstance()
        dataPairs.eventName(eventName)
        dataPairs.eventId(redpilId)
        dataPairs.eventType("1")
        dataPairs.extendFields(extendFields)
        TraceCarrier.bindDataPairs(view, dataPairs)
    }

    /**
     * Null or empty links are ignored, so an unset link makes the tap do nothing.
     */
    private fun openUrl(urlStr: String?) {
        if (urlStr != null && urlStr.isNotEmpty()) {
            Dispatcher.instance.dispatch(itemView.context, Uri.parse(urlStr))
        }
    }
}
