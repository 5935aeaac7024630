package backend;

import static backend.BackendServer.BAD_FIELD;

import backend.BackendServer.Fail;
import backend.BackendServer.Req;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Start-up and home APIs: splash ads, upgrade check, home floors and their data, counts, service info, ad slots. */
final class HomeApis {
    static void register(BackendServer s) {
        s.on("mall.home.ad", false, HomeApis::splashAds);
        s.on("grayPublish/check", true, HomeApis::upgrade);
        s.raw("/dl/", HomeApis::download);
        s.on("mall.config.appConfig", true, r -> r.db.db.getAsJsonObject("appConfig").deepCopy());
        s.on("zalrerio.mall.module.layout", false, HomeApis::layout);
        s.on("zalrerio.mall.module.layoutPreview", false, HomeApis::layout);
        s.on("zalrerio.mall.module.moduleData", false, HomeApis::floorData);
        s.on("zalrerio.mall.module.moduleDataPreview", false, HomeApis::floorData);
        s.on("mall.home.otherData", false, HomeApis::otherData);
        s.on("mall.userMessage.countAllTypeUnreadMsg", false, r -> String.valueOf(unread(r)));
        s.on("buy.cart.getCartCount.app", false, r -> r.db.where("cart", "userId", uid(r)).size());
        s.on("mall.shop.getQiyuInfo", false, HomeApis::serviceInfo);
        s.on("zalrerio.mall.brandJoin.existAuditPassBrand", false, HomeApis::brandBubble);
        s.on("zalrerio.mall.resourcesit.queryResourceSitContent", false, HomeApis::adSlots);
    }

    private static String uid(Req r) {
        return r.user().get("userId").getAsString();
    }

    private static Object splashAds(Req r) {
        long now = System.currentTimeMillis();
        JsonArray out = new JsonArray();
        for (JsonElement e : r.db.list("splashAds")) {
            JsonObject ad = e.getAsJsonObject();
            if (ad.get("startTime").getAsLong() <= now && now <= ad.get("endTime").getAsLong()) out.add(ad);
        }
        return out;
    }

    /**
     * The newest version for the app's {@code version}; hasUpdate when it is newer. {@code -Dbackend.upgrade=optional}
     * or {@code forced} answers that entry of the seed's "upgradeOffers" instead of "upgrade".
     */
    private static Object upgrade(Req r) throws Fail {
        JsonObject offers = r.db.db.getAsJsonObject("upgradeOffers");
        String pick = System.getProperty("backend.upgrade", "");
        JsonObject o = (offers != null && offers.has(pick) ? offers.getAsJsonObject(pick) : r.db.db.getAsJsonObject("upgrade")).deepCopy();
        boolean newer = compare(o.get("latestVersion").getAsString(), r.str("version")) > 0;
        o.addProperty("hasUpdate", newer);
        if (!newer) o.addProperty("upgradeType", 0);
        return o;
    }

    /** The package an upgrade links to under /dl/: a zip (the APK container) whose manifest names the file. */
    private static void download(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/dl/".length());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The body is a zip holding only a text manifest, so Android cannot install it: an
        // installable APK must also carry a compiled AndroidManifest.xml, code and a signature.
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
            zip.write(("Manifest-Version: 1.0\r\nName: " + name + "\r\n").getBytes(StandardCharsets.UTF_8));
        }
        boolean apk = name.endsWith(".apk");
        byte[] body = apk ? bytes.toByteArray() : new byte[0];
        ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        ex.sendResponseHeaders(apk ? 200 : 404, apk ? body.length : -1);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(body);
        }
    }

    private static int compare(String a, String b) throws Fail {
        String[] x = a.split("\\."), y = b.split("\\.");
        try {
            for (int i = 0; i < Math.max(x.length, y.length); i++) {
                int d = Integer.parseInt(i < x.length ? x[i] : "0") - Integer.parseInt(i < y.length ? y[i] : "0");
                if (d != 0) return d;
            }
        } catch (NumberFormatException e) {
            throw new Fail(BAD_FIELD, "版本号格式错误");
        }
        return 0;
    }

    /** The page's floors that have started (startTime) by previewTime, else by now; a preview's previewFloorId alone. */
    private static Object layout(Req r) throws Fail {
        String page = r.str("page"), only = r.opt("previewFloorId", ""), time = r.opt("previewTime", "");
        JsonElement floors = r.db.db.getAsJsonObject("home").getAsJsonObject("pages").get(page);
        if (floors == null) throw new Fail(BAD_FIELD, "页面不存在: " + page);
        if (!time.matches("\\d*")) throw new Fail(BAD_FIELD, "参数格式错误: previewTime");
        long at = time.isEmpty() ? System.currentTimeMillis() : Long.parseLong(time);
        JsonArray shown = new JsonArray();
        for (JsonElement f : floors.getAsJsonArray()) {
            JsonObject floor = f.getAsJsonObject();
            if (only.isEmpty() ? !floor.has("startTime") || floor.get("startTime").getAsLong() <= at : floor.get("floorId").getAsString().equals(only)) shown.add(floor);
        }
        JsonObject o = new JsonObject();
        o.addProperty("sessionId", r.db.hex(8));
        o.add("floors", shown);
        return o;
    }

    /** Data for the asked floors, keyed by floorId, built from the goods and categories. */
    private static Object floorData(Req r) throws Fail {
        JsonObject out = new JsonObject(), pages = r.db.db.getAsJsonObject("home").getAsJsonObject("pages");
        for (JsonElement id : r.array("floorIds")) {
            for (String page : pages.keySet()) {
                for (JsonElement f : pages.getAsJsonArray(page)) {
                    JsonObject floor = f.getAsJsonObject();
                    if (floor.get("floorId").equals(id)) out.add(id.getAsString(), floor(r, floor.get("source").getAsString()));
                }
            }
        }
        return out;
    }

    private static JsonElement floor(Req r, String source) {
        JsonArray items = new JsonArray(), cates = new JsonArray();
        if (source.equals("banners")) {
            for (JsonElement e : r.db.where("goods", "banner", "true")) {
                JsonObject g = e.getAsJsonObject();
                JsonObject banner = item(g.get("itemId"), g.get("pic"), g.get("name"), "hipacapp://mall/Detail?goodsId=" + g.get("itemId").getAsString());
                banner.addProperty("backgroundColor", "#FFF3E0");
                items.add(banner);
            }
            return items;
        }
        for (JsonElement e : r.db.where("categories", "parentId", "0")) {
            JsonObject c = e.getAsJsonObject(), cate = new JsonObject();
            items.add(item(c.get("id"), c.get("pic"), c.get("name"), "hipacapp://mall/Category?cateId=" + c.get("id").getAsString()));
            cate.add("cateName", c.get("name"));
            cate.add("cateKey", c.get("id"));
            cates.add(cate);
        }
        if (source.equals("categories")) return items;
        JsonObject rec = new JsonObject();
        rec.add("cates", cates);
        rec.add("items", new JsonArray());
        JsonArray a = new JsonArray();
        a.add(rec);
        return a;
    }

    private static JsonObject item(JsonElement id, JsonElement pic, JsonElement name, String link) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id.getAsLong());
        o.add("imageUrl", pic);
        o.add("itemName", name);
        o.addProperty("linkUrl", link);
        return o;
    }

    private static int unread(Req r) {
        int n = 0;
        for (JsonElement m : r.db.where("messages", "userId", uid(r))) if (!m.getAsJsonObject().get("read").getAsBoolean()) n++;
        return n;
    }

    private static Object otherData(Req r) {
        JsonObject o = new JsonObject();
        o.add("defaultkw", r.db.db.getAsJsonObject("home").get("defaultKeyword"));
        o.addProperty("unreadMsgCount", unread(r));
        o.addProperty("shopCartItemNum", r.db.where("cart", "userId", uid(r)).size());
        o.addProperty("isWaiterShop", r.db.shopOf(r.user()).get("storeType").getAsInt() == 9);
        JsonObject q = r.db.find("shopQualifications", "shopId", r.user().get("shopId").getAsString()), audit = new JsonObject();
        if (q != null && q.get("approveStatus").getAsInt() != 3) {
            audit.add("code", q.get("approveStatus"));
            audit.addProperty("desc", "门店资质" + AccountApis.STATUS[q.get("approveStatus").getAsInt()] + (q.has("content") ? "：" + q.get("content").getAsString() : ""));
            o.add("auditResult", audit);
        }
        JsonObject home = r.db.db.getAsJsonObject("home");
        o.add("layers", home.get("layer"));
        o.add("trumpet", home.get("trumpet"));
        o.add("appBottomMenu", home.get("appBottomMenu"));
        JsonObject rain = r.db.find("redRains", "actId", home.get("redBagRainActId").getAsString());
        if (rain != null) o.add("redBagRain", SearchApis.redRainState(r, rain));
        return o;
    }

    private static Object serviceInfo(Req r) {
        JsonObject acc = r.user(), shop = r.db.shopOf(acc), o = new JsonObject();
        o.add("userId", acc.get("userId"));
        o.add("userNickName", acc.get("userNickName"));
        o.add("userPhone", acc.get("phone"));
        o.addProperty("manager", acc.get("role").getAsString().endsWith("MANAGER"));
        o.add("shopId", shop.get("shopId"));
        o.add("shopName", shop.get("shopName"));
        o.add("shopPhone", shop.get("phone"));
        o.add("qiYuServicePhone", r.db.db.getAsJsonObject("home").get("customerServicePhone"));
        return o;
    }

    /** The newly approved brands, or no data when there are none. */
    private static Object brandBubble(Req r) {
        JsonArray passed = r.db.where("brands", "auditPassed", "true");
        if (passed.size() == 0) return null;
        StringBuilder names = new StringBuilder();
        for (JsonElement b : passed) names.append(names.length() > 0 ? "、" : "").append(b.getAsJsonObject().get("name").getAsString());
        JsonObject o = new JsonObject();
        o.addProperty("content", names + " 已通过品牌认证");
        o.add("linkUrl", passed.get(0).getAsJsonObject().get("linkUrl"));
        return o;
    }

    private static Object adSlots(Req r) throws Fail {
        int type = r.num("resourceType", -1);
        String code = r.str("resourceCode");
        if (type < 0) throw new Fail(BAD_FIELD, "缺少参数: resourceType");
        JsonArray out = new JsonArray();
        for (JsonElement e : r.db.where("resources", "resourceCode", code)) {
            JsonObject slot = e.getAsJsonObject().deepCopy();
            if (slot.remove("resourceType").getAsInt() != type) continue;
            slot.remove("resourceCode");
            out.add(slot);
        }
        return out;
    }
}
