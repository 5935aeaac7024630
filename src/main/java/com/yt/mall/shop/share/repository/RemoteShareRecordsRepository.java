/*
 * Implements ShareRecordsRepository by sending one HTTP request per method through
 * ZalrerioRequestHelper and passing the response data to the given ResultCallback. Each method
 * that takes a callback reports a null response or null data as DataException.DATA_NULL, and
 * reports a request failure through DataException.convert. Those requests also ask for delivery on
 * the main thread. getShareRecords additionally stores the total page count from the first page's
 * response, which getTotalPage returns to code paging through records. addShareRecord takes no
 * callback and only logs a failure.
 */
package com.yt.mall.shop.share.repository;

import com.yt.framework.repository.DataException;
import com.yt.framework.repository.ResultCallback;
import com.yt.http.BaseRequest;
import com.yt.http.ZalrerioRequestHelper;
import com.yt.mall.shop.share.modle.ProfitInfo;
import com.yt.mall.shop.share.modle.ShareRecords;
import com.yt.simple_network_lib.retrofit.config.BaseResponse;
import com.yt.util.Logs;

import java.util.List;

public class RemoteShareRecordsRepository implements ShareRecordsRepository {
    /**
     * Changed only by a page-1 response; 0 until one arrives.
     */
    private int totalPage;

    @Override
    public void getShareRecords(final int pageNo, int pageSize,final ResultCallback<List<ShareRecords>> callback) {
        ZalrerioRequestHelper.createHopRequest()
                .api("1.0.0/c.itemshare.queryItemShareRecord")
                .onMainThread()
                .addNonNullableData("pageNo", String.valueOf(pageNo))
                .addNonNullableData("pageSize", String.valueOf(pageSize))
                .propose(new BaseRequest.ResponseCallback<BaseResponse<List<ShareRecords>>>() {
                    @Override
                    public void onSuccess(BaseResponse<List<ShareRecords>> listBaseResponse, boolean isFromCache) {
                        if(listBaseResponse!=null){
                            // Responses for later pages leave totalPage unchanged, so the paging
                            // limit comes from the first page alone.
                            if(pageNo==1) {
                                // Set before onDataLoaded runs, so a caller that reads
                                // getTotalPage inside that callback already sees the new value.
                                totalPage = listBaseResponse.totalPage;
                            }
                            List<ShareRecords> data = listBaseResponse.data;
                            // An empty list still goes to onDataLoaded; only a null list counts as
                            // no data.
                            if(data==null){
                                callback.onDataNotAvailable(DataException.DATA_NULL());
                            }else{
                                callback.onDataLoaded(data);
                            }
                        }else{
                            callback.onDataNotAvailable(DataException.DATA_NULL());
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // Network and server errors reach the caller as a DataException built by
                        // convert.
                        callback.onDataNotAvailable(DataException.convert(e));
                    }
                });
    }

    @Override
    public void getItemProfit(long itemId, final ResultCallback<ProfitInfo> callback) {
        ZalrerioRequestHelper.createHopRequest()
                .api("1.0.0/zalrerio.c.itemshare.getItemProfit")
                .onMainThread()
                .addNonNullableData("itemId", String.valueOf(itemId))
                .propose(new BaseRequest.ResponseCallback<BaseResponse<ProfitInfo>>() {
                    @Override
                    public void onSuccess(BaseResponse<ProfitInfo> response, boolean isFromCache) {
                        // Both checks are needed: a response can arrive with null data, which is
                        // reported as DATA_NULL rather than passed on.
                        if(response!=null&&response.data!=null){
                            callback.onDataLoaded(response.data);
                        }else{
                            callback.onDataNotAvailable(DataException.DATA_NULL());
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        callback.onDataNotAvailable(DataException.convert(e));
                    }
                });
    }

    @Override
    public void addShareRecord(long itemId) {
        // Unlike the other requests, this one sets no onMainThread and has no caller callback; a
        // success result is ignored.
        ZalrerioRequestHelper.createHopRequest()
                .api("1.0.0/c.itemshare.recordItemShare")
                .addNonNullableData("itemId", String.valueOf(itemId))
                .propose(new BaseRequest.ResponseCallback<BaseResponse<Object>>() {
                    @Override
                    public void onSuccess(BaseResponse<Object> objectBaseResponse, boolean isFromCache) {

                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // A failure is only logged, and the caller is never told.
                        Logs.e("shareRecord-error:"+e.toString());
                    }
                });
    }

    @Override
    public void getOperationUrl(String urlKey, final ResultCallback<String> callback) {
        ZalrerioRequestHelper.createHopRequest()
                .api("1.0.0/c.qrcode.spActivityQrCode")
                .onMainThread()
                .addNonNullableData("urlKey", urlKey)
                .propose(new BaseRequest.ResponseCallback<BaseResponse<String>>() {
                    @Override
                    public void onSuccess(BaseResponse<String> response, boolean isFromCache) {
                        // A null QR code string is reported as DATA_NULL, so onDataLoaded only
                        // ever receives a non-null value.
                        if(response!=null&&response.data!=null){
                            callback.onDataLoaded(response.data);
                        }else{
                            callback.onDataNotAvailable(DataException.DATA_NULL());
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        callback.onDataNotAvailable(DataException.convert(e));
                    }
                });
    }

    @Override
    public void getGoodsQrCode(long itemId, final ResultCallback<String> callback) {
        ZalrerioRequestHelper.createHopRequest()
                .api("1.0.0/c.qrcode.itemQrCode")
                .onMainThread()
                .addNonNullableData("itemId", String.valueOf(itemId))
                .propose(new BaseRequest.ResponseCallback<BaseResponse<String>>() {
                    @Override
                    public void onSuccess(BaseResponse<String> response, boolean isFromCache) {
                        // Same null handling as getOperationUrl: only a non-null string reaches
                        // onDataLoaded.
                        if(response!=null&&response.data!=null){
                            callback.onDataLoaded(response.data);
                        }else{
                            callback.onDataNotAvailable(DataException.DATA_NULL());
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        callback.onDataNotAvailable(DataException.convert(e));
                    }
                });
    }

    /**
     * Returns the count from the most recent page-1 response, or 0 if none has arrived.
     */
    public int getTotalPage(){
        return totalPage;
    }

}
