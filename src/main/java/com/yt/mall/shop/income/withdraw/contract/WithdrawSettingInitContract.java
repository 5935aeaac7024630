/*
 * Links the WeChat setup screen to its presenter: the view passes a check code and phone for an
 * SMS code, or a WithdrawVerifyForm to confirm, then shows loading, content or success.
 */
package com.yt.mall.shop.income.withdraw.contract;

import com.yt.framework.BasePresenter;
import com.yt.framework.BaseView;
import com.yt.mall.shop.income.withdraw.model.WithdrawVerifyForm;

public class WithdrawSettingInitContract {
    public interface Presenter extends BasePresenter {
        void sendCheckCode(String checkCode, String phone);
        void confirm(WithdrawVerifyForm withdrawVerifyForm);
    }

    public interface View extends BaseView<Presenter> {
        void navigator2SuccessPage();
        void displayLoading();
        void displayContent();
    }
}
