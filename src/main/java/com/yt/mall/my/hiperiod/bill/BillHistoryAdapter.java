/*
 * Renders bill history as a list of years. Each row holds a year label and its own nested vertical
 * list of months, backed by a BillMonthAdapter. setItems swaps the whole year list and redraws it,
 * and each bound row passes its year's month list to its inner adapter. Tapping a month logs a
 * statistics point and then navigates to the bill detail route with that month's billId.
 */
package com.yt.mall.my.hiperiod.bill;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrerio.nav.Nav;
import com.yt.mall.my.R;
import com.yt.mall.my.hiperiod.entity.BillYear;
import com.yt.mall.viewfactroy.BaseItemDecoration;
import com.yt.statistics.StatisticsLogger;
import com.yt.util.DensityUtil;
import com.yt.utils.ResourceUtil;

import java.util.List;

public class BillHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Taken from the parent in onCreateViewHolder before the row is constructed, because row init
     * uses it for the layout manager, the divider size and navigation.
     */
    Context mContext;

    List<BillYear> mItems;

    public void setItems(List<BillYear> items) {
        mItems = items;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.profile_item_bill_history_year, parent, false);
        return new BillYearItem(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((BillYearItem) holder).setItem(getItem(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before any data arrives.
        return mItems == null ? 0 : mItems.size();
    }

    private BillYear getItem(int pos) {
        return mItems == null ? null : mItems.get(pos);
    }

    class BillYearItem extends RecyclerView.ViewHolder {
        TextView vTvYear;

        private BillMonthAdapter mAdapter;

        BillYear mItem;

        public BillYearItem(@NonNull View itemView) {
            super(itemView);

            init();
        }

        private void init() {
            vTvYear = itemView.findViewById(R.id.tv_year);
            RecyclerView vRecyclerView = itemView.findViewById(R.id.recycler_month);
            // Focus and nested scrolling are turned off so the inner month list neither takes
            // focus nor scrolls on its own inside the outer list.
            vRecyclerView.setFocusable(false);
            vRecyclerView.setNestedScrollingEnabled(false);

            vRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            // The divider is half a dp high, converted to pixels with the captured context.
            vRecyclerView.addItemDecoration(new BaseItemDecoration(DensityUtil.dp2px(mContext, 0.5f), ResourceUtil.getColor(R.color.gray_divider)));
            mAdapter = new BillMonthAdapter();
            vRecyclerView.setAdapter(mAdapter);

            mAdapter.setOnItemClickListener(new BillMonthAdapter.OnItemClickListener() {
                @Override
                public void itemClick(BillYear.BillMonth item) {
                    StatisticsLogger.saveStatisticsPoint("Hi账期-历史账单页-查看账单详情", "1", "6.0.0.0.0", "6.1.49.1.1", "");
                    Nav.from(mContext).to("hipacapp://mall/HiPeriodBillDetail?billId=" + item.billId);
                }
            });
        }

        public void setItem(BillYear item) {
            mItem = item;
            render();
        }

        public void render() {
            // A null year leaves the row showing whatever it was last bound to.
            if (mItem == null) {
                return;
            }

            vTvYear.setText(mItem.yearHiBill);

            mAdapter.setItems(mItem.historyBillTOList);
        }
    }
}
