/*
 * Pairs the profile screen's view and presenter: the presenter issues requests, and the view
 * receives each result through its setter methods.
 */
package com.yt.mall.my;

import android.util.ArrayMap;

import cn.zalrerio.biz.resources.data.AdData;

import com.yt.framework.BasePresenter;
import com.yt.framework.BaseView;
import com.yt.mall.base.model.Layer;
import com.yt.mall.my.hiwallet.entity.HiWalletActiveInfo;
import com.yt.mall.my.response.UserProfileShopById;
import com.yt.mall.my.stripbillremind.BillRemindDate;

import java.util.Map;

import javax.annotation.Nonnull;

public class MyContract {
    public interface View extends BaseView<Presenter>{
        void handleViewData(UserProfileShopById shopInfo);//处理逻辑
        /**
         * Returning true tells MyProfilePresenter the layer was shown, which stops the popup
         * chain; false lets it move on to the quota-overdue reminder.
         */
        boolean setActivityDialog(@Nonnull Layer layer);
        void setProfitCount(int income);
        /**
         * Same contract: true ends the chain, and false moves on to the wallet ad.
         */
        boolean setWsQuotaOverdueRemind(ArrayMap<Object,Object> dialogInfo);
        void setHiWalletAdInfo(@Nonnull HiWalletActiveInfo hiWalletActiveInfo);
        void setBadgeNumber(Map<String, Integer> map);
        void getRemindRepayData(BillRemindDate billRemindDate);
        void setAdBanner(AdData adData);
    }

    public interface Presenter extends BasePresenter {
        void loadShopInfoByGraphQL();

        void getProfitCount();

        void getQiyuInfo();
        void getActivityDialog();
        void getWsQuotaOverdue();
        void getHiWalletAdInfo();
        void setWsQuotaOverdueRemindLater();

        void setBillRemindRepayLater(String billId);

        void clickMyProfit();

        /**
         * Binds the view that the presenter's requests cancel against and that its callbacks
         * update.
         */
        void setMyView(MyContract.View view);

        void loadBadgeNumber();

        void getRemindRepayData();

        void queryAdBanner(int location);
    }
}
