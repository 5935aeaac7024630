/*
 * Builds the link strings the app uses to open its web pages. Most methods call getUrl to make a
 * relative "package/_version_/page" builder from a PACKAGE segment and a page-path constant. They
 * then append query parameters to that same builder and pass the text to getScheme, which
 * percent-encodes the whole relative path into the single linkSuffix parameter of an app scheme
 * link. Other methods return fixed scheme strings or absolute web addresses, or prefix a base from
 * PreloadUtil or EnvHelper. Only constants are held and every call builds a fresh string, so the
 * methods can be called in any order.
 */
package com.yt.mall.webview

import android.text.TextUtils
import cn.zalrerio.vm.webview.pre.PreUtil
import com.yt.env.EnvHelper
import com.yt.mall.base.webview.PreloadUtil
import java.net.URLEncoder
import org.json.JSONObject

/**
 * web 跳原生规则
 * hipcapp://mall/Web?linkSuffix=+ url
 */
object WebUrlMaker {

    /**
     * These are the first path segments of every getUrl result. The object is private, so outside
     * code cannot name these constants and passes its own string if it calls getUrl directly.
     */
    private object PACKAGE {
        // 订单 退款 服务单
        const val MALL_APP_TRADE = "mall-app-trade"
        const val MALL_APP_HCS = "mall-app-hcs"
        const val MALL_APP_CRM = "mall-app-crm"
        const val YT_MALL_MOBILE = "yt-mall-mobile"
        /**
         * This segment and MALL_APP_CRM are the only ones for which getUrl inserts "view/" after
         * the version segment.
         */
        const val YTMALLAPPSTATIC = "melriZaStatic"
        const val MALL_APP_MARKET = "mall-app-market"
        const val MALL_H5_DETAIL = "mall-h5-detail"
        const val BONDED_H5_WD = "bonded-h5-wd"
        const val TOOL_DDSQ = "tool-ddsq"
        const val APP_HI_WALLET = "app-hi-wallet"
        const val MALL_APP_SQ = "mall-app-sq"
    }

    //确认订单
    const val GENERATE_ORDER = "order/addGenerateOrder.html"

    //跨境电子面单
    const val BONDED_ORDER = "order/addBondedOrder.html"

    //新确认订单
    const val CREATE_ORDER_NEW = "create-order.html"

    //跨境创建订单
    const val CREATE_BORDER_ORDER_NEW = "create-bonded-order.html"

    //代购创建订单
    const val CREATE_CHECK_ORDER = "create-check-order.html"

    /**
     * This page path is used only by createGeneralCartOrderUrl.
     */
    const val GNERAL_CART_FLASH_BUY_GENERATE_ORADER = "order/addCartOrder.html"

    /**
     * ADDRESS_LIST, MANAGE_ADDRESS_LIST and COMMON_TRADE_ADDRESS hold the same path.
     * getAddressList, getManageAddressList and getCommomTradeAddressList therefore open one page
     * and differ only in the query parameters they add.
     */
    const val ADDRESS_LIST = "mine/addressList.html"
    /**
     * This path already carries a query string, so getUnUseCouponList continues it with "&".
     * COUPON_LIST has none, so getCouponList starts its parameters with "?".
     */
    const val UNUSE_COUPON_LIST = "index.html?type=unUse"
    const val COUPON_LIST = "index.html"

    const val FLASH_BUY = "order/flashBuyOrder.html" //福利销
    const val ADD_NEW_ADDRESS = "mine/addAddress.html" //新增收货地址
    const val MANAGE_ADDRESS_LIST = "mine/addressList.html" //管理收货地址
    const val MY_BRNDS_DETIAL = "application/act/show.html" //我的品牌申请详情
    const val GOODS_DETAIL = "detail.html" //商品详情

    /**
     * This is the same path as GOODS_DETAIL. The two pages differ only in package:
     * getWDGoodsDetailUrl uses BONDED_H5_WD, while getGoodsDetailUrl uses YT_MALL_MOBILE.
     */
    const val WD_GOODS_DETIAL = "detail.html" //商品详情

    //yt_mall_mobile  PSV 商品活动详情页
    const val OPERATION_DETAIL_B = "act/show.html"
    /**
     * getOperationDetailUrl uses this path inside a scheme link, and getOperationDetailH5Url uses
     * it after a PreloadUtil base.
     */
    const val OPERATION_DETAIL = "act/wdshow.html" //运营 商品活动详情页
    const val LOGISTICS_DETAIL = "logistics.html"
    const val PLATFORM_PROTOCOL = "shop/zalrerioAgreement.html"  //平台协议

    /**
     * Returns a mutable StringBuilder rather than a String so callers can keep appending query
     * parameters to it. The "_version_" text is written literally and nothing here replaces it.
     * The path is copied unchanged, so a path that already holds "?type=1" brings that query into
     * the result.
     */
    fun getUrl(packageName: String, path: String): StringBuilder {
        var url = when (packageName) {
            // Only these two packages get an extra "view/" segment. For example, (YTMALLAPPSTATIC,
            // "mine/addressList.html") gives
            // "melriZaStatic/_version_/view/mine/addressList.html", and (MALL_APP_TRADE,
            // "logistics.html") gives "mall-app-trade/_version_/logistics.html".
            PACKAGE.YTMALLAPPSTATIC, PACKAGE.MALL_APP_CRM -> "$packageName/_version_/view/$path"
            else -> "$packageName/_version_/$path"
        }
        return StringBuilder(url)
    }

    /**
     * URLEncoder escapes '/', '?', '&', '=' and non-ASCII text. The page's own query therefore
     * travels inside the one linkSuffix value instead of being read as more parameters of the
     * scheme link. For example, "mall-app-trade/_version_/logistics.html?orderId=7" is encoded as
     * "mall-app-trade%2F_version_%2Flogistics.html%3ForderId%3D7".
     */
    fun getScheme(url: String): String {
        return "hipacapp://mall/Web?linkSuffix=" + URLEncoder.encode(url)
    }

    //确认订单页
    fun getConfirmOrder(activeId: String?, addressId: Long? = 0, provinceId: String? = "", cityId: String? = "", countryId: String? = "", itemId: Long? = 0, itemSpecNum: Int? = 0, logisticType: String?, logisticPayType: Int? = 0, startProdDate: String?, endProdDate: String?, nums: Int? = 0, skuOuterBizId: String?): String {
        // Builds the static-package order page. Keys wrapped in an apply block are always written,
        // and a null value leaves them empty rather than missing.
        var url = getUrl(PACKAGE.YTMALLAPPSTATIC, GENERATE_ORDER)
        // The millisecond timestamp is the first parameter, so links built at different moments
        // differ, and every later key can begin with "&".
        url.append("?_t=").append(System.currentTimeMillis())
        // activeId is the only key this method leaves out entirely. All other keys appear in a
        // fixed order.
        if (!activeId.isNullOrEmpty()) {
            url.append("&activeId=").append(activeId)
        }
        url.append("&source=single")
        url.append("&type=detail")
        url.append("&title=创建订单")
        // apply runs on the builder that append returned, so the inner append extends the same
        // URL. With a null addressId the output reads "&addressId=&provinceAreaId=…". The default
        // is 0, not null, so an omitted addressId gives "&addressId=0".
        url.append("&addressId=").apply {
            if (addressId != null) {
                append(addressId)
            }
        }
        url.append("&provinceAreaId=").apply {
            if (provinceId != null) {
                append(provinceId)
            }
        }
        url.append("&cityAreaId=").apply {
            if (cityId != null) {
                append(cityId)
            }
        }
        url.append("&areaId=").apply {
            if (countryId != null) {
                append(countryId)
            }
        }
        // itemId has no null guard and defaults to 0, so omitting it writes "&itemId=0".
        url.append("&itemId=").append(itemId)
        url.append("&itemSpecNum=").apply {
            if (itemSpecNum != null) {
                append(itemSpecNum)
            }
        }
        url.append("&logisticType=").apply {
            if (logisticType != null) {
                append(logisticType)
            }
        }
        url.append("&logisticPayType=").apply {
            if (logisticPayType != null) {
                append(logisticPayType)
            }
        }
        url.append("&startProdDate=").apply {
            if (startProdDate != null) {
                append(startProdDate)
            }
        }
        url.append("&endProdDate=").apply {
            if (endProdDate != null) {
                append(endProdDate)
            }
        }
        // nums also defaults to 0, and skuOuterBizId on the next line is appended directly.
        url.append("&nums=").append(nums)
        url.append("&skuOuterBizId=").append(skuOuterBizId)
        return getScheme(url.toString())
    }

    //海币使用详情
    @JvmOverloads
    fun getHicardHelper(pageSingle: Boolean? = false): String {
        // Returns an absolute web address that is not wrapped by getScheme. A null or false
        // pageSingle both give the address with no query.
        var url_2 = StringBuilder("https://market.shop.example/s/page/hicard-helper.html")
        if (pageSingle == true) {
            url_2.append("?pageSingle=true")
        }

        return url_2.toString()
    }

    //选择海币
    fun getSelectHicard(queryString: String?): String {
        // SELECT_HICARD is declared further down, which works because const vals in an object are
        // compile-time constants. queryString is appended raw after "?", so the caller supplies
        // already-formed "k=v&k2=v2" text without a leading "?".
        var url = getUrl(PACKAGE.YTMALLAPPSTATIC, SELECT_HICARD)
        if (!queryString.isNullOrEmpty()) {
            url.append("?").append(queryString)
        }
        return getScheme(url.toString())
    }

    //跨境选择地址
    fun getSelectAddress(cartId: Long, addrId: Long): String {
        // cartId is always written. addressId is added only when addrId > 0, so 0 or a negative id
        // leaves the key out.
        var url = getUrl(PACKAGE.YTMALLAPPSTATIC, SELECT_ADDRESS)
        url.append("?sourceFrom=").append("bonded").append("&sourceType=").append("cart").append("&cartId=").append(cartId)
        if (addrId > 0) {
            url.append("&addressId=").append(addrId)
        }
        return getScheme(url.toString())
    }

    //跨境拼单确认订单
    fun getBondedOrder(itemIds: List<String>?, itemType: Int): String {
        // The cartItemIdList key is written even when itemIds is null or empty. In that case it
        // ends the link with an empty value.
        var url = getUrl(PACKAGE.YTMALLAPPSTATIC, BONDED_ORDER)
        url.append("?type=").append("cart")
                .append("&itemType=").append(itemType)   //确认订单的时候传入
                .append("&cartItemIdList=")
        // Each id is followed by a comma, so ["3","8"] first yields "3,8,".
        if (itemIds != null) {
            for (id in itemIds) {
                url.append(id).append(",")
            }
        }
        // The trailing comma is removed only when the list had items. With an empty list, deleting
        // the last character would remove the '=' of cartItemIdList instead.
        if (!itemIds.isNullOrEmpty()) {
            url.deleteCharAt(url.length - 1)
        }

        return getScheme(url.toString())
    }

    /**
     * The static-package flash-buy page. Lists are written in the order itemIds, nums,
     * batchSpecIds (under the key batchSpecId), which differs from the parameter order.
     */
    @Deprecated("")
    fun getFlashBuy(type: String?, flashBuyActivityId: String?, itemIds: List<String>?, batchSpecIds: List<String>?, nums: List<String>?, supplierId: String?): String {
        var builder = getUrl(PACKAGE.YTMALLAPPSTATIC, FLASH_BUY)
        builder.append("?type=").append(type).append("&flashBuyActivityId=").append(flashBuyActivityId)
        if (!itemIds.isNullOrEmpty()) {
            builder.append("&itemIds=")
            for (id in itemIds) {
                builder.append(id).append(",")
            }
            // This deletion sits inside the non-empty check, so it always removes the comma the
            // loop just added, never a character of the key.
            builder.deleteCharAt(builder.length - 1)
        }
        if (!nums.isNullOrEmpty()) {
            builder.append("&nums=")
            for (id in nums) {
                builder.append(id).append(",")
            }
            builder.deleteCharAt(builder.length - 1)
        }
        if (!batchSpecIds.isNullOrEmpty()) {
            builder.append("&batchSpecId=")
            for (id in batchSpecIds) {
                builder.append(id).append(",")
            }
            builder.deleteCharAt(builder.length - 1)
        }
        // The query key is supplyId although the argument is supplierId.
        builder.append("&supplyId=").append(supplierId)
        return getScheme(builder.toString())
    }

    // todo 通过web 创建福利销活动订单
    fun createFlashBuyOrderUrl(activityId: String?, itemIds: List<String>?, batchSpecIds: List<String>?, nums: List<String>?, supplierId: String?, logisticType: String?): String {
        // The trade-package create-order page with a fixed flash-buy pageCode. Here batchSpecIds
        // go under the key "bids", unlike getFlashBuy.
        var builder = getUrl(PACKAGE.MALL_APP_TRADE, CREATE_ORDER_NEW)
        builder.append("?type=").append("detail")
                .append("&pageCode=").append("HPC_APP_FLASH_BUY")
                .append("&activityId=").append(activityId)

        if (!itemIds.isNullOrEmpty()) {
            builder.append("&itemIds=")
            for (id in itemIds) {
                builder.append(id).append(",")
            }
            builder.deleteCharAt(builder.length - 1)
        }
        if (!nums.isNullOrEmpty()) {
            builder.append("&nums=")
            for (id in nums) {
                builder.append(id).append(",")
            }
            builder.deleteCharAt(builder.length - 1)
        }
        if (!batchSpecIds.isNullOrEmpty()) {
            builder.append("&bids=")
            for (id in batchSpecIds) {
                builder.append(id).append(",")
            }
            builder.deleteCharAt(builder.length - 1)
        }
        builder.append("&supplyId=").append(supplierId)
        // TextUtils.isEmpty is true for both null and "", so either leaves logisticType out.
        if (!TextUtils.isEmpty(logisticType)) {
            builder.append("&logisticType=").append(logisticType)
        }
        return getScheme(builder.toString())
    }

    //todo skusort 通过web 创建skusort 订单
    fun createSkuSortOrderUrl(itemId: Long, activityId: String?, addressId: Long? = 0, sku: String?, logisticType: String?
    ): String {


        // This is the same create-order page with the general pageCode. addressId is written
        // unconditionally, so the default gives "&addressId=0", while sku and logisticType appear
        // only when non-empty.
        var builder = getUrl(PACKAGE.MALL_APP_TRADE, CREATE_ORDER_NEW)
        builder.append("?type=").append("detail")
                .append("&pageCode=").append("HPC_APP_GENERATE")
                .append("&itemId=").append(itemId)

        if (!activityId.isNullOrEmpty()) {
            builder.append("&activityId=").append(activityId)
        }
        builder.append("&addressId=").append(addressId)

        if (!sku.isNullOrEmpty()) {
            builder.append("&sku=").append(sku)
        }
        if (!logisticType.isNullOrEmpty()) {
            builder.append("&logisticType=").append(logisticType)
        }
        return getScheme(builder.toString())
    }

    //普通直购
    @Deprecated("")
    fun getGenerateOrder(type: String?, itemIdList: List<String>?, cartItemIdList: List<String>?, addrId: Long): String {
        // Opens the same GENERATE_ORDER page as getConfirmOrder, but sends comma-joined id lists
        // instead of single item fields. The type value comes first.
        val builder = getUrl(PACKAGE.YTMALLAPPSTATIC, GENERATE_ORDER)  //新的创建订单
        builder.append("?type=").append(type)

        if (!itemIdList.isNullOrEmpty()) {
            builder.append("&itemIdList=")
            for (id in itemIdList) {
                builder.append(id).append(",")
            }
            builder.deleteCharAt(builder.length - 1)
        }
        if (!cartItemIdList.isNullOrEmpty()) {
            builder.append("&cartItemIdList=")
            for (id in cartItemIdList) {
                builder.append(id).append(",")
            }
            builder.deleteCharAt(builder.length - 1)
        }
        if (addrId > 0) {
            builder.append("&addressId=").append(addrId)
        }
        return getScheme(builder.toString())
    }

    /**
     * 商品详情，立即购买
     */
    @Deprecated("")
    fun createGeneralCartOrderUrl(type: String?, cartItemIdList: List<String>?, addressId: Long): String {
        // Opens the cart page under the static package. Only the cart items list and a positive
        // addressId are added after type.
        val builder = getUrl(PACKAGE.YTMALLAPPSTATIC, GNERAL_CART_FLASH_BUY_GENERATE_ORADER)
        builder.append("?type=").append(type)
        if (!cartItemIdList.isNullOrEmpty()) {
            builder.append("&cartItemIdList=")
            for (id in cartItemIdList) {
                builder.append(id).append(",")
            }
            builder.deleteCharAt(builder.length - 1)
        }
        if (addressId > 0) {
            builder.append("&addressId=").append(addressId)
        }
        return getScheme(builder.toString())
    }

    //todo 直供购物车创建订单
    fun createShopCarOrderUrl(cartIdList: List<String>?, addressId: Long): String {
        // The three cart builders share the cartList key and the addressId > 0 rule. They differ
        // only in page and pageCode: this one uses CREATE_ORDER_NEW with the generate-cart
        // pageCode.
        var builder = getUrl(PACKAGE.MALL_APP_TRADE, CREATE_ORDER_NEW)
        builder.append("?type=").append("detail")
                .append("&pageCode=").append("HPC_APP_GENERATE_CART")


        if (!cartIdList.isNullOrEmpty()) {
            builder.append("&cartList=")
            for (id in cartIdList) {
                builder.append(id).append(",")
            }
            builder.deleteCharAt(builder.length - 1)
        }
        if (addressId > 0) {
            builder.append("&addressId=").append(addressId)
        }
        return getScheme(builder.toString())
    }

    //todo 直供购物车创建订单
    fun createBorderShopCarOrderurl(cartIdList: List<Long>?, addressId: Long): String {
        // This builder uses CREATE_BORDER_ORDER_NEW with the direct-cart pageCode. Ids are Longs
        // written as digits, so [12, 40] gives "&cartList=12,40".
        var builder = getUrl(PACKAGE.MALL_APP_TRADE, CREATE_BORDER_ORDER_NEW)
        builder.append("?type=").append("detail")
                .append("&pageCode=").append("HPC_APP_DIRECT_CART")


        if (!cartIdList.isNullOrEmpty()) {
            builder.append("&cartList=")
            for (id in cartIdList) {
                builder.append(id).append(",")
            }
            builder.deleteCharAt(builder.length - 1)
        }
        if (addressId > 0) {
            builder.append("&addressId=").append(addressId)
        }
        return getScheme(builder.toString())
    }

    //todo 代购商品购物车到创建订单
    fun createBondedShopCarOrderUrl(cartIdList: List<String>?, addressId: Long): String {
        // This builder uses CREATE_CHECK_ORDER with the proxy-cart pageCode.
        var builder = getUrl(PACKAGE.MALL_APP_TRADE, CREATE_CHECK_ORDER)
        builder.append("?type=").append("detail")
                .append("&pageCode=").append("HPC_APP_PROXY_CART")
        if (!cartIdList.isNullOrEmpty()) {
            builder.append("&cartList=")
            for (id in cartIdList) {
                builder.append(id).append(",")
            }
            builder.deleteCharAt(builder.length - 1)
        }
        if (addressId > 0) {
            builder.append("&addressId=").append(addressId)
        }
        return getScheme(builder.toString())
    }


    /**
     * 物流详情页
     */
    fun getLogisticsDetail(orderId: String?): String {
        // orderId is the only parameter and is always written.
        var url = getUrl(PACKAGE.MALL_APP_TRADE, LOGISTICS_DETAIL)
        url.append("?orderId=")
        url.append(orderId)
        return getScheme(url.toString())
    }

    /**
     * 品牌详情
     */
    fun getBrandsDetail(urlKey: String): String {
        // The title is fixed text, and getScheme percent-encodes it along with the rest of the
        // path.
        var url = getUrl(PACKAGE.YTMALLAPPSTATIC, MY_BRNDS_DETIAL)
        url.append("?urlKey=").append(urlKey)
            .append("&title=售卖方案")
        return getScheme(url.toString())

    }

    /**
     * 活动详情页
     */
    @JvmOverloads
    fun getOperationDetailUrl(urlKey: String?=null, title: String? = ""): String {
        // YT_MALL_MOBILE is not a "view/" package, so the path is
        // "yt-mall-mobile/_version_/act/wdshow.html?urlKey=…". The default title "" leaves
        // "&title=" empty.
        var url = getUrl(PACKAGE.YT_MALL_MOBILE, OPERATION_DETAIL)
        url.append("?urlKey=").append(urlKey)
                .append("&title=").append(title)
        return getScheme(url.toString())
    }

    /**
     * Unlike getOperationDetailUrl, this returns the page address itself, not a scheme link. The
     * page path is appended straight onto whatever PreloadUtil.urlBuilder_yt_mall_mobile returns,
     * with no getUrl package segment.
     */
    @JvmOverloads
    fun getOperationDetailH5Url(urlKey: String?=null, title: String? = ""): String {
        var url = PreloadUtil.urlBuilder_yt_mall_mobile()
        url.append(OPERATION_DETAIL)
                .append("?urlKey=").append(urlKey)
                .append("&title=").append(title)
       return url.toString()
    }

    /**
     * 商品详情
     */
    fun getGoodsDetailUrl(id: String?): String {
        var url = getUrl(PACKAGE.YT_MALL_MOBILE, GOODS_DETAIL)
        url.append("?itemId=").append(id).append("&title=商品详情")
        return getScheme(url.toString())
    }

    /**
     * 商品详情 这句是传不用登录的
     */
    fun getGoodsDetailUrl(id: String?, from: String?): String {
        // This overload inserts sourceFrom between itemId and the fixed title. Otherwise it
        // matches the one-argument version.
        var url = getUrl(PACKAGE.YT_MALL_MOBILE, GOODS_DETAIL)
        url.append("?itemId=").append(id).append("&sourceFrom=").append(from).append("&title=商品详情")
        return getScheme(url.toString())
    }

    /**
     * 商品详情
     */
    fun getWDGoodsDetailUrl(id: String?, role: String?): String {
        // This is the same page path as getGoodsDetailUrl under the BONDED_H5_WD package, with
        // role added before the title.
        var url = getUrl(PACKAGE.BONDED_H5_WD, WD_GOODS_DETIAL)
        url.append("?itemId=").append(id).append("&role=").append(role).append("&title=商品详情")
        return getScheme(url.toString())
    }

    /**
     * 新增地址
     */
    fun getAddNewAddress(sourceEnum: String?, sourceFrom: String?, sourceType: String?): String {
        // Keys are written in the order sourceFrom, sourceEnum, sourceType, title, each always
        // present.
        var url = getUrl(PACKAGE.YTMALLAPPSTATIC, ADD_NEW_ADDRESS)
        url.append("?sourceFrom=").append(sourceFrom).append("&sourceEnum=").append(sourceEnum).append("&sourceType=").append(sourceType)
                .append("&title=新增地址")
        return getScheme(url.toString())
    }

    /**
     * 地址管理列表
     */
    fun getManageAddressList(): String {
        // Opens the address page with no query string.
        var url = getUrl(PACKAGE.YTMALLAPPSTATIC, MANAGE_ADDRESS_LIST)
        return getScheme(url.toString())
    }

    /**
     * 可用优惠券列表
     */
    fun getUnUseCouponList(): String {
        // The result path is "mall-app-market/_version_/index.html?type=unUse&title=…", with the
        // title joining the path's existing query.
        var url = getUrl(PACKAGE.MALL_APP_MARKET, UNUSE_COUPON_LIST)
        url.append("&title=优惠券")
        return getScheme(url.toString())
    }

    /**
     * 优惠券列表
     */
    fun getCouponList(): String {
        var url = getUrl(PACKAGE.MALL_APP_MARKET, COUPON_LIST)
        url.append("?title=优惠券")
        return getScheme(url.toString())

    }

    /**
     * 地址列表。。只是进入管理地址的
     */
    fun getCommomTradeAddressList(): String {
        // COMMON_TRADE_ADDRESS, declared further down, is the same path as ADDRESS_LIST, and here
        // no parameters are added.
        var url = getUrl(PACKAGE.YTMALLAPPSTATIC, COMMON_TRADE_ADDRESS)
        return getScheme(url.toString())
    }

    /**
     * 地址列表
     */
    fun getAddressList(sourceEnum: String?, sourceFrom: String?, sourceType: String?): String {
        // Opens the same page as getManageAddressList but adds source keys and a title.
        var url = getUrl(PACKAGE.YTMALLAPPSTATIC, ADDRESS_LIST)
        url.append("?sourceFrom=").append(sourceFrom)
                .append("&sourceType=").append(sourceType)
                .append("&sourceEnum=").append(sourceEnum)
                .append("&title=收货地址管理")
        return getScheme(url.toString())
    }

    /**
     * These paths are declared after some of the methods that use them. As compile-time constants
     * they resolve regardless of position in the object.
     */
    const val SELECT_HICARD = "order/selectHiCardList.html"
    const val SELECT_ADDRESS = "mine/selectAddress.html"
    const val ABOUT_ZALRERIO = "mine/aboutZalrerio.html"
    const val COMMON_TRADE_ADDRESS = "mine/addressList.html"
    const val SHOP_REFUND_DETAIL = "order/refuned/refundDetail.html"
    const val FAMILY_PLAN_SIGN_COMPLETE = "react-view/contract-sign-success.html"
    /**
     * APPLY_REFUND and REFUND_DETAIL are MALL_APP_HCS pages used by getApplyRefund and
     * getRefundDetailUrl.
     */
    const val APPLY_REFUND = "refund-apply.html"
    const val REFUND_DETAIL = "refund-detail.html"
    const val APPLY_REFUND_NEW = "refund/apply.html"
    /**
     * getApplyRefundSelect uses this path under MALL_APP_HCS.
     */
    const val APPLY_REFUND_SELECT = "navigator.html"

    /**
     * 服务协议
     */
    const val SERVICE_PROTOCOL = "shop/agreement.html"
    fun getServiceProtocol(): String {
        return getScheme(getUrl(PACKAGE.YTMALLAPPSTATIC, SERVICE_PROTOCOL).toString())
    }


    fun getZalrerioProtocol(): String {
        var url = getUrl(PACKAGE.YTMALLAPPSTATIC, PLATFORM_PROTOCOL)
        return getScheme(url.toString())

    }


    /**
     * json串组合成跳转proctocol
     */
    fun generateOrder(params: String?): String {
        // Every JSON key and value of params is copied into the bonded-order page's query. A null
        // params gives the page with no "?".
        var url = getUrl(PACKAGE.YTMALLAPPSTATIC, BONDED_ORDER)

        // Malformed JSON makes the JSONObject constructor throw. The catch then returns whatever
        // was built so far, which is the bare page or the page with "?".
        try {
            if (params != null) {
                var json = JSONObject(params)
                var it = json.keys()
                url.append("?")
                while (it.hasNext()) {
                    var key = it.next()
                    var value = json.get(key)
                    // Each pair is followed by "&", so {"type":"cart","itemType":2} gives
                    // "?type=cart&itemType=2&". Nested values are appended as their JSON text.
                    url.append(key).append("=").append(value).append("&")
                }
            }
            return getScheme(url.toString())
        } catch (e: Exception) {
            return getScheme(url.toString())
        }
    }


    /**
     *兑换品牌卡
     */
    const val EXCHANGE_BRAND_CARD = "exchange-card.html"
    fun getExChangeBrandCardUrl(): String {
        // Opens the trade-package exchange-card page with no parameters.
        var url = getUrl(PACKAGE.MALL_APP_TRADE, EXCHANGE_BRAND_CARD)
        return getScheme(url.toString())
    }


    /**
     * 时期卡预期
     */
    fun getHiPeriodOverdue(billId: String): String {
        // This link is written out in full rather than through getUrl and getScheme, so the text
        // after linkSuffix is not percent-encoded.
        return "hipacapp://mall/Web?linkSuffix=app-hi-wallet/_version_/hi-account-overdue.html?billId=$billId"
    }

    /**
     * 余额充值
     */
    @JvmOverloads
    fun getWalletRecharge(fromPay: Boolean? = false): String {
        // The Boolean is interpolated as text, so the default gives "fromPay=false".
        return "hipacapp://mall/Web?linkSuffix=app-hi-wallet/_version_/charge.html?fromPay=$fromPay"
    }

    /**
     * 余额提现
     */
    fun getWalletWithdraw(availableBalance: String? = "0"): String {
        // availableBalance defaults to the text "0" and is interpolated unencoded.
        return "hipacapp://mall/Web?linkSuffix=app-hi-wallet/_version_/withdraw.html?availableBalance=$availableBalance"
    }

    /**
     * 商家入驻
     */
    fun getRegisterUrl(): String {
        // Returns the EnvHelper h5Url base joined to what PreUtil.linkTail2linkSuffix gives for
        // the page path, with no scheme wrapping.
        return EnvHelper.getInstance().envUtil.h5Url + PreUtil.linkTail2linkSuffix("mine/applyAppShop.html")
    }

    /**
     * Both this method and getWsPayDetail delegate to getPayDetail, so the same arguments give
     * identical links.
     */
    fun getHiPeroidPayDetail(billId: Int?, billPayNo: String?): String {
        return getPayDetail(billId, billPayNo)
    }

    fun getWsPayDetail(billId: Int?, billPayNo: String?): String {
        return getPayDetail(billId, billPayNo)
    }

    /**
     * A null billId leaves the key empty, as in "?billId=&billpayNo=…". The second key is spelled
     * billpayNo.
     */
    private fun getPayDetail(billId: Int?, billPayNo: String?): String {
        var url = getUrl(PACKAGE.YTMALLAPPSTATIC, "order/payDetail.html")
        url.append("?billId=").apply {
            if (billId != null) {
                append(billId)
            }
        }
        url.append("&billpayNo=").append(billPayNo)
        return getScheme(url.toString())
    }

    // 跳转到活动页面
    fun getTpWxActivity(linkId: String?): String {
        // Uses a different scheme route with a go parameter. linkId is concatenated without
        // encoding.
        var url = "hipacapp://webView?go=goods/tpWxActivity.html?urlKey=" + linkId + "&title=活动页面"
        return url
    }

    /**
     * 我的理财==绑定个人银行卡
     */
    fun getFinanceBindBankcard(): String {
        // The title and pageIgnore are fixed in the query appended to the wallet page.
        var url = getUrl(PACKAGE.APP_HI_WALLET, "bankcard.html")
                .append("?title=绑定个人银行卡&pageIgnore=true")

        return getScheme(url.toString())
    }

    /**
     * 我的理财==Hi有钱首页入口
     */
    fun getFinanceBase(): String {
        // pageSingle is fixed to true inside the page query.
        var url = getUrl(PACKAGE.APP_HI_WALLET, "hi-money.html")
                .append("?title=Hi有钱&pageSingle=true")
        return getScheme(url.toString())
    }

    /**
     * 我的理财==去还款
     */
    fun getFinanceRepayment(idList: List<String>?): String {
        // The debitId key is added only for a non-empty list, for example ["a","b"] gives
        // "?debitId=a,b". A null or empty list leaves the page without a query.
        val url = getUrl(PACKAGE.APP_HI_WALLET, "hi-money-repay.html")
        if (!idList.isNullOrEmpty()) {
            url.append("?debitId=")
            for (id in idList) {
                url.append(id).append(",")
            }
            url.deleteCharAt(url.length - 1)
        }
        return getScheme(url.toString())
    }

    /**
     * 还款流程 指南
     */
    fun getFinanceRepaymentGuide(debitId: String?): String {
        // The value passed as debitId is sent under the key borrowNum, and only when non-empty.
        val url = getUrl(PACKAGE.APP_HI_WALLET, "repay-guide.html")
        if (!debitId.isNullOrEmpty()) {
            url.append("?borrowNum=${debitId}")
        }
        return getScheme(url.toString())
    }

    /**
     * 微商 微商协议入口
     */
    fun getWsProtocolUrl(): String {
        // The query is part of the path passed to getUrl. This method and the next two differ only
        // in the type value 1, 2 or 3.
        return getScheme(getUrl(PACKAGE.YTMALLAPPSTATIC, "mine/contract.html?type=1").toString())
    }

    fun getWsLoansProtocolUrl(): String {
        return getScheme(getUrl(PACKAGE.YTMALLAPPSTATIC, "mine/contract.html?type=2").toString())
    }

    fun getWsCreditProtocolUrl(): String {
        return getScheme(getUrl(PACKAGE.YTMALLAPPSTATIC, "mine/contract.html?type=3").toString())
    }

    fun getActDetail(id: Int): String {
        // Returns the bare path, not a scheme link. For example, id 5 gives
        // "melriZaStatic/_version_/view/rebate/actDetail.html?id=5".
        return getUrl(PACKAGE.YTMALLAPPSTATIC, "rebate/actDetail.html?id=").append(id).toString()
    }

    /**
     * This method and the following static getters return fixed strings, either absolute web
     * addresses or whole scheme links.
     */
    fun getPaypaymentDate(): String {
        return "https://market.shop.example/s/page/pay-date.html"
    }

    /**
     * 关于我们
     */
    fun getAboutZalrerio(): String {
        return "https://market.shop.example/s/page/about-zalrerio.html"

    }


    /**
     * 微商分销教程
     */
    fun getDistributionTutorial(): String {
        return "https://mall.shop.example/ytms/page/fxczjc_h5.html?title=分销教程"
    }

    /**
     * 微商提示
     */
    fun getWxLowPage(): String {
        return "https://h5.shop.example/hiApp/tool-ddsq/1.0.0/wxLowPage.html"
    }

    /**
     * 微商者收到款
     */
    fun getChangeIncome(): String {
        // Returns an external article address unchanged.
        return "http://mp.weixin.qq.com/s/qS35ff1HDuqYsG-7fzWfrQ"
    }


    /**
     * 用户服务协议
     */
    fun getZalrerioPurchaseProtocol(): String {
        // Uses the TempletWeb route, whose link parameter carries a full web address rather than a
        // relative suffix.
        return "hipacapp://mall/TempletWeb?link=https://mall.shop.example/ytms/page/mddgfwxy.html"
    }

    /**
     * Hi钱包模块--消费金额明细--购买方案
     */
    fun getConsumerFunds(): String {
        // The title, pageIgnore and pageSingle are parameters of the scheme link itself, placed
        // beside linkSuffix rather than inside it.
        return "hipacapp://mall/Web?title=社群方案收支&linkSuffix=mall-app-sq/_version_/customer-activity-order.html&pageIgnore=false&pageSingle=false"
    }

    /**
     * 海淘专享余额--转账示例
     */
    fun getTransferVoucherExample(): String {
        return "https://market.shop.example/s/page/transfer-example.html"
    }

    /**
     * 扫码返现教程
     */
    fun getScanCashBackTutorial(): String {
        return "http://mp.weixin.qq.com/s/bns65x_pFrcUYprZ21uxYg?title=使用教程"
    }


    /** 小金库 **/
    fun getHiPeriodQuota(): String {
        return "hipacapp://mall/Web?linkSuffix=app-hi-wallet/_version_/hi-account-quota.html"
    }

    fun getHiPeriodStoreLevel(): String {
        return "hipacapp://mall/TempletWeb?link=https://mall.shop.example/ytms/page/bshopbenefitnew.html"
    }

    fun getZalrerioServiceProtocol(): String {
        return "hipacapp://mall/TempletWeb?link=https://mall.shop.example/ytms/page/mdyhjsfwxy.html"
    }

    fun getZalrerioPlatformProtocol(): String {
        return "hipacapp://mall/TempletWeb?link=https://mall.shop.example/ytms/page/hpkptfwxy.html"
    }

    /**
     * Uses the OutWeb route with a full web address.
     */
    fun getPrivacyPolicy(): String {
        return "hipacapp://mall/OutWeb?link=https://market.shop.example/s/page/policy.html"
    }

    fun getHiAccount(): String {
        // pageSingle follows linkSuffix as a scheme-link parameter. getWalletCompleteInfo instead
        // puts pageIgnore inside the suffix after "?".
        return "hipacapp://mall/Web?linkSuffix=mall-app-trade/_version_/hiaccount.html&pageSingle=true"
    }

    fun getWalletCompleteInfo(): String {
        return "hipacapp://mall/Web?linkSuffix=app-hi-wallet/_version_/complete-info.html?pageIgnore=true"
    }


    /**
     * 申请 售后单
     */
    @JvmOverloads
    fun getApplyRefund(
            orderId: String? = null,
            refundNum: String? = null,
            itemLineId: String? = null,
            flashGoBatchRefund: Boolean? = null,
            goodsIndex: Int? = 0
    ): String {
        // orderId, refundNum and goodsIndex are always written, and goodsIndex defaults to 0. The
        // source is fixed to "list". itemLineId is added only when non-empty, and
        // flashGoBatchRefund only when exactly true. @JvmOverloads gives Java callers overloads
        // that drop trailing arguments.
        var url = getUrl(PACKAGE.MALL_APP_HCS, APPLY_REFUND)
        url.append("?orderId=")
            .append(orderId)
            .append("&refundNum=")
            .append(refundNum)
            .append("&goodsIndex=")
            .append(goodsIndex)
            .append("&source=")
            .append("list")
        if (!TextUtils.isEmpty(itemLineId)) {
            url.append("&itemLineId=").append(itemLineId)
        }
        if (flashGoBatchRefund == true) {
            url.append("&flashGoBatchRefund=true")
        }
        return getScheme(url.toString())
    }
    /**
     * 自动创建开票售后工单
     */
    fun getApplyCsRefund(
            title: String?,
            refundNum: String?,
            itemLineId: String?
    ): String {
        // The page path is a literal under MALL_APP_HCS. refundNum is always written, while title
        // and itemLineId are added only when non-empty.
        var url = getUrl(PACKAGE.MALL_APP_HCS, "refund-kf.html")
        url.append("?refundNum=")
                .append(refundNum)
        if (!TextUtils.isEmpty(title)) {
            url.append("&title=").append(title)
        }
        if (!TextUtils.isEmpty(itemLineId)) {
            url.append("&itemLineId=").append(itemLineId)
        }
        return getScheme(url.toString())
    }
    /**
     * 查看售后单状态
     */
    @JvmOverloads
    fun getApplyRefundSelect(
            orderId: String? = null,
            refundNum: String? = null,
            itemLineId: String? = null,
            flashGoBatchRefund: Boolean? = null,
            title: String? = null
    ): String {
        // Only orderId is always written. The other keys are added when non-empty, or when true
        // for flashGoBatchRefund.
        var url = getUrl(PACKAGE.MALL_APP_HCS, APPLY_REFUND_SELECT)
                url.append("?orderId=")
                .append(orderId)
        if (!refundNum.isNullOrEmpty()) {
            url.append("&refundNum=")
                    .append(refundNum)
        }
        if (!itemLineId.isNullOrEmpty()) {
            url.append("&itemLineId=").append(itemLineId)
        }
        if (flashGoBatchRefund == true) {
            url.append("&flashGoBatchRefund=true")
        }
        if (!title.isNullOrEmpty()) {
            url.append("&title=").append(title)
        }
        return getScheme(url.toString())
    }

    /**
     * 置换详情
     */
    fun getExchangeDetail(exchangeId: String?): String {
        // EXCHANGE_DETAIL is declared at the end of the object, and exchangeId is always written.
        var url = getUrl(PACKAGE.MALL_APP_HCS, EXCHANGE_DETAIL)
        url.append("?exchangeId=")
                .append(exchangeId)
        return getScheme(url.toString())
    }

    /**
     * 退款详情
     */
    fun getRefundDetailUrl(refundNum: String?, goodsIndex: Int?, itemLineId: String?): String {
        // The source key is written with an empty value, giving "…&goodsIndex=2&source=&title=…".
        // itemLineId is added only when non-empty.
        var url = getUrl(PACKAGE.MALL_APP_HCS, REFUND_DETAIL)
        url.append("?refundNum=")
        url.append(refundNum).append("&goodsIndex=")
        url.append(goodsIndex).append("&source=")
        url.append("").append("&title=退款详情")
        if (!TextUtils.isEmpty(itemLineId))
            url.append("&itemLineId=").append(itemLineId)
        return getScheme(url.toString())
    }
    //订单详情
    const val ORDER_DETAIL = "order-detail.html"

    /**
     * 订单详情
     */
    @JvmOverloads
    fun getOrderDetailUrl(orderId: String? = null, goodsIndex: Int? = null, sourceFrom: String? = null): String {
        // osdType and source are always written empty, before the fixed title. sourceFrom is added
        // last and only when non-empty.
        var url = getUrl(PACKAGE.MALL_APP_TRADE, ORDER_DETAIL)
        url.append("?orderId=").append(orderId)
                .append("&goodsIndex=").append(goodsIndex)
                .append("&osdType=").append("")
                .append("&source=").append("")
                .append("&title=订单详情")

        if (!sourceFrom.isNullOrEmpty()) {
            url.append("&sourceFrom=").append(sourceFrom)
        }

        return getScheme(url.toString())
    }

    /**
     * This page path is used by getExchangeDetail under the MALL_APP_HCS package.
     */
    const val EXCHANGE_DETAIL = "exchange-detail.html"

}
