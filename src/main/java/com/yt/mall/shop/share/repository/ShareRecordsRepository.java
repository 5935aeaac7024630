/*
 * Item sharing data operations: paged share records, item profit, recording a share, and operation
 * or item QR code strings, with each result delivered through a ResultCallback. @RouteToImpl names
 * RemoteShareRecordsRepository as the implementation.
 */
package com.yt.mall.shop.share.repository;

import com.yt.framework.repository.ResultCallback;
import com.yt.framework.repository.annotations.RouteToImpl;
import com.yt.mall.shop.share.modle.ProfitInfo;
import com.yt.mall.shop.share.modle.ShareRecords;

import java.util.List;

@RouteToImpl(RemoteShareRecordsRepository.class)
public interface ShareRecordsRepository {
    void getShareRecords(int pageNo, int pageSize, ResultCallback<List<ShareRecords>> callback);
    void getItemProfit(long itemId,ResultCallback<ProfitInfo> callback);
    /**
     * Takes no callback, so callers never learn whether the record was stored.
     */
    void addShareRecord(long itemId);
    void getOperationUrl(String urlKey,ResultCallback<String> callback);
    void getGoodsQrCode(long itemId,ResultCallback<String> callback);
}
