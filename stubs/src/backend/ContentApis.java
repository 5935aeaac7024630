package backend;

import static backend.BackendServer.BAD_FIELD;
import static backend.BackendServer.NOT_FOUND;

import backend.BackendServer.Ans;
import backend.BackendServer.Fail;
import backend.BackendServer.Req;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Content posts: detail with the viewer's praise and follow, praises of posts and comments, comments and replies
 * (paged, the target comment first, post and delete own), and the goods or shops a post names.
 */
final class ContentApis {
    static void register(BackendServer s) {
        s.on("zalrerio.mall2c.content.getById", false, ContentApis::detail);
        s.on("zalrerio.mall2c.content.praise", false, ContentApis::praise);
        s.on("zalrerio.mall2c.content.comment.pageComment", false, ContentApis::pageComment);
        s.on("zalrerio.mall2c.content.comment.commitComment", false, ContentApis::commit);
        s.on("zalrerio.mall2c.content.comment.delComment", false, ContentApis::delete);
        s.on("zalrerio.mall.content.item.query", false, ContentApis::goods);
        s.on("zalrerio.mall2c.content.getGoodThingById", false, ContentApis::shops);
    }

    private static String me(Req r) {
        return r.user().get("userId").getAsString();
    }

    private static JsonObject post(Req r) throws Fail {
        JsonObject c = r.db.find("contents", "id", r.str("contentId"));
        if (c == null) throw new Fail(NOT_FOUND, "内容不存在");
        return c;
    }

    private static List<String> strs(JsonObject o, String k) {
        List<String> out = new ArrayList<>();
        if (o.has(k)) for (JsonElement e : o.getAsJsonArray(k)) out.add(e.getAsString());
        return out;
    }

    /** Praises of one record (1 post, 2 comment), and whether the caller is among them. */
    private static JsonArray praises(Req r, int type, String id) {
        JsonArray out = new JsonArray();
        for (JsonElement e : r.db.where("contentPraises", "id", id))
            if (e.getAsJsonObject().get("recordType").getAsInt() == type) out.add(e);
        return out;
    }

    private static boolean praisedByMe(Req r, int type, String id) {
        for (JsonElement e : praises(r, type, id)) if (e.getAsJsonObject().get("userId").getAsString().equals(me(r))) return true;
        return false;
    }

    private static List<JsonObject> comments(Req r, String contentId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : r.db.where("contentComments", "contentId", contentId)) out.add(e.getAsJsonObject());
        out.sort((a, b) -> Long.compare(b.get("time").getAsLong(), a.get("time").getAsLong()));
        return out;
    }

    private static Object detail(Req r) throws Fail {
        JsonObject c = post(r);
        String id = c.get("id").getAsString();
        JsonObject o = new JsonObject();
        o.addProperty("id", c.get("id").getAsLong());
        for (String k : new String[]{"contentType", "title", "dscr", "publishTime", "pictures"}) if (c.has(k)) o.add(k, c.get(k));
        if (c.has("video")) o.add("videoVO", c.get("video"));
        JsonArray topics = new JsonArray();
        for (String t : strs(c, "topics")) {
            JsonObject m = new JsonObject();
            m.addProperty("markName", "#" + t);
            topics.add(m);
        }
        o.add("topicMarks", topics);
        o.add("materialAuthorVO", MsgApis.author(r, c.get("authorId").getAsString()));
        o.addProperty("totalPraise", String.valueOf(c.get("praiseNum").getAsInt() + praises(r, 1, id).size()));
        o.addProperty("praiseStatus", praisedByMe(r, 1, id) ? 1 : 0);
        o.addProperty("totalComment", String.valueOf(comments(r, id).size()));
        JsonObject rel = relation(r, c);
        if (rel != null) o.add("materialRelationVO", rel);
        return o;
    }

    /** The goods (link type 2) or shops (link type 7) a post names, as its relation bar. */
    private static JsonObject relation(Req r, JsonObject c) {
        boolean shops = c.has("storeIds");
        List<String> ids = strs(c, shops ? "storeIds" : "itemIds");
        if (ids.isEmpty()) return null;
        JsonObject o = new JsonObject();
        JsonArray pics = new JsonArray();
        JsonObject first = null;
        for (String id : ids) {
            JsonObject row = shops ? shopRow(r, id) : goodsRow(r, id);
            if (row == null) continue;
            if (first == null) first = row;
            pics.add(row.get("pic"));
        }
        if (first == null) return null;
        o.add("picture", pics);
        o.addProperty("linkType", shops ? 7 : 2);
        o.addProperty("isMulti", pics.size() > 1);
        o.addProperty("relationName", pics.size() > 1 ? "文中好物 " + pics.size() + " 件" : first.get("name").getAsString());
        o.add("linkUrl", first.get("linkUrl"));
        return o;
    }

    private static JsonObject goodsRow(Req r, String itemId) {
        JsonObject g = r.db.find("goods", "itemId", itemId);
        if (g == null) return null;
        JsonObject o = new JsonObject();
        o.addProperty("id", g.get("itemId").getAsLong());
        o.add("name", g.get("name"));
        o.add("pic", g.get("pic"));
        JsonObject price = new JsonObject();
        price.addProperty("type", "num");
        price.addProperty("value", String.format(Locale.ROOT, "%.2f", g.getAsJsonArray("skus").get(0).getAsJsonObject().get("price").getAsDouble()));
        o.add("price", price);
        o.addProperty("bizType", 2);
        o.addProperty("linkUrl", "hipacapp://mall/Detail?goodsId=" + itemId);
        return o;
    }

    private static JsonObject shopRow(Req r, String storeId) {
        JsonObject s = r.db.find("storeDetails", "storeId", storeId);
        if (s == null) return null;
        JsonObject o = new JsonObject();
        o.addProperty("id", s.get("storeId").getAsLong());
        o.add("name", s.get("saleBrandName"));
        o.add("pic", s.get("storeLogoUrl"));
        o.addProperty("buttonText", "进店");
        o.addProperty("bizType", 7);
        o.addProperty("linkUrl", "hipacapp://mall/SupplierShop?storeId=" + storeId);
        return o;
    }

    private static Object goods(Req r) throws Fail {
        JsonArray out = new JsonArray();
        for (String id : strs(post(r), "itemIds")) {
            JsonObject row = goodsRow(r, id);
            if (row != null) out.add(row);
        }
        return out;
    }

    private static Object shops(Req r) throws Fail {
        JsonArray out = new JsonArray();
        for (String id : strs(post(r), "storeIds")) {
            JsonObject row = shopRow(r, id);
            if (row != null) out.add(row);
        }
        return out;
    }

    /**
     * An author's posts (recommendType 172), or the posts a user (authorId, else the caller) praised (163), as content
     * cards of the recommendation feed, linking to their detail; as a feed it has a next page until one comes back empty.
     */
    static Object authorFeed(Req r) throws Fail {
        JsonArray posts = new JsonArray(), cards = new JsonArray();
        if (r.num("recommendType", 0) != 163) posts = r.db.where("contents", "authorId", r.str("authorId"));
        else for (JsonElement p : r.db.where("contentPraises", "userId", r.opt("authorId", "").isEmpty() ? me(r) : r.opt("authorId", "")))
            if (p.getAsJsonObject().get("recordType").getAsInt() == 1) posts.add(r.db.find("contents", "id", p.getAsJsonObject().get("id").getAsString()));
        int no = Math.max(1, r.num("pageNo", 1)), size = Math.max(1, r.num("pageSize", 10));
        for (int i = (no - 1) * size; i < Math.min(posts.size(), no * size); i++) {
            JsonObject c = posts.get(i).getAsJsonObject(), a = r.db.find("contentAuthors", "id", c.get("authorId").getAsString());
            JsonObject vo = new JsonObject(), card = new JsonObject();
            vo.addProperty("contentId", c.get("id").getAsLong());
            vo.add("title", c.get("title"));
            vo.add("dscr", c.get("dscr"));
            vo.add("contentType", c.get("contentType"));
            vo.add("author", a.get("nickName"));
            vo.add("icon", a.get("icon"));
            vo.add("imageUrl", cover(c));
            card.addProperty("recommendType", 1);
            card.addProperty("linkUrl", detailLink(c));
            // the cover's own size: the video's from the seed, else the served picture's
            card.addProperty("width", c.has("video") ? c.getAsJsonObject("video").get("width").getAsInt() : BackendServer.PIC_SIDE);
            card.addProperty("height", c.has("video") ? c.getAsJsonObject("video").get("height").getAsInt() : BackendServer.PIC_SIDE);
            card.add("content", vo);
            cards.add(card);
        }
        JsonObject data = new JsonObject();
        data.addProperty("pageNo", no + 1);
        data.addProperty("pageSize", size);
        data.add("itemList", cards);
        Ans a = new Ans(data);
        a.pageNo = no;
        a.pageSize = size;
        a.totalCount = posts.size();
        a.hasNext = cards.size() > 0;
        return a;
    }

    /** The screen a post opens on: the video screen for a video post (contentType 3), else the picture screen. */
    static String detailLink(JsonObject c) {
        return "hipacapp://mall/" + (c.get("contentType").getAsInt() == 3 ? "Video" : "Pic") + "ContentDetail?contentId=" + c.get("id").getAsString();
    }

    /** A post's picture: its video's cover, else its first picture. */
    static JsonElement cover(JsonObject c) {
        return c.has("video") ? c.getAsJsonObject("video").get("picture") : c.getAsJsonArray("pictures").get(0);
    }

    /** praiseFlag 1 praises the post (recordType 1) or comment (2), 0 takes the praise back; repeats change nothing. */
    private static Object praise(Req r) throws Fail {
        int type = r.num("recordType", -1), flag = r.num("praiseFlag", -1);
        if (type != 1 && type != 2) throw new Fail(BAD_FIELD, "参数格式错误: recordType");
        if (flag != 0 && flag != 1) throw new Fail(BAD_FIELD, "参数格式错误: praiseFlag");
        String id = r.str("id");
        if (r.db.find(type == 1 ? "contents" : "contentComments", "id", id) == null) throw new Fail(NOT_FOUND, "内容不存在");
        JsonArray all = r.db.list("contentPraises");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject p = all.get(i).getAsJsonObject();
            if (p.get("id").getAsString().equals(id) && p.get("recordType").getAsInt() == type && p.get("userId").getAsString().equals(me(r))) all.remove(i);
        }
        if (flag == 1) {
            JsonObject p = new JsonObject();
            p.addProperty("id", id);
            p.addProperty("recordType", type);
            p.addProperty("userId", me(r));
            all.add(p);
        }
        return true;
    }

    private static String time(JsonObject m) {
        SimpleDateFormat f = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
        f.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return f.format(new Date(m.get("time").getAsLong()));
    }

    private static JsonObject user(Req r, String userId) {
        JsonObject u = new JsonObject();
        JsonObject a = r.db.find("accounts", "userId", userId);
        u.addProperty("id", Long.parseLong(userId));
        u.addProperty("nickName", a == null ? userId : a.get("userNickName").getAsString());
        return u;
    }

    /** A comment as ContentCommentVO; a first-level one carries its reply count and, when wanted, replies. */
    private static JsonObject view(Req r, JsonObject c, List<JsonObject> replies) {
        JsonObject o = new JsonObject();
        String id = c.get("id").getAsString();
        o.addProperty("id", c.get("id").getAsLong());
        o.add("content", c.get("content"));
        o.addProperty("commentTime", time(c));
        o.add("currentUser", user(r, c.get("userId").getAsString()));
        o.addProperty("isOwn", c.get("userId").getAsString().equals(me(r)));
        o.addProperty("praiseNum", String.valueOf(praises(r, 2, id).size()));
        o.addProperty("praiseStatus", praisedByMe(r, 2, id) ? 1 : 0);
        if (c.has("replyUserId")) o.add("replyUser", user(r, c.get("replyUserId").getAsString()));
        if (replies != null) {
            o.addProperty("commentNum", replies.size());
            o.add("childrenComment", new JsonArray());
        }
        return o;
    }

    private static List<JsonObject> repliesOf(List<JsonObject> all, String parentId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : all) if (parentId.equals(c.has("parentId") ? c.get("parentId").getAsString() : null)) out.add(c);
        out.sort((a, b) -> Long.compare(a.get("time").getAsLong(), b.get("time").getAsLong()));
        return out;
    }

    /**
     * commentLevel 1: first-level comments, newest first, the target one (firstCommentId, or repeatCommentId on later
     * pages) on top holding the target reply (commentId). Level 2: replies of parentCommentId, oldest first, leaving
     * out the one already shown (repeatCommentId). totalCountNum counts every comment of the post.
     */
    private static Object pageComment(Req r) throws Fail {
        List<JsonObject> all = comments(r, post(r).get("id").getAsString());
        int level = r.num("commentLevel", 1);
        String pin = r.opt("firstCommentId", r.opt("repeatCommentId", null)), target = r.opt("commentId", null);
        JsonArray rows = new JsonArray();
        int total;
        if (level == 2) {
            List<JsonObject> replies = repliesOf(all, r.str("parentCommentId"));
            total = replies.size();
            String shown = r.opt("repeatCommentId", "");
            for (JsonObject c : replies) if (!c.get("id").getAsString().equals(shown)) rows.add(view(r, c, null));
        } else {
            List<JsonObject> firsts = new ArrayList<>();
            for (JsonObject c : all) if (!c.has("parentId")) firsts.add(c);
            for (int i = 0; i < firsts.size(); i++) {
                if (firsts.get(i).get("id").getAsString().equals(pin)) firsts.add(0, firsts.remove(i));
            }
            total = firsts.size();
            for (JsonObject c : firsts) {
                List<JsonObject> replies = repliesOf(all, c.get("id").getAsString());
                JsonObject o = view(r, c, replies);
                for (JsonObject reply : replies)
                    if (reply.get("id").getAsString().equals(target)) o.getAsJsonArray("childrenComment").add(view(r, reply, null));
                rows.add(o);
            }
        }
        Ans page = r.page(rows);
        JsonObject data = new JsonObject();
        data.add("list", (JsonArray) page.data);
        data.addProperty("totalCountNum", all.size());
        Ans a = new Ans(data).message(null);
        a.pageNo = page.pageNo;
        a.pageSize = page.pageSize;
        a.totalCount = total;
        return a;
    }

    /** A new comment on the post, or a reply (commentId) kept under the reply's first-level comment; answers its id. */
    private static Object commit(Req r) throws Fail {
        JsonObject post = post(r);
        String text = r.opt("content", "").trim();
        if (text.isEmpty()) throw new Fail(BAD_FIELD, "评论内容不能为空");
        JsonObject c = new JsonObject();
        long id = 9300;
        for (JsonElement e : r.db.list("contentComments")) id = Math.max(id, e.getAsJsonObject().get("id").getAsLong());
        c.addProperty("id", String.valueOf(id + 1));
        c.add("contentId", post.get("id"));
        c.addProperty("userId", me(r));
        c.addProperty("content", text);
        c.addProperty("time", System.currentTimeMillis());
        String to = r.opt("commentId", null);
        if (to != null) {
            JsonObject target = r.db.find("contentComments", "id", to);
            if (target == null || !target.get("contentId").getAsString().equals(post.get("id").getAsString()))
                throw new Fail(NOT_FOUND, "评论不存在");
            c.add("parentId", target.has("parentId") ? target.get("parentId") : target.get("id"));
            if (target.has("parentId")) c.add("replyUserId", target.get("userId"));
        }
        r.db.list("contentComments").add(c);
        return new Ans(id + 1).message(null);
    }

    /** Deletes the caller's own comment, a first-level one with its replies. */
    private static Object delete(Req r) throws Fail {
        String id = r.str("commentId");
        JsonObject c = r.db.find("contentComments", "id", id);
        if (c == null) throw new Fail(NOT_FOUND, "评论不存在");
        if (!c.get("userId").getAsString().equals(me(r))) throw new Fail(BAD_FIELD, "只能删除自己的评论");
        JsonArray all = r.db.list("contentComments");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject e = all.get(i).getAsJsonObject();
            if (e.get("id").getAsString().equals(id) || id.equals(e.has("parentId") ? e.get("parentId").getAsString() : null)) all.remove(i);
        }
        return true;
    }
}
