/*
 * Renders the store module: logo, name, overall score, return rate, a row of sub-scores with trend
 * labels, coupon tags and tracking pills. onBindData first resets all visibility and click
 * listeners, then sets up entry clicks only when the store is not closed, so a reused holder never
 * keeps stale clicks. Score items are inflated per bind into scoreContainer and coupons go through
 * a OneAdapter on a TagLayout whose rows are built by CouponHolder. The same extension field
 * string is shared by all three click pills bound at the end.
 */
package cn.zalrerio.detail.template;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;

import cn.zalrerio.detail.R;
import cn.zalrerio.detail.util.ColorUtils;
import cn.zalrerio.detail.util.Utils;
import cn.zalrerio.detail.util.ViewUtils;
import cn.zalrerio.ui.widget.roundwidget.YTRoundLinearLayout;
import cn.zalrerio.ui.widget.tag.TagLayout;
import cn.zalrerio.vm.model.redpill.RedPill;
import cn.zalrerio.vm.model.redpill.RedPillExtensionsKt;

import com.common.image.imageloader.ImageLoader;
import com.zalrerio.codeless.agent.PluginAgent;
import com.zalrerio.holder.BaseViewHolder;
import com.zalrerio.holder.OneAdapter;
import com.zalrerio.ktx.DisplayKt;
import com.zalrerio.model.detail.model.ShopScore;
import com.zalrerio.model.detail.modules.DetailModule;
import com.zalrerio.model.detail.modules.StoreModuleData;
import com.zalrerio.model.detail.modules.StoreModuleTagInfo;
import com.zalrerio.nav.Nav;
import com.yt.util.ArrayUtils;

import java.util.List;
import java.util.Locale;

/**
 * desc   : 适用 店铺 模块
 */
public class StoreT extends DetailHolder<StoreModuleData> {

    private ImageView shopLogo;
    private TextView shopName;
    private TextView shopScore;
    private TextView returnRate;
    private View shopEnter;

    private LinearLayout scoreContainer;
    private View shopAllGoods;
    private View enterLayout;
    /**
     * Shows the coupon tags; its adapter is attached once in initView and gets new data on every
     * bind.
     */
    private TagLayout couponLayout;
    private View arrow;
    private OneAdapter<StoreModuleTagInfo> couponAdapter;

    public StoreT(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView() {
        shopLogo = itemView.findViewById(R.id.shop_logo);
        shopName = itemView.findViewById(R.id.shop_name);
        shopScore = itemView.findViewById(R.id.shop_score);
        returnRate = itemView.findViewById(R.id.return_rate);
        shopEnter = itemView.findViewById(R.id.shop_enter);
        scoreContainer = itemView.findViewById(R.id.score_container);
        shopAllGoods = itemView.findViewById(R.id.shop_all_goods);
        enterLayout = itemView.findViewById(R.id.enter_layout);
        couponLayout = itemView.findViewById(R.id.coupon_layout);
        arrow = itemView.findViewById(R.id.arrow);

        couponAdapter = new OneAdapter<StoreModuleTagInfo>();
        couponAdapter.register(StoreModuleTagInfo.class, CouponHolder.class, R.layout.item_store_coupon);
        couponLayout.setAdapter(couponAdapter);
    }

    @Override
    protected void onBindData(DetailModule<StoreModuleData> bean) {
        // Removes the score views from the previous bind, because new ones are added below on
        // every call.
        scoreContainer.removeAllViews();
        ViewUtils.setVisibility(scoreContainer, false);
        ViewUtils.setVisibility(couponLayout, false);
        ViewUtils.setVisibility(enterLayout, false);
        ViewUtils.setVisibility(arrow, false);
        // Listeners are cleared up front so a closed store, which skips the block that sets them,
        // ends up with no clickable entry.
        shopEnter.setOnClickListener(null);
        shopAllGoods.setOnClickListener(null);
        itemView.setOnClickListener(null);

        if (isNullableData()) {
            shopLogo.setImageDrawable(null);
            shopName.setText("");
            shopScore.setText("");
            return;
        }

        StoreModuleData info = bean.getData();
        int isClosed = info.getIsClosed();
        // Only a closed flag of exactly 1 hides the entry links; any other value, including 0,
        // shows them.
        if (isClosed != 1) {
            //展示进入店铺和查看全部商品
            ViewUtils.setVisibility(enterLayout, true);
            ViewUtils.setVisibility(arrow, true);

            // The listener captures this bind's info, so it uses the store id current when it was
            // bound; the shop-entry view and the whole card share it.
            View.OnClickListener enterStoreClick = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PluginAgent.onClick(v);
                    if (isNullableData()) return;

                    Nav.from(getContext()).to("hipacapp://mall/SupplierShop?storeId=" + info.getStoreId());
                }
            };

            shopAllGoods.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PluginAgent.onClick(v);
                    if (isNullableData()) return;
                    // Same store page as the entry click, but opened on tab index 2.
                    Nav.from(getContext()).to(String.format(Locale.getDefault(), "hipacapp://mall/SupplierShop?storeId=%d&tabIndex=2", info.getStoreId()));
                }
            });

            shopEnter.setOnClickListener(enterStoreClick);
            itemView.setOnClickListener(enterStoreClick);
        }

        ImageLoader.load(shopLogo, info.getStorePic());
        shopName.setText(info.getStoreName());

        // Formats the overall score with one decimal, such as 4.56 giving 4.6, in the default
        // locale, inside a colored font tag rendered by HtmlCompat.
        String score = String.format(Locale.getDefault(), "%s:<font color='#333333'>%s</font>", "综合评分", String.format(Locale.getDefault(), "%.1f", info.getShowTotalScore()));
        shopScore.setText(HtmlCompat.fromHtml(score, HtmlCompat.FROM_HTML_MODE_LEGACY));

        String rate = String.format(Locale.getDefault(), "%s:<font color='#333333'>%s</font>", "回头率", info.getReturnRate());
        returnRate.setText(HtmlCompat.fromHtml(rate, HtmlCompat.FROM_HTML_MODE_LEGACY));

        List<ShopScore> scoreList = info.getScoreList();
        // The container is shown only when the list has entries; null entries inside it are
        // skipped but still count toward size.
        ViewUtils.setVisibility(scoreContainer, !ArrayUtils.isEmpty(scoreList));
        if (!ArrayUtils.isEmpty(scoreList)) {
            int size = scoreList.size();
            for (int index = 0; index < size; index++) {
                ShopScore score1 = scoreList.get(index);
                if (score1 == null) continue;

                // The first item aligns to the start, the last to the end and any others center,
                // so three items fill the row edge to middle to edge. A single item is index 0 and
                // gets START.
                int gravity = Gravity.CENTER;
                if (index == 0) {
                    gravity = Gravity.START;
                } else if (index == size - 1) {
                    gravity = Gravity.END;
                }

                View item = getScoreItemView(score1, gravity);
                int widthPixels = getContext().getResources().getDisplayMetrics().widthPixels;
                // Each item takes a third of the screen width less a fixed margin, whatever the
                // number of scores.
                int width = (int) ((widthPixels - DisplayKt.toDp(24)) / 3.0f);
                scoreContainer.addView(item, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }

        List<StoreModuleTagInfo> storeCoupon = info.getStoreCoupon();
        ViewUtils.setVisibility(couponLayout, !ArrayUtils.isEmpty(storeCoupon));
        // Called even when the list is empty, so the adapter's content follows the new data while
        // the layout is hidden.
        couponAdapter.notifyDataSetChanged(storeCoupon);

        // add Red Pill
        String extends_field = Utils.getExtendFields(getContext())
                .add("have_batch", bean.getBaseInfo().getSkuType() != 2)
                .toJson();

        RedPill enterShopPill = RedPillExtensionsKt.newClickRedPill(
                "6.4.3.3.17",
                "\u5546\u54c1\u5e97\u94fa\u70b9\u51fb\u8fdb\u5165\u5e97\u94fa",
                extends_field
        );

        RedPillExtensionsKt.bind(enterShopPill, shopEnter);

        RedPillExtensionsKt.bind(RedPillExtensionsKt.newClickRedPill(
                "6.4.3.3.42",
                "\u5546\u54c1\u5e97\u94fa\u70b9\u51fb\u5168\u90e8\u5546\u54c1",
                extends_field
        ), shopAllGoods);

        RedPill moduleClickPill = RedPillExtensionsKt.newClickRedPill(
                "6.4.3.3.37",
                "\u5546\u54c1\u5e97\u94fa\u6a21\u5757",
                extends_field
        );
        // Marks the whole-card pill for area exposure as well as clicks, unlike the two button
        // pills.
        moduleClickPill.setAreaExpose(true);
        RedPillExtensionsKt.bind(moduleClickPill, itemView);

    }

    /**
     * Inflates one score item against scoreContainer without attaching it, so the caller can add
     * it with its own width.
     */
    private View getScoreItemView(ShopScore score, int gravity) {
        Context context = getContext();
        LinearLayout itemLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_shop_score, scoreContainer, false);

        TextView scoreNum = itemLayout.findViewById(R.id.score);
        scoreNum.setText(score.getMatchScore());

        TextView arrow = itemLayout.findViewById(R.id.arrow);
        // A positive trend type gives the "high" label, a negative one "low" and zero "level".
        int trendType = score.getTrendType();
        String desc = "平";
        if (trendType > 0) {
            desc = "高";
        } else if (trendType < 0) {
            desc = "低";
        }

        arrow.setText(desc);
        // Zero and positive trends share the red color; only a negative trend uses green.
        arrow.setTextColor(trendType >= 0 ? ContextCompat.getColor(context, R.color.red_fa3246) : Color.parseColor("#FF08D66F"));

        TextView type = itemLayout.findViewById(R.id.type);
        type.setText(score.getScoreDesc());
        itemLayout.setGravity(gravity);

        return itemLayout;
    }

    /**
     * Binds one coupon tag: background color, icon and discount text, with a null item reset to
     * the default background and empty content.
     */
    private static class CouponHolder extends BaseViewHolder<StoreModuleTagInfo> {

        private YTRoundLinearLayout layout;
        private TextView discount;
        private ImageView img;

        public CouponHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void initView() {
            // The root view of the coupon layout is expected to be a YTRoundLinearLayout; the cast
            // fails otherwise.
            layout = (YTRoundLinearLayout) itemView;
            discount = itemView.findViewById(R.id.discount);
            img = itemView.findViewById(R.id.img);
        }

        @Override
        protected void onBindData(StoreModuleTagInfo bean) {
            int defaultColor = ColorUtils.parseColor("#FFF9F2");
            if (bean == null) {
                layout.setYtBackgroundColor(defaultColor);
                discount.setText("");
                img.setImageDrawable(null);
            } else {
                // A missing or unparsable background color falls back to the default.
                layout.setYtBackgroundColor(ColorUtils.parseColor(bean.getBgColor(), defaultColor));
                ImageLoader.load(img, bean.getIcon());
                discount.setText(bean.getText());
            }
        }
    }
}
