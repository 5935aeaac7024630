/*
 * Registers discovery handlers that read the db's lists, render JSON for the app and pass paged
 * lists through r.page. Search keeps goods by store, coupon store, categories (walking parentId
 * upward), control brands, then brand, stock and price, and splits them into goods matching all
 * keywords and goods matching any; isRecommendItem reports 0, 1, or -1 when neither set has goods.
 * The cart listing keeps the handler registered before it and routes only requests with activeId
 * to the free-shipping add-on cart. The prize call records one play per user and rain and turns
 * the score into a platform coupon of score/10 yuan.
 */
package backend;

import static backend.BackendServer.BAD_FIELD;

import backend.BackendServer.Ans;
import backend.BackendServer.Api;
import backend.BackendServer.Fail;
import backend.BackendServer.Req;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Discovery and search APIs: categories, search input and results, free-shipping add-on cart, materials, flash deals,
 * control-zone brands, daily market quotations and the red-envelope rain. Built from the seed's goods, categories,
 * shops, coupons and cart, and its lists searchWords, hotLists, materials, freeShippingActs, flashBuys,
 * controlBrands, quotations and redRains.
 */
final class SearchApis {
    static void register(BackendServer s) {
        s.on("zalrerio.mall.category.frontFirstCategoryAllByRecommend", false, SearchApis::mainCategories);
        s.on("zalrerio.mall.category.queryHomeCateBrandBannerHotWeek", false, SearchApis::subCategories);
        s.on("mall.category.frontFirstCategoryAll", false, SearchApis::firstCategories);
        s.on("mall.category.getHotSearchKeywords", false, SearchApis::hotWords);
        s.on("mall.item.searchKeySchemaConfig.app", false, r -> r.db.db.getAsJsonObject("searchWords").get("schema"));
        s.on("mall.mix.searchKeyWord", false, SearchApis::suggest);
        s.on("mall.item.searchItemListWithAttributes.app", false, SearchApis::search);
        s.on("mall.material.queryMaterialItems", false, SearchApis::materialItems);
        Api cartList = s.api("zalrerio.buy.cart.queryCartListAll");
        s.on("zalrerio.buy.cart.queryCartListAll", false, r -> r.p.has("activeId") ? freeShipCart(r) : cartList.handle(r));
        s.on("zalrerio.buy.cart.updateSingle", false, SearchApis::updateSingle);
        s.on("mall.flashBuy.flashBuyActivityList", false, SearchApis::flashList);
        s.on("mall.flashBuy.flashBuyBrandList", false, SearchApis::flashBrands);
        s.on("zalrerio.buy.flashBuy.detail", false, r -> flashDetail(r, flash(r), null));
        s.on("zalrerio.buy.flashBuy.detail.addNum", false, r -> flashDetail(r, flash(r), picks(r, "itemInfoList")));
        s.on("zalrerio.buy.flashBuy.detail.preCart", false, SearchApis::flashPreCart);
        s.on("buy.cart.addFlashItemToCart.app", false, SearchApis::flashToCart);
        if (s.api("cent.api.address.queryGeneralAddressList") == null) {
            s.on("cent.api.address.queryGeneralAddressList", false, SearchApis::shopAddresses);
        }
        s.on("zalrerio.mall.btype.queryList", false, SearchApis::btypeList);
        s.on("zalrerio.mall.btype.queryFilterList", false, SearchApis::btypeFilters);
        s.on("zalrerio.mall.brandJoin.brandList.get", false, SearchApis::verifiedBrands);
        s.on("zalrerio.mall.brandJoin.brandItemList.get", false, SearchApis::brandGoods);
        s.on("zalrerio.mall.quotation.getQuotationConfig", false, SearchApis::quotationConfig);
        s.on("zalrerio.mall.quotation.querySeriesItemByBrandId", false, SearchApis::quotationSeries);
        s.on("zalrerio.mall.searchKeySchema.redbagRain", false, SearchApis::redRain);
        s.on("zalrerio.smc.redbagrain.giveOutSmcRedbagRainPrize", false, SearchApis::redRainPrize);
        s.raw("/h5/activity-mobile/", SearchApis::redRainPage);
    }

    // ---- shared helpers ----

    private static String uid(Req r) {
        return r.user().get("userId").getAsString();
    }

    private static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static JsonObject category(Req r, String id) {
        return r.db.find("categories", "id", id);
    }

    /** The goods of a category and of its sub-categories. */
    private static boolean inCategory(Req r, JsonObject goods, String cateId) {
        for (String c = str(goods, "categoryId"); c != null && !c.equals("0"); ) {
            if (c.equals(cateId)) return true;
            JsonObject cat = category(r, c);
            c = cat == null ? null : str(cat, "parentId");
        }
        return false;
    }

    private static double minPrice(JsonObject goods) {
        double min = Double.MAX_VALUE;
        for (JsonElement s : goods.getAsJsonArray("skus")) min = Math.min(min, s.getAsJsonObject().get("price").getAsDouble());
        return min;
    }

    private static double maxPrice(JsonObject goods) {
        double max = 0;
        for (JsonElement s : goods.getAsJsonArray("skus")) max = Math.max(max, s.getAsJsonObject().get("price").getAsDouble());
        return max;
    }

    private static boolean inStock(JsonObject goods) {
        for (JsonElement s : goods.getAsJsonArray("skus")) if (s.getAsJsonObject().get("stock").getAsInt() > 0) return true;
        return false;
    }

    /** Pieces sold: the goods' lines in all orders. */
    private static int sales(Req r, String itemId) {
        int n = 0;
        for (JsonElement o : r.db.list("orders")) {
            JsonArray lines = o.getAsJsonObject().getAsJsonArray("lines");
            if (lines == null) continue;
            for (JsonElement l : lines) {
                if (itemId.equals(str(l.getAsJsonObject(), "itemId"))) n += l.getAsJsonObject().get("count").getAsInt();
            }
        }
        return n;
    }

    private static JsonObject priceVo(String value) {
        JsonObject p = new JsonObject();
        p.addProperty("type", "num");
        p.addProperty("value", value);
        return p;
    }

    private static String priceRange(JsonObject goods) {
        double min = minPrice(goods), max = maxPrice(goods);
        return min == max ? CartApis.money(min) : CartApis.money(min) + "-" + CartApis.money(max);
    }

    private static String shopName(Req r, String shopId) {
        JsonObject shop = r.db.find("shops", "shopId", shopId);
        return shop == null ? "" : str(shop, "shopName");
    }

    private static JsonObject redPill(String utrp, String uttl) {
        JsonObject p = new JsonObject();
        p.addProperty("utrp", utrp);
        p.addProperty("uttl", uttl);
        p.addProperty("utp", "1");
        return p;
    }

    /** A red pill whose element counts an exposure once it is seen on screen (what the heat map shows on a list). */
    private static JsonObject seenPill(String utrp, String uttl) {
        JsonObject p = redPill(utrp, uttl);
        p.addProperty("areaExpose", true);
        return p;
    }

    /** A goods row of a result list: price, store, the caller's cart count and cart ids, spec tags. */
    private static JsonObject searchItem(Req r, JsonObject goods) {
        String itemId = str(goods, "itemId"), storeId = str(goods, "storeId");
        JsonObject o = new JsonObject();
        o.addProperty("id", Long.parseLong(itemId));
        o.addProperty("name", str(goods, "name"));
        o.addProperty("pic", str(goods, "pic"));
        o.add("price", priceVo(priceRange(goods)));
        o.addProperty("storeId", storeId);
        o.addProperty("supplierId", storeId);
        int sold = sales(r, itemId);
        if (sold > 0) o.addProperty("orderStock", "已售" + sold + "件");
        if (!inStock(goods)) o.addProperty("itemPicMaskCode", 1);
        JsonObject store = new JsonObject();
        store.addProperty("storeId", storeId);
        store.addProperty("storeName", shopName(r, storeId));
        o.add("storeBase", store);
        JsonArray tags = new JsonArray();
        for (JsonElement s : goods.getAsJsonArray("skus")) {
            JsonObject t = new JsonObject();
            t.addProperty("tagName", str(s.getAsJsonObject(), "spec"));
            t.addProperty("tagColor", "999999");
            t.addProperty("separate", "/");
            tags.add(t);
        }
        o.add("propTagList", tags);
        JsonObject cart = new JsonObject();
        JsonArray ids = new JsonArray();
        int count = 0;
        for (JsonElement e : r.db.where("cart", "userId", uid(r))) {
            JsonObject line = e.getAsJsonObject();
            if (itemId.equals(str(line, "itemId"))) {
                ids.add(str(line, "cartId"));
                count += line.get("count").getAsInt();
            }
        }
        cart.addProperty("isShowCart", inStock(goods) ? 1 : 0);
        cart.addProperty("totalSkuNum", count);
        cart.add("cartIds", ids);
        o.add("cartBaseInfo", cart);
        o.add("redPill", redPill("6.4.2.3.1", str(goods, "name")));
        return o;
    }

    private static JsonObject filter(String code, String name, String type, int isExpand) {
        JsonObject f = new JsonObject();
        f.addProperty("filterCode", code);
        f.addProperty("filterName", name);
        f.addProperty("filterType", type);
        f.addProperty("isExpand", isExpand);
        f.add("optionList", new JsonArray());
        return f;
    }

    private static JsonObject option(JsonObject filter, String code, String value, String name, boolean checked) {
        JsonObject o = new JsonObject();
        o.addProperty("optionCode", code);
        o.addProperty("optionValue", value);
        o.addProperty("optionName", name);
        o.addProperty("isChecked", checked ? 1 : 0);
        filter.getAsJsonArray("optionList").add(o);
        return o;
    }

    // ---- categories ----

    private static Object mainCategories(Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : r.db.where("categories", "parentId", "0")) {
            JsonObject c = e.getAsJsonObject(), o = new JsonObject();
            o.addProperty("categoryId", Long.parseLong(str(c, "id")));
            o.addProperty("categoryName", str(c, "name"));
            o.add("redPill", redPill("6.5.1.3.1", str(c, "name")));
            out.add(o);
        }
        return out;
    }

    /** For a first-level category: its brands' banner with the week's best sellers, then its sub-categories. */
    private static Object subCategories(Req r) throws Fail {
        String cateId = r.str("cateId");
        JsonObject cate = category(r, cateId);
        if (cate == null || !"0".equals(str(cate, "parentId"))) throw new Fail(BAD_FIELD, "分类不存在");
        JsonArray out = new JsonArray();
        List<JsonObject> goods = new ArrayList<>();
        for (JsonElement e : r.db.list("goods")) if (inCategory(r, e.getAsJsonObject(), cateId)) goods.add(e.getAsJsonObject());
        if (!goods.isEmpty()) {
            goods.sort(Comparator.comparingInt((JsonObject g) -> -sales(r, str(g, "itemId"))));
            JsonObject chunk = new JsonObject();
            JsonObject brand = r.db.find("controlBrands", "brandName", str(goods.get(0), "brand"));
            if (brand != null) {
                JsonObject banner = new JsonObject();
                banner.addProperty("imgUrl", str(brand, "brandPicture"));
                banner.addProperty("linkUrl", "hipacapp://mall/SearchResult?keyword=" + str(brand, "brandName"));
                chunk.add("banner", banner);
            }
            chunk.addProperty("title", "本周热榜");
            JsonArray hot = new JsonArray();
            for (JsonObject g : goods.subList(0, Math.min(3, goods.size()))) {
                JsonObject v = new JsonObject();
                v.addProperty("name", str(g, "name"));
                v.addProperty("picture", str(g, "pic"));
                v.addProperty("linkUrl", "hipacapp://mall/Detail?goodsId=" + str(g, "itemId"));
                v.add("redPill", seenPill("6.5.1.4." + (hot.size() + 1), str(g, "name")));
                hot.add(v);
            }
            chunk.add("hotweekList", hot);
            out.add(chunk);
        }
        JsonObject subs = new JsonObject();
        subs.addProperty("title", str(cate, "name"));
        JsonArray list = new JsonArray();
        for (JsonElement e : r.db.where("categories", "parentId", cateId)) {
            JsonObject c = e.getAsJsonObject(), v = new JsonObject(), f = new JsonObject();
            v.addProperty("name", str(c, "name"));
            v.addProperty("picture", c.has("pic") ? str(c, "pic") : str(cate, "pic"));
            f.addProperty("optionCode", "category");
            f.addProperty("optionValue", str(c, "id"));
            JsonArray fl = new JsonArray();
            fl.add(f);
            v.add("filterOptionList", fl);
            v.add("redPill", seenPill("6.5.1.5." + (list.size() + 1), str(c, "name")));
            list.add(v);
        }
        subs.add("subCategoryList", list);
        out.add(subs);
        return out;
    }

    private static Object firstCategories(Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : r.db.where("categories", "parentId", "0")) {
            JsonObject c = e.getAsJsonObject(), o = new JsonObject();
            o.addProperty("categoryId", Integer.parseInt(str(c, "id")));
            o.addProperty("categoryName", str(c, "name"));
            o.addProperty("level", 1);
            o.addProperty("parentId", 0);
            out.add(o);
        }
        return out;
    }

    // ---- search input ----

    private static Object hotWords(Req r) {
        JsonObject out = new JsonObject(), words = r.db.db.getAsJsonObject("searchWords");
        JsonArray keys = new JsonArray();
        int i = 0;
        for (JsonElement w : words.getAsJsonArray("hot")) {
            JsonObject k = new JsonObject();
            k.addProperty("name", w.getAsString());
            k.addProperty("isHot", i++ == 0);
            keys.add(k);
        }
        out.add("hotKeys", keys);
        out.add("hotList", r.db.list("hotLists"));
        return out;
    }

    /** Goods, brand and category names that contain the typed word. */
    private static Object suggest(Req r) throws Fail {
        String word = r.str("word").trim().toLowerCase(Locale.ROOT);
        Set<String> names = new LinkedHashSet<>();
        for (JsonElement e : r.db.list("goods")) {
            JsonObject g = e.getAsJsonObject();
            for (String n : new String[]{str(g, "brand"), str(g, "name")}) {
                if (n != null && n.toLowerCase(Locale.ROOT).contains(word)) names.add(n);
            }
        }
        for (JsonElement e : r.db.list("categories")) {
            String n = str(e.getAsJsonObject(), "name");
            if (n.toLowerCase(Locale.ROOT).contains(word)) names.add(n);
        }
        JsonArray list = new JsonArray();
        for (String n : names) {
            if (list.size() == 10) break;
            JsonObject k = new JsonObject();
            k.addProperty("keyword", n);
            list.add(k);
        }
        JsonObject out = new JsonObject();
        out.add("keyWordList", list);
        return out;
    }

    // ---- search results ----

    /** The chosen conditions of filterOptionList by option code. */
    private static Map<String, List<String>> options(Req r) throws Fail {
        Map<String, List<String>> out = new LinkedHashMap<>();
        if (!r.p.has("filterOptionList")) return out;
        for (JsonElement e : r.array("filterOptionList")) {
            JsonObject o = e.getAsJsonObject();
            String code = str(o, "optionCode"), value = str(o, "optionValue");
            if (code == null || value == null || value.isEmpty()) continue;
            out.computeIfAbsent(code, k -> new ArrayList<>()).add(value);
        }
        return out;
    }

    private static boolean matchesWord(Req r, JsonObject g, String word) {
        String w = word.toLowerCase(Locale.ROOT);
        for (String n : new String[]{str(g, "name"), str(g, "brand")}) {
            if (n != null && n.toLowerCase(Locale.ROOT).contains(w)) return true;
        }
        // the goods' category and the categories above it
        for (JsonObject cat = category(r, str(g, "categoryId")); cat != null; cat = category(r, str(cat, "parentId"))) {
            if (str(cat, "name").toLowerCase(Locale.ROOT).contains(w)) return true;
        }
        return false;
    }

    /**
     * Goods matching the keywords (all words; when none matches all, those matching any one, marked as a guess),
     * categories, brands, store (or supplier_ option), free-shipping activity (activity_ option), coupon, price range and
     * the in-stock switch, sorted by sortType/sortOrder.
     */
    private static Object search(Req r) throws Fail {
        Map<String, List<String>> opt = options(r);
        List<String> words = new ArrayList<>();
        for (String k : opt.getOrDefault("keyword", new ArrayList<>())) for (String w : k.trim().split("\\s+")) if (!w.isEmpty()) words.add(w);
        String storeId = r.opt("storeId", ""), couponId = r.opt("couponId", "");
        JsonObject coupon = couponId.isEmpty() ? null : r.db.find("coupons", "couponId", couponId);
        if (!couponId.isEmpty() && coupon == null) throw new Fail(BAD_FIELD, "优惠券不存在");
        JsonObject freeAct = null;
        for (Map.Entry<String, List<String>> o : opt.entrySet()) {
            if (o.getKey().startsWith("supplier_")) storeId = o.getValue().get(0);
            if (!o.getKey().startsWith("activity_")) continue;
            freeAct = r.db.find("freeShippingActs", "actId", o.getValue().get(0));
            if (freeAct == null) throw new Fail(BAD_FIELD, "包邮活动不存在");
            storeId = str(freeAct, "storeId");
        }
        double low = 0, high = Double.MAX_VALUE;
        if (opt.containsKey("price")) {
            String[] range = opt.get("price").get(0).split("-", -1);
            try {
                if (range.length != 2) throw new NumberFormatException();
                low = range[0].isEmpty() ? 0 : Double.parseDouble(range[0]);
                high = range[1].isEmpty() ? Double.MAX_VALUE : Double.parseDouble(range[1]);
            } catch (NumberFormatException e) {
                throw new Fail(BAD_FIELD, "价格区间格式错误，请输入如 10-200");
            }
            if (low > high) throw new Fail(BAD_FIELD, "最低价不能高于最高价");
        }
        int sortType = r.num("sortType", 3), sortOrder = r.num("sortOrder", 0);
        if (sortType < 1 || sortType > 4) throw new Fail(BAD_FIELD, "参数格式错误: sortType");
        List<String> cates = new ArrayList<>(opt.getOrDefault("category", new ArrayList<>()));
        for (String c : r.opt("cateIds", "").split(",")) if (!c.trim().isEmpty()) cates.add(c.trim());
        List<String> brands = new ArrayList<>(opt.getOrDefault("brand", new ArrayList<>()));
        for (String b : r.opt("brandIds", "").split(",")) {
            JsonObject brand = b.trim().isEmpty() ? null : r.db.find("controlBrands", "brandId", b.trim());
            if (brand != null) brands.add(str(brand, "brandName"));
        }
        boolean stockOnly = opt.containsKey("in_stock"), controlOnly = opt.containsKey("base_permit_area");

        List<JsonObject> base = new ArrayList<>(), all = new ArrayList<>(), any = new ArrayList<>();
        for (JsonElement e : r.db.list("goods")) {
            JsonObject g = e.getAsJsonObject();
            if (!storeId.isEmpty() && !storeId.equals(str(g, "storeId"))) continue;
            if (coupon != null && !"0".equals(str(coupon, "storeId")) && !str(coupon, "storeId").equals(str(g, "storeId"))) continue;
            if (!cates.isEmpty() && cates.stream().noneMatch(c -> inCategory(r, g, c))) continue;
            if (controlOnly && r.db.find("controlBrands", "brandName", str(g, "brand")) == null) continue;
            base.add(g);
            if (!brands.isEmpty() && !brands.contains(str(g, "brand"))) continue;
            if (stockOnly && !inStock(g)) continue;
            if (minPrice(g) > high || maxPrice(g) < low) continue;
            if (words.stream().allMatch(w -> matchesWord(r, g, w))) all.add(g);
            else if (words.stream().anyMatch(w -> matchesWord(r, g, w))) any.add(g);
        }
        int resultType = !all.isEmpty() || words.isEmpty() ? 0 : any.isEmpty() ? -1 : 1;
        List<JsonObject> found = resultType == 1 ? any : all;
        Comparator<JsonObject> order;
        switch (sortType) {
            case 1:
                order = Comparator.comparingLong((JsonObject g) -> -Long.parseLong(str(g, "itemId")));
                break;
            case 2:
                order = Comparator.comparingInt((JsonObject g) -> -sales(r, str(g, "itemId")));
                break;
            case 4:
                order = Comparator.comparingDouble(SearchApis::minPrice);
                if (sortOrder < 0) order = order.reversed();
                break;
            default:
                order = Comparator.comparingInt((JsonObject g) -> -sales(r, str(g, "itemId")) - (inStock(g) ? 1000 : 0));
        }
        found.sort(order);
        JsonArray items = new JsonArray();
        for (JsonObject g : found) items.add(searchItem(r, g));
        Ans page = r.page(items);

        JsonObject out = new JsonObject();
        out.add("itemList", (JsonElement) page.data);
        out.addProperty("pageNo", page.pageNo);
        out.addProperty("pageSize", page.pageSize);
        out.addProperty("totalCount", page.totalCount);
        out.addProperty("totalPage", Math.max(1, (page.totalCount + page.pageSize - 1) / page.pageSize));
        out.addProperty("itemPosition", Math.min(page.totalCount, page.pageNo * page.pageSize));
        out.addProperty("isRecommendItem", resultType);
        out.addProperty("isFilterHide", 0);

        JsonArray top = new JsonArray();
        JsonObject stock = filter("in_stock", "仅看有货", "checkbox", 0);
        option(stock, "in_stock", "1", "仅看有货", stockOnly);
        top.add(stock);
        out.add("topFilterList", top);

        JsonArray side = new JsonArray();
        JsonObject brandFilter = filter("brand", "品牌", "checkbox", 1);
        Set<String> brandNames = new LinkedHashSet<>();
        for (JsonObject g : base) brandNames.add(str(g, "brand"));
        for (String b : brandNames) option(brandFilter, "brand", b, b, brands.contains(b));
        side.add(brandFilter);
        JsonObject priceFilter = filter("price", "价格区间", "radio", 1);
        JsonObject priceOption = option(priceFilter, "price", opt.containsKey("price") ? opt.get("price").get(0) : "", "最低价-最高价", opt.containsKey("price"));
        priceOption.addProperty("optionType", "input");
        if (opt.containsKey("price")) priceOption.addProperty("showValue", opt.get("price").get(0));
        side.add(priceFilter);
        out.add("sidebarFilterList", side);

        if (resultType != 0) {
            JsonObject suggestFilter = filter("suggest", "猜你想搜", "radio", 0);
            for (JsonElement w : r.db.db.getAsJsonObject("searchWords").getAsJsonArray("hot")) {
                option(suggestFilter, "keyword", w.getAsString(), w.getAsString(), false);
            }
            JsonArray suggest = new JsonArray();
            suggest.add(suggestFilter);
            out.add("suggestFilterList", suggest);
        }
        if (!words.isEmpty()) {
            JsonObject feedback = new JsonObject();
            feedback.addProperty("feedbackLinkUrl", "hipacapp://mall/Web?linkSuffix=search-feedback");
            out.add("feedback", feedback);
        }
        JsonArray banners = new JsonArray();
        for (String w : words) {
            JsonObject brand = r.db.find("controlBrands", "brandName", w);
            if (brand == null) continue;
            JsonObject b = new JsonObject();
            b.addProperty("brandId", Long.parseLong(str(brand, "brandId")));
            b.addProperty("brandImage", str(brand, "brandPicture"));
            b.addProperty("activityName", str(brand, "sellPoint"));
            b.addProperty("url", str(brand, "brandLinkUrl"));
            b.addProperty("dataType", "brand");
            banners.add(b);
        }
        out.add("topBannerList", banners);
        if (freeAct != null) out.add("promotionBaseInfo", freeShipPromo(r, freeAct, storeId));
        return out;
    }

    /** A store's free-shipping activity as the app's PromotionBaseInfo (search results and the store home). */
    static JsonObject freeShipPromo(Req r, JsonObject act, String storeId) {
        JsonObject promo = new JsonObject();
        promo.addProperty("actId", act.get("actId").getAsLong());
        promo.addProperty("actTheme", str(act, "theme"));
        promo.addProperty("actPreferentialTitle", freeShipTitle(act));
        promo.addProperty("actTimeRange", str(act, "timeRange"));
        promo.addProperty("storeName", shopName(r, storeId));
        promo.addProperty("storeSchemaUrl", "hipacapp://mall/SupplierShop?storeId=" + storeId);
        promo.addProperty("supplierId", storeId);
        return promo;
    }

    private static String freeShipTitle(JsonObject act) {
        int type = act.get("type").getAsInt();
        return type == 1 ? "满" + act.get("threshold").getAsInt() + "件包邮" : "满" + CartApis.money(act.get("threshold").getAsDouble()) + "元包邮";
    }

    // ---- materials ----

    private static Object materialItems(Req r) throws Fail {
        JsonObject m = r.db.find("materials", "materialId", r.str("materialId"));
        if (m == null) throw new Fail(BAD_FIELD, "素材不存在");
        JsonArray items = new JsonArray();
        for (JsonElement id : m.getAsJsonArray("itemIds")) {
            JsonObject g = r.db.find("goods", "itemId", id.getAsString());
            if (g == null) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", Long.parseLong(str(g, "itemId")));
            o.addProperty("name", str(g, "name"));
            o.addProperty("pic", str(g, "pic"));
            o.add("price", priceVo(priceRange(g)));
            items.add(o);
        }
        Ans page = r.page(items);
        JsonObject out = new JsonObject();
        out.add("itemList", (JsonElement) page.data);
        out.addProperty("pageNo", page.pageNo);
        out.addProperty("pageSize", page.pageSize);
        out.addProperty("totalPage", Math.max(1, (page.totalCount + page.pageSize - 1) / page.pageSize));
        return out;
    }

    // ---- free-shipping add-on cart ----

    /** The caller's cart lines of the activity's store, with how far they are from free shipping. */
    private static Object freeShipCart(Req r) throws Fail {
        JsonObject act = r.db.find("freeShippingActs", "actId", r.str("activeId"));
        if (act == null) throw new Fail(BAD_FIELD, "包邮活动不存在");
        String storeId = str(act, "storeId");
        JsonArray items = new JsonArray(), ids = new JsonArray();
        int pieces = 0;
        double amount = 0;
        for (JsonElement e : r.db.where("cart", "userId", uid(r))) {
            JsonObject line = e.getAsJsonObject(), goods = CartApis.goods(r, str(line, "itemId"));
            if (goods == null || !storeId.equals(str(goods, "storeId"))) continue;
            JsonObject sku = CartApis.sku(goods, str(line, "skuId"));
            if (sku == null || sku.get("stock").getAsInt() <= 0) continue;
            int count = line.get("count").getAsInt(), stock = sku.get("stock").getAsInt();
            JsonObject item = new JsonObject();
            item.addProperty("cartId", line.get("cartId").getAsLong());
            item.addProperty("itemId", line.get("itemId").getAsLong());
            item.addProperty("itemName", str(goods, "name"));
            item.addProperty("itemPicture", str(goods, "pic"));
            item.addProperty("specDesc", str(sku, "spec"));
            item.addProperty("specCount", count);
            item.addProperty("specNum", 1);
            item.addProperty("minNum", 1);
            item.addProperty("maxNum", stock);
            item.addProperty("minus", count > 1);
            item.addProperty("plus", count < stock);
            item.addProperty("valid", true);
            item.addProperty("groupType", 0);
            item.addProperty("salePriceYuanStr", CartApis.money(CartApis.price(r, line)));
            items.add(item);
            ids.add(line.get("cartId").getAsLong());
            pieces += count;
            amount += count * CartApis.price(r, line);
        }
        int type = act.get("type").getAsInt();
        double threshold = act.get("threshold").getAsDouble(), have = type == 1 ? pieces : amount;
        JsonObject ext = new JsonObject();
        ext.addProperty("totalNumDesc", CartApis.money(amount));
        ext.addProperty("activityLimitType", type);
        ext.addProperty("message", have >= threshold ? "已满足包邮"
                : type == 1 ? "再买" + (int) (threshold - have) + "件即可包邮" : "再买" + CartApis.money(threshold - have) + "元即可包邮");
        ext.add("cartIds", ids);
        ext.addProperty("num", pieces);
        JsonObject out = new JsonObject(), store = new JsonObject();
        store.add("itemList", items);
        JsonArray stores = new JsonArray();
        if (items.size() > 0) stores.add(store);
        out.add("effectiveCartItemList", stores);
        out.add("cartBizExtTO", ext);
        return out;
    }

    /** Sets a cart line's count within its bounds and stock; 0 takes the line out of the cart. */
    private static Object updateSingle(Req r) throws Fail {
        JsonObject line = CartApis.line(r, r.str("id"));
        int count = r.num("itemCount", -1);
        if (count == 0) {
            r.db.list("cart").remove(line);
            return true;
        }
        JsonObject sku = CartApis.sku(CartApis.goods(r, str(line, "itemId")), str(line, "skuId"));
        int stock = sku == null ? 0 : sku.get("stock").getAsInt(), min = Math.max(1, r.num("minNum", 1));
        if (stock <= 0) throw new Fail(BAD_FIELD, "商品已失效，无法修改数量");
        if (count < min) throw new Fail(BAD_FIELD, "购买数量不能少于" + min + "件");
        if (count > stock) throw new Fail(BAD_FIELD, "库存不足，最多可购买" + stock + "件");
        line.addProperty("count", count);
        return true;
    }

    // ---- flash deals ----

    private static JsonObject flash(Req r) throws Fail {
        JsonObject act = r.db.find("flashBuys", "id", r.str("flashBuyActivityId"));
        if (act == null) throw new Fail(BAD_FIELD, "活动不存在");
        return act;
    }

    private static boolean running(JsonObject act) {
        return act.get("startTime").getAsLong() <= System.currentTimeMillis() && !ended(act);
    }

    private static boolean ended(JsonObject act) {
        return System.currentTimeMillis() > act.get("endTime").getAsLong();
    }

    /** The item of a running flash deal that sells this SKU, or null. */
    static JsonObject dealItem(Req r, String activityId, String skuId) {
        return dealItem(r, activityId, skuId, false);
    }

    /** The item of a flash deal that sells this SKU, or null: a deal not yet started counts when coming is true (its pre-cart), an ended one never. */
    static JsonObject dealItem(Req r, String activityId, String skuId, boolean coming) {
        JsonObject act = r.db.find("flashBuys", "id", activityId);
        if (act == null || ended(act) || !coming && !running(act)) return null;
        for (JsonElement it : act.getAsJsonArray("items")) if (str(it.getAsJsonObject(), "skuId").equals(skuId)) return it.getAsJsonObject();
        return null;
    }

    /** A deal's bounds on the quantity bought at once. */
    static void limits(JsonObject act, int count) throws Fail {
        int bottom = act.get("limitBottom").getAsInt(), top = act.get("limitTop").getAsInt();
        if (top > 0 && count > top) throw new Fail(BAD_FIELD, "超出限购数量，最多可购买" + top + "件");
        if (count < bottom) throw new Fail(BAD_FIELD, "未满足起购数量，" + bottom + "件起购");
    }

    static JsonObject flashItem(Req r, JsonObject act, JsonObject it, int nums) {
        JsonObject goods = CartApis.goods(r, str(it, "itemId")), sku = CartApis.sku(goods, str(it, "skuId"));
        double price = it.get("price").getAsDouble();
        int stock = it.get("stock").getAsInt();
        JsonObject o = new JsonObject();
        long specId = Long.parseLong(str(it, "skuId"));
        o.addProperty("id", Long.parseLong(str(it, "itemId")));
        o.addProperty("itemId", Long.parseLong(str(it, "itemId")));
        o.addProperty("batchId", specId);
        o.addProperty("batchSpecId", specId);
        o.addProperty("flashBuyActivityId", act.get("id").getAsInt());
        o.addProperty("itemName", str(goods, "name"));
        o.addProperty("itemImage", str(goods, "pic"));
        o.addProperty("specDesc", str(sku, "spec"));
        o.addProperty("specNum", 1);
        o.addProperty("specStock", stock);
        o.addProperty("itemStock", stock);
        o.addProperty("shares", stock);
        o.addProperty("singleActualPrice", sku.get("price").getAsDouble());
        o.addProperty("actualPrice", sku.get("price").getAsDouble());
        o.addProperty("discountSingleActualPrice", price);
        o.addProperty("discountActualPrice", price);
        o.addProperty("discountSingleActualPriceStr", CartApis.money(price));
        o.addProperty("discountActualPriceStr", CartApis.money(price));
        o.addProperty("productionTimeStr", str(it, "productionDate"));
        o.addProperty("permit", true);
        o.addProperty("canSupply", stock > 0);
        o.addProperty("minNum", 0);
        o.addProperty("maxNum", stock);
        o.addProperty("nums", nums);
        o.addProperty("buyCarNums", nums);
        o.addProperty("totalAmount", nums * price);
        o.addProperty("plus", nums < stock);
        o.addProperty("minus", nums > 0);
        o.addProperty("status", stock > 0 ? 0 : 1);
        return o;
    }

    /** The activity as the list shows it: store, limits and its goods. */
    private static JsonObject flashActivity(Req r, JsonObject act) {
        JsonObject o = new JsonObject();
        String storeId = str(act, "storeId");
        o.addProperty("id", act.get("id").getAsInt());
        o.addProperty("activityName", str(act, "activityName"));
        o.addProperty("activityNo", "JU" + act.get("id").getAsInt());
        o.addProperty("activityDesc", str(act, "activityDesc"));
        o.addProperty("activityPicture", str(act, "picture"));
        o.addProperty("supplierId", storeId);
        o.addProperty("storeId", Long.parseLong(storeId));
        o.addProperty("storeName", shopName(r, storeId));
        o.addProperty("actStartTime", act.get("startTime").getAsLong());
        o.addProperty("status", ended(act) ? 0 : 1);
        o.addProperty("buyLimitType", 1);
        o.addProperty("limitBottom", act.get("limitBottom").getAsInt());
        o.addProperty("limitTop", act.get("limitTop").getAsInt());
        o.addProperty("isShowLimit", 1);
        long now = System.currentTimeMillis();
        o.addProperty("surplusEndTime", Math.max(0, act.get("endTime").getAsLong() - now));
        o.addProperty("surplusStartTime", Math.max(0, act.get("startTime").getAsLong() - now));
        JsonArray items = new JsonArray();
        for (JsonElement it : act.getAsJsonArray("items")) items.add(flashItem(r, act, it.getAsJsonObject(), 0));
        o.add("flashBuyActivityItemVOList", items);
        o.addProperty("totalItemCount", items.size());
        o.addProperty("totalItemPage", 1);
        return o;
    }

    private static boolean flashMatches(Req r, JsonObject act, String categoryId, String brandId, String words, String supplierId) {
        if (!supplierId.isEmpty() && !supplierId.equals(str(act, "storeId"))) return false;
        if (!brandId.isEmpty() && !brandId.equals(str(act, "brandId"))) return false;
        boolean cateOk = categoryId.isEmpty(), wordOk = words.isEmpty()
                || str(act, "activityName").toLowerCase(Locale.ROOT).contains(words.toLowerCase(Locale.ROOT));
        for (JsonElement it : act.getAsJsonArray("items")) {
            JsonObject goods = CartApis.goods(r, str(it.getAsJsonObject(), "itemId"));
            if (goods == null) continue;
            cateOk |= inCategory(r, goods, categoryId);
            wordOk |= matchesWord(r, goods, words);
        }
        return cateOk && wordOk;
    }

    private static Object flashList(Req r) throws Fail {
        String cate = r.opt("categoryId", ""), brand = r.opt("brandId", ""), words = r.opt("keyWords", "").trim(),
                supplier = r.opt("supplierId", "");
        JsonArray acts = new JsonArray();
        for (JsonElement e : r.db.list("flashBuys")) {
            JsonObject act = e.getAsJsonObject();
            if (act.get("endTime").getAsLong() >= System.currentTimeMillis() && flashMatches(r, act, cate, brand, words, supplier)) {
                acts.add(flashActivity(r, act));
            }
        }
        Ans page = r.page(acts);
        JsonObject out = new JsonObject();
        out.add("activityList", (JsonElement) page.data);
        out.addProperty("isFromStore", supplier.isEmpty() ? 0 : 1);
        Ans a = new Ans(out);
        a.pageNo = page.pageNo;
        a.pageSize = page.pageSize;
        a.totalCount = page.totalCount;
        return a;
    }

    private static Object flashBrands(Req r) {
        String cate = r.opt("categoryId", "");
        Set<String> seen = new LinkedHashSet<>();
        JsonArray brands = new JsonArray();
        for (JsonElement e : r.db.list("flashBuys")) {
            JsonObject act = e.getAsJsonObject();
            if (!flashMatches(r, act, cate, "", "", "") || !seen.add(str(act, "brandId"))) continue;
            JsonObject brand = r.db.find("controlBrands", "brandId", str(act, "brandId")), b = new JsonObject();
            b.addProperty("brandId", act.get("brandId").getAsInt());
            b.addProperty("brandName", brand == null ? "" : str(brand, "brandName"));
            b.addProperty("picture", brand == null ? "" : str(brand, "brandPicture"));
            brands.add(b);
        }
        JsonObject out = new JsonObject();
        out.add("brandList", brands);
        return out;
    }

    /** The picked quantity per flash item (by batchSpecId) of a request list. */
    private static Map<String, Integer> picks(Req r, String key) throws Fail {
        Map<String, Integer> out = new LinkedHashMap<>();
        for (JsonElement e : r.array(key)) {
            JsonObject o = e.getAsJsonObject();
            int nums = o.has("nums") ? o.get("nums").getAsInt() : 0;
            if (nums < 0) throw new Fail(BAD_FIELD, "购买数量不能为负数");
            out.put(str(o, "batchSpecId"), nums);
        }
        return out;
    }

    /** The deal with the picked quantities as asked; each item's bound is its stock within the deal's limit. */
    private static Object flashDetail(Req r, JsonObject act, Map<String, Integer> picked) throws Fail {
        JsonObject o = flashActivity(r, act);
        o.addProperty("actEndTime", act.get("endTime").getAsLong());
        o.addProperty("flashStatus", running(act) ? 0 : 1);
        o.addProperty("supportExpectDelivery", false);
        JsonArray items = new JsonArray();
        int count = 0;
        int limitTop = act.get("limitTop").getAsInt();
        for (JsonElement e : act.getAsJsonArray("items")) {
            JsonObject it = e.getAsJsonObject();
            int nums = picked == null ? 0 : picked.getOrDefault(str(it, "skuId"), 0);
            JsonObject item = flashItem(r, act, it, nums);
            int max = limitTop > 0 ? Math.min(limitTop, it.get("stock").getAsInt()) : it.get("stock").getAsInt();
            item.addProperty("maxNum", max);
            item.addProperty("plus", nums < max);
            item.addProperty("cartNums", nums);
            items.add(item);
            count += nums;
        }
        o.add("flashBuyActivityItemVOList", items);
        o.addProperty("count", count);
        o.addProperty("buyCarNums", count);
        return o;
    }

    /** The shop's address as the delivery address. */
    private static JsonObject shopAddress(Req r) {
        JsonObject shop = r.db.shopOf(r.user()), a = new JsonObject();
        a.addProperty("id", str(shop, "shopId"));
        a.addProperty("receiveName", str(r.user(), "userNickName"));
        a.addProperty("receivePhone", str(shop, "phone"));
        a.addProperty("address", str(shop, "address"));
        a.addProperty("fullAddress", str(shop, "address"));
        a.addProperty("isDefault", true);
        a.addProperty("valid", true);
        return a;
    }

    private static Object shopAddresses(Req r) {
        JsonObject a = shopAddress(r), out = new JsonObject();
        a.addProperty("id", Long.parseLong(str(a, "id")));
        JsonArray list = new JsonArray();
        list.add(a);
        out.add("addressList", list);
        return out;
    }

    /** Before the order page: at least the deal's minimum quantity, then the picked goods and their delivery fee. */
    private static Object flashPreCart(Req r) throws Fail {
        JsonObject act = flash(r);
        if (ended(act)) throw new Fail(BAD_FIELD, "活动已结束");
        JsonObject detail = (JsonObject) flashDetail(r, act, picks(r, "appFlashBuyItemInfoList"));
        int count = detail.get("count").getAsInt();
        if (count == 0) throw new Fail(BAD_FIELD, "请选择商品数量");
        for (JsonElement e : detail.getAsJsonArray("flashBuyActivityItemVOList")) {
            JsonObject it = e.getAsJsonObject();
            if (it.get("nums").getAsInt() > it.get("itemStock").getAsInt()) throw new Fail(BAD_FIELD, "库存不足，最多可购买" + it.get("itemStock").getAsInt() + "件");
        }
        limits(act, count);
        JsonArray picked = new JsonArray();
        double amount = 0;
        for (JsonElement e : detail.getAsJsonArray("flashBuyActivityItemVOList")) {
            if (e.getAsJsonObject().get("nums").getAsInt() > 0) {
                picked.add(e);
                amount += e.getAsJsonObject().get("totalAmount").getAsDouble();
            }
        }
        JsonObject fee = new JsonObject(), delivery = new JsonObject(), order = new JsonObject(), out = new JsonObject();
        double yuan = amount >= 299 ? 0 : 10;
        delivery.addProperty("deliveryName", "快递配送");
        delivery.addProperty("deliveryType", "1");
        delivery.addProperty("deliveryFeeYuan", yuan);
        delivery.addProperty("deliveryFeeCent", yuan * 100);
        delivery.addProperty("deliveryFeeYuanDesc", yuan == 0 ? "免运费" : "¥" + CartApis.money(yuan));
        delivery.addProperty("isDefault", true);
        JsonArray fees = new JsonArray();
        fees.add(delivery);
        fee.addProperty("amount", amount);
        fee.add("deliveryFeeDTOList", fees);
        fee.addProperty("flashBuyActivityId", act.get("id").getAsLong());
        order.add("flashBuyItemVOList", picked);
        order.add("logisticFeeForMallDTO", fee);
        out.add("address", shopAddress(r));
        out.add("flashBuyOrderVO", order);
        return out;
    }

    /** Puts the picked deal goods into the cart at the deal's price (a line of the deal already there gets the count added). */
    private static Object flashToCart(Req r) throws Fail {
        JsonArray forms = r.array("appCartItemFormList");
        if (forms.size() == 0) throw new Fail(BAD_FIELD, "请选择商品数量");
        for (JsonElement e : forms) {
            JsonObject f = e.getAsJsonObject();
            JsonObject goods = CartApis.goods(r, str(f, "itemId"));
            JsonObject sku = CartApis.sku(goods, str(f, "batchSpecId"));
            int count = f.has("itemCount") ? f.get("itemCount").getAsInt() : 0;
            if (sku == null || count < 1) throw new Fail(BAD_FIELD, "请选择规格和数量");
            if (dealItem(r, str(f, "activeId"), str(sku, "skuId"), true) == null) throw new Fail(BAD_FIELD, "活动已结束");
            JsonObject line = CartApis.cartLine(r, goods, sku, "", str(f, "activeId"));
            line.addProperty("count", Math.min(sku.get("stock").getAsInt(), line.get("count").getAsInt() + count));
        }
        return true;
    }

    // ---- control-zone brands ----

    private static boolean joined(Req r, JsonObject brand) {
        String shopId = str(r.user(), "shopId");
        for (JsonElement s : brand.getAsJsonArray("joinedShops")) if (s.getAsString().equals(shopId)) return true;
        return false;
    }

    private static JsonObject brandVo(JsonObject brand) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"brandId", "brandName", "brandPicture", "brandDesc", "brandLinkUrl"}) o.addProperty(k, str(brand, k));
        return o;
    }

    /** isAll 0: the brands the caller's shop joined (and the newest approved ones); 1: all brands of the categories. */
    private static Object btypeList(Req r) throws Fail {
        int isAll = r.num("isAll", -1);
        if (isAll != 0 && isAll != 1) throw new Fail(BAD_FIELD, "参数格式错误: isAll");
        Set<String> cates = new LinkedHashSet<>();
        for (String c : r.opt("cateIds", "").split(",")) if (!c.trim().isEmpty()) cates.add(c.trim());
        JsonArray list = new JsonArray(), recent = new JsonArray();
        for (JsonElement e : r.db.list("controlBrands")) {
            JsonObject b = e.getAsJsonObject(), vo = brandVo(b);
            if (isAll == 0) {
                if (!joined(r, b)) continue;
                vo.addProperty("thisMonthGmvStr", "本月进货额 ¥" + str(b, "monthGmv"));
            } else {
                if (!cates.isEmpty() && !cates.contains(str(b, "cateId"))) continue;
                vo.addProperty("sellPoint", str(b, "sellPoint"));
                JsonArray goods = new JsonArray();
                for (JsonElement g : r.db.where("goods", "brand", str(b, "brandName"))) {
                    JsonObject it = new JsonObject();
                    it.addProperty("id", str(g.getAsJsonObject(), "itemId"));
                    it.addProperty("pic", str(g.getAsJsonObject(), "pic"));
                    it.addProperty("itemUrl", "hipacapp://mall/Detail?goodsId=" + str(g.getAsJsonObject(), "itemId"));
                    goods.add(it);
                }
                vo.add("brandItems", goods);
            }
            list.add(vo);
            if (b.has("auditPassTime") && recent.size() < 3) recent.add(brandVo(b));
        }
        Ans page = r.page(list);
        JsonObject out = new JsonObject();
        if (isAll == 0) {
            out.add("shopBTypeBrandListVOs", (JsonElement) page.data);
            if (page.pageNo == 1) out.add("lastAuditPassBrandVOs", recent);
            out.addProperty("brandJoinJumpUrl", "hipacapp://mall/AuditPassBrand");
        } else {
            out.add("allBTypeBrandListVOs", (JsonElement) page.data);
        }
        Ans a = new Ans(out);
        a.pageNo = page.pageNo;
        a.pageSize = page.pageSize;
        a.totalCount = Math.max(1, page.totalCount);
        return a;
    }

    private static Object btypeFilters(Req r) {
        Map<String, String> cates = new LinkedHashMap<>();
        for (JsonElement e : r.db.list("controlBrands")) {
            JsonObject c = category(r, str(e.getAsJsonObject(), "cateId"));
            if (c != null) cates.put(str(c, "id"), str(c, "name"));
        }
        JsonArray out = new JsonArray();
        cates.forEach((id, name) -> {
            JsonObject f = new JsonObject();
            f.addProperty("cateId", id);
            f.addProperty("showStr", name);
            out.add(f);
        });
        return out;
    }

    private static JsonObject brandGoodsItem(Req r, JsonObject g) {
        JsonObject o = new JsonObject();
        o.addProperty("id", Long.parseLong(str(g, "itemId")));
        o.addProperty("name", str(g, "name"));
        o.addProperty("pic", str(g, "pic"));
        o.add("price", priceVo(priceRange(g)));
        int sold = sales(r, str(g, "itemId"));
        if (sold > 0) o.addProperty("orderStock", "已售" + sold + "件");
        return o;
    }

    /** The approved brands with their goods, and the account managers to contact. */
    private static Object verifiedBrands(Req r) {
        JsonArray brands = new JsonArray();
        for (JsonElement e : r.db.list("controlBrands")) {
            JsonObject b = e.getAsJsonObject();
            if (!b.has("auditPassTime")) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", str(b, "brandId"));
            o.addProperty("brandName", str(b, "brandName"));
            o.addProperty("brandPic", str(b, "brandPicture"));
            o.addProperty("linkUrl", str(b, "brandLinkUrl"));
            JsonArray goods = new JsonArray();
            for (JsonElement g : r.db.where("goods", "brand", str(b, "brandName"))) goods.add(brandGoodsItem(r, g.getAsJsonObject()));
            o.add("itemList", goods);
            brands.add(o);
        }
        JsonObject out = new JsonObject(), manager = new JsonObject();
        manager.addProperty("serverName", "王经理");
        manager.addProperty("serverDesc", "品牌招商");
        manager.addProperty("serverPhone", "400-000-0001");
        JsonArray servers = new JsonArray();
        servers.add(manager);
        out.add("brandList", brands);
        out.add("serverInfoList", servers);
        return out;
    }

    /** A brand's goods, paged; the first page also carries its sample goods (those in stock). */
    private static Object brandGoods(Req r) throws Fail {
        JsonObject brand = r.db.find("controlBrands", "brandId", r.str("brandId"));
        if (brand == null) throw new Fail(BAD_FIELD, "品牌不存在");
        JsonArray all = new JsonArray(), samples = new JsonArray();
        for (JsonElement g : r.db.where("goods", "brand", str(brand, "brandName"))) {
            all.add(brandGoodsItem(r, g.getAsJsonObject()));
            if (inStock(g.getAsJsonObject()) && samples.size() < 2) samples.add(brandGoodsItem(r, g.getAsJsonObject()));
        }
        Ans page = r.page(all);
        JsonObject out = new JsonObject();
        if (page.pageNo == 1) out.add("sampleItemList", samples);
        out.add("itemList", (JsonElement) page.data);
        Ans a = new Ans(out);
        a.pageNo = page.pageNo;
        a.pageSize = page.pageSize;
        a.totalCount = page.totalCount;
        return a;
    }

    // ---- daily market quotations ----

    private static JsonObject quotation(Req r, String type) throws Fail {
        JsonObject q = r.db.find("quotations", "type", type);
        if (q == null) throw new Fail(BAD_FIELD, "行情类型不存在");
        return q;
    }

    private static JsonArray series(Req r, JsonObject q, JsonObject brand) {
        JsonArray out = new JsonArray();
        for (JsonElement e : brand.getAsJsonArray("series")) {
            JsonObject s = e.getAsJsonObject(), o = new JsonObject();
            o.addProperty("id", s.get("id").getAsInt());
            o.addProperty("seriesName", str(s, "seriesName"));
            o.addProperty("seriesPicture", str(s, "seriesPicture"));
            o.addProperty("quotationType", q.get("type").getAsInt());
            JsonArray items = new JsonArray();
            for (JsonElement i : s.getAsJsonArray("items")) {
                JsonObject it = i.getAsJsonObject(), goods = CartApis.goods(r, str(it, "itemId"));
                JsonObject sku = CartApis.sku(goods, str(it, "skuId"));
                if (sku == null) continue;
                JsonObject v = new JsonObject();
                v.addProperty("itemId", Integer.parseInt(str(goods, "itemId")));
                v.addProperty("itemNick", str(goods, "name") + " " + str(sku, "spec"));
                v.addProperty("price", sku.get("price").getAsDouble());
                v.addProperty("priceStr", "¥" + CartApis.money(sku.get("price").getAsDouble()));
                v.addProperty("specDesc", str(sku, "spec"));
                v.addProperty("dateSpecDesc", str(it, "dateSpecDesc"));
                v.addProperty("skuOuterBizId", str(sku, "skuId"));
                v.addProperty("logisticType", 1);
                v.addProperty("isHot", it.has("hot") && it.get("hot").getAsBoolean());
                v.addProperty("createOrderUrl", "hipacapp://mall/Detail?goodsId=" + str(goods, "itemId"));
                items.add(v);
            }
            o.add("itemList", items);
            out.add(o);
        }
        return out;
    }

    /** A board: its tabs, title, banner and brands; the first brand comes with its series (the app fetches the rest). */
    private static Object quotationConfig(Req r) throws Fail {
        JsonObject q = quotation(r, r.str("type")), out = new JsonObject(), pills = new JsonObject();
        out.addProperty("type", q.get("type").getAsInt());
        out.addProperty("id", q.get("type").getAsInt());
        out.addProperty("title", str(q, "title"));
        out.addProperty("bannerUrl", str(q, "bannerUrl"));
        pills.add("buyCart", redPill("6.20.1.1.1", "行情页购物车"));
        out.add("redPill", pills);
        JsonArray tabs = new JsonArray(), brands = new JsonArray();
        for (JsonElement e : r.db.list("quotations")) {
            JsonObject t = new JsonObject();
            t.addProperty("name", str(e.getAsJsonObject(), "name"));
            t.addProperty("type", str(e.getAsJsonObject(), "type"));
            tabs.add(t);
        }
        out.add("quotationList", tabs);
        for (JsonElement e : q.getAsJsonArray("brands")) {
            JsonObject b = e.getAsJsonObject(), o = new JsonObject();
            o.addProperty("id", str(b, "id"));
            o.addProperty("brandName", str(b, "brandName"));
            o.addProperty("quotationId", q.get("type").getAsInt());
            o.addProperty("type", q.get("type").getAsInt());
            if (brands.size() == 0) o.add("seriesList", series(r, q, b));
            brands.add(o);
        }
        out.add("brandList", brands);
        return out;
    }

    private static Object quotationSeries(Req r) throws Fail {
        JsonArray out = new JsonArray();
        for (JsonElement id : r.array("brandIdList")) {
            for (JsonElement q : r.db.list("quotations")) {
                for (JsonElement b : q.getAsJsonObject().getAsJsonArray("brands")) {
                    if (!id.getAsString().equals(str(b.getAsJsonObject(), "id"))) continue;
                    JsonObject o = new JsonObject();
                    o.addProperty("id", str(b.getAsJsonObject(), "id"));
                    o.addProperty("brandName", str(b.getAsJsonObject(), "brandName"));
                    o.addProperty("type", q.getAsJsonObject().get("type").getAsInt());
                    o.add("seriesList", series(r, q.getAsJsonObject(), b.getAsJsonObject()));
                    out.add(o);
                }
            }
        }
        return out;
    }

    // ---- red-envelope rain ----

    private static Object redRain(Req r) throws Fail {
        JsonObject act = r.db.find("redRains", "actId", r.str("actId"));
        if (act == null) throw new Fail(BAD_FIELD, "红包雨活动不存在");
        return redRainState(r, act);
    }

    /**
     * The user's state of one red rain, as the rain page and home read it: hasAct while the user has not played it and it
     * has not ended, remainingTime the seconds until its start (0 once it runs).
     */
    static JsonObject redRainState(Req r, JsonObject act) {
        long now = System.currentTimeMillis();
        boolean played = r.db.find("redRainPlays", "key", uid(r) + "/" + str(act, "actId")) != null;
        boolean on = now <= act.get("endTime").getAsLong() && !played;
        JsonObject out = new JsonObject(), vo = new JsonObject();
        out.addProperty("actId", str(act, "actId"));
        out.addProperty("hasAct", on);
        out.addProperty("serverTime", now);
        out.addProperty("remainingTime", (int) Math.min(Integer.MAX_VALUE, Math.max(0, (act.get("startTime").getAsLong() - now + 999) / 1000)));
        out.addProperty("stateDesc", played ? "您已参加过本场红包雨，请等待下一场" : "本场红包雨已结束，去会场逛逛吧");
        vo.addProperty("id", act.get("id").getAsInt());
        vo.addProperty("jumpId", str(act, "jumpId"));
        vo.addProperty("countdownDuration", act.get("countdown").getAsInt());
        vo.addProperty("playDuration", act.get("play").getAsInt());
        vo.addProperty("bottomImage", str(act, "bottomImage"));
        vo.add("smcRedbagRainFallingObjectAppVOList", act.getAsJsonArray("objects"));
        out.add("smcRedbagRainActivityAppVO", vo);
        return out;
    }

    /** A round's result page (red-rain.html?score=&startPlayTime=&actId=): claims the prize with the score and shows it. */
    private static void redRainPage(HttpExchange ex) throws IOException {
        Map<String, String> q = OrderPages.form(ex.getRequestURI().getRawQuery());
        JsonObject claim = new JsonObject();
        claim.addProperty("status", "1");
        for (String k : new String[]{"score", "startPlayTime", "actId"}) claim.addProperty(k, q.getOrDefault(k, ""));
        String html = !ex.getRequestURI().getPath().endsWith("/red-rain.html") ? OrderPages.page("页面不存在", "")
                : OrderPages.page("红包雨", "<p>本场得分：" + OrderPages.esc(q.getOrDefault("score", "0")) + "</p>" + OrderPages.script(
                "ajax('zalrerio.smc.redbagrain.giveOutSmcRedbagRainPrize', " + claim.toString().replace("</", "<\\/") + ", function (r) {\n"
                + "  document.title = r.success ? r.data : r.message;\n"
                + "  toast(document.title);\n"
                + "});\n"));
        BackendServer.send(ex, 200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The end of a round (status 1, with the score caught: the result page's call) or a round given up (status 2). A round
     * counts once per user; a finished one gives the user a platform coupon of score x 0.1 yuan, usable until the rain ends.
     */
    private static Object redRainPrize(Req r) throws Fail {
        JsonObject act = r.db.find("redRains", "actId", r.str("actId"));
        if (act == null) throw new Fail(BAD_FIELD, "红包雨活动不存在");
        String status = r.str("status"), key = uid(r) + "/" + str(act, "actId");
        if (!status.equals("1") && !status.equals("2")) throw new Fail(BAD_FIELD, "参数格式错误: status");
        if (r.db.find("redRainPlays", "key", key) != null) throw new Fail(BAD_FIELD, "您已参加过本场红包雨");
        int score = r.num("score", 0);
        JsonObject play = new JsonObject();
        play.addProperty("key", key);
        play.addProperty("status", status);
        play.addProperty("score", score);
        play.addProperty("startPlayTime", r.opt("startPlayTime", ""));
        r.db.list("redRainPlays").add(play);
        if (status.equals("2") || score <= 0) return "很遗憾，本场未获得红包";
        double yuan = score / 10.0;
        JsonObject coupon = new JsonObject(), owner = new JsonObject();
        coupon.addProperty("couponId", String.valueOf(CartApis.nextId(r, "coupons", "couponId", 7001)));
        coupon.addProperty("name", "红包雨 " + CartApis.money(yuan) + " 元红包");
        coupon.addProperty("amount", yuan);
        coupon.addProperty("threshold", 0);
        coupon.addProperty("storeId", "0");
        coupon.addProperty("startTime", System.currentTimeMillis());
        coupon.add("endTime", act.get("endTime"));
        coupon.addProperty("stock", 0);
        r.db.list("coupons").add(coupon);
        owner.addProperty("couponOwnerId", CartApis.nextId(r, "couponOwners", "couponOwnerId", 8001));
        owner.addProperty("couponId", str(coupon, "couponId"));
        owner.addProperty("userId", uid(r));
        owner.addProperty("status", 1);
        r.db.list("couponOwners").add(owner);
        return "恭喜获得" + CartApis.money(yuan) + "元红包";
    }
}
