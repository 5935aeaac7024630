/*
 * Binds one search result item into a list cell and handles its clicks and cart controls. The init
 * block wires the click listeners once; onBindData refills every view for the item being shown.
 * Those listeners read the holder's current `data` at click time. A cart that is shown without a
 * count gets a plain add button; a cart shown with a count gets a stepper. Stepper plus adds to
 * the cart. Stepper minus and tapping the number first refresh the SKU: with a single SKU the new
 * count goes to FreeShipBridge.updateCart for the first cart id, otherwise the bridge opens a cart
 * dialog.
 */
package com.zalrerio.search.adapter

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import cn.zalrerio.ui.mall.widget.loading.hideLoadingKtx
import cn.zalrerio.ui.mall.widget.loading.showLoadingKtx
import cn.zalrerio.ui.widget.input.EditNumberDialog
import cn.zalrerio.ui.widget.input.YTEditNumView
import cn.zalrerio.vm.model.redpill.collect
import cn.zalrerio.vm.model.redpill.toPairs
import com.common.image.imageloader.ImageLoader
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.zalrerio.codeless.redpil.DataPairs
import com.zalrerio.codeless.util.TraceCarrier
import com.zalrerio.holder.BindingViewHolder
import com.zalrerio.holder.OneAdapter
import com.zalrerio.ktx.click
import com.zalrerio.ktx.toIntSafe
import com.zalrerio.ktx.toJson
import com.zalrerio.model.TypeValue
import com.zalrerio.model.detail.sku.CartUpdateReqData
import com.zalrerio.model.detail.sku.Sku
import com.zalrerio.model.detail.sku.SkuReqData
import com.zalrerio.model.detail.sku.singleSku
import com.zalrerio.model.search.PropTag
import com.zalrerio.model.search.SearchItemVO
import com.zalrerio.model.search.getMaxCount
import com.zalrerio.model.search.getShowCart
import com.zalrerio.model.search.getShowCount
import com.zalrerio.nav.Nav
import com.zalrerio.search.FreeShipBridge
import com.zalrerio.search.R
import com.zalrerio.search.StoreFreeShippingActivity
import com.zalrerio.search.databinding.SearchItemGoodsNewBinding
import com.zalrerio.search.utils.Utils
import com.yt.mall.service.ISkuService
import com.yt.statistics.YtStatService
import com.yt.utils.JsonUtil
import com.yt.utils.RecyclerViews
import com.yt.utils.SpanUtil
import com.yt.utils.abnormal.AbnormalDetector
import com.yt.utils.image.MakeImageUtil

open class SearchItemHolder(binding: SearchItemGoodsNewBinding) : BindingViewHolder<SearchItemVO, SearchItemGoodsNewBinding>(binding) {

    companion object {

        /**
         * Returns without doing anything when data is null, when the context is not a
         * FragmentActivity, or when no ISkuService is registered. The context is passed as the
         * bridge only if it implements ISkuService.Bridge, otherwise null is passed.
         */
        private fun addCart(context: Context, data: SearchItemVO?) {
            if (data == null) return
            if (context !is FragmentActivity) return
            val skuService = Nav.getService(ISkuService::class.java)
            skuService?.addCart(context, data.id.toString(), data.storeId, skuFrom(context), context as? ISkuService.Bridge)
        }

        /**
         * For example, a holder inside StoreFreeShippingActivity yields FREE_SHIPPING and any
         * other screen yields LIST. Its bizType goes into every SKU refresh request below.
         */
        private fun skuFrom(context: Context) = if (context is StoreFreeShippingActivity) Sku.From.FREE_SHIPPING else Sku.From.LIST
    }

    /**
     * Captures the item and the stepper count at bind time; onBindData creates a new listener on
     * every bind, so currentCount matches the value the stepper was given.
     */
    class EditListener(val context: Context, val data: SearchItemVO?, val currentCount: Int) : YTEditNumView.StatusChangedListener {

        override fun onCountChanged(tagObj: Any?, count: Int, plus: Boolean) {
            if (plus) {
                addCart(context, data)
            } else {
                // A decrease needs an existing cart id. This returns before the loading indicator
                // is shown, so no spinner is left open.
                if (data?.cartBaseInfo?.cartIdList.isNullOrEmpty()) return
                val skuService = Nav.getService(ISkuService::class.java) ?: return
                (context as? AppCompatActivity).showLoadingKtx(false)
                // The request object is serialized to JSON and parsed back into a JsonObject; if
                // either step fails, refresh receives null.
                skuService.refresh(SkuReqData().apply {
                    detailBizType = skuFrom(context).bizType
                    itemId = data?.id.toString()
                    storeId = data?.storeId
                }.toJson()?.let {
                    JsonUtil.jsonToBean(it, object : TypeToken<JsonObject>() {}.type) as? JsonObject
                }) { sku, _, _ ->
                    (context as? AppCompatActivity).hideLoadingKtx()
                    // With exactly one SKU the count can be written straight to the cart line;
                    // with several SKUs the user must choose in the cart dialog instead.
                    if (sku.singleSku()) {
                        updateCount(count)
                    } else {
                        (context as? FreeShipBridge)?.openCartDialog()
                    }
                }
            }
        }

        override fun onStatusChanged(status: Int) {

        }

        /**
         * Follows the same refresh-then-branch path as a decrease, but for a single SKU it opens a
         * number dialog instead of applying a count directly.
         */
        override fun onEditNumberClick() {
            val skuService = Nav.getService(ISkuService::class.java) ?: return
            (context as? AppCompatActivity).showLoadingKtx(false)
            skuService.refresh(SkuReqData().apply {
                detailBizType = skuFrom(context).bizType
                itemId = data?.id.toString()
                storeId = data?.storeId
            }.toJson()?.let {
                JsonUtil.jsonToBean(it, object : TypeToken<JsonObject>() {}.type) as? JsonObject
            }) { sku, _, _ ->
                (context as? AppCompatActivity).hideLoadingKtx()
                if (sku.singleSku()) {
                    EditNumberDialog(context).apply {
                        // Bounds run from 0 to the cart's max count. For example, with
                        // currentCount 3 and max 10, entering 3 changes nothing and entering 5
                        // calls updateCount(5).
                        initBounds(currentCount, 0, data?.cartBaseInfo.getMaxCount())
                        setOnEditNumberListener(object : EditNumberDialog.OnEditNumberListener {
                            override fun onEditNumberChanged(s: String?) {
                                (s?.toIntSafe(0) ?: 0).let { curCount ->
                                    if (currentCount != curCount) {
                                        updateCount(curCount)
                                    }
                                }
                            }
                        })
                    }.showWithKeyboard()
                } else {
                    (context as? FreeShipBridge)?.openCartDialog()
                }
            }
        }

        /**
         * Does nothing without cart ids, or when the context does not implement FreeShipBridge.
         * The request carries the new count and fixed scene strings.
         */
        fun updateCount(count: Int) {
            val cartIdList = data?.cartBaseInfo?.cartIdList
            if (cartIdList.isNullOrEmpty()) return
            (context as? FreeShipBridge)?.updateCart(data, CartUpdateReqData().apply {
                // Only the first cart id is updated; the emptiness check above guarantees index 0
                // exists.
                id = cartIdList.elementAt(0)
                itemCount = count
                cartUpdateScene = "appFreeShippingItemList"
                operatorScene = "updateCount"
            })
        }

    }

    override fun initView() {}

    /**
     * Click wiring happens once per holder; per-item content is applied later in onBindData.
     */
    init {
        RecyclerViews.setFullSpan(itemView)
        initViewWithBinding()
    }

    /**
     * Property initializers run after the init block, so this delegate does not exist yet while
     * initViewWithBinding runs. It is first read in onBindData.
     */
    private val propTagAdapter : OneAdapter<PropTag> by lazy {
        OneAdapter<PropTag>().apply {
            register(PropTag::class.java, SearchItemPropTagHolder::class.java, R.layout.item_list_prop_tag)
        }
    }

    private fun initViewWithBinding() {
        // Returning false leaves the touch unconsumed, so the click listener below still fires.
        itemView.setOnTouchListener { v, event ->
            AbnormalDetector.onViewTouch(v, event)
            false
        }
        itemView.click {
            //点击统计
            YtStatService.onEvent(context, "100115")
            // The picture URL is encoded and becomes empty when absent; storeId is appended only
            // when it is non-empty, so an item without a store opens the detail page with goodsId
            // and preImageUrl only.
            Nav.from(context).to("hipacapp://mall/Detail?goodsId=" + data?.id + "&preImageUrl=" + Uri.encode(data?.pic ?: "")
                    + (if (data?.storeId.isNullOrEmpty()) "" else "&storeId=" + data?.storeId))
            AbnormalDetector.onViewClick(it)
        }

        binding.storeLayout.click {
            // Nothing happens when the item has no store; the store's red pill is collected after
            // navigating.
            data?.storeBase?.let { storeBase ->
                Nav.from(context).to("hipacapp://mall/SupplierShop?storeId=" + storeBase.storeId)
                storeBase.redPill.collect()
            }
        }

        binding.addCartLayout.click {
            addCart(context, data)
        }
    }

    override fun onBindData(data: SearchItemVO?) {
        binding.run {
            // An empty or null picture falls back to the default drawable.
            if (TextUtils.isEmpty(data?.pic)) {
                itemImg.setImageResource(R.drawable.category_default_img)
            } else {
                ImageLoader.loadStringRes(itemImg, MakeImageUtil.convertWebp(data?.pic, ""))
            }
            data?.itemPicFrame?.framePic?.takeIf { it.isNotEmpty() }?.let {
                ImageLoader.load(binding.framePic, it)
            } ?: binding.framePic.setImageDrawable(null)
            frameText.text = data?.itemPicFrame?.downDesc



            itemTitle.text = data?.getRichName(context)

            mask.text = data?.itemPicMaskCode.toString()

            currentPrice.run {
                SpanUtil.fillPriceText(this, TypeValue().apply {
                    type = data?.price?.get("type")
                    value = data?.price?.get("value")
                }, 16)
            }

            originPrice.text = Utils.getPrice2Vo(data?.cuePrice)

            // For example, orderStock "A" and returnRate "B" give "A   B"; an empty orderStock
            // gives just "B" with no leading spaces.
            orderStock.text = StringBuilder((data?.orderStock ?: "")).apply {
                if (this.isNotEmpty()) append("   ")
                append(data?.returnRate ?: "")
            }.toString()
            orderStock.text?.trim().let {
                // The view is hidden when the trimmed text is empty, which happens when both parts
                // are missing.
                orderStock.visibility = if (it.isNullOrEmpty()) View.GONE else View.VISIBLE
            }

            storeLayout.visibility = if (data?.storeBase != null) View.VISIBLE else View.GONE
            storeName.text = data?.storeBase?.storeName

            firstTag.visibility = if (data?.propTagList.isNullOrEmpty()) View.GONE else View.VISIBLE
            data?.propTagList?.let { tags->
                if (tags.isNotEmpty()) {
                    // Each tag gets its position as sort and only the final tag is marked last;
                    // the adapter is only refreshed for a non-empty list.
                    tags.forEachIndexed { index, propTag ->
                        propTag.sort = index
                    }
                    tags.lastOrNull()?.last = true
                    firstTag.adapter = propTagAdapter
                    propTagAdapter.notifyDataSetChanged(tags)
                }
            }




            // Old tag views are removed first so a recycled cell never keeps the previous item's
            // tags.
            tagList.removeAllViews()
            tagList.visibility = if (data?.itemTagsInfo.isNullOrEmpty()) View.GONE else View.VISIBLE
            data?.itemTagsInfo?.let {
                if (it.isNotEmpty()) {
                    val adapter = TagAdapter(it);
                    tagList.adapter = adapter
                }
            }

            data?.redPill?.let { redPill ->
                TraceCarrier.bindDataPairs(itemView, DataPairs.getInstance().apply {
                    eventName(redPill.uttl)
                    eventId(redPill.utrp)
                    eventType(redPill.utp)
                    extendFields(redPill.extendFields)
                    needAreaExpose(redPill.needAreaExpose())
                    // The unique id comes from the red pill's hashCode.
                    dataUniqueId(redPill.hashCode().toString())
                })
            }

            val cartInfo = data?.cartBaseInfo
            // For example, showCart true with showCount false shows only the add button, both true
            // shows only the stepper, and showCart false hides both.
            addCartLayout.visibility = if (cartInfo.getShowCart() && !cartInfo.getShowCount()) View.VISIBLE else View.GONE
            editNumberGroup.visibility = if (cartInfo.getShowCart() && cartInfo.getShowCount()) View.VISIBLE else View.GONE
            TraceCarrier.bindDataPairs(addCartLayout, cartInfo?.redPill?.toPairs())
            // The count is set before the listener is created, so EditListener captures this value
            // as currentCount.
            editNumber.count = cartInfo?.totalSkuNum ?: 0
            editNumber.editable = true
            editNumber.min = 0
            editNumber.max = cartInfo.getMaxCount()
            editNumber.setStatusChangedListener(
                    EditListener(context, data, editNumber.count))
            // These larger views forward their clicks to the stepper's own input, minus and plus
            // views, so they follow the same listener paths.
            fakeInput.click {
                binding.editNumber.getTvInput().performClick()
            }
            fakeMinus.click {
                binding.editNumber.getTvMinus().performClick()
            }
            fakePlus.click {
                binding.editNumber.getTvPlus().performClick()
            }



            // With a top entry, the stock text is placed below the image; without one, its bottom
            // is aligned to the image bottom. The layout params are changed in place.
            val hasTop = (data?.top) != null

            orderStock.layoutParams.let {
                if(it is ConstraintLayout.LayoutParams){
                    it.bottomToBottom =  if(hasTop)  ConstraintLayout.LayoutParams.UNSET else R.id.item_img
                    it.topToBottom = if(hasTop) R.id.item_img else  ConstraintLayout.LayoutParams.UNSET

                }
            }


            topListLayout.visibility = if (hasTop) View.VISIBLE else View.GONE
            topList.text = data?.top?.topName

            topListLayout.click {
                // Navigates to the top entry's link and then collects its red pill; both read the
                // item bound at click time.
                Nav.from(context).to(data?.top?.linkUrl)
                data?.top?.redPill.collect()
            }

        }
    }

}
