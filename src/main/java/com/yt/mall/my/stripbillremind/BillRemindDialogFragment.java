/*
 * Dialog that shows one bill reminder: the month, the unpaid amount, the last repay date, or the
 * overdue days and penalty. The host shows the fragment and then calls setHiperiodBillRemind,
 * which writes into views found in onCreateView. If it is called before those views exist, the
 * resulting exception is caught and the dialog dismisses itself. The two buttons report through
 * BtnClickListener and always dismiss the dialog afterwards.
 */
package com.yt.mall.my.stripbillremind;

import android.app.Dialog;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yt.mall.AppCoreRuntime;
import com.yt.mall.base.fragment.BaseDialogFragment;
import com.yt.mall.my.R;
import com.yt.util.DensityUtil;
import com.yt.utils.ResourceUtil;
import com.yt.utils.Utils;

public class BillRemindDialogFragment extends BaseDialogFragment {
    private TextView vTvTitle;

    private TextView vTvBillModifier;
    private TextView vTvAmount;
    private TextView vTvLastDate;
    private TextView vTvOverdueDay;
    private TextView vTvOverdueInterest;
    private View vLayoutOverdue;

    private BillRemindDate mBillRemindDate;
    private BtnClickListener mBtnClickListener;

    /**
     * Host callbacks. later receives the bill id, and repayment takes no arguments.
     */
    public interface BtnClickListener {
        void later(String billId);

        void repayment();
    }

    public void setBtnClickListener(BtnClickListener btnClickListener) {
        this.mBtnClickListener = btnClickListener;
    }

    private View vLayoutRemind;
    private View vIvWarning;
    private TextView vTvRemind;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate, before the dialog is built, so that it takes effect.
        setStyle(STYLE_NORMAL, R.style.common_dialog);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Applied once the dialog exists. getDialog() returns null when the fragment is not
            // shown as a dialog, and then nothing is resized.
            setFullWidth(dialog);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.profile_dialog_hiperiod_bill_remind, container, false);
        vTvTitle = root.findViewById(R.id.tv_title);

        vLayoutRemind = root.findViewById(R.id.layout_remind);
        vIvWarning = root.findViewById(R.id.iv_warning);
        vTvRemind = root.findViewById(R.id.tv_remind);

        vTvAmount = root.findViewById(R.id.tv_amount);
        vTvBillModifier = root.findViewById(R.id.tv_bill_modifier);
        vTvLastDate = root.findViewById(R.id.tv_last_date);

        vTvOverdueDay = root.findViewById(R.id.tv_overdue_day);
        vTvOverdueInterest = root.findViewById(R.id.tv_overdue_interest);
        vLayoutOverdue = root.findViewById(R.id.layout_overdue);

        View vBtnLater = root.findViewById(R.id.btn_later);
        View vBtnRepayment = root.findViewById(R.id.btn_repayment);
        vBtnLater.setOnClickListener((view) -> {
            // later is only forwarded when the bill has noPrompt set. Without it the button just
            // closes the dialog.
            if (mBtnClickListener != null && mBillRemindDate != null && mBillRemindDate.noPrompt) {
                mBtnClickListener.later(mBillRemindDate.billId);
            }
            dismiss();
        });
        vBtnRepayment.setOnClickListener((view) -> {
            if (mBtnClickListener != null && mBillRemindDate != null) {
                mBtnClickListener.repayment();
            }
            dismiss();
        });
        return root;
    }

    /**
     * The date is stored before validation, so the buttons can still read it after a dismiss. Any
     * exception while filling the views, such as views not yet created or a null overdueDay
     * reaching the SpannableString constructor, closes the dialog.
     */
    public void setHiperiodBillRemind(BillRemindDate date) {
        this.mBillRemindDate = date;
        if (isValidBillRemindDate(date)) {
            try {
                vTvTitle.setText(date.billMonth);

                vLayoutRemind.setVisibility(TextUtils.isEmpty(date.remindMsg) ? View.GONE : View.VISIBLE);
                // The warning icon and the overdue block appear only when overdue is true, and the
                // last repay date is shown only when it is false, so the two sections replace each
                // other.
                vIvWarning.setVisibility(date.overdue ? View.VISIBLE : View.GONE);
                vTvRemind.setText(date.remindMsg);

                vTvAmount.setText(Utils.getFormatAmount(date.noRepayTotalAmount));
                vTvBillModifier.setText(date.billModifier);
                vTvLastDate.setText(String.format("最后还款日：%s", date.lastRepayDate));
                vTvLastDate.setVisibility(date.overdue ? View.GONE : View.VISIBLE);

                setOverDueMsg(vTvOverdueDay, date.overdueDay, "逾期天数");
                // A missing interest is shown as "0.00". Days are passed through unchanged, so a
                // null overdueDay throws.
                setOverDueMsg(vTvOverdueInterest, TextUtils.isEmpty(date.overdueInterest) ? "0.00" : date.overdueInterest, "违约金 (元)");
                vLayoutOverdue.setVisibility(date.overdue ? View.VISIBLE : View.GONE);
            } catch (Throwable throwable) {
                dismiss();
            }
        } else {
            dismiss();
        }

    }

    /**
     * A reminder is shown only if it is non-null and has remind set. Otherwise
     * setHiperiodBillRemind dismisses the dialog at once.
     */
    private boolean isValidBillRemindDate(BillRemindDate billRemindDate) {
        return billRemindDate != null
                && billRemindDate.remind;
    }

    /**
     * Builds a two-line label with the value on top, styled at 18dp and gray_333333, and the tip
     * below in the view's default style. For example, "3" and "逾期天数" give "3\n逾期天数" with only "3"
     * enlarged. The exclusive span flags keep the appended lines from picking up the styling.
     */
    private void setOverDueMsg(TextView tvOverdue, String text, String tips) {
        SpannableStringBuilder overdueStrBuilder = new SpannableStringBuilder();
        SpannableString overdueSpan = new SpannableString(text);
        overdueSpan.setSpan(new AbsoluteSizeSpan(DensityUtil.dp2px(AppCoreRuntime.context, 18)), 0, overdueSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        overdueSpan.setSpan(new ForegroundColorSpan(ResourceUtil.getColor(R.color.gray_333333)), 0, overdueSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        overdueStrBuilder.append(overdueSpan);
        overdueStrBuilder.append("\n");
        overdueStrBuilder.append(tips);
        tvOverdue.setText(overdueStrBuilder);
    }
}
