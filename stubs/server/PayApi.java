/*
 * Stand-in for the shop server's payment endpoints (the shop's server can't be had), as the app's pay
 * module (com.synerel.sdk.pay) calls them, on top of what OrderApi serves under the same paths: the
 * payment types under the pay ids the app knows (164 Alipay, 152 WeChat, 169 bank card (UnionPay), -1 wallet), the bank list split
 * into credit and debit cards, and the pay request answered raw (the app reads it without the envelope)
 * with the parameters the outside pay service is called with.
 * Paying itself happens at that outside service, so such an order stays unpaid here; a wallet payment
 * goes on as OrderApi serves it.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

class PayApi {

    /** The app's pay id of each payment type of the catalogue */
    static final Map<String, String> PAY_IDS = new HashMap<>();

    static {
        PAY_IDS.put("wallet", "-1");
        PAY_IDS.put("alipay", "164");
        PAY_IDS.put("weixin", "152");
        PAY_IDS.put("unionpay", "169");
    }

    static void register(ShopServer s) {
        Store st = s.store;
        ShopServer.Handler types = s.route("pay/get_payment_type/v2");
        ShopServer.Handler pay = s.route("pay/pay/v1");

        s.on("pay/get_payment_type/v2", req -> {
            JsonObject d = (JsonObject) types.handle(req);
            for (JsonElement p : d.getAsJsonArray("payments")) {
                JsonObject o = p.getAsJsonObject();
                String id = PAY_IDS.get(Catalog.s(o, "payType"));
                if (id != null) {
                    o.addProperty("payId", id);
                    o.addProperty("paymentId", id);
                    o.addProperty("pmsPayId", id);
                }
            }
            return d;
        });

        s.on("pay/get_bank_list/v1", req -> {
            st.user(req);
            JsonObject d = new JsonObject();
            d.add("credit", banks("CMB:招商银行", "BOC:中国银行"));
            d.add("debit", banks("ICBC:工商银行", "CCB:建设银行", "CMB:招商银行"));
            return d;
        });

        s.on("pay/pay/v1", req -> {
            if ("wallet".equals(req.get("payType"))) {
                return pay.handle(req);
            }
            // refuses orders that are not waiting for payment, and numbers the payment
            JsonObject paid = (JsonObject) pay.handle(req);
            Store.User u = st.user(req);
            BigDecimal sum = BigDecimal.ZERO;
            for (String sn : req.need("orders").split(",")) {
                sum = sum.add(OrderApi.order(u, sn).total());
            }
            String paySn = Catalog.s(paid, "pay_sn");
            JsonObject c = new JsonObject();
            if ("152".equals(req.get("payType"))) {
                c.addProperty("appid", "shop-weixin-app");
                c.addProperty("partnerid", "shop-weixin-partner");
                c.addProperty("prepayid", "WX" + paySn);
                c.addProperty("noncestr", st.randomHex(8));
                c.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                c.addProperty("package", "Sign=WXPay");
                c.addProperty("sign", "");
            } else {
                c.addProperty("service", "mobile.securitypay.pay");
                c.addProperty("partner", "shop-alipay-partner");
                c.addProperty("seller", "shop-alipay-seller");
                c.addProperty("seller_id", "shop-alipay-seller");
                c.addProperty("_input_charset", "utf-8");
                c.addProperty("payment_type", "1");
                c.addProperty("out_trade_no", paySn);
                c.addProperty("subject", "订单 " + req.need("orders"));
                c.addProperty("body", "订单 " + req.need("orders"));
                c.addProperty("total_fee", sum.toPlainString());
                c.addProperty("notify_url", "http://" + req.exchange.getRequestHeaders().getFirst("Host") + "/pay/notify");
                c.addProperty("show_url", "m.shop.example");
                c.addProperty("it_b_pay", "30m");
                c.addProperty("sign_type", "RSA");
            }
            JsonObject r = new JsonObject();
            r.addProperty("status", Catalog.s(paid, "status"));
            r.addProperty("pay_sn", paySn);
            r.addProperty("sign", "");
            r.add("content", c);
            return new ShopServer.Raw("application/json;charset=utf-8", r.toString());
        });
    }

    static JsonArray banks(String... codeNames) {
        JsonArray a = new JsonArray();
        int sort = 0;
        for (String cn : codeNames) {
            JsonObject b = new JsonObject();
            b.addProperty("bankId", cn.split(":")[0]);
            b.addProperty("bankName", cn.split(":")[1]);
            b.addProperty("payName", cn.split(":")[1]);
            b.addProperty("payType", "169");
            b.addProperty("pmsPayId", "169");
            b.addProperty("payUrl", "");
            b.addProperty("sort", String.valueOf(sort++));
            a.add(b);
        }
        return a;
    }
}
