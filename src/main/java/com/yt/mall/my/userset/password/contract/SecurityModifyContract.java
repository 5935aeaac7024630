/*
 * Pairs a presenter and a view for changing the password and rebinding the phone. Each request
 * method has a matching show method on the view, and every request carries a uuid.
 */
package com.yt.mall.my.userset.password.contract;

import com.yt.framework.BasePresenter;
import com.yt.framework.BaseView;

public interface SecurityModifyContract {

    interface Presenter extends BasePresenter {
        public void modifyPassWord(String phone, String smsCode, String accPd, String affirmPd, String uuid);

        void sendSmsVerifyCode(String phone, String inputCode, String uuid);

        void getPictureVerifyCode(String uuid);

        /**
         * The bind flow uses only this call and modifyBindPhone; BindNewPhoneFragment passes the
         * same uuid to both.
         */
        void sendBindSmsCode(String phone, String uuid);

        void modifyBindPhone(String phone, String vcode, String uuid);
    }

    interface View extends BaseView<Presenter> {

        void showModifyPassWordResult(boolean success, String msg);

        void showSmsVerifyCode(boolean success, String msg);

        void showPictureVerifyCode(String s);

        void showBindSmsCode(boolean success, String msg);

        void showBindPhoneResult(boolean success, String msg);
    }
}
