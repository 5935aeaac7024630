/*
 * Serializable bill-reminder payload. isWs and isHiperiod classify it by an exact, case-sensitive
 * match on channelCode. For example, "hpcFinance" makes isHiperiod true, while a null or
 * differently cased code makes both checks false.
 */
package com.yt.mall.my.stripbillremind;

import java.io.Serializable;

public class BillRemindDate implements Serializable {

    public String billId;
    public String billMonth;
    public String remindMsg;
    public boolean remind;
    public boolean overdue;
    public String noRepayTotalAmount;
    public String lastRepayDate;
    public String billModifier;
    public String overdueDay;
    public String overdueInterest;
    public boolean noPrompt;
    public String channelCode;


    public boolean isWs() {
        return "fxFinance".equals(channelCode);
    }

    public boolean isHiperiod() {
        return "hpcFinance".equals(channelCode);
    }
}
