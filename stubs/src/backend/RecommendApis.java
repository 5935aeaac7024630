/*
 * Registers three recommendation handlers that build goods lists from the db's goods. Goods are
 * filtered by category (a goods' own category or its parent in categories), by store and by a set
 * of skipped ids, then paged by pageNo and pageSize. The feed hands recommendType 172 or 163 to
 * ContentApis.authorFeed. The two item-based handlers first look up the tapped goods and fail with
 * BAD_FIELD when it is absent. Each goods is rendered by model: its price is the lowest in-stock
 * SKU price to two decimals, and it is masked when total stock is zero; the real-time list also
 * adds the store name.
 */
package backend;

import static backend.BackendServer.BAD_FIELD;

import backend.BackendServer.Ans;
import backend.BackendServer.Fail;
import backend.BackendServer.Req;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** Recommendation APIs of the home tabs, goods detail and search: goods lists picked from the seed's goods. */
final class RecommendApis {
    static void register(BackendServer s) {
        s.on("mall.item.recommendItem.app", false, RecommendApis::recommendList);
        s.on("zalrerio.mall.item.getTopRecommendByItemId.app", false, RecommendApis::topRecommend);
        s.on("zalrerio.mall.item.getRecommendByItemId.app", false, RecommendApis::byItem);
    }

    /**
     * A recommendation feed page. cateKey keeps the goods of that category (or its children), storeId those of one
     * store, itemId and filterIds (comma separated) are left out. The data's pageNo is the page to ask for next.
     */
    private static Object recommendList(Req r) throws Fail {
        if (r.num("recommendType", 0) == 172 || r.num("recommendType", 0) == 163) return ContentApis.authorFeed(r);
        JsonArray goods = pick(r, r.opt("cateKey", ""), r.opt("storeId", ""), excluded(r));
        int no = Math.max(1, r.num("pageNo", 1)), size = Math.max(1, r.num("pageSize", 10));
        JsonArray items = new JsonArray();
        for (int i = (no - 1) * size; i < Math.min(goods.size(), no * size); i++) {
            JsonObject m = model(r, goods.get(i).getAsJsonObject());
            m.addProperty("recommendType", r.num("recommendType", 0));
            items.add(m);
        }
        JsonObject data = new JsonObject();
        data.addProperty("sceneTitle", "为你推荐");
        data.addProperty("pageNo", no + 1);
        data.addProperty("pageSize", size);
        data.add("itemList", items);
        Ans a = new Ans(data);
        a.pageNo = no;
        a.pageSize = size;
        a.totalCount = goods.size();
        return a;
    }

    /** Up to four goods like the tapped one (same category), shown as a "similar goods" card in the feed. */
    private static Object topRecommend(Req r) throws Fail {
        JsonObject item = goods(r, r.str("itemId"));
        JsonArray similar = pick(r, parentOf(r, item.get("categoryId").getAsString()), "", Set.of(item.get("itemId").getAsString()));
        if (similar.size() == 0) return null;
        JsonObject card = new JsonObject(), first = null;
        JsonArray list = new JsonArray();
        for (int i = 0; i < Math.min(4, similar.size()); i++) {
            JsonObject m = model(r, similar.get(i).getAsJsonObject());
            if (first == null) first = m;
            list.add(m);
        }
        card.addProperty("id", first.get("id").getAsLong());
        String title = "看了" + item.get("name").getAsString() + "的人还看了";
        card.addProperty("title", title);
        card.addProperty("isRealTimeRecommend", true);
        card.addProperty("recommendType", r.num("recommendType", 102));
        card.addProperty("linkUrl", "hipacapp://mall/RealTimeRecommendList?itemId=" + item.get("itemId").getAsString()
                + "&recommendType=" + r.num("recommendType", 102)
                + "&recommendTitle=" + java.net.URLEncoder.encode(title, java.nio.charset.StandardCharsets.UTF_8).replace("+", "%20"));
        card.add("itemList", list);
        return card;
    }

    /** The real-time list for one item: the other goods, those of its category first; cursor and position count what was sent. */
    private static Object byItem(Req r) throws Fail {
        JsonObject item = goods(r, r.str("itemId"));
        String id = item.get("itemId").getAsString(), cate = parentOf(r, item.get("categoryId").getAsString());
        JsonArray ordered = pick(r, cate, "", Set.of(id));
        for (JsonElement g : pick(r, "", "", Set.of(id))) if (!ordered.contains(g)) ordered.add(g);
        int no = Math.max(1, r.num("pageNo", 1)), size = Math.max(1, r.num("pageSize", 10));
        JsonArray list = new JsonArray();
        for (int i = (no - 1) * size; i < Math.min(ordered.size(), no * size); i++) list.add(search(r, ordered.get(i).getAsJsonObject()));
        JsonObject data = new JsonObject();
        data.addProperty("cursor", String.valueOf(no));
        data.addProperty("itemPosition", String.valueOf(Math.min(ordered.size(), no * size)));
        data.add("itemList", list);
        return data;
    }

    private static JsonObject goods(Req r, String itemId) throws Fail {
        JsonObject g = r.db.find("goods", "itemId", itemId);
        if (g == null) throw new Fail(BAD_FIELD, "商品不存在: " + itemId);
        return g;
    }

    private static Set<String> excluded(Req r) {
        Set<String> out = new HashSet<>(Arrays.asList(r.opt("filterIds", "").split(",")));
        String itemId = r.opt("itemId", "");
        if (!itemId.isEmpty() && !itemId.equals("0")) out.add(itemId);
        return out;
    }

    /** The top category of a category id. */
    private static String parentOf(Req r, String cateId) {
        JsonObject c = r.db.find("categories", "id", cateId);
        return c == null || c.get("parentId").getAsString().equals("0") ? cateId : c.get("parentId").getAsString();
    }

    private static JsonArray pick(Req r, String cateKey, String storeId, Set<String> skip) {
        JsonArray out = new JsonArray();
        for (JsonElement e : r.db.list("goods")) {
            JsonObject g = e.getAsJsonObject();
            if (skip.contains(g.get("itemId").getAsString())) continue;
            if (!storeId.isEmpty() && !storeId.equals("0") && !storeId.equals(g.get("storeId").getAsString())) continue;
            if (!cateKey.isEmpty() && !cateKey.equals(parentOf(r, g.get("categoryId").getAsString()))
                    && !cateKey.equals(g.get("categoryId").getAsString())) continue;
            out.add(g);
        }
        return out;
    }

    /** Lowest price of the goods' SKUs that are in stock (of all SKUs when none is). */
    private static String minPrice(JsonObject g) {
        double min = Double.MAX_VALUE, any = Double.MAX_VALUE;
        for (JsonElement s : g.getAsJsonArray("skus")) {
            double p = s.getAsJsonObject().get("price").getAsDouble();
            any = Math.min(any, p);
            if (s.getAsJsonObject().get("stock").getAsInt() > 0) min = Math.min(min, p);
        }
        return String.format("%.2f", min == Double.MAX_VALUE ? any : min);
    }

    private static int stock(JsonObject g) {
        int n = 0;
        for (JsonElement s : g.getAsJsonArray("skus")) n += s.getAsJsonObject().get("stock").getAsInt();
        return n;
    }

    private static JsonObject price(JsonObject g) {
        JsonObject p = new JsonObject();
        p.addProperty("type", "num");
        p.addProperty("value", minPrice(g));
        return p;
    }

    /** A feed goods item (RecommendGoodsModel). */
    private static JsonObject model(Req r, JsonObject g) {
        JsonObject m = new JsonObject();
        m.addProperty("id", g.get("itemId").getAsLong());
        m.add("name", g.get("name"));
        m.add("pic", g.get("pic"));
        m.addProperty("width", BackendServer.PIC_SIDE);
        m.addProperty("height", BackendServer.PIC_SIDE);
        m.add("price", price(g));
        m.addProperty("orderStock", "库存" + stock(g));
        m.addProperty("itemPicMaskCode", stock(g) == 0 ? 1 : 0);
        m.addProperty("linkUrl", "hipacapp://mall/Detail?goodsId=" + g.get("itemId").getAsString());
        return m;
    }

    /** A goods item of the real-time list (GoodsItemModel), with its store. */
    private static JsonObject search(Req r, JsonObject g) {
        JsonObject m = model(r, g), store = new JsonObject();
        JsonObject shop = r.db.find("shops", "shopId", g.get("storeId").getAsString());
        m.add("storeId", g.get("storeId"));
        store.add("storeId", g.get("storeId"));
        store.add("storeName", shop == null ? null : shop.get("shopName"));
        m.add("storeBase", store);
        return m;
    }
}
