/*
 * Runs the screen for the front of an ID card. The user picks a photo, which is uploaded; the
 * presenter then checks the uploaded URL and fills the form with what it recognises. The user can
 * correct the name, number and address, pick sex from an action sheet and pick a birthday from a
 * date picker. Recognition and sex selection set mFrontUrl and mSex, which save() reads. After it
 * validates, save() sends the data through the presenter. A successful save moves on to the
 * back-side screen.
 */
package cn.zalrerio.mall.finance.idcard

import android.content.Intent
import android.view.View

import cn.zalrerio.mall.finance.FinanceUtil
import cn.zalrerio.mall.finance.R
import cn.zalrerio.mall.finance.model.IDCardCheckResult
import cn.zalrerio.ui.widget.actionsheet.YTActionItem
import cn.zalrerio.ui.widget.actionsheet.YTActionSheet
import cn.zalrerio.ui.widget.actionsheet.YTOnActionListener

import com.common.image.imageloader.ImageLoader
import com.zalrerio.codeless.agent.PluginAgent
import com.zalrerio.nav.Nav
import com.yt.mall.base.CustomUiConfig
import com.yt.mall.base.activity.BaseToolBarActivity
import com.yt.mall.common.fragment.PermissionCommon
import com.yt.mall.webview.WebUrlMaker
import com.yt.util.Logs
import com.yt.util.ToastUtils
import com.yt.utils.ResourceUtil
import com.yt.utils.image.MakeImageUtil

import kotlinx.android.synthetic.main.finanace_act_id_card_front.*

/**
 * Class description：身份证正面信息填写
 */
class FinanceIDCardFrontActivity : BaseToolBarActivity(),FinanceIDCardContract.View,View.OnClickListener {

    // 身份证正面地址
    private var mFrontUrl:String?=null
    // Built lazily on first use, with this activity as its view; the presenter casts that view to
    // LifecycleOwner so its requests are cancelled on stop.
    val mPresenter:FinanceIDCardPresenter by lazy {
        FinanceIDCardPresenter(this)
    }

    // 1 when the sex text is 男, 0 for any other chosen text, and null until the user picks a sex
    // or recognition supplies one; save() refuses to continue while this is null.
    private var mSex:Int?=null
    // Built on the first call to showSexSelect and reused afterwards, so its two items are added
    // only once.
    private var mActionSheetSex: YTActionSheet? = null

    override fun setLayoutResId(): Int = R.layout.finanace_act_id_card_front

    override fun initCustomConfig() = CustomUiConfig().apply {
        mTopbarMiddleAreaName = ResourceUtil.getString(R.string.finance_title_id_card_front)
    }

    // Hides the loading indicator before the toast, because the presenter shows loading before
    // every request and the failure branches end up here.
    override fun showError(message: String?) {
        hideLoading()
        ToastUtils.showShortToast(message)

    }

    override fun showNoNetwork() {
    }

    override fun showEmpty() {
    }

    override fun setPresenter(presenter: FinanceIDCardContract.Presenter?) {
    }


    override fun onClick(v: View?) {
        // Runs for every click, before the dispatch on view id, including clicks on views not
        // handled below.
        PluginAgent.onClick(v)
        when(v?.id){
            R.id.vBtnAdd ->{//上传身份证正面
                selectIDCardFront()
            }

            R.id.vTvSex ->{//性别
                showSexSelect()
            }

            R.id.vTvBirthday ->{//出生年月
                FinanceUtil.selectDate(this,vTvBirthday,"yyyy-MM-dd")
            }

            R.id.vBtnNextStep ->{//下一步
                save()
            }
        }
    }

    private fun showSexSelect() {
        if (mActionSheetSex == null) {
            mActionSheetSex = YTActionSheet(this)
                    .setTitle("请选择性别", ResourceUtil.getColor(R.color.white_f7f7f7))
                    .showBottom(false)
                    .setItemClickListener(object : YTOnActionListener{
                        override fun onAction(text: String?, index: Int) {
                            vTvSex.text = text
                            // Same mapping as checkIdCardImgResult: 男 gives 1, and any other item,
                            // here 女, gives 0.
                            mSex = if (text == "男") 1 else 0
                            mActionSheetSex?.dismiss()
                        }

                    })
            mActionSheetSex?.addItem(YTActionItem("男"))
            mActionSheetSex?.addItem(YTActionItem("女"))
        }
        mActionSheetSex?.show()
    }

    /** 上传身份证正面 */
    private fun selectIDCardFront() {
        // Loading is shown in onPreUpload and hidden in onSuccess, and checkIdCardImg then shows
        // it again until the check result arrives.
        PermissionCommon.showPhotoPicker(this, object : PermissionCommon.UploadListener {
            override fun onPreUpload(filePathList: List<String>) {
                showLoading(true)
            }

            override fun onProgress(progress: Int) {
            }

            override fun onSuccess(filePathList: List<String>, ossUrlList: List<String>?) {
                try {
                    // Moves to the UI thread before hiding the loader and starting the check
                    // request.
                    runOnUiThread {
                        hideLoading()
                        // An empty or null URL list only hides the loader. Otherwise only the
                        // first uploaded URL is sent for checking, tagged as the front side.
                        if (ossUrlList.isNullOrEmpty()) return@runOnUiThread
                        mPresenter.checkIdCardImg("front", ossUrlList[0])
                    }
                } catch (e: Exception) {
                    Logs.e("FinanceIDcARD", "upload error:$e")
                }
            }

            override fun onFailure(errorMessage: String) {
                // The cancellation message is not shown; any other failure text appears as a
                // toast.
                if ("当前操作已取消" != errorMessage)
                    ToastUtils.showShortToast(errorMessage)
            }
        }, "yangtuo")
    }

    /** 身份证图片匹配结果 */
    override fun checkIdCardImgResult(result: IDCardCheckResult?, message: String?) {
        hideLoading()
        // With no result, the server's message is shown if it is non-empty; otherwise a default
        // retry tip is shown.
        if (result == null) {
            var tip = "身份证信息识别失败，请重试"
            if(!message.isNullOrEmpty()){tip = message}
            showError(tip)
            return
        }
        // The preview loads from imgBase plus imgPath, but mFrontUrl keeps only imgPath, and that
        // is what save() sends.
        ImageLoader.loadStringRes(vIvIdCard, MakeImageUtil.convertWebp(result.imgBase + result.imgPath, ""))
        mFrontUrl = result.imgPath
        // A null or empty field writes an empty string, so a new recognition clears values left
        // from an earlier one.
        vEditName.editText.setText(if(result.name.isNullOrEmpty()) "" else result.name)
        vEditIdCardNum.editText.setText(if(result.idNum.isNullOrEmpty()) "" else result.idNum)
        vEditAddress.editText.setText(if(result.address.isNullOrEmpty()) "" else result.address)
        vTvSex.text = if(result.gender.isNullOrEmpty()) "" else result.gender
        // A missing gender resets mSex to null, so save() will ask for a sex even if one was
        // picked before.
        mSex = if(result.gender.isNullOrEmpty()) null else if (result.gender == "男") 1 else 0
        vTvBirthday.text = if(result.birthday.isNullOrEmpty()) "" else result.birthday

    }

    /** 保存身份证正面信息 */
    private fun save() {
        // Checks run in order and stop at the first failure with a centred toast. For example, a
        // trimmed name of one character fails, and an ID number of 17 characters fails because
        // exactly 18 are needed.
        if (mFrontUrl.isNullOrEmpty()) {
            ToastUtils.showInCenter("请上传【身份证正面照片】")
            return
        }
        val name = vEditName.editText.text.toString().trim()
        if (name.length < 2) {
            ToastUtils.showInCenter("【姓名】不能少于2个字")
            return
        }
        val idcardnum = vEditIdCardNum.editText.text.toString().trim()
        if (idcardnum.length != 18) {
            ToastUtils.showInCenter("请输入正确的【身份证号】")
            return
        }
        val address = vEditAddress.editText.text.toString().trim()
        if (address.length < 6) {
            ToastUtils.showInCenter("【住址】不能少于6个字")
            return
        }
        if (mSex == null) {
            ToastUtils.showInCenter("请选择【性别】")
            return
        }
        val birthday = vTvBirthday.text.toString().trim()
        if (birthday.isEmpty()) {
            ToastUtils.showInCenter("请选择【出生年月】")
            return
        }
        // The values sent are the trimmed field values checked above.
        mPresenter.saveIdCardFront(mFrontUrl,name,idcardnum,address,mSex,birthday)
    }

    override fun saveResult(success: Boolean, msg: String?) {
        hideLoading()
        if (success){
            // The back-side screen is opened and this one finished, so going back from there does
            // not return here.
            startActivity(Intent(this,FinanceIDCardBackActivity::class.java))
            finish()
        }else{
            showError(msg)
        }
    }

    /** 返回后打开金融入口页 */
    @Suppress("OVERRIDE_DEPRECATION")
    override fun onBackPressed() {
        // The default back handling runs first, then the app navigates to the finance base URL.
        super.onBackPressed()
        val url = WebUrlMaker.getFinanceBase()
        Nav.from(this).to(url)
    }
}
