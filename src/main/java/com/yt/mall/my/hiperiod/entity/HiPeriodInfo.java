/*
 * Account summary for the Hi period feature: quotas, links, the current bill and the overdue flag.
 * Only the available quota gets any formatting.
 */
package com.yt.mall.my.hiperiod.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.text.DecimalFormat;

public class HiPeriodInfo implements Serializable {
    public String accountNo;
    public boolean hasHiAccount;
    public String levelUrl;
    public String url;
    public String availableQuota;
    public String totalQuota;
    public String usedQuota;
    public String id;
    public BillDetail bill;

    public boolean overdue;     //hiaccount逾期：true/false


    /**
     * Formats availableQuota with grouping and exactly two decimals, and keeps at least one
     * integer digit so 0.5 shows as 0.50, not .50. In a comma-grouping locale "12345.6" becomes
     * "12,345.60". Empty or null gives "0.00", and a non-numeric string makes Double.valueOf throw
     * NumberFormatException.
     */
    public String getAvailableQuota() {
        String aq;
        if (!TextUtils.isEmpty(availableQuota)) {
            DecimalFormat decimalFormat = new DecimalFormat("#,###.00");
            decimalFormat.setMinimumIntegerDigits(1);
            aq = decimalFormat.format(Double.valueOf(availableQuota));
        } else {
            aq = "0.00";
        }

        return aq;
    }

}
