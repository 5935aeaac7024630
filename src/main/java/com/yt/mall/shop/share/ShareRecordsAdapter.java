/*
 * Shows share records in a RecyclerView, each row with an image, title, share date, and either its
 * action buttons or an expiry notice, depending on whether the record can still be shared.
 * setDatas replaces the list, redraws every row and posts an EmptyEvent carrying the new count on
 * the default EventBus. Each row's holder stores the bound record as the item view's tag. The
 * button clicks read that tag back and pass the record's itemId to the listener registered through
 * setOnItemClickListener, and they do nothing while no listener is set.
 */
package com.yt.mall.shop.share;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.image.imageloader.ImageLoader;
import com.zalrerio.codeless.agent.PluginAgent;
import com.zalrerio.codeless.redpil.DataPairs;
import com.zalrerio.codeless.util.TraceCarrier;
import com.zalrerio.view.textview.BorderTextView;
import com.yt.mall.shop.R;
import com.yt.mall.shop.share.modle.EmptyEvent;
import com.yt.mall.shop.share.modle.ShareRecords;
import com.yt.utils.ResourceUtil;
import com.yt.utils.Utils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ShareRecordsAdapter extends RecyclerView.Adapter<ShareRecordsAdapter.ViewHolder> {
    /**
     * Null until setDatas is called; getItemCount treats null as an empty list.
     */
    private List<ShareRecords> mDatas;
    private Context mContext;
    private OnItemClickListener mLisenter;

    public ShareRecordsAdapter(Context context) {
        mContext = context;
    }

    /**
     * The caller's list reference is stored as is, so later changes the caller makes to it only
     * show after another setDatas or notify call.
     */
    public void setDatas(List<ShareRecords> datas) {
        mDatas = datas;
        notifyDataSetChanged();
        // Posts 0 for both a null and an empty list, so subscribers see the two cases alike.
        EventBus.getDefault().post(new EmptyEvent(mDatas==null?0:mDatas.size()));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is still
        // passed so the item layout's own layout params are applied.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.recy_item_share_records, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Only called for positions below getItemCount, so mDatas is non-null here.
        ShareRecords data = mDatas.get(position);
        holder.bindData(data);
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    /**
     * An inner, non-static class so onClick can read the adapter's current mLisenter.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        ImageView ivGooodsIcon;
        TextView tvTitle;
        TextView tvShareDate;
        BorderTextView shareBtn;
        BorderTextView changePriceBtn;
        LinearLayout operaContainer;
        TextView tvExpire;
        CharSequence defaultExpireText;

        public ViewHolder(View itemView) {
            super(itemView);
            ivGooodsIcon = itemView.findViewById(R.id.ivGooodsIcon);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvShareDate = itemView.findViewById(R.id.tvShareDate);
            shareBtn = itemView.findViewById(R.id.shareBtn);
            changePriceBtn = itemView.findViewById(R.id.changePriceBtn);
            operaContainer = itemView.findViewById(R.id.operaContainer);
            tvExpire = itemView.findViewById(R.id.tvExpire);
            // Captured once at creation, before any bind, so it holds the layout's original text;
            // bindData restores it because a recycled holder may still show an earlier row's tip.
            defaultExpireText = tvExpire.getText();
            // Both buttons share this holder's onClick, which tells them apart by view id.
            changePriceBtn.setOnClickListener(this);
            shareBtn.setOnClickListener(this);
            // Tracking data (event name, id and type 1) is bound to each button through
            // TraceCarrier.
            DataPairs changeDataPairs = DataPairs.getInstance();
            changeDataPairs.eventName("继续分享按钮");
            changeDataPairs.eventId("6.2.3.1.2");
            changeDataPairs.eventType("1");
            TraceCarrier.bindDataPairs(shareBtn, changeDataPairs);
            DataPairs shareDataPairs = DataPairs.getInstance();
            shareDataPairs.eventName("分享记录_改价按钮");
            shareDataPairs.eventId("6.2.3.1.1");
            shareDataPairs.eventType("1");
            TraceCarrier.bindDataPairs(changePriceBtn, shareDataPairs);
        }

        public void bindData(ShareRecords data) {
            ImageLoader.loadStringRes(ivGooodsIcon, data.picture);
            tvTitle.setText(data.itemName);
            tvShareDate.setText(ResourceUtil.getString(R.string.share_date, data.lastShareDateStr));
            // Re-checked on every bind, so a recycled row follows the current Utils.isManager()
            // result.
            changePriceBtn.setVisibility(Utils.isManager() ? View.VISIBLE : View.GONE);
            // Both branches set both visibilities, because a recycled holder may keep the state of
            // the row it showed before.
            if(!data.canShare()){
                // With an empty tip tvExpire falls back to the text it had when first inflated.
                if(!TextUtils.isEmpty(data.tip)) {
                    tvExpire.setText(data.tip);
                } else {
                    tvExpire.setText(defaultExpireText);
                }
                tvExpire.setVisibility(View.VISIBLE);
                operaContainer.setVisibility(View.GONE);
            }else{
                tvExpire.setVisibility(View.GONE);
                operaContainer.setVisibility(View.VISIBLE);
            }
            // The tag is what onClick reads, so it must be set on every bind.
            itemView.setTag(data);
        }

        @Override
        public void onClick(View v) {
            // PluginAgent.onClick runs for every click, even when no listener is set.
            PluginAgent.onClick(v);
            // The tag holds the record last bound to this holder, so after recycling a click
            // reports the row now on screen.
            ShareRecords share = (ShareRecords) itemView.getTag();
            int id = v.getId();
            if (id == R.id.changePriceBtn) {
                //修改价格
                if(mLisenter!=null){
                    mLisenter.changePrice(share.itemId);
                }
            } else if (id == R.id.shareBtn) {
                //分享
                if(mLisenter!=null){
                    mLisenter.share(share.itemId);
                }
            }
        }
    }

    /**
     * Passing null turns both button callbacks into no-ops.
     */
    public void setOnItemClickListener(OnItemClickListener listener){
        mLisenter = listener;
    }
    /**
     * Both callbacks receive the itemId of the record bound to the clicked row.
     */
    public interface OnItemClickListener{
        void share(long itemId);
        void changePrice(long itemId);
    }
}
