/*
 * Shows a page of tool menus, with one rounded section per MyProfileViewData, each holding a bold
 * title above a grid RecyclerView of its items. initData reads the linkMenuId extra, which menuId
 * exposes, and asks a new CommonToolsPresenter for the menu. setMenu then builds each section and
 * appends it to common_tools_container in list order. Item taps are routed by link: some are
 * ignored, qualification uploads open FoodBizDialog, and the rest go through Dispatcher.
 */
package com.yt.mall.my.tools

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.yt.custom.view.badgeview.DisplayUtil
import com.yt.mall.base.CustomUiConfig
import com.yt.mall.base.activity.BaseToolBarActivity
import com.yt.mall.base.dispatcher.Dispatcher
import com.yt.mall.my.CustomGridLayoutManager
import com.yt.mall.my.R
import com.yt.mall.my.SimpleViewDataAdapter
import com.yt.mall.my.response.MyProfileViewData
import com.yt.mall.my.tools.api.CommonToolsContract
import com.yt.mall.my.tools.api.CommonToolsPresenter
import com.yt.mall.my.userset.FoodBizDialog
import com.yt.utils.Utils
import com.yt.utils.isNotUseless

import kotlin.math.ceil

/**
 * Tools page
 */
class CommonToolsActivity : BaseToolBarActivity(), CommonToolsContract.View {
    private var mLinkMenuId: String? = null

    override fun setLayoutResId(): Int {
        return R.layout.activity_common_tools
    }

    override fun initCustomConfig(): CustomUiConfig {
        return CustomUiConfig().apply {
            mTopbarMiddleAreaName = "常用功能"
        }
    }

    override fun initData() {
        // The extra stays null when the launching intent did not carry linkMenuId, and menuId then
        // returns null.
        mLinkMenuId = intent?.getStringExtra("linkMenuId")
        CommonToolsPresenter(this).getMenu()
    }

    override fun setPresenter(presenter: CommonToolsContract.Presenter) {
    }

    override fun showEmpty() {
    }

    override fun showNoNetwork() {
    }

    override fun showError(message: String) {
    }


    /**
     * Each call appends new sections after any already in the container and removes none.
     */
    override fun setMenu(list: List<MyProfileViewData>) {
        list.forEachIndexed { _, data ->
            buildItemView(data)
        }
    }

    override val menuId: Long? get() {
        return mLinkMenuId?.toLong()
    }


    /**
     * The grid's height is set from the item count, not measured from its content.
     */
    private fun buildItemView(temp: MyProfileViewData) {
        val paddingView = DisplayUtil.dp2px(this, 12f)
        val container = LinearLayout(this)
        container.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
        val lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        lp.setMargins(paddingView, paddingView, paddingView, 0)
        container.orientation = LinearLayout.VERTICAL
        container.layoutParams = lp
        container.setBackgroundResource(R.drawable.profile_shape_top_radius_bg)
        // Category
        val title = TextView(this)
        title.text = temp.title
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        title.setTextColor(Color.parseColor("#454545"))
        title.typeface = Typeface.DEFAULT_BOLD
        title.gravity = Gravity.START or Gravity.CENTER_VERTICAL
        title.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dp2px(this, 38f))
        title.setPadding(paddingView, 0, 0, 0)
        container.addView(title)
        // Function area
        val menu = RecyclerView(this)
        val isShopArtifact = temp.isShopArtifact()
        // Shop-artifact sections use 5 columns and all others use 4.
        val spanCount = if (isShopArtifact) 5 else 4
        var size = temp.viewData?.size ?: 0
        // For shop-artifact sections, one item is left out of the row count.
        if (isShopArtifact && size > 0) size--
        val rows = ceil(size * 1.0 / spanCount).toInt()
        val rvHeight = DisplayUtil.dp2px(this, 86f) * rows
        var extraHeight = 0
        if (isShopArtifact) {
            // Extra height when the last item carries a template
            if (temp.viewData?.lastOrNull()?.templateName.isNotUseless()) {
                extraHeight = DisplayUtil.dp2px(this, 98f)
            }
        }
        val menuLP = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, rvHeight + extraHeight)
        if (isShopArtifact) {
            menuLP.bottomMargin = DisplayUtil.dp2px(this, 8f)
        }
        menu.layoutParams = menuLP
        menu.layoutManager = CustomGridLayoutManager(this, spanCount)
        // The adapter receives the full viewData list, including the item left out of the row
        // count.
        val profileAdapter = SimpleViewDataAdapter(temp.viewData, this, isShopArtifact)
        container.addView(menu)
        menu.adapter = profileAdapter
        // If the container view is not found, the section is not added and no error is raised.
        findViewById<LinearLayout>(R.id.common_tools_container)?.addView(container)
        profileAdapter.setOnItemClickListener(object : SimpleViewDataAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                // The position indexes the same viewData list that was given to the adapter.
                val linkUrl = temp.viewData!![position].linkUrl
                if (!TextUtils.isEmpty(linkUrl)) {
                    // Income-index links do nothing for shop agents.
                    if (linkUrl!!.contains("hipacapp://mall/IncomeIndex") && Utils.isShopAgent()) {
                        return
                    }
                    // Qualification-upload links open FoodBizDialog instead of being dispatched.
                    if (linkUrl.contains("/QualificationUpload")) {
                        FoodBizDialog.show(this@CommonToolsActivity, linkUrl)
                        return
                    }
                    Dispatcher.instance.dispatch(this@CommonToolsActivity, Uri.parse(linkUrl))
                }
            }
        })
    }

    companion object {
        fun startActivity(context: Context, linkMenuId: String?) {
            val intent = Intent(context, CommonToolsActivity::class.java)
            intent.putExtra("linkMenuId", linkMenuId)
            // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity
            // context. Assigning flags here replaces any other flags on this new intent.
            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }
    }

}
