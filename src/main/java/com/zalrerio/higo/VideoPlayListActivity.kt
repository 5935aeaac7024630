/*
 * Shows a vertically paged list of videos, loaded through a presenter, and grows that list at both
 * ends when the user reaches the first or last page. onCreate sets up the window and back button
 * and reads tagId. It then calls initViewPager, which creates the list and adapter, before
 * initData, which creates the presenter and requests the first details. The presenter answers
 * through showDetail, which merges the earlier and later items into the shared list, refreshes the
 * adapter and keeps the pager on the video that was being watched. The id of the selected page is
 * kept in mCurrentId for getCurrentId.
 */
package com.zalrerio.higo

import android.annotation.TargetApi
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PixelFormat
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager.widget.ViewPager
import com.zalrerio.codeless.agent.PluginAgent
import com.zalrerio.codeless.util.TraceCarrier
import com.zalrerio.higo.adapter.HiVideoFragmentAdapter
import com.zalrerio.higo.api.HiVideoDetailListPresenter
import com.zalrerio.higo.api.IHiVideoDetailListContract
import com.zalrerio.higo.bean.HiVideoDetail
import com.zalrerio.higo.bean.VideoDetailData
import com.zalrerio.higo.util.addItemToHeader
import com.yt.custom.view.IconTextView
import com.yt.mall.base.activity.BaseActivity
import com.yt.statistics.StatisticsLogger
import com.yt.statistics.annotation.AutoTracePage
import com.yt.statistics.config.ExtrasDataProvider
import com.yt.statistics.storage.RpPageExtra
import com.yt.util.ToastUtils
import com.yt.utils.SPUtil
import fr.castorflex.android.verticalviewpager.VerticalViewPager

@AutoTracePage(eventId = "6.4.38.0.0", title = "Hi视频查看页面")
class VideoPlayListActivity : BaseActivity(), IHiVideoDetailListContract.View, ExtrasDataProvider {


    /**
     * One list shared by the pager callbacks and showDetail; it stays null until initViewPager
     * runs.
     */
    private var mListVideos: ArrayList<HiVideoDetail>? = null
    private var mPosition: Int? = null

    private var mTagId: String? = null

    private lateinit var mPresenter: IHiVideoDetailListContract.Presenter

    var isAllowPlayOn4g: Boolean = false

    var mVoice: Int? = 50

    private var mCurrentId: Int? = null

    private var mVideoId = 0

    private lateinit var mAdapter: HiVideoFragmentAdapter


    companion object {
        /**
         * The position extra only decides the direction of the first fetch in initData: 0 asks for
         * later videos only, any other value asks for both sides.
         */
        fun start(context: Context, vid: Int?,position: Int
                  , tagId: String?
                  ,extra: HashMap<String, Any>?) {
            context.startActivity(Intent().apply {
                putExtra("videoid",vid)
                putExtra("position",position)
                putExtra("tagId",tagId)
                putExtra("url_handler_extra",extra)
                setClass(context, VideoPlayListActivity::class.java)
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setStatusBarTransparent()
        window.setFormat(PixelFormat.TRANSLUCENT)
        setContentView(R.layout.higo_activity_videoplay)

        // 设置返回键
        findViewById<IconTextView>(R.id.higo_tv_videoplay_back)
               .setOnClickListener {
            PluginAgent.onClick(it)
            StatisticsLogger.saveStatisticsPoint("返回键", "1", "6.0.0.0.0", "6.4.38.2.2", null)
            finish()
        }

        mTagId = intent.extras?.getString("tagId")

        initViewPager()
        initData()

        //通知直播服务暂停
        LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("action.stop.live.service.pause"))

    }


    //设置状态栏透明
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private fun setStatusBarTransparent() {
        // From Lollipop on, content is laid out under the status bar and the bar is made
        // transparent; KitKat falls back to the translucent-status flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            val decorView = window.decorView
            val option = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
            decorView.systemUiVisibility = option
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }


    private fun initViewPager(){
        // The guide shows while the stored flag is true, which is also the default when it was
        // never written; tapping it hides it and stores false, so it appears until the first tap.
        if (SPUtil.getBoolenFromKey("hivideo_first", true)){
            findViewById<LinearLayout>(R.id.higo_ll_guide).visibility = View.VISIBLE
        }else{
            findViewById<LinearLayout>(R.id.higo_ll_guide).visibility = View.GONE
        }
        findViewById<LinearLayout>(R.id.higo_ll_guide).setOnClickListener{
            PluginAgent.onClick(it)
            findViewById<LinearLayout>(R.id.higo_ll_guide).visibility = View.GONE
            SPUtil.putBoolenToKey("hivideo_first",false)
        }
        mListVideos = ArrayList<HiVideoDetail>()

        mAdapter = HiVideoFragmentAdapter(supportFragmentManager, this)
        val currentItem = findViewById<VerticalViewPager>(R.id.higo_vp_videoplay_list).currentItem
        findViewById<VerticalViewPager>(R.id.higo_vp_videoplay_list).adapter = mAdapter
        findViewById<VerticalViewPager>(R.id.higo_vp_videoplay_list).setOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(p0: Int) {
            }

            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {
            }

            // Records the selected video's id and, on the first or last page, asks for more videos
            // around it. With a single item, position 0 takes only the first branch.
            override fun onPageSelected(position: Int) {

                mCurrentId = mListVideos?.get(position)?.id


                // 滑到首尾时加载前后的视频
                if (position == 0){
                    mCurrentId?.let {
                        mPresenter.getVideoDetail(it, mTagId, true, false)
                    }
                }else if (position == (mListVideos?.size ?: 0) - 1){
                    mCurrentId?.let {
                        mPresenter.getVideoDetail(it, mTagId, false, true)
                    }
                }
            }



        })
    }


    private fun initData() {
        // getInt gives 0 when the key is missing; if there are no extras at all, mPosition stays
        // null and the else branch asks for both directions.
        mPosition = intent.extras?.getInt("position")
        mVideoId = intent.extras?.getInt("videoid") ?: 0
        mPresenter = HiVideoDetailListPresenter(this, this)
        //获取视频列表
        if (mPosition == 0){
            mPresenter.getVideoDetail(mVideoId, mTagId, false, true)
        }else{
            mPresenter.getVideoDetail(mVideoId, mTagId, true, true)
        }


        /**
         * 添加埋点
         */

        val paramsMap = HashMap<String, String>()

        paramsMap["redpilId"] = "6.4.38.2.2"
        paramsMap["redpilEventName"] = "返回键"
        val eventViewGroup = findViewById<IconTextView>(R.id.higo_tv_videoplay_back)
        TraceCarrier.setTraceParams(eventViewGroup, paramsMap)

    }


    override fun provideStatisticExtras(): RpPageExtra {
        val extra = RpPageExtra()
        // Reports the video id the activity was opened with, not the one currently on screen.
        extra.extendFields = "{\"video_buy_Id\":\"$mVideoId\"}"
        extra.statisticsCode = "6.4.38.0.0"
        extra.title = "Hi视频-视频购详情页"
        return extra
    }



    fun getCurrentId(): Int? {
        return mCurrentId
    }

    private var isFirst = true

    /**
     * Must run after initViewPager, since it uses mListVideos and the lateinit mAdapter.
     */
    override fun showDetail(response: VideoDetailData, needPre: Boolean, needNext: Boolean) {

        hideLoading()
        response.preVideoBuy?.let { preList -> mListVideos?.let { it.addItemToHeader(preList) } }
        // The main video is added only from the first response; later responses are fetched around
        // a video already in the list and only supply its neighbours.
        if (isFirst){
            isFirst = false
            response.videoBuyVO?.let { mListVideos?.add(it) }
        }

        response.nextVideoBuy?.let { mListVideos?.addAll(it) }
        mAdapter.setList(mListVideos)
        mAdapter.notifyDataSetChanged()
        // Earlier items are passed to addItemToHeader, and the pager is then moved by their count.
        // For example, if the pager is on page 0 and 3 earlier items arrive, currentItem becomes
        // 3; a null earlier list gives 0.
        if (needPre){
            findViewById<VerticalViewPager>(R.id.higo_vp_videoplay_list).currentItem = response.preVideoBuy?.size ?: 0
        }

    }


    /**
     * Replaces the entry in place without notifying the adapter; a position outside the list
     * throws IndexOutOfBoundsException.
     */
    fun updateListData(position: Int, model: HiVideoDetail) {
        mListVideos?.set(position, model)
    }

    override fun showEmpty() {

    }

    override fun showNoNetwork() {

    }

    override fun showError(message: String?) {
        ToastUtils.showShortToast(message)
    }

    override fun setPresenter(presenter: IHiVideoDetailListContract.Presenter) {
    }
}
