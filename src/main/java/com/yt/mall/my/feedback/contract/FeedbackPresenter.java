/*
 * Presenter that sends the feedback screen's two POST requests and passes their results to the
 * view it was built with. The constructor registers itself on that view, so the view can call back
 * into it. Both requests go through the same request helper and replace a null or empty itemId
 * with an empty string. They are cancelled when the view stops, and their callbacks run on the
 * main thread. A failure shows the exception message as a toast.
 */
package com.yt.mall.my.feedback.contract;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.yt.http.BaseRequest;
import com.yt.http.ZalrerioRequestHelper;
import com.yt.mall.my.feedback.modle.FeedbackVO;
import com.yt.simple_network_lib.retrofit.config.BaseResponse;
import com.yt.util.ArrayUtils;
import com.yt.util.ToastUtils;

public class FeedbackPresenter implements FeedbackContract.Presenter {

    private FeedbackContract.View mView;

    public FeedbackPresenter(FeedbackContract.View view) {
        mView = view;
        mView.setPresenter(this);
    }

    @Override
    public void getFeedbackTypeList(String itemId) {
        // Loading is shown before the type-list request, and both callbacks hide it again only
        // while the view is still valid.
        mView.showLoading(true);
        ZalrerioRequestHelper.createHopRequest().api("1.0.1/mall.feedback.queryFeedbackTypeList.app").cancelRequestOnStop(mView).onMainThread().asPostMethod()
                .addNonNullableData("itemId",TextUtils.isEmpty(itemId)?"":itemId).propose(new BaseRequest.ResponseCallback<BaseResponse<FeedbackVO>>() {
            @Override
            public void onSuccess(BaseResponse<FeedbackVO> data, boolean fromCache) {
                // Tips are shown for any successful response with a body, but the type list goes
                // to the view only when it has at least one entry; for an empty list the view's
                // list callback is not called.
                if (data != null && data.success && data.data != null) {
                    mView.showTips(data.data.getTips());
                    if(!ArrayUtils.isEmpty(data.data.getFeedbackList()))
                    mView.showFeedbackTypeList(data.data.getFeedbackList());
                }
                if (mView != null && mView.isValid()) {
                    mView.hideLoading();
                }
            }

            @Override
            public void onFailure(Throwable exception) {
                ToastUtils.showShortToast(exception.getMessage());
                if (mView != null && mView.isValid()) {
                    mView.hideLoading();
                }
            }
        });
    }

    @Override
    public void saveFeedback(String itemId,String adviceInfo, int type, JsonArray imageArray) {
        // Sends the advice text, the numeric feedback type and the image array as the picture
        // field. Unlike the type-list request it never shows loading, though both of its callbacks
        // hide it.
        ZalrerioRequestHelper.createHopRequest().api("1.0.0/mall.feedback.saveFeedback.app").onMainThread().cancelRequestOnStop(mView).asPostMethod()
                .addNonNullableData("itemId",TextUtils.isEmpty(itemId)?"":itemId)
                .addNonNullableData("advice", adviceInfo)
                .addNonNullableData("feedbackType", type)
                .addNonNullableData("picture", imageArray).propose(new BaseRequest.ResponseCallback<BaseResponse<String>>() {
            @Override
            public void onSuccess(BaseResponse<String> data, boolean fromCache) {
                // Only a successful response is reported to the view as saved; any other
                // response shows a failure toast.
                if (mView != null && mView.isValid()) {
                    mView.hideLoading();
                    if (data != null && data.success) {
                        mView.saveFeedbackResult("感谢您的反馈");
                    } else {
                        ToastUtils.showShortToast("提交失败，请稍后重试");
                    }
                }
            }

            @Override
            public void onFailure(Throwable exception) {
                if (mView != null && mView.isValid()) {
                    mView.hideLoading();
                }
                ToastUtils.showShortToast(exception.getMessage());
            }
        });
    }
    @Override
    public void destroy() {

    }

    @Override
    public void start() {

    }
}
