/*
 * Collects an Alipay account and the holder's real name, checks that both are non-empty after
 * trimming, and sends a bind request through RefundBindPresenter with the type "alipay". The
 * outcome returns through showNoNetwork, showError or bindSuccess: each clears loading and shows a
 * toast, and only success closes the screen.
 */
package com.yt.mall.order.refund

import com.zalrerio.codeless.agent.PluginAgent
import com.yt.mall.base.CustomUiConfig
import com.yt.mall.base.activity.BaseToolBarActivity
import com.yt.mall.order.R
import com.yt.util.ToastUtils
import kotlinx.android.synthetic.main.order_act_refund_bind_alipay.*

class BindAliPayActivity : BaseToolBarActivity(), RefundBindContract.View {

    // Created on the first tap of the bind button.
    private val mPresenter by lazy { RefundBindPresenter(this) }

    override fun setLayoutResId() = R.layout.order_act_refund_bind_alipay

    override fun initCustomConfig(): CustomUiConfig {
        val config = CustomUiConfig()
        config.mTopbarMiddleAreaName = "添加支付宝账号"
        return config
    }

    // Left empty because the presenter is held in mPresenter.
    override fun setPresenter(presenter: RefundBindContract.Presenter?) {
    }

    override fun initListener() {
        super.initListener()
        vBtnBind.setOnClickListener {
            PluginAgent.onClick(it)
            // Trimming makes an input of only spaces count as empty.
            val alipayAccount = vEtAccount.text.toString().trim()
            if (alipayAccount.isEmpty()) {
                ToastUtils.showShortToast("请输入支付宝账户名")
                return@setOnClickListener
            }

            val alipayAccountName = vEtName.text.toString().trim()
            if (alipayAccountName.isEmpty()) {
                ToastUtils.showShortToast("请填写账户所有人的真实姓名")
                return@setOnClickListener
            }
            // The holder's name comes before the account; the remaining six arguments are null.
            mPresenter.bind("alipay", alipayAccountName, alipayAccount,
                null, null, null, null,
                null, null)
        }
    }

    override fun showNoNetwork() {
        hideLoading()
        ToastUtils.showShortToast("网络开小差了，请稍后重试～")
    }

    override fun showError(message: String?) {
        hideLoading()
        ToastUtils.showShortToast(
            if (message.isNullOrEmpty()) "绑定失败，请重试～" else message)
    }

    override fun bindSuccess() {
        hideLoading()
        ToastUtils.showToastWithImg(R.drawable.toast_ok, "添加成功！")
        // Closes the screen without setting a result.
        finish()
    }

    // Left empty because this screen has no list that could be empty.
    override fun showEmpty() {
    }
}
