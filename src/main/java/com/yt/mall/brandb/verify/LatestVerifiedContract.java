/*
 * Pairs a view that receives a verified brand list with a presenter whose getBrandList starts
 * loading it.
 */
package com.yt.mall.brandb.verify;

import com.yt.framework.BasePresenter;
import com.yt.framework.BaseView;
import com.yt.mall.brandb.model.VerifiedBrandList;

public class LatestVerifiedContract {
    public interface View extends BaseView<Presenter> {
        void setBrandList(VerifiedBrandList brandList);
    }

    public interface Presenter extends BasePresenter {
        void getBrandList();
    }
}
