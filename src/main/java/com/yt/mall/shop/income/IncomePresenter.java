/*
 * Runs the income page's network calls and feeds each result back to the view. start loads the
 * fund account for displayContent. getWithdrawTipInfo fetches tips for showTipWindow, which may
 * call back into getWithdrawState. getWithdrawState chooses between the two withdrawal routes, and
 * withdrawException reports a flagged account and then reloads through start. Every request shows
 * loading first and hides it in both its callbacks.
 */
package com.yt.mall.shop.income;

import com.google.gson.JsonObject;
import com.yt.http.BaseRequest;
import com.yt.http.ZalrerioRequestHelper;
import com.yt.kit_rxhttp.http.req.HopReq;
import com.yt.kit_rxhttp.http.req.ReqCallback;
import com.yt.kit_rxhttp.http.res.HttpRes;
import com.yt.mall.shop.income.model.FundAccount;
import com.yt.mall.shop.income.model.WithdrawAction;
import com.yt.simple_network_lib.retrofit.config.BaseResponse;
import com.yt.util.ToastUtils;

public class IncomePresenter implements IncomeIndexContract.Presenter {
    private IncomeIndexContract.View mView;

    /**
     * Registers itself with the view during construction, so the view can call back as soon as the
     * constructor returns.
     */
    public IncomePresenter(IncomeIndexContract.View view) {
        mView = view;
        mView.setPresenter(this);
    }

    @Override
    public void getWithdrawState() {
        mView.showLoading(true);
        // The request can be cancelled through the view, and its only parameter is an empty JSON
        // object sent as arg0.
        HopReq.createCancellableReq(mView)
                .addNonNullParam("arg0", new JsonObject())
                .api("1.0.0/zalrerio.pay.profit.unifyWithdraw")
                .start(new ReqCallback<WithdrawAction>() {
                    @Override
                    public void onSuccess(HttpRes<WithdrawAction> r) {
                        mView.hideLoading();
                        // A missing body only hides loading. toWx must be exactly true to take the
                        // withdrawToWx path. Anything else, including null, goes to
                        // withdrawHiWallet, and a null needToast counts as false. For example,
                        // toWx null with needToast true and text present shows the reminder before
                        // routing.
                        if (r == null || r.data == null) {
                            return;
                        }

                        //1:使用微信实名制提现
                        if ((r.data.getToWx() != null) && (r.data.getToWx())) {
                            mView.withdrawToWx();
                        } else {
                            //2:提现到 Hi 钱包
                            boolean canShowRemind = r.data.getNeedToast() != null && r.data.getNeedToast();
                            mView.withdrawHiWallet(canShowRemind, r.data.getToastContent(), r.data.getRouteUrl());
                        }
                    }

                    @Override
                    public void onFailed(int code, String errMsg) {
                        mView.hideLoading();
                        // Failures show the server's message as a centered toast.
                        ToastUtils.showInCenter(errMsg);
                    }
                });
    }

    @Override
    public void withdrawException() {
        mView.showLoading(true);
        ZalrerioRequestHelper.createHopRequest()
                .api("1.0.0/mall.fund.exceptionControl")
                .onMainThread()
                .cancelRequestOnStop(mView)
                .propose(new BaseRequest.ResponseCallback<BaseResponse<Object>>() {
            @Override
            public void onSuccess(BaseResponse<Object> r, boolean fromCache) {
                mView.hideLoading();
                // Once the exception is reported, the account is reloaded, which refreshes the
                // page through displayContent.
                start();
            }

            @Override
            public void onFailure(Throwable t) {
                mView.hideLoading();
                ToastUtils.showShortToast(t.getMessage());
            }
        });
    }

    @Override
    public void getWithdrawTipInfo(String userid) {
        mView.showLoading(true);
        ZalrerioRequestHelper.createHopRequest()
                .api("1.0.0/zalrerio.pay.profit.withdrawRemind")
                .onMainThread()
                .cancelRequestOnStop(mView)
                .addNonNullableData("userId", userid)
                .propose(new BaseRequest.ResponseCallback<BaseResponse<JsonObject>>() {
            @Override
            public void onSuccess(BaseResponse<JsonObject> r, boolean fromCache) {
                mView.hideLoading();
                // Tips go to the view only when the response is marked successful. Otherwise
                // loading hides and the withdraw flow stops.
                if (r != null && r.success) {
                    mView.showTipWindow(r.data);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                mView.hideLoading();
                ToastUtils.showShortToast(t.getMessage());
            }
        });
    }

    @Override
    public void start() {
        mView.showLoading(true);
        ZalrerioRequestHelper.createHopRequest()
                .api("1.0.0/mall.fund.fundAccountIndex")
                .onMainThread()
                .cancelRequestOnStop(mView)
                .propose(new BaseRequest.ResponseCallback<BaseResponse<FundAccount>>() {
            @Override
            public void onSuccess(BaseResponse<FundAccount> stringBaseResponse, boolean b) {
                // A missing body still reaches displayContent, as null. That resets the state
                // layout but keeps the old values. Loading is hidden after rendering.
                FundAccount fundAccount = null;
                if (stringBaseResponse != null && stringBaseResponse.data != null) {
                    fundAccount = stringBaseResponse.data;
                }
                mView.displayContent(fundAccount);
                mView.hideLoading();
            }

            @Override
            public void onFailure(Throwable t) {
                mView.hideLoading();
                // The error state shows only when a throwable is present. Otherwise the page just
                // stops loading.
                if (t != null) {
                    mView.showError(t.getMessage());
                }
            }
        });
    }

    @Override
    public void destroy() {
        // Releases the view reference set in the constructor.
        mView = null;
    }
}
