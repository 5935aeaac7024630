/*
 * Opens the screen for a tapped push message, choosing the route from its numeric business type.
 * The JSON content is parsed into MessageContent first, and only the routes that need an order,
 * refund, item or url read it. Navigation goes through Nav, SchemeUrlHandler or Dispatcher
 * depending on the type and on the content's url field. A null or unmatched type does nothing.
 */
package cn.zalrerio.biz.msg.utils

import android.content.Context
import android.net.Uri
import android.text.TextUtils

import com.zalrerio.nav.Nav
import com.yt.mall.base.dispatcher.Dispatcher
import com.yt.mall.base.webview.SchemeUrlHandler
import com.yt.mall.webview.WebUrlMaker
import com.yt.utils.GsonSingle

object MessageRouteBackup {
    /**
     * 根据 outBizType 跳转到对应页面，content 为消息内容的 JSON
     */
    fun to(
        context: Context,
        outBizType: Int?,
        outBizTypeStr: String?,
        outBizId: String?,
        content: String?
    ) {
        // A parse failure yields null instead of throwing, so types 1, 2, 5 and 7 then return
        // without navigating, while 3, 4, 6 and 8 still route.
        val contentBean =
            runCatching { GsonSingle.gson().fromJson(content, MessageContent::class.java) }.getOrNull()
        // Types 1 and 2 both open the order detail page for the content's orderId.
        if (outBizType != null && outBizType == 1) {
            if (contentBean == null) return

            //1
            //跳转订单详情
            Nav.from(context).to(WebUrlMaker.getOrderDetailUrl(contentBean.orderId, 0))
        } else if (outBizType != null && outBizType == 2) {
            if (contentBean == null) return

            Nav.from(context).to(WebUrlMaker.getOrderDetailUrl(contentBean.orderId, 0))
        } else if (outBizType != null && outBizType == 3) {
            //3
            Nav.from(context).to(WebUrlMaker.getUnUseCouponList())
        } else if (outBizType != null && outBizType == 4) {
            //4
            Nav.from(context).to(WebUrlMaker.getUnUseCouponList())
        } else if (outBizType != null && outBizType == 5) {
            // Type 5 routes by the refund number rather than the order id.
            contentBean?.let {
                //5跳转至售后详情
                Nav.from(context).to(WebUrlMaker.getRefundDetailUrl(it.refundNum, 0, null))
            }
        } else if (outBizType != null && outBizType == 6) {
            //6 跳转ShopLoan页
            Nav.from(context).to("hipacapp://mall/ShopLoan")
        } else if (outBizType != null && outBizType == 7) {
            //消息推送标签跳转路径：
            //A：若客户端收到的推送消息内容体中url字段为空（如下）：
            if (contentBean == null) return
            // An empty url picks the route from the type field; a non-empty url is routed by its
            // prefix.
            val url: String = contentBean.url
            if (TextUtils.isEmpty(url)) {
                //A.1：若type字段值为‘itemDetail’，跳转商品详情页
                if ("itemDetail" == contentBean.type) {
                    // Goods detail goes through the scheme handler with the content's itemId
                    // instead of through Nav.
                    SchemeUrlHandler.getInstance().dispatch(context, Uri.parse(WebUrlMaker.getGoodsDetailUrl(contentBean.itemId)))
                } else {
                    //A.2：若type字段非‘itemDetail’，点击后跳到产品层提供的H5页
                    Nav.from(context)
                        .to("hipacapp://mall/MessageWeb?title=" + outBizTypeStr + "&noticeId=" + outBizId)
                }
            } else {
                //B：若客户端收到的消息内容体中url字段不为空，进行如下处理：
                //B.1：非‘http’,‘https’或‘hipacapp’打头，点击后跳到产品层提供的H5页
                if (!url.startsWith("http") && !url.startsWith("https") && !url.startsWith("hipacapp")) {
                    Nav.from(context)
                        .to("hipacapp://mall/MessageWeb?title=" + outBizTypeStr + "&noticeId=" + outBizId)
                } else {
                    //B.2：url为SPA路由·外部站点/解救安卓端跳转路径
                    Dispatcher.instance.dispatch(context, Uri.parse(url))
                }
            }
        } else if (outBizType != null && outBizType == 8) {
            //8 H5页
            Nav.from(context)
                .to("hipacapp://mall/MessageWeb?title=" + outBizTypeStr + "&noticeId=" + outBizId)
        }
    }
}
