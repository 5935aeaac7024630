/*
 * RecyclerView adapter that lists quota adjustment records, each row showing the record's time and
 * its quota before and after the change. setItems copies the caller's list into the adapter's own
 * list and refreshes every row. Each row inflates item_total_amount_op, and its holder looks up
 * the three text views once when created and fills them on bind.
 */
package com.zalrerio.whitestrip.totalamount;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrerio.whitestrip.R;
import com.zalrerio.whitestrip.entity.TotalAmountData;

import java.util.ArrayList;
import java.util.List;

public class AmountOpAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Owned by the adapter: setItems copies into it, so later changes to the caller's list don't
     * show until setItems is called again.
     */
    private List<TotalAmountData.OpRecord> mItems;

    public AmountOpAdapter() {
        mItems = new ArrayList<>();
    }

    public void setItems(List<TotalAmountData.OpRecord> items) {
        mItems.clear();
        // A null list leaves the adapter empty.
        if (items != null) {
            mItems.addAll(items);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_total_amount_op, parent, false);
        return new OpItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof OpItemViewHolder) {
            ((OpItemViewHolder) holder).setItem(mItems.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    static class OpItemViewHolder extends RecyclerView.ViewHolder {

        private TextView vTvTime;
        private TextView vTvAmountOld;
        private TextView vTvAmountNew;

        TotalAmountData.OpRecord mRecord;

        OpItemViewHolder(@NonNull View itemView) {
            super(itemView);
            initView();
        }

        private void initView() {
            vTvTime = itemView.findViewById(R.id.tv_time);
            vTvAmountOld = itemView.findViewById(R.id.tv_amount_old);
            vTvAmountNew = itemView.findViewById(R.id.tv_amount_new);
        }

        void setItem(TotalAmountData.OpRecord item) {
            mRecord = item;

            // Texts are written only for a non-null record.
            if (item != null) {
                vTvTime.setText(item.createTime);
                vTvAmountOld.setText(mRecord.originQuota);
                vTvAmountNew.setText(mRecord.nextQuota);
            }
        }
    }

}
