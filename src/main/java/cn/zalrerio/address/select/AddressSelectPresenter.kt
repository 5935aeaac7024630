/*
 * Loads the valid address list for the dialog from one query API, choosing normal or bonded
 * addresses by the view's getAddressType. The two requests differ only in the addressType
 * parameter and in the type passed back to setAddressList, and both pass a null selected id, so
 * the dialog keeps any id it already holds. Failures show the server message through showError.
 */
package cn.zalrerio.address.select

import com.zalrerio.model.address.AddressBaseVo
import com.yt.kit_rxhttp.http.req.HopReq
import com.yt.kit_rxhttp.http.req.ReqCallback
import com.yt.kit_rxhttp.http.res.HttpRes

class AddressSelectPresenter constructor(private var mView: AddressSelectContract.View) : AddressSelectContract.Presenter {

    override fun start() {
        // Any type other than ADDRESS_TYPE_NORMAL falls through to the bonded request.
        if (mView.getAddressType() == ADDRESS_TYPE_NORMAL) getGeneralAddressList() else getBondAddressList()
    }

    /**
     * 获取保税地址列表
     */
    private fun getBondAddressList() {
        HopReq.createReq()
                .api("1.0.0/zalrerio.ustone.address.unified.queryValidAddressList")
                .addNonNullParam("addressBizSource", "HPC")
                .addNonNullParam("addressType", "4")
                .start(object : ReqCallback<List<AddressBaseVo>>() {

                    // Results are applied only when isViewInvalid returns false and data is
                    // non-null; a null payload is dropped without any message.
                    override fun onSuccess(res: HttpRes<List<AddressBaseVo>>?) {
                        val data = res?.data
                        if (!mView.isViewInvalid() && data != null) {
                            // Passing ADDRESS_TYPE_CROSS makes the dialog's add button open the
                            // cross manage screen.
                            mView.setAddressList(data, ADDRESS_TYPE_CROSS,null)
                        }
                    }

                    override fun onFailed(code: Int, msg: String?) {
                        mView.showError(msg)
                    }
                })
    }

    /**
     * 获取普通地址（大贸）列表
     */
    private fun getGeneralAddressList() {
        HopReq.createReq()
                .api("1.0.0/zalrerio.ustone.address.unified.queryValidAddressList")
                .addNonNullParam("addressBizSource", "HPC")
                .addNonNullParam("addressType", "1")
                .start(object : ReqCallback<List<AddressBaseVo>>() {

                    override fun onFailed(code: Int, msg: String?) {
                        mView.showError(msg)
                    }

                    override fun onSuccess(res: HttpRes<List<AddressBaseVo>>?) {
                        val data = res?.data
                        // Same guard as the bonded request: a finishing host or a null payload
                        // leaves the dialog unchanged.
                        if (!mView.isViewInvalid() && data != null) {
                            mView.setAddressList(data, ADDRESS_TYPE_NORMAL,null)
                        }
                    }
                })
    }
}
