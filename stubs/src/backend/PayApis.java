/*
 * Serves the cashier and payment endpoints over a JSON store. `register` binds each method name to
 * a handler. `createToken` checks that the caller still has unpaid bills and stores a token under
 * `cashierTokens`. `cashier` and `unifyPay` read that token back and price each channel through
 * `channel`. `unifyPay` then either settles password-checked payments at once through `settle`, or
 * returns launch data for the other channels. Amounts travel in fen, rounded from yuan. Both
 * `bill` and `payment` reject records whose `userId` is not the caller's.
 */
package backend;

import static backend.BackendServer.BAD_FIELD;
import static backend.CartApis.goods;
import static backend.CartApis.money;
import static backend.CartApis.nextId;
import static backend.CartApis.uid;
import static backend.OrderApis.str;

import backend.BackendServer.Ans;
import backend.BackendServer.Fail;
import backend.BackendServer.Req;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Cashier and payment: cashier tokens over unpaid orders (or {@code payBills} that other parts add:
 * outBizNo, userId, amount, title, status WAIT_PAY; settled: PAID and payChannel, the name the cashier lists), the channel list with credit lines and service
 * charges, unified pay (password channels settle at once, the Hi wallet after its SMS code, SDK and H5 channels only get their launch
 * data), pay status, the CMB offline and MYbank transfers, a customer's QR pay, and the pay password.
 */
final class PayApis {
    private static final long VERIFIED_FOR_MS = 10 * 60 * 1000;

    static void register(BackendServer s) {
        s.on("zalrerio.paycenter.cashier.createCashierToken", false, PayApis::createToken);
        s.on("zalrerio.paycenter.cashier.unifyCashier", false, PayApis::cashier);
        s.on("zalrerio.pay.paycenter.unifyPay", false, PayApis::unifyPay);
        s.on("zalrerio.pay.paycenter.payStatusQuery", false, PayApis::status);
        s.on("zalrerio.paycenter.cashier.mybankOfflineCashier", false, PayApis::myBank);
        s.on("zalrerio.paycenter.offlineTransfer.showEditPage", false, PayApis::offlinePage);
        s.on("zalrerio.paycenter.offlineTransfer.save", false, PayApis::offlineSave);
        s.on("zalrerio.buy.AppOrderPayAPI.getTradeNosById", false, PayApis::tradeNos);
        s.on("zalrerio.pay.paycenter.appCustomerPay", false, PayApis::customerPay);
        s.on("ustone.user.checkPayPwd", false, PayApis::checkPayPwd);
        s.on("ustone.user.updatePayPwd", false, PayApis::updatePayPwd);
        s.on("zalrerio.mall.fund.withdraw.withdrawNew", false, PayApis::withdraw);
    }

    // ---- what is paid: orders (tradeId) or bills of other parts ----

    private static JsonObject bill(Req r, String no) throws Fail {
        JsonObject o = r.db.find("orders", "tradeId", no);
        if (o == null) o = r.db.find("payBills", "outBizNo", no);
        if (o == null || !str(o, "userId").equals(uid(r))) throw new Fail(BAD_FIELD, "订单不存在: " + no);
        return o;
    }

    private static boolean unpaid(JsonObject b) {
        return "WAIT_PAY".equals(str(b, "status"));
    }

    private static long fen(JsonObject b) {
        double yuan = b.has("lines") ? OrderApis.amount(b) : b.get("amount").getAsDouble();
        return Math.round(yuan * 100);
    }

    private static String yuan(long fen) {
        return money(fen / 100.0);
    }

    private static JsonArray nos(Req r, String k) throws Fail {
        JsonArray a = r.array(k);
        if (a.size() == 0) throw new Fail(BAD_FIELD, "缺少参数: " + k);
        return a;
    }

    /** The bills of a list, all the caller's; fails when none is left to pay. */
    private static JsonArray unpaidBills(Req r, JsonArray nos) throws Fail {
        JsonArray out = new JsonArray();
        for (JsonElement n : nos) {
            JsonObject b = bill(r, n.getAsString());
            if (unpaid(b)) out.add(b);
        }
        if (out.size() == 0) throw new Fail(BAD_FIELD, "订单已支付，请勿重复支付");
        return out;
    }

    private static long total(JsonArray bills) {
        long sum = 0;
        for (JsonElement b : bills) sum += fen(b.getAsJsonObject());
        return sum;
    }

    static void settle(Req r, JsonObject payment) throws Fail {
        for (JsonElement n : payment.getAsJsonArray("outBizNoList")) {
            JsonObject b = bill(r, n.getAsString());
            if (!unpaid(b)) continue;
            if (b.has("lines")) {
                b.addProperty("status", "WAIT_SHIP");
                b.addProperty("paidAt", System.currentTimeMillis());
            } else {
                b.addProperty("status", "PAID");
                b.addProperty("payChannel", str(r.db.find("payChannels", "appSdkKey", str(payment, "channel")), "showName"));
                if (b.has("iouNos")) WalletApis.iousRepaid(r, b);
            }
        }
        payment.addProperty("status", "PAID");
    }

    // ---- cashier ----

    private static JsonObject state(Req r, String name) {
        if (!r.db.db.has(name)) r.db.db.add(name, new JsonObject());
        return r.db.db.getAsJsonObject(name);
    }

    private static Object createToken(Req r) throws Fail {
        JsonArray nos = nos(r, "outBizNoList");
        unpaidBills(r, nos);
        JsonObject t = new JsonObject();
        t.addProperty("userId", uid(r));
        t.add("outBizNoList", nos);
        t.addProperty("cashierScene", r.str("cashierScene"));
        JsonElement extra = r.p.get("extraContext");
        if (extra != null && extra.isJsonPrimitive()) {
            try {
                extra = JsonParser.parseString(extra.getAsString());
            } catch (RuntimeException e) {
                extra = null;
            }
        }
        if (extra != null && extra.isJsonObject()) t.add("extraContext", extra);
        String token = r.db.hex(12);
        state(r, "cashierTokens").add(token, t);
        return token;
    }

    private static JsonObject token(Req r) throws Fail {
        JsonElement t = state(r, "cashierTokens").get(r.str("token"));
        if (t == null || !str(t.getAsJsonObject(), "userId").equals(uid(r))) {
            throw new Fail(BAD_FIELD, "收银台已失效，请重新发起支付");
        }
        return t.getAsJsonObject();
    }

    private static JsonObject credit(Req r, String product) {
        for (JsonElement e : r.db.where("creditLines", "userId", uid(r))) {
            if (str(e.getAsJsonObject(), "product").equals(product)) return e.getAsJsonObject();
        }
        return null;
    }

    /** One channel as the cashier shows it for this amount: total with service charge, and why it cannot be used. */
    private static JsonObject channel(Req r, JsonObject c, long amount) {
        JsonObject o = c.deepCopy();
        long charge = Math.round(amount * (c.has("serviceRate") ? c.get("serviceRate").getAsDouble() : 0));
        o.addProperty("payTotalAmount", amount + charge);
        o.addProperty("payTotalAmountYuan", yuan(amount + charge));
        o.addProperty("serviceChargeAmount", charge);
        o.addProperty("serviceChargeAmountYuan", yuan(charge));
        if (c.has("credit")) {
            JsonObject line = credit(r, str(c, "credit"));
            if (line == null) {
                o.addProperty("disableErrMsg", "您尚未开通" + str(c, "showName") + "，请选择其他支付方式");
            } else {
                double left = line.get("limit").getAsDouble() - line.get("used").getAsDouble();
                if ("whiteStrip".equals(str(c, "credit")) && WalletApis.stripBillOverdue(r)
                        || "hiPeriod".equals(str(c, "credit")) && WalletApis.periodBillOverdue(r)) {
                    o.addProperty("disableErrMsg", str(c, "showName") + "账单已逾期，暂不可用额度，请先还款");
                } else if (Math.round(left * 100) < amount + charge) {
                    o.addProperty("disableErrMsg", str(c, "showName") + "可用额度不足，当前可用¥" + money(left));
                }
                o.addProperty("finalRepayDate", new SimpleDateFormat("yyyy-MM-dd")
                        .format(new Date(System.currentTimeMillis() + c.get("repayDays").getAsLong() * 86_400_000L)));
            }
        }
        return o;
    }

    private static boolean offered(JsonObject c, String scene) {
        return !(c.has("credit") && scene.endsWith("RepayCashier"));
    }

    private static Object cashier(Req r) throws Fail {
        JsonObject t = token(r);
        JsonArray bills = unpaidBills(r, t.getAsJsonArray("outBizNoList"));
        long amount = total(bills);
        String scene = str(t, "cashierScene");
        JsonObject o = new JsonObject();
        JsonArray nos = new JsonArray(), prior = new JsonArray(), later = new JsonArray();
        int count = 0;
        String pic = null;
        for (JsonElement e : bills) {
            JsonObject b = e.getAsJsonObject();
            nos.add(b.has("lines") ? str(b, "tradeId") : str(b, "outBizNo"));
            if (!b.has("lines")) {
                count++;
                continue;
            }
            for (JsonElement l : b.getAsJsonArray("lines")) {
                count += l.getAsJsonObject().get("count").getAsInt();
                JsonObject g = goods(r, str(l.getAsJsonObject(), "itemId"));
                if (pic == null && g != null) pic = str(g, "pic");
            }
        }
        for (JsonElement e : r.db.list("payChannels")) {
            JsonObject c = e.getAsJsonObject();
            if (offered(c, scene)) (c.has("prior") ? prior : later).add(channel(r, c, amount));
        }
        o.add("outBizNoList", nos);
        o.addProperty("cashierType", nos.size() == 1 ? "single" : "multiple");
        o.addProperty("totalItemCount", count);
        o.add("priorList", prior);
        o.add("laterList", later);
        o.addProperty("itemUrl", pic);
        o.addProperty("cashierScene", scene);
        o.addProperty("showDetail", pic != null);
        o.addProperty("payAmountYuan", yuan(amount));
        JsonObject extra = t.getAsJsonObject("extraContext");
        if (extra != null) {
            if (extra.has("returnUrl")) o.add("returnUrl", extra.get("returnUrl"));
            if (extra.has("failReturnUrl")) o.add("failReturnUrl", extra.get("failReturnUrl"));
        }
        return o;
    }

    private static JsonObject payment(Req r, String payNum) throws Fail {
        JsonObject p = r.db.find("payments", "payNum", payNum);
        if (p == null || !str(p, "userId").equals(uid(r))) throw new Fail(BAD_FIELD, "支付单不存在");
        return p;
    }

    private static JsonObject newPayment(Req r, JsonArray nos, String channel, long amount) {
        long id = nextId(r, "payments", "id", 1);
        JsonObject p = new JsonObject();
        p.addProperty("id", id);
        p.addProperty("payNum", "PN" + id);
        p.addProperty("userId", uid(r));
        p.add("outBizNoList", nos);
        p.addProperty("channel", channel);
        p.addProperty("amount", amount);
        p.addProperty("status", "WAITING");
        p.addProperty("createTime", OrderApis.now());
        r.db.list("payments").add(p);
        return p;
    }

    private static String sign(String text) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                b.append(String.format("%02x", x));
            }
            return b.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object unifyPay(Req r) throws Fail {
        JsonObject t = token(r);
        JsonArray bills = unpaidBills(r, t.getAsJsonArray("outBizNoList"));
        JsonArray apply = r.array("payApplyChannelTOList");
        if (apply.size() == 0) throw new Fail(BAD_FIELD, "缺少参数: payApplyChannelTOList");
        JsonObject a = apply.get(0).getAsJsonObject();
        JsonObject seed = r.db.find("payChannels", "id", str(a, "channelId"));
        if (seed == null || !offered(seed, str(t, "cashierScene"))) throw new Fail(BAD_FIELD, "当前渠道暂不可用，请切换其他支付方式~");
        JsonObject c = channel(r, seed, total(bills));
        if (c.has("disableErrMsg")) throw new Fail(BAD_FIELD, str(c, "disableErrMsg"));
        long want = c.get("payTotalAmount").getAsLong();
        if (r.num("payAmount", -1) != want || !a.has("bizAmount") || Math.round(a.get("bizAmount").getAsDouble()) != want) {
            throw new Fail(BAD_FIELD, "支付金额已变化，请返回重新支付");
        }
        String key = str(c, "appSdkKey");
        JsonObject p = newPayment(r, t.getAsJsonArray("outBizNoList"), key, want);
        String payNum = str(p, "payNum"), h5 = r.db.db.get("payH5Base").getAsString();
        JsonObject auth = new JsonObject();
        switch (key) {
            case "whiteStrip":
            case "hiAccount": {
                String pwd = a.has("payPassword") ? r.db.decrypt(a.get("payPassword").getAsString()) : null;
                String set = str(r.user(), "payPassword");
                if (set.isEmpty()) {
                    auth.addProperty("payResult", "FAIL");
                    auth.addProperty("showMessage", "请先设置支付密码");
                } else if (!set.equals(pwd)) {
                    auth.addProperty("payResult", "FAIL");
                    auth.addProperty("showMessage", "支付密码错误，请重新输入");
                } else {
                    JsonObject line = credit(r, str(c, "credit"));
                    line.addProperty("used", line.get("used").getAsDouble() + want / 100.0);
                    settle(r, p);
                    auth.addProperty("payResult", "SUCCESS");
                }
                break;
            }
            case "aliPay":
            case "aliPay_hb":
            case "aliPay_hbfq": {
                // The order string here is signed by `sign`, which is only a SHA-256 hex digest of
                // the parameters. Alipay's own app-pay order string instead carries an RSA
                // signature made with the merchant's private key.
                String info = "app_id=2021000000000000&method=alipay.trade.app.pay&out_trade_no=" + payNum
                        + "&total_amount=" + yuan(want) + "&hb_fq_num=" + r.num("periodNumber", 0);
                auth.addProperty("orderInfo", info + "&sign=" + sign(info));
                break;
            }
            case "aliPay_dmf":
                auth.addProperty("payUrl", "alipays://platformapi/startapp?saId=10000007&qrcode=" + h5 + "alipay/" + payNum);
                break;
            case "ecoPay": {
                String time = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
                auth.addProperty("version", "2.1.0");
                auth.addProperty("merchOrderId", payNum);
                auth.addProperty("amount", yuan(want));
                auth.addProperty("merchantId", "502050001234");
                auth.addProperty("orderId", "E" + time + p.get("id").getAsLong());
                auth.addProperty("tradeTime", time);
                auth.addProperty("sign", sign(payNum + yuan(want) + time));
                break;
            }
            case "hiMoneyPay":
            case "jdHiPay":
            case "miPay":
            case "leFenQi":
                auth.addProperty("payUrl", h5 + key + "/" + payNum);
                break;
            case "myBankTransfer":
            case "offlineTransfer":
                auth.addProperty("payNum", payNum);
                break;
            case "hiWallet":
                WalletApis.hiPayReady(r, p, auth, a.has("payPassword") ? a.get("payPassword").getAsString() : "");
                auth.addProperty("payResult", "SUCCESS");
                break;
            default:
                throw new Fail(BAD_FIELD, "当前渠道暂不可用，请切换其他支付方式~");
        }
        JsonObject o = new JsonObject();
        o.addProperty("payNum", payNum);
        if ("hiWallet".equals(key)) o.add("phoneNo", auth.remove("phoneNo"));
        o.addProperty("authData", auth.toString());
        return o;
    }

    private static Object status(Req r) throws Fail {
        boolean paid = true;
        for (JsonElement n : nos(r, "outBizNoList")) paid &= !unpaid(bill(r, n.getAsString()));
        JsonObject o = new JsonObject();
        o.addProperty("paySuccess", paid);
        if (!paid) {
            String payNum = r.opt("payNum", "");
            JsonObject p = payNum.isEmpty() ? null : payment(r, payNum);
            o.addProperty("errMsg", p != null && "AUDITING".equals(str(p, "status"))
                    ? "转账凭证审核中，审核通过后订单将自动支付" : "订单尚未支付成功，请重新支付");
        }
        return o;
    }

    // ---- transfers ----

    private static Object myBank(Req r) throws Fail {
        JsonObject p = payment(r, r.str("payNum"));
        if (!"myBankTransfer".equals(str(p, "channel"))) throw new Fail(BAD_FIELD, "该支付单不是网商银行转账");
        JsonObject acc = r.db.db.getAsJsonObject("transferAccounts").getAsJsonObject("myBank"), o = new JsonObject();
        o.addProperty("limitPayTime", "24小时");
        o.add("bankName", acc.get("bank"));
        o.addProperty("payeeCardDesc", "本次支付的专属收款账号，仅限本单使用");
        o.add("payeeName", acc.get("name"));
        o.addProperty("payeeCardNo", str(acc, "prefix") + String.format("%08d", p.get("id").getAsLong()));
        o.add("remark", p.get("payNum"));
        o.add("outBizNoList", p.get("outBizNoList"));
        o.addProperty("payAmountYuan", yuan(p.get("amount").getAsLong()));
        return o;
    }

    /** The offline (CMB) transfer page: by payNum, or the caller's open transfer for an order, made when there is none. */
    private static Object offlinePage(Req r) throws Fail {
        String payNum = r.opt("payNum", ""), no = r.opt("outBizNo", "");
        JsonObject p = null;
        if (!payNum.isEmpty()) {
            p = payment(r, payNum);
        } else if (!no.isEmpty()) {
            for (JsonElement e : r.db.where("payments", "userId", uid(r))) {
                JsonObject x = e.getAsJsonObject();
                if ("offlineTransfer".equals(str(x, "channel")) && x.getAsJsonArray("outBizNoList").contains(new JsonPrimitive(no))) p = x;
            }
            if (p == null) {
                JsonArray nos = new JsonArray();
                nos.add(no);
                p = newPayment(r, nos, "offlineTransfer", total(unpaidBills(r, nos)));
            }
        } else {
            throw new Fail(BAD_FIELD, "缺少参数: payNum");
        }
        if (!"offlineTransfer".equals(str(p, "channel"))) throw new Fail(BAD_FIELD, "该支付单不是线下转账");
        JsonObject acc = r.db.db.getAsJsonObject("transferAccounts").getAsJsonObject("offline"), o = new JsonObject();
        o.add("payNum", p.get("payNum"));
        o.add("outBizNoList", p.get("outBizNoList"));
        o.addProperty("payAmountYuan", yuan(p.get("amount").getAsLong()));
        o.add("accountNo", acc.get("accountNo"));
        o.add("accountBank", acc.get("bank"));
        o.add("accountName", acc.get("name"));
        if (p.has("transfer")) o.add("offlineTransferVO", p.get("transfer"));
        return o;
    }

    private static Object offlineSave(Req r) throws Fail {
        JsonObject p = payment(r, r.str("payNum"));
        if (!"offlineTransfer".equals(str(p, "channel"))) throw new Fail(BAD_FIELD, "该支付单不是线下转账");
        if ("PAID".equals(str(p, "status"))) throw new Fail(BAD_FIELD, "该订单已支付");
        String name = r.str("userName").trim(), phone = r.str("contactPhone").trim(), card = r.str("bankCardNo").trim();
        if (name.length() < 2 || name.length() > 19) throw new Fail(BAD_FIELD, "转账姓名需为2-19个字符");
        if (!phone.matches("1\\d{10}")) throw new Fail(BAD_FIELD, "请输入正确的手机号");
        if (!card.matches("\\d{5,30}")) throw new Fail(BAD_FIELD, "请输入正确的银行卡号");
        JsonArray imgs = r.array("payVoucherImgList");
        if (imgs.size() == 0 || imgs.get(0).getAsString().isEmpty()) throw new Fail(BAD_FIELD, "请上传转账凭证");
        JsonObject old = p.has("transfer") ? p.getAsJsonObject("transfer") : null;
        long id = r.num("id", 0);
        if (id != 0 && (old == null || old.get("id").getAsLong() != id)) throw new Fail(BAD_FIELD, "转账记录不存在");
        JsonArray vouchers = new JsonArray();
        for (JsonElement e : imgs) {
            String url = e.getAsString();
            JsonObject v = new JsonObject();
            int cut = url.matches("https?://.*") ? url.indexOf('/', url.indexOf("//") + 2) : -1;
            String base = old == null ? "" : str(old.getAsJsonArray("payVoucherImgList").get(0).getAsJsonObject(), "imgBase");
            v.addProperty("imgBase", cut > 0 ? url.substring(0, cut) : base);
            v.addProperty("imgPath", cut > 0 ? url.substring(cut + 1) : url);
            vouchers.add(v);
        }
        JsonObject t = new JsonObject();
        t.addProperty("id", old == null ? nextId(r, "offlineTransfers", "id", 1) : id);
        if (old == null) r.db.list("offlineTransfers").add(t);
        t.addProperty("userName", name);
        t.addProperty("bankCardNo", card);
        t.addProperty("contactPhone", phone);
        t.add("payVoucherImgList", vouchers);
        t.addProperty("operator", r.opt("operator", ""));
        t.addProperty("submitTime", OrderApis.now());
        p.add("transfer", t);
        p.addProperty("status", "AUDITING");
        return true;
    }

    // ---- a customer pays the shop's order by QR code ----

    private static Object tradeNos(Req r) throws Fail {
        String id = r.str("tradeId");
        JsonArray out = new JsonArray();
        for (JsonElement e : r.db.where("orders", "userId", uid(r))) {
            JsonObject o = e.getAsJsonObject();
            if ((id.equals(str(o, "parentTradeId")) || id.equals(str(o, "tradeId"))) && unpaid(o)) out.add(str(o, "tradeId"));
        }
        if (out.size() == 0) throw new Fail(BAD_FIELD, "订单已支付或已关闭");
        return out;
    }

    private static Object customerPay(Req r) throws Fail {
        JsonArray nos = nos(r, "outBizNoList"), bills = unpaidBills(r, nos);
        long amount = total(bills);
        JsonObject p = newPayment(r, nos, "customerQr", amount);
        String h5 = r.db.db.get("payH5Base").getAsString(), first = null;
        int count = 0;
        for (JsonElement e : bills) {
            JsonObject b = e.getAsJsonObject();
            if (!b.has("lines")) {
                count++;
                if (first == null) first = str(b, "title");
                continue;
            }
            for (JsonElement l : b.getAsJsonArray("lines")) {
                count += l.getAsJsonObject().get("count").getAsInt();
                JsonObject g = goods(r, str(l.getAsJsonObject(), "itemId"));
                if (first == null && g != null) first = str(g, "name");
            }
        }
        JsonArray channels = new JsonArray();
        for (String[] c : new String[][]{{"aliPay", "支付宝", "打开支付宝扫一扫，向商家付款"}, {"allinWxAppletPay", "微信", "打开微信扫一扫，向商家付款"}}) {
            JsonObject ch = new JsonObject();
            ch.addProperty("appSdkKey", c[0]);
            ch.addProperty("showName", c[1]);
            ch.addProperty("channelDesc", c[2]);
            ch.addProperty("channelIcon", r.db.db.get("ossBase").getAsString().replace("oss/", "img/pay/") + c[0] + ".png");
            ch.add("channelLogo", ch.get("channelIcon"));
            ch.addProperty("qrUrl", h5 + "qr/" + c[0] + "/" + str(p, "payNum"));
            channels.add(ch);
        }
        JsonObject o = new JsonObject();
        o.add("payChannelList", channels);
        o.addProperty("title", "请好友扫码帮我付款");
        o.addProperty("limitPayTime", "请在24小时内完成支付");
        o.addProperty("totalPrice", yuan(amount));
        o.addProperty("itemDesc", (first == null ? "" : first) + " 等" + count + "件商品");
        o.addProperty("shareButtonDesc", "保存收款码并分享");
        return o;
    }

    // ---- pay password ----

    private static String pwd(Req r, String k) throws Fail {
        String p = r.db.decrypt(r.str(k));
        if (p == null) throw new Fail(BAD_FIELD, "密码格式错误");
        return p;
    }

    private static boolean recent(JsonObject acc, String k) {
        return acc.has(k) && System.currentTimeMillis() - acc.get(k).getAsLong() <= VERIFIED_FOR_MS;
    }

    private static Object checkPayPwd(Req r) throws Fail {
        String set = str(r.user(), "payPassword");
        if (set.isEmpty() || !set.equals(pwd(r, "encodePayPwd"))) return new Ans(false).message("支付密码不正确");
        r.user().addProperty("payPwdCheckedAt", System.currentTimeMillis());
        return true;
    }

    /** Needs a phone check (checkAllCode) or the old pay password checked in the last ten minutes. */
    private static Object updatePayPwd(Req r) throws Fail {
        JsonObject acc = r.user();
        String p = pwd(r, "encodePayPwd");
        if (!recent(acc, "securityCheckedAt") && !recent(acc, "payPwdCheckedAt")) {
            return new Ans(false).message("安全验证已失效，请重新验证");
        }
        if (!p.matches("\\d{6}")) return new Ans(false).message("支付密码需为6位数字");
        if (p.chars().distinct().count() == 1 || "0123456789".contains(p) || "9876543210".contains(p)) {
            return new Ans(false).message("支付密码过于简单，请重新设置");
        }
        acc.addProperty("payPassword", p);
        acc.remove("securityCheckedAt");
        acc.remove("payPwdCheckedAt");
        return new Ans(true).message("支付密码设置成功");
    }

    /** Withdraws the shop's whole withdrawable income once the pay password matches. */
    private static Object withdraw(Req r) throws Fail {
        String set = str(r.user(), "payPassword");
        if (set.isEmpty()) throw new Fail(BAD_FIELD, "请先设置支付密码");
        if (!set.equals(pwd(r, "password"))) throw new Fail(BAD_FIELD, "支付密码错误，请重新输入");
        JsonObject income = r.db.find("shopIncome", "userId", uid(r));
        double amount = income == null ? 0 : income.get("withdrawable").getAsDouble();
        if (amount <= 0) throw new Fail(BAD_FIELD, "暂无可提现金额");
        income.addProperty("withdrawable", 0);
        JsonObject w = new JsonObject();
        w.addProperty("id", nextId(r, "withdrawals", "id", 1));
        w.addProperty("userId", uid(r));
        w.addProperty("amount", amount);
        w.addProperty("time", OrderApis.now());
        r.db.list("withdrawals").add(w);
        return w;
    }
}
