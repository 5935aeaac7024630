/*
 * Shows the user's bound bank cards as an overlapping stack and drives binding and unbinding. The
 * presenter is started on every resume, after a successful unbind and after a successful bind
 * result, so the list is reloaded each time. The presenter reports back through the view methods:
 * setCheckResult stores the bind eligibility and shows or hides the bind entry, setCards fills the
 * adapter, and showError and showNoNetwork switch the status layout to its error state. Binding
 * and unbinding share one SMS code dialog that is reconfigured before each show. Once the code is
 * accepted, binding opens the bind screen for a result, and unbinding asks the presenter to unbind
 * the card.
 */
package cn.zalrerio.ytwallet.bankcards

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.zalrerio.ui.widget.dialog.YTCommonDialog
import cn.zalrerio.ui.widget.dialog.YTDialogItemMallBtnSingle
import cn.zalrerio.ytwallet.R
import cn.zalrerio.ytwallet.model.BindBankCard
import cn.zalrerio.ytwallet.model.CheckBindValidity
import com.zalrerio.nav.Nav
import com.yt.custom.view.StatusLayout
import com.yt.mall.base.CustomUiConfig
import com.yt.mall.base.activity.BaseToolBarActivity
import com.yt.statistics.annotation.AutoTracePage
import com.yt.util.DensityUtil
import com.yt.util.ToastUtils
import kotlinx.android.synthetic.main.ytwallet_act_bank_cards.*

/**
 * 绑定的银行卡列表
 */
@AutoTracePage(eventId = "6.17.5.0.0", title = "银行卡列表")
class YTWalletBankCardsActivity : BaseToolBarActivity(), YTWalletBankCardsContract.View {

    override fun setLayoutResId(): Int = R.layout.ytwallet_act_bank_cards

    override fun initCustomConfig(): CustomUiConfig = CustomUiConfig().apply {
        mTopbarMiddleAreaName = "银行卡"
    }

    // Wraps vRoot and is created on first use, which happens either when an error is shown or when
    // setCards resets the state.
    private val vStatusLayout by lazy {
        StatusLayout(this, vRoot, StatusLayout.TYPE_DEFAULT)
    }
    private val mPresenter by lazy {
        YTWalletBankCardsPresenter(this)
    }
    private val mAdapter by lazy {
        YTWalletBankCardsAdapter()
    }
    // This single instance serves both flows. setType and setCallBack overwrite the previous
    // values on each tap, so the flow that opened the dialog last decides what checkSuccess does.
    // The mobile passed at construction is replaced before every show.
    private val mSendSmsCodeDialog by lazy {
        YTWalletSendSmsCodeDialogFragment("", YTWalletSendSmsCodeDialogFragment.TYPE_BIND)
    }

    // Stays null until the presenter calls setCheckResult. While it is null, an unbind tap does
    // nothing, and checkBeforeBind stops at the phone check.
    private var mCheckBindValidity: CheckBindValidity? = null
    // The item decoration also reads this list by adapter position, so it must hold the same items
    // the adapter was given in setCards.
    private var mCardList: List<BindBankCard>? = null

    override fun initListener() {
        super.initListener()
        vRecycler.layoutManager = LinearLayoutManager(this)
        vRecycler.adapter = mAdapter
        vRecycler.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                mCardList?.let {
                    val position = parent.getChildAdapterPosition(view)
                    // For example, with three unselected cards, positions 0 and 1 get a bottom of
                    // -56dp, so each following card covers most of the one above it, while
                    // position 2, the last, gets -2dp. A selected card also gets -2dp, so it is
                    // shown in full.
                    if (!it[position].isSelected && position != (it.size - 1)) { // 未选中且非最后一项的卡片向上重叠 56dp，其余重叠 2dp
                        outRect.bottom = -DensityUtil.dp2px(this@YTWalletBankCardsActivity, 56f)
                    } else {
                        outRect.bottom = -DensityUtil.dp2px(this@YTWalletBankCardsActivity, 2f)
                    }
                }
            }
        })
        mAdapter.setOnBindCardClickListener(object : YTWalletBankCardsAdapter.OnBindCardClickListener {
            override fun onUnBind(bankCard: BindBankCard?) {
                // Unbinding goes ahead only when eligibility has loaded and the phone is not null.
                // An empty phone string is not rejected on this path.
                mCheckBindValidity?.let { checkBindValidity ->
                    checkBindValidity.phone?.let { mobile ->

                        mSendSmsCodeDialog.setMobile(mobile)
                        mSendSmsCodeDialog.setType(YTWalletSendSmsCodeDialogFragment.TYPE_UNBIND)
                        mSendSmsCodeDialog.setCallBack(object : YTWalletSendSmsCodeDialogFragment.OnCallback {

                            override fun showLoad() {
                                showLoading(true)
                            }

                            override fun hideLoad() {
                                hideLoading()
                            }

                            override fun checkSuccess() {
                                // The outcome comes back through unBindResult. The loading
                                // indicator turned on by the dialog stays up until that method or
                                // a reload hides it.
                                mPresenter.unBind(bankCard?.id)
                            }

                        })
                        showDialogFragment(mSendSmsCodeDialog)
                    }
                }
            }

            override fun onItemClick(bankCard: BindBankCard?) {
                // Redraws every row, so the decoration recomputes each card's overlap from its
                // isSelected flag.
                mAdapter.notifyDataSetChanged()
            }
        })
        vStatusLayout.setErrorListener(object : StatusLayout.ErrorListener {
            override fun onRetry() {
                // Retrying reruns the full load, which fetches both the eligibility check and the
                // card list.
                mPresenter.start()
            }
        })
        vLayoutBind.setOnClickListener {
            if (checkBeforeBind()) {
                mSendSmsCodeDialog.setMobile(mCheckBindValidity?.phone ?: "")
                mSendSmsCodeDialog.setType(YTWalletSendSmsCodeDialogFragment.TYPE_BIND)
                mSendSmsCodeDialog.setCallBack(object : YTWalletSendSmsCodeDialogFragment.OnCallback {

                    override fun showLoad() {
                        showLoading(true)
                    }

                    override fun hideLoad() {
                        hideLoading()
                    }

                    override fun checkSuccess() {
                        // Hides the loading indicator that the dialog turned on, before leaving
                        // for the bind screen.
                        hideLoad()
                        // The request code sends the bind screen's result to onActivityResult.
                        Nav.from(this@YTWalletBankCardsActivity).to("/YTWalletBankBind", REQUEST_CODE_BIND)
                    }

                })
                showDialogFragment(mSendSmsCodeDialog)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        mPresenter.start()
    }

    override fun showEmpty() {
    }

    override fun showNoNetwork() {
        hideLoading()
        vStatusLayout.setErrorLogoType(StatusLayout.ERROR_LOGO_NETWORK)
        vStatusLayout.setErrorContent("网络开小差了～")
        vStatusLayout.changeState(StatusLayout.STATE_ERROR)
    }

    override fun showError(message: String?) {
        hideLoading()
        vStatusLayout.setErrorLogoType(StatusLayout.ERROR_LOGO_DEFAULT)
        // A null or empty message falls back to the generic load-failure text.
        vStatusLayout.setErrorContent(if (message.isNullOrEmpty()) "数据加载失败，请重试" else message)
        vStatusLayout.changeState(StatusLayout.STATE_ERROR)
    }

    override fun setPresenter(presenter: YTWalletBankCardsContract.Presenter) {
    }

    override fun setCheckResult(checkBindValidity: CheckBindValidity?) {
        mCheckBindValidity = checkBindValidity
        // A null result, or a canBind that is null or false, hides the bind entry.
        vLayoutBind.visibility = if (mCheckBindValidity?.canBind == true) View.VISIBLE else View.GONE
    }

    override fun setCards(list: List<BindBankCard>?) {
        hideLoading()
        // Leaves the error state that showError or showNoNetwork may have set, so a retry that
        // succeeds shows the list again.
        vStatusLayout.changeState(StatusLayout.STATE_INIT)
        mCardList = list
        mAdapter.setData(mCardList)
    }

    // The checks run in a fixed order: pending amount verification, then the phone, then
    // qualification. The first check that fails either navigates away or shows its own dialog, and
    // returns false. A hasQualificationInfo that is null passes, because only an explicit false
    // blocks binding.
    private fun checkBeforeBind(): Boolean {
        if (mCheckBindValidity?.waitingCheckMoney == true) { // 待金额验证
            // Sends the user to the amount-verification web page instead of starting the SMS step.
            Nav.from(this).to("hipacapp://mall/Web?linkSuffix=app-hi-wallet/_version_/amount-verify.html")
            return false
        }
        if (mCheckBindValidity?.phone.isNullOrEmpty()) {
            YTCommonDialog.DialogBuilder(this)
                    .setItemTitle("温馨提示")
                    .setItemText("抱歉，您还没有手机号，请尽快联系客服设置手机号后继续操作")
                    .setItemBtn(YTDialogItemMallBtnSingle("我知道了"))
                    .builder()
            return false
        }

        if (mCheckBindValidity?.hasQualificationInfo == false) { // 资质信息校验
            YTCommonDialog.DialogBuilder(this)
                    .setItemTitle("温馨提示")
                    .setItemText("因银行渠道限制，你的【资质信息】尚未完成审核或【社会统一信用代码】未填写，无法绑卡，请完善信息后再绑卡！")
                    .setItemBtn(YTDialogItemMallBtnSingle("我知道了"))
                    .builder()
            return false
        }
        return true
    }

    /**
     * 解绑是否成功
     * @param msg 错误信息
     */
    override fun unBindResult(result: Boolean, msg: String?) {
        // On success, loading is left on for the reload, and setCards or an error method hides it.
        // On failure, the indicator is hidden here, because no reload follows.
        if (result) {
            ToastUtils.showToastWithImg("解绑成功！")
            mPresenter.start()
        } else {
            hideLoading()
            ToastUtils.showShortToast(if (msg.isNullOrEmpty()) "解绑失败，请重试" else msg)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful return from the bind screen triggers the toast and the reload. Any
        // other result is ignored here.
        if (requestCode == REQUEST_CODE_BIND && resultCode == Activity.RESULT_OK) {
            ToastUtils.showToastWithImg("绑定成功！")
            mPresenter.start()
        }
    }

    companion object{
        private const val REQUEST_CODE_BIND = 1
    }
}
