/*
 * Declares the roles for an authentication step: the presenter sends a check code for a phone with
 * a type and a WeChat-ready flag, or moves on, and the view shows or hides loading and navigates.
 */
package com.yt.mall.shop.income.withdraw.contract;

import com.yt.framework.BasePresenter;
import com.yt.framework.BaseView;

public class WithdrawSettingAuthContract {

    public interface Presenter extends BasePresenter {
        void send(String checkCode, String phone, int type, boolean isWechatOk);
        void next(int type, String phone);
    }

    public interface View extends BaseView<Presenter> {
        void navigator2NextPage();
        void displayLoading();
        void dismissLoading();
    }
}
