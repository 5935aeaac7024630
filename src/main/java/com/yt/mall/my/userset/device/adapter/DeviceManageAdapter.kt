/*
 * Shows a list of DeviceData as swipeable rows with a name, a current-device tag, the last login
 * time and delete controls, and diffs them with DeviceManageDiffCallback. A single
 * ViewBinderHelper tracks swipe state for every row by deviceId. A tap on the row body or on the
 * in-row delete button first checks whether any row is swiped open, and if one is, it only closes
 * it. Otherwise the tap goes to the callbacks registered with setContentClickListener and
 * setDelClickListener, and the in-row delete button asks for confirmation in a dialog first.
 */
package com.yt.mall.my.userset.device.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import cn.zalrerio.ui.widget.dialog.YTCommonDialog
import cn.zalrerio.ui.widget.dialog.YTDialogItemMallBtnCouple
import cn.zalrerio.ui.widget.dialog.YTDialogItemText
import cn.zalrerio.ui.widget.dialog.YTDialogItemTitle
import cn.zalrerio.ui.widget.roundwidget.YTRoundTextView
import cn.zalrerio.ui.widget.swipe.ViewBinderHelper
import cn.zalrerio.ui.widget.swipe.YTSwipeRevealLayout

import com.zalrerio.codeless.agent.PluginAgent
import com.yt.mall.my.R
import com.yt.mall.my.userset.device.entity.DeviceData

class DeviceManageAdapter:ListAdapter<DeviceData,DeviceManageAdapter.ItemViewHolder>(DeviceManageDiffCallback()) {

    /**
     * This is set through setContentClickListener, and while it is null, tapping a row body does
     * nothing beyond closing open rows.
     */
    private var mContentListener:((DeviceData) -> Unit)? = null

    private val mViewBindHelper:ViewBinderHelper = ViewBinderHelper().apply {
        // only one row may be swiped open at a time
        this.setOpenOnlyOne(true)
    }

    /**
     * Both delete paths invoke this, and while it is null, neither deletes anything.
     */
    private var mDelListener:((DeviceData) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val inflate = LayoutInflater.from(parent.context)
            .inflate(R.layout.profile_item_device_manage, parent, false)

        return ItemViewHolder(inflate)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = getItem(position)

        // Swipe state is keyed by deviceId, so after an insert or removal each device keeps its own
        // open or closed state.
        mViewBindHelper.bind(holder.mSwipeView, item.deviceId.toString())
        holder.mContentView.setOnClickListener {
            PluginAgent.onClick(it)
            // An openCount below 1 means no row is swiped open, so the tap counts as selecting the
            // item; otherwise it only closes the open row.
            if(mViewBindHelper.openCount < 1){
                mContentListener?.invoke(item)
            }else
                mViewBindHelper.closeAllLayout()
        }

        // This button deletes at once, with no dialog and no open-row check.
        holder.mDelDeviceRightBtn.setOnClickListener {
            PluginAgent.onClick(it)
            mDelListener?.invoke(item)
        }

        holder.mDelDeviceBtn.setOnClickListener {
            PluginAgent.onClick(it)
            // As with the row body, the dialog appears only when no row is open, so the first tap
            // on a screen with a swiped row just closes that row.
            if(mViewBindHelper.openCount < 1){
                YTCommonDialog.DialogBuilder(holder.mContentView.context)
                    .setDialogCanceledOnTouchOutside(false)
                    .setItemTitle(YTDialogItemTitle("温馨提示"))
                    .setItemText(YTDialogItemText("确定删除该设备吗？"))
                    .setItemBtn(object : YTDialogItemMallBtnCouple("取消", "确定") {
                        // Only the right-hand button callback reaches the delete listener, and
                        // editMsg is ignored.
                        override fun clickRightBtn(editMsg: String) {
                            mDelListener?.invoke(item)
                        }
                    })
                    .builder()
            }else
                mViewBindHelper.closeAllLayout()
        }

        holder.mDeviceNameTv.text = item.name
        // The current device is the row where currentDevice is exactly true; a null value is
        // treated like false, so such a row can be deleted.
        holder.mCurrentDeviceTv.visibility = if(item.currentDevice == true) View.VISIBLE else View.GONE
        holder.mDelDeviceBtn.visibility = if(item.currentDevice == true) View.GONE else View.VISIBLE
        holder.mLastedLoginTimeTv.text = String.format("最近登录时间：%s",item.lastLoginTimeStr)
        holder.mSwipeView.setLockDrag(item.currentDevice == true)
    }

    fun setContentClickListener(listener:(DeviceData) -> Unit){
        mContentListener = listener
    }

    fun setDelClickListener(listener:(DeviceData) -> Unit){
        mDelListener = listener
    }

    class ItemViewHolder(itemView:View):RecyclerView.ViewHolder(itemView){
        /**
         * The cast requires the inflated layout's root to be a YTSwipeRevealLayout, and otherwise
         * it throws ClassCastException.
         */
        val mSwipeView = itemView as YTSwipeRevealLayout

        val mContentView: View = itemView.findViewById<LinearLayout>(R.id.contentView)
        val mDeviceNameTv: TextView = itemView.findViewById<TextView>(R.id.deviceNameTv)
        val mCurrentDeviceTv: TextView = itemView.findViewById<TextView>(R.id.currentDeviceTv)
        val mDelDeviceBtn: TextView = itemView.findViewById<YTRoundTextView>(R.id.delDeviceBtn)
        val mLastedLoginTimeTv: TextView = itemView.findViewById<TextView>(R.id.lastedLoginTimeTv)

        val mDelDeviceRightBtn: TextView = itemView.findViewById<TextView>(R.id.delDeviceRightBtn)
    }
}
