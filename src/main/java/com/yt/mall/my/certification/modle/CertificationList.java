/*
 * Holds a page of real-name entries and the cap on how many may be entered.
 */
package com.yt.mall.my.certification.modle;

import java.io.Serializable;
import java.util.List;

/**
 * 功能描述:实名信息 列表
 */
public class CertificationList implements Serializable {
    public int limitCount; // 实名信息允许录入的最大值
    public List<CertificationItem> idNumList; // 实名列表
}
