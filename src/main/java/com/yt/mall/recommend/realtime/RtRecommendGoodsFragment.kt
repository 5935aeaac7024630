/*
 * Shows a vertical, paged list of recommended goods for one item id and one recommend type, both
 * read from the fragment arguments. initView builds the view model, calls onScreenCreated to
 * create the paged LiveData, and then initRecyclerView sets up the adapter and observes three
 * streams: the paged list, the per-page network state and the initial load state. The initial-load
 * observer chooses between showing the list, an empty message, a no-network view or plain content.
 * Retry taps from the adapter and from the no-network button both end in the view model's retry.
 */
package com.yt.mall.recommend.realtime

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalrerio.codeless.agent.PluginAgent
import com.zalrerio.paging.state.NetworkState
import com.zalrerio.paging.state.Status
import com.yt.custom.view.StateLayout
import com.yt.mall.base.fragment.BaseFragment
import com.yt.mall.recommend.R
import com.yt.mall.recommend.realtime.adapter.RtRecommendGoodsAdapter
import com.yt.statistics.annotation.AutoTracePage
import com.yt.util.DensityUtil

/**
 * Description: 实时推荐页
 */
@AutoTracePage(areaExpose = true)
class RtRecommendGoodsFragment : BaseFragment() {

    // 数据请求携带字段
    private val itemId : String by lazy {
        // If the arguments or the key are missing, this is an empty string, so the repository
        // never receives null.
        arguments?.getString(KEY_ITEM_ID) ?: ""
    }
    // 推荐类型，数据请求携带字段
    private val recommendType : String by lazy {
        arguments?.getString(KEY_RECOMMEND_TYPE) ?: ""
    }

    private lateinit var viewModel : RtRecommendGoodsViewModel

    companion object {
        const val KEY_ITEM_ID = "itemId"
        const val KEY_RECOMMEND_TYPE = "recommendType"
        const val KEY_RECOMMEND_TITLE = "recommendTitle"
        @JvmStatic
        fun newInstance(itemId: String? = null, recommendType: String?): RtRecommendGoodsFragment {
            val args = Bundle()
            args.putString(KEY_ITEM_ID,itemId?:"")
            args.putString(KEY_RECOMMEND_TYPE,recommendType?:"")
            val fragment = RtRecommendGoodsFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun setLayoutResId(): Int {
        return R.layout.fragment_rt_recommend_goods

    }

    override fun initView(view: View?, savedInstanceState: Bundle?) {

        // onScreenCreated must run before initRecyclerView, because myDatas and the data source's
        // LiveData stay null until then, and the ?. observe calls would silently register nothing.
        viewModel = getViewModel()
        viewModel.onScreenCreated()

        initRecyclerView()
    }


    private fun getViewModel(): RtRecommendGoodsViewModel {

        // The factory is only called when no view model exists yet for this fragment, so a
        // re-created view reuses the instance and the repository built at first creation.
        return ViewModelProviders.of(this, object : ViewModelProvider.Factory {
            override fun <T : ViewModel?> create(modelClass: Class<T>): T {

                val repository = RtRecommendGoodsDataRepository(itemId,recommendType)
                return RtRecommendGoodsViewModel(
                    repository
                ) as T
            }

        }).get(RtRecommendGoodsViewModel::class.java)

    }

    private fun initRecyclerView() {
        // With no attached context, nothing is set up and no observers are registered.
        val context = context ?: return
        // The adapter's retry callback goes straight to the view model's retry.
        val adapter = RtRecommendGoodsAdapter(context) { viewModel.retry() }
        // 没有更多数据了，最后的一个Item展示
        adapter.showNoMore = true
        run {
            view?.findViewById<RecyclerView>(R.id.categoryRecyclerView)?.run {
                // The top padding is set to 10dp, converted to pixels, and the other three
                // paddings are kept.
                setPadding(
                    paddingLeft, DensityUtil.dp2px(this.context, 10f), paddingRight, paddingBottom
                )
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT

            }
        }

        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = RecyclerView.VERTICAL


        view?.findViewById<RecyclerView>(R.id.categoryRecyclerView)?.run {
            (this.itemAnimator)?.run {
                // A zero change duration makes updates from notifyDataSetChanged redraw without
                // the change animation.
                this.changeDuration = 0
            }

        }
        //  每个item 占满，一行只有一个item
        view?.findViewById<RecyclerView>(R.id.categoryRecyclerView)?.run {  this.layoutManager = layoutManager}




        view?.findViewById<RecyclerView>(R.id.categoryRecyclerView)?.run {  this.adapter = adapter}

        //  监听viewModel的数据变化
        viewModel.myDatas?.observe(this,Observer {
            stateLayout?.changeState(StateLayout.State.INIT)
            adapter.submitList(it)

        })

        viewModel.paginatedLoadState()?.observe(this,Observer {
            stateLayout?.changeState(StateLayout.State.INIT)
            adapter.setNetworkState(it)
        })

        //  监听viewModel获取网络数据结果 ，对不同的情况做判断
        viewModel.initialLoadState()?.observe(this, androidx.lifecycle.Observer {
            // After a first load that succeeded or reported no more data, the whole adapter is
            // refreshed and the RecyclerView is made visible if it was hidden.
            if(it == NetworkState.NO_MORE || it == NetworkState.LOADED){
                adapter.notifyDataSetChanged()
                if (view?.findViewById<RecyclerView>(R.id.categoryRecyclerView)?.visibility != View.VISIBLE) {
                    view?.findViewById<RecyclerView>(R.id.categoryRecyclerView)?.visibility = View.VISIBLE
                }
            }

            // LOADING is ignored, so the current state layout is left as it is while the first
            // load runs.
            if( it != NetworkState.LOADING){
                when{

                    it == NetworkState.LOADED -> {
                        adapter.setNetworkState(it)
                        stateLayout?.changeState(StateLayout.State.INIT)
                        hideLoading();
                    }
                    it == NetworkState.NO_DATA -> {
                        hideLoading();
                        showError("暂无数据")
                    }

                    // On failure, the adapter footer is set to LOADED rather than the failure, so
                    // the error shows only in the state layout. An empty message gives the
                    // no-network view; any other message becomes the empty-state title and
                    // content.
                    it?.status == Status.FAILED ->
                    {
                        hideLoading();
                        adapter.setNetworkState(NetworkState.LOADED)
                        if(it.msg==""){
                            showNoNetwork()
                        }else{
                            showError(it.msg)
                        }

                    }
                    else ->{
                        hideLoading();
                        stateLayout?.changeState(StateLayout.State.INIT)
                        adapter.setNetworkState(it)
                    }
                }
            }

        })

    }

    fun showEmpty() {
        if (stateLayout == null) {
            return
        }
        stateLayout?.changeState(StateLayout.State.Empty)

        stateLayout?.emptyLayout?.isClickable = false
    }

    /**
     * The same message is used as both title and content of the empty layout; nothing happens when
     * there is no state layout.
     */
    fun showError(msg: String?) {
        if (stateLayout == null) {
            return
        }

        stateLayout?.setEmptyContent(msg)
        stateLayout?.setEmptyTitle(msg)
        stateLayout?.changeState(StateLayout.State.Empty)

        stateLayout?.emptyLayout?.isClickable = false
    }


    fun showNoNetwork() {
        stateLayout?.setErrorTitle("网络竟然崩溃了")
        stateLayout?.changeState(StateLayout.State.NoNetwork)

        // The layout's own click listener is cleared, so only the reload button restarts loading.
        // That button switches to Loading before calling onRetry.
        stateLayout?.noNetworkLayout?.setOnClickListener(null)
        stateLayout?.noNetworkLayout?.isClickable = false
        stateLayout?.noNetworkLayout?.findViewById<TextView>(R.id.reload_button)?.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v:View) {
                PluginAgent.onClick(v)
                stateLayout.changeState(StateLayout.State.Loading)
                onRetry()

            }
        })

    }


    /**
     * This does nothing until onScreenCreated has created the data source.
     */
    override fun onRetry() {
        viewModel.retry()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }



}
