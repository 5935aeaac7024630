package com.yt.mall.recommend.realtime.model;

import cn.zalrerio.vm.model.redpill.RedPill;

import java.io.Serializable;

/**
 * The supplier store a recommended goods item comes from: its page link, name, rating and the tracking pill of a tap on it.
 */
public class StoreBase implements Serializable {
    public String storeId;
    public String storeName;
    public double showTotalScore;
    public RedPill redPill;
}
