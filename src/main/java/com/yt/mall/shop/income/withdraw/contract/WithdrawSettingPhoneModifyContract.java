/*
 * Links the phone-change screen to a presenter that sends an SMS code to a number and submits the
 * number with that code, while the view shows loading and moves on.
 */
package com.yt.mall.shop.income.withdraw.contract;

import com.yt.framework.BasePresenter;
import com.yt.framework.BaseView;

public class WithdrawSettingPhoneModifyContract {
    public interface Presenter extends BasePresenter {
        void sendCode(String phone);
        void submit(String phone, String code);
    }

    public interface View extends BaseView<Presenter> {
        void navigator2NextPage();
        void displayLoading();
    }

}
