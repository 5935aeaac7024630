/*
 * Declares a presenter that submits an account, user name, SMS code and mobile, and a view that
 * shows or hides loading and moves to the next page.
 */
package com.yt.mall.shop.income.withdraw.contract;

import com.yt.framework.BasePresenter;
import com.yt.framework.BaseView;

public class WithdrawSettingWechatModifyContract {
    public interface Presenter extends BasePresenter {
        void submit(String account, String userName, String mobileCode, String mobile);
    }

    public interface View extends BaseView<Presenter>{
        void displayLoading();
        void dismissLoading();
        void navigator2NextPage();
    }
}
