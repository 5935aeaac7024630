/*
 * Read-only result for one spec, matched to its request by specNum; tax, price and noTaxIncome
 * stay as strings, so callers format or parse them themselves.
 */
package com.yt.mall.shop.changeprice.entity;

/** The tax worked out for one spec by mall2c.item.calculateTax. */
public class ItemSpecCalcTax {
    private int specNum;
    private String tax;
    private String price;
    private String noTaxIncome;

    public int getSpecNum() {
        return specNum;
    }

    public String getTax() {
        return tax;
    }

    public String getPrice() {
        return price;
    }

    public String getNoTaxIncome() {
        return noTaxIncome;
    }
}
