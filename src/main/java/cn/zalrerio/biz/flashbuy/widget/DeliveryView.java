/*
 * Provides a bottom sheet for choosing a flash-buy delivery option. It shows the item count,
 * address, per-option fee and the resulting total. setArgs stores the order data and toggles the
 * views. refreshDisplay then builds one tag per delivery option. The default option's tag, and
 * later any user selection through onSelected, sets mDeliveryType and recomputes the total as the
 * goods fee plus the delivery fee. The commit button passes the address id and chosen type to the
 * listener, as add-to-cart or pre-order depending on visitSource. show and hide slide the whole
 * view in and out from the bottom of the screen.
 */
package cn.zalrerio.biz.flashbuy.widget;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zalrerio.biz.flashbuy.R;
import cn.zalrerio.biz.flashbuy.response.DeliveryFee;

import com.zalrerio.codeless.agent.PluginAgent;
import com.zalrerio.codeless.core.TraceService;
import com.zalrerio.codeless.redpil.DataPairs;
import com.yt.utils.DisplayUtil;
import com.yt.utils.ResourceUtil;
import com.yt.widgets.flowlayout.FlowLayout;
import com.yt.widgets.flowlayout.TagAdapter;
import com.yt.widgets.flowlayout.TagFlowLayout;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class DeliveryView extends FrameLayout implements View.OnClickListener, TagFlowLayout.OnSelectListener {

    private TextView tvTotalPrice;
    private TextView tvTotalCount;
    private TextView tvLogisticFee;
    private TextView tvAddress;
    private View tvDeliverType;
    private TagFlowLayout logisticsContainer;
    private TextView tvTips;
    private TextView tvCommit;
    private OperationListener mListener;
    /**
     * Goods total before delivery. It must be non-null before a default tag is built or a tag is
     * selected, because both add the delivery fee to it.
     */
    private BigDecimal mTotalFee;
    private String mTotalCount;
    private List<DeliveryFee> mDeliveryFeeList;
    /**
     * Set only when the default tag's view is built or when a tag is selected. It stays null if no
     * option is default and the user picks none.
     */
    private String mDeliveryType;
    private String mAddress;
    private String mAddressId;
    private String visitSource;

    public DeliveryView(Context context) {
        this(context, null);
    }

    public DeliveryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DeliveryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The sheet content is fixed at 60% of the display height, for example 1200 px on a 2000 px
     * display.
     */
    private void init(Context context) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.zalrerio_flashbuy_layout_flash_buy_delivery, this);
        View container = inflate.findViewById(R.id.delivery_content);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (DisplayUtil.getDisplayHeight() * 0.6));
        lp.gravity = Gravity.BOTTOM;
        container.setLayoutParams(lp);
        // The placeholder is the area outside the sheet. Tapping it closes the sheet, just like
        // the close icon.
        inflate.findViewById(R.id.view_placeholder).setOnClickListener(this);
        tvTotalPrice = inflate.findViewById(R.id.tv_total_price);
        tvTotalCount = inflate.findViewById(R.id.tv_num);
        tvLogisticFee = inflate.findViewById(R.id.tv_logistics_fee);
        tvAddress = inflate.findViewById(R.id.tv_address);
        tvDeliverType = inflate.findViewById(R.id.tv_deliver_type);
        logisticsContainer = inflate.findViewById(R.id.logistics_container);
        tvTips = inflate.findViewById(R.id.tv_tips);
        inflate.findViewById(R.id.icon_close).setOnClickListener(this);
        // The listener on the sheet body has no branch in onClick. Taps there are consumed and do
        // nothing, instead of reaching the placeholder behind it.
        inflate.findViewById(R.id.fl_ju_delivery).setOnClickListener(this);
        tvCommit = inflate.findViewById(R.id.tv_commit);
        tvCommit.setOnClickListener(this);
        logisticsContainer.setOnSelectListener(this);
    }

    /**
     * An empty address keeps the previously stored one, so a repeated call can update the totals
     * without clearing the address.
     */
    public void setArgs(String address, String addressId, BigDecimal totalFee, String totalCount, List<DeliveryFee> deliveryFeeList, String visitSource) {
        if (!TextUtils.isEmpty(address)) {
            this.mAddress = address;
        }
        this.mAddressId = addressId;
        this.mTotalFee = totalFee;
        this.mTotalCount = totalCount;
        this.visitSource = visitSource;
        this.mDeliveryFeeList = deliveryFeeList;
        // With no delivery options, the total and fee views are hidden and the tips text is shown.
        // The commit button is also disabled and greyed, so onClick cannot reach the listener
        // without an option.
        if (deliveryFeeList != null && deliveryFeeList.size() > 0) {
            tvTips.setVisibility(GONE);
            tvCommit.setEnabled(true);
            tvCommit.setBackgroundColor(ResourceUtil.getColor(R.color.red_ed3a4a));
            tvTotalCount.setVisibility(VISIBLE);
            tvLogisticFee.setVisibility(VISIBLE);
            tvTotalPrice.setVisibility(VISIBLE);
            tvDeliverType.setVisibility(VISIBLE);
        } else {
            tvTotalCount.setVisibility(GONE);
            tvLogisticFee.setVisibility(INVISIBLE);
            tvTotalPrice.setVisibility(INVISIBLE);
            tvTips.setVisibility(VISIBLE);
            tvDeliverType.setVisibility(GONE);
            tvCommit.setEnabled(false);
            tvCommit.setBackgroundColor(ResourceUtil.getColor(R.color.gray_a8a8a8));
        }
        refreshDisplay();
    }

    /**
     * This is rebuilt in full on every setArgs call. A new adapter replaces the old tags, and the
     * default option is re-applied.
     */
    private void refreshDisplay() {

        tvTotalCount.setText(ResourceUtil.getString(R.string.zalrerio_flash_buy_total_num, mTotalCount));
        String tipsStr = ResourceUtil.getString(R.string.zalrerio_flash_buy_delivery_address, mAddress);
        if (!TextUtils.isEmpty(tipsStr)) {
            SpannableString spannableString = new SpannableString(tipsStr);
            // Greys the first four characters of the formatted address text, so that string must
            // be at least four characters long.
            spannableString.setSpan(new ForegroundColorSpan(ResourceUtil.getColor(R.color.gray_a8a8a8)), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvAddress.setText(spannableString);
        }
        // Each tag's text has the form "name | ¥ fee", built from the option's descriptive fee
        // string.
        TagAdapter tagAdapter = new TagAdapter<DeliveryFee>(mDeliveryFeeList) {
            @Override
            public View getView(FlowLayout parent, int position, DeliveryFee deliveryFee) {
                ViewGroup container = logisticsContainer;
                TextView inflate = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.zalrerio_flashbuy_tag_flow_layout_logistics_item, container, false);
                inflate.setText(deliveryFee.deliveryName + " | ¥ " + deliveryFee.deliveryFeeYuanDesc);
                // The total price and fee are filled in as a side effect of building the default
                // tag's view. If no option is flagged default, they stay empty until the user
                // selects one.
                if (deliveryFee.isDefault) {
                    mDeliveryType = deliveryFee.deliveryType;
                    BigDecimal totalPrice = mTotalFee.add(deliveryFee.deliveryFeeYuan);
                    String price = getFormatPrice(totalPrice);
                    String totalPriceStr = ResourceUtil.getString(R.string.zalrerio_flash_buy_total_price, price);
                    if (!TextUtils.isEmpty(totalPriceStr)) {
                        SpannableString spannableString = new SpannableString(totalPriceStr);
                        // Enlarges everything from index 3 to the end, the price part after the
                        // resource's leading label.
                        spannableString.setSpan(new RelativeSizeSpan(1.2f), 3, totalPriceStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tvTotalPrice.setText(spannableString);
                    }
                    tvLogisticFee.setText(ResourceUtil.getString(R.string.zalrerio_flash_buy_logistics_fee, deliveryFee.deliveryFeeYuanDesc));
                }
                return inflate;
            }

            @Override
            public boolean setSelected(int position, DeliveryFee deliveryFee) {
                return deliveryFee.isDefault;
            }
        };
        logisticsContainer.setAdapter(tagAdapter);
    }

    @Override
    public void onClick(View view) {
        PluginAgent.onClick(view);
        // Commit is forwarded only when a listener is set and visitSource is "add_cart" or "buy".
        // Any other source makes the tap a no-op.
        if (view.getId() == R.id.tv_commit) {
            if (mListener != null) {
                if ("add_cart".equals(visitSource)) {
                    mListener.addFlashBuy2Cart(this.mAddressId, this.mDeliveryType);
                }
                else if ("buy".equals(visitSource)) {
                    mListener.preOrder(this.mAddressId, this.mDeliveryType);
                }
            }
        } else if (view.getId() == R.id.icon_close) {
            hide();
        } else if (view.getId() == R.id.view_placeholder) {
            hide();
        }
    }

    @Override
    public void onSelected(Set<Integer> selectSet, TagFlowLayout tagFlowLayout) {
        // The set holds tag positions, which index straight into mDeliveryFeeList because the
        // adapter was built from that list.
        if (selectSet != null) {
            // only the first selected delivery option is taken
            Iterator<Integer> iterator = selectSet.iterator();
            if (iterator.hasNext()) {
                Integer index = iterator.next();
                DeliveryFee deliveryFee = mDeliveryFeeList.get(index);
                mDeliveryType = deliveryFee.deliveryType;
                tvLogisticFee.setText(ResourceUtil.getString(R.string.zalrerio_flash_buy_logistics_fee, deliveryFee.deliveryFeeYuanDesc));
                // The total is recomputed from the stored goods fee each time, for example 100 + 8
                // gives "108" and 100 + 8.5 gives "108.50".
                BigDecimal totalPrice = mTotalFee.add(deliveryFee.deliveryFeeYuan);
                String totalPriceStr = getFormatPrice(totalPrice);
                String totalPriceStr2 = ResourceUtil.getString(R.string.zalrerio_flash_buy_total_price, totalPriceStr);
                if (!TextUtils.isEmpty(totalPriceStr2)) {
                    SpannableString spannableString = new SpannableString(totalPriceStr2);
                    spannableString.setSpan(new RelativeSizeSpan(1.2f), 3, totalPriceStr2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvTotalPrice.setText(spannableString);
                }
                DataPairs data = DataPairs.getInstance();
                // The trace payload is a hand-built JSON string holding the chosen delivery type
                // and the visit source.
                data.eventName("巨划算加购浮层，配送方式按钮").eventType("1").eventId("6.4.21.3.3")
                        .extendFields("{\"deliveryType\":\"" + this.mDeliveryType + "\",\"pre_trace_source\":\"" + this.visitSource + "\"}");
                TraceService.onEvent(data);
            }
        }
    }

    public void setOperationListener(OperationListener listener) {
        this.mListener = listener;
    }

    public void show() {
        // The slide starts one display height below the view's resting position and ends at rest
        // over 300 ms. Fill-after keeps it at the end position.
        Animation animation = new TranslateAnimation(0, 0, DisplayUtil.getDisplayHeight(), 0);
        animation.setDuration(300);
        animation.setFillAfter(true);
        // Clearing first stops a running hide slide, so its end callback no longer sees itself as
        // the current animation.
        this.clearAnimation();
        this.setVisibility(VISIBLE);
        this.startAnimation(animation);
    }

    public void hide() {
        // Cancels any running show slide before starting the downward one.
        this.clearAnimation();

        // Mirrors show: the view slides from rest to one display height down over 300 ms.
        Animation animation = new TranslateAnimation(0, 0, 0, DisplayUtil.getDisplayHeight());
        animation.setDuration(300);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation a) {
            }

            @Override
            public void onAnimationEnd(Animation a) {
                // A show() started meanwhile has replaced this animation and keeps the sheet.
                if (getAnimation() == a) {
                    setVisibility(GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation a) {
            }
        });
        this.startAnimation(animation);
    }

    /**
     * Prices with no fractional part print without decimals, and all others print with exactly
     * two.
     */
    private String getFormatPrice(BigDecimal totalPrice) {
        String totalPriceStr = "";
        // intValue() truncates, and compareTo ignores scale. So 12.00 prints as "12", while 12.5
        // prints as "12.50" through "0.00".
        BigDecimal bi = new BigDecimal(totalPrice.intValue());
        if (bi.compareTo(totalPrice) == 0) {
            totalPriceStr = String.valueOf(totalPrice.intValue());
        } else {
            totalPriceStr = String.valueOf(new DecimalFormat("0.00").format(totalPrice));
        }
        return totalPriceStr;
    }

    public interface OperationListener {
        void addFlashBuy2Cart(String addressId, String deliveryType);

        void preOrder(String addressId, String deliveryType);
    }
}
