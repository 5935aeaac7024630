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
        void setGoodsList(BrandGoodsList async, boolean hasMore);
        void addGoodsList(BrandGoodsList async, boolean hasMore);
    }

    public interface Presenter extends BasePresenter {
        /**
         * Loads goods for a brand name; showLoading controls whether loading is shown.
         */
        void getGoodsList(String brandName, boolean showLoading);
    }
}
