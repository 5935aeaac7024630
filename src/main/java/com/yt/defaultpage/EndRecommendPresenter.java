/*
 * Loads recommended products for an H5CommonContract view and hands the item list back to it. The
 * constructor gets GoodsListRepository and registers the presenter on the view's lifecycle.
 * getRecommendData sends the request, routing success to renderRecommendList and failure to
 * showError.
 */
package com.yt.defaultpage;

import com.zalrerio.search.goodsList.GoodsListRepository;
import com.zalrerio.search.goodsList.model.RecommendItemData;
import com.yt.framework.repository.DataException;
import com.yt.framework.repository.RepositoryInjection;
import com.yt.framework.repository.ResultCallback;

public class EndRecommendPresenter implements H5CommonContract.Presenter {
    H5CommonContract.View h5CommonView;
    private GoodsListRepository goodsListRepository;

    public EndRecommendPresenter(H5CommonContract.View view){
        h5CommonView = view;
        goodsListRepository = RepositoryInjection.provideRepository(GoodsListRepository.class);
        h5CommonView.getLifecycle().addObserver(this);
    }


    @Override
    public void start() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void getRecommendData() {
         goodsListRepository.getRecommendData(0, new ResultCallback<RecommendItemData>() {
             @Override
             public void onDataLoaded(RecommendItemData recommendItemData) {
                 // A null result or a null item list renders nothing and reports no error.
                 if(recommendItemData==null){
                     return;
                 }
                 if (recommendItemData.itemList != null) {
                     //渲染数据
                     h5CommonView.renderRecommendList(recommendItemData.itemList);
                 }
             }

             @Override
             public void onDataNotAvailable(DataException throwable) {
                 // The exception's message is passed on unchanged, and the view decides whether to
                 // show it.
                 h5CommonView.showError(throwable.getMessage());
             }
         });
    }
}
