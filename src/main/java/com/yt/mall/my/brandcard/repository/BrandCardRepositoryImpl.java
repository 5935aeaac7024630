/*
 * Fetches brand cards and their use records from remote endpoints through a request-builder chain.
 * Each method names an endpoint, adds paging parameters and either a card type or a card id, then
 * executes the request with a Gson TypeToken so the JSON body is parsed into the generic response
 * type. The two list queries return the whole BaseResponse, so callers can read totalCount as well
 * as data. The record query unwraps the response and returns only data. Failures reach the caller
 * as DataException or IOException, and the view models shown call these methods from
 * BackgroundExecutor.
 */
package com.yt.mall.my.brandcard.repository;

import com.google.gson.reflect.TypeToken;
import com.yt.framework.repository.ConfusionSign;
import com.yt.framework.repository.DataException;
import com.yt.http.ZalrerioRequestHelper;
import com.yt.mall.my.brandcard.entity.BrandCardEntity;
import com.yt.mall.my.brandcard.entity.BrandCardRecord;
import com.yt.simple_network_lib.retrofit.config.BaseResponse;

import java.io.IOException;
import java.util.List;

public class BrandCardRepositoryImpl implements IBrandCardRepository, ConfusionSign {

	private static final String QUERY_ENABLE_HICARD = "1.0.0/buy.hiCard.queryEnableCardList";
	private static final String QUERY_USE_UP_HICARD = "1.0.0/buy.hiCard.queryExhaustCardList";
	private static final String QUERY_USE_RECORD = "1.0.0/buy.hiCard.queryHiCardUseRecordList";

	/**
	 * Sent as hiCardType by both list queries, selecting brand cards (1) rather than HI_CARD_TYPE
	 * (0).
	 */
	private static final int BRAND_CARD_TYPE = 1;
	private static final int HI_CARD_TYPE = 0;

	@Override
	public BaseResponse<List<BrandCardEntity>> getMyActiveHiCard(int pageNo, int size) throws DataException, IOException {

			// The anonymous TypeToken subclass keeps the full generic type, a List of
			// BrandCardEntity inside BaseResponse, which a plain class literal would erase, so
			// Gson can build the nested objects.
			return ZalrerioRequestHelper.<BaseResponse<List<BrandCardEntity>>>createHopRequest()
					.api(QUERY_ENABLE_HICARD)
					.addNonNullableData("pageNo", pageNo)
					.addNonNullableData("pageSize", size)
					.addNonNullableData("hiCardType", BRAND_CARD_TYPE)
					.createRequest()
					.execute(new TypeToken<BaseResponse<List<BrandCardEntity>>>() {}.getType());
	}

	@Override
	public BaseResponse<List<BrandCardEntity>> getMyUseUpHiCard(int pageNo, int size) throws DataException, IOException {
			// Takes the same parameters as getMyActiveHiCard; only the endpoint differs, and it
			// lists exhausted cards instead of enabled ones.
			return ZalrerioRequestHelper.<BaseResponse<List<BrandCardEntity>>>createHopRequest()
					.api(QUERY_USE_UP_HICARD)
					.addNonNullableData("pageNo", pageNo)
					.addNonNullableData("pageSize", size)
					.addNonNullableData("hiCardType", BRAND_CARD_TYPE)
					.createRequest()
					.execute(new TypeToken<BaseResponse<List<BrandCardEntity>>>() {}.getType());
	}

	@Override
	public BrandCardRecord queryHiCardUseRecordList(int pageNo, int size, int cardId) throws DataException, IOException {

			// Selects the card by its id instead of filtering by hiCardType.
			BaseResponse<BrandCardRecord> response = ZalrerioRequestHelper.<BaseResponse<BrandCardRecord>>createHopRequest()
					.api(QUERY_USE_RECORD)
					.addNonNullableData("pageNo", pageNo)
					.addNonNullableData("pageSize", size)
					.addNonNullableData("cardId", cardId)
					.createRequest()
					.execute(new TypeToken<BaseResponse<BrandCardRecord>>() {}.getType());

			// Only the body is returned, so totalCount and the other envelope fields are dropped;
			// a null data comes back as null.
			return response.data;
	}

}
