/*
 * Drives a shopping cart screen through the view contract: it settles on a delivery address,
 * either the cached one or one built from the shop's own info, then requests the cart list. The
 * cart list is regrouped on a background thread into store entries and rendered, optionally
 * followed by a coupon-availability check on the valid item ids. Deletes, count changes and
 * favorite toggles reload the cart when they succeed. Most callbacks first drop their result when
 * the view is gone or reports itself invalid. Shared state is the view reference, the max cart id
 * from the last cart response and the item id list from the last coupon query.
 */
package com.yt.mall.shoppingcart

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.zalrerio.model.address.AddressBaseVo
import com.zalrerio.nav.Nav
import com.yt.http.BaseRequest
import com.yt.kit_rxhttp.http.req.HopReq
import com.yt.kit_rxhttp.http.req.ReqCallback
import com.yt.kit_rxhttp.http.res.HttpRes
import com.yt.mall.AppCoreRuntime
import com.yt.mall.base.fragment.BaseFragment
import com.yt.mall.service.IFavoriteService
import com.yt.mall.shoppingcart.base.ShopCartBaseFragment
import com.yt.mall.shoppingcart.general.ShopCartDataCache
import com.yt.mall.shoppingcart.response.CartStoreVO
import com.yt.mall.shoppingcart.response.IShopCartItem
import com.yt.mall.shoppingcart.response.ShopCartVO
import com.yt.mall.shoppingcart.response.ShopInfoInCartResp
import com.yt.simple_network_lib.retrofit.config.BaseResponse
import com.yt.util.BackgroundExecutor
import com.yt.util.ToastUtils
import com.yt.utils.GsonSingle
import com.yt.utils.JsonUtil
import com.yt.utils.ResourceUtil

/**
 * Presenter behind ShopCarContract; the view is nullable and can be swapped or cleared through
 * setView, and every view call goes through a safe call so a cleared view turns them into no-ops.
 */
class ShopCarPresenterNew(private var mView: ShopCarContract.View? = null) : ShopCarContract.Presenter {


    /**
     * Taken from each cart response's maxCartId in parse2VOList, on the background thread, with 0
     * when absent. It is sent back on the next cart query only when non-zero.
     */
    private var lastMaxCartId: Long = 0L

    // 上次有效的商品信息id集合
    private var validGoodsIdList: MutableList<Long>? = null

    /**
     * Both lifecycle hooks do nothing; the view is released only by passing null to setView.
     */
    override fun start() {}
    override fun destroy() {}
    override fun setView(view: ShopCarContract.View?) {
        mView = view
    }

    /**
     * Both branches end in queryShopCarData(true), so a coupon check follows the cart load; the
     * shop-info branch only gets there after the shop address has been fetched and cached.
     */
    override fun initShopCarInfo() {
        if (userSurfaceInvalid()) {
            return
        }
        // Submitting stays blocked while the cart is fetched; the failure paths unblock it again
        // through resetSubmitButtonStatus.
        mView?.submitReady(false)
        val address = ShopCartDataCache.shopAddress
        if (address == null) {
            // 没有收货地址，查询店铺地址
            queryShopInfo()
        } else {
            // 内存中有地址
            mView?.updateCartAddress(address)
            mView?.showNetWorkLoading()
            queryShopCarData(true)
        }
    }

    /**
     * General carts ask for address type "1"; every other cart type, bonded or direct, goes to the
     * list that asks for type "4".
     */
    override fun loadAddressList() {
        mView?.let { view ->
            if (view.getShopCartType() == ShopCartConstants.GENERAL_PRODUCT_TYPE) {
                loadGeneralAddressList()
            } else {
                loadCrossBorderAddressList()
            }
        }
    }

    /**
     * The view is updated before the reload because loadShopCartData reads the selection back
     * through getSelectedAddress when it builds addressId.
     */
    override fun updateSelectedAddress(addressItem: AddressBaseVo?) {
        mView?.let {
            it.updateCartAddress(addressItem)
            it.showNetWorkLoading()
            it.submitReady(false)
        }
        queryShopCarData(true)
    }

    /**
     * Adds an item to the regular-purchase list and only toasts the outcome; the cart is not
     * reloaded.
     */
    override fun addPurchaseById(itemId: Long) {
        mView?.showNetWorkLoading();
        HopReq.createReq()
            .api("1.0.0/mall.item.regular.add")
            .addNonNullParam("itemId", itemId)
            .start(object : ReqCallback<Any>() {
                override fun onFailed(code: Int, message: String?) {
                    if (userSurfaceInvalid()) {
                        return
                    }
                    mView?.hideNetWorkLoading()
                    val msg = message ?: ResourceUtil.getString(R.string.cart_system_error_try_agin)
                    ToastUtils.showShortToast(msg)
                }

                override fun onSuccess(httpRes: HttpRes<Any>?) {
                    if (userSurfaceInvalid()) {
                        return
                    }
                    mView?.hideNetWorkLoading()
                    // A null response counts as failure here and falls back to the resource error
                    // text.
                    if (httpRes?.success == true) {
                        ToastUtils.showInCenter("加入成功")
                    } else {
                        val msg = httpRes?.message ?: ResourceUtil.getString(R.string.cart_system_error_try_agin)
                        ToastUtils.showInCenter(msg)
                    }
                }
            })
    }

    /**
     * On success the cart is reloaded with a coupon check and deleteItem set to true, which flows
     * on to renderShopCarList and showQueryShopCartCouponsResult.
     */
    override fun batchDeleteSelectGoods(cartIds: String) {
        mView?.showNetWorkLoading()
        mView?.submitReady(false)
        HopReq.createReq()
            .api("1.0.0/buy.cart.deletedItems.app")
            .addNonNullParam("cartIds", cartIds)
            .start(object : ReqCallback<Boolean>() {
                override fun onSuccess(data: HttpRes<Boolean?>?) {
                    // The loading indicator shown above stays up until the reload's own callbacks
                    // hide it.
                    queryShopCarData(true, true)
                }

                override fun onFailed(code: Int, message: String?) {
                    if (userSurfaceInvalid()) {
                        return
                    }
                    mView?.hideNetWorkLoading()
                    mView?.resetSubmitButtonStatus()
                    mView?.showBatchDeleteSelectGoodsResult(false)
                    ToastUtils.showInCenter(message ?: "服务器错误")
                }
            })
    }

    /**
     * Uses the same delete endpoint as the other delete methods; it reports the clear result and
     * toasts before starting the reload.
     */
    override fun oneKeyClearAllInvalidGoods(cartIds: String?) {
        mView?.showNetWorkLoading()
        mView?.submitReady(false)
        HopReq.createReq()
            .api("1.0.0/buy.cart.deletedItems.app")
            .addNonNullParam("cartIds", cartIds)
            .start(object : ReqCallback<Boolean>() {
                override fun onFailed(code: Int, message: String?) {
                    if (userSurfaceInvalid()) {
                        return
                    }
                    mView?.hideNetWorkLoading()
                    mView?.resetSubmitButtonStatus()
                    ToastUtils.showInCenter(message)
                }

                override fun onSuccess(p0: HttpRes<Boolean>?) {
                    if (userSurfaceInvalid()) {
                        return
                    }
                    mView?.showOneKeyClearInvalidResult(true)
                    ToastUtils.showInCenter(ResourceUtil.getString(R.string.cart_invalid_cart_deleted))
                    queryShopCarData(true, true)
                }
            })
    }

    /**
     * relativeCount is never sent; it is only handed back to the view with the result, for both
     * success and failure.
     */
    override fun deleteSingleGoodsById(cartIds: String, relativeCount: Int) {
        mView?.showNetWorkLoading()
        mView?.submitReady(false)
        HopReq.createReq()
            .api("1.0.0/buy.cart.deletedItems.app")
            .addNonNullParam("cartIds", cartIds)
            .start(object : ReqCallback<Boolean>() {
                override fun onFailed(code: Int, message: String?) {
                    if (userSurfaceInvalid()) {
                        return
                    }
                    mView?.hideNetWorkLoading()
                    mView?.resetSubmitButtonStatus()
                    mView?.showSingleGoodsDeleteResult(false, cartIds, relativeCount)
                    ToastUtils.showInCenter(message ?: "服务器错误")
                }

                override fun onSuccess(data: HttpRes<Boolean?>?) {
                    if (userSurfaceInvalid()) {
                        return
                    }
                    mView?.showSingleGoodsDeleteResult(true, cartIds, relativeCount)
                    queryShopCarData(true, true)
                }
            })
    }

    override fun updateGoodsPurchaseCount(
        cartId: Long,
        itemCount: Int,
        provinceAreaId: String?,
        cityAreaId: String?,
        areaId: String?,
        maxNum: Int,
        minNum: Int
    ) {
        mView?.showNetWorkLoading()
        mView?.submitReady(false)
        // The request is built in two statements, but the same req object carries id, itemCount,
        // maxNum and minNum before start is called.
        val req = HopReq.createReq().api("1.0.0/buy.cart.updateGeneralCartCount.app")
            .addNonNullParam("id", cartId)
            .addNonNullParam("itemCount", itemCount)
        req.addNonNullParam("maxNum", maxNum)
                .addNonNullParam("minNum", minNum)
        req.start(object : ReqCallback<String>() {
            override fun onFailed(code: Int, message: String?) {
                if (userSurfaceInvalid()) {
                    return
                }
                mView?.hideNetWorkLoading()
                mView?.resetSubmitButtonStatus()
                ToastUtils.showInCenter(message ?: "服务器错误")
            }

            override fun onSuccess(data: HttpRes<String?>?) {
                if (userSurfaceInvalid()) {
                    return
                }
                // Reloads with queryCoupon false, so no coupon check runs and renderShopCarList
                // receives true for its fourth argument.
                queryShopCarData(false)
            }

        })
    }

    /**
     * The list is stored even when null or empty, and in that case false is reported with no
     * network call. Gson turns ids like 101 and 102 into the JSON array [101,102]. On failure the
     * view gets no result at all.
     */
    override fun queryShopCartCouponListEnable(idList: MutableList<Long>?, deleteItem: Boolean) {
        validGoodsIdList = idList
        if (idList.isNullOrEmpty()) {
            mView?.showQueryShopCartCouponsResult(false, deleteItem)
            return
        }
        val gson = Gson()
        val goodsIdJsonArray = gson.toJsonTree(idList, object : TypeToken<List<Long>>() {}.type)
        HopReq.createReq()
            .api("1.0.0/zalrerio.smc.business.coupon.queryItemsCouponListCount.app")
            .addNonNullParam("itemIdList", goodsIdJsonArray.asJsonArray)
            .start(object : ReqCallback<Boolean>() {
                override fun onSuccess(data: HttpRes<Boolean?>?) {
                    if (userSurfaceInvalid()) {
                        return
                    }
                    // A missing payload is treated as "no coupons".
                    mView?.showQueryShopCartCouponsResult(data?.data ?: false, deleteItem)
                }

                override fun onFailed(code: Int, message: String?) {
                    // do nothing
                }
            })
    }

    /**
     * Nothing happens, not even the loading indicator, when no favorite service is registered. A
     * null storeId is sent as an empty string. Success reloads the cart with a coupon check and
     * deleteItem false.
     */
    override fun addToFavorite(itemId: String, storeId: String?) {
        val service = Nav.getService(IFavoriteService::class.java)
        if (service != null) {
            mView?.showNetWorkLoading()
            service.addFavoriteItem(itemId, storeId
                    ?: "", object : BaseRequest.ResponseCallback<BaseResponse<Any>>() {
                override fun onSuccess(data: BaseResponse<Any>?, cache: Boolean) {
                    if (userSurfaceInvalid()) {
                        return
                    }
                    // The toast shows the server message, or an empty string when there is none.
                    val message = data?.message ?: ""
                    ToastUtils.showInCenter(message)
                    loadShopCartData(true, false)
                }

                override fun onFailure(throwable: Throwable) {
                    if (userSurfaceInvalid()) {
                        return
                    }
                    mView?.hideNetWorkLoading()
                    ToastUtils.showInCenter(throwable.message)
                }
            })
        }
    }

    override fun removeFromFavorite(itemId: String, storeId: String?) {
        val service = Nav.getService(IFavoriteService::class.java)
        if (service != null) {
            mView?.showNetWorkLoading()
            service.removeFavoriteItem(itemId, storeId
                    ?: "", object : BaseRequest.ResponseCallback<BaseResponse<Any>>() {
                override fun onSuccess(data: BaseResponse<Any>?, cache: Boolean) {
                    if (userSurfaceInvalid()) {
                        return
                    }
                    val message = data?.message ?: ""
                    ToastUtils.showInCenter(message)
                    loadShopCartData(true, false)
                }

                override fun onFailure(throwable: Throwable) {
                    if (userSurfaceInvalid()) {
                        return
                    }
                    mView?.hideNetWorkLoading()
                    ToastUtils.showInCenter(throwable.message ?: "服务器错误")
                }
            })
        }
    }

    override fun addToRegularPurchaseList(itemType: Int) {

    }

    /**
     * Sends the cart ids as a JSON array. Any success callback hands the original cartIds and
     * addressId to the view for the next step; the Boolean in the response is not read here.
     */
    override fun checkBorderShopCartPreOrder(cartIds: List<Long>, addressId: Long) {
        mView?.showNetWorkLoading()
        mView?.submitReady(false)
        val gson = Gson()
        val cartIdArray = gson.toJsonTree(cartIds, object : TypeToken<List<Long>>() {}.type)
        HopReq.createReq()
            .api("1.0.0/zalrerio.buy.cart.checkCartCommit.app")
            .addNonNullParam("cartIdList", cartIdArray.asJsonArray)
            .start(object : ReqCallback<Boolean>() {
                override fun onFailed(code: Int, message: String?) {
                    if (userSurfaceInvalid()) {
                        return
                    }
                    mView?.let {
                        it.hideNetWorkLoading()
                        it.resetSubmitButtonStatus()
                        ToastUtils.showInCenter(message ?: "服务器错误")
                    }
                }

                override fun onSuccess(data: HttpRes<Boolean?>?) {
                    if (userSurfaceInvalid()) {
                        return
                    }
                    mView?.let {
                        it.hideNetWorkLoading()
                        it.resetSubmitButtonStatus()
                        it.showBorderPreOrderCheckResult(cartIds, addressId)
                    }

                }

            })
    }

    /**
     * True when there is no view or the view says it is no longer valid; callbacks return early on
     * it so a closed screen is left untouched.
     */
    private fun userSurfaceInvalid(): Boolean = mView == null || !mView!!.isValid()

    /**
     * Thin wrapper that supplies deleteItem = false by default.
     */
    private fun queryShopCarData(queryCoupon: Boolean, deleteItem: Boolean = false) {
        loadShopCartData(queryCoupon, deleteItem)
    }

    /**
     * Builds a queryCartListForm JSON with addressId, a cartScene chosen by cart type and, when
     * known, lastMaxCartId. It sends the form as one serialized string, and on success passes the
     * payload to parse2VOList.
     */
    private fun loadShopCartData(queryCoupon: Boolean, deleteItem: Boolean) {
        pageHealthTraceStart("1.0.0/zalrerio.buy.cart.queryCartListAll")
        // A selected address can only be read when the view is a ShopCartBaseFragment; otherwise
        // the address id is sent as an empty string.
        val addressVo = (mView as? ShopCartBaseFragment)?.getSelectedAddress()
        // An id of 0 is treated as no address: id 0 sends "", id 57 sends "57".
        val addressIdForNative = if (addressVo != null) {
            if (addressVo.id == 0L) {
                ""
            } else {
                addressVo.id.toString()
            }
        } else {
            ""
        }
        val jsonObject = JsonObject().apply {
            addProperty("addressId", addressIdForNative)
            // Only the three known cart types set cartScene; any other type leaves the property
            // out of the form.
            when (mView?.getShopCartType()) {
                ShopCartConstants.BONDED_PRODUCT_TYPE -> {
                    addProperty("cartScene", "hpcBondedApp")
                }
                ShopCartConstants.DIRECT_PRODUCT_TYPE -> {
                    addProperty("cartScene", "hpcDirectApp")
                }
                ShopCartConstants.GENERAL_PRODUCT_TYPE -> {
                    addProperty("cartScene", "hpcGeneralApp")
                }
            }
        }
        // Example: the first query sends no lastMaxCartId; after a response with maxCartId 9001,
        // the next query includes 9001; a response without maxCartId resets it to 0, so the next
        // query omits it again.
        if (lastMaxCartId != 0L) {
            jsonObject.addProperty("lastMaxCartId", lastMaxCartId)
        }
        HopReq.createReq().api("1.0.0/zalrerio.buy.cart.queryCartListAll")
            .addNonNullParam("queryCartListForm", JsonUtil.objectToJson(jsonObject))
            .start(object : ReqCallback<ShopCartVO>() {
                override fun onFailed(code: Int, message: String?) {
                    if (userSurfaceInvalid()) {
                        return
                    }
                    mView?.let {
                        it.hideNetWorkLoading()
                        it.resetSubmitButtonStatus()
                        it.showMessage(message)
                        // The full error page appears only during the first load; later failures
                        // just show the message. initEnd runs in both cases.
                        if (it.isIniting()) {
                            it.showError("")
                        }
                        it.initEnd()
                    }
                }

                override fun onSuccess(data: HttpRes<ShopCartVO?>?) {
                    if (userSurfaceInvalid()) {
                        return
                    }
                    // parse2VOList hands its work to a background executor, so the loading
                    // indicator is hidden and the trace ended before rendering is done.
                    parse2VOList(data?.data, queryCoupon, deleteItem)
                    mView?.hideNetWorkLoading()
                    pageHealthTraceEnd("1.0.0/zalrerio.buy.cart.queryCartListAll")
                }

            })
    }

    /**
     * 收货地址没有需要向后台请求
     */
    private fun queryShopInfo() {
        // The trace is ended on any success callback, even one that arrives after the view is
        // gone, but never on failure.
        pageHealthTraceStart("1.0.0/mall.cart.getShopInfoInCart")
        mView?.showNetWorkLoading()
        HopReq.createReq()
            .api("1.0.0/mall.cart.getShopInfoInCart")
            .start(object : ReqCallback<ShopInfoInCartResp>() {
                override fun onSuccess(data: HttpRes<ShopInfoInCartResp>?) {
                    pageHealthTraceEnd("1.0.0/mall.cart.getShopInfoInCart")
                    if (userSurfaceInvalid()) {
                        return
                    }
                    // The shop's location becomes the cart address and is cached in
                    // ShopCartDataCache, so later initShopCarInfo calls take the cached-address
                    // branch instead of repeating this request.
                    if (data?.data != null) {
                        val newAddressItem = convertShopAddressModel(data)
                        mView?.updateCartAddress(newAddressItem)
                        ShopCartDataCache.updateShopAddress(newAddressItem)
                        queryShopCarData(true)
                    } else {
                        // A success with no payload is handled exactly like a failed request.
                        mView?.let {
                            it.hideNetWorkLoading()
                            it.resetSubmitButtonStatus()
                            it.showMessage(AppCoreRuntime.context.getString(R.string.cart_error_prompt))
                            if (it.isIniting()) {
                                it.showError("")
                            }
                            it.initEnd()
                        }
                    }
                }

                override fun onFailed(i: Int, s: String) {
                    if (userSurfaceInvalid()) {
                        return
                    }
                    mView?.let {
                        it.hideNetWorkLoading()
                        it.resetSubmitButtonStatus()
                        it.showMessage(AppCoreRuntime.context.getString(R.string.cart_error_prompt))
                        if (it.isIniting()) {
                            it.showError("")
                        }
                        it.initEnd()
                    }
                }
            })
    }

    /**
     * 加载普通电商的地址列表
     */
    private fun loadGeneralAddressList() {
        // Asks for page 1 with at most 100 addresses of type "1" for business code "HPC"; no
        // further pages are requested.
        pageHealthTraceStart("1.0.0/zalrerio.buy.cart.address.list")
        val jsonObject = JsonObject().apply {
            addProperty("pageNo", 1)
            addProperty("pageSize", 100)
            addProperty("businessCode", "HPC")
            addProperty("addressType", "1")
        }
        HopReq.createReq().api("1.0.0/zalrerio.buy.cart.address.list")
            .addNonNullParam("query", GsonSingle.gson().toJson(jsonObject))
            .start(object : ReqCallback<List<AddressBaseVo>>() {
                override fun onFailed(i: Int, s: String?) {
                    if (userSurfaceInvalid()) {
                        return
                    }
                    // A failure only shows the message; the trace started above is not ended.
                    mView?.showMessage(s)
                }

                override fun onSuccess(data: HttpRes<List<AddressBaseVo>>?) {
                    if (userSurfaceInvalid()) {
                        return
                    }
                    if (data != null) {
                        // 地址列表
                        val addressList = data.data
                        if (addressList != null) {
                            mView?.setAddressList(addressList)
                        }
                    }
                    // The trace ends on any success that reaches this point, including an empty or
                    // null payload, which leaves the view's list unchanged.
                    pageHealthTraceEnd("1.0.0/zalrerio.buy.cart.address.list")
                }
            })
    }

    /**
     * 加载跨境的地址列表
     */
    private fun loadCrossBorderAddressList() {
        // Same query as the general list apart from addressType "4".
        pageHealthTraceStart("1.0.0/zalrerio.buy.cart.address.list")
        val jsonObject = JsonObject().apply {
            addProperty("pageNo", 1)
            addProperty("pageSize", 100)
            addProperty("businessCode", "HPC")
            addProperty("addressType", "4")
        }
        HopReq.createReq().api("1.0.0/zalrerio.buy.cart.address.list")
            .addNonNullParam("query", GsonSingle.gson().toJson(jsonObject))
            .start(object : ReqCallback<List<AddressBaseVo>>() {
                override fun onFailed(i: Int, s: String?) {
                    if (userSurfaceInvalid()) {
                        return
                    }
                    mView?.showMessage(s)
                }

                override fun onSuccess(data: HttpRes<List<AddressBaseVo>>?) {
                    if (userSurfaceInvalid()) {
                        return
                    }
                    if (data != null) {
                        // 地址列表
                        val addressList = data.data
                        if (addressList != null) {
                            mView?.setAddressList(addressList)
                        }

                    }
                    pageHealthTraceEnd("1.0.0/zalrerio.buy.cart.address.list")
                }
            })
    }

    /**
     * 刷新购物车数据
     */
    fun refreshShopCarPageData() {
        // Public entry point for a full reload with the coupon check.
        queryShopCarData(true)
    }

    /**
     * On a background thread it flattens the effective store groups, then the invalid ones, into
     * one list. Each item is bound to its store and each store to the cart, and storeValid is set.
     * Item ids from valid stores are collected for the coupon query. The view is rendered from
     * inside this block, and the coupon query then runs with those ids.
     */
    private fun parse2VOList(shopCartVO: ShopCartVO?, queryCoupon: Boolean, deleteItem: Boolean) {
        BackgroundExecutor.execute {
            lastMaxCartId = shopCartVO?.maxCartId ?: 0L
            val applicableGoodsIdList = mutableListOf<Long>()
            val storeList = mutableListOf<IShopCartItem>()
            // 有效的商品列表
            shopCartVO?.effectiveCartItemList?.forEach { storeVO ->
                storeVO.bindParent(shopCartVO)
                storeVO.itemList?.forEach { itemVo ->
                    if (itemVo != null) {
                        itemVo.bindParent(storeVO)
                        // storeValid is only set when a store has at least one non-null item; a
                        // store with an empty or null list keeps whatever value it already had.
                        storeVO.storeValid = true
                        // A missing itemId is collected as 0, and the same id can appear more than
                        // once when several stores hold it.
                        applicableGoodsIdList.add(itemVo.itemId ?: 0L)
                    } else {
                        // The label points to the inner forEach, so only this null item is
                        // skipped. With items [A, null, B], A and B are bound and the store is
                        // still added.
                        return@forEach
                    }
                }
                storeList.add(storeVO)
            }
            // 失效的商品列表，遇到空商品时跳过整个店铺
            shopCartVO?.invalidCartItemList?.forEach storeLoop@{ storeVO ->
                storeVO.bindParent(shopCartVO)
                storeVO.itemList?.forEach { itemVo ->
                    if (itemVo != null) {
                        itemVo.bindParent(storeVO)
                        storeVO.storeValid = false
                    } else {
                        // This leaves the whole store lambda, so the store is not added. Items
                        // before the null are already bound: with [A, null] A is bound, but the
                        // store never reaches storeList.
                        return@storeLoop
                    }
                }
                storeList.add(storeVO)
            }
            // A missing dataChange counts as unchanged and a missing count as 0. The fourth
            // argument is true when no coupon query will follow.
            val cartChanged = shopCartVO?.dataChange ?: false
            mView?.renderShopCarList(storeList, shopCartVO?.count
                    ?: 0, deleteItem, !queryCoupon, cartChanged)
            if (queryCoupon) {
                queryShopCartCouponListEnable(applicableGoodsIdList, deleteItem)
            }
        }
    }


    /**
     * Copies the shop's area, city and province names and ids, plus its street address, onto a new
     * address; the shop id goes into ownerId. It reads data without null checks, which relies on
     * the caller having checked data first.
     */
    private fun convertShopAddressModel(shopInfoResponse: HttpRes<ShopInfoInCartResp>): AddressBaseVo {
        val addressBaseVo = AddressBaseVo().apply {
            districtName = shopInfoResponse.data.area
            districtId = shopInfoResponse.data.areaId
            cityName = shopInfoResponse.data.city
            cityId = shopInfoResponse.data.cityAreaId
            provinceName = shopInfoResponse.data.province
            provinceId = shopInfoResponse.data.provinceAreaId
            ownerId = shopInfoResponse.data.shopId
            streetName = shopInfoResponse.data.address
        }
        return addressBaseVo
    }


    /**
     * Returns the id list passed to the last coupon query, which is null before any query and may
     * be empty.
     */
    fun getValidGoodsIdList(): MutableList<Long>? = validGoodsIdList


    // 记录页面起始时间
    private fun pageHealthTraceStart(api: String) {
        // The event key is the api plus "-" plus the cart name, with an empty name when the view
        // is not a ShopCartBaseFragment. Nothing is recorded when the view is not a BaseFragment.
        val shopCartName: String = (mView as? ShopCartBaseFragment)?.getShopCartName() ?: ""
        (mView as? BaseFragment)?.beginRecordEvent(api + "-" + shopCartName)
    }

    // 记录页面结束时间
    private fun pageHealthTraceEnd(api: String) {
        // Builds the same key as the start call so the two records pair up.
        val shopCartName: String = (mView as? ShopCartBaseFragment)?.getShopCartName() ?: ""
        (mView as? BaseFragment)?.endRecordEvent(api + "-" + shopCartName, "")

    }
}
