/*
 * RecyclerView adapter that owns its own list of Repayment rows. setItems replaces the list and
 * addItems appends to it, and both redraw every row. Each row uses one layout with a HistoryItem
 * holder, which looks up its views once and fills them from the bound record.
 */
package com.yt.mall.my.hiperiod.repayment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.yt.mall.my.R;
import com.yt.mall.my.hiperiod.entity.Repayment;

import java.util.ArrayList;
import java.util.List;

public class RepaymentHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Lists passed in are copied into this one, never kept. A null input adds nothing, so
     * setItems(null) clears the list.
     */
    List<Repayment> mItems = new ArrayList<>();

    public void setItems(List<Repayment> items) {
        mItems.clear();
        if (null != items) {
            mItems.addAll(items);
        }
        // notifyDataSetChanged redraws every row, even when rows were only appended.
        notifyDataSetChanged();
    }

    public void addItems(List<Repayment> items) {
        if (null != items) {
            mItems.addAll(items);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.profile_item_repayment_history, parent, false);
        return new HistoryItem(view);
    }

    /**
     * The cast holds because onCreateViewHolder only ever creates HistoryItem holders.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((HistoryItem) holder).setItem(mItems.get(position));
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * Holder that caches a row's views, found once in init from the inflated layout, and renders
     * whatever record is bound to it.
     */
    public static class HistoryItem extends RecyclerView.ViewHolder {
        TextView vTvAmount;
        TextView vTvDate;
        TextView vTvMonth;
        TextView vTvPaymentChannel;

        View vViOrderNum;
        TextView vTvOrderNum;

        View vViPaymentNum;
        TextView vTvPaymentNum;

        Repayment mItem;

        public HistoryItem(@NonNull View itemView) {
            super(itemView);
            init();
        }

        private void init() {
            vTvAmount = itemView.findViewById(R.id.tv_amount);
            vTvDate = itemView.findViewById(R.id.tv_date);
            vTvMonth = itemView.findViewById(R.id.tv_billing_month);
            vTvPaymentChannel = itemView.findViewById(R.id.tv_payment_channel);
            vViOrderNum = itemView.findViewById(R.id.view_order_number);
            vTvOrderNum = itemView.findViewById(R.id.tv_order_number);
            vViPaymentNum = itemView.findViewById(R.id.view_payment_number);
            vTvPaymentNum = itemView.findViewById(R.id.tv_payment_number);
        }

        public void setItem(Repayment item) {
            mItem = item;
            render();
        }

        /**
         * Visibility is set both ways, so a reused holder does not keep an earlier row's hidden
         * order and payment parts. For offline repayments, the texts are still set while their
         * parts are hidden.
         */
        private void render() {
            if (null != mItem) {
                vTvAmount.setText(mItem.repayAmount);
                vTvDate.setText(mItem.repayDate);
                vTvMonth.setText(mItem.billMonth);
                vTvPaymentChannel.setText(mItem.payChannel);
                vTvOrderNum.setText(mItem.orderNum);
                vTvPaymentNum.setText(mItem.paySerialNo);
                vViOrderNum.setVisibility(mItem.offlineRepay ? View.GONE : View.VISIBLE);
                vViPaymentNum.setVisibility(mItem.offlineRepay ? View.GONE : View.VISIBLE);
            }
        }
    }
}
