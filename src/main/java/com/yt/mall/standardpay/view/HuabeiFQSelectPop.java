/*
 * Shows a bottom popup offering three Huabei instalment plans of 3, 6 and 12 periods. Each row
 * shows a per-period price and a per-period service charge, both computed once in init from a
 * total in cents. Tapping a row stores its period count in selectedCode, and switchFqSelected then
 * recolours the rows and copies that plan's amounts into selectedCent and selectedServerCharge.
 * Whenever the popup is dismissed, the listener given to setCallback receives the selected code
 * and those two amounts.
 */
package com.yt.mall.standardpay.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrerio.codeless.agent.PluginAgent;
import com.yt.custom.view.IconTextView;
import com.yt.mall.base.BasePopupWindow;
import com.yt.mall.standardpay.R;
import com.yt.utils.ResourceUtil;

import java.math.BigDecimal;

/**
 * 花呗分期支付方式选择弹窗
 */
@Deprecated
public class HuabeiFQSelectPop extends BasePopupWindow implements View.OnClickListener {

    /**
     * Holds the inflated views; switchFqSelected reads from it, so init must set it before the
     * first selection is applied.
     */
    private ViewHolder viewHolder;
    /**
     * Each code is also its plan's period count: init divides by it, and the callback passes it
     * back as fqCode.
     */
    private final int FQ_CODE1 = 3;
    private final int FQ_CODE2 = 6;
    private final int FQ_CODE3 = 12;
    /**
     * valueOf(double) goes through Double.toString, so these rates are exactly 0.023, 0.045 and
     * 0.075 at scale 3, and multiplying an integer total by them is exact before rounding.
     */
    private final BigDecimal FQ_RATE3 = BigDecimal.valueOf(0.023);
    private final BigDecimal FQ_RATE6 = BigDecimal.valueOf(0.045);
    private final BigDecimal FQ_RATE12 = BigDecimal.valueOf(0.075);
    private OnCallbackListener onCallbackListener;
    /**
     * Overwritten in init by the caller's fqCode.
     */
    private int selectedCode = FQ_CODE1;
    /**
     * Per-period prices in cents for the 3, 6 and 12 period plans, fixed at construction.
     */
    private int fq3Cent;
    private int fq6Cent;
    private int fq12Cent;
    /**
     * Together with selectedServerCharge, this mirrors the plan named by selectedCode; only
     * switchFqSelected sets them, and they stay 0 until a known code is applied.
     */
    private int selectedCent;
    /**
     * Per-period service charges in cents, fixed at construction.
     */
    private int fqSerCharge3Cent;
    private int fqSerCharge6Cent;
    private int fqSerCharge12Cent;
    private int selectedServerCharge;

    /**
     * priceCent is the total in cents; fqCode picks the initially checked row, which needs to be
     * 3, 6 or 12 for any row to show as checked.
     */
    public HuabeiFQSelectPop(Context context, int fqCode, int priceCent) {
        super(context);
        init(context, fqCode, priceCent);
    }

    private void init(Context context, int fqCode, int priceCent) {
        View view = View.inflate(context, R.layout.pay_standard_pop_huabei_fq, null);
        viewHolder = new ViewHolder(view);
        viewHolder.iconClose.setOnClickListener(this);
        viewHolder.rlFQContainer1.setOnClickListener(this);
        viewHolder.rlFQContainer2.setOnClickListener(this);
        viewHolder.rlFQContainer3.setOnClickListener(this);

        // 计算分期价格、计算手续服务费
        BigDecimal totalPrice = new BigDecimal(priceCent);
        // 3期（1-3，2-3，3-3）	分期付款（含服务费2.3%）
        fq3Cent = totalPrice.divide(new BigDecimal(FQ_CODE1), 1).intValue();
        // The total times the rate is rounded half-even to whole cents, then split across the
        // periods. Both divisions keep the dividend's scale of 0, so shares are whole cents. For
        // 12000 cents the plans give 4000, 2000 and 1000 per period, with charges 276/3=92,
        // 540/6=90 and 900/12=75. For 1500 cents the 3-period charge of 34.5 rounds to 34 before
        // dividing.
        fqSerCharge3Cent = totalPrice.multiply(FQ_RATE3).setScale(0, BigDecimal.ROUND_HALF_EVEN).divide(new BigDecimal(FQ_CODE1), 1).intValue();

        // 6期（1-6，2-6，3-6，4-6，5-6，6-6）	分期付款（含服务费4.5%）
        fq6Cent = totalPrice.divide(new BigDecimal(FQ_CODE2), 1).intValue();
        fqSerCharge6Cent = totalPrice.multiply(FQ_RATE6).setScale(0, BigDecimal.ROUND_HALF_EVEN).divide(new BigDecimal(FQ_CODE2), 1).intValue();

        // 12期（1-12，2-12，3-12，4-12，5-12，6-12，7-12，8-12，9-12，10-12，11-12，12-12）	分期付款（含服务费7.5%）
        fq12Cent = totalPrice.divide(new BigDecimal(FQ_CODE3), 1).intValue();
        fqSerCharge12Cent = totalPrice.multiply(FQ_RATE12).setScale(0, BigDecimal.ROUND_HALF_EVEN).divide(new BigDecimal(FQ_CODE3), 1).intValue();

        // Both are format patterns: the price pattern takes an amount and the period count, while
        // the charge pattern takes only an amount.
        String menu_fq_price = context.getString(R.string.pay_standard_huabei_fq_price);
        String menu_fq_server_charge = context.getString(R.string.pay_standard_huabei_fq_server_charge);

        // Cents are set to scale 2 and divided by 100 at that scale; any whole number of cents
        // fits two decimals, so the UNNECESSARY mode never throws. For example, 4000 becomes 40.00
        // and is passed as a float.
        viewHolder.tvFQTitle1.setText(String.format(menu_fq_price, new BigDecimal(fq3Cent).setScale(2, BigDecimal.ROUND_UNNECESSARY).divide(new BigDecimal(100), BigDecimal.ROUND_UNNECESSARY).floatValue(), FQ_CODE1));
        viewHolder.tvFQDesc1.setText(String.format(menu_fq_server_charge, new BigDecimal(fqSerCharge3Cent).setScale(2, BigDecimal.ROUND_UNNECESSARY).divide(new BigDecimal(100), BigDecimal.ROUND_UNNECESSARY).floatValue()));

        viewHolder.tvFQTitle2.setText(String.format(menu_fq_price, new BigDecimal(fq6Cent).setScale(2, BigDecimal.ROUND_UNNECESSARY).divide(new BigDecimal(100), BigDecimal.ROUND_UNNECESSARY).floatValue(), FQ_CODE2));
        viewHolder.tvFQDesc2.setText(String.format(menu_fq_server_charge, new BigDecimal(fqSerCharge6Cent).setScale(2, BigDecimal.ROUND_UNNECESSARY).divide(new BigDecimal(100), BigDecimal.ROUND_UNNECESSARY).floatValue()));

        viewHolder.tvFQTitle3.setText(String.format(menu_fq_price, new BigDecimal(fq12Cent).setScale(2, BigDecimal.ROUND_UNNECESSARY).divide(new BigDecimal(100), BigDecimal.ROUND_UNNECESSARY).floatValue(), FQ_CODE3));
        viewHolder.tvFQDesc3.setText(String.format(menu_fq_server_charge, new BigDecimal(fqSerCharge12Cent).setScale(2, BigDecimal.ROUND_UNNECESSARY).divide(new BigDecimal(100), BigDecimal.ROUND_UNNECESSARY).floatValue()));

        // The selection is applied only after the labels are filled, so switchFqSelected can
        // colour them and load the matching amounts.
        this.selectedCode = fqCode;
        switchFqSelected();

        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A non-null background drawable is what lets the outside-touch setting dismiss the popup.
        setBackgroundDrawable(new BitmapDrawable(null, (Bitmap) null));
        // Reports the selection on every dismissal, so closing the popup also confirms the choice.
        // The listener field is read at that moment, so setCallback may be called any time before
        // dismissal.
        setOnDismissListener(() -> {
            if (onCallbackListener != null) {
                onCallbackListener.onCallback(selectedCode, selectedCent, selectedServerCharge);
            }
        });
        setAnimationStyle(R.style.bottom_popwindow_anim_style);
    }

    @Override
    public void onClick(View v) {
        // Every click is handed to PluginAgent before the id dispatch.
        PluginAgent.onClick(v);
        int id = v.getId();
        // Row taps only change the selection; only the close icon dismisses from here.
        if (id == R.id.close) {
            dismiss();
        } else if (id == R.id.rl_fq_1) {
            selectedCode = FQ_CODE1;
            switchFqSelected();
        } else if (id == R.id.rl_fq_2) {
            selectedCode = FQ_CODE2;
            switchFqSelected();
        } else if (id == R.id.rl_fq_3) {
            selectedCode = FQ_CODE3;
            switchFqSelected();
        }
    }

    /**
     * The chosen row gets the selected icon and red_main on its icon, title and description. Other
     * rows get the circle icon, gray_a8a8a8 on icon and description, and gray_main on the title.
     */
    private void switchFqSelected() {
        int ICON_CHECK_SELECTED = R.string.standardpay_icon_channel_selected;
        int ICON_CHECK_UNSELECTED = R.string.standardpay_icon_channel_circle;

        int colorSelected = ResourceUtil.getColor(R.color.red_main);
        int colorTitleSelected = ResourceUtil.getColor(R.color.gray_main);
        int colorUnselected = ResourceUtil.getColor(R.color.gray_a8a8a8);

        viewHolder.iconCheck1.setText(selectedCode == FQ_CODE1 ? ICON_CHECK_SELECTED : ICON_CHECK_UNSELECTED);
        viewHolder.iconCheck1.setTextColor(selectedCode == FQ_CODE1 ? colorSelected : colorUnselected);
        viewHolder.tvFQTitle1.setTextColor(selectedCode == FQ_CODE1 ? colorSelected : colorTitleSelected);
        viewHolder.tvFQDesc1.setTextColor(selectedCode == FQ_CODE1 ? colorSelected : colorUnselected);

        viewHolder.iconCheck2.setText(selectedCode == FQ_CODE2 ? ICON_CHECK_SELECTED : ICON_CHECK_UNSELECTED);
        viewHolder.iconCheck2.setTextColor(selectedCode == FQ_CODE2 ? colorSelected : colorUnselected);
        viewHolder.tvFQTitle2.setTextColor(selectedCode == FQ_CODE2 ? colorSelected : colorTitleSelected);
        viewHolder.tvFQDesc2.setTextColor(selectedCode == FQ_CODE2 ? colorSelected : colorUnselected);

        viewHolder.iconCheck3.setText(selectedCode == FQ_CODE3 ? ICON_CHECK_SELECTED : ICON_CHECK_UNSELECTED);
        viewHolder.iconCheck3.setTextColor(selectedCode == FQ_CODE3 ? colorSelected : colorUnselected);
        viewHolder.tvFQTitle3.setTextColor(selectedCode == FQ_CODE3 ? colorSelected : colorTitleSelected);
        viewHolder.tvFQDesc3.setTextColor(selectedCode == FQ_CODE3 ? colorSelected : colorUnselected);

        // A code other than 3, 6 or 12 falls to default, leaving both amounts at their previous
        // values, and no row shows as checked above.
        switch (selectedCode) {
            case FQ_CODE1:
                selectedCent = fq3Cent;
                selectedServerCharge = fqSerCharge3Cent;
                break;
            case FQ_CODE2:
                selectedCent = fq6Cent;
                selectedServerCharge = fqSerCharge6Cent;
                break;
            case FQ_CODE3:
                selectedCent = fq12Cent;
                selectedServerCharge = fqSerCharge12Cent;
                break;
            default:
                break;
        }
    }

    public void setCallback(OnCallbackListener onCallbackListener) {
        this.onCallbackListener = onCallbackListener;
    }

    /**
     * Looks up every view once from the inflated layout by id, so later recolouring reuses the
     * same references.
     */
    static class ViewHolder {
        private final IconTextView iconClose;
        private final RelativeLayout rlFQContainer1;
        private final RelativeLayout rlFQContainer2;
        private final RelativeLayout rlFQContainer3;

        private final TextView tvFQTitle1;
        private final TextView tvFQTitle2;
        private final TextView tvFQTitle3;
        private final TextView tvFQDesc1;
        private final TextView tvFQDesc2;
        private final TextView tvFQDesc3;

        private final IconTextView iconCheck1;
        private final IconTextView iconCheck2;
        private final IconTextView iconCheck3;

        ViewHolder(View view) {
            iconClose = view.findViewById(R.id.close);
            rlFQContainer1 = view.findViewById(R.id.rl_fq_1);
            rlFQContainer2 = view.findViewById(R.id.rl_fq_2);
            rlFQContainer3 = view.findViewById(R.id.rl_fq_3);

            tvFQTitle1 = view.findViewById(R.id.tv_fq_1);
            tvFQTitle2 = view.findViewById(R.id.tv_fq_2);
            tvFQTitle3 = view.findViewById(R.id.tv_fq_3);
            tvFQDesc1 = view.findViewById(R.id.tv_fq_1_desc);
            tvFQDesc2 = view.findViewById(R.id.tv_fq_2_desc);
            tvFQDesc3 = view.findViewById(R.id.tv_fq_3_desc);

            iconCheck1 = view.findViewById(R.id.icon_check1);
            iconCheck2 = view.findViewById(R.id.icon_check2);
            iconCheck3 = view.findViewById(R.id.icon_check3);
        }
    }

    /**
     * fqCode is the period count; selectedCent and serverCharge are per-period amounts in cents.
     */
    public interface OnCallbackListener {
        void onCallback(int fqCode, int selectedCent, int serverCharge);
    }
}
