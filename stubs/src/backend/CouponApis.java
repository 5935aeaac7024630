package backend;

import static backend.BackendServer.BAD_FIELD;
import static backend.OrderApis.str;

import backend.BackendServer.Ans;
import backend.BackendServer.Fail;
import backend.BackendServer.Req;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Coupons: the list {@code coupons} (templates with stock and a per-user {@code limit}, default 1) and
 * {@code couponOwners} (what a user received: status 1 received, 2 used; a received coupon past its end is
 * expired, one before its start not started), the style sheets {@code couponStyles}. Receiving, the coupon
 * centre, the coupons of goods or a store, of an order, of a top-up, the goods a store coupon can buy, the
 * style preview.
 */
final class CouponApis {
    private static final long DAY = 24L * 3600 * 1000;

    static void register(BackendServer s) {
        s.on("zalrerio.smc.business.coupon.queryCanTakeAndReceivedCouponList.app", false, CouponApis::goodsCoupons);
        s.on("zalrerio.smc.business.coupon.receiveMultyCoupon.app", false, CouponApis::receive);
        s.on("buy.coupon.receiveCoupon.app", false, CouponApis::receive);
        s.on("zalrerio.smc.business.coupon.queryCouponOwnerCount.app", false, r -> owned(r, r.num("useType", 1)).size());
        s.on("zalrerio.smc.business.coupon.queryCouponOwnerList.app", false, CouponApis::ownerList);
        s.on("zalrerio.smc.business.coupon.queryAllCanReceiveCouponList.app", false, CouponApis::centre);
        s.on("zalrerio.smc.business.coupon.queryReceivedAndCanTakeACList.app", false, CouponApis::recharge);
        s.on("zalrerio.buy.coupon.placeOrderCouponList", false, CouponApis::orderCoupons);
        s.on("zalrerio.smc.business.couponstyle.queryBaseCouponStyleData.app", false, CouponApis::styles);
        s.on("zalrerio.smc.business.couponstyle.getCouponStyleByIdWithMock.app", false, CouponApis::preview);
        s.on("zalrerio.smc.business.couponstyle.updateCouponStyleImage.app", false, CouponApis::saveImage);
        s.on("zalrerio.mall.item.couponStoreItemList.app", false, CouponApis::storeGoods);
    }

    private static String uid(Req r) {
        return r.user().get("userId").getAsString();
    }

    static String money(double v) {
        return new BigDecimal(String.valueOf(v)).stripTrailingZeros().toPlainString();
    }

    private static String date(long t) {
        return new SimpleDateFormat("yyyy.MM.dd").format(new Date(t));
    }

    private static boolean recharge(JsonObject c) {
        return "recharge".equals(str(c, "scene"));
    }

    static boolean running(JsonObject c) {
        return c.get("endTime").getAsLong() >= System.currentTimeMillis();
    }

    /** 1 usable, 2 used, 3 expired, 4 not started yet. */
    private static int status(JsonObject owner, JsonObject c) {
        long now = System.currentTimeMillis();
        if (owner.get("status").getAsInt() == 2) return 2;
        if (c.get("endTime").getAsLong() < now) return 3;
        return c.get("startTime").getAsLong() > now ? 4 : 1;
    }

    private static JsonObject coupon(Req r, String couponId) {
        return r.db.find("coupons", "couponId", couponId);
    }

    /** The caller's received coupons of one status, newest first. */
    private static List<JsonObject> owned(Req r, int status) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : r.db.where("couponOwners", "userId", uid(r))) {
            JsonObject o = e.getAsJsonObject(), c = coupon(r, str(o, "couponId"));
            if (c != null && status(o, c) == status) out.add(0, o);
        }
        return out;
    }

    private static int ownedCount(Req r, JsonObject c) {
        int n = 0;
        for (JsonElement e : r.db.where("couponOwners", "userId", uid(r))) {
            if (str(e.getAsJsonObject(), "couponId").equals(str(c, "couponId"))) n++;
        }
        return n;
    }

    private static boolean canReceive(Req r, JsonObject c) {
        return running(c) && c.get("stock").getAsInt() > 0 && ownedCount(r, c) < (c.has("limit") ? c.get("limit").getAsInt() : 1);
    }

    private static String useLink(JsonObject c, JsonObject owner) {
        String ownerId = owner == null ? "" : str(owner, "couponOwnerId");
        return "0".equals(str(c, "storeId"))
                ? "hipacapp://mall/GoodsList?couponId=" + str(c, "couponId") + "&couponOwnerId=" + ownerId
                : "hipacapp://mall/StoreCouponGoods?couponId=" + str(c, "couponId") + "&couponOwnerId=" + ownerId + "&storeId=" + str(c, "storeId");
    }

    private static String shopName(Req r, String storeId) {
        JsonObject s = r.db.find("shops", "shopId", storeId);
        return s == null ? "平台" : str(s, "shopName");
    }

    private static String scope(Req r, JsonObject c) {
        if (recharge(c)) return "话费充值可用";
        return "0".equals(str(c, "storeId")) ? "全场商品可用" : "仅限" + shopName(r, str(c, "storeId")) + "商品使用";
    }

    private static JsonObject extra(String title, String content) {
        JsonObject o = new JsonObject();
        o.addProperty("title", title);
        o.addProperty("content", content);
        return o;
    }

    /** A coupon as the app's CouponInfoVO: received (owner given) or still to receive. */
    static JsonObject couponVo(Req r, JsonObject c, JsonObject owner, int tempKey) {
        long now = System.currentTimeMillis(), start = c.get("startTime").getAsLong(), end = c.get("endTime").getAsLong();
        boolean store = !"0".equals(str(c, "storeId"));
        double threshold = c.get("threshold").getAsDouble();
        JsonObject vo = new JsonObject(), amount = new JsonObject(), content = new JsonObject();
        vo.addProperty("tempKey", tempKey);
        vo.addProperty("couponId", c.get("couponId").getAsLong());
        vo.addProperty("couponOwnerId", owner == null ? 0 : owner.get("couponOwnerId").getAsLong());
        vo.addProperty("baseStyleId", c.has("baseStyleId") ? c.get("baseStyleId").getAsLong() : 1);
        vo.addProperty("couponType", store ? 2 : 1);
        vo.addProperty("couponBizType", c.has("bizType") ? c.get("bizType").getAsInt() : 1);
        vo.addProperty("receiveType", 1);
        vo.addProperty("start", start <= now);
        vo.addProperty("willExpireSoon", end >= now && end - now < 3 * DAY);
        if (owner != null) {
            vo.addProperty("linkUrl", useLink(c, owner));
            vo.addProperty("couponReceiveStatus", 2);
            vo.addProperty("couponOwnerStatus", status(owner, c));
        } else {
            vo.addProperty("couponReceiveStatus", canReceive(r, c) ? 4 : 1);
        }
        amount.addProperty("amount", money(c.get("amount").getAsDouble()));
        amount.addProperty("amountDesc", threshold > 0 ? "满" + money(threshold) + "元可用" : "无门槛");
        if (c.has("bizType") && c.get("bizType").getAsInt() == 22) amount.addProperty("marketTagText", "扣点券");
        content.addProperty("couponName", str(c, "name"));
        content.addProperty("couponDesc", scope(r, c));
        content.addProperty("couponTagStr", recharge(c) ? "充值券" : store ? "店铺券" : "平台券");
        content.addProperty("effectiveDate", date(start) + "-" + date(end));
        content.addProperty("userRuleTitle", "使用规则");
        if (owner == null) content.addProperty("quantityStr", "剩余" + c.get("stock").getAsInt() + "张");
        vo.add("couponDenominationInfo", amount);
        vo.add("couponContentInfo", content);
        JsonArray rules = new JsonArray();
        rules.add(extra("适用范围", scope(r, c)));
        rules.add(extra("使用门槛", threshold > 0 ? "订单满" + money(threshold) + "元可用" : "无门槛"));
        rules.add(extra("有效期", date(start) + " 至 " + date(end)));
        vo.add("extraInfo", rules);
        if (store && tempKey == 1) {
            JsonObject goodsInfo = new JsonObject();
            JsonArray list = new JsonArray();
            for (JsonElement e : r.db.where("goods", "storeId", str(c, "storeId"))) {
                JsonObject g = e.getAsJsonObject(), item = new JsonObject();
                item.addProperty("itemId", str(g, "itemId"));
                item.addProperty("itemImage", str(g, "pic"));
                item.addProperty("linkUrl", "hipacapp://mall/Detail?goodsId=" + str(g, "itemId"));
                if (list.size() < 8) list.add(item);
            }
            goodsInfo.add("goodsList", list);
            goodsInfo.addProperty("moreLinkUrl", "hipacapp://mall/SupplierShop?storeId=" + str(c, "storeId"));
            vo.add("goodsInfo", goodsInfo);
        }
        return vo;
    }

    /** A store's coupon as the store home's card: receiveStatus 3 to receive, 2 received (go use), 1 none left. */
    static JsonObject storeHomeCoupon(Req r, JsonObject c) {
        double threshold = c.get("threshold").getAsDouble();
        JsonObject o = new JsonObject(), owner = null;
        for (JsonElement e : r.db.where("couponOwners", "userId", uid(r))) {
            if (str(e.getAsJsonObject(), "couponId").equals(str(c, "couponId")) && status(e.getAsJsonObject(), c) == 1) owner = e.getAsJsonObject();
        }
        o.addProperty("couponId", c.get("couponId").getAsLong());
        o.addProperty("couponType", 2);
        o.addProperty("amountStr", money(c.get("amount").getAsDouble()));
        o.addProperty("feeToCutStr", threshold > 0 ? "满" + money(threshold) + "元可用" : "无门槛");
        o.addProperty("couponRuleStr", str(c, "name"));
        o.addProperty("receiveStatus", canReceive(r, c) ? 3 : owner != null ? 2 : 1);
        if (owner != null) {
            o.addProperty("couponOwnerId", owner.get("couponOwnerId").getAsLong());
            o.addProperty("linkUrl", useLink(c, owner));
        }
        return o;
    }

    /** Coupons grouped by store, in order (StoreCouponVO: type 1 platform, 2 store). */
    private static JsonArray byStore(Req r, List<JsonObject[]> coupons, int tempKey) {
        JsonArray out = new JsonArray();
        JsonObject group = null;
        for (JsonObject[] co : coupons) {
            String storeId = str(co[0], "storeId");
            if (group == null || !storeId.equals(str(group, "storeId"))) {
                group = new JsonObject();
                group.addProperty("storeId", storeId);
                group.addProperty("type", "0".equals(storeId) ? 1 : 2);
                group.addProperty("title", shopName(r, storeId));
                group.addProperty("linkUrl", "hipacapp://mall/SupplierShop?storeId=" + storeId);
                group.add("items", new JsonArray());
                out.add(group);
            }
            group.getAsJsonArray("items").add(couponVo(r, co[0], co[1], tempKey));
        }
        return out;
    }

    /** Coupons the asked goods (or store, or every store) can take: to receive, and already received. */
    private static Object goodsCoupons(Req r) throws Fail {
        List<String> stores = new ArrayList<>();
        if (r.p.has("itemIdList")) {
            for (JsonElement id : r.array("itemIdList")) {
                JsonObject g = r.db.find("goods", "itemId", id.getAsString());
                if (g == null) throw new Fail(BAD_FIELD, "商品不存在: " + id.getAsString());
                stores.add(str(g, "storeId"));
            }
        }
        String storeId = r.opt("storeId", "");
        if (!storeId.isEmpty()) {
            if (r.db.find("shops", "shopId", storeId) == null) throw new Fail(BAD_FIELD, "店铺不存在: " + storeId);
            stores.add(storeId);
        }
        JsonArray canTake = new JsonArray(), received = new JsonArray();
        for (JsonElement e : r.db.list("coupons")) {
            JsonObject c = e.getAsJsonObject();
            String s = str(c, "storeId");
            if (recharge(c) || !running(c) || !(s.equals("0") || stores.isEmpty() || stores.contains(s))) continue;
            if (canReceive(r, c)) canTake.add(couponVo(r, c, null, 2));
            for (JsonObject o : owned(r, 1)) if (str(o, "couponId").equals(str(c, "couponId"))) received.add(couponVo(r, c, o, 2));
        }
        JsonObject out = new JsonObject();
        out.add("couponZoneTOList", canTake);
        out.add("couponOwnerZoneTOList", received);
        return out;
    }

    private static Object receive(Req r) throws Fail {
        JsonObject c = coupon(r, r.str("couponId"));
        if (c == null) throw new Fail(BAD_FIELD, "优惠券不存在");
        if (!running(c)) throw new Fail(BAD_FIELD, "优惠券已过期");
        if (c.get("stock").getAsInt() <= 0) throw new Fail(BAD_FIELD, "优惠券已领完");
        int limit = c.has("limit") ? c.get("limit").getAsInt() : 1, held = ownedCount(r, c);
        if (held >= limit) throw new Fail(BAD_FIELD, "您已领过该券，快去使用吧");
        JsonArray owners = r.db.list("couponOwners");
        long id = 8001;
        for (JsonElement e : owners) id = Math.max(id, e.getAsJsonObject().get("couponOwnerId").getAsLong() + 1);
        JsonObject owner = new JsonObject();
        owner.addProperty("couponOwnerId", id);
        owner.addProperty("couponId", str(c, "couponId"));
        owner.addProperty("userId", uid(r));
        owner.addProperty("status", 1);
        owner.addProperty("requestSource", r.num("requestSource", 0));
        owners.add(owner);
        c.addProperty("stock", c.get("stock").getAsInt() - 1);
        JsonObject vo = couponVo(r, c, owner, 2), out = new JsonObject(), content = new JsonObject();
        out.addProperty("couponId", c.get("couponId").getAsLong());
        out.addProperty("receiveCouponCount", 1);
        out.addProperty("canContinueReceive", held + 1 < limit);
        out.addProperty("couponOwnerId", id);
        out.addProperty("linkUrl", useLink(c, owner));
        out.addProperty("couponReceiveTop", limit);
        out.addProperty("status", 2);
        out.addProperty("holdNumber", held + 1);
        out.add("hasStart", vo.get("start"));
        out.add("start", vo.get("start"));
        out.addProperty("couponOwnerStatus", status(owner, c));
        out.add("willExpireSoon", vo.get("willExpireSoon"));
        content.add("effectiveDate", vo.getAsJsonObject("couponContentInfo").get("effectiveDate"));
        content.addProperty("quantityStr", "已领" + (held + 1) + "张");
        out.add("couponContentInfo", content);
        return new Ans(out).message("领取成功");
    }

    /** My coupons of one status (useType 1 usable, 2 used, 3 expired, 4 not started), paged, grouped by store. */
    private static Object ownerList(Req r) throws Fail {
        int useType = r.num("useType", 1);
        if (useType < 1 || useType > 4) throw new Fail(BAD_FIELD, "参数格式错误: useType");
        List<JsonObject> all = owned(r, useType);
        JsonArray ids = new JsonArray();
        for (int i = 0; i < all.size(); i++) ids.add(i);
        Ans page = r.page(ids);
        List<JsonObject[]> slice = new ArrayList<>();
        for (JsonElement i : (JsonArray) page.data) {
            JsonObject o = all.get(i.getAsInt());
            slice.add(new JsonObject[]{coupon(r, str(o, "couponId")), o});
        }
        Ans out = new Ans(byStore(r, slice, 1));
        out.pageNo = page.pageNo;
        out.pageSize = page.pageSize;
        out.totalCount = page.totalCount;
        return out;
    }

    /** The coupon centre's "to receive" tab: every running coupon, those still to receive first. */
    private static Object centre(Req r) throws Fail {
        List<JsonObject[]> take = new ArrayList<>(), got = new ArrayList<>();
        for (JsonElement e : r.db.list("coupons")) {
            JsonObject c = e.getAsJsonObject();
            if (recharge(c) || !running(c)) continue;
            if (canReceive(r, c)) {
                take.add(new JsonObject[]{c, null});
                continue;
            }
            for (JsonObject o : owned(r, 1)) {
                if (str(o, "couponId").equals(str(c, "couponId"))) {
                    got.add(new JsonObject[]{c, o});
                    break;
                }
            }
        }
        take.addAll(got);
        take.sort((a, b) -> str(a[0], "storeId").compareTo(str(b[0], "storeId")));
        JsonArray groups = byStore(r, take, 1);
        return r.page(groups);
    }

    /** Top-up coupons for an amount: the received ones and those to receive whose threshold the amount meets. */
    private static Object recharge(Req r) throws Fail {
        double amount;
        try {
            amount = Double.parseDouble(r.str("itemAmount"));
        } catch (NumberFormatException e) {
            throw new Fail(BAD_FIELD, "参数格式错误: itemAmount");
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : r.db.list("coupons")) {
            JsonObject c = e.getAsJsonObject();
            if (!recharge(c) || !running(c) || c.get("threshold").getAsDouble() > amount) continue;
            for (JsonObject o : owned(r, 1)) if (str(o, "couponId").equals(str(c, "couponId"))) out.add(couponVo(r, c, o, 3));
            if (canReceive(r, c)) {
                JsonObject vo = couponVo(r, c, null, 3);
                vo.addProperty("receiveType", 2);
                out.add(vo);
            }
        }
        return out;
    }

    /** The order's coupons: queryType 1 platform, 2 the storeId's; usable when the amount meets the threshold. */
    private static Object orderCoupons(Req r) throws Fail {
        int type = r.num("queryType", 1);
        String storeId = r.opt("storeId", "");
        if (type == 2 && storeId.isEmpty()) throw new Fail(BAD_FIELD, "缺少参数: storeId");
        double amount = 0;
        if (r.p.has("itemList")) {
            for (JsonElement e : r.array("itemList")) {
                JsonObject line = e.getAsJsonObject();
                amount += line.get("price").getAsDouble() * (line.has("count") ? line.get("count").getAsInt() : 1);
            }
        } else {
            try {
                amount = Double.parseDouble(r.str("totalAmount"));
            } catch (NumberFormatException e) {
                throw new Fail(BAD_FIELD, "参数格式错误: totalAmount");
            }
        }
        JsonArray usable = new JsonArray(), unusable = new JsonArray();
        List<JsonObject> mine = owned(r, 1);
        mine.addAll(owned(r, 4));
        for (JsonObject o : mine) {
            JsonObject c = coupon(r, str(o, "couponId"));
            if (recharge(c) || !(type == 1 ? "0" : storeId).equals(str(c, "storeId"))) continue;
            double lack = c.get("threshold").getAsDouble() - amount;
            if (status(o, c) == 1 && lack <= 0) {
                usable.add(couponVo(r, c, o, 4));
                continue;
            }
            JsonObject vo = couponVo(r, c, o, 5), info = new JsonObject();
            info.addProperty("additionalText", status(o, c) == 4 ? "未到使用时间" : "还差¥" + money(lack) + "可用");
            if (status(o, c) == 1) {
                info.addProperty("makeupText", "去凑单");
                info.addProperty("makeupLinkUrl", useLink(c, o));
            }
            vo.add("orderAdditionalInfo", info);
            unusable.add(vo);
        }
        JsonObject out = new JsonObject();
        out.add("usableCouponList", usable);
        out.add("unusableCouponList", unusable);
        out.addProperty("usableCount", usable.size());
        out.addProperty("unusableCount", unusable.size());
        return out;
    }

    /**
     * What a received coupon takes off one store's order of this subtotal: the caller's, usable, of that store, its
     * threshold met. {@code use} marks it used, so it serves one order only.
     */
    static double orderCoupon(Req r, String ownerId, String storeId, double subtotal, boolean use) throws Fail {
        JsonObject o = r.db.find("couponOwners", "couponOwnerId", ownerId), c = o == null ? null : coupon(r, str(o, "couponId"));
        if (c == null || !uid(r).equals(str(o, "userId")) || recharge(c) || !storeId.equals(str(c, "storeId"))) {
            throw new Fail(BAD_FIELD, "该优惠券不能用于此订单");
        }
        if (status(o, c) != 1) throw new Fail(BAD_FIELD, status(o, c) == 2 ? "优惠券已使用" : "优惠券不在有效期内");
        double threshold = c.get("threshold").getAsDouble();
        if (subtotal + 0.005 < threshold) throw new Fail(BAD_FIELD, "订单满" + money(threshold) + "元才能使用该优惠券");
        if (use) o.addProperty("status", 2);
        return Math.min(c.get("amount").getAsDouble(), subtotal);
    }

    /** The style sheets keyed by styleId. */
    private static Object styles(Req r) {
        JsonObject out = new JsonObject();
        for (JsonElement e : r.db.list("couponStyles")) out.add(str(e.getAsJsonObject(), "styleId"), e);
        return out;
    }

    private static JsonObject style(Req r) throws Fail {
        JsonObject s = r.db.find("couponStyles", "styleId", r.str("styleId"));
        if (s == null) throw new Fail(BAD_FIELD, "样式不存在: " + r.str("styleId"));
        return s;
    }

    /** A sample store with one sample coupon drawn in the asked style. */
    private static Object preview(Req r) throws Fail {
        JsonObject s = style(r), c = new JsonObject();
        long now = System.currentTimeMillis();
        c.addProperty("couponId", 0);
        c.addProperty("name", "示例：满100减10");
        c.addProperty("amount", 10);
        c.addProperty("threshold", 100);
        c.addProperty("storeId", "3001");
        c.addProperty("startTime", now);
        c.addProperty("endTime", now + 30 * DAY);
        c.addProperty("stock", 100);
        c.add("baseStyleId", s.get("styleId"));
        if (s.has("bizType")) c.add("bizType", s.get("bizType"));
        JsonObject vo = couponVo(r, c, null, s.has("template") ? s.get("template").getAsInt() : 1);
        vo.add("styleInfo", s);
        vo.addProperty("couponReceiveStatus", 4);
        JsonObject group = new JsonObject();
        JsonArray items = new JsonArray();
        items.add(vo);
        group.addProperty("type", 2);
        group.addProperty("title", "示例店铺");
        group.add("items", items);
        return group;
    }

    private static Object saveImage(Req r) throws Fail {
        JsonObject s = style(r);
        s.addProperty("previewImage", r.str("previewImage"));
        return new Ans(true).message("预览图已保存");
    }

    /** The goods of the store a received store coupon belongs to, paged, with the coupon's terms. */
    private static Object storeGoods(Req r) throws Fail {
        JsonObject owner = r.db.find("couponOwners", "couponOwnerId", r.str("couponOwnerId"));
        if (owner == null || !uid(r).equals(str(owner, "userId"))) throw new Fail(BAD_FIELD, "优惠券不存在");
        JsonObject c = coupon(r, str(owner, "couponId"));
        String storeId = str(c, "storeId");
        JsonArray items = new JsonArray();
        for (JsonElement e : r.db.list("goods")) {
            JsonObject g = e.getAsJsonObject();
            if (!"0".equals(storeId) && !storeId.equals(str(g, "storeId"))) continue;
            double min = Double.MAX_VALUE;
            for (JsonElement k : g.getAsJsonArray("skus")) min = Math.min(min, k.getAsJsonObject().get("price").getAsDouble());
            JsonObject item = new JsonObject(), price = new JsonObject(), base = new JsonObject();
            item.addProperty("id", g.get("itemId").getAsLong());
            item.addProperty("name", str(g, "name"));
            item.addProperty("pic", str(g, "pic"));
            price.addProperty("value", money(min));
            item.add("price", price);
            item.addProperty("storeId", str(g, "storeId"));
            base.addProperty("storeId", str(g, "storeId"));
            base.addProperty("storeName", shopName(r, str(g, "storeId")));
            item.add("storeBase", base);
            items.add(item);
        }
        Ans page = r.page(items);
        JsonObject out = new JsonObject(), store = new JsonObject(), info = new JsonObject();
        out.add("itemList", (JsonArray) page.data);
        store.addProperty("storeId", storeId);
        store.addProperty("storeName", shopName(r, storeId));
        store.addProperty("storeUrl", "hipacapp://mall/SupplierShop?storeId=" + storeId);
        out.add("storeInfo", store);
        info.addProperty("couponId", c.get("couponId").getAsLong());
        double threshold = c.get("threshold").getAsDouble();
        info.addProperty("feeToCut", (threshold > 0 ? "满" + money(threshold) : "") + "减" + money(c.get("amount").getAsDouble()));
        info.addProperty("validDate", date(c.get("startTime").getAsLong()) + "-" + date(c.get("endTime").getAsLong()));
        out.add("couponInfo", info);
        Ans a = new Ans(out);
        a.pageNo = page.pageNo;
        a.pageSize = page.pageSize;
        a.totalCount = page.totalCount;
        return a;
    }

    private CouponApis() {
    }
}
