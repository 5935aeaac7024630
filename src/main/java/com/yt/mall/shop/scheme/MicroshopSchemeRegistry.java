/*
 * Binds the micro-shop module's scheme paths to the singleton handlers that serve them.
 * registryScheme puts page paths such as "/Shop" or "/ChangePrice" into the shared MallSchemeMap,
 * each mapped to a handler's INSTANCE. registryMethodScheme puts method paths into the separate
 * MethodSchemeMap.
 */
package com.yt.mall.shop.scheme;

import com.yt.mall.scheme.ISchemeRegistry;
import com.yt.mall.scheme.MallSchemeMap;
import com.yt.mall.scheme.methodserver.MethodSchemeMap;
import com.yt.mall.shop.scheme.method.ShopGoodsShareSchemeImpl;

public class MicroshopSchemeRegistry extends ISchemeRegistry {
    /**
     * Every entry passes a static INSTANCE, so the same handler object serves every request for
     * its path.
     */
    @Override
    protected void registryScheme() {
        //我的微店
        MallSchemeMap.getInstance().registry("/Shop", ShopSchemeImpl.INSTANCE);
        //分享
        MallSchemeMap.getInstance().registry("/Share", ShareActivitySchemeImpl.INSTANCE);
        //微店设置
        MallSchemeMap.getInstance().registry("/YTMicroShopSetting", ShopSettingSchemeImpl.INSTANCE);
        //微店商品管理
        MallSchemeMap.getInstance().registry("/YTOnSaleItemManage", ShopGoodOnSaleSchemeImpl.INSTANCE);
        //账户余额
        MallSchemeMap.getInstance().registry("/IncomeIndex", IncomeIndexSchemeImpl.INSTANCE);
        //商品，平台管理
        MallSchemeMap.getInstance().registry("/YTMicroShopGoods", ShopGoodPlaformSchemelmpl.INSTANCE);
        //客户管理
        MallSchemeMap.getInstance().registry("/CustomManager", ClientManagementSchemelmpl.INSTANCE);
        //批量改利润
        MallSchemeMap.getInstance().registry("/YTEarningsChange", BatchModifyProfitSchemeImpl.INSTANCE);
        //分销员管理
        MallSchemeMap.getInstance().registry("/DistributionManager", DistributionSchemeImpl.INSTANCE);
        //今日访客
        MallSchemeMap.getInstance().registry("/MicroTodayVisitors", TodayVisitorSchemeImpl.INSTANCE);
        //商品双改页面
        MallSchemeMap.getInstance().registry("/ChangePrice", ChangePriceSchemeServiceImpl.INSTANCE);
        //扫一扫
        MallSchemeMap.getInstance().registry("/Scanning", ScanQRCodeServiceImpl.INSTANCE);
        //微店商品详情
        MallSchemeMap.getInstance().registry("/wdDetail", WDGoodsDetailSchemeImpl.INSTANCE);
    }

    /**
     * Method schemes go to MethodSchemeMap instead of MallSchemeMap. Here "/shareDetail" is served
     * by ShopGoodsShareSchemeImpl, which reads one JSON "params" value rather than separate page
     * params.
     */
    @Override
    protected void registryMethodScheme() {
        MethodSchemeMap.getInstance().registry("/shareDetail", ShopGoodsShareSchemeImpl.INSTANCE);
    }
}
