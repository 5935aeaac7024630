/*
 * Keeps two separately paged card lists, active cards and used-up cards, for a screen that
 * observes them. Each list has its own page counter and three LiveData: the first page, each
 * further page, and the server's total count. The bind methods register the screen's observers for
 * one list. getFirst* restarts that list at page 1 and getMore* fetches the next page, all on
 * BackgroundExecutor. A failed request posts an empty list instead of null.
 */
package com.yt.mall.my.hicard.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.yt.framework.repository.DataException;
import com.yt.framework.repository.RepositoryInjection;
import com.yt.mall.my.hicard.entity.HiCardEntity;
import com.yt.mall.my.hicard.repository.IHiCardRepository;
import com.yt.simple_network_lib.retrofit.config.BaseResponse;
import com.yt.util.BackgroundExecutor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class HiCardViewModel extends AndroidViewModel {
    private IHiCardRepository hiCardRepository;
    /**
     * Next page for the active-card list; the used-up list's counter below works the same way.
     */
    private int enablePage = 1;
    private int disablePage = 1;
    /**
     * Page size for both lists.
     */
    private final int pageCount = 10;
    /**
     * Total card counts from the latest reply of each list; they are not updated when a request
     * fails.
     */
    private MutableLiveData<Integer> enableNum;
    private MutableLiveData<Integer> disableNum;
    private MutableLiveData<List<HiCardEntity>> moreEnableCard;
    private MutableLiveData<List<HiCardEntity>> moreDisableCard;
    /**
     * First page of each list; later pages arrive separately on the more* LiveData.
     */
    private MutableLiveData<List<HiCardEntity>> firstEnableCard;
    private MutableLiveData<List<HiCardEntity>> firstDisableCard;

    public HiCardViewModel(Application application) {
        super(application);
        enableNum = new MutableLiveData<>();
        disableNum = new MutableLiveData<>();
        moreEnableCard = new MutableLiveData<>();
        moreDisableCard = new MutableLiveData<>();
        firstEnableCard = new MutableLiveData<>();
        firstDisableCard = new MutableLiveData<>();
        hiCardRepository = RepositoryInjection.provideRepository(IHiCardRepository.class);
    }

    /**
     * Observers follow lifecycleOwner, so they stop receiving values when it is destroyed; a value
     * posted before binding reaches them as the latest value once the owner is active.
     */
    public void bindEnableObserver(LifecycleOwner lifecycleOwner,
                                   Observer<List<HiCardEntity>> enableObserver,
                                   Observer<List<HiCardEntity>> moreEnableObserver,
                                   Observer<Integer> enableNumObserver) {
        firstEnableCard.observe(lifecycleOwner, enableObserver);
        moreEnableCard.observe(lifecycleOwner, moreEnableObserver);
        enableNum.observe(lifecycleOwner, enableNumObserver);
    }

    public void bindDisableObserver(LifecycleOwner lifecycleOwner,
                                    Observer<List<HiCardEntity>> disableObserver,
                                    Observer<List<HiCardEntity>> moreDisableObserver,
                                    Observer<Integer> disableNumObserver) {
        firstDisableCard.observe(lifecycleOwner, disableObserver);
        moreDisableCard.observe(lifecycleOwner, moreDisableObserver);
        disableNum.observe(lifecycleOwner, disableNumObserver);
    }

    public void getFirstEnableCard() {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Reset inside the task, so a reload restarts paging even after earlier getMore
                // calls.
                enablePage = 1;
                try {
                    // Post-increment sends page 1 and leaves enablePage at 2, so the next
                    // getMoreEnableCard asks for records 11 to 20.
                    BaseResponse<List<HiCardEntity>> response = hiCardRepository.getMyActiveHiCard(enablePage++, pageCount);
                    enableNum.postValue(response.totalCount);
                    firstEnableCard.postValue(response.data);
                } catch (DataException | IOException e) {
                    // An empty list, not null, signals failure to the first-page observer.
                    firstEnableCard.postValue(new ArrayList<HiCardEntity>());
                }
            }
        });
    }

    /**
     * Relies on getFirstEnableCard having run first; without it, the first call requests page 1
     * and posts it as a further page.
     */
    public void getMoreEnableCard() {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // enablePage advances only when the request succeeds, so a failed page is
                    // requested again on the next call.
                    BaseResponse<List<HiCardEntity>> response =  hiCardRepository.getMyActiveHiCard(enablePage, pageCount);
                    enablePage++;
                    enableNum.postValue(response.totalCount);
                    moreEnableCard.postValue(response.data);
                } catch (DataException | IOException e) {
                    moreEnableCard.postValue(new ArrayList<HiCardEntity>());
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
                    // Same as the active list: page 1 is requested and disablePage becomes 2.
                    BaseResponse<List<HiCardEntity>> response = hiCardRepository.getMyUseUpHiCard(disablePage++, pageCount);
                    disableNum.postValue(response.totalCount);
                    firstDisableCard.postValue(response.data);
                } catch (DataException | IOException e) {
                    firstDisableCard.postValue(new ArrayList<HiCardEntity>());
                }
            }
        });
    }

    public void getMoreDisableCard() {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Advances only on success, like getMoreEnableCard.
                    BaseResponse<List<HiCardEntity>> response =  hiCardRepository.getMyUseUpHiCard(disablePage, pageCount);
                    disablePage++;
                    // The total count is posted again with every further page.
                    disableNum.postValue(response.totalCount);
                    moreDisableCard.postValue(response.data);
                } catch (DataException | IOException e) {
                    moreDisableCard.postValue(new ArrayList<HiCardEntity>());
                }
            }
        });
    }
}
