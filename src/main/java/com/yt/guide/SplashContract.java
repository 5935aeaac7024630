/*
 * Pairs the splash presenter's login, ad and session-renewal actions with a view that receives
 * only the login outcome.
 */
package com.yt.guide;

import com.yt.framework.BasePresenter;
import com.yt.framework.BaseView;

public interface SplashContract {

    interface Presenter extends BasePresenter {

        void login();
        void getAds();
        void renewal();

    }

    interface View extends BaseView<Presenter> {

        void showLoginSuccess(boolean loginSuccess);
    }

}
