/*
 * Keeps each user's refund accounts in refundCards and lets bind and unbind through only while the
 * user's refundSmsChecks record is at most ten minutes old, so the app calls sendSms, then
 * checkSms, then bind or unbind. checkSms compares the code with smsCodes for the user's own
 * phone, removes it so a code passes once, and replaces the user's earlier check record. bind
 * checks the account number by type; for bank cards it also checks the ID number, the bank, and a
 * branch whose cmbBankCode matches the bank's cmbBankNo. It refuses a sixth account of one type or
 * a repeated number.
 */
package backend;

import static backend.BackendServer.BAD_FIELD;
import static backend.CartApis.nextId;
import static backend.CartApis.uid;
import static backend.OrderApis.str;

import backend.BackendServer.Fail;
import backend.BackendServer.Req;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Refund receiving accounts (list {@code refundCards}): the bank cards and Alipay accounts refunds are paid to,
 * listed, added and removed. Adding or removing needs the SMS code sent to the account's phone, checked within
 * the last ten minutes (list {@code refundSmsChecks}). The banks (list {@code refundBanks}) and their branches
 * (list {@code unionBanks}) come from the seed.
 */
final class RefundApis {
    private static final long VERIFIED_FOR_MS = 10 * 60 * 1000;
    private static final int MAX_ACCOUNTS = 5;

    static void register(BackendServer s) {
        s.on("zalrerio.paycenter.refundCard.queryByBindType", false, RefundApis::accounts);
        s.on("zalrerio.paycenter.refundCard.bind", false, RefundApis::bind);
        s.on("zalrerio.paycenter.refundCard.unBind", false, RefundApis::unbind);
        s.on("zalrerio.paycenter.refundCard.bankList", false, r -> r.db.list("refundBanks"));
        s.on("zalrerio.hsc.bank.queryUnionBankByForm", false, RefundApis::branches);
        s.on("zalrerio.pay.account.security.pwd.sendsmscode", false, RefundApis::sendSms);
        s.on("zalrerio.pay.account.security.pwd.checksmscode", false, RefundApis::checkSms);
    }

    private static String type(Req r) throws Fail {
        String type = r.str("refundCardType");
        if (!type.equals("bankCard") && !type.equals("alipay")) throw new Fail(BAD_FIELD, "不支持的账户类型: " + type);
        return type;
    }

    private static JsonArray mine(Req r, String type) {
        JsonArray out = new JsonArray();
        for (JsonElement e : r.db.where("refundCards", "userId", uid(r))) {
            if (type.equals(str(e.getAsJsonObject(), "refundCardType"))) out.add(e);
        }
        return out;
    }

    private static Object accounts(Req r) throws Fail {
        String type = type(r);
        JsonObject shop = r.db.shopOf(r.user());
        JsonArray list = new JsonArray();
        for (JsonElement e : mine(r, type)) {
            JsonObject c = e.getAsJsonObject(), v = new JsonObject();
            v.addProperty("cardBindId", c.get("cardBindId").getAsLong());
            v.addProperty("cardName", str(c, "cardName"));
            v.addProperty("cardNo", str(c, "cardNo"));
            if (type.equals("bankCard")) {
                v.addProperty("bankName", str(c, "bankName"));
                v.addProperty("bankCardTypeDesc", "1".equals(str(c, "bankBelongType")) ? "个人账户" : "对公账户");
            } else {
                v.addProperty("refundCardTypeDesc", "支付宝");
                if (shop != null) v.addProperty("shopName", str(shop, "shopName"));
            }
            list.add(v);
        }
        JsonObject out = new JsonObject();
        out.add("refundCardTOList", list);
        out.addProperty("phone", str(r.user(), "phone"));
        if (list.size() >= MAX_ACCOUNTS) out.addProperty("bindCardFobidMsg", "最多可添加" + MAX_ACCOUNTS + "个退款账户");
        return out;
    }

    private static void requireSmsCheck(Req r) throws Fail {
        JsonObject check = r.db.find("refundSmsChecks", "userId", uid(r));
        if (check == null || System.currentTimeMillis() - check.get("at").getAsLong() > VERIFIED_FOR_MS) {
            throw new Fail(BAD_FIELD, "请先完成短信验证");
        }
    }

    private static Object bind(Req r) throws Fail {
        String type = type(r);
        requireSmsCheck(r);
        if (mine(r, type).size() >= MAX_ACCOUNTS) throw new Fail(BAD_FIELD, "最多可添加" + MAX_ACCOUNTS + "个退款账户");
        String name = r.str("cardName").trim(), no = r.str("cardNo").replace(" ", "");
        JsonObject c = new JsonObject();
        if (type.equals("alipay")) {
            if (!no.matches("1\\d{10}") && !no.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+")) throw new Fail(BAD_FIELD, "支付宝账号应为手机号或邮箱");
        } else {
            if (!no.matches("\\d{12,19}")) throw new Fail(BAD_FIELD, "银行卡号应为12到19位数字");
            if (!r.str("certId").trim().matches("\\d{17}[\\dXx]")) throw new Fail(BAD_FIELD, "身份证号格式不正确");
            JsonObject bank = r.db.find("refundBanks", "bankCode", r.str("bankCode"));
            if (bank == null) throw new Fail(BAD_FIELD, "暂不支持该银行");
            JsonObject branch = r.db.find("unionBanks", "id", r.str("bankBranchCode"));
            if (branch == null || !str(branch, "cmbBankCode").equals(str(bank, "cmbBankNo"))) throw new Fail(BAD_FIELD, "开户支行与开户行不符");
            int belong = r.num("bankBelongType", 0);
            if (belong != 1 && belong != 2) throw new Fail(BAD_FIELD, "请选择账户属性");
            c.addProperty("bankName", str(bank, "bankName"));
            c.addProperty("bankCode", str(bank, "bankCode"));
            c.addProperty("bankBranchName", str(branch, "text"));
            c.addProperty("bankBranchCode", str(branch, "id"));
            c.addProperty("bankBelongType", String.valueOf(belong));
            c.addProperty("certId", r.str("certId").trim());
        }
        for (JsonElement e : mine(r, type)) {
            if (str(e.getAsJsonObject(), "cardNo").equals(no)) throw new Fail(BAD_FIELD, "该账户已添加过了");
        }
        c.addProperty("cardBindId", nextId(r, "refundCards", "cardBindId", 6001));
        c.addProperty("userId", uid(r));
        c.addProperty("refundCardType", type);
        c.addProperty("cardName", name);
        c.addProperty("cardNo", no);
        r.db.list("refundCards").add(c);
        return true;
    }

    private static Object unbind(Req r) throws Fail {
        requireSmsCheck(r);
        JsonObject c = r.db.find("refundCards", "cardBindId", r.str("cardBindId"));
        if (c == null || !str(c, "userId").equals(uid(r))) throw new Fail(BAD_FIELD, "退款账户不存在");
        r.db.list("refundCards").remove(c);
        return true;
    }

    /** The branches of a bank in a city, narrowed by a name part. */
    private static Object branches(Req r) throws Fail {
        String bank = r.str("cmbBankCode"), city = r.opt("cityId", ""), name = r.opt("bankName", "");
        // The YT wallet asks with the bank's code (CMB), the refund card with its union number (308).
        JsonObject byCode = r.db.find("refundBanks", "bankCode", bank);
        if (byCode != null) bank = str(byCode, "cmbBankNo");
        JsonArray out = new JsonArray();
        for (JsonElement e : r.db.where("unionBanks", "cmbBankCode", bank)) {
            JsonObject b = e.getAsJsonObject();
            if ((city.isEmpty() || city.equals(str(b, "cityId"))) && str(b, "text").contains(name)) {
                JsonObject v = new JsonObject();
                v.addProperty("id", str(b, "id"));
                v.addProperty("text", str(b, "text"));
                out.add(v);
            }
        }
        return out;
    }

    private static String ownPhone(Req r) throws Fail {
        String phone = str(r.user(), "phone");
        if (phone.isEmpty()) throw new Fail(BAD_FIELD, "请先绑定手机号");
        if (!phone.equals(r.str("mobile"))) throw new Fail(BAD_FIELD, "手机号与账户不符");
        return phone;
    }

    private static Object sendSms(Req r) throws Fail {
        r.db.newSmsCode(ownPhone(r));
        return true;
    }

    private static Object checkSms(Req r) throws Fail {
        String phone = ownPhone(r);
        if (!r.str("smsCode").trim().equals(r.db.smsCodes.get(phone))) throw new Fail(BAD_FIELD, "验证码错误或已失效");
        r.db.smsCodes.remove(phone);
        JsonArray checks = r.db.list("refundSmsChecks");
        checks.remove(r.db.find("refundSmsChecks", "userId", uid(r)));
        JsonObject check = new JsonObject();
        check.addProperty("userId", uid(r));
        check.addProperty("at", System.currentTimeMillis());
        checks.add(check);
        return true;
    }
}
