/*
 * Shows a bottom sheet listing goods tied to a live room, with an optional flash-buy header above
 * the list. onActivityCreated reads the goods list, flash-buy list, live URL and live status from
 * the arguments, then builds the adapter and the header. updateData can later replace both lists.
 * The header views are looked up once in initFlashHeader, then filled by updateFlashBuyData from
 * the first flash-buy activity, which shows up to three items through setJuItemData. Taps on a
 * goods item, the header or its more view dispatch a URI, dismiss the sheet and notify the host
 * when it is a LiveRoomUserSideActivity.
 */
package com.zalrerio.liveroom.dialog

import android.app.Dialog
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.LinearLayoutManager

import com.common.image.imageloader.ImageLoader
import com.google.android.material.R as MaterialR
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zalrerio.codeless.agent.PluginAgent
import com.zalrerio.codeless.redpil.DataPairs
import com.zalrerio.codeless.util.TraceCarrier
import com.zalrerio.liveroom.LiveRoomUserSideActivity
import com.zalrerio.liveroom.R
import com.zalrerio.liveroom.adapter.LiveRelationGoodsAdapter
import com.zalrerio.liveroom.model.RelationGoods
import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.yt.custom.view.IconTextView
import com.yt.mall.AppCoreRuntime
import com.yt.mall.base.dispatcher.Dispatcher
import com.yt.mall.model.JuProductListResp
import com.yt.mall.scheme.SchemeHandler
import com.yt.utils.image.MakeImageUtil
import com.yt.widgets.MaskView

/**
 * Implements View.OnClickListener so the header, its more view and the update button all share one
 * onClick, which tells them apart by view identity.
 */
class LiveRelationGoodsFragment : BottomSheetDialogFragment(), View.OnClickListener {


    private lateinit var mAdapter: LiveRelationGoodsAdapter
    /**
     * Item clicks index this list by adapter position, so updateData always sets it together with
     * the adapter's list.
     */
    private var mLists: List<RelationGoods>? = null
    /**
     * Only the first element is read, both by the header and by the header click.
     */
    private var mJuLists: MutableList<JuProductListResp.ActivityItem>? = null

    /**
     * Inflated once and then added to or removed from the recycler as a header; the lateinit
     * fields below are assigned from it in initFlashHeader, which must run before
     * updateFlashBuyData.
     */
    private lateinit var flashBuyHeadView: View
    private lateinit var liveTvJuMore: IconTextView
    private lateinit var liveGroupJuMore: Group
    private lateinit var liveTvJuGui: TextView
    private lateinit var liveTvJuActivityName: TextView
    private lateinit var liveGroupJuItem1: Group
    private lateinit var liveGroupJuItem2: Group
    private lateinit var liveGroupJuItem3: Group
    private lateinit var liveIvJuPic1: ImageView
    private lateinit var liveIvJuPic2: ImageView
    private lateinit var liveIvJuPic3: ImageView
    /**
     * Each mask shows the matching item's itemPicMaskCode as text.
     */
    private lateinit var liveMask1: MaskView
    private lateinit var liveMask2: MaskView
    private lateinit var liveMask3: MaskView
    private lateinit var liveTvJuPrice1: TextView
    private lateinit var liveTvJuPrice2: TextView
    private lateinit var liveTvJuPrice3: TextView
    /**
     * The whole header row; tapping it opens the detail page of the first flash-buy activity.
     */
    private lateinit var mLiveClTopJuLayout: ConstraintLayout


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(requireContext())
    }

    override fun onStart() {
        super.onStart()
        // The cast holds because onCreateDialog returns a BottomSheetDialog.
        val dialog = getDialog() as BottomSheetDialog
        val bottomSheet = dialog.window?.findViewById<View>(MaterialR.id.design_bottom_sheet)
        if (bottomSheet != null) {
            // Clears the sheet container's background so only the inflated layout's own background
            // is drawn.
            val dontBlink = android.graphics.Color.TRANSPARENT
            bottomSheet.setBackgroundColor(dontBlink)
        }
        val bottomSheetB = dialog.delegate.findViewById<FrameLayout>(MaterialR.id.design_bottom_sheet)
        if (bottomSheetB != null) {
            val layoutParams = bottomSheetB.layoutParams
            // The sheet height and the peek height are both fixed at two thirds of the screen, so
            // the expanded state and the peek state are the same size.
            layoutParams.height = getPeekHeight()
            bottomSheetB.layoutParams = layoutParams
            val bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetB)
            //设置弹框高度
            bottomSheetBehavior.peekHeight = getPeekHeight()
            //设置为展开状态
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // These trace parameters are attached to the goods recycler below.
        val mExtraParams = hashMapOf("redpilId" to "6.4.39.1.3", "redpilEventName" to "商品列表页")
        // Inflated with a null parent, so the root's XML layout params are not resolved against a
        // container.
        val view = inflater.inflate(R.layout.live_bottomfragment_relation_goods, null)
        TraceCarrier.setTraceParams(view.findViewById<XRecyclerView>(R.id.liveRvGoods), mExtraParams)
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Pull-to-refresh and load-more are turned off because the list comes fully from the
        // arguments or from updateData.
        requireView().findViewById<XRecyclerView>(R.id.liveRvGoods)!!.layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<XRecyclerView>(R.id.liveRvGoods)!!.setPullRefreshEnabled(false)
        requireView().findViewById<XRecyclerView>(R.id.liveRvGoods)!!.setLoadingMoreEnabled(false)
        mAdapter = LiveRelationGoodsAdapter(requireContext())

        // The safe casts give null when an argument is missing or has another type, and the
        // adapter then receives null.
        mLists = arguments?.getSerializable("list") as? List<RelationGoods>
        val liveurl = arguments?.getString("liveurl")
        // The value is null only when there are no arguments at all; otherwise a missing key gives
        // 0.
        val liveStatus = arguments?.getInt("liveStatus", 0)
        mJuLists = arguments?.getSerializable("julist") as? MutableList<JuProductListResp.ActivityItem>

        mAdapter.setList(mLists)
        // The recycler is passed only to resolve layout params; the header is not attached here
        // but in updateFlashBuyData through addHeaderView.
        flashBuyHeadView = LayoutInflater.from(activity)
            .inflate(R.layout.live_layout_ju_top, requireView().findViewById(R.id.liveRvGoods), false)

        // Must come before updateFlashBuyData, which reads the fields this call assigns.
        initFlashHeader(flashBuyHeadView)

        requireView().findViewById<XRecyclerView>(R.id.liveRvGoods)!!.setAdapter(mAdapter)

        // Attaches the header only when the flash-buy list is non-empty.
        updateFlashBuyData(mJuLists)

        mAdapter.setOnItemClickListener(object : LiveRelationGoodsAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                // If mLists is null, goodId is null and the URI carries the text null.
                val goodId = mLists?.get(position)?.id
                // liveurl is encoded so its own query characters do not split this URI; liveStatus
                // is inserted unencoded.
                SchemeHandler.dispatchUri(
                    activity,
                    Uri.parse("hipacapp://mall/Detail?goodsId=$goodId&liveurl=${Uri.encode(liveurl)}&liveStatus=$liveStatus")
                )
                // Dismisses first, then tells the host activity the window status changed.
                dismiss()
                (activity as? LiveRoomUserSideActivity)?.setShowWindowStatus()
            }
        })
    }

    private fun getPeekHeight(): Int {
        val height = resources.displayMetrics.heightPixels
        // Uses integer division. For example, 2400 px gives 2400 - 800 = 1600, and 1000 px gives
        // 1000 - 333 = 667.
        return height - height / 3
    }

    /**
     * Replaces both lists, rebuilds the header, then reloads the adapter. It must be called while
     * the fragment has a view, because requireView needs one.
     */
    fun updateData(list: MutableList<RelationGoods>?, flashList: MutableList<JuProductListResp.ActivityItem>?) {
        if(requireView().findViewById<XRecyclerView>(R.id.liveRvGoods)==null){
            return
        }

        mLists = list
        mJuLists = flashList

        updateFlashBuyData(mJuLists)

        mAdapter.setList(mLists)
        // Does a full refresh, since the whole list was swapped.
        mAdapter.notifyDataSetChanged()
    }

    private fun initFlashHeader(headView: View) {
        liveTvJuMore = headView.findViewById(R.id.liveTvJuMore)
        liveGroupJuMore = headView.findViewById(R.id.liveGroupJuMore)

        mLiveClTopJuLayout = headView.findViewById(R.id.mLiveClTopJuLayout)

        liveTvJuActivityName = headView.findViewById(R.id.liveTvJuActivityName)
        liveTvJuGui = headView.findViewById(R.id.liveTvJuGui)

        liveGroupJuItem1 = headView.findViewById(R.id.liveGroupJuItem1)
        liveGroupJuItem2 = headView.findViewById(R.id.liveGroupJuItem2)
        liveGroupJuItem3 = headView.findViewById(R.id.liveGroupJuItem3)

        liveIvJuPic1 = headView.findViewById(R.id.liveIvJuPic1)
        liveIvJuPic2 = headView.findViewById(R.id.liveIvJuPic2)
        liveIvJuPic3 = headView.findViewById(R.id.liveIvJuPic3)

        liveMask1 = headView.findViewById(R.id.liveMask1)
        liveMask2 = headView.findViewById(R.id.liveMask2)
        liveMask3 = headView.findViewById(R.id.liveMask3)

        liveTvJuPrice1 = headView.findViewById(R.id.liveTvJuPrice1)
        liveTvJuPrice2 = headView.findViewById(R.id.liveTvJuPrice2)
        liveTvJuPrice3 = headView.findViewById(R.id.liveTvJuPrice3)
        mLiveClTopJuLayout.setBackgroundResource(R.drawable.live_shape_flashbuy_ver_bg)

        // Both listeners route to onClick.
        mLiveClTopJuLayout.setOnClickListener(this@LiveRelationGoodsFragment)
        liveTvJuMore.setOnClickListener(this@LiveRelationGoodsFragment)
    }

    private fun updateFlashBuyData(juList: MutableList<JuProductListResp.ActivityItem>?) {
        if (!juList.isNullOrEmpty()) {
            // Removes the header before adding it again, so repeated calls from updateData never
            // stack two copies.
            if ( requireView().findViewById<XRecyclerView>(R.id.liveRvGoods)!!.containHeader(flashBuyHeadView) ) {
                requireView().findViewById<XRecyclerView>(R.id.liveRvGoods)!!.removeHeaderView(flashBuyHeadView)
            }
            requireView().findViewById<XRecyclerView>(R.id.liveRvGoods)!!.addHeaderView(flashBuyHeadView)
            // The more group appears only with at least two activities. For example, two give
            // VISIBLE and one gives GONE.
            if (juList.size > 1) {
                liveGroupJuMore.visibility = View.VISIBLE
            } else {
                liveGroupJuMore.visibility = View.GONE
            }
            mLiveClTopJuLayout.visibility = View.VISIBLE

            val data = juList.first()

            // The first activity's red pill fields are bound to the header row for tracing.
            val pairs = DataPairs.getInstance()
            pairs.eventName(data.redPillVO?.uttl)
            pairs.eventId(data.redPillVO?.utrp)
            pairs.eventType(data.redPillVO?.utp)
            pairs.extendFields(data.redPillVO?.extendFields)
            TraceCarrier.bindDataPairs(mLiveClTopJuLayout, pairs)
            liveTvJuActivityName.text = data.activityName
            liveTvJuGui.text = data.limitDesc

            val flashBuyActivityItemVO = data.flashBuyActivityItemVOList
            // Slot layout rules: one item goes in the middle slot with the side slots INVISIBLE,
            // keeping their space. Two items fill the left and middle slots. Three or more fill
            // all three slots, and items past index 2 are not shown. Zero items hide all three
            // slots.
            when {
                flashBuyActivityItemVO.size == 1 -> {
                    liveGroupJuItem1.visibility = View.INVISIBLE
                    liveGroupJuItem2.visibility = View.VISIBLE
                    liveGroupJuItem3.visibility = View.INVISIBLE

                    setJuItemData(liveIvJuPic2, liveMask2, liveTvJuPrice2, flashBuyActivityItemVO[0])
                }
                flashBuyActivityItemVO.size == 2 -> {
                    liveGroupJuItem1.visibility = View.VISIBLE
                    liveGroupJuItem2.visibility = View.VISIBLE
                    liveGroupJuItem3.visibility = View.INVISIBLE

                    setJuItemData(liveIvJuPic1, liveMask1, liveTvJuPrice1, flashBuyActivityItemVO[0])
                    setJuItemData(liveIvJuPic2, liveMask2, liveTvJuPrice2, flashBuyActivityItemVO[1])
                }
                flashBuyActivityItemVO.isEmpty() -> {
                    liveGroupJuItem1.visibility = View.INVISIBLE
                    liveGroupJuItem2.visibility = View.INVISIBLE
                    liveGroupJuItem3.visibility = View.INVISIBLE
                }
                else -> {
                    liveGroupJuItem1.visibility = View.VISIBLE
                    liveGroupJuItem2.visibility = View.VISIBLE
                    liveGroupJuItem3.visibility = View.VISIBLE

                    setJuItemData(liveIvJuPic1, liveMask1, liveTvJuPrice1, flashBuyActivityItemVO[0])
                    setJuItemData(liveIvJuPic2, liveMask2, liveTvJuPrice2, flashBuyActivityItemVO[1])
                    setJuItemData(liveIvJuPic3, liveMask3, liveTvJuPrice3, flashBuyActivityItemVO[2])
                }
            }
        } else {
            // A null or empty list removes the header.
            requireView().findViewById<XRecyclerView>(R.id.liveRvGoods)!!.removeHeaderView(flashBuyHeadView)
        }
    }

    /**
     * Reveals the refresh button. Its click, handled in onClick, asks the host activity to
     * refresh, scrolls to the top and hides the button again.
     */
    fun showUpdateButton(){
        requireView().findViewById<TextView>(R.id.liveTvPopUpdate).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.liveTvPopUpdate).setOnClickListener(this)
    }

    private fun setJuItemData(
        itemImage: ImageView,
        mask: MaskView,
        textView: TextView,
        flashBuyActivityItem: JuProductListResp.FlashBuyActivityItem
    ) {
        // The image URL passes through MakeImageUtil.convertWebp before loading.
        ImageLoader.load(itemImage, MakeImageUtil.convertWebp(flashBuyActivityItem.itemImage, ""))

        mask.text = "${flashBuyActivityItem.itemPicMaskCode}"

        val flashBuyItemPermitVO = flashBuyActivityItem.itemPermitVO

        // When the permit has type 1, its remark replaces the price. Otherwise
        // discountSingleActualPrice is formatted with the flashbuy_money string.
        val priceText =
            if (flashBuyItemPermitVO != null && flashBuyItemPermitVO.permitType == 1) flashBuyItemPermitVO.remark
            else String.format(AppCoreRuntime.context.resources.getString(R.string.flashbuy_money), flashBuyActivityItem.discountSingleActualPrice)

        textView.text = priceText
    }

    override fun onClick(v: View?) {
        // Every click is reported to PluginAgent before the branches run.
        PluginAgent.onClick(v)
        if(v == mLiveClTopJuLayout){
            // The header is attached only for a non-empty list, so index 0 is the activity the
            // header shows.
            val juInfo = mJuLists?.get(0)
            Dispatcher.instance.dispatch(activity, Uri.parse("hipacapp://mall/FlashBuyDetail?flashBuyActivityId=${juInfo?.id}"))
            dismiss()
            (activity as? LiveRoomUserSideActivity)?.setShowWindowStatus()
        }else if(v == liveTvJuMore){
            // The more view opens the flash-buy list page rather than a single activity.
            SchemeHandler.dispatchUri(
                activity,
                Uri.parse("hipacapp://mall/LiveRoomFlashBuyList")
            )
            dismiss()
            (activity as? LiveRoomUserSideActivity)?.setShowWindowStatus()
        }else if(v == requireView().findViewById<TextView>(R.id.liveTvPopUpdate)){
            (activity as? LiveRoomUserSideActivity)?.updateListAdapter()
            // After the host refreshes, the list scrolls back to the top and the button stays
            // hidden until showUpdateButton is called again.
            requireView().findViewById<XRecyclerView>(R.id.liveRvGoods).scrollToPosition(0)
            requireView().findViewById<TextView>(R.id.liveTvPopUpdate).visibility = View.GONE
        }
    }
}
