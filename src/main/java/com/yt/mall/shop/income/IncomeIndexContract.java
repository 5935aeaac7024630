/*
 * Splits the income page into a presenter and a view. The presenter fetches account data,
 * withdrawal state and tip info. The view renders those results and opens the matching withdrawal
 * flow.
 */
package com.yt.mall.shop.income;

import com.google.gson.JsonObject;
import com.yt.framework.BasePresenter;
import com.yt.framework.BaseView;
import com.yt.mall.shop.income.model.FundAccount;

import javax.annotation.Nullable;

public class IncomeIndexContract{

  interface Presenter extends BasePresenter{
    void getWithdrawState();
    void withdrawException();
    void getWithdrawTipInfo(String userId);
  }

  interface View extends BaseView<IncomePresenter>{
    void displayContent(FundAccount money);
    void withdrawToWx();
    void withdrawHiWallet(boolean canShowRemind, @Nullable String hiWalletTips, @Nullable String url);
    void showTipWindow(JsonObject jsonObject);
  }
}
