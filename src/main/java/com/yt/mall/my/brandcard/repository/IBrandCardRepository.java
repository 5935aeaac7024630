/*
 * Contract for the brand-card data source. RouteToImpl names BrandCardRepositoryImpl, and the view
 * models obtain an instance through RepositoryInjection.provideRepository instead of constructing
 * one.
 */
package com.yt.mall.my.brandcard.repository;

import com.yt.framework.repository.DataException;
import com.yt.framework.repository.annotations.RouteToImpl;
import com.yt.mall.my.brandcard.entity.BrandCardEntity;
import com.yt.mall.my.brandcard.entity.BrandCardRecord;
import com.yt.simple_network_lib.retrofit.config.BaseResponse;

import java.io.IOException;
import java.util.List;

@RouteToImpl(BrandCardRepositoryImpl.class)
public interface IBrandCardRepository {
	/**
	 * pageNo is 1-based in every caller shown, and size is the page length, 10 in both view
	 * models.
	 */
	BaseResponse<List<BrandCardEntity>> getMyActiveHiCard(int pageNo, int size) throws DataException, IOException;
	BaseResponse<List<BrandCardEntity>> getMyUseUpHiCard(int pageNo, int size) throws DataException, IOException;
	BrandCardRecord queryHiCardUseRecordList(int pageNo, int size, int cardId) throws DataException, IOException;
}
