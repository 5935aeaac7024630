/*
 * Shows a category screen with three parts: a list of main categories, a child fragment holding
 * the sub-categories of the selected one, and a title bar with a search box and a message button
 * carrying an unread badge. The presenter is created in initView, so initData, onRetry or onEvent
 * would hit an uninitialised lateinit if called before it. Main categories arrive in
 * fillMainCategory, which selects the first entry by calling onEvent directly. onEvent, also
 * reached through posted SelectedEvents, records the selection and requests sub-categories, whose
 * data or errors go to the child fragment. RefreshEvent posts only refresh the badge.
 */
package cn.zalrerio.biz.category

import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import cn.zalrerio.biz.category.adapter.MainCategoryHolder
import cn.zalrerio.biz.category.model.MainCategoryVO
import cn.zalrerio.biz.category.model.SubCategoryChunkVO
import cn.zalrerio.ui.widget.YTSearchView

import com.zalrerio.codeless.redpil.DataPairs
import com.zalrerio.codeless.util.TraceCarrier
import com.zalrerio.holder.OneAdapter
import com.zalrerio.ktx.Nullable
import com.zalrerio.ktx.click
import com.zalrerio.ktx.replaceFragment
import com.zalrerio.ktx.toDp
import com.zalrerio.nav.Nav
import com.yt.custom.view.IconTextView
import com.yt.custom.view.StateLayout
import com.yt.custom.view.badgeview.QBadgeView
import com.yt.mall.base.dispatcher.Dispatcher
import com.yt.mall.base.fragment.BaseFragment
import com.yt.mall.my.photochargeoff.RefreshEvent
import com.yt.statistics.YtStatService
import com.yt.util.UserDefault
import com.yt.utils.ResourceUtil
import com.yt.utils.SPUtil

import kotlinx.android.synthetic.main.fragment_category_2.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CategoryFragment2 : BaseFragment(), CategoryContract2.View {
    /**
     * Set in initView by constructing CategoryPresenter2, or replaced through setPresenter;
     * reading it before either throws UninitializedPropertyAccessException.
     */
    private lateinit var presenter: CategoryContract2.Presenter
    /**
     * Holds the main category list; onEvent changes the selected flags of this same list in place.
     */
    private val adapter by lazy {
        OneAdapter<MainCategoryVO>().apply {
            register(MainCategoryVO::class.java, MainCategoryHolder::class.java, R.layout.item_main_category)
        }
    }
    /**
     * Lazy, so the one instance placed in the container also receives every later fill and error
     * call.
     */
    private val subCategoryFragment: SubCategoryFragment by lazy { SubCategoryFragment() }
    private val titleHolder by lazy { TitleHolder() }
    /**
     * String form of the last selected category id, handed to the child fragment with each
     * sub-category result; empty until the first selection.
     */
    private var currentSelectedCategoryId = ""
    override fun initView(view: View?, savedInstanceState: Bundle?) {
        // Guarded because EventBus throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
        titleHolder.init()
        mainCategory.apply {
            adapter = this@CategoryFragment2.adapter
            addItemDecoration(MainCategoryItemDecoration())
        }
        replaceFragment(R.id.subCategoryContainer, subCategoryFragment)
        presenter = CategoryPresenter2(this)
    }

    override fun initData() {
        presenter.getMainCategory()
    }

    override fun onDestroyView() {
        // Matches the registration in initView, so no events reach this fragment after its views
        // are destroyed.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    override fun fillMainCategory(dataList: List<MainCategoryVO>) {
        // An empty list shows the empty state and skips selection, since dataList[0] would throw.
        if (dataList.isEmpty()) {
            showError("暂无数据")
            return
        }
        stateLayout.changeState(StateLayout.State.INIT)
        adapter.notifyDataSetChanged(dataList)
        // Calls the subscriber method directly instead of posting, so the first category's
        // sub-categories load at once.
        onEvent(SelectedEvent(dataList[0].categoryId, dataList[0].categoryName))
    }

    override fun fillSubCategory(dataList: List<SubCategoryChunkVO>) {
        // Pairs the data with the id recorded by the most recent onEvent.
        subCategoryFragment.fillSubCategory(dataList, currentSelectedCategoryId)
    }

    override fun showSubError(msg: String) {
        subCategoryFragment.showError(msg)
    }

    /**
     * MAIN thread mode keeps the adapter updates on the UI thread when the event is posted from
     * elsewhere.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SelectedEvent) {
        currentSelectedCategoryId = event.categoryId.toString()
        for (vo in adapter.dataList) {
            // For example, selecting id 7 in ids [3, 7, 9] sets the flags to false, true, false.
            vo.selected = vo.categoryId == event.categoryId
        }
        adapter.notifyDataSetChanged()
        // A request is made on every selection, including a repeat of the current one.
        presenter.getSubCategory(event.categoryId, event.categoryName)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleRefreshEvent(event: RefreshEvent) {
        titleHolder.updateBadgeNum()
    }

    /**
     * A null presenter is ignored and the existing one kept.
     */
    override fun setPresenter(presenter: CategoryContract2.Presenter?) {
        if (presenter != null) {
            this.presenter = presenter
        }
        Nullable(presenter)
    }

    /**
     * Retry reloads the main list, which then reselects the first category.
     */
    override fun onRetry() {
        presenter.getMainCategory()
    }

    override fun showEmpty() {
        showError("暂无数据")
    }

    /**
     * Errors use the Empty state with the message as its title.
     */
    override fun showError(message: String?) {
        stateLayout.errorTitle = message
        stateLayout.changeState(StateLayout.State.Empty)
    }

    override fun showNoNetwork() {
        stateLayout.changeState(StateLayout.State.NoNetwork)
    }

    override fun setLayoutResId(): Int = R.layout.fragment_category_2

    data class SelectedEvent(val categoryId: Long, val categoryName: String?)

    override fun beginApm(name: String) {
        mActivity.beginRecordEvent(name)
    }

    override fun endApm(name: String, remark: String) {
        mActivity.endRecordEvent(name, remark)
    }

    /**
     * Sets up the views inside titleLayout. init binds the badge to the message icon, so it runs
     * once from initView before any badge refresh.
     */
    inner class TitleHolder {
        /**
         * Lazy, so mActivity is read only when the title is first set up.
         */
        private val badge: QBadgeView by lazy { QBadgeView(mActivity) }
        fun init() {
            val searchInput = titleLayout.findViewById<YTSearchView>(R.id.cet_input)
            searchInput.mQueryHint = SPUtil.getSearchHint()
            searchInput.click {
                YtStatService.onEvent(mActivity, "category_search")
                Nav.from(this@CategoryFragment2).to("/activity/SearchInput")
            }

            val leftIcon = titleLayout.findViewById<IconTextView>(R.id.title_bar_left_btn)
            leftIcon.visibility = View.GONE

            val rightIcon = titleLayout.findViewById<IconTextView>(R.id.title_bar_right_icon)
            rightIcon.setTextColor(ResourceUtil.getColor(R.color.gray_main))
            // Size given in dp, so it scales with screen density.
            rightIcon.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24F)
            rightIcon.click {
                Dispatcher.instance.dispatch(activity, Uri.parse("hipacapp://mall/MessageCenter"))
            }
            badge.run {
                bindTarget(rightIcon)
                badgeGravity = Gravity.TOP or Gravity.END
                setBadgeTextSize(10F, true)
                setGravityOffset(4F, -3F, true)
                setBadgePadding(5F, true)
            }
            // Shows the stored count right away instead of waiting for the first RefreshEvent.
            updateBadgeNum()

            // Attaches tracking data with an event name, id and type to the search box, and below
            // to the message icon, through TraceCarrier.
            DataPairs.getInstance().apply {
                eventName("分类页搜索条")
                eventId("6.5.1.2.1")
                eventType("1")
            }.let {
                TraceCarrier.bindDataPairs(searchInput, it)
            }
            DataPairs.getInstance().apply {
                eventName("分类页消息按钮")
                eventId("6.5.1.2.2")
                eventType("1")
            }.let {
                TraceCarrier.bindDataPairs(rightIcon, it)
            }
        }

        fun updateBadgeNum() {
            val userDefault: UserDefault = UserDefault.getInstance()
            // Shows whatever count UserDefault holds at call time; nothing is fetched here.
            badge.badgeNumber = userDefault.messageCount
        }
    }

    /**
     * Adds a 1 dp gap above every row except the first. For example, rows 0, 1 and 2 get top
     * offsets of 0, 1 dp and 1 dp.
     */
    class MainCategoryItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val layoutPosition = (view.layoutParams as RecyclerView.LayoutParams).viewLayoutPosition
            outRect.top = if (layoutPosition > 0) 1.toDp().toInt() else 0
        }
    }
}
