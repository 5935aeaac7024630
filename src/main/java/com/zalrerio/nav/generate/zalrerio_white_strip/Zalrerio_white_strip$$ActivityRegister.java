/*
 * Maps the white strip route paths to activity class names in a caller-supplied map; each put
 * overwrites any class already stored under the same path. The paths share no single prefix, so
 * callers must use these exact strings.
 */
package com.zalrerio.nav.generate.zalrerio_white_strip;

import com.zalrerio.nav.ActivityRegister;

import java.util.Map;

public class Zalrerio_white_strip$$ActivityRegister implements ActivityRegister {
    @Override
    public void register(Map<String, String> activities) {
        activities.put("/FreezeQuota", "com.zalrerio.whitestrip.freeze.FreezeQuotaActivity");
        activities.put("/WSBillHistory", "com.zalrerio.whitestrip.bill.history.BillHistoryActivity");
        activities.put("/WSBillRepaymentRecord", "com.zalrerio.whitestrip.repay.record.RepaymentRecordActivity");
        activities.put("/StripBillRepayChoice", "com.zalrerio.whitestrip.repay.BillRepayChoiceActivity");
        activities.put("/OverdueDetail", "com.zalrerio.whitestrip.overdue.OverdueDetailActivity");
        // This path is also the key of an interceptor entry in this package's interceptor
        // register, so both strings need to change together.
        activities.put("/WSPeriodBill", "com.zalrerio.whitestrip.bill.WhiteStripBillActivity");
        activities.put("/WSPeriodBillDetail", "com.zalrerio.whitestrip.bill.WhiteStripBillDetailActivity");
        activities.put("/StripTotalAmount", "com.zalrerio.whitestrip.totalamount.TotalAmountActivity");
        activities.put("/WhiteStrip", "com.zalrerio.whitestrip.main.WhiteStripMainActivity");
    }
}
