/*
 * Defines, as public static fields, the method paths that callers pick by name, plus three int
 * codes for recommendation requests. Nothing here joins, checks or builds the strings, so the
 * class keeps no state and needs no call order, and a caller gets exactly the characters written.
 * Most strings follow version/method, yet a few carry no version, one is a slash path with a file
 * suffix, and three end in a slash, so a caller cannot rely on one shape. Three of the String
 * fields are not final and can be reassigned while the app runs.
 */
package com.yt.mall.base;

/**
 * Holds the request paths the app uses as string constants, plus three int codes. Most values have
 * the form "version/method". For example, "1.0.2/zalrerio.mall.module.layout" is version 1.0.2 of
 * zalrerio.mall.module.layout, so moving to another version means editing the prefix here. These are
 * static final fields set from constants, so code that reads them compiles the value in and sees a
 * change only after it is recompiled. Where several names hold the same string, each is its own
 * field, and editing one leaves the others unchanged.
 */
public class ApiManager {
    /**
     * The method part, getToken, has no dotted namespace, so a search for entries by namespace
     * prefix will not find it; GET_ACCESS_KEY and API_RENEWAL_CONTRACT have the same bare shape.
     */
    public static final String THIRD_ACCESS_TOKEN ="1.0.0/getToken" ;
    public static final String REGIST_USER_THIRD_MAPPING ="1.0.0/admin.user.registerUserThirdMapping" ;
    /**
     * Sits at 1.0.2, while GET_LAYOUT_INFO_PREVIEW is at 1.0.0 and names a separate method,
     * layoutPreview, so raising this version leaves the preview call where it is.
     */
    public static final String GET_LAYOUT_INFO ="1.0.2/zalrerio.mall.module.layout" ;

    /**
     * Holds the very string also held by GET_GOODS_CATEGORYS and GET_FIRST_CATEGORY, so moving the
     * category call to a new version means editing all three names, and a search for usages of one
     * name finds only part of the callers.
     */
    public static final String JU_CATEGORYLIST="1.0.0/mall.category.frontFirstCategoryAll";
    /**
     * Only this flash-buy entry is at 1.0.1, while JU_ACTIVITY and JU_DETAIL_PAGE stay at 1.0.0,
     * so versions here move per method and not per group.
     */
    public static final String JU_ACTIVITYLIST="1.0.1/mall.flashBuy.flashBuyActivityList";
    public static final String JU_ACTIVITY="1.0.0/mall.flashBuy.flashBuyActivityDetailNew";
    public static final String JU_DETAIL_PAGE="1.0.0/mall.flashBuy.flashBuyActivityItemPage";

    public static final String SKU_PRICE_LIST ="1.0.0/mall.item.detail.itemPriceList" ;

    //专享模块 H5
    public static final String WEB_TAB	="1.0.0/zalrerio.ope.validTabInfo.getByType";

    /**
     * Lists brands through the flashBuy method family, unlike GET_CATE_BRAND (mall.category) and
     * GET_CATE_BRAND_NEW, which also take a category but name other methods.
     */
    public static final String JU_BRANDLIST_BY_CATEGORY_ID ="1.0.0/mall.flashBuy.flashBuyBrandList" ;
    public static final String API_AD_BANNER ="1.0.0/zalrerio.mall.advert.banner.app" ;
    public static final String GET_SPLASH_AD ="1.0.0/mall.home.ad" ;

    /**
     * Both preview entries are at 1.0.0, while the live GET_LAYOUT_INFO is at 1.0.2 and
     * GET_MODULE_DATA at 1.0.6, so a preview and its live call are not kept at the same version.
     */
    public static final String GET_LAYOUT_INFO_PREVIEW ="1.0.0/zalrerio.mall.module.layoutPreview" ;
    public static final String GET_MODULE_DATA_PREVIEW ="1.0.0/zalrerio.mall.module.moduleDataPreview" ;
    public static final String WD_GOOD_LIST_SECOND_FILTER ="1.0.0/zalrerio.c.app.filter.second" ;
    public static final String WD_DISTRIBUTION_USERS_LIST ="1.0.0/zalrerio.c.shopuser.listShopUsers" ;
    public static final String WD_DISTRIBUTION_ADD_DISTRIBUTOR ="1.0.0/zalrerio.c.shopuser.addShopUser" ;
    public static final String WD_DISTRIBUTION_UPDATE_DISTRIBUTOR ="1.0.0/zalrerio.c.shopuser.updateShopUser" ;
    public static final String WD_RECOMMEND_GOODS ="1.0.0/zalrerio.c.app.searchRecommendItemList" ;
    public static final String QUERY_EXIST_AUDIT_PASS_BRAND ="1.0.0/zalrerio.mall.brandJoin.existAuditPassBrand" ;

    public static final String WD_RECOMMEND_MOVE ="1.0.0/zalrerio.c.app.moveRecommendItem" ;


    /**
     * This string is a prefix of WD_GOOD_LIST_SECOND_FILTER, which only adds ".second". Code that
     * tells paths apart with startsWith on this value would also match the second-filter path, so
     * compare whole strings.
     */
    public static final String WD_GOODS_LIST_FIRST_FILTER ="1.0.0/zalrerio.c.app.filter" ;
    /**
     * Differs from WD_GOODS_LIST_ON_SALE_API only by "OnSale" inside the method name. Both sit at
     * 1.0.2, so a version change meant for both has to be made on each line.
     */
    public static final String WD_GOODS_LIST_AND_SEARCH_NEW_API ="1.0.2/zalrerio.c.item.searchItemList4Sku" ;
    public static final String WD_GOODS_LIST_ON_SALE_API ="1.0.2/zalrerio.c.item.searchOnSaleItemList4Sku" ;

    //GK switch
    public static final String GK_SWITCH="gk/1.0.0/switch";

    //change
    public static final String CHANGE_WITHDRAW_PASSWORD="1.0.0/mall.fund.changePassword";
    public static final String CHANGE_WITHDRAW_PHONE="1.0.0/mall.fund.changePhone";
    public static final String CHANGE_AUTHENTICATION="1.0.0/mall.fund.changeAuthentication";

    //code check
    public static final String SECURITY_VERIFY="1.0.0/ustone.common.checkAllCode";

    /**
     * Names generalCartItem at 1.0.0 under the extra leading namespace, while GENERAL_CART_API
     * names queryGeneralCartItem.app at 1.0.1 without it. They are two different methods, not two
     * versions of one.
     */
    public static final String QUERY_GENERAL_SHOP_CART_LIST_NEW	="1.0.0/zalrerio.buy.cart.generalCartItem";

    /**
     * Differs from DIRECT_CART_API only by the leading "zalrerio." namespace, so the two are
     * different strings naming different methods.
     */
    public static final String QUERY_BORDER_SHOP_CART_LIST_NEW	="1.0.0/zalrerio.buy.cart.queryDirectCartItem.app";
    //query coupon
    public static final String QUERY_COUPONS_FOR_DETAIL_2 ="1.0.0/zalrerio.buy.coupon.itemDetail.app" ;
    /**
     * The "_2" suffix does not mark a newer version of API_GET_GOODS_DETAIL_COUPON. This one names
     * itemDetailDesc under the extra leading namespace, and the next names queryCouponIconShow
     * without it.
     */
    public static final String API_GET_GOODS_DETAIL_COUPON_2 ="1.0.0/zalrerio.buy.coupon.itemDetailDesc.app" ;
    public static final String API_GET_GOODS_DETAIL_COUPON ="1.0.0/buy.coupon.queryCouponIconShow.app" ;


    //登录接口
    public static final String  LOGIN_SUBMIT="1.0.0/login.submit";
    public static final String LOGOUT_SUBMIT="1.0.0/logout.submit";
    /**
     * Has neither a version nor a slash, so splitting it on "/" yields a single part, and code
     * that expects a version segment before the first slash gets none here.
     */
    public static final String GET_LOGIN_KEY="login.getkey";
    /**
     * A slash path under sso/common ending in ".do", with no version segment. It is the only entry
     * here with a file-style suffix.
     */
    public static final String GENERATOR_PICTURE_VERIFY_CODE="sso/common/generator.do";
    public static final String GET_HOT_SEARCH_KEY="1.0.0/mall.category.getHotSearchKeywords";
    public static final String FUND_ACCOUNT_INDEX = "1.0.0/mall.fund.fundAccountIndex";
    public static final String SAVE_VERIFY_INFO = "1.0.0/mall.fund.saveVerifyInfo";
    /**
     * WITHDRAW_NEW on the next line names a separate method under the zalrerio namespace. Each caller
     * picks one of the two by name.
     */
    public static final String WITHDRAW = "1.0.0/mall.fund.withdraw";
    public static final String WITHDRAW_NEW = "1.0.0/zalrerio.mall.fund.withdraw.withdrawNew";
    public static final String WITHDRAW_EXCEPTION_CONTROL = "1.0.0/mall.fund.exceptionControl";
    /**
     * Both account-detail lists sit at 1.0.1, while the other mall.fund entries around them sit at
     * 1.0.0.
     */
    public static final String GET_ACCOUNT_DETAIL_LIST = "1.0.1/mall.fund.accountDetailList";
    public static final String GET_NO_ENTER_ACCOUNT_LIST = "1.0.1/mall.fund.noEnterAccountDetailList";
    public static final String GET_NET_BUSINESS_INFO = "1.0.0/mall.netBusiness.myInfo";
    public static final String GET_NET_BUSINESS_APPLEY_INFO = "1.0.0/mall.netBusiness.applyInfo";

    /**
     * 获取加密key
     */
    public static final String GET_ACCESS_KEY=      "1.0.0/publicKey";
    public static final String QUERY_SSO_POPULIST = "1.0.0/sso.after.popuplist";
    // 删除购物车的商品
    public static final String SHOP_CAR_ITEM_DEL = "1.0.0/buy.cart.deletedItems.app";
    // 更新购物车的商品(全量接口)
    public static final String UPDATE_CAR_ITEM = "1.0.0/buy.cart.getItemBatchInfo.app";
    // 更新购物车商品数量
    public static final String UPDATE_SHOP_CAR_GOODS_PURCHASE_COUNT =
            "1.0.0/buy.cart.updateGeneralCartCount.app";
    // 获取购物车数量
    public static final String GET_SHOP_CART_COUNT = "1.0.0/buy.cart.getCartCount.app";
    // 添加相关商品到购物车
    public static final String ADD_FLASH_ITEM_TO_CART =       "1.0.0/buy.cart.addFlashItemToCart.app";
    /**
     * GET_SMS_VERIFY_CODE's method name, sendsms, is a prefix of this one, sendsms2, so the two
     * must be compared as whole strings. SEND_MOBILE_CODE further down is yet another send path,
     * under mall.mobile, with its own CHECK_MOBILE_CODE entry beside it.
     */
    public static final String SIMPLE_SEND_SMS_CODE   =       "1.0.0/ustone.code.common.sendsms2";
    //发动验证码服务（获取验证码专用接口）
    public static final String GET_SMS_VERIFY_CODE    =       "1.0.0/ustone.code.common.sendsms";
    //发动验证码服务（需要用户登录）
    public static final String AUTHORIZE_SEND_SMS_CODE=       "1.0.0/zalrerio.ucenter.sms.sendCodeWithLogin";

    /**
     * Just "quickLogin": no version, no slash and no dotted namespace, so it matches none of the
     * shapes used by the entries around it.
     */
    public static final String USER_MOBILE_QUICK_LOGIN   =       "quickLogin";
    /**
     * The only user entry in this group with the extra leading namespace. USER_IS_BIND_PHONE,
     * USER_BIND_PHONE and the pay-password entries sit directly under ustone.user.
     */
    public static final String USER_MODIFY_PASSWORD_NEW = "1.0.0/zalrerio.ustone.user.editPassWord";
    public static final String USER_IS_BIND_PHONE   =       "1.0.0/ustone.user.userIsBindPhone";
    public static final String USER_BIND_PHONE   =       "1.0.0/ustone.user.bindPhone";
    public static final String SEND_MOBILE_CODE = "1.0.0/mall.mobile.sendMobileCode";
    //校验下发短信验证码是否正确
    public static final String CHECK_MOBILE_CODE = "1.0.0/mall.mobile.checkMobileCode";
    //校验交易密码
    public static final String CHECK_PAY_PASSWORD = "1.0.0/ustone.user.checkPayPwd";
    //修改密码
    public static final String UPDATE_PAY_PASSWORD = "1.0.0/ustone.user.updatePayPwd";
    /**
     * Names editBindPhone, a separate method from USER_BIND_PHONE's bindPhone. Both live under
     * ustone.user at 1.0.0.
     */
    public static final String USER_MODIFY_BIND_PHONE   =       "1.0.0/ustone.user.editBindPhone";
    public static final String GET_SHARE_INFO_BY_TYPE   =       "1.0.0/zalrerio.mall.miniprogram.getShareInfoByType";

    //获取商品数量，优惠券
    public static final String QUERY_SHOP_CART_COUPON_LIST_NEW    =       "1.0.0/zalrerio.buy.cart.couponList.app";
    //优惠券个数
    public static final String QUERY_SHOPCART_COUNPON_LIST_ENBALE = "1.0.0/zalrerio.smc.business.coupon.queryItemsCouponListCount.app";
    /**
     * GET_GOODS_CATEGORYS_NEW below keeps the method name frontFirstCategoryAll but moves it to
     * another namespace, so "_NEW" there means a different method string, not a newer version
     * prefix.
     */
    public static final String GET_GOODS_CATEGORYS="1.0.0/mall.category.frontFirstCategoryAll";
    public static final String GET_FIRST_CATEGORY="1.0.0/mall.category.frontFirstCategoryAll";
    public static final String GET_MODULE_DATA="1.0.6/zalrerio.mall.module.moduleData";
    public static final String GET_OTHER_DATA="1.0.4/mall.home.otherData";
    public static final String GET_OPREATION_SETTING_INFO="1.0.2/mall.operationProxy.operationProxySetting";//代运营配置信息接口
    //获取三级品牌
    public static final String GET_CATE_BRAND_NEW    =       "1.0.0/zalrerio.c.app.queryBrandByCategoryId";
    /**
     * Ends in a slash, one of three entries that do, with ITEM_2CART_NEW and ADD_ITEM_2CART_NEW.
     * Joining it to a further segment with another "/" would give a doubled slash.
     */
    public static final String ADDRESS_API="1.0.0/zalrerio.ustone.area.queryValidAreaByParentIdWithAddress/";
    public static final String GET_GOODS_CATEGORYS_NEW="1.0.0/zalrerio.c.item.frontFirstCategoryAll";
    /**
     * searchItemListWithFlashBuyAct at 1.0.4 and RECOMMEND_GOODS_DATA's searchItemList at 1.0.2
     * are separate methods. The shared start of the name does not make one a version of the other.
     */
    public static final String GET_GOODS_LIST="1.0.4/mall.item.searchItemListWithFlashBuyAct.app";
    public static final String GET_HIGHREWARD_GOODS_LIST="1.0.1/c.item.searchItemList4Sale";
    public static final String SEARCH_GOODS_LIST    =       "1.0.0/mall.item.searchItemListWithAttributes.app";
    public static final String SEARCH_ITEM_LIST    =       "1.0.2/mall.cart.searchCartItemList";
    public static final String GET_CATE_BRAND="1.0.1/mall.category.queryCateBrand";
    /**
     * Same string as API_GET_SHOP_GOODS_DETAIL. Both sit at 1.0.8, the highest 1.0.x version here,
     * and both must be raised if both callers are to move.
     */
    public static final String API_GET_GOODS_DETAIL = "1.0.8/mall.item.detail.app";
    /**
     * Ends in a slash and names putItem2Cart.app without the extra namespace. ADD_ITEM_2CART_NEW
     * names putItem with that namespace, so the two differ in method, not only in prefix.
     */
    public static final String ITEM_2CART_NEW= "1.0.0/buy.cart.putItem2Cart.app/";
    //直采
    public static final String ADD_ITEM_2CART_NEW= "1.0.0/zalrerio.buy.cart.putItem/";
    public static final String GET_SUBSCRIBE_CODE="1.0.0/c.qrcode.subscribeQrCode";

    public static final String GET_OPERATION_CODE="1.0.0/c.qrcode.spActivityQrCode";

    //预售
    public static final String FLASH_BUY_DETAIL_ADD_NUM  = "1.0.0/zalrerio.buy.flashBuy.detail.addNum";

    public static final String FLASH_BUY_DETAIL ="1.0.0/zalrerio.buy.flashBuy.detail";
    /**
     * PAY_ORDER_OPEN_NEW and PAY_ORDER_OPEN name unrelated methods (appCashier.open and
     * pay.app.cashier.open), so swapping one for the other changes the called method, not its
     * version.
     */
    public static final String PAY_ORDER_OPEN_NEW ="1.0.0/zalrerio.buy.appCashier.open";
    public static final String PAY_CHANNEL_SUBMIT_NEW="1.0.0/zalrerio.buy.appPay.submit";
    public static final String PAY_ORDER_OPEN ="1.0.0/pay.app.cashier.open";
    public static final String GET_MYBANK_TRANSFER_INFO ="1.0.0/pay.app.cashier.mybankInfo";
    public static final String GET_OFFLINE_INFO ="1.0.0/app.pay.offline.editPage";
    public static final String APPLY_TRANSFER_INFO ="1.0.0/app.pay.offline.saveOfflineTransfer";
    public static final String REFUND_ORDER_LIST = "1.0.0/zalrerio.buy.refund.newRefundOrderList.app";
    public static final String QUERY_EXCHANGE_GOODS_LIST = "1.0.0/zalrerio.buy.exchange.list";
    //跨境
    public static final String GET_BUY_VALID_ADDRESS_LIST =   "1.0.0/zalrerio.buy.cart.address.list";
    //新零售获取跨境地址
    public static final String GET_BUY_ADDRESS_LIST =   "1.0.0/zalrerio.buy.order.address.list";

    public static final String CROSS_BORDER_ADDRESS_LIST="1.0.0/cent.api.address.queryBondedAddressList";
    public static final String TO_SHOP_ADDRESS_LIST="1.0.0/cent.api.address.queryGeneralAddressList";
    public static final String CROSS_ADDRESS_LIST_V2="1.0.0/zalrerio.buy.order.crossAddressV2.list";

    /**
     * The only entry at 1.1.0. PAY_CHANNEL_SUBMIT_NEW and CHANNEL_PAY_SUBMIT are two more submit
     * paths at 1.0.0, each with its own method name.
     */
    public static final String PAY_CHANNEL_SUBMIT="1.1.0/pay.channel.submit";
    public static final String CHANNEL_PAY_SUBMIT="1.0.0/zalrerio.buy.channelPaySubmit.submit";
    public static final String SEARCH_KEY_SCHEMA_CONFIG="1.0.0/mall.item.searchKeySchemaConfig.app";
    public static final String API_GET_SHOP_GOODS_DETAIL = "1.0.8/mall.item.detail.app";
    public static final String GET_VIDEO_URL="1.0.0/mall.video.getVideoByWithUrl.app";
    /**
     * This string is a prefix of RESET_GOODS_SALE_PRICE and the two set-price entries further
     * down, which append ".resetPrice", ".setfixedprice" and ".setsingleprice". A prefix test on
     * it matches all four.
     */
    public static final String API_GET_PRICE_SETTING="1.0.0/zalrerio.mall2c.item.pricesetting";

    public static final String QUERY_SHOP_CART_GOODS_LIST = "1.0.0/zalrerio.buy.cart.queryCartListAll";
    public static final String RECOMMEND_GOODS_DATA = "1.0.2/mall.item.searchItemList.app";
    public static final String BORDER_PRE_ORDER_SUBMIT_CHECK = "1.0.0/zalrerio.buy.cart.checkCartCommit.app";
    public static final String FOOD_LICENSE_PERMIT = "1.0.0/com.shop.fillShopFoodpermit";

    /**
     * Sits in searchKeySchema, apart from GET_RED_RAIN and CLOSE_RED_RAIN, which use the
     * redbagrain methods. None of the three is a version of another.
     */
    public static final String SEARCH_GET_RED_RAIN_INFO = "1.0.0/zalrerio.mall.searchKeySchema.redbagRain";
    public static final String FLASH_BUY_CHOOSE_DISTRIBUTION_MODE="1.0.0/zalrerio.buy.flashBuy.detail.preCart";
    /**
     * 获取线上下店铺二维码
     **/

    public static final String GET_SHOP_QR_CODE    =  "1.0.0/c.qrcode.shopQrCode";
    public static final String QUERY_LATELY_ORDER = "1.0.0/buy.api.app.order.queryLatelyOrder";

    /**
     * 获取首页H5容器配置信息
     */
    public static final String GET_FLOATER_CONFIG = "1.0.0/mall.home.float.banner";

    //查询热门搜索
    public static final String GET_HOT_SEARCH_KEYWORDS = "1.0.0/c.shop.getHotSearchKeywords";

    /**
     * The four material entries use three namespaces, and only the first two carry the extra
     * leading namespace. QUERY_MATERIAL_PAGE_BY_TAG_NEW and QUERY_MATERIAL name different methods,
     * not versions of one.
     */
    public static final String QUERY_MATERIAL_PAGE_BY_TAG_NEW    =   "1.0.0/zalrerio.mall.material.queryMaterialPageByTag";
    public static final String QUERY_MATERIAL    =   "1.0.0/zalrerio.mall.material.queryMaterialPage";
    public static final String QUERY_MATERIAL_GROUP    =   "1.0.0/c.material.queryMaterialGroup";
    public static final String QUERY_MATERIAL_ITEMS    =   "1.0.0/mall.material.queryMaterialItems";

    public static final String REMOVE_FROM_FAVORITE_API    =   "1.0.0/zalrerio.mall.item.favorite.remove";
    public static final String ADD_TO_FAVORITE_API    =   "1.0.0/zalrerio.mall.item.favorite.add";
    /**
     * Of the three cart queries here, bonded and direct are at 1.0.0 and general is at 1.0.1, each
     * naming its own method under buy.cart.
     */
    public static final String BONDED_CART_API    = "1.0.0/buy.cart.queryBondedCartItem.app";
    /**
     * Has no "zalrerio." namespace, unlike QUERY_BORDER_SHOP_CART_LIST_NEW, which ends in the same
     * method name.
     */
    public static final String DIRECT_CART_API    = "1.0.0/buy.cart.queryDirectCartItem.app";
    public static final String GENERAL_CART_API    = "1.0.1/buy.cart.queryGeneralCartItem.app";

    public static final String GET_QIYU_INFO = "1.0.0/mall.shop.getQiyuInfo";//获取企语客服信息接口
    public static final String GET_MY_PROFILE = "1.0.0/mall.shop.getMyProfile";//商家中心主页
    public static final String GET_MY_PROFILE_COMPONENT_MENU = "1.0.0/cent.api.myprofile.getComponentMenu";//获取商家中心菜单列表
    public static final String GET_MY_PROFILE_SHOP_INFO = "1.0.0/cent.api.myprofile.getShopInfo";//获取商家中心店铺类型

    public static final String GET_OPEN_OPREATION_ADDRESS_LIST = "1.0.0/mall.address.shopCommonAddressList";//获取代运营商家地址列表
    public static final String UPDATE_DELIVERY_ADDRESS_TYPE = "1.0.0/mall.operationProxy.setDeliveryAddressType";//设置商家那个地址是默认
    public static final String COMMIT_OPEN_OPREATION = "1.0.0/mall.shop.openZalrerioOperationProxy";  //代运营店铺开通
    public static final String QUERY_ORDER_FAVORITE ="1.0.0/zalrerio.mall.orderList.regularItem.get";//查询稳定采购单

    public static final String CHECK_AND_BIND_DEVICE = "1.0.0/zalrerio.ucenter.userdevice.checkAndBind";
    public static final String GET_INVITE_AWARD_INFO = "1.0.0/mall.shop.shareShopInvitation";//获取程序邀请好友红包

    public static final String GET_SHOP_SETTING_INFO = "1.0.0/zalrerio.c.app.shop.getShopSettingsInfo";  //获取店铺信息
    public static final String ADD_ITEM_SHARE_RECORDS = "1.0.0/c.itemshare.recordItemShare";  //添加分享记录
    public static final String QUERY_SHARE_RECORDS = "1.0.0/c.itemshare.queryItemShareRecord";  //查询分享记录

    public static final String GET_REFUND_ORDER_DETAIL = "1.0.0/mall.refund.refundDetail";  //获取退单详情
    /**
     * Not final, unlike almost every field here. It is no compile-time constant, so each read
     * fetches the field at run time, and an assignment anywhere in the app changes the path for
     * all later readers.
     */
    public static String REMOVE_FROM_CHECKLIST = "1.0.0/mall.item.regular.remove";  //从清单下移除
    /**
     * Also not final, and it holds the same string as the final ADD_TO_PURCHASE below. Reassigning
     * ADD_TO_CHECKLIST leaves ADD_TO_PURCHASE, which callers have compiled in, on the old value.
     */
    public static String ADD_TO_CHECKLIST = "1.0.0/mall.item.regular.add";  //加入清单
    public static final String ADD_TO_PURCHASE = "1.0.0/mall.item.regular.add";
    public static final String ADD_TO_REGULAR = "1.0.0/buy.cart.moveCartToRegular.app";
    public static final String API_GET_GOODSLIST = "1.0.0/mall.item.regular.statusList.get";
    public static final String GET_PAI_SECRET_KEY=      "1.0.0/mall.home.getPaiSecretKey";
    /**
     * Version 1.0.5 of getUrlByPaiSecretKey, a different method from GET_PAI_SECRET_KEY's
     * getPaiSecretKey at 1.0.0. The names share a stem, not a version line.
     */
    public static final String GET_SECRET_KEY = "1.0.5/mall.home.getUrlByPaiSecretKey";

    public static final String HIREPAY_CREAT_ORDER = "1.0.0/zalrerio.paycenter.repay.createHiRepayOrder";
    public static final String GET_CALCULATE_TAX = "1.0.0/zalrerio.mall2c.item.calculateTax";

    public static final String GET_FEEDBACK_TYPE_LIST = "1.0.1/mall.feedback.queryFeedbackTypeList.app";//获取反馈归类
    public static final String SAVE_FEEDBACK = "1.0.0/mall.feedback.saveFeedback.app";//保存反馈信息

    //拼团
    public static final String  QUERY_ORDER_ITEM  = "1.0.0/buy.api.app.order.queryOrderItemById";//查询订单里面的拼团商品
    public static final String  SAVE_ORDER_RATE   = "1.0.0/buy.api.app.order.saveOrderRate";//拼团商品评论接口
    public static final String  QUERY_ORDER_RATE  = "1.0.0/buy.api.app.order.queryOrderRateById";//查询拼团商品评论


    /************************************
     * ---------订单相关--------
     *************************************/

    // 直供单详情
    public static final String GET_ORDER_DETAIL = "1.0.0/buy.order.orderDetail.app";
    // 查询订单信息
    public static final String QUERY_SHOP_ORDER = "1.0.0/mall.order.queryShopOrder";
    // 提醒发货
    public static final String REMIND_DELIVER_GOODS = "1.0.0/buy.order.deliveryRemind.app";

    /************************************
     * ---------商店信息相关--------
     *************************************/
    // 获取商店信息
    public static final String GET_SHOP_INFO_IN_CART = "1.0.0/mall.cart.getShopInfoInCart";

    /************************************
     * ---------消息相关--------
     *************************************/
    // 获取未读消息数量
    public static final String SHOP_GET_UNREAD_MESSAGE_COUNT =
            "1.0.0/mall.userMessage.countAllTypeUnreadMsg";
    // 根据消息类型获取消息
    public static final String GET_MESSAGE_LIST = "1.0.0/mall.userMessage.getMsgData";
    // 根据消息类型标记为已读
    public static final String MARK_AS_READ = "1.0.0/mall.userMessage.markAsReadByMsgType";
    // 根据消息ID标记为已读
    public static final String MARK_AS_READ_SINGLE = "1.0.0/mall.userMessage.markAsReadByMsgId";
    // 获取应用配置中心配置
    public static final String APP_CONFIG = "1.0.0/mall.config.appConfig";
    // 获取物流相关信息
    public static final String GET_LOGISTICS_LIST = "1.0.0/mall.userMessage.queryAllLogisticsMessageByUser";
    // 获取商品二维码
    public static final String GET_GOODS_QRCODE =   "1.0.0/c.qrcode.itemQrCode";

    /************************************
     * ---------搜索相关--------
     *************************************/

    // 获取搜索关键字百科数据
    public static final String GET_SEARCH_KEY_WORD = "1.0.0/mall.item.searchKeyWord";

    /************************************
     * ---------商品详情相关--------
     *************************************/
    // 获取商品分享信息
    public static final String GET_ITEM_PROFIT = "1.0.0/zalrerio.c.itemshare.getItemProfit";
    public static final String GET_DETAIL_MATERIAL ="1.0.0/zalrerio.mall.material.itemDetail";
    /**
     * CLEAR_PROFIT_COUNT and GET_PROFIT_COUNT both sit under pay.fund.account with the extra
     * leading namespace, and they name clickTime and countProfitIn.
     */
    public static final String CLEAR_PROFIT_COUNT="1.0.0/zalrerio.pay.fund.account.clickTime";
    public static final String GET_PROFIT_COUNT="1.0.0/zalrerio.pay.fund.account.countProfitIn";

    /************************************
     * ---------我的钱包相关--------
     *************************************/
    // 获取企业名下账户资金
    public static final String GET_COLLECTION_INDEX = "1.0.0/mall.fund.collectionIndex";

    //WEB商店接口
    public static final String GET_GOODS_ALL_INCLUDE_SPEC = "1.0.1/c.item.searchItemIncludeSpec";
    public static final String UPDATE_SHOP_CUSTOMER_SERVICE ="1.0.0/c.shop.updateShopServiceInfo" ;
    public static final String GET_CUSTOMER_SERVICE = "1.0.0/c.shop.getShopServiceInfo";
    /**
     * At 1.0.5, while the neighbouring c.shop update and service entries are at 1.0.0.
     */
    public static final String SHOP_GET_SHOP_INFO ="1.0.5/c.shop.shopManager" ;
    public static final String UPDATE_SHOP_INFO = "1.0.0/c.shop.updateShopInfo";
    public static final String SHOP_SET_TEMPLETE_COVER = "1.0.0/c.shop.saveShopDecoration";

    public static final String SIGN_PROMISE_LICENSE = "1.0.0/ustone.shop.signPromiseLicense";
    public static final String QUERY_SHOPQUALIFICATION = "1.0.0/com.shop.queryShopQualification";
    public static final String UPDATE_SHOPQUALIFICATION = "1.0.0/com.shop.fillShopQualification";

    public static final String SHOP_GET_SHOP_COVERS =       "1.0.0/c.shop.getShopDecorationList";

    public static final String GET_PUB_CUSTOM_AMOUNT =       "1.0.0/mall.pubCustomer.pubCustomAmount";
    public static final String GET_PUB_CUSTOM_LIST =       "1.0.0/mall.pubCustomer.pubCustomList";
    //商品批量上架发布到平台接口
    public static final String PUSH_GOODS_TO_MINI_SHOP = "1.0.0/zalrerio.c.item.batchSetItemOnSale";

    // 批量设置商品推荐
    public static final String SHOP_GOODS_BATCH_SET_RECOMMAND = "1.0.0/zalrerio.c.item.batchSetItemRecommend";
    // 设置商品推荐
    @Deprecated
    public static final String SHOP_GOODS_SET_RECOMMAND = "1.0.0/c.item.setItemIsRecommend";
    // 批量上架商品
    public static final String SHOP_GOODS_BATCH_SET_ITEM_ON_SALE = "1.0.0/zalrerio.c.item.batchSetItemOnSale";

    /**
     * Of the certification entries, only GET_CERTIFICATION_LIST carries the extra leading
     * namespace and another method stem. The add, delete, detail, modify and set-default entries
     * all call ustone.user IdNum methods.
     */
    public static final String ADD_CERTIFICATION = "1.0.0/ustone.user.addIdNum";
    public static final String DELETE_CERTIFICATION = "1.0.0/ustone.user.deleteIdNum";
    public static final String GET_CERTIFICATION_LIST ="1.0.0/zalrerio.ustone.user.queryUserRealNameAuthListByParam" ;
    public static final String GET_CERTIFICATION_DETIAL="1.0.0/ustone.user.getIdNumById" ;
    public static final String MODIFY_CERTIFICATION =  "1.0.0/ustone.user.updateIdNum";
    public static final String SET_DEFAULT_CERTIFICATION = "1.0.0/ustone.user.setDefaultIdNum";

    /**
     * Same string as GET_REAL_NAME_LIST. GET_CERTIFICATION_LIST_BY_ORDER_V2 names customerV2.list,
     * a separate method rather than a new version prefix.
     */
    public static final String GET_CERTIFICATION_LIST_BY_ORDER="1.0.0/zalrerio.buy.order.customer.list";

    public static final String CHECK_IDCARD_IMG = "1.0.0/ustone.user.checkIdNumImage";



    public static final String GET_PAY_PASSWORD_PROFILE="1.0.0/ustone.user.getUserProfile" ;

    public static final String GET_CROSS_ADDRESS_SELECT_LIST = "1.0.0/zalrerio.buy.order.crossAddress.list";

    /**
     * The open and submit entries name hiCashier under the extra namespace, while the bill and
     * repayment history entries below leave it out and use buy.hiaccount.
     */
    public static  final String HI_PERIOD_PAY_OPEN="1.0.0/zalrerio.buy.pay.hiCashier.open";
    public static  final String HI_PERIOD_PAYORDER_CHECK="1.0.0/zalrerio.buy.hiaccount.debit.pay.debitPayOrder.get";//白拿单还款流水查询订单
    public static  final String HI_PERIOD_PAY_SUBMIT="1.0.0/zalrerio.buy.pay.hiCashier.submit";
    public static  final String HI_PERIOD_BILL_HISTORY="1.0.0/buy.hiaccount.bill.history.app";
    public static  final String HI_PERIOD_REPAMENT_HISTORY="1.0.0/buy.hiaccount.bill.repayPage.app";

    /**
     * The method part reads whtieStripCashier.open, while WHITE_STRIP_REPAY_SUBMIT uses
     * whiteStripCashier.submit. The two do not share a stem, so neither string can be made from
     * the other by swapping open for submit.
     */
    public static  final String WHITE_STRIP_CASHIER_OPEN="1.0.0/zalrerio.buy.pay.whtieStripCashier.open";
    /**
     * Names whiteStripPay.submit, while WHITE_STRIP_REPAY_SUBMIT names
     * pay.whiteStripCashier.submit. Choose by the method the caller needs, not by how alike the
     * field names look.
     */
    public static  final String WHITE_STRIP_CASHIER_PAY_SUBMIT="1.0.0/zalrerio.buy.whiteStripPay.submit";
    public static  final String WHITE_STRIP_BILL_HISTORY="1.0.0/zalrerio.buy.whiteStrip.billHistory.app";
    public static final String WHITE_STRIP_BILL_REMIND = "1.0.0/zalrerio.buy.bill.remindRepay.app";
    public static final String WHITE_STRIP_QUOTA_OVERDUE_REMIND ="1.0.0/zalrerio.buy.whiteStrip.remindQuotaOverdue.app";

    /**
     * Each "_LATER" entry pairs with a remind entry above: cancelRemindRepay with remindRepay, and
     * closeRemindQuotaOverdue.app with remindQuotaOverdue.app. The cancel path has no ".app"
     * ending, while its remind path has one.
     */
    public static final String WHITE_STRIP_BILL_REMIND_LATER = "1.0.0/zalrerio.buy.bill.cancelRemindRepay";
    public static final String WHITE_STRIP_QUOTA_OVERDUE_REMIND_LATER = "1.0.0/zalrerio.buy.whiteStrip.closeRemindQuotaOverdue.app";

    public static final String WHITE_STRIP_AMOUNT_OP_HISTORY="1.0.0/zalrerio.buy.whiteStrip.quotaHistory.app";

    public static final String WHITE_STRIP__HOME_INFO = "1.0.0/zalrerio.buy.whiteStrip.homepage.app";
    public static final String WHITE_STRIP_FREEZE_QUOTA= "1.0.0/zalrerio.buy.whiteStrip.freezeQuotaSwitchTab.app";

    public static final String WHITE_STRIP_MY_BILL = "1.0.0/zalrerio.buy.whiteStrip.myBill.app";
    public static final String WHITE_STRIP_MY_BILL_DETAIL = "1.0.0/zalrerio.buy.whiteStrip.detail.app";
    public static final String WHITE_STRIP_QUERY_OPEN_STATUS="1.0.0/zalrerio.buy.whiteStrip.routePage.app";
    public static final String WHITE_STRIP_REPAYMENT_RECORDS="1.0.0/zalrerio.buy.whiteStrip.bill.getRepayment.app";
    public static final String WHITE_STRIP_REPAY_BILL="1.0.0/zalrerio.buy.whiteStrip.repayMyBill.app";

    public static final String WHITE_STRIP_MY_BILL_FLOW = "1.0.0/zalrerio.buy.whiteStrip.getBillDetail.app";//白条账单流水查询

    public static final String WHITE_STRIP_REPAY_SUBMIT = "1.0.0/zalrerio.buy.pay.whiteStripCashier.submit";
     //查询还款订单生成状态
    public static final String WHITE_STRIP_QUERY_REPAY_ORDER_STATUS ="1.0.0/zalrerio.buy.whitestrip.debit.repayment.payOrder.get";
  public static final String WHITE_STRIP_OVERDUE_DETAIL = "1.0.0/zalrerio.buy.whiteStrip.overdueBill.detail.app";
    /**
     * The open and submit entries use cashier.recharge and pay.recharge under buy, while
     * DDSQ_PAY_CHECK below uses the cmc namespace.
     */
    public static final String DDSQ_PAY_OPEN ="1.0.0/zalrerio.buy.cashier.recharge.open";
    public static final String DDSQ_PAY_SUBMIT = "1.0.0/zalrerio.buy.pay.recharge.submit";
   //点点省钱
  public  static final String DDSQ_PAY_CHECK="1.0.0/zalrerio.cmc.act.queryPayResult";
  //跨境单结算接口
   public  static final String MERGE_ORDER_PAY ="1.0.0/zalrerio.buy.appBulkPay.create";
    /**
     * The three verification entries share mall.verification at 1.0.0 and differ only in their
     * last segment: verification, getQRCodeInfo and received.
     */
    public  static final String SHOP_CONFIRM_RECEIVED_REWARD_OUT_STOCK = "1.0.0/mall.verification.verification";//奖品出库
    public static final String SHOP_GET_SCAN_QRCODE_INFO ="1.0.0/mall.verification.getQRCodeInfo";//奖品领取记录
    public static final String  SHOP_CONFIRM_RECEIVED_REWARD_IN_STOCK ="1.0.0/mall.verification.received";//奖品入库确认

    public static final String QUERY_BRAND_TASK_SHOP_LIST ="1.0.0/mall.brandtask.queryBrandTaskShopList";
    public static final String GET_BRAND_TASK_DETAIL ="1.0.0/mall.brandtask.getBrandTaskShopById";
    public static final String UPDATE_BRAND_TASK ="1.0.0/mall.brandtask.updateBrandTaskShop";
    /**
     * Not final, like the two checklist entries, so its value is read at run time and any
     * assignment elsewhere is seen by every later reader.
     */
    public static String API_GET_GOODS_DETAIL_REBATE = "1.0.0/hmc.rebate.queryRebateItemDetail.app";//返利接口
    /**
     * Plain int codes, not paths, and as final ints they are compiled into callers. The three
     * values are distinct, but 0 also equals the default of an unset int field, so a zero alone
     * cannot show that RECOMMEND_BIZ_TYPE_ACTIVITY_OVER was chosen.
     */
    public static  final int RECOMMEND_BIZ_TYPE_ACTIVITY_OVER = 0;//更多活动推荐--- 活动结束推荐
    public static  final int RECOMMEND_BIZ_TYPE_PAY_SUCCESS = 101;
    public static  final int RECOMMEND_BIZ_TYPE_SEARCH_NO_RESULT = 103;
    /**
     * Same string as RECOMMEND_LIST_API on the next line. COMMON_RECOMMEND_LIST_API names the same
     * method at 1.0.5, so these are two versions of one method held under three names.
     */
    public static final String RECOMMEND_DATA_4_PAY = "1.0.4/mall.item.recommendItem.app";//更多活动推荐
    public static final String RECOMMEND_LIST_API = "1.0.4/mall.item.recommendItem.app";
    public static final String COMMON_RECOMMEND_LIST_API = "1.0.5/mall.item.recommendItem.app";
    /**
     * Version 1.0.2 of searchItemIncludeSpec, while GET_GOODS_ALL_INCLUDE_SPEC names the same
     * method at 1.0.1. Which version a caller gets depends on the name it picks.
     */
    public  static final String API_GET_GOODS_ALL_INCLUDE_SPEC = "1.0.2/c.item.searchItemIncludeSpec";
    public static final String WX_OAUTH =       "1.0.0/mall.oauth.wxOauthByCode";
    public static final String UPLOAD_IMAGES     =  "1.0.0/crm.api.uploadImages";
    public static final String GET_APPLY_SHOP_PHOTOS     =  "1.0.0/crm.api.getApplyShopPhotos";
    public static final String TAKE_COUPON ="1.0.0/buy.coupon.receiveCoupon.app" ;
    /**
     * Version 1.0.3. QUERY_COUPONS_FOR_DETAIL_2 is a different method under the zalrerio namespace at
     * 1.0.0.
     */
    public static final String QUERY_COUPONS_FOR_DETAIL ="1.0.3/buy.coupon.queryCouponsForDetail.app" ;
    public static final String API_GET_GOODS_DETAIL_FLASH_BUY = "1.0.1/mall.flashBuy.flashBuyActivityList4ItemDetail";
    /**
     * Shares the mall.item.detail stem with SKU_PRICE_LIST but names dynamicPrice rather than
     * itemPriceList.
     */
    public static final String DYNAMIC_PRICE_ = "1.0.0/mall.item.detail.dynamicPrice";

    public static final String GET_STORE_DETAIL = "1.0.0/zalrerio.hsc.store.getSupplierStoreVOForApp";

    public static final String GET_STORE_HOME_PAGE = "1.0.1/zalrerio.mall.store.homePage.get";
    public static final String GET_STORE_CATEGORY = "1.0.0/zalrerio.mall.store.category.get";
    public static final String LIST_STORE_ITEM = "1.0.0/zalrerio.mall.store.item.list";
    /**
     * getStoreCouponByStoreId is a prefix of the next entry's getStoreCouponByStoreIdPage, so
     * these two must be matched by whole string.
     */
    public static final String QUERY_STORE_COUPON_LIST = "1.0.0/zalrerio.smc.coupon.app.getStoreCouponByStoreId";
    public static final String QUERY_COUPONS_FOR_STORE = "1.0.0/zalrerio.smc.coupon.app.getStoreCouponByStoreIdPage";
    public static final String GET_MICRO_SHOP_INFO = "1.0.0/zalrerio.mall2c.c.shop.microShopManager";
    public static final String GET_CHANNEL_BRAND_BY_CATE = "1.0.0/zalrerio.c.app.queryChannelBrandByCategoryId";
    public static final String GET_LAST_UPDATE_TIME = "1.0.0/c.item.getLastUpdatePriceTime";
    public static final String BATCH_STOP_SALE = "1.0.0/zalrerio.mall2c.item.batchStopSale";
    /**
     * BATCH_MODIFY_PROFIT_COMMIT and BATCH_MODIFY_PROFIT_HISTORY sit under c.item without the
     * extra namespace, while BATCH_STOP_SALE above uses mall2c.item with it.
     */
    public static final String BATCH_MODIFY_PROFIT_COMMIT = "1.0.0/c.item.batchUpdateSalePrice";
    public static final String BATCH_MODIFY_PROFIT_HISTORY = "1.0.0/c.item.queryUpdatePriceLog";
    /**
     * Uses the zalrerio.c.app namespace, so it differs from GET_GOODS_CATEGORYS_NEW (zalrerio.c.item)
     * and GET_GOODS_CATEGORYS (mall.category), although all three end in frontFirstCategoryAll.
     */
    public static final String BATCH_MODIFY_PROFIT_HOMEPAGE_CATEGORY = "1.0.0/zalrerio.c.app.frontFirstCategoryAll";
    public static final String RESET_GOODS_SALE_PRICE = "1.0.0/zalrerio.mall2c.item.pricesetting.resetPrice";
    public static final String UPDATE_GOODS_SALE_PRICE_FIX = "1.0.0/zalrerio.mall2c.item.pricesetting.setfixedprice";
    public static final String UPDATE_GOODS_SALE_PRICE_SINGLE = "1.0.0/zalrerio.mall2c.item.pricesetting.setsingleprice";
    /**
     * Names c.item.updateSelectedItemSalePrice, apart from UPDATE_GOODS_SALE_PRICE_SINGLE's
     * pricesetting.setsingleprice. Both concern a single sale price but call different methods.
     */
    public static final String UPDATE_SINGLE_GOODS_PROFIT = "1.0.0/c.item.updateSelectedItemSalePrice";


    //Modify profile v2 接口
    public static final String GET_MY_BRANDS_LIST="1.0.0/mall.sellStrategy.queryMyBrandList";
    public static final String GET_NOTICE_DETAIL ="1.0.0/mall.notice.getNoticeById" ;

    public static final String ACCOUNT_CANCELLATION    = "1.0.0/zalrerio.crm.mall.user.accountCancellation";

    public static final String GET_COMPONENT_MENU_BY_ID ="1.0.0/zalrerio.mall.myprofile.menu.get" ;

    /**
     * queryValidAddressList here and GET_USTONE_ADDRESS_LIST's queryAddressListByParam are both
     * under address.unified. GET_BUY_VALID_ADDRESS_LIST is a third list path, under buy.cart.
     */
    public static final String  GET_USTONE_VALID_ADDRESS_LIST= "1.0.0/zalrerio.ustone.address.unified.queryValidAddressList";

    public static final String  GET_FOUR_AREA_IDS = "1.0.0/zalrerio.ustone.address.getFourLevelAreaIdsWithLocation";

    //地址相关
    public static final String  GET_USTONE_ADDRESS_LIST = "1.0.0/zalrerio.ustone.address.unified.queryAddressListByParam";
    public static final String  DEL_ADDRESS ="1.0.0/zalrerio.ustone.address.unified.delete" ;
    /**
     * Sits under ustone.address but outside unified, unlike the address entries around it.
     */
    public static final String QUERY_AMAP_WITH_INPUT = "1.0.0/zalrerio.ustone.address.queryAmapWithInput";
    // 新增收货地址
    public static final String SAVE_ADDRESS = "1.0.1/zalrerio.ustone.address.unified.save";
    // 修改收货地址
    public static final String  UPDATE_ADDRESS = "1.0.1/zalrerio.ustone.address.unified.update";
    /**
     * Like the other address entries in this group, it sits under zalrerio.ustone.address.unified.
     * The save and update entries are at 1.0.1 and this one is at 1.0.0.
     */
    public static final String  SET_DEFAULT_ADDRESS = "1.0.0/zalrerio.ustone.address.unified.setDefault";

    public static final String WD_PLATFORM_BANNERS = "1.0.0/zalrerio.c.banner.queryPlatformItemBanners";
    public static final String GET_WELL_CHOSEN_BANNER = "1.0.0/c.sp.getWellChosenBanner";
    public static final String GET_RED_RAIN = "1.0.0/zalrerio.smc.redbagrain.pullSmcRedbagRainActivityTime";
    public static final String CLOSE_RED_RAIN = "1.0.0/zalrerio.smc.redbagrain.giveOutSmcRedbagRainPrize";

    //个人认证
    public static final String GET_CERTIFICATION_LIST_BY_CART = "1.0.1/buy.cart.selectConsignee";
    /**
     * Works on the cart, while the entries below work on orders under zalrerio.buy.order.
     */
    public static final String SELECT_NEW_CERTIFICATION = "1.0.0/buy.cart.updateCartRealName";
    public static final String GET_CERTIFICATION_LIST_BY_ORDER_V2 ="1.0.0/zalrerio.buy.order.customerV2.list" ;
    public static final String GET_REAL_NAME_LIST ="1.0.0/zalrerio.buy.order.customer.list" ;
    //交易链使用
    public static final String GET_CANCEL_ORDER_REASON_LIST = "1.0.0/buy.order.getCancelReason.app";
    /**
     * Names closeAllOrde.app at 1.0.0, while CANCEL_ORDER_BY_REASON names closeOrder.app at 1.0.1.
     * They are two methods, not two versions of one.
     */
    public static final String CANCEL_ORDER = "1.0.0/buy.order.closeAllOrde.app";
    public static final String   CANCEL_ORDER_BY_REASON = "1.0.1/buy.order.closeOrder.app";
    public static final String GET_PAY_RESULT = "1.0.0/buy.order.payResult";
    public static final String CONFIRM_RECEVIE_ORDER =  "1.0.0/mall.order.confirmOrder";

    //设备绑定相关
    public static final String BIND_DEVICE=  "1.0.0/zalrerio.ucenter.user.bindDevice";
    /**
     * UNBIND_USER_DEVICE and GET_USER_DEVICE_LIST sit under ucenter.userdevice, as
     * CHECK_AND_BIND_DEVICE does, while BIND_DEVICE above uses ucenter.user.
     */
    public static final String UNBIND_USER_DEVICE ="1.0.0/zalrerio.ucenter.userdevice.unbind" ;
    public static final String GET_USER_DEVICE_LIST  ="1.0.0/zalrerio.ucenter.userdevice.all" ;

    //直采相关
    public static final String QUERY_SERIES_ITEM_BY_BRANDID = "1.0.0/zalrerio.mall.quotation.querySeriesItemByBrandId";
    public static final String GET_QUOTATION_CONFIG = "1.0.0/zalrerio.mall.quotation.getQuotationConfig";
    /**
     * Placed after the quotation entries, yet it names a ucenter.userdevice method, like the
     * device entries above it.
     */
    public static final String UPDATE_USER_DEVICE_NAME = "1.0.0/zalrerio.ucenter.userdevice.updateName";
    /**
     * "ckRenewal" has no dotted namespace; like THIRD_ACCESS_TOKEN and GET_ACCESS_KEY, it is a
     * bare method name after the version.
     */
    public static final String API_RENEWAL_CONTRACT = "1.0.0/ckRenewal";
    /**
     * 获取新店铺信息
     */
    public static final String GET_SHOP_INFO_NEW = "1.0.0/zalrerio.mall.getShopInfo";
}
