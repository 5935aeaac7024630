/*
 * Pairs the current and next period's BillDetail with the next bill month and two tab titles.
 */
package com.zalrerio.whitestrip.bill.resp;

import java.io.Serializable;

public class WhiteStripBill implements Serializable {

    public BillDetail bill; // 本期账单详情
    public BillDetail nextBill; // 下期账单详情
    public String nextBillMonth;//下一个账单月
    public String tab1; // 标题
    public String tab2; // 标题
}
