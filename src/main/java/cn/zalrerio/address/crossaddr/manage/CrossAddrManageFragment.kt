/*
 * Shows a paged, searchable list of addresses in a RecyclerView and routes the adapter's edit,
 * delete and set-default taps to the editor screen or to the presenter. initView wires the adapter
 * first, then initData creates the presenter. The presenter reports back through showAddrList,
 * setDefaultSuccess and deleteSuccess, and each success callback reloads the list from the first
 * page. The base class holds the page counter mPage, while the presenter keeps the server's total
 * page count, which onLoadMore compares against. Every user action first records a click event
 * through collect and only then does its work.
 */
package cn.zalrerio.address.crossaddr.manage

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.zalrerio.address.AddressEditActivity
import cn.zalrerio.address.R
import cn.zalrerio.address.baseaddr.BaseAddrListFragment
import cn.zalrerio.address.model.AddressFrameInfo
import cn.zalrerio.ui.widget.YTEditText
import cn.zalrerio.vm.model.redpill.collect
import cn.zalrerio.vm.model.redpill.newClickRedPill

import com.zalrerio.model.address.AddressBaseVo
import com.refresh.SmartRefreshLayout
import com.yt.widgets.dialog.choicedialog.ChoiceDialog

class CrossAddrManageFragment: BaseAddrListFragment(), CrossAddrManageContract.View {

    /**
     * Stays null until initData runs, so the safe calls skip any action fired before then.
     */
    private var mPresenter: CrossAddrManageContract.Presenter? = null

    /**
     * showAddrList edits this adapter's data list in place and then rebinds it.
     */
    private var mAdapter = CrossAddrManageAdapter()

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        super.initView(view, savedInstanceState)
        requireView().findViewById<YTEditText>(R.id.searchEt).editText.hint = "请输入手机号或地址关键字"
        val bottomTv = requireView().findViewById<TextView>(R.id.bottomTv)
        bottomTv.text = "新增收货地址"
        // Opens the editor prefilled from the tapped item. Null strings, flags and cause fall back
        // to empty, false and 0, so the editor always gets non-null values. The trailing true and
        // 1 are passed as they are.
        mAdapter.editClickListener = (object : OnItemClickListener {
            override fun onClick(addressItem: AddressBaseVo?) {
                collect(newClickRedPill(
                    "6.1.73.2.1",
                    "跨境地址列表地址卡片编辑按钮"
                ))
                addressItem?.apply {
                    AddressEditActivity.startActivity(
                        this@CrossAddrManageFragment,
                        consigneePhone ?: "",
                        consigneeName ?: "",
                        AddressFrameInfo(
                            provinceName,
                            cityName,
                            districtName,
                            streetName,
                            provinceId,
                            cityId,
                            districtId,
                            streetId,
                            detailAddress, id.toString()
                        ),
                        defaultAddress ?: false,
                        valid ?: false,
                        invalidCause ?: 0, invalidCauseStr ?: "",
                        true, 1
                    )
                }
            }
        })
        mAdapter.deleteClickListener = (object : OnItemClickListener {
            override fun onClick(addressItem: AddressBaseVo?) {
                collect(newClickRedPill(
                    "6.1.73.2.2",
                    "跨境地址列表地址卡片删除按钮"
                ))
                addressItem?.let {
                    // The id is read here so the confirm callback below deletes the item that was
                    // tapped.
                    val id = it.id
                    val deleteDialog = ChoiceDialog.getRedesignInstance()
                    deleteDialog.setDialogTitleVisibility(false)
                    deleteDialog.setDialogMessage("您确认要删除该收货地址吗？")
                    deleteDialog.setDialogMessageDividerVisibility(false)
                    deleteDialog.setDialogCoupleStyleSetting(
                        getString(R.string.operation_confirm),
                        getString(R.string.operation_cancel),
                        object : ChoiceDialog.DialogStyleCoupleCallback {
                            override fun onPositiveButtonClick(): Boolean {
                                // Deletion starts only on confirm, and the presenter reloads the
                                // list once the server reports success.
                                mPresenter?.delAddress(id.toString())
                                return false
                            }

                            override fun onNegativeButtonClick(): Boolean {
                                return false
                            }
                        })
                    showDialogFragment(deleteDialog)
                }
            }
        })
        mAdapter.defaultClickListener = (object : OnItemClickListener {
            override fun onClick(addressItem: AddressBaseVo?) {
                collect(newClickRedPill(
                    "6.1.73.2.3",
                    "跨境地址列表地址卡片设置默认地址"
                ))
                addressItem?.let {
                    // Only a non-null item triggers the request, and the list is reloaded on
                    // success.
                    mPresenter?.defaultAddress(it.id.toString())
                }
            }
        })
        // The adapter is attached only after all three listeners are set.
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.adapter = mAdapter
    }

    override fun initData() {
        super.initData()
        // The presenter is created here, before the first getAddrList call, because mPresenter is
        // used through safe calls that would otherwise do nothing.
        setPresenter(CrossAddrManagePresenter(this))
        mPresenter?.getAddrList()
    }

    override fun showAddrList(addressList: List<AddressBaseVo>?, refresh: Boolean) {
        // The presenter passes refresh as true when the page number is 1. That case ends the
        // header animation and re-enables load-more, undoing an earlier setNoMoreData(true);
        // otherwise only the footer animation ends.
        if (refresh) {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setNoMoreData(false)
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        } else {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
        }
        // The first page replaces the data and later pages append to it. For example, two loaded
        // pages of 30 followed by a refresh leave only the new first page.
        if (refresh) {
            mAdapter.data.clear()
        }
        if (!addressList.isNullOrEmpty()) {
            mAdapter.data.addAll(addressList)
        }
        // The empty state is judged on the accumulated list, so an empty later page keeps the
        // items already shown.
        if (mAdapter.data.isEmpty()) {
            mStatusView?.showEmtpy()
        } else {
            mStatusView?.hide()
        }
        // The adapter is fully rebound because items may have been both cleared and appended.
        mAdapter.notifyDataSetChanged()
    }

    override fun setDefaultSuccess() {
        mPresenter?.getAddrList()
    }

    override fun deleteSuccess() {
        mPresenter?.getAddrList()
    }

    override fun setPresenter(presenter: CrossAddrManageContract.Presenter?) {
        mPresenter = presenter
    }

    override fun onSearchAction() {
        collect(newClickRedPill(
            "6.1.73.1.1",
            "跨境地址列表搜索框"
        ))
        // A search just reloads from the first page, since the presenter reads the keyword from
        // the view when it builds the query.
        mPresenter?.getAddrList()
    }

    override fun onBottomClick() {
        collect(newClickRedPill(
            "6.1.73.1.2",
            "跨境地址列表新增地址按钮"
        ))
        // Opens the editor with no prefilled address.
        AddressEditActivity.startActivity(this, 1)
    }

    override fun onRefresh() {
        // The page is reset before fetching, so the response arrives as page 1 and showAddrList
        // clears the old items.
        resetPageNo()
        mPresenter?.getAddrListMore()
    }

    override fun onLoadMore() {
        // Stop paging once the last page reported by the server has been loaded
        if (mPage >= (mPresenter?.getTotalPage() ?: 0)) {
            // For example, mPage 3 with a total of 3 marks the footer as exhausted. Without a
            // presenter the total counts as 0, so no further page is requested.
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setNoMoreData(true)
        } else {
            // The counter is raised before fetching so the request asks for the next page.
            mPage = mPage + 1
            mPresenter?.getAddrListMore()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
