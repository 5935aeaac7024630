/*
 * Represents one bill transaction as a list item and turns its fields into display values.
 * getUseAmount builds the amount text with a smaller currency sign, the two getRefundAmountVo
 * getters route billDetailTypeDesc to one of two outputs depending on offlineRefund, and
 * bindBillStatus styles a status label from overdue, repaymentStatus and repaymentDesc. The BILL_
 * constants are the repaymentStatus codes these methods compare against.
 */
package com.zalrerio.whitestrip.bill.resp;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.TextView;

import com.zalrerio.view.EasyShape;
import com.zalrerio.whitestrip.R;
import com.yt.mall.common.recyadapter.RecyListItem;
import com.yt.mall.common.recyadapter.annotations.VisibleForView;
import com.yt.util.DensityUtil;
import com.yt.utils.ResourceUtil;

import java.io.Serializable;

public class BillFlow extends RecyListItem implements Serializable {

    public String billPayNo;
    public String useDate;//消费时间
    public String useAmount;//消费金额
    public String returnAmount;//退款金额
    public String itemName;//项目名

    /**
     * 白条账单标签，通过标签赋予不同的含义
     * 标签如：零钱明细、零钱提现、普通账单流水、延期流水等
     */
    public String billDetailTypeDesc;
    /**
     * 白条账单流水类型，通过流水类型赋予不同的含义
     * 包括：普通账单流水、零钱明细、零钱提现、延期流水、"线下信用测评"
     */
    public int billDetailType;
    //账单还款状态，0待还款 1已还款 2还款中 3逾期
    public int repaymentStatus;
    public String tradeId;//交易单号
    //还款状态描述，如待还款、已还款等；前端收到该字段就需要展示状态，是否逾期根据后台状态。
    public String repaymentDesc;
    // 还款说明
    public String refundDesc;

    //是否逾期
    public boolean overdue;
    // 是否线下还款
    public boolean offlineRefund;

    public static final int BILL_REPAY = 1;//已还款
    public static final int BILL_PAYING = 2;//还款中
    public static final int BILL_OVER_PAY = 3;//已逾期
    public static final int BILL_WAIT_PAY = 0;//待还款

    public Spanned getUseAmount() {
        // Prefixes the yuan sign; a null useAmount yields "¥null", since string concatenation does
        // not check for null.
        String amount = "¥" + useAmount;
        SpannableString amountText = new SpannableString(amount);
        RelativeSizeSpan span = new RelativeSizeSpan(0.6875F);
        // Only the sign at index 0 is scaled to 0.6875 of the text size, so "¥12.50" shows a
        // smaller sign before full-size digits.
        amountText.setSpan(span, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return amountText;
    }

    @VisibleForView(setValue = true)
    public String getRefundAmountVo1() {
        // Returns the type description only for records that are not offline; together with
        // getRefundAmountVo2, at most one of the pair is non-empty for any item.
        if(!offlineRefund && !TextUtils.isEmpty(billDetailTypeDesc)){
            return billDetailTypeDesc;
        }
        return "";
    }

    @VisibleForView(setValue = true)
    public String getRefundAmountVo2() {
        if(offlineRefund && !TextUtils.isEmpty(billDetailTypeDesc)){
            return billDetailTypeDesc;
        }
        return "";
    }

    /**
     * 如果逾期且待还款，展示已逾期
     * 否则展示后台给的还款状态描述文案，待还款和逾期状态用红色，其余用灰色
     */
    public void bindBillStatus(TextView tvBillStatus){
        if (tvBillStatus == null){
            return;
        }
        // The overdue flag wins only while the status is still 0 (awaiting repayment); the label
        // then ignores repaymentDesc and is always shown in red.
        if(overdue && repaymentStatus == BillFlow.BILL_WAIT_PAY){
            tvBillStatus.setText("已逾期");
            tvBillStatus.setTextColor(ResourceUtil.getColor(R.color.red_fa3246));
            new EasyShape(tvBillStatus)
                    .buildRectangle(DensityUtil.dp2px(tvBillStatus.getContext(), 3), 1,
                            ResourceUtil.getColor(R.color.red_fa3246),
                            ResourceUtil.getColor(R.color.pure_white));
            tvBillStatus.setVisibility(View.VISIBLE);
        }else{
            tvBillStatus.setText(repaymentDesc);
            // An empty or null repaymentDesc hides the label, but colour and background are still
            // applied below.
            tvBillStatus.setVisibility(TextUtils.isEmpty(repaymentDesc) ? View.GONE : View.VISIBLE);
            // Awaiting repayment (0) and overdue (3) are red; repaid (1), repaying (2) and any
            // other code fall through to gray.
            if ((repaymentStatus == BillFlow.BILL_WAIT_PAY) || (repaymentStatus == BillFlow.BILL_OVER_PAY)){
                tvBillStatus.setTextColor(ResourceUtil.getColor(R.color.red_fa3246));
                new EasyShape(tvBillStatus)
                        .buildRectangle(DensityUtil.dp2px(tvBillStatus.getContext(), 3), 1,
                                ResourceUtil.getColor(R.color.red_fa3246),
                                ResourceUtil.getColor(R.color.pure_white));
            }else{
                tvBillStatus.setTextColor(ResourceUtil.getColor(R.color.gray_b0b0b0));
                new EasyShape(tvBillStatus)
                        .buildRectangle(DensityUtil.dp2px(tvBillStatus.getContext(), 3), 1,
                                ResourceUtil.getColor(R.color.gray_b0b0b0),
                                ResourceUtil.getColor(R.color.pure_white));
            }
        }
    }

}
