/*
 * Ad resource identifiers: Int position types, String page codes, the request path for querying
 * content, and MATERIAL_TAG_LIST, which ScrollBannerAdapter compares with an item's linkType to
 * choose a tag click over navigation.
 */
package cn.zalrerio.biz.resources.data

const val RESOURCE_TYPE_ORDER_ALL = 1 //全部广告位
const val RESOURCE_TYPE_ORDER_WAIT_PAY = 2 //待付款广告位
const val RESOURCE_TYPE_ORDER_WAIT_DELIVERY = 3 //待发货广告位
const val RESOURCE_TYPE_ORDER_WAIT_RECEIVE = 4 //待收货广告位
const val RESOURCE_TYPE_ORDER_WAIT_COMMENT = 5 //待评价广告位
const val RESOURCE_TYPE_PAY_SUCCESS = 20 //支付成功广告位
const val RESOURCE_TYPE_MY_PAGE = 30 //我的页广告位
const val RESOURCE_TYPE_MY_PAGE_WINDOW = 31 //我的页浮窗
const val RESOURCE_TYPE_HOME_DIALOG = 40 //首页弹窗
const val RESOURCE_TYPE_HOME_FLOAT_BANNER = 42 //首页浮窗
const val RESOURCE_TYPE_MATERIAL = 60 //软装页
const val RESOURCE_TYPE_MICROSHOP_HOME = 70 //微商城首页
const val RESOURCE_TYPE_MICROSHOP_LIST = 71 //微商城商品列表页
const val RESOURCE_CODE_HOME = "appIndex" //首页
const val RESOURCE_CODE_MATERIAL = "materialPage" //软装页
const val RESOURCE_CODE_MICROSHOP = "wxdPage" //小程序
const val RESOURCE_CODE_ORDER_LIST = "orderPage" //订单列表页
const val RESOURCE_CODE_MY_PAGE = "myPage" //我的页
const val RESOURCE_CODE_PAY_SUCCESS = "tradeCompletePage" //支付成功页
const val AD_BANNER_PATH = "1.0.0/zalrerio.mall.resourcesit.queryResourceSitContent"
const val MATERIAL_TAG_LIST = "MATERIAL_TAG_LIST"

/**
 * With SOURCE retention, this annotation is dropped at compile time and cannot be read by
 * reflection.
 */
@Retention(AnnotationRetention.SOURCE)
annotation class AdResourceType
