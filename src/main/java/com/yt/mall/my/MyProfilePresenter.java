/*
 * Loads the profile screen's data through several remote calls and hands each result to myView,
 * which setMyView binds and which the requests use for cancellation and the callbacks update. A
 * cached or failed profile load starts a chain of popups. The activity dialog comes first; if it
 * is not consumed or fails, the chain moves to the quota-overdue reminder, and then to the wallet
 * ad. A view method returning true ends the chain, and getRemindRepayData can also start it when
 * there is no reminder. Other methods fetch badge counts, profit counts, banners and service info,
 * or send dismiss calls whose responses are ignored.
 */
package com.yt.mall.my;

import android.util.ArrayMap;

import cn.zalrerio.biz.resources.data.AdData;
import cn.zalrerio.biz.resources.service.IResourcesService;
import cn.yt.performance.collect.pageTracer.TracePerformanceActivity;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalrerio.nav.Nav;
import com.yt.http.BaseRequest;
import com.yt.http.DefaultCache;
import com.yt.http.ZalrerioRequestHelper;
import com.yt.http.LifeCycleFlag;
import com.yt.kit_rxhttp.http.req.HopReq;
import com.yt.kit_rxhttp.http.req.ReqCallback;
import com.yt.kit_rxhttp.http.res.HttpRes;
import com.yt.mall.base.model.CustomServiceInfo;
import com.yt.mall.base.model.Layer;
import com.yt.mall.my.hiwallet.entity.HiWalletActiveInfo;
import com.yt.mall.my.response.MyProfileBaseData;
import com.yt.mall.my.response.UserProfileShopById;
import com.yt.mall.my.stripbillremind.BillRemindDate;
import com.yt.simple_network_lib.retrofit.config.BaseResponse;
import com.yt.util.UserDefault;

import java.util.HashMap;
import java.util.Map;

public class MyProfilePresenter implements MyContract.Presenter{

    /**
     * Compared with the profile's storeType; the boolean result is saved under KEY_WAITER_SHOP.
     */
    public static final int     STORE_TYPE_WAITER_SHOP = 9;
    public static final String KEY_WAITER_SHOP = "waiterShop";

    private MyContract.View myView;
    /**
     * Set once a cached profile has been handed to the view and never cleared here; while true, a
     * failed profile request shows no error over the cached content.
     */
    private boolean cachedData;

    /**
     * Fetches shop counters as a JSON object and turns them into a name-to-count map for the
     * view's badges; the request goes through the default cache, and the view is updated only when
     * the callback reports changed.
     */
    @Override
    public void loadBadgeNumber() {
        beginRecordEvent("1.0.0/cent.api.myprofile.getShopCountInfo");
        ZalrerioRequestHelper.createHopRequest()
                .api("1.0.0/cent.api.myprofile.getShopCountInfo")
                .onMainThread()
                .cancelRequestOnStop(myView)
                .asPostMethod()
                .createBody()
                .setCacheHandler(DefaultCache.getDefaultCache())
                .setCallback(new BaseRequest.ResponseCallback<BaseResponse<JsonObject>>() {
                    @Override
                    public void onSuccess(BaseResponse<JsonObject> mapBaseResponse, boolean changed) {
                        endRecordEvent("1.0.0/cent.api.myprofile.getShopCountInfo", "success");
                        // Nothing is pushed when the response is unchanged, when no view is bound
                        // or when data is null.
                        if (changed && null != myView && null != mapBaseResponse.data) {
                            Map<String, Integer> resultMap = new HashMap<>();
                            for (Map.Entry<String, JsonElement> stringJsonElementEntry : mapBaseResponse.data.entrySet()) {
                                // Only numeric primitives are kept; strings, objects and arrays
                                // are dropped, and intValue truncates numbers, so 3.7 becomes 3.
                                if (stringJsonElementEntry.getValue().isJsonPrimitive() && stringJsonElementEntry.getValue().getAsJsonPrimitive().isNumber()) {
                                    Integer elementAsInt = stringJsonElementEntry.getValue().getAsJsonPrimitive().getAsNumber().intValue();
                                    resultMap.put(stringJsonElementEntry.getKey(), elementAsInt);
                                }
                            }
                            myView.setBadgeNumber(resultMap);
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        // A failure only closes the timing event, so the badges keep their
                        // previous values.
                        endRecordEvent("1.0.0/cent.api.myprofile.getShopCountInfo", "failure");
                    }
                })
                .propose();
    }

    @Override
    public void setMyView(MyContract.View view) {
        myView = view;
    }

    /**
     * No cleanup happens here; most requests are bound to the view through their own
     * cancel-on-stop or cancel-on-destroy option instead.
     */
    @Override
    public void destroy() {

    }

    @Override
    public void start() {

    }

    /**
     * Fetches customer-service info and stores it in UserDefault as a Gson JSON string; this
     * request is cancelled at the view's destroy rather than its stop, and failures are ignored.
     */
    @Override
    public void getQiyuInfo() {
        ZalrerioRequestHelper.createHopRequest().api("1.0.0/mall.shop.getQiyuInfo")
                .onMainThread()
                .cancelRequestOnStop(myView, LifeCycleFlag.ON_DESTROY)
                .propose(new BaseRequest.ResponseCallback<BaseResponse<CustomServiceInfo>>() {
                    @Override
                    public void onSuccess(BaseResponse<CustomServiceInfo> qiYuInfoBaseResponse, boolean changed) {
                        if(qiYuInfoBaseResponse!=null && qiYuInfoBaseResponse.data!=null){
                            CustomServiceInfo qiYuInfo = qiYuInfoBaseResponse.data;
                            Gson gson = new Gson();
                            String cqiYuInfo = gson.toJson(qiYuInfo);
                            UserDefault.getInstance().setQiyuInfo(cqiYuInfo);
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {

                    }
                });
    }

    /**
     * Tells the server to stop the repay reminder for billId; the response is ignored and nothing
     * changes locally.
     */
    @Override
    public void setBillRemindRepayLater(String billId) {
        ZalrerioRequestHelper.createHopRequest()
                .api("1.0.0/zalrerio.buy.bill.cancelRemindRepay")
                .onMainThread()
                .cancelRequestOnStop(myView)
                .addNonNullableData("billId", billId)
                .propose(new BaseRequest.ResponseCallback<BaseResponse<BillRemindDate>>() {
                    @Override
                    public void onSuccess(BaseResponse<BillRemindDate> data, boolean cached) {

                    }

                    @Override
                    public void onFailure(Throwable ex) {

                    }
                });
    }

    /**
     * First step of the popup chain: if the view shows the returned layer, the chain stops; empty
     * data, a false return or a failure all fall through to getWsQuotaOverdue.
     */
    @Override
    public void getActivityDialog() {
        HopReq.createCancellableReq(myView)
                .api("1.0.0/zalrerio.hiaccount.buy.index.lfq.popup.get")
                .start(new ReqCallback<Layer>() {
                    @Override
                    public void onSuccess(HttpRes<Layer> res) {
                        if (res.success && res.data != null) {
                            if (myView.setActivityDialog(res.data)) {
                                return;
                            }
                        }
                        getWsQuotaOverdue();
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        getWsQuotaOverdue();
                    }
                });

    }

    /**
     * Second step: the view may consume the quota-overdue info; otherwise, including on failure,
     * the chain moves on to getHiWalletAdInfo.
     */
    @Override
    public void getWsQuotaOverdue() {
        ZalrerioRequestHelper.createHopRequest()
                .api("1.0.0/zalrerio.buy.whiteStrip.remindQuotaOverdue.app")
                .onMainThread()
                .cancelRequestOnStop(myView)
                .propose(new BaseRequest.ResponseCallback<BaseResponse<ArrayMap<Object, Object>>>() {
                    @Override
                    public void onSuccess(BaseResponse<ArrayMap<Object, Object>> info, boolean changed) {
                        if (info.success && info.data != null) {
                            if (myView.setWsQuotaOverdueRemind(info.data)) {
                                return;
                            }
                        }
                        getHiWalletAdInfo();
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        getHiWalletAdInfo();
                    }
                });
    }

    /**
     * Last step of the chain: the wallet ad reaches the view only on success with data, and no
     * further request follows.
     */
    @Override
    public void getHiWalletAdInfo() {
        HopReq.createCancellableReq(myView)
                .api("1.0.0/zalrerio.pay.wallet.apply.remind")
                .start(new ReqCallback<HiWalletActiveInfo>() {
                    @Override
                    public void onSuccess(HttpRes<HiWalletActiveInfo> res) {
                        if (res.success && res.data != null) {
                            myView.setHiWalletAdInfo(res.data);
                        }
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                    }
                });
    }


    /**
     * Closes the quota-overdue reminder on the server with a fixed channelCode; the result is
     * ignored.
     */
    @Override
    public void setWsQuotaOverdueRemindLater() {
        ZalrerioRequestHelper.createHopRequest()
                .api("1.0.0/zalrerio.buy.whiteStrip.closeRemindQuotaOverdue.app")
                .onMainThread()
                .cancelRequestOnStop(myView)
                .addNonNullableData("channelCode", "fxFinance")
                .propose(new BaseRequest.ResponseCallback<BaseResponse<Object>>() {
                    @Override
                    public void onSuccess(BaseResponse<Object> data, boolean cached) {

                    }

                    @Override
                    public void onFailure(Throwable ex) {

                    }
                });
    }


    /**
     * GraphQL方式获取个人中心
     */
    @Override
    public void loadShopInfoByGraphQL() {

        // Cached data renders right away and starts the popup chain. A fresh success renders only
        // when changed and does not start the chain, so the chain starts only from onCached or
        // onFailure.
        beginRecordEvent("1.0.0/zalrerio.ope.my.profile.info");
        ZalrerioRequestHelper.createHopRequest()
                .api("1.0.0/zalrerio.ope.my.profile.info")
                .onMainThread()
                .cancelRequestOnStop(myView)
                .propose(new BaseRequest.ResponseCallback<BaseResponse<UserProfileShopById>>() {
                    // The flag lives on the callback object, and each call to this method creates
                    // a new one, so every request gets its own chain start.
                    private boolean popupChainStarted;

                    // onCached and onFailure can both run for one request; the popups start once.
                    private void startPopupChainOnce() {
                        if (!popupChainStarted) {
                            popupChainStarted = true;
                            getActivityDialog();
                        }
                    }

                    @Override
                    public void onSuccess(BaseResponse<UserProfileShopById> userProfileShopByIdResponse, boolean changed) {
                        endRecordEvent("1.0.0/zalrerio.ope.my.profile.info", "success");
                        if (changed && null != myView && null != userProfileShopByIdResponse.data) {
                            MyProfileBaseData shopInfo = userProfileShopByIdResponse.data.getShopInfo();
                            if (null != shopInfo) {
                                // The shop id and the waiter-shop flag are saved before the view
                                // renders; for example, storeType 9 saves true.
                                UserDefault.getInstance().setShopId(shopInfo.shopId);
                                UserDefault.getInstance().putBooleanToSp(KEY_WAITER_SHOP, shopInfo.storeType == STORE_TYPE_WAITER_SHOP);
                                myView.handleViewData(userProfileShopByIdResponse.data);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        endRecordEvent("1.0.0/zalrerio.ope.my.profile.info", "failure");
                        // The error is shown only if no cached profile has yet been displayed by
                        // this presenter.
                        if (null != myView && !cachedData) {
                            myView.showError(throwable.getMessage());
                        }
                        startPopupChainOnce();
                    }

                    @Override
                    protected void onCached(BaseResponse<UserProfileShopById> userProfileShopByIdResponse) {

                        endRecordEvent("1.0.0/zalrerio.ope.my.profile.info", "cached");
                        if (null != myView && null != userProfileShopByIdResponse.data) {
                            cachedData = true;
                            myView.handleViewData(userProfileShopByIdResponse.data);
                        }
                        startPopupChainOnce();
                    }
                });
    }

    @Override
    public void getProfitCount() {
        // Requests the profit count and cancels it when the view stops; a null response or null
        // data leaves the view unchanged.
        beginRecordEvent("1.0.0/zalrerio.pay.fund.account.countProfitIn");
        HopReq.createReq().api("1.0.0/zalrerio.pay.fund.account.countProfitIn")
                .cancelOnStop(myView)
                .start(new ReqCallback<Integer>() {
                    @Override
                    public void onSuccess(HttpRes<Integer> res) {
                        endRecordEvent("1.0.0/zalrerio.pay.fund.account.countProfitIn", "success");
                        if (res != null && res.data != null) {
                            myView.setProfitCount(res.data);
                        }
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        endRecordEvent("1.0.0/zalrerio.pay.fund.account.countProfitIn", "failure");
                    }
                });
    }

    @Override
    public void clickMyProfit() {
        // Reports the click on the profit entry and, on success, resets the view's count to 0;
        // this request lives until the view is destroyed rather than stopped.
        HopReq.createReq().api("1.0.0/zalrerio.pay.fund.account.clickTime")
                .cancelOnDestroy(myView)
                .start(new ReqCallback<Object>() {
                    @Override
                    public void onSuccess(HttpRes<Object> res) {
                        //点击账户后清空红点数量
                        myView.setProfitCount(0);
                    }

                    @Override
                    public void onFailed(int code, String msg) {

                    }
                });
    }

    /**
     * The timing hooks do nothing unless the view is a TracePerformanceActivity; callers pass the
     * API path as the event name.
     */
    private void beginRecordEvent(String eventName) {
        if (myView instanceof TracePerformanceActivity) {
            ((TracePerformanceActivity) myView).beginRecordEvent(eventName);
        }
    }

    private void endRecordEvent(String eventName) {
        endRecordEvent(eventName, "");
    }

    /**
     * The info string carries the outcome, such as success, failure or cached.
     */
    private void endRecordEvent(String eventName, String info) {

        if (myView instanceof TracePerformanceActivity) {
            ((TracePerformanceActivity) myView).endRecordEvent(eventName, info);
        }
    }

    @Override
    public void getRemindRepayData() {
        // This request is not tied to the view's lifecycle. Data with remind true goes to the
        // view. Missing data or remind false is routed through onFailed, so that case and a real
        // failure both start the popup chain with getActivityDialog.
        HopReq.createReq().api("1.0.0/zalrerio.buy.bill.remindRepay.app")
                .addParam("channelCode", "fxFinance")
                .start(new ReqCallback<BillRemindDate>() {
                    @Override
                    public void onSuccess(HttpRes<BillRemindDate> httpRes) {
                        if (httpRes.data != null && httpRes.data.remind) {
                            myView.getRemindRepayData(httpRes.data);
                        } else {
                            onFailed(0, null);
                        }
                    }

                    @Override
                    public void onFailed(int code, String msg) {

                        // 无账单还款提醒时继续请求活动弹窗
                        getActivityDialog();
                    }
                });
    }

    @Override
    public void queryAdBanner(int location) {
        // Looks up IResourcesService through Nav and asks for the resources at location under the
        // myPage key; the data is passed on even when null, and failures are ignored.
        Nav.getService(IResourcesService.class).getResources(location, "myPage", new ReqCallback<AdData>() {
            @Override
            public void onSuccess(HttpRes<AdData> httpRes) {
                myView.setAdBanner(httpRes.data);
            }

            @Override
            public void onFailed(int code, String msg) {

            }
        });
    }
}
