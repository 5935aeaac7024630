/*
 * Loads account detail pages from the mall.fund.accountDetailList API and feeds them to the
 * AccountDetailContract.View. refresh, select and start begin at page one, while loadMore advances
 * pageNo only while it is below totalPage. Each of these calls fetchData, which sends pageNo, a
 * page size of 10, the account id and the filters. Each successful response updates totalPage, the
 * server's query echo and the filter items, and only the first one builds the menus. The
 * isLoadMore flag, set before fetchData is called, decides whether a response clears the list and
 * whether a failure steps pageNo back.
 */
package com.yt.mall.shop.income.detail;

import com.yt.http.BaseRequest;
import com.yt.http.ZalrerioRequestHelper;
import com.yt.mall.AppCoreRuntime;
import com.yt.mall.shop.R;
import com.yt.mall.shop.income.detail.model.AccountDetail;
import com.yt.simple_network_lib.retrofit.config.BaseResponse;
import com.yt.util.NetworkUtil;

import java.util.Calendar;
import java.util.List;

public class AccountDetailPresenter implements AccountDetailContract.Presenter {

    private static final int DETAIL_QUERY_TYPE_ALL = 0; // 查询类型-全部
    private static final int DETAIL_QUERY_TYPE_STORAGE = 1; // 查询类型-已存入
    private static final int DETAIL_QUERY_TYPE_WITHDRAW = 2; // 查询类型-已提现
    private static final int DETAIL_QUERY_TYPE_WITHDRAWING = 3; // 查询类型-提现中
    private static final int DETAIL_QUERY_TYPE_WITHDRAW_FAILED = 4; // 查询类型-提现失败
    private static final int DETAIL_QUERY_TYPE_HIGH_REWARD = 5; // 查询类型-高额奖励

    private AccountDetailContract.View mView;
    private int fundAccountId;
    /**
     * Used only by start, for the very first load.
     */
    private int queryType;
    private boolean isLoadMore; // 是否加载更多
    private AccountDetail.FundDetailQuery mFundDetialQuery;
    private int totalPage;
    private int pageNo = 1;
    /**
     * Makes sure that only the first successful response builds the menus.
     */
    private boolean firstRender = true;
    private List<AccountDetail.FilterItem> filterItems;

    /**
     * @param queryType 首次加载使用的查询类型
     */
    public AccountDetailPresenter(AccountDetailContract.View view, int fundAccountId, int queryType) {
        this.mView = view;
        this.fundAccountId = fundAccountId;
        this.queryType = queryType;
        // Registers with the view so the view can call back into this presenter.
        view.setPresenter(this);
    }


    @Override
    public void refresh(int year, int month, int detailQueryType) {
        isLoadMore = false;
        pageNo = 1;
        fetchData(year, month, detailQueryType);
    }

    @Override
    public void loadMore(int year, int month, int detailQueryType) {
        isLoadMore = true;
        // Checked before the page advances. With totalPage 3 and pageNo 3, the call only shows no
        // more and pageNo stays 3. totalPage is 0 until a response arrives, so an early load-more
        // also ends here.
        if (pageNo >= totalPage) {
            mView.noMore();
        } else {
            pageNo += 1;
            fetchData(year, month, detailQueryType);
        }
    }

    @Override
    public void select(int year, int month, int detailQueryType) {
        // Applies the same reset as refresh, and also shows a loading indicator because the change
        // comes from a menu tap.
        isLoadMore = false;
        pageNo = 1;
        mView.showLoading(true);
        fetchData(year, month, detailQueryType);
    }

    @Override
    public void start() {
        mView.showLoading(true);
        // Sends month 0, which goes out as an empty month, so the request covers all months.
        fetchData(Calendar.getInstance().get(Calendar.YEAR), 0, queryType);
    }

    private void fetchData(int year, int month, int detailQueryType) {
        // A page advanced by load-more is stepped back, since no request is sent.
        if (!NetworkUtil.isNetworkAvailable(AppCoreRuntime.context)) {
            if (isLoadMore) {
                pageNo -= 1;
            }
            mView.hideLoading();
            mView.showNoNetwork();
            return;
        }

        // Records the page this request asked for. On failure, pageNo is stepped back only if it
        // still equals this value, so a later call that has already changed pageNo is not undone.
        final int requestPageNo = pageNo;
        ZalrerioRequestHelper.createHopRequest().api("1.0.1/mall.fund.accountDetailList").onMainThread().cancelRequestOnStop(mView)
                .addNonNullableData("pageNo", pageNo).addNonNullableData("pageSize", 10)
                .addNonNullableData("fundAccountId", fundAccountId)
                .addNonNullableData("year", (year > 0) ? year : "")
                .addNonNullableData("month", (month > 0) ? month : "")
                .addNonNullableData("detailQueryType", detailQueryType)
                .propose(new BaseRequest.ResponseCallback<BaseResponse<AccountDetail>>() {
                    @Override
                    public void onSuccess(BaseResponse<AccountDetail> response, boolean isBack) {
                        if (null != response && null != response.data) {
                            AccountDetail data = response.data;
                            // Responses to refresh, select or start clear the list first.
                            // Load-more responses append to it.
                            if (!isLoadMore) {
                                mView.clearData();
                            }
                            mFundDetialQuery = data.getFundDetailQuery();
                            List<AccountDetail.FundAccountDetail> fundAccountDetailVOList =
                                    data.getFundAccountDetailVOList();
                            filterItems = data.getFilterItems();
                            List<Integer> years = data.getYears();
                            List<Integer> months = data.getMonths();
                            if (firstRender) {
                                mView.displayMenu(years, months, filterItems);
                                firstRender = false;
                            }
                            mView.displayContent(fundAccountDetailVOList);
                            // Set after displayContent, so the next loadMore compares pageNo
                            // against this response's page count.
                            totalPage = data.getTotalPage();
                        } else {
                            mView.showEmpty();
                        }
                        mView.hideLoading();
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        if (isLoadMore && pageNo == requestPageNo) {
                            pageNo -= 1;
                        }
                        mView.hideLoading();
                        // A null throwable still hides the loading indicator, but no error is
                        // shown.
                        if (null != t) {
                            mView.showError(t.getMessage());
                        }
                    }
                });
    }

    @Override
    public void destroy() {
        mView = null;
    }

    public int getPageNo() {
        return pageNo;
    }

    /**
     * 获取查询类型id
     */
    public int getDetailQueryType() {
        if (null != mFundDetialQuery) {
            return mFundDetialQuery.detailQueryType;
        }
        // Returns 0, the all-types value, until a response has supplied the query echo.
        return 0;
    }

    /**
     * 获取查询类型汉字描述
     */
    public String getQueryTypeName() {
        if (null != filterItems) {
            for (AccountDetail.FilterItem filterItem : filterItems) {
                // Matches codes against the server's echoed type. For example, if the server
                // reports 2 and an item has code 2, that item's text is returned.
                if (filterItem.getCode() == getDetailQueryType()) {
                    return filterItem.getText();
                }
            }
        }
        return AppCoreRuntime.context.getString(R.string.query_all);
    }
}
