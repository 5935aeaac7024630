/*
 * A bottom-aligned dialog that lists addresses of one type and hands the tapped one to a listener
 * before closing. On creation it builds an AddressSelectPresenter, whose load ends in
 * setAddressList; that marks a default pick, records the type and shows the dialog, and the show
 * override feeds the stored list to the adapter. The add button opens a manage screen chosen by
 * the current type.
 */
package cn.zalrerio.address.select

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.WindowManager

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.zalrerio.address.R
import cn.zalrerio.ui.widget.roundwidget.YTRoundTextView

import com.zalrerio.codeless.agent.PluginAgent
import com.zalrerio.model.address.AddressBaseVo
import com.zalrerio.nav.Nav
import com.yt.custom.view.IconTextView
import com.yt.mall.service.IAddressSelectService
import com.yt.util.ToastUtils
import com.yt.utils.DisplayUtil

/**
 * Any type other than ADDRESS_TYPE_NORMAL is stored as ADDRESS_TYPE_CROSS.
 */
const val ADDRESS_TYPE_NORMAL = 0
const val ADDRESS_TYPE_CROSS = 1

/**
 * 选择地址
 */
class AddressSelectDialog constructor(context: Context) : Dialog(context, R.style.CustomDialogActivity), AddressSelectContract.View, IAddressSelectService {
    private var mListMyAddress: List<AddressBaseVo>? = null
    /**
     * Id to pre-pick; setAddressList overwrites it only with a non-empty value, so it survives
     * later loads.
     */
    private var mSelectedId: String? = null
    private var mMyAddressAdapter: AddressSelectAdapter? = null
    private var mPresenter: AddressSelectContract.Presenter? = null
    /**
     * Read by the presenter through getAddressType and assigned only in setAddressList, so the
     * first load from onCreate uses ADDRESS_TYPE_NORMAL.
     */
    private var mAddressType = 0
    private val mContext: Context
    private var mOnAddressSelectListener: ((AddressBaseVo) -> Unit)? = null

    init {
        mContext = context
    }

    override fun setOnAddressSelectListener(listener: (AddressBaseVo) -> Unit) {
        mOnAddressSelectListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.address_select_dialog)

        findViewById<IconTextView>(R.id.btn_close).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                PluginAgent.onClick(v)
                dismiss()
            }
        })

        findViewById<YTRoundTextView>(R.id.btn_add_new).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                PluginAgent.onClick(v)
                // The route follows the type of the list currently shown; the dialog closes after
                // navigating.
                Nav.from(context).to(if (mAddressType == ADDRESS_TYPE_NORMAL) "/activity/normalAddrManage" else "/activity/crossAddrManage")
                dismiss()
            }
        })

        findViewById<RecyclerView>(R.id.recy_address).layoutManager = LinearLayoutManager(context)
        mMyAddressAdapter = AddressSelectAdapter()
        findViewById<RecyclerView>(R.id.recy_address).adapter = mMyAddressAdapter
        mMyAddressAdapter?.setOnItemClickListener(object : AddressSelectAdapter.OnItemClickListener {
            override fun onItemClick(addressItem: AddressBaseVo) {
                    if (addressItem != null)
                        mOnAddressSelectListener?.invoke(addressItem)
                    dismiss()
            }
        })

        // The window is pinned to the bottom at full width and three quarters of the display
        // height; e.g. a 1920 px display gives 1440 px.
        val window = getWindow()!!
        val lp = window.getAttributes()
        lp.gravity = Gravity.BOTTOM
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = provideHeight()
        window.setAttributes(lp)
        setCanceledOnTouchOutside(true)
        mPresenter = AddressSelectPresenter(this)
        // The request is made only when no list is held yet.
        if (mListMyAddress == null) {
            mPresenter?.start()
        }
    }

    override fun show() {
        super.show()
        // The adapter exists only after onCreate, which super.show triggers on first display, so
        // the list is handed over after that call.
        mMyAddressAdapter?.setListData(mListMyAddress)
    }

    override fun setAddressList(list: List<AddressBaseVo>?, addressType: Int, selectedId: String?) {
        mListMyAddress = list
        if (!TextUtils.isEmpty(selectedId))
            mSelectedId = selectedId
        setDefaultSelectItem()
        mAddressType = if (addressType == ADDRESS_TYPE_NORMAL) ADDRESS_TYPE_NORMAL else ADDRESS_TYPE_CROSS
        show()
    }

    private fun setDefaultSelectItem() {
        mListMyAddress?.forEach {
            // With no selected id the default address is picked; otherwise only the item whose id
            // equals the parsed Long, e.g. "42" picks id 42 and clears the rest.
            if (TextUtils.isEmpty(mSelectedId)) {
                it.pick = it.defaultAddress
            } else {
                it.pick = mSelectedId?.toLong() == it.id
            }
        }
    }

    private fun provideHeight(): Int {
        return (DisplayUtil.getDisplayHeight() * 1.0F * 3.0F / 4.0F).toInt()
    }

    override fun getAddressType(): Int {
        return mAddressType
    }

    override fun showError(msg: String?) {
        ToastUtils.showShortToast(msg)
    }

    override fun isViewInvalid(): Boolean {
        return (mContext as Activity).isFinishing
    }
}
