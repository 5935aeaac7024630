package backend;

import static backend.BackendServer.BAD_FIELD;
import static backend.BackendServer.NOT_FOUND;

import backend.BackendServer.Fail;
import backend.BackendServer.Req;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Web view, share code and share APIs: share codes ("拍口令") made for a goods, store, content, campaign,
 * flash deal, quotation board or free-shipping list and read back from a pasted code, QR code pictures of
 * goods and campaigns, the tabs of the multi-tab web page, the store entrance of a supplier's chat page,
 * the push id of a device, and the app's version page (a web page that reads the version through the JS bridge).
 */
final class WebApis {
    private static final String LETTERS = "abcdefgh", ALNUM = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnpqrstuvwxyz23456789";

    static void register(BackendServer s) {
        s.on("mall.home.getPaiSecretKey", false, WebApis::makeSecret);
        s.on("mall.home.getUrlByPaiSecretKey", false, WebApis::readSecret);
        s.on("c.qrcode.itemQrCode", false, r -> qrcode(r, "item-" + goods(r, r.str("itemId")).get("itemId").getAsString()));
        s.on("c.qrcode.spActivityQrCode", false, r -> qrcode(r, "act-" + r.str("urlKey")));
        s.on("zalrerio.ope.validTabInfo.getByType", false, WebApis::tabs);
        s.on("zalrerio.libra.cc.showStoreEntrance.query", false, WebApis::storeEntrance);
        s.on("admin.user.registerUserThirdMapping", false, WebApis::pushMapping);
        s.raw("/h5/melriZaStatic/view/app/version.html", WebApis::versionPage);
    }

    /**
     * The app's version page (/webView?go=app/version.html): asks the app for its version through the page's bridge
     * (getAppVersion, answered on window.onAppVersion) and shows it as the title and a toast.
     */
    private static void versionPage(com.sun.net.httpserver.HttpExchange ex) throws java.io.IOException {
        String html = "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>版本信息</title></head><body><p>版本信息</p><script>\n"
                + "var bridge = window.MallJsBridge || window.HvmJsBridge;\n"
                + "function call(func, params, callback) { bridge.jsMethod(JSON.stringify({func: func, params: params, jsCallbackFunName: callback})); }\n"
                + "window.onAppVersion = function (v) { document.title = '版本 ' + v; call('toast', {msg: '当前版本 ' + v}); };\n"
                + "call('getAppVersion', {}, 'onAppVersion');\n"
                + "</script></body></html>";
        BackendServer.send(ex, 200, "text/html;charset=UTF-8", html.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    private static JsonObject goods(Req r, String itemId) throws Fail {
        JsonObject g = r.db.find("goods", "itemId", itemId);
        if (g == null) throw new Fail(BAD_FIELD, "商品不存在: " + itemId);
        return g;
    }

    /** The page the code opens, from the first of itemId, storeId, contentId, spKey, activityId, flashBuyId, quotationType, freeShippingSupplierId sent. */
    private static Object makeSecret(Req r) throws Fail {
        JsonObject target = new JsonObject();
        String id;
        if ((id = r.opt("itemId", "").replaceAll("\\.0+$", "")).length() > 0 && !id.equals("0")) {
            JsonObject g = goods(r, id);
            target.addProperty("linkUrl", "hipacapp://mall/Detail?goodsId=" + id);
            target.add("title", g.get("name"));
            target.add("picture", g.get("pic"));
            target.addProperty("price", "¥" + g.getAsJsonArray("skus").get(0).getAsJsonObject().get("price").getAsString());
            target.add("text", g.get("brand"));
        } else if ((id = r.opt("storeId", "").replaceAll("\\.0+$", "")).length() > 0) {
            JsonObject shop = r.db.find("shops", "shopId", id);
            if (shop == null) throw new Fail(BAD_FIELD, "店铺不存在: " + id);
            target.addProperty("linkUrl", "hipacapp://mall/SupplierShop?storeId=" + id);
            target.add("title", shop.get("shopName"));
            target.add("text", shop.get("address"));
            JsonObject d = r.db.find("storeDetails", "storeId", id);
            if (d != null) target.add("picture", d.get("storeLogoUrl"));
        } else if ((id = r.opt("contentId", "").replaceAll("\\.0+$", "")).length() > 0) {
            JsonObject c = r.db.find("contents", "id", id);
            if (c == null) throw new Fail(BAD_FIELD, "内容不存在: " + id);
            target.addProperty("linkUrl", ContentApis.detailLink(c));
            target.add("title", c.get("title"));
            target.add("text", c.get("dscr"));
            target.add("picture", ContentApis.cover(c));
        } else if ((id = r.opt("spKey", r.opt("activityId", ""))).length() > 0) {
            target.addProperty("linkUrl", "hipacapp://mall/Activity?urlKey=" + id);
            target.addProperty("title", "活动 " + id);
        } else if ((id = r.opt("flashBuyId", "").replaceAll("\\.0+$", "")).length() > 0) {
            JsonObject deal = r.db.find("flashBuys", "id", id);
            if (deal == null) throw new Fail(BAD_FIELD, "巨划算活动不存在: " + id);
            target.addProperty("linkUrl", "hipacapp://mall/FlashBuyDetail?flashBuyActivityId=" + id);
            target.add("title", deal.get("activityName"));
            target.add("text", deal.get("activityDesc"));
            target.add("picture", deal.get("picture"));
        } else if ((id = r.opt("quotationType", "").replaceAll("\\.0+$", "")).length() > 0) {
            JsonObject board = r.db.find("quotations", "type", id);
            if (board == null) throw new Fail(BAD_FIELD, "行情类型不存在");
            target.addProperty("linkUrl", "hipacapp://mall/DailyMarket?quotationType=" + id);
            target.add("title", board.get("title"));
            target.add("text", board.get("name"));
            target.add("picture", board.get("bannerUrl"));
        } else if ((id = r.opt("freeShippingSupplierId", "")).length() > 0) {
            JsonObject act = r.db.find("freeShippingActs", "storeId", id), d = r.db.find("storeDetails", "storeId", id);
            if (act == null) throw new Fail(BAD_FIELD, "包邮活动不存在");
            JsonObject promo = SearchApis.freeShipPromo(r, act, id);
            target.addProperty("linkUrl", ShopApis.freeShipLink(act.get("actId").getAsString(), id));
            target.add("title", promo.get("actTheme"));
            target.addProperty("text", promo.get("actPreferentialTitle").getAsString() + " · " + promo.get("storeName").getAsString());
            if (d != null) target.add("picture", d.get("storeLogoUrl"));
        } else {
            throw new Fail(BAD_FIELD, "拍口令请求参数不能为空");
        }
        return share(r, target);
    }

    /** The code of a target (linkUrl, title, text, price, picture): the one made before for its link, else a new one. */
    static Object share(Req r, JsonObject target) {
        JsonObject saved = r.db.find("paiSecrets", "linkUrl", target.get("linkUrl").getAsString());
        if (saved == null) {
            StringBuilder key = new StringBuilder("&").append(LETTERS.charAt((int) (Math.random() * LETTERS.length())));
            for (int i = 0; i < 9; i++) key.append(ALNUM.charAt((int) (Math.random() * ALNUM.length())));
            saved = target;
            saved.addProperty("key", key.append('&').toString());
            r.db.list("paiSecrets").add(saved);
        }
        JsonObject o = new JsonObject();
        o.addProperty("pasteText", "【示例商城】" + saved.get("title").getAsString() + "，复制这条信息" + saved.get("key").getAsString() + "打开示例商城APP即可查看");
        return o;
    }

    /** The card of a code made before (type 1), else type 2 with the reason. */
    private static Object readSecret(Req r) throws Fail {
        JsonObject saved = r.db.find("paiSecrets", "key", r.str("key"));
        JsonObject o = new JsonObject();
        if (saved == null) {
            o.addProperty("paiSecretKeyType", 2);
            o.addProperty("paiSecretKeyShowError", "口令已失效，请向分享者重新获取");
            return o;
        }
        o.addProperty("paiSecretKeyType", 1);
        for (String k : new String[]{"linkUrl", "title", "text", "price", "picture"}) {
            if (saved.has(k)) o.add(k, saved.get(k));
        }
        o.add("confirm", pill("拍口令弹框_立即查看", "6.0.1.1.1"));
        o.add("cancel", pill("拍口令弹框_取消", "6.0.1.1.2"));
        return o;
    }

    private static JsonObject pill(String title, String id) {
        JsonObject p = new JsonObject();
        p.addProperty("uttl", title);
        p.addProperty("utrp", id);
        p.addProperty("utp", "1");
        return p;
    }

    private static Object qrcode(Req r, String name) {
        return r.db.db.get("qrcodeBase").getAsString() + name + ".png";
    }

    /** The tabs configured for the type; a type nobody configured has no configuration (the app shows its entry link alone). */
    private static Object tabs(Req r) throws Fail {
        JsonElement tabs = r.db.db.getAsJsonObject("webTabs").get(r.str("type"));
        if (tabs == null) throw new Fail(NOT_FOUND, "页签未配置: " + r.str("type"));
        return tabs;
    }

    /** Suppliers of the seed have a store to enter; one with a coupon running says so. */
    private static Object storeEntrance(Req r) throws Fail {
        JsonObject shop = r.db.find("shops", "shopId", r.str("supplierId")), o = new JsonObject();
        boolean show = shop != null && shop.has("supplier");
        o.addProperty("show", show);
        if (show) {
            o.add("storeId", shop.get("shopId"));
            o.addProperty("hasStoreCoupon", r.db.find("coupons", "storeId", shop.get("shopId").getAsString()) != null);
        }
        return o;
    }

    /** Maps the signed-in user's device (its push id, one mapping each) to the user. */
    private static Object pushMapping(Req r) throws Fail {
        String regid = r.str("regid");
        JsonObject m = r.db.find("pushMappings", "regid", regid);
        if (m == null) {
            m = new JsonObject();
            m.addProperty("id", r.db.list("pushMappings").size() + 1);
            m.addProperty("regid", regid);
            r.db.list("pushMappings").add(m);
        }
        m.add("userId", r.user().get("userId"));
        m.addProperty("deviceId", r.opt("deviceId", ""));
        m.addProperty("osType", r.num("osType", 1));
        m.addProperty("thirdPushId", r.num("thirdPushId", 1));
        return m;
    }
}
