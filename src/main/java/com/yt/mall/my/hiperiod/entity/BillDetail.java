/*
 * Plain serializable holder for one bill. It carries amounts and dates as strings, repayment and
 * overdue flags, a nested overdue summary and the BillFlow lines under the bill. All fields are
 * public and set directly, and no logic runs here.
 */
package com.yt.mall.my.hiperiod.entity;

import java.io.Serializable;
import java.util.List;

public class BillDetail implements Serializable {
    public boolean repayOver;
    public boolean settlementBill;
    public boolean billRepayOver;
    public String billAmount;
    public String billMonth;
    public String overdueInterest;
    public String overdueDay;
    public String repayTotalAmount;
    public String lastRepayDate;
    public BillOverdueTO billOverdueTO;
    public int id;//账单ID
    public boolean virtualBill;//是否是虚拟账单
    public String billStatus;

    public String noRepayTotalAmount;//未还总金额
    public String billAmountModifier;//账单金额修改者

    public List<BillFlow> detailTOList;

    public Boolean overdue;//是否逾期
    public int billRepayStatus;
    public int detailNumber;//订单数

    /**
     * Overdue figures for one bill, with its bill id, amounts, day count and date all kept as
     * strings.
     */
    public static class BillOverdueTO {
        public String billId;
        public String overdueAmount;
        public String overdueInterest;
        public String overdueDay;
        public String amount;
        public String overdueDate;
        public String repayOverdueAmount;

    }
}
