package com.yt.mall.order

/**
 * 订单刷新触发
 */
class OrderRefreshEvent
