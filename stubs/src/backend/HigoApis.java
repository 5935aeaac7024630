package backend;

import static backend.BackendServer.NOT_FOUND;

import backend.BackendServer.Ans;
import backend.BackendServer.Fail;
import backend.BackendServer.Req;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Hi video shopping (videoBuys, videoThemes, videoTopStyle): the feed with its theme cards, theme pages, a video with
 * its neighbours, its goods, likes (videoBuyLikes, one per user and video) and shares; marketing materials
 * (materialPosts with materialTabs, materialLabel, materialFilter, materialTags) and their video addresses.
 */
final class HigoApis {
    /** Neighbours sent on each side of a video. */
    private static final int SIDE = 3;

    static void register(BackendServer s) {
        s.on("zalrerio.mall.videobuy.queryTopTheme", false, HigoApis::topTheme);
        s.on("zalrerio.mall.videobuy.queryVideoBuyByPage", false, HigoApis::feed);
        s.on("zalrerio.mall.videobuy.queryTagHiVideoList", false, HigoApis::tagList);
        s.on("mall.videobuy.getVideoBuy", false, HigoApis::detail);
        s.on("mall.videobuy.queryVideoBuyItems", false, HigoApis::goods);
        s.on("mall.videobuy.likeVideoBuy", false, HigoApis::like);
        s.on("mall.videobuy.shareVideoBuy", false, HigoApis::share);
        s.on("zalrerio.mall.material.queryMaterialPage", false, HigoApis::materials);
        s.on("zalrerio.mall.material.queryMaterialPageByTag", false, HigoApis::tagMaterials);
        s.on("mall.video.getVideoByWithUrl.app", false, HigoApis::videoUrl);
    }

    private static Object topTheme(Req r) {
        JsonArray list = new JsonArray();
        for (JsonElement e : r.db.list("videoThemes")) list.add(theme(r, e.getAsJsonObject()));
        JsonObject o = new JsonObject();
        o.add("style", r.db.db.get("videoTopStyle"));
        o.add("themeList", list);
        return o;
    }

    private static JsonObject theme(Req r, JsonObject t) {
        JsonObject o = t.deepCopy();
        o.addProperty("videoCountStr", r.db.where("videoBuys", "tagId", t.get("tagId").getAsString()).size() + "个视频");
        o.addProperty("linkUrl", "hipacapp://mall/TagVideoList?tagId=" + t.get("tagId").getAsString() + "&themeId="
                + t.get("themeId").getAsString() + "&title=" + java.net.URLEncoder.encode(t.get("title").getAsString(), java.nio.charset.StandardCharsets.UTF_8));
        return o;
    }

    /** The feed: every video, with the themes marked inFeed as cards after the second video. */
    private static Object feed(Req r) throws Fail {
        JsonArray all = new JsonArray();
        for (JsonElement v : r.db.list("videoBuys")) {
            all.add(card(r, v.getAsJsonObject()));
            if (all.size() == 2) {
                for (JsonElement e : r.db.where("videoThemes", "inFeed", "true")) {
                    JsonObject t = theme(r, e.getAsJsonObject());
                    t.addProperty("flowType", 2);
                    t.add("id", t.get("themeId"));
                    all.add(t);
                }
            }
        }
        return r.page(all);
    }

    private static Object tagList(Req r) throws Fail {
        String tag = r.str("tagId");
        JsonObject t = r.db.find("videoThemes", "tagId", tag);
        if (t == null) throw new Fail(NOT_FOUND, "主题不存在");
        JsonArray cards = new JsonArray();
        for (JsonElement e : r.db.where("videoBuys", "tagId", tag)) cards.add(card(r, e.getAsJsonObject()));
        Ans page = r.page(cards);
        JsonObject o = new JsonObject();
        o.add("tagId", t.get("tagId"));
        o.add("picture", t.get("banner"));
        o.add("videoBuyVOList", (JsonElement) page.data);
        Ans a = new Ans(o);
        a.pageNo = page.pageNo;
        a.pageSize = page.pageSize;
        a.totalCount = page.totalCount;
        return a;
    }

    /** A feed card (HiVideo) of one video. */
    private static JsonObject card(Req r, JsonObject v) {
        JsonObject o = new JsonObject(), vo = v.getAsJsonObject("video").deepCopy();
        o.addProperty("flowType", 1);
        for (String k : new String[]{"id", "tagId", "title", "description", "coverUrl", "playDirection", "likeCount", "shareCount"}) {
            o.add(k, v.get(k));
        }
        vo.addProperty("videoName", v.get("title").getAsString());
        o.add("videoVO", vo);
        return o;
    }

    /** The video, and the videos before and after it in its tag (or the whole feed without one), as asked. */
    private static Object detail(Req r) throws Fail {
        String id = r.str("videoBuyId"), tag = r.opt("tagId", "");
        JsonArray list = tag.isEmpty() ? r.db.list("videoBuys") : r.db.where("videoBuys", "tagId", tag);
        int at = -1;
        for (int i = 0; i < list.size(); i++) if (list.get(i).getAsJsonObject().get("id").getAsString().equals(id)) at = i;
        if (at < 0) throw new Fail(NOT_FOUND, "视频不存在");
        JsonObject o = new JsonObject();
        o.add("videoBuyVO", full(r, list.get(at).getAsJsonObject()));
        JsonArray pre = new JsonArray(), next = new JsonArray();
        if (Boolean.parseBoolean(r.opt("needPre", "false"))) {
            for (int i = Math.max(0, at - SIDE); i < at; i++) pre.add(full(r, list.get(i).getAsJsonObject()));
        }
        if (Boolean.parseBoolean(r.opt("needBehind", "false"))) {
            for (int i = at + 1; i < Math.min(list.size(), at + 1 + SIDE); i++) next.add(full(r, list.get(i).getAsJsonObject()));
        }
        o.add("preVideoBuy", pre);
        o.add("nextVideoBuy", next);
        return o;
    }

    /** A video as the player shows it (HiVideoDetail), with the caller's like. */
    private static JsonObject full(Req r, JsonObject v) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "title", "description", "coverUrl", "likeCount", "shareCount", "buyShop"}) o.add(k, v.get(k));
        o.addProperty("itemCount", String.valueOf(v.getAsJsonArray("itemIds").size()));
        o.addProperty("isLike", liked(r, v.get("id").getAsString()));
        JsonObject vo = v.getAsJsonObject("video").deepCopy();
        vo.addProperty("videoName", v.get("title").getAsString());
        o.add("videoVO", vo);
        return o;
    }

    private static boolean liked(Req r, String id) {
        for (JsonElement e : r.db.where("videoBuyLikes", "videoBuyId", id)) {
            if (e.getAsJsonObject().get("userId").getAsString().equals(r.user().get("userId").getAsString())) return true;
        }
        return false;
    }

    private static JsonObject video(Req r) throws Fail {
        JsonObject v = r.db.find("videoBuys", "id", r.str("id"));
        if (v == null) throw new Fail(NOT_FOUND, "视频不存在");
        return v;
    }

    /** The goods shown in the video (RelationGoods), priced from their cheapest SKU. */
    private static Object goods(Req r) throws Fail {
        JsonArray out = new JsonArray();
        for (JsonElement id : video(r).getAsJsonArray("itemIds")) {
            JsonObject g = r.db.find("goods", "itemId", id.getAsString()), o = new JsonObject(), price = new JsonObject();
            if (g == null) continue;
            double min = Double.MAX_VALUE;
            for (JsonElement s : g.getAsJsonArray("skus")) min = Math.min(min, s.getAsJsonObject().get("price").getAsDouble());
            price.addProperty("type", "num");
            price.addProperty("value", String.format("%.2f", min));
            o.addProperty("id", g.get("itemId").getAsLong());
            o.add("name", g.get("name"));
            o.add("pic", g.get("pic"));
            o.add("price", price);
            o.addProperty("hotLevel", String.valueOf(hot(r, id.getAsString())));
            out.add(o);
        }
        return out;
    }

    /** Heat of a goods: the likes of every video showing it. */
    private static int hot(Req r, String itemId) {
        int n = 0;
        for (JsonElement e : r.db.list("videoBuys")) {
            JsonObject v = e.getAsJsonObject();
            if (v.getAsJsonArray("itemIds").contains(new com.google.gson.JsonPrimitive(itemId))) n += v.get("likeCount").getAsInt();
        }
        return n;
    }

    /** One like per user: a second one answers false with the reason. */
    private static Object like(Req r) throws Fail {
        JsonObject v = video(r);
        String id = v.get("id").getAsString();
        if (liked(r, id)) return new Ans(false).message("已经点过赞了");
        JsonObject l = new JsonObject();
        l.addProperty("userId", r.user().get("userId").getAsString());
        l.addProperty("videoBuyId", id);
        r.db.list("videoBuyLikes").add(l);
        v.addProperty("likeCount", v.get("likeCount").getAsInt() + 1);
        return true;
    }

    private static Object share(Req r) throws Fail {
        JsonObject v = video(r);
        v.addProperty("shareCount", v.get("shareCount").getAsInt() + 1);
        return true;
    }

    /**
     * Materials of a tab (the chosen one when none is asked), narrowed by the filter's combIds, the label (1: only
     * materials with goods), a goods, a tag and a text; tabs, label and filter ride along for the page's first render.
     */
    private static Object materials(Req r) throws Fail {
        String text = r.opt("materialTextLike", ""), item = r.opt("itemId", "0"), tag = r.opt("tagId", "0");
        item = item.equals("0") ? "" : item;
        tag = tag.equals("0") ? "" : tag;
        JsonArray combs = r.p.has("combIds") ? r.array("combIds") : new JsonArray();
        int tab = r.num("tabType", 0), label = r.num("materialLabel", 0);
        JsonArray tabs = new JsonArray();
        for (JsonElement e : r.db.list("materialTabs")) {
            JsonObject t = e.getAsJsonObject().deepCopy();
            if (tab == 0 && t.get("chooseFlag").getAsInt() == 1) tab = t.get("id").getAsInt();
            tabs.add(t);
        }
        for (JsonElement e : tabs) e.getAsJsonObject().addProperty("chooseFlag", e.getAsJsonObject().get("id").getAsInt() == tab ? 1 : 0);
        JsonArray found = new JsonArray();
        for (JsonElement e : r.db.list("materialPosts")) {
            JsonObject m = e.getAsJsonObject();
            boolean byGoods = !item.isEmpty() || !tag.isEmpty() || !text.isEmpty();
            if (!byGoods && m.get("tabType").getAsInt() != tab) continue;
            if (!item.isEmpty() && !item.equals(opt(m, "itemId"))) continue;
            if (!tag.isEmpty() && !tag.equals(opt(m, "tagId"))) continue;
            if (!text.isEmpty() && !(m.get("materialName").getAsString() + m.get("materialText").getAsString()).contains(text)) continue;
            if (label == 1 && opt(m, "itemId").isEmpty()) continue;
            boolean inComb = combs.size() == 0;
            for (JsonElement c : combs) inComb |= m.getAsJsonArray("combIds").contains(c);
            if (inComb) found.add(material(m));
        }
        Ans page = r.page(found);
        JsonObject o = new JsonObject();
        o.add("topTab", tabs);
        o.add("materialLabel", r.db.db.get("materialLabel"));
        o.add("chooseGroup", r.db.db.get("materialFilter"));
        o.add("materialList", (JsonElement) page.data);
        o.addProperty("pageNo", page.pageNo);
        o.addProperty("hasNextPage", page.pageNo * page.pageSize < page.totalCount);
        o.addProperty("isRecommend", 0);
        return o;
    }

    private static Object tagMaterials(Req r) throws Fail {
        JsonObject t = r.db.find("materialTags", "tagId", r.str("tagId"));
        if (t == null) throw new Fail(NOT_FOUND, "素材集不存在");
        JsonArray found = new JsonArray();
        for (JsonElement e : r.db.where("materialPosts", "tagId", t.get("tagId").getAsString())) found.add(material(e.getAsJsonObject()));
        Ans page = r.page(found);
        JsonObject o = new JsonObject();
        o.add("list", (JsonElement) page.data);
        o.add("tagPicture", t.get("tagPicture"));
        Ans a = new Ans(o);
        a.pageNo = page.pageNo;
        a.pageSize = page.pageSize;
        a.totalCount = page.totalCount;
        return a;
    }

    private static String opt(JsonObject o, String k) {
        return o.has(k) ? o.get(k).getAsString() : "";
    }

    /** A material as the list (MaterialItem) and the goods detail's material module (MaterialModuleData) show it. */
    static JsonObject material(JsonObject m) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "itemType", "materialName", "materialText", "thumbnail", "videoId", "hotValueText"}) {
            if (m.has(k)) o.add(k, m.get(k));
        }
        JsonArray pics = new JsonArray();
        for (JsonElement p : m.getAsJsonArray("pictures")) pics.add(picture(p));
        o.add("pictureListNew", pics);
        // the one picture a share takes (a several-picture post's pictures put into one)
        if (m.has("singlePicture")) o.add("singlePictureInfo", picture(m.get("singlePicture")));
        if (m.has("itemId")) {
            o.addProperty("url", "hipacapp://mall/Detail?itemId=" + m.get("itemId").getAsString());
            o.addProperty("urlType", 1);
            o.addProperty("urlButtonText", "查看商品");
        }
        return o;
    }

    private static JsonObject picture(JsonElement p) {
        JsonObject pic = new JsonObject();
        pic.add("picture", p);
        pic.addProperty("width", 750);
        pic.addProperty("height", 750);
        return pic;
    }

    private static Object videoUrl(Req r) throws Fail {
        JsonObject v = r.db.find("videos", "videoId", r.str("videoId"));
        if (v == null || !v.has("videoUrl")) throw new Fail(NOT_FOUND, "视频不存在");
        JsonObject o = new JsonObject();
        o.add("videoUrl", v.get("videoUrl"));
        o.add("videoSize", v.get("videoSize"));
        return o;
    }
}
