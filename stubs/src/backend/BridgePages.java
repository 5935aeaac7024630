package backend;

import static backend.OrderApis.amount;
import static backend.OrderApis.str;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Stands in for the H5 pages that talk to the app through its JS bridge (/webView?go=bridge/NAME.html): each page's
 * script calls the bridges where the real page would, on load or from the functions its buttons run (the start's
 * {@code page} step): page control and context (page.html), analytics (trace.html), phone, clipboard, pictures and a
 * video upload (media.html), sharing and share codes (share.html: copyReceived() copies the last share code made, as a message that
 * brought it would), and the commerce hand-offs of an unpaid order (pay.html: the
 * cashier by link and by bridge, Hi-wallet pay, the pay password check, cancel reasons). What the app answers shows
 * as the page's title and toasts.
 */
final class BridgePages {
    private static final String PREFIX = "/h5/melriZaStatic/view/bridge/";

    static void register(BackendServer s) {
        s.raw(PREFIX, ex -> serve(s, ex));
    }

    private static final String COMMON = "var bridge = window.MallJsBridge || window.HvmJsBridge;\n"
            + "function call(func, params, callback) { bridge.jsMethod(JSON.stringify({func: func, params: params, jsCallbackFunName: callback})); }\n"
            + "function toast(msg) { call('toast', {msg: msg}); }\n";

    private static void serve(BackendServer s, HttpExchange ex) throws IOException {
        String page = ex.getRequestURI().getPath().replaceFirst("^.*/view/bridge/", ""), query = ex.getRequestURI().getRawQuery();
        String html;
        switch (page) {
            case "page.html":
                html = html("页面控制", "window.onToken = function (t) { document.title = t ? '已登录' : '未登录'; };\n"
                        + "window.onRole = function (r) { toast('角色 ' + r); };\n"
                        + "window.onParams = function (p) { console.log('base params ' + p); };\n"
                        + "call('getToken', {}, 'onToken'); call('getUserLoginRole', {}, 'onRole'); call('getBaseParams', {}, 'onParams');\n"
                        + "call('navBarHeight', {}, 'onParams');\n"
                        + "function refresh() { call('pageRefresh', {}); }\n"
                        + "function close() { call('pageClose', {}); }\n"
                        + "function back() { call('popBack', {}); }\n"
                        + "function alert() { call('commonAlert', {title: '提示', content: '确定离开本页吗？', okText: '确定', cancelText: '取消', onOk: 'onOk', onCancel: 'onCancel'}); }\n"
                        + "window.onOk = function () { toast('已确定'); }; window.onCancel = function () { toast('已取消'); };\n"
                        + "function home() { call('popToRoot', {}); }\n");
                break;
            case "trace.html":
                html = html("数据上报", "call('statisticEvent', {eventId: '100130', label: 'h5'});\n"
                        + "call('trace', {utrp: '6.1.1.1.1', uttl: '页面', utp: 'h5', extendFields: '{}'});\n"
                        + "call('analytic', {utrp: '6.1.1.1.2', uttl: '点击', utp: 'h5', urlStr: location.href, extendFields: '{}'});\n"
                        + "call('exposurePush', {utrp: '6.1.1.1.3', extendFields: '{}'});\n"
                        + "document.title = '已上报';\n");
                break;
            case "media.html":
                String img = "/img/eva/1.png", img2 = "/img/eva/2.png";
                html = html("图片与电话", "var base = location.href.replace(/\\/h5\\/.*$/, '');\n"
                        + "function phone() { call('callPhone', {mobile: '057100003001'}); }\n"
                        + "function copy() { call('copyToPasteboard', {content: '示例商城 客服 057100003001'}); }\n"
                        + "function preview() { call('picPreview', {index: 1, imgs: [{url: base + '" + img + "'}, {url: base + '" + img2 + "'}]}); }\n"
                        + "function save() { call('saveImage', {imageUrl: base + '" + img + "'}); }\n"
                        + "function video() { call('videoUpload', {}, 'onVideo'); }\n"
                        + "window.onVideo = function (r) { var o = JSON.parse(r); if (o.type != 2) { document.title = '视频上传中'; return; }"
                        + " document.title = o.code == 200 ? '视频已上传 ' + o.data.videoId : '视频上传失败'; if (o.code != 200) toast(o.msg); };\n");
                break;
            case "share.html":
                String received = "";
                synchronized (s.store) {
                    for (JsonElement e : s.store.list("paiSecrets")) {
                        JsonObject c = e.getAsJsonObject();
                        received = "【示例商城】" + str(c, "title") + "，复制这条信息" + str(c, "key") + "打开示例商城APP即可查看";
                    }
                }
                html = html("分享", "var received = '" + received.replace("'", "\\'") + "';\n"
                        + "function copyReceived() { call('copyToPasteboard', {content: received}); }\n"
                        + "window.onShared = function (ok) { toast(ok == 'true' ? '拍口令已生成' : '拍口令生成失败'); };\n"
                        + "function storeCode(storeId) { call('copyPaiSecret', {hopRequest: {storeId: storeId || '3001', spKey: ''}}, 'onShared'); }\n"
                        + "function goodsCode(itemId) { call('copyPaiSecret', {hopRequest: {itemId: itemId || '50001'}}, 'onShared'); }\n"
                        + "function receiptCode(parentOrderId) { call('receiptCodeShare', {parentOrderId: parentOrderId}); }\n");
                break;
            case "pay.html":
                html = payPage(s, query);
                break;
            default:
                html = html("页面不存在", "");
        }
        BackendServer.send(ex, 200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static String html(String title, String script) {
        return "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>" + title + "</title></head><body><h1>" + title
                + "</h1><script>\n" + COMMON + script + "</script></body></html>";
    }

    /** An unpaid order of the signed-in user (orderId in the address, else the newest): its amount and what can be done. */
    private static String payPage(BackendServer s, String query) {
        String wanted = "";
        for (String kv : query == null ? new String[0] : query.split("&")) {
            if (kv.startsWith("orderId=")) wanted = URLDecoder.decode(kv.substring(8), StandardCharsets.UTF_8);
        }
        JsonObject order = null;
        synchronized (s.store) {
            for (Store.Session session : s.store.sessions.values()) {
                for (JsonElement e : s.store.where("orders", "userId", str(session.account, "userId"))) {
                    JsonObject o = e.getAsJsonObject();
                    if ("WAIT_PAY".equals(str(o, "status")) && (wanted.isEmpty() || wanted.equals(str(o, "tradeId")))) order = o;
                }
            }
        }
        if (order == null) return html("待支付订单", "document.title = '没有待支付的订单';\n");
        String tradeId = str(order, "tradeId"), fen = String.valueOf(Math.round(amount(order) * 100));
        String outBizNoList = URLEncoder.encode("[\"" + tradeId + "\"]", StandardCharsets.UTF_8);
        return html("待支付订单", "document.title = '订单 " + tradeId + " 待支付 ¥' + (" + fen + " / 100).toFixed(2);\n"
                + "function payLink() { location.href = 'hipacapp://mall/pay?cashierScene=zalrerioPayStandardCashier&outBizNoList=" + outBizNoList + "'; }\n"
                + "function pay() { call('pay', {cashierScene: 'zalrerioPayStandardCashier', outBizNoList: '[\"" + tradeId + "\"]'}); }\n"
                + "window.onCashierToken = function (r) { call('payByHiWallet', {amount: '" + fen + "', bizAction: 'PAY', outBizNo: '[\"" + tradeId + "\"]',"
                + " channelId: '" + str(s.store.find("payChannels", "appSdkKey", "hiWallet"), "id") + "', payToken: r.data}); };\n"
                + "function hiWallet() { bridge.onAjaxRequest(JSON.stringify({url: '1.0.0/zalrerio.paycenter.cashier.createCashierToken', type: 'POST',"
                + " data: {cashierScene: 'zalrerioPayStandardCashier', outBizNoList: '[\"" + tradeId + "\"]'}, jsCallbackFunName: 'onCashierToken'})); }\n"
                + "function checkPwd() { call('checkPayPwd', {title: '确认支付', action: '请输入支付密码'}, 'onPwd'); }\n"
                + "window.onPwd = function (r) { var ok = JSON.parse(r).checkResult; document.title = ok ? '密码正确' : '密码错误';"
                + " if (ok) pay(); };\n"
                + "function receiptCode() { call('receiptCodeShare', {parentOrderId: '" + str(order, "parentTradeId") + "'}); }\n"
                + "function cancel() { call('cancelOrderReason', {tradeId: '" + tradeId + "'}); }\n"
                + "window.cancelOrderCallback = function (r) { document.title = '订单已取消'; toast('订单已取消'); };\n");
    }
}
