/*
 * Shows an SKU picker that fills a fixed set of child components with product SKU data and routes
 * refresh, order and add-to-cart requests through them. initView injects the navigation arguments
 * first, so skuFrom, skuAction, itemId and storeId are set before SkuPoints and the first
 * fillData. It then uses any data passed in the "skuRespData" argument, or requests it. Each
 * request method stamps shared ids onto the request and lets every component add to it or reject
 * it before the presenter or a Nav service is called. close removes the fragment and reports the
 * outcome to bridge.
 */
package cn.zalrerio.sku

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.fragment.app.FragmentActivity

import cn.zalrerio.sku.components.SkuAddCartDeliveryDialog
import cn.zalrerio.sku.components.SkuButtonComponent
import cn.zalrerio.sku.components.SkuComponent
import cn.zalrerio.sku.components.SkuGroup1Component
import cn.zalrerio.sku.components.SkuGroup2Component
import cn.zalrerio.sku.components.SkuPriceComponent
import cn.zalrerio.sku.widget.SkuStatusLayout

import com.common.image.imageloader.ImageLoader
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.zalrerio.ktx.box
import com.zalrerio.ktx.click
import com.zalrerio.ktx.dp
import com.zalrerio.ktx.toJson
import com.zalrerio.model.detail.sku.Sku
import com.zalrerio.model.detail.sku.SkuAddCartReqData
import com.zalrerio.model.detail.sku.SkuAddCartRespData
import com.zalrerio.model.detail.sku.SkuOrderReqData
import com.zalrerio.model.detail.sku.SkuReqData
import com.zalrerio.model.detail.sku.SkuRespData
import com.zalrerio.nav.Nav
import com.yt.mall.base.fragment.BaseFragment
import com.yt.mall.service.IAddOrderService
import com.yt.mall.service.ICartService
import com.yt.mall.service.ISkuService
import com.yt.util.ToastUtils
import com.yt.utils.JsonUtil

/**
 * Implements SkuComponent itself, so its fillData, refresh, order and addCart fan out to the child
 * components; it is also the presenter's View.
 */
class SkuFragment : BaseFragment(), SkuComponent, SkuContract.View {

    override fun setLayoutResId(): Int = R.layout.fragment_sku

    /**SKU 数据*/
    var skuRespData: SkuRespData? = null
    @JvmField var itemId: String? = null
    @JvmField var storeId: String? = null
    private var skuImage: ImageView? = null
    private var groupContainer: FrameLayout? = null

    @JvmField var skuAction: Sku.Action? = null
    @JvmField var skuFrom: Sku.From? = null
    var skuPoints: SkuPoints? = null

    /**全局 Presenter*/
    var skuPresenter: SkuContract.Presenter? = null

    /**Service 之间的交互器*/
    var bridge: ISkuService.Bridge? = null

    /**SKU 组件 */
    private val skuComponentList by lazy { arrayListOf<SkuComponent?>() }

    /**状态布局*/
    private var statusLayout: SkuStatusLayout? = null

    override fun initView(rootView: View?, savedInstanceState: Bundle?) {
        super.initView(rootView, savedInstanceState)
        // Must run before SkuPoints is built and before fillData, because both read skuFrom, and
        // fillData also reads skuAction.
        Nav.inject(this)//注入参数

        skuPoints = SkuPoints(mActivity, skuFrom)

        statusLayout = rootView?.findViewById(R.id.statusLayout)
        val contentView = View.inflate(mActivity, R.layout.fragment_sku_content, null)
        statusLayout?.apply {
            addView(SkuStatusLayout.State.CONTENT, contentView)
            setOnRetryListener(object : SkuStatusLayout.OnRetryListener {
                override fun onRetry() {
                    // Retry starts from an empty request; refresh fills in the ids from the loaded
                    // data or the injected arguments.
                    this@SkuFragment.refresh(SkuReqData())
                }
            })
        }

        // Registered under the activity's string form; onDestroyView unregisters under the same
        // key, so the two calls must stay paired.
        Event.get(mActivity.toString()).register(this)
        rootView?.findViewById<View>(R.id.close1)?.click {
            close()
            collect("CLOSE")
        }
        rootView?.findViewById<View>(R.id.close2)?.click {
            close()
            collect("CLOSE")
        }
        rootView?.click {
            //点了空格啥都不会发生
        }

        skuPresenter = SkuPresenter(this)

        val skuJsonDeserializer = SkuJsonDeserializer()
        //添加数据（可能为空）
        skuRespData = skuJsonDeserializer.parse(arguments?.getString("skuRespData"))
        skuImage = contentView?.findViewById(R.id.skuImage)
        groupContainer = contentView?.findViewById(R.id.groupContainer)
        // With null data this loads a null image and, while the list is still empty, builds no
        // components.
        fillData(skuRespData)
        if (skuRespData == null) {
            refresh(SkuReqData())//没有数据，再去请求一次
        }
    }

    /**
     * Presenter callback: null data shows the error page with msg, otherwise the status layout
     * switches to its content.
     */
    override fun fillData(sku: SkuRespData?, msg: String?) {
        fillData(sku)
        if (sku == null) {
            showError(msg)
        } else {
            // 展示
            statusLayout?.show(SkuStatusLayout.State.CONTENT)
        }
    }

    /**
     * The new data's tabType is always overwritten with the one already held (null if none), so
     * the first value carries over to later refreshes. action and from always come from the
     * arguments, never from the response.
     */
    override fun fillData(sku: SkuRespData?) {
        // 特殊处理 tabType
        sku?.baseInfo?.tabType = skuRespData?.baseInfo?.tabType

        skuRespData = sku
        sku?.action = skuAction
        sku?.from = skuFrom
        //切换图片
        changeImage(sku?.baseInfo?.skuPic)
        skuRespData?.baseInfo?.let {
            // hasBatch from the first data with a baseInfo picks the group component for the
            // fragment's lifetime; later data is not used to rebuild the list.
            val hasBatch = it.hasBatch
            //设置 SKU 的全局元素
            if (skuComponentList.isEmpty()) {//初始化一次即可
                initSkuComponentList(hasBatch)
            }
        }
        //向所有注入SKU的子元素刷新数据
        skuComponentList.filterNotNull().forEach { it.fillData(sku) }
    }

    /**
     * Builds the list in a fixed order: price, one group component, then button. refresh, order
     * and addCart reach the components in this order. findViewById may add null entries, which
     * every caller skips with filterNotNull.
     */
    private fun initSkuComponentList(hasBatch: Boolean) {
        skuComponentList.add(view?.findViewById<SkuPriceComponent>(R.id.priceComponent))
        // true selects SkuGroup1Component and false SkuGroup2Component. Only the group is added to
        // groupContainer, because price and button are found in the existing layout.
        if (hasBatch) {
            SkuGroup1Component(mActivity).let {
                skuComponentList.add(it)
                groupContainer?.addView(it)
            }
        } else {
            SkuGroup2Component(mActivity).let {
                skuComponentList.add(it)
                groupContainer?.addView(it)
            }
        }
        skuComponentList.add(view?.findViewById<SkuButtonComponent>(R.id.buttonComponent))
    }

    /**SKU 的埋点信息*/
    override fun collect(key: String) {
        skuPoints?.collect(key, skuRespData)
    }

    override fun changeImage(imgUrl: String?) {
        ImageLoader.load(skuImage, imgUrl)
        // The listener is set again on each image change, so the preview always opens the URL
        // loaded last.
        skuImage?.click {
            val args = Bundle().apply {
                putStringArray("URL_LIST", arrayOf(imgUrl))
            }
            Nav.from(this@SkuFragment)
                    .withAll(args)
                    .to("/activity/ImagePreView")
        }
    }

    override fun refresh(reqData: SkuReqData) {
        // Ids prefer the loaded data and fall back to the arguments; before any data arrives,
        // itemId comes from the "itemId" argument.
        reqData.detailBizType = skuFrom?.bizType
        reqData.itemId = skuRespData?.baseInfo?.itemId ?: itemId
        reqData.storeId = skuRespData?.store?.storeId ?: storeId
        reqData.tabType = skuRespData?.baseInfo?.tabType
        //再通知组件刷新
        skuComponentList.filterNotNull().forEach {
            // Each component's ReqException is caught on its own. A failing check shows a toast,
            // but the remaining components and the presenter request still run.
            try {
                it.refresh(reqData)
            } catch (ex: SkuComponent.ReqException) {//前置 数据检查失败 提示
                if (!ex.message.isNullOrEmpty()) ToastUtils.showToastWithImg(R.mipmap.toast_error, ex.message)
            }
        }
        //最后通知Presenter 发起刷新请求
        skuPresenter?.refresh(reqData)
    }

    override fun order(reqData: SkuOrderReqData) {

        reqData.itemId = skuRespData?.baseInfo?.itemId ?: itemId
        // activeId and activityId both receive the same activity id.
        reqData.activeId = skuRespData?.activity?.activeId
        reqData.activityId = skuRespData?.activity?.activeId
        // Unlike refresh, the first ReqException ends the loop and cancels the order.
        try {
            skuComponentList.filterNotNull().forEach {
                it.order(reqData)
            }
        } catch (ex: SkuComponent.ReqException) {//前置 数据检查失败 拦截
            if (!ex.message.isNullOrEmpty()) ToastUtils.showToastWithImg(R.mipmap.toast_error, ex.message)
            return//拦截，不执行下单
        }
        (Nav.getService(IAddOrderService::class.java))?.let {
            val path = reqData.htmlPath
            // The request is turned into JSON and parsed back into a Gson JsonObject for the order
            // service. If no IAddOrderService is found, nothing happens.
            val json = reqData.toJson()
            val jsonObject = json?.let {
                JsonUtil.jsonToBean<Any>(it, object : TypeToken<JsonObject>() {}.type) as? JsonObject
            }
            it.addOrder(mActivity, path, jsonObject)
        }
    }

    override fun addCart(reqData: SkuAddCartReqData) {
        reqData.itemId = skuRespData?.baseInfo?.itemId ?: itemId
        reqData.activeId = skuRespData?.activity?.activeId
        reqData.cartScene = skuFrom?.cartScene
        try {
            //再通知组件刷新
            skuComponentList.filterNotNull().forEach {
                it.addCart(reqData)
            }
        } catch (ex: SkuComponent.ReqException) {//前置 数据检查失败 拦截
            if (!ex.message.isNullOrEmpty()) ToastUtils.showToastWithImg(R.mipmap.toast_error, ex.message)
            return//拦截，不执行加购
        }
        //检查下配送方式
        val logisticType = reqData.logisticType
        val baseInfo = skuRespData?.baseInfo
        val logisticPayType = baseInfo?.logisticPayType
        // The delivery dialog opens when the chosen logisticType is "3" or
        // baseInfo.logisticPayType is 2, and its callback does the add; otherwise the item is
        // added at once.
        if (logisticType == "3" || (logisticPayType != null && logisticPayType == 2)) { //情况1：弹出配送方式选择

            val dialog = SkuAddCartDeliveryDialog(
                mActivity,
                logisticType,
                baseInfo,
                { callAddCartService(reqData) }
            )
            dialog.show()
        } //情况2：直接加入到购物车
        else {
            callAddCartService(reqData)
        }
    }

    private fun callAddCartService(cartReqData: SkuAddCartReqData) {
        (Nav.getService(ICartService::class.java))?.let {
            // Loading shows only when a cart service exists. The callback hides it, and the picker
            // closes only when the response's success boxes to true, so on failure it stays open.
            showLoading(false)
            it.addCart(cartReqData) { addCartResp ->
                hideLoading()
                if (addCartResp?.success.box()) {
                    close(cartReqData, addCartResp)
                }
            }
        }
    }

    /**
     * Removes this fragment with commitAllowingStateLoss, so removal still works after the
     * activity has saved its state. It then hands the data, action and any add-cart request and
     * response to bridge. The back key and close buttons pass no cart data.
     */
    fun close(
        addCartReq: SkuAddCartReqData? = null,
        addCartResp: SkuAddCartRespData? = null
    ) {
        mActivity?.let {
            // The cast throws if the host activity is not a FragmentActivity.
            val manager = (it as FragmentActivity).supportFragmentManager
            val transaction = manager.beginTransaction()
            transaction.remove(this)
            transaction.commitAllowingStateLoss()
        }
        bridge?.let {
            val result = ISkuService.Result()
            result.sku = skuRespData
            result.action = skuAction
            result.addCartReq = addCartReq
            result.addCartResp = addCartResp
            it.onSkuClosed(result)
        }
    }

    override fun setPresenter(presenter: SkuContract.Presenter) {
        this.skuPresenter = presenter
    }

    override fun showEmpty() {
        showError("未获取到数据~")
    }

    override fun showError(message: String?) {
        //设置无数据时候的页面
        val emptyData = SkuStatusLayout.EmptyData
                .newInstance()
                .showBack(false)
                .errorMsg(message)
        statusLayout?.showEmpty(emptyData)

        val emptyView = statusLayout?.getView(SkuStatusLayout.State.EMPTY)
        // The 8dp top margin is applied only when the empty view's params support margins.
        val params = emptyView?.layoutParams as? ViewGroup.MarginLayoutParams
        params?.let {
            it.topMargin = 8.dp.toInt()
            emptyView?.layoutParams = it
        }
    }

    override fun showNoNetwork() {
        showError("网络开小差了~")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Same key as the registration in initView; mActivity.toString() must be unchanged for
        // unregister to match.
        Event.get(mActivity.toString()).unregister(this)
    }

    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        return when {
            // Only the back key's ACTION_UP closes, and returning true consumes it; every other
            // event, back ACTION_DOWN included, goes to the base class.
            event?.keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP -> {
                close()
                true
            }
            else -> super.dispatchKeyEvent(event)
        }
    }
}
