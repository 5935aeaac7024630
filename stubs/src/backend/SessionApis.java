/*
 * Registers session handlers: password login checks the sent public key, decrypts the password and
 * matches it against an account found by nickname or phone; SMS login matches the code stored for
 * the phone. Both open a store session; later handlers read its account, and renewal checks
 * session id against token.
 */
package backend;

import static backend.BackendServer.BAD_FIELD;
import static backend.BackendServer.NOT_LOGGED_IN;

import backend.BackendServer.Ans;
import backend.BackendServer.Fail;
import backend.BackendServer.Req;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/** Session APIs: public key, password and SMS-code login, logout, renewal, the shop info and popups after login. */
final class SessionApis {
    /** quickLogin's answer for a phone that has no shop account (the app then offers to open a shop). */
    static final int NOT_A_SHOP = 601;

    static void register(BackendServer s) {
        s.on("publicKey", true, r -> r.db.publicKey());
        s.on("login.submit", true, SessionApis::passwordLogin);
        s.on("ustone.code.common.sendsms2", true, SessionApis::sendSms);
        s.on("quickLogin", true, SessionApis::smsLogin);
        s.on("logout.submit", true, r -> {
            if (r.session != null) r.db.logout(r.session);
            return true;
        });
        s.on("ckRenewal", true, SessionApis::renew);
        s.on("zalrerio.mall.getShopInfo", false, SessionApis::shopInfo);
        s.on("sso.after.popuplist", false, SessionApis::popups);
        s.on("ustone.shop.signPromiseLicense", false, r -> {
            r.user().addProperty("promiseSigned", true);
            return true;
        });
    }

    private static Object passwordLogin(Req r) throws Fail {
        String name = r.str("userNickName"), pass = r.str("userPass");
        if (!r.str("publicKey").replaceAll("\\s", "").equals(r.db.publicKey())) throw new Fail(BAD_FIELD, "公钥已失效，请重试");
        String plain = r.db.decrypt(pass);
        if (plain == null) throw new Fail(BAD_FIELD, "密码格式错误");
        JsonObject acc = r.db.find("accounts", "userNickName", name);
        if (acc == null) acc = r.db.find("accounts", "phone", name);
        if (acc == null || !acc.get("password").getAsString().equals(plain)) throw new Fail(BAD_FIELD, "用户名或密码错误");
        return loggedIn(r, acc);
    }

    private static Object sendSms(Req r) throws Fail {
        String phone = phone(r, "phone");
        // The code is only printed to standard output here, whereas an SMS-code API sends it to
        // the phone as a text message.
        System.out.println("[backend] SMS code for " + phone + ": " + r.db.newSmsCode(phone));
        return new Ans(true).message("验证码已发送");
    }

    private static Object smsLogin(Req r) throws Fail {
        String phone = phone(r, "loginPhone");
        if (!r.str("smsCode").equals(r.db.smsCodes.get(phone))) throw new Fail(BAD_FIELD, "验证码错误或已失效");
        JsonObject acc = r.db.find("accounts", "phone", phone);
        if (acc == null) throw new Fail(NOT_A_SHOP, "该手机号尚未开通店铺");
        r.db.smsCodes.remove(phone);
        return loggedIn(r, acc);
    }

    private static String phone(Req r, String field) throws Fail {
        String phone = r.str(field);
        if (!phone.matches("1\\d{10}")) throw new Fail(BAD_FIELD, "手机号格式不正确");
        return phone;
    }

    /** data: the session id; models: the session fields the app stores (LoginInfoUtils.saveUserInfo). */
    private static Ans loggedIn(Req r, JsonObject acc) {
        Store.Session s = r.db.login(acc, r.opt("deviceUniqueId", ""));
        JsonObject m = new JsonObject();
        m.add("userId", acc.get("userId"));
        m.addProperty("s_id", s.sid);
        m.add("LOGIN_ROLE", acc.get("role"));
        m.addProperty("s_token", s.sToken);
        m.addProperty("token", s.token);
        m.add("userNickName", acc.get("userNickName"));
        return new Ans(s.sid).models(m);
    }

    private static Object renew(Req r) throws Fail {
        Store.Session s = r.db.sessions.get(r.str("sId"));
        if (s == null || !s.sToken.equals(r.str("sToken"))) throw new Fail(NOT_LOGGED_IN, "登录已失效，请重新登录");
        return s.sToken;
    }

    private static Object shopInfo(Req r) {
        JsonObject acc = r.user(), shop = r.db.shopOf(acc), o = new JsonObject();
        o.add("loginPhone", acc.get("phone"));
        o.add("userNickName", acc.get("userNickName"));
        if (shop == null) return o;
        o.add("shopId", shop.get("shopId"));
        o.add("controlLink", shop.get("controlLink"));
        o.add("storeType", shop.get("storeType"));
        o.add("storeBizType", shop.get("storeBizType"));
        return o;
    }

    private static Object popups(Req r) {
        JsonObject acc = r.user(), o = new JsonObject();
        boolean newDevice = acc.get("deviceCheck").getAsBoolean()
                && !acc.getAsJsonArray("devices").contains(new JsonPrimitive(r.session.deviceId));
        JsonElement phone = acc.get("phone");
        o.addProperty("checkAptitudeIsPopup", "false");
        o.addProperty("signPromiseIsPopup", String.valueOf(!acc.get("promiseSigned").getAsBoolean()));
        o.addProperty("bindPhoneIsPopup", String.valueOf(phone == null || phone.getAsString().isEmpty()));
        o.addProperty("bindDeviceIsPopup", String.valueOf(newDevice));
        return o;
    }
}
