/*
 * Carries the quota total, its expiry and change history, and formats the total for display.
 */
package com.zalrerio.whitestrip.entity;

import android.text.TextUtils;

import java.text.DecimalFormat;
import java.util.List;

public class TotalAmountData {
    public List<OpRecord> historyTOList;//操作记录
    public String totalQuota;//总金额
    public String expiryDateStr;//有效期
    public boolean quotaOverdue;//true已过期

    public static class OpRecord {
        public String originQuota;
        public String nextQuota;
        public String createTime;
    }

    public String getAvailableQuota() {
        String availableQuota = "0.00";
        if (!TextUtils.isEmpty(totalQuota)) {
            DecimalFormat decimalFormat = new DecimalFormat("#,###.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
            // Forces a leading zero, so "0.5" formats as "0.50" rather than ".50"; "1234.5" gives
            // "1,234.50", and an empty total stays "0.00".
            decimalFormat.setMinimumIntegerDigits(1);// 小数点前最少位数
            availableQuota = decimalFormat.format(Double.valueOf(totalQuota));//format 返回的是字符串
        }
        return availableQuota;
    }
}
