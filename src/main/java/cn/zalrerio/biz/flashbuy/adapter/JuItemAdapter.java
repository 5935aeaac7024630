/*
 * Adapts a list of flash-sale activity items into product cards, each showing an optional shop
 * header, up to three product images with prices and overlays, a countdown or start time, a limit
 * line and a buy button whose colour and label follow the sale state. Callers append pages through
 * addDatas and must notify the RecyclerView themselves. A one-element boolean array is shared by
 * reference with every holder, so the store flag set during an append is seen at each later bind.
 * Holders resolve their views once in initView and reuse cached drawables and margin params on
 * every bind. Clicks are reported for tracking and forwarded to the adapter's listener.
 */
package cn.zalrerio.biz.flashbuy.adapter;

import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.zalrerio.biz.flashbuy.JuDetailActivity;
import cn.zalrerio.biz.flashbuy.R;
import cn.zalrerio.biz.flashbuy.databinding.ZalrerioFlashbuyLayoutJuhuasuanItemBinding;

import com.common.image.imageloader.ImageLoader;
import com.common.image.imagepacker.utils.ScreenUtils;
import com.zalrerio.codeless.agent.PluginAgent;
import com.zalrerio.codeless.core.TraceService;
import com.zalrerio.codeless.redpil.DataPairs;
import com.zalrerio.holder.BindingViewHolder;
import com.zalrerio.view.GrayLabelView;
import com.yt.mall.AppCoreRuntime;
import com.yt.mall.model.JuProductListResp;
import com.yt.util.DensityUtil;
import com.yt.utils.DisplayUtil;
import com.yt.utils.ResourceUtil;
import com.yt.utils.Utils;
import com.yt.utils.image.MakeImageUtil;
import com.yt.widgets.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

public class JuItemAdapter extends RecyclerView.Adapter<JuItemAdapter.RecyclerViewHolder> {

    /**
     * Value of isShowLimit for which the limit description line is shown.
     */
    private static final int SHOW_LIMIT_TYPE = 1;
    /**
     * Maps the list size after each append to the time of that append; 10 items plus a page of 20
     * gives key 30.
     */
    private final SparseArray<Long> timer = new SparseArray<>();
    private final List<JuProductListResp.ActivityItem> activityItems = new ArrayList<>();
    /**
     * Wrapped in an array so that holders created before a later addDatas still read its flag,
     * since they keep this same array.
     */
    private final boolean[] isFromStore = new boolean[]{false};
    /**
     * Read only when a holder is created, so it must be set before the first layout pass.
     */
    public JuItemClickListener juItemClickListener;
    private TextView tvPurchase;

    /**
     * Returns the live backing list, so edits through it change what the adapter shows.
     */
    public List<JuProductListResp.ActivityItem> getDatas() {
        return activityItems;
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final ZalrerioFlashbuyLayoutJuhuasuanItemBinding bindView = ZalrerioFlashbuyLayoutJuhuasuanItemBinding.bind(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.zalrerio_flashbuy_layout_juhuasuan_item, parent, false));
        RecyclerViewHolder holder = new RecyclerViewHolder(bindView);
        // Holders take the listener and the flag array at creation and keep them through
        // recycling.
        holder.setJuItemClickListener(juItemClickListener);
        holder.setFromStore(isFromStore);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
        final JuProductListResp.ActivityItem data = activityItems.get(position);
        holder.bindData(data);
    }

    /**
     * A null page is ignored and leaves the store flag unchanged; no notify call is made here.
     */
    public void addDatas(List<JuProductListResp.ActivityItem> data, boolean fromStore) {
        if (data == null) return;
        isFromStore[0] = fromStore;
        timer.append(data.size() + activityItems.size(), System.currentTimeMillis());
        activityItems.addAll(data);
    }

    /**
     * Empties the items and the append times without notifying the RecyclerView.
     */
    public void clear() {
        activityItems.clear();
        timer.clear();
    }

    @Override
    public int getItemCount() {
        return activityItems.size();
    }

    /**
     * Gets item and buy-button clicks through onItemClick, and shop header clicks through
     * navigator2SupplierShopDetail.
     */
    public interface JuItemClickListener {
        void onItemClick(JuProductListResp.ActivityItem data);

        void navigator2SupplierShopDetail(long storeId, int activityId);
    }

    public static class RecyclerViewHolder extends BindingViewHolder<JuProductListResp.ActivityItem, ZalrerioFlashbuyLayoutJuhuasuanItemBinding> implements View.OnClickListener {

        private CircleImageView shopLogo;
        private LinearLayout llRush2Purchase;
        private TextView tvShopName, txtTime, txtSpec, txtProductName, tvJuCoupon, tvPurchase, vLabelTimedDelivery;
        private FrameLayout flImageContainer;
        public int size;
        private JuItemClickListener juItemClickListener;
        private JuProductListResp.ActivityItem data;
        private ConstraintLayout rlShopNameContainer;
        private boolean[] isFromStore;
        private ViewGroup.MarginLayoutParams params;
        private GradientDrawable gd, gradientDrawable;
        private View view;


        public RecyclerViewHolder(ZalrerioFlashbuyLayoutJuhuasuanItemBinding binding) {
            super(binding);
        }

        @Override
        protected void initView() {
            vLabelTimedDelivery = itemView.findViewById(R.id.tv_timed_delivery);
            view = itemView.findViewById(R.id.view_space);
            rlShopNameContainer = itemView.findViewById(R.id.rl_ju_shop_name);
            shopLogo = itemView.findViewById(R.id.icon_ju_shop);
            tvShopName = itemView.findViewById(R.id.tv_ju_shop_name);
            tvJuCoupon = itemView.findViewById(R.id.tv_ju_coupon);
            txtTime = itemView.findViewById(R.id.time_txt);
            txtSpec = itemView.findViewById(R.id.ju_spec);
            txtProductName = itemView.findViewById(R.id.ju_product_name);
            flImageContainer = itemView.findViewById(R.id.ju_image_container);
            llRush2Purchase = itemView.findViewById(R.id.ju_rush_2_purchase_button);
            tvPurchase = itemView.findViewById(R.id.tvPurchase);

            rlShopNameContainer.setOnClickListener(this);
            llRush2Purchase.setOnClickListener(this);
            itemView.setOnClickListener(this);

            // Tile side is a third of the screen width after 12dp on each side; a 1080px screen at
            // density 3 gives (1080 - 72) / 3 = 336px.
            size = (ScreenUtils.getScreenWidth(AppCoreRuntime.context) - (DensityUtil.dp2px(AppCoreRuntime.context, 12)) * 2) / 3;
            flImageContainer.setMinimumHeight(size);
            // The original backgrounds are cached so later binds can restore them after a bind has
            // set a different drawable or null.
            gradientDrawable = (GradientDrawable) tvPurchase.getBackground();
            gd = (GradientDrawable) llRush2Purchase.getBackground();
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();

            // When the item's params are margin params, the margin edits in bindData change them
            // in place; otherwise a new instance is built here and not set on itemView.
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                params = (ViewGroup.MarginLayoutParams) layoutParams;
            } else {
                params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }

        @Override
        protected void onBindData(JuProductListResp.ActivityItem item) {
            bindData(item, 0);
        }

        private void bindData(final JuProductListResp.ActivityItem item, final int pos) {
            data = item;
            // Supplier-store cards use 8dp side margins and no top margin; other cards use 12dp
            // sides and a 9dp top margin.
            if (item.hostType == JuProductListResp.ActivityItem.HOST_SUPPLIER_STORE) {
                params.leftMargin = params.rightMargin = (DisplayUtil.dip2px(8));
                params.topMargin = 0;
            } else {
                params.leftMargin = params.rightMargin = (DisplayUtil.dip2px(12));
                params.topMargin = DisplayUtil.dip2px(9);
            }
            // The shop header is hidden when there is no store name or when the list came from a
            // store, since the card then sits inside that store's page.
            if (TextUtils.isEmpty(item.storeName) || isFromStore[0]) {
                rlShopNameContainer.setVisibility(View.GONE);
            } else {
                rlShopNameContainer.setVisibility(View.VISIBLE);
                tvShopName.setText(item.storeName);
                ImageLoader.loadStringRes(shopLogo, item.storeLogoUrl);
                tvJuCoupon.setText(item.couponStr);
                tvJuCoupon.setVisibility(TextUtils.isEmpty(item.couponStr) ? GONE : VISIBLE);
            }
            // Must run after the header visibility above is set, because setImages reads it to
            // toggle the spacer.
            setImages(item.flashBuyActivityItemVOList);

            long startTime = item.surplusStartTime;
            // Hands the time and button views to the item before the branches below overwrite
            // their text and styling.
            item.setTimeView(txtTime, tvPurchase);
            if (startTime > 0) {
                /*
                 * 预告
                 */
                txtTime.setVisibility(VISIBLE);
                // A start time of "0" is styled like an ordinary on-sale card: time hidden, red
                // button drawable, outline removed.
                if ("0".equals(item.getStartTime())) {
                    txtTime.setVisibility(GONE);
                    llRush2Purchase.setBackground(null);
                    tvPurchase.setBackground(ContextCompat.getDrawable(itemView.getContext(), R.drawable.shape_red_bg_radius_12dp));
                    tvPurchase.setText("去抢购");
                } else {
                    // Otherwise the card shows the start time in green, recolours the cached
                    // button fill green and adds a 1dp green outline.
                    txtTime.setVisibility(View.VISIBLE);
                    txtTime.setText(item.getStartTime());
                    txtTime.setTextColor(ResourceUtil.getColor(R.color.green_1aad19));

                    gradientDrawable.setColor(ResourceUtil.getColor(R.color.green_1aad19));
                    tvPurchase.setBackground(gradientDrawable);
                    tvPurchase.setText("去加购");

                    gd.setStroke(DisplayUtil.dip2px(1), ResourceUtil.getColor(R.color.green_1aad19));
                    llRush2Purchase.setBackground(gd);
                }
                // Tags the time view with its item in both upcoming branches.
                txtTime.setTag(item);
            } else {
                /*
                 * 在售
                 */
                if (data.surplusEndTime > 0 && data.surplusEndTime <= 48 * 60 * 60 * 1000) {
                    // Countdown shows only when the sale ends within 48 hours (0 < surplusEndTime
                    // <= 172,800,000 ms); it is drawn in red with a pink outline.
                    txtTime.setVisibility(View.VISIBLE);
                    txtTime.setText(item.getLeftTime());
                    txtTime.setTextColor(ResourceUtil.getColor(R.color.red_ed3a4a));
                    txtTime.setTag(item);

                    gradientDrawable.setColor(ResourceUtil.getColor(R.color.red_ed3a4a));
                    gd.setStroke(DisplayUtil.dip2px(1), ResourceUtil.getColor(R.color.zalrerio_flashbuy_red_ff9aa0));
                    tvPurchase.setBackground(gradientDrawable);
                    tvPurchase.setText("去抢购");
                    llRush2Purchase.setBackground(gd);
                } else {
                    // Sales that end later, or have no positive end time, hide the time and use
                    // the plain red button.
                    txtTime.setVisibility(GONE);
                    txtTime.setText("0");
                    llRush2Purchase.setBackground(null);
                    tvPurchase.setBackground(ContextCompat.getDrawable(itemView.getContext(), R.drawable.shape_red_bg_radius_12dp));
                    tvPurchase.setText("去抢购");
                }
            }
            txtProductName.setText(item.activityName);
            if (item.isShowLimit == SHOW_LIMIT_TYPE) {
                String str = item.getLimitDesc();
                // Adds a separator when the timed-delivery label, shown at the end of this method,
                // will follow the limit text.
                if (item.isSupportExpectDelivery()) str += " | ";
                String num = Utils.getDigital(str);
                SpannableString spanString = new SpannableString(str);
                // Bold, 14dp styling covers as many leading characters as the extracted digits
                // have; an empty result leaves the text unstyled.
                if (!TextUtils.isEmpty(num)) {
                    spanString.setSpan(new StyleSpan(Typeface.BOLD), 0, num.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    spanString.setSpan(new AbsoluteSizeSpan(DisplayUtil.dip2px(14)), 0, num.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                txtSpec.setText(spanString);
                txtSpec.setVisibility(View.VISIBLE);
            } else {
                txtSpec.setVisibility(View.GONE);
            }
            vLabelTimedDelivery.setVisibility(item.isSupportExpectDelivery() ? VISIBLE : GONE);

        }

        /**
         * Codes 1 and 2 each overlay a centred label 32dp smaller than the tile, so 336px tiles at
         * density 3 get a 240px square; 1 uses the sold-out strings, 2 the special-shop strings,
         * and any other code adds nothing.
         */
        private void addGrayLabel(int picMaskCode, FrameLayout container){
            if (picMaskCode == 1 || picMaskCode == 2) {
                GrayLabelView view = new GrayLabelView(itemView.getContext());
                view.setBgAlpha(180);
                view.setLabelTextSize(DensityUtil.dp2px(itemView.getContext(), 16));
                FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(size - DensityUtil.dp2px(itemView.getContext(), 32), size - DensityUtil.dp2px(itemView.getContext(), 32));
                view.setLayoutParams(frameLayoutParams);
                frameLayoutParams.gravity = Gravity.CENTER;
                view.setLayoutParams(frameLayoutParams);
                if (picMaskCode == 1) {
                    view.setTopText(itemView.getContext().getString(R.string.zalrerio_flashbuy_sold_out));
                    view.setBottomText(itemView.getContext().getString(R.string.zalrerio_flashbuy_sold_out_en));
                } else {
                    view.setTopText(itemView.getContext().getString(R.string.zalrerio_flashbuy_special_shop_buy));
                    view.setBottomText(itemView.getContext().getString(R.string.zalrerio_flashbuy_special));
                }
                container.addView(view);
            }
        }
        /**
         * The spacer appears only when the shop header is hidden.
         */
        private void setImages(List<JuProductListResp.FlashBuyActivityItem> images) {
            if (rlShopNameContainer.getVisibility() == View.VISIBLE) {
                view.setVisibility(View.GONE);
            }else {
                view.setVisibility(View.VISIBLE);
            }
            LayoutInflater inflater = LayoutInflater.from(AppCoreRuntime.context);
            // Old tiles are removed first because recycled holders still carry the previous item's
            // images; a null list leaves the container empty.
            flImageContainer.removeAllViews();
            if (images == null) return;
            // Zero images take this branch and add nothing; two or more place up to three tiles at
            // start, centre and end.
            if (images.size() != 1) {
                int index = 0;
                for (JuProductListResp.FlashBuyActivityItem image : images) {
                    // Breaks when the counter reaches 3, so the fourth and later images are
                    // skipped.
                    if (index++ == 3) {
                        break;
                    }
                    View view = inflater.inflate(R.layout.zalrerio_flashbuy_layout_juhuasuan_item_image, null);
                    FrameLayout itemContainer = view.findViewById(R.id.item_container);
                    FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(size, size);
                    frameLayoutParams.gravity = switchGravity(index - 1);
                    view.setLayoutParams(frameLayoutParams);
                    ImageView imageView = view.findViewById(R.id.ju_product_image);
                    TextView priceView = view.findViewById(R.id.ju_product_price);
                    // A permit of type 1 shows its remark in place of a price; otherwise the
                    // single actual price is formatted only when the discount price is non-null,
                    // else the inflated default text stays.
                    if (image.itemPermitVO != null && image.itemPermitVO.permitType == 1) {
                        priceView.setText(image.itemPermitVO.remark);
                    } else if (image.discountActualPrice != null) {
                        priceView.setText(String.format(AppCoreRuntime.context.getString(R.string.zalrerio_flashbuy_common_money_mark), image.discountSingleActualPrice));
                    }
                    ImageLoader.loadStringRes(imageView, image.itemImage);
                    addGrayLabel(image.itemPicMaskCode, itemContainer);
                    flImageContainer.addView(view);
                }
            }else {
                // A lone image is centred, and its URL is passed through convertWebp first.
                View view = inflater.inflate(R.layout.zalrerio_flashbuy_layout_juhuasuan_item_image, null);
                FrameLayout itemContainer = view.findViewById(R.id.item_container);
                FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(size, size);
                frameLayoutParams.gravity = Gravity.CENTER;
                view.setLayoutParams(frameLayoutParams);
                ImageView imageView = view.findViewById(R.id.ju_product_image);
                TextView priceView = view.findViewById(R.id.ju_product_price);
                JuProductListResp.FlashBuyActivityItem image = images.get(0);
                ImageLoader.loadStringRes(imageView, MakeImageUtil.convertWebp(image.itemImage, ""));
                if (image.itemPermitVO != null && image.itemPermitVO.permitType == 1) {
                    priceView.setText(image.itemPermitVO.remark);
                } else if (image.discountActualPrice != null) {
                    priceView.setText(String.format(AppCoreRuntime.context.getString(R.string.zalrerio_flashbuy_common_money_mark), image.discountSingleActualPrice));
                }
                addGrayLabel(image.itemPicMaskCode, itemContainer);
                flImageContainer.addView(view);
            }
        }

        @Override
        public void onClick(View v) {
            PluginAgent.onClick(v);
            // Supplier-store items open the detail screen for every clicked view and then still
            // reach the listener below.
            if (getData().hostType == JuProductListResp.ActivityItem.HOST_SUPPLIER_STORE) {
                JuDetailActivity.startActivity(getContext(), getData().id, getData().storeId);
            }
            // Without a listener, clicks do no tracking and no dispatch.
            if (juItemClickListener == null) return;

            if (v.getId() == R.id.rl_ju_shop_name) {
                juItemClickListener.navigator2SupplierShopDetail(data.storeId, data.id);
            } else {
                // The event to record is chosen from the label bindData last set; any other text
                // records nothing but is still forwarded.
                String str = tvPurchase.getText().toString();
                DataPairs dataPairs = DataPairs.getInstance();
                switch (str) {
                    case "去加购":
                        dataPairs.eventName("巨划算列表，去加购按钮")
                                .eventType("1")
                                .eventId("6.4.20.3.2")
                                .extendFields("{\"jhs_id\":\""+data.id+"\"}");
                        TraceService.onEvent(dataPairs);
                        break;
                    case "去抢购":
                        dataPairs.eventName("巨划算列表，去抢购按钮")
                                .eventType("1")
                                .eventId("6.4.20.3.1")
                                .extendFields("{\"jhs_id\":\""+data.id+"\"}");
                        TraceService.onEvent(dataPairs);
                        break;
                }
                juItemClickListener.onItemClick(data);
            }
        }

        /**
         * Called by the adapter when it creates the holder.
         */
        void setJuItemClickListener(JuItemClickListener juItemClickListener) {
            this.juItemClickListener = juItemClickListener;
        }

        /**
         * Keeps the adapter's array itself, not a copy of its value.
         */
        public void setFromStore(boolean[] isFromStore) {
            this.isFromStore = isFromStore;
        }

        public boolean[] getFromStore() {
            return isFromStore;
        }

        /**
         * Maps tile positions 0 and 2 to the start and end edges; every other index is centred.
         */
        private int switchGravity(int index){
            switch (index) {
                case 0:
                    return Gravity.START;
                case 2:
                    return Gravity.END;
                default:
                    return Gravity.CENTER;
            }
        }
    }
}
