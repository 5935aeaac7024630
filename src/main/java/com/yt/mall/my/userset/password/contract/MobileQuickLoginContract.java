/*
 * Pairs a presenter and a view for binding a phone with an SMS code. The presenter fetches a
 * picture code, sends the SMS code and binds, each with a uuid, and the view receives the three
 * results.
 */
package com.yt.mall.my.userset.password.contract;

import com.yt.framework.BasePresenter;
import com.yt.framework.BaseView;

public interface MobileQuickLoginContract {

    interface Presenter extends BasePresenter {

        public void bindPhone(String phone, String smsCode, String uuid, String account);

        void sendSmsVerifyCode(String phone, String smsCode, String uuid);

        void getPictureVerifyCode(String uuid);
    }

    interface View extends BaseView<Presenter> {
        void showBindPhoneResult(boolean success, String msg);

        void showSmsVerifyCode(boolean success, String msg);

        void showPictureVerifyCode(String s);
    }
}
