/*
 * Lists a Hi card's transaction records, one row per HiCardHistoryEntity, showing order number,
 * signed amount, goods name, date and balance. Each holder tags its row view with the bound entity
 * and is itself the click listener, so a tap reads the entity shown at that moment. A tap on a pay
 * record opens an order-detail page; a tap on any other record opens a refund-detail page. Callers
 * fill the rows with setDatas or addDatas and must notify the adapter themselves.
 */
package com.yt.mall.my.hicard.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrerio.codeless.agent.PluginAgent;
import com.zalrerio.codeless.redpil.DataPairs;
import com.zalrerio.codeless.util.TraceCarrier;
import com.zalrerio.nav.Nav;
import com.yt.mall.AppCoreRuntime;
import com.yt.mall.my.R;
import com.yt.mall.my.hicard.entity.HiCardHistoryEntity;
import com.yt.mall.webview.WebUrlMaker;
import com.yt.statistics.YtStatService;

import java.util.ArrayList;
import java.util.List;

/**
 * hi卡流水记录的adapter
 */

public class HiCardHistoryAdapter extends RecyclerView.Adapter<HiCardHistoryAdapter.ViewHolder>{

    /**
     * The adapter's own row list; callers' elements are copied in, and the caller's list object is
     * not retained.
     */
    private List<HiCardHistoryEntity> datas = new ArrayList<>();

    private Context context;

    public HiCardHistoryAdapter(Context context){
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.profile_item_layout_hicard_history, viewGroup, false);
        return new ViewHolder(view);
    }

    /**
     * Replaces all rows; a null argument leaves the list empty. Neither this method nor addDatas
     * notifies the RecyclerView.
     */
    public void setDatas(List<HiCardHistoryEntity> data){
        this.datas.clear();
        if(data != null){
            this.datas.addAll(data);
        }
    }

    public void addDatas(List<HiCardHistoryEntity> data){
        if(data != null){
            this.datas.addAll(data);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        viewHolder.bindData(datas.get(i));
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        // 订单号
        private TextView tvOrderNum;
        // hi卡消费金额
        private TextView hicardPayAmount;
        // 商品名称
        private TextView hicardPayGoods;
        // 支付日期
        private TextView hicardPayDate;
        // hi卡余额
        private TextView hicardBalance;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            tvOrderNum = itemView.findViewById(R.id.tv_order_num);
            hicardPayAmount = itemView.findViewById(R.id.hicard_pay_amount);
            hicardPayGoods = itemView.findViewById(R.id.hicard_pay_goods);
            hicardPayDate = itemView.findViewById(R.id.hicard_pay_date);
            hicardBalance = itemView.findViewById(R.id.hicard_balance);
            // Click-tracking data is attached to the row view once per holder rather than per
            // bind, since it does not depend on the entity.
            DataPairs trackData = DataPairs.getInstance();
            trackData.eventName("流水记录按钮");
            trackData.eventId("6.1.6.1.1");
            trackData.eventType("1");
            TraceCarrier.bindDataPairs(itemView, trackData);
        }

        /**
         * 绑定数据
         * @param data
         */
        public void bindData(HiCardHistoryEntity data){
            tvOrderNum.setText(String.format("订单：%s", data.orderNum));
            // Income records get a plus sign and one colour; every other direction gets a minus
            // sign and another colour. For example, amount "12.80" shows "+12.80" for income and
            // "-12.80" otherwise.
            if(data.serialDirection == HiCardHistoryEntity.SERIAL_DIRECTION_INCOME){
                hicardPayAmount.setText(String.format("+%s", data.amount));
                hicardPayAmount.setTextColor(Color.parseColor("#FA3246"));
            } else {
                hicardPayAmount.setText(String.format("-%s", data.amount));
                hicardPayAmount.setTextColor(Color.parseColor("#333333"));
            }
            hicardPayGoods.setText(data.itemName);
            hicardBalance.setText(String.format("余额：%s", data.cardFundBalance));
            hicardPayDate.setText(data.createTime);
            // The tag carries the current entity to onClick, so a recycled holder opens the record
            // it last displayed.
            itemView.setTag(data);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            PluginAgent.onClick(view);
            HiCardHistoryEntity entity = (HiCardHistoryEntity) view.getTag();
            YtStatService.onEvent(AppCoreRuntime.context, "6.1.6.1.1");
            // Any order type other than SERIAL_ORDER_PAY is treated as a refund and uses refundNum
            // and itemLineId instead of orderId. Navigation uses the adapter's context, not the
            // clicked view's.
            if(entity.serialOrderType == HiCardHistoryEntity.SERIAL_ORDER_PAY){
                // 支付类型，跳转的是订单详情
                Nav.from(context).to(WebUrlMaker.INSTANCE.getOrderDetailUrl(entity.orderId, 0));
            } else {
                // 退款类型，跳转的是退款详情
                Nav.from(context).to(WebUrlMaker.INSTANCE.getRefundDetailUrl(entity.refundNum, 0, entity.itemLineId));
            }
        }
    }
}
