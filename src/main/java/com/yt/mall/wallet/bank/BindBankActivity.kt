/*
 * Drives a bank-card binding form. On start it asks the presenter for the user's name and ID
 * number and for the supported banks. It fills the form and a bottom-sheet picker from those
 * callbacks. The bind button checks the card number and phone before asking the presenter to
 * verify them. After a successful check, a SendCodeFragment dialog returns a status that
 * setBindResult turns into finishing, a failure dialog, a toast, or a switch into a query mode.
 * The selected bank, the bank list and the returned card id are shared between these callbacks,
 * and query mode relies on mBankId having been set by an earlier bind result.
 */
package com.yt.mall.wallet.bank

import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.zalrerio.ui.widget.dialog.YTBottomSheet
import cn.zalrerio.ui.widget.dialog.YTCommonDialog
import cn.zalrerio.ui.widget.dialog.YTDialogItemMallBtnSingle

import com.zalrerio.codeless.agent.PluginAgent
import com.yt.custom.view.IconTextView
import com.yt.mall.base.CustomUiConfig
import com.yt.mall.base.activity.BaseToolBarActivity
import com.yt.mall.wallet.R
import com.yt.mall.wallet.SendCodeFragment
import com.yt.mall.wallet.bank.presenter.BindBankContract
import com.yt.mall.wallet.bank.presenter.BindBankPresenter
import com.yt.mall.wallet.model.Bank
import com.yt.mall.wallet.model.BankUser
import com.yt.mall.wallet.model.BindRes
import com.yt.util.ToastUtils

import kotlinx.android.synthetic.main.wallet_activity_bind_bank.*

class BindBankActivity : BaseToolBarActivity(), View.OnClickListener, BindBankContract.View {

    override fun setLayoutResId(): Int {
        return R.layout.wallet_activity_bind_bank
    }

    override fun initCustomConfig(): CustomUiConfig {
        var config = CustomUiConfig()
        config.apply {
            mTopbarMiddleAreaName = "绑定银行卡"
            mIsDisplayRightIcon = false
            mTopbarStyle = CustomUiConfig.BarStyle.WHITE_STYLE
        }
        return config
    }

    // Status codes compared in setBindResult against the status carried by BindRes; any other
    // value, including null, falls through to the generic network toast.
    companion object {
        const val BIND_SUCCESS = 1 // 绑定成功
        const val BIND_FAILED = 2 // 绑定失败 重绑
        const val BIND_CONFRIMING0 = 3  // 绑定确认中
        const val ERROR_MSG_CODE = 4 // 验证码错误
    }

    // Card id from the last bind result; onClick reads it with !! once the button has switched
    // into query mode.
    private var mBankId: Long? = null

    private val mBankAdapter by lazy { SupportBankAdapter() } // 支持的银行 适配器
    // Bank chosen in the sheet or preselected by setBankListData; its bankCode goes to both
    // bindCheck and the code dialog.
    private var mSelectBank: Bank? = null

    private var mBankSheet: YTBottomSheet? = null // 支持的银行 选择框
    // Kept only so onClick can refuse to open the sheet until the presenter has delivered a
    // non-empty list.
    private var mSupportBankList: List<Bank>? = null

    private val mPrensenter by lazy { BindBankPresenter(this) }


    override fun initData() {
        initBankSheet()
        walletTvBindBankName.setOnClickListener(this)
        walletTvBindBankBind.setOnClickListener(this)

        mPrensenter.getUserInfo()
        mPrensenter.getSupportBank()
    }

    // 初始化 支持的银行卡弹窗
    private fun initBankSheet() {
        val parent = View.inflate(this, R.layout.wallet_bottomsheet_bill_type, null)
        val tvClose = parent.findViewById<IconTextView>(R.id.walletTvClose)
        val tvTitle = parent.findViewById<TextView>(R.id.walletTvTitle)
        tvTitle.text = "请选择所属银行"
        // The close icon shares this activity's onClick, which dismisses the sheet by its view id.
        tvClose.setOnClickListener(this)
        val rvList = parent.findViewById<RecyclerView>(R.id.walletRvDialogBilltype)
        rvList.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rvList.adapter = mBankAdapter
        // A tap stores the bank, shows its name and closes the sheet; a null bank clears the
        // selection and the shown name.
        mBankAdapter.setOnItemClickListener(object : SupportBankAdapter.OnItemClickListener {
            override fun onItemClick(bank: Bank?) {
                mSelectBank = bank
                walletTvBindBankName.text = mSelectBank?.bankName
                mBankSheet?.dismiss()
            }
        })
        mBankSheet = YTBottomSheet(this)
        mBankSheet?.setContentView(parent)
    }

    override fun setUserData(u: BankUser?) {
        // With a null user or name, the hint falls back to the generic wording.
        walletEdtBindCardNo.hint = "请输入${u?.name ?: "您的"}的银行卡号"
        walletTvBindName.text = u?.name
        walletTvBindId.text = u?.idNumber
    }

    override fun setBankListData(list: List<Bank>?) {
        // Preselects the first bank whose name contains 工商银行. If none matches or the list is null,
        // any earlier selection stays, while the adapter still gets the full list.
        val bank = list?.filter { it.bankName.contains("工商银行") }
        if (!bank.isNullOrEmpty()) {
            mSelectBank = bank[0]
            walletTvBindBankName.text = mSelectBank?.bankName
        }
        mSupportBankList = list
        mBankAdapter.setData(list)
    }

    // A null type matches no branch and shows the network toast.
    override fun setBindResult(type: Int?) {
        when (type) {
            BIND_SUCCESS -> {
                setResult(RESULT_OK)
                finish()
            }
            BIND_FAILED -> { // 绑定失败 重绑
                YTCommonDialog.DialogBuilder(this)
                    .setItemText("绑定失败，请重新发起绑定")
                    .setItemBtn(object : YTDialogItemMallBtnSingle("确定") {})
                    .builder()
            }
            // The changed button text itself is what onClick compares, so the next tap on the
            // button queries the result instead of binding again.
            BIND_CONFRIMING0 -> { // 转换按钮 到查询绑定结果
                walletTvBindBankBind.text = "查询绑定结果"
                ToastUtils.showLongToast("绑定中，请查询绑定结果")
            }
            ERROR_MSG_CODE -> { // 验证码错误
                ToastUtils.showLongToast("验证码错误，请重新输入")
            }
            else -> ToastUtils.showLongToast("网络开小差了～")
        }
    }

    // Called after bindCheck passes. The dialog gets cardId, the typed card number and phone, and
    // the bank code, which is an empty string if no bank is selected. Its bindResult stores the
    // returned card id and routes the status through setBindResult, and its loading callbacks
    // drive this screen's loading indicator.
    override fun checkSuccess(cardId: Long) {
        val cardNo = walletEdtBindCardNo.text.toString()
        val phone = walletTvBindBankPhone.text.toString()
        val b = SendCodeFragment.newBindInstance(cardId, cardNo, mSelectBank?.bankCode ?: "", phone)
        // Style 0 is DialogFragment's normal style, themed with the common dialog style.
        b.setStyle(0, R.style.YTCommonDialogStyle)
        b.setCallBack(object : SendCodeFragment.OnCallback {
            override fun onSuccess() {
            }

            override fun bindResult(data: BindRes?) {
                mBankId = data?.accountBankCardId
                setBindResult(data?.status)
            }

            override fun hideLoad() {
                hideLoading()
            }

            override fun showLoad() {
                showLoading(true)
            }

        })
        b.show(supportFragmentManager, "SendCodeFragment")
    }

    override fun showEmpty() {

    }

    override fun showError(errorMsg: String) {
        ToastUtils.showLongToast(errorMsg)
    }

    override fun showNoNetwork() {

    }

    // Every click is passed to PluginAgent before being routed by view id.
    override fun onClick(v: View?) {
        PluginAgent.onClick(v)
        when (v?.id) {
            R.id.walletTvClose -> mBankSheet?.dismiss()
            R.id.walletTvBindBankName -> {
                if (mSupportBankList.isNullOrEmpty()) {
                    ToastUtils.showLongToast("数据加载中，请稍后")
                } else {
                    mBankSheet?.show()
                }
            }
            R.id.walletTvBindBankBind -> {
                val cardNo = walletEdtBindCardNo.text.toString()
                val phone = walletTvBindBankPhone.text.toString()
                // The empty-field check applies in both bind and query modes.
                if (TextUtils.isEmpty(cardNo) || TextUtils.isEmpty(phone) || mSelectBank == null) {
                    ToastUtils.showLongToast("不能有空项")
                } else {
                    // In query mode getIngResult is called with 1 and the stored card id; if no
                    // bind result has set mBankId, the !! throws.
                    if (walletTvBindBankBind.text.toString() == "查询绑定结果") {
                        mPrensenter.getIngResult(1, mBankId!!)
                    } else {
                        // Only lengths are checked, not digits. For example, a 15-character card
                        // or a 10-character phone is rejected, while 16 to 19 card characters with
                        // an 11-character phone pass.
                        if (16 > cardNo.length || 19 < cardNo.length || phone.length != 11) {
                            ToastUtils.showLongToast("卡号或手机号输入格式错误")
                        } else {
                            mPrensenter.bindCheck(cardNo, mSelectBank?.bankCode, phone)
                        }
                    }
                }
            }
        }
    }

    override fun setPresenter(presenter: BindBankContract.Presenter?) {
    }

}
