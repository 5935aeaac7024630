package com.yt.mall.webview;

/** What a refund page sends with getRefundImageUrl: the refund order the picked photos belong to. */
public class UploadBean {
    private String refundNums;

    public String getRefundNums() {
        return refundNums;
    }
}
