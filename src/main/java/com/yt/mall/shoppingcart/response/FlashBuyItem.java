/*
 * A serializable record for one flash-buy option whose public fields are filled from a response.
 * `FlashBuyListAdapter` reads the description, the price string, `chooseType`, the `remain*`
 * counts, and `flashId`, which it passes to the purchase callback.
 */
package com.yt.mall.shoppingcart.response;

import java.io.Serializable;
import java.math.BigDecimal;

public class FlashBuyItem implements Serializable {
    public int chooseType;
    public String chooseDesc;
    public int permitType;
    public String permitActualPriceStr;
    public long remainingEndTime;
    public int remainDay;
    public int remainHour;
    public int remainMinute;
    public BigDecimal singleActualPriceToShop;
    public String singleActualPriceToShopStr;
    public BigDecimal discountSingleActualPrice;
    public String discountSingleActualPriceStr;
    public long flashId;
    @Deprecated
    public long id;

}
