/*
 * Runs a flash-sale detail screen. It loads the activity's items, groups specs of the same item
 * for display, and tracks a selected count on each item. Whenever the selection changes it
 * recomputes the totals and the purchase-rule prompts. The shared state is `list`: getData fills
 * it or appends to it, and updateGoodsNum overwrites its counts from the server's reply.
 * updateAmountAndCount, chooseDistributionMode and addGoods2Cart read the selected counts from it.
 * The purchase limits are copied from the latest detail response in getData, and only
 * updateAmountAndCount reads them.
 */
package cn.zalrerio.biz.flashbuy;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import cn.zalrerio.biz.flashbuy.response.DistributionModeInfo;
import cn.zalrerio.biz.flashbuy.response.FlashBuyDetail;
import cn.zalrerio.biz.flashbuy.response.ParSecretKey;
import cn.zalrerio.biz.flashbuy.response.ShopAddressListResp;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zalrerio.model.flashbuy.FlashBuyItem;
import com.yt.http.BaseRequest;
import com.yt.http.ZalrerioRequestHelper;
import com.yt.simple_network_lib.retrofit.config.BaseResponse;
import com.yt.util.ToastUtils;
import com.yt.utils.ResourceUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * One presenter serves one activity id. It talks to the view only through JuDetailContract.View,
 * and every request is bound to that view with cancelRequestOnStop.
 */
public class FlashBuyDetailPresenter implements JuDetailContract.Presenter {

    private JuDetailContract.View view;
    /**
     * Holds every loaded item in server order, across pages. The selected counts live on these
     * item objects, so the cart actions below read them from here.
     */
    private List<FlashBuyItem> list = new ArrayList<>();
    private int activityId;         //活动id
    private int pageNo = 1;         //默认第一页
    private int pageSize = 20;      //默认20条
    /**
     * Stays null when the constructor receives an empty or null string.
     */
    private Integer itemId;         //定位某个商品才传，否则可以不传
    private String itemKeyWord;     //按商品名搜索商品

    /**
     * itemId arrives as text and is parsed with Integer.valueOf, so non-numeric text throws
     * NumberFormatException here.
     */
    public FlashBuyDetailPresenter(JuDetailContract.View mView, int activityId, String itemId, String itemKeyWord, int total) {
        this.view = mView;
        this.activityId = activityId;
        if (!TextUtils.isEmpty(itemId))
            this.itemId = Integer.valueOf(itemId);
        this.itemKeyWord = itemKeyWord;
    }


    @Override
    public void start() {
        getData();
    }

    @Override
    public void loadActivityDetail() {
    }

    @Override
    public void loadMoreItems() {
        // pageNo is advanced before the comparison, so it also grows on calls that find no further
        // page. Its current value is what showError receives.
        int page = ++pageNo;
        if (page <= totalItemPage) {
            isLoadMore = true;
            getData();
        } else {
            if (view != null && view.isValid()) {
                view.reset();
                view.noMoreData();
            }
        }
    }

    /**
     * Requests the detail for this activity, optionally narrowed by item id and keyword. The
     * callback either replaces the list or appends to it, depending on isLoadMore.
     */
    private void getData() {
        //限时抢购详情
        ZalrerioRequestHelper.createHopRequest().api("1.0.0/zalrerio.buy.flashBuy.detail").onMainThread().cancelRequestOnStop(view)
                .addNonNullableData("flashBuyActivityId", activityId)
                .addNonNullableData("itemId", itemId)
                .addNonNullableData("itemKeyWord", itemKeyWord)
                .propose(new BaseRequest.ResponseCallback<BaseResponse<FlashBuyDetail>>() {
                    @Override
                    public void onSuccess(BaseResponse<FlashBuyDetail> webBaseData, boolean fromCache) {
                        // The view may have gone away while the request ran, so nothing is touched
                        // unless it is still valid.
                        if (view == null || !view.isValid()) {
                            return;
                        }

                        // A missing body, missing data or status 0 all lead to the ended-activity
                        // message instead of content.
                        if (webBaseData == null || webBaseData.data == null || webBaseData.data.status == 0) {
                            view.showError(pageNo, "活动已结束");
                        } else {
                            FlashBuyDetail detail = webBaseData.data;
                            view.reset();
                            // The limits are stored before the list is rebuilt, because
                            // updateAmountAndCount at the end of this callback reads them.
                            limitBottom = detail.limitBottom;
                            buyLimitType = detail.buyLimitType;
                            moneyLimitBottom = detail.moneyLimitBottom;
                            limitTop = detail.limitTop;
                            buyMultipleLimit = detail.buyMultipleLimit;

                            List<FlashBuyItem> flashBuyActivityItemVOList = detail.flashBuyActivityItemVOList;

                            if (flashBuyActivityItemVOList != null) {
                                for (FlashBuyItem item : flashBuyActivityItemVOList) {
                                    // Seeds each selection from the quantity the server reports in
                                    // the cart, so items already in the cart show as selected.
                                    item.selectedCount = item.cartNums;
                                }
                            }

                            // A plain refresh replaces the list and a load-more appends to it. The
                            // flag is cleared right after, so the next request defaults to
                            // replacing.
                            if (!isLoadMore) {
                                list.clear();
                            }
                            isLoadMore = false;
                            if (flashBuyActivityItemVOList != null) {
                                list.addAll(flashBuyActivityItemVOList);
                            }
                            // The whole accumulated list is regrouped, not just the new page, so
                            // specs of one item that arrive on different pages end up adjacent.
                            List<FlashBuyItem> items = modifyDatas(list);
                            view.renderContent(detail, items);

                            updateAmountAndCount();
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        if (view == null || !view.isValid()) {
                            return;
                        }

                        view.reset();
                        view.showError(pageNo, e.getMessage());


                        // Clearing the flag here keeps a failed load-more from turning the next
                        // refresh into an append.
                        isLoadMore = false;

                    }
                });
    }

    private int totalItemPage;
    private boolean isLoadMore;

    /**
     * Returns a new list in which all specs sharing an itemId are adjacent, ordered by each item's
     * first appearance. Items that stand alone are marked type 0. Items in a group of two or more
     * are marked type 1, with the first and last of the group flagged. Example: input A1, B, A2
     * gives A1 (first child), A2 (last child), B (single). The flags are written onto the same
     * objects held in `list`.
     */
    private List<FlashBuyItem> modifyDatas(List<FlashBuyItem> datas) {
        Map<Long, List<FlashBuyItem>> maps = new LinkedHashMap<>(); //同一个商品层级关系

        for (FlashBuyItem flashBuyItem : datas) {
            List<FlashBuyItem> subGoods = maps.get(flashBuyItem.itemId);
            if (subGoods == null) {
                subGoods = new ArrayList<>();
                maps.put(flashBuyItem.itemId, subGoods);
            }
            subGoods.add(flashBuyItem);
        }

        List<FlashBuyItem> newDatas = new ArrayList<>();

        // LinkedHashMap keeps its keys in insertion order, which is what preserves the
        // first-appearance ordering.
        Set<Long> itemIds = maps.keySet();
        for (Long id : itemIds) {
            List<FlashBuyItem> subGoods = maps.get(id);
            // A group of two or more entries is shown as child rows. A group of one is shown as a
            // plain item.
            if(subGoods.size() > 1) { //存在子项
                for (int i = 0; i < subGoods.size(); i++) {
                    FlashBuyItem flashBuyItem = subGoods.get(i);
                    flashBuyItem.viewItemType = 1; //子项
                    if(i == 0)
                        flashBuyItem.isFirstChild = true;
                    if(i == subGoods.size() - 1)
                        flashBuyItem.isLastChild = true;

                    newDatas.add(flashBuyItem);
                }
            }else {
                FlashBuyItem flashBuyItem = subGoods.get(0);
                flashBuyItem.viewItemType = 0; //单个商品
                newDatas.add(flashBuyItem);
            }
        }

        return newDatas;
    }

    @Override
    public void setView(JuDetailContract.View mView) {
        this.view = mView;
    }

    @Override
    public void destroy() {

    }


    private int buyLimitType;
    private double moneyLimitBottom;
    private int limitBottom;
    private int limitTop;
    private int buyMultipleLimit;


    /**
     * Only items with status 0 are counted. nums sums the selected units. curTotalPieces weights
     * each unit by specNum. The money total sums discountActualPrice times the count. Example:
     * count 2, specNum 6, price 10.50 gives nums 2, pieces 12 and money 21.00. The results drive
     * the box tip, the bottom button text and whether checkout is allowed.
     */
    @Override
    public void updateAmountAndCount() {
        // With an empty list the method returns before touching the view, so the previous prompts
        // stay on screen.
        if (list == null || list.size() <= 0) return;

        int nums = 0;   //选中商品件数
        BigDecimal curTotalMoney = new BigDecimal("0.00");   //选中总金额
        int curTotalPieces = 0;   //本轮选中件数
        for (FlashBuyItem info : list) {
            if (info.status == 0) {
                nums += info.selectedCount;
                curTotalPieces += info.selectedCount * info.specNum;
                curTotalMoney = curTotalMoney.add(info.discountActualPrice.multiply(new BigDecimal(info.selectedCount)));
            }
        }

        // These defaults apply when nothing is selected or there is no box multiple. The tip then
        // shows buyMultipleLimit missing and one box.
        int remainderPieces = buyMultipleLimit;   //商品差多少件
        int totalBox = 1;   //能发几箱

        if (curTotalPieces != 0 && buyMultipleLimit != 0) {
            // For 14 pieces and a box of 6, 14 % 6 = 2, so 4 are missing and ceil(14 / 6) = 3
            // boxes. For an exact 12 this reads 0 missing for 2 boxes, and canGoNext is
            // true.
            remainderPieces = (buyMultipleLimit - curTotalPieces % buyMultipleLimit) % buyMultipleLimit;
            totalBox = (int) Math.ceil(curTotalPieces * 1.0f / buyMultipleLimit);
        }

        //设置提示文本
        Spanned spanned = Html.fromHtml("已选商品<font color='#ed3a4a'>" + curTotalPieces + "</font>个，" +
                "差<font color='#ed3a4a'>" + remainderPieces + "</font>个" +
                "凑<font color='#ed3a4a'>" + totalBox + "</font>箱（整箱发货，" + buyMultipleLimit + "个/箱）");
        // The tip is set on every call, even when buyMultipleLimit is 0.
        view.setMultipleTip(spanned);

        //最小购买数量箱 最终
        boolean canGoNext = buyMultipleLimit == 0 || curTotalPieces % buyMultipleLimit == 0;

        //最底层的点击文案
        String bottomText;

        // selectFull is taken from the box rule alone, before the count and money checks below can
        // also make canGoNext false. It is therefore true only when the pieces do not fill whole
        // boxes.
        boolean selectFull = !canGoNext;

        //判断提示语
        if (buyLimitType == JuDetailFragment.PURCHASE_NUMBER_LIMIT_TYPE) {  //按件数提示
            // Count rule example: limitBottom 5 and nums 3 give subNum 2 with the missing prompt.
            // limitTop 10 and nums 12 give subNum 2 with the over prompt. A limitTop of 0 or less
            // disables the upper check.
            int subNum = 0;
            if (nums < limitBottom) {
                subNum = limitBottom - nums;
                bottomText = ResourceUtil.getString(R.string.zalrerio_flashbuy_missing_prompt, subNum);
                canGoNext = false;
            } else if (limitTop > 0 && nums > limitTop) { //有最高件数限制
                subNum = nums - limitTop;
                bottomText = ResourceUtil.getString(R.string.zalrerio_flashbuy_over_prompt, subNum);
                canGoNext = false;
            } else {
                bottomText = ResourceUtil.getString(R.string.zalrerio_flashbuy_buy_immediate);
            }
        } else {
            //按金额提示
            if (curTotalMoney.doubleValue() < moneyLimitBottom) {
                // Money rule example: a floor of 100 and a total of 87.50 give 12.50, formatted
                // with two decimals in the default locale.
                double subVal = moneyLimitBottom - curTotalMoney.doubleValue();
                bottomText = "还差" + String.format(Locale.getDefault(), "%.2f", (subVal)) + "元";

                canGoNext = false;
            } else {
                bottomText = ResourceUtil.getString(R.string.zalrerio_flashbuy_buy_immediate);
            }
        }

        // 最低购买金额
        view.setLimitBottomAndSelCount(nums, curTotalMoney,
                bottomText, canGoNext, selectFull);
        //购码多少件
        view.setAmount(curTotalMoney, nums);

        //刷新数据
        view.notifyDatas(nums);
    }



    @Override
    public void updateGoodsNum(FlashBuyItem flashBuyItem, int num) {
        view.showLoading(false);

        JsonArray infoJsonArray = new JsonArray();
        String batchSpecId;
        String count;

        for (FlashBuyItem listFlashBuyItem : list) {
            JsonObject json = new JsonObject();
            // Specs are matched by batchSpecId. itemId alone would not work, because one item can
            // have several specs.
            if (listFlashBuyItem.batchSpecId == flashBuyItem.batchSpecId) {
                batchSpecId = String.valueOf(listFlashBuyItem.batchSpecId);
                count = String.valueOf(num);

                json.addProperty("batchSpecId", Long.valueOf(batchSpecId));
                json.addProperty("itemId", listFlashBuyItem.itemId);
                json.addProperty("nums", Integer.valueOf(count));
                json.addProperty("minNum", listFlashBuyItem.minNum);
                json.addProperty("maxNum", listFlashBuyItem.maxNum);
                infoJsonArray.add(json);
            } else {
                if (listFlashBuyItem.selectedCount > 0) {
                    batchSpecId = String.valueOf(listFlashBuyItem.batchSpecId);
                    count = String.valueOf(listFlashBuyItem.selectedCount);

                    json.addProperty("batchSpecId", Long.valueOf(batchSpecId));
                    json.addProperty("itemId", listFlashBuyItem.itemId);
                    json.addProperty("nums", Integer.valueOf(count));
                    infoJsonArray.add(json);
                }
            }
        }

        ZalrerioRequestHelper.createHopRequest().api("1.0.0/zalrerio.buy.flashBuy.detail.addNum").onMainThread().cancelRequestOnStop(view)
                .addNonNullableData("flashBuyActivityId", activityId)
                .addNonNullableData("itemInfoList", infoJsonArray)
                .propose(new BaseRequest.ResponseCallback<BaseResponse<FlashBuyDetail>>() {
                    @Override
                    public void onFailure(Throwable throwable) {
                        view.hideLoading();
                        // On failure the local counts are untouched, so the view is refreshed with
                        // its own select count to undo the attempted change on screen.
                        view.notifyDatas(view.getSelectCount());
                        ToastUtils.showInCenter(throwable.getMessage());
                    }

                    @Override
                    public void onSuccess(BaseResponse<FlashBuyDetail> webBaseData, boolean fromCache) {
                        view.hideLoading();

                        if (webBaseData == null || webBaseData.data == null) {
                            view.showError(pageNo, "活动已结束");
                        } else {
                            FlashBuyDetail data = webBaseData.data;
                            if (data.status == 0) {
                                view.showError(pageNo, "活动已结束");
                            } else {
                                //更新活动状态
                                view.updateFlashbuyStatus(data.flashStatus);

                                //更新所有商品
                                List<FlashBuyItem> remoteList = data.flashBuyActivityItemVOList;
                                if (remoteList == null) {
                                    remoteList = new ArrayList<>();
                                }
                                // Merges the reply into the local items by batchSpecId and stops
                                // at the first match. Local items with no counterpart in the reply
                                // keep their old values. An empty or null reply list therefore
                                // changes nothing.
                                for (FlashBuyItem item : list) {
                                    for (FlashBuyItem remoteItem : remoteList) {
                                        if (item.batchSpecId == remoteItem.batchSpecId) {
                                            item.minus = remoteItem.minus;
                                            item.plus = remoteItem.plus;
                                            item.minNum = remoteItem.minNum;
                                            item.maxNum = remoteItem.maxNum;
                                            item.cartNums = remoteItem.cartNums;
                                            item.discountActualPrice = remoteItem.discountActualPrice;
                                            item.discountActualPriceStr = remoteItem.discountActualPriceStr;
                                            item.discountSingleActualPrice = remoteItem.discountSingleActualPrice;
                                            item.discountSingleActualPriceStr = remoteItem.discountSingleActualPriceStr;
                                            item.shares = remoteItem.shares;
                                            item.status = remoteItem.status;
                                            // The server's cart quantity becomes the selection, so
                                            // any clamping the server applied is what the user
                                            // sees.
                                            item.selectedCount = remoteItem.cartNums;

                                            // The toasts fire only for specs of the edited item,
                                            // comparing by itemId. Other items that violate their
                                            // bounds stay silent.
                                            if (remoteItem.maxNum > 0 && item.selectedCount > remoteItem.maxNum
                                                    && remoteItem.itemId == flashBuyItem.itemId) {
                                                ToastUtils.showShortToast("最多购买" + remoteItem.maxNum + "件");
                                            }

                                            if (item.selectedCount < remoteItem.minNum
                                                    && remoteItem.itemId == flashBuyItem.itemId) {
                                                ToastUtils.showShortToast("至少购买" + remoteItem.minNum + "件");
                                            }
                                            break;
                                        }
                                    }
                                }

                                //更新购物车信息
                                updateAmountAndCount();
                            }
                        }
                    }
                });
    }

    @Override
    public void getParSecretKey(long activityId) {
        view.showLoading(true);
        ZalrerioRequestHelper.createHopRequest().api("1.0.0/mall.home.getPaiSecretKey").onMainThread().cancelRequestOnStop(view)
                .addNonNullableData("flashBuyId", (int)this.activityId)
                .propose(new BaseRequest.ResponseCallback<BaseResponse<ParSecretKey>>() {
                    @Override
                    public void onSuccess(BaseResponse<ParSecretKey> webBaseData, boolean fromCache) {
                        view.hideLoading();
                        // When the body or data is missing, the loading indicator is hidden and
                        // nothing else is shown.
                        if (webBaseData != null && webBaseData.data != null) {
                            //显示拍口令的跳转信息
                            view.showPaiSecretKey(webBaseData.data.pasteText);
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
    public void chooseDistributionMode(String distributionModelSource) {

        //显示Loading
        view.showLoading(true);
        String addressId = view.getAddressId();

        JsonArray infoJsonArray = new JsonArray();
        String batchSpecId;
        String count;

        //是否超过100种商品
        HashSet<Long> itemIds = new HashSet<>();
        // The set collects batchSpecId values, so the 100 limit counts specs rather than items.
        for (FlashBuyItem item : list) {
            if (item.selectedCount > 0) {
                itemIds.add(item.batchSpecId);
                JsonObject json = new JsonObject();
                batchSpecId = String.valueOf(item.batchSpecId);
                count = String.valueOf(item.selectedCount);

                json.addProperty("batchSpecId", Long.valueOf(batchSpecId));
                json.addProperty("itemId", item.itemId);
                json.addProperty("nums", Integer.valueOf(count));
                infoJsonArray.add(json);
            }
        }

        // The toast is shown, and the preCart request below is not sent.
        if (itemIds.size() > 100) {
            ToastUtils.showShortToast("最多选中100种商品，请重新选择商品");
            view.hideLoading();
            return;
        }

        // preCart--准备结算中心弹框的数据
        ZalrerioRequestHelper.createHopRequest().api("1.0.0/zalrerio.buy.flashBuy.detail.preCart").onMainThread().cancelRequestOnStop(view)
                .addNonNullableData("flashBuyActivityId", activityId)
                .addNonNullableData("addressId", addressId)
                .addNonNullableData("logisticType", "")
                .addNonNullableData("couponId", "")
                .addNonNullableData("selectUserCardIdList", "")
                .addNonNullableData("appFlashBuyItemInfoList", infoJsonArray)
                .propose(new BaseRequest.ResponseCallback<BaseResponse<DistributionModeInfo>>() {
                    @Override
                    public void onFailure(Throwable throwable) {

                        view.hideLoading();
                        ToastUtils.showInCenter(throwable.getMessage());
                    }

                    @Override
                    public void onSuccess(BaseResponse<DistributionModeInfo> response, boolean fromCache) {
                        view.hideLoading();
                        // A null response ends quietly after hiding the loading indicator. A
                        // response without data shows a data-error toast instead.
                        if (response == null) return;
                        DistributionModeInfo modeInfo = response.data;
                        if (modeInfo == null) {
                            ToastUtils.showShortToast("数据错误");
                            return;
                        }

                        view.showDeliveryInfo(modeInfo, distributionModelSource);
                    }
                });

    }

    @Override
    public void addGoods2Cart() {

        String logisticType = view.getLogisticType();

        JsonArray itemsJsonArray = new JsonArray();

        for (FlashBuyItem item : list) {
            if (item.selectedCount > 0) {
                JsonObject itemObject = new JsonObject();
                itemObject.addProperty("itemId", item.itemId);
                itemObject.addProperty("batchSpecId", item.batchSpecId);
                itemObject.addProperty("itemCount", item.selectedCount);
                itemObject.addProperty("logisticType", logisticType);
                itemObject.addProperty("activeId", activityId);
                itemsJsonArray.add(itemObject);
            }
        }

        ZalrerioRequestHelper.createHopRequest().api("1.0.0/buy.cart.addFlashItemToCart.app").onMainThread().cancelRequestOnStop(view)
                .addNonNullableData("appCartItemFormList", itemsJsonArray)
                .propose(new BaseRequest.ResponseCallback<BaseResponse<Object>>() {
                    @Override
                    public void onFailure(Throwable throwable) {
                        ToastUtils.showInCenter(throwable.getMessage());
                    }

                    @Override
                    public void onSuccess(BaseResponse<Object> responseData, boolean cache) {

                        ToastUtils.showShortToast("成功加入购物车");
                    }
                });
    }

    @Override
    public void loadAddressList() {
        ZalrerioRequestHelper.createHopRequest().api("1.0.0/cent.api.address.queryGeneralAddressList").onMainThread().cancelRequestOnStop(view)
                .propose(new BaseRequest.ResponseCallback<BaseResponse<ShopAddressListResp>>() {
                    @Override
                    public void onFailure(Throwable throwable) {
                        ToastUtils.showInCenter(throwable.getMessage());
                    }

                    @Override
                    public void onSuccess(BaseResponse<ShopAddressListResp> response, boolean fromCache) {

                        if (response == null || response.data == null) {
                            return;
                        }
                        ShopAddressListResp shopAddressListResp = response.data;
                        if (shopAddressListResp.addressList == null) {
                            return;
                        }
                        view.setAddressList(shopAddressListResp.addressList);
                    }
                });
    }
}
