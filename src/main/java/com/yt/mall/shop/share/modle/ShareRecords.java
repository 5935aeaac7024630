/*
 * One row of share history, shown by ShareRecordsAdapter and loaded in pages through the share
 * records repository.
 */
package com.yt.mall.shop.share.modle;

import java.io.Serializable;

public class ShareRecords implements Serializable {
    public long itemId;
    public String itemName;
    public String tip;
    public String picture;
    public String lastShareDateStr;
    public long lastShareDate;
    public String itemShareRecordStatus;//商品分享的状态：UNSHELVE（下架）

    /**
     * Case-insensitive; every status except UNSHELVE and SHARE_UNABLE, including null, counts as
     * shareable.
     */
    public boolean canShare(){
        return !"UNSHELVE".equalsIgnoreCase(itemShareRecordStatus)
                &&!"SHARE_UNABLE".equalsIgnoreCase(itemShareRecordStatus);
    }
}
