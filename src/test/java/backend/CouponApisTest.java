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

/** The coupon rules of the stand-in: receiving (stock, limit, unknown coupon), my coupons by status, order and top-up coupons. */
public class CouponApisTest {
    private final BackendServer server = BackendServer.start(0);
    private final Store.Session session = server.store.login(server.store.find("accounts", "userId", "10001"), "dev-test");

    public CouponApisTest() throws Exception {
    }

    @After
    public void stop() {
        server.stop();
    }

    private JsonObject call(String api, String json) {
        return server.answer(api, JsonParser.parseString(json).getAsJsonObject(), session);
    }

    private static JsonArray items(JsonArray groups) {
        JsonArray out = new JsonArray();
        for (JsonElement g : groups) out.addAll(g.getAsJsonObject().getAsJsonArray("items"));
        return out;
    }

    private static boolean has(JsonArray coupons, long couponId) {
        for (JsonElement e : coupons) if (e.getAsJsonObject().get("couponId").getAsLong() == couponId) return true;
        return false;
    }

    @Test
    public void receivingTakesStockOnceAndMovesTheCouponToTheReceivedZone() {
        String goods = "{\"requestSource\":4,\"itemIdList\":[50001]}";
        JsonObject before = call("zalrerio.smc.business.coupon.queryCanTakeAndReceivedCouponList.app", goods).getAsJsonObject("data");
        assertTrue(has(before.getAsJsonArray("couponZoneTOList"), 7001));
        assertFalse(has(before.getAsJsonArray("couponZoneTOList"), 7004)); // another store's coupon

        JsonObject got = call("zalrerio.smc.business.coupon.receiveMultyCoupon.app", "{\"requestSource\":4,\"couponId\":7001}");
        assertEquals(200, got.get("code").getAsInt());
        assertEquals(2, got.getAsJsonObject("data").get("status").getAsInt());
        assertTrue(got.getAsJsonObject("data").get("linkUrl").getAsString().contains("StoreCouponGoods"));
        assertEquals(99, server.store.find("coupons", "couponId", "7001").get("stock").getAsInt());

        JsonObject again = call("zalrerio.smc.business.coupon.receiveMultyCoupon.app", "{\"requestSource\":4,\"couponId\":7001}");
        assertEquals(BackendServer.BAD_FIELD, again.get("code").getAsInt());
        assertEquals("您已领过该券，快去使用吧", again.get("message").getAsString());

        JsonObject after = call("zalrerio.smc.business.coupon.queryCanTakeAndReceivedCouponList.app", goods).getAsJsonObject("data");
        assertFalse(has(after.getAsJsonArray("couponZoneTOList"), 7001));
        assertTrue(has(after.getAsJsonArray("couponOwnerZoneTOList"), 7001));
    }

    @Test
    public void wrongCouponsAndGoodsAreRefused() {
        assertEquals("优惠券不存在", call("zalrerio.smc.business.coupon.receiveMultyCoupon.app", "{\"couponId\":1}").get("message").getAsString());
        assertEquals("优惠券已过期", call("zalrerio.smc.business.coupon.receiveMultyCoupon.app", "{\"couponId\":7006}").get("message").getAsString());
        assertEquals("商品不存在: 99999", call("zalrerio.smc.business.coupon.queryCanTakeAndReceivedCouponList.app",
                "{\"itemIdList\":[99999]}").get("message").getAsString());
    }

    @Test
    public void myCouponsAreSplitByStatusAndCounted() {
        JsonArray usable = items(call("zalrerio.smc.business.coupon.queryCouponOwnerList.app", "{\"useType\":1,\"pageNo\":1,\"pageSize\":20}").getAsJsonArray("data"));
        JsonArray used = items(call("zalrerio.smc.business.coupon.queryCouponOwnerList.app", "{\"useType\":2,\"pageNo\":1,\"pageSize\":20}").getAsJsonArray("data"));
        JsonArray expired = items(call("zalrerio.smc.business.coupon.queryCouponOwnerList.app", "{\"useType\":3,\"pageNo\":1,\"pageSize\":20}").getAsJsonArray("data"));
        assertTrue(has(usable, 7004));
        assertTrue(has(used, 7002));
        assertTrue(has(expired, 7006));
        assertEquals(3, expired.get(0).getAsJsonObject().get("couponOwnerStatus").getAsInt());
        assertEquals(usable.size(), call("zalrerio.smc.business.coupon.queryCouponOwnerCount.app", "{\"useType\":1}").get("data").getAsInt());
        assertEquals(BackendServer.BAD_FIELD, call("zalrerio.smc.business.coupon.queryCouponOwnerList.app", "{\"useType\":9}").get("code").getAsInt());
    }

    @Test
    public void orderCouponsAreUsableOnlyAboveTheirThreshold() {
        JsonObject small = call("zalrerio.buy.coupon.placeOrderCouponList", "{\"queryType\":2,\"storeId\":\"3002\",\"totalAmount\":\"50\"}").getAsJsonObject("data");
        assertEquals(0, small.get("usableCount").getAsInt());
        JsonObject lack = small.getAsJsonArray("unusableCouponList").get(0).getAsJsonObject();
        assertEquals("还差¥49可用", lack.getAsJsonObject("orderAdditionalInfo").get("additionalText").getAsString());

        JsonObject big = call("zalrerio.buy.coupon.placeOrderCouponList", "{\"queryType\":2,\"storeId\":\"3002\","
                + "\"itemList\":[{\"itemId\":50004,\"price\":59,\"count\":2}]}").getAsJsonObject("data");
        assertEquals(1, big.get("usableCount").getAsInt());
        assertEquals(8001, big.getAsJsonArray("usableCouponList").get(0).getAsJsonObject().get("couponOwnerId").getAsLong());
        assertEquals("参数格式错误: totalAmount",
                call("zalrerio.buy.coupon.placeOrderCouponList", "{\"queryType\":1,\"totalAmount\":\"abc\"}").get("message").getAsString());
    }

    @Test
    public void topUpCouponsFollowTheAmount() {
        assertTrue(has(call("zalrerio.smc.business.coupon.queryReceivedAndCanTakeACList.app", "{\"itemId\":1,\"itemAmount\":\"50\"}").getAsJsonArray("data"), 7003));
        assertEquals(0, call("zalrerio.smc.business.coupon.queryReceivedAndCanTakeACList.app", "{\"itemId\":1,\"itemAmount\":\"10\"}").getAsJsonArray("data").size());
    }

    @Test
    public void styleSheetsPreviewAndStoreGoods() {
        assertTrue(call("zalrerio.smc.business.couponstyle.queryBaseCouponStyleData.app", "{}").getAsJsonObject("data").has("2"));
        JsonObject mock = call("zalrerio.smc.business.couponstyle.getCouponStyleByIdWithMock.app", "{\"styleId\":2}").getAsJsonObject("data");
        assertEquals(6, mock.getAsJsonArray("items").get(0).getAsJsonObject().get("tempKey").getAsInt());
        assertEquals("样式不存在: 5", call("zalrerio.smc.business.couponstyle.getCouponStyleByIdWithMock.app", "{\"styleId\":5}").get("message").getAsString());
        call("zalrerio.smc.business.couponstyle.updateCouponStyleImage.app", "{\"styleId\":1,\"previewImage\":\"http://img/1.jpg\"}");
        assertEquals("http://img/1.jpg", server.store.find("couponStyles", "styleId", "1").get("previewImage").getAsString());

        JsonObject goods = call("zalrerio.mall.item.couponStoreItemList.app", "{\"couponOwnerId\":8001}").getAsJsonObject("data");
        assertEquals("满99减10", goods.getAsJsonObject("couponInfo").get("feeToCut").getAsString());
        assertEquals(50004, goods.getAsJsonArray("itemList").get(0).getAsJsonObject().get("id").getAsLong());
        assertEquals("优惠券不存在", call("zalrerio.mall.item.couponStoreItemList.app", "{\"couponOwnerId\":1}").get("message").getAsString());
    }
}
