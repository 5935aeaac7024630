/*
 * Turns the address-edit screen's input into network requests and reports the results back through
 * View callbacks. start calls getAddressHint, which sends a request only when both the typed
 * address and the city are non-empty. getAreaIds requests area data for a location string.
 * addAddress and updateAddress share one routine that builds a JSON address form and posts it.
 * Every request casts the View to LifecycleOwner, so the View must implement it or the cast
 * throws.
 */
package cn.zalrerio.address.api

import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import cn.zalrerio.address.model.AddressFrameInfo
import cn.zalrerio.address.model.AddressModifyInfo
import cn.zalrerio.address.model.AddressTip
import cn.zalrerio.address.model.AreaLocation
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.yt.kit_rxhttp.http.req.HopReq
import com.yt.kit_rxhttp.http.req.ReqCallback
import com.yt.kit_rxhttp.http.res.HttpRes
import com.yt.utils.GsonSingle

class AddressEditPresenter(private var mView: AddressEditContract.View) : AddressEditContract.Presenter {
    override fun getAddressHint() {
        val address = mView.getInputAddress()
        val city = mView.getCity()
        // A null or empty address or city skips the request, so the view keeps whatever hints it
        // already shows.
        if (TextUtils.isEmpty(address) || TextUtils.isEmpty(city)) {
            return
        }

        HopReq.createReq()
                .cancelOnStop(mView as LifecycleOwner)
                .api("1.0.0/zalrerio.ustone.address.queryAmapWithInput")
                .addParam("cityName", city)
                .addParam("keyword", address)
                .start(object : ReqCallback<List<AddressTip>>() {
                    override fun onSuccess(httpRes: HttpRes<List<AddressTip>>?) {
                        // Failures are ignored, so the previous hints stay on screen.
                        mView.showAddressHint(httpRes?.data)
                    }

                    override fun onFailed(code: Int, msg: String?) {
                    }
                })
    }

    override fun getAreaIds(location: String?) {
        HopReq.createReq()
                .cancelOnStop(mView as LifecycleOwner)
                .api("1.0.0/zalrerio.ustone.address.getFourLevelAreaIdsWithLocation")
                .addParam("location", location)
                .start(object : ReqCallback<AreaLocation?>() {
                    // A null response or null data is passed to the view as null.
                    override fun onSuccess(httpRes: HttpRes<AreaLocation?>?) {
                        mView.peggingArea(httpRes?.data)
                    }

                    // A failure leaves the view unchanged.
                    override fun onFailed(code: Int, msg: String?) {
                    }
                })
    }

    override fun addAddress(type: Int, addressInfo: AddressFrameInfo, isDefault: Boolean, phone: String, name: String) {
        saveOrUpdateAddress(type, addressInfo, isDefault, phone, name, true)
    }

    override fun updateAddress(type: Int, addressInfo: AddressFrameInfo, isDefault: Boolean, phone: String, name: String) {
        saveOrUpdateAddress(type, addressInfo, isDefault, phone, name, false)
    }

    /**
     * type 0 sends addressType "1" and any other value sends "4". add chooses the save endpoint
     * over the update endpoint.
     */
    private fun saveOrUpdateAddress(type: Int, addressFrameInfo: AddressFrameInfo, isDefault: Boolean, phone: String, name: String, add: Boolean) {
        // Loading is shown before the request, and both callbacks hide it.
        mView.showLoading(true)
        val obj = JsonObject()
        obj.addProperty("addressBizSource", "HPC")
        obj.addProperty("addressType", if (type == 0) "1" else "4")
        // id is taken from addressFrameInfo.addressId for both add and update. Only the endpoint
        // chooses between the two actions.
        obj.addProperty("id", addressFrameInfo.addressId)
        obj.addProperty("provinceId", addressFrameInfo.provinceId)
        obj.addProperty("provinceName", addressFrameInfo.province)
        obj.addProperty("cityId", addressFrameInfo.cityId)
        obj.addProperty("cityName", addressFrameInfo.city)
        obj.addProperty("districtId", addressFrameInfo.districtId)
        obj.addProperty("districtName", addressFrameInfo.district)
        obj.addProperty("streetId", addressFrameInfo.streetId)
        obj.addProperty("streetName", addressFrameInfo.street)
        obj.addProperty("detailAddress", addressFrameInfo.addressDetail)
        obj.addProperty("consigneeName", name)
        obj.addProperty("consigneePhone", phone)
        // status is read from the view each time a save or update starts.
        obj.addProperty("status", mView.getAddStatus())
        obj.addProperty("defaultAddress", isDefault)
        // The whole form is sent as one JSON string in the addressBaseForm parameter, not as
        // separate fields.
        HopReq.createCancellableReq(mView as LifecycleOwner)
                .api(if (add) "1.0.1/zalrerio.ustone.address.unified.save" else "1.0.1/zalrerio.ustone.address.unified.update")
                .addParam("addressBaseForm", GsonSingle.gson().toJson(obj))
                .start(object : ReqCallback<JsonElement?>() {
                    override fun onFailed(code: Int, msg: String?) {
                        mView.hideLoading()
                        // Every failure goes to showCompleteStreetHint with the server's code and
                        // message unchanged.
                        mView.showCompleteStreetHint(code, msg)
                    }

                    override fun onSuccess(t: HttpRes<JsonElement?>?) {
                        mView.hideLoading()
                        val data = t?.data
                        // Only a JSON object body is inspected. An object whose code is
                        // address_10001 leads to showAddressModifyHint with the located district
                        // and street names. An object with any other code or no code counts as
                        // success. A null body or a body that is not an object, such as an array
                        // or a string, also counts as success.
                        if (data != null && data.isJsonObject) {
                            val info = Gson().fromJson(data, AddressModifyInfo::class.java)
                            if (!TextUtils.isEmpty(info?.code) && info?.code == "address_10001") {
                                mView.showAddressModifyHint(info?.locatedDistrictName, info?.locatedStreetName)
                            } else {
                                mView.saveSuccess()
                            }
                        } else {
                            mView.saveSuccess()
                        }
                    }
                })
    }

    /**
     * Starting the presenter only fetches hints, and it does nothing while the address or city is
     * still empty.
     */
    override fun start() {
        getAddressHint()
    }

    override fun destroy() {}

}
