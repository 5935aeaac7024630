/*
 * Loads the authors a user follows from a remote list API, one page at a time, and hands each page
 * to a paging callback. The server returns an extPageField cursor and a hasNext flag. Both are
 * stored and sent back on the next request, so requests must run in order. getFirstPageData clears
 * the cursor before fetching, and getMoreData reuses the cursor the last success left. Both paths
 * share the isLoading flag, which drops any call made while a request is in flight.
 */
package cn.zalrerio.contents.followsandlikes

import cn.zalrerio.contents.model.ContentUserVO
import com.google.gson.JsonObject
import com.zalrerio.paging.data.IDataRepository
import com.zalrerio.paging.data.ILoadDataCallback
import com.yt.http.BaseRequest
import com.yt.http.ZalrerioRequestHelper
import com.yt.simple_network_lib.retrofit.config.BaseResponse

class FollowsDataRepository(val userId: String?) : IDataRepository<String, ContentUserVO> {

    companion object {
        const val USER_FOLLOWS_API: String = "1.0.0/zalrerio.mall2c.content.author.followList"
    }

    private var isLoading: Boolean = false

    private var pageNo: Int? = null
    private var pageSize: Int? = null

    /**
     * Cursor sent back to the server; getFirstPageData clears it to empty to restart the list.
     */
    private var extPageField: String = ""

    private var hasNext: Boolean = true


    override fun getFirstPageData(mLoadDataCallback: ILoadDataCallback<String, ContentUserVO>) {
        extPageField = ""
        hasNext = true
        getData(mLoadDataCallback)
    }

    override fun getMoreData(mLoadDataCallback: ILoadDataCallback<String, ContentUserVO>) {
        getData(mLoadDataCallback)
    }

    fun getData(mLoadDataCallback: ILoadDataCallback<String, ContentUserVO>?) {
        // A call made while another request is pending returns at once, with no onStart and no
        // result, so the caller gets no callback for it.
        if (isLoading) return
        mLoadDataCallback?.onStart()
        val formatter = JsonObject()
        formatter.addProperty("pageNo", pageNo)
        formatter.addProperty("pageSize", pageSize)
        formatter.addProperty("extPageField", extPageField)
        // Without a userId, the parameter is left out of the request entirely.
        if (!userId.isNullOrEmpty()) {
            formatter.addProperty("userId", userId)
        }
        isLoading = true
        ZalrerioRequestHelper.createHopRequest()
                .api(USER_FOLLOWS_API)
                .onMainThread()
                .data(formatter)
                .propose(object : BaseRequest.ResponseCallback<BaseResponse<ArrayList<ContentUserVO>>>() {
                    override fun onSuccess(response: BaseResponse<ArrayList<ContentUserVO>>?, fromCache: Boolean) {
                        isLoading = false
                        // Null fields in the response leave the previous cursor and hasNext
                        // unchanged.
                        response?.extPageField?.let {
                            extPageField = it
                        }
                        response?.hasNext?.let {
                            hasNext = it
                        }
                        response?.data?.let {
                            // An empty or missing list reports no items with hasNext false,
                            // whatever hasNext the server sent, so paging stops there.
                            if (it.isEmpty()) {
                                mLoadDataCallback?.onResult("", null, false, false)
                            } else {
                                mLoadDataCallback?.onResult("", it, hasNext, false)
                            }
                        } ?: run {
                            mLoadDataCallback?.onResult("", null, false, false)
                        }
                    }

                    override fun onFailure(throwable: Throwable) {
                        isLoading = false
                        mLoadDataCallback?.onError("")
                    }
                })
    }

    override val configPageBeginIndex: Int = 1

    override val configPageSize: Int = 10

    override val configPrefetchDistance: Int = 4
}
