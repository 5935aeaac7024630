/*
 * Links the password-change screen to a presenter that takes the new password, with view callbacks
 * to show and hide loading and move on.
 */
package com.yt.mall.shop.income.withdraw.contract;

import com.yt.framework.BasePresenter;
import com.yt.framework.BaseView;

public class WithdrawSettingPwdModifyContract {
    public interface Presenter extends BasePresenter {
        void modify(String pwd);
    }

    public interface View extends BaseView<Presenter> {
        void navigator2NextPage();
        void displayLoading();
        void dismissLoading();
    }
}
