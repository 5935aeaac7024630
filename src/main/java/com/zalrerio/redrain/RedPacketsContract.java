/*
 * Pairs a screen that shows a red-rain activity's state with a presenter that fetches it by id.
 */
package com.zalrerio.redrain;

import com.yt.framework.BasePresenter;
import com.yt.framework.BaseView;
import com.yt.mall.base.model.RedRain;

public class RedPacketsContract {

    public interface View extends BaseView<Presenter> {

        void showRedRainState(RedRain redRainResult);

    }

    public interface Presenter extends BasePresenter {

        void fetchRedRainInfo(String redrainId);

    }

}
