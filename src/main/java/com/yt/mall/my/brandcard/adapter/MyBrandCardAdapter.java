/*
 * Renders the rows of a card list in one of two styles that are fixed per adapter: type 0 uses the
 * valid images and white text, and any other type uses the invalid images and grey text. Every row
 * has the same height, derived from the screen width. As with the history list, setHiCardEntities
 * and addHiCardEntities change the data without notifying the adapter. Each holder shares one
 * click listener between the corner image, which opens a link built from the entity's link type
 * and id, and the history icon, which opens the card statement. The balance text is a spannable
 * whose sizes depend on fixed character offsets.
 */
package com.yt.mall.my.brandcard.adapter;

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
import com.zalrerio.nav.Nav;
import com.yt.custom.view.IconTextView;
import com.yt.mall.common.CommonFragmentActivity;
import com.yt.mall.my.R;
import com.yt.mall.my.brandcard.BrandCardStatementFragment;
import com.yt.mall.my.brandcard.entity.BrandCardEntity;
import com.yt.mall.webview.WebUrlMaker;
import com.yt.utils.DisplayUtil;
import com.yt.widgets.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class MyBrandCardAdapter extends RecyclerView.Adapter<MyBrandCardAdapter.ViewHolder> {
    List<BrandCardEntity> hiCardEntities = new ArrayList<>();
    private int itemHeight;
    // 0 有效 非0无效
    private int type;
    private Context context;
    public MyBrandCardAdapter(Context context, int type) {
        // Height is (screen width − 24dp) × 0.428, truncated to an int. For example, on a
        // 1080px-wide screen where 24dp converts to 72px, that is 1008 × 0.428 = 431.4, so each
        // row is 431px tall.
        itemHeight = (int) ((ScreenUtils.getScreenWidth(context)-DisplayUtil.dip2px(24))*0.428f);
        // Read in every bindData call to pick the style branch, and not changeable after
        // construction.
        this.type = type;
        this.context = context;
    }

    public void setHiCardEntities(List<BrandCardEntity> hiCardEntities) {
        this.hiCardEntities.clear();
        if (hiCardEntities != null) {
            this.hiCardEntities.addAll(hiCardEntities);
        }
    }

    public void addHiCardEntities(List<BrandCardEntity> hiCardEntities) {
        if (hiCardEntities != null) {
            this.hiCardEntities.addAll(hiCardEntities);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.profile_item_layout_hicard, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bindData(hiCardEntities.get(position));
    }

    @Override
    public int getItemCount() {
        return hiCardEntities.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mTxtHicardName;
        private CircleImageView mBgImg;
        private TextView mTxtHicardAmount;
        private TextView mTxtHicardDesc;
        private TextView mTxtBalance;
        private CircleImageView mImgHicardIcon;
        private ImageView mImgHicardCoast;
        private IconTextView mIcHicardHistory;
        /**
         * A single listener instance per holder is attached to both the corner image and the
         * history icon; onClick tells them apart by view class.
         */
        private GoToBuyHicard goToBuyHicardListener = new GoToBuyHicard();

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
            // Inflating with the parent and attachToRoot false gives the row layout params here,
            // so they can be edited. Overriding the height makes every row the computed size,
            // whatever the layout declares.
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            params.height = itemHeight;
            itemView.setLayoutParams(params);
        }

        public void bindData(BrandCardEntity entity) {
            if(type==0){
                ImageLoader.loadStringRes(mBgImg, entity.bgImgUrl);
                ImageLoader.loadStringRes(mImgHicardIcon, entity.normalIconUrl);
                // Both branches set the corner image's size, drawable and listener, so its state
                // comes entirely from the current bind and not from whatever the recycled holder
                // showed before.
                mImgHicardCoast.getLayoutParams().height = DisplayUtil.dip2px(24);
                mImgHicardCoast.getLayoutParams().width = DisplayUtil.dip2px(64);
                mImgHicardCoast.setLayoutParams(mImgHicardCoast.getLayoutParams());
                mImgHicardCoast.setImageResource(R.drawable.hicard_coast);
                // onClick reads this tag back with an int cast and the second tag with a String
                // cast, so linkType and linkId must box to Integer and String.
                mImgHicardCoast.setTag(entity.linkType);
                mImgHicardCoast.setTag(R.id.img_hicard_coast, entity.linkId);
                mImgHicardCoast.setOnClickListener(goToBuyHicardListener);
                mTxtHicardName.setTextColor(0xFFFFFFFF);
                mTxtHicardAmount.setTextColor(0xFFFFFFFF);
                mTxtBalance.setTextColor(0xFFFFFFFF);
                mTxtHicardDesc.setTextColor(0xFFFFFFFF);
                mIcHicardHistory.setTextColor(0xFFFFFFFF);
            }else {
                ImageLoader.loadStringRes(mBgImg, entity.invalidBgImgUrl);
                ImageLoader.loadStringRes(mImgHicardIcon, entity.invalidIconUrl);
                mImgHicardCoast.getLayoutParams().height = DisplayUtil.dip2px(64);
                mImgHicardCoast.getLayoutParams().width = DisplayUtil.dip2px(64);
                mImgHicardCoast.setLayoutParams(mImgHicardCoast.getLayoutParams());
                mImgHicardCoast.setImageResource(R.drawable.use_up_hicard);
                // In the invalid style the corner image has no listener, so only the history icon
                // reacts to taps.
                mImgHicardCoast.setOnClickListener(null);
                int color = Color.parseColor("#a8a8a8");
                mTxtHicardName.setTextColor(color);
                mTxtHicardAmount.setTextColor(color);
                mTxtBalance.setTextColor(color);
                mTxtHicardDesc.setTextColor(color);
                mIcHicardHistory.setTextColor(color);
            }
            // The history icon is clickable in both styles; its cardId tag is read back with an
            // int cast in onClick.
            mIcHicardHistory.setOnClickListener(goToBuyHicardListener);
            mIcHicardHistory.setTag(entity.cardId);

            // cardBalance must not be null. A value with no dot gets ".00" appended ("12" becomes
            // "12.00"), while "12.5" is kept as it is.
            String amount = entity.cardBalance;
            if(!amount.contains(".")){
                amount = amount+".00";
            }
            mTxtHicardName.setText(entity.name);
            mTxtHicardAmount.setText(String.format(context.getString(R.string.hicard_amount), entity.cardAmount));
            // The spans below use fixed offsets into the formatted hicard_balance string:
            // characters 0–1 at 13dp, character 3 at 24dp, and the amount is assumed to begin at
            // index 5. The second AbsoluteSizeSpan argument makes each size dip rather than
            // pixels.
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(String.format(context.getString(R.string.hicard_balance), amount));
            spannableStringBuilder.setSpan(new AbsoluteSizeSpan(13, true), 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(new AbsoluteSizeSpan(24, true), 3, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            // The integer part runs from index 5 to 5 + the dot's index in amount. For example,
            // with "128.00" the dot is at 3, so 38dp covers indexes 5–7 ("128") and 24dp covers
            // index 8 through the end (".00" and any text after it).
            spannableStringBuilder.setSpan(new AbsoluteSizeSpan(38, true), 5, amount.indexOf(".")+5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(new AbsoluteSizeSpan(24, true), amount.indexOf(".")+5, spannableStringBuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            mTxtBalance.setText(spannableStringBuilder);

            mTxtHicardDesc.setText(String.format(context.getString(R.string.hicard_use_desc), entity.useDesc));
        }

        private class GoToBuyHicard implements View.OnClickListener {

            @Override
            public void onClick(View v) {
                PluginAgent.onClick(v);
                // The ImageView check runs first, so the corner image takes the link branch and
                // the history icon falls to the IconTextView branch.
                if (v instanceof ImageView) {
                    int linkType = (int) v.getTag();
                    String linkId = (String) v.getTag(R.id.img_hicard_coast);
                    String link;
                    // Link type mapping: 1 opens a web activity URL from WebUrlMaker; 2 opens a
                    // keyword goods search with linkId as itemName; 3 opens a goods detail page; 4
                    // opens a category list; 5 opens a brand list; 6 opens linkId as a web link
                    // only when it is non-empty. Any other type, and type 6 with an empty id,
                    // falls back to the main index route.
                    if (linkType == 1) {
                        link = WebUrlMaker.INSTANCE.getTpWxActivity(linkId);
                    } else if (linkType == 2) {
                        link = "hipacapp://mall/GoodsListData?goodsListParams={\"itemName\":\"" + linkId + "\",\"source\":\"keywords\"}";
                    } else if (linkType == 3) {
                        link = "hipacapp://mall/Detail?goodsId=" + linkId;
                    } else if (linkType == 4) {
                        link = "hipacapp://mall/GoodsListData?params={\"cateIds\":\"" + linkId + "\",\"source\":\"category\"}";
                    } else if (linkType == 5) {
                        link = "hipacapp://mall/GoodsListData?params={\"brandId\":\"" + linkId + "\",\"source\":\"brand\"}";
                    } else if (linkType == 6 && !TextUtils.isEmpty(linkId)) {
                        link = "hipacapp://mall/Web?link=" + linkId;
                    } else {
                        link = "hipacapp://mall/IndexMain";
                    }
                    // Navigation uses the adapter's context, while the statement branch starts its
                    // activity from the clicked view's context.
                    Nav.from(context).to(link);
                }else if(v instanceof IconTextView){
                    // The card id comes from the tag that bindData sets on the history icon.
                    int cardId = (int) v.getTag();
                    Bundle args = new Bundle();
                    args.putInt("HiCardStatementFragment.HICARD_ID", cardId);
                    // Opens BrandCardStatementFragment inside CommonFragmentActivity by class
                    // name, with the card id carried in the args bundle.
                    CommonFragmentActivity.startFragment(v.getContext(), BrandCardStatementFragment.class.getName(), args);

                }
            }
        }
        }
}
