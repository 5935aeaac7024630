/*
 * Feeds a RecyclerView from a list of IGoodsItem objects and picks each row's layout from the
 * item's runtime class: a goods row, a flash-buy card previewing up to three items, or a one-line
 * footer tip. getItemViewType and onCreateViewHolder choose the type and holder, and
 * onBindViewHolder casts the item back and fills that holder. Taps are not handled here; they are
 * forwarded to four listener interfaces that the owner registers through setters. Goods rows also
 * get a DataPairs statistics payload bound to their view, and the context captured when holders
 * are created is reused during binding to format prices.
 */
package com.zalrerio.search.goodsList.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.common.image.imageloader.ImageLoader;
import com.zalrerio.codeless.agent.PluginAgent;
import com.zalrerio.codeless.redpil.DataPairs;
import com.zalrerio.codeless.util.TraceCarrier;
import com.zalrerio.model.flashbuy.FlashBuyItem;
import com.zalrerio.model.search.IGoodsItem;
import com.zalrerio.search.R;
import com.zalrerio.search.goodsList.model.FlashBuyDetail;
import com.zalrerio.search.goodsList.model.FooterOneItem;
import com.zalrerio.search.goodsList.model.GoodsItem;
import com.zalrerio.search.goodsList.model.RecommendItemData;
import com.yt.custom.view.IconTextView;
import com.yt.utils.RichTxtUtil;
import com.yt.utils.image.MakeImageUtil;
import com.yt.widgets.FixedRatioImageView;
import com.yt.widgets.GoodsTagView;
import com.yt.widgets.MaskView;

import java.util.List;

public class GoodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Held by reference from setData, not copied, so changes made by the caller only show after a
     * notify call.
     */
    private List<IGoodsItem> goodsList;
    private OnItemClickListener mListener;
    private OnLongClickListener longClickListener;

    private List<RecommendItemData.ProductItemData> data;

    //聚划算点击接口
    private OnWholeItemClickListener wholeItemClickListener;
    private OnChildItemClickListener childItemClickListener;

    /**
     * When true, goods rows hide the more icon and register no long-press or more-icon collect
     * handler.
     */
    private boolean hide;
    public static final int ITEM_GOODS = 0;
    public static final int ITEM_FLASHBUY = 1;
    public static final int ITEM_FOOTER_ONE = 2;  //底部显示一个提示

    /**
     * Does not notify; the caller must call notifyDataSetChanged, as
     * MaterialGoodsListActivity.renderList does.
     */
    public void setData(List<IGoodsItem> goodsList) {
        this.goodsList = goodsList;
    }

    public void setHideMore(boolean hide) {
        this.hide = hide;
    }

    /**
     * Classifies by instanceof in the order GoodsItem, FlashBuyDetail, FooterOneItem. Any other
     * IGoodsItem falls through to the default type 0, which equals ITEM_GOODS. It therefore gets a
     * goods row that onBindViewHolder leaves unfilled, because the GoodsItem cast is skipped.
     */
    @Override
    public int getItemViewType(int position) {
        IGoodsItem iGoodsItem = goodsList.get(position);
        if (iGoodsItem instanceof GoodsItem) {
            return ITEM_GOODS;
        } else if (iGoodsItem instanceof FlashBuyDetail) {
            return ITEM_FLASHBUY;
        } else if (iGoodsItem instanceof FooterOneItem) {
            return ITEM_FOOTER_ONE;
        }
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Captured here because onBindViewHolder formats prices through context.getString. A
        // holder is created before it is ever bound, so the field is set by then.
        context = parent.getContext();
        if (viewType == ITEM_FLASHBUY) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_goods_list_flashbuy, parent, false);
            return new FlashBuyViewHolder(view);
        } else if (viewType == ITEM_FOOTER_ONE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_goods_list_footer1, parent, false);
            return new FooterOneHolder(view);
        } else {
            // ITEM_GOODS and any unexpected type both end up on the goods layout.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_goods_list, parent, false);
            return new GoodsItemViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Holders are recycled, so each bind reassigns the click listeners for the current item,
        // replacing those the recycled holder carried.
        final IGoodsItem iGoodsItem = goodsList.get(position);
        GoodsItem goodsItem = null;
        FlashBuyDetail flashBuyDetail = null;
        List<FlashBuyItem> flashBuyActivityItemVOList = null;
        if (iGoodsItem instanceof GoodsItem) {
            goodsItem = (GoodsItem) iGoodsItem;
        } else if (iGoodsItem instanceof FlashBuyDetail) {
            flashBuyDetail = (FlashBuyDetail) iGoodsItem;
            if (null != flashBuyDetail) {
                flashBuyActivityItemVOList = flashBuyDetail.flashBuyActivityItemVOList;
            }
        }



        if (holder instanceof GoodsItemViewHolder) {
            if (goodsItem != null) {
                // An empty or null pic URL shows the bundled category placeholder; any other URL
                // goes through MakeImageUtil.convertWebp before loading.
                if (TextUtils.isEmpty(goodsItem.pic)) {
                    ((GoodsItemViewHolder) holder).ivGoods.setImageResource(R.drawable.category_default_img);
                } else {
                    ImageLoader.loadStringRes(((GoodsItemViewHolder) holder).ivGoods, MakeImageUtil.convertWebp(goodsItem.pic, ""));
                }
                ((GoodsItemViewHolder) holder).maskView.setText(String.valueOf(goodsItem.itemPicMaskCode));
                ((GoodsItemViewHolder) holder).ivGoodsTag.setTagCode(goodsItem.itemTagCode);
                ((GoodsItemViewHolder) holder).tvPrice1.setText(RichTxtUtil.getPriceVo(goodsItem.price));
                ((GoodsItemViewHolder) holder).tvPrice2.setText(RichTxtUtil.getPrice2Vo(goodsItem.cuePrice));
                ((GoodsItemViewHolder) holder).vTvHi.setVisibility(goodsItem.isHiRateItem?View.VISIBLE:View.GONE);
                ((GoodsItemViewHolder) holder).channelTv.setText(goodsItem.getItemTypeName());
                ((GoodsItemViewHolder) holder).tvGoodsTitle.setText(goodsItem.getRichName());
                ((GoodsItemViewHolder) holder).tvSalesHot.setText(goodsItem.getHotVo());
                // mListener is called without a null check, so setOnItemClickListener must be
                // called before any goods row is tapped.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PluginAgent.onClick(v);
                        mListener.navigator2GoodsDetail(((GoodsItem) iGoodsItem).id, ((GoodsItem) iGoodsItem).extendFields);
                    }
                });
                // With hide off, both long-press and the more icon report the item id to
                // longClickListener, which must then be set. Returning true consumes the long
                // press, so no click follows it.
                if (!hide) {
                    // This copy exists because goodsItem is reassigned above and so cannot be
                    // captured by the anonymous classes.
                    final GoodsItem finalGoodsItem = goodsItem;
                    holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            longClickListener.collect(finalGoodsItem.id);
                            return true;
                        }
                    });
                    ((GoodsItemViewHolder)holder).iconMore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PluginAgent.onClick(v);
                            longClickListener.collect(finalGoodsItem.id);
                        }
                    });
                    ((GoodsItemViewHolder)holder).iconMore.setVisibility(View.VISIBLE);
                }else {
                    ((GoodsItemViewHolder)holder).iconMore.setVisibility(View.GONE);
                }
                DataPairs dataPairs = DataPairs.getInstance();
                dataPairs.eventName("搜索有结果商品点击");
                dataPairs.eventId("6.4.29.1.1");
                dataPairs.eventType("1");
                // Falls back to a JSON object built from the id when the item has no extendFields;
                // id 88 gives {"itemId":"88"}, with the id quoted as a string.
                dataPairs.extendFields(((GoodsItem) iGoodsItem).extendFields != null ? goodsItem.extendFields : "{\"itemId\":\"" + goodsItem.id + "\"}");
                TraceCarrier.bindDataPairs(holder.itemView, dataPairs);
            }
        } else if (holder instanceof FlashBuyViewHolder) {
            TraceCarrier.bindDataPairs(holder.itemView, null);
            // wholeItemClickListener and childItemClickListener are both used without null checks,
            // so the owner must register them before flash-buy cards can be tapped.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PluginAgent.onClick(v);
                    wholeItemClickListener.navigator2JuList();
                }
            });
            // flashBuyDetail is reassigned earlier, so this final copy is what the anonymous
            // listener can capture. The inner list area opens the detail for this id, while the
            // rest of the card opens the list.
            final FlashBuyDetail finalFlashBuyDetail = flashBuyDetail;
            ((FlashBuyViewHolder) holder).rlJuList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PluginAgent.onClick(v);
                    childItemClickListener.navigator2JuDetail(finalFlashBuyDetail.id);
                }
            });
            // Only a non-empty item list fills the slots; the item count then picks one of the
            // three branches below.
            if (null != flashBuyActivityItemVOList && flashBuyActivityItemVOList.size() > 0) {
                int dataSize = flashBuyActivityItemVOList.size();
                FlashBuyItem onePic = flashBuyActivityItemVOList.get(0);
                // A price slot is hidden when its price string is empty, but its text is still set
                // below. Slots two and three repeat the same show-or-hide and text rule.
                if(TextUtils.isEmpty(onePic.discountSingleActualPriceStr)){
                    ((FlashBuyViewHolder) holder).tvPrice1.setVisibility(View.GONE);
                }else{
                    ((FlashBuyViewHolder) holder).tvPrice1.setVisibility(View.VISIBLE);
                }

                // permitType 1 shows the permit remark instead of a price, and only when
                // itemPermitVO exists. Any other type formats discountSingleActualPriceStr through
                // common_money_mark.
                if(onePic.permitType == 1){
                    //配额配置 直接使用文本
                    if(onePic.itemPermitVO != null){
                        ((FlashBuyViewHolder) holder).tvPrice1.setText(onePic.itemPermitVO.remark);
                    }
                }else{
                    ((FlashBuyViewHolder) holder).tvPrice1.setText(context.getString(R.string.common_money_mark, onePic.discountSingleActualPriceStr));
                }

                // Slot one's image and mask, and the card title, are set for every non-empty list
                // before the count decides the other slots.
                ImageLoader.loadStringRes(((FlashBuyViewHolder) holder).frivJuGoods1, onePic.itemImage);
                ((FlashBuyViewHolder) holder).mask1.setVisibility(View.VISIBLE);
                ((FlashBuyViewHolder) holder).mask1.setText(String.valueOf(onePic.itemPicMaskCode));
                ((FlashBuyViewHolder) holder).tvJuTitle.setText(flashBuyDetail.activityName);
                // Exactly one item hides slots two and three together with their masks and prices.
                if (dataSize == 1) {
                    ((FlashBuyViewHolder) holder).mask2.setVisibility(View.GONE);
                    ((FlashBuyViewHolder) holder).mask3.setVisibility(View.GONE);

                    ((FlashBuyViewHolder) holder).frivJuGoods2.setVisibility(View.GONE);
                    ((FlashBuyViewHolder) holder).frivJuGoods3.setVisibility(View.GONE);

                    ((FlashBuyViewHolder) holder).tvPrice2.setVisibility(View.GONE);
                    ((FlashBuyViewHolder) holder).tvPrice3.setVisibility(View.GONE);
                } else if (dataSize == 2) {
                    // Two items fill slots one and two and hide slot three with its price and
                    // mask.
                    FlashBuyItem twoPic = flashBuyActivityItemVOList.get(1);
                    ((FlashBuyViewHolder) holder).frivJuGoods1.setVisibility(View.VISIBLE);
                    ((FlashBuyViewHolder) holder).frivJuGoods2.setVisibility(View.VISIBLE);
                    ((FlashBuyViewHolder) holder).frivJuGoods3.setVisibility(View.GONE);
                    ((FlashBuyViewHolder) holder).tvPrice3.setVisibility(View.GONE);
                    ImageLoader.loadStringRes(((FlashBuyViewHolder) holder).frivJuGoods2, twoPic.itemImage);


                    if(TextUtils.isEmpty(twoPic.discountSingleActualPriceStr)){
                        ((FlashBuyViewHolder) holder).tvPrice2.setVisibility(View.GONE);
                    }else{
                        ((FlashBuyViewHolder) holder).tvPrice2.setVisibility(View.VISIBLE);
                    }


                    if(twoPic.permitType == 1){
                        if(twoPic.itemPermitVO != null){
                            ((FlashBuyViewHolder) holder).tvPrice2.setText(twoPic.itemPermitVO.remark);
                        }
                    }else{
                        ((FlashBuyViewHolder) holder).tvPrice2.setText(context.getString(R.string.common_money_mark, twoPic.discountSingleActualPriceStr));
                    }


                    ((FlashBuyViewHolder) holder).mask2.setVisibility(View.VISIBLE);
                    ((FlashBuyViewHolder) holder).mask3.setVisibility(View.GONE);
                    ((FlashBuyViewHolder) holder).mask2.setText(String.valueOf(twoPic.itemPicMaskCode));
                } else {
                    // Three or more items fill all three slots, and items after the third are not
                    // shown. Indices 1 and 2 exist here because dataSize is at least 3 in this
                    // branch.
                    FlashBuyItem twoPic = flashBuyActivityItemVOList.get(1);
                    FlashBuyItem threePic = flashBuyActivityItemVOList.get(2);
                    ((FlashBuyViewHolder) holder).frivJuGoods1.setVisibility(View.VISIBLE);
                    ((FlashBuyViewHolder) holder).frivJuGoods2.setVisibility(View.VISIBLE);
                    ((FlashBuyViewHolder) holder).frivJuGoods3.setVisibility(View.VISIBLE);
                    ImageLoader.loadStringRes(((FlashBuyViewHolder) holder).frivJuGoods2, twoPic.itemImage);
                    ImageLoader.loadStringRes(((FlashBuyViewHolder) holder).frivJuGoods3, threePic.itemImage);


                    if(TextUtils.isEmpty(twoPic.discountSingleActualPriceStr)){
                        ((FlashBuyViewHolder) holder).tvPrice2.setVisibility(View.GONE);
                    }else{
                        ((FlashBuyViewHolder) holder).tvPrice2.setVisibility(View.VISIBLE);
                    }

                    if(twoPic.permitType == 1){
                        if(twoPic.itemPermitVO != null){
                            ((FlashBuyViewHolder) holder).tvPrice2.setText(twoPic.itemPermitVO.remark);
                        }
                    }else{
                        ((FlashBuyViewHolder) holder).tvPrice2.setText(context.getString(R.string.common_money_mark, twoPic.discountSingleActualPriceStr));
                    }

                    if(TextUtils.isEmpty(threePic.discountSingleActualPriceStr)){
                        ((FlashBuyViewHolder) holder).tvPrice3.setVisibility(View.GONE);
                    }else{
                        ((FlashBuyViewHolder) holder).tvPrice3.setVisibility(View.VISIBLE);
                    }

                    if(threePic.permitType == 1){
                        if(threePic.itemPermitVO != null){
                            ((FlashBuyViewHolder) holder).tvPrice3.setText(threePic.itemPermitVO.remark);
                        }
                    }else{
                        ((FlashBuyViewHolder) holder).tvPrice3.setText(context.getString(R.string.common_money_mark, threePic.discountSingleActualPriceStr));
                    }

                    ((FlashBuyViewHolder) holder).mask2.setVisibility(View.VISIBLE);
                    ((FlashBuyViewHolder) holder).mask3.setVisibility(View.VISIBLE);

                    ((FlashBuyViewHolder) holder).mask2.setText(String.valueOf(twoPic.itemPicMaskCode));
                    ((FlashBuyViewHolder) holder).mask3.setText(String.valueOf(threePic.itemPicMaskCode));
                }
            }
        } else if (holder instanceof FooterOneHolder) {
            // The footer layout's root view must be a TextView, since itemView is cast to one to
            // show the tip.
            FooterOneItem footerOneItem = (FooterOneItem) iGoodsItem;

            ((TextView) holder.itemView).setText(footerOneItem.tip);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before setData is called.
        return goodsList == null ? 0 : goodsList.size();
    }

    /**
     * Holds one goods row's views, looked up once when the holder is created so later binds do not
     * search the layout again.
     */
    class GoodsItemViewHolder extends RecyclerView.ViewHolder {
        GoodsTagView ivGoodsTag;
        ImageView ivGoods;
        TextView tvGoodsTitle;
        TextView tvPrice1;
        TextView tvPrice2;
        TextView tvSalesHot;
        MaskView maskView;
        TextView vTvHi;
        TextView channelTv;
        IconTextView iconMore;

        public GoodsItemViewHolder(View itemView) {
            super(itemView);
            ivGoodsTag = itemView.findViewById(R.id.iv_goods_tag);
            ivGoods = itemView.findViewById(R.id.iv_goods);
            tvGoodsTitle = itemView.findViewById(R.id.tv_goods_title);
            tvPrice1 = itemView.findViewById(R.id.tv_price1);
            tvPrice2 = itemView.findViewById(R.id.tv_price2);
            tvSalesHot = itemView.findViewById(R.id.hot_sale);
            maskView = itemView.findViewById(R.id.tv_mask);
            vTvHi=itemView.findViewById(R.id.label_hi);
            channelTv=itemView.findViewById(R.id.channel);
            iconMore=itemView.findViewById(R.id.icon_goods_list_more);
        }
    }

    /**
     * Slot views are numbered 1 to 3 and are filled from positions 0 to 2 of the flash-buy item
     * list.
     */
    class FlashBuyViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rlJuList;
        ImageView frivJuGoods1;
        FixedRatioImageView frivJuGoods2;
        FixedRatioImageView frivJuGoods3;
        MaskView mask1;
        MaskView mask2;
        MaskView mask3;
        TextView tvJuTitle;
        TextView tvPrice1;
        TextView tvPrice2;
        TextView tvPrice3;

        public FlashBuyViewHolder(View itemView) {
            super(itemView);
            rlJuList = itemView.findViewById(R.id.layout_ju_list);
            frivJuGoods1 = itemView.findViewById(R.id.pic_one);
            frivJuGoods2 = itemView.findViewById(R.id.pic_two);
            frivJuGoods3 = itemView.findViewById(R.id.pic_three);
            mask1 = itemView.findViewById(R.id.one_mask);
            mask2 = itemView.findViewById(R.id.two_mask);
            mask3 = itemView.findViewById(R.id.three_mask);
            tvJuTitle = itemView.findViewById(R.id.tv_ju_title);
            tvPrice1 = itemView.findViewById(R.id.price_one);
            tvPrice2 = itemView.findViewById(R.id.price_two);
            tvPrice3 = itemView.findViewById(R.id.price_three);
        }
    }

    /**
     * Needs no cached views because its root itemView is the TextView that the tip is written to.
     */
    class FooterOneHolder extends RecyclerView.ViewHolder {

        public FooterOneHolder(View itemView) {
            super(itemView);
        }
    }


    /**
     * Each setter replaces the previous listener; none is set by default, so an unregistered
     * listener stays null.
     */
    public void setOnItemClickListener(OnItemClickListener l) {
        mListener = l;
    }

    public void setOnWholeItemClickListener(OnWholeItemClickListener listener) {
        this.wholeItemClickListener = listener;
    }

    public void setChildItemClickListener(OnChildItemClickListener listener) {
        this.childItemClickListener = listener;
    }

    public void setLongClickListener(OnLongClickListener listener) {
        this.longClickListener = listener;
    }

    /**
     * Receives the tapped goods item's id and its extendFields string, which can be null.
     */
    public interface OnItemClickListener {
        void navigator2GoodsDetail(long ytItemId, String extendFields);
    }

    //落地聚划算列表页
    public interface OnWholeItemClickListener {
        void navigator2JuList();
    }

    // 落地聚划算详情页
    public interface OnChildItemClickListener {
        /**
         * Receives the id of the FlashBuyDetail whose inner list area was tapped.
         */
        void navigator2JuDetail(int detailId);
    }

    public interface OnLongClickListener {
        /**
         * Receives the goods id on long press or a tap on the more icon, only while hide is false.
         */
        void collect(long goodsId);
    }

}
