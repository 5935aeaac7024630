/*
 * Loads category data for a category screen and pushes the results into a CategoryContract2.View.
 * Each request method starts a timing span with beginApm and shows loading inside
 * R.id.fragmentContent. It then sends a request tied to the view's lifecycle, so the request is
 * cancelled when the view stops. The callbacks hide loading and either fill the view or report the
 * failure. The view must also be a LifecycleOwner, because it is cast to one when each request is
 * built.
 */
package cn.zalrerio.biz.category

import androidx.lifecycle.LifecycleOwner

import cn.zalrerio.biz.category.model.MainCategoryVO
import cn.zalrerio.biz.category.model.SubCategoryChunkVO

import com.yt.http.BaseRequest
import com.yt.http.ZalrerioRequestHelper
import com.yt.mall.statistics.RedpilParams
import com.yt.simple_network_lib.retrofit.config.BaseResponse

class CategoryPresenter2(private val view: CategoryContract2.View) : CategoryContract2.Presenter {


    /**
     * Fetches the top-level categories by POST. endApm is reached only when the response holds a
     * non-empty list, so failed or empty loads leave the span open.
     */
    override fun getMainCategory() {
        view.beginApm("mall_category_main")
        view.showLoading(R.id.fragmentContent,false)
        ZalrerioRequestHelper.createHopRequest().api("1.0.0/zalrerio.mall.category.frontFirstCategoryAllByRecommend")
            .onMainThread()
            .cancelRequestOnStop(view as LifecycleOwner)
            .asPostMethod()
            .propose(object : BaseRequest.ResponseCallback<BaseResponse<List<MainCategoryVO?>>?>() {

                override fun onSuccess(response: BaseResponse<List<MainCategoryVO?>>?, fromCache: Boolean) {
                    view.hideLoading()
                    if (response != null) {
                        val data = response.data
                        if (data != null) {
                            if (data.isNotEmpty()) {
                                // Nulls are removed after the emptiness check, so a list such as
                                // [null] still counts as non-empty and fills the view with an
                                // empty list.
                                view.fillMainCategory(data.filterNotNull())
                                view.endApm("mall_category_main")
                            } else {
                                view.showError("暂无数据")
                            }
                        }
                        // A response with null data gets the same no-data message as an empty
                        // list, while a null response gets the server-error message below.
                        if (data == null) {
                            view.showError("暂无数据")
                        }
                    }
                    if (response == null) {
                        view.showError("服务器异常")
                    }
                }

                override fun onFailure(throwable: Throwable?) {
                    view.hideLoading()
                    // Uses the throwable's own message and falls back to a fixed network-error
                    // text when that message is null.
                    view.showError(throwable?.message ?: "网络连接异常")
                }
            })
    }

    /**
     * Unlike the main list, every unsuccessful outcome here clears the sub-category area by
     * filling it with an empty list instead of showing an error.
     */
    override fun getSubCategory(categoryId: Long, categoryName: String?) {
        view.beginApm("mall_category_sub")
        view.showLoading(R.id.fragmentContent,false)
        ZalrerioRequestHelper.createHopRequest()
            .api("1.0.0/zalrerio.mall.category.queryHomeCateBrandBannerHotWeek")
            .onMainThread()
            .cancelRequestOnStop(view as LifecycleOwner)
            .addNonNullableData("cateId", categoryId)
            .addNonNullableData("cateName",categoryName)
            .propose(object : BaseRequest.ResponseCallback<BaseResponse<List<SubCategoryChunkVO?>>?>(){
                override fun onSuccess(response: BaseResponse<List<SubCategoryChunkVO?>>?, fromCache: Boolean) {
                    view.hideLoading()
                    if (response != null) {
                        val data = response.data
                        if (data != null) {
                            if (data.isNotEmpty()) {
                                view.fillSubCategory(data.filterNotNull())
                                // The span for the sub list is closed with the category id and
                                // name attached, so timings can be told apart per category.
                                view.endApm("mall_category_sub", RedpilParams.newParams()
                                    .add("cate_id",categoryId)
                                    .add("cate_name",categoryName)
                                    .toJson())
                            } else {
                                view.fillSubCategory(emptyList())
                            }
                        }
                        if (data == null) {
                            view.fillSubCategory(emptyList())
                        }
                    }
                    if (response == null) {
                        view.fillSubCategory(emptyList())
                    }
                }

                override fun onFailure(throwable: Throwable?) {
                    view.hideLoading()
                    view.fillSubCategory(emptyList())
                }

            })

    }

    override fun destroy() {

    }

    override fun start() {

    }

}
