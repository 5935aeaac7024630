/*
 * Declares the view–presenter pair for the price-change screen. The Presenter loads goods specs,
 * submits changed prices, resets them and asks for tax-based sale prices. The View receives the
 * matching display callbacks: spec data, update success, calculated price, reset and empty state.
 */
package com.yt.mall.shop.changeprice;

import com.google.gson.JsonArray;
import com.yt.framework.BasePresenter;
import com.yt.framework.BaseView;
import com.yt.mall.shop.changeprice.entity.ChangeGoods;
import com.yt.mall.shop.changeprice.entity.GoodsSpecAdapterBean;

import java.util.Collection;

import javax.annotation.Nonnull;

/**
 * Presenter 与 View 的交互协议
 */
public interface ChangePriceContract {

    /**
     * Each method is a display callback, named after the presenter request whose result it shows.
     */
    interface View extends BaseView<Presenter> {

        /**
         * 显示商品规格
         *
         * @param responseBean 规格信息
         */
        void showGoodsSpec(@Nonnull ChangeGoods responseBean);

        /**
         * 提交改价，返回成功
         *
         * @param isWdChangePrice 来源是否为我的店铺：true是。false 否
         */
        void showUpdatedGoodsPrice(boolean isWdChangePrice);

        /**
         * 计算销售价
         */
        void showCalculateTax();

        /**
         * 显示恢复默认值
         */
        void showResetGoodPrice();

        /**
         * 显示空数据
         */
        void showEmpty();
    }

    /**
     * Prices and profit travel as Strings, as entered. to_action mirrors the activity's to_action
     * extra (0 share, 1 save and share).
     */
    interface Presenter extends BasePresenter {

        /**
         * 根据商品id获取规格详情
         */
        void getGoodsSpec(long goodsId, int sourceFrom);

        /**
         * 更新商品销售价
         *
         * @param isWdChangePrice   来源是否为我的店铺：true是。false 否
         * @param shopGoodsSpecJson 需要修改的部分属性 json
         */
        void updateGoodsSalePrice(long goodsId, JsonArray shopGoodsSpecJson, int to_action,
                                  String profit, String changePrice, boolean isWdChangePrice);

        /**
         * 更新无规格的商品销售价
         *
         * @param isWdChangePrice 来源是否为我的店铺：true是。false 否
         */
        void updateSingleGoodsProfit(long goodsId, String salePrice, String profit,
                                     String settlementPrice, boolean isWdChangePrice);

        /**
         * 重置商品价格
         */
        void resetGoodPrice(long goodsId);

        /**
         * 输入含税金额，返回销售价
         */
        void getCalculateTax(long goodsId, String settlePrice, Collection<GoodsSpecAdapterBean.GoodsSpecItemSpec> shopGoodsSpecJson, int from_action);
    }
}
