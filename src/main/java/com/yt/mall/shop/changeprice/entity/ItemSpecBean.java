package com.yt.mall.shop.changeprice.entity;

/** One spec's new fixed retail price, as sent to mall2c.item.pricesetting. */
public class ItemSpecBean {
    private final int specNum;
    private final String price;

    public ItemSpecBean(int specNum, String price) {
        this.specNum = specNum;
        this.price = price;
    }

    public int getSpecNum() {
        return specNum;
    }

    public String getPrice() {
        return price;
    }
}
