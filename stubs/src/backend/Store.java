/*
 * Loads the seed JSON into one in-memory object, after replacing every {base} with the given
 * address; handlers read and change its named arrays in place through list, where and find, and
 * list creates a missing array on first use. A login stores its session under both sid and token,
 * so session(p) can match any of sid, token or s_id, and logout removes both keys. decrypt gives
 * null until publicKey has made the key pair.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;

/** The in-memory state: the seed's lists (changed in place by the handlers), sessions, SMS codes, the RSA key. */
public final class Store {
    public final JsonObject db;
    /** The stand-in's own address, e.g. {@code http://127.0.0.1:8787/} (what {base} in the seed stands for). */
    public final String base;
    final Map<String, Session> sessions = new ConcurrentHashMap<>();
    final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private KeyPair rsa;

    public static final class Session {
        public final String sid, token, sToken, deviceId;
        public final JsonObject account;

        Session(String sid, String token, String sToken, String deviceId, JsonObject account) {
            this.sid = sid;
            this.token = token;
            this.sToken = sToken;
            this.deviceId = deviceId;
            this.account = account;
        }
    }

    Store(Path seed, String base) throws IOException {
        Path f = seed != null ? seed : find();
        this.base = base;
        db = JsonParser.parseString(Files.readString(f, StandardCharsets.UTF_8).replace("{base}", base)).getAsJsonObject();
    }

    /** -Dbackend.seed, else stubs/backend/seed.json in the working folder or one of its parents. */
    private static Path find() throws IOException {
        String prop = System.getProperty("backend.seed");
        if (prop != null) return Path.of(prop);
        for (Path d = Path.of("").toAbsolutePath(); d != null; d = d.getParent()) {
            Path f = d.resolve("stubs/backend/seed.json");
            if (Files.exists(f)) return f;
        }
        throw new IOException("stubs/backend/seed.json not found; pass its path");
    }

    public JsonArray list(String name) {
        if (!db.has(name)) db.add(name, new JsonArray());
        return db.getAsJsonArray(name);
    }

    /** Entries of a list whose field equals value. */
    public JsonArray where(String list, String key, String value) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list(list)) {
            JsonElement v = e.getAsJsonObject().get(key);
            if (v != null && !v.isJsonNull() && v.getAsString().equals(value)) out.add(e);
        }
        return out;
    }

    public JsonObject find(String list, String key, String value) {
        JsonArray a = where(list, key, value);
        return a.size() == 0 ? null : a.get(0).getAsJsonObject();
    }

    public JsonObject shopOf(JsonObject account) {
        return find("shops", "shopId", account.get("shopId").getAsString());
    }

    Session session(JsonObject p) {
        for (String k : new String[]{"sid", "token", "s_id"}) {
            JsonElement v = p.get(k);
            Session s = v == null || !v.isJsonPrimitive() ? null : sessions.get(v.getAsString());
            if (s != null) return s;
        }
        return null;
    }

    Session login(JsonObject account, String deviceId) {
        Session s = new Session(hex(16), hex(16), hex(16), deviceId, account);
        sessions.put(s.sid, s);
        sessions.put(s.token, s);
        return s;
    }

    void logout(Session s) {
        sessions.remove(s.sid);
        sessions.remove(s.token);
    }

    String newSmsCode(String phone) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        smsCodes.put(phone, code);
        return code;
    }

    String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return String.format("%0" + bytes * 2 + "x", new BigInteger(1, b));
    }

    /** The public key (X.509, Base64) the app encrypts passwords with; 1024 bits as the app's RSA class expects. */
    synchronized String publicKey() {
        if (rsa == null) {
            try {
                KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
                g.initialize(1024);
                rsa = g.generateKeyPair();
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
        }
        return Base64.getEncoder().encodeToString(rsa.getPublic().getEncoded());
    }

    /** Decrypts an RSA/PKCS1 Base64 text sent by the app, or null when it is not one. */
    synchronized String decrypt(String base64) {
        try {
            Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            c.init(Cipher.DECRYPT_MODE, rsa.getPrivate());
            return new String(c.doFinal(Base64.getMimeDecoder().decode(base64)), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | RuntimeException e) {
            return null;
        }
    }
}
