/*
 * Registers the shop-side handlers on the server; they read and change the JSON lists in the
 * server's store for the signed-in account's shop. Micro-shop listings link a shop to catalogue
 * goods and carry its sale state, recommendation order and pricing (a per-unit markup, fixed
 * prices per spec, or a profit percent). The retail price worked out from a listing feeds the
 * goods rows, the shop poster and the profit answers. Filter groups built from trade types,
 * categories and brands drive both the on-sale search and the batch changes, and each batch change
 * that touches goods is logged. Supplier store pages reuse the item search handler through
 * storeItems, and two raw HTML pages are served to the app.
 */
package backend;

import static backend.BackendServer.BAD_FIELD;

import backend.BackendServer.Fail;
import backend.BackendServer.Req;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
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
        s.on("mall.verification.getQRCodeInfo", false, r -> prizeCode(r, null));
        s.on("mall.fund.fundAccountIndex", false, ShopApis::fundAccount);
        s.on("zalrerio.c.item.searchOnSaleItemList4Sku", false, ShopApis::onSaleGoods);
        s.on("c.shop.getHotSearchKeywords", false, r -> {
            java.util.List<JsonObject> sold = new java.util.ArrayList<>();
            for (JsonElement e : r.db.where("microShopGoods", "shopId", shopId(r))) if (e.getAsJsonObject().get("onSale").getAsBoolean()) sold.add(e.getAsJsonObject());
            sold.sort(java.util.Comparator.comparingInt((JsonObject l) -> -l.get("saleVolume").getAsInt()));
            java.util.Set<String> brands = new java.util.LinkedHashSet<>();
            for (JsonObject l : sold) brands.add(r.db.find("goods", "itemId", l.get("itemId").getAsString()).get("brand").getAsString());
            JsonArray out = new JsonArray();
            for (String b : brands) {
                JsonObject k = new JsonObject();
                k.addProperty("name", b);
                k.addProperty("isHot", out.size() == 0);
                out.add(k);
            }
            return out;
        });
        s.on("zalrerio.c.app.filter", false, r -> onSaleFilters(r, (JsonObject) batchFilters(r)));
        s.on("zalrerio.c.app.filter.second", false, r -> {
            JsonObject out = (JsonObject) categoryBrands(r);
            JsonArray subs = new JsonArray();
            for (JsonElement e : r.db.where("categories", "parentId", r.str("categoryId"))) subs.add(element("second_category", e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject().get("name").getAsString()));
            out.getAsJsonArray("filterModelTOList").add(filterModels("二级类目", "second_category", subs).getAsJsonArray("filterModelTOList").get(0));
            return onSaleFilters(r, out);
        });
        s.on("mall.verification.received", false, r -> prizeCode(r, "1"));
        s.on("mall.verification.verification", false, r -> prizeCode(r, "2"));
        s.on("zalrerio.hsc.store.getSupplierStoreVOForApp", false, ShopApis::storeDetail);
        s.on("zalrerio.c.shopuser.listShopUsers", false, ShopApis::listShopUsers);
        s.on("zalrerio.c.shopuser.addShopUser", false, r -> saveShopUser(r, true));
        s.on("zalrerio.c.shopuser.updateShopUser", false, r -> saveShopUser(r, false));
        s.on("zalrerio.mall2c.item.pricesetting", false, ShopApis::priceSetting);
        s.on("zalrerio.mall2c.item.calculateTax", false, ShopApis::calculateTax);
        s.on("zalrerio.mall2c.item.pricesetting.setsingleprice", false, r -> {
            JsonObject l = listing(r);
            if (money(r.opt("priceValue", "")) < 0) throw new Fail(BAD_FIELD, "请输入正确的加价");
            l.remove("specPrices");
            l.addProperty("singlePrice", r.str("priceValue"));
            return true;
        });
        s.on("zalrerio.mall2c.item.pricesetting.setfixedprice", false, r -> {
            JsonObject l = listing(r), prices = new JsonObject();
            JsonArray skus = r.db.find("goods", "itemId", l.get("itemId").getAsString()).getAsJsonArray("skus");
            for (JsonElement e : r.array("specPriceList")) {
                JsonObject k = spec(skus, e.getAsJsonObject().get("specNum").getAsInt());
                double v = money(e.getAsJsonObject().get("price").getAsString());
                if (k == null || v < k.get("price").getAsDouble()) throw new Fail(BAD_FIELD, "售价不能低于进价");
                prices.addProperty(k.get("skuId").getAsString(), v);
            }
            l.remove("singlePrice");
            l.add("specPrices", prices);
            return true;
        });
        s.on("zalrerio.mall2c.item.pricesetting.resetPrice", false, r -> {
            JsonObject l = listing(r);
            l.remove("singlePrice");
            l.remove("specPrices");
            return true;
        });
        s.on("zalrerio.c.itemshare.getItemProfit", false, ShopApis::itemProfit);
        s.on("c.itemshare.recordItemShare", false, r -> {
            JsonObject l = listing(r);
            l.addProperty("shareCount", (l.has("shareCount") ? l.get("shareCount").getAsInt() : 0) + 1);
            return true;
        });
        s.on("zalrerio.c.app.frontFirstCategoryAll", false, ShopApis::batchFilters);
        s.on("zalrerio.c.app.queryBrandByCategoryId", false, ShopApis::categoryBrands);
        s.on("c.item.batchUpdateSalePrice", false, r -> batchChange(r, true));
        s.on("zalrerio.mall2c.item.batchStopSale", false, r -> batchChange(r, false));
        s.on("c.item.getLastUpdatePriceTime", false, r -> {
            long since = Long.parseLong(r.opt("time", "0"));
            for (JsonElement e : r.db.where("priceLogs", "shopId", shopId(r))) if (e.getAsJsonObject().get("createTime").getAsLong() > since) return true;
            return false;
        });
        s.on("c.item.queryUpdatePriceLog", false, r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : r.db.where("priceLogs", "shopId", shopId(r))) out.add(e);
            JsonArray newest = new JsonArray();
            for (int i = out.size() - 1; i >= 0; i--) newest.add(out.get(i));
            return newest;
        });
        s.on("zalrerio.c.item.frontFirstCategoryAll", false, r -> {
            JsonArray out = new JsonArray();
            JsonObject all = new JsonObject();
            all.addProperty("categoryName", "全部");
            out.add(all);
            for (JsonElement e : r.db.where("categories", "parentId", "0")) {
                JsonObject c = new JsonObject();
                c.addProperty("categoryId", e.getAsJsonObject().get("id").getAsInt());
                c.add("categoryName", e.getAsJsonObject().get("name"));
                out.add(c);
            }
            return out;
        });
        s.on("zalrerio.c.app.queryChannelBrandByCategoryId", false, r -> {
            JsonObject out = (JsonObject) batchFilters(r);
            out.getAsJsonArray("filterModelTOList").remove(1);
            if (!r.opt("categoryId", "").isEmpty()) out.getAsJsonArray("filterModelTOList").add(((JsonObject) categoryBrands(r)).getAsJsonArray("filterModelTOList").get(0));
            return out;
        });
        s.on("zalrerio.c.item.searchItemList4Sku", false, ShopApis::platformGoods);
        s.on("zalrerio.c.item.batchSetItemOnSale", false, r -> {
            for (JsonElement e : r.array("itemIdList")) listingFor(r, e.getAsString(), true).addProperty("onSale", Boolean.parseBoolean(r.str("onSale")));
            return true;
        });
        s.on("zalrerio.c.item.batchSetItemRecommend", false, r -> {
            boolean on = Boolean.parseBoolean(r.str("isRecommend"));
            for (JsonElement e : r.array("itemIdList")) {
                JsonObject l = listingFor(r, e.getAsString(), false);
                if (l == null) throw new Fail(BAD_FIELD, "商品未上架");
                if (on && !l.get("recommend").getAsBoolean()) l.addProperty("recommendOrder", recommended(r).size() + 1);
                l.addProperty("recommend", on);
            }
            return true;
        });
        s.on("zalrerio.c.app.searchRecommendItemList", false, r -> {
            java.util.List<JsonObject> rec = recommended(r);
            JsonArray list = new JsonArray();
            for (int i = 0; i < rec.size(); i++) {
                JsonObject row = wdGood(r, rec.get(i));
                JsonArray buttons = new JsonArray();
                for (int t : new int[]{8, 9, 10, 6}) {
                    if ((t == 8 || t == 9) && i == 0 || t == 10 && i == rec.size() - 1) continue;
                    JsonObject b = new JsonObject();
                    b.addProperty("type", t);
                    b.addProperty("text", t == 8 ? "置顶" : t == 9 ? "上移" : t == 10 ? "下移" : "取消推荐");
                    b.addProperty("buttonStatus", 1);
                    buttons.add(b);
                }
                row.add("buttonList", buttons);
                list.add(row);
            }
            JsonObject out = new JsonObject();
            out.add("itemList", list);
            return out;
        });
        s.on("zalrerio.c.app.moveRecommendItem", false, r -> {
            java.util.List<JsonObject> rec = recommended(r);
            int i = rec.indexOf(listingFor(r, r.str("itemId"), false)), option = r.num("option", 0);
            if (i < 0) throw new Fail(BAD_FIELD, "该商品未推荐");
            JsonObject l = rec.remove(i);
            rec.add(option == 8 ? 0 : option == 9 ? Math.max(0, i - 1) : option == 10 ? Math.min(rec.size(), i + 1) : i, l);
            for (int k = 0; k < rec.size(); k++) rec.get(k).addProperty("recommendOrder", k + 1);
            return true;
        });
        s.on("mall.pubCustomer.pubCustomAmount", false, r -> {
            JsonObject out = new JsonObject();
            JsonArray all = r.db.where("pubCustomers", "shopId", shopId(r));
            int yesterday = 0;
            for (JsonElement e : all) if (e.getAsJsonObject().get("daysAgo").getAsInt() == 1) yesterday++;
            out.addProperty("allCount", all.size());
            out.addProperty("yesterdayCount", yesterday);
            return out;
        });
        s.on("mall.pubCustomer.pubCustomList", false, r -> {
            String name = r.opt("nickName", "").trim();
            JsonArray out = new JsonArray();
            for (JsonElement e : r.db.where("pubCustomers", "shopId", shopId(r))) if (e.getAsJsonObject().get("nickName").getAsString().contains(name)) out.add(e);
            return r.page(out);
        });
        s.on("zalrerio.mall.store.menus.get", false, r -> {
            JsonObject out = new JsonObject();
            JsonArray menus = new JsonArray();
            String[] names = {"首页", "全部商品", "商品分类", "客服"};
            for (int i = 0; i < names.length; i++) {
                JsonObject m = new JsonObject();
                m.addProperty("name", names[i]);
                m.addProperty("type", i + 1);
                m.addProperty("selected", i + 1 == r.num("selectedMenu", 1) ? 1 : 0);
                menus.add(m);
            }
            out.add("storeBaseInfo", (JsonObject) storeDetail(r));
            out.add("menus", menus);
            out.addProperty("isDiy", false);
            return out;
        });
        s.on("zalrerio.mall.store.homePage.get", false, r -> {
            BackendServer.Ans found = storeItems(s, r);
            JsonObject out = new JsonObject();
            out.add("storeBaseInfo", (JsonObject) storeDetail(r));
            out.add("itemList", (JsonElement) found.data);
            out.addProperty("itemTitle", "店铺商品");
            out.addProperty("isDiy", false);
            JsonArray coupons = new JsonArray();
            for (JsonElement c : r.db.where("coupons", "storeId", r.str("storeId"))) {
                if (!c.getAsJsonObject().has("scene") && CouponApis.running(c.getAsJsonObject())) coupons.add(CouponApis.storeHomeCoupon(r, c.getAsJsonObject()));
            }
            out.add("coupons", coupons);
            out.add("decorations", new JsonArray());
            JsonObject act = r.db.find("freeShippingActs", "storeId", r.str("storeId"));
            if (act != null) {
                JsonObject promo = SearchApis.freeShipPromo(r, act, r.str("storeId"));
                promo.addProperty("actSchemaUrl", freeShipLink(act.get("actId").getAsString(), r.str("storeId")));
                JsonArray goods = new JsonArray();
                for (JsonElement g : ((JsonElement) found.data).getAsJsonArray()) if (goods.size() < 3) goods.add(g);
                promo.add("itemList", goods);
                out.add("promotionBaseInfo", promo);
            }
            BackendServer.Ans a = new BackendServer.Ans(out);
            a.pageNo = found.pageNo;
            a.pageSize = found.pageSize;
            a.totalCount = found.totalCount;
            return a;
        });
        s.on("zalrerio.mall.store.item.list", false, r -> storeItems(s, r));
        s.on("zalrerio.mall.store.category.get", false, r -> {
            String storeId = r.str("storeId");
            JsonArray out = new JsonArray();
            for (JsonElement c : r.db.where("categories", "parentId", "0")) {
                JsonArray subs = new JsonArray();
                for (JsonElement sub : r.db.where("categories", "parentId", c.getAsJsonObject().get("id").getAsString())) {
                    boolean has = false;
                    for (JsonElement g : r.db.where("goods", "storeId", storeId)) has |= g.getAsJsonObject().get("categoryId").getAsString().equals(sub.getAsJsonObject().get("id").getAsString());
                    if (has) subs.add(storeCategory(storeId, sub.getAsJsonObject(), null));
                }
                if (subs.size() > 0) out.add(storeCategory(storeId, c.getAsJsonObject(), subs));
            }
            return out;
        });
        s.on("ustone.sso.getLaiDian8Url", false, r -> r.db.db.get("laidianbaBase").getAsString() + "?shopId=" + shopId(r) + "&path=" + r.opt("param", ""));
        s.raw("/h5/laidianba", ex -> laidianbaPage(s, ex));
        s.raw("/h5/microshop/bind-guide.html", ex -> bindGuidePage(s, ex));
        s.on("mall.artifact.getShopArtifactActivitySpMapSchema", false, r -> {
            for (JsonElement e : r.db.where("laidianbaCards", "shopId", shopId(r))) {
                if (e.getAsJsonObject().get("cardId").getAsString().equals(r.opt("cardId", ""))) return e.getAsJsonObject().get("schema").getAsString();
            }
            throw new Fail(BAD_FIELD, "活动不存在或已结束");
        });
    }

    /**
     * The 来店吧 page the SSO address opens: it asks the app for its info, reports an expired session when it was opened
     * without the shop's sign-on, and its buttons (查看活动商品 per card, 分享给好友, 分享小程序) open a card's goods list or
     * share the shop to WeChat or as a mini program.
     */
    private static void laidianbaPage(BackendServer s, com.sun.net.httpserver.HttpExchange ex) throws java.io.IOException {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?:^|&)shopId=(\\w*)").matcher(String.valueOf(ex.getRequestURI().getQuery()));
        String shop = m.find() ? m.group(1) : "";
        StringBuilder cards = new StringBuilder(), buttons = new StringBuilder();
        int n = 0;
        String applet;
        synchronized (s.store) {
            applet = appletPath(s.store, shop);
            for (JsonElement e : s.store.where("laidianbaCards", "shopId", shop)) {
                cards.append(n > 0 ? "," : "").append('\'').append(e.getAsJsonObject().get("cardId").getAsString()).append('\'');
                buttons.append("<button onclick=\"openCard(").append(n).append(")\">查看活动商品").append(n > 0 ? " " + (n + 1) : "").append("</button>");
                n++;
            }
        }
        String base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/", share = base + "h5/laidianba/shop?shopId=" + shop;
        String html = "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>到店神器</title></head><body>" + buttons
                + "<button onclick=\"shareToFriend()\">分享给好友</button><button onclick=\"shareMiniProgram()\">分享小程序</button><script>\n"
                + "var app = JSON.parse(LdbJsBridge.getAppInfo()), cards = [" + cards + "];\n"
                + "document.title = '到店神器 ' + app.platform + ' ' + app.version + ' · ' + cards.length + '个活动';\n"
                + "if (" + shop.isEmpty() + ") LdbJsBridge.SessionInvalid();\n"
                + "function openCard(i) { LdbJsBridge.gotoItemList(cards[i || 0]); }\n"
                + "function shareToFriend() { LdbJsBridge.shareToWeChat('到店有礼', '进店领券，扫码下单', '" + base + "img/ldb/share.png', '" + share + "'); }\n"
                + "function shareMiniProgram() { LdbJsBridge.shareToMiniProgram('到店有礼', '进店领券，扫码下单', '" + share + "', '" + applet
                + "', '" + base + "img/ldb/mini.png', '" + share + "', 'gh_ldb_shop', 0); }\n"
                + "window.shareToWeChatSuccess = function () { document.title = '已分享给好友'; };\n"
                + "window.shareToMiniProgramResult = function (ok) { document.title = ok ? '小程序已分享' : '小程序分享失败'; };\n"
                + "</script></body></html>";
        BackendServer.send(ex, 200, "text/html;charset=UTF-8", html.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    /** The guide that 公众号关联小程序 opens: where in the official account's console the shop's applet path (the copied link) goes. */
    private static void bindGuidePage(BackendServer s, com.sun.net.httpserver.HttpExchange ex) throws java.io.IOException {
        String shop = OrderPages.form(ex.getRequestURI().getRawQuery()).getOrDefault("shopId", ""), path;
        synchronized (s.store) {
            path = appletPath(s.store, shop);
        }
        String html = OrderPages.page("公众号关联小程序指引", "<ol><li>登录微信公众平台，进入 小程序管理 → 关联小程序</li>"
                + "<li>在 自定义菜单 中添加菜单，选择 跳转小程序</li><li>页面路径粘贴已复制的链接：" + OrderPages.esc(path) + "</li><li>保存并发布菜单</li></ol>");
        BackendServer.send(ex, 200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** The shop's page in the mini program (the seed's microShop.appletPath). */
    private static String appletPath(Store db, String shopId) {
        return db.db.getAsJsonObject("microShop").get("appletPath").getAsString() + shopId;
    }

    /** The shop's picture: the one set in its settings, else the seed's micro shop avatar. */
    static JsonElement avatar(Store db, JsonObject shop) {
        return shop.has("shopAvator") ? shop.get("shopAvator") : db.db.getAsJsonObject("microShop").get("avatar");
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
        info.add("shopAvator", avatar(r.db, shop));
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

    /** The poster of "share this shop": the shop link, its QR code, its notice and its first four goods on sale at its prices. */
    private static Object shopQrCode(Req r) throws Fail {
        JsonObject shop = r.db.find("shops", "shopId", shopId(r)), micro = r.db.db.getAsJsonObject("microShop"), out = new JsonObject();
        if (shop == null) throw new Fail(BAD_FIELD, "店铺不存在");
        out.addProperty("url", micro.get("link").getAsString() + shopId(r));
        out.add("shopName", shop.get("shopName"));
        out.add("shopNotice", shop.has("shopNotice") ? shop.get("shopNotice") : micro.get("notice"));
        out.addProperty("wxQrCode", r.db.db.get("qrcodeBase").getAsString() + "shop" + shopId(r) + ".png");
        JsonArray items = new JsonArray();
        for (JsonElement e : r.db.where("microShopGoods", "shopId", shopId(r))) {
            JsonObject l = e.getAsJsonObject(), g = r.db.find("goods", "itemId", l.get("itemId").getAsString()), item = new JsonObject();
            if (items.size() == 4 || !l.get("onSale").getAsBoolean()) continue;
            item.addProperty("price", fmt(retail(l, g.getAsJsonArray("skus").get(0).getAsJsonObject())));
            item.add("url", g.get("pic"));
            items.add(item);
        }
        out.add("items", items);
        return out;
    }

    private static Object storeDetail(Req r) throws Fail {
        return storeDetail(r, r.str("storeId"));
    }

    /** A supplier store's detail page (and the goods detail's store block): base info from the shop, texts and peer ratings from its detail record. */
    static JsonObject storeDetail(Req r, String storeId) throws Fail {
        JsonObject shop = r.db.find("shops", "shopId", storeId), d = r.db.find("storeDetails", "storeId", storeId);
        if (shop == null || d == null) throw new Fail(BAD_FIELD, "店铺不存在");
        JsonObject out = d.deepCopy();
        out.add("supplierId", shop.get("shopId"));
        out.add("storeName", shop.get("shopName"));
        out.add("areaName", shop.get("address"));
        out.add("storePic", d.get("storeLogoUrl"));
        out.addProperty("imUrl", "hipacapp://mall/CustomerService?title=" + URLEncoder.encode("店铺咨询", StandardCharsets.UTF_8)
                + "&supplier=" + URLEncoder.encode(shop.get("shopName").getAsString(), StandardCharsets.UTF_8));
        double total = 0;
        for (JsonElement e : out.getAsJsonArray("scoreList")) {
            JsonObject sc = e.getAsJsonObject();
            total += sc.get("score").getAsDouble();
            sc.addProperty("matchScore", sc.get("score").getAsString());
            sc.addProperty("trendType", Integer.signum(sc.get("rate").getAsInt()));
            sc.add("scoreDesc", sc.get("type"));
        }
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

    /** Adds (or edits) a clerk (subUserType 21) or distributor (22): a name, a 6-20 character password, a 0-100 percent. */
    private static Object saveShopUser(Req r, boolean add) throws Fail {
        JsonObject q = query(r);
        String name = q.has("userRealName") && !q.get("userRealName").isJsonNull() ? q.get("userRealName").getAsString().trim() : "";
        if (name.isEmpty()) throw new Fail(BAD_FIELD, "请输入姓名");
        int type = q.has("subUserType") && !q.get("subUserType").isJsonNull() ? q.get("subUserType").getAsInt() : 0;
        if (type != 21 && type != 22) throw new Fail(BAD_FIELD, "请选择账号类型");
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
        out.add("shopAvator", avatar(r.db, shop));
        out.add("shopNotice", shop.has("shopNotice") ? shop.get("shopNotice") : micro.get("notice"));
        out.add("loginPhone", r.user().get("phone"));
        out.add("userNickName", r.user().get("userNickName"));
        out.addProperty("isZalrerioCertification", shop.has("certified") && shop.get("certified").getAsBoolean());
        out.addProperty("isOpenOperation", shop.has("operationType"));
        out.addProperty("relatedAppletUrl", appletPath(r.db, shop.get("shopId").getAsString()));
        out.addProperty("pubBindMpDocUrl", micro.get("bindGuide").getAsString() + "?shopId=" + shop.get("shopId").getAsString());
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
        if (pic != null) shop.addProperty("shopAvator", AccountApis.url(r, pic));
        shop.addProperty("certified", "true".equals(r.opt("isZalrerioCertification", "false")));
        JsonObject out = new JsonObject();
        out.add("shopName", shop.get("shopName"));
        return out;
    }

    /**
     * A prize code: its reward (action null), claiming an in-stock reward (type 1) or verifying an out-of-stock code
     * (type 2), each paid into the shop's income as an in-stock (8) or out-stock (9) reward. Each code is used once, by a
     * caller with an income account; the answer says why not otherwise.
     */
    private static Object prizeCode(Req r, String action) throws Fail {
        String no = r.str("qrCodeNo");
        JsonObject code = r.db.find("prizeCodes", "qrCodeNo", no), out = new JsonObject();
        String type = action != null ? action : r.str("qrCodeType");
        if (code == null || !code.get("qrCodeType").getAsString().equals(type)) {
            out.addProperty("isSuccess", false);
            out.addProperty("message", "二维码不存在或已失效");
            return out;
        }
        if (code.has("usedBy")) {
            out.addProperty("isSuccess", false);
            out.addProperty("message", "1".equals(type) ? "该奖励已被领取" : "该二维码已核销");
            return out;
        }
        JsonObject income = r.db.find("shopIncome", "userId", r.user().get("userId").getAsString());
        if (income == null) {
            out.addProperty("isSuccess", false);
            out.addProperty("message", "收入账户不存在，无法领取奖励");
            return out;
        }
        out.addProperty("isSuccess", true);
        if (action == null) {
            out.add("amount", code.get("amount"));
            out.add("itemType", code.get("itemType"));
            return out;
        }
        code.addProperty("usedBy", shopId(r));
        income.addProperty("withdrawable", Math.round((income.get("withdrawable").getAsDouble() + code.get("amount").getAsDouble()) * 100) / 100.0);
        JsonObject d = new JsonObject();
        d.add("userId", income.get("userId"));
        d.addProperty("detailType", "1".equals(action) ? 8 : 9);
        d.add("amount", code.get("amount"));
        d.addProperty("time", OrderApis.now());
        d.addProperty("desc", ("1".equals(action) ? "扫码入库奖励 " : "扫码出库奖励 ") + no);
        r.db.list("fundDetails").add(d);
        out.addProperty("message", "1".equals(action) ? "领取成功" : "核销成功");
        out.addProperty("fundAccountId", 1);
        return out;
    }

    /** The shop's income account: the withdrawable balance, income of paid orders not yet credited, and what was withdrawn. */
    private static Object fundAccount(Req r) throws Fail {
        JsonObject income = r.db.find("shopIncome", "userId", r.user().get("userId").getAsString());
        if (income == null) throw new Fail(BAD_FIELD, "收入账户不存在");
        double balance = income.get("withdrawable").getAsDouble(), waiting = 0;
        for (JsonObject o : OrderApis.unaccountedOrders(r)) waiting += OrderApis.amount(o);
        JsonObject out = new JsonObject();
        out.addProperty("fundAccountId", 1);
        out.addProperty("userId", income.get("userId").getAsString());
        out.addProperty("shopId", shopId(r));
        out.addProperty("amount", String.format(Locale.CHINA, "%.2f", balance));
        out.addProperty("waitForIncomeAmount", String.format(Locale.CHINA, "%.2f", waiting));
        double withdrawn = income.has("withdrawn") ? income.get("withdrawn").getAsDouble() : 0;
        for (JsonElement e : r.db.where("withdrawals", "userId", income.get("userId").getAsString())) withdrawn += e.getAsJsonObject().get("amount").getAsDouble();
        out.addProperty("totalWithdrawAmount", String.format(Locale.CHINA, "%.2f", withdrawn));
        out.addProperty("canWithdraw", balance > 0);
        out.addProperty("isVerify", income.has("verifyName"));
        out.addProperty("accountStatus", 1);
        return out;
    }

    /** One micro-shop goods row built from the catalogue goods and the shop's listing of it. */
    private static JsonObject wdGood(Req r, JsonObject listing) {
        JsonObject g = r.db.find("goods", "itemId", listing.get("itemId").getAsString()), o = new JsonObject();
        double cost = g.getAsJsonArray("skus").get(0).getAsJsonObject().get("price").getAsDouble();
        double retail = retail(listing, g.getAsJsonArray("skus").get(0).getAsJsonObject());
        boolean onSale = listing.get("onSale").getAsBoolean(), recommend = listing.get("recommend").getAsBoolean();
        o.addProperty("id", Long.parseLong(g.get("itemId").getAsString()));
        o.add("name", g.get("name"));
        o.add("pic", g.get("pic"));
        o.add("locality", listing.get("locality"));
        int stock = 0;
        for (JsonElement k : g.getAsJsonArray("skus")) stock += k.getAsJsonObject().get("stock").getAsInt();
        o.addProperty("itemPicMaskCode", stock == 0 ? 1 : 0);
        JsonObject type = new JsonObject(), price = new JsonObject(), income = new JsonObject();
        type.addProperty("name", tradeType(g));
        o.add("itemType", type);
        o.add("saleVolume", listing.get("saleVolume"));
        price.addProperty("type", "num");
        price.addProperty("value", String.format(Locale.CHINA, "%.2f", retail));
        income.addProperty("type", "num");
        income.addProperty("value", String.format(Locale.CHINA, "%.2f", retail - cost));
        o.add("price", price);
        o.add("noTaxIncome", income);
        o.addProperty("isRecommend", recommend);
        o.addProperty("canChangePrice", true);
        JsonArray buttons = new JsonArray();
        String[][] bs = {{"7", "改价"}, {"2", "分享"}, {onSale ? "4" : "3", onSale ? "下架" : "上架"}, {recommend ? "6" : "5", recommend ? "取消推荐" : "推荐"}};
        for (String[] b : bs) {
            JsonObject button = new JsonObject();
            button.addProperty("type", Integer.parseInt(b[0]));
            button.addProperty("text", b[1]);
            button.addProperty("buttonStatus", 1);
            buttons.add(button);
        }
        o.add("buttonList", buttons);
        return o;
    }

    /** Whether a goods falls under a filter element: its trade type (channel), first or second category, or brand. */
    private static boolean matches(Req r, JsonObject g, JsonObject f) {
        String code = f.get("modelCode").getAsString(), value = f.get("elementValue").getAsString(), name = f.get("elementName").getAsString();
        if ("channel".equals(code)) return tradeType(g).equals(name);
        if ("first_category".equals(code)) return value.equals(firstCategory(r, g));
        if ("second_category".equals(code)) return value.equals(g.get("categoryId").getAsString());
        return !"brand".equals(code) || name.equals(g.get("brand").getAsString());
    }

    /** The groups' elements that some goods the shop has on sale falls under. */
    private static JsonObject onSaleFilters(Req r, JsonObject groups) {
        java.util.List<JsonObject> onSale = new java.util.ArrayList<>();
        for (JsonElement e : r.db.where("microShopGoods", "shopId", shopId(r))) {
            JsonObject l = e.getAsJsonObject();
            if (l.get("onSale").getAsBoolean()) onSale.add(r.db.find("goods", "itemId", l.get("itemId").getAsString()));
        }
        for (JsonElement m : groups.getAsJsonArray("filterModelTOList")) {
            JsonArray kept = new JsonArray();
            for (JsonElement f : m.getAsJsonObject().getAsJsonArray("elementTOS")) {
                if (onSale.stream().anyMatch(g -> matches(r, g, f.getAsJsonObject()))) kept.add(f);
            }
            m.getAsJsonObject().add("elementTOS", kept);
        }
        return groups;
    }

    /** The micro shop's goods on sale (or one item by itemId), searched by name and the filters sent (any element of each group), sorted by listing time (1) or sales (6). */
    private static Object onSaleGoods(Req r) throws Fail {
        String itemId = r.opt("itemId", null), name = r.opt("itemName", "").trim();
        int sort = r.num("sortType", 1);
        JsonArray filters = r.p.has("itemListFilterList") && !r.p.get("itemListFilterList").isJsonNull() ? r.array("itemListFilterList") : new JsonArray();
        java.util.List<JsonObject> rows = new java.util.ArrayList<>();
        for (JsonElement e : r.db.where("microShopGoods", "shopId", shopId(r))) {
            JsonObject l = e.getAsJsonObject();
            if (itemId != null ? !itemId.equals(l.get("itemId").getAsString()) : !l.get("onSale").getAsBoolean()) continue;
            JsonObject row = wdGood(r, l);
            if (!name.isEmpty() && !row.get("name").getAsString().toLowerCase(Locale.ROOT).contains(name.toLowerCase(Locale.ROOT))) continue;
            JsonObject g = r.db.find("goods", "itemId", l.get("itemId").getAsString());
            java.util.Map<String, Boolean> hit = new java.util.HashMap<>();
            for (JsonElement f : filters) hit.merge(f.getAsJsonObject().get("modelCode").getAsString(), matches(r, g, f.getAsJsonObject()), Boolean::logicalOr);
            if (hit.containsValue(false)) continue;
            rows.add(row);
        }
        rows.sort(sort == 6 ? java.util.Comparator.comparingInt((JsonObject o) -> -o.get("saleVolume").getAsInt())
                : java.util.Comparator.comparingLong((JsonObject o) -> -o.get("id").getAsLong()));
        JsonArray all = new JsonArray();
        rows.forEach(all::add);
        BackendServer.Ans page = r.page(all);
        JsonObject out = new JsonObject();
        out.add("itemList", (JsonArray) page.data);
        out.addProperty("filtEmpty", 1);
        BackendServer.Ans a = new BackendServer.Ans(out);
        a.pageNo = page.pageNo;
        a.pageSize = page.pageSize;
        a.totalCount = page.totalCount;
        return a;
    }

    private static double money(String v) {
        try {
            return Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** The units a spec holds ("6 cans" holds 6; a size such as "L" or "66cm" is one), by which a markup per unit is multiplied. */
    private static int units(JsonObject sku) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("^(\\d+)\\s").matcher(sku.get("spec").getAsString());
        return m.find() ? Integer.parseInt(m.group(1)) : 1;
    }

    /** The spec of an item by the app's specNum, which numbers the item's specs from 1 so that each spec has its own. */
    private static JsonObject spec(JsonArray skus, int specNum) {
        return specNum >= 1 && specNum <= skus.size() ? skus.get(specNum - 1).getAsJsonObject() : null;
    }

    private static String fmt(double v) {
        return String.format(Locale.CHINA, "%.2f", v);
    }

    /** The shop's listing of the item asked for; an item the shop does not sell is an error. */
    private static JsonObject listing(Req r) throws Fail {
        String id = r.str("itemId");
        for (JsonElement e : r.db.where("microShopGoods", "shopId", shopId(r))) {
            if (id.equals(e.getAsJsonObject().get("itemId").getAsString())) return e.getAsJsonObject();
        }
        throw new Fail(BAD_FIELD, "商品不存在");
    }

    /** The item's specs with their costs and the retail prices the shop set (a markup on every spec, or one price per spec). */
    private static Object priceSetting(Req r) throws Fail {
        JsonObject l = listing(r), g = r.db.find("goods", "itemId", l.get("itemId").getAsString());
        JsonObject out = new JsonObject(), vo = new JsonObject(), date = new JsonObject();
        vo.addProperty("itemId", l.get("itemId").getAsLong());
        vo.add("itemName", g.get("name"));
        vo.add("itemPicture", g.get("pic"));
        vo.addProperty("itemType", 2);
        vo.addProperty("specDesc", "件");
        vo.addProperty("hasSellerPrice", l.has("singlePrice") || l.has("specPrices"));
        date.addProperty("dateBeginEndStr", "长期");
        if (l.has("singlePrice")) date.add("singleIncomeWithTax", l.get("singlePrice"));
        JsonArray specs = new JsonArray(), skus = g.getAsJsonArray("skus");
        for (int i = 0; i < skus.size(); i++) {
            JsonObject k = skus.get(i).getAsJsonObject(), v = new JsonObject();
            double cost = k.get("price").getAsDouble();
            String sku = k.get("skuId").getAsString();
            v.addProperty("specNum", i + 1);
            v.add("specDesc", k.get("spec"));
            v.addProperty("costPriceWithTax", fmt(cost));
            double price = l.has("singlePrice") ? cost + l.get("singlePrice").getAsDouble() * units(k)
                    : l.has("specPrices") && l.getAsJsonObject("specPrices").has(sku) ? l.getAsJsonObject("specPrices").get(sku).getAsDouble() : -1;
            if (price >= 0) {
                v.addProperty("price", fmt(price));
                v.addProperty("tax", fmt(price * 13 / 113));
                v.addProperty("noTaxIncome", fmt(price - price * 13 / 113));
            }
            specs.add(v);
        }
        date.add("specVOList", specs);
        JsonArray dates = new JsonArray();
        dates.add(date);
        vo.add("itemPriceDateSelectVOList", dates);
        out.add("itemPriceVO", vo);
        return out;
    }

    /** Per spec: the retail price (cost plus the markup per unit, or the fixed price), the 13% VAT it holds, and the income without tax. */
    private static Object calculateTax(Req r) throws Fail {
        double value = money(r.opt("priceValue", ""));
        if (value < 0) throw new Fail(BAD_FIELD, "请输入正确的价格");
        boolean markup = r.num("priceSetType", 0) == 0;
        JsonObject g = r.db.find("goods", "itemId", r.str("itemId"));
        if (g == null) throw new Fail(BAD_FIELD, "商品不存在");
        JsonArray out = new JsonArray();
        for (JsonElement e : r.array("costPriceList")) {
            JsonObject c = e.getAsJsonObject(), o = new JsonObject(), k = spec(g.getAsJsonArray("skus"), c.get("specNum").getAsInt());
            double price = markup ? c.get("costPriceWithTax").getAsDouble() + value * (k == null ? 1 : units(k)) : value, tax = price * 13 / 113;
            o.add("specNum", c.get("specNum"));
            o.addProperty("price", fmt(price));
            o.addProperty("tax", fmt(tax));
            o.addProperty("noTaxIncome", fmt(price - tax));
            out.add(o);
        }
        return out;
    }

    /** The shop's retail price of a spec: the markup per unit or the fixed price it set, else its cost plus the listing's profit percent. */
    private static double retail(JsonObject l, JsonObject sku) {
        double cost = sku.get("price").getAsDouble();
        String n = sku.get("skuId").getAsString();
        if (l.has("singlePrice")) return cost + l.get("singlePrice").getAsDouble() * units(sku);
        if (l.has("specPrices")) return l.getAsJsonObject("specPrices").has(n) ? l.getAsJsonObject("specPrices").get(n).getAsDouble() : cost;
        return cost * (1 + l.get("profitPercent").getAsDouble() / 100);
    }

    /** The profit per unit the shop makes at its retail prices; shareable when every spec (ALL) or some (PART) earn, else LOW. */
    private static Object itemProfit(Req r) throws Fail {
        JsonObject l = listing(r), g = r.db.find("goods", "itemId", l.get("itemId").getAsString()), o = new JsonObject();
        JsonArray skus = g.getAsJsonArray("skus");
        double min = Double.MAX_VALUE, max = -Double.MAX_VALUE, least = Double.MAX_VALUE;
        for (int i = 0; i < skus.size(); i++) {
            double cost = skus.get(i).getAsJsonObject().get("price").getAsDouble(), price = retail(l, skus.get(i).getAsJsonObject());
            min = Math.min(min, price - cost);
            max = Math.max(max, price - cost);
            least = Math.min(least, price);
        }
        o.addProperty("itemId", l.get("itemId").getAsLong());
        o.add("itemName", g.get("name"));
        o.add("itemMainPic", g.get("pic"));
        o.addProperty("spec", "/" + skus.get(0).getAsJsonObject().get("spec").getAsString());
        o.addProperty("leastSalePrice", fmt(least));
        o.addProperty("leastSalePriceStr", fmt(least));
        o.addProperty("minUnitProfitYuan", fmt(min));
        o.addProperty("maxUnitProfitYuan", fmt(max));
        o.addProperty("minProfitNoTax", fmt(min / 1.13));
        o.addProperty("maxProfitNoTax", fmt(max / 1.13));
        o.addProperty("qrCode", r.db.db.get("qrcodeBase").getAsString() + "item-" + l.get("itemId").getAsString() + ".png");
        o.add("shopName", r.db.find("shops", "shopId", shopId(r)).get("shopName"));
        o.addProperty("tipType", min > 0 ? "ALL" : max > 0 ? "PART" : "LOW");
        if (max <= 0) o.addProperty("tip", "当前售价无利润，请先设置售价");
        return o;
    }

    /** The free-shipping list of a store's activity, with its activity and supplier options (the store home's 去包邮). */
    static String freeShipLink(String actId, String storeId) {
        return "hipacapp://mall/FreeshippingList?storeId=" + storeId + "&filterOptionList=[{\"optionValue\":\"" + actId
                + "\",\"optionCode\":\"activity_" + actId + "\"},{\"optionValue\":\"" + storeId + "\",\"optionCode\":\"supplier_" + storeId + "\"}]";
    }

    static final String[] TRADE_TYPES = {"保税", "一般贸易", "直邮"};

    /** A goods' trade type by its itemType (1 to 3; 一般贸易 when it has none). */
    static String tradeType(JsonObject g) {
        return TRADE_TYPES[(g.has("itemType") ? g.get("itemType").getAsInt() : 2) - 1];
    }

    private static JsonObject element(String code, int value, String name) {
        JsonObject e = new JsonObject();
        e.addProperty("elementValue", value);
        e.addProperty("modelCode", code);
        e.addProperty("elementName", name);
        return e;
    }

    private static JsonObject filterModels(String name, String code, JsonArray elements) {
        JsonObject m = new JsonObject(), out = new JsonObject();
        JsonArray models = new JsonArray();
        m.addProperty("modelName", name);
        m.addProperty("modelCode", code);
        m.add("elementTOS", elements);
        models.add(m);
        out.add("filterModelTOList", models);
        return out;
    }

    /** The filters of a batch change: the trade types (channels) and the first-level categories. */
    private static Object batchFilters(Req r) {
        JsonArray channels = new JsonArray(), cats = new JsonArray();
        for (int i = 0; i < TRADE_TYPES.length; i++) channels.add(element("channel", i + 1, TRADE_TYPES[i]));
        for (JsonElement e : r.db.where("categories", "parentId", "0")) {
            cats.add(element("first_category", e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject().get("name").getAsString()));
        }
        JsonObject out = filterModels("贸易类型", "channel", channels);
        out.getAsJsonArray("filterModelTOList").add(filterModels("类目", "first_category", cats).getAsJsonArray("filterModelTOList").get(0));
        return out;
    }

    /** The first-level category a goods belongs to. */
    private static String firstCategory(Req r, JsonObject g) {
        JsonObject c = r.db.find("categories", "id", g.get("categoryId").getAsString());
        return c == null || "0".equals(c.get("parentId").getAsString()) ? g.get("categoryId").getAsString() : c.get("parentId").getAsString();
    }

    /** The brands of the catalogue goods under a first-level category. */
    private static Object categoryBrands(Req r) throws Fail {
        String cate = r.str("categoryId");
        JsonArray brands = new JsonArray();
        java.util.Set<String> seen = new java.util.LinkedHashSet<>();
        for (JsonElement e : r.db.list("goods")) {
            JsonObject g = e.getAsJsonObject();
            if (!cate.equals(firstCategory(r, g)) || !seen.add(g.get("brand").getAsString())) continue;
            JsonObject b = r.db.find("controlBrands", "brandName", g.get("brand").getAsString());
            brands.add(element("brand", b == null ? 0 : b.get("brandId").getAsInt(), g.get("brand").getAsString()));
        }
        return filterModels("品牌", "brand", brands);
    }

    /**
     * Puts the catalogue goods the filters pick (one first-level category, and the trade types and brands sent) on sale
     * at one profit (batchPriceType 1: a percent of cost, 0: yuan per unit), or takes the listed ones off sale; logs it.
     */
    private static Object batchChange(Req r, boolean onSale) throws Fail {
        String cate = null, cateName = "";
        java.util.Set<String> brands = new java.util.LinkedHashSet<>(), channels = new java.util.LinkedHashSet<>();
        for (JsonElement e : r.array("itemListFilterList")) {
            JsonObject f = e.getAsJsonObject();
            String code = f.has("modelCode") ? f.get("modelCode").getAsString() : "", name = f.has("elementName") ? f.get("elementName").getAsString() : "";
            if ("first_category".equals(code)) {
                cate = f.get("elementValue").getAsString();
                cateName = name;
            } else if ("brand".equals(code)) brands.add(name);
            else if ("channel".equals(code)) channels.add(name);
        }
        if (cate == null) throw new Fail(BAD_FIELD, "请选择类目");
        int type = r.num("batchPriceType", 1), value = r.num("priceValue", -1);
        if (onSale && (value < 0 || value > (type == 1 ? 100 : 5000))) throw new Fail(BAD_FIELD, "请输入正确的利润");
        int n = 0;
        for (JsonElement e : r.db.list("goods")) {
            JsonObject g = e.getAsJsonObject(), l = null;
            String trade = tradeType(g);
            if (!cate.equals(firstCategory(r, g)) || !brands.isEmpty() && !brands.contains(g.get("brand").getAsString()) || !channels.isEmpty() && !channels.contains(trade)) continue;
            for (JsonElement x : r.db.where("microShopGoods", "shopId", shopId(r))) if (g.get("itemId").getAsString().equals(x.getAsJsonObject().get("itemId").getAsString())) l = x.getAsJsonObject();
            if (!onSale) {
                if (l != null && l.get("onSale").getAsBoolean()) {
                    l.addProperty("onSale", false);
                    n++;
                }
                continue;
            }
            if (l == null) {
                l = new JsonObject();
                l.addProperty("shopId", shopId(r));
                l.add("itemId", g.get("itemId"));
                l.addProperty("recommend", false);
                l.addProperty("profitPercent", 0);
                l.addProperty("saleVolume", 0);
                l.addProperty("locality", "");
                r.db.list("microShopGoods").add(l);
            }
            l.addProperty("onSale", true);
            l.remove("specPrices");
            l.remove("singlePrice");
            if (type == 1) l.addProperty("profitPercent", value);
            else l.addProperty("singlePrice", value);
            n++;
        }
        if (n == 0) throw new Fail(BAD_FIELD, onSale ? "所选条件下暂无商品" : "所选条件下暂无在售商品");
        JsonObject log = new JsonObject();
        log.addProperty("id", r.db.list("priceLogs").size() + 1);
        log.addProperty("shopId", shopId(r));
        log.addProperty("cateName", cateName);
        log.addProperty("brandName", String.join("、", brands));
        log.addProperty("channelListStr", String.join("、", channels));
        log.addProperty("optionType", onSale ? 1 : 2);
        log.addProperty("description", !onSale ? "下架" + n + "件商品" : type == 1 ? "利润率统一改为" + value + "%，上架" + n + "件商品" : "利润统一改为" + value + "元，上架" + n + "件商品");
        log.addProperty("createTime", System.currentTimeMillis());
        log.addProperty("createTimeStr", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));
        r.db.list("priceLogs").add(log);
        return true;
    }

    /** The shop's listing of an item (created off sale when asked and the item exists), or null. */
    static JsonObject listingFor(Req r, String itemId, boolean create) throws Fail {
        for (JsonElement x : r.db.where("microShopGoods", "shopId", shopId(r))) if (itemId.equals(x.getAsJsonObject().get("itemId").getAsString())) return x.getAsJsonObject();
        if (!create) return null;
        if (r.db.find("goods", "itemId", itemId) == null) throw new Fail(BAD_FIELD, "商品不存在");
        JsonObject l = new JsonObject();
        l.addProperty("shopId", shopId(r));
        l.addProperty("itemId", itemId);
        l.addProperty("onSale", false);
        l.addProperty("recommend", false);
        l.addProperty("profitPercent", 0);
        l.addProperty("saleVolume", 0);
        l.addProperty("locality", "");
        r.db.list("microShopGoods").add(l);
        return l;
    }

    /** The shop's recommended goods in the order the shop set. */
    private static java.util.List<JsonObject> recommended(Req r) {
        java.util.List<JsonObject> out = new java.util.ArrayList<>();
        for (JsonElement e : r.db.where("microShopGoods", "shopId", shopId(r))) if (e.getAsJsonObject().get("recommend").getAsBoolean()) out.add(e.getAsJsonObject());
        out.sort(java.util.Comparator.comparingInt(l -> l.has("recommendOrder") ? l.get("recommendOrder").getAsInt() : 0));
        return out;
    }

    /** The platform catalogue for the shop: by first-level category, name, trade type and brand, with the shop's prices where it sells them. */
    private static Object platformGoods(Req r) throws Fail {
        String cate = r.opt("frontCategoryId", ""), name = r.opt("itemName", "").trim().toLowerCase(Locale.ROOT), itemId = r.opt("itemId", "");
        java.util.Set<String> brands = new java.util.HashSet<>(), channels = new java.util.HashSet<>();
        if (r.p.has("itemListFilterList") && !r.p.get("itemListFilterList").isJsonNull()) {
            for (JsonElement e : r.array("itemListFilterList")) {
                JsonObject f = e.getAsJsonObject();
                String code = f.has("modelCode") ? f.get("modelCode").getAsString() : "";
                if ("brand".equals(code)) brands.add(f.get("elementName").getAsString());
                else if ("channel".equals(code)) channels.add(f.get("elementName").getAsString());
            }
        }
        java.util.List<JsonObject> rows = new java.util.ArrayList<>();
        for (JsonElement e : r.db.list("goods")) {
            JsonObject g = e.getAsJsonObject();
            String trade = tradeType(g);
            if (!itemId.isEmpty() && !itemId.equals(g.get("itemId").getAsString()) || !cate.isEmpty() && !cate.equals(firstCategory(r, g))
                    || !g.get("name").getAsString().toLowerCase(Locale.ROOT).contains(name) || !brands.isEmpty() && !brands.contains(g.get("brand").getAsString())
                    || !channels.isEmpty() && !channels.contains(trade)) continue;
            JsonObject l = listingFor(r, g.get("itemId").getAsString(), false);
            if (l == null) {
                l = new JsonObject();
                l.add("itemId", g.get("itemId"));
                l.addProperty("onSale", false);
                l.addProperty("recommend", false);
                l.addProperty("profitPercent", 0);
                l.addProperty("saleVolume", 0);
                l.addProperty("locality", "");
            }
            JsonObject row = wdGood(r, l);
            JsonArray acts = new JsonArray(); // the catalogue screen acts on share and on/off sale (types 2 to 4) only
            for (JsonElement b : row.getAsJsonArray("buttonList")) if (b.getAsJsonObject().get("type").getAsInt() <= 4) acts.add(b);
            row.add("buttonList", acts);
            rows.add(row);
        }
        if (r.num("sortType", 3) == 1) rows.sort(java.util.Comparator.comparingLong((JsonObject o) -> -o.get("id").getAsLong()));
        JsonArray all = new JsonArray();
        rows.forEach(all::add);
        BackendServer.Ans page = r.page(all);
        JsonObject out = new JsonObject();
        out.add("itemList", (JsonArray) page.data);
        BackendServer.Ans a = new BackendServer.Ans(out);
        a.pageNo = page.pageNo;
        a.pageSize = page.pageSize;
        a.totalCount = page.totalCount;
        return a;
    }

    private static JsonObject storeCategory(String storeId, JsonObject c, JsonArray subs) {
        JsonObject o = new JsonObject();
        o.addProperty("supplierId", storeId);
        o.addProperty("shopId", storeId);
        o.addProperty("categoryId", c.get("id").getAsLong());
        o.add("categoryName", c.get("name"));
        if (subs != null) o.add("subCategory", subs);
        return o;
    }

    /** A supplier store's goods (of one category when asked), as the search answers them, one page at a time. */
    private static BackendServer.Ans storeItems(BackendServer s, Req r) throws Fail {
        if (r.db.find("shops", "shopId", r.str("storeId")) == null) throw new Fail(BAD_FIELD, "店铺不存在");
        JsonObject q = r.p.deepCopy();
        if (q.has("categoryId")) q.add("cateIds", q.get("categoryId"));
        JsonObject found = (JsonObject) s.api("mall.item.searchItemListWithAttributes.app").handle(new Req(q, r.session, s));
        BackendServer.Ans a = new BackendServer.Ans(found.get("itemList"));
        a.pageNo = found.get("pageNo").getAsInt();
        a.pageSize = found.get("pageSize").getAsInt();
        a.totalCount = found.get("totalCount").getAsInt();
        return a;
    }
}
