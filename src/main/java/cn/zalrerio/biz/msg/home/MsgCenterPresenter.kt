/*
 * Presents a message center made of a paged list. Its first page comes from the center endpoint,
 * and later pages come from the customer-service message list. The constructor ties the data
 * source's LiveData to the view, and start or refresh builds a new PagedList LiveData from the
 * same factory. The paging factory calls back into getFirstPageData and getMoreData. pageNo and
 * hasNext track where the customer-service list has reached, and msgCenterEntity keeps the center
 * result so that later pages can return it with their items.
 */
package cn.zalrerio.biz.msg.home

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList

import cn.zalrerio.biz.msg.home.entity.MsgCenterEntity
import cn.zalrerio.biz.msg.home.viewholder.DividerItem
import cn.zalrerio.biz.msg.msglist.base.entity.MsgListItemEntity

import com.zalrerio.paging.data.IDataRepository
import com.zalrerio.paging.data.ILoadDataCallback
import com.zalrerio.paging.data.PageDataSourceFactory
import com.zalrerio.paging.state.NetworkState
import com.yt.kit_rxhttp.http.req.HopReq
import com.yt.kit_rxhttp.http.req.ReqCallback
import com.yt.kit_rxhttp.http.res.HttpRes
import com.yt.util.ToastUtils

/**
 * @Description: Presenter层，对UI层提供数据和业务逻辑操作
 */
class MsgCenterPresenter(view: MsgCenterContract.View?) : IDataRepository<MsgCenterEntity, Any>, MsgCenterContract.Presenter {

    companion object {
        /**
         * Group type sent with every customer-service page request.
         */
        private const val MESSAGE_GROUP_TYPE_CUSTOMER = 7
    }

    private var mView: MsgCenterContract.View? = view
    /**
     * Set only by a successful center load; later pages hand this same object back with their
     * items.
     */
    private var msgCenterEntity: MsgCenterEntity? = null
    override val configPageBeginIndex = 1
    override val configPageSize = 20
    override val configPrefetchDistance = 4
    /**
     * Built with this presenter as its repository, so the paging source calls back into
     * getFirstPageData and getMoreData.
     */
    private val myDataSourceFactory = PageDataSourceFactory<MsgCenterEntity, Any>(this)
    /**
     * Placeholders are off and the initial load hint equals the page size, so the first load asks
     * for 20 items.
     */
    private val config: PagedList.Config = PagedList.Config.Builder().setPageSize(configPageSize)
            //是否启用占位符
            .setEnablePlaceholders(false)
            //初始化加载数量
            .setInitialLoadSizeHint(configPageSize).build()
    /**
     * Next customer-service page to request. It starts at 1 and rises only after a successful
     * page.
     */
    private var pageNo = 1
    private var hasNext = true
    private var myData: LiveData<PagedList<Any>>? = null

    init {
        mView?.apply {
            // The view must be a LifecycleOwner for this cast to succeed, and these observers
            // follow the view's lifecycle.
            myDataSourceFactory.mCustomPageDataSource.wrapperData.observe(this as LifecycleOwner, Observer { t ->
                mView?.showMsgCenter(t)
            })

            //初次加载（第一页）的状态
            myDataSourceFactory.mCustomPageDataSource.initialLoad.observe(this, Observer<NetworkState> { t ->
                mView?.showInitialLoadState(t)
            })

            //获取更多（第二页起）的状态
            myDataSourceFactory.mCustomPageDataSource.networkState
                    .observe(this, Observer<NetworkState> { t ->
                        mView?.showPaginatedLoadState(t)
                    })
        }
    }




    override fun start() {
        //通过DataSource.Factory，构建一个类型为PagedList的LiveData对象
        mView?.let { myData?.removeObservers(it as LifecycleOwner) }
        myData = LivePagedListBuilder(myDataSourceFactory, config).build()
        mView?.apply {
            myData?.observe(this as LifecycleOwner, Observer<PagedList<Any>> { t -> mView?.showCustomerService(t) })
        }
    }

    override fun refresh() {
        // Resetting the counters lets a rebuilt list start again from the first customer-service
        // page, even if an earlier list had reached the end.
        pageNo = 1
        hasNext = true
        //通过DataSource.Factory，构建一个类型为PagedList的LiveData对象
        mView?.let { myData?.removeObservers(it as LifecycleOwner) }
        myData = LivePagedListBuilder(myDataSourceFactory, config).build()
        mView?.apply {
            myData?.observe(this as LifecycleOwner, Observer<PagedList<Any>> { t -> mView?.showCustomerService(t) })
        }
    }

    /**
     * Serves the first page: it resets the view's first-load state, then loads the center data.
     */
    override fun getFirstPageData(mLoadDataCallback: ILoadDataCallback<MsgCenterEntity, Any>) {
        this@MsgCenterPresenter.mView?.resetFirstLoading()
        getMsgCenterData(mLoadDataCallback)
    }

    /**
     * Every page after the first comes from the customer-service list.
     */
    override fun getMoreData(mLoadDataCallback: ILoadDataCallback<MsgCenterEntity, Any>) {
        getCustomerServiceData(mLoadDataCallback)
    }

    private fun getMsgCenterData(loadDataCallback: ILoadDataCallback<MsgCenterEntity, Any>?) {
        // The request is created with the view as its lifecycle owner; after destroy that owner is
        // null.
        val req = HopReq.createCancellableReq(this@MsgCenterPresenter.mView as LifecycleOwner?)
                .api("1.0.0/zalrerio.mall.userMessage.center")
        req.start(object : ReqCallback<MsgCenterEntity>() {
            override fun onFailed(code: Int, msg: String) {
                this@MsgCenterPresenter.mView?.showError(msg)
            }

            override fun onSuccess(httpRes: HttpRes<MsgCenterEntity>?) {
                // An unsuccessful response or null data reports an error to the view, as onFailed
                // does.
                if (httpRes?.success == true && httpRes.data != null) {
                    this@MsgCenterPresenter.msgCenterEntity = httpRes.data
                    val list = ArrayList<Any>()
                    // Example: with messageGroups [[a,b],[c]], the list becomes [cluster, divider,
                    // a(first), b(last), divider, c(first and last)], so each group is preceded by
                    // a divider.
                    list.add(httpRes.data.messageCluster)
                    httpRes.data.messageGroups?.forEach { itemList ->
                        itemList.firstOrNull()?.groupFirst = true
                        itemList.lastOrNull()?.groupLast = true
                        list.add(DividerItem())
                        list.addAll(itemList)
                    }
                    // Passes true where getCustomerServiceData passes hasNext, so that paging
                    // continues into the customer-service pages.
                    loadDataCallback?.onResult(
                            httpRes.data,
                            list,
                            true,
                            false)
                } else {
                    this@MsgCenterPresenter.mView?.showError("加载失败")
                }
            }

        })
    }

    private fun getCustomerServiceData(loadDataCallback: ILoadDataCallback<MsgCenterEntity, Any>?) {
        // Once a page has reported no more data, this returns without calling any method of the
        // callback.
        if (!hasNext)
            return
        // The loading indicator is shown only for the first customer-service page.
        if (pageNo == 1)
            this@MsgCenterPresenter.mView?.showLoading(true)
        loadDataCallback?.onStart()
        val req = HopReq.createCancellableReq(this@MsgCenterPresenter.mView as LifecycleOwner?)
                .api("1.0.0/zalrerio.mall.userMessage.listPage")
                .addNonNullParam("messageGroupType", MESSAGE_GROUP_TYPE_CUSTOMER)
                .addNonNullParam("pageNo", pageNo)
                .addNonNullParam("pageSize", configPageSize)
        req.start(object : ReqCallback<List<MsgListItemEntity>>() {
            override fun onFailed(code: Int, msg: String) {
                this@MsgCenterPresenter.mView?.hideLoading()
                loadDataCallback?.onError(msg)
            }

            override fun onSuccess(httpRes: HttpRes<List<MsgListItemEntity>>?) {
                this@MsgCenterPresenter.mView?.hideLoading()
                if (httpRes?.success == true && httpRes.data != null) {
                    // Taken from the response, so it decides both whether the last item is marked
                    // and whether later calls request anything.
                    hasNext = httpRes.hasNext
                    val list: MutableList<Any> = ArrayList()
                    // Example: page 1 returns 20 items with hasNext true, giving [divider,
                    // item1(first) … item20]. Page 2 returns 5 items with hasNext false, giving
                    // [item1 … item5(last)].
                    if (pageNo == 1) {
                        list.add(DividerItem())
                        httpRes.data?.firstOrNull()?.groupFirst = true
                    }
                    if (!hasNext)
                        httpRes.data?.lastOrNull()?.groupLast = true
                    list.addAll(httpRes.data)
                    // This needs getMsgCenterData to have succeeded first, because msgCenterEntity
                    // is read with a non-null assertion.
                    loadDataCallback?.onResult(
                            this@MsgCenterPresenter.msgCenterEntity!!,
                            list,
                            hasNext,
                            false)
                    // Advanced only after success, so a failed or unsuccessful response leaves
                    // pageNo unchanged and the same page number is requested next time.
                    pageNo++
                } else {
                    loadDataCallback?.onError("加载失败")
                }
            }

        })
    }

    /**
     * 全部阅读
     */
    override fun postReadAllMsg() {
        // Sends the group type as null through addParam, whereas postReadMsgType sends the type it
        // was given.
        val req = HopReq.createCancellableReq(this@MsgCenterPresenter.mView as LifecycleOwner?)
                .api("1.0.0/zalrerio.mall.userMessage.markRead")
                .addParam("messageGroupType", null)
        req.start(object : ReqCallback<Boolean>() {
            override fun onFailed(code: Int, msg: String) {
            }

            override fun onSuccess(httpRes: HttpRes<Boolean>?) {
                if (httpRes?.success == true && httpRes.data != null) {
                    ToastUtils.showInCenter("标记为已读")
                    // On success, rebuilds the paged list from page 1 so the lists are fetched
                    // again.
                    refresh()
                }
            }

        })
    }

    /**
     * 按类型阅读
     */
    override fun postReadMsgType(msgType: Int?) {
        // Uses the same mark-read endpoint as postReadAllMsg, but ignores both failure and
        // success.
        val req = HopReq.createCancellableReq(this@MsgCenterPresenter.mView as LifecycleOwner?)
                .api("1.0.0/zalrerio.mall.userMessage.markRead")
                .addParam("messageGroupType", msgType)
        req.start(object : ReqCallback<Boolean>() {
            override fun onFailed(code: Int, msg: String) {
            }

            override fun onSuccess(httpRes: HttpRes<Boolean>?) {

            }

        })
    }

    /**
     * 某条消息阅读
     */
    override fun postReadMsg(msgId: Long?) {
        // Uses a separate endpoint keyed by the message id; the result is ignored.
        val req = HopReq.createCancellableReq(this@MsgCenterPresenter.mView as LifecycleOwner?)
                .api("1.0.0/mall.userMessage.markAsReadByMsgId")
                .addNonNullParam("userMessageId", msgId)
        req.start(object : ReqCallback<Boolean>() {
            override fun onFailed(code: Int, msg: String) {
            }

            override fun onSuccess(httpRes: HttpRes<Boolean>?) {
            }

        })
    }

    override fun destroy() {
        // After this, every mView?. call above becomes a no-op, including those made in responses
        // that are still pending.
        mView = null
    }

}
