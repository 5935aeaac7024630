/*
 * Declares a presenter with a parameterless submit and a view that switches between loading and
 * content.
 */
package com.yt.mall.shop.income.withdraw.contract;

import com.yt.framework.BasePresenter;
import com.yt.framework.BaseView;

public class WithdrawSettingSetPwdContract {
    public interface Presenter extends BasePresenter {
        void submit();
    }

    public interface View extends BaseView<Presenter> {
        void displayContent();
        void displayLoading();
    }
}
