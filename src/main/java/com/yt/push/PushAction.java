package com.yt.push;

/**
 * Interface fields are implicitly public static final constant strings, which lets startPushIntent
 * use them as switch case labels.
 */
public interface PushAction {

     /**
      * Values are compared with the URI authority by String equality, so case and spelling must
      * match exactly; a value with no case in startPushIntent, such as this one, falls to default
      * and opens nothing.
      */
     String ZALRERIO_WEBVIEW = "ZalrerioWebView";
     String HOME_CATEGORY = "Category";
     String ALL_CATEGORY = "AllCategory";
     String MESSAGE_INDEX = "MessageIndex";
     String MESSAGE_DETAIL = "MessageDetail";
     String SEARCH = "Search";
     String BUY_LIST = "BuyList";
     String BIG_DEAL_DETAIL = "BigDealDetail";
     /**
      * Routed to the same GoodsList page as GOODS_LIST.
      */
     String BIG_DEAL_LIST = "BigDealList";
     String SHOP_CART = "ShopCart";
     String MANAGE_LIST = "ManageList";
     String PAY = "Pay";
     String ORDER_PAY_SUCCESS = "OrderPaySuccess";
     String ORDER_LIST = "OrderList";
     String ORDER_DETAIL = "OrderDetail";
     String PHOTOS_VERIFY_LIST = "PhotosVerifyList";
     String PHOTOS_VERIFY_DETAIL = "PhotosVerifyDetail";
     String MESSAGE_LOGISTICS_LIST = "MessageLogisticsList";
     String MESSAGE_LIST = "MessageList";
     String USER_INFO = "UserInfo";
     String MODIFY_PHONE = "ModifyPhone";
     String MODIFY_WECHAT = "ModifyWechat";
     String WECHAT_CERTIFICATION = "WeChatCertification";
     String BASE_SETTING = "BaseSetting";
     String WITHDRAW_SETTING = "WithdrawSetting";
     String CHANGE_PRICE = "ChangePrice";
     String MY_BRANDS = "MyBrands";
     String MY_BRAND_LIST = "MyBrandList";
     String MESSAGE_CENTER = "MessageCenter";
     String DECORATION_INDEX = "DecorationCIndex";
     String MODIFY_WITHDRAW_PASSWORD = "ModifyWithdrawPassword";
     String OPERATION_ADDRESS_TYPE_SETUP = "OperationAddressTypeSetUp";
     String OPERATION_ADDRESS_LIST = "OperationAddressList";
     String CUSTOMER_SERVICE_SETUP = "CustomerServiceSetUp";
     String MICRO_SHOP_SETUP = "MicroShopSetUp";
     /**
      * The only code whose page depends on the login role.
      */
     String INDEX_MAIN = "IndexMain";
     String PHONE_SECURITY_CHECK = "PhoneSecurityCheck";
     String MICRO_SHOP_DETAIL = "MicroShopDetail";
     String OPERATION_DESCRIPTION = "OperationDescription";
     String OPERATION_SETUP = "OperationSetup";
     String USER_VIP_CENTER = "UserVipCenter";
     /**
      * Opens mall/Shop, the same page that non-manager roles get for INDEX_MAIN.
      */
     String MICRO_SHOP_INDEX = "MicroShopIndex";
     String MICRO_SHOP_LIST = "MicroShopList";
     String MICRO_SHOP_HIGHRE_WARD_GOODS = "MicroShopHighRewardGoods";
     String MICRO_SHOP_BATCH_CHANGE_EARNINGS = "MicroShopBatchChangeEarnings";
     String MICRO_SHOP_CHANGE_EARNINGS_HISTORY = "MicroShopChangeEarningsHistory";
     /**
      * Opens the mall BaseSetting page.
      */
     String USER_SETUP = "UserSetUp";
     String QUALIFICATION_INSPECTING = "QualificationInspecting";
     String MICRO_SHOP_ORDER = "ShopOrderActivity";
     String SHOP_LOAN = "ShopLoan";
     /**
      * Opens the mall ShopLoan page.
      */
     String EECONOMY = "EEconomy";
     String MY_INCOME = "MyIncome";
     String WAIT_INCOM_ORDERLIST = "WaitIncomOrderList";
     String ACCOUNT_DETAILS = "AccountDetails";
     /**
      * Starts with a lower-case letter; the push must send exactly "scanCodeRebate" to reach the
      * mall Scanning page.
      */
     String SCAN_CODE_REBATE = "scanCodeRebate";
     String CUSTOM_SERVICE = "CustomService";
     String REFUND_DETAIL = "RefundDetail";
     String MY_ACTIVITY = "MyActivity";
     String ACTIVITY_LIST = "ActivityList";
     String ACTIVITY_DETAIL = "ActivityDetail";
     String GOODS_LIST = "GoodsList";
     String DETAIL = "Detail";
     String LOGIN = "Login";
     String SCAN_CODE_GOODS_INFO = "ScanCodeGoodsInfo";
     String INVITE_AWARD = "InviteAward";

}
