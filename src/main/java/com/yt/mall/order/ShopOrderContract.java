/*
 * Declares the order-list contract. A base View receives pages and errors, and three narrower
 * views (refund, regular order, and not-yet-entered order lists) each add their own refreshItem
 * signature and extra results. A single Presenter declares the queries and actions for all of
 * these lists. RefundOrderFragment implements RefundView, and NoEnterAccountActivity binds a
 * ShopOrderPresenter to its fragment and asks for the not-entered list.
 */
package com.yt.mall.order;

import cn.zalrerio.biz.resources.data.AdData;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yt.framework.BasePresenter;
import com.yt.framework.BaseView;
import com.yt.mall.lived.MallData;
import com.yt.mall.order.model.OrderFavoriteData;
import com.yt.mall.order.model.ParentOrder;
import com.yt.mall.order.model.ParentOrderNew;
import com.yt.mall.order.model.SlowWillPay;
import com.yt.mall.order.reorder.ReorderInfo;
import com.yt.mall.webview.model.ReasonItemVO;

import java.util.List;

public class ShopOrderContract {
    interface View extends BaseView<Presenter> {
        /**
         * RefundOrderFragment casts orderList to a List, records currentPage as its page counter
         * and updates its adapter only when orderType is 2.
         */
        void showOrderList(Object orderList, int orderType, int currentPage);

        /**
         * RefundOrderFragment treats the boolean as "show the empty state with this message".
         */
        void displayError(String errorMsg, boolean isShowErrorPage);

    }

    interface RefundView extends View {
        /**
         * Patches a single row in place; RefundOrderFragment ignores positions outside the current
         * list.
         */
        void refreshItem(int position, JsonObject info);
    }

    interface OrderView extends View {
        void refreshItem(int position, JsonElement info, String orderStatus);

        void setOrderFavorites(OrderFavoriteData result);

        void setCancelOrderReasons(List<ReasonItemVO> reasonList);

        void setAdBanner(AdData adData);

        void slowWillPayResult(SlowWillPay data);

        void showRemindDeliverMessage(String tips);

        void showReorderResult(MallData<ReorderInfo> reorderInfo);

        void showConfirmReceiveSuccess(int position, JsonObject jsonObject, String osdType);
    }

    interface NoEnterOrderView extends View{
        void showReorderResult(MallData<ReorderInfo> result);

        /**
         * Unlike the refund and order views, this takes both a position and an index.
         */
        void refreshItem(int position, JsonObject info, int index, String orderStatus);

        void showConfirmReceiveSuccess(int mPosition, JsonObject jsonObject, int index, String orderStatus);
    }

    interface Presenter extends BasePresenter {
        // 查询订单
        void queryShopOrder(boolean isShowLoading, int pageNo, String osdType, String searchValue, int orderSourceType);

        /**
         * 取消订单
         */
        void cancelOrder(String orderId, int parentIndex, String cancelReason, int position);

        void cancelOrderByReason(String orderId, String reasonId);

        /**
         * 根据收藏ID查询已收藏的订单
         *
         * @param orderType order tab: "1" all, "2" micro shop, "3" community
         */
        void queryFavorites(String orderType,String osdType);

        void getCancelOrderReasons();

        /**
         * 查询广告位
         */
        void queryAdBanner(int bannerType);

        void slowWillPayCoupon(String orderId);

        /**
         * RefundOrderFragment calls this on resume when its ShopOrderActivity host reports a new
         * intent.
         */
        void listPullRefresh();

        /**
         * Takes the current page; the caller's convention elsewhere is to request the page after
         * it.
         */
        void listLoadMore(int currentPage);

        // 催发货
        void remindDeliverGoods(String itemTypeCode, String tradeId);

        /**
         * RefundOrderFragment passes the page number here, starting at 1.
         */
        void queryRefundOrder(boolean isShowLoading, int pageNo, String osdType);

        /**
         * RefundOrderFragment likewise passes the page number, starting at 1.
         */
        void queryExchangedGoodsList(boolean isShowLoading, int pageNo);

        /**
         * RefundOrderFragment passes the refund number and adapter position of the row clicked
         * before it paused, and it patches that row through RefundView.refreshItem.
         */
        void queryRefundOrderByRefundNum(String refundNum, int itemClickPosition);

        void queryOrderByOrderId(int positon, List<String> orderIds);

        void queryReorderInfo(ParentOrder parentOrder);

        void queryReorderInfo(ParentOrderNew orderNew);

        void confirmOrderReceive(String orderId, int mPosition);

        /**
         * Called instead of queryRefundOrder when a tradeId is known; RefundOrderFragment passes
         * page 1 and an empty osdType.
         */
        void queryRefundOrderById(boolean isShowLoading, int pageNo, String osdType, String tradeId);

        /**
         * NoEnterAccountActivity calls this with true and page 1 for the first load.
         */
        void getNoEnterAccountList(boolean isShowLoading, int pageNo);
    }
}
