/*
 * Holds one billing period's bill as plain public fields with no logic: amounts kept as strings,
 * status codes as ints, flags as booleans, an overdue summary in a nested holder and the period's
 * BillFlow entries.
 */
package com.zalrerio.whitestrip.bill.resp;

import java.io.Serializable;
import java.util.List;

public class BillDetail implements Serializable {

    public int id;
    public String billMonth;//账单月

    public String repayTotalAmount;//本期欠款总计,为0 表示欠款已还清
    public int billRepayStatus;//还款状态
    public String lastRepayDate;//最后还款日
    public int billStatus;//账单的状态
    public String noRepayTotalAmount;//未还总账单

    public int detailNumber;//当月账单笔数

    public String billAmount;//当期账单金额
    public String billAmountModifier; //账单金额修饰语，当月账单金额：

    public boolean repayOver;//是否已还清
    public boolean overdue;//是否逾期
    public boolean settlementBill;//是否到期结清

    public String overdueInterest;//逾期利息

    public BillOverDueTO billOverdueTO;
    /**
     * Per-transaction entries of this period, each able to bind its own status label.
     */
    public List<BillFlow> detailTOList;

    public boolean virtualBill;//判断是否有账单 true没有账单

    public static class BillOverDueTO {
        public long billId;
        public String amount;
        public String overdueAmount;//逾期金额
        public String overdueInterest;//逾期利息
        public String overdueDate;//逾期时间范围
        public int overdueDay;//逾期天数
        public String repayOverdueAmount;//逾期应还（逾期金额+逾期利息）

    }
}
