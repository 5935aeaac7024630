/*
 * Loads a message list page by page over HTTP and pushes the results to a view that must also be a
 * LifecycleOwner. The presenter serves as the repository behind a PageDataSourceFactory, and it
 * keeps its own pageNo and hasNext counters for the server request. Init subscribes the view to
 * the data source's wrapper data and load states. start and refresh rebuild the PagedList LiveData
 * and observe it again. readMsg marks an unread message read and tells the view only after the
 * server confirms. destroy drops the view, so later callbacks reach nothing.
 */
package cn.zalrerio.biz.msg.msglist.base

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList

import cn.zalrerio.biz.msg.msglist.base.entity.MsgListItemEntity

import com.zalrerio.paging.data.IDataRepository
import com.zalrerio.paging.data.ILoadDataCallback
import com.zalrerio.paging.data.PageDataSourceFactory
import com.zalrerio.paging.state.NetworkState
import com.yt.kit_rxhttp.http.req.HopReq
import com.yt.kit_rxhttp.http.req.ReqCallback
import com.yt.kit_rxhttp.http.res.HttpRes

/**
 * Passed to PageDataSourceFactory as its IDataRepository, so it answers first-page and next-page
 * requests through getMsgList.
 */
class BaseMsgListPresenter constructor(
        private var mView: BaseMsgListContract.View?
) : BaseMsgListContract.Presenter, IDataRepository<Any, MsgListItemEntity> {

    /**
     * Page numbering starts at 1, matching pageNo's initial value and its reset in refresh.
     */
    override val configPageBeginIndex = 1
    override val configPageSize = 20
    override val configPrefetchDistance = 4

    private val myDataSourceFactory = PageDataSourceFactory(this)
    private var myData: LiveData<PagedList<MsgListItemEntity>>? = null




    /**
     * Placeholders are off and the initial load hint equals the page size, so the first load asks
     * for one page of 20, the same pageSize sent to the server.
     */
    private val config = PagedList.Config.Builder()
            .setPageSize(configPageSize)
            .setEnablePlaceholders(false)
            .setInitialLoadSizeHint(configPageSize)
            .build()

    /**
     * pageNo advances only after a successful response, and hasNext copies the server's flag.
     */
    private var hasNext = true
    private var pageNo = 1

    init {
        mView?.let {
            // The cast makes construction throw ClassCastException if the view is not a
            // LifecycleOwner.
            val owner = it as LifecycleOwner
            myDataSourceFactory.mCustomPageDataSource.wrapperData.observe(owner, Observer<Any> { data ->
                mView?.showMsgListEntity(data)
            })
            myDataSourceFactory.mCustomPageDataSource.initialLoad.observe(owner, Observer<NetworkState> { state ->
                mView?.showInitialLoadState(state)
            })
            myDataSourceFactory.mCustomPageDataSource.networkState.observe(owner, Observer<NetworkState> { state ->
                mView?.showPaginatedLoadState(state)
            })
        }
    }

    override fun start() {

        // Old observers are removed before the LiveData is replaced, so a stale PagedList cannot
        // still reach showMsgList.
        mView?.let { myData?.removeObservers(it as LifecycleOwner) }
        // The first page loads only after this LiveData gets an active observer.
        myData = LivePagedListBuilder<Int, MsgListItemEntity>(myDataSourceFactory, config).build()
        mView?.let {

            myData?.observe(it as LifecycleOwner, Observer<PagedList<MsgListItemEntity>> { list ->
                mView?.showMsgList(list)
            })

        }

    }


    /**
     * 数据列表刷新。
     *
     * 1. 获取第一页数据
     * 2. 初始化业务分页数据
     * 3. 初始化 ZalreRio Paging 分页数据
     * */
    override fun refresh() {
        // Without this reset, getMsgList would continue from the old page number, or return at
        // once if the last page had been reached.
        pageNo = 1
        hasNext = true
        mView?.let { myData?.removeObservers(it as LifecycleOwner) }
        myData = LivePagedListBuilder<Int, MsgListItemEntity>(myDataSourceFactory, config).build()
        mView?.let {
            myData?.observe(it as LifecycleOwner, Observer<PagedList<MsgListItemEntity>> { list ->
                mView?.showMsgList(list)
            })

        }

    }

    override fun getFirstPageData(mLoadDataCallback: ILoadDataCallback<Any, MsgListItemEntity>) {
        // First and later pages share one request; the page comes from pageNo, not from a
        // paging-library key.
        getMsgList(mLoadDataCallback)
    }

    override fun getMoreData(mLoadDataCallback: ILoadDataCallback<Any, MsgListItemEntity>) {
        getMsgList(mLoadDataCallback)
    }

    /**
     * 获取消息列表分页数据
     * */
    private fun getMsgList(mLoadDataCallback: ILoadDataCallback<Any, MsgListItemEntity>?) {

        // After the last page no request is made and the callback gets neither onStart nor
        // onResult.
        if (!hasNext) {
            return
        }
        mLoadDataCallback?.onStart()
        // 接口请求
        HopReq.createCancellableReq(mView as LifecycleOwner?)
                .api("1.0.0/zalrerio.mall.userMessage.listPage")
                .addNonNullParam("messageGroupType", mView?.getType())
                .addNonNullParam("pageNo", pageNo)
                .addNonNullParam("pageSize", configPageSize)
                .start(object : ReqCallback<List<MsgListItemEntity>>() {
                    // Any server reply hides the skeleton, and httpRes.success decides between
                    // result and error.
                    override fun onSuccess(httpRes: HttpRes<List<MsgListItemEntity>>?) {
                        mView?.hideSkeleton()
                        if (httpRes != null && httpRes.success) {
                            // For example, after page 1 succeeds pageNo becomes 2, so the next
                            // getMoreData asks for page 2.
                            pageNo++
                            hasNext = httpRes.hasNext
                            mLoadDataCallback?.onResult(
                                    Any(),
                                    httpRes.data as List<MsgListItemEntity>, // 网络数据
                                    httpRes.hasNext,
                                    false
                            )
                        } else {
                            // pageNo stays unchanged on failure, so a retry requests the same
                            // page.
                            mView?.showError(null)
                            mLoadDataCallback?.onError("加载失败")
                        }
                    }

                    override fun onFailed(code: Int, msg: String?) {
                        mView?.hideSkeleton()
                        mView?.showError(msg)
                        // A null message becomes an empty string for the callback.
                        mLoadDataCallback?.onError(msg ?: "")
                    }

                })

    }

    override fun readMsg(item: MsgListItemEntity?) {
        val msgEntity = item
        // Only unread messages (readStatus 0) with an id send a request; other items do nothing.
        if (msgEntity?.readStatus == 0 && msgEntity?.userMessageId != null) {
            HopReq.createCancellableReq(mView as LifecycleOwner?)
                    .api("1.0.0/mall.userMessage.markAsReadByMsgId")
                    .addNonNullParam("userMessageId", msgEntity.userMessageId)
                    .start(object : ReqCallback<Boolean>() {
                        override fun onSuccess(httpRes: HttpRes<Boolean>?) {
                            // The view updates only when the server returns data true; onFailed
                            // does nothing, so the item stays unread.
                            if (httpRes != null && httpRes.success && httpRes.data == true) {
                                mView?.readMsg(msgEntity)
                            }
                        }

                        override fun onFailed(code: Int, msg: String?) {
                        }

                    })
        }

    }

    override fun destroy() {
        // Every view call is null-safe, so replies that arrive after this become no-ops.
        mView = null
    }
}
