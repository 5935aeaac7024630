/*
 * Registers the credit and wallet handlers on the server, after turning each seeded wallet
 * record's daysAgo and time into a transactionTime counted back from startup. Each handler finds
 * the caller's rows in the shared seed lists (creditLines, ious, stripBills, periodBills, the
 * wallets, their cards and bindings) and changes them in place. A repay order or top-up is added
 * to payBills as WAIT_PAY. The owed and repaid amounts of white-strip and Hi账期 bills are worked
 * out again on each call from whichever payBills rows are PAID. An overdue white-strip amount adds
 * a penalty of 0.0005 of the unpaid sum per day. Codes stored by newSmsCode for a phone are
 * checked by the bind, unbind, signing and pay handlers, and each of these removes the code once
 * it has been used.
 */
package backend;

import static backend.BackendServer.BAD_FIELD;
import static backend.OrderApis.str;

import backend.BackendServer.Fail;
import backend.BackendServer.Req;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Credit and wallet APIs: Hi有钱 loan and HiSpend IOUs (seed "ious", amounts in yuan, against the user's
 * creditLines), the white-strip account and its bills (seed "stripBills"), repay orders that the cashier then
 * charges (payBills, WAIT_PAY until the pay stand-in settles them, which settles a repay order's IOUs), and the mobile top-up items.
 */
final class WalletApis {
    static void register(BackendServer s) {
        // Seeded wallet records are dated daysAgo days before the start, at their time of day.
        for (String list : new String[]{"hiWallets", "ytWallets"}) {
            for (JsonElement w : s.store.list(list)) for (JsonElement e : w.getAsJsonObject().getAsJsonArray("records")) {
                JsonObject rec = e.getAsJsonObject();
                if (!rec.has("daysAgo")) continue;
                String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - rec.remove("daysAgo").getAsLong() * 86_400_000L));
                rec.addProperty("transactionTime", day + " " + str(rec, "time"));
                rec.remove("time");
            }
        }
        s.on("zalrerio.finance.index.query", false, WalletApis::loanIndex);
        s.on("zalrerio.finance.repay.plan.query", false, WalletApis::loanPlans);
        s.on("zalrerio.finance.history.iou.query", false, r -> r.page(loanDebits(r, mine(r, r.opt("productCode", "loan")))));
        s.on("zalrerio.finance.repay.plan.detail", false, WalletApis::loanDetail);
        s.on("zalrerio.finace.himoney.index.get", false, WalletApis::spendIndex);
        s.on("zalrerio.finace.himoney.iou.listIous", false, WalletApis::spendLenders);
        s.on("zalrerio.finace.himoney.iou.listHistoryIou", false, r -> r.page(spendDebits(mine(r, "hiSpend"))));
        s.on("zalrerio.finace.himoney.iou.getIouDetail", false, WalletApis::spendDetail);
        s.on("zalrerio.buy.whiteStrip.routePage.app", false, WalletApis::stripRoute);
        s.on("zalrerio.buy.whiteStrip.homepage.app", false, WalletApis::stripHome);
        s.on("zalrerio.buy.whiteStrip.repayMyBill.app", false, WalletApis::stripRepayBill);
        s.on("zalrerio.buy.whiteStrip.myBill.app", false, WalletApis::stripMyBill);
        s.on("zalrerio.buy.whiteStrip.detail.app", false, r -> stripBillOut(r, stripBill(r, r.str("billId")), true));
        s.on("zalrerio.buy.whiteStrip.getBillDetail.app", false, r -> r.page(stripBillOut(r, stripBill(r, r.str("billId")), true).getAsJsonArray("detailTOList")));
        s.on("zalrerio.buy.whiteStrip.billHistory.app", false, WalletApis::stripHistory);
        s.on("zalrerio.buy.whiteStrip.bill.getRepayment.app", false, WalletApis::stripRepayments);
        s.on("zalrerio.buy.whiteStrip.quotaHistory.app", false, WalletApis::stripQuota);
        s.on("zalrerio.buy.whiteStrip.freezeQuotaSwitchTab.app", false, WalletApis::stripFrozen);
        s.on("zalrerio.buy.whiteStrip.overdueBill.detail.app", false, WalletApis::stripOverdue);
        s.on("zalrerio.buy.bill.remindRepay.app", false, WalletApis::remindRepay);
        s.on("zalrerio.buy.bill.cancelRemindRepay", false, r -> remindOff(r, "repayRemindOff", r.str("billId")));
        s.on("zalrerio.buy.whiteStrip.remindQuotaOverdue.app", false, WalletApis::remindQuota);
        s.on("zalrerio.buy.whiteStrip.closeRemindQuotaOverdue.app", false, r -> remindOff(r, "quotaRemindOff", "whiteStrip"));
        s.on("zalrerio.hiaccount.buy.index.lfq.popup.get", false, WalletApis::popup);
        s.on("zalrerio.pay.wallet.apply.remind", false, WalletApis::walletRemind);
        s.on("zalrerio.pay.fund.account.countProfitIn", false, WalletApis::profitCount);
        s.on("zalrerio.pay.fund.account.clickTime", false, r -> {
            r.user().addProperty("profitSeenTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            return true;
        });
        s.on("zalrerio.paycenter.repay.createHiRepayOrder", false, WalletApis::createRepayOrder);
        s.on("zalrerio.base.alita.mix.web.MobNumSegmentWebApi.getInfo", false, WalletApis::segment);
        s.on("zalrerio.mall.recharge.item.detail", false, WalletApis::rechargeItem);
        s.on("zalrerio.buy.order.save", false, WalletApis::rechargeOrder);
        s.on("zalrerio.pay.witness.index.index", false, WalletApis::ytIndex);
        s.on("zalrerio.pay.witness.bankcard.queryBankCard", false, WalletApis::ytCards);
        s.on("zalrerio.account.getAmount", false, WalletApis::ytAmount);
        s.on("zalrerio.paycenter.withdraw.withdrawApply", false, WalletApis::withdraw);
        s.on("zalrerio.account.detail.getBizTypes", false, r -> BackendServer.GSON.fromJson(
                "[{\"typeName\":\"全部\"},{\"type\":1,\"typeName\":\"收入\"},{\"type\":2,\"typeName\":\"提现\"}]", JsonArray.class));
        s.on("zalrerio.account.detail.queryDetails", false, WalletApis::ytRecords);
        s.on("zalrerio.account.detail.getbillDetail", false, WalletApis::ytRecord);
        s.on("zalrerio.pay.witness.bankcard.bankBaseValidity", false, WalletApis::ytValidity);
        s.on("zalrerio.pay.witness.bankcard.sendSmsCode", false, r -> {
            r.db.newSmsCode(r.str("phone"));
            return true;
        });
        s.on("zalrerio.pay.witness.bankcard.checkSmsCode", false, r -> {
            if (!r.str("smsCode").equals(r.db.smsCodes.get(r.str("phone")))) throw new Fail(BAD_FIELD, "验证码错误或已失效");
            r.db.smsCodes.remove(r.str("phone"));
            return true;
        });
        s.on("zalrerio.pay.witness.bankcard.unbind", false, WalletApis::ytUnbind);
        s.on("zalrerio.pay.witness.bankcard.getBankShopInfo", false, WalletApis::ytShopInfo);
        s.on("zalrerio.pay.account.bankcard.getopenbanks", false, r -> r.db.list("walletBanks"));
        s.on("zalrerio.pay.account.bankcard.getpublicopenbanks", false, r -> r.db.list("walletBanks"));
        s.on("zalrerio.pay.witness.bankcard.privateSendSmsCode", false, r -> {
            ytCheckHolder(r);
            r.db.newSmsCode(r.str("mobile"));
            return true;
        });
        s.on("zalrerio.pay.witness.bankcard.createBankCardBind", false, WalletApis::ytBind);
        s.on("zalrerio.pay.witness.bankcard.pendingCard.h5", false, r -> {
            JsonObject c = ytPending(r), o = new JsonObject();
            o.addProperty("bankName", str(c, "bankName"));
            o.addProperty("tail", str(c, "bankCardNo").substring(Math.max(0, str(c, "bankCardNo").length() - 4)));
            return o;
        });
        s.on("zalrerio.pay.witness.bankcard.checkAmount.h5", false, WalletApis::ytCheckAmount);
        s.on("zalrerio.pay.wallet.walletInfo", false, WalletApis::hiInfo);
        s.on("zalrerio.pay.wallet.bankCard.list", false, WalletApis::hiCards);
        s.on("zalrerio.pay.wallet.bankCard.unbind.smscodesend", false, r -> {
            hiCard(r);
            r.db.newSmsCode(str(r.user(), "phone"));
            return null;
        });
        s.on("zalrerio.pay.wallet.bankCard.unbind", false, WalletApis::hiUnbind);
        s.on("zalrerio.pay.wallet.corporateInfo.query", false, r -> {
            JsonObject o = new JsonObject();
            o.addProperty("name", str(hi(r), "userName"));
            o.addProperty("idNumber", str(hi(r), "idCard"));
            return o;
        });
        s.on("zalrerio.pay.wallet.apply.cardUplod", false, WalletApis::hiApply);
        s.on("zalrerio.pay.wallet.bankCard.support", false, r -> r.db.list("walletBanks"));
        s.on("zalrerio.pay.wallet.bankCard.bind.check", false, WalletApis::hiBindCheck);
        s.on("zalrerio.pay.wallet.apply.sendSmsCode", false, r -> {
            r.db.newSmsCode(str(hiBinding(r, "id"), "mobile"));
            return null;
        });
        s.on("zalrerio.pay.wallet.bankCard.bind", false, WalletApis::hiBind);
        s.on("zalrerio.pay.wallet.apply.getIngResult", false, r -> hiBindRes(hiBinding(r, "id")));
        s.on("zalrerio.pay.wallet.signing.create", false, r -> {
            JsonObject o = new JsonObject();
            o.addProperty("custName", str(hi(r), "userName"));
            o.addProperty("idCard", str(hi(r), "idCard"));
            o.addProperty("mobile", str(r.user(), "phone"));
            return o;
        });
        s.on("zalrerio.pay.wallet.signing.smssend", false, r -> {
            hi(r);
            r.db.newSmsCode(str(r.user(), "phone"));
            return true;
        });
        s.on("zalrerio.pay.wallet.signing.signing", false, r -> {
            JsonObject w = hi(r);
            if (!r.str("validCode").equals(r.db.smsCodes.remove(str(r.user(), "phone")))) throw new Fail(BAD_FIELD, "验证码错误或已失效");
            w.addProperty("signed", true);
            return true;
        });
        s.on("zalrerio.pay.wallet.accountFundRecordType.list", false, r -> BackendServer.GSON.fromJson(HI_TYPES, JsonArray.class));
        s.on("zalrerio.pay.wallet.accountFundRecord.list", false, WalletApis::hiBills);
        s.on("zalrerio.pay.wallet.accountFundRecord.detail", false, WalletApis::hiBill);
        s.on("zalrerio.pay.wallet.cashier", false, WalletApis::hiCashier);
        s.on("zalrerio.paycenter.recharge.rechargeApply", false, WalletApis::hiRecharge);
        s.on("zalrerio.paycenter.hiWallet.sendSmsVerifyCode", false, r -> {
            JsonObject o = new JsonObject();
            o.addProperty("payNum", str(hiPayment(r), "payNum"));
            r.db.newSmsCode(str(r.user(), "phone"));
            return o;
        });
        s.on("zalrerio.paycenter.hiWallet.walletPaySubmit", false, WalletApis::hiPaySubmit);
        s.on("ustone.user.checkIdNumImage", false, WalletApis::checkIdImage);
        s.on("zalrerio.finance.borrower.saveFrontIdCard", false, r -> idCardSide(r, "front", "frontUrl", "name", "idNo", "address", "birthday"));
        s.on("zalrerio.finance.borrower.saveBackIdCard", false, r -> idCardSide(r, "back", "backUrl", "authority", "startDay", "endDay"));
        s.on("zalrerio.finance.borrower.saveBankCard", false, r -> idCardSide(r, "bankCard", "bankCardNo", "mobile"));
        s.on("zalrerio.finance.qrcode.bind", false, WalletApis::bindQrCode);
        s.on("zalrerio.paycenter.wallet.queryBizRecord", false, WalletApis::hiResult);
        s.on("buy.hiaccount.homepage.app", false, WalletApis::periodHome);
        s.on("mall.netBusiness.myInfo", false, r -> {
            JsonObject a = r.db.find("netBusinessApps", "userId", uid(r));
            return a != null ? a : new JsonObject();
        });
        s.on("mall.netBusiness.applyInfo", false, WalletApis::loanApply);
        s.on("buy.hiaccount.myBill.app", false, WalletApis::periodMyBill);
        s.on("buy.hiaccount.bill.detail.app", false, r -> periodBill(r, periodFind(r), true));
        s.on("buy.hiaccount.bill.detailPage.app", false, r -> r.page(periodBill(r, periodFind(r), true).getAsJsonArray("detailTOList")));
        s.on("buy.hiaccount.bill.history.app", false, WalletApis::periodHistory);
        s.on("buy.hiaccount.bill.repayPage.app", false, WalletApis::periodRepays);
    }

    private static String uid(Req r) {
        return r.user().get("userId").getAsString();
    }

    private static String yuan(double v) {
        return String.format("%.2f", v);
    }

    private static long fen(double yuan) {
        return Math.round(yuan * 100);
    }

    private static JsonObject credit(Req r, String product) {
        for (JsonElement e : r.db.where("creditLines", "userId", uid(r))) {
            if (str(e.getAsJsonObject(), "product").equals(product)) return e.getAsJsonObject();
        }
        return null;
    }

    /** The caller's IOUs of one product, oldest first. */
    private static JsonArray mine(Req r, String product) {
        JsonArray out = new JsonArray();
        for (JsonElement e : r.db.where("ious", "userId", uid(r))) {
            if (str(e.getAsJsonObject(), "product").equals(product)) out.add(e);
        }
        return out;
    }

    private static JsonArray withStatus(JsonArray ious, int status) {
        JsonArray out = new JsonArray();
        for (JsonElement e : ious) if (e.getAsJsonObject().get("status").getAsInt() == status) out.add(e);
        return out;
    }

    private static double sum(JsonArray ious) {
        double s = 0;
        for (JsonElement e : ious) s += e.getAsJsonObject().get("amount").getAsDouble();
        return s;
    }

    private static JsonObject status(boolean opened, String link) {
        JsonObject o = new JsonObject();
        o.addProperty("isOpened", opened);
        if (!opened) o.addProperty("linkUrl", link);
        return o;
    }

    private static String h5(Req r, String page) {
        return r.db.db.get("payH5Base").getAsString() + page;
    }

    // ---- Hi有钱 loan: status 2 to repay, 3 grace period, 4 overdue, 5 settled ----

    private static final String[] LOAN_TITLES = {"", "", "待还款", "宽限期", "已逾期", "已结清"};

    private static String loanDate(JsonObject iou) {
        switch (iou.get("status").getAsInt()) {
            case 3: return str(iou, "graceEndDate");
            case 4: return str(iou, "overdueDate");
            default: return str(iou, "dueDate");
        }
    }

    private static Object loanIndex(Req r) throws Fail {
        String product = r.str("productCode");
        JsonObject line = credit(r, product), out = new JsonObject();
        out.add("statusModelTO", status(line != null, h5(r, "loan/apply")));
        if (line == null) return out;
        JsonArray ious = mine(r, product), iouList = new JsonArray(), quotas = new JsonArray();
        double limit = line.get("limit").getAsDouble(), used = line.get("used").getAsDouble();
        for (String[] q : new String[][]{{"总额度", yuan(limit)}, {"已用额度", yuan(used)}}) {
            JsonObject o = new JsonObject();
            o.addProperty("label", q[0]);
            o.addProperty("amount", q[1]);
            quotas.add(o);
        }
        for (int st = 2; st <= 4; st++) {
            JsonArray part = withStatus(ious, st);
            if (part.size() == 0) continue;
            JsonObject o = new JsonObject();
            o.addProperty("status", st);
            o.addProperty("title", LOAN_TITLES[st]);
            o.addProperty("moneyAmountStr", yuan(sum(part)));
            o.addProperty("remind", "共" + part.size() + "笔");
            o.addProperty("lastDate", loanDate(part.get(0).getAsJsonObject()));
            iouList.add(o);
        }
        JsonObject info = new JsonObject();
        info.addProperty("title", "Hi有钱");
        info.addProperty("productCode", product);
        info.addProperty("balance", yuan(limit - used));
        info.addProperty("isOverdue", withStatus(ious, 4).size() > 0);
        info.add("quotasPreviewTOList", quotas);
        info.add("iouList", iouList);
        out.add("productIndexInfoTO", info);
        return out;
    }

    private static JsonArray loanDebits(Req r, JsonArray ious) {
        JsonArray out = new JsonArray();
        for (JsonElement e : ious) {
            JsonObject i = e.getAsJsonObject(), d = new JsonObject();
            int st = i.get("status").getAsInt();
            d.addProperty("iouNo", str(i, "iouNo"));
            d.addProperty("amount", fen(i.get("amount").getAsDouble()));
            d.addProperty("amountStr", yuan(i.get("amount").getAsDouble()));
            d.addProperty("iouStatus", st);
            d.addProperty("statusStr", LOAN_TITLES[st]);
            d.addProperty("productName", str(i, "productName"));
            d.addProperty("mechanismName", str(i, "lenderName"));
            d.addProperty("iouApplyDate", str(i, "applyDate"));
            d.addProperty("lastRepaymentDate", str(i, "dueDate"));
            d.addProperty("settleDate", str(i, "dueDate"));
            d.addProperty("gracePeriodEndDate", str(i, "graceEndDate"));
            d.addProperty("overdueStartDate", str(i, "overdueDate"));
            d.addProperty("repaymentPlanDetailNo", str(i, "iouNo"));
            out.add(d);
        }
        return out;
    }

    /** The IOUs of one status grouped by lender, each with its total and a repay page. */
    private static Object loanPlans(Req r) throws Fail {
        String product = r.str("productCode");
        int st = r.num("status", 0);
        if (st < 2 || st > 4) throw new Fail(BAD_FIELD, "参数错误: status");
        Map<String, JsonArray> byLender = new LinkedHashMap<>();
        for (JsonElement e : withStatus(mine(r, product), st)) {
            byLender.computeIfAbsent(str(e.getAsJsonObject(), "lenderName"), k -> new JsonArray()).add(e);
        }
        JsonArray out = new JsonArray();
        for (Map.Entry<String, JsonArray> m : byLender.entrySet()) {
            JsonObject first = m.getValue().get(0).getAsJsonObject(), l = new JsonObject(), tab = new JsonObject();
            l.addProperty("lenderId", str(first, "lenderId"));
            l.addProperty("lenderName", m.getKey());
            l.addProperty("moneyAmountStr", yuan(sum(m.getValue())));
            l.addProperty("remind", "共" + m.getValue().size() + "笔");
            l.addProperty("lastDate", loanDate(first));
            l.addProperty("canMergeRePay", true);
            tab.addProperty("title", LOAN_TITLES[st]);
            tab.addProperty("repayUrl", h5(r, "loan/repay?lenderId=" + str(first, "lenderId")));
            tab.add("planDetailTOList", loanDebits(r, m.getValue()));
            JsonArray tabs = new JsonArray();
            tabs.add(tab);
            l.add("planTOList", tabs);
            out.add(l);
        }
        return out;
    }

    private static JsonObject iou(Req r, String key, String no) throws Fail {
        JsonObject i = r.db.find("ious", key, no);
        if (i == null || !str(i, "userId").equals(uid(r))) throw new Fail(BAD_FIELD, "借据不存在");
        return i;
    }

    private static JsonArray pairs(String nameKey, String valueKey, String... kv) {
        JsonArray out = new JsonArray();
        for (int k = 0; k + 1 < kv.length; k += 2) {
            JsonObject o = new JsonObject();
            o.addProperty(nameKey, kv[k]);
            o.addProperty(valueKey, kv[k + 1]);
            out.add(o);
        }
        return out;
    }

    private static JsonArray repayments(JsonObject i) {
        JsonArray out = new JsonArray();
        if (i.has("repaid")) for (JsonElement e : i.getAsJsonArray("repaid")) {
            JsonObject p = e.getAsJsonObject(), o = new JsonObject();
            o.addProperty("time", str(p, "time"));
            o.addProperty("amountStr", yuan(p.get("amount").getAsDouble()));
            out.add(o);
        }
        return out;
    }

    private static Object loanDetail(Req r) throws Fail {
        JsonObject i = iou(r, "iouNo", r.str("iouNo")), d = new JsonObject();
        int st = i.get("status").getAsInt();
        String amount = yuan(i.get("amount").getAsDouble());
        d.addProperty("lender", str(i, "lenderName"));
        d.addProperty("status", st);
        d.addProperty("statusStr", LOAN_TITLES[st]);
        d.addProperty("moneyAmountStr", amount);
        d.addProperty("repayAmountStr", st == 5 ? "0.00" : amount);
        if (st != 5) d.addProperty("payUrl", h5(r, "loan/repay?iouNo=" + str(i, "iouNo")));
        d.add("loanInfo", pairs("name", "value", "借据编号", str(i, "iouNo"), "借款金额", amount, "借款日期", str(i, "applyDate"),
                "到期日", str(i, "dueDate")));
        d.add("payInfo", pairs("name", "value", "产品", str(i, "productName")));
        d.add("repaymentInfo", repayments(i));
        d.add("refundInfo", new JsonArray());
        return d;
    }

    // ---- HiSpend: status 3 to repay, 4 grace period, 5 overdue, 6 settled ----

    private static final String[] SPEND_TITLES = {"", "", "", "待还款", "宽限期", "已逾期", "已结清"};

    private static Object spendIndex(Req r) {
        JsonObject line = credit(r, "hiSpend"), out = new JsonObject();
        out.add("statusModel", status(line != null, h5(r, "hispend/apply")));
        if (line == null) return out;
        JsonArray ious = mine(r, "hiSpend"), list = new JsonArray();
        for (int st = 3; st <= 5; st++) {
            JsonArray part = withStatus(ious, st);
            if (part.size() == 0) continue;
            JsonObject o = new JsonObject();
            o.addProperty("status", st);
            o.addProperty("title", SPEND_TITLES[st]);
            o.addProperty("moneyAmountStr", yuan(sum(part)));
            o.addProperty("remind", "共" + part.size() + "笔");
            o.addProperty("lastDate", str(part.get(0).getAsJsonObject(), "dueDate"));
            list.add(o);
        }
        double limit = line.get("limit").getAsDouble(), used = line.get("used").getAsDouble();
        JsonObject info = new JsonObject();
        info.addProperty("isOverdue", withStatus(ious, 5).size() > 0);
        info.addProperty("availableBalanceStr", yuan(limit - used));
        info.addProperty("usedAmountStr", yuan(used));
        info.addProperty("accountAmount", yuan(limit));
        info.add("list", list);
        out.add("info", info);
        return out;
    }

    private static JsonArray spendDebits(JsonArray ious) {
        JsonArray out = new JsonArray();
        for (JsonElement e : ious) {
            JsonObject i = e.getAsJsonObject(), d = new JsonObject();
            d.addProperty("debitId", str(i, "iouNo"));
            d.addProperty("amount", fen(i.get("amount").getAsDouble()));
            d.addProperty("amountStr", yuan(i.get("amount").getAsDouble()));
            d.addProperty("statusStr", SPEND_TITLES[i.get("status").getAsInt()]);
            d.addProperty("productName", str(i, "productName"));
            d.addProperty("orderTime", str(i, "applyDate"));
            d.addProperty("repaymentMechanism", str(i, "lenderName"));
            d.addProperty("repaymentTime", str(i, "dueDate"));
            out.add(d);
        }
        return out;
    }

    /** Lenders with the IOUs of one status; status 5 also splits out the compensated ones. */
    private static Object spendLenders(Req r) throws Fail {
        int st = r.num("status", 0);
        if (st < 3 || st > 5) throw new Fail(BAD_FIELD, "参数错误: status");
        Map<String, JsonArray> byLender = new LinkedHashMap<>();
        for (JsonElement e : withStatus(mine(r, "hiSpend"), st)) {
            byLender.computeIfAbsent(str(e.getAsJsonObject(), "lenderId"), k -> new JsonArray()).add(e);
        }
        JsonArray lenders = new JsonArray();
        for (Map.Entry<String, JsonArray> m : byLender.entrySet()) {
            JsonObject first = m.getValue().get(0).getAsJsonObject(), l = new JsonObject();
            JsonArray own = new JsonArray(), comp = new JsonArray();
            for (JsonElement e : m.getValue()) (e.getAsJsonObject().has("compensatory") ? comp : own).add(e);
            l.addProperty("lenderId", m.getKey());
            l.addProperty("lenderName", str(first, "lenderName"));
            l.addProperty("moneyAmountStr", yuan(sum(m.getValue())));
            l.addProperty("remind", "共" + m.getValue().size() + "笔");
            l.addProperty("lastDate", str(first, "dueDate"));
            l.add(st == 5 ? "overdueDebits" : "debits", spendDebits(own));
            if (st == 5) l.add("compensatoryOverdueDebits", spendDebits(comp));
            lenders.add(l);
        }
        JsonObject out = new JsonObject();
        out.add("lenders", lenders);
        return out;
    }

    private static Object spendDetail(Req r) throws Fail {
        JsonObject i = iou(r, "iouNo", r.str("debitId")), d = new JsonObject();
        String amount = yuan(i.get("amount").getAsDouble());
        d.addProperty("status", i.get("status").getAsInt());
        d.addProperty("moneyAmountStr", amount);
        d.addProperty("lender", str(i, "lenderName"));
        d.addProperty("isCompensatory", i.has("compensatory"));
        d.add("loanInfo", pairs("lable", "content", "借据编号", str(i, "iouNo"), "借款金额", amount, "借款日期", str(i, "applyDate"),
                "到期日", str(i, "dueDate")));
        d.add("orderInfo", pairs("lable", "content", "产品", str(i, "productName")));
        d.add("repaymentInfo", repayments(i));
        d.add("refundInfo", new JsonArray());
        return d;
    }

    // ---- ID card photos and the HiSpend borrower ----

    /**
     * ID card recognition. There is no OCR here: a photo uploaded to the stand-in's OSS reads as the card on record
     * (seed "idCards") of the shop's legal person; gender and birthday come from the card number.
     */
    private static Object checkIdImage(Req r) throws Fail {
        String base = r.db.db.get("ossBase").getAsString(), path = r.str("path"), position = r.str("position");
        String key = path.startsWith(base) ? path.substring(base.length()) : path;
        JsonObject objects = r.db.db.getAsJsonObject("ossObjects");
        if (objects == null || !objects.has(key)) throw new Fail(BAD_FIELD, "图片上传失败，请重新选择");
        if (!position.equals("front") && !position.equals("back")) throw new Fail(BAD_FIELD, "参数错误: position");
        JsonObject q = r.db.find("shopQualifications", "shopId", str(r.user(), "shopId"));
        JsonObject card = q == null ? null : r.db.find("idCards", "idNum", str(q, "shopLicensePersonCardId"));
        if (card == null) throw new Fail(BAD_FIELD, "未识别到身份证信息，请重新拍摄");
        JsonObject o = card.deepCopy();
        String id = str(card, "idNum");
        o.addProperty("position", position);
        o.addProperty("gender", (id.charAt(16) - '0') % 2 == 1 ? "男" : "女");
        o.addProperty("birthday", id.substring(6, 10) + "-" + id.substring(10, 12) + "-" + id.substring(12, 14));
        o.addProperty("imgBase", base);
        o.addProperty("imgPath", key);
        return o;
    }

    /**
     * Saves one side of the borrower's ID card, or after both the borrower's bank card (every named field required);
     * the front's number must be a card number, the bank card's a card number and its phone a mobile number.
     */
    private static Object idCardSide(Req r, String side, String... keys) throws Fail {
        JsonObject b = r.db.find("borrowers", "userId", uid(r));
        if (b == null) {
            r.db.list("borrowers").add(b = new JsonObject());
            b.addProperty("userId", uid(r));
        }
        JsonObject o = new JsonObject();
        for (String k : keys) o.addProperty(k, r.str(k));
        if (side.equals("front") && !r.str("idNo").toUpperCase().matches("\\d{17}[\\dX]")) throw new Fail(BAD_FIELD, "请输入正确的身份证号");
        if (side.equals("front")) o.addProperty("sex", r.num("sex", -1));
        if (side.equals("bankCard") && !(b.has("front") && b.has("back"))) throw new Fail(BAD_FIELD, "请先完成身份证认证");
        if (side.equals("bankCard") && !(r.str("bankCardNo").replaceAll("\\s", "").matches("\\d{16,19}") && r.str("mobile").matches("1\\d{10}"))) {
            throw new Fail(BAD_FIELD, "卡号或手机号输入格式错误");
        }
        b.add(side, o);
        return true;
    }

    /** A loan IOU is settled at status 5, a HiSpend one at 6. */
    static boolean settled(JsonObject iou) {
        return iou.get("status").getAsInt() == (str(iou, "product").equals("loan") ? 5 : 6);
    }

    /** A paid repay order settles its IOUs (iouNos): each keeps the repayment, and its amount goes back to its credit line. */
    static void iousRepaid(Req r, JsonObject bill) throws Fail {
        for (JsonElement n : bill.getAsJsonArray("iouNos")) {
            JsonObject i = iou(r, "iouNo", n.getAsString()), line = credit(r, str(i, "product")), p = new JsonObject();
            if (settled(i)) continue;
            i.addProperty("status", str(i, "product").equals("loan") ? 5 : 6);
            p.addProperty("time", OrderApis.now());
            p.add("amount", i.get("amount"));
            if (!i.has("repaid")) i.add("repaid", new JsonArray());
            i.getAsJsonArray("repaid").add(p);
            line.addProperty("used", line.get("used").getAsDouble() - i.get("amount").getAsDouble());
        }
    }

    /**
     * Binds a partner's authorisation QR code (scanned on a computer) to the user: type 1 to borrow, 2 to repay the
     * IOU num, which must be the user's and not settled. A code binds once.
     */
    private static Object bindQrCode(Req r) throws Fail {
        int type = r.num("type", 0);
        String code = r.str("qrcode"), num = r.str("num");
        if (type != 1 && type != 2) throw new Fail(BAD_FIELD, "参数错误: type");
        if (r.db.find("qrcodeBinds", "qrcode", code) != null) throw new Fail(BAD_FIELD, "二维码已失效，请刷新后重新扫描");
        if (type == 2) {
            JsonObject i = iou(r, "iouNo", num);
            if (settled(i)) throw new Fail(BAD_FIELD, "该借据已结清");
        }
        JsonObject b = new JsonObject();
        b.addProperty("userId", uid(r));
        b.addProperty("type", type);
        b.addProperty("num", num);
        b.addProperty("qrcode", code);
        r.db.list("qrcodeBinds").add(b);
        return true;
    }

    // ---- Hi呗 white strip ----

    private static JsonArray stripBills(Req r) {
        return r.db.where("stripBills", "userId", uid(r));
    }

    private static JsonObject stripBill(Req r, String id) throws Fail {
        JsonObject b = r.db.find("stripBills", "billId", id);
        if (b == null || !str(b, "userId").equals(uid(r))) throw new Fail(BAD_FIELD, "账单不存在");
        return b;
    }

    /** Whether a bill item was paid by a settled repay order. */
    private static boolean paid(Req r, String payNo) {
        for (JsonElement e : r.db.list("payBills")) {
            JsonObject p = e.getAsJsonObject();
            if ("PAID".equals(str(p, "status")) && p.has("billPayNos")
                    && p.getAsJsonArray("billPayNos").toString().contains("\"" + payNo + "\"")) return true;
        }
        return false;
    }

    /** The items of a bill still owed. */
    private static JsonArray unpaidItems(Req r, JsonObject bill) {
        JsonArray out = new JsonArray();
        for (JsonElement e : bill.getAsJsonArray("items")) if (!paid(r, str(e.getAsJsonObject(), "billPayNo"))) out.add(e);
        return out;
    }

    private static double owed(Req r, JsonObject bill) {
        return sum(unpaidItems(r, bill));
    }

    /** What the settled repay orders of a bill charged, penalties included. */
    private static double charged(Req r, JsonObject bill) {
        double paid = 0;
        for (JsonElement e : r.db.where("payBills", "billId", str(bill, "billId"))) {
            if ("PAID".equals(str(e.getAsJsonObject(), "status"))) paid += e.getAsJsonObject().get("amount").getAsDouble();
        }
        return paid;
    }

    /** The penalty (违约金) of an overdue bill, per day of the amount still owed. */
    private static final double STRIP_DAILY_PENALTY = 0.0005;

    private static int overdueDays(Req r, JsonObject bill) {
        return overdueDays(str(bill, "dueDate"), owed(r, bill));
    }

    /** Days from a bill's due (last repay) date to today while something is still owed; 0 when it is not overdue. */
    private static int overdueDays(String due, double owed) {
        if (owed <= 0) return 0;
        return (int) Math.max(0, ChronoUnit.DAYS.between(LocalDate.parse(due), LocalDate.now()));
    }

    /** Whether the caller's latest white-strip bill is overdue: its line then takes no new spending until repaid. */
    static boolean stripBillOverdue(Req r) {
        JsonArray bills = stripBills(r);
        return bills.size() > 0 && overdueDays(r, bills.get(bills.size() - 1).getAsJsonObject()) > 0;
    }

    private static double penalty(double owed, int days) {
        return Math.round(owed * STRIP_DAILY_PENALTY * days * 100) / 100.0;
    }

    /** accountApplyStatus 2 is an open account; otherwise the app goes to the application page. */
    private static Object stripRoute(Req r) {
        JsonObject o = new JsonObject();
        boolean open = credit(r, "whiteStrip") != null;
        o.addProperty("accountApplyStatus", open ? 2 : 0);
        if (!open) o.addProperty("routeUrl", h5(r, "whitestrip/apply"));
        return o;
    }

    private static Object stripHome(Req r) throws Fail {
        JsonObject line = credit(r, "whiteStrip");
        if (line == null) throw new Fail(BAD_FIELD, "Hi呗账户未开通");
        double limit = line.get("limit").getAsDouble(), used = line.get("used").getAsDouble(), frozen = 0;
        JsonObject o = new JsonObject(), last = null;
        for (JsonElement e : stripBills(r)) {
            last = e.getAsJsonObject();
            used += owed(r, last);
        }
        boolean overdue = stripBillOverdue(r);
        o.addProperty("accountNo", "HB" + uid(r));
        o.addProperty("overdue", overdue);
        if (overdue) o.addProperty("remindMessage", "您的账单已逾期" + overdueDays(r, last) + "天，请尽快还款");
        o.addProperty("freezed", false);
        o.addProperty("quotaOverdue", false);
        o.addProperty("availableQuota", yuan(limit - used - frozen));
        o.addProperty("freezeQuota", yuan(frozen));
        o.addProperty("usedQuota", yuan(used));
        o.addProperty("totalQuota", yuan(limit));
        o.addProperty("expiryDateStr", "2027-12-31");
        o.addProperty("isRenewal", false);
        o.addProperty("againApplyQuota", false);
        if (last != null) {
            double left = owed(r, last);
            JsonObject b = new JsonObject();
            b.addProperty("billId", str(last, "billId"));
            b.addProperty("billStatus", 2);
            b.addProperty("virtualBill", false);
            b.addProperty("billCopyWrite", str(last, "month") + "账单");
            b.addProperty("billAmount", yuan(left));
            b.addProperty("overdue", overdue);
            b.addProperty("repayOver", left == 0);
            o.add("bill", b);
        }
        return o;
    }

    /** A bill as the bill pages show it, with its items (paid ones marked) when asked. */
    private static JsonObject stripBillOut(Req r, JsonObject b, boolean items) {
        double amount = sum(b.getAsJsonArray("items")), left = owed(r, b);
        boolean overdue = overdueDays(r, b) > 0;
        JsonObject o = new JsonObject();
        o.addProperty("id", b.get("billId").getAsInt());
        o.addProperty("billMonth", str(b, "month"));
        o.addProperty("billAmount", yuan(amount));
        o.addProperty("repayTotalAmount", yuan(charged(r, b)));
        o.addProperty("noRepayTotalAmount", yuan(left));
        o.addProperty("billAmountModifier", left < amount ? "剩余应还 (元)" : "本期应还 (元)");
        o.addProperty("billRepayStatus", left <= 0 ? 2 : left < amount ? 1 : 0);
        o.addProperty("billStatus", 2);
        o.addProperty("lastRepayDate", str(b, "dueDate"));
        o.addProperty("repayOver", left <= 0);
        o.addProperty("overdue", overdue);
        o.addProperty("settlementBill", true);
        o.addProperty("overdueInterest", yuan(penalty(left, overdueDays(r, b))));
        o.addProperty("virtualBill", false);
        o.addProperty("detailNumber", b.getAsJsonArray("items").size());
        if (!items) return o;
        JsonArray flows = new JsonArray();
        for (JsonElement e : b.getAsJsonArray("items")) {
            JsonObject i = e.getAsJsonObject(), f = new JsonObject();
            boolean done = paid(r, str(i, "billPayNo"));
            for (String k : new String[]{"billPayNo", "itemName", "useDate"}) f.addProperty(k, str(i, k));
            f.addProperty("useAmount", yuan(i.get("amount").getAsDouble()));
            f.addProperty("billDetailType", 1);
            f.addProperty("repaymentStatus", done ? 1 : 0);
            f.addProperty("repaymentDesc", done ? "已还款" : "待还款");
            f.addProperty("overdue", overdue);
            flows.add(f);
        }
        o.add("detailTOList", flows);
        return o;
    }

    /**
     * The latest bill is this month's; a bill marked "next" (none seeded) is next month's. Without one, next month's
     * is an empty virtual bill (no items yet), which the app shows as its empty state.
     */
    private static Object stripMyBill(Req r) {
        JsonObject o = new JsonObject(), cur = null, next = null;
        for (JsonElement e : stripBills(r)) {
            if (e.getAsJsonObject().has("next")) next = e.getAsJsonObject();
            else cur = e.getAsJsonObject();
        }
        if (next == null && cur != null) {
            String[] ym = str(cur, "month").split("[年月]");
            java.time.YearMonth m = java.time.YearMonth.of(Integer.parseInt(ym[0]), Integer.parseInt(ym[1])).plusMonths(1);
            next = new JsonObject();
            next.addProperty("billId", "0");
            next.addProperty("month", m.getYear() + "年" + m.getMonthValue() + "月");
            next.addProperty("dueDate", LocalDate.parse(str(cur, "dueDate")).plusMonths(1).toString());
            next.add("items", new JsonArray());
            JsonObject v = stripBillOut(r, next, true);
            v.addProperty("billRepayStatus", 0);
            v.addProperty("repayOver", false);
            v.addProperty("settlementBill", false);
            v.addProperty("virtualBill", true);
            o.add("nextBill", v);
            o.addProperty("nextBillMonth", str(next, "month"));
            next = null;
        }
        o.addProperty("tab1", "本期账单");
        o.addProperty("tab2", "下期账单");
        if (cur != null) o.add("bill", stripBillOut(r, cur, true));
        if (next != null) {
            o.add("nextBill", stripBillOut(r, next, true));
            o.addProperty("nextBillMonth", str(next, "month"));
        }
        return o;
    }

    private static Object stripHistory(Req r) {
        Map<String, JsonArray> byYear = new LinkedHashMap<>();
        for (JsonElement e : stripBills(r)) {
            JsonObject b = e.getAsJsonObject(), m = new JsonObject(), d = stripBillOut(r, b, false);
            String[] ym = str(b, "month").split("[年月]");
            m.addProperty("billId", b.get("billId").getAsLong());
            m.addProperty("month", Integer.parseInt(ym[1]));
            m.addProperty("hiBillMonth", ym[1] + "月");
            m.addProperty("billAmount", d.get("billAmount").getAsString());
            m.addProperty("billRepayStatus", d.get("billRepayStatus").getAsInt());
            m.addProperty("billRepayStatusDesc", d.get("repayOver").getAsBoolean() ? "已还清" : "待还款");
            m.addProperty("repayOver", d.get("repayOver").getAsBoolean());
            byYear.computeIfAbsent(ym[0], k -> new JsonArray()).add(m);
        }
        return billYears(byYear);
    }

    /** Bill-history rows grouped under their year, as both credit lines' history pages read them. */
    private static JsonArray billYears(Map<String, JsonArray> byYear) {
        JsonArray out = new JsonArray();
        for (Map.Entry<String, JsonArray> y : byYear.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("yearHiBill", y.getKey());
            o.add("historyBillTOList", y.getValue());
            out.add(o);
        }
        return out;
    }

    /** The order numbers of bill items, comma-joined, as a repayment record names them. */
    private static String orderNos(JsonArray items) {
        StringBuilder nos = new StringBuilder();
        for (JsonElement i : items) nos.append(nos.length() > 0 ? "," : "").append(str(i.getAsJsonObject(), "orderNo"));
        return nos.toString();
    }

    /** Settled repay orders of one bill, or of all bills without billId, newest first. */
    private static Object stripRepayments(Req r) throws Fail {
        String id = r.num("billId", 0) > 0 ? r.opt("billId", "") : "";
        JsonArray out = new JsonArray();
        JsonArray mine = r.db.where("payBills", "userId", uid(r));
        for (int n = mine.size() - 1; n >= 0; n--) {
            JsonObject p = mine.get(n).getAsJsonObject(), o = new JsonObject();
            if (!"PAID".equals(str(p, "status")) || !p.has("billPayNos") || !(id.isEmpty() || id.equals(str(p, "billId")))) continue;
            o.addProperty("billId", p.get("billId").getAsLong());
            JsonObject bill = stripBill(r, str(p, "billId"));
            JsonArray items = new JsonArray();
            for (JsonElement i : bill.getAsJsonArray("items")) {
                if (p.getAsJsonArray("billPayNos").contains(i.getAsJsonObject().get("billPayNo"))) items.add(i);
            }
            o.addProperty("billMonth", str(bill, "month"));
            o.addProperty("paySerialNo", str(p, "outBizNo"));
            o.addProperty("repayAmount", yuan(p.get("amount").getAsDouble()));
            o.addProperty("orderNum", orderNos(items));
            o.addProperty("payChannel", str(p, "payChannel"));
            o.addProperty("repayDate", str(p, "time"));
            out.add(o);
        }
        return r.page(out);
    }

    private static Object stripQuota(Req r) throws Fail {
        JsonObject line = credit(r, "whiteStrip"), o = new JsonObject();
        if (line == null) throw new Fail(BAD_FIELD, "Hi呗账户未开通");
        o.addProperty("totalQuota", yuan(line.get("limit").getAsDouble()));
        o.addProperty("expiryDateStr", "2027-12-31");
        o.addProperty("quotaOverdue", false);
        o.add("historyTOList", line.has("history") ? line.get("history") : new JsonArray());
        return o;
    }

    /** Nothing of the seeded account is frozen: both tabs are empty with the amount 0. */
    private static Object stripFrozen(Req r) throws Fail {
        if (credit(r, "whiteStrip") == null) throw new Fail(BAD_FIELD, "Hi呗账户未开通");
        JsonObject o = new JsonObject();
        o.addProperty("freezeAmount", "0.00");
        o.addProperty("overdue", false);
        o.addProperty("message", r.num("type", 0) == 0 ? "暂无冻结记录" : "暂无待恢复额度");
        o.add("detailTOList", new JsonArray());
        return o;
    }

    /** The overdue part of a bill: what is still owed after its due date, with the penalty of each day since. */
    private static Object stripOverdue(Req r) throws Fail {
        JsonObject b = stripBill(r, r.str("billId")), o = new JsonObject();
        int days = overdueDays(r, b);
        double owed = days > 0 ? owed(r, b) : 0;
        o.addProperty("billId", b.get("billId").getAsLong());
        o.addProperty("amount", yuan(owed + penalty(owed, days)));
        o.addProperty("overdueAmount", yuan(owed));
        o.addProperty("overdueInterest", yuan(penalty(owed, days)));
        o.addProperty("overdueDate", days > 0 ? LocalDate.parse(str(b, "dueDate")).plusDays(1).toString() : "");
        o.addProperty("overdueDay", days);
        o.addProperty("overdueAmountDesc", days > 0 ? "违约金按未还金额每日万分之五计" : "本期账单未逾期");
        return o;
    }

    /** What repaying a bill item costs: its amount with its penalty while the bill is overdue. */
    private static double withPenalty(Req r, JsonObject b, JsonObject i) {
        double a = i.get("amount").getAsDouble();
        return a + penalty(a, overdueDays(r, b));
    }

    /** The unpaid items of a bill to repay, all preselected by the app; a row's amount includes its penalty. */
    private static Object stripRepayBill(Req r) throws Fail {
        JsonObject b = stripBill(r, r.str("billId")), o = new JsonObject();
        JsonArray rows = new JsonArray();
        for (JsonElement e : unpaidItems(r, b)) {
            JsonObject i = e.getAsJsonObject(), d = new JsonObject();
            d.addProperty("billPayNo", str(i, "billPayNo"));
            d.addProperty("itemName", str(i, "itemName"));
            d.addProperty("useDate", str(i, "useDate"));
            d.addProperty("userDateDesc", "消费日期 " + str(i, "useDate"));
            d.addProperty("useAmount", yuan(i.get("amount").getAsDouble()));
            d.addProperty("useAmountYuan", yuan(withPenalty(r, b, i)));
            d.addProperty("overdue", overdueDays(r, b) > 0);
            d.addProperty("overdueDay", String.valueOf(overdueDays(r, b)));
            d.addProperty("overdueInterestYuan", yuan(penalty(i.get("amount").getAsDouble(), overdueDays(r, b))));
            rows.add(d);
        }
        o.addProperty("sumCount", rows.size());
        o.add("detailTOList", rows);
        return o;
    }

    /**
     * A repay order for the named bill items, unpaid until the cashier's pay stand-in settles it; returns its
     * outBizNo for /PayStandard. Items that are not owed any more are refused.
     */
    private static Object createRepayOrder(Req r) throws Fail {
        if ("hiAccountRepayCashier".equals(r.opt("cashierScene", ""))) return periodRepayOrder(r);
        if ("hiMoneyRepayCashier".equals(r.opt("cashierScene", ""))) return loanRepayOrder(r);
        JsonObject b = stripBill(r, r.str("billId"));
        JsonArray nos = r.array("billPayNoList"), owed = unpaidItems(r, b), chosen = new JsonArray();
        for (JsonElement n : nos) {
            JsonObject hit = null;
            for (JsonElement e : owed) if (str(e.getAsJsonObject(), "billPayNo").equals(n.getAsString())) hit = e.getAsJsonObject();
            if (hit == null) throw new Fail(BAD_FIELD, "还款明细已变化，请刷新后重试");
            chosen.add(hit);
        }
        if (chosen.size() == 0) throw new Fail(BAD_FIELD, "请选择要还款的账单");
        double total = 0;
        for (JsonElement e : chosen) total += withPenalty(r, b, e.getAsJsonObject());
        JsonObject p = repayBill(r, total);
        p.addProperty("billId", str(b, "billId"));
        p.add("billPayNos", nos);
        p.addProperty("cashierScene", r.opt("cashierScene", ""));
        return str(p, "outBizNo");
    }

    /** A repay order over the caller's IOUs (iouNoList) for the loan repay cashier; a settled IOU is refused. */
    private static Object loanRepayOrder(Req r) throws Fail {
        JsonArray nos = r.array("iouNoList"), chosen = new JsonArray();
        for (JsonElement n : nos) {
            JsonObject i = iou(r, "iouNo", n.getAsString());
            if (settled(i)) throw new Fail(BAD_FIELD, "该借据已结清");
            chosen.add(i);
        }
        if (chosen.size() == 0) throw new Fail(BAD_FIELD, "请选择要还款的借据");
        JsonObject p = repayBill(r, sum(chosen));
        p.addProperty("title", "借据还款");
        p.add("iouNos", nos);
        return str(p, "outBizNo");
    }

    /** An unpaid repay order of the caller (payBills) for an amount in yuan under a new outBizNo; the caller adds what it repays. */
    private static JsonObject repayBill(Req r, double amount) {
        JsonObject p = new JsonObject();
        p.addProperty("outBizNo", "R" + r.db.hex(10));
        p.addProperty("userId", uid(r));
        p.addProperty("amount", amount);
        p.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        p.addProperty("status", "WAIT_PAY");
        r.db.list("payBills").add(p);
        return p;
    }

    // ---- mobile top-up ----

    /** The carrier and region of a mobile number, from its first three digits. */
    private static Object segment(Req r) throws Fail {
        String n = r.str("number").replaceAll("\\s", "");
        if (!n.matches("1\\d{10}")) throw new Fail(BAD_FIELD, "请输入正确的手机号");
        JsonObject seg = r.db.find("mobileSegments", "segment", n.substring(0, 3));
        if (seg == null) throw new Fail(BAD_FIELD, "暂不支持该号段充值");
        JsonObject o = seg.deepCopy();
        o.addProperty("mobile", n);
        return o;
    }

    private static JsonObject rechargeSku(Req r, String skuId) throws Fail {
        for (JsonElement e : r.db.db.getAsJsonObject("rechargeItem").getAsJsonArray("skus")) {
            if (str(e.getAsJsonObject(), "skuOuterBizId").equals(skuId)) return e.getAsJsonObject();
        }
        throw new Fail(BAD_FIELD, "充值面额不存在");
    }

    /**
     * The top-up item with its price tiles; the tile named by checkedValue (or featureValueId) is checked. The chosen
     * top-up coupon (couponId) is answered back and taken off the price on the button when the checked price meets its
     * threshold: receiveType 1 with the owner id when the user holds it, else 2 (received when ordering).
     */
    private static Object rechargeItem(Req r) {
        JsonObject item = r.db.db.getAsJsonObject("rechargeItem"), detail = new JsonObject(), o = new JsonObject();
        String checked = r.opt("featureValueId", ""), confirm = null;
        double off = 0;
        JsonObject coupon = r.db.find("coupons", "couponId", r.opt("couponId", ""));
        JsonArray skus = new JsonArray();
        for (JsonElement e : item.getAsJsonArray("skus")) {
            JsonObject k = e.getAsJsonObject(), sku = new JsonObject(), price = new JsonObject();
            double p = k.get("price").getAsDouble();
            sku.addProperty("featureValue", str(k, "face") + "元");
            sku.addProperty("featureValueId", str(k, "face"));
            sku.addProperty("skuOuterBizId", str(k, "skuOuterBizId"));
            sku.addProperty("checked", str(k, "face").equals(checked));
            if (str(k, "face").equals(checked) && coupon != null && "recharge".equals(str(coupon, "scene"))
                    && coupon.get("threshold").getAsDouble() <= p) off = coupon.get("amount").getAsDouble();
            if (str(k, "face").equals(checked) && r.opt("rechargeNumber", "").replaceAll("\\s", "").matches("1\\d{10}")) confirm = "立即充值 ¥" + yuan(p - off);
            sku.addProperty("disabled", false);
            price.addProperty("value", yuan(p));
            price.addProperty("formatValue", "售价" + yuan(p) + "元");
            sku.add("skuPrice", price);
            skus.add(sku);
        }
        detail.addProperty("id", item.get("id").getAsInt());
        detail.addProperty("name", str(item, "name"));
        detail.add("skuList", skus);
        o.add("itemDetail", detail);
        o.addProperty("rechargeType", 1);
        if (confirm != null) o.addProperty("confirmValue", confirm);
        if (off > 0) {
            JsonObject owned = null;
            for (JsonElement e : r.db.where("couponOwners", "userId", uid(r))) {
                if (str(e.getAsJsonObject(), "couponId").equals(str(coupon, "couponId")) && e.getAsJsonObject().get("status").getAsInt() == 1) owned = e.getAsJsonObject();
            }
            o.addProperty("couponId", str(coupon, "couponId"));
            o.addProperty("couponAmount", yuan(off));
            o.addProperty("couponStr", "-¥" + yuan(off));
            o.addProperty("couponUseType", "0");
            o.addProperty("receiveType", owned == null ? "2" : "1");
            if (owned != null) o.addProperty("couponOwnerId", str(owned, "couponOwnerId"));
        }
        String last = "";
        for (JsonElement e : r.db.where("payBills", "userId", uid(r))) last = str(e.getAsJsonObject(), "rechargePhone").isEmpty() ? last : str(e.getAsJsonObject(), "rechargePhone");
        // The last number fills in only when the request asks for none, so a typed one stays.
        JsonObject seg = last.isEmpty() || !r.opt("rechargeNumber", "").isBlank() ? null : r.db.find("mobileSegments", "segment", last.substring(0, 3));
        if (seg != null) {
            JsonObject n = new JsonObject();
            n.addProperty("rechargeNumber", last);
            n.addProperty("rechargeNumberStr", str(seg, "attribution") + " " + str(seg, "mobileOperator"));
            n.addProperty("rechargeCode", str(seg, "mobileOperatorCode"));
            n.addProperty("rechargeType", 1);
            for (String k : new String[]{"provinceId", "cityId", "areaId"}) n.addProperty(k, str(seg, k));
            o.add("appRechargeNumberVO", n);
        }
        return o;
    }

    /**
     * A top-up order from the form the app sends: the price comes from the tile, less a received top-up coupon whose
     * threshold it meets; the app's payAmount must be the tile's price. The order waits unpaid for the cashier.
     */
    private static Object rechargeOrder(Req r) throws Fail {
        JsonElement f = r.p.get("placeOrderForm");
        if (f == null || !f.isJsonObject()) throw new Fail(BAD_FIELD, "缺少参数: placeOrderForm");
        JsonObject form = f.getAsJsonObject();
        String phone = str(form, "rechargePhone").replaceAll("\\s", "");
        if (!phone.matches("1\\d{10}")) throw new Fail(BAD_FIELD, "请输入正确的手机号");
        JsonObject item = form.getAsJsonArray("itemGroupFormList").get(0).getAsJsonObject()
                .getAsJsonArray("itemFormList").get(0).getAsJsonObject();
        double price = rechargeSku(r, str(item, "skuOuterBizId")).get("price").getAsDouble(), off = 0;
        if (Math.abs(price - Double.parseDouble(str(form, "payAmount"))) > 0.001) throw new Fail(BAD_FIELD, "商品价格已变化，请重新选择");
        String couponId = str(form, "selectedPlatformCouponId");
        if (!couponId.isEmpty()) {
            JsonObject owned = null;
            for (JsonElement e : r.db.where("couponOwners", "userId", uid(r))) {
                JsonObject w = e.getAsJsonObject();
                if ((str(w, "couponOwnerId").equals(couponId) || str(w, "couponId").equals(couponId)) && w.get("status").getAsInt() == 1) owned = w;
            }
            JsonObject c = owned == null ? null : r.db.find("coupons", "couponId", str(owned, "couponId"));
            if (c == null || owned == null || !"recharge".equals(str(c, "scene")) || c.get("threshold").getAsDouble() > price) {
                throw new Fail(BAD_FIELD, "优惠券不可用");
            }
            off = c.get("amount").getAsDouble();
        }
        String no = "T" + r.db.hex(10);
        JsonObject bill = new JsonObject();
        bill.addProperty("outBizNo", no);
        bill.addProperty("userId", uid(r));
        bill.addProperty("rechargePhone", phone);
        bill.addProperty("amount", price - off);
        bill.addProperty("status", "WAIT_PAY");
        r.db.list("payBills").add(bill);
        JsonObject o = new JsonObject();
        JsonArray nos = new JsonArray();
        nos.add(no);
        o.addProperty("orderId", no);
        o.addProperty("orderNo", no);
        o.addProperty("parentOrderId", no);
        o.addProperty("zeroPay", price - off <= 0);
        o.add("outBizNoList", nos);
        return o;
    }

    // ---- YT wallet (零钱): balance in yuan, records type 1 income, 2 withdrawal ----

    private static JsonObject yt(Req r) throws Fail {
        JsonObject w = r.db.find("ytWallets", "userId", uid(r));
        if (w == null) throw new Fail(BAD_FIELD, "零钱账户未开通");
        return w;
    }

    private static Object ytIndex(Req r) throws Fail {
        JsonObject w = yt(r), o = new JsonObject(), acc = new JsonObject();
        acc.addProperty("accountType", "零钱余额");
        acc.addProperty("balance", yuan(w.get("balance").getAsDouble()));
        acc.addProperty("linkUrl", "hipacapp://mall/YTWalletWithdraw");
        JsonArray accounts = new JsonArray(), sections = new JsonArray();
        accounts.add(acc);
        String[][] rows = {{"收支明细", "", "hipacapp://mall/YTWalletRecords"},
                {"银行卡", r.db.where("witnessCards", "userId", uid(r)).size() + "张", "hipacapp://mall/YTWalletBankCards"}};
        for (String[] x : rows) {
            JsonObject sec = new JsonObject();
            sec.addProperty("typeName", x[0]);
            sec.addProperty("typeValue", x[1]);
            sec.addProperty("linkUrl", x[2]);
            sections.add(sec);
        }
        o.add("accounts", accounts);
        o.add("sections", sections);
        o.add("services", new JsonArray());
        return o;
    }

    private static Object ytCards(Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : r.db.where("witnessCards", "userId", uid(r))) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            c.remove("userId");
            out.add(c);
        }
        return out;
    }

    /** Binding needs the shop's qualifications; the reserved phone is the account's. */
    private static Object ytValidity(Req r) {
        JsonObject o = new JsonObject();
        boolean qualified = r.db.find("shopQualifications", "shopId", str(r.user(), "shopId")) != null;
        o.addProperty("phone", str(r.user(), "phone"));
        o.addProperty("canBind", qualified);
        o.addProperty("hasQualificationInfo", qualified);
        o.addProperty("waitingCheckMoney", r.db.where("witnessPending", "userId", uid(r)).size() > 0);
        return o;
    }

    private static Object ytUnbind(Req r) throws Fail {
        JsonObject card = r.db.find("witnessCards", "id", r.str("accountBankCardId"));
        if (card == null || !str(card, "userId").equals(uid(r))) throw new Fail(BAD_FIELD, "银行卡不存在");
        r.db.list("witnessCards").remove(card);
        return true;
    }

    private static Object ytAmount(Req r) throws Fail {
        double b = yt(r).get("balance").getAsDouble();
        JsonObject o = new JsonObject();
        o.addProperty("balanceStr", yuan(b));
        o.addProperty("balance", fen(b));
        return o;
    }

    /**
     * A withdrawal to one of the caller's cards: the pay password (RSA) must match, code 132205001 when it does not;
     * the amount (fen) must be positive and within the balance, which it then lowers and records.
     */
    private static Object withdraw(Req r) throws Fail {
        boolean hi = "hiWallet".equals(r.opt("withdrawChannel", ""));
        JsonObject w = hi ? hi(r) : yt(r), card = r.db.find(hi ? "hiWalletCards" : "witnessCards", hi ? "cardBindId" : "id", r.str("cardBindId"));
        if (card == null || !str(card, "userId").equals(uid(r))) throw new Fail(BAD_FIELD, "请选择提现银行卡");
        String set = str(r.user(), "payPassword");
        if (set.isEmpty()) throw new Fail(BAD_FIELD, "请先设置支付密码");
        if (!set.equals(r.db.decrypt(r.str("payPassword")))) throw new Fail(132205001, "支付密码错误，请重新输入");
        long amount = Long.parseLong(r.str("withdrawAmount"));
        double balance = w.get("balance").getAsDouble();
        if (amount <= 0 || amount > fen(balance)) throw new Fail(BAD_FIELD, "超出可提现金额");
        w.addProperty("balance", (fen(balance) - amount) / 100.0);
        JsonObject rec = new JsonObject();
        rec.addProperty("id", System.nanoTime() % 1_000_000_000L);
        rec.addProperty("type", 2);
        rec.addProperty("name", "提现到" + str(card, "bankName"));
        rec.addProperty("status", 1);
        rec.addProperty("statusStr", "处理中");
        rec.addProperty("transactionTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        rec.addProperty("amount", -amount / 100.0);
        String no = r.opt("outBizNo", "").isEmpty() ? "W" + r.db.hex(8) : r.opt("outBizNo", "");
        rec.addProperty("outBizNo", no);
        w.getAsJsonArray("records").add(rec);
        if (!hi) return null;
        JsonObject o = new JsonObject();
        o.addProperty("withdrawNo", no);
        return o;
    }

    private static JsonObject recordItem(JsonObject rec, double balanceAfter) {
        JsonObject o = rec.deepCopy();
        double a = rec.get("amount").getAsDouble();
        o.addProperty("transactionAmount", (a > 0 ? "+" : "") + yuan(a));
        o.addProperty("balanceAmount", yuan(balanceAfter));
        o.remove("amount");
        return o;
    }

    /** The records of one month (yyyy-MM), newest first, optionally of one type, with that month's income and expense. */
    private static Object ytRecords(Req r) throws Fail {
        JsonObject w = yt(r);
        String month = r.str("transactionTime");
        int type = r.num("type", 0);
        JsonArray items = new JsonArray();
        double in = 0, out = 0, after = w.get("balance").getAsDouble();
        JsonArray all = w.getAsJsonArray("records");
        for (int k = all.size() - 1; k >= 0; k--) {
            JsonObject rec = all.get(k).getAsJsonObject();
            double a = rec.get("amount").getAsDouble();
            if (str(rec, "transactionTime").startsWith(month)) {
                if (a > 0) in += a; else out -= a;
                if (type == 0 || rec.get("type").getAsInt() == type) items.add(recordItem(rec, after));
            }
            after -= a;
        }
        Object page = r.page(items);
        JsonObject o = new JsonObject();
        o.addProperty("income", yuan(in));
        o.addProperty("expenditure", yuan(out));
        o.add("items", (JsonArray) ((BackendServer.Ans) page).data);
        return o;
    }

    private static Object ytRecord(Req r) throws Fail {
        for (JsonElement e : yt(r).getAsJsonArray("records")) {
            JsonObject rec = e.getAsJsonObject();
            if (!str(rec, "id").equals(r.str("id"))) continue;
            JsonObject o = new JsonObject();
            double a = rec.get("amount").getAsDouble();
            o.addProperty("typeName", str(rec, "name"));
            o.addProperty("transactionAmount", (a > 0 ? "+" : "") + yuan(a));
            o.add("details", pairs("title", "content", "当前状态", str(rec, "statusStr"), "交易时间", str(rec, "transactionTime"),
                    "交易单号", str(rec, "outBizNo").isEmpty() ? str(rec, "id") : str(rec, "outBizNo")));
            return o;
        }
        throw new Fail(BAD_FIELD, "记录不存在");
    }

    // ---- profile page reminders: the white-strip bill to repay, the quota expiry, the campaign popup, the Hi wallet offer, new income ----

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /** Keeps on the account that the user put a reminder off (a bill id, or the quota). */
    private static Object remindOff(Req r, String key, String id) {
        if (!r.user().has(key)) r.user().add(key, new JsonArray());
        r.user().getAsJsonArray(key).add(id);
        return true;
    }

    private static boolean isOff(Req r, String key, String id) {
        return r.user().has(key) && r.user().getAsJsonArray(key).toString().contains("\"" + id + "\"");
    }

    /** The current white-strip bill while it is owed and its reminder not put off; overdue after its due date. */
    private static Object remindRepay(Req r) {
        JsonObject o = new JsonObject(), bill = null;
        String channel = r.opt("channelCode", "fxFinance");
        if ("fxFinance".equals(channel)) for (JsonElement e : stripBills(r)) if (!e.getAsJsonObject().has("next")) bill = e.getAsJsonObject();
        double left = bill == null ? 0 : owed(r, bill);
        o.addProperty("channelCode", channel);
        o.addProperty("remind", left > 0 && !isOff(r, "repayRemindOff", str(bill, "billId")));
        if (left <= 0) return o;
        String due = str(bill, "dueDate");
        long days = java.time.temporal.ChronoUnit.DAYS.between(java.time.LocalDate.parse(due), java.time.LocalDate.now());
        o.addProperty("billId", str(bill, "billId"));
        o.addProperty("noPrompt", true); // 稍后再说 may put this bill's reminder off (cancelRemindRepay)
        o.addProperty("billMonth", str(bill, "month") + "账单");
        o.addProperty("noRepayTotalAmount", yuan(left));
        o.addProperty("billModifier", left < sum(bill.getAsJsonArray("items")) ? "剩余应还 (元)" : "本期应还 (元)");
        o.addProperty("lastRepayDate", due);
        o.addProperty("overdue", days > 0);
        o.addProperty("overdueDay", String.valueOf(Math.max(0, days)));
        o.addProperty("overdueInterest", yuan(penalty(left, overdueDays(r, bill))));
        o.addProperty("remindMsg", days > 0 ? "账单已逾期，请尽快还款" : "请在最后还款日前还款");
        return o;
    }

    /** The white-strip quota lasts until its line's expiryDate (else the home page's 2027-12-31); after it, renewal is offered. */
    private static Object remindQuota(Req r) {
        JsonObject line = credit(r, "whiteStrip"), o = new JsonObject();
        String expiry = line == null ? "" : line.has("expiryDate") ? str(line, "expiryDate") : "2027-12-31";
        boolean remind = line != null && expiry.compareTo(today()) < 0 && !isOff(r, "quotaRemindOff", "whiteStrip");
        o.addProperty("remind", remind);
        if (!remind) return o;
        o.addProperty("title", "Hi呗额度已到期");
        o.addProperty("remindMsg", "您的Hi呗额度已于" + expiry + "到期，续签后可继续使用");
        o.addProperty("redirectUrl", h5(r, "whitestrip/renew"));
        return o;
    }

    /** The Hi account campaign popup: the first content of the seed's "lfqPopup" resource slot; isShow 0 without one. */
    private static Object popup(Req r) {
        JsonObject o = new JsonObject(), slot = r.db.find("resources", "resourceCode", "lfqPopup");
        o.addProperty("isShow", slot == null ? 0 : 1);
        if (slot == null) return o;
        JsonObject c = slot.getAsJsonArray("resourceSitLineTOList").get(0).getAsJsonObject()
                .getAsJsonArray("resourceContentTOList").get(0).getAsJsonObject();
        o.addProperty("imgUrl", str(c, "picture"));
        o.addProperty("linkUrl", str(c, "linkUrl"));
        return o;
    }

    /** Offers the Hi wallet, once, to a user who has none (an application under review counts as one). */
    private static Object walletRemind(Req r) {
        JsonObject o = new JsonObject();
        boolean show = r.db.find("hiWallets", "userId", uid(r)) == null && !r.user().has("walletOffered");
        o.addProperty("show", show);
        if (!show) return o;
        r.user().addProperty("walletOffered", true);
        o.addProperty("title1", "开通Hi钱包");
        o.addProperty("title2", "收款提现更方便");
        o.addProperty("contentTitle", "Hi钱包");
        o.addProperty("content", "上传法人身份证即可申请，审核通过后可充值、提现和还款");
        o.addProperty("routeUrl", "hipacapp://mall/HiWalletUploadIDCart");
        return o;
    }

    /** The shop-income entries (detailType 1) since the user last opened the account. */
    private static Object profitCount(Req r) {
        String seen = str(r.user(), "profitSeenTime");
        int n = 0;
        for (JsonElement e : r.db.where("fundDetails", "userId", uid(r))) {
            JsonObject d = e.getAsJsonObject();
            if (d.get("detailType").getAsInt() == 1 && str(d, "time").compareTo(seen) > 0) n++;
        }
        return n;
    }

    // ---- Hi wallet: status 6 is open; records type 1 recharge, 2 withdraw, 3 purchase, 5 repayment, 6 refund, 8 income ----

    private static final String HI_TYPES = "[{\"k\":0,\"v\":\"全部\"},{\"k\":1,\"v\":\"充值\"},{\"k\":2,\"v\":\"提现\"},"
            + "{\"k\":3,\"v\":\"购买\"},{\"k\":5,\"v\":\"还款\"},{\"k\":6,\"v\":\"退款\"},{\"k\":8,\"v\":\"收益\"}]";

    private static JsonObject hi(Req r) throws Fail {
        JsonObject w = r.db.find("hiWallets", "userId", uid(r));
        if (w == null || w.get("status").getAsInt() != 6) throw new Fail(BAD_FIELD, "Hi钱包未开通");
        return w;
    }

    private static Object hiInfo(Req r) {
        JsonObject w = r.db.find("hiWallets", "userId", uid(r)), o = new JsonObject(), st = new JsonObject();
        st.addProperty("status", w == null ? 0 : w.get("status").getAsInt());
        // An application under review shows its state instead of the upload page.
        st.addProperty("linkUrl", w == null ? "hipacapp://mall/HiWalletUploadIDCart" : "hipacapp://mall/Web?linkSuffix=app-hi-wallet/_version_/complete-info.html?pageIgnore=true");
        o.add("statusModel", st);
        if (w != null) {
            double b = w.get("balance").getAsDouble();
            JsonObject info = new JsonObject();
            info.addProperty("availableBalance", String.valueOf(fen(b)));
            info.addProperty("availableBalanceString", yuan(b));
            info.addProperty("canWithDraw", b > 0);
            info.addProperty("canRepayment", false);
            boolean signed = w.has("signed");
            JsonArray sections = new JsonArray();
            sections.add(hiSection("银行卡", "我的银行卡", r.db.where("hiWalletCards", "userId", uid(r)).size() + "张", "管理", 1,
                    "hipacapp://mall/HiWalletBankCardList"));
            sections.add(hiSection("e支付", "电子支付协议", signed ? "已签约" : "未签约", signed ? "查看" : "去签约", signed ? 1 : 2,
                    "hipacapp://mall/HiWalletSignContract"));
            info.add("sectionModels", sections);
            o.add("walletInfo", info);
        }
        return o;
    }

    private static JsonObject hiSection(String title, String item, String content, String operate, int status, String link) {
        JsonObject sec = new JsonObject(), i = new JsonObject();
        JsonArray items = new JsonArray();
        i.addProperty("title", item);
        i.addProperty("content", content);
        i.addProperty("operateTitle", operate);
        i.addProperty("itemStatus", status);
        i.addProperty("linkUrl", link);
        items.add(i);
        sec.addProperty("title", title);
        sec.add("itemList", items);
        return sec;
    }

    private static JsonObject hiItem(JsonObject rec) {
        JsonObject o = new JsonObject();
        double a = rec.get("amount").getAsDouble();
        o.addProperty("recordId", rec.get("id").getAsInt());
        o.addProperty("type", rec.get("type").getAsInt());
        o.addProperty("orderInfo", str(rec, "name"));
        o.addProperty("status", rec.get("status").getAsInt());
        o.addProperty("statusStr", str(rec, "statusStr"));
        o.addProperty("transactionAmount", (a > 0 ? "+" : "") + yuan(a));
        o.addProperty("transactionTime", str(rec, "transactionTime"));
        return o;
    }

    /** One month (yyyy-MM or yyyy-M) of records, newest first, of one type (-1 or 0 all), with the month's income and expense. */
    private static Object hiBills(Req r) throws Fail {
        JsonObject w = hi(r);
        String month = r.opt("transactionTime", "").replaceFirst("-(\\d)$", "-0$1");
        int type = r.num("type", 0);
        JsonArray all = w.getAsJsonArray("records"), items = new JsonArray();
        double in = 0, out = 0;
        for (int k = all.size() - 1; k >= 0; k--) {
            JsonObject rec = all.get(k).getAsJsonObject();
            if (!str(rec, "transactionTime").startsWith(month)) continue;
            double a = rec.get("amount").getAsDouble();
            if (a > 0) in += a; else out -= a;
            if (type <= 0 || rec.get("type").getAsInt() == type) items.add(hiItem(rec));
        }
        JsonObject o = new JsonObject();
        o.add("accountFundRecordTOList", (JsonArray) ((BackendServer.Ans) r.page(items)).data);
        o.addProperty("income", yuan(in));
        o.addProperty("expenditure", yuan(out));
        return o;
    }

    private static Object hiBill(Req r) throws Fail {
        for (JsonElement e : hi(r).getAsJsonArray("records")) {
            JsonObject rec = e.getAsJsonObject();
            if (!str(rec, "id").equals(r.str("recordId"))) continue;
            JsonObject o = hiItem(rec);
            o.addProperty("no", str(rec, "outBizNo").isEmpty() ? str(rec, "id") : str(rec, "outBizNo"));
            o.addProperty("payType", "Hi钱包");
            return o;
        }
        throw new Fail(BAD_FIELD, "账单不存在");
    }

    /** The cashier desk for an amount (fen) and action (PAY, RECHARGE, WITHDRAW): balance, cards and the summary rows. */
    private static Object hiCashier(Req r) throws Fail {
        JsonObject w = hi(r), o = new JsonObject();
        long amount = Long.parseLong(r.str("amount"));
        String action = r.str("bizAction");
        if (amount <= 0) throw new Fail(BAD_FIELD, "金额错误");
        if ("WITHDRAW".equals(action) && amount > fen(w.get("balance").getAsDouble())) throw new Fail(BAD_FIELD, "超出可提现金额");
        JsonArray cards = new JsonArray();
        for (JsonElement e : r.db.where("hiWalletCards", "userId", uid(r))) {
            JsonObject c = e.getAsJsonObject(), b = new JsonObject();
            b.addProperty("cardBindId", str(c, "cardBindId"));
            b.addProperty("cardBindDes", str(c, "bankName") + "(" + str(c, "tail") + ")");
            b.addProperty("limitDes", "单笔限额5万元");
            cards.add(b);
        }
        o.addProperty("bizAction", action);
        o.addProperty("balance", yuan(w.get("balance").getAsDouble()));
        o.addProperty("balanceAmount", fen(w.get("balance").getAsDouble()));
        o.addProperty("isSigned", w.has("signed"));
        o.add("bindList", cards);
        o.add("detailDes", pairs("title", "content", "金额", yuan(amount / 100.0)));
        return o;
    }

    private static Object hiResult(Req r) throws Fail {
        String no = r.str("bizNo");
        for (JsonElement e : hi(r).getAsJsonArray("records")) {
            JsonObject rec = e.getAsJsonObject();
            if (!no.equals(str(rec, "outBizNo"))) continue;
            JsonObject o = new JsonObject();
            o.addProperty("bizStatus", rec.get("status").getAsInt() == 2 ? "SUCCESS" : "PROCESSING");
            o.addProperty("operateTime", str(rec, "transactionTime"));
            o.addProperty("orderBizDesc", str(rec, "name"));
            o.addProperty("bizActionDesc", rec.get("type").getAsInt() == 2 ? "提现" : rec.get("type").getAsInt() == 3 ? "支付" : "充值");
            o.addProperty("amountYuan", yuan(Math.abs(rec.get("amount").getAsDouble())));
            return o;
        }
        JsonObject p = r.db.find("payments", "payNum", no), o = new JsonObject();
        if (p == null || !str(p, "userId").equals(uid(r))) throw new Fail(BAD_FIELD, "记录不存在");
        o.addProperty("bizStatus", "FAIL");
        o.addProperty("operateTime", str(p, "createTime"));
        o.addProperty("bizActionDesc", "支付");
        o.addProperty("amountYuan", yuan(p.get("amount").getAsLong() / 100.0));
        o.addProperty("failDesc", "短信验证未通过，支付未完成");
        return o;
    }

    /** A wallet record of an action done now, under its business number. */
    private static void hiRecord(JsonObject w, int type, String name, double amount, String no) {
        JsonObject rec = new JsonObject();
        rec.addProperty("id", System.nanoTime() % 1_000_000_000L);
        rec.addProperty("type", type);
        rec.addProperty("name", name);
        rec.addProperty("status", 2);
        rec.addProperty("statusStr", "成功");
        rec.addProperty("transactionTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        rec.addProperty("amount", amount);
        rec.addProperty("outBizNo", no);
        w.getAsJsonArray("records").add(rec);
    }

    private static void hiPassword(Req r, String sent) throws Fail {
        String set = str(r.user(), "payPassword");
        if (set.isEmpty()) throw new Fail(BAD_FIELD, "请先设置支付密码");
        if (!set.equals(r.db.decrypt(sent))) throw new Fail(132205001, "支付密码错误，请重新输入");
    }

    /** A recharge (fen) from one of the caller's bound cards, with the pay password; it raises the balance at once. */
    private static Object hiRecharge(Req r) throws Fail {
        JsonObject w = hi(r), card = r.db.find("hiWalletCards", "cardBindId", r.str("cardBindId"));
        if (card == null || !str(card, "userId").equals(uid(r))) throw new Fail(BAD_FIELD, "请选择付款银行卡");
        hiPassword(r, r.str("payPassword"));
        long amount = Long.parseLong(r.str("rechargeAmount"));
        if (amount <= 0) throw new Fail(BAD_FIELD, "金额错误");
        w.addProperty("balance", (fen(w.get("balance").getAsDouble()) + amount) / 100.0);
        String no = "C" + r.db.hex(8);
        hiRecord(w, 1, "余额充值-" + str(card, "bankName") + "(" + str(card, "tail") + ")", amount / 100.0, no);
        JsonObject o = new JsonObject();
        o.addProperty("rachargeNo", no);
        return o;
    }

    /**
     * The unified pay's hiWallet channel: the pay password, the e-pay contract and the balance are checked; the
     * payment then waits for the SMS code sent to the account's phone (answered as phoneNo).
     */
    static void hiPayReady(Req r, JsonObject payment, JsonObject answer, String password) throws Fail {
        JsonObject w = hi(r);
        hiPassword(r, password);
        if (!w.has("signed")) throw new Fail(BAD_FIELD, "e支付未签约，请先签约");
        if (payment.get("amount").getAsLong() > fen(w.get("balance").getAsDouble())) throw new Fail(BAD_FIELD, "余额不足，请先充值");
        answer.addProperty("phoneNo", str(r.user(), "phone"));
    }

    private static JsonObject hiPayment(Req r) throws Fail {
        JsonObject p = r.db.find("payments", "payNum", r.str("payNum"));
        if (p == null || !str(p, "userId").equals(uid(r)) || !"hiWallet".equals(str(p, "channel"))) throw new Fail(BAD_FIELD, "支付单不存在");
        if (!"WAITING".equals(str(p, "status"))) throw new Fail(BAD_FIELD, "支付单已处理");
        return p;
    }

    /** The SMS code completes a hiWallet payment: the balance pays the orders of the payment; answers the new balance. */
    private static Object hiPaySubmit(Req r) throws Fail {
        JsonObject p = hiPayment(r), w = hi(r);
        String phone = str(r.user(), "phone");
        if (!r.str("smsVerifyCode").equals(r.db.smsCodes.get(phone))) throw new Fail(BAD_FIELD, "验证码错误或已失效");
        long amount = p.get("amount").getAsLong();
        if (amount > fen(w.get("balance").getAsDouble())) throw new Fail(BAD_FIELD, "余额不足，请先充值");
        r.db.smsCodes.remove(phone);
        PayApis.settle(r, p);
        w.addProperty("balance", (fen(w.get("balance").getAsDouble()) - amount) / 100.0);
        hiRecord(w, 3, "订单" + p.getAsJsonArray("outBizNoList").get(0).getAsString(), -amount / 100.0, str(p, "payNum"));
        JsonObject o = new JsonObject();
        o.addProperty("bizAction", "PAY");
        o.addProperty("balance", yuan(w.get("balance").getAsDouble()));
        o.addProperty("balanceAmount", fen(w.get("balance").getAsDouble()));
        return o;
    }

    private static Object hiCards(Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : r.db.where("hiWalletCards", "userId", uid(r))) {
            JsonObject c = e.getAsJsonObject(), b = new JsonObject();
            b.addProperty("id", c.get("id").getAsLong());
            b.addProperty("bankName", str(c, "bankName"));
            b.addProperty("bankCode", str(c, "bankCode"));
            b.addProperty("bankCardNo", "**** **** **** " + str(c, "tail"));
            b.addProperty("cardType", "储蓄卡");
            b.addProperty("bankIconUrl", "");
            b.addProperty("bankLimit", "单笔限额5万元");
            b.addProperty("mobile", str(r.user(), "phone"));
            b.addProperty("backgroundColor", "D94C4C");
            b.addProperty("backgroundColorEnd", "E8736B");
            b.addProperty("backgroundColorShadow", "D94C4C");
            b.addProperty("isShow", false);
            out.add(b);
        }
        return out;
    }

    private static JsonObject hiCard(Req r) throws Fail {
        JsonObject c = r.db.find("hiWalletCards", "id", r.str("accountBankCardId"));
        if (c == null || !str(c, "userId").equals(uid(r))) throw new Fail(BAD_FIELD, "银行卡不存在");
        return c;
    }

    /** Unbinding takes the SMS code sent to the account's phone, and one card must stay bound. */
    private static Object hiUnbind(Req r) throws Fail {
        JsonObject c = hiCard(r);
        String phone = str(r.user(), "phone");
        if (!r.str("smsCode").equals(r.db.smsCodes.get(phone))) throw new Fail(BAD_FIELD, "验证码错误或已失效");
        if (r.db.where("hiWalletCards", "userId", uid(r)).size() <= 1) throw new Fail(BAD_FIELD, "至少保留一张银行卡");
        r.db.smsCodes.remove(phone);
        r.db.list("hiWalletCards").remove(c);
        return null;
    }

    // ---- Hi账期: the hiPeriod credit line and its monthly bills (seed "periodBills", "next" marks next month's) ----

    private static JsonArray periodBills(Req r) {
        return r.db.where("periodBills", "userId", uid(r));
    }

    private static JsonObject periodFind(Req r) throws Fail {
        for (JsonElement e : periodBills(r)) if (str(e.getAsJsonObject(), "id").equals(r.str("billId"))) return e.getAsJsonObject();
        throw new Fail(BAD_FIELD, "账单不存在");
    }

    /** The seeded repayments of a bill and its repay orders that the cashier settled. */
    private static JsonArray periodPaid(Req r, JsonObject b) {
        JsonArray out = b.has("repaid") ? b.getAsJsonArray("repaid").deepCopy() : new JsonArray();
        for (JsonElement e : r.db.where("payBills", "periodBillId", str(b, "id"))) {
            JsonObject p = e.getAsJsonObject(), o = new JsonObject();
            if (!"PAID".equals(str(p, "status"))) continue;
            o.addProperty("id", out.size() + 1);
            o.addProperty("amount", p.get("amount").getAsDouble());
            o.addProperty("time", str(p, "time"));
            o.addProperty("channel", str(p, "payChannel"));
            o.addProperty("serialNo", str(p, "outBizNo"));
            out.add(o);
        }
        return out;
    }

    private static double periodRepaid(Req r, JsonObject b) {
        return sum(periodPaid(r, b));
    }

    /** A repay order over part of a bill (repayAmount in fen), unpaid until the cashier settles it; refused above what is owed. */
    private static Object periodRepayOrder(Req r) throws Fail {
        JsonObject b = periodFind(r);
        long want = r.num("repayAmount", 0), left = fen(sum(b.getAsJsonArray("items")) - periodRepaid(r, b));
        if (want <= 0) throw new Fail(BAD_FIELD, "请输入有效还款金额");
        if (want > left) throw new Fail(BAD_FIELD, "还款金额不能超过待还金额" + yuan(left / 100.0) + "元");
        JsonObject p = repayBill(r, want / 100.0);
        p.addProperty("periodBillId", str(b, "id"));
        p.addProperty("title", str(b, "month") + "账单还款");
        return str(p, "outBizNo");
    }

    private static JsonObject periodBill(Req r, JsonObject b, boolean items) {
        double amount = sum(b.getAsJsonArray("items")), left = amount - periodRepaid(r, b);
        JsonObject o = new JsonObject();
        o.addProperty("id", b.get("id").getAsInt());
        o.addProperty("billMonth", str(b, "month"));
        o.addProperty("billAmount", yuan(amount));
        o.addProperty("repayTotalAmount", yuan(amount - left));
        o.addProperty("noRepayTotalAmount", yuan(left));
        o.addProperty("billAmountModifier", left < amount ? "剩余应还 (元)" : "应还金额 (元)");
        o.addProperty("billRepayStatus", left <= 0 ? 2 : left < amount ? 1 : 0);
        o.addProperty("lastRepayDate", str(b, "lastRepayDate"));
        o.addProperty("repayOver", left <= 0);
        o.addProperty("billRepayOver", left <= 0);
        o.addProperty("settlementBill", !b.has("next"));
        int days = overdueDays(str(b, "lastRepayDate"), left);
        o.addProperty("overdue", days > 0);
        o.addProperty("overdueDay", String.valueOf(days));
        o.addProperty("overdueInterest", yuan(penalty(left, days)));
        o.addProperty("detailNumber", b.getAsJsonArray("items").size());
        if (!items) return o;
        JsonArray flows = new JsonArray();
        for (JsonElement e : b.getAsJsonArray("items")) {
            JsonObject i = e.getAsJsonObject(), f = new JsonObject();
            for (String k : new String[]{"itemName", "useDate", "orderNo", "billPayNo"}) f.addProperty(k, str(i, k));
            f.addProperty("useAmount", yuan(i.get("amount").getAsDouble()));
            f.addProperty("billDetailType", "1");
            flows.add(f);
        }
        o.add("detailTOList", flows);
        return o;
    }

    /** Bill 0 is the current (last settled) one, bill 1 next month's. */
    private static JsonObject[] periodCurrent(Req r) {
        JsonObject[] out = new JsonObject[2];
        for (JsonElement e : periodBills(r)) out[e.getAsJsonObject().has("next") ? 1 : 0] = e.getAsJsonObject();
        return out;
    }

    /** Whether one of the caller's Hi账期 bills is overdue: its line then takes no new spending until repaid. */
    static boolean periodBillOverdue(Req r) {
        boolean overdue = false;
        for (JsonElement e : periodBills(r)) overdue |= periodBill(r, e.getAsJsonObject(), false).get("overdue").getAsBoolean();
        return overdue;
    }

    /** Without a hiPeriod line the app goes to the application page (url). */
    private static Object periodHome(Req r) {
        JsonObject line = credit(r, "hiPeriod"), o = new JsonObject();
        o.addProperty("hasHiAccount", line != null);
        if (line == null) {
            o.addProperty("url", h5(r, "hiperiod/apply"));
            return o;
        }
        double limit = line.get("limit").getAsDouble(), used = line.get("used").getAsDouble();
        for (JsonElement e : periodBills(r)) used -= periodRepaid(r, e.getAsJsonObject()) - (e.getAsJsonObject().has("repaid") ? sum(e.getAsJsonObject().getAsJsonArray("repaid")) : 0);
        o.addProperty("accountNo", "HA" + uid(r));
        o.addProperty("availableQuota", yuan(limit - used));
        o.addProperty("usedQuota", yuan(used));
        o.addProperty("totalQuota", yuan(limit));
        o.addProperty("overdue", periodBillOverdue(r));
        JsonObject cur = periodCurrent(r)[0];
        if (cur != null) o.add("bill", periodBill(r, cur, false));
        return o;
    }

    private static Object periodMyBill(Req r) {
        JsonObject[] b = periodCurrent(r);
        JsonObject o = new JsonObject();
        o.addProperty("tab1", "本期账单");
        o.addProperty("tab2", "下期账单");
        if (b[0] != null) o.add("bill", periodBill(r, b[0], true));
        if (b[1] != null) {
            o.add("nextBill", periodBill(r, b[1], true));
            o.addProperty("nextBillMonth", str(b[1], "month"));
        }
        return o;
    }

    private static Object periodHistory(Req r) {
        Map<String, JsonArray> byYear = new LinkedHashMap<>();
        for (JsonElement e : periodBills(r)) {
            JsonObject b = e.getAsJsonObject(), m = new JsonObject(), d = periodBill(r, b, false);
            if (b.has("next")) continue;
            String[] ym = str(b, "month").split("-");
            m.addProperty("hiBillMonth", ym[1]);
            m.addProperty("month", Integer.parseInt(ym[1]));
            m.addProperty("billId", b.get("id").getAsLong());
            m.addProperty("repayOver", d.get("repayOver").getAsBoolean());
            m.addProperty("billRepayStatusDesc", d.get("repayOver").getAsBoolean() ? "已还清" : "待还款");
            m.addProperty("billAmount", d.get("billAmount").getAsString());
            byYear.computeIfAbsent(ym[0], k -> new JsonArray()).add(m);
        }
        return billYears(byYear);
    }

    /** Repayments of one bill, or of all bills for billId -2. */
    private static Object periodRepays(Req r) throws Fail {
        boolean all = "-2".equals(r.opt("billId", "-2"));
        JsonArray out = new JsonArray();
        for (JsonElement e : all ? periodBills(r) : new JsonArray()) out.addAll(periodRepayRows(r, e.getAsJsonObject()));
        if (!all) out.addAll(periodRepayRows(r, periodFind(r)));
        return r.page(out);
    }

    private static JsonArray periodRepayRows(Req r, JsonObject b) {
        JsonArray out = new JsonArray();
        String nos = orderNos(b.getAsJsonArray("items"));
        for (JsonElement e : periodPaid(r, b)) {
            JsonObject p = e.getAsJsonObject(), o = new JsonObject();
            o.addProperty("id", p.get("id").getAsLong());
            o.addProperty("billId", b.get("id").getAsLong());
            o.addProperty("billMonth", str(b, "month"));
            o.addProperty("repayAmount", yuan(p.get("amount").getAsDouble()));
            o.addProperty("repayDate", str(p, "time"));
            o.addProperty("repayType", 1);
            o.addProperty("repayTypeDesc", "主动还款");
            o.addProperty("payChannel", str(p, "channel"));
            o.addProperty("paySerialNo", str(p, "serialNo"));
            o.addProperty("orderNum", nos);
            out.add(o);
        }
        return out;
    }

    /** A shop-loan application (status 1, submitted); resubmitting replaces it. Returns the lender's page. */
    private static Object loanApply(Req r) throws Fail {
        String name = r.str("realName"), id = r.str("idNum").toUpperCase(), phone = r.str("phone");
        if (!id.matches("\\d{17}[\\dX]")) throw new Fail(BAD_FIELD, "请输入正确的身份证号");
        if (!phone.matches("1\\d{10}")) throw new Fail(BAD_FIELD, "请输入正确的手机号");
        JsonObject a = r.db.find("netBusinessApps", "userId", uid(r));
        if (a == null) r.db.list("netBusinessApps").add(a = new JsonObject());
        a.addProperty("userId", uid(r));
        a.addProperty("relaName", name);
        a.addProperty("idNum", id);
        a.addProperty("phone", phone);
        a.addProperty("status", 1);
        a.addProperty("url", h5(r, "shoploan/apply"));
        JsonObject o = new JsonObject();
        o.addProperty("url", a.get("url").getAsString());
        return o;
    }

    // ---- Hi wallet card binding: bind.check opens a binding (status 3 pending), the SMS code completes it ----

    private static JsonObject hiBinding(Req r, String key) throws Fail {
        JsonObject b = r.db.find("hiWalletBinds", "accountBankCardId", r.str(key));
        if (b == null || !str(b, "userId").equals(uid(r))) throw new Fail(BAD_FIELD, "绑卡申请不存在");
        return b;
    }

    private static JsonObject hiBindRes(JsonObject b) {
        JsonObject o = new JsonObject();
        o.addProperty("accountBankCardId", b.get("accountBankCardId").getAsLong());
        o.addProperty("status", b.get("status").getAsInt());
        return o;
    }

    private static Object hiBindCheck(Req r) throws Fail {
        hi(r);
        String no = r.str("bankCardNo").replaceAll("\\s", ""), mobile = r.str("mobile");
        if (r.db.find("walletBanks", "bankCode", r.str("bankCode")) == null) throw new Fail(BAD_FIELD, "暂不支持该银行");
        if (!no.matches("\\d{16,19}") || !mobile.matches("1\\d{10}")) throw new Fail(BAD_FIELD, "卡号或手机号输入格式错误");
        for (JsonElement e : r.db.where("hiWalletCards", "userId", uid(r))) {
            if (no.endsWith(str(e.getAsJsonObject(), "tail")) && str(e.getAsJsonObject(), "bankCode").equals(r.str("bankCode"))) throw new Fail(BAD_FIELD, "该银行卡已绑定");
        }
        JsonObject b = new JsonObject();
        long id = 7000 + r.db.list("hiWalletCards").size() + r.db.list("hiWalletBinds").size() + 1;
        b.addProperty("accountBankCardId", id);
        b.addProperty("userId", uid(r));
        b.addProperty("bankCardNo", no);
        b.addProperty("bankCode", r.str("bankCode"));
        b.addProperty("mobile", mobile);
        b.addProperty("status", 3);
        r.db.list("hiWalletBinds").add(b);
        return id;
    }

    /** A wrong code answers status 4 and keeps the binding open; the right one binds the card (status 1). */
    private static Object hiBind(Req r) throws Fail {
        JsonObject b = hiBinding(r, "accountBankCardId");
        if (b.get("status").getAsInt() != 3) return hiBindRes(b);
        if (!r.str("smsCode").equals(r.db.smsCodes.get(str(b, "mobile")))) {
            JsonObject o = hiBindRes(b);
            o.addProperty("status", 4);
            return o;
        }
        r.db.smsCodes.remove(str(b, "mobile"));
        JsonObject c = new JsonObject();
        String no = str(b, "bankCardNo");
        c.addProperty("id", b.get("accountBankCardId").getAsLong());
        c.addProperty("cardBindId", "HW" + b.get("accountBankCardId").getAsLong());
        c.addProperty("userId", uid(r));
        c.addProperty("bankName", str(r.db.find("walletBanks", "bankCode", str(b, "bankCode")), "bankName"));
        c.addProperty("bankCode", str(b, "bankCode"));
        c.addProperty("tail", no.substring(no.length() - 4));
        r.db.list("hiWalletCards").add(c);
        b.addProperty("status", 1);
        return hiBindRes(b);
    }

    /** The legal person's ID card opens a wallet application (status 1, under review); an open wallet stays open. */
    private static Object hiApply(Req r) throws Fail {
        String id = r.str("idCard").toUpperCase();
        r.str("frontCardUrl");
        r.str("backCardUrl");
        if (!id.matches("\\d{17}[\\dX]")) throw new Fail(BAD_FIELD, "请输入正确的身份证号");
        JsonObject w = r.db.find("hiWallets", "userId", uid(r));
        if (w != null && w.get("status").getAsInt() == 6) throw new Fail(BAD_FIELD, "Hi钱包已开通");
        if (w == null) r.db.list("hiWallets").add(w = new JsonObject());
        w.addProperty("userId", uid(r));
        w.addProperty("status", 1);
        w.addProperty("userName", r.str("userName"));
        w.addProperty("idCard", id);
        w.addProperty("balance", 0.0);
        w.add("records", new JsonArray());
        return true;
    }

    // ---- YT wallet card binding: the holder must be the shop's approved legal person (or its licence for public accounts) ----

    private static JsonObject ytQualification(Req r) throws Fail {
        JsonObject q = r.db.find("shopQualifications", "shopId", str(r.user(), "shopId"));
        if (q == null || q.get("approveStatus").getAsInt() != 3) throw new Fail(BAD_FIELD, "请先完善资质信息");
        return q;
    }

    private static JsonObject ytShopInfo(Req r) throws Fail {
        JsonObject q = ytQualification(r), o = new JsonObject();
        o.addProperty("legalPerson", str(q, "shopLicensePerson"));
        o.addProperty("idCard", str(q, "shopLicensePersonCardId"));
        o.addProperty("companyName", str(r.db.shopOf(r.user()), "shopName"));
        o.addProperty("licenseId", str(q, "licenseNo"));
        o.addProperty("whiteList", false);
        return o;
    }

    private static void ytCheckHolder(Req r) throws Fail {
        JsonObject q = ytQualification(r);
        boolean licence = r.num("idType", 1) == 2;
        if (!r.str("name").equals(licence ? str(r.db.shopOf(r.user()), "shopName") : str(q, "shopLicensePerson"))
                || !r.str("cardNo").equalsIgnoreCase(licence ? str(q, "licenseNo") : str(q, "shopLicensePersonCardId"))) {
            throw new Fail(BAD_FIELD, licence ? "营业信息与资质不一致" : "法人信息与资质不一致");
        }
        if (r.db.find("walletBanks", "bankCode", r.str("bankCode")) == null) throw new Fail(BAD_FIELD, "暂不支持该银行");
        if (!r.str("mobile").matches("1\\d{10}")) throw new Fail(BAD_FIELD, "请填写11位手机号码");
        if (!r.str("bankCardNo").matches("\\d{8,30}")) throw new Fail(BAD_FIELD, "请输入正确的银行卡号");
    }

    /** A personal card binds with the SMS code; a public account waits for the small-amount check (witnessPending). */
    private static Object ytBind(Req r) throws Fail {
        ytCheckHolder(r);
        boolean personal = r.num("bankBelongType", 1) == 1;
        if (personal && !r.str("smsCode").equals(r.db.smsCodes.get(r.str("mobile")))) throw new Fail(BAD_FIELD, "验证码错误或已失效");
        if (!personal) r.str("bankOutletsCode");
        for (JsonElement e : r.db.where("witnessCards", "userId", uid(r))) {
            if (str(e.getAsJsonObject(), "bankCardNo").equals(r.str("bankCardNo"))) throw new Fail(BAD_FIELD, "该银行卡已绑定");
        }
        r.db.smsCodes.remove(r.str("mobile"));
        JsonObject c = null;
        for (JsonElement e : r.db.where("witnessPending", "userId", uid(r))) {
            if (str(e.getAsJsonObject(), "bankCardNo").equals(r.str("bankCardNo"))) c = e.getAsJsonObject();
        }
        // A card already pending is taken out and bound again (once), as the card just bound.
        if (c != null) r.db.list("witnessPending").remove(c);
        else {
            c = new JsonObject();
            c.addProperty("id", 9000 + r.db.list("witnessCards").size() + r.db.list("witnessPending").size() + 1);
        }
        c.addProperty("userId", uid(r));
        for (String k : new String[]{"bankName", "bankCode", "bankCardNo", "name", "bankOutletsName"}) c.addProperty(k, r.opt(k, ""));
        c.addProperty("idType", r.num("idType", 1));
        c.addProperty("backgroundColor", "#D94C4C");
        c.remove("checkAmount");
        if (!personal) {
            // 0.01 to 0.99, from the card's last four digits; the bank's statement (printed) tells the user.
            String no = r.str("bankCardNo");
            c.addProperty("checkAmount", yuan((Long.parseLong(no.substring(no.length() - 4)) % 99 + 1) / 100.0));
            System.out.println("[backend] small amount ¥" + str(c, "checkAmount") + " sent to card " + r.str("bankCardNo"));
        }
        r.db.list(personal ? "witnessCards" : "witnessPending").add(c);
        return ytShopInfo(r);
    }

    /** The caller's card waiting for the small-amount check that was bound last (the check page names no card). */
    private static JsonObject ytPending(Req r) throws Fail {
        JsonArray p = r.db.where("witnessPending", "userId", uid(r));
        if (p.size() == 0) throw new Fail(BAD_FIELD, "没有待验证的银行卡");
        return p.get(p.size() - 1).getAsJsonObject();
    }

    /** The amount sent to the pending card binds it; a wrong one is refused. */
    private static Object ytCheckAmount(Req r) throws Fail {
        JsonObject c = ytPending(r);
        double amount;
        try {
            amount = Double.parseDouble(r.str("amount"));
        } catch (NumberFormatException e) {
            throw new Fail(BAD_FIELD, "请输入正确的金额");
        }
        if (Math.abs(amount - Double.parseDouble(str(c, "checkAmount"))) > 0.001) throw new Fail(BAD_FIELD, "打款金额不正确");
        r.db.list("witnessPending").remove(c);
        c.remove("checkAmount");
        r.db.list("witnessCards").add(c);
        return true;
    }
}
