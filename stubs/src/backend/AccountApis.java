package backend;

import static backend.BackendServer.BAD_FIELD;
import static backend.BackendServer.NOT_LOGGED_IN;

import backend.BackendServer.Fail;
import backend.BackendServer.Req;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

/**
 * Account APIs: device authorisation and the device list, picture codes, security check, login password and
 * phone binding, deactivation, shop qualification and applicant photos, the shop application's sign-up, the partner
 * access-code login, the OSS form upload (signature, upload, download) and the VOD video upload (STS credential,
 * upload addresses, saved videos). State lives in the store's JSON: userDevices, captchas, shopQualifications,
 * shopApplications, accessCodes, ossObjects, videoSts, vodVideos, savedVideos.
 */
final class AccountApis {
    private static final long VERIFIED_FOR_MS = 10 * 60 * 1000;
    private static final String PASSWORD_RULE = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{8,20}$";
    private static final String OSS_KEY_ID = "LOCAL-OSS-KEY", OSS_SECRET = "local-oss-secret";

    static void register(BackendServer s) {
        s.on("zalrerio.ucenter.sms.sendCodeWithLogin", false, AccountApis::sendCodeToOwnPhone);
        s.on("zalrerio.ucenter.user.bindDevice", false, AccountApis::bindDevice);
        s.on("zalrerio.ucenter.userdevice.all", false, AccountApis::devices);
        s.on("zalrerio.ucenter.userdevice.unbind", false, AccountApis::unbindDevice);
        s.on("zalrerio.ucenter.userdevice.updateName", false, AccountApis::renameDevice);
        s.on("ustone.code.common.sendsms", true, refusedAsFalse(AccountApis::sendSmsWithPicCode));
        s.on("ustone.common.checkAllCode", false, refusedAsFalse(AccountApis::securityCheck));
        s.on("zalrerio.ustone.user.editPassWord", false, refusedAsFalse(AccountApis::editPassword));
        s.on("ustone.user.userIsBindPhone", false, r -> !phoneOf(r.user()).isEmpty());
        s.on("ustone.user.getUserProfile", false, AccountApis::profile);
        s.on("ustone.user.bindPhone", false, refusedAsFalse(AccountApis::bindPhone));
        s.on("ustone.user.editBindPhone", false, refusedAsFalse(AccountApis::editBindPhone));
        s.on("zalrerio.crm.mall.user.accountCancellation", false, AccountApis::cancellation);
        s.on("crm.api.getApplyShopPhotos", false, AccountApis::applyPhotos);
        s.on("crm.api.uploadImages", false, AccountApis::uploadApplyPhotos);
        s.on("com.shop.queryShopQualification", false, AccountApis::qualification);
        s.on("com.shop.fillShopQualification", false, AccountApis::fillQualification);
        s.on("com.shop.fillShopFoodpermit", false, AccountApis::fillFoodPermit);
        s.on("zalrerio.crm.shop.applyAccount.h5", true, AccountApis::applyAccount);
        s.on("getToken", true, AccountApis::accessCodeLogin);
        s.on("zalrerio.base.alita.doc.OssObjectWebApi.getServerSignature", false, AccountApis::ossSignature);
        s.raw("/ustone/sso/common/generator.do", ex -> captchaImage(s, ex));
        s.raw("/oss/", ex -> oss(s, ex));
        s.on("mall.video.getStsAuth", false, AccountApis::videoSts);
        s.on("vod/CreateUploadImage", true, r -> vodUpload(r, false));
        s.on("vod/CreateUploadVideo", true, r -> vodUpload(r, true));
        s.on("mall.video.saveVideo", false, AccountApis::saveVideo);
    }

    /** These ustone APIs answer a refusal as data false with the reason: the app reads only an explicit false as failure. */
    private static BackendServer.Api refusedAsFalse(BackendServer.Api h) {
        return r -> {
            try {
                return h.handle(r);
            } catch (Fail f) {
                if (f.code != BAD_FIELD) throw f;
                return new BackendServer.Ans(false).message(f.getMessage());
            }
        };
    }

    private static String uid(Req r) {
        return r.user().get("userId").getAsString();
    }

    private static String phoneOf(JsonObject account) {
        JsonElement p = account.get("phone");
        return p == null || p.isJsonNull() ? "" : p.getAsString();
    }

    private static String phone(Req r) throws Fail {
        String phone = r.str("phone").trim();
        if (!phone.matches("1\\d{10}")) throw new Fail(BAD_FIELD, "手机号格式不正确");
        return phone;
    }

    private static JsonObject state(Req r, String name) {
        if (!r.db.db.has(name)) r.db.db.add(name, new JsonObject());
        return r.db.db.getAsJsonObject(name);
    }

    private static void checkSms(Req r, String phone, String code) throws Fail {
        if (code == null || !code.trim().equals(r.db.smsCodes.get(phone))) throw new Fail(BAD_FIELD, "短信验证码错误或已失效");
    }

    private static void checkCaptcha(Req r) throws Fail {
        JsonElement want = state(r, "captchas").get(r.str("uuid"));
        if (want == null || !want.getAsString().equalsIgnoreCase(r.str("webCode").trim())) {
            throw new Fail(BAD_FIELD, "图形验证码错误");
        }
    }

    private static void logoutUser(Req r, String userId) {
        r.db.sessions.values().removeIf(s -> s.account.get("userId").getAsString().equals(userId));
    }

    // ---- device authorisation and devices

    private static Object sendCodeToOwnPhone(Req r) throws Fail {
        String phone = phoneOf(r.user());
        if (phone.isEmpty()) throw new Fail(BAD_FIELD, "账号未绑定手机号，请联系销售人员");
        System.out.println("[backend] SMS code (type " + r.num("type", 0) + ") for " + phone + ": " + r.db.newSmsCode(phone));
        return true;
    }

    private static Object bindDevice(Req r) throws Fail {
        JsonObject acc = r.user();
        String phone = phoneOf(acc), deviceId = r.session.deviceId;
        checkSms(r, phone, r.str("code"));
        if (deviceId == null || deviceId.isEmpty()) throw new Fail(BAD_FIELD, "无法识别当前设备");
        r.db.smsCodes.remove(phone);
        if (!acc.getAsJsonArray("devices").contains(new JsonPrimitive(deviceId))) acc.getAsJsonArray("devices").add(deviceId);
        long now = System.currentTimeMillis();
        JsonObject d = device(r, deviceId);
        if (d == null) {
            d = new JsonObject();
            d.addProperty("userId", uid(r));
            d.addProperty("deviceId", deviceId);
            d.addProperty("name", r.opt("model", "Android 设备"));
            d.addProperty("model", r.opt("model", "Android"));
            d.addProperty("authorizeTime", now);
            r.db.list("userDevices").add(d);
        }
        d.addProperty("lastLoginTime", now);
        return true;
    }

    private static JsonObject device(Req r, String deviceId) {
        for (JsonElement e : r.db.where("userDevices", "userId", uid(r))) {
            if (e.getAsJsonObject().get("deviceId").getAsString().equals(deviceId)) return e.getAsJsonObject();
        }
        return null;
    }

    private static Object devices(Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : r.db.where("userDevices", "userId", uid(r))) {
            JsonObject d = e.getAsJsonObject().deepCopy();
            d.remove("userId");
            d.addProperty("currentDevice", d.get("deviceId").getAsString().equals(r.session.deviceId));
            out.add(d);
        }
        return out;
    }

    private static Object unbindDevice(Req r) throws Fail {
        String deviceId = r.str("deviceId");
        JsonObject d = device(r, deviceId);
        if (d == null) throw new Fail(BAD_FIELD, "设备不存在或已删除");
        if (deviceId.equals(r.session.deviceId)) throw new Fail(BAD_FIELD, "不能删除当前登录的设备");
        r.db.list("userDevices").remove(d);
        r.user().getAsJsonArray("devices").remove(new JsonPrimitive(deviceId));
        String userId = uid(r);
        r.db.sessions.values().removeIf(s -> deviceId.equals(s.deviceId) && s.account.get("userId").getAsString().equals(userId));
        return true;
    }

    private static Object renameDevice(Req r) throws Fail {
        JsonObject d = device(r, r.str("deviceId"));
        if (d == null) throw new Fail(BAD_FIELD, "设备不存在或已删除");
        String name = r.opt("name", "").trim();
        if (name.isEmpty()) throw new Fail(BAD_FIELD, "设备名称不能为空");
        if (name.length() > 20) throw new Fail(BAD_FIELD, "设备名称不能超过20个字");
        d.addProperty("name", name);
        return true;
    }

    // ---- picture codes, security check, password and phone

    /** The picture code of a uuid: four digits drawn as seven-segment figures, valid until the next picture (new t). */
    private static void captchaImage(BackendServer s, HttpExchange ex) throws IOException {
        String uuid = query(ex.getRequestURI().getRawQuery()).get("uuid");
        if (uuid == null || uuid.isEmpty()) {
            BackendServer.send(ex, 400, "text/plain", "uuid missing".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String code, shown = uuid + "&t=" + query(ex.getRequestURI().getRawQuery()).get("t");
        synchronized (s.store) {
            if (!s.store.db.has("captchas")) s.store.db.add("captchas", new JsonObject());
            if (!s.store.db.has("captchaPictures")) s.store.db.add("captchaPictures", new JsonObject());
            JsonObject pictures = s.store.db.getAsJsonObject("captchaPictures");
            // the same picture asked again (a reload of one image) keeps its code; a new picture gets a new one
            if (pictures.has(shown)) {
                code = pictures.get(shown).getAsString();
            } else {
                code = String.format("%04d", new java.security.SecureRandom().nextInt(10000));
                pictures.addProperty(shown, code);
                s.store.db.getAsJsonObject("captchas").addProperty(uuid, code);
            }
            s.captcha = code;
        }
        BufferedImage img = new BufferedImage(120, 48, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(new java.awt.Color(0xF0F0F0));
        g.fillRect(0, 0, 120, 48);
        g.setColor(new java.awt.Color(0x2A4A8A));
        int[] segs = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
        for (int i = 0; i < 4; i++) {
            int m = segs[code.charAt(i) - '0'], x = 10 + i * 27, y = 8;
            if ((m & 1) != 0) g.fillRect(x, y, 18, 3);
            if ((m & 2) != 0) g.fillRect(x + 15, y, 3, 16);
            if ((m & 4) != 0) g.fillRect(x + 15, y + 16, 3, 16);
            if ((m & 8) != 0) g.fillRect(x, y + 29, 18, 3);
            if ((m & 16) != 0) g.fillRect(x, y + 16, 3, 16);
            if ((m & 32) != 0) g.fillRect(x, y, 3, 16);
            if ((m & 64) != 0) g.fillRect(x, y + 15, 18, 3);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        BackendServer.send(ex, 200, "image/png", out.toByteArray());
    }

    private static Object sendSmsWithPicCode(Req r) throws Fail {
        String phone = phone(r);
        checkCaptcha(r);
        System.out.println("[backend] SMS code for " + phone + ": " + r.db.newSmsCode(phone));
        return new BackendServer.Ans(true).message("验证码已发送");
    }

    /** Identity check by the bound phone's SMS code (and picture code); opens a short window for password and phone changes. */
    private static Object securityCheck(Req r) throws Fail {
        String phone = phone(r);
        if (!phone.equals(phoneOf(r.user()))) throw new Fail(BAD_FIELD, "手机号与账号绑定的手机号不一致");
        checkCaptcha(r);
        checkSms(r, phone, r.str("phoneCode"));
        JsonObject v = new JsonObject();
        v.addProperty("userId", uid(r));
        v.addProperty("time", System.currentTimeMillis());
        state(r, "securityChecks").add(r.str("uuid"), v);
        r.user().addProperty("securityCheckedAt", System.currentTimeMillis());
        return true;
    }

    private static Object editPassword(Req r) throws Fail {
        JsonObject acc = r.user();
        String phone = phone(r);
        if (!phone.equals(phoneOf(acc))) throw new Fail(BAD_FIELD, "手机号与账号绑定的手机号不一致");
        checkSms(r, phone, r.str("phoneCode"));
        JsonElement check = state(r, "securityChecks").get(r.str("uuid"));
        if (check == null || !check.getAsJsonObject().get("userId").getAsString().equals(uid(r))
                || System.currentTimeMillis() - check.getAsJsonObject().get("time").getAsLong() > VERIFIED_FOR_MS) {
            throw new Fail(BAD_FIELD, "安全验证已失效，请重新验证");
        }
        String p1 = r.db.decrypt(r.str("newPwd1")), p2 = r.db.decrypt(r.str("newPwd2"));
        if (p1 == null || p2 == null) throw new Fail(BAD_FIELD, "密码格式错误");
        if (!p1.equals(p2)) throw new Fail(BAD_FIELD, "两次输入的密码不一致");
        if (!p1.matches(PASSWORD_RULE)) throw new Fail(BAD_FIELD, "密码需为8-20位数字和字母的组合");
        if (p1.equals(acc.get("userNickName").getAsString())) throw new Fail(BAD_FIELD, "密码不能与账号相同");
        acc.addProperty("password", p1);
        r.db.smsCodes.remove(phone);
        state(r, "securityChecks").remove(r.str("uuid"));
        logoutUser(r, uid(r));
        return new BackendServer.Ans(true).message("密码修改成功，请重新登录");
    }

    private static Object profile(Req r) {
        JsonObject acc = r.user(), o = new JsonObject();
        String phone = phoneOf(acc);
        JsonElement pay = acc.get("payPassword");
        o.addProperty("existPayPwd", pay != null && !pay.isJsonNull() && !pay.getAsString().isEmpty());
        o.addProperty("bindPhone", !phone.isEmpty());
        if (!phone.isEmpty()) o.addProperty("loginPhone", phone);
        return o;
    }

    private static void checkPhoneFree(Req r, String phone) throws Fail {
        JsonObject owner = r.db.find("accounts", "phone", phone);
        if (owner != null) throw new Fail(BAD_FIELD, "该手机号已被其他账号绑定");
    }

    private static Object bindPhone(Req r) throws Fail {
        if (!phoneOf(r.user()).isEmpty()) throw new Fail(BAD_FIELD, "账号已绑定手机号");
        String phone = phone(r);
        checkCaptcha(r);
        checkSms(r, phone, r.str("phoneCode"));
        checkPhoneFree(r, phone);
        r.user().addProperty("phone", phone);
        r.db.smsCodes.remove(phone);
        return new BackendServer.Ans(true).message("绑定成功");
    }

    private static Object editBindPhone(Req r) throws Fail {
        JsonObject acc = r.user();
        JsonElement at = acc.get("securityCheckedAt");
        if (at == null || System.currentTimeMillis() - at.getAsLong() > VERIFIED_FOR_MS) throw new Fail(BAD_FIELD, "安全验证已失效，请重新验证");
        String phone = phone(r);
        if (phone.equals(phoneOf(acc))) throw new Fail(BAD_FIELD, "新手机号不能与原手机号相同");
        checkSms(r, phone, r.str("phoneCode"));
        checkPhoneFree(r, phone);
        acc.addProperty("phone", phone);
        acc.remove("securityCheckedAt");
        r.db.smsCodes.remove(phone);
        logoutUser(r, uid(r));
        return new BackendServer.Ans(true).message("手机号修改成功，请重新登录");
    }

    /** optType 1 asks whether the account may be closed, 2 closes it; open income or an unpaid bill blocks both. */
    private static Object cancellation(Req r) throws Fail {
        String opt = r.str("optType"), userId = uid(r), result = "success";
        if (!opt.equals("1") && !opt.equals("2")) throw new Fail(BAD_FIELD, "参数错误: optType");
        for (JsonElement e : r.db.where("incomeAccounts", "userId", userId)) {
            if (e.getAsJsonObject().get("balance").getAsDouble() > 0) result = "exitFundAccount";
        }
        for (JsonElement e : r.db.where("creditLines", "userId", userId)) {
            JsonObject c = e.getAsJsonObject();
            if ("success".equals(result) && c.get("used").getAsDouble() > 0) result = "exitHiBill";
        }
        if (opt.equals("2") && "success".equals(result)) {
            r.db.list("accounts").remove(r.user());
            logoutUser(r, userId);
        }
        JsonObject o = new JsonObject();
        o.addProperty("result", result);
        return new BackendServer.Ans(o).message("success".equals(result) ? "成功" : "暂不能注销");
    }

    // ---- qualification

    private static final String[] APPLY_PHOTOS = {"businessLicense", "shopPositive", "shopNegative", "identityCardFront", "identityCardReverse"};

    private static Object applyPhotos(Req r) {
        JsonElement a = state(r, "shopApplications").get(uid(r));
        if (a == null) return new BackendServer.Ans(null).message("尚未提交资质");
        JsonObject o = a.getAsJsonObject().deepCopy();
        for (String k : new String[]{"businessLicense", "shopPositive", "shopNegative", "identityCardFront", "identityCardReverse", "license"}) {
            if (o.has(k)) o.addProperty(k, url(r, o.get(k).getAsString()));
        }
        return o;
    }

    private static Object uploadApplyPhotos(Req r) throws Fail {
        JsonObject o = new JsonObject();
        for (String k : APPLY_PHOTOS) o.addProperty(k, photo(r, k, true));
        String license = photo(r, "license", false);
        if (license != null) o.addProperty("license", license);
        o.addProperty("shopLicensePerson", person(r, "shopLicensePerson"));
        o.addProperty("shopLicensePersonCardId", idNumber(r, "shopLicensePersonCardId"));
        o.addProperty("approveStatus", 2);
        o.addProperty("submitTime", System.currentTimeMillis());
        state(r, "shopApplications").add(uid(r), o);
        return true;
    }

    /** A photo field: an uploaded object's key or its URL; the object must have been uploaded. */
    private static String photo(Req r, String field, boolean required) throws Fail {
        String v = r.opt(field, "");
        if (v.isEmpty()) {
            if (required) throw new Fail(BAD_FIELD, "请上传全部必填照片: " + field);
            return null;
        }
        String key = v.startsWith(r.db.db.get("ossBase").getAsString()) ? v.substring(r.db.db.get("ossBase").getAsString().length()) : v;
        if (!key.startsWith("http") && !state(r, "ossObjects").has(key)) throw new Fail(BAD_FIELD, "图片不存在，请重新上传: " + field);
        return key;
    }

    static String url(Req r, String key) {
        return key.startsWith("http") ? key : r.db.db.get("ossBase").getAsString() + key;
    }

    private static String person(Req r, String field) throws Fail {
        String name = r.str(field).trim();
        if (name.length() < 2 || name.length() > 30) throw new Fail(BAD_FIELD, "请填写正确的法人姓名");
        return name;
    }

    private static String idNumber(Req r, String field) throws Fail {
        String id = r.str(field).trim().toUpperCase();
        if (!id.matches("\\d{17}[\\dX]")) throw new Fail(BAD_FIELD, "请填写正确的18位身份证号码");
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * w[i];
        if (id.charAt(17) != "10X98765432".charAt(sum % 11)) throw new Fail(BAD_FIELD, "身份证号码校验不通过");
        return id;
    }

    private static JsonObject ownShopQualification(Req r) throws Fail {
        String own = r.user().get("shopId").getAsString();
        String shopId = r.opt("shopId", "").trim().isEmpty() ? own : r.str("shopId");
        if (!shopId.equals(own)) throw new Fail(BAD_FIELD, "无权查看该门店资质");
        JsonObject q = r.db.find("shopQualifications", "shopId", shopId);
        if (q == null) {
            q = new JsonObject();
            q.addProperty("shopId", shopId);
            q.addProperty("approveStatus", 1);
            r.db.list("shopQualifications").add(q);
        }
        return q;
    }

    static final String[] STATUS = {"", "待上传", "审核中", "已认证", "审核未通过"};

    private static Object qualification(Req r) throws Fail {
        JsonObject o = ownShopQualification(r).deepCopy();
        for (int i = 1; i <= 6; i++) {
            String k = "photosUrl" + i;
            if (o.has(k) && !o.get(k).getAsString().isEmpty()) o.addProperty(k, url(r, o.get(k).getAsString()));
        }
        o.addProperty("approveStatusDesc", STATUS[o.get("approveStatus").getAsInt()]);
        return o;
    }

    private static Object fillQualification(Req r) throws Fail {
        JsonObject q = ownShopQualification(r);
        if (q.get("approveStatus").getAsInt() == 2) throw new Fail(BAD_FIELD, "资质正在审核中，请勿重复提交");
        JsonObject upd = new JsonObject();
        for (int i = 1; i <= 5; i++) upd.addProperty("photosUrl" + i, photo(r, "photosUrl" + i, true));
        upd.addProperty("shopLicensePerson", person(r, "shopLicensePerson"));
        upd.addProperty("shopLicensePersonCardId", idNumber(r, "shopLicensePersonCardId"));
        upd.entrySet().forEach(e -> q.add(e.getKey(), e.getValue()));
        q.addProperty("approveStatus", 2);
        q.remove("content");
        return true;
    }

    private static Object fillFoodPermit(Req r) throws Fail {
        JsonObject q = ownShopQualification(r);
        q.addProperty("photosUrl6", photo(r, "photoUrl", true));
        return true;
    }

    /** The shop application page's sign-up: a new applicant (APPLY_USER) under an unused name and phone, who then logs in through /applyAppShop. */
    private static Object applyAccount(Req r) throws Fail {
        String name = r.str("userNickName").trim(), password = r.str("password"), phone = phone(r);
        if (!name.matches("[A-Za-z][A-Za-z0-9_]{3,19}")) throw new Fail(BAD_FIELD, "用户名为4-20位字母、数字或下划线，以字母开头");
        if (!password.matches(PASSWORD_RULE)) throw new Fail(BAD_FIELD, "密码为8-20位字母和数字的组合");
        for (JsonElement e : r.db.list("accounts")) {
            JsonObject a = e.getAsJsonObject();
            if (name.equalsIgnoreCase(a.get("userNickName").getAsString()) || phone.equals(phoneOf(a))) throw new Fail(BAD_FIELD, "用户名或手机号已注册");
        }
        JsonObject a = new JsonObject();
        a.addProperty("userId", String.valueOf(CartApis.nextId(r, "accounts", "userId", 1)));
        a.addProperty("userNickName", name);
        a.addProperty("phone", phone);
        a.addProperty("password", password);
        a.addProperty("role", "APPLY_USER");
        a.addProperty("shopId", "");
        a.addProperty("promiseSigned", true);
        a.addProperty("deviceCheck", false);
        a.add("devices", new JsonArray());
        r.db.list("accounts").add(a);
        return true;
    }

    // ---- partner entry

    /** Exchanges a partner's one-time access code for a session, answered like a login. */
    private static Object accessCodeLogin(Req r) throws Fail {
        JsonObject c = r.db.find("accessCodes", "code", r.str("code").trim());
        if (c == null) throw new Fail(BAD_FIELD, "接入码无效");
        if (c.get("used").getAsBoolean()) throw new Fail(BAD_FIELD, "接入码已使用");
        if (c.get("expireTime").getAsLong() < System.currentTimeMillis()) throw new Fail(BAD_FIELD, "接入码已过期");
        JsonObject acc = r.db.find("accounts", "userId", c.get("userId").getAsString());
        if (acc == null) throw new Fail(NOT_LOGGED_IN, "账号不存在或已注销");
        c.addProperty("used", true);
        Store.Session s = r.db.login(acc, r.opt("deviceId", ""));
        JsonObject m = new JsonObject();
        m.add("userId", acc.get("userId"));
        m.addProperty("s_id", s.sid);
        m.add("LOGIN_ROLE", acc.get("role"));
        m.addProperty("s_token", s.sToken);
        m.addProperty("token", s.token);
        m.add("userNickName", acc.get("userNickName"));
        return new BackendServer.Ans(s.token).models(m).message("身份验证成功");
    }

    // ---- OSS form upload

    private static Object ossSignature(Req r) throws Fail {
        String bucket = r.str("bucket"), suffix = r.str("suffix").toLowerCase();
        String key = r.opt("objectName", "");
        if (key.isEmpty()) key = "upload/" + UUID.randomUUID().toString().replace("-", "") + "." + suffix;
        long expire = System.currentTimeMillis() + 30 * 60 * 1000;
        JsonObject policy = new JsonObject();
        policy.addProperty("bucket", bucket);
        policy.addProperty("key", key);
        policy.addProperty("expiration", expire);
        String p = Base64.getEncoder().encodeToString(policy.toString().getBytes(StandardCharsets.UTF_8));
        JsonObject o = new JsonObject();
        o.addProperty("accessKeyId", OSS_KEY_ID);
        o.addProperty("policy", p);
        o.addProperty("signature", hmac(p));
        o.addProperty("host", r.db.db.get("ossBase").getAsString());
        o.addProperty("contentType", suffix.equals("png") ? "image/png" : suffix.equals("mp4") ? "video/mp4" : "image/jpeg");
        o.addProperty("expire", String.valueOf(expire / 1000));
        o.addProperty("bucket", bucket);
        o.addProperty("endpoint", r.db.db.get("ossBase").getAsString());
        o.addProperty("objectName", key);
        o.addProperty("callback", "");
        return o;
    }

    private static String hmac(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(OSS_SECRET.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return Base64.getEncoder().encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- VOD video upload: an STS credential for the upload SDK, its upload addresses (OSS form signatures), the saved video

    private static Object videoSts(Req r) {
        JsonObject sts = new JsonObject();
        sts.addProperty("accessKeyId", "STS." + r.db.hex(8));
        sts.addProperty("accessKeySecret", r.db.hex(16));
        sts.addProperty("securityToken", r.db.hex(24));
        sts.addProperty("formatExpiration", System.currentTimeMillis() + 30 * 60 * 1000);
        JsonObject kept = sts.deepCopy();
        kept.addProperty("userId", uid(r));
        state(r, "videoSts").add(sts.get("securityToken").getAsString(), kept);
        return sts;
    }

    /** The upload address of a cover (with its URL) or of a video (with a new video id) for a valid, unexpired STS credential. */
    private static Object vodUpload(Req r, boolean video) throws Fail {
        JsonElement sts = state(r, "videoSts").get(r.str("SecurityToken"));
        if (sts == null || !sts.getAsJsonObject().get("accessKeyId").getAsString().equals(r.str("AccessKeyId"))
                || sts.getAsJsonObject().get("formatExpiration").getAsLong() < System.currentTimeMillis()) {
            throw new Fail(BAD_FIELD, "InvalidSecurityToken");
        }
        String file = r.str("FileName"), id = r.db.hex(16), suffix = file.substring(file.lastIndexOf('.') + 1);
        r.p.addProperty("bucket", "vod");
        r.p.addProperty("suffix", suffix);
        r.p.addProperty("objectName", (video ? "vod/video/" : "vod/image/") + id + "." + suffix.toLowerCase());
        // In this stub, the answer is the OSS form fields plus imageUrl or videoId. The VOD
        // CreateUploadImage and CreateUploadVideo APIs instead answer base64-encoded UploadAddress
        // and UploadAuth with the ImageURL or VideoId.
        JsonObject o = (JsonObject) ossSignature(r);
        if (!video) {
            o.addProperty("imageUrl", url(r, o.get("objectName").getAsString()));
            return o;
        }
        JsonObject v = new JsonObject();
        v.add("userId", sts.getAsJsonObject().get("userId"));
        v.add("objectName", o.get("objectName"));
        state(r, "vodVideos").add(id, v);
        o.addProperty("videoId", id);
        return o;
    }

    /** Saves the caller's uploaded VOD video under a new id, which it answers. */
    private static Object saveVideo(Req r) throws Fail {
        JsonElement v = state(r, "vodVideos").get(r.str("vid"));
        if (v == null || !v.getAsJsonObject().get("userId").getAsString().equals(uid(r))
                || !state(r, "ossObjects").has(v.getAsJsonObject().get("objectName").getAsString())) {
            throw new Fail(BAD_FIELD, "视频不存在，请重新上传");
        }
        JsonArray saved = r.db.list("savedVideos");
        JsonObject o = new JsonObject();
        o.addProperty("id", saved.size() + 1);
        o.addProperty("vid", r.str("vid"));
        o.addProperty("userId", uid(r));
        o.addProperty("videoName", r.str("videoName"));
        o.addProperty("videoSize", r.num("videoSize", 0));
        o.addProperty("videoType", r.num("videoType", 0));
        saved.add(o);
        return saved.size();
    }

    /** POST /oss/: an OSS form upload checked against its policy and signature; GET /oss/<key>: the stored object. */
    private static void oss(BackendServer s, HttpExchange ex) throws IOException {
        String key = URLDecoder.decode(ex.getRequestURI().getRawPath().replaceFirst("^/oss/?", ""), StandardCharsets.UTF_8);
        if (ex.getRequestMethod().equals("GET")) {
            JsonElement o;
            synchronized (s.store) {
                o = s.store.db.has("ossObjects") ? s.store.db.getAsJsonObject("ossObjects").get(key) : null;
            }
            if (o == null) {
                // In this stub, a missing key gets a plain-text body, while OSS answers 404 with
                // an XML Error whose Code is NoSuchKey.
                BackendServer.send(ex, 404, "text/plain", "NoSuchKey".getBytes(StandardCharsets.UTF_8));
            } else {
                BackendServer.send(ex, 200, o.getAsJsonObject().get("type").getAsString(), Base64.getDecoder().decode(o.getAsJsonObject().get("data").getAsString()));
            }
            return;
        }
        Map<String, byte[]> form = multipart(ex);
        String error = null;
        String policy = text(form, "policy");
        if (policy == null || !hmac(policy).equals(text(form, "Signature")) || !OSS_KEY_ID.equals(text(form, "OSSAccessKeyId"))) {
            error = "SignatureDoesNotMatch";
        } else {
            JsonObject p = JsonParser.parseString(new String(Base64.getDecoder().decode(policy), StandardCharsets.UTF_8)).getAsJsonObject();
            if (!p.get("key").getAsString().equals(text(form, "key"))) error = "AccessDenied";
            else if (p.get("expiration").getAsLong() < System.currentTimeMillis()) error = "RequestExpired";
            else if (form.get("file") == null || form.get("file").length == 0) error = "InvalidArgument";
        }
        if (error != null) {
            // In this stub, error bodies carry only a Code element, whereas OSS errors also give
            // Message, RequestId and HostId.
            BackendServer.send(ex, 403, "application/xml", ("<Error><Code>" + error + "</Code></Error>").getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonObject o = new JsonObject();
        o.addProperty("type", String.valueOf(text(form, "file.type")));
        o.addProperty("size", form.get("file").length);
        o.addProperty("data", Base64.getEncoder().encodeToString(form.get("file")));
        synchronized (s.store) {
            if (!s.store.db.has("ossObjects")) s.store.db.add("ossObjects", new JsonObject());
            s.store.db.getAsJsonObject("ossObjects").add(text(form, "key"), o);
        }
        // In this stub, any success_action_status other than 200 gives 204, while OSS answers 201
        // with an XML body when 201 is asked.
        BackendServer.send(ex, "200".equals(text(form, "success_action_status")) ? 200 : 204, "application/json", "{}".getBytes(StandardCharsets.UTF_8));
    }

    private static String text(Map<String, byte[]> form, String name) {
        byte[] b = form.get(name);
        return b == null ? null : new String(b, StandardCharsets.UTF_8);
    }

    private static final Pattern PART_NAME = Pattern.compile("name=\"([^\"]*)\"");

    /** The parts of a multipart/form-data body by name; a file part's content type is under "<name>.type". */
    private static Map<String, byte[]> multipart(HttpExchange ex) throws IOException {
        Map<String, byte[]> out = new HashMap<>();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        int b = type.indexOf("boundary=");
        if (b < 0) return out;
        byte[] body = ex.getRequestBody().readAllBytes();
        byte[] sep = ("--" + type.substring(b + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, sep, 0);
        while (pos >= 0) {
            int start = pos + sep.length + 2, headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, sep, start);
            if (headEnd < 0 || next < 0) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            Matcher m = PART_NAME.matcher(head);
            if (m.find()) {
                byte[] value = java.util.Arrays.copyOfRange(body, headEnd + 4, next - 2);
                out.put(m.group(1), value);
                for (String line : head.split("\r\n")) {
                    if (line.toLowerCase().startsWith("content-type:")) out.put(m.group(1) + ".type", line.substring(13).trim().getBytes(StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
        return out;
    }

    private static int indexOf(byte[] a, byte[] what, int from) {
        outer:
        for (int i = from; i <= a.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) if (a[i + j] != what[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static Map<String, String> query(String q) {
        Map<String, String> out = new HashMap<>();
        if (q == null) return out;
        for (String kv : q.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) out.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return out;
    }
}
