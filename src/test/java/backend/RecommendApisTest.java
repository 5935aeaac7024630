package backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;

/** The recommendation APIs of the stand-in: which goods they pick for a request, their paging and their errors. */
public class RecommendApisTest {
    private final BackendServer server = BackendServer.start(0);
    private final Store.Session session = server.store.login(server.store.find("accounts", "userId", "10001"), "test");

    public RecommendApisTest() throws Exception {
    }

    @After
    public void stop() {
        server.stop();
    }

    private JsonObject call(String api, String json) {
        return server.answer(api, JsonParser.parseString(json).getAsJsonObject(), session);
    }

    private static String ids(JsonArray items) {
        StringBuilder b = new StringBuilder();
        for (JsonElement e : items) b.append(b.length() > 0 ? "," : "").append(e.getAsJsonObject().get("id").getAsLong());
        return b.toString();
    }

    @Test
    public void feedKeepsTheTabsCategoryAndPages() {
        JsonObject milk = call("mall.item.recommendItem.app", "{recommendType:102,cateKey:'100'}");
        assertEquals("50001,50002", ids(milk.getAsJsonObject("data").getAsJsonArray("itemList")));
        assertEquals("186.00", milk.getAsJsonObject("data").getAsJsonArray("itemList").get(1)
                .getAsJsonObject().getAsJsonObject("price").get("value").getAsString());

        JsonObject first = call("mall.item.recommendItem.app", "{recommendType:103,pageSize:3,filterIds:'50002'}");
        assertEquals("50001,50003,50004", ids(first.getAsJsonObject("data").getAsJsonArray("itemList")));
        assertEquals(2, first.getAsJsonObject("data").get("pageNo").getAsInt());
        assertFalse(first.get("hasNext").getAsBoolean());
    }

    @Test
    public void similarCardAndRealTimeListLeaveTheItemOut() {
        JsonObject card = call("zalrerio.mall.item.getTopRecommendByItemId.app", "{itemId:50001,recommendType:102}").getAsJsonObject("data");
        assertTrue(card.get("isRealTimeRecommend").getAsBoolean());
        assertEquals("50002", ids(card.getAsJsonArray("itemList")));
        assertTrue(card.get("linkUrl").getAsString().startsWith("hipacapp://mall/RealTimeRecommendList?itemId=50001&recommendType=102&recommendTitle="));
        assertFalse("no other goods in its category: no card",
                call("zalrerio.mall.item.getTopRecommendByItemId.app", "{itemId:50003}").has("data"));

        JsonObject list = call("zalrerio.mall.item.getRecommendByItemId.app", "{itemId:50001,pageNo:1,pageSize:10}").getAsJsonObject("data");
        assertEquals("50002,50003,50004", ids(list.getAsJsonArray("itemList")));
        assertEquals("Sunny Milk Supplier", list.getAsJsonArray("itemList").get(0).getAsJsonObject()
                .getAsJsonObject("storeBase").get("storeName").getAsString());
    }

    @Test
    public void unknownItemIsAnError() {
        JsonObject env = call("zalrerio.mall.item.getRecommendByItemId.app", "{itemId:99}");
        assertEquals(BackendServer.BAD_FIELD, env.get("code").getAsInt());
        assertFalse(env.get("success").getAsBoolean());
    }
}
