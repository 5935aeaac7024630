package backend;

import static backend.BackendServer.BAD_FIELD;
import static backend.CartApis.goods;
import static backend.CartApis.money;
import static backend.CartApis.nextId;
import static backend.CartApis.sku;
import static backend.CartApis.uid;

import backend.BackendServer.Fail;
import backend.BackendServer.Req;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Order APIs: the order list by status tab, cancel, remind shipping, confirm receipt, "buy again", the late-delivery
 * compensation coupon, reviews and their rebate coupon, goods qualifications, the "regular purchase" strip, the
 * unaccounted micro-shop orders and the refund and exchange lists. Orders (list {@code orders}) are made by the
 * checkout page ({@link OrderPages}) one per supplier store: tradeId, parentTradeId, userId, storeId, status
 * (WAIT_PAY, WAIT_SHIP, WAIT_RECEIVE, WAIT_RATE, RATED, CLOSED), source (app, microShop), receiver, lines
 * (lineId, itemId, skuId, count, price), the coupons used (store couponOwnerId, platformCouponOwnerId, their couponAmount) and the times paidAt /
 * shippedAt. Refunds are list {@code refunds}.
 */
final class OrderApis {
    static final long LATE_MS = 48L * 3600 * 1000, DAY_MS = 24L * 3600 * 1000;

    static void register(BackendServer s) {
        s.on("zalrerio.buy.tradeList.query.app", false, OrderApis::tradeList);
        s.on("buy.order.getCancelReason.app", false, r -> r.db.list("cancelReasons"));
        s.on("buy.order.closeOrder.app", false, OrderApis::cancel);
        s.on("buy.order.closeAllOrde.app", false, OrderApis::cancelParent);
        s.on("buy.order.deliveryRemind.app", false, OrderApis::remind);
        s.on("buy.order.confirmTrade.app", false, OrderApis::confirm);
        s.on("buy.cart.oneMoreCartItem.app", false, OrderApis::reorder);
        s.on("buy.cart.addCartItemLists.app", false, OrderApis::addKept);
        s.on("zalrerio.buy.order.sendCouponOrder", false, OrderApis::lateCoupon);
        s.on("zalrerio.mall.orderList.regularItem.get", false, OrderApis::regularStrip);
        s.on("zalrerio.buy.order.downloadQualificationDoc.app", false, OrderApis::qualifications);
        s.on("mall.fund.noEnterAccountDetailList", false, OrderApis::unaccounted);
        s.on("buy.api.app.order.queryOrderItemById", false, OrderApis::rateItems);
        s.on("buy.api.app.order.saveOrderRate", false, OrderApis::saveRate);
        s.on("buy.api.app.order.queryOrderRateById", false, OrderApis::rate);
        s.on("buy.api.app.order.queryLatelyOrder", false, OrderApis::toRate);
        s.on("zalrerio.buy.coupon.queryTradeRateCouponByTradeId.app", false, OrderApis::rateCoupons);
        s.on("zalrerio.buy.refund.newRefundOrderList.app", false, OrderApis::refundList);
        s.on("mall.refund.refundDetail", false, OrderApis::refundDetail);
        s.on("zalrerio.buy.exchange.list", false, OrderApis::exchangeList);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static long time(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? 0 : e.getAsLong();
    }

    /** The caller's order, or a failure. */
    static JsonObject order(Req r, String tradeId) throws Fail {
        JsonObject o = r.db.find("orders", "tradeId", tradeId);
        if (o == null || !str(o, "userId").equals(uid(r))) throw new Fail(BAD_FIELD, "订单不存在");
        return o;
    }

    /** What an order costs: its lines less the coupons used on it. */
    static double amount(JsonObject order) {
        double sum = order.has("couponAmount") ? -order.get("couponAmount").getAsDouble() : 0;
        for (JsonElement l : order.getAsJsonArray("lines")) {
            sum += l.getAsJsonObject().get("price").getAsDouble() * l.getAsJsonObject().get("count").getAsInt();
        }
        return sum;
    }

    static String statusText(String status) {
        switch (status) {
            case "WAIT_PAY":
                return "待支付";
            case "WAIT_SHIP":
                return "待发货";
            case "WAIT_RECEIVE":
                return "待收货";
            case "WAIT_RATE":
                return "待评价";
            case "RATED":
                return "已完成";
            default:
                return "已取消";
        }
    }

    private static String osdStatus(String osdType) {
        switch (osdType) {
            case "100":
                return "WAIT_PAY";
            case "55":
                return "WAIT_SHIP";
            case "33":
                return "WAIT_RECEIVE";
            case "30":
                return "WAIT_RATE";
            default:
                return "";
        }
    }

    private static JsonObject button(int type, String desc, boolean main) {
        JsonObject b = new JsonObject();
        b.addProperty("type", type);
        b.addProperty("desc", desc);
        b.addProperty("textColor", main ? "#FFFFFF" : "#333333");
        b.addProperty("backgroundColor", main ? "#FA3246" : "#FFFFFF");
        b.addProperty("frameColor", main ? "#FA3246" : "#CCCCCC");
        return b;
    }

    /** A late order: paid more than 48 hours ago and still not shipped. */
    static boolean late(JsonObject order) {
        return "WAIT_SHIP".equals(str(order, "status")) && time(order, "paidAt") > 0
                && System.currentTimeMillis() - time(order, "paidAt") > LATE_MS;
    }

    private static JsonArray buttons(Req r, JsonObject o) {
        JsonArray b = new JsonArray();
        switch (str(o, "status")) {
            case "WAIT_PAY":
                b.add(button(7, "去支付", true));
                b.add(button(6, "取消订单", false));
                b.add(button(10, "付款码", false));
                break;
            case "WAIT_SHIP":
                b.add(button(11, "提醒发货", false));
                if (late(o) && !o.has("lateCouponId")) b.add(button(32, "慢必赔补偿", false));
                b.add(button(25, "申请退款", false));
                b.add(button(5, "再来一单", false));
                break;
            case "WAIT_RECEIVE":
                b.add(button(4, "确认收货", true));
                b.add(button(3, "查看物流", false));
                b.add(button(31, "查看资质", false));
                b.add(button(21, "申请售后", false));
                b.add(button(5, "再来一单", false));
                break;
            case "WAIT_RATE":
                b.add(button(1, "评价", true));
                b.add(button(21, "申请售后", false));
                b.add(button(5, "再来一单", false));
                break;
            case "RATED":
                b.add(button(2, "查看评价", false));
                b.add(button(5, "再来一单", false));
                break;
            default:
                b.add(button(5, "再来一单", false));
        }
        if (!latestRefund(r, o).isEmpty()) b.add(button(22, "查看退款", false));
        return b;
    }

    static String latestRefund(Req r, JsonObject o) {
        JsonArray refunds = r.db.where("refunds", "tradeId", str(o, "tradeId"));
        return refunds.size() == 0 ? "" : str(refunds.get(refunds.size() - 1).getAsJsonObject(), "refundNum");
    }

    /** One order as the order list shows it (ParentOrderNew). */
    static JsonObject view(Req r, JsonObject o) {
        JsonObject v = new JsonObject();
        JsonObject shop = r.db.find("shops", "shopId", str(o, "storeId"));
        String tradeId = str(o, "tradeId");
        v.addProperty("tradeId", tradeId);
        v.addProperty("parentTradeId", str(o, "parentTradeId"));
        v.addProperty("traderNum", tradeId);
        v.addProperty("storeId", Integer.parseInt(str(o, "storeId")));
        v.addProperty("storeName", shop == null ? "" : str(shop, "shopName"));
        v.addProperty("businessQualificationLinkUrl", "hipacapp://mall/SupplierShop?storeId=" + str(o, "storeId"));
        v.addProperty("statusShopTitleShow", statusText(str(o, "status")));
        v.addProperty("createTime", str(o, "createTime"));
        v.addProperty("receiveName", str(o, "receiveName"));
        v.addProperty("receivePhone", str(o, "receivePhone"));
        v.addProperty("showTel", true);
        v.addProperty("showSocial", "microShop".equals(str(o, "source")));
        v.addProperty("priceCount", money(amount(o)));
        String status = str(o, "status");
        v.addProperty("priceCountDesc", (status.equals("WAIT_PAY") ? "需付款" : status.equals("CLOSED") ? "订单金额" : "实付款") + ":" + money(amount(o)));
        v.addProperty("supportbatchPay", "WAIT_PAY".equals(str(o, "status")));
        JsonArray outBizNos = new JsonArray();
        outBizNos.add(tradeId);
        v.add("outBizNoList", outBizNos);
        v.addProperty("latestRefundNum", latestRefund(r, o));
        v.addProperty("multiRefund", r.db.where("refunds", "tradeId", tradeId).size() > 1);
        if (late(o)) v.addProperty("tradeTips", "订单超过48小时未发货，可领取慢必赔补偿券");
        JsonArray lines = new JsonArray();
        for (JsonElement e : o.getAsJsonArray("lines")) {
            JsonObject l = e.getAsJsonObject(), g = goods(r, str(l, "itemId")), sku = sku(g, str(l, "skuId"));
            JsonObject line = new JsonObject();
            line.addProperty("tradeId", tradeId);
            line.addProperty("orderItemLineId", str(l, "lineId"));
            line.addProperty("itemId", str(l, "itemId"));
            line.addProperty("supplyId", str(o, "storeId"));
            line.addProperty("itemName", g == null ? "" : str(g, "name"));
            line.addProperty("itemPic", g == null ? "" : str(g, "pic"));
            line.addProperty("preference", sku == null ? "" : str(sku, "spec"));
            line.addProperty("itemAmountShowStr", money(l.get("price").getAsDouble()));
            line.addProperty("itemSpecCount", str(l, "count"));
            line.addProperty("specCount", "1");
            line.addProperty("itemTypeCode", String.valueOf(g == null ? 2 : CartApis.cartType(g)));
            line.addProperty("pushBatchId", str(l, "skuId"));
            line.addProperty("itemBatchVersion", "1");
            line.addProperty("logisticType", "1");
            lines.add(line);
        }
        v.add("tradeOrderTOList", lines);
        v.add("tradeButtons", buttons(r, o));
        return v;
    }

    private static boolean matches(Req r, JsonObject o, String search) {
        if (search.isEmpty() || str(o, "tradeId").contains(search) || str(o, "receiveName").contains(search)) return true;
        for (JsonElement l : o.getAsJsonArray("lines")) {
            JsonObject g = goods(r, str(l.getAsJsonObject(), "itemId"));
            if (g != null && str(g, "name").toLowerCase().contains(search.toLowerCase())) return true;
        }
        return false;
    }

    /** The caller's orders, newest first, of a status tab, source (2: micro-shop orders), search text or id list. */
    private static Object tradeList(Req r) throws Fail {
        String status = osdStatus(r.opt("osdType", "")), search = r.opt("searchValue", "").trim();
        boolean microShop = r.num("orderSourceType", 1) == 2;
        JsonArray ids = r.p.has("orderIdList") ? r.array("orderIdList") : null;
        JsonArray out = new JsonArray(), mine = r.db.where("orders", "userId", uid(r));
        for (int i = mine.size() - 1; i >= 0; i--) {
            JsonObject o = mine.get(i).getAsJsonObject();
            if (ids != null && !ids.contains(o.get("tradeId"))) continue;
            if (!status.isEmpty() && !status.equals(str(o, "status"))) continue;
            if (microShop && !"microShop".equals(str(o, "source"))) continue;
            if (matches(r, o, search)) out.add(view(r, o));
        }
        return r.page(out);
    }

    private static void restock(Req r, JsonObject o) {
        for (JsonElement e : o.getAsJsonArray("lines")) {
            JsonObject l = e.getAsJsonObject(), sku = sku(goods(r, str(l, "itemId")), str(l, "skuId"));
            if (sku != null) sku.addProperty("stock", sku.get("stock").getAsInt() + l.get("count").getAsInt());
            JsonObject deal = SearchApis.dealItem(r, str(l, "activityId"), str(l, "skuId"));
            if (deal != null) deal.addProperty("stock", deal.get("stock").getAsInt() + l.get("count").getAsInt());
        }
    }

    private static void close(Req r, JsonObject o, String reason) throws Fail {
        if (!"WAIT_PAY".equals(str(o, "status"))) throw new Fail(BAD_FIELD, "订单" + statusText(str(o, "status")) + "，不能取消");
        o.addProperty("status", "CLOSED");
        o.addProperty("closeReason", reason);
        restock(r, o);
        for (String k : new String[]{"couponOwnerId", "platformCouponOwnerId"}) {
            boolean held = false;
            for (JsonElement e : r.db.where("orders", k, str(o, k))) held |= !"CLOSED".equals(str(e.getAsJsonObject(), "status"));
            JsonObject owner = held ? null : r.db.find("couponOwners", "couponOwnerId", str(o, k));
            if (owner != null) owner.addProperty("status", 1);
        }
    }

    private static Object cancel(Req r) throws Fail {
        String reasonId = r.str("reasonId");
        JsonObject reason = r.db.find("cancelReasons", "id", reasonId);
        // "999": the app could not load the reasons and cancels without one
        if (reason == null && !reasonId.equals("999")) throw new Fail(BAD_FIELD, "请选择取消原因");
        close(r, order(r, r.str("tradeId")), reason == null ? "未填写原因" : str(reason, "reason"));
        return "订单已取消";
    }

    /** Cancels every unpaid order of one checkout. */
    private static Object cancelParent(Req r) throws Fail {
        int closed = 0;
        for (JsonElement e : r.db.where("orders", "parentTradeId", r.str("parentOrderId"))) {
            JsonObject o = e.getAsJsonObject();
            if (str(o, "userId").equals(uid(r)) && "WAIT_PAY".equals(str(o, "status"))) {
                close(r, o, "用户取消");
                closed++;
            }
        }
        if (closed == 0) throw new Fail(BAD_FIELD, "没有可取消的订单");
        JsonObject out = new JsonObject();
        out.addProperty("closed", closed);
        return out;
    }

    private static Object remind(Req r) throws Fail {
        JsonObject o = order(r, r.str("tradeId"));
        if (!"WAIT_SHIP".equals(str(o, "status"))) throw new Fail(BAD_FIELD, "订单不是待发货状态");
        if (System.currentTimeMillis() - time(o, "remindedAt") < DAY_MS) throw new Fail(BAD_FIELD, "今天已经提醒过了，商家会尽快发货");
        o.addProperty("remindedAt", System.currentTimeMillis());
        return "已提醒商家尽快发货";
    }

    private static Object confirm(Req r) throws Fail {
        JsonObject o = order(r, r.str("tradeId"));
        if (!"WAIT_RECEIVE".equals(str(o, "status"))) throw new Fail(BAD_FIELD, "订单不是待收货状态，不能确认收货");
        o.addProperty("status", "WAIT_RATE");
        o.addProperty("receivedAt", System.currentTimeMillis());
        return view(r, o);
    }

    private static JsonObject reorderGoods(JsonObject goods, int count) {
        JsonObject g = new JsonObject();
        g.addProperty("itemId", goods.get("itemId").getAsLong());
        g.addProperty("itemPic", str(goods, "pic"));
        g.addProperty("itemCount", count);
        g.addProperty("specNum", 1);
        g.addProperty("logisticType", 1);
        return g;
    }

    private static void addToCart(Req r, String itemId, String skuId, int count, JsonArray cartIds) throws Fail {
        JsonObject form = new JsonObject(), pick = new JsonObject();
        JsonArray skuList = new JsonArray();
        pick.addProperty("skuOuterBizId", skuId);
        pick.addProperty("itemCount", count);
        skuList.add(pick);
        form.addProperty("itemId", itemId);
        form.add("skuList", skuList);
        r.p.add("cartItemForm", form);
        for (JsonElement id : CartApis.put(r).getAsJsonArray("cartIds")) cartIds.add(id.getAsLong());
    }

    /**
     * "Buy again": the order's goods go back into the cart. When some are sold out (or gone), nothing is added
     * yet: the answer lists them and the goods that can be added, which are kept (list {@code reorders}) until the
     * confirming call (buy.cart.addCartItemLists.app) adds them.
     */
    private static Object reorder(Req r) throws Fail {
        JsonArray soldOut = new JsonArray(), ok = new JsonArray(), pending = new JsonArray(), cartIds = new JsonArray();
        int type = 2;
        for (JsonElement e : r.array("appCartItemForms")) {
            JsonObject f = e.getAsJsonObject(), goods = goods(r, str(f, "itemIdStr")), sku = sku(goods, str(f, "batchSpecIdStr"));
            if (sku == null) continue;
            int count = Integer.parseInt(str(f, "itemCountStr"));
            type = CartApis.cartType(goods);
            boolean inStock = sku.get("stock").getAsInt() >= count;
            (inStock ? ok : soldOut).add(reorderGoods(goods, count));
            if (!inStock) continue;
            JsonObject p = new JsonObject();
            p.addProperty("itemId", str(goods, "itemId"));
            p.addProperty("skuId", str(sku, "skuId"));
            p.addProperty("count", count);
            pending.add(p);
        }
        JsonObject out = new JsonObject();
        out.addProperty("itemType", type);
        if (ok.size() == 0) {
            out.addProperty("soldOutDesc", "商品都卖光了，去看看别的吧");
            return out;
        }
        if (soldOut.size() > 0) {
            JsonArray reorders = r.db.list("reorders");
            reorders.remove(r.db.find("reorders", "userId", uid(r)));
            JsonObject kept = new JsonObject();
            kept.addProperty("userId", uid(r));
            kept.add("items", pending);
            reorders.add(kept);
            out.add("soldOutList", soldOut);
            out.add("effectiveCartItemList", ok);
            return out;
        }
        for (JsonElement e : pending) {
            JsonObject p = e.getAsJsonObject();
            addToCart(r, str(p, "itemId"), str(p, "skuId"), p.get("count").getAsInt(), cartIds);
        }
        out.add("cartIds", cartIds);
        return out;
    }

    /** Adds the goods a "buy again" kept back after the user accepted that the sold-out ones are left out. */
    private static Object addKept(Req r) throws Fail {
        JsonObject kept = r.db.find("reorders", "userId", uid(r));
        if (kept == null) throw new Fail(BAD_FIELD, "请重新下单");
        JsonArray cartIds = new JsonArray();
        for (JsonElement e : r.array("appCartItemForms")) {
            JsonObject f = e.getAsJsonObject();
            for (JsonElement k : kept.getAsJsonArray("items")) {
                JsonObject p = k.getAsJsonObject();
                if (str(p, "itemId").equals(str(f, "itemId")) && str(p, "count").equals(str(f, "itemCount"))) {
                    addToCart(r, str(p, "itemId"), str(p, "skuId"), p.get("count").getAsInt(), cartIds);
                }
            }
        }
        r.db.list("reorders").remove(kept);
        JsonObject out = new JsonObject();
        out.addProperty("itemType", r.num("itemType", 2));
        out.add("cartIds", cartIds);
        return out;
    }

    /** The late-delivery compensation: a coupon for an order paid over 48 hours ago and still unshipped, once. */
    private static Object lateCoupon(Req r) throws Fail {
        JsonObject o = order(r, r.str("tradeId")), out = new JsonObject();
        if (o.has("lateCouponId")) {
            out.addProperty("slowWillPayResult", 2);
            out.addProperty("slowWillPayResultDesc", "补偿券已领取");
            out.addProperty("msg", "该订单的慢必赔补偿券已经发放过了");
        } else if (!late(o)) {
            out.addProperty("slowWillPayResult", 0);
            out.addProperty("slowWillPayResultDesc", "暂不满足补偿条件");
            out.addProperty("msg", "订单付款后48小时未发货才可领取补偿券");
        } else {
            JsonObject owner = take(r, str(o, "storeId"));
            if (owner == null) throw new Fail(BAD_FIELD, "补偿券已发完");
            o.addProperty("lateCouponId", str(owner, "couponOwnerId"));
            out.addProperty("slowWillPayResult", 1);
            out.addProperty("slowWillPayResultDesc", "补偿券已发放");
            out.addProperty("msg", "已发放「" + str(r.db.find("coupons", "couponId", str(owner, "couponId")), "name") + "」到您的账户");
        }
        return out;
    }

    /** Gives the user one coupon of the store (or a store-wide one): its stock goes down and the user holds it. */
    private static JsonObject take(Req r, String storeId) {
        JsonArray coupons = CartApis.coupons(r, storeId);
        if (coupons.size() == 0) return null;
        JsonObject c = coupons.get(0).getAsJsonObject(), owner = new JsonObject();
        c.addProperty("stock", c.get("stock").getAsInt() - 1);
        owner.addProperty("couponOwnerId", nextId(r, "couponOwners", "couponOwnerId", 8001));
        owner.addProperty("couponId", str(c, "couponId"));
        owner.addProperty("userId", uid(r));
        owner.addProperty("status", 1);
        r.db.list("couponOwners").add(owner);
        return owner;
    }

    /** The "regular purchase" strip above the order list: the goods the user put on the list. */
    private static Object regularStrip(Req r) {
        JsonArray items = new JsonArray();
        for (JsonElement e : r.db.where("regularItems", "userId", uid(r))) {
            JsonObject g = goods(r, str(e.getAsJsonObject(), "itemId"));
            if (g == null) continue;
            JsonObject item = new JsonObject();
            item.addProperty("id", g.get("itemId").getAsLong());
            item.addProperty("name", str(g, "name"));
            item.addProperty("pic", str(g, "pic"));
            item.addProperty("price", money(g.getAsJsonArray("skus").get(0).getAsJsonObject().get("price").getAsDouble()));
            item.addProperty("linkUrl", "hipacapp://mall/Detail?itemId=" + str(g, "itemId"));
            item.addProperty("regularItemPrompt", "常购");
            items.add(item);
        }
        JsonObject out = new JsonObject();
        out.addProperty("title", "常购清单");
        out.addProperty("linkUrl", "hipacapp://mall/OftenBuy");
        out.addProperty("v2RegularItemFlag", true);
        out.add("itemList", items);
        return out;
    }

    /** The qualification documents of an order's goods (list {@code qualificationDocs} by itemId). */
    private static Object qualifications(Req r) throws Fail {
        JsonArray out = new JsonArray();
        for (JsonElement e : order(r, r.str("tradeId")).getAsJsonArray("lines")) {
            JsonObject l = e.getAsJsonObject(), g = goods(r, str(l, "itemId")), sku = sku(g, str(l, "skuId"));
            JsonObject q = new JsonObject();
            q.addProperty("itemId", str(l, "itemId"));
            q.addProperty("itemName", g == null ? "" : str(g, "name"));
            q.addProperty("itemPicture", g == null ? "" : str(g, "pic"));
            q.addProperty("specDesc", sku == null ? "" : str(sku, "spec"));
            JsonArray docs = new JsonArray();
            for (JsonElement d : r.db.where("qualificationDocs", "itemId", str(l, "itemId"))) {
                JsonObject doc = d.getAsJsonObject().deepCopy();
                doc.remove("itemId");
                docs.add(doc);
            }
            q.add("qualificationDocList", docs);
            out.add(q);
        }
        return out;
    }

    /** Micro-shop orders whose income is not yet credited (paid, not yet reviewed), one group per order. */
    /** The micro-shop orders whose income is not credited yet (paid, not finished): the pending income and its list. */
    static java.util.List<JsonObject> unaccountedOrders(Req r) {
        java.util.List<JsonObject> out = new java.util.ArrayList<>();
        for (JsonElement e : r.db.where("orders", "userId", uid(r))) {
            JsonObject o = e.getAsJsonObject();
            String status = str(o, "status");
            if ("microShop".equals(str(o, "source")) && (status.equals("WAIT_SHIP") || status.equals("WAIT_RECEIVE") || status.equals("WAIT_RATE"))) out.add(o);
        }
        return out;
    }

    private static Object unaccounted(Req r) throws Fail {
        JsonArray groups = new JsonArray();
        for (JsonObject o : unaccountedOrders(r)) {
            String status = str(o, "status");
            JsonObject vo = new JsonObject(), group = new JsonObject();
            vo.addProperty("orderId", str(o, "tradeId"));
            vo.addProperty("parentOrderId", str(o, "parentTradeId"));
            vo.addProperty("orderNum", str(o, "tradeId"));
            vo.addProperty("statusShopTitleShow", statusText(status));
            vo.addProperty("createTime", str(o, "createTime"));
            vo.addProperty("receivePhone", str(o, "receivePhone"));
            vo.addProperty("priceCount", money(amount(o)));
            JsonArray goodsList = new JsonArray();
            for (JsonElement le : o.getAsJsonArray("lines")) {
                JsonObject l = le.getAsJsonObject(), g = goods(r, str(l, "itemId"));
                JsonObject line = new JsonObject();
                line.addProperty("id", l.get("lineId").getAsInt());
                line.addProperty("itemId", l.get("itemId").getAsInt());
                line.addProperty("itemName", g == null ? "" : str(g, "name"));
                line.addProperty("itemPic", g == null ? "" : str(g, "pic"));
                line.addProperty("itemSpecCount", l.get("count").getAsInt());
                line.addProperty("itemSpecAmountStr", money(l.get("price").getAsDouble()));
                goodsList.add(line);
            }
            vo.add("orderItemLineVOList", goodsList);
            JsonArray vos = new JsonArray();
            vos.add(vo);
            group.add("mallCustomerOrderVoList", vos);
            groups.add(group);
        }
        int no = Math.max(1, r.num("pageNo", 1)), size = Math.max(1, r.num("pageSize", 20));
        JsonArray page = new JsonArray();
        for (int i = (no - 1) * size; i < Math.min(groups.size(), no * size); i++) page.add(groups.get(i));
        JsonObject out = new JsonObject();
        out.add("mallCustomerOrderList", page);
        out.addProperty("totalPage", Math.max(1, (groups.size() + size - 1) / size));
        return out;
    }

    /** The goods of an order to be reviewed. */
    private static Object rateItems(Req r) throws Fail {
        JsonObject o = order(r, r.str("orderId"));
        if (!"WAIT_RATE".equals(str(o, "status"))) throw new Fail(BAD_FIELD, "RATED".equals(str(o, "status")) ? "该订单已经评价过了" : "订单确认收货后才能评价");
        JsonArray items = new JsonArray();
        for (JsonElement e : o.getAsJsonArray("lines")) {
            JsonObject l = e.getAsJsonObject(), g = goods(r, str(l, "itemId")), item = new JsonObject();
            item.addProperty("itemId", l.get("itemId").getAsLong());
            item.addProperty("id", l.get("lineId").getAsLong());
            item.addProperty("itemName", g == null ? "" : str(g, "name"));
            item.addProperty("picture", g == null ? "" : str(g, "pic"));
            items.add(item);
        }
        JsonObject out = new JsonObject();
        out.addProperty("msg", "评价完成后可获得一张店铺返券");
        out.add("itemRateDTOList", items);
        return out;
    }

    private static int score(JsonObject o, String k) throws Fail {
        int v = o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsInt() : 0;
        if (v < 1 || v > 5) throw new Fail(BAD_FIELD, "评分须为1到5星");
        return v;
    }

    /** Saves the review (every goods line scored, the supplier scored), closes the order and gives the rebate coupon. */
    private static Object saveRate(Req r) throws Fail {
        JsonObject o = order(r, r.str("orderId"));
        if (!"WAIT_RATE".equals(str(o, "status"))) throw new Fail(BAD_FIELD, "该订单不能评价");
        JsonObject rate = new JsonObject();
        rate.addProperty("deliveryRate", score(r.p, "deliveryRate"));
        rate.addProperty("itemPackingRate", score(r.p, "itemPackingRate"));
        JsonArray items = new JsonArray();
        for (JsonElement e : r.array("orderItemRateFormList")) {
            JsonObject f = e.getAsJsonObject(), item = new JsonObject();
            String lineId = str(f, "orderItemLineId");
            boolean known = false;
            for (JsonElement l : o.getAsJsonArray("lines")) known |= str(l.getAsJsonObject(), "lineId").equals(lineId);
            if (!known) throw new Fail(BAD_FIELD, "评价的商品不在订单中");
            if (str(f, "content").length() > 500) throw new Fail(BAD_FIELD, "评价内容不能超过500字");
            item.addProperty("orderItemLineId", lineId);
            item.addProperty("itemId", str(f, "itemId"));
            item.addProperty("descRate", score(f, "descRate"));
            item.addProperty("content", str(f, "content"));
            item.addProperty("imgUrls", str(f, "imgUrls"));
            items.add(item);
        }
        if (items.size() != o.getAsJsonArray("lines").size()) throw new Fail(BAD_FIELD, "请评价订单中的每件商品");
        rate.add("items", items);
        rate.addProperty("time", now());
        o.add("rate", rate);
        o.addProperty("status", "RATED");
        JsonObject owner = take(r, str(o, "storeId"));
        if (owner != null) o.addProperty("rateCouponId", str(owner, "couponOwnerId"));
        return true;
    }

    private static Object rate(Req r) throws Fail {
        JsonObject o = order(r, r.str("orderId"));
        if (!o.has("rate")) throw new Fail(BAD_FIELD, "该订单还没有评价");
        JsonObject rate = o.getAsJsonObject("rate"), out = new JsonObject();
        out.addProperty("orderId", str(o, "tradeId"));
        out.add("deliveryRate", rate.get("deliveryRate"));
        out.add("itemPackingRate", rate.get("itemPackingRate"));
        JsonArray items = new JsonArray();
        for (JsonElement e : rate.getAsJsonArray("items")) {
            JsonObject i = e.getAsJsonObject(), g = goods(r, str(i, "itemId")), item = new JsonObject();
            item.addProperty("itemName", g == null ? "" : str(g, "name"));
            item.addProperty("picture", g == null ? "" : str(g, "pic"));
            item.add("descRate", i.get("descRate"));
            item.addProperty("content", str(i, "content"));
            item.addProperty("httpimgUrls", str(i, "imgUrls"));
            items.add(item);
        }
        out.add("itemRateDTOList", items);
        return out;
    }

    /** The user's other orders waiting for a review, one entry (first goods) each. */
    private static Object toRate(Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : r.db.where("orders", "status", "WAIT_RATE")) {
            JsonObject o = e.getAsJsonObject();
            if (!str(o, "userId").equals(uid(r))) continue;
            JsonObject l = o.getAsJsonArray("lines").get(0).getAsJsonObject(), g = goods(r, str(l, "itemId")), item = new JsonObject();
            item.addProperty("orderId", str(o, "tradeId"));
            item.addProperty("itemId", l.get("itemId").getAsLong());
            item.addProperty("itemName", g == null ? "" : str(g, "name"));
            item.addProperty("picture", g == null ? "" : str(g, "pic"));
            out.add(item);
        }
        return out;
    }

    /** The rebate coupon the review of this order gave (basic coupon template 2). */
    private static Object rateCoupons(Req r) throws Fail {
        JsonObject o = order(r, r.str("tradeId"));
        JsonArray out = new JsonArray();
        JsonObject owner = o.has("rateCouponId") ? r.db.find("couponOwners", "couponOwnerId", str(o, "rateCouponId")) : null;
        if (owner != null) out.add(CouponApis.couponVo(r, r.db.find("coupons", "couponId", str(owner, "couponId")), owner, 2));
        return out;
    }

    static String refundStatusText(String status) {
        switch (status) {
            case "1":
                return "待商家处理";
            case "3":
                return "退款成功";
            default:
                return "退款关闭";
        }
    }

    /** One refund as the after-sale list shows it (RefundOrder). */
    static JsonObject refundView(Req r, JsonObject f) {
        JsonObject v = new JsonObject(), o = r.db.find("orders", "tradeId", str(f, "tradeId"));
        v.addProperty("refundNum", str(f, "refundNum"));
        v.addProperty("id", f.get("id").getAsInt());
        v.addProperty("orderId", str(f, "tradeId"));
        v.addProperty("createTime", str(f, "createTime"));
        v.addProperty("refundStatus", str(f, "status"));
        v.addProperty("refundStatusShop", str(f, "status"));
        v.addProperty("refundStatusStr", refundStatusText(str(f, "status")));
        v.addProperty("orderAmount", o == null ? "0.00" : money(amount(o)));
        v.addProperty("totalRefundAmountYuan", money(f.get("amount").getAsDouble()));
        v.add("orderItemLineVOList", afterSaleLines(r, o, f));
        // 11-13 open the customer-service page (refund-kf), 14 the service choice (navigator), others the refund detail
        JsonArray buttons = new JsonArray();
        String status = str(f, "status");
        if ("1".equals(status)) buttons.add(f.has("kfReason") ? button(12, "客服介入中", false) : button(11, "申请客服介入", false));
        else if (f.has("kfReason")) buttons.add(button(13, "客服介入详情", false));
        if ("4".equals(status)) buttons.add(button(14, "重新申请", false));
        buttons.add(button(3, "查看退款", false));
        v.add("buttonList", buttons);
        return v;
    }

    /** The order line a refund or exchange (lineId, count) is for, as the after-sale list shows it. */
    private static JsonArray afterSaleLines(Req r, JsonObject o, JsonObject f) {
        JsonArray lines = new JsonArray();
        if (o != null) {
            for (JsonElement e : o.getAsJsonArray("lines")) {
                JsonObject l = e.getAsJsonObject();
                if (!str(l, "lineId").equals(str(f, "lineId"))) continue;
                JsonObject g = goods(r, str(l, "itemId")), sku = sku(g, str(l, "skuId")), line = new JsonObject();
                line.addProperty("id", l.get("lineId").getAsInt());
                line.addProperty("itemId", l.get("itemId").getAsInt());
                line.addProperty("itemName", g == null ? "" : str(g, "name"));
                line.addProperty("itemPic", g == null ? "" : str(g, "pic"));
                line.addProperty("preference", sku == null ? "" : str(sku, "spec"));
                line.addProperty("itemSpecAmountStr", money(l.get("price").getAsDouble()));
                line.addProperty("itemSpecCount", f.get("count").getAsInt());
                lines.add(line);
            }
        }
        return lines;
    }

    static String exchangeStatusText(String status) {
        return "1".equals(status) ? "待商家处理" : "换货完成";
    }

    /**
     * The caller's exchanges (list {@code exchanges}: exchangeId, userId, tradeId, lineId, count, reason, status 1
     * pending or 2 done, createTime), newest first, as the exchange tab shows them (ExchangedGoodsOrder).
     */
    private static Object exchangeList(Req r) throws Fail {
        JsonArray out = new JsonArray(), mine = r.db.where("exchanges", "userId", uid(r));
        for (int i = mine.size() - 1; i >= 0; i--) {
            JsonObject x = mine.get(i).getAsJsonObject(), o = r.db.find("orders", "tradeId", str(x, "tradeId")), v = new JsonObject();
            v.addProperty("exchangeId", str(x, "exchangeId"));
            v.addProperty("exchangeNo", str(x, "exchangeId"));
            v.addProperty("orderId", str(x, "tradeId"));
            v.addProperty("tradeNo", str(x, "tradeId"));
            v.addProperty("payAmount", o == null ? "0.00" : money(amount(o)));
            v.addProperty("exchangeApplyTime", str(x, "createTime"));
            v.addProperty("exchangeStatus", Integer.parseInt(str(x, "status")));
            v.addProperty("exchangeStatusDesc", exchangeStatusText(str(x, "status")));
            v.add("orderItemLineVOList", afterSaleLines(r, o, x));
            JsonArray buttons = new JsonArray();
            buttons.add(button(100, "查看换货", false));
            v.add("buttonList", buttons);
            out.add(v);
        }
        return r.page(out);
    }

    /** The caller's refunds, newest first, or those of one order. */
    private static Object refundList(Req r) throws Fail {
        String tradeId = r.opt("tradeId", "");
        JsonArray out = new JsonArray(), mine = r.db.where("refunds", "userId", uid(r));
        for (int i = mine.size() - 1; i >= 0; i--) {
            JsonObject f = mine.get(i).getAsJsonObject();
            if (tradeId.isEmpty() || tradeId.equals(str(f, "tradeId"))) out.add(refundView(r, f));
        }
        return r.page(out);
    }

    private static Object refundDetail(Req r) throws Fail {
        JsonObject f = r.db.find("refunds", "refundNum", r.str("refundNum"));
        if (f == null || !str(f, "userId").equals(uid(r))) throw new Fail(BAD_FIELD, "退款单不存在");
        JsonObject out = new JsonObject();
        out.add("refundDetail", refundView(r, f));
        return out;
    }
}
