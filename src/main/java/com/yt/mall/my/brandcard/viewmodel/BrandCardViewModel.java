/*
 * Keeps two independent paged lists of cards, active ones and used-up ones. Each list has its own
 * page counter, LiveData for the first page and for later pages, and a LiveData for the total
 * count. Screens attach observers with bindEnableObserver or bindDisableObserver, then call the
 * matching getFirst method, which resets its counter to 1, and call getMore for later pages. Every
 * request runs on BackgroundExecutor, and results come back through postValue. On failure an empty
 * list is posted instead of null, and the count is left unchanged.
 */
package com.yt.mall.my.brandcard.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.yt.framework.repository.DataException;
import com.yt.framework.repository.RepositoryInjection;
import com.yt.mall.my.brandcard.entity.BrandCardEntity;
import com.yt.mall.my.brandcard.repository.IBrandCardRepository;
import com.yt.simple_network_lib.retrofit.config.BaseResponse;
import com.yt.util.BackgroundExecutor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class BrandCardViewModel extends AndroidViewModel {

	/**
	 * Next page to request for active cards; it is 2 once a first load has started.
	 */
	private int enablePage = 1;
	private int disablePage = 1;

	/**
	 * Page size sent with every list request.
	 */
	private final int pageCount = 10;

	private MutableLiveData<Integer> enableNum;
	private MutableLiveData<Integer> disableNum;
	private MutableLiveData<List<BrandCardEntity>> moreEnableCard;
	private MutableLiveData<List<BrandCardEntity>> moreDisableCard;
	private MutableLiveData<List<BrandCardEntity>> firstEnableCard;
	private MutableLiveData<List<BrandCardEntity>> firstDisableCard;


	private IBrandCardRepository hiCardRepository;

	public BrandCardViewModel(Application application) {
		super(application);
		enableNum = new MutableLiveData<>();
		disableNum = new MutableLiveData<>();
		moreEnableCard = new MutableLiveData<>();
		moreDisableCard = new MutableLiveData<>();
		firstEnableCard = new MutableLiveData<>();
		firstDisableCard = new MutableLiveData<>();

		hiCardRepository = RepositoryInjection.provideRepository(IBrandCardRepository.class);

	}

	/**
	 * Each observer is tied to the owner's lifecycle, so it stops receiving values once the owner
	 * is destroyed.
	 */
	public void bindEnableObserver(LifecycleOwner owner, Observer<List<BrandCardEntity>> firstObserver, Observer<List<BrandCardEntity>> moreObserver,
								   Observer<Integer> enabledcardNum)
	{
		firstEnableCard.observe(owner, firstObserver);
		moreEnableCard.observe(owner, moreObserver);
		enableNum.observe(owner, enabledcardNum);
	}

	public void bindDisableObserver(LifecycleOwner owner, Observer<List<BrandCardEntity>> firstObserver, Observer<List<BrandCardEntity>> moreobserver,
									Observer<Integer> disabledCardNum)
	{
		firstDisableCard.observe(owner, firstObserver);
		moreDisableCard.observe(owner, moreobserver);
		disableNum.observe(owner, disabledCardNum);
	}

	public void getFirstEnableCard() {
		BackgroundExecutor.execute(new Runnable() {
			@Override
			public void run() {
			enablePage = 1;

			try {
				// The post-increment requests page 1 and leaves enablePage at 2 for the first
				// getMoreEnableCard call, even if this request then throws, because the increment
				// happens before the call runs.
				BaseResponse<List<BrandCardEntity>> cardEntities = hiCardRepository.getMyActiveHiCard(enablePage++, pageCount);

				// totalCount is posted with every successful page, so the displayed count follows
				// the latest response.
				enableNum.postValue(cardEntities.totalCount);


				firstEnableCard.postValue(cardEntities.data);
			}
			catch (DataException | IOException e) {
				// An empty list rather than null lets the observer treat a failure as no cards;
				// enableNum is not posted here.
				firstEnableCard.postValue(new ArrayList<BrandCardEntity>());
			}

			}
		});

	}

	public void getMoreEnableCard() {
		BackgroundExecutor.execute(new Runnable() {
			@Override
			public void run() {

				try {
			// enablePage advances only after the request returns, so a page whose request
			// throws is asked for again.
			BaseResponse<List<BrandCardEntity>> cardEntities = hiCardRepository.getMyActiveHiCard(enablePage, pageCount);
			enablePage++;
			enableNum.postValue(cardEntities.totalCount);

			// Example: after the first load enablePage is 2, so this call requests page 2 and
			// leaves the counter at 3.
			moreEnableCard.postValue(cardEntities.data);
				}
				catch (DataException | IOException e) {
					moreEnableCard.postValue(new ArrayList<BrandCardEntity>());
				}

			}
		});
	}

	public void getFirstDisableCard() {
		BackgroundExecutor.execute(new Runnable() {
			@Override
			public void run() {
				disablePage = 1;

				try {
					// As in getFirstEnableCard, disablePage becomes 2 before the request runs.
					BaseResponse<List<BrandCardEntity>> cardEntities = hiCardRepository.getMyUseUpHiCard(disablePage++, pageCount);

					disableNum.postValue(cardEntities.totalCount);
					firstDisableCard.postValue(cardEntities.data);
				}
				catch (DataException | IOException e) {

					firstDisableCard.postValue(new ArrayList<BrandCardEntity>());
				}

			}
		});
	}

	public void getMoreDisableCard() {
		BackgroundExecutor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					// disablePage advances only when the request does not throw.
					BaseResponse<List<BrandCardEntity>> cardEntities = hiCardRepository.getMyUseUpHiCard(disablePage, pageCount);
					disablePage++;
					disableNum.postValue(cardEntities.totalCount);

					moreDisableCard.postValue(cardEntities.data);
				} catch (DataException | IOException e) {
					// The empty list tells the observer that nothing more was loaded on this
					// attempt.
					moreDisableCard.postValue(new ArrayList<BrandCardEntity>());
				}

			}
		});
	}
}
