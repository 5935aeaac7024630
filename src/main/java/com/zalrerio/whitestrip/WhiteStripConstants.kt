/*
 * Holds string constants for the Hi呗 feature. The first group is dotted five-part codes keyed by
 * page and element names for the home and bill pages. The second group is versioned request names
 * for bills, repayments, quota history, freezing and the home page, plus one repay-order request.
 */
package com.zalrerio.whitestrip

object WhiteStripConstants {

    /**
     * 我的账单
     */
    const val Hi呗_我的账单页面 = "6.1.59.0.0"
    /**
     * The bill-page entries share the prefix 6.1.59. The page's own code ends in .0.0, while its
     * elements differ in the fourth part and end in .1.
     */
    const val Hi呗_我的账单页面_历史账单 = "6.1.59.1.1"
    const val Hi呗_我的账单页面_支付详情 = "6.1.59.2.1"
    const val Hi呗_我的账单页面_立即还款 = "6.1.59.3.1"





    /**
     * Hi呗首页
     */
    const val Hi呗首页 = "6.1.58.0.0"
    const val Hi呗首页_冻结额度 = "6.1.58.1.1"
    const val Hi呗首页_总额度 = "6.1.58.1.2"
    const val Hi呗首页_我的账单 = "6.1.58.1.3"
    const val Hi呗首页_还款记录 = "6.1.58.1.4"
    const val Hi呗首页_Hi呗服务协议 = "6.1.58.1.5"
    const val Hi呗首页_额度贷款合同 = "6.1.58.1.6"
    const val Hi呗首页_信用评估授权书 = "6.1.58.1.7"
    const val Hi呗首页_已支用额度 = "6.1.58.1.8"

    /**
     * 查询开通状态
     */
    const val WHITE_STRIP_QUERY_OPEN_STATUS = "1.0.0/zalrerio.buy.whiteStrip.routePage.app"

    //信用回款记录
    const val WHITE_STRIP_REPAYMENT_RECORDS = "1.0.0/zalrerio.buy.whiteStrip.bill.getRepayment.app"

    //历史账单
    const val WHITE_STRIP_BILL_HISTORY = "1.0.0/zalrerio.buy.whiteStrip.billHistory.app"

    //本期账单
    const val WHITE_STRIP_MY_BILL = "1.0.0/zalrerio.buy.whiteStrip.myBill.app"

    //本期账单详情
    const val WHITE_STRIP_MY_BILL_DETAIL = "1.0.0/zalrerio.buy.whiteStrip.detail.app"

    //查账单明细流水列表
    const val WHITE_STRIP_MY_BILL_FLOW = "1.0.0/zalrerio.buy.whiteStrip.getBillDetail.app"

    //去还账单
    const val WHITE_STRIP_REPAY_BILL = "1.0.0/zalrerio.buy.whiteStrip.repayMyBill.app"

    //额度操作流水
    const val WHITE_STRIP_AMOUNT_OP_HISTORY = "1.0.0/zalrerio.buy.whiteStrip.quotaHistory.app"

    //冻结额度
    const val WHITE_STRIP_FREEZE_QUOTA = "1.0.0/zalrerio.buy.whiteStrip.freezeQuotaSwitchTab.app"

    //whiteStrip首页信息
    const val WHITE_STRIP_HOME_INFO = "1.0.0/zalrerio.buy.whiteStrip.homepage.app"

    //逾期账单信息详情
    const val WHITE_STRIP_OVERDUE_DETAIL = "1.0.0/zalrerio.buy.whiteStrip.overdueBill.detail.app"




    /**************************************HiRepay********************************************/
    /**
     * 创建代还单
     */
    const val HIREPAY_CREAT_ORDER = "1.0.0/zalrerio.paycenter.repay.createHiRepayOrder"




}
