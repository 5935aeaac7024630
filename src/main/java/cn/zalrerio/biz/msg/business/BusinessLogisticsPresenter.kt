/*
 * Loads trade and logistics messages page by page and shows them on the view, and marks single
 * messages as read on the server. The paging source built from the factory calls back into
 * getFirstPageData and getMoreData, which both go through getBusinessList. That method requests
 * the page given by pageNo and passes the result to the paging callback. pageNo and hasNext are
 * shared across requests, and refresh resets them before building a new list. The view must be a
 * LifecycleOwner, and destroy detaches it so later callbacks leave it alone.
 */
package cn.zalrerio.biz.msg.business

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.paging.DataSource
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList

import cn.zalrerio.biz.msg.business.entity.BusinessLogisticsEntity

import com.zalrerio.paging.data.IDataRepository
import com.zalrerio.paging.data.ILoadDataCallback
import com.zalrerio.paging.data.PageDataSourceFactory
import com.zalrerio.paging.state.NetworkState
import com.yt.kit_rxhttp.http.req.HopReq
import com.yt.kit_rxhttp.http.req.ReqCallback
import com.yt.kit_rxhttp.http.res.HttpRes

class BusinessLogisticsPresenter(var mView: BusinessLogisticsContract.View?) :
    BusinessLogisticsContract.Presenter, IDataRepository<Any, BusinessLogisticsEntity> {

    override val configPageBeginIndex = 1
    override val configPageSize = 20
    override val configPrefetchDistance = 4
    /**
     * Next page to request. It starts at 1, goes up after each successful response and is set back
     * to 1 by refresh.
     */
    private var pageNo = 1
    /**
     * Replaced on each start or refresh; its observers are removed first so a stale list is never
     * delivered to the view.
     */
    private var myData: LiveData<PagedList<BusinessLogisticsEntity>>? = null


    /**
     * 分页加载所需的工厂
     */
    private val myDataSourceFactory =
        PageDataSourceFactory<Any, BusinessLogisticsEntity>(this)

    /**
     * 传递给PagedList的配置
     */
    private val config: PagedList.Config =
        PagedList.Config.Builder().setPageSize(configPageSize)//配置分页加载的数量
            .setEnablePlaceholders(false)//配置是否启动PlaceHolders
            .setInitialLoadSizeHint(configPageSize)//初始化加载的数量
            .build()

    /**
     * Runs once at construction, so load-state observers exist only if a view was passed in; a
     * view that is not a LifecycleOwner fails the cast.
     */
    init {
        mView?.let {
            val owner = it as LifecycleOwner
            myDataSourceFactory.mCustomPageDataSource.initialLoad.observe(owner, Observer { status: NetworkState ->
                mView?.showInitialLoadState(status)
            })

            myDataSourceFactory.mCustomPageDataSource.networkState.observe(owner, Observer { status: NetworkState ->
                mView?.showPaginatedLoadState(status)
            })
        }
    }

    override fun start() {
        // Without this, a second start would leave the previous list LiveData still calling
        // showMsgList.
        mView?.let { myData?.removeObservers(it as LifecycleOwner) }
        myData = LivePagedListBuilder(
            myDataSourceFactory as DataSource.Factory<Any, BusinessLogisticsEntity>,
            config
        ).build()
        mView?.let {
            myData?.observe(it as LifecycleOwner, Observer { list ->
                mView?.showMsgList(list)
            })
        }
    }

    override fun refresh() {
        // Both resets must come before the rebuild: otherwise the first load would ask for a later
        // page, or hasNext false would stop it.
        pageNo = 1
        hasNext = true

        mView?.let { myData?.removeObservers(it as LifecycleOwner) }
        myData = LivePagedListBuilder(
            myDataSourceFactory as DataSource.Factory<Any, BusinessLogisticsEntity>,
            config
        ).build()
        mView?.let {
            myData?.observe(it as LifecycleOwner, Observer { list ->
                mView?.showMsgList(list)
            })
        }
    }

    override fun readMsg(item: BusinessLogisticsEntity?) {
        // A null item gives a null readStatus, so it is skipped like a read message.
        if (item?.readStatus == 0 && item.userMessageId != null) {
            HopReq.createCancellableReq(mView as LifecycleOwner?)
                .api("1.0.0/mall.userMessage.markAsReadByMsgId")
                .addNonNullParam("userMessageId", item.userMessageId)
                .start(object : ReqCallback<Boolean>() {
                    override fun onSuccess(httpRes: HttpRes<Boolean>?) {
                        // The view updates only when the server reports success and returns true;
                        // a failure leaves it unchanged.
                        if (httpRes?.success == true && httpRes.data == true) {
                            mView?.readMsg(item)
                        }
                    }

                    override fun onFailed(code: Int, msg: String?) {

                    }
                })
        }
    }

    /**
     * Taken from each successful response; once false, getBusinessList returns at once until
     * refresh sets it back to true.
     */
    private var hasNext: Boolean = true

    /**
     * 获取首页数据
     * @param mLoadDataCallback 后台返回之后，设置数据的回调
     */
    override fun getFirstPageData(mLoadDataCallback: ILoadDataCallback<Any, BusinessLogisticsEntity>) {
        // Both entry points share one request; the page comes from pageNo, not from any paging
        // key.
        getBusinessList(mLoadDataCallback)
    }

    /**
     * 获取更多数据
     * @param mLoadDataCallback 后台返回之后，设置数据的回调
     */
    override fun getMoreData(mLoadDataCallback: ILoadDataCallback<Any, BusinessLogisticsEntity>) {
        getBusinessList(mLoadDataCallback)
    }

    private fun getBusinessList(mLoadDataCallback: ILoadDataCallback<Any, BusinessLogisticsEntity>?) {
        // In this case neither onStart nor onResult is called on the callback.
        if (!hasNext) {
            return
        }
        mLoadDataCallback?.onStart()
        HopReq.createCancellableReq(mView as LifecycleOwner?).api("1.0.0/zalrerio.buy.message.trade.list")
            .addNonNullParam("pageNo", pageNo)
            .addNonNullParam("pageSize", configPageSize)
            .start(object : ReqCallback<List<BusinessLogisticsEntity>>() {
                override fun onSuccess(httpRes: HttpRes<List<BusinessLogisticsEntity>>?) {
                    mView?.hideSkeleton()
                    if (httpRes != null && httpRes.success) {
                        // For example, page 1 succeeds, pageNo becomes 2, and the next getMoreData
                        // asks for page 2 with 20 items.
                        pageNo++
                        hasNext = httpRes.hasNext
                        // The key is a fresh placeholder.
                        mLoadDataCallback?.onResult(
                            Any(),
                            httpRes.data,
                            httpRes.hasNext,
                            false
                        )
                    } else {
                        // A response that is not successful shows the error with no message, and
                        // the callback gets a fixed text.
                        mView?.showError(null)
                        mLoadDataCallback?.onError("加载失败")
                    }
                }

                override fun onFailed(code: Int, msg: String?) {
                    mView?.hideSkeleton()
                    mView?.showError(msg)
                    // A null message reaches the callback as an empty string.
                    mLoadDataCallback?.onError(msg ?: "")
                }
            })
    }

    override fun destroy() {
        // After this, every mView call in pending request callbacks does nothing.
        mView = null
    }
}
