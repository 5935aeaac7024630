/*
 * Shows the paged list of regular shipping addresses inside either the manage activity or the
 * select activity, and turns card taps into edit, delete, set-default or select actions. initView
 * wires the adapter listeners and the search hint. initData creates a NormalAddrPresenter and
 * loads the list, and the presenter then calls back into showAddrList, setDefaultSuccess and
 * deleteSuccess. Pull-to-refresh resets the page number, and load-more advances it until the
 * presenter's total page count is reached. The host activity type decides the hint, the tracking
 * codes and whether tapping a card returns a result.
 */
package cn.zalrerio.address.normaladdr

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.zalrerio.address.AddressEditActivity
import cn.zalrerio.address.R
import cn.zalrerio.address.baseaddr.BaseAddrListFragment
import cn.zalrerio.address.model.AddressFrameInfo
import cn.zalrerio.address.normaladdr.manage.NormalAddrManageActivity
import cn.zalrerio.address.normaladdr.select.NormalAddrSelectActivity
import cn.zalrerio.ui.widget.YTEditText
import cn.zalrerio.vm.model.redpill.collect
import cn.zalrerio.vm.model.redpill.newClickRedPill

import com.zalrerio.model.address.AddressBaseVo
import com.refresh.SmartRefreshLayout
import com.yt.widgets.dialog.choicedialog.ChoiceDialog

/**
 * <p>
 * 常规地址Fragment
 */
class NormalAddrFragment : BaseAddrListFragment(), NormalAddrContract.View {

    /**
     * The fragment keeps one adapter for its whole life; showAddrList edits the adapter's data
     * list in place and then rebinds it.
     */
    private val mAdapter: NormalAddrAdapter = NormalAddrAdapter()
    /**
     * Null until initData runs, so every call goes through ?. and does nothing before that; it is
     * assigned only through setPresenter.
     */
    private var mPresenter: NormalAddrContract.Presenter? = null
    override fun initView(view: View?, savedInstanceState: Bundle?) {
        super.initView(view, savedInstanceState)
        // The manage activity searches by name, phone and address; any other host gets the
        // phone-or-address hint.
        if (mActivity is NormalAddrManageActivity) {
            requireView().findViewById<YTEditText>(R.id.searchEt).editText.hint =
                "请输入姓名、手机号，收货地址等关键词"
        } else {
            requireView().findViewById<YTEditText>(R.id.searchEt).editText.hint =
                "请输入收货手机或收货地址关键字"
        }
        val bottomTv =
            requireView().findViewById<TextView>(R.id.bottomTv)
        //底部按钮
        bottomTv.text = "新增收货地址"
        // Edit opens AddressEditActivity prefilled from the card. A null phone or name becomes an
        // empty string, null default and valid flags become false, and a null invalid cause
        // becomes 0. The id goes into AddressFrameInfo as its string form.
        mAdapter.editClickListener = (object : OnItemClickListener {
            // Each card listener first reports a click event, picking the manager-page or
            // select-page code through isManagerPage, and then acts only when the item is
            // non-null.
            override fun onClick(addressItem: AddressBaseVo?) {

                //埋点
                collect(
                    if (isManagerPage()) newClickRedPill(
                        "6.1.72.2.1",
                        "大贸地址列表地址卡片编辑按钮"
                    )
                    else newClickRedPill(
                        "6.1.74.2.2",
                        "大贸地址选择地址卡片编辑按钮"
                    )
                )
                if (addressItem != null) {
                    AddressEditActivity.startActivity(
                        this@NormalAddrFragment,
                        addressItem.consigneePhone ?: "",
                        addressItem.consigneeName ?: "",
                        AddressFrameInfo(
                            addressItem.provinceName, addressItem.cityName, addressItem.districtName,
                            addressItem.streetName, addressItem.provinceId,
                            addressItem.cityId, addressItem.districtId, addressItem.streetId,
                            addressItem.detailAddress, addressItem.id.toString()
                        ),
                        addressItem.defaultAddress ?: false,
                        addressItem.valid ?: false,
                        addressItem.invalidCause ?: 0,
                        addressItem.invalidCauseStr ?: "",
                        true,
                        0
                    )
                }
            }
        })
        // Delete asks for confirmation first. Only the positive button sends delAddress, and a
        // successful delete comes back through deleteSuccess, which reloads the list from the
        // first page.
        mAdapter.deleteClickListener = (object : OnItemClickListener {
            override fun onClick(addressItem: AddressBaseVo?) {
                //埋点
                collect(
                    if (isManagerPage()) newClickRedPill(
                        "6.1.72.2.2",
                        "大贸地址列表地址卡片删除按钮"
                    )
                    else newClickRedPill(
                        "6.1.74.2.3",
                        "大贸地址选择地址卡片删除按钮"
                    )
                )

                if (addressItem != null) {
                    addressItem.id

                    //删除确认弹窗
                    val choiceDialog = ChoiceDialog.getRedesignInstance()
                    choiceDialog.setDialogTitleVisibility(false)
                    choiceDialog.setDialogMessage("您确认要删除该收货地址吗？")
                    choiceDialog.setDialogMessageDividerVisibility(false)
                    choiceDialog.setDialogCoupleStyleSetting(
                        getString(R.string.operation_confirm),
                        getString(R.string.operation_cancel),
                        object : ChoiceDialog.DialogStyleCoupleCallback {
                            override fun onPositiveButtonClick(): Boolean {
                                mPresenter?.delAddress(addressItem.id.toString())
                                return false
                            }

                            override fun onNegativeButtonClick(): Boolean {
                                return false
                            }
                        })
                    // Nothing is deleted until the user confirms in this dialog.
                    showDialogFragment(choiceDialog)
                }
            }
        })
        // The card is not changed locally; a successful request comes back through
        // setDefaultSuccess, which reloads the list so the default flag shown comes from the
        // server.
        mAdapter.defaultClickListener = (object : OnItemClickListener {
            override fun onClick(addressItem: AddressBaseVo?) {
                //点击默认地址
                collect(
                    if (isManagerPage()) newClickRedPill(
                        "6.1.72.2.3",
                        "大贸地址列表地址卡片设置默认地址"
                    )
                    else newClickRedPill(
                        "6.1.74.2.4",
                        "大贸地址选择地址卡片设置默认地址"
                    )
                )
                if (addressItem != null) {
                    addressItem.id
                    mPresenter?.defaultAddress(addressItem.id.toString());
                }
            }
        })
        //只有选择页在意 选择
        if (mActivity is NormalAddrSelectActivity) {
            // Only the select activity gets an item listener. It returns the chosen id as a String
            // extra named id with RESULT_OK and closes the activity, so the caller reads it in its
            // activity result.
            mAdapter.itemClickListener = (object : OnItemClickListener {
                override fun onClick(addressItem: AddressBaseVo?) {
                    collect(newClickRedPill("6.1.74.2.1", "大贸地址选择选择地址卡片"))
                    if (addressItem != null) {
                        addressItem.id
                        val intent = Intent()
                        intent.putExtra("id", addressItem.id.toString())
                        mActivity.setResult(Activity.RESULT_OK, intent)
                        mActivity.finish()
                    }
                }
            })
        }
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.adapter = mAdapter
    }

    /**
     * The presenter is created here, so card taps that happen before initData find mPresenter null
     * and send no request.
     */
    override fun initData() {
        super.initData()
        setPresenter(NormalAddrPresenter(this))
        mPresenter?.getAddrList()
    }

    /**
     * The presenter passes refresh as true when the response was for page 1. On a refresh, this
     * resets the no-more-data flag, ends the refresh spinner and replaces the list. For any later
     * page, it ends the load-more spinner and appends. Example: a page 1 with 30 items clears the
     * list and shows 30; a page 2 with none keeps those 30.
     */
    override fun showAddrList(addressList: List<AddressBaseVo>?, refresh: Boolean) {
        if (refresh) {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setNoMoreData(false)
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        } else {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
        }
        val list = mAdapter.data
        if (refresh) {
            list.clear()
        }
        if (!addressList.isNullOrEmpty()) {
            list.addAll(addressList)
        }
        // This is checked after merging, so an empty later page does not show the empty view while
        // earlier items remain, but an empty or null refresh does.
        if (list.isNullOrEmpty()) {
            //显示空状态页
            mStatusView?.showEmtpy();
        } else {
            //隐藏空状态页
            mStatusView?.hide()
        }
        // A full rebind is used because the list was changed in place without item-level
        // notifications.
        mAdapter.notifyDataSetChanged()
    }

    /**
     * This reloads from the reset page, with the loading indicator shown.
     */
    override fun setDefaultSuccess() {
        mPresenter?.getAddrList()

    }

    override fun deleteSuccess() {
        mPresenter?.getAddrList()
    }

    /**
     * Search restarts the list through getAddrList; the presenter reads the keyword itself from
     * the view's keyWord.
     */
    override fun onSearchAction() {
        collect(
            if (isManagerPage()) newClickRedPill(
                "6.1.72.1.1",
                "大贸地址列表搜索框"
            )
            else newClickRedPill(
                "6.1.74.1.1",
                "大贸地址选择搜索框"
            )
        )
        mPresenter?.getAddrList()
    }

    /**
     * Opens AddressEditActivity with no address prefilled; the list is not reloaded here.
     */
    override fun onBottomClick() {
        collect(
            if (isManagerPage()) newClickRedPill(
                "6.1.72.1.2",
                "大贸地址列表新增地址按钮"
            )
            else newClickRedPill(
                "6.1.74.1.2",
                "大贸地址选择新增地址按钮"
            )
        )
        AddressEditActivity.startActivity(this, 0)
    }

    /**
     * Refresh resets the page number and fetches directly, without the loading indicator that
     * getAddrList shows.
     */
    override fun onRefresh() {
        resetPageNo()
        mPresenter?.getAddrListMore()
    }

    /**
     * Load-more stops once the current page reaches the presenter's total. With a total of 3 and
     * mPage 3, it is marked as having no more data; with mPage 2, the page becomes 3 and is
     * fetched. The bound is checked only when a presenter exists.
     */
    override fun onLoadMore() {
        val currentPage = mPage
        if (mPresenter != null && currentPage >= (mPresenter?.getTotalPage() ?: 0)) {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setNoMoreData(
                true
            )
            return
        }
        mPage = mPage + 1
        mPresenter?.getAddrListMore()
    }

    override fun setPresenter(presenter: NormalAddrContract.Presenter?) {
        this.mPresenter = presenter
    }

    /**
     * This drives the tracking codes and the presenter's choice of endpoint; any host other than
     * the manage activity counts as the select flow.
     */
    override fun isManagerPage(): Boolean {
        return mActivity is NormalAddrManageActivity
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
