/*
 * Loads one card's use history page by page on BackgroundExecutor and publishes it through
 * LiveData. The first page arrives in two steps: getFirstData posts the card to headerData and
 * holds the whole record in tempRecord. The list reaches statementData only when
 * refreshDataAfterHeadAdded is called, so that call must follow the header being shown.
 * getMoreDate posts each later page to moreStatementData and keeps pageNum in step.
 */
package com.yt.mall.my.brandcard.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.yt.framework.repository.DataException;
import com.yt.framework.repository.RepositoryInjection;
import com.yt.mall.my.brandcard.entity.BrandCardEntity;
import com.yt.mall.my.brandcard.entity.BrandCardHistoryEntity;
import com.yt.mall.my.brandcard.entity.BrandCardRecord;
import com.yt.mall.my.brandcard.repository.IBrandCardRepository;
import com.yt.util.BackgroundExecutor;

import java.io.IOException;
import java.util.List;

public class BrandCardUseRecordViewModel extends ViewModel {
	public MutableLiveData<BrandCardEntity> headerData;
	public MutableLiveData<List<BrandCardHistoryEntity>> statementData;
	public MutableLiveData<List<BrandCardHistoryEntity>> moreStatementData;

	/**
	 * Holds the first page between getFirstData and refreshDataAfterHeadAdded; it is cleared
	 * afterwards, so a second refresh posts nothing.
	 */
	private BrandCardRecord tempRecord;

	private IBrandCardRepository hiCardRepository;

	/**
	 * Last page requested, 1-based; getFirstData resets it to 1.
	 */
	private int pageNum = 1;
	private final int pageSize = 10;

	public BrandCardUseRecordViewModel() {
		hiCardRepository = RepositoryInjection.provideRepository(IBrandCardRepository.class);
		headerData = new MutableLiveData<>();
		statementData = new MutableLiveData<>();
		moreStatementData = new MutableLiveData<>();
	}

	public void refreshDataAfterHeadAdded() {
		if (null != tempRecord) {
			statementData.postValue(tempRecord.useRecordList);
		}
		tempRecord = null;
	}

	public void getFirstData(final int hicardId) {
		BackgroundExecutor.execute(new Runnable() {
			@Override
			public void run() {
				pageNum = 1;

				try {

					tempRecord = hiCardRepository.queryHiCardUseRecordList(pageNum, pageSize, hicardId);
					if (null != tempRecord) {
						headerData.postValue(tempRecord.userHiCard);
					}

				} catch (DataException | IOException e) {
					// On failure no header is posted, and null on statementData tells the observer
					// the load failed.
					statementData.postValue(null);
				}
			}
		});
	}

	public void getMoreDate(final int hicardId) {
		BackgroundExecutor.execute(new Runnable() {
			@Override
			public void run() {
				// Incremented before the request and restored on failure, so the next call asks for
				// the same page again.
				pageNum++;

				try {

					BrandCardRecord dataRecord = hiCardRepository.queryHiCardUseRecordList(pageNum, pageSize, hicardId);
					if (null != dataRecord) {
						// A null record posts nothing and keeps the advanced pageNum.
						moreStatementData.postValue(dataRecord.useRecordList);
					}
				} catch (DataException | IOException e) {
					pageNum--;
					moreStatementData.postValue(null);
				}
			}
		});
	}
}
