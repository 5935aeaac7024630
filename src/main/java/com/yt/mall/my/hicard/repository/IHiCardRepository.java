/*
 * Declares the card data operations the view models use, with a callback for the one asynchronous
 * call.
 */
package com.yt.mall.my.hicard.repository;

import com.yt.framework.repository.DataException;
import com.yt.framework.repository.annotations.RouteToImpl;
import com.yt.mall.my.hicard.entity.HiCardEntity;
import com.yt.mall.my.hicard.entity.HiCardRecord;
import com.yt.simple_network_lib.retrofit.config.BaseResponse;

import java.io.IOException;
import java.util.List;

/**
 * Links the interface to HiCardRepositoryImpl; the view models get their instance through
 * RepositoryInjection.provideRepository.
 */
@RouteToImpl(HiCardRepositoryImpl.class)
public interface IHiCardRepository {

    BaseResponse<List<HiCardEntity>> getMyActiveHiCard(int pageNo, int pageSize) throws DataException, IOException;

    BaseResponse<List<HiCardEntity>> getMyUseUpHiCard(int pageNo, int pageSize) throws DataException, IOException;

    HiCardRecord queryHiCardUseRecordList(int pageNo, int pageSize, int cardId) throws DataException, IOException;


    void queryBrandCardEntry(CallBack callBack);

    /**
     * Receives the brand-card entry result; onSuccess gets false when the reply carried no value.
     */
    interface CallBack {
        void onSuccess(boolean success);
        void onFailure(String message);
    }
}
