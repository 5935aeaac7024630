/*
 * Abstract base for paged address lists that share one layout with a search box, a bottom button
 * and a pull-to-refresh list. It keeps the current page number and the last submitted keyword. It
 * forwards user actions to hooks that subclasses implement. The keyboard search action stores the
 * trimmed keyword and then calls onSearchAction. The bottom button calls onBottomClick, and pull
 * or load-more gestures call onRefresh or onLoadMore. A RESULT_OK return from a launched activity
 * also triggers onRefresh.
 */
package cn.zalrerio.address.baseaddr

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.core.content.ContextCompat
import cn.zalrerio.address.R
import cn.zalrerio.ui.widget.YTEditText
import com.zalrerio.codeless.agent.PluginAgent
import com.refresh.SmartRefreshLayout
import com.refresh.listener.OnRefreshLoadMoreListener
import com.yt.custom.view.StateLayout
import com.yt.mall.base.fragment.BaseFragment
import com.yt.widgets.empty.StatusView

/**
 * 描述：基础地址
 *
 */
abstract class BaseAddrListFragment : BaseFragment() {
    /**
     * Created in initView over the refresh layout with an empty-state message, and null before
     * that.
     */
    var mStatusView: StatusView? = null
    /**
     * Page numbers start at 1. Here only resetPageNo changes the value, so subclasses must advance
     * it when they load more.
     */
    var mPage: Int = 1

    val pageNo: Int get() = mPage
    /**
     * Holds the keyword submitted with the last search action, not the live text in the field. It
     * is empty until the first search.
     */
    var mKeyWord: String = ""
    val keyWord: String get() {
        return mKeyWord
    }

    /**
     * Marked final so every subclass uses this layout, whose ids initListener looks up.
     */
    final override fun setLayoutResId(): Int {
        return R.layout.frag_base_addr_list
    }

    override fun initView(layoutView: View?, savedInstanceState: Bundle?) {
        super.initView(layoutView, savedInstanceState)
        mStatusView = StatusView(mActivity, view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout))
        mStatusView?.setEmpty("没有相关的地址信息", 0, null)
    }

    /**
     * Marked final. It calls requireView, so it must run only after the fragment's view exists.
     */
    final override fun initListener() {
        requireView().findViewById<YTEditText>(R.id.searchEt).editText.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Only the search action is consumed. Returning false for any other action lets
                // the default handling run.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    val imm = ContextCompat.getSystemService(mActivity, InputMethodManager::class.java)
                    if (imm != null && v != null) {
                        imm.hideSoftInputFromWindow(v.windowToken, 0)
                    }
                    // The keyword is stored before onSearchAction runs, so the subclass reads the
                    // new value through keyWord. Spaces at either end are trimmed, so a blank
                    // entry searches with an empty keyword.
                    mKeyWord = requireView().findViewById<YTEditText>(R.id.searchEt).editText.text.toString().trim()
                    requireView().findViewById<YTEditText>(R.id.searchEt).editText.clearFocus()
                    onSearchAction()
                    return true
                }
                return false
            }
        })
        requireView().findViewById<TextView>(R.id.bottomTv).setOnClickListener {
            PluginAgent.onClick(it)
            onBottomClick()
        }
        requireView().findViewById<com.refresh.SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: com.refresh.api.RefreshLayout) {
                this@BaseAddrListFragment.onLoadMore()
            }

            override fun onRefresh(refreshLayout: com.refresh.api.RefreshLayout) {
                this@BaseAddrListFragment.onRefresh()
            }
        })
    }

    abstract fun onBottomClick()

    abstract fun onSearchAction()
    abstract fun onLoadMore()
    abstract fun onRefresh()

    /**
     * Clears the empty-state title before switching to the Empty state.
     */
    fun showEmpty() {
        stateLayout.setEmptyTitle("")
        stateLayout.changeState(StateLayout.State.Empty)
    }

    /**
     * Errors reuse the NoNetwork state with the message as its title. showNoNetwork switches to
     * the same state without setting a title.
     */
    fun showError(message: String?) {
        stateLayout.setErrorTitle(message)
        stateLayout.changeState(StateLayout.State.NoNetwork)
    }

    fun showNoNetwork() {
        stateLayout.changeState(StateLayout.State.NoNetwork)
    }

    /**
     * Subclasses call this before reloading from the first page, for example on refresh or a new
     * search.
     */
    fun resetPageNo() {
        mPage = 1
    }

    /**
     * Any RESULT_OK result reloads the list through onRefresh, whatever the request code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            onRefresh()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
