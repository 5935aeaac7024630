/*
 * Loads the data for the category filter view: all top-level categories, and the brands for the
 * chosen category. Both requests deliver on the main thread and are tied to the view for
 * cancel-on-stop. Being offline, a failed request, or a reply without data each end in the
 * matching view setter being called with null. The category list is kept in MemoryCache under a
 * fixed key after the first successful load. setView must be called before either load method.
 */
package cn.zalrerio.biz.flashbuy;

import cn.zalrerio.biz.flashbuy.response.BrandListResp;
import cn.zalrerio.biz.flashbuy.response.JuCategoryResp;
import cn.zalrerio.storage.MemoryCache;

import com.yt.custom.view.recyclerview.utils.NetworkUtil;
import com.yt.http.BaseRequest;
import com.yt.http.ZalrerioRequestHelper;
import com.yt.mall.AppCoreRuntime;
import com.yt.simple_network_lib.retrofit.config.BaseResponse;

import java.util.List;

public class JuCategoryPresenter implements JuCategoryContract.Presenter {

    private JuCategoryContract.View view;
    /**
     * Key for the category list in MemoryCache. While the cache keeps the entry, later loads skip
     * the network.
     */
    private final String CATEGORY = "ju_category";

    @Override
    public void start() {

    }

    @Override
    public void setView(JuCategoryContract.View view) {
        this.view = view;
    }

    @Override
    public void showBrandListByCategory() {

        // When offline, the brand area is cleared at once and no request is sent.
        if (!NetworkUtil.isConnectNetwork(AppCoreRuntime.context)) {
            view.setBrandList(null);
            return;
        }

        // The category id is captured when the request is sent. Both callbacks compare it with the
        // current selection, so a reply for a category the user has since left is ignored.
        final int selectedCategory = view.getSelectedCategory();
        // The request sends the captured category id and a fixed flashBuyActivityStatus of "2".
        ZalrerioRequestHelper.createHopRequest().api("1.0.0/mall.flashBuy.flashBuyBrandList").onMainThread().cancelRequestOnStop(view).addNonNullableData("flashBuyActivityStatus", "2").addNonNullableData("categoryId", selectedCategory).propose(new BaseRequest.ResponseCallback<BaseResponse<BrandListResp>>() {
            @Override
            public void onSuccess(BaseResponse<BrandListResp> rst, boolean fromCache) {
                // Responses for a category that is no longer selected are ignored. Every other
                // outcome ends in setBrandList, so stale brand tags are never left on screen.
                if (view.getSelectedCategory() != selectedCategory) {
                    return;
                }
                if (rst != null && rst.data != null) {
                    view.setBrandList(rst.data.brandList);
                } else {
                    view.setBrandList(null);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                // Same staleness check as onSuccess, so a failure for an old category does not
                // clear the brands of the current one.
                if (view.getSelectedCategory() != selectedCategory) {
                    return;
                }
                view.setBrandList(null);
            }
        });
    }


    @Override
    public void destroy() {

    }

    @Override
    public void initCategoryList() {

        if (!NetworkUtil.isConnectNetwork(AppCoreRuntime.context)) {
            view.setCategoryList(null);
            return;
        }

        // Any List found under the key is treated as the category list through an unchecked cast.
        Object obj = MemoryCache.getMemoryCache(CATEGORY);
        if (obj instanceof List) {
            List<JuCategoryResp> categoryList = (List<JuCategoryResp>) obj;
            view.setCategoryList(categoryList);
            return;
        }

        ZalrerioRequestHelper.createHopRequest().api("1.0.0/mall.category.frontFirstCategoryAll").onMainThread().cancelRequestOnStop(view).propose(new BaseRequest.ResponseCallback<BaseResponse<List<JuCategoryResp>>>() {
            @Override
            public void onSuccess(BaseResponse<List<JuCategoryResp>> rst, boolean fromCache) {
                if (rst != null && rst.data != null) {
                    view.setCategoryList(rst.data);
                    // Only non-null data is cached, so after a failure or an empty reply the next
                    // call asks the network again.
                    MemoryCache.addObjToMemoryCache(CATEGORY, rst.data);
                } else {
                    view.setCategoryList(null);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                view.setCategoryList(null);
            }
        });

    }
}
