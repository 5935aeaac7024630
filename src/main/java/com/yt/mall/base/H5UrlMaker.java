/*
 * Builds the page URLs that the app's web screens open, from fixed page paths and caller-supplied
 * query values. Most methods take a StringBuilder prefix from one of the PreloadUtil.urlBuilder_*
 * methods, append a path constant, then append query parameters in a fixed order. List arguments
 * become comma lists: each element is appended with a trailing ',' and the last character is then
 * deleted. A few methods instead return a complete app scheme URI written as a literal. Every
 * method and constant is static and calls share no state; values are appended without URL
 * encoding, so callers must pass text that is already safe inside a query.
 */
package com.yt.mall.base;

import android.text.TextUtils;

import com.yt.mall.base.webview.PreloadUtil;

import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * @description: H5路径
 */
@Deprecated
public class H5UrlMaker {


    //apply_refund 申请退款
    public static final String APPLY_REFUND_NEW = "refund/apply.html";
    /**
     * Holds the same path as APPLY_REFUND_NEW, but the two are separate constants, so editing one
     * leaves the other unchanged; getApplyRefund reads this one.
     */
    public static final String APPLY_REFUND = "refund/apply.html";
    /**
     * Split-order checkout page, used only by createBondedShopCarOrderUrl on the mall_app_trade
     * prefix.
     */
    public static final String CREATE_CHECK_ORDER = "create-check-order.html";
    //generate_order_new 立即购买
    public static final String CREATE_ORDER_NEW = "create-order.html";
    //general_shopping_launch_bonded_order 泛境购物车报关下单
    public static final String GENERATE_ORDER = "order/addGenerateOrder.html";
    /**
     * Has the same value as the literal path in createGeneralCartOrderUrl, which does not read
     * this constant, so changing it here does not move that URL.
     */
    public static final String GNERAL_CART_FLASH_BUY_GENERATE_ORADER = "order/addCartOrder.html";
    public static final String FLASH_BUY = "order/flashBuyOrder.html";
    public static final String BONDED_ORDER = "order/addBondedOrder.html";
    /**
     * Same path as WD_GOODS_DETIAL: getGoodsDetailUrl puts this one on the yt_mall_mobile prefix,
     * while getWDGoodsDetailUrl puts the other on the bondedH5Wd prefix, so the prefix alone
     * decides which page opens.
     */
    public static final String GOODS_DETAIL = "detail.html";
    //订单详情
    public static final String ORDER_DETAIL = "order-detail.html";
    /**
     * OPERATION_DETAIL and OPERATION_DETAIL_B differ only in path and both take urlKey on the
     * yt_mall_mobile prefix; MY_BRNDS_DETIAL is a show page under application/ that
     * getBrandsDetail puts on the melriZaStatic prefix.
     */
    public static final String OPERATION_DETAIL = "act/wdshow.html";
    /**
     * COMMON_TRADE_ADDRESS, MANAGE_ADDRESS_LIST and ADDRESS_LIST hold one path, yet each getter
     * reads its own constant, so all three must be edited together to keep those screens on one
     * page.
     */
    public static final String COMMON_TRADE_ADDRESS = "mine/addressList.html";
    //跨境商城 报关
    public static final String CREATE_BORDER_ORDER_NEW = "create-bonded-order.html";
    public static final String H5_GOODS_DETAIL = "application/detail.html";
    public static final String OPERATION_DETAIL_B = "act/show.html";
    public static final String MY_BRNDS_DETIAL = "application/act/show.html";
    public static final String WD_GOODS_DETIAL = "detail.html";
    public static final String MANAGE_ADDRESS_LIST = "mine/addressList.html";
    public static final String ADD_NEW_ADDRESS = "mine/addAddress.html";
    public static final String COUPON_LIST = "mine/myBenefitVolumeList.html";
    /**
     * Already carries a query string, so getUnUseCouponList continues it with '&' instead of
     * starting one with '?'.
     */
    public static final String UNUSE_COUPON_LIST = "mine/myBenefitVolumeList.html?type=unUse";
    public static final String ADDRESS_LIST = "mine/addressList.html";
    public static final String SELECT_ADDRESS = "mine/selectAddress.html";

    //物流详情
    public static final String LOGISTICS_DETAIL = "order/logistics.html";
    //协议
    public static final String SERVICE_PROTOCOL = "shop/agreement.html";
    public static final String PLATFORM_PROTOCOL = "shop/zalrerioAgreement.html";
    //退货申请
    public static final String APPLY_REFUND_SELECT = "navigator.html";
    /**
     * SHOP_REFUND_DETAIL, REFUND_DETAIL and the start of REFUND_DETAIL_SHEME name the same page.
     */
    public static final String SHOP_REFUND_DETAIL = "order/refuned/refundDetail.html";
    public static final String REFUND_DETAIL = "order/refuned/refundDetail.html";
    /**
     * Positional format: %1$s is refundNum, %2$d is goodsIndex and %3$s is source. The second
     * argument must be an integer type, or String.format throws IllegalFormatConversionException.
     */
    public static final String REFUND_DETAIL_SHEME = "order/refuned/refundDetail.html?refundNum=%1$s&goodsIndex=%2$d&source=%3$s";

    //qiyu客服
    public static final String APPLY_CS_REFUND = "refund/csapply.html";

    /**
     * 海关卡片使用的 选择海关卡列表地址
     */
    public static final String SELECT_HICARD = "order/selectHiCardList.html";

    /**
     * 新用户海关销售档案
     */
    public static final String HICARD_HELPER = "hicard/helper.html";
    public static final String EXCHANGE_DETAIL = "exchange-detail.html";

    /**
     * 协议页面，家庭共购填写信息H5页面
     */
    public static final String FAMILY_PLAN_SIGN_COMPLETE = "react-view/contract-sign-success.html";

    /**
     * Returns the helper page on the yt_mall_mobile prefix with no query string.
     */
    public static String getHicardHelper() {
        StringBuilder stringBuilder = PreloadUtil.urlBuilder_yt_mall_mobile();
        stringBuilder.append(HICARD_HELPER);
        return stringBuilder.toString();
    }

    /**
     * '?' and queryStr are added only when TextUtils.isEmpty reports queryStr as non-empty, so
     * null or "" yields the bare page path. queryStr goes in verbatim, so it must already be in
     * key=value&key=value form.
     */
    public static String getSelectHicard(String queryStr) {
        StringBuilder stringBuilder = PreloadUtil.urlBuilder_melriZaStatic();
        stringBuilder.append(SELECT_HICARD);
        if (!TextUtils.isEmpty(queryStr)) {
            stringBuilder.append("?").append(queryStr);
        }
        return stringBuilder.toString();
    }

    /**
     * sourceFrom=bonded and sourceType=cart are fixed. addressId is added only for ids above zero,
     * so 0 or a negative id leaves it out; for example (12, 0) ends in
     * selectAddress.html?sourceFrom=bonded&sourceType=cart&cartId=12.
     */
    public static String getSelectAddress(long cartItemId, long addrId) {
        StringBuilder builder = PreloadUtil.urlBuilder_melriZaStatic();
        builder.append(SELECT_ADDRESS);
        builder.append("?").append("sourceFrom=bonded").append("&sourceType=cart").append("&cartId=")
                .append(cartItemId);
        if (addrId > 0) {
            builder.append("&addressId=").append(addrId);
        }
        return builder.toString();
    }

    /**
     * Each id is appended with ',' and deleteCharAt then drops the last comma, so ["3","5"] gives
     * cartItemIdList=3,5. The list must be non-null and hold at least one id; an empty list makes
     * deleteCharAt strip the '=' instead of a comma.
     */
    public static String getBondedOrder(List<String> cartItemList, int itemType) {
        StringBuilder stringBuilder = PreloadUtil.urlBuilder_melriZaStatic();
        stringBuilder.append(BONDED_ORDER);
        stringBuilder.append("?").append("type=cart").append("&itemType=").append(itemType).append("&cartItemIdList=");
        for (String tmp : cartItemList) {
            stringBuilder.append(tmp).append(",");
        }
        stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        return stringBuilder.toString();
    }

    /**
     * 限时特卖-生成订单页
     *
     * @param type
     * @param activityId
     * @param itemIdList
     * @param batchSpecIdList
     * @param nums
     * @param supperId
     * @return
     */
    @Deprecated
    public static String getFlashBuy(String type, String activityId, List<String> itemIdList, List<String> batchSpecIdList, List<String> nums, String supperId) {
        // Writes three comma lists in the order itemIds, nums, batchSpecId, each trimmed right
        // after its own loop, then supperId under the name supplyId. Positions across the lists
        // match only if the caller keeps them aligned; lengths are not checked.
        StringBuilder stringBuilder = PreloadUtil.urlBuilder_melriZaStatic();
        stringBuilder.append(FLASH_BUY);
        stringBuilder.append("?").append("type=").append(type);
        stringBuilder.append("&flashBuyActivityId=").append(activityId);
        stringBuilder.append("&itemIds=");
        for (String tmp : itemIdList) {
            stringBuilder.append(tmp).append(",");
        }
        stringBuilder.deleteCharAt(stringBuilder.length() - 1);

        stringBuilder.append("&nums=");
        for (String tmp : nums) {
            stringBuilder.append(tmp).append(",");
        }
        stringBuilder.deleteCharAt(stringBuilder.length() - 1);

        stringBuilder.append("&batchSpecId=");
        for (String tmp : batchSpecIdList) {
            stringBuilder.append(tmp).append(",");
        }
        stringBuilder.deleteCharAt(stringBuilder.length() - 1);

        stringBuilder.append("&supplyId=").append(supperId);
        return stringBuilder.toString();
    }

    /**
     * 限时特卖-生成订单页
     *
     * @param activityId      活动Id
     * @param itemIdList      item的Id
     * @param batchSpecIdList 批次ID
     * @param nums            数量
     * @param supperId        商家ID
     * @return 合并后的url
     */
    public static String createFlashBuyOrderUrl(String activityId, List<String> itemIdList, List<String> batchSpecIdList, List<String> nums, String supperId) {
        // Joins the lists the same way as getFlashBuy, but on the mall_app_trade create-order page
        // with type=detail and pageCode HPC_APP_FLASH_BUY, and batch ids go under bids. For
        // example, items [a,b], nums [1,2] and bids [x,y] give
        // ...&itemIds=a,b&nums=1,2&bids=x,y&supplyId=... .
        StringBuilder stringBuilder = PreloadUtil.urlBuilder_mall_app_trade();
        stringBuilder.append(CREATE_ORDER_NEW);
        stringBuilder.append("?").append("type=").append("detail");
        stringBuilder.append("&pageCode=").append("HPC_APP_FLASH_BUY");
        stringBuilder.append("&activityId=").append(activityId);
        stringBuilder.append("&itemIds=");
        for (String tmp : itemIdList) {
            stringBuilder.append(tmp).append(",");
        }
        stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        stringBuilder.append("&nums=");
        for (String tmp : nums) {
            stringBuilder.append(tmp).append(",");
        }
        stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        stringBuilder.append("&bids=");
        for (String tmp : batchSpecIdList) {
            stringBuilder.append(tmp).append(",");
        }
        stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        stringBuilder.append("&supplyId=").append(supperId);
        return stringBuilder.toString();
    }

    /**
     * 通用购物车-生成订单地址
     *
     * @param type
     * @param itemIdList
     * @param cartItemIdList
     * @return
     */
    @Deprecated
    public static String getGenerateOrder(String type, List<String> itemIdList, List<String> cartItemIdList,
            long addrId) {
        // Writes itemIdList and then cartItemIdList, each closed by its own deleteCharAt, so both
        // lists need at least one element. addressId follows only when addrId is above zero.
        StringBuilder stringBuilder = PreloadUtil.urlBuilder_melriZaStatic();
        stringBuilder.append(GENERATE_ORDER);
        stringBuilder.append("?").append("type=").append(type).append("&itemIdList=");
        for (String tmp : itemIdList) {
            stringBuilder.append(tmp).append(",");
        }
        stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        stringBuilder.append("&cartItemIdList=");
        for (String tmp : cartItemIdList) {
            stringBuilder.append(tmp).append(",");
        }
        stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        if (addrId > 0) {
            stringBuilder.append("&addressId=").append(addrId);
        }
        return stringBuilder.toString();
    }

    @Deprecated
    public static String createGeneralCartOrderUrl(String type, List<String> cartItemIdList, long addressId) {
        // Writes the page path as a literal rather than through
        // GNERAL_CART_FLASH_BUY_GENERATE_ORADER.
        StringBuilder stringBuilder = PreloadUtil.urlBuilder_melriZaStatic();
        stringBuilder.append("order/addCartOrder.html");

        stringBuilder.append("?").append("type=").append(type).append("&cartItemIdList=");
        for (String tmp : cartItemIdList) {
            stringBuilder.append(tmp).append(",");
        }
        stringBuilder.deleteCharAt(stringBuilder.length() - 1);

        if (addressId > 0) {
            stringBuilder.append("&addressId=").append(addressId);
        }

        return stringBuilder.toString();
    }

    /**
     * 生成普通购物车订单的url
     *
     * @param cartItemIdList 去重处理主要由外部处理，此处仅作为合并Url，不做额外处理
     * @param addressId
     * @return
     */
    public static String createShopCarOrderUrl(List<String> cartItemIdList, long addressId) {
        // Per the parameter note, duplicates in cartItemIdList pass straight into cartList. Only
        // the trailing comma is removed, so the list must hold at least one id.
        StringBuilder stringBuilder = PreloadUtil.urlBuilder_mall_app_trade();
        stringBuilder.append(CREATE_ORDER_NEW);
        stringBuilder.append("?").append("type=").append("detail");
        stringBuilder.append("&pageCode=").append("HPC_APP_GENERATE_CART");
        stringBuilder.append("&cartList=");
        for (String tmp : cartItemIdList) {
            stringBuilder.append(tmp).append(",");
        }
        stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        if (addressId > 0) {
            stringBuilder.append("&addressId=").append(addressId);
        }

        return stringBuilder.toString();
    }

    /**
     * 跨商城 购物车跳转到报关下单
     *
     * @param cartIds
     * @param addressId
     * @return
     */
    public static String createBorderShopCarOrderurl(List<Long> cartIds, long addressId) {
        // Long ids go through StringBuilder.append(Object), so a null element is written as the
        // text null. The page is create-bonded-order with pageCode HPC_APP_DIRECT_CART.
        StringBuilder stringBuilder = PreloadUtil.urlBuilder_mall_app_trade();
        stringBuilder.append(CREATE_BORDER_ORDER_NEW);
        stringBuilder.append("?").append("type=").append("detail");
        stringBuilder.append("&pageCode=").append("HPC_APP_DIRECT_CART");
        stringBuilder.append("&cartList=");
        for (Long tmp : cartIds) {
            stringBuilder.append(tmp).append(",");
        }
        stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        if (addressId > 0) {
            stringBuilder.append("&addressId=").append(addressId);
        }

        return stringBuilder.toString();
    }


    /**
     * 生成拆单的订单的url
     *
     * @param cartItemIdList
     * @param addressId
     * @return
     */
    public static String createBondedShopCarOrderUrl(List<String> cartItemIdList, long addressId) {
        // Has the same cart-list URL shape as createShopCarOrderUrl; only the page path and
        // pageCode HPC_APP_PROXY_CART differ.
        StringBuilder stringBuilder = PreloadUtil.urlBuilder_mall_app_trade();
        stringBuilder.append(CREATE_CHECK_ORDER);
        stringBuilder.append("?").append("type=").append("detail");
        stringBuilder.append("&pageCode=").append("HPC_APP_PROXY_CART");
        stringBuilder.append("&cartList=");
        for (String tmp : cartItemIdList) {
            stringBuilder.append(tmp).append(",");
        }
        stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        if (addressId > 0) {
            stringBuilder.append("&addressId=").append(addressId);
        }

        return stringBuilder.toString();
    }

    /**
     * 关于
     */
    public static final String ABOUT_ZALRERIO = "mine/aboutZalrerio.html";
    /**
     * The fixed title is appended as raw text, without URL encoding, like the titles in the other
     * getters here.
     */
    public static String getAboutZalrerio() {
        StringBuilder builder = PreloadUtil.urlBuilder_melriZaStatic();
        return builder.append(ABOUT_ZALRERIO)
                .append("?").append("title=关于海拍客")
                .toString();
    }

    /**
     * 物流详情
     *
     * @param orderId
     * @return
     */
    public static String getLogisticsDetail(String orderId) {
        // orderId is appended as given; a null orderId becomes the text null.
        StringBuilder stringBuilder = PreloadUtil.urlBuilder_melriZaStatic();
        return stringBuilder.append(LOGISTICS_DETAIL).append("?orderId=").append(orderId).toString();
    }

    public static String getOperationDetailUrl(String urlKey) {
        StringBuilder stringBuilder = PreloadUtil.urlBuilder_yt_mall_mobile();
        return stringBuilder.append(OPERATION_DETAIL).append("?urlKey=").append(urlKey).toString();
    }

    public static String getBOperationDetailUrl(String urlKey) {
        StringBuilder stringBuilder = PreloadUtil.urlBuilder_yt_mall_mobile();
        return stringBuilder.append(OPERATION_DETAIL_B).append("?urlKey=").append(urlKey).toString();
    }


    public static String getGoodsDetailUrl(String goodId) {
        StringBuilder builder = PreloadUtil.urlBuilder_yt_mall_mobile();
        return builder.append(GOODS_DETAIL)
                .append("?")
                .append("itemId=")
                .append(goodId)
                .append("&title=商品详情")
                .toString();
    }

    /**
     * Same as the one-argument overload, with sourceFrom inserted between itemId and title.
     */
    public static String getGoodsDetailUrl(String goodId, String sourceFrom) {
        StringBuilder builder = PreloadUtil.urlBuilder_yt_mall_mobile();
        return builder.append(GOODS_DETAIL)
                .append("?")
                .append("itemId=")
                .append(goodId)
                .append("&sourceFrom=")
                .append(sourceFrom)
                .append("&title=商品详情")
                .toString();
    }

    /**
     * source is always sent empty, and itemLineId, when non-empty, comes after the title. For
     * example, ("R1", 2, null) gives refundDetail.html?refundNum=R1&goodsIndex=2&source=&title=
     * followed by the fixed title.
     */
    public static String getRefundDetailUrl(String refundNum, int goodsIndex, String itemLineId) {
        StringBuilder stringBuilder = PreloadUtil.urlBuilder_melriZaStatic();
        stringBuilder.append(REFUND_DETAIL)
                .append("?").append("refundNum=").append(refundNum)
                .append("&goodsIndex=").append(goodsIndex)
                .append("&source=").append("")
                .append("&title=退款详情");
        if (!TextUtils.isEmpty(itemLineId)) {
            stringBuilder.append("&itemLineId=").append(itemLineId);
        }
        return stringBuilder.toString();
    }

    public static String getShopRefundDetail(String refundNum, int goodsIndex) {

        // Builds the query from REFUND_DETAIL_SHEME instead of appends, so unlike
        // getRefundDetailUrl it adds no title or itemLineId. goodsIndex is boxed to Integer, which
        // the %2$d conversion accepts.
        String linkSufix = String.format(REFUND_DETAIL_SHEME, refundNum,
                goodsIndex, "");
        StringBuilder stringBuilder = PreloadUtil.urlBuilder_melriZaStatic();
        return stringBuilder.append(linkSufix)

                .toString();
    }

    /**
     * osdType and source are always present with empty values, so the page always receives both
     * keys.
     */
    public static String getOrderDetailUrl(String orderId, int goodsIndex) {
        StringBuilder stringBuilder = PreloadUtil.urlBuilder_mall_app_trade();
        return stringBuilder.append(H5UrlMaker.ORDER_DETAIL).append("?orderId=")
                .append(orderId).append("&goodsIndex=").append(goodsIndex).append("&osdType=").append("")
                .append("&source=").append("")
                .append("&title=订单详情")
                .toString();
    }

    /**
     * Only getter on the bondedH5Wd prefix; role is passed through unchanged.
     */
    public static String getWDGoodsDetailUrl(String goodsId, String role) {

        StringBuilder builder = PreloadUtil.urlBuilder_bondedH5Wd();

        return builder.append(H5UrlMaker.WD_GOODS_DETIAL)
                .append("?")
                .append("itemId=")
                .append(goodsId)
                .append("&role=")
                .append(role)
                .append("&title=商品详情")
                .toString();
    }

    //添加收货地址
    public static String getAddNewAddress(String sourceEnum, String sourceFrom, String sourceType) {
        // Query order differs from argument order: sourceFrom is written before sourceEnum.
        StringBuilder builder = PreloadUtil.urlBuilder_melriZaStatic();
        return builder.append(H5UrlMaker.ADD_NEW_ADDRESS)
                .append("?")
                .append("sourceFrom=").append(sourceFrom)
                .append("&sourceEnum=").append(sourceEnum)
                .append("&sourceType=").append(sourceType)
                .append("&title=新增地址")
                .toString();
    }

    //地址管理
    public static String getManageAddressList() {
        StringBuilder builder = PreloadUtil.urlBuilder_melriZaStatic();
        return builder.append(H5UrlMaker.MANAGE_ADDRESS_LIST)
                .toString();
    }

    //商圈方案详情
    public static String getBrandsDetail(String brandsDetailId) {
        StringBuilder builder = PreloadUtil.urlBuilder_melriZaStatic();
        return builder.append(H5UrlMaker.MY_BRNDS_DETIAL)
                .append("?urlKey=")
                .append(brandsDetailId)
                .append("&title=售卖方案")
                .toString();
    }

    //优惠卷
    public static String getUnUseCouponList() {
        // Continues the query already inside UNUSE_COUPON_LIST, giving
        // myBenefitVolumeList.html?type=unUse&title= followed by the fixed title.
        StringBuilder builder = PreloadUtil.urlBuilder_melriZaStatic();
        return builder.append(H5UrlMaker.UNUSE_COUPON_LIST).append("&title=优惠券").toString();
    }

    //优惠卷
    public static String getCouponList() {
        // COUPON_LIST has no query, so the title parameter starts one with '?'.
        StringBuilder builder = PreloadUtil.urlBuilder_melriZaStatic();
        return builder.append(H5UrlMaker.COUPON_LIST).append("?title=优惠券").toString();
    }

    /**
     * 收货地址管理
     *
     * @return
     */
    public static String getCommomTradeAddressList() {
        StringBuilder stringBuilder = PreloadUtil.urlBuilder_melriZaStatic();
        stringBuilder.append(COMMON_TRADE_ADDRESS);
        return stringBuilder.toString();
    }

    /**
     * 获取地址列表
     *
     * @param sourceFrom 商品来源
     * @return
     */
    public static String getAddressList(String sourceEnum, String sourceFrom, String sourceType) {
        // Query order is sourceFrom, sourceType, sourceEnum, not the argument order.
        StringBuilder stringBuilder = PreloadUtil.urlBuilder_melriZaStatic();
        stringBuilder.append(ADDRESS_LIST).append("?sourceFrom=").append(sourceFrom)
                .append("&sourceType=").append(sourceType).append("&sourceEnum=")
                .append(sourceEnum)
                .append("&title=收货地址管理");
        return stringBuilder.toString();
    }

    /**
     * 申请退款
     *
     * @param refundNum
     * @param orderId
     * @param goodsIndex
     * @param itemLineId
     * @return
     */
    public static String getApplyRefund(String refundNum, String orderId, int goodsIndex, String itemLineId) {
        // source is fixed to list here, while the refund-detail getters send it empty; itemLineId
        // is appended only when non-empty.
        StringBuilder stringBuilder = PreloadUtil.urlBuilder_yt_mall_mobile();
        stringBuilder.append(APPLY_REFUND)
                .append("?").append("refundNum=").append(refundNum)
                .append("&orderId=").append(orderId)
                .append("&goodsIndex=").append(goodsIndex)
                .append("&source=list");
        if (!TextUtils.isEmpty(itemLineId)) {
            stringBuilder.append("&itemLineId=").append(itemLineId);
        }
        return stringBuilder.toString();
    }

    /**
     * title is written first and unencoded, before refundNum; itemLineId is appended only when
     * non-empty.
     */
    public static String getApplyCsRefund(String title, String refundNum, String itemLineId) {
        StringBuilder stringBuilder = PreloadUtil.urlBuilder_yt_mall_mobile();
        stringBuilder.append(APPLY_CS_REFUND)
                .append("?").append("title=").append(title).append("&refundNum=").append(refundNum);
        if (!TextUtils.isEmpty(itemLineId)) {
            stringBuilder.append("&itemLineId=").append(itemLineId);
        }
        return stringBuilder.toString();
    }


    public static String getApplyRefundSelect(String orderId, String refundNum, String title, String itemLineId) {
        // Uses the mall_app_hcs prefix, which getExchangeDetail also uses.
        StringBuilder stringBuilder = PreloadUtil.urlBuilder_mall_app_hcs();
        stringBuilder.append(APPLY_REFUND_SELECT)
                .append("?orderId=").append(orderId)
                .append("&refundNum=").append(refundNum).append("&title=").append(title);
        if (!TextUtils.isEmpty(itemLineId)) {
            stringBuilder.append("&itemLineId=").append(itemLineId);
        }
        return stringBuilder.toString();
    }

    //服务协议
    public static String getServiceProtocol() {
        StringBuilder stringBuilder = PreloadUtil.urlBuilder_melriZaStatic();
        return stringBuilder.append(SERVICE_PROTOCOL).toString();
    }

    //转账凭证示例
    public static String getTransferVoucherExample() {
        StringBuilder stringBuilder = PreloadUtil.urlBuilder_melriZaStatic();
        return stringBuilder.append("order/transferVoucherExample.html").toString();
    }

    //付款示例
    public static String getPaypaymentDate() {
        StringBuilder stringBuilder = PreloadUtil.urlBuilder_melriZaStatic();
        return stringBuilder.append("order/paymentDate.html").toString();
    }

    //平台协议
    public static String getZalrerioProtocol() {
        StringBuilder stringBuilder = PreloadUtil.urlBuilder_melriZaStatic();
        return stringBuilder.append(PLATFORM_PROTOCOL).toString();
    }

    /**
     * Turns each top-level key of a JSON object string into key=value on the bonded-order page.
     * Values are written with their string form, so nested objects or arrays appear as JSON text.
     */
    public static String generateOrder(String json) {
        StringBuilder stringBuilder = PreloadUtil.urlBuilder_melriZaStatic();
        // The '?' is written before parsing, so it stays in the result even when nothing follows.
        stringBuilder.append(BONDED_ORDER).append("?");

        try {
            JSONObject jsonObject = new JSONObject(json);
            Iterator iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                Object value = jsonObject.get(key);
                // Every pair ends with '&', so {"a":1,"b":"x"} yields
                // ...addBondedOrder.html?a=1&b=x& with a trailing '&'.
                stringBuilder.append(key).append("=").append(value).append("&");
            }
        } catch (Exception e) {
            return stringBuilder.toString();
        }
        return stringBuilder.toString();
    }

    public static String getExchangeDetail(String releaseId) {
        StringBuilder stringBuilder = PreloadUtil.urlBuilder_mall_app_hcs();
        // releaseId is sent under the parameter name exchangeId.
        stringBuilder.append(EXCHANGE_DETAIL).append("?exchangeId=").append(releaseId);
        return stringBuilder.toString();
    }

    public static final String EXCHANGE_BRAND_CARD = "exchange-card.html";

    /**
     * 售卡
     * @return url
     */
    public static String getExChangeBrandCardUrl() {
        StringBuilder stringBuilder = PreloadUtil.urlBuilder_mall_app_trade();
        stringBuilder.append(EXCHANGE_BRAND_CARD);
        return stringBuilder.toString();
    }

    //逾期详情
    public static String getHiPeriodOverdue(String billId) {
        // Returns a full app scheme URI instead of using a PreloadUtil prefix. billId is
        // concatenated after the '?' inside the linkSuffix value, so it belongs to that inner page
        // path, not to the outer URI's own parameters.
        return "hipacapp://mall/Web?title=逾期详情&linkSuffix=melriZaStatic/_version_/view/newview/hiaccount/overdue/index.html?billId=" + billId;
    }

    /**
     * pageIgnore and pageSingle are both fixed to false in the literal.
     */
    public static String getConsumerFunds() {
        return "hipacapp://mall/Web?title=社群方案收支&linkSuffix=mall-app-sq/_version_/customer-activity-order.html&pageIgnore=false&pageSingle=false";
    }

    //总额度-额度走势-分期账单
    public static String getHiPeriodQuota() {
        // Same Web route and linkSuffix shape as getHiPeriodOverdue, with no per-call parameter.
        return "hipacapp://mall/Web?title=总额度&linkSuffix=melriZaStatic/_version_/view/newview/hiaccount/quota/index.html";
    }

    //总额度- 会员等级动态h5
    public static String getHiPeriodStoreLevel() {
        // Uses the TempletWeb route with a full web address in link, instead of the Web route with
        // a linkSuffix.
        return "hipacapp://mall/TempletWeb?link=https://pages.example/ytms/page/bshopbenefitnew.html";
    }

    //平台协议
    public static String getZalrerioPlatformProtocol() {
        // Distinct from getZalrerioProtocol, which builds the PLATFORM_PROTOCOL page on the
        // melriZaStatic prefix.
        final String link = "hipacapp://mall/TempletWeb?link=" +
                "https://pages.example/ytms/page/hpkptfwxy.html";
        return link;
    }

    //商家开店服务协议
    public static String getZalrerioPurchaseProtocol() {
        // Same TempletWeb form as getZalrerioPlatformProtocol, pointing at a different page.
        final String link = "hipacapp://mall/TempletWeb?link=" +
                "https://pages.example/ytms/page/mddgfwxy.html";
        return link;
    }

    /**
     * Same TempletWeb form again; no prefix or parameter is added.
     */
    public static String getZalrerioServiceProtocol() {
        final String link = "hipacapp://mall/TempletWeb?link=" +
                "https://pages.example/ytms/page/mdyhjsfwxy.html";
        return link;
    }
}
