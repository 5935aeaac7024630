/*
 * Shows the videos of one tag in a two-column staggered list, loaded page by page through
 * HiVideoThemePresenter. initData reads the tag, theme and title from the intent, sets up the list
 * and asks for the first page. The presenter then answers through showData, showError or
 * setNoMoreData. mListAll holds the list last passed to the adapter, and item clicks index into
 * it. A banner image becomes the list header once a non-empty banner URL arrives.
 */
package com.zalrerio.higo

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.common.image.imageloader.ImageLoader
import com.common.image.imagepacker.utils.ScreenUtils
import com.zalrerio.higo.adapter.HiVideoListAdapter
import com.zalrerio.higo.api.HiVideoThemePresenter
import com.zalrerio.higo.api.IHiVideoThemeContract
import com.zalrerio.higo.bean.HiVideo
import com.zalrerio.higo.widget.WaterfallItenDecoration
import com.zalrerio.nav.annotation.Route
import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.yt.mall.base.CustomUiConfig
import com.yt.mall.base.CustomUiUpdateParam
import com.yt.mall.base.activity.BaseToolBarActivity
import com.yt.mall.scheme.SchemeHandler
import com.yt.statistics.annotation.AutoTracePage
import com.yt.statistics.config.ExtrasDataProvider
import com.yt.statistics.storage.RpPageExtra
import com.yt.util.ToastUtils
import com.yt.widgets.empty.StatusView
import kotlinx.android.synthetic.main.higo_activity_theme_list.*

@Route("/TagVideoList")
@AutoTracePage(eventId = "6.4.44.0.0", title = "HI视频主题详情")
class HiVideoThemeListActivity : BaseToolBarActivity(), IHiVideoThemeContract.View, ExtrasDataProvider {

    @JvmField
    var tagId: String = ""
    @JvmField
    var mThemeId: String = ""
    private lateinit var mPresenter: HiVideoThemePresenter
    private lateinit var mWaterfallItenDecoration: WaterfallItenDecoration
    private var mListAll: List<HiVideo>? = null
    private lateinit var mAdapter:  HiVideoListAdapter
    @JvmField
    var themeName:String = ""
    private var mStatusView: StatusView? = null


    override fun setLayoutResId(): Int {
        return R.layout.higo_activity_theme_list
    }

    // Builds the top bar from themeName, which stays empty until initData reads the title extra.
    override fun initCustomConfig(): CustomUiConfig {
        val customUiConfig = CustomUiConfig()
        customUiConfig.apply {
            mLeftStyle = 0
            mTopbarLeftAreaName = getString(R.string.arrow_back)
            mTopbarMiddleAreaName = themeName
            mTopbarBgResId = R.color.action_bar_bg
        }
        return customUiConfig
    }

    override fun buildUpdateParam(): CustomUiUpdateParam {
        return CustomUiUpdateParam.Builder()
                .addParam(CustomUiUpdateParam.Title(themeName)).build()
    }

    // Extras are read before updateToolbar so the title is already in themeName; a missing extra
    // becomes an empty string.
    override fun initData() {
        mWaterfallItenDecoration = WaterfallItenDecoration(this)
        mStatusView = StatusView(this, higoRvThemeList)
        mStatusView?.setEmpty("暂无视频内容", 0, null)
        higoRvThemeList.setEmptyView(mStatusView)

        mPresenter = HiVideoThemePresenter(this)
        tagId = intent.getStringExtra("tagId") ?: "";
        mThemeId = intent.getStringExtra("themeId") ?: ""
        themeName = intent.getStringExtra("title") ?: ""


        updateToolbar()
        mAdapter = HiVideoListAdapter(this)

        val staggeredGridLayoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        staggeredGridLayoutManager.orientation = StaggeredGridLayoutManager.VERTICAL
        higoRvThemeList.layoutManager = staggeredGridLayoutManager
        higoRvThemeList.itemAnimator = null
        // This second decoration is the one added to the list, so updateHead in showData acts on
        // it.
        mWaterfallItenDecoration = WaterfallItenDecoration(this)
        higoRvThemeList.addItemDecoration(mWaterfallItenDecoration)
        higoRvThemeList.adapter = mAdapter
        // Pull-to-refresh asks for the first page again and scrolling to the end asks for the next
        // page, both for the same tagId.
        higoRvThemeList.setLoadingListener(object : XRecyclerView.LoadingListener {
            override fun onRefresh() {
                mPresenter.getThemeVideo(true, tagId)
            }
            override fun onLoadMore() {
                mPresenter.getThemeVideo(false, tagId)
            }
        })
        // The first load is a refresh, so showData replaces the adapter contents.
        showLoading(true)
        mPresenter.getThemeVideo(true, tagId)

        mAdapter.setOnItemClickListener(object : HiVideoListAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                // flowType 2 items open their link; all others play in the video list
                if (mListAll?.get(position)?.flowType == 2) {
                    SchemeHandler.dispatchUri(this@HiVideoThemeListActivity, Uri.parse(mListAll?.get(position)?.linkUrl))
                } else {
                    VideoPlayListActivity.start(this@HiVideoThemeListActivity, mListAll?.get(position)?.id!!,position,tagId, null)
                }
            }
        })
    }

    // list is handled as the whole result so far, not just the new page, since its size is
    // compared with the old mListAll size.
    override fun showData(bannerUrl: String?, list: MutableList<HiVideo>?, refresh: Boolean) {
        hideLoading()
        if (list.isNullOrEmpty()) {
            higoRvThemeList.loadMoreComplete()
            higoRvThemeList.refreshComplete()
            // An empty result clears the list and shows the empty view only on refresh or when
            // nothing is loaded yet; an empty next page leaves the shown items as they are.
            if (refresh || mListAll.isNullOrEmpty()) {
                mListAll = list
                mAdapter.setList(list)
                mAdapter.notifyDataSetChanged()
                mStatusView?.showEmpty("暂无视频内容")
            }
            return
        }else{
            mStatusView?.hide()
            // The old size is read before mListAll is replaced, so the range notification starts
            // after the items already shown.
            val startPosition = mListAll?.size ?: 0
            mListAll = list
            if(!bannerUrl.isNullOrEmpty()){
                val imageView: ImageView = getImageView()
                ImageLoader.loadStringRes(imageView, bannerUrl)
                // The banner header is added only once; later pages with a banner URL load into a
                // new ImageView that is never attached.
                if (higoRvThemeList.headerCount==0) {
                    higoRvThemeList.addHeaderView(imageView)
                    mWaterfallItenDecoration.updateHead(2)
                }
            }
            mAdapter.setList(list)
            if (refresh) {
                mAdapter.notifyDataSetChanged()
            } else {
                // Example: 10 earlier items, one header view and 20 in the new list notify 10
                // items inserted at list position 10 + 1 + 1 = 12.
                val itemCount = list.size - startPosition
                mAdapter.notifyItemRangeInserted(startPosition + 1 + higoRvThemeList.headerCount, itemCount)
            }
            higoRvThemeList.loadMoreComplete()
            higoRvThemeList.refreshComplete()
        }
    }

    // Example: a 1080 px wide screen gives a banner height of 1080 * 31 / 75 = 446 px, with
    // integer division.
    private fun getImageView(): ImageView {
        val imageView = ImageView(this)
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        val param = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val screenWidth = ScreenUtils.getScreenWidth(this)
        param.height = screenWidth * 31 / 75
        imageView.layoutParams = param
        return imageView
    }

    // The call is posted to the list's message queue, so it runs after the current layout or
    // callback work.
    override fun setNoMoreData() {
        higoRvThemeList.post({
            higoRvThemeList.setNoMore(true)
        })
    }

    override fun setPresenter(presenter: com.zalrerio.higo.api.IHiVideoThemeContract.Presenter?) {
    }

    override fun showNoNetwork() {

    }

    override fun showEmpty() {

    }

    // Both the refresh and load-more indicators are stopped, so a failure doesn't leave the list
    // spinning.
    override fun showError(error: String?) {
        hideLoading()
        higoRvThemeList.loadMoreComplete()
        higoRvThemeList.refreshComplete()
        ToastUtils.showShortToast(error)
    }

    override fun provideStatisticExtras(): RpPageExtra {
        val extra = RpPageExtra()
        extra.extendFields = "{\"theme_id\":\"" + mThemeId + "\"}"
        extra.statisticsCode = "6.4.44.0.0"
        extra.title = "Hi视频-主题页面"
        return extra;
    }

    companion object {
        /**
         * Puts the same extra keys that initData reads back.
         */
        fun startActivity(context: Context, themeId: String?, tagid: String?, title: String?) {
            val intent = Intent()
            intent.setClass(context, HiVideoThemeListActivity::class.java)
            intent.putExtra("tagId", tagid)
            intent.putExtra("themeId", themeId)
            intent.putExtra("title", title)
            context.startActivity(intent)
        }
    }
}
