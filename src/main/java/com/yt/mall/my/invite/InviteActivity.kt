/*
 * Shows the invite page as a list whose cells come from a JSON layout loaded by InviteViewModel,
 * and opens links or a share dialog when those cells call back through the method channel.
 * initData registers the activity as a channel handler, observes the view model's LiveData, and
 * starts both the layout load and a separate share-info request. The span lookup set in initView
 * reads the adapter that initData creates. The share action works only after the share-info
 * request has stored inviteInfo, and the handler is removed from the channel when the activity
 * finishes or is destroyed.
 */
package com.yt.mall.my.invite

import android.os.Build
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import cn.zalrerio.dynamiclayout.DividerDecoration
import cn.zalrerio.dynamiclayout.DynamicAdapter
import cn.zalrerio.dynamiclayout.method.DefaultMethodChannel
import cn.zalrerio.dynamiclayout.method.IMethodHandle
import cn.zalrerio.dynamiclayout.util.AdapterHelper
import com.google.gson.JsonObject
import com.zalrerio.nav.Nav
import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.yt.custom.view.IconTextView
import com.yt.http.BaseRequest
import com.yt.http.ZalrerioRequestHelper
import com.yt.mall.base.activity.BaseToolBarActivity
import com.yt.mall.my.R
import com.yt.mall.my.mybrand.ShareDialogFragment
import com.yt.mall.my.mybrand.entity.InviteAwardShareInfo
import com.zalrerio.laidianba.model.Share
import com.yt.simple_network_lib.retrofit.config.BaseResponse
import com.yt.statistics.annotation.AutoTracePage
import com.yt.util.Logs
import com.yt.util.ToastUtils

@AutoTracePage(eventId = "6.1.24.0.0", title = "邀请有礼页面")
class InviteActivity : BaseToolBarActivity(), IMethodHandle {
    /**
     * Set only by a successful share-info response; while it is null the share action does
     * nothing.
     */
    private var inviteInfo: InviteAwardShareInfo? =null
    lateinit var layoutManager: GridLayoutManager

    override fun setLayoutResId(): Int = R.layout.profile_activity_invite_dsl

    private var mAdapter: DynamicAdapter? = null
    private lateinit var mViewModel: InviteViewModel
    private val iconUrl="https://img.app.example/app/icon240.jpg"
    private lateinit var profileRecyclerInvite:XRecyclerView
    override fun initView() {
        // Makes the status bar transparent and lets the layout extend under it; any failure is
        // only logged, so the page still opens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                window.statusBarColor = this.resources.getColor(R.color.transparent)
                val decorView: View = window.decorView
                val option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                decorView.systemUiVisibility = option
            } catch (e: java.lang.Exception) {
                Logs.e("InviteActivity setStatusBarColor error:$e")
            }
        }
        profileRecyclerInvite = findViewById(R.id.profile_RecyclerInvite)
        // Pull-to-refresh and load-more are both off, so the list is filled only from the layout
        // data.
        profileRecyclerInvite.setPullRefreshEnabled(false)
        profileRecyclerInvite.setLoadingMoreEnabled(false)
        profileRecyclerInvite.addItemDecoration(
            DividerDecoration(
                this,
                15546954,
                6,
                6
            )
        )
        // Span count starts at 1 and is replaced in initData once the layout arrives; predictive
        // item animations are turned off.
        layoutManager = object : GridLayoutManager(this, 1) {
            override fun supportsPredictiveItemAnimations(): Boolean {
                return false
            }
        }
        profileRecyclerInvite.setLayoutManager(layoutManager)

        profileRecyclerInvite.setGridLayoutSpanSizeLookup(object :
            GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Position 0 belongs to the list header, data items start at 1.
                if (position < 1) return 1
                // With three data items, position 3 maps to item index 2, while position 4 and
                // beyond get one span.
                if (position > (mAdapter?.dataList?.size ?: 0)) return 1
                return mAdapter?.dataList?.get(position - 1)?.spanSize ?: 1
            }
        })

    }

    override fun initListener() {
        findViewById<IconTextView>(R.id.profileTvInviteBack).setOnClickListener {
            finish()
        }
    }

    override fun initData() {
        // Registers this activity to receive the actions fired by the dynamic layout's cells
        // through handle.
        DefaultMethodChannel.getInstance().registerHandle(this)
        mViewModel = ViewModelProviders.of(this).get(InviteViewModel::class.java)
        mViewModel.let {
            it.mInviteModel.observe(this, Observer {
                if(it!=null&&it.layout!=null){
                    val s = it.layout.toString()
                    // The grid's span count is computed by AdapterHelper from the layout string
                    // and applied before the adapter is built or updated.
                    val spanCount: Int = AdapterHelper.getMaxSpanCount(s)
                    layoutManager.setSpanCount(spanCount)
                    // The first model creates the adapter with both layout and data; later models
                    // only replace layout and span count and keep the data set here.
                    if (mAdapter == null) {
                        mAdapter = DynamicAdapter(s, spanCount)
                        mAdapter?.setData(it.data.toString())
                        profileRecyclerInvite.setAdapter(mAdapter)
                    } else {
                        mAdapter?.update(s, spanCount)
                    }
                }
            })
            it.fetchFail.observe(this, Observer {
                ToastUtils.showInCenter(""+it)
                hideLoading()
            })
            it.fetchSuccess.observe(this,Observer{
                hideLoading()
            })
            // Loading is shown here and again in getShareInfo, and each request hides it when it
            // succeeds or fails.
            showLoading(false)
            it.getLayout()
        }

        getShareInfo()

    }



    /**
     * Returns true only for a jump with a non-empty linkUrl; a share, even when its dialog opens,
     * and any other or missing fun all return false. Example: fun share with params.type
     * inviteShare opens the dialog only once inviteInfo has been loaded.
     */
    override fun handle(view: View, jsonObject: JsonObject?): Boolean {
        jsonObject?.let {
            val funName=it.get("fun")?.asString
            when(funName){
                "jump"->{
                    val linkUrl=it.get("params")?.asJsonObject?.get("linkUrl")?.asString
                    if(!TextUtils.isEmpty(linkUrl)){
                        Nav.from(this).to(linkUrl);
                        return true
                    }
                }
                "share"->{
                    val type=it.get("params")?.asJsonObject?.get("type")?.asString
                    if(type=="inviteShare"&&inviteInfo!=null){
                        val share=Share();
                        share.title=inviteInfo?.shareTitle
                        share.content=inviteInfo?.shareContent
                        // The image is always the fixed app icon, not a value from the response.
                        share.imgUrl=iconUrl
                        share.detailUrl=inviteInfo?.shareUrl
                        showDialogFragment(ShareDialogFragment.getInstance(share))
                    }
                }
            }
        }
        return false
    }

    override fun onStop() {
        super.onStop()
        // A finishing activity unregisters as soon as it stops; one that is only in the background
        // keeps its registration until onDestroy.
        if (isFinishing) {
            DefaultMethodChannel.getInstance().unRegisterHandle(this);
        }
    }

    override fun onDestroy() {
        DefaultMethodChannel.getInstance().unRegisterHandle(this)
        super.onDestroy()
    }

    /**
     * Requests the shop invitation share text and URL with callbacks on the main thread, and keeps
     * the result in inviteInfo for the share action.
     */
    private fun getShareInfo() {
        showLoading(false);
        ZalrerioRequestHelper.createHopRequest().api("1.0.0/mall.shop.shareShopInvitation")
            .onMainThread()
            .propose(object : BaseRequest.ResponseCallback<BaseResponse<InviteAwardShareInfo>>() {
                override fun onSuccess(
                    response: BaseResponse<InviteAwardShareInfo>?,
                    b: Boolean
                ) {
                    hideLoading()
                    // A null response or null data leaves any earlier inviteInfo unchanged.
                    if(response!=null&&response?.data!=null){
                        inviteInfo=response?.data
                    }
                }

                // Failure is only logged, and the share action then stays inactive.
                override fun onFailure(throwable: Throwable) {
                    hideLoading()
                    Logs.e("InviteActivity",throwable.toString())
                }
            })
    }
}
