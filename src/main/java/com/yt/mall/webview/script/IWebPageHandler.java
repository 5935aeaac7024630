package com.yt.mall.webview.script;

public interface IWebPageHandler {

    void videoUpload(String videoPath);

    void navigateToReceiptCodePage(String orderId, String receiptCode);

    void cancelOrderByReason(String reason);
}
