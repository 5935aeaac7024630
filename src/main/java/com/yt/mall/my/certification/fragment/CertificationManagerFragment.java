/*
 * Shows a searchable, paged list of real-name certification entries and lets the user add, edit,
 * delete or set a default entry. initData creates the presenter, registers for refresh events and
 * asks for the first page. Results come back through refreshList, setCertificationDefault and
 * deleteCertificationResult. The keyword typed in the search box is kept in mKeyword and reused by
 * every list request, so paging and reloads keep the same filter. refresh starts again from page
 * one, and loadMore moves the presenter to the next page before fetching.
 */
package com.yt.mall.my.certification.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.zalrerio.ui.widget.YTEditText;

import com.zalrerio.codeless.agent.PluginAgent;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.yt.custom.view.StateLayout;
import com.yt.mall.base.fragment.BaseFragment;
import com.yt.mall.events.RefreshEvent;
import com.yt.mall.my.R;
import com.yt.mall.my.certification.CertificationInfoActivity;
import com.yt.mall.my.certification.adapter.CertificationManagerAdapter;
import com.yt.mall.my.certification.contract.CertificationContract;
import com.yt.mall.my.certification.modle.CertificationItem;
import com.yt.mall.my.certification.modle.OperaResult;
import com.yt.mall.my.certification.presenter.CertificationPresenter;
import com.yt.utils.ResourceUtil;
import com.yt.widgets.dialog.choicedialog.ChoiceDialog;
import com.yt.widgets.dialog.choicedialog.ChoiceDialogMessageStyle;
import com.yt.widgets.empty.StatusView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 功能描述: 实名列表
 */
public class CertificationManagerFragment extends BaseFragment implements CertificationContract.ManageView {
    private YTEditText mEditText;
    XRecyclerView recyCertification;
    TextView tvAddCertification;
    /**
     * Only setPresenter assigns this. refresh in initData runs right after the presenter is built,
     * so it relies on the presenter having reached this field by then.
     */
    private CertificationContract.Presenter mPresenter;
    private CertificationManagerAdapter mAdpter;
    private StateLayout mStateLayout;
    /**
     * Stays null until the first search; a blank search box sets it to an empty string.
     */
    private String mKeyword;
    private StatusView mStatusView;
    /**
     * Holds the entry tapped as default, and is applied to the adapter only after the server
     * reports success.
     */
    private CertificationItem mSelectedItem;

    @Override
    public int setLayoutResId() {
        return R.layout.profile_fragment_certification_manger;
    }

    @Override
    public void onDestroyView() {
        // Registration happens only in initData, so the check comes before unregistering.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }

    @Override
    public void initView(View contentView, Bundle savedInstanceState) {
        mEditText = contentView.findViewById(R.id.searchEt);
        recyCertification = contentView.findViewById(R.id.recyCertification);
        tvAddCertification = contentView.findViewById(R.id.tv_add_certification);
        mStateLayout = getStateLayout();

        // The status view is attached as the recycler's empty view; refreshList later shows or
        // hides it.
        mStatusView = new StatusView(mActivity, recyCertification);
        mStatusView.setEmpty(ResourceUtil.getString(R.string.no_certification), 0, null);
        recyCertification.setEmptyView(mStatusView);

        recyCertification.setLayoutManager(new LinearLayoutManager(mActivity));
        mAdpter = new CertificationManagerAdapter(mActivity);

        mAdpter.setOnItemClickListener(new CertificationManagerAdapter.OnItemClickListener() {
            @Override
            public void onEdit(CertificationItem data) {
                if (data != null) {
                    // Opens the details screen for an existing entry, passing its id and default
                    // flag.
                    CertificationInfoActivity.startActivity(mActivity,
                            data.id, data.isDefault, false, null);
                }
            }

            @Override
            public void onChecked(CertificationItem data) {
                if (data != null) {
                    // Stored before the request so that setCertificationDefault knows which row to
                    // mark when the result arrives.
                    mSelectedItem = data;
                    mPresenter.setDefaultCertification(data.id);
                }
            }

            @Override
            public void onDelete(final CertificationItem data) {
                if (data != null) {
                    ChoiceDialog dialog = ChoiceDialog.getInstance();
                    dialog.setDialogTitle(ResourceUtil.getString(R.string.my_warm_prompt));
                    dialog.setDialogTitleDividerVisibility(false);
                    dialog.setDialogMessage(ChoiceDialogMessageStyle.SIMPLE_TEXT,
                            ResourceUtil.getString(R.string.sure_delete), false);
                    dialog.setDialogCoupleStyleSetting(
                            ResourceUtil.getString(R.string.operation_confirm),
                            ResourceUtil.getString(R.string.operation_cancel),
                            new ChoiceDialog.DialogStyleCoupleCallback() {
                                @Override
                                public boolean onPositiveButtonClick() {
                                    // Deletion happens only on confirm; the list reloads in
                                    // deleteCertificationResult, and only on success.
                                    mPresenter.deleteCertification(data.id);
                                    return false;
                                }

                                @Override
                                public boolean onNegativeButtonClick() {
                                    return false;
                                }
                            });
                    showDialogFragment(dialog);
                }
            }
        });

        recyCertification.setAdapter(mAdpter);
        recyCertification.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                refresh();
            }

            @Override
            public void onLoadMore() {
                loadMore();
            }
        });

        tvAddCertification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PluginAgent.onClick(v);
                // Starts the details screen with no extras, for a new entry.
                CertificationManagerFragment.this.startActivity(new Intent(mActivity, CertificationInfoActivity.class));
            }
        });
        mEditText.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled here; other actions return false and keep
                // their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm =
                            ContextCompat.getSystemService(mActivity, InputMethodManager.class);
                    if (imm != null && v != null) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                    // The trimmed text becomes the filter, and the list reloads from page one with
                    // a loading indicator.
                    mKeyword = mEditText.getEditText().getText().toString().trim();
                    mEditText.getEditText().clearFocus();
                    showLoading(true);
                    refresh();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void initData() {
        new CertificationPresenter(this);
        // Registered after the presenter exists, because handleRefreshEvent calls refresh, which
        // uses mPresenter.
        EventBus.getDefault().register(this);
        showLoading(true);
        refresh();
    }

    /**
     * Any RefreshEvent reloads the first page with the current keyword.
     */
    @Subscribe
    public void handleRefreshEvent(RefreshEvent evnet) {
        refresh();
    }

    @Override
    public void refreshList(List<CertificationItem> list, boolean isRefresh) {
        // Clears any error or no-network state once data arrives.
        if (mStateLayout != null) {
            mStateLayout.changeState(StateLayout.State.INIT);
        }

        // A refresh replaces the rows and clears the no-more flag so paging works again; a
        // load-more result is appended instead.
        if (isRefresh) {
            recyCertification.setNoMore(false);
            recyCertification.refreshComplete();
            mAdpter.refreshDatas(list);
        } else {
            recyCertification.loadMoreComplete();
            mAdpter.addDatas(list);
        }

        // Uses the adapter's total size, so an empty later page does not show the empty view when
        // earlier pages had rows.
        if (mAdpter.getDataSize() == 0) {
            mStatusView.showEmtpy();
        } else {
            mStatusView.hide();
        }
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void setCertificationDefault(OperaResult data) {
        // A null or failed result leaves the adapter's default mark where it was.
        if (data != null && data.success) {
            mAdpter.selectItem(mSelectedItem);
        }
    }

    @Override
    public void deleteCertificationResult(OperaResult data) {
        if (data != null && data.success) {
            refresh();
        }
    }

    @Override
    public void setPresenter(CertificationContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showError(String errorMsg) {
        if (mStateLayout != null) {
            mStateLayout.setErrorTitle(errorMsg);
            // Errors reuse the no-network state, with the message as its title.
            mStateLayout.changeState(StateLayout.State.NoNetwork);
        }
    }

    @Override
    public void showNoNetwork() {
        if (mStateLayout != null) {
            mStateLayout.changeState(StateLayout.State.NoNetwork);
        }
    }

    @Override
    public void onRetry() {
        // A retry restarts from page one with the current keyword.
        refresh();
    }

    private void loadMore() {
        // When the presenter reports more pages, the page number moves ahead and the next page is
        // fetched; otherwise the list is marked as having no more.
        if (mPresenter.canLoadMore()) {
            mPresenter.addPageNo();
            mPresenter.getCertificationList(mKeyword);
        } else {
            recyCertification.setNoMore(!mPresenter.canLoadMore());
        }
    }

    private void refresh() {
        mPresenter.resetPageNo();
        mPresenter.getCertificationList(mKeyword);
    }
}
