/*
 * Opens the account detail screen. startActivity packs a fund account id and a query type into the
 * intent. onCreate reads both back, builds the fragment and a presenter for it, then places the
 * fragment in the container.
 */
package com.yt.mall.shop.income.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.yt.mall.base.activity.BaseActivity;
import com.yt.mall.shop.R;
import com.yt.statistics.annotation.AutoTracePage;

@AutoTracePage(eventId = "6.2.9.0.0", title = "账户明细页面")
public class AccountDetailActivity extends BaseActivity {

    public static final String DETAIL_QUERY_TYPE = "detailQueryType";
    public static final String FUND_ACCOUNT_ID = "fundAccountId";

    public static void startActivity(Context context, int fundAccountId, int detailQueryType){
        Intent intent = new Intent(context, AccountDetailActivity.class);
        intent.putExtra(FUND_ACCOUNT_ID, fundAccountId);
        intent.putExtra(DETAIL_QUERY_TYPE, detailQueryType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_page_container);
        if (getIntent() != null){
            // The fragment flag is true only for query type 0, the all-records type. A missing
            // extra also reads as 0, so that is the fallback.
            AccountDetailFragment fragment = AccountDetailFragment.getInstance(getIntent().getIntExtra(DETAIL_QUERY_TYPE, 0) == 0);
            // The presenter is not kept in a field here; it only receives the fragment and both
            // values read from the intent.
            new AccountDetailPresenter(fragment, getIntent().getIntExtra(FUND_ACCOUNT_ID, 0), getIntent().getIntExtra(DETAIL_QUERY_TYPE, 0));
            openFragment(fragment, R.id.container, AccountDetailFragment.class.getName());
        }
    }
}
