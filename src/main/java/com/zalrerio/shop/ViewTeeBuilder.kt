/*
 * Turns one StoreHomeInfo into the flat list of items a store home page shows, and grows its
 * product list as more pages arrive. build empties the list and refills it in a fixed order:
 * coupons, free-shipping promotion, decoration images, flash-buy activities, then products or an
 * empty-goods marker. The diy flag decides which product list and which flash-buy field are read.
 * loadMoreItem changes resp, so build must run again to show the new items.
 */
package com.zalrerio.shop

import com.zalrerio.ktx.InCase
import com.zalrerio.model.search.SearchItemGridVO
import com.zalrerio.shop.model.home.StoreHomeInfo
import com.zalrerio.shop.template.vo.DividerVO
import com.zalrerio.shop.template.vo.EmptyGoodsVO
import com.zalrerio.shop.template.vo.ShopHomeCouponVO
import com.zalrerio.shop.template.vo.ShopHomeSubtitleVO
import com.zalrerio.shop.template.vo.StoreImageVO
import com.yt.mall.model.JuProductListResp
import java.util.LinkedList

class ViewTeeBuilder {
    /**
     * Must be set before build or loadMoreItem do anything; while it is null, both leave the list
     * unchanged.
     */
    var resp: StoreHomeInfo? = null
    /**
     * Read only when there are no products: true adds an EmptyGoodsVO, false adds nothing.
     */
    var loadFinish = false
    private val dataList = LinkedList<Any>()

    /**
     * New items go to decorationItemList when diy is set, otherwise to itemList, and a missing
     * list is created first. Null or empty input is ignored.
     */
    fun loadMoreItem(itemList: List<SearchItemGridVO>?) {
        itemList ?: return
        if (itemList.isEmpty()) return
        this.resp ?: return
        this.resp!!.run {
            if (diy) {
                decorationItemList?.let {
                    it.addAll(itemList)
                } ?: run {
                    decorationItemList = ArrayList()
                    decorationItemList.addAll(itemList)
                }
            } else {
                this.itemList?.let {
                    it.addAll(itemList)
                } ?: run {
                    this.itemList = ArrayList()
                    this.itemList.addAll(itemList)
                }
            }
        }
    }

    /**
     * Returns the builder's own dataList, so the next build clears and refills the same instance
     * the caller holds.
     */
    fun build(): List<Any> {
        this.resp?.run {
            // 当移除顶部或者底部, position 有问题, 传递第一个空的obj避免替换时出现hack
            this@ViewTeeBuilder.dataList.clear()
            this@ViewTeeBuilder.dataList.add(Any())
            processCoupon(this)
            processFreeShipActivity(this)
            processPosts(this)
            processFlashBuy(this)
            processItems(this)
            // Drops the placeholder added before the sections, so callers never see it.
            this@ViewTeeBuilder.dataList.removeFirst()
        }
        return this@ViewTeeBuilder.dataList
    }

    private fun processPosts(resp: StoreHomeInfo) {
        resp.decorations?.let { decorationList ->
            InCase(decorationList, decorationList.size > 0) established {
                for (decoration in decorationList) {
                    this@ViewTeeBuilder.dataList.add(
                        StoreImageVO.generate(
                            decoration.type?.toInt() ?: 0,
                            decoration.bizId,
                            decoration.schemaUrl,
                            decoration.picUrl,
                            decoration.redPill
                        )
                    )
                }
            }
        }

    }

    private fun processCoupon(resp: StoreHomeInfo) {
        resp.coupons?.let {
            // All coupons go into a single ShopHomeCouponVO, and a missing supplierId or storeId
            // becomes an empty string.
            InCase(it, it.size > 0) established {
                this@ViewTeeBuilder.dataList.add(
                    ShopHomeCouponVO(
                        it,
                        supplierId = resp?.storeBaseInfo?.supplierId ?: "",
                        storeId = resp?.storeBaseInfo?.storeId ?: ""
                    )
                )
            }
        }
    }

    private fun processFlashBuy(resp: StoreHomeInfo) {
        if (resp.diy) {
            resp.flashBuyInfos?.let {
                for (flashBuyInfo in it) {
                    handleSingleFlashBuyInfo(flashBuyInfo)
                    // The divider is added even when the flash-buy entry is null and
                    // handleSingleFlashBuyInfo skips it.
                    this@ViewTeeBuilder.dataList.add(DividerVO())
                }
            }
        } else {
            resp.flashBuyInfo?.let {
                dataList.add(
                    ShopHomeSubtitleVO(
                        "巨划算活动",
                        "热销爆款 好货推荐",
                        "TYPE_SEE_MORE",
                        resp?.storeBaseInfo?.supplierId ?: ""
                    )
                )
                handleSingleFlashBuyInfo(it)
            }
        }
    }

    private fun handleSingleFlashBuyInfo(flashBuyInfo: JuProductListResp.ActivityItem?) {
        flashBuyInfo?.let {
            // These assignments change the response object in place, so every build writes the
            // same values again.
            it.storeName = ""
            it.hostType = 730
            this@ViewTeeBuilder.dataList.add(it)
        }
    }

    private fun processItems(resp: StoreHomeInfo) {
        // Picks the list that loadMoreItem appends to under the same diy rule, so loaded pages
        // appear here.
        val decorationItemList = if(resp.diy) resp.decorationItemList else resp.itemList
        decorationItemList?.let {
            InCase(
                it,
                it.size > 0
            ) established {

                ShopHomeSubtitleVO(
                    if (resp.diy) resp.itemTitle else "店铺商品",
                    if (resp.diy) "" else "热销爆款 好货推荐",
                    "TYPE_NONE",
                    resp.storeBaseInfo.supplierId
                ).let {
                    dataList.add(it)
                }

                // Positions are counted after nulls are removed: for [a, null, b], a gets 0 and b
                // gets 1.
                decorationItemList.filterNotNull().forEachIndexed {index, vo->
                        this@ViewTeeBuilder.dataList.add(vo.apply {
                            storeId = resp.storeBaseInfo?.storeId
                            position = index
                        })
                }

            } nonEstablishment  {
                // The && skips the add when loadFinish is false. The same rule applies below when
                // the list is null.
                loadFinish && (dataList.add(EmptyGoodsVO()))
            }
        } ?: run {
            loadFinish && (dataList.add(EmptyGoodsVO()))
        }
    }

    private fun processFreeShipActivity(resp: StoreHomeInfo) {
        resp.promotionBaseInfo?.let {
            // The store id is copied onto the promotion object itself before it is added, so the
            // list item carries it.
            it.storeIdStr = resp.storeBaseInfo?.storeId
            dataList.add(it)
        }
    }
}
