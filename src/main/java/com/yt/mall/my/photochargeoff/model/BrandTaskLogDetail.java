/*
 * One logged operation on a brand task, with read-only fields: a numeric type and its display
 * text, a memo, and a preformatted time string.
 */
package com.yt.mall.my.photochargeoff.model;

import java.io.Serializable;

public class BrandTaskLogDetail implements Serializable {
    private int operateType;
    private String operateTypeStr;
    private String memo;
    private String operateTimeStr;

    public int getOperateType() {
        return operateType;
    }

    public String getOperateTypeStr() {
        return operateTypeStr;
    }

    public String getMemo() {
        return memo;
    }

    public String getOperateTimeStr() {
        return operateTimeStr;
    }
}
