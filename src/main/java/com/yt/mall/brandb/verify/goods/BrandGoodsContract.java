package com.yt.mall.brandb.verify.goods;

import com.yt.framework.BasePresenter;
import com.yt.framework.BaseView;
import com.yt.mall.brandb.model.BrandGoodsList;

/**
 * Contract for the brand goods list, which is loaded in pages.
 */
public class BrandGoodsContract {
    public interface View extends BaseView<Presenter> {
        /**
         * Both callbacks carry hasMore with the page of goods.
         */
        void setGoodsList(BrandGoodsList goods, boolean hasMore);
        void addGoodsList(BrandGoodsList goods, boolean hasMore);
    }

    public interface Presenter extends BasePresenter {
        /**
         * Loads goods for a brand id; a load-more call shows no loading indicator.
         */
        void getGoodsList(String brandId, boolean isLoadMore);
    }
}
