package backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

import org.junit.After;
import org.junit.Test;

/** The cashier rules of the stand-in: amounts and channels, credit lines, the pay password, transfers and the QR pay. */
public class PayApisTest {
    private final BackendServer server = BackendServer.start(0);
    private String sid;

    public PayApisTest() throws Exception {
        JsonObject o = JsonParser.parseString("{\"tradeId\":\"990001\",\"parentTradeId\":\"P990001\",\"userId\":\"10001\",\"storeId\":\"3001\","
                + "\"status\":\"WAIT_PAY\",\"lines\":[{\"lineId\":\"9900011\",\"itemId\":\"50001\",\"skuId\":\"500011\",\"count\":2,\"price\":198.0}]}").getAsJsonObject();
        server.store.list("orders").add(o);
        sid = post("1.0.0/login.submit", "userNickName", "lindashop", "userPass", rsa("Shop@2024"),
                "publicKey", post("1.0.0/publicKey").get("data").getAsString(), "deviceUniqueId", "dev-test").get("data").getAsString();
    }

    @After
    public void stop() {
        server.stop();
    }

    private JsonObject post(String api, String... kv) throws Exception {
        StringBuilder form = new StringBuilder(sid == null ? "" : "sid=" + sid);
        for (int i = 0; i < kv.length; i += 2) {
            form.append(form.length() > 0 ? "&" : "").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], StandardCharsets.UTF_8));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + api).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream o = c.getOutputStream()) {
            o.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private String rsa(String text) throws Exception {
        String key = post("1.0.0/publicKey").get("data").getAsString();
        Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        c.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(key))));
        return Base64.getEncoder().encodeToString(c.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    private JsonObject channel(JsonObject cashier, String key) {
        for (String list : new String[]{"priorList", "laterList"}) {
            for (JsonElement e : cashier.getAsJsonArray(list)) {
                if (key.equals(e.getAsJsonObject().get("appSdkKey").getAsString())) return e.getAsJsonObject();
            }
        }
        throw new AssertionError(key);
    }

    private String token() throws Exception {
        return post("1.0.0/zalrerio.paycenter.cashier.createCashierToken", "outBizNoList", "[\"990001\"]",
                "cashierScene", "zalrerioPayStandardCashier").get("data").getAsString();
    }

    private JsonObject pay(String token, JsonObject ch, long amount, String password) throws Exception {
        String apply = "[{\"bizAmount\":" + amount + ",\"channelId\":" + ch.get("id").getAsInt()
                + (password == null ? "" : ",\"payPassword\":\"" + rsa(password) + "\"") + "}]";
        return post("1.0.0/zalrerio.pay.paycenter.unifyPay", "token", token, "payApplyChannelTOList", apply,
                "payAmount", String.valueOf(amount), "clientType", "app", "payByType", "payByToken");
    }

    @Test
    public void cashierAddsTheServiceChargeAndACreditLinePaysWithThePayPassword() throws Exception {
        String token = token();
        JsonObject cashier = post("1.0.0/zalrerio.paycenter.cashier.unifyCashier", "token", token).get("data").getAsJsonObject();
        assertEquals("396.00", cashier.get("payAmountYuan").getAsString());
        assertEquals(2, cashier.get("totalItemCount").getAsInt());
        JsonObject ws = channel(cashier, "whiteStrip");
        assertEquals(39600 + 238, ws.get("payTotalAmount").getAsLong());
        assertEquals("2.38", ws.get("serviceChargeAmountYuan").getAsString());

        JsonObject wrongAmount = pay(token, ws, 39600, "135790");
        assertEquals(400, wrongAmount.get("code").getAsInt());

        JsonObject noPwd = pay(token, ws, 39838, "135790");
        assertTrue(noPwd.get("data").getAsJsonObject().get("authData").getAsString().contains("请先设置支付密码"));

        server.store.find("accounts", "userId", "10001").addProperty("payPassword", "135790");
        JsonObject wrongPwd = pay(token, ws, 39838, "111111");
        assertTrue(wrongPwd.get("data").getAsJsonObject().get("authData").getAsString().contains("支付密码错误"));
        JsonObject ok = pay(token, ws, 39838, "135790");
        assertTrue(ok.get("data").getAsJsonObject().get("authData").getAsString().contains("SUCCESS"));
        assertEquals("WAIT_SHIP", server.store.find("orders", "tradeId", "990001").get("status").getAsString());
        assertEquals(398.38, server.store.find("creditLines", "product", "whiteStrip").get("used").getAsDouble(), 0.001);

        JsonObject status = post("1.0.0/zalrerio.pay.paycenter.payStatusQuery", "outBizNoList", "[\"990001\"]");
        assertTrue(status.get("data").getAsJsonObject().get("paySuccess").getAsBoolean());
        assertEquals(400, post("1.0.0/zalrerio.paycenter.cashier.unifyCashier", "token", token).get("code").getAsInt());
    }

    @Test
    public void aCreditLineWithoutEnoughQuotaIsOfferedDisabled() throws Exception {
        server.store.find("creditLines", "product", "hiPeriod").addProperty("used", 9900.0);
        String token = token();
        JsonObject cashier = post("1.0.0/zalrerio.paycenter.cashier.unifyCashier", "token", token).get("data").getAsJsonObject();
        JsonObject period = channel(cashier, "hiAccount");
        assertTrue(period.get("disableErrMsg").getAsString().contains("可用额度不足"));
        assertEquals(400, pay(token, period, 39600, "135790").get("code").getAsInt());
    }

    @Test
    public void anSdkChannelOnlyGetsLaunchDataAndTheOrderStaysUnpaid() throws Exception {
        String token = token();
        JsonObject cashier = post("1.0.0/zalrerio.paycenter.cashier.unifyCashier", "token", token).get("data").getAsJsonObject();
        JsonObject ali = pay(token, channel(cashier, "aliPay"), 39600, null).get("data").getAsJsonObject();
        assertTrue(ali.get("authData").getAsString().contains("orderInfo"));
        JsonObject status = post("1.0.0/zalrerio.pay.paycenter.payStatusQuery", "outBizNoList", "[\"990001\"]",
                "payNum", ali.get("payNum").getAsString()).get("data").getAsJsonObject();
        assertFalse(status.get("paySuccess").getAsBoolean());
    }

    @Test
    public void anOfflineTransferChecksItsFormAndWaitsForAudit() throws Exception {
        JsonObject page = post("1.0.0/zalrerio.paycenter.offlineTransfer.showEditPage", "outBizNo", "990001").get("data").getAsJsonObject();
        String payNum = page.get("payNum").getAsString();
        assertEquals("396.00", page.get("payAmountYuan").getAsString());
        JsonObject badPhone = post("1.0.0/zalrerio.paycenter.offlineTransfer.save", "payNum", payNum, "id", "0", "userName", "Linda",
                "bankCardNo", "6225880112345678", "contactPhone", "12345", "payVoucherImgList", "[\"" + server.baseUrl() + "oss/v.png\"]");
        assertEquals("请输入正确的手机号", badPhone.get("message").getAsString());
        assertTrue(post("1.0.0/zalrerio.paycenter.offlineTransfer.save", "payNum", payNum, "id", "0", "userName", "Linda",
                "bankCardNo", "6225880112345678", "contactPhone", "13800000001", "payVoucherImgList", "[\"" + server.baseUrl() + "oss/v.png\"]")
                .get("success").getAsBoolean());
        JsonObject again = post("1.0.0/zalrerio.paycenter.offlineTransfer.showEditPage", "payNum", payNum).get("data").getAsJsonObject();
        JsonObject vo = again.getAsJsonObject("offlineTransferVO");
        assertEquals("Linda", vo.get("userName").getAsString());
        assertEquals("oss/v.png", vo.getAsJsonArray("payVoucherImgList").get(0).getAsJsonObject().get("imgPath").getAsString());
        JsonObject status = post("1.0.0/zalrerio.pay.paycenter.payStatusQuery", "outBizNoList", "[\"990001\"]", "payNum", payNum)
                .get("data").getAsJsonObject();
        assertTrue(status.get("errMsg").getAsString().contains("审核中"));
    }

    @Test
    public void theQrPayListsTheParentsUnpaidOrders() throws Exception {
        JsonArray nos = post("1.0.0/zalrerio.buy.AppOrderPayAPI.getTradeNosById", "tradeId", "P990001").get("data").getAsJsonArray();
        assertEquals("990001", nos.get(0).getAsString());
        JsonObject qr = post("1.0.0/zalrerio.pay.paycenter.appCustomerPay", "outBizNoList", nos.toString(), "payByType", "payByNo")
                .get("data").getAsJsonObject();
        assertEquals("396.00", qr.get("totalPrice").getAsString());
        assertEquals(2, qr.getAsJsonArray("payChannelList").size());
        assertEquals(400, post("1.0.0/zalrerio.buy.AppOrderPayAPI.getTradeNosById", "tradeId", "P880001").get("code").getAsInt());
    }

    @Test
    public void thePayPasswordIsSetOnlyAfterAVerificationAndNotTooSimple() throws Exception {
        JsonObject unverified = post("1.0.0/ustone.user.updatePayPwd", "encodePayPwd", rsa("135790"));
        assertFalse(unverified.get("data").getAsBoolean());
        assertEquals("安全验证已失效，请重新验证", unverified.get("message").getAsString());
        JsonObject acc = server.store.find("accounts", "userId", "10001");
        acc.addProperty("securityCheckedAt", System.currentTimeMillis());
        assertFalse(post("1.0.0/ustone.user.updatePayPwd", "encodePayPwd", rsa("123456")).get("data").getAsBoolean());
        assertTrue(post("1.0.0/ustone.user.updatePayPwd", "encodePayPwd", rsa("135790")).get("data").getAsBoolean());
        assertFalse(post("1.0.0/ustone.user.checkPayPwd", "encodePayPwd", rsa("000000")).get("data").getAsBoolean());
        assertTrue(post("1.0.0/ustone.user.checkPayPwd", "encodePayPwd", rsa("135790")).get("data").getAsBoolean());
        assertTrue(post("1.0.0/ustone.user.updatePayPwd", "encodePayPwd", rsa("246813")).get("data").getAsBoolean());
        assertEquals("246813", acc.get("payPassword").getAsString());
    }
}
