/*
 * Shows the product's delivery area and lets the user change it through the address selection
 * service. fillData joins the four area names into one label. A tap opens the picker, and a picked
 * address replaces sku.areaInfo, stores its id and asks SkuComponent.notify(context) to refresh.
 * refresh copies the four area ids into the request, and order passes the picked id as addressId.
 */
package cn.zalrerio.sku.components

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

import cn.zalrerio.sku.R

import com.zalrerio.ktx.click
import com.zalrerio.model.detail.sku.SkuAddCartReqData
import com.zalrerio.model.detail.sku.SkuArea
import com.zalrerio.model.detail.sku.SkuAreaInfo
import com.zalrerio.model.detail.sku.SkuOrderReqData
import com.zalrerio.model.detail.sku.SkuReqData
import com.zalrerio.model.detail.sku.SkuRespData
import com.zalrerio.nav.Nav
import com.yt.mall.service.IAddressSelectService

class SkuAddressComponent @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), SkuComponent {

    init {
        orientation = VERTICAL
        inflate(context, R.layout.sku_component_address, this)
    }

    private val address: TextView = findViewById(R.id.address)

    /**
     * Stays null until an address is picked. fillData does not reset it, so a choice is kept when
     * data is filled again.
     */
    private var selectedId: String? = null

    private var sku: SkuRespData? = null

    override fun fillData(sku: SkuRespData?) {
        this.sku = sku
        val areaInfo = sku?.areaInfo
        // A missing level becomes an empty string but still gets its separator. With only province
        // A and city B the label is "A B" followed by two spaces.
        address.text = arrayOf(
            areaInfo?.province?.areaName.orEmpty(),
            areaInfo?.city?.areaName.orEmpty(),
            areaInfo?.area?.areaName.orEmpty(),
            areaInfo?.street?.areaName.orEmpty(),
        ).joinTo(StringBuilder(), " ").toString()

        click {
            // If no service is returned, the tap does nothing.
            val service = Nav.getService(IAddressSelectService::class.java, "", context)
            service?.apply {
                setOnAddressSelectListener { addr ->
                    selectedId = addr.id.toString()
                    val newAreaInfo = SkuAreaInfo()
                    newAreaInfo.province = SkuArea().apply {
                        id = addr.provinceId
                        areaName = addr.provinceName
                    }
                    newAreaInfo.city = SkuArea().apply {
                        id = addr.cityId
                        areaName = addr.cityName
                    }
                    newAreaInfo.area = SkuArea().apply {
                        id = addr.districtId
                        areaName = addr.districtName
                    }
                    newAreaInfo.street = SkuArea().apply {
                        id = addr.streetId
                        areaName = addr.streetName
                    }
                    // Uses the sku passed to this fillData call, captured by the closure, rather
                    // than reading the field.
                    sku?.areaInfo = newAreaInfo
                    SkuComponent.notify(context).refresh(SkuReqData())
                }
            }
            service?.apply {
                // The second argument is 0 when itemType is 2 and 1 otherwise. selectedId passes
                // the earlier choice back to the picker.
                setAddressList(null, if (sku?.baseInfo?.itemType == 2) 0 else 1, selectedId)
            }
        }
    }

    override fun refresh(reqData: SkuReqData) {
        sku?.areaInfo?.let { areaInfo ->
            reqData.provinceId = areaInfo.province?.id
            reqData.cityId = areaInfo.city?.id
            // The district id from area is sent as countryId.
            reqData.countryId = areaInfo.area?.id
            reqData.streetId = areaInfo.street?.id
        }
    }

    override fun order(reqData: SkuOrderReqData) {
        // Stays null when the user has not picked an address.
        reqData.addressId = selectedId
    }

    override fun addCart(reqData: SkuAddCartReqData) {
    }

}
