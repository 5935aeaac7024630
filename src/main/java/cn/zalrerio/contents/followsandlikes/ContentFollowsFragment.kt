/*
 * Lists the accounts that a given account follows, paged through FollowsViewModel, with a follow
 * button on each row. newInstance stores the accountId in the arguments. initView builds the
 * presenter, the list and the adapter. initData then creates the view model for that accountId and
 * observes its rows, its first-load state and its page-load state.
 */
package cn.zalrerio.contents.followsandlikes

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.zalrerio.contents.R
import cn.zalrerio.contents.followsandlikes.adapter.FollowsListAdapter
import cn.zalrerio.contents.model.ContentUserVO
import com.yt.mall.base.fragment.BaseFragment
import com.yt.util.ToastUtils
import com.zalrerio.ktx.setVisible
import com.zalrerio.paging.adapter.listener.OnPagingItemClickListener
import com.zalrerio.paging.state.NetworkState

/** The "follows" tab: the authors an account follows, each with a follow or unfollow button. */
class ContentFollowsFragment : BaseFragment(), FollowsContract.View {

    companion object {
        fun newInstance(accountId: String?): ContentFollowsFragment = ContentFollowsFragment().apply {
            arguments = Bundle().apply { putString("accountId", accountId) }
        }
    }

    private var mPresenter: FollowsContract.Presenter? = null
    private var mAdapter: FollowsListAdapter? = null
    private var mViewModel: FollowsViewModel? = null
    private var emptyTv: TextView? = null

    override fun setLayoutResId(): Int = R.layout.contents_fragment_follows

    override fun initView(view: View, savedInstanceState: Bundle?) {
        // The presenter is not stored here; mPresenter is filled only through setPresenter.
        FollowsPresenter(this)
        emptyTv = view.findViewById(R.id.tvEmpty)
        // The adapter's retry calls the view model's retry. mViewModel stays null until initData,
        // so a retry before that does nothing.
        val adapter = FollowsListAdapter(view.context) { mViewModel?.retry() }
        // The subscribe button flips the row at once and tells the server the new state.
        adapter.listener = object : OnPagingItemClickListener<ContentUserVO?> {
            override fun onItemClicked(position: Int, item: ContentUserVO?, viewId: Int?) {
                item ?: return
                // A null item is ignored. The presenter gets the id as text, or null when there is
                // no id, together with the relationStatus after the flip.
                item.changeFollowStatus()
                adapter.notifyItemChanged(position)
                mPresenter?.changeAuthorFollow(item.id?.toString(), item.relationStatus)
            }
        }
        mAdapter = adapter
        view.findViewById<RecyclerView>(R.id.rvList).apply {
            layoutManager = LinearLayoutManager(view.context)
            this.adapter = adapter
        }
    }

    override fun initData() {
        // accountId comes from the arguments set by newInstance and is null when the fragment was
        // created another way.
        val viewModel = FollowsViewModel(FollowsDataRepository(arguments?.getString("accountId")))
        viewModel.onScreenCreated(requireActivity().application)
        mViewModel = viewModel
        // The observers are tied to viewLifecycleOwner, so they stop when the view goes away
        // rather than with the fragment.
        viewModel.myDatas?.observe(viewLifecycleOwner, Observer { mAdapter?.submitList(it) })
        viewModel.initialLoadState()?.observe(viewLifecycleOwner, Observer { state ->
            if (state == NetworkState.NO_DATA) showEmpty() else emptyTv?.setVisible(false)
        })
        // Later page-load states go to the adapter, kept apart from the first-load state above.
        viewModel.paginatedLoadState()?.observe(viewLifecycleOwner, Observer { mAdapter?.setNetworkState(it) })
    }

    override fun setPresenter(presenter: FollowsContract.Presenter?) {
        mPresenter = presenter
    }

    override fun showEmpty() {
        emptyTv?.setVisible(true)
    }

    override fun showError(errorMessage: String?) {
        // Errors show only as a toast; the list keeps the rows it already shows.
        ToastUtils.showShortToast(errorMessage)
    }

    override fun showNoNetwork() {
        ToastUtils.showShortToast("网络错误，请重试~")
    }
}
