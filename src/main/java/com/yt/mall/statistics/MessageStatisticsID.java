/*
 * Holds message-screen statistics constants: three UTRP ids, their matching event names, and the
 * messageType parameter key.
 */
package com.yt.mall.statistics;

public interface MessageStatisticsID {


    String UTRP_消息列表点击 = "6.4.16.1.4";
    String UTRP_全部消息点击 = "6.4.16.1.2";
    String UTRP_消息标记已读 = "6.4.16.1.3";

    String 消息_消息列表点击 = "消息列表点击";
    String 消息_全部消息点击 = "全部消息点击";
    String 消息_消息标记已读 = "消息标记已读";

    // 参数
    String EX_KEY_消息类型 = "messageType";
}
