/*
 * Loads one notice by its id and hands it to the bound view. The constructor links view and
 * presenter both ways and keeps the id. start() sends a request to the getNoticeById API with that
 * id as noticeId, and a successful, non-empty response is rendered through displayContent.
 * destroy() drops the view reference.
 */
package cn.zalrerio.biz.message.presenter;

import cn.zalrerio.biz.message.contract.MessageDetailContract;
import cn.zalrerio.biz.message.model.MessageDetail;

import com.yt.http.BaseRequest;
import com.yt.http.ZalrerioRequestHelper;
import com.yt.simple_network_lib.retrofit.config.BaseResponse;

public class MessageDetailPresenter implements MessageDetailContract.Presenter {

    private MessageDetailContract.View mView;
    private String id;

    public MessageDetailPresenter(MessageDetailContract.View view, String outBizId) {
        mView = view;
        // Registering here means creating the presenter is enough to attach it; callers need not
        // call setPresenter themselves.
        mView.setPresenter(this);
        id = outBizId;
    }

    @Override
    public void start() {
        // The request sends the id given at construction as the noticeId parameter and ties
        // cancellation to the view's stop.
        ZalrerioRequestHelper.createHopRequest()
                .api("1.0.0/mall.notice.getNoticeById")
                .onMainThread()
                .cancelRequestOnStop(mView)
                .addNonNullableData("noticeId",id)
                .propose(new BaseRequest.ResponseCallback<BaseResponse<MessageDetail>>() {
                    @Override
                    public void onSuccess(BaseResponse<MessageDetail> response, boolean fromCache) {
                        // A null response or a response with null data leaves the view unchanged.
                        if (response != null && response.data != null) {
                            mView.displayContent(response.data);
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {

                    }
                });


    }


    @Override
    public void destroy() {
        // Clearing the reference lets the presenter stop holding the view.
        mView = null;
    }
}
