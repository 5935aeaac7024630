/*
 * Shows HI videos in a two-column staggered grid with pull-to-refresh and load-more, acting as the
 * view side of IHiVideoContract. initView has to run before initData, because initData attaches
 * the loading listener to the list and then asks HiVideoListPresenter for the first page and the
 * top themes. The presenter replies through showList, showTopTheme, showErrorMessage and
 * setNoMoreData. showList stores the latest full list in mListAll, and item clicks index into it.
 * Top themes become either an auto-playing banner header or a horizontal theme list header, each
 * built once and then updated in place.
 */
package com.zalrerio.higo

import android.graphics.PixelFormat
import android.net.Uri
import android.view.LayoutInflater
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.zalrerio.higo.adapter.HeaderThemeAAdapter
import com.zalrerio.higo.adapter.HiVideoListAdapter
import com.zalrerio.higo.api.HiVideoListPresenter
import com.zalrerio.higo.api.IHiVideoContract
import com.zalrerio.higo.bean.HiVideo
import com.zalrerio.higo.bean.TopTheme
import com.zalrerio.higo.widget.AutoBannerView
import com.zalrerio.higo.widget.WaterfallItenDecoration
import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.yt.mall.base.CustomUiConfig
import com.yt.mall.base.activity.BaseToolBarActivity
import com.yt.mall.scheme.SchemeHandler
import com.yt.statistics.annotation.AutoTracePage
import com.yt.util.ToastUtils
import com.yt.widgets.empty.StatusView
import kotlinx.android.synthetic.main.higo_activity_hivideo.*

@AutoTracePage(eventId = "6.4.43.0.0", title = "HI视频首页")
class HiVideoListActivity : BaseToolBarActivity(), HiVideoListAdapter.OnItemClickListener, IHiVideoContract.View {
    // Built in initData, because setPresenter ignores the presenter it is given; using it earlier
    // throws since it is lateinit.
    private lateinit var mPresenter: HiVideoListPresenter
    override fun setPresenter(presenter: IHiVideoContract.Presenter?) {

    }

    // Serves as both the empty view and the error view of the list; it is null until initView
    // runs.
    private var mStatusView: StatusView? = null
    override fun setLayoutResId(): Int {
        return R.layout.higo_activity_hivideo
    }

    override fun initCustomConfig(): CustomUiConfig {
        var customUiConfig = CustomUiConfig()
        customUiConfig.mLeftStyle = 0
        customUiConfig.mTopbarBgResId = R.color.red_fa3246
        customUiConfig.mTopbarLeftAreaName = getString(R.string.arrow_back)
        customUiConfig.fullScreen = true
        customUiConfig.mImageTitle = R.drawable.higo_ic_higovideo_title
        return customUiConfig
    }

    private lateinit var mAdapter: HiVideoListAdapter
    private lateinit var mWaterfallItenDecoration: WaterfallItenDecoration
    override fun initView() {
        window.setFormat(PixelFormat.TRANSLUCENT)
        higo_rv_higovideo_list.setHasFixedSize(true)
        mStatusView = StatusView(this, higo_rv_higovideo_list)
        mStatusView?.setEmpty("暂无数据", 0, null)
        higo_rv_higovideo_list.setEmptyView(mStatusView)

        // The item animator is removed as well, so item inserts and full refreshes redraw without
        // animations.
        var layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        higo_rv_higovideo_list.layoutManager = layoutManager
        higo_rv_higovideo_list.itemAnimator = null
        // Kept in a field so showTopTheme can call updateHead on it once a header is present.
        mWaterfallItenDecoration = WaterfallItenDecoration(this)
        higo_rv_higovideo_list.addItemDecoration(mWaterfallItenDecoration)
        mAdapter = HiVideoListAdapter(this)
        higo_rv_higovideo_list.adapter = mAdapter
        mAdapter.setOnItemClickListener(this)
    }

    // position indexes straight into mListAll. Items with flowType 2 open their linkUrl through
    // SchemeHandler. All other items open VideoPlayListActivity with their id and the same
    // position, and the id must be non-null or the !! throws.
    override fun onItemClick(position: Int) {
        if(mListAll?.get(position)?.flowType == 2){
            var linkUrl = mListAll?.get(position)?.linkUrl
            SchemeHandler.dispatchUri(this, Uri.parse(linkUrl))
        }else{
            var videoId = mListAll?.get(position)?.id
            VideoPlayListActivity.start(this, videoId!!, position, null, null)
        }
    }

    override fun initData() {
        mPresenter = HiVideoListPresenter(this)
        // A refresh reloads the themes and the first page (refresh=true); load-more asks for the
        // next page with refresh=false.
        higo_rv_higovideo_list.setLoadingListener(object : XRecyclerView.LoadingListener{
            override fun onLoadMore() {
                mPresenter.getVideoList(false)
            }

            override fun onRefresh() {
                mPresenter.getTopTheme()
                mPresenter.getVideoList(true)
            }

        })
        // The loading state stays up until showList or showErrorMessage hides it.
        showLoading(true)
        mPresenter.getVideoList(true)
        mPresenter.getTopTheme()
    }

    private var mBannerView:AutoBannerView? = null
    private var mHeaderThemeAAdapter:HeaderThemeAAdapter? = null
    private var mThemeList: List<TopTheme>? = null
    // A null or empty list changes nothing, so any existing header stays. For any other list,
    // updateHead(2) runs first, and then style 2 goes to the banner while every other style goes
    // to the horizontal theme header.
    override fun showTopTheme(style: Int, list: List<TopTheme>?) {
        if(list != null && list.isNotEmpty()) {
            mWaterfallItenDecoration.updateHead(2)
            if (style == 2) {
                if (mBannerView == null) {
                    mBannerView = AutoBannerView(this)
                    mBannerView?.setData(list)
                    higo_rv_higovideo_list.addHeaderView(mBannerView)
                } else {
                    mBannerView?.setData(list)
                }
            } else {
                // Kept so the header click listener reads the newest list when a click happens,
                // not the list captured at creation.
                mThemeList = list
                if (mHeaderThemeAAdapter == null) {
                    // Inflated against the list for layout params but not attached, then added as
                    // an XRecyclerView header.
                    var inflate = LayoutInflater.from(this).inflate(R.layout.higo_header_theme_a, higo_rv_higovideo_list, false)
                    var header_rv = inflate.findViewById<RecyclerView>(R.id.higo_rv_header_themea)
                    var layoutManager = LinearLayoutManager(this)
                    layoutManager.orientation = LinearLayoutManager.HORIZONTAL
                    header_rv.layoutManager = layoutManager
                    mHeaderThemeAAdapter = HeaderThemeAAdapter(this)
                    mHeaderThemeAAdapter?.setData(list)
                    header_rv.adapter = mHeaderThemeAAdapter
                    higo_rv_higovideo_list.addHeaderView(inflate)
                    mHeaderThemeAAdapter?.setOnItemClickListener(object : HeaderThemeAAdapter.OnItemClickListener{
                        override fun onItemClick(position: Int) {
                            SchemeHandler.dispatchUri(this@HiVideoListActivity, Uri.parse(mThemeList?.get(position)?.linkUrl))
                        }
                    })
                } else {
                    mHeaderThemeAAdapter?.setData(list)
                    mHeaderThemeAAdapter?.notifyDataSetChanged()
                }
            }
        }
    }

    private var mListAll: MutableList<HiVideo>? = null
    override fun showList(list: MutableList<HiVideo>?, refresh: Boolean) {
        hideLoading()
        mStatusView?.hide()
        // size is the item count before this update, or 0 on the first load.
        var size = mListAll?.size ?: 0
        mListAll = list
        mAdapter.setList(list)
        if (refresh) {
            mAdapter.notifyDataSetChanged()
        }else{
            // Only the appended range is notified, so the new list must keep the old items first.
            // Example: with 20 old items and 1 header the insert starts at 20+1+1 = 22, and a
            // 30-item list inserts 10 items.
            mAdapter.notifyItemRangeInserted(size + +higo_rv_higovideo_list.headerCount + 1, (list?.size ?: 0) - size)
        }
        // Both calls run after every response, which stops whichever spinner is showing.
        higo_rv_higovideo_list.refreshComplete()
        higo_rv_higovideo_list.loadMoreComplete()
    }

    override fun showError(message: String?) {

    }

    // A failed refresh shows the message in the status view, while a failed load-more keeps the
    // current list and shows a toast.
    override fun showErrorMessage(msg: String?, isRefresh: Boolean) {
        hideLoading()
        if (isRefresh) {
            higo_rv_higovideo_list.refreshComplete()
            mStatusView?.showError(msg)
        } else {
            higo_rv_higovideo_list.loadMoreComplete()
            ToastUtils.showShortToast(msg)
        }
    }

    override fun showNoNetwork() {

    }

    override fun showEmpty() {

    }

    override fun setNoMoreData() {
        // Runs later on the view's queue; the inner Runnable is executed right away inside the
        // posted block.
        higo_rv_higovideo_list.post { Runnable { higo_rv_higovideo_list.isNoMore = true }.run() }
    }

    override fun onDestroy() {
        // Does nothing when no style-2 banner was ever created.
        mBannerView?.stopAutoPlay()
        super.onDestroy()
    }
}
