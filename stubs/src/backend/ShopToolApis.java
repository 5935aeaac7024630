package backend;

import static backend.BackendServer.BAD_FIELD;
import static backend.CartApis.money;
import static backend.OrderApis.str;

import backend.BackendServer.Fail;
import backend.BackendServer.Req;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Calendar;

/** Micro-shop owner tools: income withdrawal and its settings, account flows, shop decoration, customer service, managed operation. */
final class ShopToolApis {
    static void register(BackendServer s) {
        s.on("zalrerio.pay.profit.withdrawRemind", false, ShopToolApis::withdrawRemind);
        s.on("zalrerio.pay.profit.unifyWithdraw", false, r -> {
            JsonObject out = new JsonObject(); // the shop's withdrawal setting: to WeChat change, or through its wallet
            boolean wallet = "wallet".equals(str(income(r), "withdrawTo"));
            out.addProperty("toWx", !wallet);
            if (wallet) {
                out.addProperty("needToast", true);
                out.addProperty("toastContent", "店铺收益通过钱包提现，请在钱包中完成提现");
                out.addProperty("routeUrl", "hipacapp://mall/YTWalletWithdraw");
            }
            return out;
        });
        s.on("mall.fund.collectionIndex", false, ShopToolApis::collectionIndex);
        s.on("mall.fund.accountDetailList", false, ShopToolApis::accountDetails);
        s.on("mall.mobile.sendMobileCode", false, r -> {
            String phone = r.str("phone");
            if (!phone.matches("1\\d{10}")) throw new Fail(BAD_FIELD, "手机号格式不正确");
            // The code is only printed to this server's console and stored in smsCodes; no text
            // message goes to the phone, though the reply still says the code was sent.
            System.out.println("[backend] SMS code for " + phone + ": " + r.db.newSmsCode(phone));
            return new BackendServer.Ans(true).message("验证码已发送");
        });
        s.on("mall.mobile.checkMobileCode", false, r -> {
            String phone = verifyPhone(r);
            if (!r.str("mobileVerifyCode").trim().equals(r.db.smsCodes.get(phone))) throw new Fail(BAD_FIELD, "验证码错误或已失效");
            r.db.smsCodes.remove(phone);
            income(r).addProperty("checkedScene", r.opt("sceneType", ""));
            return true;
        });
        s.on("mall.fund.changePhone", false, r -> {
            JsonObject in = income(r);
            if (!"2".equals(str(in, "checkedScene"))) throw new Fail(BAD_FIELD, "请先完成安全验证");
            String phone = r.str("phone");
            if (!r.str("mobileVerifyCode").trim().equals(r.db.smsCodes.get(phone))) throw new Fail(BAD_FIELD, "验证码错误或已失效");
            r.db.smsCodes.remove(phone);
            in.addProperty("verifyPhone", phone);
            in.remove("checkedScene");
            return new BackendServer.Ans(true).message("手机号修改成功");
        });
        s.on("zalrerio.analytics.redpill.monitor", false, r -> {
            JsonElement to = r.p.get("redpillMonitorTO");
            if (to != null && to.isJsonPrimitive()) to = com.google.gson.JsonParser.parseString(to.getAsString());
            if (to == null || !to.isJsonObject() || !to.getAsJsonObject().has("mcode")) throw new Fail(BAD_FIELD, "缺少参数: mcode");
            JsonObject m = new JsonObject();
            m.add("mcode", to.getAsJsonObject().get("mcode"));
            m.addProperty("userId", uid(r));
            r.db.list("monitorDevices").add(m);
            return "ok";
        });
        s.on("c.shop.getShopDecorationList", false, r -> {
            String chosen = str(shop(r), "tempName");
            JsonArray out = new JsonArray();
            for (JsonElement e : r.db.list("shopTemplates")) {
                JsonObject t = e.getAsJsonObject().deepCopy();
                t.addProperty("isSelected", t.get("templateName").getAsString().equals(chosen));
                out.add(t);
            }
            return out;
        });
        s.on("c.shop.saveShopDecoration", false, r -> {
            JsonObject shop = shop(r);
            String pic = r.opt("diyCoverPicUrl", "");
            if (!pic.isEmpty()) {
                shop.addProperty("diyCoverPicUrl", pic);
                shop.remove("tempName");
            } else if (r.db.find("shopTemplates", "templateName", r.str("tempName")) == null) {
                throw new Fail(BAD_FIELD, "模板不存在");
            } else {
                shop.addProperty("tempName", r.str("tempName"));
            }
            return true;
        });
        s.on("c.shop.getShopServiceInfo", false, r -> {
            JsonObject shop = shop(r), out = new JsonObject();
            out.addProperty("servicePhone", shop.has("servicePhone") ? shop.get("servicePhone").getAsString() : str(shop, "phone"));
            out.addProperty("serviceWeChat", str(shop, "serviceWeChat"));
            out.addProperty("qrCodePath", str(shop, "qrCodePath"));
            out.addProperty("qrCodeGuideUrl", r.db.db.get("qrcodeBase").getAsString().replaceAll("img/.*$", "h5/serviceQrGuide"));
            return out;
        });
        s.on("c.shop.updateShopServiceInfo", false, r -> {
            JsonObject shop = shop(r);
            String phone = r.opt("servicePhone", "").trim();
            if (!phone.matches("\\d{7,12}")) throw new Fail(BAD_FIELD, "客服电话格式不正确");
            shop.addProperty("servicePhone", phone);
            shop.addProperty("serviceWeChat", r.opt("serviceWeChat", ""));
            shop.addProperty("qrCodePath", r.opt("qrCodePath", ""));
            return true;
        });
        s.on("mall.address.shopCommonAddressList", false, r -> {
            JsonObject out = new JsonObject();
            JsonArray list = new JsonArray();
            for (JsonElement e : r.db.where("addresses", "userId", uid(r))) {
                JsonObject a = e.getAsJsonObject(), o = new JsonObject();
                if (!"1".equals(str(a, "addressType"))) continue;
                o.add("id", a.get("id"));
                o.add("receiveName", a.get("consigneeName"));
                o.add("receivePhone", a.get("consigneePhone"));
                o.add("fullAddress", a.get("consigneeAddress"));
                o.add("address", a.get("detailAddress"));
                o.addProperty("pick", str(shop(r), "operationAddressIds").contains("," + a.get("id").getAsString() + ","));
                list.add(o);
            }
            out.addProperty("isOpenOperation", shop(r).has("operationType"));
            out.add("addrssList", list);
            return out;
        });
        s.on("mall.shop.openZalrerioOperationProxy", false, r -> {
            String type = r.str("tpShopDeliveryAddressType");
            if (!"1".equals(type) && !"3".equals(type)) throw new Fail(BAD_FIELD, "请选择配送方式");
            StringBuilder ids = new StringBuilder(",");
            for (String id : r.str("pickAddressIds").split(",")) {
                JsonObject a = r.db.find("addresses", "id", id.trim());
                if (a == null || !uid(r).equals(a.get("userId").getAsString())) throw new Fail(BAD_FIELD, "地址不存在: " + id);
                ids.append(id.trim()).append(',');
            }
            shop(r).addProperty("operationType", Integer.parseInt(type));
            shop(r).addProperty("operationAddressIds", ids.toString());
            return true;
        });
        s.on("mall.operationProxy.operationProxySetting", false, r -> {
            JsonObject shop = shop(r), out = new JsonObject();
            if (!shop.has("operationType")) throw new Fail(BAD_FIELD, "尚未开通代运营");
            JsonArray customers = r.db.where("pubCustomers", "shopId", shop.get("shopId").getAsString());
            int yesterday = 0;
            for (JsonElement e : customers) if (e.getAsJsonObject().get("daysAgo").getAsInt() == 1) yesterday++;
            out.addProperty("allCount", customers.size());
            out.addProperty("yesterdayCount", yesterday);
            out.add("tpShopDeliveryAddressType", shop.get("operationType"));
            out.addProperty("addressListSize", shop.get("operationAddressIds").getAsString().split(",").length - 1);
            return out;
        });
        s.on("mall.operationProxy.setDeliveryAddressType", false, r -> {
            int type = r.num("tpShopDeliveryAddressType", 0);
            if (type != 1 && type != 3) throw new Fail(BAD_FIELD, "配送方式不正确");
            if (!shop(r).has("operationType")) throw new Fail(BAD_FIELD, "尚未开通代运营");
            shop(r).addProperty("operationType", type);
            return new BackendServer.Ans(true).message("设置成功");
        });
    }

    static String uid(Req r) {
        return r.user().get("userId").getAsString();
    }

    private static JsonObject shop(Req r) throws Fail {
        JsonObject shop = r.db.find("shops", "shopId", r.user().get("shopId").getAsString());
        if (shop == null) throw new Fail(BAD_FIELD, "店铺不存在");
        return shop;
    }

    private static JsonObject income(Req r) throws Fail {
        JsonObject in = r.db.find("shopIncome", "userId", uid(r));
        if (in == null) throw new Fail(BAD_FIELD, "收入账户不存在");
        return in;
    }

    /** The phone the withdrawal account is verified with (the login phone until one is set). */
    private static String verifyPhone(Req r) throws Fail {
        JsonObject in = income(r);
        return in.has("verifyPhone") ? in.get("verifyPhone").getAsString() : r.user().get("phone").getAsString();
    }

    /** The balance splits by where it came from: order income and scan rewards arrive as two transfers. */
    private static Object withdrawRemind(Req r) throws Fail {
        JsonObject in = income(r);
        double all = in.get("withdrawable").getAsDouble(), reward = 0;
        for (JsonElement e : r.db.where("fundDetails", "userId", uid(r))) {
            JsonObject d = e.getAsJsonObject();
            if (d.get("detailType").getAsInt() >= 8 && !d.has("withdrawn")) reward += d.get("amount").getAsDouble();
        }
        reward = Math.min(reward, all);
        JsonArray parts = new JsonArray();
        JsonObject orders = new JsonObject();
        orders.addProperty("amount", "¥" + money(all - reward));
        orders.addProperty("remind", "店铺收益，提现到微信零钱");
        parts.add(orders);
        if (reward > 0) {
            JsonObject rewards = new JsonObject();
            rewards.addProperty("amount", "¥" + money(reward));
            rewards.addProperty("remind", "扫码奖励，提现到微信零钱");
            rewards.addProperty("warnMsg", "奖励收益单独到账");
            parts.add(rewards);
        }
        JsonObject out = new JsonObject();
        out.add("withdrawAmount", parts);
        return out;
    }

    private static Object collectionIndex(Req r) throws Fail {
        JsonObject in = income(r), verify = new JsonObject(), out = new JsonObject();
        if (!in.has("verifyName")) throw new Fail(BAD_FIELD, "尚未设置提现认证");
        String phone = verifyPhone(r), card = in.get("cardId").getAsString();
        verify.addProperty("verifyStatus", 1);
        verify.addProperty("verifyStatusStr", "");
        verify.add("verifyName", in.get("verifyName"));
        verify.addProperty("cardId", card.substring(0, 3) + "***********" + card.substring(card.length() - 4));
        verify.addProperty("verifyPhone", phone.substring(0, 3) + "****" + phone.substring(7));
        verify.addProperty("fullVerifyPhone", phone);
        out.add("headImg", in.get("headImg"));
        out.add("nickName", in.get("wechatNickName"));
        out.add("verify", verify);
        return out;
    }

    /** Flows of the income account: seeded and claimed entries plus the withdrawals, newest first, by year, month and type. */
    private static Object accountDetails(Req r) throws Fail {
        String year = r.opt("year", ""), month = r.opt("month", "");
        int type = r.num("detailQueryType", 0);
        JsonArray all = new JsonArray();
        for (JsonElement e : r.db.where("fundDetails", "userId", uid(r))) all.add(e);
        for (JsonElement e : r.db.where("withdrawals", "userId", uid(r))) {
            JsonObject w = e.getAsJsonObject(), d = new JsonObject();
            d.addProperty("detailType", 2);
            d.add("amount", w.get("amount"));
            d.add("time", w.get("time"));
            d.addProperty("desc", "提现到微信零钱");
            all.add(d);
        }
        JsonArray rows = new JsonArray();
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject d = all.get(i).getAsJsonObject();
            String time = d.get("time").getAsString();
            int t = d.get("detailType").getAsInt();
            if (!year.isEmpty() && !time.startsWith(year)) continue;
            if (!month.isEmpty() && Integer.parseInt(time.substring(5, 7)) != Integer.parseInt(month)) continue;
            if (type != 0 && (type == 1 ? t == 2 : type != t)) continue;
            JsonObject o = new JsonObject();
            o.addProperty("fundAccountId", 1);
            o.addProperty("detailType", t);
            o.addProperty("detailTypeText", t == 2 ? "提现" : t == 8 ? "入库奖励" : t == 9 ? "出库奖励" : "收益入账");
            o.addProperty("amountYuan", money(d.get("amount").getAsDouble()));
            o.addProperty("plus", t != 2);
            o.add("fundDetailDesc", d.get("desc"));
            o.addProperty("operateDateString", time);
            if (d.has("orderNum")) o.add("orderNum", d.get("orderNum"));
            rows.add(o);
        }
        int size = Math.max(1, r.num("pageSize", 10)), no = Math.max(1, r.num("pageNo", 1));
        JsonArray page = new JsonArray();
        for (int i = (no - 1) * size; i < Math.min(rows.size(), no * size); i++) page.add(rows.get(i));
        JsonObject out = new JsonObject(), query = new JsonObject();
        query.addProperty("detailQueryType", type);
        query.addProperty("year", year);
        query.addProperty("month", month);
        out.add("fundDetailQuery", query);
        out.add("fundAccountDetailVOList", page);
        out.addProperty("totalPage", (rows.size() + size - 1) / size);
        JsonArray years = new JsonArray(), months = new JsonArray(), filters = new JsonArray();
        int now = Calendar.getInstance().get(Calendar.YEAR);
        years.add(now);
        years.add(now - 1);
        for (int m = 1; m <= 12; m++) months.add(m);
        String[] names = {"全部", "入账", "提现", "入库奖励", "出库奖励"};
        int[] codes = {0, 1, 2, 8, 9};
        for (int c = 0; c < names.length; c++) {
            JsonObject f = new JsonObject();
            f.addProperty("code", codes[c]);
            f.addProperty("text", names[c]);
            filters.add(f);
        }
        out.add("years", years);
        out.add("months", months);
        out.add("filterItems", filters);
        return out;
    }
}
