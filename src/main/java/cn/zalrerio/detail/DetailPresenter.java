/*
 * Drives the goods detail screen: it loads item data from the server, turns the responses into
 * display modules and pushes them to the view, then handles the screen's follow-up actions.
 * getDetail fires the main detail request and a store recommendation request together, pairs their
 * results, and feeds them to a ViewTreeBuilder2 whose getters supply every module the view draws.
 * Two pieces of state are shared across calls: the builder, which is replaced at the start of each
 * load, and the single RefreshData instance, whose ids are reused by later requests. The favorite,
 * checklist and mini-shop actions change button objects inside the builder and redraw them without
 * a new load. When the SKU panel closes, onSkuClosed builds new request parameters from the
 * selection and reloads through getDetail(true).
 */
package cn.zalrerio.detail;

import android.net.Uri;
import android.text.TextUtils;

import cn.zalrerio.detail.util.UrlUtil;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalrerio.model.TypeValue;
import com.zalrerio.model.detail.model.NameValue;
import com.zalrerio.model.detail.model.ParSecretKey;
import com.zalrerio.model.detail.model.VideoItem;
import com.zalrerio.model.detail.model2.BaseInfo;
import com.zalrerio.model.detail.model2.DetailRespData2;
import com.zalrerio.model.detail.model2.DetailStoreRecommendResp;
import com.zalrerio.model.detail.model2.RefreshData;
import com.zalrerio.model.detail.modules.BannerModuleData;
import com.zalrerio.model.detail.modules.ButtonModuleData;
import com.zalrerio.model.detail.modules.DetailModule;
import com.zalrerio.model.detail.modules.MallActiveModuleData;
import com.zalrerio.model.detail.modules.TitleModuleData;
import com.zalrerio.model.detail.sku.SkuActivity;
import com.zalrerio.model.detail.sku.SkuArea;
import com.zalrerio.model.detail.sku.SkuAreaInfo;
import com.zalrerio.model.detail.sku.SkuBaseInfo;
import com.zalrerio.model.detail.sku.SkuFeature;
import com.zalrerio.model.detail.sku.SkuFeatureDetail;
import com.zalrerio.model.detail.sku.SkuRespData;
import com.zalrerio.model.detail.sku.SkuStore;
import com.zalrerio.nav.Nav;
import com.yt.http.BaseRequest;
import com.yt.http.ZalrerioRequestHelper;
import com.yt.kit_rxhttp.http.req.HopReq;
import com.yt.kit_rxhttp.http.res.HttpRes;
import com.yt.mall.base.ApiManager;
import com.yt.mall.base.model.SearchHint;
import com.yt.mall.service.IFavoriteService;
import com.yt.mall.service.ISkuJsonDeserializer;
import com.yt.mall.share.H5ShareParams;
import com.yt.mall.webview.model.ServerShareInfo;
import com.yt.mall.webview.script.handler.CommonShareUtil;
import com.yt.simple_network_lib.retrofit.config.BaseResponse;
import com.yt.util.ArrayUtils;
import com.yt.util.Logs;
import com.yt.util.ToastUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Set;

public class DetailPresenter implements DetailContract.Presenter {
    /**
     * Holds the parsed modules of the latest detail response. getDetail replaces it on every call,
     * so module objects obtained before a reload are no longer the ones the view is shown
     * afterwards.
     */
    ViewTreeBuilder2 builder = new ViewTreeBuilder2();
    private final DetailContract.View view;

    /**
     * Final, so the object passed to the constructor is the one every request reads its item and
     * store ids from; callers holding getRefreshData() see later changes.
     */
    private final RefreshData refreshData;

    @Override
    public void setRefreshData(RefreshData refreshData) {
        // The held instance is never swapped; the incoming values are applied to it through
        // copyOf, so the object's identity stays the same.
        this.refreshData.copyOf(refreshData);
    }

    @Override
    public RefreshData getRefreshData() {
        return refreshData;
    }

    /**
     * Registers itself with the view at once, so the view has its presenter as soon as
     * construction returns.
     */
    DetailPresenter(DetailContract.View view, RefreshData refreshData) {
        this.view = view;
        this.refreshData = refreshData;
        view.setPresenter(this);
    }

    @Override
    public void getDetail(boolean fromH5) {
        // The tab code is read from the previous builder before it is replaced, so the next
        // request can send the same tab type.
        String nyCode = null;
        if (builder != null) {
            nyCode = builder.getNyCode();
        }
        // Of the old builder's state, only the SKU data is carried over. Title, banner, modules
        // and buttons stay empty until the new response arrives.
        ViewTreeBuilder2 tempBuilder = builder;
        builder = new ViewTreeBuilder2();
        builder.setSkuRespData(tempBuilder.getSkuRespData());

        // Without refresh data there are no ids to send, so an error is shown and no request is
        // made.
        if (refreshData == null) {
            view.showError("参数错误~");
            return;
        }

        if (view instanceof GoodsDetailActivity) {
            DetailApm.beginTotalEnable((GoodsDetailActivity) view);
        }
        view.showLoading(true);

        // A native load sends only itemId and storeId. An H5 load, such as the reload from
        // onSkuClosed, sends the whole object from getData(), so tabType below is added to that
        // object itself.
        final JsonObject params;
        if (!fromH5) {
            params = new JsonObject();
            params.addProperty("itemId", refreshData.getItemId());
            params.addProperty("storeId", refreshData.getStoreId());
        } else {
            params = refreshData.getData();
        }
        // tabType is sent only when the previous response gave a non-empty code; a first load
        // never sends it.
        if (!TextUtils.isEmpty(nyCode)) {
            params.addProperty("tabType", nyCode);
        }

        // The main detail request is raw JSON, because DetailJsonDeserializer parses it and its
        // text is also passed to initH5Web.
        Flowable s1 = HopReq.createCancellableReq(view).api("1.0.0/zalrerio.detail.item.mallDetail")
                .jsonReqBody(params)
                .build()
                .startRx(JsonObject.class);
        JsonObject params2 = refreshData.getData();
        // deliverySceneId is set to 1 on the object returned by getData before it is sent as the
        // recommendation request body.
        params2.addProperty("deliverySceneId", 1);
        Flowable s2 = HopReq.createCancellableReq(view).api("1.0.0/zalrerio.mall.selection.data.list")
                .jsonReqBody(params2)
                .startRx(DetailStoreRecommendResp.class)
                .onErrorReturn(new Function<Throwable, HttpRes<DetailStoreRecommendResp>>() {
                    @Override
                    public HttpRes<DetailStoreRecommendResp> apply(Throwable throwable) throws Exception {
                        return new HttpRes<>();
                    }
                });
        // combineLatest emits only after both requests have produced a value, so nothing renders
        // until the recommendation call has also finished or failed. An error in the main request
        // goes to the error consumer below.
        Flowable.combineLatest(s1, s2, new BiFunction<HttpRes<JsonObject>, HttpRes<DetailStoreRecommendResp>, ApiData>() {

            @Override
            public ApiData apply(HttpRes<JsonObject> o1, HttpRes<DetailStoreRecommendResp> o2) {
                return new ApiData(o1, o2);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new Consumer<ApiData>() {
                    @Override
                    public void accept(ApiData apiData) {
                        // Only an H5 reload hides the loading state here; on a native load this
                        // handler leaves it as it is.
                        if (fromH5) {
                            view.hideLoading();
                        }
                        HttpRes<JsonObject> mainData = apiData.mainData;
                        // A missing response shows a generic message. A response without data
                        // shows the server's own message.
                        if (mainData == null || mainData.data == null) {
                            view.showError(mainData == null ? "获取信息失败~" : mainData.message);
                            return;
                        }
                        DetailRespData2 respData = new DetailJsonDeserializer().parse(mainData.data);
                        if (respData == null) {
                            view.showError(mainData.message);
                            return;
                        }

                        BaseInfo baseInfo = respData.getBaseInfo();
                        JsonElement skuJsonTree = respData.getSkuInfo();
                        // SKU parsing only happens when the response has a non-null sku tree. If
                        // the deserializer service is not registered, null is stored, which
                        // replaces the SKU data carried over from the previous builder.
                        if (skuJsonTree != null && !skuJsonTree.isJsonNull()) {
                            SkuRespData skuRespData = null;
                            ISkuJsonDeserializer skuJsonDeserializer = Nav.getService(ISkuJsonDeserializer.class);
                            if (skuJsonDeserializer != null) {
                                skuRespData = skuJsonDeserializer.parse(skuJsonTree.toString(), true);
                            }
                            // The SKU base info takes the detail's tab type, so both describe the
                            // same tab.
                            if (skuRespData != null && skuRespData.getBaseInfo() != null && baseInfo != null) {
                                skuRespData.getBaseInfo().setTabType(baseInfo.getTabType());
                            }
                            builder.setSkuRespData(skuRespData);
                        }

                        if (view instanceof GoodsDetailActivity) {
                            DetailApm.beginNativeDisplay((GoodsDetailActivity) view);
                        }
                        HttpRes<DetailStoreRecommendResp> data2 = apiData.subData;
                        if (data2 != null && data2.data != null) {
                            builder.setStoreRecommendItem(data2.data);
                        }
                        // The shared ids are overwritten with the server's values, for example
                        // itemId 123 becomes "123". Later favorite, checklist and share calls then
                        // use these ids even after an H5 reload.
                        if (baseInfo != null) {
                            refreshData.setItemId(String.valueOf(baseInfo.getItemId()));
                            refreshData.setStoreId(String.valueOf(baseInfo.getStoreId()));
                        }
                        // The SKU and recommendation data are set first and the response last, and
                        // every getter below reads from the builder after this call.
                        builder.setRespData(respData);

                        // getShareParams reads the title module, which the builder only has after
                        // setRespData, so the share options match the new response.
                        view.fillTitle(builder.getTitleModule(), getShareParams());
                        fillBanner(builder.getBanner());
                        view.fillData(builder.getModuleList());
                        view.fillBottomButton(builder.getBottomButton());
                        if (view instanceof GoodsDetailActivity) {
                            DetailApm.endNativeDisplay((GoodsDetailActivity) view);
                        }

                        // Only a native load initializes the embedded web view. H5 reloads, such
                        // as the one from onSkuClosed, leave the existing one in place.
                        if (!fromH5) {
                            if (view instanceof GoodsDetailActivity) {
                                DetailApm.beginSkuWebInit((GoodsDetailActivity) view);
                            }
                            String dataJson = mainData.data.toString();
                            view.initH5Web(respData, dataJson);
                        }

                        // The recommendation list is started only when the builder flagged it
                        // while processing the response.
                        if (builder.loadRecommend) {
                            view.initRecommendGoods();
                        }

                        view.fillFloatCoupon(builder.getFloatCoupon());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Any failure in either stream hides the loading state and shows the error
                        // message, or a fallback text when the throwable is null.
                        view.hideLoading();
                        view.showError(throwable == null ? "网络开小差了~" : throwable.getMessage());
                    }
                });
    }

    /**
     * Requests the paste text for the given spKey along with the current item and store ids; an
     * empty response only hides the loading state.
     */
    @Override
    public void getParSecretKey(String spKey) {
        view.showLoading(true);
        ZalrerioRequestHelper.createHopRequest()
                .api("1.0.0/mall.home.getPaiSecretKey")
                .onMainThread()
                .cancelRequestOnStop(view)
                .addNonNullableData("spKey", spKey)
                .addNonNullableData("itemId", refreshData.getItemId())
                .addNonNullableData("storeId", refreshData.getStoreId())
                .propose(new BaseRequest.ResponseCallback<BaseResponse<ParSecretKey>>() {
            @Override
            public void onSuccess(BaseResponse<ParSecretKey> response, boolean fromCache) {
                view.hideLoading();
                if (response == null || response.data == null) {
                    return;
                }
                view.showPaiSecretKey(response.data.pasteText);
            }

            @Override
            public void onFailure(Throwable e) {
                view.hideLoading();
                ToastUtils.showShortToast(e.getMessage());
            }
        });
    }

    /**
     * Fetches the mini-program share settings (type 1) and merges them with the loaded item.
     * Unless a detail load has completed, transformShareInfo returns an empty share object.
     */
    @Override
    public void getShareInfoByType() {
        view.showLoading(true);
        ZalrerioRequestHelper.createHopRequest()
                .api("1.0.0/zalrerio.mall.miniprogram.getShareInfoByType")
                .cancelRequestOnStop(view)
                .onMainThread()
                .asPostMethod()
                .addNonNullableData("type", 1)
                .propose(new BaseRequest.ResponseCallback<BaseResponse<ServerShareInfo>>() {
            @Override
            public void onSuccess(BaseResponse<ServerShareInfo> response, boolean fromCache) {
                if (response == null || response.data == null) {
                    // When the response object itself is missing, a fixed text is shown; otherwise
                    // the server message is shown.
                    ToastUtils.showShortToast(response == null ? "出错了" : response.message);
                } else {
                    CommonShareUtil.shareMiniProgram(transformShareInfo(response.data));
                }
                view.hideLoading();
            }

            @Override
            public void onFailure(Throwable e) {
                view.hideLoading();
                ToastUtils.showShortToast(e.getMessage());
            }
        });
    }

    /**
     * Loads the marquee notice and the unread message count for scene 4. Failures are ignored, so
     * neither is updated.
     */
    @Override
    public void getOtherData() {
        ZalrerioRequestHelper.createHopRequest()
                .api("1.0.4/mall.home.otherData")
                .onMainThread()
                .cancelRequestOnStop(view)
                .addNonNullableData("scenes", 4)
                .setRefPage("DetailPage")
                .propose(new BaseRequest.ResponseCallback<BaseResponse<SearchHint>>() {
            @Override
            public void onSuccess(BaseResponse<SearchHint> response, boolean fromCache) {
                if (response == null || response.data == null) {
                    return;
                }
                SearchHint searchHint = response.data;
                view.showMarqueeNotice(searchHint.trumpet);
                view.setMsgUnreadCount(searchHint.getUnreadMsgCount());
            }

            @Override
            public void onFailure(Throwable e) {
            }
        });
    }

    /**
     * Resolves a video id to a playable URL for the view. A failure or an empty response leaves
     * the current URL unchanged.
     */
    @Override
    public void getVideoUrl(String videoId) {
        ZalrerioRequestHelper.createHopRequest()
                .api("1.0.0/mall.video.getVideoByWithUrl.app")
                .onMainThread()
                .cancelRequestOnStop(view)
                .addNonNullableData("videoId", videoId)
                .propose(new BaseRequest.ResponseCallback<BaseResponse<VideoItem>>() {
            @Override
            public void onSuccess(BaseResponse<VideoItem> response, boolean fromCache) {
                if (response == null || response.data == null) {
                    return;
                }
                String url = response.data.videoUrl;
                view.setVideoUrl(url);
            }

            @Override
            public void onFailure(Throwable e) {
            }
        });
    }

    /**
     * Builds mini-program share data from the server settings and the loaded item. If any needed
     * part is missing, an empty MiniProgram is returned rather than null.
     */
    private H5ShareParams.MiniProgram transformShareInfo(ServerShareInfo serverShareInfo) {
        H5ShareParams.MiniProgram shareInfo = new H5ShareParams.MiniProgram();
        DetailRespData2 respData2 = builder.getRespData();
        DetailModule<TitleModuleData> titleModule = builder.getTitleModule();
        if (respData2 == null || respData2.getBaseInfo() == null || serverShareInfo == null
                || titleModule == null || titleModule.getData() == null) {
            return shareInfo;
        }
        BaseInfo baseInfo = respData2.getBaseInfo();
        shareInfo.itemId = baseInfo.getItemId();

        // Puts the price in front of the name. For example, share price "9.9" and name "Tea" give
        // "¥9.9 | Tea"; with no usable price the title is just "Tea".
        String title = getPrice() + baseInfo.getName();
        shareInfo.title = title;

        shareInfo.description = baseInfo.getName();

        // The web link gets itemId and the mini-program path gets id, both holding the same item
        // id appended as a query parameter.
        String webpageUrlString = addParam(serverShareInfo.getWebpageUrlString(), "itemId", baseInfo.getItemId());
        shareInfo.webpageUrlString = webpageUrlString;

        String viewPath = addParam(serverShareInfo.getViewPath(), "id", baseInfo.getItemId());
        shareInfo.viewPath = viewPath;

        // The thumbnail is the title module's share image, passed through fillScheme before use.
        shareInfo.thumbImage = UrlUtil.fillScheme(titleModule.getData().getShareUrl());
        shareInfo.userName = serverShareInfo.getUserName();
        shareInfo.versonType = serverShareInfo.getVersionType();
        return shareInfo;
    }

    /**
     * Returns the price prefix for a share title, or an empty string. A price is used when its
     * type is "num" or its value starts with a digit. A range keeps only its lower bound:
     * "12.5-20.0" becomes "¥12.5 | ". A value such as "N/A" with any other type gives "" and no
     * separator.
     */
    private String getPrice() {
        DetailModule<TitleModuleData> titleModule = builder.getTitleModule();
        String price = "";
        if (titleModule != null && titleModule.getData() != null) {
            TypeValue sharePrice = titleModule.getData().getSharePrice();
            if (sharePrice != null && !TextUtils.isEmpty(sharePrice.getValue())) {
                String type = sharePrice.getType();
                String value = sharePrice.getValue();
                // The empty-value check above keeps charAt(0) within bounds.
                if (TextUtils.equals("num", type) || Character.isDigit(value.charAt(0))) {
                    if (value.contains("-")) {
                        value = value.split("-")[0];
                    }
                    price = "¥" + value;
                }
            }
            if (!TextUtils.isEmpty(price)) {
                price += " | ";
            }
        }
        return price;
    }

    /**
     * Appends key=val with "?" when the link has no query parameters and "&" when it does. For
     * item 42, a bare link gets "?itemId=42" and a link with "?a=1" gets "&itemId=42".
     */
    private String addParam(String link, String key, long val) {
        try {
            Uri uri = Uri.parse(link);
            if (uri != null) {
                // Android throws for non-hierarchical URIs here. Any exception is caught below,
                // and the link comes back without the new parameter.
                Set<String> queryParams = uri.getQueryParameterNames();
                link += ArrayUtils.isEmpty(queryParams) ? "?" : "&";
                link += key + "=" + val;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return link;
    }

    /**
     * Passes the banner module to the view only when it holds at least one banner; otherwise the
     * view is not called.
     */
    private void fillBanner(DetailModule<List<BannerModuleData>> data) {
        if (data == null) {
            return;
        }

        List<BannerModuleData> banners = data.getData();
        if (ArrayUtils.isEmpty(banners)) {
            return;
        }
        view.fillBanner(data);
    }

    @Override
    public DetailModule<List<BannerModuleData>> getBanner() {
        return builder.getBanner();
    }

    /**
     * Collects the share options for the title bar from the title module's flags. Each flag that
     * is set adds its own independent section. When none of the five is set, null is returned,
     * just as when the title module or its data is missing.
     */
    @Override
    public H5ShareParams getShareParams() {
        DetailModule<TitleModuleData> titleModule = builder.getTitleModule();
        if (titleModule == null || titleModule.getData() == null || titleModule.getBaseInfo() == null) {
            return null;
        }
        // Ids and names come from the title module's own base info, not from the response's base
        // info.
        BaseInfo baseInfo = titleModule.getBaseInfo();
        TitleModuleData titleModuleData = titleModule.getData();

        boolean materialSwitch = titleModuleData.isHaveItemMaterial();
        boolean canShareSwitch = titleModuleData.isCanShare();
        boolean isShopArtifactItem = titleModuleData.isShopArtifactItem();
        boolean isWaiterShop = titleModuleData.isWaiterShop();
        NameValue itemType = baseInfo.getItemType();
        boolean canShareWechatApp = titleModuleData.isCanShareWeChat();

        if (materialSwitch || canShareSwitch || isShopArtifactItem || canShareWechatApp || isWaiterShop) {
            H5ShareParams shareParams = new H5ShareParams();
            if (materialSwitch) {
                H5ShareParams.MaterialInfo info = new H5ShareParams.MaterialInfo();
                info.itemId = baseInfo.getItemId();
                info.goodsName = baseInfo.getName();
                shareParams.materialInfo = info;
            }
            if (canShareSwitch) {
                H5ShareParams.ShareInfo info = new H5ShareParams.ShareInfo();
                info.itemId = baseInfo.getItemId();
                info.picture = titleModuleData.getShareUrl();
                info.itemName = titleModuleData.getShareName();
                info.simpleDesc = titleModuleData.getShareDesc();
                info.shareUrl = titleModuleData.getShareUrl();
                if (itemType != null) {
                    info.itemTypeStr = itemType.getName();
                }
                shareParams.shareInfo = info;
            }
            if (isShopArtifactItem) {
                H5ShareParams.ShareActivity info = new H5ShareParams.ShareActivity();
                info.itemId = baseInfo.getItemId();
                info.link = titleModuleData.getShopArtifactCardIds();
                shareParams.shareActivity = info;
            }
            if (isWaiterShop) {
                H5ShareParams.SecretKey info = new H5ShareParams.SecretKey();
                info.itemId = baseInfo.getItemId();
                shareParams.secretKey = info;
            }
            if (canShareWechatApp) {
                H5ShareParams.MiniProgram shareInfo = new H5ShareParams.MiniProgram();
                shareInfo.itemId = baseInfo.getItemId();
                shareParams.miniProgram = shareInfo;
            }
            return shareParams;
        }
        return null;
    }

    @Override
    public void destroy() {

    }

    @Override
    public void start() {

    }

    /**
     * The first checklist button decides the action. If it is already in the list, the view is
     * asked to confirm; otherwise the item is added straight away. With no such button, nothing
     * happens.
     */
    @Override
    public void toggleChecklist() {
        DetailModule<List<ButtonModuleData>> moduleData = builder.getBottomButton();
        if (moduleData == null) {
            return;
        }
        List<ButtonModuleData> datas = moduleData.getData();
        if (ArrayUtils.isEmpty(datas)) {
            return;
        }
        Boolean toggle = null;
        for (ButtonModuleData data : datas) {
            if (data.getType() == ButtonModuleData.TYPE_MANIFEST) {
                toggle = data.isRegularStatus();
                break;
            }
        }
        if (toggle == null) {
            return;
        }
        if (toggle) {
            view.showConfirmDialog();
        } else {
            addToChecklist();
        }
    }

    /**
     * The first favorite button in the info-right row decides whether the item is removed or
     * added. With no such button, nothing happens.
     */
    @Override
    public void toggleFavorite() {
        List<ButtonModuleData> datas = builder.getInfoRightButton();
        if (ArrayUtils.isEmpty(datas)) {
            return;
        }
        Boolean toggle = null;
        for (ButtonModuleData data : datas) {
            if (data.getType() == ButtonModuleData.TYPE_FAVORITE) {
                toggle = data.isFavoriteStatus();
                break;
            }
        }
        if (toggle == null) {
            return;
        }
        if (toggle) {
            removeFavoriteItem();
        } else {
            addFavoriteItem();
        }
    }

    /**
     * With no registered favorite service, the call returns before any loading state is shown. On
     * success, the local favorite flag is flipped and the module list is redrawn without reloading
     * details. A response that is not successful only hides the loading state.
     */
    @Override
    public void addFavoriteItem() {
        IFavoriteService favoriteService = Nav.getService(IFavoriteService.class);
        if (favoriteService == null) {
            return;
        }
        view.showLoading(false);
        favoriteService.addFavoriteItem(refreshData.getItemId(), refreshData.getStoreId(), new BaseRequest.ResponseCallback<BaseResponse<Object>>() {
            @Override
            public void onSuccess(BaseResponse<Object> response, boolean fromCache) {
                view.hideLoading();
                if (response != null && response.success) {
                    ToastUtils.showInCenter(response.message);
                    setFavoriteStatus(true);
                    view.fillData(builder.getModuleList());
                }
            }

            @Override
            public void onFailure(Throwable e) {
                view.hideLoading();
                ToastUtils.showInCenter(e.getMessage());
            }
        });
    }

    /**
     * Mirrors addFavoriteItem: on success, the local flag is cleared and the module list is
     * redrawn from the builder.
     */
    @Override
    public void removeFavoriteItem() {
        IFavoriteService favoriteService = Nav.getService(IFavoriteService.class);
        if (favoriteService == null) {
            return;
        }
        view.showLoading(false);
        favoriteService.removeFavoriteItem(refreshData.getItemId(), refreshData.getStoreId(), new BaseRequest.ResponseCallback<BaseResponse<Object>>() {
            @Override
            public void onSuccess(BaseResponse<Object> response, boolean fromCache) {
                view.hideLoading();
                if (response != null && response.success) {
                    ToastUtils.showInCenter(response.message);
                    setFavoriteStatus(false);
                    view.fillData(builder.getModuleList());
                }
            }

            @Override
            public void onFailure(Throwable e) {
                view.hideLoading();
                ToastUtils.showInCenter(e.getMessage());
            }
        });
    }

    /**
     * Changes only the first favorite button. The caller redraws the modules so the new state
     * appears.
     */
    private void setFavoriteStatus(boolean status) {
        List<ButtonModuleData> datas = builder.getInfoRightButton();
        if (ArrayUtils.isEmpty(datas)) {
            return;
        }
        for (ButtonModuleData data : datas) {
            if (data.getType() == ButtonModuleData.TYPE_FAVORITE) {
                data.setFavoriteStatus(status);
                break;
            }
        }
    }

    /**
     * Adds the current item and store to the checklist. On success, the checklist button is marked
     * as added locally instead of reloading details.
     */
    @Override
    public void addToChecklist() {
        view.showLoading(false);
        ZalrerioRequestHelper.createHopRequest()
                .api(ApiManager.ADD_TO_CHECKLIST)
                .onMainThread()
                .cancelRequestOnStop(view)
                .addNonNullableData("itemId", refreshData.getItemId())
                .addNonNullableData("storeId", refreshData.getStoreId())
                .propose(new BaseRequest.ResponseCallback<BaseResponse<Object>>() {
            @Override
            public void onSuccess(BaseResponse<Object> response, boolean fromCache) {
                view.hideLoading();
                if (response != null && response.success) {
                    ToastUtils.showInCenter("商品加入成功");
                    setRegularStatus(true);
                    view.fillBottomButton(builder.getBottomButton());
                }
            }

            @Override
            public void onFailure(Throwable e) {
                view.hideLoading();
                ToastUtils.showInCenter(e.getMessage());
            }
        });
    }

    /**
     * Removes the current item from the checklist and clears the local checklist flag on success.
     */
    @Override
    public void cancelAddToChecklist() {
        view.showLoading(false);
        ZalrerioRequestHelper.createHopRequest()
                .api(ApiManager.REMOVE_FROM_CHECKLIST)
                .onMainThread()
                .cancelRequestOnStop(view)
                .addNonNullableData("itemId", refreshData.getItemId())
                .addNonNullableData("storeId", refreshData.getStoreId())
                .propose(new BaseRequest.ResponseCallback<BaseResponse<Object>>() {
            @Override
            public void onSuccess(BaseResponse<Object> response, boolean fromCache) {
                view.hideLoading();
                if (response != null && response.success) {
                    ToastUtils.showInCenter("商品已移出清单");
                    setRegularStatus(false);
                    view.fillBottomButton(builder.getBottomButton());
                }
            }

            @Override
            public void onFailure(Throwable e) {
                view.hideLoading();
                ToastUtils.showInCenter(e.getMessage());
            }
        });
    }

    /**
     * Updates the first checklist button in the bottom bar and redraws that bar right away.
     */
    private void setRegularStatus(boolean status) {
        DetailModule<List<ButtonModuleData>> bottomButton = builder.getBottomButton();
        if (bottomButton == null) {
            return;
        }
        List<ButtonModuleData> datas = bottomButton.getData();
        if (ArrayUtils.isEmpty(datas)) {
            return;
        }
        for (ButtonModuleData data : datas) {
            if (data.getType() == ButtonModuleData.TYPE_MANIFEST) {
                data.setRegularStatus(status);
                break;
            }
        }
        view.fillBottomButton(bottomButton);
    }

    /**
     * An item id that cannot be parsed as a long, such as "abc", is logged and the method returns
     * before showing loading. isBottomClick controls user-facing feedback: calls that did not come
     * from the bottom button give no toast or price prompt.
     */
    @Override
    public void pushGoodsToMiniShop(boolean isBottomClick) {
        long itemId = 0;
        try {
            itemId = Long.parseLong(refreshData.getItemId());
        } catch (Exception e) {
            Logs.e("error itemId -> " + refreshData.getItemId());
            return;
        }
        // The server takes a list of ids, so the single item is sent as a one-element array along
        // with isBatch false and onSale true.
        JsonArray jArr = new JsonArray();
        jArr.add(itemId);
        view.showLoading(true);
        ZalrerioRequestHelper.createHopRequest()
                .api("1.0.0/zalrerio.c.item.batchSetItemOnSale")
                .onMainThread()
                .addNonNullableData("itemIdList", jArr)
                .addNonNullableData("isBatch", false)
                .addNonNullableData("onSale", true)
                .propose(new BaseRequest.ResponseCallback<BaseResponse<Boolean>>() {
            @Override
            public void onSuccess(BaseResponse<Boolean> response, boolean fromCache) {
                view.hideLoading();
                if (response != null && response.success && response.data != null) {
                    // data true means the item was put on sale, so the button is updated. data
                    // false on a bottom click opens the price change flow instead.
                    if (response.data) {
                        if (isBottomClick) {
                            ToastUtils.showInCenter("上架成功");
                        }
                        deletePushGoodsToMiniShopButtonIfNeeded();
                    } else {
                        if (isBottomClick) {
                            view.changePrice();
                        }
                    }
                } else {
                    if (isBottomClick) {
                        ToastUtils.showInCenter(response == null ? "上架失败" : response.message);
                    }
                }
            }

            @Override
            public void onFailure(Throwable e) {
                view.hideLoading();
                if (isBottomClick) {
                    ToastUtils.showInCenter(e.getMessage());
                }
            }
        });
    }

    /**
     * Changes the first mini-shop button to status 0 with new text, redraws the bottom bar, then
     * asks the view to refresh.
     */
    @Override
    public void deletePushGoodsToMiniShopButtonIfNeeded() {
        DetailModule<List<ButtonModuleData>> bottomButton = builder.getBottomButton();
        if (bottomButton == null) {
            return;
        }
        List<ButtonModuleData> datas = bottomButton.getData();
        if (ArrayUtils.isEmpty(datas)) {
            return;
        }
        for (ButtonModuleData data : datas) {
            if (data.getType() == ButtonModuleData.TYPE_PUSH_MINI) {
                data.setButtonStatus(0);
                data.setText("已上微店");
                break;
            }
        }
        view.fillBottomButton(bottomButton);
        view.refresh();
    }

    /**
     * True only when the current builder's tab code is exactly "NY".
     */
    @Override
    public boolean isNy() {
        return builder != null && TextUtils.equals("NY", builder.getNyCode());
    }

    @Override
    public SkuRespData getSkuRespData() {
        return builder.getSkuRespData();
    }

    /**
     * The panel's SKU data is stored even when it is null. A reload happens only when base info
     * exists and a batch item has a selected skuOutBizId.
     */
    @Override
    public void onSkuClosed(SkuRespData data) {
        builder.setSkuRespData(data);
        if (data == null) {
            return;
        }
        SkuBaseInfo baseInfo = data.getBaseInfo();
        if (baseInfo == null || (baseInfo.getHasBatch() && TextUtils.isEmpty(baseInfo.getSkuOutBizId()))) {
            return;
        }
        SkuStore store = data.getStore();
        // These parameters become the whole request body of the H5 reload, replacing the plain
        // itemId and storeId body.
        JsonObject params = new JsonObject();
        params.addProperty("itemId", baseInfo.getItemId());
        if (store != null) {
            params.addProperty("storeId", store.getStoreId());
            params.addProperty("supplierId", store.getSupplierId());
        }
        JsonArray skuOutBizIds = new JsonArray();
        params.add("skuOutBizIds", skuOutBizIds);
        // A batch item sends its one chosen SKU id plus the selected area ids, the activity id and
        // the chosen price type.
        if (baseInfo.getHasBatch()) {
            skuOutBizIds.add(baseInfo.getSkuOutBizId());
            SkuAreaInfo areaInfo = data.getAreaInfo();
            if (areaInfo != null) {
                SkuArea province = areaInfo.getProvince();
                if (province != null) {
                    params.addProperty("provinceId", province.getId());
                }
                SkuArea city = areaInfo.getCity();
                if (city != null) {
                    params.addProperty("cityId", city.getId());
                }
                SkuArea country = areaInfo.getArea();
                if (country != null) {
                    params.addProperty("countryId", country.getId());
                }
                SkuArea street = areaInfo.getStreet();
                if (street != null) {
                    params.addProperty("streetId", street.getId());
                }
            }
            SkuActivity activity = data.getActivity();
            if (activity != null && activity.getActiveId() != null) {
                params.addProperty("activeId", String.valueOf(activity.getActiveId()));
            }
            SkuFeature priceType = data.getPriceTypeTab();
            if (priceType != null && priceType.getValues() instanceof List) {
                List priceTypes = (List) priceType.getValues();
                if (!ArrayUtils.isEmpty(priceTypes)) {
                    // The first price-type value whose detailStatus is exactly 1 is sent; null or
                    // any other status is skipped.
                    for (Object obj : priceTypes) {
                        if (!(obj instanceof SkuFeatureDetail)) continue;
                        SkuFeatureDetail skuFeatureDetail = (SkuFeatureDetail) obj;
                        Integer detailStatus = skuFeatureDetail.getDetailStatus();
                        if (detailStatus == null || detailStatus != 1) continue;
                        params.addProperty("priceType", skuFeatureDetail.getValue());
                        break;
                    }
                }
            }
        } else {
            // A non-batch item sends the SKU ids of every value in every feature with stock above
            // zero. For example, stocks 3, 0 and null add only the first id.
            List<SkuFeature> features = data.getFeature();
            if (!ArrayUtils.isEmpty(features)) {
                for (SkuFeature feature : features) {
                    if (feature != null && feature.getValues() instanceof List) {
                        List featureDetails = (List) feature.getValues();
                        if (!ArrayUtils.isEmpty(featureDetails)) {
                            for (Object obj : featureDetails) {
                                if (!(obj instanceof SkuFeatureDetail)) continue;
                                SkuFeatureDetail skuFeatureDetail = (SkuFeatureDetail) obj;
                                Integer stock = skuFeatureDetail.getCalStock();
                                if (stock == null || stock <= 0) continue;
                                skuOutBizIds.add(skuFeatureDetail.getSkuOutBizId());
                            }
                        }
                    }
                }
            }
        }
        // A fresh RefreshData holding these params is copied into the shared instance, and
        // getDetail(true) then sends them unchanged.
        RefreshData refreshData = new RefreshData();
        refreshData.setData(params);
        setRefreshData(refreshData);
        getDetail(true);
    }

    @Override
    public List<DetailModule<MallActiveModuleData>> getActiveModuleList() {
        return builder.getActiveModuleList();
    }

    /**
     * Pairs the two results from combineLatest: the raw main detail and the store recommendation.
     */
    static class ApiData {
        HttpRes<JsonObject> mainData;
        HttpRes<DetailStoreRecommendResp> subData;

        public ApiData(HttpRes<JsonObject> mainData, HttpRes<DetailStoreRecommendResp> subData) {
            this.mainData = mainData;
            this.subData = subData;
        }
    }
}
