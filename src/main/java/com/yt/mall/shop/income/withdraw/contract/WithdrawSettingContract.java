/*
 * Declares a presenter with no methods of its own and a view that shows the pay-password state
 * from a UserProfile and renders a WithdrawVerifyInfo.
 */
package com.yt.mall.shop.income.withdraw.contract;

import com.yt.framework.BasePresenter;
import com.yt.framework.BaseView;
import com.yt.mall.shop.income.withdraw.model.UserProfile;
import com.yt.mall.shop.income.withdraw.model.WithdrawVerifyInfo;

public class WithdrawSettingContract {
    public interface Presenter extends BasePresenter {
    }

    public interface View extends BaseView<Presenter> {
        void showPayPasswordState(UserProfile userProfile);
        void displayContent(WithdrawVerifyInfo verifyInfo);
    }
}
