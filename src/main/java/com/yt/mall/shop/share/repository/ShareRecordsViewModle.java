/*
 * Exposes share-record data to the UI as LiveData: each request goes to the repository from
 * RepositoryInjection, a success goes to that request's LiveData, and any failure message goes to
 * mErrorLivedata. The paging fields pageNo, defPageSize and totalPage are shared by two methods.
 * getShareRecords sets the page size and resets the counter to 1, and loadMoreRecords appends the
 * following pages until totalPage is passed. getOperationUrl and getGoodsQrCode both publish into
 * mShareUrl. The values are set with setValue, so repository callbacks have to arrive on the main
 * thread.
 */
package com.yt.mall.shop.share.repository;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.yt.framework.repository.DataException;
import com.yt.framework.repository.RepositoryInjection;
import com.yt.framework.repository.ResultCallback;
import com.yt.mall.shop.share.modle.ProfitInfo;
import com.yt.mall.shop.share.modle.ShareRecords;

import java.util.ArrayList;
import java.util.List;

public class ShareRecordsViewModle extends AndroidViewModel {
    private ShareRecordsRepository mRespository;
    public MutableLiveData<List<ShareRecords>> mShareRecordsLiveData = new MutableLiveData<>();
    public MutableLiveData<String> mErrorLivedata = new MutableLiveData<>();
    public MutableLiveData<String> mShareUrl = new MutableLiveData<>();
    public MutableLiveData<Boolean> mLoadCompleteLiveData = new MutableLiveData<>();
    public MutableLiveData<ProfitInfo> mItemProfit = new MutableLiveData<>();
    private int defPageSize = 10;
    private int pageNo = 1;
    /**
     * Starts at 10 and is replaced with the repository's count after each successful
     * getShareRecords.
     */
    private int totalPage = 10;

    public ShareRecordsViewModle(Application application) {
        super(application);
        mRespository = RepositoryInjection.provideRepository(ShareRecordsRepository.class);
    }

    public void getShareRecords(int pageNo,int pageSize) {
        // The counter field is reset to 1, while the request itself uses the pageNo argument.
        this.pageNo = 1;
        defPageSize = pageSize;
        mRespository.getShareRecords(pageNo, pageSize, new ResultCallback<List<ShareRecords>>() {
            @Override
            public void onDataLoaded(List<ShareRecords> data) {
                mShareRecordsLiveData.setValue(data);
                // Reads the count that the remote repository stored just before calling this
                // callback; the cast requires the injected repository to be a
                // RemoteShareRecordsRepository.
                totalPage = ((RemoteShareRecordsRepository)mRespository).getTotalPage();
            }

            @Override
            public void onDataNotAvailable(DataException fail) {
                mErrorLivedata.setValue(fail.getMessage());
            }
        });
    }

    public void loadMoreRecords() {
        // Increments before checking: with totalPage 3 and pageNo 3, the counter becomes 4 and
        // load-complete is published without any request.
        pageNo++;
        if(pageNo>totalPage){
            mLoadCompleteLiveData.setValue(true);
            return;
        }
        // Remembers which page this request is for, so the failure path can tell whether another
        // call has moved the counter since.
        final int requestedPage = pageNo;
        mRespository.getShareRecords(pageNo, defPageSize, new ResultCallback<List<ShareRecords>>() {
            @Override
            public void onDataLoaded(List<ShareRecords> data) {
                // Builds a new list of the old records followed by the new ones instead of
                // changing the current value, so observers receive a new list object.
                List<ShareRecords> newData = new ArrayList<>();
                if(mShareRecordsLiveData.getValue()!=null)
                    newData.addAll(mShareRecordsLiveData.getValue());
                if(data!=null)
                    newData.addAll(data);
                mShareRecordsLiveData.setValue(newData);
            }

            @Override
            public void onDataNotAvailable(DataException fail) {
                // Rolls the counter back only if nothing has changed it since, so the next
                // loadMoreRecords asks for the same page again.
                if (pageNo == requestedPage)
                    pageNo--;
                mErrorLivedata.setValue(fail.getMessage());
            }
        });
    }

    public void getItemProfit(long id){
        mRespository.getItemProfit(id, new ResultCallback<ProfitInfo>() {
            @Override
            public void onDataLoaded(ProfitInfo data) {
                mItemProfit.setValue(data);
            }

            @Override
            public void onDataNotAvailable(DataException fail) {
                mErrorLivedata.setValue(fail.getMessage());
            }
        });
    }

    public void getOperationUrl(String urlKey) {
        mRespository.getOperationUrl(urlKey, new ResultCallback<String>() {
            @Override
            public void onDataLoaded(String data) {
                mShareUrl.setValue(data);
            }

            @Override
            public void onDataNotAvailable(DataException fail) {
                mErrorLivedata.setValue(fail.getMessage());
            }
        });
    }

    public void getGoodsQrCode(long itemId) {
        mRespository.getGoodsQrCode(itemId, new ResultCallback<String>() {
            @Override
            public void onDataLoaded(String data) {
                mShareUrl.setValue(data);
            }

            @Override
            public void onDataNotAvailable(DataException fail) {
                mErrorLivedata.setValue(fail.getMessage());
            }
        });
    }

    /**
     * Nothing is published on success or failure.
     */
    public void addShareRecord(long itemId) {
        mRespository.addShareRecord(itemId);
    }
}
