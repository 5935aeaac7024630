package backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;

/** The rules of the stand-in's cart, orders, reviews and refund accounts. */
public class CartOrderApisTest {
    private final BackendServer server = BackendServer.start(0);
    private final Store.Session session = server.store.login(server.store.find("accounts", "userId", "10001"), "dev-test");

    public CartOrderApisTest() throws Exception {
    }

    @After
    public void stop() {
        server.stop();
    }

    private JsonObject call(String api, String json) {
        return server.answer(api, JsonParser.parseString(json).getAsJsonObject(), session);
    }

    private static void fails(JsonObject answer, String message) {
        assertEquals(answer.toString(), message, answer.get("message").getAsString());
        assertTrue(!answer.get("success").getAsBoolean());
    }

    private JsonObject order(String tradeId) {
        return server.store.find("orders", "tradeId", tradeId);
    }

    @Test
    public void cartLinesMergeAndKeepToTheStock() {
        String put = "{\"cartItemForm\":{\"itemId\":\"50001\",\"skuList\":[{\"skuOuterBizId\":\"500011\",\"itemCount\":3}]}}";
        assertEquals("9001", call("zalrerio.buy.cart.putItem", put).getAsJsonObject("data").getAsJsonArray("cartIds").get(0).getAsString());
        assertEquals(5, server.store.find("cart", "cartId", "9001").get("count").getAsInt());
        JsonObject soldOut = call("zalrerio.buy.cart.putItem", "{\"cartItemForm\":{\"itemId\":\"50003\",\"skuList\":[{\"skuOuterBizId\":\"500032\",\"itemCount\":1}]}}");
        assertEquals(CartApis.CANNOT_ADD, soldOut.get("code").getAsInt());
        fails(call("buy.cart.updateGeneralCartCount.app", "{\"id\":9001,\"itemCount\":121}"), "库存不足，最多可购买120件");
        fails(call("buy.cart.updateGeneralCartCount.app", "{\"id\":9001,\"itemCount\":0}"), "购买数量不能少于1件");
        fails(call("buy.cart.deletedItems.app", "{\"cartIds\":\"9001,9999\"}"), "购物车商品不存在");
        assertEquals(1, server.store.list("cart").size());
    }

    @Test
    public void onlyUnpaidOrdersCanBeCancelledAndCancellingRestocks() {
        fails(call("buy.order.closeOrder.app", "{\"tradeId\":\"880001\",\"reasonId\":\"1\"}"), "订单待发货，不能取消");
        JsonObject unpaid = order("880001");
        unpaid.addProperty("status", "WAIT_PAY");
        assertEquals("订单已取消", call("buy.order.closeOrder.app", "{\"tradeId\":\"880001\",\"reasonId\":\"3\"}").get("data").getAsString());
        assertEquals("CLOSED", unpaid.get("status").getAsString());
        assertEquals("商品选错了", unpaid.get("closeReason").getAsString());
        assertEquals(122, server.store.find("goods", "itemId", "50001").getAsJsonArray("skus").get(0).getAsJsonObject().get("stock").getAsInt());
        fails(call("buy.order.confirmTrade.app", "{\"tradeId\":\"880003\"}"), "订单不是待收货状态，不能确认收货");
    }

    @Test
    public void theLateDeliveryCouponIsGivenOnceForALateOrderOnly() {
        JsonObject first = call("zalrerio.buy.order.sendCouponOrder", "{\"tradeId\":\"880001\"}").getAsJsonObject("data");
        assertEquals(1, first.get("slowWillPayResult").getAsInt());
        assertEquals(2, call("zalrerio.buy.order.sendCouponOrder", "{\"tradeId\":\"880001\"}").getAsJsonObject("data").get("slowWillPayResult").getAsInt());
        assertEquals(0, call("zalrerio.buy.order.sendCouponOrder", "{\"tradeId\":\"880004\"}").getAsJsonObject("data").get("slowWillPayResult").getAsInt());
    }

    @Test
    public void buyingAgainWithASoldOutLineWaitsForTheConfirmation() {
        String forms = "{\"appCartItemForms\":[{\"itemIdStr\":\"50004\",\"batchSpecIdStr\":\"500041\",\"itemCountStr\":\"3\"},"
                + "{\"itemIdStr\":\"50003\",\"batchSpecIdStr\":\"500032\",\"itemCountStr\":\"1\"}]}";
        JsonObject info = call("buy.cart.oneMoreCartItem.app", forms).getAsJsonObject("data");
        assertEquals(1, info.getAsJsonArray("soldOutList").size());
        assertEquals(1, server.store.list("cart").size());
        JsonObject added = call("buy.cart.addCartItemLists.app", "{\"itemType\":2,\"appCartItemForms\":[{\"itemId\":50004,\"itemCount\":3}]}").getAsJsonObject("data");
        assertEquals(1, added.getAsJsonArray("cartIds").size());
        assertEquals(2, server.store.list("cart").size());
    }

    @Test
    public void aReviewNeedsEveryScoreFromOneToFive() {
        String rate = "{\"orderId\":\"880003\",\"deliveryRate\":6,\"itemPackingRate\":4,\"orderItemRateFormList\":"
                + "[{\"orderItemLineId\":8800031,\"itemId\":50003,\"descRate\":5}]}";
        fails(call("buy.api.app.order.saveOrderRate", rate), "评分须为1到5星");
        assertEquals("WAIT_RATE", order("880003").get("status").getAsString());
        fails(call("buy.api.app.order.saveOrderRate", rate.replace("\"deliveryRate\":6", "\"deliveryRate\":5").replace("8800031", "8800011")), "评价的商品不在订单中");
    }

    @Test
    public void aBankCardNeedsTheSmsCheckAndABranchOfItsBank() {
        String card = "{\"refundCardType\":\"bankCard\",\"cardName\":\"Linda\",\"cardNo\":\"6225880112345678\",\"certId\":\"33010619900101123X\","
                + "\"bankCode\":\"CMB\",\"bankBranchCode\":\"102331000028\",\"bankBelongType\":1}";
        fails(call("zalrerio.paycenter.refundCard.bind", card), "请先完成短信验证");
        call("zalrerio.pay.account.security.pwd.sendsmscode", "{\"mobile\":\"13800000001\"}");
        fails(call("zalrerio.pay.account.security.pwd.checksmscode", "{\"mobile\":\"13800000001\",\"smsCode\":\"x\"}"), "验证码错误或已失效");
        call("zalrerio.pay.account.security.pwd.checksmscode", "{\"mobile\":\"13800000001\",\"smsCode\":\"" + server.smsCode("13800000001") + "\"}");
        fails(call("zalrerio.paycenter.refundCard.bind", card), "开户支行与开户行不符");
        assertTrue(call("zalrerio.paycenter.refundCard.bind", card.replace("102331000028", "308331000016")).get("success").getAsBoolean());
        assertEquals("招商银行", call("zalrerio.paycenter.refundCard.queryByBindType", "{\"refundCardType\":\"bankCard\"}")
                .getAsJsonObject("data").getAsJsonArray("refundCardTOList").get(0).getAsJsonObject().get("bankName").getAsString());
    }
}
