package backend;

import static backend.BackendServer.BAD_FIELD;
import static backend.OrderApis.str;

import backend.BackendServer.Fail;
import backend.BackendServer.Req;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Cart APIs: cart lines (list {@code cart}: cartId, userId, itemId, skuId, count, and offerId or activityId when bought at a
 * comparison offer or flash deal price) put from the SKU picker, listed per
 * cart scene and store, counted, deleted and checked before the checkout; the shop's default delivery address, the
 * user's addresses and the coupons the cart goods can take; the "regular purchase" list ({@code regularItems}).
 * A goods record's {@code cartType} (1 bonded, 2 domestic, 3 overseas direct; 2 when absent) picks its cart.
 */
final class CartApis {
    static final int CANNOT_ADD = 901;

    static void register(BackendServer s) {
        s.on("zalrerio.buy.cart.putItem", false, CartApis::put);
        s.on("zalrerio.buy.cart.queryCartListAll", false, CartApis::cartList);
        s.on("buy.cart.deletedItems.app", false, CartApis::delete);
        s.on("buy.cart.updateGeneralCartCount.app", false, CartApis::updateCount);
        s.on("zalrerio.buy.cart.checkCartCommit.app", false, CartApis::checkCommit);
        s.on("mall.cart.getShopInfoInCart", false, CartApis::shopAddress);
        s.on("zalrerio.buy.cart.address.list", false, CartApis::addresses);
        s.on("zalrerio.smc.business.coupon.queryItemsCouponListCount.app", false, CartApis::hasCoupons);
        s.on("mall.item.regular.add", false, CartApis::addRegular);
    }

    static String uid(Req r) {
        return r.user().get("userId").getAsString();
    }

    static JsonObject goods(Req r, String itemId) {
        return r.db.find("goods", "itemId", itemId);
    }

    static JsonObject sku(JsonObject goods, String skuId) {
        if (goods == null) return null;
        for (JsonElement e : goods.getAsJsonArray("skus")) {
            if (e.getAsJsonObject().get("skuId").getAsString().equals(skuId)) return e.getAsJsonObject();
        }
        return null;
    }

    static int cartType(JsonObject goods) {
        return goods.has("cartType") ? goods.get("cartType").getAsInt() : 2;
    }

    static String money(double v) {
        return String.format("%.2f", v);
    }

    /** The next id of a list: above every id it holds or ever gave out (kept in {@code idSeq}), or start. */
    static long nextId(Req r, String list, String field, long start) {
        if (!r.db.db.has("idSeq")) r.db.db.add("idSeq", new JsonObject());
        JsonObject seq = r.db.db.getAsJsonObject("idSeq");
        long max = seq.has(list) ? seq.get(list).getAsLong() : start - 1;
        for (JsonElement e : r.db.list(list)) {
            JsonElement v = e.getAsJsonObject().get(field);
            if (v != null && !v.isJsonNull()) max = Math.max(max, v.getAsLong());
        }
        seq.addProperty(list, max + 1);
        return max + 1;
    }

    /** The caller's cart line, or a failure. */
    static JsonObject line(Req r, String cartId) throws Fail {
        for (JsonElement e : r.db.where("cart", "cartId", cartId.trim())) {
            if (e.getAsJsonObject().get("userId").getAsString().equals(uid(r))) return e.getAsJsonObject();
        }
        throw new Fail(BAD_FIELD, "购物车商品不存在");
    }

    /** A JSON object sent as an object or as its text. */
    private static JsonObject object(Req r, String k) throws Fail {
        JsonElement e = r.p.get(k);
        try {
            if (e != null && e.isJsonPrimitive()) e = JsonParser.parseString(e.getAsString());
        } catch (RuntimeException ignored) {
            e = null;
        }
        if (e == null || !e.isJsonObject()) throw new Fail(BAD_FIELD, "缺少参数: " + k);
        return e.getAsJsonObject();
    }

    /** Adds the picked SKUs to the cart (a SKU already there gets the count added) and answers their cart ids. */
    static JsonObject put(Req r) throws Fail {
        JsonObject form = object(r, "cartItemForm");
        JsonObject goods = form.has("itemId") ? goods(r, form.get("itemId").getAsString()) : null;
        if (goods == null) throw new Fail(BAD_FIELD, "商品不存在");
        JsonArray ids = new JsonArray();
        for (JsonElement e : form.getAsJsonArray("skuList")) {
            JsonObject pick = e.getAsJsonObject();
            // a comparison offer (priceOffers) is sold under its own id
            JsonObject offer = r.db.find("priceOffers", "offerId", pick.get("skuOuterBizId").getAsString());
            JsonObject sku = sku(goods, offer == null ? pick.get("skuOuterBizId").getAsString() : str(offer, "skuId"));
            int count = pick.has("itemCount") ? pick.get("itemCount").getAsInt() : 0;
            if (sku == null || count < 1) throw new Fail(BAD_FIELD, "请选择规格和数量");
            int stock = sku.get("stock").getAsInt();
            if (stock <= 0) continue;
            JsonObject line = cartLine(r, goods, sku, offer == null ? "" : str(offer, "offerId"), "");
            line.addProperty("count", Math.min(stock, line.get("count").getAsInt() + count));
            ids.add(line.get("cartId").getAsString());
        }
        if (ids.size() == 0) throw new Fail(CANNOT_ADD, "商品已售罄，无法加入购物车");
        JsonObject out = new JsonObject();
        out.add("cartIds", ids);
        return out;
    }

    /**
     * The caller's cart line of this SKU bought at this price (a comparison offer's id, a flash deal's id, or neither
     * for the SKU's own price), added with count 0 when there is none yet.
     */
    static JsonObject cartLine(Req r, JsonObject goods, JsonObject sku, String offerId, String activityId) {
        for (JsonElement c : r.db.where("cart", "skuId", str(sku, "skuId"))) {
            JsonObject l = c.getAsJsonObject();
            if (str(l, "userId").equals(uid(r)) && str(l, "offerId").equals(offerId) && str(l, "activityId").equals(activityId)) return l;
        }
        JsonObject line = new JsonObject();
        line.addProperty("cartId", String.valueOf(nextId(r, "cart", "cartId", 9001)));
        line.addProperty("userId", uid(r));
        line.addProperty("itemId", str(goods, "itemId"));
        line.addProperty("skuId", str(sku, "skuId"));
        if (!offerId.isEmpty()) line.addProperty("offerId", offerId);
        if (!activityId.isEmpty()) line.addProperty("activityId", activityId);
        line.addProperty("count", 0);
        line.addProperty("checked", true);
        r.db.list("cart").add(line);
        return line;
    }

    /** The unit price of a cart or order line: its comparison offer's, its running flash deal's, else its SKU's. */
    static double price(Req r, JsonObject line) {
        JsonObject offer = r.db.find("priceOffers", "offerId", str(line, "offerId"));
        if (offer != null) return offer.get("unitPrice").getAsDouble();
        JsonObject deal = SearchApis.dealItem(r, str(line, "activityId"), str(line, "skuId"));
        if (deal != null) return deal.get("price").getAsDouble();
        return sku(goods(r, str(line, "itemId")), str(line, "skuId")).get("price").getAsDouble();
    }

    private static int scene(String cartScene) {
        switch (cartScene) {
            case "hpcBondedApp":
                return 1;
            case "hpcDirectApp":
                return 3;
            default:
                return 2;
        }
    }

    /**
     * The cart of one scene, grouped by store: sellable lines in effectiveCartItemList, sold-out or removed ones in
     * invalidCartItemList. dataChange tells that lines were added since the caller's lastMaxCartId.
     */
    private static Object cartList(Req r) throws Fail {
        JsonObject form = object(r, "queryCartListForm");
        int scene = scene(form.has("cartScene") ? form.get("cartScene").getAsString() : "");
        Map<String, JsonArray> valid = new LinkedHashMap<>(), invalid = new LinkedHashMap<>();
        long maxId = 0;
        int count = 0;
        JsonArray lines = r.db.where("cart", "userId", uid(r));
        for (int i = lines.size() - 1; i >= 0; i--) {
            JsonObject line = lines.get(i).getAsJsonObject();
            JsonObject goods = goods(r, line.get("itemId").getAsString());
            if (goods != null && cartType(goods) != scene) continue;
            JsonObject sku = sku(goods, line.get("skuId").getAsString());
            JsonObject item = cartItem(r, line, goods, sku);
            boolean ok = item.get("valid").getAsBoolean();
            String store = goods == null ? "0" : goods.get("storeId").getAsString();
            (ok ? valid : invalid).computeIfAbsent(store, k -> new JsonArray()).add(item);
            maxId = Math.max(maxId, line.get("cartId").getAsLong());
            if (ok) count++;
        }
        JsonObject out = new JsonObject();
        out.add("effectiveCartItemList", stores(r, valid));
        out.add("invalidCartItemList", stores(r, invalid));
        out.addProperty("count", count);
        out.addProperty("dataChange", form.has("lastMaxCartId") && form.get("lastMaxCartId").getAsLong() < maxId);
        if (maxId > 0) out.addProperty("maxCartId", maxId);
        return out;
    }

    private static JsonObject cartItem(Req r, JsonObject line, JsonObject goods, JsonObject sku) {
        JsonObject item = new JsonObject();
        int count = line.get("count").getAsInt();
        int stock = sku == null ? 0 : sku.get("stock").getAsInt();
        // a sellable line of a store with a free-shipping activity (it takes the store's goods) is in that activity's group
        JsonObject act = goods == null || stock <= 0 ? null : r.db.find("freeShippingActs", "storeId", goods.get("storeId").getAsString());
        item.addProperty("cartId", line.get("cartId").getAsLong());
        item.addProperty("groupId", act == null ? line.get("cartId").getAsLong() : act.get("actId").getAsLong());
        item.addProperty("itemId", line.get("itemId").getAsLong());
        item.addProperty("groupType", act == null ? 0 : 3);
        if (act != null) item.addProperty("activityKey", str(act, "actId"));
        item.addProperty("specCount", count);
        item.addProperty("specNum", 1);
        item.addProperty("minNum", 1);
        item.addProperty("maxNum", Math.max(1, stock));
        item.addProperty("minus", count > 1);
        item.addProperty("plus", count < stock);
        item.addProperty("valid", sku != null && stock > 0);
        if (goods != null) {
            item.addProperty("itemName", goods.get("name").getAsString());
            item.addProperty("itemPicture", goods.get("pic").getAsString());
            // the cart's long press reads regularItem as the favourite state
            item.addProperty("regularItem", DetailApis.inList(r, "favorites", goods.get("itemId").getAsString()));
        }
        if (sku == null) {
            item.addProperty("invalidMessage", "商品已下架");
            return item;
        }
        item.addProperty("specDesc", sku.get("spec").getAsString());
        item.addProperty("salePriceYuanStr", money(price(r, line)));
        if (stock <= 0) item.addProperty("invalidMessage", "商品已售罄");
        else if (stock < count) item.addProperty("invalidMessage", "库存不足，仅剩" + stock + "件");
        else if (stock <= 20) item.addProperty("stockRemindMessage", "仅剩" + stock + "件");
        return item;
    }

    private static JsonArray stores(Req r, Map<String, JsonArray> byStore) {
        JsonArray out = new JsonArray();
        for (Map.Entry<String, JsonArray> e : byStore.entrySet()) {
            JsonObject shop = r.db.find("shops", "shopId", e.getKey());
            JsonObject store = new JsonObject();
            store.addProperty("storeId", e.getKey());
            store.addProperty("supplyId", e.getKey());
            store.addProperty("storeName", shop == null ? "" : shop.get("shopName").getAsString());
            store.addProperty("type", 2);
            store.addProperty("businessQualificationLinkUrl", "hipacapp://mall/SupplierShop?storeId=" + e.getKey());
            store.addProperty("hasStoreCoupon", !coupons(r, e.getKey()).isEmpty());
            store.add("itemList", e.getValue());
            JsonObject act = r.db.find("freeShippingActs", "storeId", e.getKey());
            if (act != null) {
                // the store's free-shipping activity by its key; the app tells met or not from the chosen lines' pieces or amount
                JsonObject vo = new JsonObject(), acts = new JsonObject();
                vo.addProperty("type", 2);
                vo.addProperty("startedActivity", true);
                vo.addProperty("activityId", act.get("actId").getAsLong());
                vo.addProperty("limitType", act.get("type").getAsInt());
                vo.addProperty("limitVal", act.get("threshold").getAsString());
                acts.add(str(act, "actId"), vo);
                store.add("activities", acts);
            }
            out.add(store);
        }
        return out;
    }

    /** Goods coupons (no other scene) of a store, or store-wide, that are running and not given out yet. */
    static JsonArray coupons(Req r, String storeId) {
        long now = System.currentTimeMillis();
        JsonArray out = new JsonArray();
        for (JsonElement e : r.db.list("coupons")) {
            JsonObject c = e.getAsJsonObject();
            String store = c.get("storeId").getAsString();
            if (!c.has("scene") && (store.equals("0") || store.equals(storeId)) && c.get("stock").getAsInt() > 0
                    && c.get("startTime").getAsLong() <= now && now <= c.get("endTime").getAsLong()) {
                out.add(c);
            }
        }
        return out;
    }

    private static Object delete(Req r) throws Fail {
        JsonArray chosen = new JsonArray();
        for (String id : r.str("cartIds").split(",")) chosen.add(line(r, id));
        for (JsonElement line : chosen) r.db.list("cart").remove(line);
        return true;
    }

    private static Object updateCount(Req r) throws Fail {
        JsonObject line = line(r, r.str("id"));
        int count = r.num("itemCount", 0);
        JsonObject sku = sku(goods(r, line.get("itemId").getAsString()), line.get("skuId").getAsString());
        int stock = sku == null ? 0 : sku.get("stock").getAsInt();
        if (stock <= 0) throw new Fail(BAD_FIELD, "商品已失效，无法修改数量");
        if (count < 1) throw new Fail(BAD_FIELD, "购买数量不能少于1件");
        if (count > stock) throw new Fail(BAD_FIELD, "库存不足，最多可购买" + stock + "件");
        line.addProperty("count", count);
        return "修改成功";
    }

    /** Before the checkout: every chosen line is the caller's, still sold and in stock for its count. */
    private static Object checkCommit(Req r) throws Fail {
        JsonArray ids = r.array("cartIdList");
        if (ids.size() == 0) throw new Fail(BAD_FIELD, "请选择要结算的商品");
        for (JsonElement id : ids) checkLine(r, line(r, id.getAsString()));
        return true;
    }

    static void checkLine(Req r, JsonObject line) throws Fail {
        JsonObject goods = goods(r, line.get("itemId").getAsString());
        JsonObject sku = sku(goods, line.get("skuId").getAsString());
        if (sku == null) throw new Fail(BAD_FIELD, "购物车中有已下架的商品，请删除后再结算");
        int stock = sku.get("stock").getAsInt();
        if (stock < line.get("count").getAsInt()) {
            throw new Fail(BAD_FIELD, goods.get("name").getAsString() + " 库存不足，仅剩" + stock + "件");
        }
    }

    /** The shop's own address, the cart's delivery address until the user picks another. */
    private static Object shopAddress(Req r) throws Fail {
        JsonObject shop = r.db.shopOf(r.user());
        if (shop == null) throw new Fail(BAD_FIELD, "未开通店铺");
        JsonObject area = r.db.find("shopAreas", "shopId", shop.get("shopId").getAsString());
        JsonObject out = area == null ? new JsonObject() : area.deepCopy();
        out.addProperty("shopId", shop.get("shopId").getAsString());
        out.addProperty("address", shop.get("address").getAsString().split(",")[0]);
        return out;
    }

    /** The user's delivery addresses (list {@code addresses}) of the asked addressType. */
    private static Object addresses(Req r) throws Fail {
        JsonObject query = object(r, "query");
        String type = query.has("addressType") ? query.get("addressType").getAsString() : "";
        JsonArray out = new JsonArray();
        for (JsonElement e : r.db.where("addresses", "userId", uid(r))) {
            JsonElement t = e.getAsJsonObject().get("addressType");
            if (type.isEmpty() || t == null || t.getAsString().equals(type)) out.add(e);
        }
        return out;
    }

    /** Whether any of the goods can take a coupon that is still given out. */
    private static Object hasCoupons(Req r) throws Fail {
        for (JsonElement id : r.array("itemIdList")) {
            JsonObject goods = goods(r, id.getAsString());
            if (goods != null && !coupons(r, goods.get("storeId").getAsString()).isEmpty()) return true;
        }
        return false;
    }

    static boolean isRegular(Req r, String itemId) {
        for (JsonElement e : r.db.where("regularItems", "userId", uid(r))) {
            if (e.getAsJsonObject().get("itemId").getAsString().equals(itemId)) return true;
        }
        return false;
    }

    private static Object addRegular(Req r) throws Fail {
        String itemId = r.str("itemId");
        if (goods(r, itemId) == null) throw new Fail(BAD_FIELD, "商品不存在");
        if (!isRegular(r, itemId)) {
            JsonObject e = new JsonObject();
            e.addProperty("userId", uid(r));
            e.addProperty("itemId", itemId);
            r.db.list("regularItems").add(e);
        }
        return true;
    }
}
