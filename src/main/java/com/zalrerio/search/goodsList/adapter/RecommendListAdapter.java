/*
 * Feeds recommended products into a RecyclerView as product cards. addDatas replaces the backing
 * list. onCreateViewHolder inflates a card and hands the current click listener to its holder.
 * onBindViewHolder fills the card, sets its side margins by position, and attaches a
 * click-tracking event chosen by bizType. A click goes to PluginAgent first and then to the
 * listener, with the product last bound to that holder; since the listener is captured when a
 * holder is made, setItemClickListener must run before the list creates its holders.
 */
package com.zalrerio.search.goodsList.adapter;

import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.zalrerio.ui.widget.util.DensityUtil;

import com.common.image.imageloader.ImageLoader;
import com.zalrerio.codeless.agent.PluginAgent;
import com.zalrerio.codeless.redpil.DataPairs;
import com.zalrerio.codeless.util.TraceCarrier;
import com.zalrerio.search.R;
import com.zalrerio.search.goodsList.model.RecommendItemData;
import com.yt.utils.RichTxtUtil;
import com.yt.utils.image.MakeImageUtil;
import com.yt.widgets.GoodsTagView;
import com.yt.widgets.MaskView;

import java.util.ArrayList;
import java.util.List;

public class RecommendListAdapter extends RecyclerView.Adapter<RecommendListAdapter.RecyclerViewHolder> {
    /**
     * These bizType values choose which click-tracking event onBindViewHolder attaches; any other
     * value, including the default empty string, attaches none.
     */
    public static final String BIZ_TYPE_SEARCH = "search";
    public static final String BIZ_TYPE_ACTIVITY_END = "activityEnd";

    RecommendListAdapter.RecommendListItemClickListener listItemClickListener;
    /**
     * The backing list is read by position in onBindViewHolder and sized by getItemCount; only
     * addDatas changes its contents.
     */
    List<RecommendItemData.ProductItemData> datas = new ArrayList<>();

    private String bizType = "";

    /**
     * Replaces rather than appends: the old items are cleared before the new ones are copied in,
     * so an empty list empties the adapter and a null list throws from addAll.
     */
    public void addDatas(List<RecommendItemData.ProductItemData> itemDatas) {
        datas.clear();
        datas.addAll(itemDatas);
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend_two_goods, parent, false);
        // The listener is read now and stored in the holder, so a later setItemClickListener call
        // reaches only holders created after it.
        return new RecyclerViewHolder(view, listItemClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
        RecommendItemData.ProductItemData data = datas.get(position);
        holder.bindData(data);
        holder.adjustSize(position);
        // Calling equals on the constant keeps a null bizType from throwing; null simply matches
        // neither branch and no event is bound.
        if (BIZ_TYPE_SEARCH.equals(bizType)) {
            DataPairs pair = DataPairs.getInstance();
            pair.eventName("搜索无结果推荐商品点击");
            pair.eventId("6.4.28.1.1");
            pair.eventType("1");
            // Each item's own extendFields go into the event, so the tracked click carries that
            // product's data.
            pair.extendFields(data.extendFields);
            TraceCarrier.bindDataPairs(holder.itemView, pair);
        } else if (BIZ_TYPE_ACTIVITY_END.equals(bizType)) {
            DataPairs pair = DataPairs.getInstance();
            pair.eventName("活动结束页面商品点击");
            pair.eventId("6.4.30.1.1");
            pair.eventType("1");
            pair.extendFields(data.extendFields);
            TraceCarrier.bindDataPairs(holder.itemView, pair);
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public void setItemClickListener(RecommendListAdapter.RecommendListItemClickListener listener) {
        this.listItemClickListener = listener;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    /**
     * Keeps the card's views, the listener given at creation and the product last bound, and acts
     * as the click handler for the whole card.
     */
    static class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        MaskView maskView;
        GoodsTagView tagView;
        ImageView ivGoodsImg;
        TextView nameTv, hotTv, price1Tv, price2Tv,channelTv;
        RecommendListAdapter.RecommendListItemClickListener listItemClickListener;
        RecommendItemData.ProductItemData productItemData;

        /**
         * 商品列表
         */
        RecyclerViewHolder(View itemView, RecommendListAdapter.RecommendListItemClickListener listItemClickListener) {
            super(itemView);
            tagView = itemView.findViewById(R.id.goods_tag);
            maskView = itemView.findViewById(R.id.item_mask);
            ivGoodsImg = itemView.findViewById(R.id.template_item_img);
            hotTv = itemView.findViewById(R.id.template_item_order_cnt);
            nameTv = itemView.findViewById(R.id.template_item_name);
            price1Tv = itemView.findViewById(R.id.template_item_price);
            price2Tv = itemView.findViewById(R.id.template_item_price2);
            channelTv = itemView.findViewById(R.id.template_item_channel);
            this.listItemClickListener = listItemClickListener;
            itemView.setOnClickListener(this);
        }

        /**
         * Sets side margins by position parity: for position 0, (0 + 1) % 2 is 1, so the left
         * margin is 8dp and the right margin 0; for position 1, (1 + 1) % 2 is 0, so the left
         * margin is 0 and the right margin 8dp. It returns early while the card has no layout
         * params.
         */
        void adjustSize(int position) {
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            if (layoutParams == null) {
                return;
            }
            ViewGroup.MarginLayoutParams marginLayoutParams;
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
            } else {
                marginLayoutParams = new ViewGroup.MarginLayoutParams(layoutParams);
            }
            if ((position + 1) % 2 == 0) {
                marginLayoutParams.leftMargin = 0;
                marginLayoutParams.rightMargin = DensityUtil.dp2px(8);
            } else {
                marginLayoutParams.leftMargin = DensityUtil.dp2px(8);
                marginLayoutParams.rightMargin = 0;
            }
            // When the params already are margin params, the object edited above is the one set
            // here, so the new margins apply on the next layout.
            itemView.setLayoutParams(layoutParams);
        }

        void bindData(RecommendItemData.ProductItemData data) {
            // Remembered so that onClick reports the product this recycled card shows now.
            productItemData = data;
            String imgUrl = data.pic;
            ImageLoader.loadStringRes(ivGoodsImg, MakeImageUtil.convertWebp(imgUrl, ""));

            // Both branches set visibility, so a recycled card never keeps the overlay of the
            // product it showed before; the second price below follows the same rule.
            if (!TextUtils.isEmpty(data.itemPicMaskUrl)) {
                tagView.setVisibility(View.VISIBLE);
                ImageLoader.loadStringRes(tagView, MakeImageUtil.convertWebp(data.itemPicMaskUrl, ""));
            } else {
                tagView.setVisibility(View.GONE);
            }

            nameTv.setText(data.getRichName(itemView.getContext()));
            maskView.setText(String.valueOf(productItemData.itemPicMaskCode));
            price1Tv.setText(RichTxtUtil.getPriceVo(data.price));
            Spanned price2Vo = RichTxtUtil.getPrice2Vo(data.cuePrice);
            // A null result from getPrice2Vo means there is no second price, so the view is
            // hidden.
            if (price2Vo == null) {
                price2Tv.setVisibility(View.GONE);
            } else {
                price2Tv.setVisibility(View.VISIBLE);
                price2Tv.setText(price2Vo);
            }
            hotTv.setText(data.orderStock);

            channelTv.setText(data.getGoodsType());
        }

        @Override
        public void onClick(View v) {
            // The agent is told of every click before the listener check, even when no listener is
            // set.
            PluginAgent.onClick(v);
            if (v == itemView) {
                if (listItemClickListener != null) {
                    listItemClickListener.onItemClick(productItemData);
                }
            }
        }
    }

    /**
     * Receives the product bound to the clicked card.
     */
    public interface RecommendListItemClickListener {
        void onItemClick(RecommendItemData.ProductItemData item);
    }
}
