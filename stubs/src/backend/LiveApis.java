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
import java.util.Date;
import java.util.Locale;

/**
 * Live rooms ({@code liveRooms}: host, shop, status 0 not started / 1 live / 3 ended, goods, flash deals,
 * replay videos, lucky-money coupons): the viewer's room, goods and chat addresses, reservations
 * ({@code liveReservations}), lucky-money claims (into {@code couponOwners}, code 6 when none are left),
 * and the host's own room and its status.
 */
final class LiveApis {
    /** The code the app reads as "all claimed". */
    private static final int SOLD_OUT = 6;

    static void register(BackendServer s) {
        s.on("zalrerio.mall.live.getLiveById", false, LiveApis::room);
        s.on("zalrerio.mall.live.getRoomAddr", false, r -> byRoomId(r).get("imAddrs"));
        s.on("zalrerio.mall.live.exitChatRoom", false, r -> byRoomId(r) != null);
        s.on("zalrerio.mall.live.getItemsByLiveId", false, LiveApis::goods);
        s.on("zalrerio.mall.live.getItemCountByLiveId", false, r -> live(r).getAsJsonArray("items").size());
        s.on("zalrerio.mall.live.saveReservation", false, LiveApis::reserve);
        s.on("zalrerio.mall.live.receiveCoupon", false, LiveApis::receiveCoupon);
        s.on("zalrerio.mall.live.getLiveByHost", false, LiveApis::hostRoom);
        s.on("zalrerio.mall.live.changeStatus", false, LiveApis::changeStatus);
        s.on("zalrerio.mall.flashBuy.flashBuyActivityList4Live", false, r -> flashDeals(s, r));
        BackendServer.Api secret = s.api("mall.home.getPaiSecretKey");
        s.on("mall.home.getPaiSecretKey", false, r -> r.p.has("liveId") ? liveSecret(r) : secret.handle(r));
    }

    private static String uid(Req r) {
        return r.user().get("userId").getAsString();
    }

    private static String id(Req r, String k) throws Fail {
        return r.str(k).replaceAll("\\.0+$", "");
    }

    private static JsonObject live(Req r) throws Fail {
        JsonObject room = r.db.find("liveRooms", "liveId", id(r, "liveId"));
        if (room == null) throw new Fail(NOT_FOUND, "直播间不存在");
        return room;
    }

    private static JsonObject byRoomId(Req r) throws Fail {
        JsonObject room = r.db.find("liveRooms", "roomId", r.str("roomId"));
        if (room == null) throw new Fail(NOT_FOUND, "聊天室不存在");
        return room;
    }

    /** The fields both sides read: id, title, status, start, chat room, the host and its shop, and the caller's shop (its chat name and picture). */
    private static JsonObject base(Req r, JsonObject room) {
        JsonObject o = new JsonObject();
        o.addProperty("id", room.get("liveId").getAsLong());
        o.add("title", room.get("title"));
        o.add("status", room.get("status"));
        o.addProperty("startTime", new SimpleDateFormat("MM月dd日 HH:mm", Locale.CHINA).format(new Date(room.get("startTimestamp").getAsLong())));
        o.add("roomId", room.get("roomId"));
        o.add("hostUserId", room.get("hostUserId"));
        JsonObject host = r.db.find("shops", "shopId", room.get("shopId").getAsString()), own = r.db.shopOf(r.user());
        o.add("hostShopName", host.get("shopName"));
        o.addProperty("hostShopPhotoFront", photo(r, host));
        o.add("shopName", own == null ? r.user().get("userNickName") : own.get("shopName"));
        o.addProperty("shopPhotoFront", own == null ? null : photo(r, own));
        return o;
    }

    private static String photo(Req r, JsonObject shop) {
        return shop.has("shopAvator") ? shop.get("shopAvator").getAsString() : r.db.base + "img/shop/" + shop.get("shopId").getAsString() + ".png";
    }

    private static boolean reserved(Req r, JsonObject room) {
        for (JsonElement e : r.db.where("liveReservations", "liveId", room.get("liveId").getAsString())) {
            if (e.getAsJsonObject().get("userId").getAsString().equals(uid(r))) return true;
        }
        return false;
    }

    private static Object room(Req r) throws Fail {
        JsonObject room = live(r), o = base(r, room);
        long now = System.currentTimeMillis(), start = room.get("startTimestamp").getAsLong();
        o.addProperty("accid", "mall_" + uid(r));
        o.addProperty("token", r.session.token);
        o.add("startTimestamp", room.get("startTimestamp"));
        o.add("endTimestamp", room.get("endTimestamp"));
        o.addProperty("countDownTime", room.get("status").getAsInt() == 0 ? Math.max(0, (start - now) / 1000) : 0);
        o.add("pullUrl", room.get("pullUrl"));
        o.add("coverUrl", room.get("coverUrl"));
        o.addProperty("itemCount", room.getAsJsonArray("items").size());
        o.addProperty("isReserved", reserved(r, room));
        int count = r.db.where("liveReservations", "liveId", room.get("liveId").getAsString()).size();
        o.addProperty("alreadyReserved", count + "人已预约");
        o.add("reserveWords", room.get("reserveWords"));
        o.add("onlineCount", room.get("onlineCount"));
        o.add("likeCount", room.get("likeCount"));
        o.add("videoList", room.get("videoList"));
        return o;
    }

    private static Object goods(Req r) throws Fail {
        JsonArray out = new JsonArray();
        for (JsonElement e : live(r).getAsJsonArray("items")) {
            JsonObject it = e.getAsJsonObject();
            JsonObject g = r.db.find("goods", "itemId", it.get("itemId").getAsString());
            if (g == null) continue;
            JsonObject o = new JsonObject(), price = new JsonObject();
            o.addProperty("id", g.get("itemId").getAsLong());
            o.add("sort", it.get("sort"));
            o.add("name", g.get("name"));
            o.add("pic", g.get("pic"));
            o.add("hotLevel", it.get("hotLevel"));
            price.addProperty("type", "num");
            price.addProperty("value", String.format(Locale.ROOT, "%.2f", g.getAsJsonArray("skus").get(0).getAsJsonObject().get("price").getAsDouble()));
            o.add("price", price);
            out.add(o);
        }
        return out;
    }

    private static Object reserve(Req r) throws Fail {
        JsonObject room = live(r);
        if (room.get("status").getAsInt() != 0) throw new Fail(BAD_FIELD, "直播已开始，无需预约");
        if (!reserved(r, room)) {
            JsonObject o = new JsonObject();
            o.add("liveId", room.get("liveId"));
            o.addProperty("userId", uid(r));
            r.db.list("liveReservations").add(o);
        }
        return true;
    }

    /** A lucky-money drop: one coupon of the room's list per user while stock lasts. */
    private static Object receiveCoupon(Req r) throws Fail {
        String couponId = id(r, "couponId");
        JsonObject c = r.db.find("coupons", "couponId", couponId);
        if (c == null) throw new Fail(BAD_FIELD, "红包不存在");
        for (JsonElement e : r.db.where("couponOwners", "userId", uid(r))) {
            if (e.getAsJsonObject().get("couponId").getAsString().equals(couponId)) throw new Fail(BAD_FIELD, "您已领取过该红包");
        }
        if (c.get("stock").getAsInt() <= 0) throw new Fail(SOLD_OUT, "红包已抢完");
        JsonArray owners = r.db.list("couponOwners");
        long next = 8001;
        for (JsonElement e : owners) next = Math.max(next, e.getAsJsonObject().get("couponOwnerId").getAsLong() + 1);
        JsonObject owner = new JsonObject();
        owner.addProperty("couponOwnerId", next);
        owner.addProperty("couponId", couponId);
        owner.addProperty("userId", uid(r));
        owner.addProperty("status", 1);
        owners.add(owner);
        c.addProperty("stock", c.get("stock").getAsInt() - 1);
        return true;
    }

    /** The host's room that has not ended, with its push address; none is a success without data. */
    private static Object hostRoom(Req r) {
        for (JsonElement e : r.db.where("liveRooms", "hostUserId", uid(r))) {
            JsonObject room = e.getAsJsonObject();
            if (room.get("status").getAsInt() != 3) {
                JsonObject o = base(r, room);
                o.add("pushUrl", room.get("pushUrl"));
                return o;
            }
        }
        return new Ans(null).message("您还没有可以开播的直播间");
    }

    private static Object changeStatus(Req r) throws Fail {
        JsonObject room = live(r);
        if (!room.get("hostUserId").getAsString().equals(uid(r))) throw new Fail(BAD_FIELD, "只有主播可以更改直播状态");
        int status = r.num("status", -1);
        if (status != 0 && status != 1 && status != 3) throw new Fail(BAD_FIELD, "参数格式错误: status");
        room.addProperty("status", status);
        return true;
    }

    /** The room's flash deals as the flash-sale list shows them. */
    private static Object flashDeals(BackendServer s, Req r) throws Fail {
        JsonArray ids = live(r).getAsJsonArray("flashBuyIds");
        JsonObject q = new JsonObject();
        q.addProperty("pageSize", 100);
        Object all = s.api("mall.flashBuy.flashBuyActivityList").handle(new Req(q, r.session, s));
        JsonArray out = new JsonArray();
        for (JsonElement e : ((JsonObject) ((Ans) all).data).getAsJsonArray("activityList")) {
            for (JsonElement id : ids) {
                if (e.getAsJsonObject().get("id").getAsString().equals(id.getAsString())) out.add(e);
            }
        }
        return out;
    }

    /** A share code that opens the room again, in the form mall.home.getUrlByPaiSecretKey reads. */
    private static Object liveSecret(Req r) throws Fail {
        JsonObject room = live(r);
        JsonObject target = new JsonObject();
        target.addProperty("linkUrl", "hipacapp://mall/Live?liveId=" + room.get("liveId").getAsString());
        target.add("title", room.get("title"));
        target.add("picture", room.get("coverUrl"));
        return WebApis.share(r, target);
    }
}
