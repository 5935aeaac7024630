/*
 * Serializable holder of item detail fields, all kept as strings.
 */
package com.yt.mall.scheme.model;

import java.io.Serializable;

public class BigDetailInfo implements Serializable {

    public String itemId;
    public String buyCarNums;
    public String itemKeyWord;
    public String flashBuyActivityId;

}
