/*
 * Stand-in for the shop's server (see ShopServer): the wallet's base info (balance, pay password,
 * bound mobile), its statement, the change of the wallet's bound mobile, and the gift card (the shop
 * issues none, so every user's card holds nothing). The balance itself is
 * Store.User.wallet, which orders paid from the wallet take from and cancels give back (OrderApi).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class WalletApi {
    static void register(ShopServer s) {
        final Store st = s.store;
        // rebind token -> the new mobile it was issued for
        final Map<String, String> rebindTokens = new HashMap<>();

        s.on("wallet/get_base_info/v1", req -> {
            Store.User u = st.user(req);
            JsonObject d = new JsonObject();
            d.addProperty("totalMoney", u.wallet.toPlainString());
            d.addProperty("normalMoney", u.wallet.toPlainString());
            d.addProperty("freezeMoney", "0.00");
            d.addProperty("payPasswdStatus", u.walletPassword == null ? 0 : 1);
            d.addProperty("mobile", u.mobile == null ? "" : u.mobile);
            d.addProperty("bankCardCount", u.bankCards.size());
            return d;
        });
        s.on("wallet/get_detail_list/v1", req -> {
            Store.User u = st.user(req);
            List<JsonObject> rows = statement(st, u);
            String type = req.get("type", "");
            if (!type.isEmpty()) {
                rows.removeIf(r -> !type.equals(Catalog.s(r, "type")));
            }
            int page = Math.max(1, req.getInt("page", 1));
            int size = Math.max(1, req.getInt("pageSize", 20));
            JsonArray a = new JsonArray();
            for (int i = (page - 1) * size; i < rows.size() && i < page * size; i++) {
                a.add(rows.get(i));
            }
            return a;
        });
        s.on("giftcard/get/v1", req -> {
            Store.User u = st.user(req);
            JsonObject d = new JsonObject();
            d.addProperty("fid", "");
            d.addProperty("type", "");
            d.addProperty("availableMoney", "0");
            d.addProperty("lockedMoney", "0");
            d.addProperty("stopTime", String.valueOf(u.createTime / 1000));
            return d;
        });
        s.on("user/rebind_mobile/get_captcha/v1", req -> {
            st.user(req);
            String mobile = req.need("mobile");
            st.issueSms(mobile, "VERIFY_REBIND_MOBILE");
            String token = st.randomHex(8);
            synchronized (rebindTokens) {
                rebindTokens.put(token, mobile);
            }
            JsonObject d = new JsonObject();
            d.addProperty("rebindMobileToken", token);
            return d;
        });
        s.on("user/rebind_mobile/v1", req -> {
            Store.User u = st.user(req);
            String mobile;
            synchronized (rebindTokens) {
                mobile = rebindTokens.get(req.get("rebindMobileToken", ""));
            }
            if (mobile == null) {
                throw new ApiError(10009, "请先获取验证码");
            }
            st.checkSms(mobile, req.get("verifyCode"), true);
            synchronized (rebindTokens) {
                rebindTokens.remove(req.get("rebindMobileToken"));
            }
            u.mobile = mobile;
            return "ok";
        });
    }

    /**
     * The wallet's movements, newest first: its credits, each order paid from the wallet (or the
     * wallet's part of it) and the refund of each such order that was cancelled, or of its returned goods.
     */
    static List<JsonObject> statement(Store st, Store.User u) {
        List<JsonObject> rows = new ArrayList<>(u.walletCredits);
        for (Store.Order o : OrderApi.orders(st, u)) {
            if ("wallet".equals(o.payType) && ("1".equals(o.payStatus) || "2".equals(o.payStatus))) {
                rows.add(row("buy", "消费", o.total(), "订单 " + o.orderSn, o.addTime));
                if ("2".equals(o.payStatus)) {
                    rows.add(row("return", "退款", o.total(), "订单 " + o.orderSn, o.addTime));
                }
            } else if (o.purse.signum() > 0) {
                // the wallet's part of an order it only partly covers, back if the order is cancelled unpaid
                rows.add(row("buy", "消费", o.purse, "订单 " + o.orderSn, o.addTime));
                if ("97".equals(o.status) && "0".equals(o.payStatus)) {
                    rows.add(row("return", "退款", o.purse, "订单 " + o.orderSn, o.addTime));
                }
            }
            if ("49".equals(o.status) && ReturnApi.surplus(st, u, o).signum() > 0) {
                // the wallet's part of a refunded return comes back
                rows.add(row("return", "退款", ReturnApi.surplus(st, u, o), "订单 " + o.orderSn, o.returnTime));
            }
        }
        java.util.Collections.reverse(rows);
        return rows;
    }

    static JsonObject row(String type, String typeName, BigDecimal money, String target, long timeMs) {
        JsonObject r = new JsonObject();
        r.addProperty("type", type);
        r.addProperty("typeName", typeName);
        r.addProperty("money", money.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString());
        r.addProperty("target", target);
        r.addProperty("addTime", timeMs / 1000);
        return r;
    }
}
