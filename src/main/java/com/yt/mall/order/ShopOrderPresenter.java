/*
 * Backs the order-list screens: it loads four paged lists (unaccounted funds, shop orders,
 * refunds, exchanged goods) from backend APIs and passes each page to the view with a type tag and
 * page number. Each list query first records its filters and list type in fields, so
 * listPullRefresh and listLoadMore can repeat the last query without arguments. Single-order
 * actions (confirm receipt, cancel, remind delivery, reorder, refresh one row, coupon) reach the
 * view only when it also implements OrderView or RefundView. Total page counts are taken from
 * page-1 responses and read back through getters, and favorites are cached per order type and
 * osdType.
 */
package com.yt.mall.order;

import android.text.TextUtils;

import cn.zalrerio.biz.resources.data.AdData;
import cn.zalrerio.biz.resources.service.IResourcesService;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalrerio.nav.Nav;
import com.yt.http.BaseRequest;
import com.yt.http.ZalrerioRequestHelper;
import com.yt.kit_rxhttp.http.req.HopReq;
import com.yt.kit_rxhttp.http.req.ReqCallback;
import com.yt.kit_rxhttp.http.res.HttpRes;
import com.yt.mall.lived.MallLiveData;
import com.yt.mall.order.model.ExchangedGoodsOrder;
import com.yt.mall.order.model.OrderFavoriteData;
import com.yt.mall.order.model.OrderGoods;
import com.yt.mall.order.model.OrderGoodsNew;
import com.yt.mall.order.model.ParentOrder;
import com.yt.mall.order.model.ParentOrderNew;
import com.yt.mall.order.model.RefundOrder;
import com.yt.mall.order.model.SlowWillPay;
import com.yt.mall.order.reorder.ReorderInfo;
import com.yt.mall.webview.model.ReasonItemVO;
import com.yt.simple_network_lib.retrofit.config.BaseResponse;
import com.yt.util.Logs;
import com.yt.util.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * All callbacks report to the one view given at construction, so the instanceof checks below
 * decide which optional screen features each action can reach.
 */
public class ShopOrderPresenter implements ShopOrderContract.Presenter {

    /**
     * Used only when logging a failed unaccounted-funds load.
     */
    private static final String TAG = "mall_ShopOrderPresenter";

    /**
     * Request keys shared by the paged list queries; queryOrderByOrderId spells the same keys as
     * literals.
     */
    private static final String PAGE_NO = "pageNo";
    private static final String PAGE_SIZE = "pageSize";
    private static final String OSD_TYPE = "osdType";

    private ShopOrderContract.View view;

    /**
     * Page size for all four paged lists; queryOrderByOrderId instead asks for 10.
     */
    private final int mPageSize = 20;

    /**
     * 0-未入账 1-商家订单 2-退款订单 3-换货订单
     */
    private int mCurrentType = 1;

    /**
     * Shared filter state. queryShopOrder and both refund queries set mOsdType, and the exchanged
     * list resets it to "". queryOrderByOrderId reads it and hands it back to the view with the
     * refreshed row.
     */
    private String mOsdType;
    private String mSearchValue;
    private int orderSourceType;
    /**
     * Non-null only after queryRefundOrderById. Refresh and load more use it to choose between the
     * filtered and unfiltered refund query.
     */
    private String mTradeId;

    /**
     * 订单总页数
     */
    private int noEnterOrderTotalPage = 1;
    /**
     * Like the unaccounted count above, these start at 1 and are replaced only by a successful
     * page-1 response, so before any load each getter returns 1.
     */
    private int shopOrderTotalPage = 1;
    private int refundOrderTotalPage = 1;
    private int exchangedOrderTotalpage = 1;

    /**
     * Keyed as orderType + "," + osdType, for example "1,100". Entries are added only on a
     * successful favorites response and never removed here, so each key is fetched at most once
     * per presenter unless the request fails.
     */
    private final Map<String, OrderFavoriteData> mOrderFavoriteMap = new HashMap<>();

    /**
     * Created only by the OrderView constructor. With the plain View constructor it stays null,
     * and the reorder callbacks drop their results.
     */
    private MallLiveData<ReorderInfo> fetchReorderInfo;

    /**
     * Constructor for a plain View. Reorder results have no channel here because fetchReorderInfo
     * is not created.
     */
    public ShopOrderPresenter(ShopOrderContract.View view) {
        view.setPresenter(this);
        this.view = view;
    }

    /**
     * The view is passed both as the observer owner and as the target of showReorderResult, so
     * reorder data or errors posted by queryReorderInfo reach this method.
     */
    public ShopOrderPresenter(ShopOrderContract.OrderView view) {
        view.setPresenter(this);
        this.view = view;
        fetchReorderInfo = new MallLiveData<>();
        fetchReorderInfo.observe(view, view::showReorderResult);
    }

    /**
     * 商家订单
     **/
    @Override
    public void queryShopOrder(boolean showLoading, final int pageNo, String osdType,
                               String searchValue, int orderSourceType) {
        // Refresh and load more pass false, so only an explicit first load shows the indicator.
        if (showLoading) view.showLoading(true);
        mOsdType = osdType;
        this.mSearchValue = searchValue;
        this.orderSourceType = orderSourceType;
        // The filters and type are stored before the request runs, so a later refresh repeats this
        // query even if this request fails.
        mCurrentType = 1;
        ZalrerioRequestHelper.createHopRequest()
                .api("1.0.0/zalrerio.buy.tradeList.query.app")
                .onMainThread()
                .cancelRequestOnStop(view)
                .addNonNullableData(PAGE_NO, pageNo)
                .addNonNullableData(PAGE_SIZE, mPageSize)
                .addNonNullableData(OSD_TYPE, mOsdType == null ? "" : mOsdType)
                .addNonNullableData("searchValue", this.mSearchValue == null ? "" : this.mSearchValue)
                .addNonNullableData("orderSourceType", orderSourceType)
                .addNonNullableData("sceneCode", "APP_QUERY_PROGRAM")
                .propose(new BaseRequest.ResponseCallback<BaseResponse<List<ParentOrderNew>>>() {
                    @Override
                    public void onSuccess(BaseResponse<List<ParentOrderNew>> response, boolean isCache) {
                        view.hideLoading();

                        // A null response or null data hides the indicator but leaves the list
                        // unchanged and shows no error.
                        if (response == null || response.data == null) {
                            return;
                        }

                        // Only the first page sets the total, so load-more pages cannot overwrite
                        // it.
                        if (pageNo == 1) {
                            try {
                                shopOrderTotalPage = response.totalPage;
                            } catch (Exception e) {
                            }
                        }
                        // Type 1 tells the view the page holds shop orders. pageNo lets it choose
                        // between replacing and appending.
                        view.showOrderList(response.data, 1, pageNo);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        view.hideLoading();
                        // The flag is true only when page 1 fails. This lets the view tell a
                        // failed first load from a failed load more.
                        view.displayError(e.getMessage(), pageNo == 1);
                    }
                });
    }

    /**
     * 按订单号查询退款单列表
     */

    @Override
    public void queryRefundOrderById(boolean showLoading, final int pageNo, String osdType, String tradeId) {
        // This sets type 2 like queryRefundOrder. The tradeId filter is stored so refresh and load
        // more repeat it.
        if (showLoading) view.showLoading(true);
        mOsdType = osdType;
        mTradeId = tradeId;
        mCurrentType = 2;
        ZalrerioRequestHelper.createHopRequest()
                .api("1.0.0/zalrerio.buy.refund.newRefundOrderList.app")
                .onMainThread()
                .cancelRequestOnStop(view)
                .addNonNullableData(PAGE_NO, pageNo)
                .addNonNullableData(PAGE_SIZE, mPageSize)
                .addNonNullableData(OSD_TYPE, mOsdType == null ? "" : mOsdType)
                .addNonNullableData("tradeId", tradeId)
                .propose(new BaseRequest.ResponseCallback<BaseResponse<List<RefundOrder>>>() {

                    @Override
                    public void onSuccess(BaseResponse<List<RefundOrder>> response, boolean isCache) {
                        view.hideLoading();
                        // The list is shown only when data is present.
                        if (response != null && response.data != null) {
                            view.showOrderList(response.data, 2, pageNo);
                        }
                        // Unlike the shop list, the refund total is updated whenever the response
                        // exists, even when data is null. A null total page would still cause a
                        // failure on unboxing if the field were boxed, so the value comes straight
                        // from response.totalPage.
                        if (response != null && pageNo == 1) refundOrderTotalPage = response.totalPage;
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        view.hideLoading();
                        view.displayError(e.getMessage(), pageNo == 1);
                    }
                });
    }

    @Override
    public void queryRefundOrder(boolean showLoading, final int pageNo, String osdType) {
        if (showLoading) view.showLoading(true);
        mOsdType = osdType;
        // Clearing the trade id makes later refreshes use this unfiltered query instead of a
        // filter left by an earlier queryRefundOrderById.
        mTradeId = null;
        mCurrentType = 2;
        ZalrerioRequestHelper.createHopRequest()
                .api("1.0.0/zalrerio.buy.refund.newRefundOrderList.app")
                .onMainThread()
                .cancelRequestOnStop(view)
                .addNonNullableData(PAGE_NO, pageNo)
                .addNonNullableData(PAGE_SIZE, mPageSize)
                .addNonNullableData(OSD_TYPE, mOsdType == null ? "" : mOsdType)
                .propose(new BaseRequest.ResponseCallback<BaseResponse<List<RefundOrder>>>() {

                    @Override
                    public void onSuccess(BaseResponse<List<RefundOrder>> response, boolean isCache) {
                        view.hideLoading();
                        if (response != null && response.data != null) {
                            view.showOrderList(response.data, 2, pageNo);
                        }
                        if (response != null && pageNo == 1) refundOrderTotalPage = response.totalPage;
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        view.hideLoading();
                        view.displayError(e.getMessage(), pageNo == 1);
                    }
                });
    }


    /**
     * 获取未入账列表
     **/
    @Override
    public void getNoEnterAccountList(boolean showLoading, final int pageNo) {
        // This list sends no osdType or search filter, so refresh and load more need only the page
        // number.
        mCurrentType = 0;
        if (showLoading) view.showLoading(true);
        ZalrerioRequestHelper.createHopRequest()
                .api("1.0.1/mall.fund.noEnterAccountDetailList")
                .onMainThread()
                .cancelRequestOnStop(view)
                .addNonNullableData(PAGE_NO, pageNo)
                .addNonNullableData(PAGE_SIZE, mPageSize)
                .propose(new BaseRequest.ResponseCallback<BaseResponse<JsonObject>>() {

                    @Override
                    public void onSuccess(BaseResponse<JsonObject> response, boolean isCache) {
                        view.hideLoading();

                        if (response == null
                                || response.data == null) {
                            return;
                        }
                        // The raw JsonObject goes to the view, which parses the page itself.
                        view.showOrderList(response.data, 0, pageNo);

                        // Here the page count comes from the data body, not from
                        // response.totalPage as in the other lists. If the key is missing, the
                        // previous count is kept.
                        if (!response.data.has("totalPage")) return;
                        if (pageNo == 1) {
                            try {
                                // If getAsInt fails on a non-numeric value, the exception is
                                // swallowed and the earlier count stays.
                                noEnterOrderTotalPage = response.data.get("totalPage").getAsInt();
                            } catch (Exception e) {
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        Logs.e(TAG, e.getMessage());
                        view.hideLoading();
                        view.displayError(e.getMessage(), pageNo == 1);
                    }
                });
    }

    @Override
    public void queryOrderByOrderId(int itemClickPosition, List<String> orderIds) {
        // Wraps the ids into a JSON array, for example ["A1","B2"]. An empty list sends an empty
        // array.
        JsonArray jsonArray = new JsonArray();
        for (String orderId : orderIds) {
            jsonArray.add(orderId);
        }
        // This reuses the shop-order list API to fetch the rows for the given ids. It always asks
        // for page 1 of size 10 under the current mOsdType, and it changes no list state.
        ZalrerioRequestHelper.createHopRequest()
                .api("1.0.0/zalrerio.buy.tradeList.query.app")
                .onMainThread()
                .cancelRequestOnStop(view)
                .addNonNullableData("pageNo", 1)
                .addNonNullableData("pageSize", 10)
                .addNonNullableData("osdType", mOsdType)
                .addNonNullableData("searchValue", "")
                .addNonNullableData("orderIdList", jsonArray)
                .addNonNullableData("sceneCode", "APP_QUERY_PROGRAM")
                .propose(new BaseRequest.ResponseCallback<BaseResponse<JsonArray>>() {
                    @Override
                    public void onSuccess(BaseResponse<JsonArray> response, boolean isCache) {
                        if (response == null || response.data == null) {
                            return;
                        }

                        // Only the first returned element is used. An empty array leaves
                        // refreshObj null, and refreshItem still receives that null for the
                        // clicked position.
                        JsonElement refreshObj = null;
                        try {
                            if (response.data.size() > 0) {
                                refreshObj = response.data.get(0);
                            }
                        } catch (Exception e) {

                        }
                        if (view instanceof ShopOrderContract.OrderView) {
                            ((ShopOrderContract.OrderView) view).refreshItem(itemClickPosition, refreshObj, mOsdType);
                        }
                    }

                    // A failure is ignored, so the row keeps its old content.
                    @Override
                    public void onFailure(Throwable e) {

                    }
                });

    }

    @Override
    public void listPullRefresh() {
        // mCurrentType records which list was loaded last: 0 unaccounted, 1 shop orders, 2
        // refunds, 3 exchanged goods. Any other value makes refresh do nothing. Refresh always asks
        // for page 1, shows no loading, and reuses the stored osdType, search value, source type and
        // refund trade id.
        switch (mCurrentType) {
            case 0:
                getNoEnterAccountList(false, 1);
                break;
            case 1:
                queryShopOrder(false, 1, mOsdType, mSearchValue, orderSourceType);
                break;
            case 2:
                if (mTradeId != null) {
                    queryRefundOrderById(false, 1, mOsdType, mTradeId);
                } else {
                    queryRefundOrder(false, 1, mOsdType);
                }
                break;
            case 3:
                queryExchangedGoodsList(false, 1);
                break;
        }
    }

    @Override
    public void listLoadMore(int pageNo) {
        // This uses the same dispatch as listPullRefresh but with the caller's page number. The
        // presenter does not compare pageNo with the stored totals; callers can read those through
        // the getters.
        switch (mCurrentType) {
            case 0:
                getNoEnterAccountList(false, pageNo);
                break;
            case 1:
                queryShopOrder(false, pageNo, mOsdType, mSearchValue, orderSourceType);
                break;
            case 2:
                if (mTradeId != null) {
                    queryRefundOrderById(false, pageNo, mOsdType, mTradeId);
                } else {
                    queryRefundOrder(false, pageNo, mOsdType);
                }
                break;
            case 3:
                queryExchangedGoodsList(false, pageNo);
                break;
        }
    }

    @Override
    public void confirmOrderReceive(String tradeId, int dataPosition) {
        // On success the view gets the row position, the response data and the current mOsdType,
        // so it can update or drop the row for the active tab.
        ZalrerioRequestHelper.createHopRequest()
                .api("1.0.0/buy.order.confirmTrade.app")
                .onMainThread()
                .cancelRequestOnStop(view)
                .addNonNullableData("tradeId", tradeId)
                .propose(new BaseRequest.ResponseCallback<BaseResponse<JsonObject>>() {
                    @Override
                    public void onSuccess(BaseResponse<JsonObject> response, boolean isCache) {
                        if (response == null || response.data == null) {
                            return;
                        }
                        if (view instanceof ShopOrderContract.OrderView) {
                            ((ShopOrderContract.OrderView) view).showConfirmReceiveSuccess(dataPosition, response.data, mOsdType);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // The server message is shown when present; otherwise a fixed fallback
                        // text is shown.
                        ToastUtils.showInCenter(!TextUtils.isEmpty(e.getMessage()) ? e.getMessage() : "确认收货失败，请稍后再试~");
                    }
                });
    }

    @Override
    public void queryRefundOrderByRefundNum(String refundNum, int itemClickPosition) {
        // Reloads one refund by its number and hands the detail to a RefundView for the clicked
        // row. Null data and failures leave the row unchanged.
        ZalrerioRequestHelper.createHopRequest()
                .api("1.0.0/mall.refund.refundDetail")
                .onMainThread()
                .cancelRequestOnStop(view)
                .addNonNullableData("refundNum", refundNum)
                .propose(new BaseRequest.ResponseCallback<BaseResponse<JsonObject>>() {
                    @Override
                    public void onSuccess(BaseResponse<JsonObject> response, boolean isCache) {
                        if (response == null || response.data == null) {
                            return;
                        }
                        if (view instanceof ShopOrderContract.RefundView) {
                            ((ShopOrderContract.RefundView) view).refreshItem(itemClickPosition, response.data);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {

                    }
                });
    }

    @Override
    public void cancelOrder(String parentOrderId, int parentIndex, String reasonId, int reasonType) {
        // The request body carries parentOrderId, parentIndex and an empty osdType.
        ZalrerioRequestHelper.createHopRequest()
                .api("1.0.0/buy.order.closeAllOrde.app")
                .onMainThread()
                .cancelRequestOnStop(view)
                .addNonNullableData("parentOrderId", parentOrderId)
                .addNonNullableData("parentIndex", parentIndex)
                .addNonNullableData("osdType", "")
                .propose(new BaseRequest.ResponseCallback<BaseResponse<JsonObject>>() {
                    @Override
                    public void onSuccess(BaseResponse<JsonObject> response, boolean isCache) {
                        if (response == null || response.data == null) {
                            return;
                        }
                        if (view instanceof ShopOrderContract.OrderView) {
                            // After a cancel the whole current list reloads from page 1 with the
                            // stored filters, instead of updating a single row.
                            listPullRefresh();
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        ToastUtils.showShortToast(e.getMessage());
                    }
                });
    }

    @Override
    public void queryReorderInfo(ParentOrder mParentOrder) {
        // Builds the cart request body. itemTypeStr is taken from the first goods item only, and
        // each item adds one entry under appCartItemForms. Numeric fields become strings through +
        // "", for example a count of 2 becomes "2".
        JsonObject object = new JsonObject();
        JsonArray array = new JsonArray();
        for (OrderGoods orderGoods : mParentOrder.getGoodsList()) {
            if (object.get("itemTypeStr") == null) {
                object.addProperty("itemTypeStr", orderGoods.itemTypeCode + "");
            }
            JsonObject item = new JsonObject();
            item.addProperty("itemIdStr", orderGoods.getItemId() + "");
            item.addProperty("batchSpecIdStr", orderGoods.getPushBatchId() + "");
            item.addProperty("itemPic", orderGoods.itemPic);
            item.addProperty("itemBatchVersionStr", orderGoods.getItemBatchVersion() + "");
            item.addProperty("specNumStr", orderGoods.getSpecCount() + "");
            item.addProperty("itemCountStr", orderGoods.itemSpecCount + "");
            item.addProperty("logisticTypeStr", orderGoods.logisticType + "");
            array.add(item);
        }
        object.add("appCartItemForms", array);

        // Unlike most queries here, this request is not bound to the view's stop and sets no
        // main-thread option. Results are delivered through fetchReorderInfo.
        ZalrerioRequestHelper.createHopRequest()
                .api("1.0.0/buy.cart.oneMoreCartItem.app")
                .data(object)
                .propose(new BaseRequest.ResponseCallback<BaseResponse<ReorderInfo>>() {
                    @Override
                    public void onSuccess(BaseResponse<ReorderInfo> response, boolean isCache) {
                        // The view null check guards hideLoading, and the indicator is cleared
                        // before the null-data check.
                        if (view != null)
                            view.hideLoading();

                        if (response == null || response.data == null) {
                            return;
                        }
                        if (view instanceof ShopOrderContract.OrderView
                                && fetchReorderInfo != null) {
                            fetchReorderInfo.postData(response.data);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // Errors go to observers through postThrowable. With the plain View
                        // constructor, where fetchReorderInfo is null, a failure has no effect.
                        if (fetchReorderInfo != null) {
                            fetchReorderInfo.postThrowable(e);
                        }
                    }

                });
    }

    @Override
    public void queryReorderInfo(ParentOrderNew parentOrderNew) {
        // Same body as the ParentOrder overload, but each item also adds supplyId and fields are
        // read directly from OrderGoodsNew.
        JsonObject object = new JsonObject();
        JsonArray array = new JsonArray();
        for (OrderGoodsNew orderGoods : parentOrderNew.getGoodsList()) {
            if (object.get("itemTypeStr") == null) {
                object.addProperty("itemTypeStr", orderGoods.itemTypeCode + "");
            }
            JsonObject item = new JsonObject();
            item.addProperty("itemIdStr", orderGoods.itemId + "");
            item.addProperty("batchSpecIdStr", orderGoods.pushBatchId + "");
            item.addProperty("itemPic", orderGoods.itemPic);
            item.addProperty("itemBatchVersionStr", orderGoods.itemBatchVersion + "");
            item.addProperty("specNumStr", orderGoods.specCount + "");
            item.addProperty("itemCountStr", orderGoods.itemSpecCount + "");
            item.addProperty("logisticTypeStr", orderGoods.logisticType + "");
            item.addProperty("supplyId", orderGoods.supplyId + "");
            array.add(item);
        }
        object.add("appCartItemForms", array);

        ZalrerioRequestHelper.createHopRequest()
                .api("1.0.0/buy.cart.oneMoreCartItem.app")
                .data(object)
                .propose(new BaseRequest.ResponseCallback<BaseResponse<ReorderInfo>>() {
                    @Override
                    public void onSuccess(BaseResponse<ReorderInfo> response, boolean isCache) {
                        if (view != null)
                            view.hideLoading();

                        if (response == null || response.data == null) {
                            return;
                        }
                        if (view instanceof ShopOrderContract.OrderView
                                && fetchReorderInfo != null) {
                            fetchReorderInfo.postData(response.data);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        if (fetchReorderInfo != null) {
                            fetchReorderInfo.postThrowable(e);
                        }
                    }

                });
    }

    @Override
    public void remindDeliverGoods(String itemTypeCode, String tradeId) {
        // The indicator is always shown here and is hidden on every path: success, server error
        // and failure.
        view.showLoading(true);
        ZalrerioRequestHelper.createHopRequest()
                .api("1.0.0/buy.order.deliveryRemind.app")
                .cancelRequestOnStop(view)
                .onMainThread()
                .asPostMethod()
                .addNonNullableData("itemType", itemTypeCode)
                .addNonNullableData("tradeId", tradeId)
                .propose(new BaseRequest.ResponseCallback<BaseResponse<String>>() {

                    @Override
                    public void onSuccess(BaseResponse<String> response, boolean isCache) {
                        view.hideLoading();
                        // This checks the success flag rather than the data. A null response shows
                        // a fixed fallback text.
                        if (response == null || !response.success) {
                            ToastUtils.showShortToast(response != null ? response.message : "出错了");
                            return;
                        }
                        // The server's string data, such as a notice, is passed to the view to
                        // display.
                        if (view instanceof ShopOrderContract.OrderView) {
                            ((ShopOrderContract.OrderView) view).showRemindDeliverMessage(response.data);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        view.hideLoading();
                        ToastUtils.showShortToast(e.getMessage());
                    }

                });
    }

    @Override
    public void getCancelOrderReasons() {
        // Fetches the list of cancel reasons for an OrderView. Null data and failures are ignored,
        // so the view keeps whatever reasons it had.
        ZalrerioRequestHelper.createHopRequest()
                .api("1.0.0/buy.order.getCancelReason.app")
                .onMainThread()
                .cancelRequestOnStop(view)
                .asPostMethod()
                .propose(new BaseRequest.ResponseCallback<BaseResponse<List<ReasonItemVO>>>() {
                    @Override
                    public void onSuccess(BaseResponse<List<ReasonItemVO>> response, boolean isCache) {
                        if (response == null || response.data == null) return;

                        if (view instanceof ShopOrderContract.OrderView) {
                            ((ShopOrderContract.OrderView) view).setCancelOrderReasons(response.data);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {

                    }
                });
    }

    @Override
    public void cancelOrderByReason(String tradeId, String reasonId) {
        // On success the indicator is not hidden here. The list query started by listPullRefresh
        // hides it in its own callbacks. Failure paths hide it directly.
        view.showLoading(true);
        ZalrerioRequestHelper.createHopRequest()
                .api("1.0.1/buy.order.closeOrder.app")
                .cancelRequestOnStop(view)
                .onMainThread()
                .asPostMethod()
                .addNonNullableData("tradeId", tradeId)
                .addNonNullableData("reasonId", reasonId)
                .propose(new BaseRequest.ResponseCallback<BaseResponse<String>>() {

                    @Override
                    public void onSuccess(BaseResponse<String> response, boolean isCache) {
                        // An unsuccessful response hides loading and shows the server message, or
                        // a fixed text when the response is null. The list is not refreshed.
                        if (response == null || !response.success) {
                            view.hideLoading();
                            ToastUtils.showShortToast(response != null ? response.message : "出错了");
                            return;
                        }
                        if (view instanceof ShopOrderContract.OrderView) {
                            listPullRefresh();
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        view.hideLoading();
                        ToastUtils.showShortToast(e.getMessage());
                    }

                });
    }

    /**
     * This count is the one from the last successful page-1 load of that list, or 1 if none has
     * loaded.
     */
    public int getNoEnterOrderTotalPage() {
        return noEnterOrderTotalPage;
    }

    public int getShopOrderTotalPage() {
        return shopOrderTotalPage;
    }

    public int getRefundOrderTotalPage() {
        return refundOrderTotalPage;
    }

    public int getExchangedOrderTotalpage() {
        return exchangedOrderTotalpage;
    }

    @Override
    public void queryExchangedGoodsList(boolean showLoading, final int pageNo) {
        if (showLoading)
            view.showLoading(true);
        // Clearing mOsdType also affects queryOrderByOrderId and the osdType passed in
        // confirm-receipt callbacks until another list query sets it again.
        mOsdType = "";
        // The exchanged list sets type 3 and clears mOsdType. Pull refresh and load more after
        // this call therefore repeat this exchanged goods query.
        mCurrentType = 3;
        // This list uses the HopReq client, whose failures arrive as a code and message through
        // onFailed.
        HopReq.createReq()
                .api("1.0.0/zalrerio.buy.exchange.list")
                .addNonNullParam(PAGE_NO, pageNo)
                .addNonNullParam(PAGE_SIZE, mPageSize)
                .cancelOnStop(view)
                .start(new ReqCallback<List<ExchangedGoodsOrder>>() {
                    @Override
                    public void onSuccess(HttpRes<List<ExchangedGoodsOrder>> res) {
                        // Success is judged by res.success, not by data being present.
                        if (res == null || !res.success) return;
                        if (pageNo == 1)
                            exchangedOrderTotalpage = res.totalPage;
                        // Unlike the other lists, the view is updated only while view.isValid() is
                        // true.
                        if (view != null && view.isValid()) {
                            view.showOrderList(res.data, 2, pageNo);
                            view.hideLoading();
                        }
                    }

                    @Override
                    public void onFailed(int code, String errorMessage) {
                        if (view != null && view.isValid()) {
                            view.hideLoading();
                            view.displayError(errorMessage, pageNo == 1);
                        }
                    }
                });
    }

    @Override
    public void queryFavorites(String orderType, String osdType) {
        // A cache hit returns at once without a request. The cast holds because entries are only
        // stored when the view is an OrderView, and the view never changes.
        Set<String> keySet = mOrderFavoriteMap.keySet();
        String key = orderType + "," + osdType;
        if (keySet.contains(key)) {
            ((ShopOrderContract.OrderView) view).setOrderFavorites(mOrderFavoriteMap.get(key));
            return;
        }
        // tabName joins an order-type prefix with an osdType suffix. For example "2" and "55" give
        // "微店订单_待发货". An unknown order type adds no prefix and an unknown osdType adds no suffix,
        // so "9" and "1" give "".
        String tabName = "";
        if ("1".equals(orderType)) {
            tabName = "全部订单_";
        } else if ("2".equals(orderType)) {
            tabName = "微店订单_";
        } else if ("3".equals(orderType)) {
            tabName = "社群订单_";
        }

        //""：全部 100：待支付 55：待发货 33：待收货 30：待评价
        if ("".equals(osdType)) {
            tabName = tabName + "全部";
        } else if ("100".equals(osdType)) {
            tabName = tabName + "待支付";
        } else if ("55".equals(osdType)) {
            tabName = tabName + "待发货";
        } else if ("33".equals(osdType)) {
            tabName = tabName + "待收货";
        } else if ("30".equals(osdType)) {
            tabName = tabName + "待评价";
        }

        // allowResNull(true) is set. Whatever res.data holds, null included, is shown and cached
        // under the key.
        HopReq.createReq()
                .api("1.0.1/zalrerio.mall.orderList.regularItem.get")
                .addParam("orderType", orderType)
                .addParam("osdType", osdType)
                .addParam("tabName", tabName)
                .cancelOnStop(view)
                .allowResNull(true)
                .start(new ReqCallback<OrderFavoriteData>() {
                    @Override
                    public void onSuccess(HttpRes<OrderFavoriteData> res) {
                        if (view instanceof ShopOrderContract.OrderView) {
                            ((ShopOrderContract.OrderView) view).setOrderFavorites(res.data);
                            mOrderFavoriteMap.put(key, res.data);
                        }
                    }

                    // Failures show null and cache nothing, so the next call for this key retries.
                    @Override
                    public void onFailed(int errorCode, String errorMessage) {
                        if (view instanceof ShopOrderContract.OrderView) {
                            ((ShopOrderContract.OrderView) view).setOrderFavorites(null);
                        }
                    }
                });
    }

    @Override
    public void queryAdBanner(int bannerType) {
        // The service is looked up at call time. If it is not registered, nothing is requested and
        // the view gets no callback.
        IResourcesService service = Nav.getService(IResourcesService.class);
        if (service != null) {
            // bannerType is passed through, with "orderPage" naming this screen to the resources
            // service.
            service.getResources(bannerType, "orderPage", new ReqCallback<AdData>() {

                @Override
                public void onSuccess(HttpRes<AdData> res) {
                    if (view instanceof ShopOrderContract.OrderView) {
                        ((ShopOrderContract.OrderView) view).setAdBanner(res.data);
                    }
                }

                @Override
                public void onFailed(int errorCode, String errorMessage) {
                    if (view instanceof ShopOrderContract.OrderView) {
                        ((ShopOrderContract.OrderView) view).setAdBanner(null);
                    }
                }
            });
        }
    }

    @Override
    public void slowWillPayCoupon(String tradeId) {
        // The indicator is shown unconditionally, and both callbacks hide it. This request is not
        // bound to the view's stop.
        view.showLoading(true);
        HopReq.createReq().api("1.0.0/zalrerio.buy.order.sendCouponOrder")
                .addParam("tradeId", tradeId)
                .start(new ReqCallback<SlowWillPay>() {
                    @Override
                    public void onSuccess(HttpRes<SlowWillPay> res) {
                        view.hideLoading();

                        // The SlowWillPay data is passed to an OrderView. A plain View only sees
                        // the indicator hidden.
                        if (view instanceof ShopOrderContract.OrderView) {
                            ((ShopOrderContract.OrderView) view).slowWillPayResult(res.data);
                        }
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMessage) {
                        // The server's error message is shown as a toast before the indicator is
                        // hidden.
                        ToastUtils.showShortToast(errorMessage);
                        view.hideLoading();
                    }
                });
    }


    /**
     * Nothing loads on start. Data arrives only when the view calls one of the query methods.
     */
    @Override
    public void start() {

    }

    /**
     * No cleanup happens here. The view reference and the favorites cache live as long as the
     * presenter.
     */
    @Override
    public void destroy() {

    }

}
