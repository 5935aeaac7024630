/*
 * Shows a full-screen list of six permission groups, each with a reason, and lets the user pick
 * which ones to request. onCreate builds mList, and initView gives it to the adapter. Each item
 * click makes the activity recheck the selections to enable or disable the agree button. Agreeing
 * collects the permissions of the selected groups and requests any that are not yet held through
 * EasyPermissions. Refusing, or any permission result, closes the page, and both buttons first
 * store true under UPDATE_PERMISSION_DES_SP_KEY.
 */
package cn.zalrerio.login.mall.privacy

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager

import cn.zalrerio.login.mall.R
import cn.zalrerio.login.mall.model.PermissionDescription
import cn.zalrerio.ui.widget.YTBaseItemDecoration

import com.yt.mall.base.activity.BaseActivity
import com.yt.utils.SPUtil

import kotlinx.android.synthetic.main.layout_permission_description.*

import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions

class PermissionDescriptionActivity : BaseActivity(),
    EasyPermissions.PermissionCallbacks {

    /**
     * Filled once per instance in onCreate. checkPerms and the click listener read isSelected
     * directly from these entries.
     */
    private val mList: MutableList<PermissionDescription> = mutableListOf()

    private val mAdapter: PermissionDescriptionAdapter by lazy { PermissionDescriptionAdapter() }

    companion object {

        /**
         * FLAG_ACTIVITY_SINGLE_TOP stops a second call from stacking another copy while this page
         * is on top. In that case onCreate, and the list building in it, does not run again.
         */
        fun startActivity(context: Context) {
            val intent = Intent(context, PermissionDescriptionActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            context.startActivity(intent)
        }

        /** 更新权限描述的key */
        const val UPDATE_PERMISSION_DES_SP_KEY = "UPFATE_PermissionDescription"

        private const val REQUEST_PERMISSION_CODE = 2021
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // statusBarColor exists from Lollipop on. The layout-fullscreen flag lets content draw
        // beneath the now transparent bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.statusBarColor = Color.TRANSPARENT
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
        setContentView(R.layout.layout_permission_description)
        // Stretches the window to fill the screen in both directions after the content view is
        // set.
        val attrs = window.attributes
        attrs.gravity = Gravity.CENTER_HORIZONTAL
        attrs.width = LinearLayout.LayoutParams.MATCH_PARENT
        attrs.height = LinearLayout.LayoutParams.MATCH_PARENT
        window.attributes = attrs


        // The order of adding is the order shown. Each group requests all its listed permissions
        // together; for example, selecting storage asks for both write and read.
        mList.add(
            PermissionDescription(
                "相机权限",
                "相机可能用于扫描二维码、售后服务等，建议开启",
                arrayListOf(Manifest.permission.CAMERA)
            )
        )
        mList.add(
            PermissionDescription(
                "存储访问",
                "可能用于资质上传、售后服务等，建议开启",
                arrayListOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )
            )
        )
        mList.add(
            PermissionDescription(
                "麦克风权限",
                "麦克风可能用于客服交流，建议开启",
                arrayListOf(Manifest.permission.RECORD_AUDIO)
            )
        )
        mList.add(
            PermissionDescription(
                "位置信息权限",
                "根据您位置提供更契合您需求的页面展示",
                arrayListOf(
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION
                )
            )
        )
        mList.add(
            PermissionDescription(
                "日历权限",
                "直播开始第一时间通知你",
                arrayListOf(
                    Manifest.permission.READ_CALENDAR,
                    Manifest.permission.WRITE_CALENDAR
                )
            )
        )

        mList.add(
            PermissionDescription(
                "通讯录权限",
                "可能用于服务人员信息管理、资质认证等，建议开启",
                arrayListOf(Manifest.permission.READ_CONTACTS)
            )
        )
        initView()
    }

    private fun initView() {
        // Vertical scrolling is turned off, so all six rows must fit in the space the layout gives
        // the list.
        vRecyclerView.layoutManager = object : LinearLayoutManager(this) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        vRecyclerView.addItemDecoration(YTBaseItemDecoration(20))
        vRecyclerView.adapter = mAdapter
        mAdapter.listener = object : PermissionDescriptionAdapter.OnItemClickListener {
            override fun onItemClick(item: PermissionDescription?) {
                // The clicked item is ignored and the whole list is checked again. Agree stays
                // enabled while at least one group is selected, for example after unticking five
                // of the six.
                val size = mList.size
                var anySelected = false
                //至少选择一个
                for (i in 0 until size) {
                    if (mList[i].isSelected) {
                        anySelected = true
                        break
                    }
                }
                vBtnAgree.isEnabled = anySelected
            }
        }

        //不同意
        vBtnDisAgree.setOnClickListener {
            // Either choice records the key as true before leaving, so refusing is stored the same
            // way as agreeing.
            SPUtil.putBoolenToKey(UPDATE_PERMISSION_DES_SP_KEY, true)
            finish()
        }
        //同意
        vBtnAgree.setOnClickListener {
            SPUtil.putBoolenToKey(UPDATE_PERMISSION_DES_SP_KEY, true)
            checkPerms()
        }

        mAdapter.setItems(mList)
    }

    /**
     * 申请授权
     */
    @AfterPermissionGranted(REQUEST_PERMISSION_CODE)
    private fun checkPerms() {
        // Example: with only camera and microphone selected, perms becomes [CAMERA, RECORD_AUDIO].
        // A group with a null permissions list adds nothing.
        val perms = mutableListOf<String>()
        mList.forEach {
            if (it.isSelected) {
                it.permissions?.apply {
                    perms.addAll(this)
                }
            }
        }

        val array = perms.toTypedArray()
        // If every permission is already held, no dialog appears and the page closes at once.
        // Otherwise EasyPermissions asks, and once all requested permissions are granted it calls
        // this method again through the annotation.
        if (!EasyPermissions.hasPermissions(this, *array)) {
            EasyPermissions.requestPermissions(
                this,
                "为保证App正常使用请授予相关权限",
                REQUEST_PERMISSION_CODE,
                *array
            )
        } else {
            finish()
        }
    }

    /**
     * 权限请求结果
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarding here lets EasyPermissions send the result to onPermissionsGranted,
        // onPermissionsDenied and the annotated checkPerms.
        EasyPermissions.onRequestPermissionsResult(
            requestCode,
            permissions,
            grantResults,
            this
        )
    }

    /**
     * Closes on any grant, even if other permissions in the same request were refused.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        finish()
    }

    /**
     * 权限被拒
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // A refusal also just closes the page; no rationale or settings prompt follows.
        finish()
    }

    /**
     * 禁止返回
     */
    override fun onBackPressed() {

    }

    /**
     * Each time the page resumes, it calls removeDebugsetting and writes false to
     * DEBUG_SETTINGS_SP_SHOW_MOCK_FLOAT_VIEW in the DEBUG_SETTINGS_SP preferences. apply saves
     * that change asynchronously.
     */
    override fun onResume() {
        super.onResume()
        removeDebugsetting()
        getSharedPreferences("DEBUG_SETTINGS_SP", Context.MODE_PRIVATE)
            .edit()
            .putBoolean("DEBUG_SETTINGS_SP_SHOW_MOCK_FLOAT_VIEW", false)
            .apply()
    }
}
