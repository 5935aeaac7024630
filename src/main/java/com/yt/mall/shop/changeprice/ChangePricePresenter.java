/*
 * Loads an item's per-spec price settings, asks the server to compute tax for entered prices,
 * resets prices and submits fixed or single prices, then reports each outcome back to the view.
 * Every request is built with ZalrerioRequestHelper, delivers its callback on the main thread and
 * is tied to the view through cancelRequestOnStop. The constructor registers this presenter with
 * the view, and destroy drops the view reference. getCalculateTax writes the server's results into
 * the same spec objects the caller passed in, and the view reads them from there in
 * showCalculateTax.
 */
package com.yt.mall.shop.changeprice;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.yt.http.BaseRequest;
import com.yt.http.ZalrerioRequestHelper;
import com.yt.mall.AppCoreRuntime;
import com.yt.mall.shop.R;
import com.yt.mall.shop.changeprice.entity.ChangeGoods;
import com.yt.mall.shop.changeprice.entity.GoodsSpecAdapterBean;
import com.yt.mall.shop.changeprice.entity.ItemSpecCalcTax;
import com.yt.simple_network_lib.retrofit.config.BaseResponse;
import com.yt.util.ArrayUtils;
import com.yt.util.ToastUtils;

import java.util.Collection;
import java.util.List;

import javax.annotation.Nonnull;

public class ChangePricePresenter implements ChangePriceContract.Presenter {

    /**
     * Set once in the constructor and cleared by destroy; every callback below reaches the screen
     * through this field.
     */
    private ChangePriceContract.View mView;

    /**
     * Hands itself to the view through setPresenter so the view can call back into the request
     * methods.
     */
    public ChangePricePresenter(ChangePriceContract.View view) {
        mView = view;
        view.setPresenter(this);
    }


    @Override
    public void start() {

    }

    @Override
    public void destroy() {
        // Releases the view so the presenter no longer holds the screen after it is torn down.
        mView = null;
    }


    /**
     * Fetches the price settings for goodsId and passes the loaded goods through handleDataList to
     * the view. No loading indicator is shown here, but hideLoading is called on every outcome.
     */
    @Override
    public void getGoodsSpec(final long goodsId, int channel) {

        ZalrerioRequestHelper.createHopRequest().api("1.0.0/zalrerio.mall2c.item.pricesetting")
                .onMainThread().cancelRequestOnStop(mView)
                .addNonNullableData("itemId", goodsId)
                .propose((new BaseRequest.ResponseCallback<BaseResponse<ChangeGoods>>() {
                    @Override
                    public void onSuccess(BaseResponse<ChangeGoods> baseResponse, boolean isNeed2SubUi) {
                        // A response counts as usable only when both the wrapper and its data are
                        // present; otherwise the server message is shown, or a fixed fallback text
                        // when there is no response at all.
                        if (baseResponse != null && baseResponse.data != null) {
                            handleDataList(baseResponse.data);
                        } else {
                            mView.showError(baseResponse != null ? baseResponse.message : "服务器异常");
                        }
                        // Runs after either branch, so the loading indicator is hidden whether or
                        // not data arrived.
                        mView.hideLoading();
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        mView.hideLoading();
                        mView.showError(t != null ? t.getMessage() : "发生错误");
                    }
                }));
    }

    /**
     * 根据各规格的含税成本计算税费、分享价和无税收入
     */
    @Override
    public void getCalculateTax(long itemId, String priceValue, final Collection<GoodsSpecAdapterBean.GoodsSpecItemSpec> costPriceList,  final int priceSetType) {

        // Builds one JSON object per spec with its specNum and costPriceWithTax, in the
        // collection's iteration order, as the costPriceList request field.
        JsonArray jsonArray = new JsonArray();
        for (GoodsSpecAdapterBean.GoodsSpecItemSpec costPrice : costPriceList) {
            JsonObject item = new JsonObject();
            item.addProperty("specNum", costPrice.specNum);
            item.addProperty("costPriceWithTax", costPrice.costPriceWithTax);
            jsonArray.add(item);
        }

        mView.showLoading(true);

        ZalrerioRequestHelper.createHopRequest().api("1.0.0/zalrerio.mall2c.item.calculateTax")
                .onMainThread().cancelRequestOnStop(mView)
                .addNonNullableData("itemId", itemId)
                .addNonNullableData("priceValue", priceValue)
                .addNonNullableData("costPriceList", jsonArray)
                .addNonNullableData("priceSetType", priceSetType)
                .propose(new BaseRequest.ResponseCallback<BaseResponse<List<ItemSpecCalcTax>>>() {
                    @Override
                    public void onSuccess(BaseResponse<List<ItemSpecCalcTax>> baseResponse, boolean b) {

                        // An empty or missing data list is treated as failure and only shows a
                        // toast. Otherwise each returned entry is matched to the first local spec
                        // with the same specNum and copies tax, price and noTaxIncome into it. For
                        // example, if specs 1 and 2 are sent and the response holds only specNum
                        // 2, spec 1 keeps its old values. Returned entries with no matching spec
                        // are ignored.
                        if (baseResponse != null && !ArrayUtils.isEmpty(baseResponse.data)) {
                            for (final ItemSpecCalcTax itemSpecCalcTax : baseResponse.data) {
                                for (GoodsSpecAdapterBean.GoodsSpecItemSpec costPriceSpecItem : costPriceList) {
                                    if (itemSpecCalcTax.getSpecNum() == costPriceSpecItem.specNum) {
                                        costPriceSpecItem.tax = itemSpecCalcTax.getTax();
                                        costPriceSpecItem.price = itemSpecCalcTax.getPrice();
                                        costPriceSpecItem.noTaxIncome = itemSpecCalcTax.getNoTaxIncome();
                                        break;
                                    }
                                }

                            }
                            // The view gets no data here; it rereads the spec objects that were
                            // just updated in place.
                            mView.showCalculateTax();
                        } else {
                            ToastUtils.showShortToast(baseResponse != null ? baseResponse.message : "");
                        }
                        mView.hideLoading();
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        mView.hideLoading();
                        ToastUtils.showShortToast(throwable != null ? throwable.getMessage() : "");
                    }
                });
    }


    /**
     * Asks the server to reset the item's prices. Unlike the other calls, success is decided by
     * the callback's boolean flag, not by baseResponse.success.
     */
    @Override
    public void resetGoodPrice(final long goodId) {
        mView.showLoading(true);
        ZalrerioRequestHelper.createHopRequest().api("1.0.0/zalrerio.mall2c.item.pricesetting.resetPrice")
                .onMainThread().cancelRequestOnStop(mView)
                .addNonNullableData("itemId", goodId)
                .propose(new BaseRequest.ResponseCallback<BaseResponse<Object>>() {
                    @Override
                    public void onSuccess(BaseResponse<Object> baseResponse, boolean b) {
                        mView.hideLoading();
                        // b is the second onSuccess argument from BaseRequest; when it is false
                        // the server message, or an empty string, is toasted instead.
                        if (b) {
                            mView.showResetGoodPrice();
                        } else {
                            ToastUtils.showShortToast(baseResponse != null ? baseResponse.message : "");
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        mView.hideLoading();
                        ToastUtils.showShortToast(throwable != null ? throwable.getMessage() : "");
                    }
                });

    }

    /**
     * Submits a per-spec price list together with a begin and end date. needShare is not sent to
     * the server; it is only passed back to the view on success.
     */
    @Override
    public void updateGoodsSalePrice(long goodsId, JsonArray itemPriceList, int channel, String dateBegin,String dateEnd,final boolean needShare) {
        mView.showLoading(true);
        ZalrerioRequestHelper.createHopRequest().api("1.0.0/zalrerio.mall2c.item.pricesetting.setfixedprice")
                .onMainThread().cancelRequestOnStop(mView)
                .addNonNullableData("itemId", goodsId)
                .addNonNullableData("specPriceList", itemPriceList)
                .addNonNullableData("dateBegin", dateBegin)
                .addNonNullableData("dateEnd", dateEnd)
                .propose(new BaseRequest.ResponseCallback<BaseResponse<Object>>() {
                    @Override
                    public void onSuccess(BaseResponse<Object> baseResponse, boolean b) {
                        // Success requires a non-null response whose success flag is set;
                        // hideLoading runs in both branches.
                        if (baseResponse != null && baseResponse.success) {
                            mView.showUpdatedGoodsPrice(needShare);
                            mView.hideLoading();
                        } else {
                            mView.hideLoading();
                            ToastUtils.showShortToast(baseResponse != null ? baseResponse.message : "");
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        mView.hideLoading();
                        // With no exception message available, the failure toast falls back to the
                        // app's modify_failed string resource.
                        ToastUtils.showShortToast(throwable != null ? throwable.getMessage() : AppCoreRuntime.context.getString(R.string.modify_failed));
                    }
                });
    }

    /**
     * Submits one priceValue for the whole item with a date range; the result handling matches
     * updateGoodsSalePrice.
     */
    @Override
    public void updateSingleGoodsProfit(long goodsId, String priceValue, String startTime, String endTime, final boolean needShare) {
        mView.showLoading(true);
        ZalrerioRequestHelper.createHopRequest().api("1.0.0/zalrerio.mall2c.item.pricesetting.setsingleprice")
                .onMainThread().cancelRequestOnStop(mView)
                .addNonNullableData("itemId", goodsId)
                .addNonNullableData("priceValue", priceValue)
                .addNonNullableData("dateBegin", startTime)
                .addNonNullableData("dateEnd", endTime)
                .propose(new BaseRequest.ResponseCallback<BaseResponse<Object>>() {
                    @Override
                    public void onSuccess(BaseResponse<Object> baseResponse, boolean b) {
                        mView.hideLoading();
                        if (baseResponse != null && baseResponse.success) {
                            mView.showUpdatedGoodsPrice(needShare);
                        } else {
                            ToastUtils.showShortToast(baseResponse != null ? baseResponse.message : "");
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        mView.hideLoading();
                        ToastUtils.showShortToast(throwable != null ? throwable.getMessage() : AppCoreRuntime.context.getString(R.string.modify_failed));
                    }
                });
    }


    /**
     * Calls updateSpecDate on the goods object before handing it to the view, so the view receives
     * the object after that step has run.
     */
    private void handleDataList(@Nonnull ChangeGoods goods) {
        goods.updateSpecDate();

        mView.showGoodsSpec(goods);
    }
}
