/*
 * Turns a ReorderInfo's effective cart items into one add-to-cart request and relays the outcome
 * to the view through a MallLiveData. The constructor registers itself on the view and subscribes
 * the view before any request can be made, so results posted later reach showAddCartResult.
 */
package com.yt.mall.order.reorder;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.yt.http.BaseRequest;
import com.yt.http.ZalrerioRequestHelper;
import com.yt.mall.lived.MallLiveData;
import com.yt.simple_network_lib.retrofit.config.BaseResponse;

import java.util.List;

public class ReorderPresenter implements ReorderContract.Presenter {

    ReorderContract.View mView;

    final MallLiveData<ReorderInfo> addCartResult = new MallLiveData<>();

    public ReorderPresenter(ReorderContract.View view) {
        view.setPresenter(this);
        mView = view;
        bindObserver();
    }

    private void bindObserver() {
        this.addCartResult.observe(mView, data -> mView.showAddCartResult(data));
    }

    @Override
    public void addCartItemLists(ReorderInfo reorderInfo) {
        JsonObject postParam = new JsonObject();
        JsonArray cartItemForms = new JsonArray();
        List<ReorderInfo.GoodsItem> list = reorderInfo.getEffectiveCartItemList();
        if (list != null) {
            for (ReorderInfo.GoodsItem item : list) {
                // itemType comes from the ReorderInfo, not the item, and is written once and only
                // when at least one item exists; a null or empty list sends just an empty
                // appCartItemForms array.
                if (postParam.get("itemType") == null) {
                    postParam.addProperty("itemType", reorderInfo.getItemType());
                }

                JsonObject cartItemForm = new JsonObject();
                cartItemForm.addProperty("itemId", item.getItemId());
                cartItemForm.addProperty("specNum", item.getSpecNum());
                cartItemForm.addProperty("itemCount", item.getItemCount());
                cartItemForm.addProperty("logisticType", item.getLogisticType());
                cartItemForm.addProperty("productionDate", item.getProductionDate());
                // An empty activeId is sent as JSON null rather than an empty string.
                cartItemForm.addProperty("activeId", TextUtils.isEmpty(item.getActiveId()) ? null : item.getActiveId());
                // Expiry times go out under the keys ending in Str.
                cartItemForm.addProperty("expStartTimeStr", item.getExpStartTime());
                cartItemForm.addProperty("expEndTimeStr", item.getExpEndTime());

                cartItemForms.add(cartItemForm);
            }
        }

        postParam.add("appCartItemForms", cartItemForms);

        ZalrerioRequestHelper.createHopRequest()
                .api("1.0.0/buy.cart.addCartItemLists.app")
                .data(postParam)
                .propose(new BaseRequest.ResponseCallback<BaseResponse<ReorderInfo>>() {
                    @Override
                    public void onSuccess(BaseResponse<ReorderInfo> response, boolean fromCache) {
                        // A null response posts nothing, so the view gets no callback and its
                        // loading stays shown; a response with null data posts null, on which the
                        // view closes without opening the cart.
                        if (response != null) {
                            addCartResult.postData(response.data);
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        // Failures are posted as a throwable, which the view shows as a toast
                        // before closing.
                        addCartResult.postThrowable(throwable);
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
