/*
 * Answers the app's goods detail requests from the in-memory store tables and serves two HTML
 * pages that drive the same handlers. register binds each JSON handler to an API name and each raw
 * handler to a path prefix on the BackendServer, so it has to run before requests arrive. The JSON
 * handlers load the goods record through goods, which fails with NOT_FOUND for an unknown item,
 * and then build their answer from related tables such as skus, coupons, evaluations and
 * priceOffers. The detail answer embeds the SKU sheet for count 1 with no spec named. skuSelect
 * rebuilds that sheet with sheet once the H5 page's script sends a picked spec and count through
 * the app's bridge.
 */
package backend;

import static backend.BackendServer.BAD_FIELD;
import static backend.BackendServer.NOT_FOUND;

import backend.BackendServer.Ans;
import backend.BackendServer.Fail;
import backend.BackendServer.Req;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Goods detail APIs: the detail modules built from a goods record ({@code goods}, {@code itemSpecs},
 * {@code afterSalePolicies}, its store's {@code storeDetails}, the caller's {@code favorites}), the SKU sheet with the picked spec and count, reviews by tag ({@code evaluations}), the
 * price offers of one item ({@code priceOffers}) filtered by date, spec and delivery or priced for a count, the item's material post ({@code materialPosts}) or else its poster ({@code materials}), the
 * running flash deals that sell it ({@code flashBuys}), the "often buy" list, the micro-shop owner's on-sale state and buttons (its shop's
 * {@code microShopGoods}) and the micro shop's H5 goods detail.
 */
final class DetailApis {
    static void register(BackendServer s) {
        s.on("zalrerio.detail.item.mallDetail", false, DetailApis::detail);
        s.on("zalrerio.mall.selection.data.list", false, DetailApis::storeRecommend);
        s.on("zalrerio.detail.item.skuSelect", false, DetailApis::skuSelect);
        s.on("zalrerio.mall.item.evaluateList.app", false, DetailApis::evaluations);
        s.on("mall.item.detail.itemPriceList", false, DetailApis::priceList);
        s.on("mall.item.detail.dynamicPrice", false, DetailApis::dynamicPrice);
        s.on("mall.item.regular.remove", false, DetailApis::removeRegular);
        s.raw("/h5/mall-h5-detail/", DetailApis::h5Page);
        s.raw("/h5/mall-detail-h5-react/", DetailApis::h5Page);
        s.raw("/h5/bonded-h5-wd/", DetailApis::wdPage);
    }

    /**
     * The H5 part of the detail page (DetailEnvUtil.getDetailH5Url): it asks the app for the detail (bridge detailInit)
     * and answers the app's detailInit(data) once it holds it; detailButtonHandle(type) opens its SKU sheet (shown as
     * the page title: the specs with their prices, the picked one in brackets, the count and the total). pick(spec)
     * and count(n) ask skuSelect through the app's bridge; confirm() puts the picked SKU into the cart
     * (buy.cart.putItem, then the app's toast and detailH5WindowDismiss) or, for a purchase, follows the link to the
     * order confirmation page; closeSheet() dismisses the sheet.
     */
    private static void h5Page(com.sun.net.httpserver.HttpExchange ex) throws java.io.IOException {
        String html = "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>商品详情</title></head><body>"
                + "<button onclick=\"count(-1)\">-</button><button onclick=\"count(1)\">+</button>"
                + "<button onclick=\"confirm()\">确定</button><button onclick=\"closeSheet()\">关闭</button><script>\n"
                + "var bridge = window.MallJsBridge, detail = null, sheet = null, action = null, num = 1, seq = 0;\n"
                + "function call(func, params, callback) { bridge.jsMethod(JSON.stringify({func: func, params: params || {}, jsCallbackFunName: callback || ''})); }\n"
                + "function ajax(api, data, done) { var cb = 'onAnswer' + (++seq); window[cb] = done;"
                + " bridge.onAjaxRequest(JSON.stringify({url: '1.0.0/' + api, type: 'POST', data: data, jsCallbackFunName: cb})); }\n"
                + "function feature(id) { return sheet.feature.filter(function (f) { return f.id == id; })[0]; }\n"
                + "function picked() { return sheet.baseInfo.skuOutBizId; }\n"
                + "function show() {\n"
                + "  var specs = feature('spec').values.map(function (v) { var n = v.value == picked() ? '[' + v.name + ']' : v.name;"
                + " return n + ' ¥' + v.skuPrice.value + (v.disabled ? ' 售罄' : ''); }).join(' | ');\n"
                + "  document.title = '规格：' + specs + (picked() ? ' · 数量 ' + num + ' · 合计 ¥' + sheet.baseInfo.skuTotalPrice.value : ' · 请选择规格');\n"
                + "}\n"
                + "function toast(msg) { call('toast', {msg: msg}); }\n"
                + "function refresh(skuId) {\n"
                + "  ajax('zalrerio.detail.item.skuSelect', {itemId: String(detail.baseInfo.itemId), num: String(num),"
                + " selectSku: JSON.stringify(skuId ? [{id: 'spec', value: skuId}] : [])}, function (r) {\n"
                + "    if (!r.success) { toast(r.message); return; }\n"
                + "    sheet = r.data; num = feature('num').values.amount; show();\n"
                + "  });\n"
                + "}\n"
                + "function pick(spec) {\n"
                + "  var v = feature('spec').values.filter(function (x) { return x.name == spec || x.value == spec; })[0];\n"
                + "  if (!v) { toast('没有这个规格'); return; }\n"
                + "  refresh(v.value);\n"
                + "}\n"
                + "function count(n) { if (!picked()) { toast('请选择规格'); return; } num = Math.max(1, num + n); refresh(picked()); }\n"
                + "function closeSheet() { call('detailH5WindowDismiss'); document.title = detail.baseInfo.name; }\n"
                + "function addCart() {\n"
                + "  ajax('zalrerio.buy.cart.putItem', {cartItemForm: {itemId: String(detail.baseInfo.itemId),"
                + " skuList: [{skuOuterBizId: picked(), itemCount: num}]}}, function (r) {\n"
                + "    if (!r.success) { toast(r.message); return; }\n"
                + "    toast('成功加入购物车'); closeSheet();\n"
                + "  });\n"
                + "}\n"
                + "function buy() {\n"
                + "  var page = 'mall-app-trade/_version_/create-order.html?pageCode=HPC_APP_GENERATE_SKU&itemId=' + detail.baseInfo.itemId"
                + " + '&skuId=' + picked() + '&count=' + num;\n"
                + "  closeSheet(); location.href = 'hipacapp://mall/Web?linkSuffix=' + encodeURIComponent(page);\n"
                + "}\n"
                + "function confirm() {\n"
                + "  if (!picked()) { toast('请选择规格'); return; }\n"
                + "  var ok = feature('spec').values.filter(function (v) { return v.value == picked(); })[0];\n"
                + "  if (ok.disabled) { toast('该规格已售罄'); return; }\n"
                + "  if (action == 'BUY' || action == 'BUY_SELF') buy(); else addCart();\n"
                + "}\n"
                + "window.detailInit = function (data, platform) {\n"
                + "  detail = JSON.parse(decodeURIComponent(data)); sheet = detail.skuInfo; document.title = detail.baseInfo.name;\n"
                + "  return true;\n"
                + "};\n"
                + "window.detailButtonHandle = function (type) {\n"
                + "  if (!sheet) return false;\n"
                + "  action = type; num = 1; show();\n"
                + "  return true;\n"
                + "};\n"
                + "call('detailInit');\n"
                + "</script></body></html>";
        BackendServer.send(ex, 200, "text/html;charset=UTF-8", html.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    /**
     * The micro shop's goods detail (bonded-h5-wd detail.html?itemId=): the goods, the shop's price and profit and whether it
     * is on sale, as the page title, from the shop's catalogue row (searchItemList4Sku through the app's bridge); sale(true)
     * puts it on sale, sale(false) takes it off (batchSetItemOnSale), and the title follows.
     */
    private static void wdPage(com.sun.net.httpserver.HttpExchange ex) throws java.io.IOException {
        java.util.Map<String, String> q = OrderPages.form(ex.getRequestURI().getRawQuery());
        String itemId = q.getOrDefault("itemId", "").replaceAll("[^0-9]", "");
        String html = OrderPages.page(q.getOrDefault("title", "商品详情"), "<button onclick=\"sale(true)\">上架</button>"
                + "<button onclick=\"sale(false)\">下架</button>" + OrderPages.script("var itemId = '" + itemId + "';\n"
                + "function show() {\n"
                + "  ajax('zalrerio.c.item.searchItemList4Sku', {itemId: itemId, pageNo: '1', pageSize: '1'}, function (r) {\n"
                + "    if (!r.success) { toast(r.message); return; }\n"
                + "    var g = r.data.itemList[0];\n"
                + "    if (!g) { document.title = '商品不存在'; return; }\n"
                + "    var on = g.buttonList.some(function (b) { return b.type == 4; });\n"
                + "    document.title = g.name + ' · 售价 ¥' + g.price.value + ' · 利润 ¥' + g.noTaxIncome.value + ' · ' + (on ? '已上架' : '未上架');\n"
                + "  });\n"
                + "}\n"
                + "function sale(on) {\n"
                + "  ajax('zalrerio.c.item.batchSetItemOnSale', {itemIdList: [itemId], isBatch: false, onSale: on}, function (r) {\n"
                + "    if (!r.success) { toast(r.message); return; }\n"
                + "    toast(on ? '上架成功' : '下架成功'); show();\n"
                + "  });\n"
                + "}\n"
                + "show();\n"));
        BackendServer.send(ex, 200, "text/html;charset=UTF-8", html.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    private static JsonObject goods(Req r, String itemId) throws Fail {
        JsonObject g = CartApis.goods(r, itemId);
        if (g == null) throw new Fail(NOT_FOUND, "商品不存在或已下架");
        return g;
    }

    private static JsonObject tv(double v) {
        JsonObject o = new JsonObject();
        o.addProperty("type", "price");
        o.addProperty("value", CartApis.money(v));
        return o;
    }

    private static JsonObject module(String identifier, JsonElement data) {
        JsonObject m = new JsonObject();
        m.addProperty("identifier", identifier);
        m.add("data", data);
        return m;
    }

    /** A module that the title bar's anchor tab of that name scrolls to. */
    private static JsonObject anchored(JsonObject module, String anchor) {
        module.addProperty("anchor", anchor);
        return module;
    }

    private static JsonObject nv(String name, String value) {
        JsonObject o = new JsonObject();
        o.addProperty("name", name);
        o.addProperty("value", value);
        return o;
    }

    private static double lowest(JsonObject g) {
        double min = Double.MAX_VALUE;
        for (JsonElement e : g.getAsJsonArray("skus")) min = Math.min(min, e.getAsJsonObject().get("price").getAsDouble());
        return min;
    }

    static boolean inList(Req r, String list, String itemId) {
        for (JsonElement e : r.db.where(list, "itemId", itemId)) {
            if (e.getAsJsonObject().get("userId").getAsString().equals(CartApis.uid(r))) return true;
        }
        return false;
    }

    /** The page of one goods record: title, banner, name, price, SKU row, specs, after-sale, reviews, buttons, SKU sheet. */
    private static Object detail(Req r) throws Fail {
        JsonObject g = goods(r, r.str("itemId"));
        String itemId = g.get("itemId").getAsString();
        JsonObject base = new JsonObject();
        base.addProperty("itemId", Long.parseLong(itemId));
        base.addProperty("storeId", Long.parseLong(g.get("storeId").getAsString()));
        base.addProperty("name", g.get("name").getAsString());
        base.addProperty("shopOnSale", onSale(r, itemId));

        JsonArray modules = new JsonArray();
        JsonArray media = new JsonArray();
        JsonObject pic = new JsonObject();
        pic.addProperty("picUrl", g.get("pic").getAsString());
        media.add(pic);
        modules.add(module("main_media", media));
        JsonObject info = new JsonObject();
        info.addProperty("title", g.get("name").getAsString());
        info.addProperty("subTitle", g.get("brand").getAsString());
        JsonArray rightBtns = new JsonArray();
        JsonObject favorite = button(40, "收藏", false);
        favorite.addProperty("favoriteStatus", inList(r, "favorites", itemId));
        rightBtns.add(favorite);
        info.add("rightBtns", rightBtns);
        modules.add(anchored(module("main_info", info), "goods"));
        JsonObject price = new JsonObject();
        price.add("price", tv(lowest(g)));
        modules.add(module("price_info", price));
        JsonObject flash = flashModule(r, g);
        if (flash != null) modules.add(flash);
        JsonArray coupons = new JsonArray();
        for (JsonElement e : r.db.where("coupons", "storeId", g.get("storeId").getAsString())) {
            JsonObject c = e.getAsJsonObject(), row = new JsonObject();
            if (c.has("scene") || !CouponApis.running(c)) continue;
            row.addProperty("tagText", "店铺券");
            row.addProperty("color", "FA3246");
            row.addProperty("text", c.get("name").getAsString() + " ");
            row.addProperty("price", "满" + CouponApis.money(c.get("threshold").getAsDouble()) + "减" + CouponApis.money(c.get("amount").getAsDouble()));
            JsonArray ids = new JsonArray();
            ids.add(c.get("couponId"));
            row.add("couponIds", ids);
            coupons.add(row);
        }
        if (coupons.size() > 0) {
            JsonObject couponModule = module("coupon_info", coupons);
            couponModule.addProperty("title", "领券");
            modules.add(couponModule);
        }
        JsonObject pick = new JsonObject();
        pick.addProperty("text", "请选择 规格 数量");
        modules.add(module("sku_select_info", pick));
        JsonArray specs = new JsonArray();
        specs.add(nv("品牌", g.get("brand").getAsString()));
        for (JsonElement e : r.db.where("itemSpecs", "itemId", itemId)) {
            JsonObject s = e.getAsJsonObject();
            specs.add(nv(s.get("name").getAsString(), s.get("value").getAsString()));
        }
        modules.add(anchored(module("spec_module", specs), "detail"));
        modules.add(module("after_sale", r.db.list("afterSalePolicies")));
        JsonArray reviews = r.db.where("evaluations", "itemId", itemId);
        JsonObject eva = new JsonObject();
        eva.addProperty("totalCount", reviews.size());
        eva.addProperty("favorRate", favorRate(reviews));
        if (reviews.size() > 0) {
            JsonObject first = reviews.get(0).getAsJsonObject();
            eva.addProperty("shopName", first.get("shopName").getAsString());
            eva.addProperty("evaluateText", first.get("text").getAsString());
        }
        modules.add(anchored(module("evaluate_info", eva), "evaluate"));
        String storeId = g.get("storeId").getAsString();
        if (r.db.find("storeDetails", "storeId", storeId) != null) {
            JsonObject store = ShopApis.storeDetail(r, storeId);
            modules.add(module("store_info", store));
        }
        // its goods come from the recommendation answer (storeRecommend), which the app puts in this module
        JsonObject recommend = new JsonObject();
        recommend.addProperty("buttonText", "查看全部");
        JsonObject recommendModule = module("store_recommend_item_info", recommend);
        recommendModule.addProperty("title", "店铺推荐");
        modules.add(recommendModule);
        // a goods' own material post goes with its type, text and pictures or video; one without keeps the poster of its picture
        JsonObject post = r.db.find("materialPosts", "itemId", itemId);
        if (post != null) modules.add(module("material_info", HigoApis.material(post)));
        else for (JsonElement e : r.db.list("materials")) {
            JsonObject m = e.getAsJsonObject();
            if (!m.getAsJsonArray("itemIds").contains(g.get("itemId"))) continue;
            JsonObject poster = new JsonObject();
            poster.addProperty("picture", g.get("pic").getAsString());
            poster.addProperty("width", 750);
            poster.addProperty("height", 750);
            JsonArray pics = new JsonArray();
            pics.add(poster);
            JsonObject mat = new JsonObject();
            mat.addProperty("id", m.get("materialId").getAsInt());
            mat.addProperty("itemType", "POSTER");
            mat.addProperty("materialText", g.get("name").getAsString());
            mat.addProperty("thumbnail", g.get("pic").getAsString());
            mat.add("pictureListNew", pics);
            modules.add(module("material_info", mat));
            break;
        }

        JsonArray buttons = new JsonArray();
        buttons.add(button(8, "常购清单", inList(r, "regularItems", itemId)));
        if (r.db.where("priceOffers", "itemId", itemId).size() > 0) buttons.add(button(22, "比价", false));
        if (owner(r)) {
            boolean on = onSale(r, itemId);
            JsonObject shelve = button(13, on ? "已上微店" : "上微店", false);
            shelve.addProperty("buttonStatus", on ? 0 : 1);
            buttons.add(shelve);
            buttons.add(button(12, "分享赚", false));
        }
        buttons.add(button(2, "加入购物车", false));
        buttons.add(button(1, "立即购买", false));
        JsonObject qual = r.session == null ? null : r.db.find("shopQualifications", "shopId", r.user().get("shopId").getAsString());
        if (qual != null && qual.get("approveStatus").getAsInt() != 3) {
            // A shop whose qualification is not approved is asked to update it before buying.
            for (int i = buttons.size() - 2; i < buttons.size(); i++) {
                buttons.get(i).getAsJsonObject().addProperty("popUpType", 1);
                buttons.get(i).getAsJsonObject().addProperty("tips", "门店资质未通过审核，请更新资质后再购买");
            }
        }
        JsonObject other = new JsonObject();
        JsonObject buttonModule = module("button_module", buttons);
        other.add("buttonModule", buttonModule);
        JsonObject title = new JsonObject();
        title.addProperty("shareName", g.get("name").getAsString());
        title.add("sharePrice", tv(lowest(g)));
        title.addProperty("canShare", true);
        title.addProperty("iconColor", "#666666");
        title.addProperty("isWaiterShop", r.session != null && r.db.shopOf(r.user()).get("storeType").getAsInt() == 9);
        JsonArray anchors = new JsonArray();
        for (String[] a : new String[][]{{"商品", "goods"}, {"评价", "evaluate"}, {"详情", "detail"}}) {
            JsonObject tab = new JsonObject();
            tab.addProperty("text", a[0]);
            tab.addProperty("anchor", a[1]);
            anchors.add(tab);
        }
        title.add("anchorText", anchors);
        other.add("navigation_bar", module("navigation_bar", title));

        JsonObject out = new JsonObject();
        out.add("baseInfo", base);
        out.add("modules", modules);
        out.add("otherModules", other);
        out.add("skuInfo", sheet(g, null, 1));
        return out;
    }

    /** The running flash deals (flashBuys) that sell the goods, as one row: a single deal opens its page, several the deal picker. */
    private static JsonObject flashModule(Req r, JsonObject g) {
        JsonArray deals = new JsonArray();
        double low = Double.MAX_VALUE;
        for (JsonElement e : r.db.list("flashBuys")) {
            JsonObject act = e.getAsJsonObject();
            for (JsonElement it : act.getAsJsonArray("items")) {
                JsonObject item = it.getAsJsonObject();
                if (!item.get("itemId").equals(g.get("itemId")) || SearchApis.dealItem(r, act.get("id").getAsString(), item.get("skuId").getAsString()) == null) continue;
                JsonObject deal = new JsonObject();
                deal.addProperty("id", act.get("id").getAsLong());
                deal.add("activityName", act.get("activityName"));
                deal.add("activityDesc", act.get("activityDesc"));
                deal.addProperty("remainingEndTime", act.get("endTime").getAsLong() - System.currentTimeMillis());
                deal.add("flashBuyItem", SearchApis.flashItem(r, act, item, 0));
                deals.add(deal);
                low = Math.min(low, item.get("price").getAsDouble());
                break;
            }
        }
        if (deals.size() == 0) return null;
        JsonObject tag = new JsonObject(), row = new JsonObject();
        tag.addProperty("text", "巨划算");
        tag.addProperty("color", "#FFFFFF");
        tag.addProperty("bgColor", "#FA3246");
        row.add("tagText", tag);
        row.addProperty("text", (deals.size() == 1 ? deals.get(0).getAsJsonObject().get("activityName").getAsString() : deals.size() + "个活动")
                + " ¥" + CartApis.money(low) + (deals.size() == 1 ? "" : "起"));
        row.add("flashList", deals);
        JsonArray rows = new JsonArray();
        rows.add(row);
        JsonObject m = module("flash_buy_info", rows);
        m.addProperty("title", "活动");
        return m;
    }

    private static JsonObject button(int type, String text, boolean regular) {
        JsonObject b = new JsonObject();
        b.addProperty("type", type);
        b.addProperty("text", text);
        b.addProperty("buttonStatus", 1);
        b.addProperty("regularStatus", regular);
        b.addProperty("isFixedWidth", type == 8 || type == 22 || type == 40 || type == 12 || type == 13);
        return b;
    }

    private static String favorRate(JsonArray reviews) {
        if (reviews.size() == 0) return "100%";
        int good = 0;
        for (JsonElement e : reviews) if (e.getAsJsonObject().get("score").getAsInt() >= 4) good++;
        return (good * 100 / reviews.size()) + "%";
    }

    /** The supplier store's other goods under the detail page. */
    private static Object storeRecommend(Req r) throws Fail {
        JsonObject g = goods(r, r.str("itemId"));
        JsonArray list = new JsonArray();
        for (JsonElement e : r.db.where("goods", "storeId", g.get("storeId").getAsString())) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("itemId").equals(g.get("itemId"))) continue;
            JsonObject item = new JsonObject();
            item.addProperty("id", o.get("itemId").getAsLong());
            item.addProperty("name", o.get("name").getAsString());
            item.addProperty("pic", o.get("pic").getAsString());
            JsonObject price = tv(lowest(o));
            price.addProperty("type", "num");
            item.add("price", price);
            list.add(item);
        }
        JsonObject out = new JsonObject();
        out.addProperty("componentType", "storeRecommend");
        out.addProperty("deliverySceneId", r.num("deliverySceneId", 1));
        out.add("data", list);
        return out;
    }

    /** The SKU named by selectSku (feature "spec"), or null. */
    private static JsonObject named(JsonObject g, JsonArray selectSku) {
        if (selectSku != null) {
            for (JsonElement e : selectSku) {
                JsonObject s = e.getAsJsonObject();
                if (s.has("id") && "spec".equals(s.get("id").getAsString()) && s.has("value")) {
                    JsonObject sku = CartApis.sku(g, s.get("value").getAsString());
                    if (sku != null) return sku;
                }
            }
        }
        return null;
    }

    /** The picked SKU: the one named by selectSku, else the first in stock. */
    private static JsonObject picked(JsonObject g, JsonArray selectSku) {
        JsonObject named = named(g, selectSku);
        if (named != null) return named;
        for (JsonElement e : g.getAsJsonArray("skus")) {
            if (e.getAsJsonObject().get("stock").getAsInt() > 0) return e.getAsJsonObject();
        }
        return g.getAsJsonArray("skus").get(0).getAsJsonObject();
    }

    /**
     * The SKU sheet: a spec feature (sold-out specs disabled), a count capped by stock, the total and one button. An
     * item of several SKUs has none chosen (no skuOutBizId, the spec asked for) until selectSku names one.
     */
    private static JsonObject sheet(JsonObject g, JsonArray selectSku, int num) {
        JsonObject sku = picked(g, selectSku);
        boolean chosen = g.getAsJsonArray("skus").size() == 1 || named(g, selectSku) != null;
        int stock = sku.get("stock").getAsInt();
        num = Math.max(1, Math.min(num, Math.max(stock, 1)));
        double unit = sku.get("price").getAsDouble();
        JsonObject base = new JsonObject();
        base.addProperty("itemId", g.get("itemId").getAsString());
        if (chosen) base.addProperty("skuOutBizId", sku.get("skuId").getAsString());
        base.addProperty("itemType", g.has("itemType") ? g.get("itemType").getAsInt() : 2);
        base.addProperty("skuPic", g.get("pic").getAsString());
        base.add("price", tv(unit));
        base.add("unitPrice", tv(unit));
        base.add("skuTotalPrice", tv(unit * num));
        base.addProperty("stockStr", "库存" + stock);

        JsonArray values = new JsonArray();
        JsonArray selected = new JsonArray();
        for (JsonElement e : g.getAsJsonArray("skus")) {
            JsonObject s = e.getAsJsonObject();
            JsonObject v = new JsonObject();
            v.addProperty("name", s.get("spec").getAsString());
            v.addProperty("value", s.get("skuId").getAsString());
            v.addProperty("skuOutBizId", s.get("skuId").getAsString());
            v.addProperty("stock", s.get("stock").getAsInt());
            v.add("skuPrice", tv(s.get("price").getAsDouble()));
            boolean on = chosen && s == sku;
            v.addProperty("detailStatus", on ? 1 : s.get("stock").getAsInt() > 0 ? 0 : 3);
            v.addProperty("disabled", s.get("stock").getAsInt() <= 0);
            values.add(v);
            if (on) {
                JsonObject sel = new JsonObject();
                sel.addProperty("id", "spec");
                sel.addProperty("featureType", "1");
                sel.addProperty("name", s.get("skuId").getAsString());
                sel.addProperty("value", s.get("spec").getAsString());
                selected.add(sel);
            }
        }
        JsonObject spec = new JsonObject();
        spec.addProperty("id", "spec");
        spec.addProperty("name", "规格");
        spec.addProperty("type", "sku");
        spec.addProperty("featureType", "1");
        if (!chosen) spec.addProperty("fieldStatus", 4);
        spec.add("values", values);
        JsonObject count = new JsonObject();
        count.addProperty("id", "num");
        count.addProperty("name", "数量");
        count.addProperty("type", "num");
        JsonObject amount = new JsonObject();
        amount.addProperty("amount", num);
        amount.addProperty("stock", stock);
        if (stock <= 0) amount.addProperty("tip", "该规格已售罄");
        count.add("values", amount);
        JsonArray feature = new JsonArray();
        feature.add(spec);
        feature.add(count);

        JsonArray button = new JsonArray();
        JsonObject ok = new JsonObject();
        ok.addProperty("type", 1);
        ok.addProperty("text", stock > 0 ? "确定" : "已售罄");
        ok.addProperty("buttonStatus", stock > 0 ? 1 : 4);
        ok.addProperty("tips", "该规格已售罄");
        button.add(ok);

        JsonObject out = new JsonObject();
        out.add("baseInfo", base);
        out.add("feature", feature);
        out.add("selectSku", selected);
        out.add("button", button);
        return out;
    }

    private static Object skuSelect(Req r) throws Fail {
        JsonObject g = goods(r, r.str("itemId"));
        JsonElement sel = r.p.get("selectSku");
        if (sel != null && sel.isJsonPrimitive()) sel = JsonParser.parseString(sel.getAsString());
        return sheet(g, sel != null && sel.isJsonArray() ? sel.getAsJsonArray() : null, r.num("num", 1));
    }

    /** Reviews of one item, newest first; evaluateTag 1 keeps good ones (4-5 stars), 2 and contentType 1 those with pictures. */
    private static Object evaluations(Req r) throws Fail {
        String itemId = goods(r, r.str("itemId")).get("itemId").getAsString();
        int tag = r.num("evaluateTag", 0);
        boolean content = r.num("contentType", 0) == 1;
        JsonArray all = r.db.where("evaluations", "itemId", itemId), kept = new JsonArray();
        int good = 0, withPics = 0;
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject e = all.get(i).getAsJsonObject();
            boolean isGood = e.get("score").getAsInt() >= 4, hasPics = e.getAsJsonArray("pics").size() > 0;
            if (isGood) good++;
            if (hasPics) withPics++;
            if (tag == 1 && !isGood || (tag == 2 || content) && !hasPics) continue;
            JsonObject vo = new JsonObject();
            vo.addProperty("evaluateScore", e.get("score").getAsString());
            vo.addProperty("shopName", e.get("shopName").getAsString());
            vo.addProperty("evaluateTime", e.get("time").getAsString());
            vo.addProperty("evaluateText", e.get("text").getAsString());
            vo.add("evaluatePics", e.get("pics"));
            JsonArray spec = new JsonArray();
            spec.add(e.get("spec").getAsString());
            vo.add("itemSpecInfo", spec);
            kept.add(vo);
        }
        Ans page = r.page(kept);
        JsonArray tags = new JsonArray();
        tags.add(tag(0, "全部", all.size()));
        tags.add(tag(1, "好评", good));
        tags.add(tag(2, "有图", withPics));
        JsonObject out = new JsonObject();
        out.addProperty("tips", "评价来自已购买的店主");
        out.add("evaluateTags", tags);
        out.add("evaluateList", (JsonArray) page.data);
        out.addProperty("itemFavorableRate", favorRate(all));
        double sum = 0;
        for (JsonElement e : all) sum += e.getAsJsonObject().get("score").getAsInt();
        out.addProperty("itemEvaluateScore", String.format("%.1f", all.size() == 0 ? 5.0 : sum / all.size()));
        out.addProperty("contentEvaluateCount", withPics);
        out.addProperty("totalEvaluateCount", all.size());
        Ans a = new Ans(out);
        a.pageNo = page.pageNo;
        a.pageSize = page.pageSize;
        a.totalCount = page.totalCount;
        return a;
    }

    private static JsonObject tag(int value, String name, int count) {
        JsonObject t = new JsonObject();
        t.addProperty("requestValue", value);
        t.addProperty("displayName", name);
        t.addProperty("displayCount", String.valueOf(count));
        return t;
    }

    private static List<String> strings(Req r, String k) throws Fail {
        List<String> out = new ArrayList<>();
        if (!r.p.has(k)) return out;
        for (JsonElement e : r.array(k)) out.add(e.getAsString());
        return out;
    }

    /** Every offer of one item that passes the checked dates, specs and delivery types, cheapest first. */
    private static Object priceList(Req r) throws Fail {
        JsonObject g = goods(r, r.str("itemId"));
        List<String> dates = strings(r, "productionDateList"), specs = strings(r, "itemSpecNumList"),
                ways = strings(r, "deliveryTypeList");
        JsonArray offers = r.db.where("priceOffers", "itemId", g.get("itemId").getAsString());
        JsonObject byDate = new JsonObject(), bySpec = new JsonObject(), byWay = new JsonObject();
        List<JsonObject> kept = new ArrayList<>();
        for (JsonElement e : offers) {
            JsonObject o = e.getAsJsonObject();
            JsonObject sku = CartApis.sku(g, o.get("skuId").getAsString());
            String date = o.get("productionDate").getAsString(), spec = String.valueOf(o.get("specNum").getAsInt()),
                    way = o.get("logisticType").getAsString();
            byDate.addProperty(date, date);
            bySpec.addProperty(spec, sku.get("spec").getAsString());
            byWay.addProperty(way, o.get("logisticName").getAsString());
            if (!dates.isEmpty() && !dates.contains(date) || !specs.isEmpty() && !specs.contains(spec)
                    || !ways.isEmpty() && !ways.contains(way)) continue;
            kept.add(offer(g, o, 1));
        }
        kept.sort((a, b) -> Double.compare(a.get("unitPrice").getAsDouble(), b.get("unitPrice").getAsDouble()));
        JsonArray priceList = new JsonArray();
        kept.forEach(priceList::add);
        JsonArray conditions = new JsonArray();
        conditions.add(condition("productionDateList", "生产日期", byDate, dates));
        conditions.add(condition("itemSpecNumList", "规格", bySpec, specs));
        conditions.add(condition("deliveryTypeList", "配送方式", byWay, ways));
        JsonObject out = new JsonObject();
        out.add("conditions", conditions);
        out.addProperty("prodDateSpan", byDate.size() > 2 ? 1 : 0);
        out.add("priceList", priceList);
        return out;
    }

    /** One offer of an item bought nums at a time: its unit price, the total, its delivery, date, spec and stock. */
    private static JsonObject offer(JsonObject g, JsonObject o, int nums) {
        JsonObject sku = CartApis.sku(g, o.get("skuId").getAsString()), p = new JsonObject();
        p.addProperty("itemId", Long.parseLong(g.get("itemId").getAsString()));
        p.addProperty("skuOuterBizId", o.get("offerId").getAsString());
        p.addProperty("unitPrice", CartApis.money(o.get("unitPrice").getAsDouble()));
        p.addProperty("nums", nums);
        p.addProperty("totalPrice", CartApis.money(o.get("unitPrice").getAsDouble() * nums));
        p.addProperty("logisticType", o.get("logisticType").getAsString());
        p.addProperty("logisticName", o.get("logisticName").getAsString());
        p.addProperty("logisticPayType", 1);
        p.addProperty("deliveryPrice", "0.00");
        p.addProperty("productionDate", o.get("productionDate").getAsString());
        p.addProperty("productionShowDate", o.get("productionDate").getAsString());
        p.addProperty("specNum", o.get("specNum").getAsInt());
        p.addProperty("specDesc", sku.get("spec").getAsString());
        p.addProperty("currentStock", sku.get("stock").getAsInt());
        p.addProperty("priceType", 1);
        return p;
    }

    /** The offer named by skuOuterBizId at the count asked (nums), within its SKU's stock. */
    private static Object dynamicPrice(Req r) throws Fail {
        JsonObject g = goods(r, r.str("itemId")), o = r.db.find("priceOffers", "offerId", r.str("skuOuterBizId"));
        if (o == null || !o.get("itemId").equals(g.get("itemId"))) throw new Fail(BAD_FIELD, "该报价已失效");
        int nums = r.num("nums", 1), stock = CartApis.sku(g, o.get("skuId").getAsString()).get("stock").getAsInt();
        if (nums < 1) throw new Fail(BAD_FIELD, "购买数量不能少于1件");
        if (nums > stock) throw new Fail(BAD_FIELD, "库存不足，最多可购买" + stock + "件");
        return offer(g, o, nums);
    }

    private static JsonObject condition(String id, String name, JsonObject values, List<String> checked) {
        JsonArray sorts = new JsonArray();
        for (String v : values.keySet()) {
            JsonObject s = new JsonObject();
            s.addProperty("name", values.get(v).getAsString());
            s.addProperty("value", v);
            s.addProperty("isChecked", checked.contains(v));
            sorts.add(s);
        }
        JsonObject c = new JsonObject();
        c.addProperty("id", id);
        c.addProperty("name", name);
        c.add("values", sorts);
        return c;
    }

    private static Object removeRegular(Req r) throws Fail {
        String itemId = r.str("itemId");
        JsonArray list = r.db.list("regularItems");
        for (int i = list.size() - 1; i >= 0; i--) {
            JsonObject o = list.get(i).getAsJsonObject();
            if (o.get("itemId").getAsString().equals(itemId) && o.get("userId").getAsString().equals(CartApis.uid(r))) {
                list.remove(i);
                return true;
            }
        }
        throw new Fail(BAD_FIELD, "该商品不在常购清单中");
    }

    /** A retail shop's owner signed in: the one who sells the goods in a micro shop. */
    private static boolean owner(Req r) {
        JsonObject shop = r.session == null ? null : r.db.shopOf(r.user());
        return shop != null && "SHOP_MANAGER".equals(r.user().get("role").getAsString()) && shop.get("storeType").getAsInt() == 1;
    }

    /** The caller's micro shop sells the item: its listing (microShopGoods) is on sale. */
    private static boolean onSale(Req r, String itemId) throws Fail {
        JsonObject l = r.session == null ? null : ShopApis.listingFor(r, itemId, false);
        return l != null && l.get("onSale").getAsBoolean();
    }
}
