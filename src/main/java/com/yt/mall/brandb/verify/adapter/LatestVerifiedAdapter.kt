/*
 * Shows verified brands as cards and ends the list with one customer-service footer. setItems
 * replaces the brand list and the contact list together and refreshes every row. getItemCount and
 * getItemViewType then put the brands at positions 0 to size-1 and the footer at position size.
 * Each card holds a nested goods list that does not scroll, and a goods tap is dispatched to a
 * goods detail route. The card's view-brand button reports to the listener passed to the adapter.
 * The footer keeps its own copy of the contacts and, when tapped, lists them in an action sheet
 * that opens the dialer for the chosen one.
 */
package com.yt.mall.brandb.verify.adapter

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.zalrerio.ui.widget.actionsheet.YTActionItem
import cn.zalrerio.ui.widget.actionsheet.YTActionSheet
import cn.zalrerio.ui.widget.actionsheet.YTOnActionListener
import cn.zalrerio.ui.widget.util.DensityUtil

import com.common.image.imageloader.ImageLoader
import com.zalrerio.codeless.agent.PluginAgent
import com.zalrerio.codeless.redpil.DataPairs
import com.zalrerio.codeless.util.TraceCarrier
import com.yt.mall.base.dispatcher.Dispatcher
import com.yt.mall.brandb.R
import com.yt.mall.brandb.model.BrandGoodsItemModel
import com.yt.mall.brandb.model.CustomerServerInfo
import com.yt.mall.brandb.model.VerifiedBrand
import com.yt.mall.brandb.model.VerifiedBrandList
import com.yt.mall.viewfactroy.BaseItemDecoration

class LatestVerifiedAdapter(
    private val context: Context,
    private val mViewBrandListener: OnViewBrandClickListener?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Brands in display order, so the brand at index i is shown at adapter position i.
     */
    private val mItems = ArrayList<VerifiedBrand>()
    /**
     * Contacts for the footer, copied into the footer holder each time it is bound.
     */
    private val serverInfos = ArrayList<CustomerServerInfo>()

    /**
     * Layout resource ids serve as the view type values, so the two types never collide and
     * onCreateViewHolder can inflate the type it is given.
     */
    private val mViewTypeBrand = R.layout.brandb_verified_item_card
    private val mViewTypeService = R.layout.brandb_verified_item_footer

    /**
     * Implemented by the host to react to a card's view-brand button, and called with the brand
     * that card holds at click time.
     */
    interface OnViewBrandClickListener {
        fun onViewBrandClicked(model: VerifiedBrand?)
    }

    /**
     * Both lists are cleared before they are refilled, so a null argument or a null sublist leaves
     * them empty instead of keeping old entries.
     */
    fun setItems(verifiedBrands: VerifiedBrandList?) {
        mItems.clear()
        serverInfos.clear()
        verifiedBrands?.brandList?.let { mItems.addAll(it) }
        verifiedBrands?.serverInfoList?.let { serverInfos.addAll(it) }
        notifyDataSetChanged()
    }

    // The position right after the last brand holds the customer service footer.
    override fun getItemViewType(position: Int): Int {
        // Example: with 3 brands, positions 0 to 2 are cards and position 3 is the footer.
        return if (position == mItems.size)
            mViewTypeService
        else
            mViewTypeBrand
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        // Any type other than the brand card is treated as the footer.
        if (viewType == mViewTypeBrand) {
            val view = LayoutInflater.from(parent.context).inflate(mViewTypeBrand, parent, false)
            holder = ItemView(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(mViewTypeService, parent, false)
            holder = ServiceFooterView(view)
        }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // mItems[position] is in range here, because only positions below mItems.size get the card
        // type.
        if (holder is ItemView) {
            holder.setItem(mItems[position], mViewBrandListener)
        } else if (holder is ServiceFooterView) {
            holder.setItem(serverInfos)
        }
    }

    override fun getItemCount(): Int {
        // The footer is counted only when at least one brand exists, so an empty brand list shows
        // nothing even if contacts were supplied. Example: 0 brands gives 0 rows and 3 brands give
        // 4.
        var count = mItems.size
        if (count > 0)
            count += 1
        return count
    }

    /**
     * Views and the inner goods adapter are set up once per holder and reused after recycling, so
     * each bind only changes the stored brand and calls render.
     */
    inner class ItemView(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var vIvLogo: ImageView? = null
        private var vTvName: TextView? = null
        private var viewBrandBt: TextView? = null
        private var vRecyGoods: RecyclerView? = null
        private var mAdapterBrand: BrandGoodsItemAdapter? = null

        /**
         * The click handlers read this field when the click happens, so they always act on the
         * brand from the latest bind.
         */
        var mItem: VerifiedBrand? = null
        var mViewBrandListener: OnViewBrandClickListener? = null

        init {
            init()
        }

        private fun init() {
            vIvLogo = itemView.findViewById(R.id.iv_brand_icon)
            vTvName = itemView.findViewById(R.id.tv_brand_name)
            viewBrandBt = itemView.findViewById(R.id.bt_view_brand)

            vRecyGoods = itemView.findViewById(R.id.recy_goods)
            // Nested scrolling is off so that the outer list alone handles scroll gestures.
            vRecyGoods?.isNestedScrollingEnabled = false

            mAdapterBrand = BrandGoodsItemAdapter()
            vRecyGoods?.swapAdapter(mAdapterBrand, true)

            // The goods list is laid out in full inside the card and does not scroll on its own.
            vRecyGoods?.layoutManager = object : LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            // Passes 8dp, converted to pixels, to the decoration of the goods list.
            vRecyGoods?.addItemDecoration(
                BaseItemDecoration(DensityUtil.dp2px(8f))
            )
            viewBrandBt?.setOnClickListener {
                PluginAgent.onClick(it)
                mViewBrandListener?.onViewBrandClicked(mItem)
            }

            // Each goods tap dispatches the goods detail route through Dispatcher and appends the
            // tapped goods' id as the goodsId query value.
            mAdapterBrand?.listener = object : GoodsViewHolder.OnItemClickListener {
                override fun onGoodsItemClicked(model: BrandGoodsItemModel?) {
                    Dispatcher.instance.dispatch(
                        context,
                        Uri.parse("hipacapp://mall/Detail?goodsId=" + model?.id)
                    )
                }
            }
        }

        /**
         * The listener is stored on each bind along with the brand, so the button handler always
         * uses the adapter's current listener.
         */
        fun setItem(item: VerifiedBrand, mViewBrandListener: OnViewBrandClickListener?) {
            mItem = item
            this.mViewBrandListener = mViewBrandListener
            render()
        }

        private fun render() {
            // Does nothing if no brand has been bound.
            mItem?.let { item ->
                ImageLoader.loadStringRes(vIvLogo, item.brandPic)
                vTvName?.text = item.brandName

                mAdapterBrand?.setData(item.itemList)
                // The goods list is hidden when the goods adapter reports no items after setData,
                // so a brand without goods shows only its logo, name and button.
                vRecyGoods?.visibility = if ((mAdapterBrand?.itemCount ?: 0) > 0) View.VISIBLE else View.GONE

                // Tracking pairs are bound to the button only when the brand has a redPill; any
                // left from an earlier bind are cleared first.
                TraceCarrier.bindDataPairs(viewBrandBt, null)
                // Copies the redPill fields into the event id, name, type and extra fields of the
                // tracking pairs before they are bound to the button.
                item.redPill?.run {
                    val dataPairs = DataPairs.getInstance()
                    dataPairs.eventId(utrp)
                    dataPairs.eventName(uttl)
                    dataPairs.eventType(utp)
                    dataPairs.extendFields(extendFields)
                    TraceCarrier.bindDataPairs(viewBrandBt, dataPairs)
                }
            }
        }
    }

    /**
     * One footer row that lets the user pick a customer-service contact and dial it.
     */
    inner class ServiceFooterView(private val footerView: View) : RecyclerView.ViewHolder(footerView) {
        /**
         * This copy is refilled on each bind, so the dialog built at tap time lists the contacts
         * from the latest setItems.
         */
        val mServerInfos = ArrayList<CustomerServerInfo>()

        init {
            init()
        }

        private fun init() {
            footerView.findViewById<View>(R.id.bt_contact_manager).setOnClickListener {
                PluginAgent.onClick(it)
                showContactManagerDialog()
            }
        }

        /**
         * Clears and then copies, so a null list leaves the footer with no contacts.
         */
        fun setItem(infoList: ArrayList<CustomerServerInfo>?) {
            mServerInfos.clear()
            infoList?.let { mServerInfos.addAll(it) }
        }

        /**
         * Builds a new action sheet on each tap. Item i shows contact i's description, name and
         * phone, so the index returned to onAction selects the same contact for dialing. Example:
         * a tap on the second row dials mServerInfos[1].
         */
        internal fun showContactManagerDialog() {

            val actionSheet = YTActionSheet(context)
            val lists = ArrayList<YTActionItem>()
            mServerInfos.forEach {
                lists.add(YTActionItem(it.serverDesc + "：" + it.serverName + " " + it.serverPhone))
            }
            actionSheet.setItemClickListener(object : YTOnActionListener {
                override fun onAction(item: String?, index: Int) {
                    try {
                        doCall(mServerInfos[index].serverPhone)
                    } catch (e: Exception) {
                    }
                }
            })
            actionSheet.setTitle(actionSheet.context.getString(R.string.brandb_contact_account_manager))
            actionSheet.addItems(lists)
            actionSheet.show()
        }

        /**
         * ACTION_DIAL opens the dialer with the number already filled in but does not place the
         * call.
         */
        internal fun doCall(phoneNum: String?) {
            val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phoneNum"))
            context.startActivity(intent)
        }
    }
}
