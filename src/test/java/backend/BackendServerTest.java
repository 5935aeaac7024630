package backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

public class BackendServerTest {
    private final BackendServer server = BackendServer.start(0);

    public BackendServerTest() throws Exception {
    }

    @After
    public void stop() {
        server.stop();
    }

    private JsonObject post(String api, String... kv) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) {
            form.append(i > 0 ? "&" : "").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], StandardCharsets.UTF_8));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + api).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream o = c.getOutputStream()) {
            o.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private JsonObject login(String user, String password) throws Exception {
        String key = post("1.0.0/publicKey").get("data").getAsString();
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(key))));
        String pass = Base64.getEncoder().encodeToString(rsa.doFinal(password.getBytes(StandardCharsets.UTF_8)));
        return post("1.0.0/login.submit", "userNickName", user, "userPass", pass, "publicKey", key, "deviceUniqueId", "dev1");
    }

    @Test
    public void seededAccountLogsInAndWrongInputGetsTheErrorCode() throws Exception {
        JsonObject ok = login("lindashop", "Shop@2024");
        assertEquals(200, ok.get("code").getAsInt());
        assertTrue(ok.get("success").getAsBoolean());
        JsonObject models = ok.getAsJsonObject("models");
        assertEquals(ok.get("data").getAsString(), models.get("s_id").getAsString());
        assertEquals("SHOP_MANAGER", models.get("LOGIN_ROLE").getAsString());
        JsonObject shop = post("1.0.0/zalrerio.mall.getShopInfo", "sid", models.get("s_id").getAsString(),
                "token", models.get("token").getAsString());
        assertEquals("2001", shop.getAsJsonObject("data").get("shopId").getAsString());

        JsonObject wrong = login("lindashop", "wrong");
        assertEquals(BackendServer.BAD_FIELD, wrong.get("code").getAsInt());
        assertEquals(false, wrong.get("success").getAsBoolean());
        assertEquals(BackendServer.BAD_FIELD, post("1.0.0/login.submit", "userNickName", "lindashop").get("code").getAsInt());
        assertEquals(BackendServer.NOT_LOGGED_IN, post("1.0.0/zalrerio.mall.getShopInfo").get("code").getAsInt());
    }
}
