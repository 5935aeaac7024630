/*
 * Loads a card's use records in pages for display under a card header. The first page is fetched
 * in the background. Its card is posted to headerData at once, while the record list is held in
 * tempRecord until refreshDataAfterHeadAdded posts it. Later pages go to moreStatementData, and
 * failures post null.
 */
package com.yt.mall.my.hicard.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.yt.framework.repository.DataException;
import com.yt.framework.repository.RepositoryInjection;
import com.yt.mall.my.hicard.entity.HiCardEntity;
import com.yt.mall.my.hicard.entity.HiCardHistoryEntity;
import com.yt.mall.my.hicard.entity.HiCardRecord;
import com.yt.mall.my.hicard.repository.IHiCardRepository;
import com.yt.util.BackgroundExecutor;

import java.io.IOException;
import java.util.List;

public class HiCardUseRecordViewModel extends ViewModel {
    public MutableLiveData<HiCardEntity> headerData;
    public MutableLiveData<List<HiCardHistoryEntity>> statementData;
    public MutableLiveData<List<HiCardHistoryEntity>> moreStatementData;
    private IHiCardRepository hiCardRepository;
    /**
     * First-page result waiting for the header; it is null before that page arrives and after it
     * has been released.
     */
    private HiCardRecord tempRecord;
    /**
     * Page last requested. getFirstData sets it to 1, and each getMoreDate asks for the page after
     * it, e.g. 2 and then 3, with 10 records each.
     */
    private int pageNum = 1;
    private final int pageSize = 10;

    public HiCardUseRecordViewModel() {
        hiCardRepository = RepositoryInjection.provideRepository(IHiCardRepository.class);
        headerData = new MutableLiveData<>();
        statementData = new MutableLiveData<>();
        moreStatementData = new MutableLiveData<>();
    }

    /**
     * Posts nothing if the first page has not arrived yet or failed. Clearing tempRecord makes a
     * second call do nothing.
     */
    public void refreshDataAfterHeadAdded() {
        if (tempRecord != null) {
            statementData.postValue(tempRecord.useRecordList);
        }
        tempRecord = null;
    }

    public void getFirstData(final int cardId) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                pageNum = 1;
                try {
                    HiCardRecord record = hiCardRepository.queryHiCardUseRecordList(pageNum, pageSize, cardId);
                    tempRecord = record;

                    // the record list is posted later, once the header has been added
                    if (tempRecord != null) {
                        headerData.postValue(tempRecord.userHiCard);
                    }

                } catch (DataException | IOException e) {
                    // Only the statement list learns of a failure; headerData keeps its old value.
                    statementData.postValue(null);
                }
            }
        });
    }

    public void getMoreDate(final int cardId) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Advanced before the request and rolled back if it fails, so a retry asks for
                // the same page again.
                pageNum++;
                try {
                    HiCardRecord record = hiCardRepository.queryHiCardUseRecordList(pageNum, pageSize, cardId);
                    // A null record posts nothing, so observers of moreStatementData get no reply
                    // for that page.
                    if(record != null){
                        moreStatementData.postValue(record.useRecordList);
                    }
                } catch (DataException | IOException e) {
                    pageNum--;
                    moreStatementData.postValue(null);
                }
            }
        });
    }

}
