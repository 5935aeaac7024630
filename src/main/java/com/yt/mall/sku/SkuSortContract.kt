/*
 * Defines the presenter and view contract for a SKU price list. The presenter loads prices,
 * changes quantities, adds to the cart and fetches the default address. The view shows these
 * results and provides the item, address, region and filter lists the presenter can read.
 */
package com.yt.mall.sku

import com.zalrerio.model.address.AddressBaseVo
import com.yt.framework.BasePresenter
import com.yt.framework.BaseView
import com.yt.mall.sku.model.Price
import com.yt.mall.sku.model.SkuPriceData

internal object SkuSortContract {
    interface Presenter : BasePresenter {
        fun getPriceList()
        fun changePriceNum(item: Price?, num: Int, position: Int)
        fun addItem2Cart(item: Price?)
        fun getDefaultAddress()
    }

    interface View : BaseView<Presenter> {
        fun setData(data: SkuPriceData?)
        fun add2CartSuccess()
        fun updatePriceItem(item: Price?, position: Int)
        fun showAddress(list: MutableList<AddressBaseVo>?)
        fun getItemId(): Long
        fun getAddressId(): Long
        fun getCountryId(): String?
        fun getProvinceId(): String?
        fun getCityId(): String?
        fun getProductionDateList(): MutableList<String>
        fun getItemSpecNumList(): MutableList<String>
        fun getDeliveryTypeList(): MutableList<String>
    }
}
