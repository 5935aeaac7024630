/*
 * Shows a bottom-sheet form for adding a new distributor or editing an existing one. It hands the
 * filled-in Distributor to onBottomButtonClickListener once the confirm button's input passes
 * validation. The constructor inflates the layout once and wires the listeners. Each call to show
 * picks the mode from its argument, and updateView then resets or fills the fields before the
 * sheet appears. actionType and distributor are shared by the click handler and the validator, so
 * show must set them before confirm is pressed.
 */
package com.yt.mall.shop.distribution

import android.content.Context
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView
import cn.zalrerio.ui.widget.YTEditText
import cn.zalrerio.ui.widget.dialog.YTBottomSheet
import cn.zalrerio.ui.widget.roundwidget.YTRoundTextView
import com.yt.custom.view.IconTextView
import com.yt.mall.shop.R
import com.yt.mall.shop.distribution.model.Distributor
import com.yt.util.ToastUtils

class DistributionBottomSheet(context: Context){

    val bottomSheet: YTBottomSheet = YTBottomSheet(context)
    var contentView: View? = null

    enum class ACTION_TYPE {
        ADD, UPDATE
    }
    /**
     * Picks the validation rules, labels and listener mode; each show call overwrites it.
     */
    var actionType = ACTION_TYPE.ADD
    /**
     * The form's target: a fresh instance in ADD mode, or the caller's own object in UPDATE mode,
     * whose fields are overwritten in place on confirm.
     */
    var distributor: Distributor? = null

    init {
        actionType = ACTION_TYPE.ADD

        bottomSheet.setContentView(R.layout.item_distribution_bottom_sheet)
        contentView = bottomSheet.contentView
        contentView?.let{ contentView ->
            contentView.findViewById<TextView>(R.id.tipsTv)?.let{
                it.text = Html.fromHtml("<font color='#fa3246'>*</font>在总收益中按以上比例返给分销员")
            }
        }

        // Must run after contentView is assigned, because every lookup in initListener goes
        // through it.
        initListener()
    }

    private fun initListener(){
        contentView?.let{ contentView ->
            contentView.findViewById<IconTextView>(R.id.closeBtn).setOnClickListener {
                bottomSheet.dismiss()
            }

            contentView.findViewById<YTRoundTextView>(R.id.addBtn).setOnClickListener {

                // In ADD mode the type comes from the radio group: 21 when clerkRb is checked, 22
                // for anything else. In UPDATE mode the radio group is hidden, so the existing
                // type is kept.
                var subUserType: Int?
                if(actionType == ACTION_TYPE.ADD){
                    val userTypeRg = contentView.findViewById<RadioGroup>(R.id.userTypeRg)
                    val checkId = userTypeRg.checkedRadioButtonId
                    subUserType = if(checkId == R.id.clerkRb){
                        21 // 店员
                    } else {
                        22 // 推广员
                    }
                } else {
                    subUserType = distributor?.subUserType
                }

                val userRealName = contentView.findViewById<YTEditText>(R.id.nameEt).editText.text.toString().trim()
                // Empty or non-numeric text becomes null, which the validator rejects; the watcher
                // below already caps the value at 100.
                val distributionPercent = contentView.findViewById<YTEditText>(R.id.distributionPercentEt).editText.text.toString().trim().toIntOrNull()

                val password = contentView.findViewById<YTEditText>(R.id.passwordEt).editText.text.toString().trim()

                 // Fields are copied onto distributor only after validation passes, so a rejected
                 // submit leaves the model untouched; the sheet is not dismissed here.
                 if(distributionParamsCheck(userRealName, distributionPercent, password)){
                     distributor?.let {
                         it.subUserType = subUserType
                         it.userRealName = userRealName
                         it.distributionPercent = distributionPercent
                         it.userPass = password
                     }
                     onBottomButtonClickListener?.click(actionType, distributor)
                }
            }

            val et = contentView.findViewById<YTEditText>(R.id.distributionPercentEt).editText
            // The watcher attaches itself to the field in its own init block, so constructing it
            // is enough.
            val watcher = BiggestWatcher(et)
            watcher.setBiggestValue(100)
        }
    }


    /**
     * Checks the fields in order and stops at the first problem, showing a centered toast and
     * returning false. The name must be non-blank after trimming, and the percent must parse. In
     * ADD mode the password is required and must have at least 8 characters. In UPDATE mode an
     * empty password passes, meaning it is left unchanged, but a non-empty short one such as
     * "abc1" is rejected.
     */
    private fun distributionParamsCheck(name: String, distributionPercent: Int?, password: String): Boolean{
        if(name.isEmpty()){
            ToastUtils.showInCenter("请输入姓名")
            return false
        }
        if(distributionPercent == null){
            ToastUtils.showInCenter("请输入返利比例")
            return false
        }

        if(actionType == ACTION_TYPE.ADD){
            if(password.isEmpty()){
                ToastUtils.showInCenter("请输入密码")
                return false
            }
        }

        if(password.length < 8){
            if(actionType != ACTION_TYPE.UPDATE || password.isNotEmpty()){
                ToastUtils.showInCenter("密码不得少于8位")
                return false
            }
        }

        return true

    }


    private fun updateView(){
       contentView?.let{ contentView ->
           if(actionType == ACTION_TYPE.ADD){
               val titleTv = contentView.findViewById<TextView>(R.id.titleTv)
               titleTv.text = "添加分销员"



               // Preselects the type stored in shared preferences; 21 or any unknown value selects
               // clerkRb.
               when(getLastAddUserType(contentView.context)){
                   21 ->
                       contentView.findViewById<RadioGroup>(R.id.userTypeRg).check(R.id.clerkRb)
                   22 ->
                       contentView.findViewById<RadioGroup>(R.id.userTypeRg).check(R.id.distributorRb)
                   else -> {
                       contentView.findViewById<RadioGroup>(R.id.userTypeRg).check(R.id.clerkRb)
                   }
               }

               val userTypeTv = contentView.findViewById<TextView>(R.id.userTypeTv)
               userTypeTv.visibility = View.GONE
               val userTypeRg = contentView.findViewById<RadioGroup>(R.id.userTypeRg)
               userTypeRg.visibility = View.VISIBLE

               contentView.findViewById<YTEditText>(R.id.nameEt).editText.setText("")
               contentView.findViewById<YTEditText>(R.id.distributionPercentEt).editText.setText("")
               val et = contentView.findViewById<YTEditText>(R.id.passwordEt).editText
               et.setText("")
               et.hint = "请输入包含字母和数字的8-20位密码"
               val addBtn = contentView.findViewById<YTRoundTextView>(R.id.addBtn)
               addBtn.text = "确认添加"
           } else {
               val titleTv = contentView.findViewById<TextView>(R.id.titleTv)
               titleTv.text = "编辑信息"

               distributor?.let { distributor ->

                   val userTypeTv = contentView.findViewById<TextView>(R.id.userTypeTv)
                   userTypeTv.visibility = View.VISIBLE
                   val userTypeRg = contentView.findViewById<RadioGroup>(R.id.userTypeRg)
                   userTypeRg.visibility = View.GONE
                   // The type can't be changed while editing, so a read-only label replaces the
                   // radio group; an unknown type shows an empty label.
                   contentView.findViewById<TextView>(R.id.userTypeTv).text = when(distributor.subUserType){
                       21 -> { // 店员
                           "店员"
                       }
                       22 -> { // 推广员
                           "推广员"
                       }
                       else -> {
                           ""
                       }
                   }

                   contentView.findViewById<YTEditText>(R.id.nameEt).editText.setText(distributor.userRealName)
                   contentView.findViewById<YTEditText>(R.id.distributionPercentEt).editText.setText(distributor.distributionPercent.toString())

               }

               // The password is always cleared when editing, so a save without typing one sends
               // an empty password, which the validator accepts in this mode.
               contentView.findViewById<YTEditText>(R.id.passwordEt).editText.setText("")
               contentView.findViewById<YTEditText>(R.id.passwordEt).editText.hint = "密码为空，则不修改"
               contentView.findViewById<YTRoundTextView>(R.id.addBtn).text = "保存"
           }
       }

    }

    /**
     * A null model starts ADD mode with a new empty Distributor; a non-null one switches to UPDATE
     * and edits that same instance. Both values must be set before updateView, which reads them.
     */
    fun show(model: Distributor?){
        model?.let {
            actionType = ACTION_TYPE.UPDATE
            distributor = model
        }?: kotlin.run {
            actionType = ACTION_TYPE.ADD
            distributor = Distributor()
        }

        updateView()

        bottomSheet.show()
    }

    fun dismiss(){
        bottomSheet.dismiss()
    }

    var onBottomButtonClickListener: OnBottomButtonClickListener? = null
    interface OnBottomButtonClickListener{
        fun click(type: ACTION_TYPE, distributor: Distributor?)
    }


    /**
     * Caps an integer field at biggestValue by rewriting its text after each edit.
     */
    inner class BiggestWatcher(private val mEdit: EditText) : TextWatcher {
        /**
         * Stays 0 until setBiggestValue is called, and at 0 every positive entry would be clamped
         * to 0.
         */
        private var biggestValue = 0
        fun setBiggestValue(biggestValue: Int) {
            this.biggestValue = biggestValue
        }


        init {
            mEdit.addTextChangedListener(this)
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        /**
         * With a cap of 100, typing "150" becomes "100" with the cursor at the end. The nested
         * change event then sees 100, which is not above the cap, so it doesn't loop. Text that
         * can't parse as an Int, such as a value beyond Int range, clears the field.
         */
        override fun afterTextChanged(s: Editable) {
            try {
                if (mEdit.text.length > 0) {
                    val weight = mEdit.text.toString().toInt()
                    if (weight > biggestValue) {
                        mEdit.setText(biggestValue.toString())
                        mEdit.setSelection(biggestValue.toString().length)
                    }
                }
            } catch (e: NumberFormatException) {
                mEdit.setText("")
            }
        }
    }

    companion object{
        const val LAST_ADD_USER_TYPE = "last_add_user_type"
        const val DISTRIBUTION_PREFS = "distribution"

        /**
         * Returns 21 when nothing has been stored.
         */
        fun getLastAddUserType(context: Context) = context.getSharedPreferences(DISTRIBUTION_PREFS, Context.MODE_PRIVATE).getInt(LAST_ADD_USER_TYPE, 21)
        /**
         * A null type is stored as 21.
         */
        fun setLastAddUserType(context: Context, type: Int?) = context.getSharedPreferences(DISTRIBUTION_PREFS, Context.MODE_PRIVATE).edit().putInt(LAST_ADD_USER_TYPE, type?:21).apply()
    }
}
