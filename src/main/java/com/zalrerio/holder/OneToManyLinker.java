package com.zalrerio.holder;

/**
 * Shows one data class with several holders: linkHolder picks, per item, the index into
 * getHolderInfoList.
 */
public interface OneToManyLinker<T> {

    HolderInfo[] getHolderInfoList();

    int linkHolder(T data, int pos);
}
