package backend;

import static backend.CartApis.goods;
import static backend.CartApis.money;
import static backend.CartApis.sku;
import static backend.OrderApis.amount;
import static backend.OrderApis.str;

import backend.BackendServer.Fail;
import backend.BackendServer.Req;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stands in for the trade and after-sale H5 pages (mall-app-trade, mall-app-hcs) as plain HTML forms: the order
 * confirmation of a cart checkout or a "buy now" (submitting it makes one unpaid order per supplier store, takes
 * the lines out of the cart and the goods out of stock), order detail, logistics, the refund application (on the
 * service choice also an exchange of the goods), the refund detail (where a pending refund can be withdrawn) and the
 * exchange detail. Pages act for the owner of the cart lines or order; a
 * "buy now" acts for the signed-in user, since the stand-in keeps no cookies.
 */
final class OrderPages {
    private static final String[] REFUND_REASONS = {"商品破损", "商品与描述不符", "发错货", "不想要了", "其他"};

    static void register(BackendServer s) {
        s.raw("/h5/mall-app-trade/", ex -> serve(s, ex));
        s.raw("/h5/mall-app-hcs/", ex -> serve(s, ex));
        s.on("zalrerio.buy.trade.submitOrder.h5", false, r -> submit(s, r));
        s.on("zalrerio.buy.refund.apply.h5", false, r -> makeRefund(s, strings(r)));
        s.on("zalrerio.buy.refund.applyKf.h5", false, r -> applyKf(s, r));
        s.on("zalrerio.buy.refund.withdraw.h5", false, r -> withdraw(s, strings(r)));
        s.on("zalrerio.buy.exchange.apply.h5", false, r -> makeExchange(s, strings(r)));
    }

    /** The bridge and request helpers of the pages' scripts: call(func, params, callback), ajax(api, data, done), toast(msg). */
    private static final String SCRIPT = "var bridge = window.MallJsBridge || window.HvmJsBridge, seq = 0;\n"
            + "function call(func, params, callback) { bridge.jsMethod(JSON.stringify({func: func, params: params || {}, jsCallbackFunName: callback || ''})); }\n"
            + "function ajax(api, data, done) { var cb = 'onAnswer' + (++seq); window[cb] = done;"
            + " bridge.onAjaxRequest(JSON.stringify({url: '1.0.0/' + api, type: 'POST', data: data, jsCallbackFunName: cb})); }\n"
            + "function toast(msg) { call('toast', {msg: msg}); }\n"
            + "function query(q) { return Object.keys(q).map(function (k) { return encodeURIComponent(k) + '=' + encodeURIComponent(q[k]); }).join('&'); }\n";

    static String script(String code) {
        return "<script>\n" + SCRIPT + code + "</script>";
    }

    static String json(Map<String, String> q) {
        JsonObject o = new JsonObject();
        q.forEach(o::addProperty);
        return o.toString().replace("</", "<\\/");
    }

    /** A page's call as the text parameters its pages' forms send. */
    private static Map<String, String> strings(Req r) {
        Map<String, String> q = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : r.p.entrySet()) {
            if (e.getValue().isJsonPrimitive()) q.put(e.getKey(), e.getValue().getAsString());
        }
        return q;
    }

    /** The order confirmation's submit: makes the orders as the page's POST does and answers their trade ids. */
    private static Object submit(BackendServer s, Req r) throws Fail {
        JsonArray ids = new JsonArray();
        for (JsonObject o : makeOrders(s, strings(r))) ids.add(str(o, "tradeId"));
        JsonObject out = new JsonObject();
        out.add("tradeIds", ids);
        return out;
    }

    private static void serve(BackendServer s, HttpExchange ex) throws IOException {
        Map<String, String> q = form(ex.getRequestURI().getRawQuery());
        boolean post = "POST".equals(ex.getRequestMethod());
        if (post) q.putAll(form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        String path = ex.getRequestURI().getPath(), page = path.substring(path.lastIndexOf('/') + 1);
        String html;
        synchronized (s.store) {
            try {
                switch (page) {
                    case "create-order.html":
                    case "create-check-order.html":
                        html = post ? placeOrder(s, q) : confirmPage(s, q, path);
                        break;
                    case "order-detail.html":
                        html = orderPage(s, q);
                        break;
                    case "logistics.html":
                        html = logisticsPage(s, q);
                        break;
                    case "navigator.html":
                    case "refund-apply.html":
                        html = post ? applyRefund(s, q) : refundForm(s, q, path);
                        break;
                    case "refund-detail.html":
                        html = refundPage(s, q, path, post);
                        break;
                    case "exchange-detail.html":
                        html = exchangePage(s, q);
                        break;
                    case "refund-kf.html":
                        html = kfPage(s, q);
                        break;
                    case "exchange-card.html":
                        html = AccountPages.exchangePage();
                        break;
                    case "hiaccount.html":
                        html = AccountPages.hiAccountPage();
                        break;
                    default:
                        html = page("页面不存在", "<p>" + esc(page) + "</p>");
                }
            } catch (Fail f) {
                html = page("出错了", "<p class=\"error\">" + esc(f.getMessage()) + "</p>");
            }
        }
        BackendServer.send(ex, 200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    static Map<String, String> form(String s) {
        Map<String, String> out = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) return out;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) out.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return out;
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>" + esc(title) + "</title></head><body><h1>"
                + esc(title) + "</h1>" + body + "</body></html>";
    }

    private static String hidden(String name, String value) {
        return "<input type=\"hidden\" name=\"" + esc(name) + "\" value=\"" + esc(value) + "\">";
    }

    private static String link(String href, String text) {
        return "<a href=\"" + esc(href) + "\">" + esc(text) + "</a>";
    }

    /** A request made as the given account, so the API helpers apply. */
    private static Req as(BackendServer s, JsonObject account) {
        return new Req(new JsonObject(), new Store.Session("", "", "", "", account), s);
    }

    private static JsonObject account(BackendServer s, String userId) throws Fail {
        JsonObject a = s.store.find("accounts", "userId", userId);
        if (a == null) throw new Fail(BackendServer.NOT_LOGGED_IN, "请先登录");
        return a;
    }

    /** The one signed-in account. */
    private static JsonObject signedIn(BackendServer s) throws Fail {
        JsonObject account = null;
        for (Store.Session session : s.store.sessions.values()) {
            if (account != null && account != session.account) throw new Fail(BackendServer.NOT_LOGGED_IN, "请重新登录后下单");
            account = session.account;
        }
        if (account == null) throw new Fail(BackendServer.NOT_LOGGED_IN, "请先登录");
        return account;
    }

    /**
     * The lines to order: {itemId, skuId, count, cartId?, offerId?, activityId?}, from cartList, from itemId and sku (or one
     * skuId and count; a comparison offer's id stands for its SKU), or from a flash deal's comma lists itemIds, bids
     * and nums; activityId prices them by that deal, within its quantity bounds.
     */
    private static JsonArray picks(BackendServer s, Map<String, String> q, JsonObject[] who) throws Fail {
        JsonArray picks = new JsonArray();
        String cartList = q.getOrDefault("cartList", q.getOrDefault("cartItemIdList", ""));
        if (!cartList.isEmpty()) {
            for (String id : cartList.split(",")) {
                JsonObject line = s.store.find("cart", "cartId", id.trim());
                if (line == null) throw new Fail(BackendServer.BAD_FIELD, "购物车商品已不存在，请返回购物车刷新");
                if (who[0] == null) who[0] = account(s, str(line, "userId"));
                if (!str(line, "userId").equals(str(who[0], "userId"))) throw new Fail(BackendServer.BAD_FIELD, "购物车商品已不存在");
                picks.add(line);
            }
            return picks;
        }
        who[0] = signedIn(s);
        String skus = q.getOrDefault("sku", ""), activity = q.getOrDefault("activityId", "");
        if (skus.isEmpty() && q.containsKey("skuId")) {
            skus = "[{\"skuOuterBizId\":\"" + q.get("skuId") + "\",\"count\":" + q.getOrDefault("count", "1") + "}]";
        }
        String[] items = q.getOrDefault("itemIds", "").split(","), bids = q.getOrDefault("bids", "").split(","),
                nums = q.getOrDefault("nums", "").split(",");
        if (skus.isEmpty() && !bids[0].isEmpty() && items.length == bids.length && nums.length == bids.length) {
            JsonArray list = new JsonArray();
            for (int i = 0; i < bids.length; i++) {
                JsonObject e = new JsonObject();
                e.addProperty("itemId", items[i]);
                e.addProperty("skuOuterBizId", bids[i]);
                e.addProperty("count", nums[i]);
                list.add(e);
            }
            skus = list.toString();
        }
        if (!skus.startsWith("[") || !q.containsKey("itemId") && !skus.contains("\"itemId\"")) throw new Fail(BackendServer.BAD_FIELD, "没有要下单的商品");
        int total = 0;
        for (JsonElement e : JsonParser.parseString(skus).getAsJsonArray()) {
            JsonObject p = new JsonObject(), pick = e.getAsJsonObject();
            JsonObject offer = s.store.find("priceOffers", "offerId", str(pick, "skuOuterBizId"));
            p.addProperty("itemId", pick.has("itemId") ? str(pick, "itemId") : q.get("itemId"));
            p.addProperty("skuId", offer == null ? str(pick, "skuOuterBizId") : str(offer, "skuId"));
            if (offer != null) p.addProperty("offerId", str(offer, "offerId"));
            if (!activity.isEmpty()) p.addProperty("activityId", activity);
            try {
                p.addProperty("count", Integer.parseInt(str(pick, "count")));
            } catch (NumberFormatException x) {
                throw new Fail(BackendServer.BAD_FIELD, "购买数量不正确");
            }
            total += p.get("count").getAsInt();
            picks.add(p);
        }
        JsonObject deal = s.store.find("flashBuys", "id", activity);
        if (deal != null) SearchApis.limits(deal, total);
        return picks;
    }

    /** Receiver of the order: the chosen address (list {@code addresses}), else the shop. */
    private static String[] receiver(BackendServer s, JsonObject account, String addressId) {
        JsonObject a = addressId.isEmpty() ? null : s.store.find("addresses", "id", addressId);
        if (a != null && str(a, "userId").equals(str(account, "userId"))) {
            return new String[]{str(a, "consigneeName"), str(a, "consigneePhone"),
                    str(a, "provinceName") + str(a, "cityName") + str(a, "districtName") + str(a, "streetName") + str(a, "detailAddress")};
        }
        JsonObject shop = s.store.shopOf(account);
        return new String[]{str(account, "userNickName"), str(account, "phone"), shop == null ? "" : str(shop, "address")};
    }

    private static void check(Req r, JsonObject pick) throws Fail {
        if (pick.has("cartId")) {
            CartApis.checkLine(r, pick);
            return;
        }
        JsonObject g = goods(r, str(pick, "itemId")), sku = sku(g, str(pick, "skuId"));
        if (sku == null) throw new Fail(BackendServer.BAD_FIELD, "商品已下架");
        if (pick.has("activityId") && SearchApis.dealItem(r, str(pick, "activityId"), str(sku, "skuId")) == null) {
            throw new Fail(BackendServer.BAD_FIELD, "活动未开始或已结束");
        }
        if (pick.get("count").getAsInt() < 1) throw new Fail(BackendServer.BAD_FIELD, "购买数量不能少于1件");
        if (sku.get("stock").getAsInt() < pick.get("count").getAsInt()) {
            throw new Fail(BackendServer.BAD_FIELD, str(g, "name") + " 库存不足，仅剩" + sku.get("stock").getAsInt() + "件");
        }
        JsonObject deal = SearchApis.dealItem(r, str(pick, "activityId"), str(sku, "skuId"));
        if (deal != null && deal.get("stock").getAsInt() < pick.get("count").getAsInt()) {
            throw new Fail(BackendServer.BAD_FIELD, str(g, "name") + " 活动库存不足，仅剩" + deal.get("stock").getAsInt() + "件");
        }
    }

    /** The picked lines' amount per supplier store, in order. */
    private static Map<String, Double> subtotals(Req r, JsonArray picks) {
        Map<String, Double> out = new LinkedHashMap<>();
        for (JsonElement e : picks) {
            JsonObject p = e.getAsJsonObject();
            out.merge(str(goods(r, str(p, "itemId")), "storeId"), CartApis.price(r, p) * p.get("count").getAsInt(), Double::sum);
        }
        return out;
    }

    /**
     * What the coupon chosen on the page (field coupon&lt;storeId&gt;: its couponOwnerId) takes off that store's subtotal; storeId
     * "0": the platform coupon, off the whole order less its store coupons.
     */
    private static double discount(Req r, Map<String, String> q, String storeId, double subtotal, boolean use) throws Fail {
        String owner = q.getOrDefault("coupon" + storeId, "");
        return owner.isEmpty() || owner.equals("0") ? 0 : CouponApis.orderCoupon(r, owner, storeId, subtotal, use);
    }

    private static String confirmPage(BackendServer s, Map<String, String> q, String path) throws Fail {
        JsonObject[] who = {null};
        JsonArray picks = picks(s, q, who);
        Req r = as(s, who[0]);
        String[] to = receiver(s, who[0], q.getOrDefault("addressId", ""));
        StringBuilder b = new StringBuilder("<p>收货人：" + esc(to[0]) + " " + esc(to[1]) + "</p><p>地址：" + esc(to[2]) + "</p><ul>");
        for (JsonElement e : picks) {
            JsonObject p = e.getAsJsonObject(), g = goods(r, str(p, "itemId")), sku = sku(g, str(p, "skuId"));
            check(r, p);
            b.append("<li>").append(esc(str(g, "name"))).append(" ").append(esc(str(sku, "spec"))).append(" ¥")
                    .append(money(CartApis.price(r, p))).append(" x").append(p.get("count").getAsInt()).append("</li>");
        }
        Map<String, Double> subtotals = subtotals(r, picks);
        double total = 0, off = 0;
        JsonObject stores = new JsonObject();
        for (Map.Entry<String, Double> e : subtotals.entrySet()) {
            total += e.getValue();
            off += discount(r, q, e.getKey(), e.getValue(), false);
            stores.addProperty(e.getKey(), money(e.getValue()));
        }
        double platform = discount(r, q, "0", total - off, false);
        b.append("</ul>").append(off > 0 ? "<p>店铺优惠券：-¥" + money(off) + "</p>" : "")
                .append(platform > 0 ? "<p>平台优惠券：-¥" + money(platform) + "</p>" : "").append("<p>共").append(picks.size())
                .append("种商品，合计：¥").append(money(total - off - platform)).append("</p>")
                .append("<form method=\"post\" action=\"").append(esc(path)).append("\">");
        for (Map.Entry<String, String> e : q.entrySet()) b.append(hidden(e.getKey(), e.getValue()));
        b.append("<input type=\"text\" name=\"remark\" placeholder=\"给卖家留言\"><button type=\"submit\">提交订单</button></form>")
                .append("<button onclick=\"chooseAddress()\">选择收货地址</button>");
        for (String id : subtotals.keySet()) {
            b.append("<button onclick=\"chooseCoupon('").append(id).append("')\">选择优惠券 ").append(esc(str(s.store.find("shops", "shopId", id), "shopName"))).append("</button>");
        }
        b.append("<button onclick=\"chooseCoupon('0')\">选择平台优惠券</button>")
                .append(script("var q = " + json(q) + ", path = '" + path + "', stores = " + stores + ", asked = '';\n"
                        + "window.onAddress = function (id) { q.addressId = id; location.href = path + '?' + query(q); };\n"
                        + "function chooseAddress() { call('normalAddressSelect', {addressId: q.addressId || ''}, 'onAddress'); }\n"
                        + "window.onCoupon = function (ownerId, amount, usable) {\n"
                        + "  if (ownerId > 0) q['coupon' + asked] = ownerId; else delete q['coupon' + asked];\n"
                        + "  location.href = path + '?' + query(q);\n"
                        + "};\n"
                        + "function chooseCoupon(storeId) {\n"
                        + "  asked = String(storeId || Object.keys(stores)[0]);\n"
                        + "  if (asked == '0') { call('placeOrderCoupon', {queryType: 1, totalAmount: '" + money(total - off) + "', selectPlatformCouponId: q.coupon0 || 0}, 'onCoupon'); return; }\n"
                        + "  if (!(asked in stores)) { toast('订单中没有该店铺的商品'); return; }\n"
                        + "  call('placeOrderCoupon', {queryType: 2, storeId: asked, totalAmount: stores[asked], selectStoreCouponId: q['coupon' + asked] || 0}, 'onCoupon');\n"
                        + "}\n"
                        + "function submit(remark) {\n"
                        + "  var d = JSON.parse(JSON.stringify(q)); d.remark = remark || '';\n"
                        + "  ajax('zalrerio.buy.trade.submitOrder.h5', d, function (r) {\n"
                        + "    if (!r.success) { toast(r.message); return; }\n"
                        + "    document.title = '订单已提交 ' + r.data.tradeIds.join(',');\n"
                        + "    call('pay', {cashierScene: 'zalrerioPayStandardCashier', outBizNoList: JSON.stringify(r.data.tradeIds)});\n"
                        + "  });\n"
                        + "}\n"));
        return page("确认订单" + (off + platform > 0 ? " · 优惠券 -¥" + money(off + platform) : ""), b.toString());
    }

    /** Makes one unpaid order per supplier store, under one parent trade id. */
    private static String placeOrder(BackendServer s, Map<String, String> q) throws Fail {
        StringBuilder b = new StringBuilder("<p>订单已提交，请尽快付款</p><ul>");
        JsonArray outBizNos = new JsonArray();
        for (JsonObject o : makeOrders(s, q)) {
            outBizNos.add(str(o, "tradeId"));
            b.append("<li>订单号 ").append(str(o, "tradeId")).append(" 待支付 ¥").append(money(amount(o))).append("</li>");
        }
        b.append("</ul><p>")
                .append(link("hipacapp://mall/PayStandard?cashierScene=zalrerioPayStandardCashier&outBizNoList="
                        + URLEncoder.encode(outBizNos.toString(), StandardCharsets.UTF_8), "去支付"))
                .append(" ").append(link("hipacapp://mall/ShopOrder?itemState=2", "查看订单")).append("</p>");
        return page("下单成功", b.toString());
    }

    /** The unpaid orders of the picked lines, one per supplier store, under one parent trade id. */
    private static java.util.Collection<JsonObject> makeOrders(BackendServer s, Map<String, String> q) throws Fail {
        JsonObject[] who = {null};
        JsonArray picks = picks(s, q, who);
        Req r = as(s, who[0]);
        for (JsonElement e : picks) check(r, e.getAsJsonObject());
        Map<String, Double> subtotals = subtotals(r, picks);
        double net = 0;
        for (Map.Entry<String, Double> e : subtotals.entrySet()) net += e.getValue() - discount(r, q, e.getKey(), e.getValue(), false);
        discount(r, q, "0", net, false);
        String[] to = receiver(s, who[0], q.getOrDefault("addressId", ""));
        long tradeId = CartApis.nextId(r, "orders", "tradeId", 880001);
        String parent = "P" + tradeId;
        Map<String, JsonObject> byStore = new LinkedHashMap<>();
        for (JsonElement e : picks) {
            JsonObject p = e.getAsJsonObject(), g = goods(r, str(p, "itemId")), sku = sku(g, str(p, "skuId"));
            JsonObject o = byStore.get(str(g, "storeId"));
            if (o == null) {
                o = new JsonObject();
                o.addProperty("tradeId", String.valueOf(tradeId++));
                o.addProperty("parentTradeId", parent);
                o.addProperty("userId", str(who[0], "userId"));
                o.addProperty("storeId", str(g, "storeId"));
                o.addProperty("status", "WAIT_PAY");
                o.addProperty("source", "app");
                o.addProperty("createTime", OrderApis.now());
                o.addProperty("receiveName", to[0]);
                o.addProperty("receivePhone", to[1]);
                o.addProperty("address", to[2]);
                o.addProperty("remark", q.getOrDefault("remark", ""));
                o.add("lines", new JsonArray());
                byStore.put(str(g, "storeId"), o);
            }
            JsonObject l = new JsonObject();
            l.addProperty("lineId", str(o, "tradeId") + (o.getAsJsonArray("lines").size() + 1));
            l.addProperty("itemId", str(p, "itemId"));
            l.addProperty("skuId", str(p, "skuId"));
            l.addProperty("count", p.get("count").getAsInt());
            l.addProperty("price", CartApis.price(r, p));
            o.getAsJsonArray("lines").add(l);
            sku.addProperty("stock", sku.get("stock").getAsInt() - p.get("count").getAsInt());
            JsonObject deal = SearchApis.dealItem(r, str(p, "activityId"), str(p, "skuId"));
            if (deal != null) {
                l.add("activityId", p.get("activityId"));
                deal.addProperty("stock", deal.get("stock").getAsInt() - p.get("count").getAsInt());
            }
            if (p.has("cartId")) s.store.list("cart").remove(p);
        }
        double platform = discount(r, q, "0", net, true);
        for (JsonObject o : byStore.values()) {
            double sub = subtotals.get(str(o, "storeId")), off = discount(r, q, str(o, "storeId"), sub, true), share = Math.min(platform, sub - off);
            platform -= share;
            if (off > 0) o.addProperty("couponOwnerId", q.get("coupon" + str(o, "storeId")));
            if (share > 0) o.addProperty("platformCouponOwnerId", q.get("coupon0"));
            if (off + share > 0) o.addProperty("couponAmount", off + share);
            s.store.list("orders").add(o);
        }
        return byStore.values();
    }

    private static JsonObject order(BackendServer s, Map<String, String> q) throws Fail {
        JsonObject o = s.store.find("orders", "tradeId", q.getOrDefault("orderId", ""));
        if (o == null) throw new Fail(BackendServer.BAD_FIELD, "订单不存在");
        return o;
    }

    private static JsonObject line(JsonObject o, String lineId) throws Fail {
        for (JsonElement e : o.getAsJsonArray("lines")) {
            if (lineId.isEmpty() || str(e.getAsJsonObject(), "lineId").equals(lineId)) return e.getAsJsonObject();
        }
        throw new Fail(BackendServer.BAD_FIELD, "订单中没有该商品");
    }

    private static String lines(Req r, JsonObject o) {
        StringBuilder b = new StringBuilder("<ul>");
        for (JsonElement e : o.getAsJsonArray("lines")) {
            JsonObject l = e.getAsJsonObject(), g = goods(r, str(l, "itemId")), sku = sku(g, str(l, "skuId"));
            b.append("<li>").append(esc(g == null ? "" : str(g, "name"))).append(" ").append(esc(sku == null ? "" : str(sku, "spec")))
                    .append(" ¥").append(money(l.get("price").getAsDouble())).append(" x").append(str(l, "count")).append("</li>");
        }
        return b.append("</ul>").toString();
    }

    private static String orderPage(BackendServer s, Map<String, String> q) throws Fail {
        JsonObject o = order(s, q);
        Req r = as(s, account(s, str(o, "userId")));
        String actions = !"WAIT_PAY".equals(str(o, "status")) ? "" : "<button onclick=\"cancel()\">取消订单</button>"
                + "<button onclick=\"pay()\">去支付</button>" + script("var tradeId = '" + str(o, "tradeId") + "';\n"
                + "function cancel() { call('cancelOrderReason', {tradeId: tradeId}); }\n"
                + "window.cancelOrderCallback = function (result) { location.reload(); };\n"
                + "function pay() { call('pay', {cashierScene: 'zalrerioPayStandardCashier', outBizNoList: JSON.stringify([tradeId])}); }\n");
        return page("订单详情", "<p>订单号：" + str(o, "tradeId") + "</p><p>状态：" + OrderApis.statusText(str(o, "status"))
                + "</p><p>下单时间：" + esc(str(o, "createTime")) + "</p><p>收货人：" + esc(str(o, "receiveName")) + " "
                + esc(str(o, "receivePhone")) + "</p><p>地址：" + esc(str(o, "address")) + "</p>" + lines(r, o)
                + "<p>合计：¥" + money(amount(o)) + "</p>" + actions);
    }

    private static String logisticsPage(BackendServer s, Map<String, String> q) throws Fail {
        JsonObject o = order(s, q);
        String shipped = str(o, "shipNo");
        if (shipped.isEmpty()) return page("物流详情", "<p>订单号：" + str(o, "tradeId") + "</p><p>商家尚未发货，暂无物流信息</p>");
        return page("物流详情", "<p>订单号：" + str(o, "tradeId") + "</p><p>" + esc(str(o, "shipCompany")) + " 运单号："
                + esc(shipped) + "</p><p>发货时间：" + esc(str(o, "shipTime")) + "</p>");
    }

    private static double refunded(BackendServer s, JsonObject o, String lineId) {
        double sum = 0;
        for (JsonElement e : s.store.where("refunds", "tradeId", str(o, "tradeId"))) {
            JsonObject f = e.getAsJsonObject();
            if (str(f, "lineId").equals(lineId) && !"4".equals(str(f, "status"))) sum += f.get("amount").getAsDouble();
        }
        return sum;
    }

    private static void refundable(JsonObject o) throws Fail {
        String status = str(o, "status");
        if (status.equals("WAIT_PAY") || status.equals("CLOSED")) throw new Fail(BackendServer.BAD_FIELD, "订单未付款，不能申请退款");
    }

    private static String refundForm(BackendServer s, Map<String, String> q, String path) throws Fail {
        JsonObject o = order(s, q);
        refundable(o);
        Req r = as(s, account(s, str(o, "userId")));
        JsonObject l = line(o, q.getOrDefault("itemLineId", ""));
        double max = l.get("price").getAsDouble() * l.get("count").getAsInt() - refunded(s, o, str(l, "lineId"));
        StringBuilder b = new StringBuilder("<p>订单号：" + str(o, "tradeId") + "</p>" + lines(r, o)
                + "<form method=\"post\" action=\"" + esc(path.replace("navigator.html", "refund-apply.html")) + "\">"
                + hidden("orderId", str(o, "tradeId")) + hidden("itemLineId", str(l, "lineId"))
                + "<p>退款数量：<input type=\"number\" name=\"count\" value=\"" + str(l, "count") + "\"></p>"
                + "<p>退款金额（最多¥" + money(max) + "）：<input type=\"text\" name=\"amount\" value=\"" + money(max) + "\"></p>"
                + "<p>退款原因：<select name=\"reason\">");
        for (String reason : REFUND_REASONS) b.append("<option>").append(reason).append("</option>");
        boolean choice = path.endsWith("navigator.html"); // the service choice: a refund, or an exchange of the goods
        b.append("</select></p><p>补充说明：<input type=\"text\" name=\"remark\"></p><button type=\"submit\">提交申请</button></form>")
                .append(choice ? "<button onclick=\"exchange(1, '尺码不合适')\">申请换货</button>" : "")
                .append("<button onclick=\"photo()\">上传凭证</button><button onclick=\"account('alipay')\">退款到支付宝</button>")
                .append("<button onclick=\"account('bankCard')\">退款到银行卡</button>")
                .append(script("var q = {orderId: '" + str(o, "tradeId") + "', itemLineId: '" + str(l, "lineId") + "'}, photos = [], card = null;\n"
                        + "function show() { document.title = '申请退款' + (photos.length ? ' · 凭证' + photos.length + '张' : '') + (card ? ' · 退款账户 ' + card : ''); }\n"
                        + "window.onPhoto = function (url) { photos.push(url); show(); };\n"
                        + "function photo() { call('getRefundImageUrl', {refundNums: ''}, 'onPhoto'); }\n"
                        + "window.onAccount = function (id) { card = id; show(); };\n"
                        + "function account(type) { call('refundAccountSelect', {refundCardType: type, selectedId: card || ''}, 'onAccount'); }\n"
                        + "function apply(count, amount, reason, remark) {\n"
                        + "  q.count = String(count); q.amount = String(amount); q.reason = reason; q.remark = (remark || '') + (photos.length ? ' 凭证:' + photos.join(',') : '')"
                        + " + (card ? ' 退款账户:' + card : '');\n"
                        + "  ajax('zalrerio.buy.refund.apply.h5', q, function (r) {\n"
                        + "    if (!r.success) { toast(r.message); return; }\n"
                        + "    document.title = '退款申请已提交 ' + r.data.refundNum; toast('退款申请已提交');\n"
                        + "  });\n"
                        + "}\n"
                        + (choice ? "function exchange(count, reason) {\n"
                        + "  ajax('zalrerio.buy.exchange.apply.h5', {orderId: q.orderId, itemLineId: q.itemLineId, count: String(count), reason: reason || ''}, function (r) {\n"
                        + "    if (!r.success) { toast(r.message); return; }\n"
                        + "    document.title = '换货申请已提交 ' + r.data.exchangeId; toast('换货申请已提交');\n"
                        + "  });\n"
                        + "}\n" : "")));
        return page(choice ? q.getOrDefault("title", "服务选择") : "申请退款", b.toString());
    }

    /** Makes a pending refund of one order line: count up to the line's, amount up to what is left to refund. */
    private static String applyRefund(BackendServer s, Map<String, String> q) throws Fail {
        JsonObject f = makeRefund(s, q);
        String refundNum = str(f, "refundNum");
        return page("退款申请已提交", "<p>退款单号：" + refundNum + "</p><p>退款金额：¥" + money(f.get("amount").getAsDouble())
                + "</p><p>等待商家处理</p><p>" + link("hipacapp://mall/RefundDetail?refundNum=" + refundNum, "查看退款详情") + " "
                + link("hipacapp://mall/refundRefresh", "返回售后列表") + "</p>");
    }

    private static JsonObject makeRefund(BackendServer s, Map<String, String> q) throws Fail {
        JsonObject o = order(s, q);
        refundable(o);
        JsonObject l = line(o, q.getOrDefault("itemLineId", ""));
        for (JsonElement e : s.store.where("refunds", "lineId", str(l, "lineId"))) {
            if ("1".equals(str(e.getAsJsonObject(), "status"))) throw new Fail(BackendServer.BAD_FIELD, "该商品已有处理中的退款申请");
        }
        int count;
        double amount;
        try {
            count = Integer.parseInt(q.getOrDefault("count", "").trim());
            amount = Double.parseDouble(q.getOrDefault("amount", "").trim());
        } catch (NumberFormatException e) {
            throw new Fail(BackendServer.BAD_FIELD, "请填写退款数量和金额");
        }
        double max = l.get("price").getAsDouble() * l.get("count").getAsInt() - refunded(s, o, str(l, "lineId"));
        if (count < 1 || count > l.get("count").getAsInt()) throw new Fail(BackendServer.BAD_FIELD, "退款数量应在1到" + str(l, "count") + "之间");
        if (amount <= 0 || amount > max + 0.005) throw new Fail(BackendServer.BAD_FIELD, "退款金额不能超过¥" + money(max));
        String reason = q.getOrDefault("reason", "");
        if (reason.isEmpty()) throw new Fail(BackendServer.BAD_FIELD, "请选择退款原因");
        Req r = as(s, account(s, str(o, "userId")));
        JsonObject f = new JsonObject();
        long id = CartApis.nextId(r, "refunds", "id", 70001);
        String refundNum = "R" + id;
        f.addProperty("id", id);
        f.addProperty("refundNum", refundNum);
        f.addProperty("tradeId", str(o, "tradeId"));
        f.addProperty("userId", str(o, "userId"));
        f.addProperty("lineId", str(l, "lineId"));
        f.addProperty("count", count);
        f.addProperty("amount", Math.round(amount * 100) / 100.0);
        f.addProperty("reason", reason);
        f.addProperty("remark", q.getOrDefault("remark", ""));
        f.addProperty("status", "1");
        f.addProperty("createTime", OrderApis.now());
        s.store.list("refunds").add(f);
        return f;
    }

    /** Makes a pending exchange (list {@code exchanges}) of one line of a shipped order: count up to the line's, with a reason. */
    private static JsonObject makeExchange(BackendServer s, Map<String, String> q) throws Fail {
        JsonObject o = order(s, q);
        if (!java.util.Arrays.asList("WAIT_RECEIVE", "WAIT_RATE", "RATED").contains(str(o, "status"))) {
            throw new Fail(BackendServer.BAD_FIELD, "订单发货后才能申请换货");
        }
        JsonObject l = line(o, q.getOrDefault("itemLineId", ""));
        for (JsonElement e : s.store.where("exchanges", "lineId", str(l, "lineId"))) {
            if ("1".equals(str(e.getAsJsonObject(), "status"))) throw new Fail(BackendServer.BAD_FIELD, "该商品已有处理中的换货申请");
        }
        int count;
        try {
            count = Integer.parseInt(q.getOrDefault("count", "").trim());
        } catch (NumberFormatException e) {
            count = 0;
        }
        if (count < 1 || count > l.get("count").getAsInt()) throw new Fail(BackendServer.BAD_FIELD, "换货数量应在1到" + str(l, "count") + "之间");
        String reason = q.getOrDefault("reason", "").trim();
        if (reason.isEmpty()) throw new Fail(BackendServer.BAD_FIELD, "请选择换货原因");
        long id = CartApis.nextId(as(s, account(s, str(o, "userId"))), "exchanges", "id", 60001);
        JsonObject x = new JsonObject();
        x.addProperty("id", id);
        x.addProperty("exchangeId", "X" + id);
        x.addProperty("userId", str(o, "userId"));
        x.addProperty("tradeId", str(o, "tradeId"));
        x.addProperty("lineId", str(l, "lineId"));
        x.addProperty("count", count);
        x.addProperty("reason", reason);
        x.addProperty("status", "1");
        x.addProperty("createTime", OrderApis.now());
        s.store.list("exchanges").add(x);
        return x;
    }

    /** An exchange of the list {@code exchanges}: its goods, state and the order it came from. */
    private static String exchangePage(BackendServer s, Map<String, String> q) throws Fail {
        JsonObject x = s.store.find("exchanges", "exchangeId", q.getOrDefault("exchangeId", ""));
        if (x == null) throw new Fail(BackendServer.BAD_FIELD, "置换单不存在");
        StringBuilder b = new StringBuilder("<p>置换单号：" + esc(str(x, "exchangeId")) + "</p><p>状态："
                + OrderApis.exchangeStatusText(str(x, "status")) + "</p><p>换货数量：" + str(x, "count") + "</p>");
        for (String[] f : new String[][]{{"tradeId", "订单号"}, {"createTime", "申请时间"}, {"reason", "原因"}}) {
            if (!str(x, f[0]).isEmpty()) b.append("<p>").append(f[1]).append("：").append(esc(str(x, f[0]))).append("</p>");
        }
        JsonObject o = s.store.find("orders", "tradeId", str(x, "tradeId"));
        if (o != null) b.append(lines(as(s, account(s, str(o, "userId"))), o));
        return page("置换详情", b.toString());
    }

    /**
     * The customer-service intervention of a refund (refund-kf.html): the refund's state and, once asked with a reason,
     * the request kept on the refund (asking again replaces it).
     */
    private static String kfPage(BackendServer s, Map<String, String> q) throws Fail {
        JsonObject f = refund(s, q);
        StringBuilder b = new StringBuilder("<p>退款单号：" + str(f, "refundNum") + "</p><p>订单号：" + str(f, "tradeId")
                + "</p><p>状态：" + OrderApis.refundStatusText(str(f, "status")) + "</p><p>退款金额：¥" + money(f.get("amount").getAsDouble()) + "</p>");
        if (f.has("kfReason")) {
            b.append("<p>已申请客服介入（").append(esc(str(f, "kfTime"))).append("）：").append(esc(str(f, "kfReason")))
                    .append("</p><p>客服将尽快处理</p>");
        }
        b.append("<button onclick=\"ask('商家未处理')\">申请客服介入</button>").append(script("var q = " + json(q) + ";\n"
                + "function ask(reason) { q.reason = reason; ajax('zalrerio.buy.refund.applyKf.h5', q, function (r) {"
                + " if (!r.success) { toast(r.message); return; } document.title = '已申请客服介入 ' + r.data.kfTime; toast('已提交，客服将尽快处理'); }); }\n"));
        return page(q.getOrDefault("title", "申请客服介入"), b.toString());
    }

    private static JsonObject refund(BackendServer s, Map<String, String> q) throws Fail {
        JsonObject f = s.store.find("refunds", "refundNum", q.getOrDefault("refundNum", ""));
        if (f == null) throw new Fail(BackendServer.BAD_FIELD, "退款单不存在");
        return f;
    }

    /** The request for customer service on a refund, with its reason (asking again replaces it). */
    private static Object applyKf(BackendServer s, Req r) throws Fail {
        Map<String, String> q = strings(r);
        JsonObject f = refund(s, q);
        String reason = q.getOrDefault("reason", "").trim();
        if (reason.isEmpty()) throw new Fail(BackendServer.BAD_FIELD, "请填写介入原因");
        f.addProperty("kfReason", reason);
        f.addProperty("kfTime", OrderApis.now());
        return f;
    }

    /** Withdraws a pending refund (status 4, closed). */
    private static JsonObject withdraw(BackendServer s, Map<String, String> q) throws Fail {
        JsonObject f = refund(s, q);
        if (!"1".equals(str(f, "status"))) throw new Fail(BackendServer.BAD_FIELD, "退款已处理，不能撤销");
        f.addProperty("status", "4");
        return f;
    }

    /** The refund's state; a pending one can be withdrawn (its form, or the page function withdraw()). */
    private static String refundPage(BackendServer s, Map<String, String> q, String path, boolean post) throws Fail {
        JsonObject f = post ? withdraw(s, q) : refund(s, q);
        String status = str(f, "status");
        StringBuilder b = new StringBuilder("<p>退款单号：" + str(f, "refundNum") + "</p><p>订单号：" + str(f, "tradeId")
                + "</p><p>状态：" + OrderApis.refundStatusText(status) + "</p><p>退款金额：¥" + money(f.get("amount").getAsDouble())
                + "</p><p>退款数量：" + str(f, "count") + "</p><p>原因：" + esc(str(f, "reason")) + "</p><p>申请时间："
                + esc(str(f, "createTime")) + "</p>");
        if ("1".equals(status)) {
            b.append("<form method=\"post\" action=\"").append(esc(path)).append("\">").append(hidden("refundNum", str(f, "refundNum")))
                    .append("<button type=\"submit\">撤销申请</button></form>")
                    .append(script("var q = {refundNum: '" + str(f, "refundNum") + "'};\n"
                            + "function withdraw() { ajax('zalrerio.buy.refund.withdraw.h5', q, function (r) {"
                            + " if (!r.success) { toast(r.message); return; } document.title = '退款已撤销 ' + r.data.refundNum; toast('已撤销退款申请'); }); }\n"));
        }
        b.append("<p>").append(link("hipacapp://mall/refundRefresh", "返回售后列表")).append("</p>");
        return page("退款详情", b.toString());
    }
}
