/*
 * Explains why the app needs one group of runtime permissions and lets the user act on it.
 * initData reads the injected type, picks the permission array, title and explanation texts, fills
 * the two text views and then refreshes the toolbar. Tapping the settings button opens this app's
 * system details page when every permission in the group is already held. Otherwise it asks for
 * the permissions through EasyPermissions, and the answer returns through
 * onRequestPermissionsResult to the EasyPermissions callbacks below.
 */
package com.yt.mall.my.userset

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.provider.Settings

import com.zalrerio.codeless.agent.PluginAgent
import com.zalrerio.nav.Nav
import com.yt.mall.base.CustomUiConfig
import com.yt.mall.base.CustomUiUpdateParam
import com.yt.mall.base.activity.BaseToolBarActivity
import com.yt.mall.my.R

import kotlinx.android.synthetic.main.profile_activity_permission_detail.*

import pub.devrel.easypermissions.EasyPermissions

class PermissionDetailActivity : BaseToolBarActivity(), EasyPermissions.PermissionCallbacks {

    private var mTitle: String? = null

    @JvmField
    var type = 0

    override fun setLayoutResId(): Int {
        return R.layout.profile_activity_permission_detail
    }

    override fun initCustomConfig(): CustomUiConfig {
        return CustomUiConfig().apply { mTopbarMiddleAreaName = "系统权限" }
    }

    override fun initData() {
        // Has to run before type is read below; otherwise type stays 0 and the else branch
        // applies.
        Nav.inject(this)
        var permisson = arrayOf<String>()
        // The location texts serve as defaults. The TYPE_LOCATION branch sets only the permissions
        // and title, and the else branch, for example type 0, keeps these texts with an empty
        // permission array.
        var reason = "我们访问您的位置信息可以为您提供更契合您需求的页面展示和产品服务，想您推荐精准的导购内容（例如向您推送附近的优惠）"
        var permissionDesc = reason
        var permissionWhy = "为什么需要获取我的位置信息？"
        when (type) {
            TYPE_LOCATION -> {
                permisson = arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                mTitle = "位置信息"
            }
            TYPE_CAMERA -> {
                permisson = arrayOf(Manifest.permission.CAMERA)
                mTitle = "相机"
                permissionWhy = "为什么需要获取我的相机信息？"
                permissionDesc = "我们访问您的相机是为了使您可以使用摄像头进行扫码，直接拍摄上传图片用于评价或售后服务"
            }
            TYPE_PHOTO -> {
                permisson = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
                mTitle = "相册"
                permissionWhy = "为什么需要获取我的相册信息？"
                permissionDesc = "我们访问您的相册是为了可以帮助您使用手机相册里的照片直接选取和上传，便于您进行店铺头像更换，商品评价或售后服务"
            }
            TYPE_MICPHONE -> {
                permisson = arrayOf(Manifest.permission.RECORD_AUDIO)
                mTitle = "麦克风"
                permissionWhy = "为什么需要获取我的麦克风信息？"
                permissionDesc = "我们访问您的麦克风是为了可以帮助您实现用语言与客服进行沟通交流"
            }
            TYPE_CALENDER -> {
                permisson = arrayOf(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
                mTitle = "日历"
                permissionWhy = "为什么需要获取我的日历信息？"
                permissionDesc = "我们访问您的日历是为了可以帮助您不错过更多优惠活动，获取营销活动信息（例如直播提醒)"
            }
            TYPE_ADDBOOK -> {
                permisson = arrayOf(Manifest.permission.READ_CONTACTS)
                mTitle = "通讯录"
                permissionWhy = "为什么需要获取我的通讯录？"
                permissionDesc = "我们访问您的通讯录是为了更好的评估您的金融账期风险值，给您提供更合适的账期服务"
            }
            else -> mTitle = "权限设置"
        }

        tvPermissionWhy.text = permissionWhy
        tvPermissionReason.text = permissionDesc

        // Comes after the when block because buildUpdateParam passes mTitle as the title, and
        // mTitle stays null until a branch sets it.
        updateToolbar()

        // 跳转系统设置页面
        tvGotoset.setOnClickListener {
            PluginAgent.onClick(it)
            if (EasyPermissions.hasPermissions(this, *permisson)) {
                goToAppSetting()
            } else {
                EasyPermissions.requestPermissions(this, permissionDesc, 100, *permisson)
            }
        }
    }

    override fun buildUpdateParam(): CustomUiUpdateParam {
        val builder = CustomUiUpdateParam.Builder()
        builder.addParam(CustomUiUpdateParam.Title(mTitle))
        return builder.build()
    }

    /**
     * A plain denial does nothing, so the user can tap again and get the system dialog. Once some
     * permission is permanently denied that dialog no longer appears, so the details page opens
     * instead. The request code is not checked.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) { //判断是否勾选禁止后不再询问
            goToAppSetting()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Without this forwarding the two EasyPermissions callbacks in this class are never
        // called.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this) //把请求结果交给Util处理
    }

    /**
     * There is no refresh here; SystemPermissionActivity rechecks every row in onResume when the
     * user returns.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {}

    private fun goToAppSetting() {
        val intent = Intent()
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        // The package: scheme with this app's own package name makes the settings screen open on
        // this app's details.
        val uri = Uri.parse("package:$packageName")
        intent.data = uri
        startActivity(intent)
    }

    companion object {
        const val TYPE_LOCATION = 1 //位置信息
        const val TYPE_CAMERA = 2    //相机
        const val TYPE_PHOTO = 3      //相册
        const val TYPE_MICPHONE = 4//麦克风
        const val TYPE_CALENDER = 5//日历
        const val TYPE_ADDBOOK = 6  //通讯录
    }
}
