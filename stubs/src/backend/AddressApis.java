package backend;

import static backend.BackendServer.BAD_FIELD;

import backend.BackendServer.Ans;
import backend.BackendServer.Fail;
import backend.BackendServer.Req;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Delivery addresses (list {@code addresses}: addressType "1" domestic, "4" cross-border; one default per user
 * and type) and the region tree ({@code areas}: id, areaName, parentId, "0" for provinces), place suggestions
 * ({@code poiTips}). Saving checks the form; a street written in the detail that lies elsewhere than the chosen
 * district answers {@code address_10001} until the user keeps (status 2) or takes (status 1) the located one.
 */
final class AddressApis {
    /** The app toasts this code; other failures show a dialog. */
    static final int STREET_MISSING = 9001045;

    static void register(BackendServer s) {
        s.on("zalrerio.ustone.address.unified.queryAddressListByParam", false, r -> {
            JsonObject q = object(r, "addressBaseQuery");
            return r.page(mine(r, str(q, "addressType"), str(q, "searchCondition"), false));
        });
        s.on("zalrerio.buy.order.address.list", false, r -> r.page(mine(r, r.opt("addressType", "1"), r.opt("searchCondition", ""), false)));
        s.on("zalrerio.buy.order.crossAddress.list", false, r -> {
            JsonObject q = object(r, "query");
            return r.page(mine(r, "4", str(q, "addressSearchValue"), false));
        });
        s.on("zalrerio.buy.order.crossAddressV2.list", false, AddressApis::crossBatched);
        s.on("zalrerio.ustone.address.unified.queryValidAddressList", false, r -> mine(r, r.str("addressType"), "", true));
        s.on("zalrerio.ustone.address.unified.setDefault", false, AddressApis::setDefault);
        s.on("zalrerio.ustone.address.unified.delete", false, AddressApis::delete);
        s.on("zalrerio.ustone.address.unified.save", false, r -> save(r, true));
        s.on("zalrerio.ustone.address.unified.update", false, r -> save(r, false));
        s.on("zalrerio.ustone.area.queryValidAreaByParentIdWithAddress", false, AddressApis::areas);
        s.on("zalrerio.ustone.address.queryAmapWithInput", false, AddressApis::tips);
        s.on("zalrerio.ustone.address.getFourLevelAreaIdsWithLocation", false, AddressApis::located);
    }

    private static String uid(Req r) {
        return r.user().get("userId").getAsString();
    }

    private static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** A field holding a JSON object or its text. */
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

    private static boolean valid(JsonObject a) {
        return !a.has("invalidCause");
    }

    /** The caller's addresses of a type, default first, filtered by a word in name, phone or address. */
    private static JsonArray mine(Req r, String type, String word, boolean validOnly) throws Fail {
        if (!type.equals("1") && !type.equals("4")) throw new Fail(BAD_FIELD, "参数格式错误: addressType");
        JsonArray out = new JsonArray(), rest = new JsonArray();
        for (JsonElement e : r.db.where("addresses", "userId", uid(r))) {
            JsonObject a = e.getAsJsonObject();
            if (!type.equals(str(a, "addressType")) || (validOnly && !valid(a))) continue;
            String text = str(a, "consigneeName") + str(a, "consigneePhone") + str(a, "consigneeAddress");
            if (!word.trim().isEmpty() && !text.contains(word.trim())) continue;
            JsonObject vo = a.deepCopy();
            vo.addProperty("valid", valid(a));
            (a.get("defaultAddress").getAsBoolean() ? out : rest).add(vo);
        }
        out.addAll(rest);
        return out;
    }

    private static Object crossBatched(Req r) throws Fail {
        JsonObject q = object(r, "query");
        JsonArray list = mine(r, "4", str(q, "addressSearchValue"), false);
        boolean invalid = false;
        for (JsonElement e : list) invalid |= !e.getAsJsonObject().get("valid").getAsBoolean();
        Ans page = r.page(list);
        JsonObject out = new JsonObject();
        out.addProperty("msg", invalid ? "部分地址不可用于跨境商品下单，请修改后再选择" : "");
        out.add("list", (JsonArray) page.data);
        Ans a = new Ans(out);
        a.pageNo = page.pageNo;
        a.pageSize = page.pageSize;
        a.totalCount = page.totalCount;
        return a;
    }

    private static JsonObject own(Req r, String id) throws Fail {
        JsonObject a = r.db.find("addresses", "id", id);
        if (a == null || !uid(r).equals(str(a, "userId"))) throw new Fail(BAD_FIELD, "地址不存在");
        return a;
    }

    private static void makeDefault(Req r, JsonObject a) {
        for (JsonElement e : r.db.where("addresses", "userId", uid(r))) {
            JsonObject o = e.getAsJsonObject();
            if (str(o, "addressType").equals(str(a, "addressType"))) o.addProperty("defaultAddress", o == a);
        }
    }

    private static Object setDefault(Req r) throws Fail {
        JsonObject a = own(r, r.str("id"));
        if (!valid(a)) throw new Fail(BAD_FIELD, "该地址不可用，请先修改地址");
        makeDefault(r, a);
        return true;
    }

    private static Object delete(Req r) throws Fail {
        JsonObject a = own(r, r.str("id"));
        if (a.get("defaultAddress").getAsBoolean()) throw new Fail(BAD_FIELD, "默认地址不能删除");
        r.db.list("addresses").remove(a);
        return true;
    }

    private static JsonObject area(Req r, String id) {
        return id.isEmpty() ? null : r.db.find("areas", "id", id);
    }

    /** The region under parentId; a level with a bad parent is empty as the app shows it. */
    private static Object areas(Req r) throws Fail {
        String parent = r.str("parentId");
        JsonArray out = new JsonArray();
        for (JsonElement e : r.db.where("areas", "parentId", parent)) {
            JsonObject a = new JsonObject();
            a.add("id", e.getAsJsonObject().get("id"));
            a.add("areaName", e.getAsJsonObject().get("areaName"));
            out.add(a);
        }
        if (out.size() == 0 && area(r, parent) == null) throw new Fail(BAD_FIELD, "地区不存在: " + parent);
        return out;
    }

    /** Places in the city whose name or address holds the typed words. */
    private static Object tips(Req r) throws Fail {
        String city = r.str("cityName"), word = r.str("keyword");
        JsonArray out = new JsonArray();
        for (JsonElement e : r.db.list("poiTips")) {
            JsonObject t = e.getAsJsonObject();
            if (str(t, "city").equals(city) && (str(t, "name") + str(t, "address")).contains(word)) out.add(t);
        }
        return out;
    }

    /** The four region levels of a place's location ("lng,lat"); no data for an unknown place. */
    private static Object located(Req r) throws Fail {
        JsonObject t = r.db.find("poiTips", "location", r.str("location"));
        if (t == null) return new Ans(null);
        JsonObject out = new JsonObject(), street = area(r, str(t, "streetId")), district = area(r, str(t, "districtId"));
        JsonObject city = area(r, str(district, "parentId")), province = area(r, str(city, "parentId"));
        out.addProperty("proId", str(province, "id"));
        out.addProperty("proName", str(province, "areaName"));
        out.addProperty("cityId", str(city, "id"));
        out.addProperty("cityName", str(city, "areaName"));
        out.addProperty("areaId", str(district, "id"));
        out.addProperty("areaName", str(district, "areaName"));
        out.addProperty("streetId", str(street, "id"));
        out.addProperty("streetName", str(street, "areaName"));
        return out;
    }

    private static Object save(Req r, boolean add) throws Fail {
        JsonObject f = object(r, "addressBaseForm");
        String type = str(f, "addressType"), phone = str(f, "consigneePhone").trim(), detail = str(f, "detailAddress").trim();
        if (!type.equals("1") && !type.equals("4")) throw new Fail(BAD_FIELD, "参数格式错误: addressType");
        if (!phone.matches("1\\d{10}")) throw new Fail(BAD_FIELD, "收货手机号格式不正确，请填写11位手机号");
        if (type.equals("1") && str(f, "consigneeName").trim().isEmpty()) throw new Fail(BAD_FIELD, "请填写收货人");
        JsonObject province = area(r, str(f, "provinceId")), city = area(r, str(f, "cityId")), district = area(r, str(f, "districtId"));
        if (province == null || city == null || district == null || !str(city, "parentId").equals(str(province, "id"))
                || !str(district, "parentId").equals(str(city, "id"))) {
            throw new Fail(BAD_FIELD, "请选择正确的所在地区");
        }
        JsonObject street = area(r, str(f, "streetId"));
        if (street != null && !str(street, "parentId").equals(str(district, "id"))) throw new Fail(BAD_FIELD, "请选择正确的所在街道");
        if (street == null && r.db.where("areas", "parentId", str(district, "id")).size() > 0) {
            throw new Fail(STREET_MISSING, "请补充所在街道");
        }
        if (detail.isEmpty()) throw new Fail(BAD_FIELD, "请填写详细地址");
        JsonObject a = add ? new JsonObject() : own(r, str(f, "id"));
        // A street of this city named in the detail that is not the chosen one
        JsonObject located = null;
        for (JsonElement d : r.db.where("areas", "parentId", str(city, "id"))) {
            for (JsonElement s : r.db.where("areas", "parentId", str(d.getAsJsonObject(), "id"))) {
                JsonObject st = s.getAsJsonObject();
                if (detail.contains(str(st, "areaName")) && st != street) located = st;
            }
        }
        int status = f.has("status") ? f.get("status").getAsInt() : 0;
        if (located != null && status == 0) {
            JsonObject ld = area(r, str(located, "parentId")), out = new JsonObject();
            boolean otherDistrict = ld != district;
            out.addProperty("code", "address_10001");
            out.addProperty("locatedDistrict", otherDistrict ? str(ld, "id") : "");
            out.addProperty("locatedDistrictName", otherDistrict ? str(ld, "areaName") : "");
            out.addProperty("locatedStreet", str(located, "id"));
            out.addProperty("locatedStreetName", str(located, "areaName"));
            out.addProperty("selectedDistrict", str(district, "id"));
            out.addProperty("selectedDistrictName", str(district, "areaName"));
            out.addProperty("selectedStreet", str(street, "id"));
            out.addProperty("selectedStreetName", str(street, "areaName"));
            return out;
        }
        if (located != null && status == 1) {
            street = located;
            district = area(r, str(located, "parentId"));
        }
        if (add) {
            long id = 9001;
            for (JsonElement e : r.db.list("addresses")) id = Math.max(id, e.getAsJsonObject().get("id").getAsLong() + 1);
            a.addProperty("id", id);
            a.addProperty("userId", uid(r));
            a.addProperty("addressType", type);
            a.addProperty("defaultAddress", false);
            r.db.list("addresses").add(a);
        }
        a.addProperty("consigneeName", str(f, "consigneeName").trim());
        a.addProperty("consigneePhone", phone);
        a.add("provinceId", province.get("id"));
        a.add("provinceName", province.get("areaName"));
        a.add("cityId", city.get("id"));
        a.add("cityName", city.get("areaName"));
        a.add("districtId", district.get("id"));
        a.add("districtName", district.get("areaName"));
        a.addProperty("streetId", str(street, "id"));
        a.addProperty("streetName", str(street, "areaName"));
        a.addProperty("detailAddress", detail);
        a.addProperty("consigneeAddress", str(province, "areaName") + str(city, "areaName") + str(district, "areaName")
                + (detail.startsWith(str(street, "areaName")) ? "" : str(street, "areaName")) + detail);
        a.remove("invalidCause");
        a.remove("invalidCauseStr");
        boolean first = true;
        for (JsonElement e : r.db.where("addresses", "userId", uid(r))) {
            JsonObject o = e.getAsJsonObject();
            if (o != a && type.equals(str(o, "addressType"))) first = false;
        }
        if (first || f.has("defaultAddress") && f.get("defaultAddress").getAsBoolean()) makeDefault(r, a);
        JsonObject out = new JsonObject();
        out.add("id", a.get("id"));
        return new Ans(out).message(add ? "新增成功" : "修改成功");
    }

    private AddressApis() {
    }
}
