/*
 * Runs a withdrawal screen. It loads the balance and bound bank cards through the presenter, lets
 * the user pick a card and type an amount, and keeps that amount in hundredths in mWithdrawAmount.
 * Submit checks the amount against the balance and asks the presenter whether a payment password
 * exists. If one does, it opens the password dialog, whose input is submitted with outBizNo, the
 * selected card id and the amount. The presenter answers through the View callbacks here, which
 * hide the loading indicator and switch the status layout or show dialogs. mWithdrawData is null
 * until setData runs, so every listener reads it through null-safe calls.
 */
package cn.zalrerio.ytwallet.withdraw

import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View

import cn.zalrerio.ui.widget.dialog.YTCommonDialog
import cn.zalrerio.ui.widget.dialog.YTDialogItemMallBtnCouple
import cn.zalrerio.ui.widget.util.DensityUtil
import cn.zalrerio.ytwallet.R
import cn.zalrerio.ytwallet.model.BindBankCard
import cn.zalrerio.ytwallet.model.WithdrawData

import com.common.image.imageloader.ImageLoader
import com.zalrerio.nav.Nav
import com.yt.custom.view.StatusLayout
import com.yt.mall.base.CustomUiConfig
import com.yt.mall.base.activity.BaseToolBarActivity
import com.yt.statistics.annotation.AutoTracePage
import com.yt.util.ToastUtils

import kotlinx.android.synthetic.main.ytwallet_act_withdraw.*

import java.math.BigDecimal
import java.util.Locale

/**
 * Describe:提现
 *
 */
@AutoTracePage(
    eventId = "6.17.2.0.0", title = "提现页面"
)
/**
 * Serves as the View for the presenter, so its overridden callbacks are the only route by which
 * results reach the screen.
 */
class YTWalletWithdrawActivity : BaseToolBarActivity(), YTWalletWithdrawContract.View {

    /**
     * Built with this view; start() is called on first load and again from the error layout's
     * retry.
     */
    private val mPresenter by lazy { YTWalletWithdrawPresenter(this) }
    private var mWithdrawData: WithdrawData? = null
    private val mBankDialog by lazy { YTWalletBankCardSelectDialog(this) }
    private val mPswDialog by lazy {
        YTWalletWithdrawPswDialog(this).setAmountLabel("提现").setDesc("为保证您的资金安全，需验证支付密码")
    }
    /**
     * Amount in hundredths, written only by the text watcher: "12.34" gives 1234, and an empty
     * field gives 0.
     */
    private var mWithdrawAmount = 0L

    // 以页面创建时的时间戳作为本次提现的业务单号
    private val outBizNo = System.currentTimeMillis().toString()

    /**
     * Wraps vRoot to switch between error and normal content; lazy so vRoot is only read once it
     * is first used.
     */
    private val vStatusLayout by lazy {
        StatusLayout(
            this,
            vRoot,
            StatusLayout.TYPE_DEFAULT
        )
    }

    override fun setLayoutResId(): Int = R.layout.ytwallet_act_withdraw

    override fun initCustomConfig(): CustomUiConfig {
        return CustomUiConfig().apply {
            mTopbarMiddleAreaName = "提现"
        }
    }

    override fun initListener() {
        super.initListener()
        vStatusLayout.setErrorListener(object : StatusLayout.ErrorListener {
            override fun onRetry() {
                mPresenter.start()
            }
        })

        mBankDialog.setOnItemSelectListener(object : YTWalletBankCardSelectDialog.OnItemSelectListener {
            override fun itemSelected(item: BindBankCard?) {
                // The choice is stored inside WithdrawData, and updateBank reads it back through
                // getSelectCard.
                mWithdrawData?.selectBankCard(item)
                updateBank()
            }
        })
        vLayoutBank.setOnClickListener {
            // Passes whatever list is loaded, which is null before setData.
            mBankDialog.setItems(mWithdrawData?.bindList).show()
        }

        vBtnWithdrawAll.setOnClickListener {
            // A balance of 12345 becomes "123.45". setText fires the text watcher, which then sets
            // mWithdrawAmount to 12345.
            val balance = mWithdrawData?.balance ?: 0L
            val textMoney =
                BigDecimal.valueOf(balance).divide(BigDecimal(100), 2, BigDecimal.ROUND_HALF_UP).toString()
            vEtvMoney.setText(textMoney)
            vEtvMoney.setSelection(textMoney.length)
            // The whole balance can never exceed itself, so the over-limit label is cleared.
            vTvError.setVisibility(View.GONE)
        }

        vBtnSubmit.setOnClickListener {
            // Zero covers an empty field and also "0" or "0.00". Without loaded data the balance
            // counts as 0, so any positive amount is rejected.
            if (mWithdrawAmount == 0L) {
                toastRemind("请输入提现金额")
            } else if (mWithdrawAmount > (mWithdrawData?.balance ?: 0L)) {
                toastRemind("超出可提现金额")
            } else {
                // Reached only after both checks pass; the answer arrives in checkPswExistResult.
                mPresenter.checkPswIsExist()
            }
        }

        vEtvMoney.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

            }

            // Normalises the typed text. Each rewriting branch calls setText, which runs this
            // method again, and then returns, so the amount is only computed from the settled
            // text.
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                var temp = p0.toString()
                temp = temp.trim()
                if (temp.contains(".")) {
                    // Cuts the text to two decimals: "1.234" becomes "1.23".
                    if (temp.length - 1 - temp.indexOf(".") > 2) {
                        temp = temp.substring(0, temp.indexOf(".") + 2 + 1)
                        vEtvMoney.setText(temp)
                        vEtvMoney.setSelection(temp.length)
                        return
                    }
                    // A leading dot gets a zero in front: ".5" becomes "0.5".
                    if (temp.substring(0, 1) == ".") {
                        temp = "0$temp"
                        vEtvMoney.setText(temp)
                        vEtvMoney.setSelection(temp.length)
                        return
                    }
                }
                // Drops a leading zero unless a dot follows: "05" becomes "5", while "0.5" stays.
                if (temp.startsWith("0") && temp.length > 1 && temp.substring(1, 2) != ".") {
                    temp = temp.subSequence(1, temp.length).toString()
                    vEtvMoney.setText(temp)
                    vEtvMoney.setSelection(temp.length)
                    return
                }

                mWithdrawAmount = if (temp.isEmpty()) {
                    0
                } else {
                    // "12.5" gives 1250. toLong drops any fraction of a hundredth.
                    BigDecimal(temp).multiply(BigDecimal(100)).toLong()
                }

                // Shows or hides the over-balance label on every change; submit repeats the same
                // check.
                if (mWithdrawAmount > (mWithdrawData?.balance ?: 0L)) {
                    vTvError.setVisibility(View.VISIBLE)
                } else {
                    vTvError.setVisibility(View.GONE)
                }
            }

            override fun afterTextChanged(editable: Editable?) {

            }
        })

        mPswDialog.setPassWordListener(object : YTWalletWithdrawPswDialog.PassWordListener {
            override fun check(psw: String) {
                // Uses the same outBizNo on every attempt made from this screen. The card id is
                // null if no card is selected.
                mPresenter.submit(outBizNo, mWithdrawData?.getSelectCard()?.id, mWithdrawAmount, psw)
            }
        })
    }

    override fun initData() {
        super.initData()
        // Every View callback that ends a request calls hideLoading.
        showLoading(true)
        mPresenter.start()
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
        // A null or empty message falls back to the default text.
        vStatusLayout.setErrorContent(if (message.isNullOrEmpty()) "数据加载失败，请重试" else message)
        vStatusLayout.changeState(StatusLayout.STATE_ERROR)
    }


    override fun setPresenter(presenter: YTWalletWithdrawContract.Presenter?) {
    }

    override fun showEmpty() {

    }

    override fun toastRemind(msg: String?) {
        hideLoading()
        ToastUtils.showShortToast(msg)
    }

    override fun setData(data: WithdrawData?) {
        hideLoading()
        mWithdrawData = data
        // A missing or empty card list is shown as a load error. showError("") takes the default
        // message, and the only action left is retry.
        if (data?.bindList.isNullOrEmpty()) {
            showError("")
        } else {
            vStatusLayout.changeState(StatusLayout.STATE_INIT)
            // balanceStr is shown exactly as the data supplies it.
            vTvBalance.setText(String.format(Locale.CHINA, "账户余额￥%s", mWithdrawData?.balanceStr ?: ""))
            updateBank()
            vRoot.setVisibility(View.VISIBLE)
        }
    }

    private fun updateBank() {
        val select = mWithdrawData?.getSelectCard()
        ImageLoader.load(vIvLogo, select?.bankIconUrl)
        // Builds the bank name, a space, then "储蓄卡(cardNo)" at 11dp in #323232. A null card leaves
        // "null" inside the brackets, from the string template.
        vTvBankName.text = SpannableStringBuilder().apply {
            append(select?.bankName)
            append(" ")
            val cardNo = SpannableString("储蓄卡(${select?.bankCardNo})").apply {
                setSpan(
                    AbsoluteSizeSpan(DensityUtil.dp2px(11f)),
                    0,
                    length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                setSpan(
                    ForegroundColorSpan(Color.parseColor("#323232")),
                    0,
                    length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            append(cardNo)
        }
    }

    override fun checkPswExistResult(exist: Boolean) {
        hideLoading()
        if (exist) {
            // The dialog shows the text exactly as typed, not the converted hundredths value.
            mPswDialog.setAmount(vEtvMoney.text.toString()).show()
        } else {
            // Without a password the user is offered the password-setting route; the left button
            // only closes the dialog.
            YTCommonDialog.DialogBuilder(this)
                .setItemTitle("温馨提示")
                .setItemText("抱歉，为保护账户资金安全，提现需校验支付密码，您还没有设置支付密码，请尽快设置")
                .setItemBtn(object : YTDialogItemMallBtnCouple("取消", "设置密码") {
                    override fun clickRightBtn(editMsg: String) {
                        super.clickRightBtn(editMsg)
                        Nav.from(this@YTWalletWithdrawActivity).to("hipacapp://mall/ForgetPayPwd")
                    }
                })
                .builder()
        }
    }

    /**
     * Code 132205001 gets its own title and a left button leading to the password route; other
     * codes get a plain cancel. Both retry buttons reopen the password dialog with the current
     * text.
     */
    override fun pswError(code: Int?, msg: String?) {
        mPswDialog.dismiss()
        YTCommonDialog.DialogBuilder(this)
            .setItemTitle(if (code == 132205001) "密码错误" else "温馨提示")
            .setItemText(if (msg.isNullOrEmpty()) "提现失败，请重试" else msg)
            .run {
                if (code == 132205001) {
                    setItemBtn(object : YTDialogItemMallBtnCouple("找回密码", "重试") {
                        override fun clickLeftBtn(editMsg: String) {
                            super.clickLeftBtn(editMsg)
                            Nav.from(this@YTWalletWithdrawActivity).to("hipacapp://mall/ForgetPayPwd")
                        }

                        override fun clickRightBtn(editMsg: String) {
                            super.clickRightBtn(editMsg)
                            mPswDialog.setAmount(vEtvMoney.text.toString()).show()
                        }
                    })
                } else {
                    setItemBtn(object : YTDialogItemMallBtnCouple("取消", "重试") {
                        override fun clickRightBtn(editMsg: String) {
                            super.clickRightBtn(editMsg)
                            mPswDialog.setAmount(vEtvMoney.text.toString()).show()
                        }
                    })
                }
            }.builder()
    }

    override fun withdrawSuccess() {
        // Finishing this screen keeps back navigation from returning to the completed form.
        startActivity(Intent(this, YTWalletWithdrawResultActivity::class.java))
        finish()
    }
}
