package backend;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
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

/** The account rules of the stand-in: device authorisation, security check, phone binding, deactivation, qualification, access codes, OSS. */
public class AccountApisTest {
    private final BackendServer server = BackendServer.start(0);
    private String sid;

    public AccountApisTest() throws Exception {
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

    private JsonObject login(String user, String password, String device) throws Exception {
        sid = null;
        String pass = rsa(password);
        JsonObject r = post("1.0.0/login.submit", "userNickName", user, "userPass", pass,
                "publicKey", post("1.0.0/publicKey").get("data").getAsString(), "deviceUniqueId", device);
        if (r.get("success").getAsBoolean()) sid = r.get("data").getAsString();
        return r;
    }

    private static int code(JsonObject r) {
        return r.get("code").getAsInt();
    }

    private String captcha(String uuid) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "ustone/sso/common/generator.do?uuid=" + uuid + "&t=1").openConnection();
        assertEquals("image/png", c.getContentType());
        c.getInputStream().readAllBytes();
        return server.store.db.getAsJsonObject("captchas").get(uuid).getAsString();
    }

    @Test
    public void newDeviceIsAuthorisedBySmsAndThenListedRenamedAndUnbound() throws Exception {
        login("harbourmart", "Mart@2024", "dev-new-phone");
        assertEquals("true", post("1.0.0/sso.after.popuplist").getAsJsonObject("data").get("bindDeviceIsPopup").getAsString());
        assertTrue(post("1.0.0/zalrerio.ucenter.sms.sendCodeWithLogin", "type", "9").get("data").getAsBoolean());
        assertEquals(BackendServer.BAD_FIELD, code(post("1.0.0/zalrerio.ucenter.user.bindDevice", "code", "000000x")));
        assertTrue(post("1.0.0/zalrerio.ucenter.user.bindDevice", "code", server.smsCode("13800000002")).get("data").getAsBoolean());
        assertEquals("false", post("1.0.0/sso.after.popuplist").getAsJsonObject("data").get("bindDeviceIsPopup").getAsString());

        JsonArray all = post("1.0.0/zalrerio.ucenter.userdevice.all").getAsJsonArray("data");
        assertEquals(3, all.size());
        assertTrue(all.get(2).getAsJsonObject().get("currentDevice").getAsBoolean());
        assertEquals(BackendServer.BAD_FIELD, code(post("1.0.0/zalrerio.ucenter.userdevice.updateName", "deviceId", "dev-shop-pad", "name", " ")));
        post("1.0.0/zalrerio.ucenter.userdevice.updateName", "deviceId", "dev-shop-pad", "name", "Till phone");
        assertEquals(BackendServer.BAD_FIELD, code(post("1.0.0/zalrerio.ucenter.userdevice.unbind", "deviceId", "dev-new-phone")));
        assertTrue(post("1.0.0/zalrerio.ucenter.userdevice.unbind", "deviceId", "dev-office-pc").get("success").getAsBoolean());
        all = post("1.0.0/zalrerio.ucenter.userdevice.all").getAsJsonArray("data");
        assertEquals(2, all.size());
        assertEquals("Till phone", all.get(0).getAsJsonObject().get("name").getAsString());
    }

    @Test
    public void passwordChangeNeedsPictureAndSmsCodesAndEndsTheSessions() throws Exception {
        login("lindashop", "Shop@2024", "dev1");
        String uuid = "u-1", pic = captcha(uuid);
        assertFalse(post("1.0.0/ustone.code.common.sendsms", "phone", "13800000001", "uuid", uuid, "webCode", "x").get("data").getAsBoolean());
        post("1.0.0/ustone.code.common.sendsms", "phone", "13800000001", "uuid", uuid, "webCode", pic);
        String sms = server.smsCode("13800000001");
        assertEquals("安全验证已失效，请重新验证", post("1.0.0/zalrerio.ustone.user.editPassWord", "phone", "13800000001",
                "phoneCode", sms, "newPwd1", rsa("abc12345"), "newPwd2", rsa("abc12345"), "uuid", uuid).get("message").getAsString());
        assertTrue(post("1.0.0/ustone.common.checkAllCode", "phone", "13800000001", "phoneCode", sms, "webCode", pic, "uuid", uuid).get("data").getAsBoolean());
        assertFalse(post("1.0.0/zalrerio.ustone.user.editPassWord", "phone", "13800000001",
                "phoneCode", sms, "newPwd1", rsa("12345678"), "newPwd2", rsa("12345678"), "uuid", uuid).get("data").getAsBoolean());
        assertTrue(post("1.0.0/zalrerio.ustone.user.editPassWord", "phone", "13800000001",
                "phoneCode", sms, "newPwd1", rsa("abc12345"), "newPwd2", rsa("abc12345"), "uuid", uuid).get("data").getAsBoolean());
        assertEquals(BackendServer.NOT_LOGGED_IN, code(post("1.0.0/ustone.user.userIsBindPhone")));
        assertFalse(login("lindashop", "Shop@2024", "dev1").get("success").getAsBoolean());
        assertTrue(login("lindashop", "abc12345", "dev1").get("success").getAsBoolean());
    }

    @Test
    public void accountWithoutPhoneBindsAFreeNumber() throws Exception {
        login("cornerkids", "Kids@2024", "dev1");
        assertFalse(post("1.0.0/ustone.user.userIsBindPhone").get("data").getAsBoolean());
        String uuid = "u-2", pic = captcha(uuid);
        post("1.0.0/ustone.code.common.sendsms", "phone", "13800000001", "uuid", uuid, "webCode", pic);
        assertEquals("该手机号已被其他账号绑定", post("1.0.0/ustone.user.bindPhone", "phone", "13800000001",
                "phoneCode", server.smsCode("13800000001"), "webCode", pic, "uuid", uuid).get("message").getAsString());
        post("1.0.0/ustone.code.common.sendsms", "phone", "13900000003", "uuid", uuid, "webCode", pic);
        assertTrue(post("1.0.0/ustone.user.bindPhone", "phone", "13900000003",
                "phoneCode", server.smsCode("13900000003"), "webCode", pic, "uuid", uuid).get("data").getAsBoolean());
        assertEquals("13900000003", post("1.0.0/ustone.user.getUserProfile").getAsJsonObject("data").get("loginPhone").getAsString());
    }

    @Test
    public void deactivationIsBlockedByAnUnpaidBillAndOtherwiseClosesTheAccount() throws Exception {
        login("lindashop", "Shop@2024", "dev1");
        assertEquals("exitHiBill", post("1.0.0/zalrerio.crm.mall.user.accountCancellation", "optType", "1").getAsJsonObject("data").get("result").getAsString());
        login("harbourmart", "Mart@2024", "dev-office-pc");
        assertEquals("success", post("1.0.0/zalrerio.crm.mall.user.accountCancellation", "optType", "1").getAsJsonObject("data").get("result").getAsString());
        assertEquals("success", post("1.0.0/zalrerio.crm.mall.user.accountCancellation", "optType", "2").getAsJsonObject("data").get("result").getAsString());
        assertFalse(login("harbourmart", "Mart@2024", "dev-office-pc").get("success").getAsBoolean());
    }

    private String upload(byte[] image) throws Exception {
        JsonObject sign = post("1.0.1/zalrerio.base.alita.doc.OssObjectWebApi.getServerSignature", "suffix", "png", "bucket", "yangtuo",
                "objectName", "mallApp/android/t1_1x1.png").getAsJsonObject("data");
        String b = "----b0undary";
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (String k : new String[]{"key", "policy", "OSSAccessKeyId", "success_action_status", "Signature"}) {
            String v = k.equals("key") ? sign.get("objectName").getAsString() : k.equals("OSSAccessKeyId") ? sign.get("accessKeyId").getAsString()
                    : k.equals("success_action_status") ? "200" : sign.get(k.toLowerCase()).getAsString();
            body.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"" + k + "\"\r\n\r\n" + v + "\r\n").getBytes(StandardCharsets.UTF_8));
        }
        body.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"t.png\"\r\nContent-Type: image/png\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        body.write(image);
        body.write(("\r\n--" + b + "--\r\n").getBytes(StandardCharsets.UTF_8));
        HttpURLConnection c = (HttpURLConnection) new URL(sign.get("host").getAsString()).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + b);
        try (OutputStream o = c.getOutputStream()) {
            o.write(body.toByteArray());
        }
        assertEquals(200, c.getResponseCode());
        return sign.get("objectName").getAsString();
    }

    @Test
    public void applicantUploadsPhotosAndShopResubmitsRejectedQualification() throws Exception {
        login("newapplicant", "Apply@2024", "dev1");
        byte[] image = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        String key = upload(image);
        assertEquals(BackendServer.BAD_FIELD, code(post("1.0.0/crm.api.uploadImages", "businessLicense", key, "shopPositive", key,
                "shopNegative", key, "identityCardFront", key, "identityCardReverse", key, "shopLicensePerson", "Ann Li",
                "shopLicensePersonCardId", "330106199001011233")));
        assertEquals(BackendServer.BAD_FIELD, code(post("1.0.0/crm.api.uploadImages", "businessLicense", "mallApp/none.png", "shopPositive", key,
                "shopNegative", key, "identityCardFront", key, "identityCardReverse", key, "shopLicensePerson", "Ann Li",
                "shopLicensePersonCardId", "33010619900101123X")));
        assertTrue(post("1.0.0/crm.api.uploadImages", "businessLicense", key, "shopPositive", key, "shopNegative", key,
                "identityCardFront", key, "identityCardReverse", key, "shopLicensePerson", "Ann Li",
                "shopLicensePersonCardId", "33010619900101123x").get("success").getAsBoolean());
        JsonObject saved = post("1.0.0/crm.api.getApplyShopPhotos").getAsJsonObject("data");
        String url = saved.get("shopPositive").getAsString();
        assertEquals(server.baseUrl() + "oss/" + key, url);
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(image, in.readAllBytes());
        }

        login("harbourmart", "Mart@2024", "dev-office-pc");
        JsonObject q = post("1.0.0/com.shop.queryShopQualification", "shopId", "2002").getAsJsonObject("data");
        assertEquals(4, q.get("approveStatus").getAsInt());
        assertEquals(BackendServer.BAD_FIELD, code(post("1.0.0/com.shop.queryShopQualification", "shopId", "2001")));
        String[] fill = {"shopId", "2002", "photosUrl1", q.get("photosUrl1").getAsString(), "photosUrl2", key, "photosUrl3", key,
                "photosUrl4", key, "photosUrl5", key, "shopLicensePerson", "Hao Wang", "shopLicensePersonCardId", "330203198505052010", "type", "1"};
        assertTrue(post("1.0.0/com.shop.fillShopQualification", fill).get("success").getAsBoolean());
        assertEquals(2, post("1.0.0/com.shop.queryShopQualification", "shopId", "2002").getAsJsonObject("data").get("approveStatus").getAsInt());
        assertEquals("资质正在审核中，请勿重复提交", post("1.0.0/com.shop.fillShopQualification", fill).get("message").getAsString());
    }

    @Test
    public void accessCodeLogsInOnceAndExpiredCodesAreRefused() throws Exception {
        JsonObject ok = post("ustone/sso/auth/1.0.0/getToken", "code", "CRM-8K2P5Q");
        assertEquals("SHOP_MANAGER", ok.getAsJsonObject("models").get("LOGIN_ROLE").getAsString());
        sid = ok.getAsJsonObject("models").get("s_id").getAsString();
        assertEquals("2001", post("1.0.0/zalrerio.mall.getShopInfo").getAsJsonObject("data").get("shopId").getAsString());
        sid = null;
        assertEquals("接入码已使用", post("ustone/sso/auth/1.0.0/getToken", "code", "CRM-8K2P5Q").get("message").getAsString());
        assertEquals("接入码已过期", post("ustone/sso/auth/1.0.0/getToken", "code", "CRM-OLD001").get("message").getAsString());
    }
}
