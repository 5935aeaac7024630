/*
 * Shows the rating screen for one order: it reads the order id from the launching intent, asks the
 * presenter for the order's items and lists them in a RecyclerView. The presenter calls back into
 * the view methods here. showOrderItems fills the adapter, showError and showNoNetwork switch the
 * status layout to an error state with retry, and showCommentComplete moves on once saving
 * succeeds. Items take every adapter position except the last, which holds the order-level form.
 * Pressing the toolbar's right button reads that list back, checks that the required ratings are
 * set and sends the result to the presenter as JSON.
 */
package com.yt.mall.order.comment

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.zalrerio.codeless.redpil.DataPairs
import com.zalrerio.codeless.util.TraceCarrier
import com.yt.custom.view.StatusLayout
import com.yt.mall.base.CustomUiConfig
import com.yt.mall.base.activity.BaseToolBarActivity
import com.yt.mall.order.R
import com.yt.mall.order.comment.entity.OrderItemRateForm
import com.yt.mall.order.comment.entity.OrderRateForm
import com.yt.mall.scheme.SchemeUtil
import com.yt.mall.statistics.RedpilParams
import com.yt.mall.viewfactroy.BaseItemDecoration
import com.yt.statistics.annotation.AutoTracePage
import com.yt.util.Logs
import com.yt.util.ToastUtils
import com.yt.utils.JsonUtil
import com.yt.utils.ResourceUtil

@AutoTracePage(eventId = "6.1.30.0.0", title = "订单评价页面", areaExpose = true)
class OrderCommentActivity : BaseToolBarActivity(), OrderCommentContract.OrderCommentView {
    companion object {
        @JvmOverloads
        fun start(context: Context, orderId: String, flag: Int? = null, extras: HashMap<String, Any>? = null) {
            // The extras map goes under "url_handler_extra" even when it is null, and the flag is
            // added only when one is given.
            val intent = Intent(context, OrderCommentActivity::class.java)
            intent.putExtra("orderId", orderId)
            intent.putExtra("url_handler_extra", extras)
            if (flag != null) {
                intent.addFlags(flag)
            }
            context.startActivity(intent)
        }

    }

    private var mCommentRv: RecyclerView? = null
    private var orderCommentAdapter: OrderCommentAdapter? = null
    private var mOrderId: String? = null
    /**
     * Created on first use, wrapping the comment RecyclerView so that error states replace the
     * list.
     */
    private val vStatusLayout by lazy {
        StatusLayout(this, findViewById<RecyclerView>(R.id.vRvComment), 0)
    }
    /**
     * The presenter is built here on first use, and setPresenter ignores any presenter passed to
     * it.
     */
    private val mPresenter: OrderCommentContract.Presenter by lazy {
        OrderCommentPresenter(this)
    }

    override fun showError(message: String?) {
        hideLoading()
        vStatusLayout.setErrorLogoType(StatusLayout.ERROR_LOGO_DEFAULT)
        // A null or empty message shows a default text in the layout, but the toast still receives
        // the raw message.
        vStatusLayout.setErrorContent(if (message.isNullOrEmpty()) "数据错误请重试" else message)
        vStatusLayout.changeState(StatusLayout.STATE_ERROR)
        ToastUtils.showShortToast(message)
    }

    override fun showNoNetwork() {
        hideLoading()
        vStatusLayout.setErrorLogoType(StatusLayout.ERROR_LOGO_NETWORK)
        vStatusLayout.setErrorContent("网络开小差了～")
        vStatusLayout.changeState(StatusLayout.STATE_ERROR)
    }

    override fun showEmpty() {
    }

    override fun processBeforeSetContent() {
        super.processBeforeSetContent()
        // Runs before the layout is set, so the id is read before initView and initData use it.
        mOrderId = intent.getStringExtra("orderId")
        if (mOrderId.isNullOrEmpty()) {
            ToastUtils.showShortToast("参数错误请重试～")
            finish()
        }
    }

    override fun setLayoutResId(): Int {
        return R.layout.order_act_comment
    }

    override fun initView() {
        mCommentRv = findViewById(R.id.vRvComment)
        mCommentRv?.layoutManager = LinearLayoutManager(this)
        mCommentRv?.addItemDecoration(BaseItemDecoration(20))
        vStatusLayout.setErrorListener(object : StatusLayout.ErrorListener {
            override fun onRetry() {
                // Retry repeats the first query with the same order id.
                mPresenter.queryOrderItemById(mOrderId)
            }
        })
    }

    override fun initData() {
        mPresenter.queryOrderItemById(mOrderId)
    }

    override fun initCustomConfig(): CustomUiConfig {
        val config = CustomUiConfig()
        config.mTopbarMiddleAreaName = getString(R.string.order_comment)
        config.mTopbarRightAreaName = "发布"
        config.mTopbarRightColor = ResourceUtil.getColor(R.color.red_main)
        config.mDisMissTopbarBottomLine = false
        return config
    }

    override fun onToolbarRightPress(rightView: View) {
        if (orderCommentAdapter?.data != null) {
            val dataSize: Int? = orderCommentAdapter?.data?.size
            // The last entry is the OrderRateForm that showOrderItems appends. For example, three
            // items give a data size of 4, so index 3 is the order form and the loop covers
            // indices 0 to 2.
            val orderRateForm = orderCommentAdapter?.data?.get(dataSize!! - 1) as? OrderRateForm
            orderRateForm?.orderId = mOrderId
            // The list is reset on each press, so an earlier attempt that failed validation leaves
            // no stale copies.
            orderRateForm?.orderItemRateFormList = ArrayList()
            for (i in 0 until dataSize!! - 1) {
                val itemRateForm = orderCommentAdapter?.data!![i] as? OrderItemRateForm
                // One unrated item stops the whole submission before anything is sent.
                if (itemRateForm?.descRate == 0) {
                    ToastUtils.showShortToast("请填写商品质量评分")
                    return
                }
                val orderItemRateForm = OrderItemRateForm()
                orderItemRateForm.itemId = itemRateForm?.itemId
                orderItemRateForm.orderItemLineId = itemRateForm?.orderItemLineId
                orderItemRateForm.imgUrls = itemRateForm?.imgUrls
                orderItemRateForm.content = itemRateForm?.content
                orderItemRateForm.descRate = itemRateForm?.descRate
                // Every submitted item is marked non-anonymous, whatever the adapter entry holds.
                orderItemRateForm.anonymous = 0
                orderRateForm?.orderItemRateFormList?.add(orderItemRateForm)
            }
            //判断是否满足提交的条件
            if (orderRateForm?.deliveryRate == 0 || orderRateForm?.itemPackingRate == 0) {
                ToastUtils.showShortToast("请填写供应商评分")
                return
            }
            // The form is converted to JSON text and parsed back into a JsonObject, which is the
            // type the presenter's save call takes.
            val jsonStr = JsonUtil.objectToJson(orderRateForm)
            mPresenter.saveOrderRate(JsonUtil.jsonToBean(jsonStr, JsonObject::class.java))
        }
    }

    override fun showOrderItems(orderList: JsonObject?) {
        orderList?.let {
            val orderItemRate = ArrayList<Any>()

            var text = ""
            try {
                //商品评价的温馨提示
                val textElement = orderList.get("msg")
                // A missing or JSON-null "msg" hides the reminder view. Otherwise its text is
                // shown.
                if (textElement != null && textElement !is JsonNull) {
                    findViewById<TextView>(R.id.vTvRemind).visibility = View.VISIBLE
                    text = textElement.asString
                    findViewById<TextView>(R.id.vTvRemind).text = text
                } else {
                    findViewById<TextView>(R.id.vTvRemind).visibility = View.GONE

                }
                // The tracking data is bound to the reminder view with the reminder text, which is
                // empty when absent, and the order id.
                val eventPairs = DataPairs.getInstance().eventType("1")
                    .eventId("6.1.100.0.0").eventName("评价编辑页")
                    .extendFields(
                        RedpilParams.newParams().add("msg", text)
                            .add("trade_num", mOrderId).toJson()
                    ).needAreaExpose(true)
                TraceCarrier.bindDataPairs(findViewById<TextView>(R.id.vTvRemind), eventPairs)

                val orderItemDTOList = orderList.getAsJsonArray("itemRateDTOList")
                val size = orderItemDTOList.size()
                for (i in 0 until size) {
                    val e = orderItemDTOList.get(i)
                    val jsonObject = e.asJsonObject
                    val item = OrderItemRateForm()
                    // Each element needs itemId, id, itemName and picture. A missing or null field
                    // throws, and the catch below keeps the items parsed so far.
                    item.itemId = jsonObject.get("itemId").asLong
                    item.orderItemLineId = jsonObject.get("id").asLong
                    item.itemName = jsonObject.get("itemName").asString
                    item.picture = jsonObject.get("picture").asString
                    orderItemRate.add(item)
                }
            } catch (e: Exception) {
                Logs.e("$e")
            }
            // When no item was parsed, including when "itemRateDTOList" is absent, the default
            // error state is shown instead of the list.
            if (orderItemRate.isEmpty()) {
                showError(null)
                return
            }
            // The trailing order-level form must stay last, because onToolbarRightPress reads it
            // from the final position.
            orderItemRate.add(OrderRateForm())
            orderCommentAdapter = OrderCommentAdapter(this, orderItemRate)
            mCommentRv?.adapter = orderCommentAdapter
        }
    }

    override fun showCommentComplete() {
        // The completion screen gets the same order id, and this screen finishes so that back does
        // not return to the submitted form.
        val intent = Intent(this, OrderCommentCompleteActivity::class.java)
        intent.putExtra("orderId", mOrderId)
        startActivity(intent)
        finish()
    }

    override fun setPresenter(presenter: OrderCommentContract.Presenter) {
    }

    override fun onBackPressed() {
        // Navigates to the index screen before the default back handling closes this activity.
        SchemeUtil.backToIndex(this)
        super.onBackPressed()
    }

}
