/*
 * Lists the months of one bill year, each shown in a YTListItem with the month, the repayment
 * status and the amount. setItems replaces the list and redraws everything. A single listener, set
 * through setOnItemClickListener, receives the tapped month.
 */
package com.yt.mall.my.hiperiod.bill;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.zalrerio.ui.widget.YTListItem;

import com.zalrerio.codeless.agent.PluginAgent;
import com.yt.mall.my.R;
import com.yt.mall.my.hiperiod.entity.BillYear;

import java.util.List;

public class BillMonthAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<BillYear.BillMonth> mItems;

    /**
     * Optional; taps are ignored while it is null.
     */
    OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener{
        void itemClick(BillYear.BillMonth item);
    }

    public void setItems(List<BillYear.BillMonth> items) {
        mItems = items;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.profile_item_bill_history_month, parent, false);
        return new MonthItem(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((MonthItem) holder).setItem(getItem(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mItems == null ? 0 : mItems.size();
    }

    private BillYear.BillMonth getItem(int pos) {
        return mItems == null ? null : mItems.get(pos);
    }

    class MonthItem extends RecyclerView.ViewHolder {
        YTListItem vItem;

        BillYear.BillMonth mItem;

        public MonthItem(@NonNull View itemView) {
            super(itemView);

            init();
        }

        private void init() {
            vItem = itemView.findViewById(R.id.view_item);
            // Each view holder gets one click listener, which reads mItem at click time, so it
            // reports whichever month the holder was last bound to.
            vItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // PluginAgent is told of the click before the listener runs.
                    PluginAgent.onClick(v);
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.itemClick(mItem);
                    }
                }
            });
        }

        public void setItem(BillYear.BillMonth item) {
            mItem = item;
            render();
        }

        private void render() {
            // A null month skips rendering and keeps the old texts, but a click would still pass
            // null to the listener.
            if (mItem == null) {
                return;
            }

            vItem.setLeftTextView1(mItem.hiBillMonth);
            vItem.setLeftTextView2(mItem.billRepayStatusDesc);
            // billAmount is shown as given, with no formatting here.
            vItem.setRightText(mItem.billAmount);
        }
    }
}
