/*
 * Loads one item's evaluations page by page from a remote API and hands them to the view, filtered
 * by the selected tag. refresh resets the page counter to 1 and loadMore advances it before each
 * request. A successful response then overwrites the counter with the server's page number, and a
 * failure rolls the advance back. The tag list comes from the first non-null response data while
 * none is held; selectTag marks the matching tag, and an explicit new choice triggers a refresh.
 * First-page results replace the view's content, later pages are appended, and every non-null data
 * block is also posted on EventBus as a BridgeEvent.
 */
package cn.zalrerio.detail.evaluate;

import android.text.TextUtils;

import cn.zalrerio.detail.evaluate.holder.EvaluateTagVO;
import cn.zalrerio.detail.evaluate.holder.EvaluateTipsVO;

import com.zalrerio.model.detail.EvaluateRespData;
import com.zalrerio.model.detail.EvaluateTag;
import com.yt.http.BaseRequest;
import com.yt.http.ZalrerioRequestHelper;
import com.yt.http.HopRequest;
import com.yt.simple_network_lib.retrofit.config.BaseResponse;
import com.yt.util.ArrayUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class EvaluatePresenter implements EvaluateContract.Presenter {

    private final EvaluateContract.View view;

    /**
     * Page last requested or confirmed by the server; starts at 1.
     */
    private int pageNo = 1;

    private final String itemId;
    private final String storeId;
    private final int contentType;

    /**
     * Stays null or empty until a response carries tags; selectTag is a no-op until then.
     */
    private List<EvaluateTag> tagList;
    /**
     * Null means no tag chosen, which the request sends as tag value 0.
     */
    private EvaluateTag currentTag;

    EvaluatePresenter(EvaluateContract.View view, String itemId, String storeId, int contentType) {
        this.view = view;
        this.itemId = itemId;
        this.storeId = storeId;
        this.contentType = contentType;
    }

    @Override
    public void start() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void refresh() {
        pageNo = 1;
        getData();
    }

    @Override
    public void loadMore() {
        // Advanced before the request; onFailure undoes it, so a failed page 3 leaves the counter
        // at 2.
        pageNo += 1;
        getData();
    }

    private void getData() {
        view.showLoading(true);
        // The request sends itemId, the current pageNo and the current tag's request value (0 when
        // none is selected), plus storeId and contentType.
        ZalrerioRequestHelper.createHopRequest()
                .api("1.0.0/zalrerio.mall.item.evaluateList.app")
                .onMainThread()
                .cancelRequestOnStop(view)
                .addNonNullableData("itemId", itemId)
                .addNonNullableData("pageNo", pageNo)
                .addNonNullableData("evaluateTag", currentTag == null ? 0 : currentTag.getRequestValue())
                .addNullableData("storeId", storeId)
                .addNullableData("contentType", contentType)
                .propose(new BaseRequest.ResponseCallback<BaseResponse<EvaluateRespData>>() {
                    @Override
                    public void onSuccess(BaseResponse<EvaluateRespData> response, boolean isCache) {
                        view.hideLoading();
                        if (null == response) {
                            view.showError("服务器异常");
                            return;
                        }
                        // First-page detection uses the server's page number, not the local
                        // counter: loadMore from 1 sends 2, and a reply with pageNo 2 is appended.
                        boolean isFirstPage = response.pageNo == 1;
                        pageNo = response.pageNo;
                        // Example: page 2 of 3 keeps load-more on; page 3 of 3 turns it off.
                        view.setLoadMoreEnable(response.pageNo < response.totalPage);
                        EvaluateRespData data = response.data;
                        if (null != data) {

                            if (ArrayUtils.isEmpty(tagList)) {
                                tagList = data.getEvaluateTags();
                                // With currentTag still null, this marks the tag whose request
                                // value is 0 and, because the argument is null, does not refresh.
                                selectTag(currentTag);
                            }

                            fillData(data, isFirstPage);

                            //发送广播给 详情，告知数据
                            EventBus.getDefault().post(new EvaluateWrapperFragment.BridgeEvent(data));
                        } else {
                            // A missing data block on a later page is ignored without an error.
                            if (isFirstPage) {
                                view.showError("服务器异常");
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        // The counter never goes below 1.
                        if (pageNo > 1) {
                            pageNo -= 1;
                        }
                        view.hideLoading();
                        view.showNoNetwork();
                    }
                });

    }

    /**
     * The first page is built in order: tips row if non-empty, tag row if tags exist, then the
     * evaluations.
     */
    private void fillData(EvaluateRespData data, boolean isFirstPage) {
        if (isFirstPage) {
            ArrayList<Object> models = new ArrayList<>();
            //tips
            String tips = data.getTips();
            if (!TextUtils.isEmpty(tips)) {
                models.add(new EvaluateTipsVO(tips));
            }

            //标签列表
            if (!ArrayUtils.isEmpty(tagList)) {
                models.add(new EvaluateTagVO(tagList));
            }

            //评价列表
            models.addAll(data.getEvaluateList());
            view.fillData(models);
        } else {
            view.loadMore(new ArrayList<>(data.getEvaluateList()));
        }
    }

    @Override
    public void selectTag(EvaluateTag tag) {
        if (ArrayUtils.isEmpty(tagList)) {
            return;
        }

        // 标签相同
        if (null != currentTag && null != tag && currentTag.getRequestValue() == tag.getRequestValue()) {
            // Choosing a tag with the same request value as the current one neither re-marks the
            // tags nor reloads.
            return;
        }

        for (EvaluateTag tagTemp : tagList) {
            if (null == tagTemp) {
                continue;
            }

            boolean select;
            if (null == tag) {
                // A null tag selects the entry with request value 0.
                select = tagTemp.getRequestValue() == 0;
            } else {
                select = (tag.getRequestValue() == tagTemp.getRequestValue());
            }
            tagTemp.setSelected(select);
            if (select) {
                // currentTag points to the list's own instance; if several entries match, the last
                // one wins.
                currentTag = tagTemp;
            }
        }

        // Only an explicit choice reloads. The null call from the first response does not, which
        // avoids a request loop.
        if (null != tag) {
            refresh();
        }
    }
}
