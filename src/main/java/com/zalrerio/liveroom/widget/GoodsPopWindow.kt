/*
 * A non-focusable popup card that shows one recommended goods item and opens its detail page when
 * tapped. The constructor inflates the layout and wires the tap handler once. setData fills the
 * card from a regular goods model, and setFlashbuyData fills it from a flash-buy activity. Each
 * setter also stores the model that the tap handler later reads. Neither setter clears the other's
 * model, so once a flash-buy model is set, taps keep routing to the flash-buy detail. After
 * dispatching, the tap updates the host activity's window status and dismisses the popup.
 */
package com.zalrerio.liveroom.widget

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import com.common.image.imageloader.ImageLoader
import com.zalrerio.codeless.agent.PluginAgent
import com.zalrerio.codeless.redpil.DataPairs
import com.zalrerio.codeless.util.TraceCarrier
import com.zalrerio.ktx.toDp
import com.zalrerio.liveroom.LiveRoomUserSideActivity
import com.zalrerio.liveroom.R
import com.zalrerio.liveroom.model.RelationGoods
import com.yt.custom.view.IconTextView
import com.yt.mall.base.dispatcher.Dispatcher
import com.yt.mall.model.JuProductListResp
import com.yt.mall.scheme.SchemeHandler
import com.yt.utils.RichTxtUtil
import com.yt.utils.image.MakeImageUtil

class GoodsPopWindow constructor(context: Context, isPush : Boolean) : PopupWindow() {

    private var isFromPush :Boolean = isPush

    private var mContext: Context? = null;

    private lateinit var mTvNewTip : IconTextView

    private lateinit var mContentView: View

    private lateinit var ivGoods: ImageView

    private lateinit var tvName: TextView

    private lateinit var tvPrice: TextView

    private var mViewParent: View? = null;

    private var mGoodsModel: RelationGoods? = null

    private var mFlashBuyModel: JuProductListResp.ActivityItem? = null

    init {
        init(context)
    }

    private fun init(context: Context) {
        mContext = context;
        mContentView = LayoutInflater.from(context).inflate(R.layout.live_pop_layout_good, null)
        ivGoods = mContentView.findViewById(R.id.live_iv_pop_goods_img);
        tvName = mContentView.findViewById(R.id.live_tv_pop_goods_name);
        tvPrice = mContentView.findViewById(R.id.live_tv_pop_goods_price);
        mViewParent = mContentView.findViewById(R.id.live_parent_pop)
        mTvNewTip = mContentView.findViewById(R.id.live_tv_pop_goods_new)
        // The new-item tip depends only on the constructor's isPush flag, so it cannot change
        // after construction.
        mTvNewTip.visibility = if (isFromPush) View.VISIBLE else View.GONE
        contentView = mContentView
        // The width is fixed at 218 dp, converted to pixels, and the height follows the content.
        width = 218.toDp().toInt()
        height = WindowManager.LayoutParams.WRAP_CONTENT
        // With focus and outside touches disabled, the popup does not take key focus, and touches
        // outside it do not dismiss it, so the card closes through its own tap or an explicit
        // dismiss.
        isFocusable = false
        isOutsideTouchable = false
        isTouchable = true
        animationStyle = R.style.good_popwindow_anim_style
        setBackgroundDrawable(ColorDrawable(0))
        mViewParent?.setOnClickListener {
            PluginAgent.onClick(it)
            // The flash-buy model takes priority. The goods detail page opens only when
            // setFlashbuyData has never been called.
            if (mFlashBuyModel == null) {
                SchemeHandler.dispatchUri(context as? LiveRoomUserSideActivity, Uri.parse("hipacapp://mall/Detail?goodsId=${mGoodsModel?.id}"))
            } else {
                Dispatcher.instance.dispatch(context as? LiveRoomUserSideActivity, Uri.parse("hipacapp://mall/FlashBuyDetail?flashBuyActivityId=${mFlashBuyModel?.id}"))
            }
            (context as? LiveRoomUserSideActivity)?.setShowWindowStatus()
            dismiss()
        }

        // Binds tracking data to the card view so that taps on it are reported under this event.
        val dataPairs = DataPairs.getInstance().eventId("6.4.38.1.4").eventName("\u5f15\u5bfc\u5546\u54c1").eventType("1")
        TraceCarrier.bindDataPairs(mViewParent, dataPairs)

    }

    fun setData(model: RelationGoods) {
        mGoodsModel = model
        ImageLoader.loadStringRes(ivGoods, model.pic)
        tvName.text = model.name
        tvPrice.text = RichTxtUtil.getPriceVo(model.price)
    }

    fun setFlashbuyData(flashmodel: JuProductListResp.ActivityItem) {
        mFlashBuyModel = flashmodel
        // Only the first activity item is shown. first() throws on an empty list, so callers must
        // supply at least one item.
        val item = flashmodel.flashBuyActivityItemVOList.first()
        ImageLoader.loadStringRes(ivGoods, MakeImageUtil.convertWebp(item.itemImage, ""))
        tvName.text = item.itemName
        // The permit remark replaces the price only when permit info exists and permitType is 1.
        // Any other case shows the discounted single price through the flashbuy_money format.
        tvPrice.text = if (item.itemPermitVO == null || item.itemPermitVO.permitType != 1) String.format(mContext!!.getString(R.string.flashbuy_money), item.discountSingleActualPrice) else item.itemPermitVO.remark
    }

    /**
     * Returns the inflated root, which is the same view that was installed as the popup's
     * contentView.
     */
    fun getView(): View {
        return mContentView
    }
}
