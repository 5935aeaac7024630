package backend;

import static backend.BackendServer.BAD_FIELD;
import static backend.BackendServer.GSON;

import backend.BackendServer.Fail;
import backend.BackendServer.Req;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Profile APIs: photo charge-off tasks, favourites and often-buy, feedback, certification, tools, invite, cards. */
final class MyApis {
    static void register(BackendServer s) {
        s.on("mall.brandtask.queryBrandTaskShopList", false, r -> r.page(tasks(r)));
        s.on("mall.brandtask.getBrandTaskShopById", false, MyApis::task);
        s.on("mall.brandtask.updateBrandTaskShop", false, MyApis::updateTask);
        s.on("zalrerio.mall.item.favoriteItemList.app", false, r -> goodsList(r, "favorites"));
        s.on("zalrerio.mall.item.regularItemList.app", false, r -> goodsList(r, "regularItems"));
        s.on("zalrerio.mall.item.favorite.add", false, r -> favorite(r, true));
        s.on("zalrerio.mall.item.favorite.remove", false, r -> favorite(r, false));
        s.on("zalrerio.ustone.user.queryUserRealNameAuthListByParam", false, MyApis::idList);
        s.on("zalrerio.buy.order.customerV2.list", false, MyApis::orderIds);
        s.on("ustone.user.getIdNumById", false, r -> validity(idOf(r, r.str("id"))));
        s.on("ustone.user.addIdNum", false, r -> saveId(r, null));
        s.on("ustone.user.updateIdNum", false, r -> saveId(r, idOf(r, r.str("id"))));
        s.on("ustone.user.setDefaultIdNum", false, MyApis::defaultId);
        s.on("ustone.user.deleteIdNum", false, r -> r.db.list("realNames").remove(idOf(r, r.str("id"))));
        s.on("mall.feedback.queryFeedbackTypeList.app", false, MyApis::feedbackTypes);
        s.on("buy.hiCard.queryEnableCardList", false, r -> r.page(cards(r, true)));
        s.on("buy.hiCard.queryExhaustCardList", false, r -> r.page(cards(r, false)));
        s.on("buy.hiCard.queryHiCardUseRecordList", false, MyApis::cardRecords);
        s.on("zalrerio.buy.hiCard.isHiCardShowAppversion", false, r -> r.db.where("hiCards", "userId", uid(r)).size() > 0);
        s.on("zalrerio.buy.hiCard.exchangeCard.h5", false, MyApis::exchangeCard);
        s.on("zalrerio.mall.myprofile.menu.get", false, MyApis::menu);
        s.on("zalrerio.ope.my.profile.info", false, MyApis::profile);
        s.on("cent.api.myprofile.getShopCountInfo", false, MyApis::counts);
        s.on("cent.api.myprofile.getShopInfo", false, r -> shopInfo(r));
        s.on("mall.shop.shareShopInvitation", false, MyApis::invitation);
        s.on("dsl_layout/mall_invite_layout.json", true, MyApis::inviteLayout);
        s.on("mall.feedback.saveFeedback.app", false, MyApis::saveFeedback);
    }

    private static String shopId(Req r) {
        return r.user().get("shopId").getAsString();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    private static JsonArray tasks(Req r) {
        return r.db.where("brandTasks", "shopId", shopId(r));
    }

    private static JsonObject taskOf(Req r, String id) throws Fail {
        for (JsonElement e : tasks(r)) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        throw new Fail(BAD_FIELD, "任务不存在");
    }

    private static Object task(Req r) throws Fail {
        JsonObject t = taskOf(r, r.str("brandTaskShopId")).deepCopy();
        t.addProperty("bucketDomain", r.db.db.get("ossBase").getAsString());
        return t;
    }

    /** Saves the memo and photos (the form's taskInfo) for review; every photo group needs a photo. */
    private static Object updateTask(Req r) throws Fail {
        JsonObject form = JsonParser.parseString(r.str("form")).getAsJsonObject();
        JsonObject t = taskOf(r, form.get("brandTaskShopId").getAsString());
        int status = t.get("shopTaskStatus").getAsInt();
        if (status != 1 && status != 3) throw new Fail(BAD_FIELD, "当前状态不可提交");
        JsonObject info = JsonParser.parseString(form.get("taskInfo").getAsString()).getAsJsonObject();
        JsonArray groups = JsonParser.parseString(t.getAsJsonObject("brandTaskVO").get("taskInfo").getAsString()).getAsJsonArray();
        for (JsonElement g : groups) {
            boolean has = false;
            for (JsonElement p : info.getAsJsonArray("photos")) {
                has |= p.getAsJsonObject().get("index").getAsInt() == g.getAsJsonObject().get("index").getAsInt();
            }
            if (!has) throw new Fail(BAD_FIELD, "请上传" + g.getAsJsonObject().get("name").getAsString() + "的照片");
        }
        t.addProperty("shopTaskInfo", info.toString());
        t.addProperty("shopTaskStatus", 2);
        t.addProperty("shopTaskStatusStr", "审核中");
        JsonObject log = new JsonObject();
        log.addProperty("operateType", 1);
        log.addProperty("operateTypeStr", "提交审核");
        log.addProperty("memo", info.has("memo") ? info.get("memo").getAsString().trim() : "");
        log.addProperty("operateTimeStr", now());
        if (!t.has("brandTaskShopRecordVOList")) t.add("brandTaskShopRecordVOList", new JsonArray());
        JsonArray logs = new JsonArray();
        logs.add(log);
        logs.addAll(t.getAsJsonArray("brandTaskShopRecordVOList"));
        t.add("brandTaskShopRecordVOList", logs);
        return true;
    }

    private static String uid(Req r) {
        return r.user().get("userId").getAsString();
    }

    /** How many of the caller's paid orders (paidAt set) hold the goods, and the day of the latest one (null for none). */
    private static String[] bought(Req r, String itemId) {
        int count = 0;
        long last = 0;
        for (JsonElement e : r.db.where("orders", "userId", uid(r))) {
            JsonObject o = e.getAsJsonObject();
            if (OrderApis.time(o, "paidAt") == 0) continue;
            for (JsonElement l : o.getAsJsonArray("lines")) {
                if (!itemId.equals(OrderApis.str(l.getAsJsonObject(), "itemId"))) continue;
                count++;
                last = Math.max(last, OrderApis.time(o, "paidAt"));
                break;
            }
        }
        return new String[] {String.valueOf(count), count == 0 ? null : new SimpleDateFormat("yyyy-MM-dd").format(new Date(last))};
    }

    private static boolean listed(Req r, String list, String itemId) {
        for (JsonElement e : r.db.where(list, "userId", uid(r))) {
            if (e.getAsJsonObject().get("itemId").getAsString().equals(itemId)) return true;
        }
        return false;
    }

    private static Object favorite(Req r, boolean add) throws Fail {
        String itemId = r.str("itemId");
        if (r.db.find("goods", "itemId", itemId) == null) throw new Fail(BAD_FIELD, "商品不存在");
        JsonArray all = r.db.list("favorites");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject e = all.get(i).getAsJsonObject();
            if (e.get("userId").getAsString().equals(uid(r)) && e.get("itemId").getAsString().equals(itemId)) all.remove(i);
        }
        if (add) {
            JsonObject e = new JsonObject();
            e.addProperty("userId", uid(r));
            e.addProperty("itemId", itemId);
            all.add(e);
        }
        return true;
    }

    private static JsonObject price(String type, String value) {
        JsonObject o = new JsonObject();
        o.addProperty("type", type);
        o.addProperty("value", value);
        return o;
    }

    private static JsonObject option(String code, String value, String name, boolean checked) {
        JsonObject o = new JsonObject();
        o.addProperty("optionCode", code);
        o.addProperty("optionValue", value);
        o.addProperty("optionName", name);
        o.addProperty("optionKey", code + "_" + value);
        o.addProperty("isChecked", checked ? 1 : 0);
        return o;
    }

    /**
     * The user's favourites or often-bought goods, filtered by the chosen category and "in stock" options,
     * with a category filter built from the goods on the list.
     */
    private static Object goodsList(Req r, String list) throws Fail {
        if (!r.p.has("filterOptionList")) return groups(r, list);
        JsonArray chosen = r.p.has("filterOptionList") ? r.array("filterOptionList") : new JsonArray();
        java.util.Set<String> cats = new java.util.LinkedHashSet<>();
        boolean inStock = false;
        for (JsonElement e : chosen) {
            JsonObject o = e.getAsJsonObject();
            if ("categoryId".equals(o.get("optionCode").getAsString())) cats.add(o.get("optionValue").getAsString());
            if ("inStock".equals(o.get("optionCode").getAsString())) inStock = true;
        }
        JsonArray items = new JsonArray();
        JsonArray catOptions = new JsonArray();
        java.util.Set<String> seen = new java.util.HashSet<>();
        for (JsonElement e : r.db.where(list, "userId", uid(r))) {
            JsonObject g = r.db.find("goods", "itemId", e.getAsJsonObject().get("itemId").getAsString());
            if (g == null) continue;
            String cat = g.get("categoryId").getAsString();
            if (seen.add(cat)) {
                JsonObject c = r.db.find("categories", "id", cat);
                catOptions.add(option("categoryId", cat, c == null ? cat : c.get("name").getAsString(), cats.contains(cat)));
            }
            JsonObject sku = g.getAsJsonArray("skus").get(0).getAsJsonObject();
            int stock = 0;
            for (JsonElement k : g.getAsJsonArray("skus")) stock += k.getAsJsonObject().get("stock").getAsInt();
            if (!cats.isEmpty() && !cats.contains(cat) || inStock && stock == 0) continue;
            JsonObject item = new JsonObject();
            item.addProperty("id", g.get("itemId").getAsString());
            item.addProperty("name", g.get("name").getAsString());
            item.addProperty("pic", g.has("pic") ? g.get("pic").getAsString() : "");
            item.addProperty("itemPicMaskCode", stock == 0 ? 1 : 0);
            item.add("price", price("num", String.format("%.2f", sku.get("price").getAsDouble())));
            item.add("cuePrice", price("text", "建议零售价 " + String.format("%.2f", sku.get("price").getAsDouble() * 1.2)));
            item.addProperty("favoriteStatus", listed(r, "favorites", g.get("itemId").getAsString()));
            JsonObject trade = new JsonObject();
            trade.addProperty("name", ShopApis.tradeType(g));
            item.add("itemType", trade);
            String[] bought = bought(r, g.get("itemId").getAsString());
            item.addProperty("lastBuyTime", bought[1] == null ? "暂未购买" : bought[1]);
            items.add(item);
        }
        JsonArray filters = new JsonArray();
        JsonObject byCat = new JsonObject();
        byCat.addProperty("filterCode", "categoryId");
        byCat.addProperty("filterName", "分类");
        byCat.addProperty("filterType", "checkbox");
        byCat.addProperty("isExpand", 1);
        byCat.addProperty("checked", !cats.isEmpty());
        byCat.add("optionList", catOptions);
        filters.add(byCat);
        JsonObject stockFilter = new JsonObject();
        stockFilter.addProperty("filterCode", "inStock");
        stockFilter.addProperty("filterName", "有货");
        stockFilter.addProperty("isExpand", 0);
        stockFilter.addProperty("checked", inStock);
        JsonArray one = new JsonArray();
        one.add(option("inStock", "1", "有货", inStock));
        stockFilter.add("optionList", one);
        filters.add(stockFilter);
        BackendServer.Ans page = r.page(items);
        JsonObject data = new JsonObject();
        data.add("itemList", GSON.toJsonTree(page.data));
        data.add("topFilterList", filters);
        data.addProperty("itemPosition", r.num("pageNo", 1) * r.num("pageSize", 20));
        return paged(page, data);
    }

    /** data in the envelope of a page (totalPage, hasNext, ...). */
    private static BackendServer.Ans paged(BackendServer.Ans page, JsonObject data) {
        BackendServer.Ans out = new BackendServer.Ans(data);
        out.pageNo = page.pageNo;
        out.pageSize = page.pageSize;
        out.totalCount = page.totalCount;
        return out;
    }

    private static final int ID_LIMIT = 5;
    private static final java.util.regex.Pattern ID_NUM = java.util.regex.Pattern.compile("\\d{17}[\\dXx]");
    private static final java.util.regex.Pattern CHINESE = java.util.regex.Pattern.compile("[\\u4e00-\\u9fa5·]{2,20}");

    private static JsonArray ids(Req r) {
        return r.db.where("realNames", "userId", uid(r));
    }

    private static JsonObject idOf(Req r, String id) throws Fail {
        for (JsonElement e : ids(r)) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        throw new Fail(BAD_FIELD, "实名信息不存在");
    }

    /** The user's real-name identities, default first, filtered by a name fragment. */
    private static Object idList(Req r) throws Fail {
        String name = r.opt("realName", "");
        JsonArray all = new JsonArray();
        for (int pass = 0; pass < 2; pass++) {
            for (JsonElement e : ids(r)) {
                JsonObject o = e.getAsJsonObject();
                if (o.get("isDefault").getAsBoolean() == (pass == 0) && o.get("userName").getAsString().contains(name)) all.add(validity(o));
            }
        }
        BackendServer.Ans page = r.page(all);
        JsonObject data = new JsonObject();
        data.addProperty("limitCount", ID_LIMIT);
        data.add("idNumList", GSON.toJsonTree(page.data));
        return paged(page, data);
    }

    /** The identities to choose from for an order (OrderCertificationItem), default first, by a name fragment; an expired one is invalid. */
    private static Object orderIds(Req r) throws Fail {
        String name = r.opt("idCardName", "");
        JsonArray all = new JsonArray();
        for (int pass = 0; pass < 2; pass++) {
            for (JsonElement e : ids(r)) {
                JsonObject o = validity(e.getAsJsonObject()), c = new JsonObject();
                if (o.get("isDefault").getAsBoolean() != (pass == 0) || !o.get("userName").getAsString().contains(name)) continue;
                String base = o.has("imgBathPath") ? o.get("imgBathPath").getAsString() : "";
                c.add("customerId", o.get("id"));
                c.add("idCardName", o.get("userName"));
                c.add("idCardNo", o.get("userIdNum"));
                c.add("defaultCustomer", o.get("isDefault"));
                if (!o.get("sitivePicture").getAsString().isEmpty()) c.addProperty("frontPictureUrl", base + o.get("sitivePicture").getAsString());
                if (!o.get("backPicture").getAsString().isEmpty()) c.addProperty("backgroundPictureUrl", base + o.get("backPicture").getAsString());
                c.addProperty("valid", o.get("validType").getAsInt() == 1);
                if (o.has("validTypeStr")) {
                    c.addProperty("invalidType", 1);
                    c.add("invalidMsg", o.get("validTypeStr"));
                }
                all.add(c);
            }
        }
        BackendServer.Ans page = r.page(all);
        JsonObject data = new JsonObject();
        data.add("list", GSON.toJsonTree(page.data));
        return paged(page, data);
    }

    /** Adds (old == null) or updates an identity after checking the name, the ID number and the limit. */
    private static Object saveId(Req r, JsonObject old) throws Fail {
        String name = r.str("custName").trim(), num = r.str("custIdNum").trim().toUpperCase();
        if (!CHINESE.matcher(name).matches()) throw new Fail(BAD_FIELD, "姓名须为中文");
        if (!ID_NUM.matcher(num).matches()) throw new Fail(BAD_FIELD, "身份证号格式错误");
        for (JsonElement e : ids(r)) {
            JsonObject o = e.getAsJsonObject();
            if (o != old && o.get("userIdNum").getAsString().equals(num)) throw new Fail(BAD_FIELD, "该身份证号已存在");
        }
        if (old == null && ids(r).size() >= ID_LIMIT) throw new Fail(BAD_FIELD, "最多添加" + ID_LIMIT + "个实名信息");
        JsonObject o = old;
        if (o == null) {
            o = new JsonObject();
            o.addProperty("id", r.db.hex(4));
            o.addProperty("userId", uid(r));
            o.addProperty("isDefault", false);
            r.db.list("realNames").add(o);
        }
        o.addProperty("userName", name);
        o.addProperty("userIdNum", num);
        o.addProperty("sitivePicture", r.opt("frontImg", ""));
        o.addProperty("backPicture", r.opt("backImg", ""));
        o.addProperty("validDateStart", r.opt("validDateStart", ""));
        o.addProperty("validDateEnd", r.opt("validDateEnd", ""));
        o.addProperty("imgBathPath", r.db.db.get("ossBase").getAsString());
        if (Boolean.parseBoolean(r.opt("isDefault", "false")) || ids(r).size() == 1) markDefault(r, o);
        return true;
    }

    private static void markDefault(Req r, JsonObject chosen) {
        for (JsonElement e : ids(r)) e.getAsJsonObject().addProperty("isDefault", e.getAsJsonObject() == chosen);
    }

    private static Object defaultId(Req r) throws Fail {
        markDefault(r, idOf(r, r.str("id")));
        return true;
    }

    private static Object feedbackTypes(Req r) {
        boolean goods = !r.opt("itemId", "").isEmpty();
        JsonArray types = new JsonArray();
        String[] names = goods ? new String[]{"图片错误", "价格错误", "规格错误", "其他"}
                : new String[]{"产品建议", "功能问题", "价格问题", "物流问题", "其他"};
        for (int i = 0; i < names.length; i++) {
            JsonObject t = new JsonObject();
            t.addProperty("code", (goods ? 10 : 1) + i);
            t.addProperty("desc", names[i]);
            types.add(t);
        }
        JsonObject o = new JsonObject();
        o.addProperty("tips", "请详细描述您遇到的问题，最多500字");
        o.add("feedbackList", types);
        return o;
    }

    private static Object saveFeedback(Req r) throws Fail {
        String advice = r.str("advice").trim();
        if (advice.length() > 500) throw new Fail(BAD_FIELD, "反馈内容最多500字");
        JsonObject f = new JsonObject();
        f.addProperty("id", r.db.hex(4));
        f.addProperty("userId", uid(r));
        f.addProperty("itemId", r.opt("itemId", ""));
        f.addProperty("advice", advice);
        f.addProperty("feedbackType", r.num("feedbackType", 0));
        f.add("picture", r.p.has("picture") ? r.array("picture") : new JsonArray());
        f.addProperty("time", now());
        r.db.list("feedbacks").add(f);
        return f.get("id").getAsString();
    }

    /** The user's cards of the asked type (1 brand pickup cards, else Hi cards) with or without balance left. */
    private static JsonArray cards(Req r, boolean usable) {
        String type = r.opt("hiCardType", "0");
        JsonArray out = new JsonArray();
        for (JsonElement e : r.db.where("hiCards", "userId", uid(r))) {
            JsonObject c = e.getAsJsonObject();
            if (!c.get("hiCardType").getAsString().equals(type)) continue;
            if ((Double.parseDouble(c.get("cardBalance").getAsString()) > 0) == usable) out.add(c);
        }
        return out;
    }

    /** Exchanges an unused card code (seed cardCodes) for a card of the caller, its balance the card's amount; a code exchanges once. */
    private static Object exchangeCard(Req r) throws Fail {
        JsonObject c = r.db.find("cardCodes", "code", r.str("cardCode").trim().toUpperCase());
        if (c == null || c.has("usedBy")) throw new Fail(BAD_FIELD, "兑换码无效或已被使用");
        JsonObject card = c.deepCopy();
        card.remove("code");
        card.addProperty("userId", uid(r));
        card.addProperty("cardId", CartApis.nextId(r, "hiCards", "cardId", 1));
        card.addProperty("cardBalance", c.get("cardAmount").getAsString());
        card.add("records", new JsonArray());
        r.db.list("hiCards").add(card);
        c.addProperty("usedBy", uid(r));
        return card;
    }

    private static Object cardRecords(Req r) throws Fail {
        String id = r.str("cardId");
        for (JsonElement e : r.db.where("hiCards", "userId", uid(r))) {
            JsonObject c = e.getAsJsonObject();
            if (!c.get("cardId").getAsString().equals(id)) continue;
            JsonArray all = c.has("records") ? c.getAsJsonArray("records") : new JsonArray();
            BackendServer.Ans page = r.page(all);
            JsonObject card = c.deepCopy();
            card.remove("records");
            JsonObject data = new JsonObject();
            data.add("userHiCard", card);
            data.add("useRecordList", GSON.toJsonTree(page.data));
            return paged(page, data);
        }
        throw new Fail(BAD_FIELD, "卡不存在");
    }

    /** The menu cards of a profile menu (the common tools when no menuId is given). */
    private static Object menu(Req r) {
        JsonObject menus = r.db.db.getAsJsonObject("profileMenus");
        JsonElement m = menus.get(r.opt("menuId", "tools"));
        return m == null ? menus.get("tools") : m;
    }

    /** The profile tab: the shop's header info and the menu cards (header shortcuts, orders, tools). */
    private static JsonObject shopInfo(Req r) {
        JsonObject account = r.user(), shop = r.db.shopOf(account);
        JsonObject info = new JsonObject();
        for (String k : new String[]{"userId", "userNickName", "shopId"}) info.add(k, account.get(k));
        info.addProperty("loginPhone", account.get("phone").getAsString());
        if (shop != null) {
            info.add("shopName", shop.get("shopName"));
            info.add("storeType", shop.get("storeType"));
            info.add("shopFacePic", ShopApis.avatar(r.db, shop));
            if (shop.has("accountManagers")) info.add("accountManagers", shop.get("accountManagers"));
        }
        info.addProperty("shopLevel", 1);
        info.addProperty("levelDesc", "普通商家");
        return info;
    }

    private static Object profile(Req r) {
        JsonObject out = new JsonObject();
        out.add("shopInfo", shopInfo(r));
        JsonArray menus = new JsonArray();
        JsonObject orders = new JsonObject();
        orders.addProperty("title", "我的订单");
        orders.addProperty("componentType", "order");
        JsonArray states = new JsonArray();
        String[][] tabs = {{"待付款", "2"}, {"待发货", "1"}, {"待收货", "3"}, {"待评价", "4"}};
        for (String[] t : tabs) {
            JsonObject i = new JsonObject();
            i.addProperty("title", t[0]);
            i.addProperty("iconUrl", r.db.base + "img/menu/order" + t[1] + ".png");
            i.addProperty("linkUrl", "hipacapp://mall/OrderList?itemState=" + t[1]);
            states.add(i);
        }
        orders.add("viewData", states);
        menus.add(orders);
        JsonArray tools = r.db.db.getAsJsonObject("profileMenus").getAsJsonArray("tools");
        JsonObject card = tools.get(0).getAsJsonObject().deepCopy();
        card.addProperty("title", "常用工具");
        JsonObject more = new JsonObject();
        more.addProperty("showTitle", "全部");
        more.addProperty("linkUrl", "hipacapp://mall/MoreMenu?linkMenuId=1");
        card.add("moreInfo", more);
        menus.add(card);
        JsonObject ads = new JsonObject();
        ads.addProperty("componentType", "myAds");
        menus.add(ads);
        out.add("componentMenus", menus);
        return out;
    }

    private static Object counts(Req r) {
        JsonObject o = new JsonObject();
        o.addProperty("favoriteCount", r.db.where("favorites", "userId", uid(r)).size());
        o.addProperty("realNameCount", r.db.where("realNames", "userId", uid(r)).size());
        return o;
    }

    /** The newer often-buy list: goods grouped under their category, each group led by a title row (sourceType 2), paged by cursor. */
    private static Object groups(Req r, String list) throws Fail {
        java.util.Map<String, JsonArray> byCat = new java.util.LinkedHashMap<>();
        for (JsonElement e : r.db.where(list, "userId", uid(r))) {
            JsonObject g = r.db.find("goods", "itemId", e.getAsJsonObject().get("itemId").getAsString());
            if (g == null) continue;
            JsonObject item = new JsonObject();
            item.addProperty("sourceType", 1);
            item.addProperty("id", g.get("itemId").getAsString());
            item.addProperty("name", g.get("name").getAsString());
            item.addProperty("pic", g.has("pic") ? g.get("pic").getAsString() : "");
            item.add("price", price("num", String.format("%.2f", g.getAsJsonArray("skus").get(0).getAsJsonObject().get("price").getAsDouble())));
            int stock = 0;
            for (JsonElement k : g.getAsJsonArray("skus")) stock += k.getAsJsonObject().get("stock").getAsInt();
            item.addProperty("itemPicMaskCode", stock == 0 ? 1 : 0);
            String[] bought = bought(r, g.get("itemId").getAsString());
            item.addProperty("buyCount", "已买" + bought[0] + "次");
            item.addProperty("lastBuyTime", bought[1] == null ? "暂未购买" : bought[1]);
            byCat.computeIfAbsent(g.get("categoryId").getAsString(), k -> new JsonArray()).add(item);
        }
        JsonArray all = new JsonArray();
        for (java.util.Map.Entry<String, JsonArray> c : byCat.entrySet()) {
            JsonObject cat = r.db.find("categories", "id", c.getKey());
            JsonObject title = new JsonObject();
            title.addProperty("sourceType", 2);
            title.addProperty("title", cat == null ? c.getKey() : cat.get("name").getAsString());
            title.addProperty("titleColor", "333333");
            all.add(title);
            all.addAll(c.getValue());
        }
        return r.cursor(all);
    }

    /** The invitation a shop shares: its name in the title and a sign-up link carrying its id. */
    private static Object invitation(Req r) {
        JsonObject shop = r.db.shopOf(r.user());
        String name = shop == null ? "" : shop.get("shopName").getAsString();
        JsonObject o = new JsonObject();
        o.addProperty("shareTitle", name + "邀请您一起开店");
        o.addProperty("shareContent", "注册成为店主，首单完成后双方各得奖励");
        o.addProperty("shareUrl", r.db.db.get("payH5Base").getAsString().replaceAll("[^/]*/?$", "") + "invite?shopId=" + r.user().get("shopId").getAsString());
        return o;
    }

    /** The invite page's layout file: one "ac_invite_page" cell with the seeded rewards and a share button. */
    private static Object inviteLayout(Req r) {
        JsonArray rows = new JsonArray();
        rows.add(JsonParser.parseString("{\"type\":\"text\",\"text\":\"邀请好友开店 领奖励\",\"textSize\":20,\"bold\":true}"));
        for (JsonElement e : r.db.list("inviteRewards")) {
            JsonObject t = new JsonObject();
            t.addProperty("type", "text");
            t.addProperty("text", e.getAsJsonObject().get("step").getAsString() + "：" + e.getAsJsonObject().get("reward").getAsString());
            t.addProperty("margin", 4);
            rows.add(t);
        }
        rows.add(JsonParser.parseString("{\"type\":\"text\",\"text\":\"立即邀请\",\"textColor\":\"FFFFFF\",\"background\":\"#FA3246\",\"padding\":10,"
                + "\"gravity\":\"center\",\"width\":\"match\",\"action\":{\"fun\":\"share\",\"params\":{\"type\":\"inviteShare\"}}}"));
        JsonObject page = JsonParser.parseString("{\"type\":\"linear\",\"orientation\":\"vertical\",\"width\":\"match\",\"padding\":16}").getAsJsonObject();
        page.add("children", rows);
        JsonObject cell = new JsonObject();
        cell.addProperty("id", "ac_invite_page");
        cell.addProperty("spanSize", 1);
        cell.add("layout", page);
        JsonArray layout = new JsonArray();
        layout.add(cell);
        return layout;
    }

    /** A copy with validType 1 (valid) or 4 (its ID card's end date has passed). */
    private static JsonObject validity(JsonObject id) {
        JsonObject o = id.deepCopy();
        String end = o.has("validDateEnd") ? o.get("validDateEnd").getAsString() : "";
        boolean expired = !end.isEmpty() && end.compareTo(new SimpleDateFormat("yyyy-MM-dd").format(new Date())) < 0;
        o.addProperty("validType", expired ? 4 : 1);
        if (expired) o.addProperty("validTypeStr", "身份证已过期，请重新上传");
        return o;
    }
}
