/*
 * Pairs a presenter and a view for verifying by account, password and phone code, with SMS and
 * picture code helpers. Each result comes back to the view as a success flag and a message.
 */
package com.yt.mall.my.userset.password.contract;

import com.yt.framework.BasePresenter;
import com.yt.framework.BaseView;

public interface SecurityVerifyContract {

    interface Presenter extends BasePresenter {
        public void securityVerify(String account, String password, String phoneCode, String uuid);

        void sendSmsVerifyCode(String phone, String inputCode, String uuid);

        void getPictureVerifyCode(String uuid);
    }

    interface View extends BaseView<Presenter> {
        void showVerifyResult(boolean success, String msg);

        void showSmsVerifyCode(boolean success, String msg);

        void showPictureVerifyCode(String s);
    }
}
