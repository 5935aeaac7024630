/*
 * Lists addresses supplied by a presenter and lets the user pick one, edit it, delete it or mark
 * it as default. Picking an address returns its id to the host activity and closes it. initData
 * reads the selection parameters from the arguments, installs the presenter and asks for the first
 * list. The presenter answers through showAddrList, showHint, setDefaultSuccess and deleteSuccess.
 * A successful delete or default change reloads the whole list, while refresh and load-more move
 * the base class's mPage counter.
 */
package cn.zalrerio.address.crossaddr.select

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.zalrerio.address.AddressEditActivity
import cn.zalrerio.address.R
import cn.zalrerio.address.baseaddr.BaseAddrListFragment
import cn.zalrerio.address.model.AddressFrameInfo
import cn.zalrerio.address.model.CrossSelectParams
import cn.zalrerio.ui.widget.YTEditText
import cn.zalrerio.ui.widget.roundwidget.YTRoundLinearLayout
import cn.zalrerio.vm.model.redpill.collect
import cn.zalrerio.vm.model.redpill.newClickRedPill
import com.zalrerio.codeless.agent.PluginAgent
import com.zalrerio.model.address.AddressBaseVo
import com.refresh.SmartRefreshLayout
import com.yt.utils.GsonSingle
import com.yt.widgets.dialog.choicedialog.ChoiceDialog

/**
 * Holds the presenter only through setPresenter, so every presenter call is a safe call and is
 * skipped until initData has run.
 */
class CrossAddrSelectFragment : BaseAddrListFragment(), CrossAddrSelectContract.View {
    private var mCrossSelectParams: CrossSelectParams? = null
    private var mPresenter: CrossAddrSelectContract.Presenter? = null
    /**
     * The adapter's data list is the only copy of the rows on screen, and only showAddrList
     * changes it.
     */
    private val mAdapter = CrossAddrSelectAdapter()

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        super.initView(view, savedInstanceState)
        // Tapping the hint banner hides it, and showHint shows it again when a non-empty message
        // arrives.
        requireView().findViewById<YTRoundLinearLayout>(R.id.addr_hint_container).setOnClickListener(View.OnClickListener { clicked ->
            PluginAgent.onClick(clicked)
            requireView().findViewById<YTRoundLinearLayout>(R.id.addr_hint_container).visibility = View.GONE
        })
        requireView().findViewById<YTEditText>(R.id.searchEt).editText.hint = "请输入手机号或地址关键字"
        requireView().findViewById<TextView>(R.id.bottomTv).text = "新增收货地址"
        mAdapter.itemClickListener = (object : OnItemClickListener {
            override fun onClick(addressItem: AddressBaseVo?) {
                // The click is tracked before the null check, so a tap on a null item is still
                // recorded.
                collect(newClickRedPill("6.1.75.2.1", "跨境地址选择选择地址卡片"))
                if (addressItem != null) {
                    // The selected id goes back as a string extra under "id" with RESULT_OK, and
                    // the host activity is finished at once.
                    val back = Intent()
                    back.putExtra("id", addressItem.id.toString())
                    mActivity.setResult(Activity.RESULT_OK, back)
                    mActivity.finish()
                }
            }
        })
        mAdapter.editClickListener = (object : OnItemClickListener {
            override fun onClick(addressItem: AddressBaseVo?) {
                if (addressItem != null) {
                    // Copies the item's region names, region ids, detail text and id into the
                    // frame info the edit screen takes.
                    val addressFrameInfo = AddressFrameInfo(
                        addressItem.provinceName,
                        addressItem.cityName,
                        addressItem.districtName,
                        addressItem.streetName,
                        addressItem.provinceId,
                        addressItem.cityId,
                        addressItem.districtId,
                        addressItem.streetId,
                        addressItem.detailAddress,
                        addressItem.id.toString()
                    )
                    // Null phone or name becomes an empty string, null flags become false and a
                    // null invalid cause becomes 0, so the edit screen never receives nulls for
                    // these.
                    AddressEditActivity.startActivity(
                        this@CrossAddrSelectFragment,
                        addressItem.consigneePhone ?: "",
                        addressItem.consigneeName ?: "",
                        addressFrameInfo,
                        addressItem.defaultAddress ?: false,
                        addressItem.valid ?: false,
                        addressItem.invalidCause ?: 0,
                        addressItem.invalidCauseStr ?: "",
                        true,
                        1
                    )
                }
            }
        })
        mAdapter.deleteClickListener = (object : OnItemClickListener {
            override fun onClick(addressItem: AddressBaseVo?) {
                if (addressItem != null) {
                    val choiceDialog = ChoiceDialog.getRedesignInstance()
                    choiceDialog.setDialogTitleVisibility(false)
                    choiceDialog.setDialogMessage("您确认要删除该收货地址吗？")
                    choiceDialog.setDialogMessageDividerVisibility(false)
                    choiceDialog.setDialogCoupleStyleSetting(
                        getString(R.string.operation_confirm),
                        getString(R.string.operation_cancel),
                        object : ChoiceDialog.DialogStyleCoupleCallback {
                            override fun onNegativeButtonClick(): Boolean {
                                return false
                            }

                            override fun onPositiveButtonClick(): Boolean {
                                // This only asks the presenter to delete the address, and the list
                                // is reloaded later in deleteSuccess.
                                mPresenter?.delAddress(addressItem.id.toString())
                                return false
                            }
                        })
                    showDialogFragment(choiceDialog)
                }
            }
        })
        mAdapter.defaultClickListener = (object : OnItemClickListener {
            override fun onClick(addressItem: AddressBaseVo?) {
                if (addressItem != null) {
                    // The default flag changes on screen only after setDefaultSuccess reloads the
                    // list.
                    mPresenter?.defaultAddress(addressItem.id.toString())
                }
            }
        })
        requireView().findViewById<RecyclerView>(R.id.recyclerView).setAdapter(mAdapter)
    }

    override fun initData() {
        super.initData()
        arguments?.let {
            try {
                // If arguments are missing, mCrossSelectParams stays null. If parsing throws, the
                // activity is asked to finish, but the presenter is still installed and the first
                // load still runs, with a null pageCode.
                mCrossSelectParams = GsonSingle.gson().fromJson(it.getString("crossSelectParams"), CrossSelectParams::class.java)
            } catch (e: Exception) {
                mActivity.finish()
            }
        }
        setPresenter(CrossAddrSelectPresenter(this))
        mPresenter?.getAddrList(mCrossSelectParams?.pageCode)
    }

    override fun showAddrList(addressList: List<AddressBaseVo>?, refresh: Boolean) {
        // The refresh flag picks which indicator to stop. A refresh also clears the no-more-data
        // state, so load-more works again after an earlier end of data.
        val refreshLayout = requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        if (refresh) {
            refreshLayout.setNoMoreData(false)
            refreshLayout.finishRefresh()
        } else {
            refreshLayout.finishLoadMore()
        }
        if (refresh) {
            // A refresh replaces the rows and a load-more appends to them. For example, 10 rows
            // plus a 10-row page gives 20, while a refresh that returns 5 rows leaves 5.
            mAdapter.data.clear()
        }
        if (!addressList.isNullOrEmpty()) {
            mAdapter.data.addAll(addressList)
        }
        // The empty state is chosen after merging, so an empty page appended to existing rows
        // keeps the list visible.
        if (mAdapter.data.isEmpty()) {
            mStatusView?.showEmtpy()
        } else {
            mStatusView?.hide()
        }
        mAdapter.notifyDataSetChanged()
    }

    override fun setDefaultSuccess() {
        // Reloads with the same pageCode so the new default is shown.
        mPresenter?.getAddrList(mCrossSelectParams?.pageCode)
    }

    override fun deleteSuccess() {
        mPresenter?.getAddrList(mCrossSelectParams?.pageCode)
    }

    override fun onSearchAction() {
        collect(newClickRedPill("6.1.75.1.1", "跨境地址选择搜索框"))
        // A search reloads the list through the same call as the first load.
        mPresenter?.getAddrList(mCrossSelectParams?.pageCode)
    }

    override fun onBottomClick() {
        collect(newClickRedPill("6.1.75.1.2", "跨境地址选择新增地址按钮"))
        // Opens the edit screen without an existing address, so a new one can be created.
        AddressEditActivity.startActivity(this, 1)
    }

    override fun onRefresh() {
        // The page counter is reset before fetching, so a refresh starts again from the first
        // page.
        resetPageNo()
        mPresenter?.getAddrListMore(mCrossSelectParams?.pageCode)
    }

    override fun onLoadMore() {
        // With mPage 3 and a total of 3 pages, paging ends and no request is sent. With mPage 2,
        // the counter moves to 3 and the next page is requested.
        val nextPage = mPage
        // Paging stops when mPage already reaches the presenter's total page count, checked before
        // the increment; with no presenter the page always advances.
        if (mPresenter != null && nextPage >= mPresenter!!.getTotalPage()) {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setNoMoreData(true)
            return
        }
        mPage++
        mPresenter?.getAddrListMore(mCrossSelectParams?.pageCode)
    }

    /**
     * Returns null when the arguments were missing or could not be parsed.
     */
    override fun getCrossSelectParams(): CrossSelectParams? {
        return mCrossSelectParams
    }

    override fun showHint(msg: String?) {
        // A null or empty message hides the banner instead of showing empty text.
        if (!TextUtils.isEmpty(msg)) {
            requireView().findViewById<TextView>(R.id.addr_tv_hint).text = msg
            requireView().findViewById<YTRoundLinearLayout>(R.id.addr_hint_container).visibility = View.VISIBLE
        } else {
            requireView().findViewById<YTRoundLinearLayout>(R.id.addr_hint_container).visibility = View.GONE
        }
    }

    override fun setPresenter(presenter: CrossAddrSelectContract.Presenter?) {
        mPresenter = presenter
    }

    /**
     * Only delegates to the base class.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
