/*
 * Fetches card data from the server. The two paged card lists and the paged use-record query run
 * synchronously and throw on failure, while the brand-card entry check runs asynchronously and
 * reports through a callback. Each synchronous call names its API, adds the paging and card
 * parameters, and lets Gson parse the reply into the response type given by a TypeToken.
 */
package com.yt.mall.my.hicard.repository;

import com.google.gson.reflect.TypeToken;
import com.yt.framework.repository.ConfusionSign;
import com.yt.framework.repository.DataException;
import com.yt.http.ZalrerioRequestHelper;
import com.yt.kit_rxhttp.http.req.HopReq;
import com.yt.kit_rxhttp.http.req.ReqCallback;
import com.yt.kit_rxhttp.http.res.HttpRes;
import com.yt.mall.my.hicard.entity.HiCardEntity;
import com.yt.mall.my.hicard.entity.HiCardRecord;
import com.yt.simple_network_lib.retrofit.config.BaseResponse;

import java.io.IOException;
import java.util.List;

public class HiCardRepositoryImpl implements IHiCardRepository, ConfusionSign {

    /**
     * API names handed to api(); the active-card query and the used-up-card query differ only in
     * this name.
     */
    private static final String QUERY_ENABLE_HICARD = "1.0.0/buy.hiCard.queryEnableCardList";

    private static final String QUERY_USE_UP_HICARD = "1.0.0/buy.hiCard.queryExhaustCardList";

    private static final String QUERY_USE_RECORD = "1.0.0/buy.hiCard.queryHiCardUseRecordList";

    private static final String QUERY_BRAND_CARD_ENTRY = "1.0.0/zalrerio.buy.hiCard.isHiCardShowAppversion";

    @Override
    public BaseResponse<List<HiCardEntity>> getMyActiveHiCard(final int pageNo, final int pageSize) throws DataException, IOException {
        // Blocks until the reply arrives, and the view models call it from BackgroundExecutor. The
        // anonymous TypeToken subclass keeps the generic element type that erasure would drop, so
        // the list items are parsed as HiCardEntity.
        return ZalrerioRequestHelper
                .createHopRequest()
                .api(QUERY_ENABLE_HICARD)
                .addNonNullableData("pageNo",pageNo)
                .addNonNullableData("pageSize",pageSize)
                .createRequest().execute(new TypeToken<BaseResponse<List<HiCardEntity>>>(){}.getType());
    }

    @Override
    public BaseResponse<List<HiCardEntity>> getMyUseUpHiCard(final int pageNo, final int pageSize) throws DataException, IOException {
        return ZalrerioRequestHelper
                .createHopRequest()
                .api(QUERY_USE_UP_HICARD)
                .addNonNullableData("pageNo",pageNo)
                .addNonNullableData("pageSize",pageSize)
                .createRequest().execute(new TypeToken<BaseResponse<List<HiCardEntity>>>(){}.getType());
    }

    @Override
    public HiCardRecord queryHiCardUseRecordList(final int pageNo, final int pageSize, final int cardId) throws DataException, IOException {
        // Unlike the list queries, this returns only the data of the envelope, so totalCount and
        // the other envelope fields are dropped.
        return ZalrerioRequestHelper.createHopRequest()
                .api(QUERY_USE_RECORD)
                .addNonNullableData("pageNo", pageNo)
                .addNonNullableData("pageSize", pageSize)
                .addNonNullableData("cardId", cardId)
                .createRequest()
                .<BaseResponse<HiCardRecord>>execute((new TypeToken<BaseResponse<HiCardRecord>>(){}).getType()).data;
    }

    @Override
    public void queryBrandCardEntry(final CallBack callBack) {
        HopReq.createReq().api(QUERY_BRAND_CARD_ENTRY).start(new ReqCallback<Boolean>() {
            @Override
            public void onSuccess(HttpRes<Boolean> httpRes) {
                // A null reply and null data both count as false, so the callback always gets a
                // plain boolean.
                boolean data = httpRes != null && httpRes.data != null ? httpRes.data : false;
                if(callBack != null) {
                    callBack.onSuccess(data);
                }
            }

            @Override
            public void onFailed(int code, String message) {
                // Only the message reaches the callback; the error code is dropped.
                if(callBack != null) {
                    callBack.onFailure(message);
                }
            }
        });
    }
}
