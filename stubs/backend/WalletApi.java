package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.BackendServer.Fail;
import static backend.BackendServer.Req;
import static backend.BackendServer.arr;
import static backend.BackendServer.bool;
import static backend.BackendServer.dbl;
import static backend.BackendServer.lng;
import static backend.BackendServer.num;
import static backend.BackendServer.o;
import static backend.BackendServer.page;
import static backend.BackendServer.str;
import static backend.BackendServer.time;

/**
 * Stand-in for the app's backend, which can't be had: the wallet. Income and deposit figures and
 * their flows, withdrawal, bank cards and card bins, the pay password, ID-card check, and payment
 * orders (payment itself is a separate stand-in in the app that answers unpaid, so an order only
 * waits for payment).
 */
class WalletApi {

    static void register(BackendServer s) {
        s.on("wl/assets/query", false, r -> {
            JsonObject u = r.user;
            if ("DEPOSIT".equals(r.s("assetsTypeEnum")))
                return o("assetsType", "DEPOSIT", "availableAmount", dbl(u, "deposit"), "freezeAmount", dbl(u, "depositFrozen"),
                        "remainAmount", dbl(u, "deposit") + dbl(u, "depositFrozen"));
            double pending = 0;
            for (JsonObject f : flows(s, r.uid(), "INCOME")) if ("APPROVAL_PENDING".equals(str(f, "status"))) pending += dbl(f, "amount");
            return o("assetsType", "INCOME", "availableAmount", dbl(u, "balance"), "freezeAmount", pending, "remainAmount", dbl(u, "balance"));
        });
        s.on("wl/assets/flow/query", false, r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject f : page(flows(s, r.uid(), r.s("assetsType")), r, "id"))
                out.add(o("id", num(f, "id"), "opType", str(f, "opType"), "status", str(f, "status"), "amount", dbl(f, "amount"),
                        "description", str(f, "description") == null ? "" : str(f, "description"), "createTime", String.valueOf(lng(f, "time"))));
            return arr(out);
        });
        s.on("wl/assets/income/withdraw/detail", false, r -> {
            JsonObject card = card(s, r);
            List<JsonObject> orders = new ArrayList<>();
            for (JsonObject t : withdrawable(s, r.uid())) {
                JsonObject a = s.find("auctions", "auctionId", num(t, "auctionId"));
                orders.add(o("amount", dbl(t, "orderPrice"), "startCityName", s.cityName(num(a, "startCityId")),
                        "endCityName", s.cityName(num(a, "endCityId")), "logisticsOrderId", num(a, "logisticsOrderId"),
                        "logisticsOrderNo", str(a, "logisticsOrderNo")));
            }
            return o("availableAmount", dbl(r.user, "balance"), "bankType", str(card, "bankType"),
                    "cardNoLast4", last4(card), "withdrawOrderResponses", arr(orders));
        });
        s.on("wl/assets/income/withdraw", false, r -> {
            JsonObject card = card(s, r);
            payPassword(r, "payPwd");
            double amount = r.d("amount"), sum = 0;
            List<JsonObject> chosen = new ArrayList<>();
            if (r.body.has("withdrawOrderRequests") && r.body.get("withdrawOrderRequests").isJsonArray())
                for (JsonElement e : r.body.getAsJsonArray("withdrawOrderRequests"))
                    for (JsonObject t : withdrawable(s, r.uid()))
                        if (num(s.find("auctions", "auctionId", num(t, "auctionId")), "logisticsOrderId") == (int) e.getAsDouble() && !chosen.contains(t)) {
                            chosen.add(t);
                            sum += dbl(t, "orderPrice");
                        }
            boolean byOrders = r.body.has("withdrawOrderRequests"); // the older withdrawal screen sends only the amount
            if (byOrders && chosen.isEmpty()) throw new Fail("请选择要提现的订单");
            if (amount <= 0) throw new Fail("请输入提现金额");
            if (amount > dbl(r.user, "balance") + 1e-6 || byOrders && amount > sum + 1e-6) throw new Fail("输入金额超过可提现金额");
            for (JsonObject t : chosen) t.addProperty("withdrawn", true);
            r.user.addProperty("balance", dbl(r.user, "balance") - amount);
            flow(s, r.uid(), "INCOME", "WITHDRAW", "APPROVAL_PENDING", amount, "提现至" + str(card, "bankOfDeposit") + "(" + last4(card) + ")");
            return null;
        });

        // ------------------------------------------------------------ bank cards
        s.on("wl/bankcard/bind/list", false, r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : s.all("bankCards"))
                if (num(c, "userId") == r.uid()) {
                    String no = str(c, "cardNo");
                    out.add(o("id", num(c, "id"), "bankType", str(c, "bankType"), "cardNoLast4", last4(c),
                            "bankOfDeposit", str(c, "bankOfDeposit"), "cardNo", no.substring(0, 4) + " **** **** " + last4(c),
                            "logo2xUrl", "/files/bank-" + str(c, "bankCode") + "@2x.png", "logo3xUrl", "/files/bank-" + str(c, "bankCode") + "@3x.png"));
                }
            return arr(out);
        });
        s.on("wl/bankcard/bind", false, r -> {
            String no = r.need("cardNo", "请输入银行卡号").replace(" ", "");
            if (!no.matches("\\d{12,19}")) throw new Fail("请输入正确的银行卡号");
            String name = r.need("name", "请输入持卡人姓名"), idcard = r.need("idcard", "请输入身份证号").toUpperCase();
            if (!idCardValid(idcard)) throw new Fail("请输入正确的身份证号");
            if (!r.need("mobile", "请输入预留手机号").matches("1\\d{10}")) throw new Fail("请输入正确的手机号码");
            for (JsonObject c : s.all("bankCards")) if (num(c, "userId") == r.uid() && str(c, "cardNo").equals(no)) throw new Fail("该银行卡已绑定");
            JsonObject bin = bin(s, no);
            String bank = r.s("bankOfDeposit") != null && !r.s("bankOfDeposit").trim().isEmpty() ? r.s("bankOfDeposit").trim()
                    : bin != null ? str(bin, "bankName") : null;
            if (bank == null) throw new Fail("请输入开户银行");
            s.insert("bankCards", "id", o("userId", r.uid(), "cardNo", no, "bankOfDeposit", bank,
                    "bankType", r.s("bankType") == null ? "储蓄卡" : r.s("bankType"), "bankCode", bin != null ? str(bin, "bankCode") : "bank",
                    "name", name, "idcard", idcard, "mobile", r.s("mobile").trim()));
            if (str(r.user, "idCardName").isEmpty()) r.user.addProperty("idCardName", name);
            if (str(r.user, "idCardNo").isEmpty()) r.user.addProperty("idCardNo", idcard);
            return null;
        });
        s.on("wl/bankcard/bind/unbind", false, r -> {
            JsonObject c = s.find("bankCards", "id", num(r.body, "id"));
            if (c == null || num(c, "userId") != r.uid()) throw new Fail("银行卡不存在");
            payPassword(r, "payPwd");
            s.remove("bankCards", c);
            return null;
        });
        s.on("xhttp/pay/queryCardBin", false, r -> {
            String no = r.need("cardNo", "请输入银行卡号").replace(" ", "");
            JsonObject bin = no.matches("\\d{12,19}") ? bin(s, no) : null;
            if (bin == null) throw new Fail("未查询到该卡的发卡银行，请核对卡号");
            return o("cardType", str(bin, "cardType"), "bankName", str(bin, "bankName"));
        });
        s.on("xhttp/logisticsgetBankList", false, r -> {
            Map<String, JsonObject> banks = new LinkedHashMap<>();
            for (JsonObject b : s.all("cardBins")) banks.put(str(b, "bankCode"), o("bankName", str(b, "bankName"), "bankCode", str(b, "bankCode")));
            return o("cardCount", banks.size(), "cardArray", arr(banks.values()));
        });
        s.on("xhttp/buyer/checkIdCard", false, r -> {
            r.need("name", "请输入姓名");
            if (!idCardValid(r.need("contactCard", "请输入身份证号").toUpperCase())) throw new Fail("身份证号码有误");
            return null;
        });

        // ------------------------------------------------------------ pay password
        s.on("wl/password/isSetPayPwd", false, r -> {
            if (str(r.user, "payPassword").isEmpty()) throw new Fail("未设置支付密码");
            return null;
        });
        s.on("wl/password/pay/getCode", false, r -> {
            s.sendCode(ownMobile(r), "PAY");
            return null;
        });
        s.on("wl/password/pay/set", false, r -> {
            String mobile = ownMobile(r);
            String p = AccountApi.twice(r, "password", "rePassword");
            if (!p.matches("\\d{6}")) throw new Fail("支付密码为6位数字");
            s.checkCode(mobile, r.s("code"), "PAY");
            r.user.addProperty("payPassword", p);
            return null;
        });
        s.on("wl/password/pay/direct/set", false, r -> {
            if (!str(r.user, "payPassword").isEmpty()) throw new Fail("支付密码已设置，请通过修改支付密码更改");
            String p = r.need("password", "请输入支付密码");
            if (!p.matches("\\d{6}")) throw new Fail("支付密码为6位数字");
            r.user.addProperty("payPassword", p);
            return null;
        });
        s.on("wl/password/pay/check", false, r -> {
            payPassword(r, "payPwd");
            return null;
        });

        // ------------------------------------------------------------ payment orders
        s.on("xhttp/pay/generatePayInfoSDK", false, r -> {
            JsonObject order = payOrder(s, r, "ALIPAY");
            String info = "app_id=stand-in&method=alipay.trade.app.pay&charset=utf-8&out_trade_no=" + str(order, "orderNo")
                    + "&total_amount=" + String.format("%.2f", dbl(order, "amount")) + "&subject=" + str(order, "subject");
            return o("orderNo", str(order, "orderNo"), "totalAmount", dbl(order, "amount"), "subject", str(order, "subject"), "orderInfo", info);
        });
        s.on("xhttp/pay/getPayParamters", false, r -> {
            JsonObject card = s.find("bankCards", "id", r.i("id", 0));
            if (card == null || num(card, "userId") != r.uid()) throw new Fail("银行卡不存在");
            JsonObject order = payOrder(s, r, "LIANLIAN");
            order.addProperty("bankCardId", num(card, "id"));
            return o("no_order", str(order, "orderNo"), "dt_order", time(lng(order, "time"), "yyyyMMddHHmmss"),
                    "money_order", String.format("%.2f", dbl(order, "amount")), "name_goods", str(order, "subject"),
                    "user_id", String.valueOf(r.uid()), "busi_partner", "101001", "sign_type", "MD5");
        });
    }

    /** A deposit recharge order waiting for payment, with its flow (WAIT_PAY). */
    private static JsonObject payOrder(BackendServer s, Req r, String channel) {
        double amount = r.has("totalAmount") ? r.d("totalAmount") : r.d("money_order");
        if (amount <= 0) throw new Fail("请输入充值金额");
        String subject = r.s("subject") != null ? r.s("subject") : "保证金充值";
        long now = System.currentTimeMillis();
        JsonObject order = s.insert("payOrders", "id", o("userId", r.uid(), "channel", channel, "amount", amount,
                "subject", subject, "status", "WAIT_PAY", "time", now));
        order.addProperty("orderNo", "PAY" + time(now, "yyyyMMddHHmmss") + num(order, "id"));
        flow(s, r.uid(), "DEPOSIT", "CHARGE", "WAIT_PAY", amount, subject + "（订单" + str(order, "orderNo") + "）");
        return order;
    }

    static void flow(BackendServer s, int uid, String type, String op, String status, double amount, String desc) {
        s.insert("flows", "id", o("userId", uid, "assetsType", type, "opType", op, "status", status, "amount", amount,
                "description", desc, "time", System.currentTimeMillis()));
    }

    /** The user's flows of one kind (all when kind is null), newest first. */
    private static List<JsonObject> flows(BackendServer s, int uid, String kind) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject f : s.all("flows")) if (num(f, "userId") == uid && (kind == null || kind.equals(str(f, "assetsType")))) list.add(f);
        list.sort((a, b) -> num(b, "id") - num(a, "id"));
        return list;
    }

    /** Finished orders whose freight has not been withdrawn. */
    private static List<JsonObject> withdrawable(BackendServer s, int uid) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject t : s.all("tasks")) if (num(t, "userId") == uid && num(t, "state") == 3 && !bool(t, "withdrawn")) list.add(t);
        return list;
    }

    /** The card withdrawals go to: the user's first bound card. */
    private static JsonObject card(BackendServer s, Req r) {
        for (JsonObject c : s.all("bankCards")) if (num(c, "userId") == r.uid()) return c;
        throw new Fail("请先绑定银行卡");
    }

    private static String last4(JsonObject card) {
        String no = str(card, "cardNo");
        return no.substring(no.length() - 4);
    }

    /** The longest card bin the number starts with. */
    private static JsonObject bin(BackendServer s, String cardNo) {
        JsonObject best = null;
        for (JsonObject b : s.all("cardBins"))
            if (cardNo.startsWith(str(b, "bin")) && (best == null || str(b, "bin").length() > str(best, "bin").length())) best = b;
        return best;
    }

    private static void payPassword(Req r, String key) {
        if (str(r.user, "payPassword").isEmpty()) throw new Fail("未设置支付密码");
        if (!str(r.user, "payPassword").equals(r.s(key))) throw new Fail("支付密码错误");
    }

    private static String ownMobile(Req r) {
        String m = r.s("mobile") == null ? "" : r.s("mobile").trim();
        if (!m.equals(str(r.user, "mobile"))) throw new Fail("手机号与当前账号不一致");
        return m;
    }

    /** An 18-digit resident ID number with a right check digit. */
    static boolean idCardValid(String id) {
        if (!id.matches("\\d{17}[\\dX]")) return false;
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int k = 0; k < 17; k++) sum += (id.charAt(k) - '0') * w[k];
        return "10X98765432".charAt(sum % 11) == id.charAt(17);
    }
}
