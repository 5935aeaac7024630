/*
 * Shows second-level categories as a three-column grid that forms the top area of a continuous
 * nested scroll container, with recommendations driven by RecommendContinuousController below it.
 * initView builds the controller, creates the grid and attaches it to the container. It then wires
 * the shared GridLayoutManager, its span lookup and the adapter. fillSubCategory later flattens
 * server chunks into one mixed list for the adapter and asks for recommendations. Banners and
 * titles span the full width, while category items take one column each.
 */
package cn.zalrerio.biz.category

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.GridLayoutManager

import cn.zalrerio.biz.category.model.CategoryBannerVO
import cn.zalrerio.biz.category.model.SubCategoryChunkVO
import cn.zalrerio.biz.category.model.SubCategoryTitleVO
import cn.zalrerio.biz.category.model.SubCategoryVO
import cn.zalrerio.biz.category.model.SubCategoryWeeklyHotVO
import cn.zalrerio.ui.widget.continuous.nestedscroll.ContinuousNestedTopAreaBehavior
import cn.zalrerio.ui.widget.continuous.nestedscroll.ContinuousNestedTopRecyclerView

import cn.zalrerio.biz.category.adapter.SubCategoryBannerHolder
import cn.zalrerio.biz.category.adapter.SubCategoryHolder
import cn.zalrerio.biz.category.adapter.SubCategoryTitleHolder
import cn.zalrerio.biz.category.adapter.SubCategoryWeeklyHotHolder

import com.zalrerio.holder.OneAdapter
import com.yt.custom.view.StateLayout
import com.yt.mall.base.fragment.BaseFragment
import com.yt.mall.recommend.config.RecommendStyle
import com.yt.mall.recommend.controller.continuous.RecommendContinuousController

import kotlinx.android.synthetic.main.fragment_sub_category.*

/**
 * 二级分类页面
 */
class SubCategoryFragment : BaseFragment() {
    // Built in initView on continuousContainer and null until then, which is why every use goes
    // through ?.
    private var recommendController: RecommendContinuousController? = null
    // Created in initView only when a context is available; without one, the list is never
    // configured and no adapter is attached.
    private var subCategoryList: ContinuousNestedTopRecyclerView? = null

    // Each register call pairs a data class with its holder class and item layout, so one list can
    // mix the four item types.
    private val adapter by lazy {
        OneAdapter<Any>().apply {
            register(
                CategoryBannerVO::class.java,
                SubCategoryBannerHolder::class.java, R.layout.item_sub_category_banner
            )
            register(
                SubCategoryTitleVO::class.java,
                SubCategoryTitleHolder::class.java, R.layout.item_sub_category_title
            )
            register(
                SubCategoryVO::class.java,
                SubCategoryHolder::class.java, R.layout.item_sub_category
            )
            register(
                SubCategoryWeeklyHotVO::class.java,
                SubCategoryWeeklyHotHolder::class.java, R.layout.item_weekly_hot_sub_category
            )
        }
    }

    // Three columns; the span lookup reads spanCount from this same instance, so changing the
    // count here also changes how wide the full-width rows are.
    private val layoutManager by lazy {
        GridLayoutManager(mActivity, 3)
    }

    override fun setLayoutResId(): Int = R.layout.fragment_sub_category

    override fun initView(view: View?, savedInstanceState: Bundle?) {

        recommendController = RecommendContinuousController(
            this,
            continuousContainer)

        recommendController?.recommendStyle = RecommendStyle.CATEGORY_BRAND

        context?.apply {
            subCategoryList = ContinuousNestedTopRecyclerView(this)

            val params = CoordinatorLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )

            // The behavior is set on the layout params before the list is handed to the container,
            // so the list is attached with it already in place.
            val behavior = ContinuousNestedTopAreaBehavior(subCategoryList!!.context)
            params.behavior = behavior

            continuousContainer?.setTopAreaView(
                subCategoryList!!, params
            )
        }

        subCategoryList?.apply {
            layoutManager = this@SubCategoryFragment.layoutManager
            clipToPadding = false
            overScrollMode = View.OVER_SCROLL_NEVER
            setBackgroundColor(Color.WHITE)
            // The lookup is installed on the shared manager and reads adapter.dataList at layout
            // time, so spans follow whatever list the adapter currently holds.
            this@SubCategoryFragment.layoutManager.spanSizeLookup = SubCategorySpanSizeLookup()
            adapter = this@SubCategoryFragment.adapter

        }

    }

    // Scrolls back to the top and resets the state layout out of any Empty state left by showError
    // before building the new list. For example, one chunk with a banner, a title and four
    // sub-categories becomes [banner, title, item0, item1, item2, item3].
    fun fillSubCategory(dataList: List<SubCategoryChunkVO>,categoryId:String) {
        continuousContainer?.scrollToTop()
        stateLayout.changeState(StateLayout.State.INIT)
        val newData = mutableListOf<Any>()
        dataList.forEach {
            it.banner?.apply {
                newData.add(this)
            }
            newData.add(SubCategoryTitleVO().apply {
                title = it.title
            })
            // indices count only the non-null entries
            it.hotweekList?.filterNotNull()?.forEachIndexed { index, subCategoryVO ->
                subCategoryVO.apply {
                    // sort restarts at 0 for each list of each chunk, so hot-week and regular
                    // items both count from zero.
                    sort = index
                    newData.add(this)
                }
            }
            it.subCategoryList?.filterNotNull()?.forEachIndexed { index, subCategoryVO ->
                subCategoryVO.apply {
                    sort = index
                    newData.add(this)
                }
            }

        }

        adapter.notifyDataSetChanged(newData)

        // Requests recommendations only after the grid has been refilled, passing the category id
        // through.
        recommendController?.showRecommend(170,categoryId)

    }





    // With three spans and the list [banner, title, item0..item3], positions 0 and 1 get 3 spans
    // each. The four items fill one row of three, then one cell on the next row.
    inner class SubCategorySpanSizeLookup : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            return if (position in 0 until adapter.dataList.size) {
                when (adapter.dataList[position]) {
                    is SubCategoryVO, is SubCategoryWeeklyHotVO -> {
                        1
                    }
                    else -> {
                        layoutManager.spanCount
                    }
                }
            }else {
                // Positions outside the current list fall back to a single span.
                1
            }
        }

    }

    // Sets the empty-state title to msg and switches to the Empty state; the next fillSubCategory
    // call switches back to INIT.
    fun showError(msg:String) {
        stateLayout.setEmptyTitle(msg)
        stateLayout.changeState(StateLayout.State.Empty)
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }


}
