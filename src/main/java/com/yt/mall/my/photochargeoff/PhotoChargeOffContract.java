/*
 * Declares the view and presenter interfaces for the paged task list. The presenter reloads or
 * fetches the next page, and the view shows the accumulated tasks or resets its list control.
 */
package com.yt.mall.my.photochargeoff;

import com.yt.framework.BasePresenter;
import com.yt.framework.BaseView;
import com.yt.mall.my.photochargeoff.model.BrandTask;

import java.util.List;

public class PhotoChargeOffContract {

    interface View extends BaseView<Presenter> {

        void displayContent(List<BrandTask> list);

        void reset();
    }

    interface Presenter extends BasePresenter {

        void refresh();
        void loadMore();
    }
}
