/*
 * Splits order-check entries into invalid, limited and recommended lists, with the shared entry
 * cap.
 */
package com.yt.mall.my.certification.modle;

import java.io.Serializable;
import java.util.List;

/**
 * 功能描述: 检测列表
 */
public class OrderCertifiactionItemList implements Serializable {
    public int limitCount; // 实名信息允许录入的最大值

    public List<OrderCertificationItem> invalidList; // 实名列表
    public List<OrderCertificationItem> limitList; // 实名列表
    public List<OrderCertificationItem> recommendList; // 实名列表
}
