/*
 * Renders Hi card rows for one tab, using the type given to the constructor to pick images,
 * colours, tracking labels and click behaviour. Type 0 rows look usable and their corner image
 * opens a shopping target; other rows are greyed out. Every row's height is fixed from the screen
 * width, and the balance is drawn in several font sizes through spans. One click listener per
 * holder serves both the corner image and the history icon, telling them apart by view class and
 * reading targets from view tags set in bindData. Rows come from setHiCardEntities or
 * addHiCardEntities, after which the caller notifies.
 */
package com.yt.mall.my.hicard.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.common.image.imageloader.ImageLoader;
import com.common.image.imagepacker.utils.ScreenUtils;
import com.zalrerio.codeless.agent.PluginAgent;
import com.zalrerio.codeless.redpil.DataPairs;
import com.zalrerio.codeless.util.TraceCarrier;
import com.zalrerio.nav.Nav;
import com.yt.custom.view.IconTextView;
import com.yt.mall.common.CommonFragmentActivity;
import com.yt.mall.my.R;
import com.yt.mall.my.hicard.HiCardStatementFragment;
import com.yt.mall.my.hicard.entity.HiCardEntity;
import com.yt.mall.webview.WebUrlMaker;
import com.yt.statistics.StatisticsLogger;
import com.yt.statistics.YtStatService;
import com.yt.utils.DisplayUtil;
import com.yt.widgets.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的hi卡adapter
 */

public class MyHiCardAdapter extends RecyclerView.Adapter<MyHiCardAdapter.ViewHolder> {

    /**
     * 0 selects the usable-card branch; any other value takes the greyed-out branch.
     */
    private int type;
    private Context context;
    /**
     * Pixel height applied to every row, computed once in the constructor.
     */
    private int itemHeight;

    List<HiCardEntity> hiCardEntities = new ArrayList<>();


    /**
     * Replaces all rows with a copy of the given list; null leaves the list empty. Neither this
     * method nor addHiCardEntities notifies observers.
     */
    public void setHiCardEntities(List<HiCardEntity> hiCardEntities){
        this.hiCardEntities.clear();
        if(hiCardEntities != null){
            this.hiCardEntities.addAll(hiCardEntities);
        }

    }

    public void addHiCardEntities(List<HiCardEntity> hiCardEntities){
        if(hiCardEntities != null) {
            this.hiCardEntities.addAll(hiCardEntities);
        }
    }

    public MyHiCardAdapter(Context context, int type) {
        // Row height is 0.428 times the screen width minus 24dp. For example, on a 1080 px wide
        // screen where 24dp is 72 px, (1080 − 72) × 0.428 = 431.4, which is truncated to 431 px.
        itemHeight = (int) ((ScreenUtils.getScreenWidth(context) - DisplayUtil.dip2px(24)) * 0.428F);
        this.type = type;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.profile_item_layout_hicard, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        HiCardEntity hiCardEntity = hiCardEntities.get(i);
        viewHolder.bindData(hiCardEntity);

    }

    @Override
    public int getItemCount() {
        return hiCardEntities.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private CircleImageView mImgHicardIcon;
        private IconTextView mIcHicardHistory;
        private ImageView mImgHicardCoast;
        private TextView mTxtHicardAmount;
        private TextView mTxtHicardDesc;
        private TextView mTxtBalance;
        private TextView mTxtHicardName;
        private CircleImageView mBgImg;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            mImgHicardIcon = itemView.findViewById(R.id.img_hicard_icon);
            mIcHicardHistory = itemView.findViewById(R.id.ic_hicard_history);
            mImgHicardCoast = itemView.findViewById(R.id.img_hicard_coast);
            mTxtHicardAmount = itemView.findViewById(R.id.txt_hicard_amount);
            mTxtHicardDesc = itemView.findViewById(R.id.txt_hicard_desc);
            mTxtBalance = itemView.findViewById(R.id.hicard_balance);
            mTxtHicardName = itemView.findViewById(R.id.txt_hicard_name);
            mBgImg = itemView.findViewById(R.id.img_bg);
            // The view was inflated with a parent and attachToRoot false, so it already carries
            // layout params whose height can be overwritten here.
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            layoutParams.height = itemHeight;
            itemView.setLayoutParams(layoutParams);

            // The history icon's tracking name and id depend on type: type 0 uses the usable-card
            // pair and other types use the used-up pair.
            DataPairs trackData = DataPairs.getInstance();
            if (type == 0) {
                trackData.eventName("可用Hi卡使用记录按钮");
                trackData.eventId("6.1.5.2.4");
            } else {
                trackData.eventName("已用完Hi卡使用记录按钮");
                trackData.eventId("6.1.5.2.5");
            }
            trackData.eventType("1");
            TraceCarrier.bindDataPairs(mIcHicardHistory, trackData);
        }


        public void bindData(HiCardEntity hiCardEntity) {

            if (type == 0) {
                ImageLoader.loadStringRes(mBgImg, hiCardEntity.bgImgUrl);
                ImageLoader.loadStringRes(mImgHicardIcon, hiCardEntity.normalIconUrl);
                // Usable cards show a 64×24dp corner image that stores linkType as its plain tag
                // and linkId under the img_hicard_coast key; GoToBuyHicard reads both back.
                mImgHicardCoast.getLayoutParams().height = DisplayUtil.dip2px(24);
                mImgHicardCoast.getLayoutParams().width = DisplayUtil.dip2px(64);
                mImgHicardCoast.setLayoutParams(mImgHicardCoast.getLayoutParams());
                mImgHicardCoast.setImageResource(R.drawable.hicard_coast);
                mImgHicardCoast.setTag(hiCardEntity.linkType);
                mImgHicardCoast.setTag(R.id.img_hicard_coast, hiCardEntity.linkId);
                mImgHicardCoast.setOnClickListener(goToBuyHicardListener);
                mTxtHicardName.setTextColor(Color.WHITE);
                mTxtHicardAmount.setTextColor(Color.WHITE);
                mTxtBalance.setTextColor(Color.WHITE);
                mTxtHicardDesc.setTextColor(Color.WHITE);
                mIcHicardHistory.setTextColor(Color.WHITE);
            } else {
                ImageLoader.loadStringRes(mBgImg, hiCardEntity.invalidBgImgUrl);
                ImageLoader.loadStringRes(mImgHicardIcon, hiCardEntity.invalidIconUrl);
                // Used-up cards show a 64×64dp corner image with its click listener cleared, so
                // only the history icon reacts to taps.
                mImgHicardCoast.getLayoutParams().height = DisplayUtil.dip2px(64);
                mImgHicardCoast.getLayoutParams().width = DisplayUtil.dip2px(64);
                mImgHicardCoast.setLayoutParams(mImgHicardCoast.getLayoutParams());
                mImgHicardCoast.setImageResource(R.drawable.use_up_hicard);
                mImgHicardCoast.setOnClickListener(null);
                int color = Color.parseColor("#a8a8a8");
                mTxtHicardName.setTextColor(color);
                mTxtHicardAmount.setTextColor(color);
                mTxtBalance.setTextColor(color);
                mTxtHicardDesc.setTextColor(color);
                mIcHicardHistory.setTextColor(color);
            }
            // The history icon gets the same listener in both branches; its tag is the card id
            // that GoToBuyHicard later passes on as HICARD_ID.
            mIcHicardHistory.setOnClickListener(goToBuyHicardListener);
            mIcHicardHistory.setTag(hiCardEntity.cardId);

            // 格式化 mTxtBalance
            String cardBalance = hiCardEntity.cardBalance;

            // A balance without a decimal point gets ".00" appended so that the span offsets below
            // always find a dot; for example, "88" becomes "88.00".
            if (!cardBalance.contains(".")) {
                cardBalance = cardBalance + ".00";
            }

            mTxtHicardName.setText(hiCardEntity.name);

            mTxtHicardAmount.setText(String.format(context.getString(R.string.hicard_amount), hiCardEntity.cardAmount));

            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(String.format(context.getString(R.string.hicard_balance), cardBalance));

            // Offsets assume the balance's integer part starts at character 5 of the formatted
            // text. Characters 0–1 get 13dip, character 3 gets 24dip, the integer part gets 38dip,
            // and the dot onward gets 24dip. For "88.00", indexOf(".") is 2, so 38dip covers 5–7
            // and 24dip covers 7 to the end.
            spannableStringBuilder.setSpan(new AbsoluteSizeSpan(13, true), 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(new AbsoluteSizeSpan(24, true), 3, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(new AbsoluteSizeSpan(38, true), 5, cardBalance.indexOf(".") + 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(new AbsoluteSizeSpan(24, true), cardBalance.indexOf(".") + 5, spannableStringBuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            mTxtBalance.setText(spannableStringBuilder);
            mTxtHicardDesc.setText(String.format(context.getString(R.string.hicard_use_desc), hiCardEntity.useDesc));
        }


        /**
         * Serves both clickable views of a holder. An ImageView click comes from the corner image
         * and opens a target built from linkType and linkId; an IconTextView click opens the
         * card's statement screen.
         */
        private class GoToBuyHicard implements View.OnClickListener {

            @Override
            public void onClick(View v) {
                PluginAgent.onClick(v);
                if (v instanceof ImageView) {
                    int linkType = (int)v.getTag();
                    String linkId = (String) v.getTag(R.id.img_hicard_coast);
                    // Link types 1 to 5 build their target from linkId; unrecognised types, and
                    // type 6 with an empty linkId, keep this default.
                    String url = "hipacapp://mall/IndexMain";   // 默认跳转首页
                    if (linkType == 1) {
                        // 跳转活动页面
                        url = WebUrlMaker.INSTANCE.getTpWxActivity(linkId);
                    } else if (linkType == 2) {
                        // 跳转搜索列表
                        url = "hipacapp://mall/GoodsListData?goodsListParams={\"itemName\":\"" + linkId + "\",\"source\":\"keywords\"}";
                    } else if (linkType == 3) {
                        // 跳转商品详情
                        url = "hipacapp://mall/Detail?goodsId=" + linkId;
                    } else if (linkType == 4) {
                        // 跳转商品列表
                        url = "hipacapp://mall/GoodsListData?params={\"cateIds\":\"" + linkId + "\",\"source\":\"category\"}";
                    } else if (linkType == 5) {
                        // 跳转品牌馆
                        url = "hipacapp://mall/GoodsListData?params={\"brandId\":\"" + linkId + "\",\"source\":\"brand\"}";
                    } else if (linkType == 6) {
                        // 跳转到H5
                        if (!TextUtils.isEmpty(linkId)) {
                            url = "hipacapp://mall/Web?link=" + linkId;
                        }
                    }

                    // After navigation starts, the click is recorded in two statistics services.
                    Nav.from(context).to(url);
                    YtStatService.onEvent(context, "6.1.5.2.3");
                    StatisticsLogger.saveStatisticsPoint("Hi卡立即使用按钮","1","6.0.0.0.0","6.1.5.2.3", "");
                } else if (v instanceof IconTextView) {
                    // The tag is the cardId set in bindData; it is handed to
                    // HiCardStatementFragment through CommonFragmentActivity.
                    int hicardId = (int) v.getTag();
                    Bundle bundle = new Bundle();
                    bundle.putInt("HiCardStatementFragment.HICARD_ID", hicardId);
                    CommonFragmentActivity.startFragment(v.getContext(), HiCardStatementFragment.class.getName(), bundle);
                }
            }
        }

        // 购买Hi卡点击监听
        private GoToBuyHicard goToBuyHicardListener = new GoToBuyHicard();

    }
}
