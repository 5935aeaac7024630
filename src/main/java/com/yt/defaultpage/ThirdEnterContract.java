/*
 * Defines how ThirdEnterActivity and its presenter talk to each other. The presenter verifies an
 * access code and fetches profile shop info. The view shows the verify result, toggles the loading
 * state, can ask for profile info and supplies the Application.
 */
package com.yt.defaultpage;

import android.app.Application;

import com.yt.framework.BasePresenter;
import com.yt.framework.BaseView;

public class ThirdEnterContract {

    public interface View extends BaseView<Presenter> {

        void showThirdAccessVerifyResult(boolean result, String message);

        void queryProfileShopInfo();

        Application provideApplication();

        void showNetworkLoading();

        void hideNetWorkLoading();
    }


    public interface Presenter extends BasePresenter {


        void thirdAccessVerify(String accessCode);

        void getProfileShopInfo();

    }
}
