/*
 * Lets the user pick a certification for an order from a paged, searchable list, and manage the
 * entries in it. Each load goes through refresh or loadMore, which set the presenter's page number
 * before getPageData asks for data using the request parsed from the arguments; the presenter
 * answers through the ChooseCrtView callbacks, which fill or append to the adapter. Picking an
 * item hands its customerId back to the calling activity as the result. Editing, image upload,
 * setting a default and deleting go to CertificationInfoActivity or the presenter, and successful
 * changes or a RefreshEvent reload from the first page.
 */
package com.yt.mall.my.certification.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.zalrerio.ui.widget.YTEditText;

import com.google.gson.Gson;
import com.zalrerio.codeless.agent.PluginAgent;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.yt.custom.view.StateLayout;
import com.yt.mall.base.fragment.BaseFragment;
import com.yt.mall.events.RefreshEvent;
import com.yt.mall.my.R;
import com.yt.mall.my.certification.CertificationInfoActivity;
import com.yt.mall.my.certification.adapter.CertificationChoiceAdapter;
import com.yt.mall.my.certification.contract.CertificationContract;
import com.yt.mall.my.certification.modle.CertificationRequest;
import com.yt.mall.my.certification.modle.OperaResult;
import com.yt.mall.my.certification.modle.OrderCertificationItem;
import com.yt.mall.my.certification.presenter.CertificationPresenter;
import com.yt.util.Logs;
import com.yt.utils.ResourceUtil;
import com.yt.widgets.dialog.choicedialog.ChoiceDialog;
import com.yt.widgets.dialog.choicedialog.ChoiceDialogMessageStyle;
import com.yt.widgets.empty.StatusView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CertificationChoiceFragment extends BaseFragment implements CertificationContract.ChooseCrtView {

    TextView tvAddCertification;
    XRecyclerView recyCertification;
    /**
     * Assigned only in setPresenter; initData builds the presenter with this view but keeps no
     * reference of its own.
     */
    private CertificationContract.Presenter mPresenter;
    private CertificationChoiceAdapter mAdapter;
    private YTEditText mEditText;
    /**
     * Last search text, trimmed; null until the first search, and read back through getKeyword.
     */
    private String keyword;
    private StateLayout mStateLayout;
    private StatusView mStatusView;
    private View vHint;
    private TextView tvHint;
    /**
     * Request parsed from the certificationSelectParams argument; stays null if the argument is
     * missing, empty or cannot be parsed, and is passed to the presenter as is.
     */
    private CertificationRequest certificationInfo;

    @Override
    public int setLayoutResId() {
        return R.layout.profile_fragment_certification_manger;
    }

    @Override
    public void onDestroyView() {
        // Pairs with the register call at the end of initView, so a destroyed view stops receiving
        // RefreshEvent.
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        mEditText = view.findViewById(R.id.searchEt);
        recyCertification = view.findViewById(R.id.recyCertification);
        tvAddCertification = view.findViewById(R.id.tv_add_certification);
        vHint = view.findViewById(R.id.certification_hint_container);
        tvHint = view.findViewById(R.id.certification_tv_hint);
        mStateLayout = getStateLayout();
        // Empty state the recycler shows when the adapter holds no items, with the
        // no_certification text.
        mStatusView = new StatusView(mActivity, recyCertification);
        mStatusView.setEmpty(ResourceUtil.getString(R.string.no_certification), 0, null);
        recyCertification.setEmptyView(mStatusView);
        recyCertification.setLayoutManager(new LinearLayoutManager(mActivity));
        mAdapter = new CertificationChoiceAdapter(mActivity);
        mAdapter.setOnItemClickListener(new CertificationChoiceAdapter.OnItemClickListener() {
            @Override
            public void onItemSelected(OrderCertificationItem data) {
                // Choosing an item ends the screen and returns its customerId as a RESULT_OK extra
                // to the activity that started it.
                if(data == null) return ;
                Intent intent = new Intent();
                intent.putExtra("customerId",data.customerId);
                mActivity.setResult(Activity.RESULT_OK,intent);
                mActivity.finish();
            }

            @Override
            public void uploadIdCardImg(OrderCertificationItem data) {
                // Both this and onEdit open CertificationInfoActivity with the item's id and
                // default flag; they differ only in the fourth argument, true here and false in
                // onEdit.
                if (data != null) {
                    CertificationInfoActivity.startActivity(mActivity, data.customerId, data.defaultCustomer, true, null);
                }
            }

            @Override
            public void onEdit(OrderCertificationItem data) {
                if (data != null) {
                    CertificationInfoActivity.startActivity(mActivity, data.customerId, data.defaultCustomer, false, null);
                }
            }

            @Override
            public void onChecked(OrderCertificationItem data) {
                if (data != null) {
                    // The answer comes back through setCertificationDefault, which reloads on
                    // success.
                    mPresenter.setDefaultCertification(data.customerId);
                }
            }

            @Override
            public void onDelete(OrderCertificationItem data) {
                if (data != null) {
                    // Deletion runs only after the user confirms; the presenter's answer arrives
                    // in deleteCertificationResult.
                    ChoiceDialog dialog = ChoiceDialog.getInstance();
                    dialog.setDialogTitle(ResourceUtil.getString(R.string.my_warm_prompt));
                    dialog.setDialogTitleDividerVisibility(false);
                    dialog.setDialogMessage(ChoiceDialogMessageStyle.SIMPLE_TEXT, ResourceUtil.getString(R.string.sure_delete), false);
                    dialog.setDialogCoupleStyleSetting(ResourceUtil.getString(R.string.operation_confirm), ResourceUtil.getString(R.string.operation_cancel), new ChoiceDialog.DialogStyleCoupleCallback() {
                        @Override
                        public boolean onPositiveButtonClick() {
                            mPresenter.deleteCertification(data.customerId);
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
        recyCertification.setAdapter(mAdapter);
        vHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PluginAgent.onClick(v);
                // Tapping the hint bar hides it until showHint is given a non-empty message again.
                vHint.setVisibility(View.GONE);
            }
        });
        tvAddCertification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PluginAgent.onClick(v);
                startActivity(new Intent(mActivity, CertificationInfoActivity.class));
            }
        });
        recyCertification.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull-down goes back to page one; scrolling to the end asks for the next page.
                CertificationChoiceFragment.this.refresh();
            }

            @Override
            public void onLoadMore() {
                loadMore();
            }
        });

        mEditText.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search key starts a query: it hides the keyboard, stores the trimmed
                // text, drops focus and reloads from page one behind the loading view. Returning
                // true consumes the action, while any other action returns false and keeps its
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager manager = ContextCompat.getSystemService(mActivity, InputMethodManager.class);
                    if (manager != null && v != null) {
                        manager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                    keyword = mEditText.getEditText().getText().toString().trim();
                    mEditText.getEditText().clearFocus();
                    showLoading(true);
                    refresh();
                    return true;
                }
                return false;
            }
        });
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void handleRefreshEvent(RefreshEvent event) {
        refresh();
    }

    @Override
    public void initData() {
        new CertificationPresenter(this);
        // With certificationSelectParams holding a JSON object it becomes certificationInfo; an
        // empty value skips parsing, and a parse error is only logged, leaving the field null.
        if (getArguments() != null) {
            String params = getArguments().getString("certificationSelectParams");
            if (!TextUtils.isEmpty(params)) {
                try {
                    certificationInfo = new Gson().fromJson(params, CertificationRequest.class);
                } catch (Exception e) {
                    Logs.e("CertificationChoice", "analysis crt error : " + e.toString());
                }
            }
        }
        showLoading(true);
        refresh();
    }

    @Override
    public void showHint(String msg) {
        // A null or empty message hides the hint bar; any other text shows it.
        tvHint.setText(msg);
        vHint.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setCertificationDefault(OperaResult data) {
        // A null or unsuccessful result leaves the list as it is; success reloads from page one.
        if(data != null && data.success) {
            refresh();
        }
    }

    @Override
    public void deleteCertificationResult(OperaResult data) {
        // Same rule as for a new default: reload only after a successful result.
        if(data != null && data.success) {
            refresh();
        }
    }


    private void loadMore() {
        // When more pages exist, the page number moves on before fetching; otherwise canLoadMore
        // is false, so the footer is set to no more and nothing is fetched.
        if (mPresenter.canLoadMore()) {
            mPresenter.addPageNo();
            getPageData();
        } else {
            recyCertification.setNoMore(!mPresenter.canLoadMore());
        }
    }

    private void refresh() {
        // Resets the page number before fetching so the request starts from the first page.
        mPresenter.resetPageNo();
        getPageData();
    }

    private void getPageData() {
        // Only certificationInfo is passed; the page number lives in the presenter and the keyword
        // is reachable through getKeyword.
        mPresenter.getCertificationByOrder(certificationInfo);
    }

    @Override
    public String getKeyword() {
        return keyword;
    }

    @Override
    public void loadCompelete() {
        // The null check covers a callback that arrives before initView has bound the recycler.
        if (recyCertification != null) {
            recyCertification.reset();
        }
    }

    @Override
    public void showOrderCertificationList(List<OrderCertificationItem> data, boolean fromRefresh) {
        if (mStateLayout != null) {
            // Any list result moves the state layout back to its normal state from loading or
            // error.
            mStateLayout.changeState(StateLayout.State.INIT);
        }
        // A refresh replaces the data and clears the no-more flag so loading more works again; a
        // load-more appends. For example, a refresh with 10 items and then a load-more with 5
        // leaves 15 in the adapter.
        if (fromRefresh) {
            recyCertification.setNoMore(false);
            recyCertification.refreshComplete();
            mAdapter.refreshDatas(data);
        } else {
            recyCertification.loadMoreComplete();
            mAdapter.addDatas(data);
        }
        // The empty view follows the adapter's total, not this page, so an empty extra page after
        // earlier items keeps the list shown.
        if (mAdapter.getDataSize() == 0) {
            mStatusView.showEmtpy();
        } else {
            mStatusView.hide();
        }
    }

    @Override
    public void selectNewCertificationResult(boolean result) {
        // Finishes only on success and sets no activity result here, unlike onItemSelected.
        if (result) {
            mActivity.finish();
        }
    }

    @Override
    public void setPresenter(CertificationContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void showError(String message) {
        // Errors use the no-network state with the message as its title.
        if (mStateLayout != null) {
            mStateLayout.setErrorTitle(message);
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
    public void showEmpty() {

    }

    @Override
    public void onRetry() {
        refresh();
    }
}
