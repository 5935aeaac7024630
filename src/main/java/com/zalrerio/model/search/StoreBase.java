package com.zalrerio.model.search;

import cn.zalrerio.vm.model.redpill.RedPill;

import java.io.Serializable;

/**
 * The supplier store a goods row comes from: the store a tap on it opens, its name and the tap's tracking pill.
 */
public class StoreBase implements Serializable {
    public String storeId;
    public String storeName;
    public RedPill redPill;
}
