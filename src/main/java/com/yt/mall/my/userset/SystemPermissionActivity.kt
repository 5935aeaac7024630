/*
 * Lists six permission groups with each group's current status and opens the detail page for the
 * tapped group. onResume rechecks every group each time the screen becomes visible, so changes
 * made in system settings or through PermissionDetailActivity show up on return. onClick maps the
 * tapped row to a type number and passes it in the permissionType extra, which
 * PermissionDetailActivity$$ArgsInjector reads.
 */
package com.yt.mall.my.userset

import android.Manifest
import android.view.View

import androidx.core.content.ContextCompat

import cn.zalrerio.ui.widget.YTListItem

import com.zalrerio.codeless.agent.PluginAgent
import com.zalrerio.nav.Nav
import com.yt.mall.base.CustomUiConfig
import com.yt.mall.base.activity.BaseToolBarActivity
import com.yt.mall.my.R

import kotlinx.android.synthetic.main.profile_activity_system_permission.*

import pub.devrel.easypermissions.EasyPermissions

class SystemPermissionActivity : BaseToolBarActivity(), View.OnClickListener {
    override fun setLayoutResId(): Int {
        return R.layout.profile_activity_system_permission
    }

    override fun onResume() {
        super.onResume()
        // The location and calendar groups hold two permissions each. A row shows as allowed only
        // when both are granted; for example, coarse location granted with fine denied gives the
        // red_fa3246 state.
        var permisson = arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        checkPermission(itemLocation,permisson)
        permisson = arrayOf(Manifest.permission.CAMERA)
        checkPermission(itemCamera,permisson)
        permisson = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
        checkPermission(itemPhoto,permisson)
        permisson = arrayOf(Manifest.permission.RECORD_AUDIO)
        checkPermission(itemMicrophone,permisson)
        permisson = arrayOf(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
        checkPermission(itemCalendar,permisson)
        permisson = arrayOf(Manifest.permission.READ_CONTACTS)
        checkPermission(itemAddbook,permisson)
    }

    private fun checkPermission(itemView: YTListItem, permission: Array<String>) {
        // Gray text marks the whole group as granted, and red_fa3246 text marks at least one
        // missing permission.
        if (EasyPermissions.hasPermissions(this, *permission)){
            itemView.seRightTextColor(ContextCompat.getColor(this, R.color.gray_999999))
            itemView.setRightText("已允许")
        }else{
            itemView.seRightTextColor(ContextCompat.getColor(this, R.color.red_fa3246))
            itemView.setRightText("权限设置")
        }
    }

    override fun initCustomConfig(): CustomUiConfig {
        return CustomUiConfig().apply { mTopbarMiddleAreaName = "系统权限" }
    }

    override fun initListener() {
        itemLocation.setOnClickListener(this)
        itemCamera.setOnClickListener(this)
        itemPhoto.setOnClickListener(this)
        itemMicrophone.setOnClickListener(this)
        itemCalendar.setOnClickListener(this)
        itemAddbook.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        PluginAgent.onClick(v)
        // These numbers must stay equal to the TYPE_ constants in PermissionDetailActivity. An
        // unknown id yields 0, which that page handles with its else branch.
        val type:Int = when (v?.id) {
            R.id.itemLocation -> 1 //位置信息
            R.id.itemCamera -> 2   //相机
            R.id.itemPhoto -> 3    //相册
            R.id.itemMicrophone -> 4//麦克风
            R.id.itemCalendar -> 5//日历
            R.id.itemAddbook -> 6  //通讯录
            else -> 0
        }

        Nav.from(this).withInt("permissionType",type).to("/activity/PermissionDetail")
    }



}
