/*
 * Serves generated HTML pages for paths under three prefixes, choosing the page by the last path
 * segment; each page is a title plus a script that uses the ajax, call and toast helpers built by
 * OrderPages. The three repay cases read IOUs from the shared store while holding its lock, skip
 * missing or settled ones, and total their amounts into the page title. A page name that no case
 * matches still gets status 200, with the escaped name shown. hiAccountPage and exchangePage build
 * pages without a request and are reached through OrderPages.
 */
package backend;

import static backend.OrderApis.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Stands in for the account, wallet and card H5 pages as plain pages written with OrderPages' page and script helpers:
 * the shop's qualification and the shop application (mall-app-shop), the Hi wallet's recharge, withdrawal and
 * application state, the borrower's bank card, HiSpend's repay pages, a Hi账期 bill's overdue detail and the YT wallet card's small-amount check (app-hi-wallet), the loan repay page (pay/loan/repay), and
 * the pickup-card exchange and the bill reminder's repay page (mall-app-trade's exchange-card.html and hiaccount.html, served through OrderPages). What is the caller's comes through the app's bridge
 * (ajax, under the app's session); each page hands on through the bridge or a link.
 */
final class AccountPages {
    static void register(BackendServer s) {
        s.raw("/h5/mall-app-shop/", ex -> serve(s, ex));
        s.raw("/h5/app-hi-wallet/", ex -> serve(s, ex));
        s.raw("/h5/pay/loan/", ex -> serve(s, ex));
    }

    private static void serve(BackendServer s, HttpExchange ex) throws IOException {
        Map<String, String> q = OrderPages.form(ex.getRequestURI().getRawQuery());
        String path = ex.getRequestURI().getPath(), page = path.substring(path.lastIndexOf('/') + 1);
        String html;
        switch (page) {
            case "qualification-detail.html":
                html = OrderPages.page("资质信息", OrderPages.script(
                        "ajax('com.shop.queryShopQualification', {}, function (r) {\n"
                        + "  if (!r.success) { toast(r.message); return; }\n"
                        + "  var d = r.data;\n"
                        + "  document.title = '资质信息 · ' + d.approveStatusDesc + (d.shopLicensePerson ? ' · 法人 ' + d.shopLicensePerson : '')"
                        + " + (d.content ? ' · ' + d.content : '');\n"
                        + "});\n"
                        + "function edit() { location.href = 'hipacapp://mall/YTAptitudeMessage'; }\n"));
                break;
            case "apply-shop.html":
                html = OrderPages.page("申请开店", OrderPages.script(
                        "function apply(name, password, phone) {\n"
                        + "  ajax('zalrerio.crm.shop.applyAccount.h5', {userNickName: name, password: password, phone: phone}, function (r) {\n"
                        + "    if (!r.success) { toast(r.message); return; }\n"
                        + "    document.title = '注册成功';\n"
                        + "    location.href = 'hipacapp://mall/applyAppShop?params=' + encodeURIComponent(JSON.stringify({userNickName: name, password: password}));\n"
                        + "  });\n"
                        + "}\n"));
                break;
            case "charge.html":
            case "withdraw.html":
                boolean charge = page.equals("charge.html");
                html = OrderPages.page(charge ? "余额充值" : "余额提现", OrderPages.script("var balance = 0;\n"
                        + "ajax('zalrerio.pay.wallet.walletInfo', {}, function (r) {\n"
                        + "  if (!r.success || !r.data.walletInfo) { toast(r.message || 'Hi钱包未开通'); return; }\n"
                        + "  balance = Number(r.data.walletInfo.availableBalance);\n"
                        + "  document.title = '" + (charge ? "余额充值 · 余额 ¥" : "余额提现 · 可提现 ¥") + "' + r.data.walletInfo.availableBalanceString;\n"
                        + "});\n"
                        + "function " + (charge ? "charge" : "withdraw") + "(yuan) {\n"
                        + "  var fen = Math.round(parseFloat(yuan) * 100);\n"
                        + "  if (!(fen > 0)) { toast('请输入正确的金额'); return; }\n"
                        + (charge ? "" : "  if (fen > balance) { toast('超出可提现金额'); return; }\n")
                        + "  call('payByHiWallet', {amount: String(fen), bizAction: '" + (charge ? "RECHARGE" : "WITHDRAW") + "'});\n"
                        + "}\n"));
                break;
            case "complete-info.html":
                html = OrderPages.page("开通Hi钱包", OrderPages.script(
                        "ajax('zalrerio.pay.wallet.walletInfo', {}, function (r) {\n"
                        + "  if (!r.success) { toast(r.message); return; }\n"
                        + "  document.title = r.data.statusModel.status == 6 ? 'Hi钱包已开通' : r.data.statusModel.status == 0 ? '请上传法人身份证' : '开通申请已提交，等待审核';\n"
                        + "});\n"));
                break;
            case "hi-account-overdue.html":
                html = OrderPages.page("逾期详情", OrderPages.script(
                        "var q = " + OrderPages.json(q) + ";\n"
                        + "ajax('buy.hiaccount.bill.detail.app', {billId: q.billId || ''}, function (r) {\n"
                        + "  if (!r.success) { toast(r.message); return; }\n"
                        + "  var b = r.data;\n"
                        + "  document.title = b.overdue ? '逾期 ' + b.overdueDay + ' 天 · 待还 ¥' + b.noRepayTotalAmount + ' · 逾期利息 ¥' + b.overdueInterest : '账单未逾期';\n"
                        + "});\n"));
                break;
            case "bankcard.html":
                html = OrderPages.page(q.getOrDefault("title", "绑定银行卡"), OrderPages.script(
                        "function bind(cardNo, phone) {\n"
                        + "  ajax('zalrerio.finance.borrower.saveBankCard', {bankCardNo: cardNo, mobile: phone}, function (r) {\n"
                        + "    if (!r.success) { toast(r.message); return; }\n"
                        + "    toast('银行卡绑定成功');\n"
                        + "    location.href = 'hipacapp://mall/HiSpendMain';\n"
                        + "  });\n"
                        + "}\n"));
                break;
            case "amount-verify.html":
                html = OrderPages.page("打款金额验证", OrderPages.script(
                        "ajax('zalrerio.pay.witness.bankcard.pendingCard.h5', {}, function (r) {\n"
                        + "  if (!r.success) { toast(r.message); return; }\n"
                        + "  document.title = '打款金额验证 · ' + r.data.bankName + ' 尾号' + r.data.tail;\n"
                        + "});\n"
                        + "function verify(yuan) {\n"
                        + "  ajax('zalrerio.pay.witness.bankcard.checkAmount.h5', {amount: String(yuan)}, function (r) {\n"
                        + "    if (!r.success) { toast(r.message); return; }\n"
                        + "    toast('绑定成功');\n"
                        + "    call('pageClose', {});\n"
                        + "  });\n"
                        + "}\n"));
                break;
            case "repay":
                html = repayPage(s, q.getOrDefault("ids", q.getOrDefault("iouNo", "")));
                break;
            case "hi-money-repay.html":
                html = repayPage(s, q.getOrDefault("debitId", ""));
                break;
            case "repay-guide.html":
                html = repayPage(s, q.getOrDefault("borrowNum", ""));
                break;
            default:
                html = OrderPages.page("页面不存在", "<p>" + OrderPages.esc(page) + "</p>");
        }
        BackendServer.send(ex, 200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The IOUs named (comma-joined: the loan page's ids or iouNo, HiSpend's debitId or borrowNum) that are still owed, and
     * their total; repay() makes the repay order and opens the cashier.
     */
    private static String repayPage(BackendServer s, String list) {
        JsonArray nos = new JsonArray();
        double total = 0;
        synchronized (s.store) {
            for (String no : list.split(",")) {
                JsonObject i = s.store.find("ious", "iouNo", no.trim());
                if (i == null || WalletApis.settled(i)) continue;
                nos.add(str(i, "iouNo"));
                total += i.get("amount").getAsDouble();
            }
        }
        if (nos.size() == 0) return OrderPages.page("还款", "<p>没有要还的借据</p>");
        String title = "还款 ¥" + String.format("%.2f", total) + " · 共" + nos.size() + "笔";
        return OrderPages.page(title, "<p>" + OrderPages.esc(nos.toString()) + "</p>" + OrderPages.script(
                "function repay() {\n"
                + "  ajax('zalrerio.paycenter.repay.createHiRepayOrder', {cashierScene: 'hiMoneyRepayCashier', iouNoList: '" + nos + "'}, function (r) {\n"
                + "    if (!r.success) { toast(r.message); return; }\n"
                + "    call('pay', {cashierScene: 'hiMoneyRepayCashier', outBizNoList: JSON.stringify([r.data])});\n"
                + "  });\n"
                + "}\n"));
    }

    /** hiaccount.html: the bill that the profile's reminder reports (remindRepay) and what is left of it; repay() opens the app's repay choice for it. */
    static String hiAccountPage() {
        return OrderPages.page("Hi呗账单", OrderPages.script("var billId = null;\n"
                + "ajax('zalrerio.buy.bill.remindRepay.app', {channelCode: 'fxFinance'}, function (r) {\n"
                + "  if (!r.success) { toast(r.message); return; }\n"
                + "  billId = r.data.billId;\n"
                + "  document.title = billId ? r.data.billMonth + ' · 待还 ¥' + r.data.noRepayTotalAmount + ' · ' + r.data.remindMsg : '暂无待还账单';\n"
                + "});\n"
                + "function repay() { if (billId) location.href = 'hipacapp://mall/StripBillRepayChoice?billId=' + billId; else toast('暂无待还账单'); }\n"));
    }

    /** exchange-card.html: exchange(code) turns a card code into the caller's card, then opens the card list. */
    static String exchangePage() {
        return OrderPages.page("兑换提货卡", OrderPages.script(
                "function exchange(code) {\n"
                + "  if (!code) { toast('请输入兑换码'); return; }\n"
                + "  ajax('zalrerio.buy.hiCard.exchangeCard.h5', {cardCode: code}, function (r) {\n"
                + "    if (!r.success) { toast(r.message); return; }\n"
                + "    toast('已兑换 ' + r.data.name);\n"
                + "    location.href = 'hipacapp://mall/BrandCardList?cardStatus=0&pageSingle=true';\n"
                + "  });\n"
                + "}\n"));
    }
}
