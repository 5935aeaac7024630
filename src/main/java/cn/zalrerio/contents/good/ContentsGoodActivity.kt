/*
 * Shows the goods mentioned in a piece of content as a bottom sheet. The static startMe fetches
 * the items from one of two APIs, chosen by content type, and passes them on. It serializes them
 * to a JSON string extra along with the content type and title, then opens the screen with a scene
 * transition. onCreate parses that JSON back and closes at once if nothing parses. It then sizes
 * the panel to the item count and hands the list to ContentsGoodAdapter.
 */
package cn.zalrerio.contents.good

import android.app.ActivityOptions
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.transition.Slide
import android.view.Gravity
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import cn.zalrerio.contents.R
import cn.zalrerio.contents.model.ContentItemVO
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.reflect.TypeToken
import com.zalrerio.codeless.agent.PluginAgent
import com.yt.kit_rxhttp.http.req.HopReq
import com.yt.kit_rxhttp.http.req.ReqCallback
import com.yt.kit_rxhttp.http.res.HttpRes
import com.yt.mall.base.activity.BaseActivity
import com.yt.statistics.annotation.AutoTracePage
import com.yt.utils.DisplayUtil
import kotlinx.android.synthetic.main.activity_contents_good.*

/**
 * 文中好物公共弹窗
 */
@AutoTracePage(areaExpose = true)
class ContentsGoodActivity : BaseActivity() {

    companion object {
        const val CONTENT_TYPE_SHOP = 7
        const val DEFAULT_CONTENT_TYPE = 2

        private const val EXTRA_DATA = "EXTRA_DATA"
        private const val EXTRA_CONTENT_TYPE = "CONTENT_TYPE"
        private const val EXTRA_TITLE = "EXTRA_TITLE"

        /**
         * Returns silently, with no loading indicator or toast, when the id is null or blank, the
         * activity is null, or the type is null.
         */
        fun startMe(activity: BaseActivity?, contentId: String?, contentType: Int?, title: String?) {
            if (contentId.isNullOrBlank() || activity == null || contentType == null) return

            activity.showLoading(true)
            HopReq
                .createCancellableReq(activity)
                .api(if (contentType == CONTENT_TYPE_SHOP) "1.0.0/zalrerio.mall2c.content.getGoodThingById" else "1.0.0/zalrerio.mall.content.item.query")
                .addParam("contentId", contentId)
                .addParam("bizType", contentType)
                .start(object : ReqCallback<JsonArray>() {
                    // An empty or missing array is routed through onFailed with its own message,
                    // so the user sees a toast instead of an empty sheet.
                    override fun onSuccess(httpRes: HttpRes<JsonArray>?) {

                        activity.hideLoading()

                        val data = httpRes?.data
                        if (data == null || data.size() <= 0) {
                            onFailed(-1, "后端数据返回空")
                            return
                        }

                        val intent = Intent(activity, ContentsGoodActivity::class.java)
                        // The array is passed as a JSON string, and onCreate parses it back with a
                        // TypeToken into ContentItemVO objects.
                        intent.putExtra(EXTRA_DATA, Gson().toJson(data))
                        intent.putExtra(EXTRA_CONTENT_TYPE, contentType)
                        intent.putExtra(EXTRA_TITLE, title ?: "文中好物")
                        // The window transitions set in setTransitionAnimation only run when the
                        // activity is started with these scene-transition options.
                        val options = ActivityOptions.makeSceneTransitionAnimation(activity)
                        activity.startActivity(intent, options.toBundle())
                    }

                    override fun onFailed(code: Int, msg: String?) {

                        activity?.hideLoading()

                        // A null or blank server message falls back to the generic retry text.
                        Toast.makeText(activity, if (msg.isNullOrBlank()) {
                            "加载失败，请重试"
                        } else {
                            msg
                        }, Toast.LENGTH_SHORT).show()
                    }
                })
        }
    }

    private var mData: List<ContentItemVO>? = null
    private var mContentType: Int = DEFAULT_CONTENT_TYPE
    private val mAdapter = ContentsGoodAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Enter and exit transitions are set on the window before super.onCreate and
        // setContentView, so they are in place when the content is attached.
        setTransitionAnimation()
        super.onCreate(savedInstanceState)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window?.statusBarColor = Color.TRANSPARENT
            window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            window?.setBackgroundDrawableResource(R.color.bg_contents_good_window)
        }

        setContentView(R.layout.activity_contents_good)

        intent?.getStringExtra(EXTRA_DATA)?.let { data ->
            if (data.isNotBlank()) {
                // Malformed JSON is only logged. mData stays null, and the empty check below then
                // finishes the activity.
                try {
                    val type = object : TypeToken<List<ContentItemVO>>() {}.type
                    mData = Gson().fromJson<List<ContentItemVO>>(data, type)
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
        }

        mContentType = intent?.getIntExtra(EXTRA_CONTENT_TYPE, DEFAULT_CONTENT_TYPE) ?: DEFAULT_CONTENT_TYPE

        // Closes immediately when there is nothing to show, so initView never sees an empty list.
        if (mData.isNullOrEmpty()) {
            this.finish()
            return
        }

        initView()
        initListener()
    }

    private fun initView() {
        tvTitle.text = intent?.getStringExtra(EXTRA_TITLE) ?: "文中好物"

        // The panel height is skipped entirely when the display height is unknown (0 or less),
        // leaving the layout's own height.
        val displayHeight = DisplayUtil.getDisplayHeight()
        if (displayHeight > 0) {
            val maxH = (displayHeight * 0.7).toInt()

            // Each shop row is 67dp and each other row is 113dp, plus 50dp for the header. For
            // example, 3 regular items give 3*113+44+6 = 389dp, converted to pixels.
            val realH = if (mContentType == CONTENT_TYPE_SHOP) {
                DisplayUtil.dip2px(((mData?.size ?: 1) * 67 + 44 + 6).toFloat())
            } else {
                DisplayUtil.dip2px(((mData?.size ?: 1) * 113 + 44 + 6).toFloat())
            }
            // Caps the height at 70% of the screen. A result of 0 or below also falls back to that
            // cap. For example, on a 2000px display the cap is 1400px.
            val hh = if (realH in 1..maxH) realH else maxH
            flContent?.layoutParams?.let { params ->
                params.height = if (hh > DisplayUtil.dip2px(160F)) hh else DisplayUtil.dip2px(160F)
                flContent?.layoutParams = params
            }
        }

        rvList.setHasFixedSize(true)
        rvList.layoutManager = LinearLayoutManager(this)
        rvList.adapter = mAdapter
        mAdapter.setData(mData)
    }

    private fun initListener() {
        tvClose?.setOnClickListener {
            PluginAgent.onClick(it)
            onBackPressed()
        }
        // A tap on the root outside the panel dismisses the sheet, the same as the close button.
        llRoot?.setOnClickListener {
            PluginAgent.onClick(it)
            onBackPressed()
        }
    }

    private fun setTransitionAnimation() {
        // Only flContent slides, up from the bottom on enter and out through the top on exit.
        val enterTransition = Slide(Gravity.BOTTOM).apply {
            this.addTarget(R.id.flContent)
        }

        val exitTransition = Slide(Gravity.TOP).apply {
            this.addTarget(R.id.flContent)
        }

        window?.enterTransition = enterTransition
        window?.exitTransition = exitTransition
    }
}
