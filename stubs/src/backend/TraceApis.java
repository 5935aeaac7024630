package backend;

import static backend.BackendServer.BAD_FIELD;
import static backend.OrderApis.str;

import backend.BackendServer.Fail;
import backend.BackendServer.Req;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Tracking: the track URL keeps each batch it receives (trace, hop and APM events with their headers) in
 * "track", the statistics URL each red-pill event in "statistics"; the heat-map queries count page views and
 * visitors per red-pill code of one page from the kept statistics.
 */
final class TraceApis {
    static void register(BackendServer s) {
        s.on("track/apm", true, TraceApis::track);
        s.on("track/statistics", true, TraceApis::statistics);
        s.on("zalrerio.analytics.redpill.queryPv", true, TraceApis::heat);
        s.on("zalrerio.datacenter.redpillAnalysis.queryPvUvByPage", true, TraceApis::heat);
    }

    private static Object track(Req r) throws Fail {
        JsonObject batch = r.p.deepCopy();
        if (!batch.has("data") && !batch.has("dataList") && !batch.has("datas")) throw new Fail(BAD_FIELD, "缺少参数: data");
        r.db.list("track").add(batch);
        return null;
    }

    private static Object statistics(Req r) throws Fail {
        JsonElement body = r.p.get("body");
        if (body == null || !body.isJsonArray()) throw new Fail(BAD_FIELD, "缺少参数: body");
        for (JsonElement e : body.getAsJsonArray()) {
            if (e.isJsonObject()) r.db.list("statistics").add(e);
        }
        return null;
    }

    /** pv and uv (distinct users, else devices) of each red-pill code of page appId.moduleId.pageId, by upload day. */
    private static Object heat(Req r) throws Fail {
        String prefix = r.str("appId") + "." + r.str("moduleId") + "." + r.str("pageId") + ".";
        String from = r.str("startDate"), to = r.str("endDate");
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Map<String, int[]> pv = new LinkedHashMap<>();
        Map<String, Set<String>> uv = new LinkedHashMap<>();
        for (JsonElement e : r.db.list("statistics")) {
            JsonObject o = e.getAsJsonObject();
            String code = str(o, "utrp"), time = str(o, "dataRequestTime");
            if (!code.startsWith(prefix) || time.isEmpty()) continue;
            String d = day.format(new Date(Long.parseLong(time)));
            if (d.compareTo(from) < 0 || d.compareTo(to) > 0) continue;
            pv.computeIfAbsent(code, k -> new int[1])[0]++;
            String who = str(o, "userId");
            uv.computeIfAbsent(code, k -> new LinkedHashSet<>()).add(who.isEmpty() ? "d:" + str(o, "deviceId") : who);
        }
        JsonArray out = new JsonArray();
        for (Map.Entry<String, int[]> m : pv.entrySet()) {
            JsonObject h = new JsonObject();
            h.addProperty("redpill", m.getKey());
            h.addProperty("pv", String.valueOf(m.getValue()[0]));
            h.addProperty("uv", String.valueOf(uv.get(m.getKey()).size()));
            out.add(h);
        }
        return out;
    }
}
