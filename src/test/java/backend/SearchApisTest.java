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

/** The discovery and search APIs of the stand-in: what they compute from the request and state, and their error codes. */
public class SearchApisTest {
    private final BackendServer server = BackendServer.start(0);
    private final Store.Session session = server.store.login(server.store.find("accounts", "userId", "10001"), "test");

    public SearchApisTest() throws Exception {
    }

    @After
    public void stop() {
        server.stop();
    }

    private JsonObject call(String api, String json) {
        return server.answer(api, JsonParser.parseString(json).getAsJsonObject(), session);
    }

    private static JsonObject data(JsonObject env) {
        assertEquals(env.toString(), 200, env.get("code").getAsInt());
        return env.getAsJsonObject("data");
    }

    private static String names(JsonArray items) {
        StringBuilder b = new StringBuilder();
        for (JsonElement e : items) b.append(b.length() > 0 ? "|" : "").append(e.getAsJsonObject().get("name").getAsString());
        return b.toString();
    }

    @Test
    public void searchMatchesKeywordsFiltersAndSorts() {
        JsonObject byPrice = data(call("mall.item.searchItemListWithAttributes.app",
                "{filterOptionList:[{optionCode:'keyword',optionValue:'formula'}],sortType:4,sortOrder:1}"));
        assertEquals("Sunny Follow-on Formula 800g|Sunny Gold Infant Formula 800g", names(byPrice.getAsJsonArray("itemList")));
        assertEquals(0, byPrice.get("isRecommendItem").getAsInt());
        JsonObject desc = data(call("mall.item.searchItemListWithAttributes.app",
                "{filterOptionList:[{optionCode:'keyword',optionValue:'formula'}],sortType:4,sortOrder:-1}"));
        assertEquals("Sunny Gold Infant Formula 800g|Sunny Follow-on Formula 800g", names(desc.getAsJsonArray("itemList")));

        JsonObject cheap = data(call("mall.item.searchItemListWithAttributes.app",
                "{filterOptionList:[{optionCode:'price',optionValue:'50-100'}]}"));
        assertEquals("SoftDry Pull-ups L 42pcs|Little Steps Cotton Bodysuit", names(cheap.getAsJsonArray("itemList")));

        JsonObject inCategory = data(call("mall.item.searchItemListWithAttributes.app",
                "{filterOptionList:[{optionCode:'category',optionValue:'201'}]}"));
        assertEquals("SoftDry Pull-ups L 42pcs", names(inCategory.getAsJsonArray("itemList")));

        JsonObject inStore = data(call("mall.item.searchItemListWithAttributes.app", "{storeId:'3002'}"));
        assertEquals("Little Steps Cotton Bodysuit", names(inStore.getAsJsonArray("itemList")));
    }

    @Test
    public void searchWithoutMatchesGuessesOrSaysNoResult() {
        JsonObject guess = data(call("mall.item.searchItemListWithAttributes.app",
                "{filterOptionList:[{optionCode:'keyword',optionValue:'formula teapot'}]}"));
        assertEquals(1, guess.get("isRecommendItem").getAsInt());
        assertEquals(2, guess.getAsJsonArray("itemList").size());
        JsonObject none = data(call("mall.item.searchItemListWithAttributes.app",
                "{filterOptionList:[{optionCode:'keyword',optionValue:'teapot'}]}"));
        assertEquals(-1, none.get("isRecommendItem").getAsInt());
        assertEquals(0, none.getAsJsonArray("itemList").size());
        assertEquals(1, none.getAsJsonArray("suggestFilterList").size());
    }

    @Test
    public void wrongSearchInputGetsTheFieldError() {
        JsonObject bad = call("mall.item.searchItemListWithAttributes.app", "{filterOptionList:[{optionCode:'price',optionValue:'cheap'}]}");
        assertEquals(BackendServer.BAD_FIELD, bad.get("code").getAsInt());
        assertFalse(bad.get("success").getAsBoolean());
        assertEquals(BackendServer.BAD_FIELD, call("mall.item.searchItemListWithAttributes.app", "{sortType:9}").get("code").getAsInt());
        assertEquals(BackendServer.BAD_FIELD, call("zalrerio.mall.category.queryHomeCateBrandBannerHotWeek", "{cateId:'101'}").get("code").getAsInt());
        assertEquals(BackendServer.BAD_FIELD, call("mall.material.queryMaterialItems", "{materialId:'1'}").get("code").getAsInt());
    }

    @Test
    public void freeShippingCartCountsTowardTheThresholdAndUpdatesStayInStock() {
        JsonObject cart = data(call("zalrerio.buy.cart.queryCartListAll", "{activeType:1,activeId:'7101',supplyId:'3001'}"));
        assertEquals("再买1件即可包邮", cart.getAsJsonObject("cartBizExtTO").get("message").getAsString());
        assertEquals(BackendServer.BAD_FIELD, call("zalrerio.buy.cart.updateSingle", "{id:'9001',itemCount:999}").get("code").getAsInt());
        assertEquals(200, call("zalrerio.buy.cart.updateSingle", "{id:'9001',itemCount:3}").get("code").getAsInt());
        JsonObject after = data(call("zalrerio.buy.cart.queryCartListAll", "{activeType:1,activeId:'7101',supplyId:'3001'}"));
        assertEquals("已满足包邮", after.getAsJsonObject("cartBizExtTO").get("message").getAsString());
        assertEquals(3, after.getAsJsonObject("cartBizExtTO").get("num").getAsInt());
    }

    @Test
    public void flashDealKeepsItsMinimumAndLimit() {
        JsonObject under = call("zalrerio.buy.flashBuy.detail.preCart", "{flashBuyActivityId:'6001',appFlashBuyItemInfoList:[{batchSpecId:500011,nums:1}]}");
        assertEquals("未满足起购数量，2件起购", under.get("message").getAsString());
        JsonObject picked = data(call("zalrerio.buy.flashBuy.detail.addNum", "{flashBuyActivityId:'6001',itemInfoList:[{batchSpecId:500011,nums:21}]}"));
        JsonObject first = picked.getAsJsonArray("flashBuyActivityItemVOList").get(0).getAsJsonObject();
        assertEquals(21, first.get("cartNums").getAsInt());
        assertEquals(20, first.get("maxNum").getAsInt());
        JsonObject over = call("zalrerio.buy.flashBuy.detail.preCart", "{flashBuyActivityId:'6001',appFlashBuyItemInfoList:[{batchSpecId:500011,nums:21}]}");
        assertEquals("超出限购数量，最多可购买20件", over.get("message").getAsString());
        JsonObject ok = data(call("zalrerio.buy.flashBuy.detail.preCart", "{flashBuyActivityId:'6001',appFlashBuyItemInfoList:[{batchSpecId:500011,nums:2}]}"));
        assertEquals(356.0, ok.getAsJsonObject("flashBuyOrderVO").getAsJsonObject("logisticFeeForMallDTO").get("amount").getAsDouble(), 0.001);
    }

    @Test
    public void redRainPaysOnceAndAnEndedRainSaysSo() {
        assertTrue(data(call("zalrerio.mall.searchKeySchema.redbagRain", "{actId:'R1'}")).get("hasAct").getAsBoolean());
        JsonObject prize = call("zalrerio.smc.redbagrain.giveOutSmcRedbagRainPrize", "{actId:'R1',status:'1',score:23}");
        assertEquals("恭喜获得2.30元红包", prize.get("data").getAsString());
        assertEquals(BackendServer.BAD_FIELD, call("zalrerio.smc.redbagrain.giveOutSmcRedbagRainPrize", "{actId:'R1',status:'1',score:5}").get("code").getAsInt());
        assertFalse(data(call("zalrerio.mall.searchKeySchema.redbagRain", "{actId:'R1'}")).get("hasAct").getAsBoolean());
        JsonObject ended = data(call("zalrerio.mall.searchKeySchema.redbagRain", "{actId:'R2'}"));
        assertFalse(ended.get("hasAct").getAsBoolean());
        assertEquals("本场红包雨已结束，去会场逛逛吧", ended.get("stateDesc").getAsString());
    }

    @Test
    public void brandListsFollowTheShopAndTheCategory() {
        JsonObject joined = data(call("zalrerio.mall.btype.queryList", "{isAll:0,pageNo:1,pageSize:20}"));
        assertEquals(2, joined.getAsJsonArray("shopBTypeBrandListVOs").size());
        JsonObject diapers = data(call("zalrerio.mall.btype.queryList", "{isAll:1,cateIds:'200',pageNo:1,pageSize:20}"));
        assertEquals("SoftDry", diapers.getAsJsonArray("allBTypeBrandListVOs").get(0).getAsJsonObject().get("brandName").getAsString());
        assertEquals(BackendServer.BAD_FIELD, call("zalrerio.mall.btype.queryList", "{isAll:5}").get("code").getAsInt());
    }
}
