/*
 * Lists the user's bound refund accounts, either bank cards or Alipay as chosen by the launch
 * extra, and lets the user pick, add or delete one. The presenter reloads the list on every resume
 * and passes it to setData, which keeps it in mData. The phone number in that data drives the SMS
 * code dialog. Adding and deleting both go through that dialog. isSmsForAdd records which action a
 * verified code unlocks, and smsCheckSuccess then opens a bind screen or unbinds
 * mDeleteCardBindId. In select mode, tapping an item returns it as JSON under "data" with
 * RESULT_OK.
 */
package com.yt.mall.order.refund

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.zalrerio.ui.widget.util.DensityUtil
import com.zalrerio.nav.Nav
import com.yt.custom.view.StatusLayout
import com.yt.mall.base.CustomUiConfig
import com.yt.mall.base.activity.BaseToolBarActivity
import com.yt.mall.order.R
import com.yt.mall.order.model.RefundAccountInfo
import com.yt.mall.order.model.RefundBindData
import com.yt.mall.viewfactroy.BaseItemDecoration
import com.yt.util.ToastUtils
import com.yt.utils.JsonUtil
import kotlinx.android.synthetic.main.order_act_refund_bind_list.*

class RefundBindListActivity : BaseToolBarActivity(), RefundBindListContract.View {

    companion object {
        const val EXTRA_KEY_SELECT = "isSelectMode"
        const val EXTRA_KEY_SELECTED_ID = "selectedId"
        const val EXTRA_REFUND_CARD_TYPE = "refundCardType"
    }
    private val mPresenter: RefundBindListPresenter by lazy { RefundBindListPresenter(this) }
    private val mAdapter: RefundBindListAdapter by lazy { RefundBindListAdapter() }
    private val mValidCodeDialog: RefundBindValidCodeDialog by lazy {
        RefundBindValidCodeDialog(
            this
        )
    }
    private val vStatusLayout: StatusLayout by lazy {
        // Built lazily because vRecyclerView comes from the synthetic layout binding and exists
        // only after the content view is set.
        StatusLayout(this, vRecyclerView as RecyclerView, StatusLayout.TYPE_DEFAULT)
    }

    // These are plain fields so the args injector can assign them directly.
    @JvmField
    var isSelectMode: Boolean = false

    @JvmField
    var selectedId: Long? = null

    // 银行卡: bankCard 支付宝: alipay
    @JvmField
    var mRefundCardType: String? = null

    // Bind id of the account waiting to be deleted; it is set when delete is tapped and used only
    // after the SMS code checks out.
    private var mDeleteCardBindId: Long? = null
    // 区分短信验证码是用来刪除绑定关系还是新增绑定关系
    private var isSmsForAdd: Boolean = false
    // Last loaded list response; it is null until setData accepts data and is cleared on errors,
    // which makes addAccount do nothing.
    private var mData: RefundBindData? = null


    override fun setPresenter(presenter: RefundBindListContract.Presenter) {
    }

    override fun setLayoutResId(): Int {
        return R.layout.order_act_refund_bind_list
    }

    override fun processBeforeSetContent() {
        // Injection runs first so the card type is known before these checks and before
        // initCustomConfig reads it for the title.
        Nav.inject(this)
        // 若参数有误返回
        if (mRefundCardType.isNullOrEmpty()) {
            mRefundCardType = "bankCard"
        }
        // A missing type has already defaulted to bank card, so only an unknown non-empty value
        // closes the screen.
        if (mRefundCardType != "alipay" && mRefundCardType != "bankCard") {
            ToastUtils.showShortToast("参数错误，请重试～")
            finish()
        }
    }

    override fun initCustomConfig(): CustomUiConfig {
        return CustomUiConfig().apply {
            mTopbarMiddleAreaName = if(mRefundCardType == "alipay") {
                "退款支付宝账号"
            } else {
                "退款银行卡"
            }
            mTopbarRightAreaName = "添加"
        }
    }

    override fun onToolbarRightPress(view: View) {
        addAccount()
    }

    override fun initView() {
        super.initView()
        // The add action stays hidden until setData receives data with a phone number.
        mToolBarController.rightIcon.visibility = View.GONE
        // The adapter keeps its own copies of the launch options, so testUpdate must change both.
        mAdapter.run {
            isSelectMode = this@RefundBindListActivity.isSelectMode
            selectedId = this@RefundBindListActivity.selectedId
            mRefundCardType = this@RefundBindListActivity.mRefundCardType
        }
        vStatusLayout.setErrorListener(object : StatusLayout.ErrorListener {
            override fun onRetry() {
                mPresenter.getBinds()
            }
        })

        vRecyclerView.run {
            layoutManager = LinearLayoutManager(this@RefundBindListActivity)
            addItemDecoration(BaseItemDecoration(DensityUtil.dp2px(10f)))
            adapter = mAdapter
        }
        mAdapter.setRefundBindClickListener(object : RefundBindClickListener {
            override fun itemClick(item: RefundAccountInfo?) {
                // 选择模式，返回结果
                if (isSelectMode && null != item) {
                    val intent = Intent()
                    intent.putExtra("data", JsonUtil.objectToJson(item))
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
            }

            override fun delete(item: RefundAccountInfo?) {
                item?.let {
                    // Deletion needs SMS verification first, so the id waits here and isSmsForAdd
                    // stays false, which routes a verified code to unBind.
                    mDeleteCardBindId = it.cardBindId
                    showSmsCodeDialog()
                }
            }

            override fun add() {
                addAccount()
            }
        })
        mValidCodeDialog.setOnDismissListener(object : DialogInterface.OnDismissListener {
            override fun onDismiss(di: DialogInterface) {
                // Resetting on every dismiss keeps a later delete from being taken for an add.
                isSmsForAdd = false
            }
        })
        mValidCodeDialog.setValidCodeListener(object : RefundBindValidCodeDialog.ValidCodeListener {
            override fun sendSms() {
                mPresenter.sendSmsCode(mData?.phone)
            }

            override fun submit(smsVerifyCode: String?) {
                // 去验证验证码是否正确
                mPresenter.checkSmsCode(mData?.phone, smsVerifyCode)
            }
        })
    }


    override fun onResume() {
        super.onResume()
        // Reloading on each resume also refreshes the list after returning from a bind screen.
        mPresenter.getBinds()
    }

    override fun showNoNetwork() {
        hideLoading()
        // Clearing mData blocks adding until a reload succeeds.
        mData = null
        vStatusLayout.setErrorLogoType(StatusLayout.ERROR_LOGO_NETWORK)
        vStatusLayout.setErrorContent("网络开小差了～")
        vStatusLayout.changeState(StatusLayout.STATE_ERROR)
        vStatusLayout.setBtnReloadVisibility(true)
    }

    override fun showError(message: String?) {
        hideLoading()
        mData = null
        vStatusLayout.setErrorLogoType(StatusLayout.ERROR_LOGO_DEFAULT)
        // A null or empty message falls back to the default text; setData passes "" to get it.
        val msg = if (message.isNullOrEmpty()) "获取数据错误，请重试～" else message
        vStatusLayout.setErrorContent(msg)
        vStatusLayout.changeState(StatusLayout.STATE_ERROR)
        vStatusLayout.setBtnReloadVisibility(true)
    }

    override fun showEmpty() {
    }


    override fun getRefundCardType(): String? {
        return mRefundCardType
    }


    override fun setData(data: RefundBindData?) {
        // A response without a phone number is treated as an error because SMS verification cannot
        // run without it.
        if (data?.phone.isNullOrEmpty()) {
            showError("")
            return
        }
        mData = data
        mToolBarController?.rightIcon?.visibility = View.VISIBLE
        vStatusLayout.changeState(StatusLayout.STATE_INIT)
        mAdapter.setItems(data?.refundCardTOList)
    }



    override fun showSmsCodeDialog()  {
        mValidCodeDialog.show(mData?.phone)
    }

    override fun smsSendSuccess() {
        // The resend countdown starts only once sending is reported as successful.
        mValidCodeDialog.countDown()
        ToastUtils.showShortToast("验证码已发送，请注意查收～")
    }

    override fun smsCheckSuccess() {
        mValidCodeDialog.clearCode()
        mValidCodeDialog.dismiss()
        // 去增加或删除
        if (isSmsForAdd) {
            if (mRefundCardType == "bankCard") {
                startActivity(Intent(this@RefundBindListActivity, BindCardActivity::class.java))
            } else if (mRefundCardType == "alipay") {
                startActivity(Intent(this@RefundBindListActivity, BindAliPayActivity::class.java))
            }
        } else {
            // If no delete id was recorded, a verified code does nothing further.
            mDeleteCardBindId?.let {
                mPresenter.unBind(it)
            }
        }
    }

    override fun unBindSuccess() {
        ToastUtils.showToastWithImg(R.drawable.toast_ok,"删除成功！")
        // 刷新列表
        mPresenter.getBinds()
    }

    /**
     * 添加银行卡
     */
    private fun addAccount() {
        // Adding is ignored until list data has loaded.
        if (mData == null) return
        // 是否可以添加银行卡
        if (mData?.bindCardFobidMsg.isNullOrEmpty()) {
            isSmsForAdd = true
            // 需要验证短信验证码
            showSmsCodeDialog()
        } else {
            ToastUtils.showShortToast(mData?.bindCardFobidMsg)
        }
    }

    @JvmOverloads
    fun testUpdate(refundCardType: String? = null, isSelectMode: Boolean? = null) {
        if (!refundCardType.isNullOrEmpty()) {
            this.mRefundCardType = refundCardType
            mAdapter.mRefundCardType = refundCardType
        }
        if (true == isSelectMode) {
            this.isSelectMode = isSelectMode
            mAdapter.isSelectMode = isSelectMode
        }
        mPresenter.getBinds()
    }
}
