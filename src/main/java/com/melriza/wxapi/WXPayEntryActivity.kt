package com.melriza.wxapi

import com.yt.mall.standardpay.WXPayEntryDefaultActivity

/**
 * 微信支付回调
 */
class WXPayEntryActivity : WXPayEntryDefaultActivity()
