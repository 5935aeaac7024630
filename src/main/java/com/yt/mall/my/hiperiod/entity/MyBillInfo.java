/*
 * Holds the current and the next bill for the bill screen, plus two tab labels and the next bill's
 * month text.
 */
package com.yt.mall.my.hiperiod.entity;

import java.io.Serializable;

public class MyBillInfo implements Serializable {
    public BillDetail bill;//当期账单
    public BillDetail nextBill;//下期账单

    public String tab1;
    public String tab2;
    public String nextBillMonth;

}
