package backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;

/** The address rules of the stand-in: the form checks, the region hint, one default per type, no deleting the default. */
public class AddressApisTest {
    private final BackendServer server = BackendServer.start(0);
    private final Store.Session session = server.store.login(server.store.find("accounts", "userId", "10001"), "dev-test");

    public AddressApisTest() throws Exception {
    }

    @After
    public void stop() {
        server.stop();
    }

    private JsonObject call(String api, String json) {
        return server.answer(api, JsonParser.parseString(json).getAsJsonObject(), session);
    }

    private JsonObject save(String form) {
        JsonObject p = new JsonObject();
        p.addProperty("addressBaseForm", form);
        return server.answer("zalrerio.ustone.address.unified.save", p, session);
    }

    private JsonArray list(String type) {
        JsonObject p = new JsonObject();
        p.addProperty("addressBaseQuery", "{\"pageNo\":1,\"pageSize\":30,\"searchCondition\":\"\",\"addressType\":\"" + type + "\"}");
        return server.answer("zalrerio.ustone.address.unified.queryAddressListByParam", p, session).getAsJsonArray("data");
    }

    private static final String FORM = "{\"addressType\":\"1\",\"consigneeName\":\"赵六\",\"consigneePhone\":\"13511112222\",\"provinceId\":\"330000\","
            + "\"cityId\":\"330100\",\"districtId\":\"330106\",\"streetId\":\"330106002\",\"detailAddress\":\"%s\",\"status\":%d,\"defaultAddress\":%b}";

    @Test
    public void aStreetOfAnotherDistrictAsksFirstThenSavesTheChoice() {
        JsonObject hint = save(String.format(FORM, "湖滨街道平海路5号", 0, false)).getAsJsonObject("data");
        assertEquals("address_10001", hint.get("code").getAsString());
        assertEquals("上城区", hint.get("locatedDistrictName").getAsString());
        assertEquals(3, list("1").size());

        long id = save(String.format(FORM, "湖滨街道平海路5号", 1, true)).getAsJsonObject("data").get("id").getAsLong();
        JsonArray all = list("1");
        JsonObject saved = all.get(0).getAsJsonObject();
        assertEquals(id, saved.get("id").getAsLong());
        assertEquals("上城区", saved.get("districtName").getAsString());
        assertTrue(saved.get("defaultAddress").getAsBoolean());
        int defaults = 0;
        for (int i = 0; i < all.size(); i++) if (all.get(i).getAsJsonObject().get("defaultAddress").getAsBoolean()) defaults++;
        assertEquals(1, defaults);
    }

    @Test
    public void wrongFormsAreRefusedWithTheirCodes() {
        JsonObject phone = save(String.format(FORM, "文三路1号", 0, false).replace("13511112222", "1351111"));
        assertEquals(BackendServer.BAD_FIELD, phone.get("code").getAsInt());
        JsonObject street = save(String.format(FORM, "文三路1号", 0, false).replace("\"330106002\"", "\"\""));
        assertEquals(AddressApis.STREET_MISSING, street.get("code").getAsInt());
        JsonObject area = save(String.format(FORM, "文三路1号", 0, false).replace("\"330106\"", "\"330203\""));
        assertEquals("请选择正确的所在地区", area.get("message").getAsString());
    }

    @Test
    public void theDefaultMovesAndCannotBeDeleted() {
        assertEquals("默认地址不能删除", call("zalrerio.ustone.address.unified.delete", "{\"id\":9001}").get("message").getAsString());
        assertEquals(200, call("zalrerio.ustone.address.unified.setDefault", "{\"id\":9002}").get("code").getAsInt());
        assertEquals(9002, list("1").get(0).getAsJsonObject().get("id").getAsLong());
        assertEquals(200, call("zalrerio.ustone.address.unified.delete", "{\"id\":9001}").get("code").getAsInt());
        assertEquals(2, list("1").size());
        assertEquals("该地址不可用，请先修改地址", call("zalrerio.ustone.address.unified.setDefault", "{\"id\":9003}").get("message").getAsString());
        assertEquals("地址不存在", call("zalrerio.ustone.address.unified.delete", "{\"id\":1}").get("message").getAsString());
    }

    @Test
    public void validListsSkipInvalidAddressesAndCrossListsWarn() {
        JsonArray valid = call("zalrerio.ustone.address.unified.queryValidAddressList", "{\"addressType\":\"1\"}").getAsJsonArray("data");
        assertEquals(2, valid.size());
        JsonObject cross = call("zalrerio.buy.order.crossAddressV2.list", "{\"query\":{\"pageNo\":1,\"pageSize\":30,\"addressSearchValue\":\"李娜\"}}").getAsJsonObject("data");
        assertEquals(1, cross.getAsJsonArray("list").size());
        assertEquals("", cross.get("msg").getAsString());
        JsonObject all = call("zalrerio.buy.order.crossAddressV2.list", "{\"query\":{\"pageNo\":1,\"pageSize\":30}}").getAsJsonObject("data");
        assertEquals(2, all.getAsJsonArray("list").size());
    }

    @Test
    public void regionsAndPlaceSuggestions() {
        assertEquals(3, call("zalrerio.ustone.area.queryValidAreaByParentIdWithAddress", "{\"parentId\":\"0\"}").getAsJsonArray("data").size());
        JsonArray tips = call("zalrerio.ustone.address.queryAmapWithInput", "{\"cityName\":\"杭州市\",\"keyword\":\"文三\"}").getAsJsonArray("data");
        assertEquals("文三数码大厦", tips.get(0).getAsJsonObject().get("name").getAsString());
        JsonObject at = call("zalrerio.ustone.address.getFourLevelAreaIdsWithLocation", "{\"location\":\"120.13,30.28\"}").getAsJsonObject("data");
        assertEquals("文新街道", at.get("streetName").getAsString());
        assertEquals("浙江省", at.get("proName").getAsString());
    }
}
