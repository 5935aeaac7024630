/*
 * Declares three page actions: video upload, receipt-code navigation and order cancellation.
 */
package com.yt.mall.webview.script;

public interface IWebPageHandler {

    void videoUpload(String h5Func);

    void navigateToReceiptCodePage(String orderId, String fromType);

    void cancelOrderByReason(String tradeId);
}
