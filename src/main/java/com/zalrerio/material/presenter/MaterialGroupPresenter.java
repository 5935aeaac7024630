/*
 * Drives a material list screen through two separate paging schemes that share one accumulated
 * item list. getMaterialInfo pages a tag query by an explicit page number, checked against the
 * totalPage from the last response. getList pages the general material query using the pageNo,
 * hasNextPage and isRecommend values that acceptData copies from each response. Both check
 * connectivity, send a request tied to the view's lifetime, append results to the shared list and
 * pass the whole list to renderData. loadReset ends the loading state on most exits.
 */
package com.zalrerio.material.presenter;

import android.text.TextUtils;

import cn.zalrerio.biz.resources.data.AdData;
import cn.zalrerio.biz.resources.service.IResourcesService;

import com.google.gson.JsonArray;
import com.zalrerio.material.MaterialContract;
import com.zalrerio.material.midplatform.MaterialPlatform;
import com.zalrerio.material.model.MaterialInfo;
import com.zalrerio.material.model.MaterialInfo2;
import com.zalrerio.material.model.VideoItem;
import com.zalrerio.nav.Nav;
import com.yt.http.BaseRequest;
import com.yt.http.ZalrerioRequestHelper;
import com.yt.kit_rxhttp.http.req.ReqCallback;
import com.yt.kit_rxhttp.http.res.HttpRes;
import com.yt.mall.AppCoreRuntime;
import com.yt.mall.model.MaterialItem;
import com.yt.simple_network_lib.retrofit.config.BaseResponse;
import com.yt.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

public class MaterialGroupPresenter implements MaterialContract.GroupPresenter {

    /**
     * Fixed page size of 20, sent with both paged queries.
     */
    private int pageSize = 20;
    /**
     * Next page for getList: reset to 1 on refresh and set by acceptData to the server's page plus
     * one; getMaterialInfo uses its own parameter of the same name instead.
     */
    private int pageNo = 1;
    /**
     * Taken from the last getMaterialInfo response; it is 0 until the first success, so any page
     * other than 1 is refused before then.
     */
    private int totalPage;
    private MaterialContract.GroupView view;
    /**
     * Items gathered across pages, cleared on page 1 or refresh; the same instance is passed to
     * renderData every time.
     */
    private List<MaterialItem> list = new ArrayList<>();

    public MaterialGroupPresenter(MaterialContract.GroupView view) {
        this.view = view;
        // Registers with the view so the view can call back into this presenter.
        view.setPresenter(this);
    }

    @Override
    public void start() {
    }

    @Override
    public void getMaterialInfo(final int pageNo, long tagId) {
        // Page 1 always goes ahead; a later page past the known total only resets loading, e.g.
        // totalPage 3 and pageNo 4 sends nothing.
        if (pageNo != 1) {
            if (pageNo > totalPage) {
                view.loadReset();
                return;
            }
        }

        // Offline returns after the notice without calling loadReset.
        if (!NetworkUtil.isNetworkAvailable(AppCoreRuntime.context)) {
            view.showNoNetwork();
            return;
        }
        // Sends tagId, pageSize and pageNo; the reply is delivered on the main thread and the
        // request is cancelled when the view stops.
        ZalrerioRequestHelper.createHopRequest()
                .api(MaterialPlatform
                        .getInstance()
                        .getApi()
                        .queryMaterialPageByTag())
                .onMainThread()
                .cancelRequestOnStop(view)
                .addNullableData("tagId", tagId)
                .addNullableData("pageSize", pageSize)
                .addNullableData("pageNo", pageNo)
                .propose(new BaseRequest.ResponseCallback<BaseResponse<MaterialInfo>>() {
                    @Override
                    public void onFailure(Throwable e) {
                        // A null throwable skips the error message but loading is still reset.
                        if (e != null) {
                            view.showError(e.toString());
                        }
                        view.loadReset();
                    }

                    @Override
                    public void onSuccess(BaseResponse<MaterialInfo> response, boolean fromCache) {
                        // Stored before the data checks, so the page bound is updated even when
                        // the result is empty.
                        totalPage = response.totalPage;
                        MaterialInfo data = response.data;
                        // A first page replaces earlier contents instead of appending to them.
                        if (pageNo == 1) {
                            list.clear();
                        }
                        // An empty first page shows the empty state; on a later page an empty but
                        // non-null list re-renders the unchanged list, and null data renders
                        // nothing.
                        if ((data == null || data.list == null || data.list.size() == 0) && pageNo == 1) {
                            view.showEmpty();
                        } else if (data != null && data.list != null) {
                            list.addAll(data.list);
                            view.renderData(list, data.tagPicture);
                        }

                        view.loadReset();
                    }
                });
    }

    @Override
    public void queryAdBanner() {
        // Requests ad resources with 60 and "materialPage"; on failure null is passed so the view
        // gets a banner value either way.
        Nav.getService(IResourcesService.class).getResources(60, "materialPage", new ReqCallback<AdData>() {
            @Override
            public void onSuccess(HttpRes<AdData> res) {
                view.setAdBanner(res.data);
            }

            @Override
            public void onFailed(int error, String errorMsg) {
                view.setAdBanner(null);
            }
        });
    }

    /**
     * Recommendation flag echoed back as isRecommend; null until the first refresh sets 0, then
     * taken from each response.
     */
    private Integer mIsRecommend;
    /**
     * False by default, so getList without a prior refresh returns at once with only loadReset.
     */
    private boolean listHasNextPage;

    @Override
    public void getList(final boolean isRefresh) {
        // A refresh restarts paging from page 1 with the flags reset.
        if (isRefresh) {
            mIsRecommend = 0;
            listHasNextPage = true;
            this.pageNo = 1;
        }
        // The up arrow is shown only while the first page is being requested.
        view.showUpArrow(pageNo == 1);
        // With no further pages, loading is reset and no request is sent.
        if (!listHasNextPage) {
            view.loadReset();
            return;
        }

        if (!NetworkUtil.isNetworkAvailable(AppCoreRuntime.context)) {
            view.showNoNetwork();
            return;
        }
        // Filters are read from the view at call time, so each page uses the view's current
        // values.
        long itemId = view.getItemId();
        String materialTextLike = view.getMaterialTextLike();
        Integer tabType = view.getTabType();
        Integer tabStatus = view.getTabStatus();
        JsonArray combIds = view.getCombIds();
        Integer materialLable = view.getMaterialLable();
        Long tagId = view.getTagId();

        view.showLoading(true);
        // An itemId of 0 is sent as null and empty search text as null; pageNo is the field, not a
        // parameter.
        ZalrerioRequestHelper.createHopRequest()
                .api(MaterialPlatform.getInstance().getApi().queryMaterialPage())
                .onMainThread()
                .cancelRequestOnStop(view)
                .addNonNullableData("tabType", tabType)
                .addNonNullableData("tabStatus", tabStatus)
                .addNonNullableData("combIds", combIds)
                .addNonNullableData("materialLabel", materialLable)
                .addNonNullableData("isRecommend", mIsRecommend)
                .addNullableData("tagId", tagId)
                .addNonNullableData("itemId", itemId == 0 ? null : itemId)
                .addNonNullableData("pageNo", pageNo)
                .addNonNullableData("pageSize", pageSize)
                .addNullableData("materialTextLike", TextUtils.isEmpty(materialTextLike) ? null : materialTextLike)
                .propose(new BaseRequest.ResponseCallback<BaseResponse<MaterialInfo2>>() {
                    @Override
                    public void onSuccess(BaseResponse<MaterialInfo2> response, boolean isCache) {
                        MaterialInfo2 data = response.data;
                        // acceptData updates the paging state before loading is hidden.
                        acceptData(data, isRefresh);
                        view.hideLoading();
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // Failure leaves pageNo and the flags untouched, so the next call asks for
                        // the same page again.
                        view.hideLoading();
                        view.loadReset();
                        if (e != null) {
                            view.showError(e.getMessage());
                        }
                    }
                });
    }

    @Override
    public void getVideoUrl(long videoId) {
        // Fetches the playable URL for one video; failures are ignored.
        ZalrerioRequestHelper.createHopRequest()
                .api(MaterialPlatform.getInstance().getApi().getVideoByWithUrl())
                .onMainThread()
                .cancelRequestOnStop(view)
                .addNonNullableData("videoId", videoId)
                .propose(new BaseRequest.ResponseCallback<BaseResponse<VideoItem>>() {
                    @Override
                    public void onSuccess(BaseResponse<VideoItem> response, boolean isCache) {
                        String videoUrl = null;
                        // setVideoUrl is called only when a response with data arrives; otherwise
                        // the view is not told anything.
                        if (response != null
                                && response.data != null) {
                            videoUrl = response.data.videoUrl;
                            view.setVideoUrl(videoUrl);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                    }
                });
    }

    @Override
    public void acceptData(MaterialInfo2 data, boolean isRefresh) {
        List<MaterialItem> materialList = null;
        // Taken before pageNo is replaced, so it reflects the page just requested: request page 1,
        // server page 1 gives firstPage true and pageNo 2.
        boolean firstPage = pageNo == 1;
        // Null data keeps pageNo, listHasNextPage and mIsRecommend as they were.
        if (data != null) {
            materialList = data.materialList;
            listHasNextPage = data.hasNextPage;
            mIsRecommend = data.isRecommend;
            pageNo = data.pageNo + 1;
        }
        // A refresh clears the list and resets the view's position; otherwise new items are
        // appended.
        if (isRefresh) {
            list.clear();
            view.resetPosition();
        }
        if (materialList != null) {
            list.addAll(materialList);
        }
        view.loadReset();
        // This list has no tag picture, so an empty string is passed.
        view.renderData(list, "");
        // The no-result notice appears only when the accumulated list is empty on the first page.
        if ((list == null || list.size() == 0) && firstPage) {
            view.showNoSearchResult();
        }
    }

    @Override
    public void destroy() {

    }
}
