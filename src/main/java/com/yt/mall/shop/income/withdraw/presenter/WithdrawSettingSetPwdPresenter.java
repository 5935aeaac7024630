/*
 * Registers itself with the set-password view on construction and keeps that view reference. No
 * request is made from this class.
 */
package com.yt.mall.shop.income.withdraw.presenter;

import com.yt.mall.shop.income.withdraw.contract.WithdrawSettingSetPwdContract;

public class WithdrawSettingSetPwdPresenter implements WithdrawSettingSetPwdContract.Presenter {



    private WithdrawSettingSetPwdContract.View mView;
    public WithdrawSettingSetPwdPresenter(WithdrawSettingSetPwdContract.View view){
        mView=view;
        view.setPresenter(this);
    }
    @Override
    public void start() {

    }

    @Override
    public void submit() {

    }

    @Override
    public void destroy() {

    }
}
