/*
 * Pairs a choice from BATCH_MODIFY_TYPE with the value the user entered, kept as a String; the
 * constructor takes both, and the setters allow either to be replaced later.
 */
package com.yt.mall.shop.batch.entity;

import java.io.Serializable;

/**
 * 利润 的类型，保留利润值， 保留比例
 */
public class ProfitType implements Serializable {

    public  enum  BATCH_MODIFY_TYPE {
        // 保留值
        KEEY_PROFIT_VALUE,
        // 保留比例
        KEEY_PROFIT_RATIO,
    }

    private BATCH_MODIFY_TYPE type;

    // 用户设置的值
    private  String changedValue;

    public ProfitType(BATCH_MODIFY_TYPE type, String changedValue) {
        this.type = type;
        this.changedValue = changedValue;
    }


    public String getChangedValue() {
        return changedValue;
    }

    public void setChangedValue(String changedValue) {
        this.changedValue = changedValue;
    }

    public BATCH_MODIFY_TYPE getType() {
        return type;
    }

    public void setType(BATCH_MODIFY_TYPE type) {
        this.type = type;
    }
}
