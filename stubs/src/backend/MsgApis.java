package backend;

import static backend.BackendServer.BAD_FIELD;
import static backend.BackendServer.NOT_FOUND;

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
 * Message centre APIs (categories with unread counts, lists by group, mark read, trade messages, notices), video
 * sources, and content authors with the viewer's follows.
 */
final class MsgApis {
    static final int GROUP_TRADE = 1;

    static void register(BackendServer s) {
        s.on("zalrerio.mall.userMessage.center", false, MsgApis::center);
        s.on("zalrerio.mall.userMessage.listPage", false, r -> r.page(items(r, r.num("messageGroupType", -1))));
        s.on("zalrerio.mall.userMessage.markRead", false, MsgApis::markRead);
        s.on("mall.userMessage.markAsReadByMsgId", false, MsgApis::markOne);
        s.on("zalrerio.buy.message.trade.list", false, MsgApis::tradeList);
        s.on("mall.notice.getNoticeById", false, MsgApis::notice);
        s.on("mall.video.getVideoById.app", false, MsgApis::video);
        s.on("zalrerio.mall2c.content.author.getById", false, MsgApis::author);
        s.on("zalrerio.mall2c.content.author.follow", false, MsgApis::follow);
        s.on("zalrerio.mall2c.content.author.followList", false, MsgApis::followList);
    }

    /** The user's messages of one group (all groups when null), newest first. */
    private static List<JsonObject> mine(Req r, Integer group) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : r.db.where("messages", "userId", r.user().get("userId").getAsString())) {
            JsonObject m = e.getAsJsonObject();
            if (group == null || m.get("groupType").getAsInt() == group) out.add(m);
        }
        out.sort((a, b) -> Long.compare(b.get("time").getAsLong(), a.get("time").getAsLong()));
        return out;
    }

    private static String time(JsonObject m) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        f.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return f.format(new Date(m.get("time").getAsLong()));
    }

    private static String str(JsonObject m, String k) {
        return m.has(k) ? m.get(k).getAsString() : null;
    }

    /** A stored message as a list row (MsgListItemEntity). */
    private static JsonObject row(JsonObject m) {
        JsonObject o = new JsonObject();
        o.addProperty("userMessageId", m.get("id").getAsLong());
        o.addProperty("title", m.get("title").getAsString());
        o.addProperty("content", m.get("content").getAsString());
        o.addProperty("intro", m.has("intro") ? str(m, "intro") : m.get("content").getAsString());
        o.addProperty("createTimeStr", time(m));
        o.addProperty("readStatus", m.get("read").getAsBoolean() ? 1 : 0);
        o.addProperty("unreadCount", m.get("read").getAsBoolean() ? 0 : 1);
        for (String k : new String[]{"url", "icon", "btnText", "outBizTypeStr", "outBizId"}) if (m.has(k)) o.add(k, m.get(k));
        if (m.has("outBizType")) o.add("outBizType", m.get("outBizType"));
        if (m.has("extMap")) o.add("extMap", m.get("extMap"));
        return o;
    }

    private static JsonArray items(Req r, int group) throws Fail {
        if (group < 0) throw new Fail(BAD_FIELD, "缺少参数: messageGroupType");
        JsonArray out = new JsonArray();
        for (JsonObject m : mine(r, group)) out.add(row(m));
        return out;
    }

    /** One category: its latest message and unread count. */
    private static JsonObject item(Req r, JsonObject g) {
        JsonObject o = g.deepCopy();
        o.remove("cluster");
        List<JsonObject> ms = mine(r, g.get("groupType").getAsInt());
        int unread = 0;
        for (JsonObject m : ms) if (!m.get("read").getAsBoolean()) unread++;
        o.addProperty("unReadCount", unread);
        o.addProperty("subTitle", ms.isEmpty() ? "暂无消息" : ms.get(0).get("title").getAsString());
        if (!ms.isEmpty()) o.addProperty("createTimeStr", time(ms.get(0)));
        return o;
    }

    /** The grid of cluster categories, the latest unread messages scrolling on top, then one group of the other categories. */
    private static Object center(Req r) {
        JsonArray grid = new JsonArray(), rows = new JsonArray(), scroll = new JsonArray();
        for (JsonElement e : r.db.list("messageGroups")) {
            JsonObject g = e.getAsJsonObject();
            (g.get("cluster").getAsBoolean() ? grid : rows).add(item(r, g));
        }
        for (JsonObject m : mine(r, null)) if (!m.get("read").getAsBoolean() && scroll.size() < 3) scroll.add(row(m));
        JsonObject cluster = new JsonObject();
        cluster.add("messageGroups", grid);
        cluster.add("scrollMessages", scroll);
        JsonArray groups = new JsonArray();
        groups.add(rows);
        JsonObject o = new JsonObject();
        o.add("messageCluster", cluster);
        o.add("messageGroups", groups);
        return o;
    }

    /** Marks every message of one group read, or all messages when no group is given. */
    private static Object markRead(Req r) throws Fail {
        int group = r.num("messageGroupType", -1);
        for (JsonObject m : mine(r, group < 0 ? null : group)) m.addProperty("read", true);
        return true;
    }

    private static Object markOne(Req r) throws Fail {
        String id = r.str("userMessageId");
        for (JsonObject m : mine(r, null)) {
            if (m.get("id").getAsString().equals(id)) {
                m.addProperty("read", true);
                return true;
            }
        }
        throw new Fail(NOT_FOUND, "消息不存在");
    }

    /** Trade and logistics messages as BusinessLogisticsEntity rows, paged. */
    private static Object tradeList(Req r) throws Fail {
        JsonArray out = new JsonArray();
        for (JsonObject m : mine(r, GROUP_TRADE)) {
            JsonObject o = new JsonObject();
            o.addProperty("userMessageId", m.get("id").getAsLong());
            o.addProperty("readStatus", m.get("read").getAsBoolean() ? 1 : 0);
            o.addProperty("title", m.get("title").getAsString());
            o.addProperty("content", m.has("bizContent") ? m.get("bizContent").toString() : m.get("content").getAsString());
            o.addProperty("listShowTime", time(m));
            o.addProperty("actionUrl", m.has("url") ? str(m, "url") : "");
            if (m.has("outBizType")) o.add("outBizType", m.get("outBizType"));
            if (m.has("logisticsInfo")) o.add("logisticsInfo", m.get("logisticsInfo"));
            o.addProperty("logisticsTime", time(m));
            out.add(o);
        }
        return r.page(out);
    }

    private static Object notice(Req r) throws Fail {
        JsonObject n = r.db.find("notices", "id", r.str("noticeId"));
        if (n == null) throw new Fail(NOT_FOUND, "公告不存在");
        JsonObject o = n.deepCopy();
        o.addProperty("createTimeStr", time(n));
        return o;
    }

    /** A video's player vid with short-lived play credentials. */
    private static Object video(Req r) throws Fail {
        JsonObject v = r.db.find("videos", "videoId", r.str("videoId"));
        if (v == null) throw new Fail(NOT_FOUND, "视频不存在");
        JsonObject o = new JsonObject();
        o.add("vid", v.get("vid"));
        o.addProperty("accessKeyId", "STS." + r.db.hex(8));
        o.addProperty("accessKeySecret", r.db.hex(16));
        o.addProperty("securityToken", r.db.hex(16));
        return o;
    }

    private static String me(Req r) {
        return r.user().get("userId").getAsString();
    }

    /** An author as the viewer sees them: fans counted from the follows, relationStatus 1 when the viewer follows. */
    private static JsonObject authorView(Req r, JsonObject a) {
        JsonObject o = a.deepCopy();
        String id = a.get("id").getAsString();
        boolean followed = false;
        for (JsonElement f : r.db.where("contentFollows", "authorId", id))
            if (f.getAsJsonObject().get("userId").getAsString().equals(me(r))) followed = true;
        o.addProperty("fansNum", String.valueOf(r.db.where("contentFollows", "authorId", id).size()));
        o.addProperty("relationStatus", followed ? 1 : 0);
        o.addProperty("contentNum", r.db.where("contents", "authorId", id).size());
        return o;
    }

    private static JsonObject findAuthor(Req r, String id) throws Fail {
        JsonObject a = r.db.find("contentAuthors", "id", id);
        if (a == null) throw new Fail(NOT_FOUND, "作者不存在");
        return a;
    }

    private static Object author(Req r) throws Fail {
        return author(r, r.str("authorId"));
    }

    static JsonObject author(Req r, String id) throws Fail {
        return authorView(r, findAuthor(r, id));
    }

    /** followFlag 1 follows the author, 0 unfollows; repeating either changes nothing. */
    private static Object follow(Req r) throws Fail {
        String id = findAuthor(r, r.str("authorId")).get("id").getAsString();
        int flag = r.num("followFlag", -1);
        if (flag != 0 && flag != 1) throw new Fail(BAD_FIELD, "参数格式错误: followFlag");
        JsonArray all = r.db.list("contentFollows");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject f = all.get(i).getAsJsonObject();
            if (f.get("authorId").getAsString().equals(id) && f.get("userId").getAsString().equals(me(r))) all.remove(i);
        }
        if (flag == 1) {
            JsonObject f = new JsonObject();
            f.addProperty("userId", me(r));
            f.addProperty("authorId", id);
            all.add(f);
        }
        return true;
    }

    /** The authors a user (the caller when no userId is sent) follows, in follow order, from the extPageField cursor (how many were sent) on. */
    private static Object followList(Req r) throws Fail {
        String user = r.opt("userId", me(r));
        JsonArray out = new JsonArray();
        for (JsonElement e : r.db.where("contentFollows", "userId", user))
            out.add(authorView(r, findAuthor(r, e.getAsJsonObject().get("authorId").getAsString())));
        return r.cursor(out);
    }
}
