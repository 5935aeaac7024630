/*
 * Collects the back side of an ID card. The user uploads a photo, the presenter checks it, and the
 * result fills in the issuing authority, the start date and the validity type. The user can then
 * correct these through an action sheet and date pickers, and save checks the fields before
 * handing them to the presenter. The click handlers and callbacks share three fields: mBackUrl,
 * mDayStart and mDayEnd, where mDayEnd holds the long-term label for cards without an end date.
 * mBackUrl is set only by a successful check result, so an upload must succeed before save can
 * pass.
 */
package cn.zalrerio.mall.finance.idcard

import android.view.View
import android.widget.TextView
import cn.zalrerio.mall.finance.R
import cn.zalrerio.mall.finance.model.IDCardCheckResult
import cn.zalrerio.ui.widget.actionsheet.YTActionItem
import cn.zalrerio.ui.widget.actionsheet.YTActionSheet
import cn.zalrerio.ui.widget.actionsheet.YTOnActionListener
import com.common.image.imageloader.ImageLoader
import com.zalrerio.codeless.agent.PluginAgent
import com.zalrerio.nav.Nav
import com.zalrerio.view.pickerview.TimePickerView
import com.yt.mall.base.CustomUiConfig
import com.yt.mall.base.activity.BaseToolBarActivity
import com.yt.mall.common.fragment.PermissionCommon
import com.yt.mall.webview.WebUrlMaker
import com.yt.util.Logs
import com.yt.util.ToastUtils
import com.yt.utils.ResourceUtil
import com.yt.utils.image.MakeImageUtil
import kotlinx.android.synthetic.main.finanace_act_id_card_back.*
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class FinanceIDCardBackActivity : BaseToolBarActivity(), FinanceIDCardContract.View, View.OnClickListener {

    /**
     * Created on first use; this activity is passed in as the view that receives the check and
     * save callbacks.
     */
    private val mPresenter by lazy { FinanceIDCardPresenter(this) }

    /**
     * Built on the first tap and reused, so its listener and items are added only once.
     */
    private var mActionSheetValidityPeriod: YTActionSheet? = null
    /**
     * Image path from the last successful check; save refuses to continue while it is null or
     * empty.
     */
    private var mBackUrl: String? = null
    private var mDayStart: String? = null
    /**
     * Raw yyyy-MM-dd string, the long-term label for long-term cards, or null; the text views show
     * the same values with a prefix.
     */
    private var mDayEnd: String? = null

    override fun initCustomConfig(): CustomUiConfig {
        return CustomUiConfig().apply {
            mTopbarMiddleAreaName = ResourceUtil.getString(R.string.finance_title_id_card_back)
        }
    }

    override fun setPresenter(presenter: FinanceIDCardContract.Presenter?) {

    }

    override fun showError(message: String?) {
        // Hides any loading indicator from the upload or the presenter before showing the toast.
        hideLoading()
        ToastUtils.showShortToast(message)
    }

    override fun showEmpty() {

    }

    override fun showNoNetwork() {

    }

    override fun onClick(v: View?) {
        PluginAgent.onClick(v)
        when (v?.id) {
            R.id.vBtnAdd -> {
                selectIDCardBack()
            }
            R.id.vTvValidityPeriod -> {
                selectValidityPeriod()
            }
            R.id.vTvDateStart -> {
                // Passes the stored raw date so the picker opens on the current value.
                selectDate(vTvDateStart, mDayStart, true)
            }
            R.id.vTvDateEnd -> {
                selectDate(vTvDateEnd, mDayEnd, false)
            }
            R.id.vBtnNextStep -> {
                save()
            }
        }
    }

    /**
     * Item index 0 is the long-term option and index 1 the non-long-term one, following the
     * addItem order below.
     */
    private fun selectValidityPeriod() {
        if (mActionSheetValidityPeriod == null) {
            mActionSheetValidityPeriod = YTActionSheet(this)
                    .setTitle("是否长期", ResourceUtil.getColor(R.color.gray_333333))
                    .showBottom(false)
                    .setItemClickListener(object : YTOnActionListener {
                        override fun onAction(text: String?, index: Int) {
                            // Picking the option already shown returns early and leaves the date
                            // fields untouched.
                            if (vTvValidityPeriod.text == text) {
                                return
                            }

                            vTvValidityPeriod.text = text
                            // Switching away from long-term clears the long-term end value, so
                            // save then asks for a real end date.
                            if (index != 0 && mDayEnd == "长期") {
                                mDayEnd = null
                                vTvDateEnd.text = ""
                            }
                            // A long-term card has no end date, so the end date row and its
                            // divider are hidden.
                            vTvDateEnd.visibility = if (index == 0) View.GONE else View.VISIBLE
                            vLineDateEnd.visibility = if (index != 0) View.VISIBLE else View.GONE
                            mActionSheetValidityPeriod?.dismiss()
                        }
                    })
            mActionSheetValidityPeriod?.addItem(YTActionItem("长期"))
            mActionSheetValidityPeriod?.addItem(YTActionItem("非长期"))
        }
        mActionSheetValidityPeriod?.show()
    }

    private fun selectIDCardBack() {
        val uploadListener = object : PermissionCommon.UploadListener{
            override fun onProgress(progress: Int) {

            }
            override fun onPreUpload(filePathList: MutableList<String>?) {
                showLoading(true)
            }
            override fun onFailure(errorMessage: String?) {
                // Hides loading through runOnUiThread so the view call runs on the main thread.
                this@FinanceIDCardBackActivity.runOnUiThread(Runnable { hideLoading() })
                // The cancel message is not shown as a toast.
                if ("当前操作已取消" != errorMessage) {
                    ToastUtils.showShortToast(errorMessage)
                }
            }
            override fun onSuccess(filePathList: MutableList<String>?, ossUrlList: MutableList<String>?) {
                try {
                    this@FinanceIDCardBackActivity.runOnUiThread(Runnable {
                        hideLoading()
                        if (!ossUrlList.isNullOrEmpty()) {
                            // Only the first uploaded URL is checked, tagged as the back side.
                            mPresenter.checkIdCardImg("back", ossUrlList[0])
                        }
                    })
                } catch (e: Exception) {
                    Logs.e("FinanceIDcARD", "upload error:" + e)
                }
            }
        }
        PermissionCommon.showPhotoPicker(this, uploadListener, "yangtuo")
    }

    override fun checkIdCardImgResult(result: IDCardCheckResult?, message: String?) {
        hideLoading()
        // A null result means the check failed; an empty or null message falls back to the
        // built-in retry text.
        if (result == null) {
            val fianlMsg = if (message == null || message.isEmpty()) {
                "身份证信息识别失败，请重试"
            } else {
                message
            }
            showError(fianlMsg)
            return
        }

        // The full URL is used only for display; only imgPath is kept for saving.
        val url: String = result.imgBase + result.imgPath
        ImageLoader.loadStringRes(vIvIdCard, MakeImageUtil.convertWebp(url, ""))
        mBackUrl = result.imgPath

        vEditAuthority.editText.setText(if (result.authority.isNullOrEmpty()) "" else result.authority)
        vTvDateStart.text = if (result.validDateStart.isNullOrEmpty()) "" else "起始日期  ${result.validDateStart}"
        // The raw date is stored separately from the prefixed label text, because selectDate and
        // isDateAvailable parse this raw value.
        mDayStart = if (result.validDateStart.isNullOrEmpty()) null else result.validDateStart

        // A null flag counts as non-long-term, because it is compared with true.
        if (result.longValidFlag == true) { //长期
            vTvValidityPeriod.text = "长期"
            vTvDateEnd.visibility = View.GONE
            vLineDateEnd.visibility = View.GONE
            mDayEnd = "长期"
        } else {    //非长期
            vTvValidityPeriod.text = "非长期"
            vTvDateEnd.visibility = View.VISIBLE
            vLineDateEnd.visibility = View.VISIBLE
            vTvDateEnd.text = if (result.validDateEnd.isNullOrEmpty()) "" else "到期日期  ${result.validDateEnd}"
            mDayEnd = if (result.validDateEnd.isNullOrEmpty()) null else result.validDateEnd
        }
    }

    /**
     * Checks run in order and stop at the first failure, showing a centred toast.
     */
    private fun save() {

        val backUrl = mBackUrl
        if (backUrl.isNullOrEmpty()) {
            ToastUtils.showInCenter("请上传【身份证反面照片】")
            return
        }

        val authority = vEditAuthority.editText.text.trim().toString()
        // The trimmed text must have at least 4 characters.
        if (authority.length < 4) {
            ToastUtils.showInCenter("【签发机关】不能少于4个字")
            return
        }

        var dayEnd: String? = mDayEnd
        val dateTypeStr = vTvValidityPeriod.text.trim().toString()
        if (dateTypeStr.isEmpty()) {
            ToastUtils.showInCenter("请选择【到期日期】")
            return
        }
        // The label shown in the period field takes priority over mDayEnd. For example, with
        // long-term selected and mDayEnd null, the end date check still passes.
        if (dateTypeStr == "长期") {
            dayEnd = "长期"
        }

        val dayStart = mDayStart
        if (dayStart.isNullOrEmpty()) {
            ToastUtils.showInCenter("请选择【起始日期】")
            return
        }

        if (dayEnd.isNullOrEmpty()) {
            ToastUtils.showInCenter("请选择【到期日期】")
            return
        }

        // The end date must be at least one year after the start date, unless the card is
        // long-term.
        if (!isDateAvailable(dayStart, dayEnd)) {
            ToastUtils.showInCenter("到期日期须超过起始日期1年")
            return
        }

        mPresenter.saveIdCardBack(backUrl, authority, dayStart, dayEnd)
    }

    override fun saveResult(success: Boolean, msg: String?) {
        hideLoading()
        // On success the screen closes and then opens the bank card binding page.
        if (success) {
            finish()

            val url: String = WebUrlMaker.getFinanceBindBankcard()

            Nav.from(this).to(url)
        } else {
            showError(msg)
        }
    }

    override fun setLayoutResId(): Int {
        return R.layout.finanace_act_id_card_back
    }


    private fun selectDate(textView: TextView?, dateStr: String?, isDayStart: Boolean) {
        if (textView == null) return

        // The Locale is fixed so the parsed and formatted dates keep the yyyy-MM-dd form.
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
        var date = Date()
        if (!dateStr.isNullOrEmpty()) {
            try {
                // An empty or unparsable stored date leaves the picker on today.
                date = sdf.parse(dateStr)
            } catch (e: ParseException) {

            }
        }

        val calendar = Calendar.getInstance()
        calendar.time = date
        val builder = TimePickerView.Builder(this, object : TimePickerView.OnTimeSelectListener {
                    override fun onTimeSelect(date: Date?, v: View?) {
                        if (isDayStart) {
                            // Stores the raw date first and then writes it into the label with its
                            // prefix.
                            mDayStart = sdf.format(date)
                            textView?.text = String.format("起始日期  %s", mDayStart)
                        } else {
                            mDayEnd = sdf.format(date)
                            textView?.text = String.format("到期日期  %s", mDayEnd)
                        }
                    }

                })
                .setType(booleanArrayOf(true, true, true, false, false, false))
                .setSubmitText("完成")
                .setTitleBgColor(ResourceUtil.getColor(R.color.pure_white))
                .isCenterLabel(false)
                .isCyclic(true)
                .setLabel("年", "月", "日", null, null, null)
                .setTitleText("日期")
                .setDate(calendar)
        val pvTime = TimePickerView(builder)
        pvTime.show()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // After the default back handling, opens the finance home page.
        val url: String = WebUrlMaker.getFinanceBase()
        Nav.from(this).to(url)
    }

    /**
     * Returns true for a long-term end date. Otherwise it subtracts one year from the end date and
     * compares the result with the start date. For example, start 2020-03-01 and end 2021-03-01
     * gives 2020-03-01 >= start, so true; end 2021-02-28 gives 2020-02-28, so false. A parse
     * failure gives false.
     */
    private fun isDateAvailable(dayStart: String?, dayEnd: String?): Boolean {
        if (dayStart.isNullOrEmpty() || dayEnd.isNullOrEmpty()) return false

        if ("长期" == dayEnd) return true

        return try {
            val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
            val dayStartData = sdf.parse(dayStart)
            val dayStartTime = dayStartData.time

            val calendar = Calendar.getInstance()
            calendar.time = sdf.parse(dayEnd)
            calendar.add(Calendar.YEAR, -1)
            val dayEndTime = calendar.time.time

            dayEndTime >= dayStartTime
        } catch (e: Exception) {
            false
        }
    }

}
