/*
 * Holds one step of a tiered discount as two doubles, amount and feeToCut, with plain accessors.
 * toString defers to Object, so it prints only the class name and hash.
 */
package com.zalrerio.model.coupon;

import java.io.Serializable;

public class CouponAmountLadderVO implements Serializable {

    private double amount;
    private double feeToCut;

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public double getFeeToCut() {
        return feeToCut;
    }

    public void setFeeToCut(double feeToCut) {
        this.feeToCut = feeToCut;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
