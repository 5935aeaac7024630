/*
 * Declares the view and presenter interfaces for one task's detail screen. The view shows a single
 * BrandTask and can close itself, and the presenter submits a base64 string.
 */
package com.yt.mall.my.photochargeoff;

import com.yt.framework.BasePresenter;
import com.yt.framework.BaseView;
import com.yt.mall.my.photochargeoff.model.BrandTask;

public class PhotoChargeOffDetailContract {

    interface View extends BaseView<Presenter> {

        void displayContent(BrandTask task);

        void finish();
    }

    interface Presenter extends BasePresenter {

        void submit(String base64);
    }
}
