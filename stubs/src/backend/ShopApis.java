package backend;

import static backend.BackendServer.BAD_FIELD;

import backend.BackendServer.Fail;
import backend.BackendServer.Req;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Shop management APIs: community group-buy orders and pickup verification, supplier storefront. */
final class ShopApis {
    static void register(BackendServer s) {
        s.on("zalrerio.community.buy.order.list", false, ShopApis::communityOrders);
        s.on("zalrerio.buy.export.community", false, ShopApis::exportCommunity);
        s.on("zalrerio.social.cav.info", false, ShopApis::pickupInfo);
        s.on("zalrerio.social.cav.cancelAfterVerification", false, ShopApis::verifyPickup);
        s.on("zalrerio.mall2c.c.shop.microShopManager", false, ShopApis::microShop);
        s.on("zalrerio.c.shop.shopQrCode", false, ShopApis::shopQrCode);
        s.on("zalrerio.c.shop.getMyNewCustomerList", false, ShopApis::todayVisitors);
        s.on("zalrerio.c.app.shop.getShopSettingsInfo", false, ShopApis::shopSettings);
        s.on("c.shop.updateShopInfo", false, ShopApis::updateShopInfo);
        s.on("zalrerio.hsc.store.getSupplierStoreVOForApp", false, ShopApis::storeDetail);
        s.on("zalrerio.c.shopuser.listShopUsers", false, ShopApis::listShopUsers);
        s.on("zalrerio.c.shopuser.addShopUser", false, r -> saveShopUser(r, true));
        s.on("zalrerio.c.shopuser.updateShopUser", false, r -> saveShopUser(r, false));
        s.on("ustone.sso.getLaiDian8Url", false, r -> r.db.db.get("laidianbaBase").getAsString() + "?shopId=" + shopId(r) + "&path=" + r.opt("param", ""));
    }

    private static String shopId(Req r) {
        return r.user().get("shopId").getAsString();
    }

    private static String statusStr(String status) {
        switch (status) {
            case "WAIT_PAY": return "待付款";
            case "ACCEPTED": return "待核销";
            case "COMPLETED": return "已核销";
            default: return "已关闭";
        }
    }

    private static JsonObject orderView(JsonObject o) {
        JsonObject v = o.deepCopy();
        v.addProperty("orderStatusStr", statusStr(o.get("status").getAsString()));
        v.remove("pickupCode");
        return v;
    }

    /** The shop's consumer orders of one status (ALL for every one), filtered by order number, buyer, phone or goods. */
    private static Object communityOrders(Req r) throws Fail {
        String status = r.opt("communityStatus", "ALL"), key = r.opt("searchValue", "").trim();
        JsonArray out = new JsonArray();
        for (JsonElement e : r.db.where("communityOrders", "shopId", shopId(r))) {
            JsonObject o = e.getAsJsonObject();
            if (!"ALL".equals(status) && !status.equals(o.get("status").getAsString())) continue;
            if (!key.isEmpty() && !(o.toString().contains(key))) continue;
            out.add(orderView(o));
        }
        return r.page(out);
    }

    /** Queues an export of the orders created in [beginTime, endTime] (yyyy-MM-dd) for the desktop download centre. */
    private static Object exportCommunity(Req r) throws Fail {
        String begin = r.str("beginTime"), end = r.str("endTime");
        JsonObject res = new JsonObject();
        if (!begin.matches("\\d{4}-\\d{2}-\\d{2}") || !end.matches("\\d{4}-\\d{2}-\\d{2}")) throw new Fail(BAD_FIELD, "日期格式错误");
        if (begin.compareTo(end) > 0) {
            res.addProperty("exportResult", false);
            res.addProperty("alterMessage", "开始日期不能晚于结束日期");
            return res;
        }
        int n = 0;
        for (JsonElement e : r.db.where("communityOrders", "shopId", shopId(r))) {
            String day = e.getAsJsonObject().get("createTime").getAsString().substring(0, 10);
            if (day.compareTo(begin) >= 0 && day.compareTo(end) <= 0) n++;
        }
        JsonObject task = new JsonObject();
        task.addProperty("shopId", shopId(r));
        task.addProperty("beginTime", begin);
        task.addProperty("endTime", end);
        task.addProperty("orderCount", n);
        r.db.list("communityExports").add(task);
        res.addProperty("exportResult", true);
        res.addProperty("alterMessage", "已提交导出" + n + "笔订单");
        return res;
    }

    private static JsonObject byCode(Req r) throws Fail {
        String code = r.str("code");
        for (JsonElement e : r.db.where("communityOrders", "shopId", shopId(r))) {
            if (code.equals(e.getAsJsonObject().get("pickupCode").getAsString())) return e.getAsJsonObject();
        }
        throw new Fail(BAD_FIELD, "核销码无效");
    }

    private static void detail(JsonArray details, String title, JsonElement content) {
        JsonObject d = new JsonObject();
        d.addProperty("title", title);
        d.add("content", content);
        details.add(d);
    }

    /** What a pickup code is for: the order's lines, its goods and whether it was verified already. */
    private static Object pickupInfo(Req r) throws Fail {
        JsonObject o = byCode(r);
        String status = o.get("status").getAsString();
        if ("WAIT_PAY".equals(status) || "CLOSED".equals(status)) throw new Fail(BAD_FIELD, "订单" + statusStr(status) + "，不可核销");
        JsonObject info = new JsonObject();
        info.addProperty("isCsv", "COMPLETED".equals(status));
        if (o.has("csvTime")) info.add("csvTime", o.get("csvTime"));
        JsonArray details = new JsonArray();
        detail(details, "订单号", o.get("tradeId"));
        detail(details, "提货人", o.get("buyerName"));
        detail(details, "手机号", o.get("phone"));
        detail(details, "实付金额", o.get("payAmount"));
        info.add("details", details);
        JsonObject g = o.getAsJsonArray("itemList").get(0).getAsJsonObject(), item = new JsonObject();
        item.add("pic", g.get("picture"));
        item.add("itemName", g.get("itemName"));
        item.add("num", g.get("count"));
        item.add("feature", g.get("specName"));
        info.add("item", item);
        return info;
    }

    /** Verifies a paid order's pickup code once. */
    private static Object verifyPickup(Req r) throws Fail {
        JsonObject o = byCode(r);
        String status = o.get("status").getAsString();
        if ("COMPLETED".equals(status)) throw new Fail(BAD_FIELD, "该核销码已核销");
        if (!"ACCEPTED".equals(status)) throw new Fail(BAD_FIELD, "订单" + statusStr(status) + "，不可核销");
        o.addProperty("status", "COMPLETED");
        o.addProperty("csvTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        return true;
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    /** The micro shop's home: its info, tool menu and today's orders, turnover and visitors. */
    private static Object microShop(Req r) throws Fail {
        JsonObject shop = r.db.find("shops", "shopId", shopId(r));
        if (shop == null) throw new Fail(BAD_FIELD, "店铺不存在");
        JsonObject micro = r.db.db.getAsJsonObject("microShop"), out = new JsonObject(), info = new JsonObject(), index = new JsonObject();
        info.add("shopId", shop.get("shopId"));
        info.add("shopName", shop.get("shopName"));
        info.add("shopAvator", shop.has("shopAvator") ? shop.get("shopAvator") : micro.get("avatar"));
        info.add("shopNotice", shop.has("shopNotice") ? shop.get("shopNotice") : micro.get("notice"));
        int orders = 0;
        double amount = 0;
        for (JsonElement e : r.db.where("communityOrders", "shopId", shopId(r))) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("createTime").getAsString().startsWith(today()) && !"CLOSED".equals(o.get("status").getAsString())) {
                orders++;
                amount += o.get("payAmount").getAsDouble();
            }
        }
        int visitors = visitors(r, true).size();
        index.addProperty("todayAmount", String.format(Locale.CHINA, "%.2f", amount));
        index.addProperty("todayOrderNum", orders);
        index.addProperty("todayCustomerNum", visitors);
        out.addProperty("isWxdClosed", false);
        out.add("shopInfo", info);
        out.add("nav", micro.get("nav"));
        out.add("menu", micro.get("menu"));
        out.add("ad", new JsonArray());
        out.add("indexData", index);
        return out;
    }

    /** The poster of "share this shop": the shop link, its QR code and the first recommended goods. */
    private static Object shopQrCode(Req r) throws Fail {
        JsonObject shop = r.db.find("shops", "shopId", shopId(r)), micro = r.db.db.getAsJsonObject("microShop"), out = new JsonObject();
        if (shop == null) throw new Fail(BAD_FIELD, "店铺不存在");
        out.addProperty("url", micro.get("link").getAsString() + shopId(r));
        out.add("shopName", shop.get("shopName"));
        out.add("shopNotice", micro.get("notice"));
        out.addProperty("wxQrCode", r.db.db.get("qrcodeBase").getAsString() + "shop" + shopId(r) + ".png");
        JsonArray items = new JsonArray();
        for (JsonElement e : r.db.list("goods")) {
            if (items.size() == 4) break;
            JsonObject g = e.getAsJsonObject(), item = new JsonObject();
            item.addProperty("price", String.format(Locale.CHINA, "%.2f", g.getAsJsonArray("skus").get(0).getAsJsonObject().get("price").getAsDouble()));
            item.add("url", g.get("pic"));
            items.add(item);
        }
        out.add("items", items);
        return out;
    }

    /** A supplier store's detail page: base info from the shop, texts and peer ratings from its detail record. */
    private static Object storeDetail(Req r) throws Fail {
        String storeId = r.str("storeId");
        JsonObject shop = r.db.find("shops", "shopId", storeId), d = r.db.find("storeDetails", "storeId", storeId);
        if (shop == null || d == null) throw new Fail(BAD_FIELD, "店铺不存在");
        JsonObject out = d.deepCopy();
        out.add("supplierId", shop.get("shopId"));
        out.add("storeName", shop.get("shopName"));
        out.add("areaName", shop.get("address"));
        double total = 0;
        for (JsonElement e : d.getAsJsonArray("scoreList")) total += e.getAsJsonObject().get("score").getAsDouble();
        total = Math.round(total / Math.max(1, d.getAsJsonArray("scoreList").size()) * 10) / 10.0;
        out.addProperty("showTotalScore", total);
        out.addProperty("showTotalScoreStr", String.valueOf(total));
        return out;
    }

    /** The shop's clerks and distributors, sorted by a field when asked, one page at a time. */
    private static Object listShopUsers(Req r) throws Fail {
        JsonObject q = query(r);
        JsonArray out = new JsonArray();
        for (JsonElement e : r.db.where("shopUsers", "shopId", shopId(r))) {
            JsonObject u = e.getAsJsonObject().deepCopy();
            u.remove("userPass");
            out.add(u);
        }
        int no = q.has("pageNo") ? q.get("pageNo").getAsInt() : 1, size = q.has("pageSize") ? q.get("pageSize").getAsInt() : 10;
        JsonArray page = new JsonArray();
        for (int i = (no - 1) * size; i < Math.min(out.size(), no * size); i++) page.add(out.get(i));
        BackendServer.Ans a = new BackendServer.Ans(page);
        a.pageNo = no;
        a.pageSize = size;
        a.totalCount = out.size();
        return a;
    }

    private static JsonObject query(Req r) throws Fail {
        JsonElement q = r.p.get("query");
        if (q != null && q.isJsonPrimitive()) q = com.google.gson.JsonParser.parseString(q.getAsString());
        if (q == null || !q.isJsonObject()) throw new Fail(BAD_FIELD, "缺少参数: query");
        return q.getAsJsonObject();
    }

    /** Adds (or edits) a clerk (subUserType 1) or distributor (2): a name, a 6-20 character password, a 0-100 percent. */
    private static Object saveShopUser(Req r, boolean add) throws Fail {
        JsonObject q = query(r);
        String name = q.has("userRealName") && !q.get("userRealName").isJsonNull() ? q.get("userRealName").getAsString().trim() : "";
        if (name.isEmpty()) throw new Fail(BAD_FIELD, "请输入姓名");
        int type = q.has("subUserType") && !q.get("subUserType").isJsonNull() ? q.get("subUserType").getAsInt() : 0;
        if (type != 1 && type != 2) throw new Fail(BAD_FIELD, "请选择账号类型");
        int percent = q.has("distributionPercent") && !q.get("distributionPercent").isJsonNull() ? q.get("distributionPercent").getAsInt() : 0;
        if (percent < 0 || percent > 100) throw new Fail(BAD_FIELD, "分佣比例需在0-100之间");
        String pass = q.has("userPass") && !q.get("userPass").isJsonNull() ? q.get("userPass").getAsString() : "";
        JsonObject u;
        if (add) {
            if (pass.length() < 6 || pass.length() > 20) throw new Fail(BAD_FIELD, "密码需为6-20位");
            u = new JsonObject();
            u.addProperty("userId", String.valueOf(20000 + r.db.list("shopUsers").size() + 1));
            u.addProperty("shopId", shopId(r));
            u.addProperty("userNickName", "wd" + shopId(r) + "_" + (r.db.list("shopUsers").size() + 1));
            u.addProperty("monthlyPerformance", "0.00");
            u.addProperty("totalPerformance", "0.00");
            r.db.list("shopUsers").add(u);
        } else {
            String userId = q.has("userId") ? q.get("userId").getAsString() : "";
            u = r.db.find("shopUsers", "userId", userId);
            if (u == null || !shopId(r).equals(u.get("shopId").getAsString())) throw new Fail(BAD_FIELD, "账号不存在");
            if (!pass.isEmpty() && (pass.length() < 6 || pass.length() > 20)) throw new Fail(BAD_FIELD, "密码需为6-20位");
        }
        u.addProperty("userRealName", name);
        u.addProperty("subUserType", type);
        u.addProperty("distributionPercent", percent);
        if (!pass.isEmpty()) u.addProperty("userPass", pass);
        return true;
    }

    /** The shop's visitors (today's only when asked); a seeded visit is daysAgo days before the day asked. */
    private static JsonArray visitors(Req r, boolean todayOnly) {
        JsonArray out = new JsonArray();
        for (JsonElement e : r.db.where("shopVisitors", "shopId", shopId(r))) {
            if (!todayOnly || e.getAsJsonObject().get("daysAgo").getAsInt() == 0) out.add(e);
        }
        return out;
    }

    /** New customers who visited today, one page at a time, with today's and the total count. */
    private static Object todayVisitors(Req r) throws Fail {
        JsonArray today = visitors(r, true), list = new JsonArray();
        int no = Math.max(1, r.num("pageNo", 1)), size = Math.max(1, r.num("pageSize", 10));
        for (int i = (no - 1) * size; i < Math.min(today.size(), no * size); i++) {
            JsonObject v = today.get(i).getAsJsonObject(), o = new JsonObject();
            o.add("headImgUrl", v.get("headImgUrl"));
            o.add("nickName", v.get("nickName"));
            o.add("phone", v.get("phone"));
            list.add(o);
        }
        JsonObject count = new JsonObject(), out = new JsonObject();
        count.addProperty("totalCount", visitors(r, false).size());
        count.addProperty("todayCount", today.size());
        out.add("customerCount", count);
        out.add("customerList", list);
        return out;
    }

    /** The micro shop's settings: name, cover, notice and the owner's account. */
    private static Object shopSettings(Req r) throws Fail {
        JsonObject shop = r.db.find("shops", "shopId", shopId(r)), micro = r.db.db.getAsJsonObject("microShop"), out = new JsonObject();
        if (shop == null) throw new Fail(BAD_FIELD, "店铺不存在");
        out.add("shopId", shop.get("shopId"));
        out.add("shopName", shop.get("shopName"));
        out.add("shopAvator", shop.has("shopAvator") ? shop.get("shopAvator") : micro.get("avatar"));
        out.add("shopNotice", shop.has("shopNotice") ? shop.get("shopNotice") : micro.get("notice"));
        out.add("loginPhone", r.user().get("phone"));
        out.add("userNickName", r.user().get("userNickName"));
        out.addProperty("isZalrerioCertification", shop.has("certified") && shop.get("certified").getAsBoolean());
        out.addProperty("isOpenOperation", false);
        return out;
    }

    /** Changes the fields sent: a name of 1-20 characters, a notice of at most 100, a cover picture. */
    private static Object updateShopInfo(Req r) throws Fail {
        JsonObject shop = r.db.find("shops", "shopId", shopId(r));
        if (shop == null) throw new Fail(BAD_FIELD, "店铺不存在");
        String name = r.opt("shopName", null), desc = r.opt("shopDesc", null), pic = r.opt("shopPicPath", null);
        if (name != null && (name.trim().isEmpty() || name.trim().length() > 20)) throw new Fail(BAD_FIELD, "店铺名称需为1-20个字");
        if (desc != null && desc.length() > 100) throw new Fail(BAD_FIELD, "店铺简介不能超过100个字");
        if (name != null) shop.addProperty("shopName", name.trim());
        if (desc != null) shop.addProperty("shopNotice", desc);
        if (pic != null) shop.addProperty("shopAvator", pic);
        shop.addProperty("certified", "true".equals(r.opt("isZalrerioCertification", "false")));
        JsonObject out = new JsonObject();
        out.add("shopName", shop.get("shopName"));
        return out;
    }
}
