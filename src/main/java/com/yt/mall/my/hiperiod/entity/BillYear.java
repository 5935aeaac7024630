/*
 * Serializable holder for one year of history bills for a shop. Each month entry carries its bill
 * id, repayment status, status text and amount as the server sends them.
 */
package com.yt.mall.my.hiperiod.entity;

import java.io.Serializable;
import java.util.List;

public class BillYear implements Serializable {

    public String yearHiBill; //2019

    public String shopId;

    public List<BillMonth> historyBillTOList;

    public static class BillMonth implements Serializable {
        public String hiBillMonth;//09
        public int month;//9
        public String shopId;
        public long billId;

        public boolean repayOver; //账期状态：true:已还款/false:未还款
        public int billRepayStatus; //账期还款状态
        public String billRepayStatusDesc; //状态描述
        public String billAmount; //账单金额
    }
}
