/*
 * Defines the home page's view and presenter contract. The View side takes what is displayed:
 * floor lists with start and end floor indexes, a default search word, ad data, layers, a red
 * rain, notices and counts. The Presenter side names the loads and refreshes, including layout
 * fetches, preview fetches, ad queries and next-floor paging. BaseView's type parameter binds View
 * to this Presenter type.
 */
package com.yt.mall.home;

import androidx.annotation.Nullable;

import cn.zalrerio.biz.resources.data.AdData;

import com.google.gson.JsonObject;
import com.yt.framework.BasePresenter;
import com.yt.framework.BaseView;
import com.yt.mall.base.model.AuditResult;
import com.yt.mall.base.model.Layer;
import com.yt.mall.base.model.RedRain;
import com.yt.mall.home.model.FloorInfo;
import com.yt.mall.home.model.VerifiedBubbleInfo;
import com.yt.widgets.window.model.MarqueeNoticeData;

import java.util.List;

public class HomeContract {


    /**
     * showFloorData carries the raw JSON data alongside the parsed floor list, and its mockData
     * flag is a nullable Boolean, so null is a third state next to true and false.
     */
    public interface View extends BaseView<Presenter> {

        /**
         * 设置商品列表数据
         */
        void showFloorData(List<FloorInfo> floorInfoList, int startFloor, int endFloor, JsonObject data,  @Nullable Boolean mockData);

        /**
         * 设置默认热词
         */
        void setDefaultSearchKw(String defaultKw);




        /**
         * 设置广告页面数据
         */
        void setAdBanner(AdData adData);

        void showNotifyTipLayer();

        void showRedRain(RedRain redRain);

        void resetUi();

        /***
         * 显示未读消息数
         * msgCount
         */
        void showUnReadMessageCount(int msgCount);

        /**
         * 显示认证中弹窗
         */
        @kotlin.Deprecated(message = "\u672a\u4f7f\u7528")
        void showQualificationInspectingLayer(AuditResult result);

        /**
         * 通过其他应用打开，展示扫码按钮
         */
        void showScanIcon(boolean show);

        /**
         * 显示活动弹层
         */
        void showActivityLayer(Layer layerData);

        void showMarqueeNotice(MarqueeNoticeData data);

        /**
         * Redeclared from BaseView so the empty state is part of this contract.
         */
        @Override
        void showEmpty();
        /**
         * 显示品牌小标开启入口蒙层
         */
        void showBrandVerifiedBubble(VerifiedBubbleInfo item);
    }

    /**
     * fetchLayoutInfo takes a nullable Boolean for auto refresh, so callers may pass null as well
     * as true or false.
     */
    public interface Presenter extends BasePresenter {

        /**
         * 自动刷新机制
         */
        void autoRefresh();

        /**
         * 获取楼层
         */
        void fetchLayoutInfo(int appType, String page, Boolean isAutoRefresh);

        void fetchLayoutInfoPre(String previewTime, String previewFloorId);



        /**
         * 请求广告地址
         */
        void queryAdBanner(int advType);

        /**
         * 获取客服信息
         */
        void getQiyuInfo();

        void getShopCartCount();

        void getOtherData(String activityId);

        /***
         * 获取未读消息
         */
        @kotlin.Deprecated(message = "\u672a\u4f7f\u7528")
        void getUnReadMessageCount();

        //获取一段时间内是否存在已认证品牌
        void existAuditPassBrand();

        void preloadData();

        void getNextFloorData();

        /***
         * 获取楼层数据
         */
        void getModuleData(JsonObject jsonObject);
    }
}
