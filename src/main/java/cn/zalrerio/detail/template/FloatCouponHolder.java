/*
 * Floating coupon banner on the detail page. onBindData fills in the coupon texts and slides the
 * banner into place, the close button hides it, and tapping the description part claims the coupon
 * through ICouponService. initView sets the widths once as fractions of the display width. scroll
 * animates the banner down to the description part's width and switches its colors at the end.
 * Both click handlers read getData() at tap time and do nothing when the module or payload is
 * missing.
 */
package cn.zalrerio.detail.template;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.zalrerio.detail.R;
import cn.zalrerio.ui.widget.roundwidget.YTRoundRelativeLayout;
import cn.zalrerio.vm.model.redpill.RedPillExtensionsKt;

import com.zalrerio.codeless.agent.PluginAgent;
import com.zalrerio.ktx.DisplayKt;
import com.zalrerio.model.TypeValue;
import com.zalrerio.model.coupon.CouponReceiveResult;
import com.zalrerio.model.detail.modules.DetailModule;
import com.zalrerio.model.detail.modules.FloatCouponModuleData;
import com.zalrerio.nav.Nav;
import com.yt.kit_rxhttp.http.req.ReqCallback;
import com.yt.kit_rxhttp.http.res.HttpRes;
import com.yt.mall.service.ICouponService;
import com.yt.mall.statistics.RedpilParams;
import com.yt.util.ToastUtils;
import com.yt.utils.DisplayUtil;
import com.yt.utils.SpanUtil;

public class FloatCouponHolder extends DetailHolder<FloatCouponModuleData> {

    private View outFloatCouponLayout;
    private YTRoundRelativeLayout floatCouponLayout, couponDescLayout;
    private TextView clickReceive, couponAmount, couponDesc, couponTip1, couponTip2;
    private View couponDivider;

    public FloatCouponHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView() {
        outFloatCouponLayout = itemView.findViewById(R.id.float_coupon_out_layout);
        floatCouponLayout = itemView.findViewById(R.id.float_coupon_layout);
        couponDescLayout = itemView.findViewById(R.id.coupon_desc_layout);
        clickReceive = itemView.findViewById(R.id.click_receive_coupon);
        couponDivider = itemView.findViewById(R.id.coupon_divider);
        couponAmount = itemView.findViewById(R.id.coupon_amount);
        couponDesc = itemView.findViewById(R.id.coupon_desc);
        couponTip1 = itemView.findViewById(R.id.coupon_tip_1);
        couponTip2 = itemView.findViewById(R.id.coupon_tip_2);

        itemView.findViewById(R.id.close_coupon_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PluginAgent.onClick(v);
                if(isNullableData()) {
                    return;
                }
                // Closing only hides this item view. A fixed toast message is then shown, and the
                // close click is reported with the coupon id.
                itemView.setVisibility(View.GONE);
                ToastUtils.showInCenter("可至当前商品领券入口领取该券~");
                RedPillExtensionsKt.collect(RedPillExtensionsKt.newClickRedPill("6.4.3.1.23", "专享优惠券浮层关闭按钮",
                        RedpilParams.newParams().add("coupon_id", getData().getData().getCouponId()).toJson()));
            }
        });
        couponDescLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PluginAgent.onClick(v);
                if(isNullableData()) {
                    return;
                }
                DetailModule<FloatCouponModuleData> couponData = getData();
                FloatCouponModuleData couponModuleData = couponData.getData();
                try {
                    ICouponService couponService = Nav.getService(ICouponService.class);
                    if (couponService == null) {
                        return;
                    }
                    // The take type is 5 when the base info has a positive store id, and 4
                    // otherwise. The coupon id string is parsed as a long, and a parse failure or
                    // a null along this chain lands in the catch below.
                    couponService.takeCoupon(couponData.getBaseInfo().getStoreId() > 0 ? 5 : 4,
                            Long.parseLong(couponModuleData.getCouponId()),
                            new ReqCallback<CouponReceiveResult>() {
                                // The banner is hidden whether claiming succeeds or fails.
                                @Override
                                public void onSuccess(HttpRes<CouponReceiveResult> res) {
                                    itemView.setVisibility(View.GONE);
                                }

                                @Override
                                public void onFailed(int code, String msg) {
                                    itemView.setVisibility(View.GONE);
                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The payload's RedPill is collected even after an exception. It is not collected
                // when no coupon service was found, because that path returns early.
                RedPillExtensionsKt.collect(couponModuleData.getRedPill());
            }
        });

        // Missing params are created with a 48 dp height. Either way, the width becomes three
        // quarters of the display width, for example 810 px on a 1080 px display.
        ViewGroup.LayoutParams lp = floatCouponLayout.getLayoutParams();
        lp = lp == null ? new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) DisplayKt.toDp(48)) : lp;
        lp.width = DisplayUtil.getDisplayWidth() * 3 / 4;
        floatCouponLayout.setLayoutParams(lp);

        // The description gets a quarter of the display width, for example 270 px on a 1080 px
        // display. It gets a 40 dp height when new params have to be created.
        lp = couponDesc.getLayoutParams();
        lp = lp == null ? new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) DisplayKt.toDp(40)) : lp;
        lp.width = DisplayUtil.getDisplayWidth() / 4;
        couponDesc.setLayoutParams(lp);
    }

    @Override
    protected void onBindData(@NonNull DetailModule<FloatCouponModuleData> data) {
        // Missing data leaves the views as they were, without hiding them.
        if (isNullableData()) {
            return;
        }
        FloatCouponModuleData moduleData = data.getData();
        couponTip1.setText(moduleData.getCouponTip());
        couponTip2.setText(moduleData.getCouponDesc());
        // The amount is wrapped as a "num" TypeValue for SpanUtil.fillPriceText, which also
        // receives 18.
        TypeValue typeValue = new TypeValue();
        typeValue.setType("num");
        typeValue.setValue(moduleData.getCouponAmount());
        SpanUtil.fillPriceText(couponAmount, typeValue, 18);
        couponDesc.setText(moduleData.getFeeCutDesc());

        // The outer layout becomes visible when the animation starts and then moves to
        // translationX 0.
        outFloatCouponLayout.animate().withStartAction(new Runnable() {
            @Override
            public void run() {
                outFloatCouponLayout.setVisibility(View.VISIBLE);
            }
        }).translationX(0);
    }

    // shrinks the float layout down to the width of the description part
    public void scroll() {
        // The widths and height are read at call time, so the views must already be laid out.
        // Before layout, getWidth returns 0.
        final int startW = floatCouponLayout.getWidth();
        int entW = couponDescLayout.getWidth();
        final int entH = couponDescLayout.getHeight();
        ValueAnimator va = ValueAnimator.ofInt(startW, entW);
        va.setDuration(330);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                try {

                    int v = (int) animation.getAnimatedValue();
                    // scale falls from 1 - entW/startW to exactly 0 on the frame where v equals
                    // entW. Going from 810 to 270 px: at 810 the scale is 0.667, so the height is
                    // entH plus 8 dp times 0.667 and the end margin is 4 dp times 0.667. At 270
                    // both extras are 0.
                    float scale = 1 - entW * 1.0f / v;
                    ViewGroup.LayoutParams lp = floatCouponLayout.getLayoutParams();
                    lp.width = v;
                    int mb = (int) (entH + DisplayKt.toDp(8) * scale);
                    lp.height = mb;
                    floatCouponLayout.setLayoutParams(lp);

                    ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) couponDescLayout.getLayoutParams();
                    mlp.setMarginEnd((int) (DisplayKt.toDp(4) * scale));
                    couponDescLayout.setLayoutParams(mlp);
                    // The color switch runs only on the frame where v equals entW, where entW / v
                    // is exactly 1.
                    if (scale == 0) {
                        couponDescLayout.setYtBackgroundColor(Color.parseColor("#FF4382"));
                        couponAmount.setTextColor(Color.parseColor("#FFF6BF"));
                        couponDesc.setTextColor(Color.parseColor("#FFF6BF"));
                        clickReceive.setTextColor(Color.parseColor("#FFF6BF"));
                        couponDivider.setBackgroundColor(Color.parseColor("#FFF6BF"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        va.start();
    }
}
