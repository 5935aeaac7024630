/*
 * Sends the sku sort screen's requests: the valid address list, the price list for an item and
 * address, repricing of one row for a new quantity, and a cart add. Each request reads its inputs
 * from the view when it is sent and runs on the main thread. Success or failure is reported back
 * through view callbacks such as showAddress, setData, updatePriceItem, add2CartSuccess and
 * showError. The presenter keeps no state besides the view, so the current address and filters
 * always come from the activity.
 */
package com.yt.mall.sku;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.zalrerio.model.address.AddressBaseVo;
import com.yt.http.BaseRequest;
import com.yt.http.ZalrerioRequestHelper;
import com.yt.mall.sku.model.Price;
import com.yt.mall.sku.model.SkuPriceData;
import com.yt.simple_network_lib.retrofit.config.BaseResponse;

import java.util.List;

class SkuSortPresenter implements SkuSortContract.Presenter {

    private final SkuSortContract.View mView;

    public SkuSortPresenter(SkuSortContract.View view) {
        mView = view;
    }

    @Override
    public void start() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void getDefaultAddress() {
        // Loading is hidden on both paths; showError already hides it, and the extra hideLoading
        // after it is harmless.
        mView.showLoading(true);
        ZalrerioRequestHelper.createHopRequest()
                .api("1.0.0/zalrerio.ustone.address.unified.queryValidAddressList")
                .onMainThread()
                .cancelRequestOnStop(mView)
                .addNonNullableData("addressBizSource","HPC")
                .addNonNullableData("addressType","1")
                .propose(new BaseRequest.ResponseCallback<BaseResponse<List<AddressBaseVo>>>() {
                    @Override
                    public void onSuccess(BaseResponse<List<AddressBaseVo>> response, boolean isInterceptSuccess) {
                        mView.hideLoading();
                        // A null response or null data is passed on as showAddress(null), which
                        // the view treats like an empty address list.
                        if (null != response && null != response.data){
                            mView.showAddress(response.data);
                        }else {
                            mView.showAddress(null);
                        }
                    }
                    @Override
                    public void onFailure(Throwable t) {
                        mView.showError(t==null?"":t.getMessage());
                        mView.hideLoading();
                    }
                });
    }

    @Override
    public void getPriceList() {
        // The location ids and filter lists are read from the view at call time, so setAddress and
        // the OK button must update them before calling this.
        mView.showLoading(true);
        ZalrerioRequestHelper.createHopRequest()
                .api("1.0.0/mall.item.detail.itemPriceList")
                .onMainThread()
                .cancelRequestOnStop(mView)
                .addNonNullableData("itemId", mView.getItemId())
                .addNonNullableData("provinceId", mView.getProvinceId())
                .addNonNullableData("cityId", mView.getCityId())
                .addNonNullableData("countryId", mView.getCountryId())
                .addNonNullableData("productionDateList", getJsonArray(mView.getProductionDateList()))
                .addNonNullableData("itemSpecNumList", getJsonArray(mView.getItemSpecNumList()))
                .addNonNullableData("deliveryTypeList", getJsonArray(mView.getDeliveryTypeList()))
                .propose(new BaseRequest.ResponseCallback<BaseResponse<SkuPriceData>>() {
                    @Override
                    public void onSuccess(BaseResponse<SkuPriceData> response, boolean isInterceptSuccess) {
                        // Missing data becomes a fixed error message; only real data reaches
                        // setData, which hides the loading view.
                        if (null != response && null != response.data){
                            mView.setData(response.data);
                        }else {
                            mView.showError("获取列表数据失败");
                        }
                    }
                    @Override
                    public void onFailure(Throwable t) {
                        mView.showError(t==null?"":t.getMessage());
                    }
                });
    }

    /**
     * Turns a string list into a Gson array, e.g. ["a","b"]; a null list stays null.
     */
    private JsonArray getJsonArray(List<String> data) {
        return data == null ? null : new Gson().toJsonTree(data, new TypeToken<List<String>>(){}.getType())
                .getAsJsonArray();
    }

    @Override
    public void changePriceNum(Price item, int num, final int position) {
        // A null item sends nothing; the view only calls this with a non-null item.
        if (item != null){
            ZalrerioRequestHelper.createHopRequest()
                    .api("1.0.0/mall.item.detail.dynamicPrice")
                    .onMainThread()
                    .cancelRequestOnStop(mView)
                    .addNonNullableData("itemId", item.getItemId())
                    .addNonNullableData("provinceId", mView.getProvinceId())
                    .addNonNullableData("cityId", mView.getCityId())
                    .addNonNullableData("countryId", mView.getCountryId())
                    .addNonNullableData("nums", num)
                    .addNonNullableData("productionDate", item.getProductionDate())
                    .addNonNullableData("itemSpecNum", item.getSpecNum())
                    .addNonNullableData("deliveryType", item.getLogisticType())
                    .addNonNullableData("priceType", item.getPriceType())
                    .addNullableData("skuOuterBizId", item.getSkuOuterBizId())
                    .propose(new BaseRequest.ResponseCallback<BaseResponse<Price>>() {
                        @Override
                        public void onSuccess(BaseResponse<Price> response, boolean isInterceptSuccess) {
                            if (null != response && null != response.data){
                                // The row position is passed back so the view replaces only that
                                // row; a reply without data reports an empty error message.
                                mView.updatePriceItem(response.data, position);
                            }else {
                                mView.showError("");
                            }
                        }

                        @Override
                        public void onFailure(Throwable t) {
                            mView.showError(t==null?"":t.getMessage());
                        }
                    });
        }
    }

    @Override
    public void addItem2Cart(Price item) {
        if (item != null) {
            // Body shape: cartItemForm holds itemId, logisticType, activeId, a fixed cartScene and
            // a one-entry skuList with the sku id and its count.
            JsonObject skuObject = new JsonObject();
            skuObject.addProperty("skuOuterBizId", item.getSkuOuterBizId());
            skuObject.addProperty("itemCount", item.getNums());
            JsonArray skuArr = new JsonArray();
            skuArr.add(skuObject);
            //创建购物车请求实体
            JsonObject cartItemForm = new JsonObject();
            cartItemForm.addProperty("itemId", item.getItemId());
            cartItemForm.addProperty("logisticType", item.getLogisticType());
            // An empty active id is sent as JSON null instead of "".
            cartItemForm.addProperty("activeId", TextUtils.isEmpty(item.getActiveId()) ? null : item.getActiveId());
            cartItemForm.addProperty("cartScene", "appPriceRanking");
            cartItemForm.add("skuList", skuArr);
            JsonObject form = new JsonObject();
            form.add("cartItemForm", cartItemForm);

            ZalrerioRequestHelper.createHopRequest()
                    .api("1.0.0/zalrerio.buy.cart.putItem/")
                    .onMainThread()
                    .cancelRequestOnStop(mView)
                    .data(form)
                    .propose(new BaseRequest.ResponseCallback<BaseResponse<Object>>() {
                        @Override
                        public void onSuccess(BaseResponse<Object> response, boolean isInterceptSuccess) {
                            // Only a reply with non-null data counts as success, and the view then
                            // closes the screen.
                            if (null != response && null != response.data){
                                mView.add2CartSuccess();
                            }else {
                                mView.showError("加入购物车失败");
                            }
                        }

                        @Override
                        public void onFailure(Throwable t) {
                            // A null throwable falls back to the generic cart failure message.
                            mView.showError(t==null?"加入购物车失败":t.getMessage());
                        }
                    });
        }
    }
}
