/*
 * Shows a list of card transaction records in a RecyclerView, with one row per
 * BrandCardHistoryEntity. Callers replace the rows with setDatas or append a page with addDatas.
 * Neither method notifies the adapter, so the caller must refresh it afterwards. Each bound row
 * keeps its entity as the row view's tag. Tapping a row reads that tag back and opens either an
 * order detail page or a refund detail page, chosen by the record's order type.
 */
package com.yt.mall.my.brandcard.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrerio.codeless.agent.PluginAgent;
import com.zalrerio.nav.Nav;
import com.yt.mall.my.R;
import com.yt.mall.my.brandcard.entity.BrandCardHistoryEntity;
import com.yt.mall.my.hicard.entity.HiCardHistoryEntity;
import com.yt.mall.webview.WebUrlMaker;

import java.util.ArrayList;
import java.util.List;

public class BrandCardHistoryAdapter extends RecyclerView.Adapter<BrandCardHistoryAdapter.ViewHolder> {
    private Context context;
    /**
     * Owned by the adapter: setDatas and addDatas copy elements into it instead of keeping the
     * caller's list, so later edits to the caller's list show only when it is passed in again.
     */
    private List<BrandCardHistoryEntity> datas = new ArrayList<>();


    public BrandCardHistoryAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.profile_item_layout_hicard_history, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Clears before copying, so passing null or an empty list leaves the adapter with no rows.
     */
    public void setDatas(List<BrandCardHistoryEntity> datas) {
        this.datas.clear();
        if (datas != null) {
            this.datas.addAll(datas);
        }
    }

    /**
     * Appends after the existing rows; null is ignored and duplicates are not filtered out.
     */
    public void addDatas(List<BrandCardHistoryEntity> datas) {
        if (datas != null) {
            this.datas.addAll(datas);
        }
    }



    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bindData(datas.get(position));
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tvOrderNum;
        private TextView hicardPayAmount;
        private TextView hicardPayGoods;
        private TextView hicardPayDate;
        private TextView hicardBalance;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvOrderNum = itemView.findViewById(R.id.tv_order_num);
            hicardPayAmount = itemView.findViewById(R.id.hicard_pay_amount);
            hicardPayGoods = itemView.findViewById(R.id.hicard_pay_goods);
            hicardPayDate = itemView.findViewById(R.id.hicard_pay_date);
            hicardBalance = itemView.findViewById(R.id.hicard_balance);
        }


        public void bindData(BrandCardHistoryEntity entity) {
            tvOrderNum.setText(String.format("订单：%s", entity.orderNum));
            // Direction is compared with the HiCardHistoryEntity constant: only income gets "+" in
            // red (amount "12.50" shows "+12.50"); every other value, unknown ones included, gets
            // "-" in grey.
            if (entity.serialDirection == HiCardHistoryEntity.SERIAL_DIRECTION_INCOME) {
                hicardPayAmount.setText(String.format("+%s", entity.amount));
                hicardPayAmount.setTextColor(Color.parseColor("#ed3a4a"));
            } else {
                hicardPayAmount.setText(String.format("-%s", entity.amount));
                hicardPayAmount.setTextColor(Color.parseColor("#444444"));
            }
            hicardPayGoods.setText(entity.itemName);

            hicardBalance.setText(String.format("余额：%s", entity.cardFundBalance));
            hicardPayDate.setText(entity.createTime);

            // The tag is set again on every bind so a recycled row always points at the entity it
            // now shows; onClick depends on it.
            itemView.setTag(entity);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            PluginAgent.onClick(v);
            // The cast relies on bindData having stored a BrandCardHistoryEntity as the tag of
            // this same view.
            BrandCardHistoryEntity historyEntity = (BrandCardHistoryEntity) v.getTag();
            // Only SERIAL_ORDER_PAY opens the order page by orderId; any other order type is
            // treated as a refund and uses refundNum and itemLineId.
            if(historyEntity.serialOrderType==HiCardHistoryEntity.SERIAL_ORDER_PAY){
                Nav.from(context).to(WebUrlMaker.INSTANCE.getOrderDetailUrl(historyEntity.orderId,0));
            }else {
                Nav.from(context).to(WebUrlMaker.INSTANCE.getRefundDetailUrl(historyEntity.refundNum,0,historyEntity.itemLineId));
            }

        }
    }
}
