/*
 * Stand-in for the shop's server (see ShopServer): checkout totals, orders made from the cart, payment
 * types, wallet payment (other payments stay unpaid until paid), cancel, returns, coupons, points
 * (pollen), membership marks, the wallet, refund bank cards and invoices.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class OrderApi {
    static final long PAY_WINDOW_MS = 30 * 60000L;
    static final int POLLEN_PER_YUAN = 100;
    static final int MAX_WALLET_PASSWORD_FAILS = 5;
    static final Map<String, String> TRANSPORT_DAYS = Map.of("1", "工作日、双休日与节假日均可送货",
            "2", "只工作日送货（双休日、节假日不送）", "3", "只双休日、节假日送货（工作日不送）");

    static void register(ShopServer s) {
        final Store st = s.store;
        final Catalog cat = st.catalog;

        ShopServer.Handler checkout = req -> {
            Store.User u = st.user(req);
            Map<String, Integer> lines = orderLines(st, u, req);
            if (lines.isEmpty()) {
                throw new ApiError(15002, "购物车是空的");
            }
            CartApi.Totals t = CartApi.totals(cat, lines, coupon(u, req.get("favourableId", req.get("brandCoupon"))));
            BigDecimal pollenMoney = pollenMoney(st, u, t.pay());
            Map<String, Map<String, Integer>> parts = bySupplier(cat, lines);
            JsonObject amt = amount(t, haitao(req) || parts.containsKey(CartApi.HAITAO_SUPPLIER), BigDecimal.ZERO, 0);
            amt.addProperty("pollenMoney", pollenMoney.toPlainString());
            amt.addProperty("pollenConsumed", pollenMoney.multiply(BigDecimal.valueOf(POLLEN_PER_YUAN)).intValue());
            JsonArray list = new JsonArray();
            list.add(amt.deepCopy());
            if (parts.size() > 1) {
                // one amount per supplier, as each becomes an order of its own
                list = new JsonArray();
                for (Map.Entry<String, Map<String, Integer>> part : parts.entrySet()) {
                    list.add(amount(CartApi.totals(cat, part.getValue(), null), CartApi.HAITAO_SUPPLIER.equals(part.getKey()), BigDecimal.ZERO, 0));
                }
            }
            amt.add("amountList", list);
            JsonObject d = new JsonObject();
            d.add("amount", amt);
            return d;
        };
        s.on("checkout/calc_amount/v1", checkout);
        s.on("checkout/calc_hitao_amount/v1", checkout);

        ShopServer.Handler create = req -> {
            Store.User u = st.user(req);
            Map<String, Integer> lines = orderLines(st, u, req);
            if (lines.isEmpty()) {
                throw new ApiError(15002, "购物车是空的");
            }
            JsonObject address = null;
            for (JsonObject a : u.addresses) {
                if (Catalog.s(a, "addressId").equals(req.get("addressId"))) {
                    address = a;
                }
            }
            if (address == null) {
                throw new ApiError(30001, "请选择收货地址");
            }
            Map<String, Map<String, Integer>> parts = bySupplier(cat, lines);
            boolean haitao = haitao(req) || parts.containsKey(CartApi.HAITAO_SUPPLIER);
            if (haitao && Catalog.s(address, "idcard") == null) {
                throw new ApiError(30003, "海淘订单需要收货人身份证号");
            }
            JsonObject coupon = coupon(u, req.get("favourableId", req.get("brandCoupon")));
            JsonArray a = new JsonArray();
            // an order per supplier (self-run, cross-border); a coupon goes with the first
            for (Map.Entry<String, Map<String, Integer>> part : parts.entrySet()) {
                Store.Order o = place(st, u, part.getValue(), address, a.size() == 0 ? coupon : null, CartApi.HAITAO_SUPPLIER.equals(part.getKey()),
                        req.get("payType", req.get("payId", "")), "1".equals(req.get("usePollen")),
                        "1".equals(req.get("usePurse")), req.get("password"));
                if ("8".equals(o.payType)) {
                    confirmCod(o, "8");
                    o.paymentWay = req.get("paymentWay");
                }
                // an invoice (type 1 or 2) as the checkout filled it in: title, paper or electronic, phone, tax number
                if ("1".equals(req.get("invoiceType")) || "2".equals(req.get("invoiceType"))) {
                    o.invoice = new JsonObject();
                    for (String k : new String[] {"invoiceType", "invoice", "invoiceMethod", "invoicePhone", "taxId"}) {
                        o.invoice.addProperty(k, req.get(k));
                    }
                }
                a.add(order(st, u, o));
            }
            return a;
        };
        s.on("checkout/create_order/v1", create);
        s.on("checkout/create_hitao_order/v1", create);

        s.on("order/edit_order_payment/v1", req -> {
            Store.Order o = order(st.user(req), req.need("orderSn"));
            if (!"0".equals(o.payStatus)) {
                throw new ApiError(15010, "订单已支付，不能修改支付方式");
            }
            o.payType = req.need("payType");
            return "ok";
        });
        s.on("order/get_list_count/v2", req -> {
            Store.User u = st.user(req);
            int[] n = new int[5];
            for (Store.Order o : orders(st, u)) {
                for (int k = 0; k < 5; k++) {
                    if (k == 0 || inList(o, k)) {
                        n[k]++;
                    }
                }
            }
            JsonObject d = new JsonObject();
            d.addProperty("total", n[0]);
            d.addProperty("unPaid", n[1]);
            d.addProperty("unReceipted", n[2]);
            d.addProperty("unCommented", n[3]);
            d.addProperty("returned", n[4]);
            return d;
        });
        s.on("order/get_list/v2", req -> {
            Store.User u = st.user(req);
            int status = req.getInt("status", 0);
            List<Store.Order> list = new ArrayList<>();
            for (Store.Order o : orders(st, u)) {
                if (status == 0 || inList(o, status)) {
                    list.add(o);
                }
            }
            JsonArray a = new JsonArray();
            for (Store.Order o : CatalogApi.page(list, req.getInt("page", 1), req.getInt("pageSize", 50))) {
                a.add(row(st, u, o));
            }
            JsonObject d = new JsonObject();
            d.addProperty("num", list.size());
            d.add("orderList", a);
            return d;
        });
        s.on("order/get_all/v1", req -> {
            Store.User u = st.user(req);
            JsonArray a = new JsonArray();
            for (Store.Order o : orders(st, u)) {
                a.add(row(st, u, o));
            }
            return a;
        });
        s.on("order/detail/v1", req -> {
            Store.User u = st.user(req);
            JsonArray a = new JsonArray();
            orders(st, u);
            a.add(order(st, u, order(u, req.get("ordersn", req.get("orderSn")))));
            return a;
        });
        s.on("order/logistics/v1", req -> {
            Store.User u = st.user(req);
            orders(st, u);
            Store.Order o = order(u, req.get("ordersn", req.get("orderSn")));
            // the SDK's Logistics: the steps of LegacyApi.logistics as a timeline, the latest first
            JsonObject l = new JsonObject();
            l.addProperty("trackId", o.orderSn);
            l.addProperty("transport", "自营配送");
            l.addProperty("expectArriveDate", "");
            JsonArray timeline = new JsonArray();
            for (JsonElement e : LegacyApi.logistics(o).getAsJsonArray("logistics")) {
                JsonObject step = new JsonObject();
                step.addProperty("remark", e.getAsJsonObject().get("desc").getAsString());
                step.addProperty("time", e.getAsJsonObject().get("time").getAsString());
                step.addProperty("user", "自营配送");
                timeline.add(step);
            }
            JsonArray latestFirst = new JsonArray();
            for (int k = timeline.size() - 1; k >= 0; k--) {
                latestFirst.add(timeline.get(k));
            }
            l.add("timeline", latestFirst);
            return l;
        });
        s.on("order/cancel/v1", req -> {
            Store.User u = st.user(req);
            orders(st, u);
            Store.Order o = order(u, req.get("ordersn", req.get("orderSn")));
            if (!cancelable(o)) {
                throw new ApiError(15011, "该订单不能取消");
            }
            if ("1".equals(o.payStatus)) {
                u.wallet = u.wallet.add(o.total());
                o.payStatus = "2";
            }
            cancel(st, u, o, "97");
            return "ok";
        });
        s.on("order/get_pelneria_order_list/v1", req -> {
            st.user(req);
            return new JsonArray();
        });
        s.on("order/viewElectronicInvoice/v1", req -> {
            Store.Order o = order(st.user(req), req.need("orderSn"));
            if (!"1".equals(o.payStatus)) {
                throw new ApiError(15012, "订单支付后才能开具发票");
            }
            JsonObject d = new JsonObject();
            d.addProperty("pdfContent", "");
            d.addProperty("pictureContent", Base64.getEncoder().encodeToString(ConfigApi.png("/invoice/" + o.orderSn)));
            return d;
        });
        s.on("return/commit/v1", req -> {
            Store.User u = st.user(req);
            orders(st, u);
            Store.Order o = order(u, req.get("ordersn", req.get("orderSn")));
            if (!returnable(o)) {
                throw new ApiError(15013, "该订单不能退货");
            }
            o.status = "53";
            o.returnReason = req.get("returnGoodsList", "");
            o.returnTime = System.currentTimeMillis();
            o.returnCard = req.get("bankId");
            return "ok";
        });

        // payment
        s.on("pay/get_payment_type/v2", req -> {
            Store.User u = st.userOrNull(req);
            BigDecimal money = new BigDecimal(req.get("money", "0"));
            // cash on delivery only for the shop's own goods, to the delivery area the request names
            boolean own = !"true".equals(req.get("hitao")) && !req.get("areaId", "").isEmpty()
                    && java.util.Arrays.stream(req.get("suppliers", CartApi.SELF_SUPPLIER).split(",")).allMatch(CartApi.SELF_SUPPLIER::equals);
            JsonArray payments = new JsonArray();
            for (JsonElement p : cat.root.getAsJsonArray("payments")) {
                JsonObject o = p.getAsJsonObject().deepCopy();
                o.addProperty("paymentId", Catalog.s(p, "payId"));
                o.addProperty("pmsPayId", Catalog.s(p, "payId"));
                o.addProperty("minMoney", "0");
                o.addProperty("maxMoney", "wallet".equals(Catalog.s(p, "payType")) && u != null ? u.wallet.toPlainString() : "50000");
                o.addProperty("payTips", "");
                o.addProperty("paymentDescription", "");
                o.addProperty("isPos", Catalog.s(p, "isPos") == null ? "0" : Catalog.s(p, "isPos"));
                if ((!"wallet".equals(Catalog.s(p, "payType")) || u != null) && (!"cod".equals(Catalog.s(p, "payType")) || own)) {
                    payments.add(o);
                }
            }
            JsonObject pollen = new JsonObject();
            BigDecimal pm = u == null ? BigDecimal.ZERO : pollenMoney(st, u, money);
            pollen.addProperty("pollenConsumed", pm.multiply(BigDecimal.valueOf(POLLEN_PER_YUAN)).intValue());
            pollen.addProperty("pollenMoney", pm.toPlainString());
            JsonObject d = new JsonObject();
            d.addProperty("payAdvertise", "");
            d.add("payments", payments);
            d.add("pollen", pollen);
            return d;
        });
        s.on("pay/get_bank_list/v1", req -> new JsonArray());
        s.on("pay/pay/v1", req -> {
            Store.User u = st.user(req);
            List<Store.Order> list = new ArrayList<>();
            BigDecimal sum = BigDecimal.ZERO;
            orders(st, u);
            for (String sn : req.need("orders").split(",")) {
                Store.Order o = order(u, sn);
                if (!"0".equals(o.payStatus) || "97".equals(o.status)) {
                    throw new ApiError(15014, "订单 " + sn + " 不是待支付状态");
                }
                list.add(o);
                sum = sum.add(o.total().subtract(o.purse));
            }
            JsonObject d = new JsonObject();
            d.addProperty("pay_sn", "P" + st.next());
            if ("wallet".equals(req.get("payType"))) {
                checkWallet(u, req.get("password"), sum);
                for (Store.Order o : list) {
                    pay(u, o, "wallet");
                }
                d.addProperty("status", "1");
            } else {
                // paid by an outside service: the order stays unpaid until that service confirms
                d.addProperty("status", "0");
                d.addProperty("sign", "");
                d.add("content", new JsonObject());
            }
            return d;
        });

        // wallet
        s.on("wallet/verify_password/v1", req -> {
            Store.User u = st.user(req);
            checkWallet(u, req.get("password"), BigDecimal.ZERO);
            JsonObject d = new JsonObject();
            d.addProperty("failNum", MAX_WALLET_PASSWORD_FAILS);
            return d;
        });
        s.on("wallet/update_pay_password/v1", req -> {
            Store.User u = st.user(req);
            st.checkSms(req.get("mobile", u.mobile), req.get("verifyCode", req.get("code")), true);
            u.walletPassword = req.need("password");
            u.walletFails = 0;
            return "ok";
        });

        // coupons
        s.on("coupon/activate/v1", req -> {
            Store.User u = st.user(req);
            return Catalog.s(activate(st, u, req.need("couponSn")), "couponSn");
        });
        s.on("coupon/get_list/v1", req -> {
            List<JsonObject> list = coupons(st.user(req), listStatus(req.get("status")));
            // the app sends the 1-based page number as offset
            int size = req.getInt("size", 20);
            int offset = (Math.max(1, req.getInt("offset", 1)) - 1) * size;
            return new ArrayList<>(list.subList(Math.min(offset, list.size()), Math.min(offset + size, list.size())));
        });
        s.on("coupon/get_num/v1", req -> coupons(st.user(req), listStatus(req.get("status"))).size());
        ShopServer.Handler usable = req -> {
            Store.User u = st.user(req);
            Map<String, Integer> lines = orderLines(st, u, req);
            CartApi.Totals t = CartApi.totals(cat, lines, null);
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : coupons(u, "0")) {
                if (CartApi.couponFits(c, t.goods.subtract(t.activeFav), CartApi.byBrand(cat, lines))) {
                    list.add(c);
                }
            }
            return req.path.contains("num") || req.path.contains("count") ? (Object) list.size() : list;
        };
        s.on("coupon/get_usable_list/v1", usable);
        s.on("coupon/get_haitao_list/v1", usable);
        s.on("coupon/get_usable_num/v1", usable);
        s.on("coupon/haitao_usable_count/v1", usable);

        // pollen (points) and membership marks
        s.on("pollen/summary/v1", req -> {
            Store.User u = st.user(req);
            int used = 0;
            int freeze = 0;
            for (Store.Order o : orders(st, u)) {
                if (("1".equals(o.payStatus) || o.cod) && ("10".equals(o.status) || "22".equals(o.status))) {
                    freeze += gift(o);
                }
            }
            // the points that came back (退货退回, 取消订单退回) go off the used, those taken back (退货扣回) off what was given
            for (JsonObject p : u.pollenLog) {
                if (p.get("point").getAsInt() < 0 && !"退货扣回".equals(Catalog.s(p, "remark")) || Catalog.s(p, "remark").endsWith("退回")) {
                    used -= p.get("point").getAsInt();
                }
            }
            JsonObject d = new JsonObject();
            d.addProperty("total", u.pollen + used);
            d.addProperty("usable", u.pollen);
            d.addProperty("freeze", freeze);
            d.addProperty("used", used);
            d.addProperty("expire", 0);
            return d;
        });
        s.on("pollen/list/v1", req -> {
            Store.User u = st.user(req);
            orders(st, u);
            List<JsonObject> log = new ArrayList<>(u.pollenLog);
            java.util.Collections.reverse(log);
            JsonObject d = new JsonObject();
            d.addProperty("total", log.size());
            d.addProperty("page", req.getInt("page", 1));
            d.addProperty("pageSize", req.getInt("pageSize", 20));
            d.add("pollenList", ShopServer.GSON.toJsonTree(CatalogApi.page(log, req.getInt("page", 1), req.getInt("pageSize", 20))));
            return d;
        });
        s.on("pollen/get_order_pollen/v1", req -> {
            Store.Order o = order(st.user(req), req.need("orderSn"));
            return gift(o);
        });
        ShopServer.Handler pollenPay = req -> {
            Store.User u = st.user(req);
            Map<String, Integer> lines = orderLines(st, u, req);
            CartApi.Totals t = CartApi.totals(cat, lines, coupon(u, req.get("favourableId", req.get("brandCoupon"))));
            BigDecimal money = pollenMoney(st, u, t.pay());
            JsonObject d = new JsonObject();
            d.addProperty("pollenSummary", u.pollen);
            d.addProperty("usedToPollen", money.multiply(BigDecimal.valueOf(POLLEN_PER_YUAN)).intValue());
            d.addProperty("convertMoney", money.toPlainString());
            d.addProperty("usePollen", money.signum() > 0);
            d.addProperty("bindMobile", u.mobile != null);
            d.addProperty("userMobile", u.mobile == null ? "" : u.mobile);
            d.addProperty("remark", POLLEN_PER_YUAN + "花粉抵1元，最多抵订单金额的10%");
            return d;
        };
        s.on("pollen/calc_pollen_amount/v1", pollenPay);
        s.on("pollen/calc_haitao_pollen_amount/v1", pollenPay);
        s.on("mark/detail/v1", req -> {
            int total = marks(st.user(req));
            String[][] degrees = {{"0", "普通会员"}, {"500", "银卡会员"}, {"2000", "金卡会员"}, {"10000", "钻石会员"}};
            int k = 0;
            while (k + 1 < degrees.length && total >= Integer.parseInt(degrees[k + 1][0])) {
                k++;
            }
            JsonObject d = new JsonObject();
            d.addProperty("total", total);
            d.addProperty("degree", String.valueOf(k));
            d.addProperty("degreeDesc", degrees[k][1]);
            boolean top = k + 1 >= degrees.length;
            d.addProperty("nextDegree", top ? "" : String.valueOf(k + 1));
            d.addProperty("nextDegreeDesc", top ? "" : degrees[k + 1][1]);
            d.addProperty("nextDegreeCredit", top ? 0 : Integer.parseInt(degrees[k + 1][0]) - total);
            return d;
        });
        s.on("mark/list/v1", req -> {
            JsonArray a = new JsonArray();
            for (Store.Order o : st.user(req).orders) {
                if ("1".equals(o.payStatus)) {
                    JsonObject m = new JsonObject();
                    m.addProperty("createTime", o.addTime);
                    m.addProperty("orderSn", o.orderSn);
                    m.addProperty("markValue", o.total().intValue());
                    m.addProperty("remark", "购物获得");
                    a.add(m);
                }
            }
            return a;
        });

        // refund bank cards
        s.on("delivery/bank/list/v1", req -> {
            JsonObject d = new JsonObject();
            d.add("debit", banks(DEBIT_BANKS));
            d.add("credit", banks(CREDIT_BANKS));
            return d;
        });
        s.on("delivery/bank/binded_list/v1", req -> st.user(req).bankCards);
        s.on("delivery/bank/sms/v1", req -> {
            st.user(req);
            String mobile = req.need("mobileNo");
            JsonObject d = new JsonObject();
            d.addProperty("mobile", mobile);
            d.addProperty("smsCode", st.issueSms(mobile, "ADD_CARD").ssid);
            return d;
        });
        s.on("delivery/bank/signment/v2", req -> {
            Store.User u = st.user(req);
            JsonObject d = new JsonObject();
            if ("T".equals(req.get("operatorType"))) {
                u.bankCards.removeIf(c -> Catalog.s(c, "agrNo").equals(req.get("agrNo")));
                d.addProperty("agrNo", req.get("agrNo", ""));
                d.addProperty("reserve", "");
                return d;
            }
            st.checkSms(req.need("mobileNo"), req.get("validate", req.get("smsCode")), true);
            String cardNo = req.need("cardNo");
            JsonObject card = new JsonObject();
            card.addProperty("cardNo", cardNo.length() > 4 ? "**** " + cardNo.substring(cardNo.length() - 4) : cardNo);
            card.addProperty("cardType", req.get("cardType", "0"));
            card.addProperty("bankCode", req.get("bankCode", ""));
            card.addProperty("bankName", bankName(req.get("bankCode", "")));
            card.addProperty("bankFlag", "1");
            card.addProperty("mblNo", req.get("mobileNo"));
            card.addProperty("agrNo", "A" + st.next());
            card.addProperty("userName", req.get("cardName", ""));
            card.addProperty("userIdNo", req.get("idNo", ""));
            u.bankCards.add(card);
            d.addProperty("agrNo", Catalog.s(card, "agrNo"));
            d.addProperty("reserve", req.get("reserve", ""));
            return d;
        });
    }

    /**
     * Makes an order of the lines (stock checked and taken, the lines leave the cart, coupon and
     * points used); with usePurse it is paid from the wallet at once, or, where the wallet holds
     * less, the wallet gives all it holds and the rest waits for the chosen pay way.
     */
    static Store.Order place(Store st, Store.User u, Map<String, Integer> lines, JsonObject address, JsonObject coupon,
                             boolean haitao, String payType, boolean usePollen, boolean usePurse, String password) {
        Catalog cat = st.catalog;
        for (Map.Entry<String, Integer> e : lines.entrySet()) {
            if (cat.stock.get(e.getKey()) < e.getValue()) {
                throw new ApiError(15005, Catalog.s(cat.productOfSize.get(e.getKey()), "name") + " 库存不足");
            }
        }
        Store.Order o = new Store.Order();
        o.orderId = String.valueOf(st.next());
        o.orderSn = "LF" + o.orderId + st.randomHex(2);
        o.lines = lines;
        o.address = address.deepCopy();
        o.totals = CartApi.totals(cat, lines, coupon);
        o.coupon = coupon;
        o.haitao = haitao;
        o.payType = payType;
        if (usePollen) {
            o.pollenMoney = pollenMoney(st, u, o.totals.pay());
            o.pollenUsed = o.pollenMoney.multiply(BigDecimal.valueOf(POLLEN_PER_YUAN)).intValue();
        }
        if (usePurse) {
            checkWallet(u, password, o.total().min(u.wallet));
        }
        for (Map.Entry<String, Integer> e : lines.entrySet()) {
            cat.stock.put(e.getKey(), cat.stock.get(e.getKey()) - e.getValue());
            u.cart.remove(e.getKey());
        }
        if (coupon != null) {
            coupon.addProperty("status", "1");
        }
        if (o.pollenUsed > 0) {
            pollen(u, -o.pollenUsed, o.orderSn, "订单", "订单抵扣");
        }
        u.orders.add(0, o);
        if (usePurse && u.wallet.compareTo(o.total()) >= 0) {
            pay(u, o, "wallet");
        } else if (usePurse) {
            o.purse = u.wallet;
            u.wallet = BigDecimal.ZERO;
        }
        return o;
    }

    static boolean haitao(Req req) {
        return req.path.contains("hitao") || req.path.contains("haitao");
    }

    /** What an order is made of: the given goods (buy now), or the cart's lines (the cross-border path: its lines only). */
    static Map<String, Integer> orderLines(Store st, Store.User u, Req req) {
        Map<String, Integer> lines = new LinkedHashMap<>();
        if (req.get("goods") != null) {
            String[] sizes = req.get("goods").split(",");
            String[] nums = req.get("goodsNum", "1").split(",");
            for (int i = 0; i < sizes.length; i++) {
                if (!st.catalog.sizes.containsKey(sizes[i])) {
                    throw new ApiError(11001, "商品不存在");
                }
                lines.put(sizes[i], Integer.parseInt(nums[Math.min(i, nums.length - 1)].trim()));
            }
            return lines;
        }
        return CartApi.lines(st, u, haitao(req) ? CartApi.HAITAO_SUPPLIER : null);
    }

    /** Lines by supplier, self-run first: each supplier's goods make an order of their own. */
    static Map<String, Map<String, Integer>> bySupplier(Catalog cat, Map<String, Integer> lines) {
        Map<String, Map<String, Integer>> parts = new LinkedHashMap<>();
        for (String supplier : new String[] {CartApi.SELF_SUPPLIER, CartApi.HAITAO_SUPPLIER}) {
            for (Map.Entry<String, Integer> e : lines.entrySet()) {
                if (supplier.equals(CartApi.supplierOf(cat, e.getKey()))) {
                    parts.computeIfAbsent(supplier, k -> new LinkedHashMap<>()).put(e.getKey(), e.getValue());
                }
            }
        }
        return parts;
    }

    /** Activates a coupon code of the catalogue once per user: the new coupon, 17026 again, 17555 unknown. */
    static JsonObject activate(Store st, Store.User u, String code) {
        for (JsonObject c : u.coupons) {
            if (code.equalsIgnoreCase(Catalog.s(c, "activateCode"))) {
                throw new ApiError(17026, "该券已激活");
            }
        }
        for (JsonElement e : st.catalog.root.getAsJsonArray("couponCodes")) {
            if (code.equalsIgnoreCase(Catalog.s(e, "code"))) {
                JsonObject c = st.coupon(e.getAsJsonObject(), "激活码");
                c.addProperty("activateCode", code);
                u.coupons.add(c);
                return c;
            }
        }
        throw new ApiError(17555, "激活码无效");
    }

    static JsonObject coupon(Store.User u, String sn) {
        if (sn == null) {
            return null;
        }
        for (JsonObject c : u.coupons) {
            if (sn.equals(Catalog.s(c, "couponSn"))) {
                return c;
            }
        }
        throw new ApiError(15004, "优惠券不可用");
    }

    /** Status "0" usable, "1" used, "2" expired (a usable one past its end counts as expired). */
    /** The coupon lists the app asks for (1 usable, 2 used, 4 expired) as the coupons' own status (0, 1, 2). */
    static String listStatus(String requested) {
        return "1".equals(requested) ? "0" : "2".equals(requested) ? "1" : "4".equals(requested) ? "2" : requested;
    }

    static List<JsonObject> coupons(Store.User u, String status) {
        long now = System.currentTimeMillis() / 1000;
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : u.coupons) {
            if ("0".equals(Catalog.s(c, "status")) && Long.parseLong(Catalog.s(c, "endTime")) < now) {
                c.addProperty("status", "2");
            }
            if (status == null || status.equals(Catalog.s(c, "status"))) {
                list.add(c);
            }
        }
        return list;
    }

    /** Pollen worth at most 10% of the money, as far as the user's pollen goes (once the user's orders have moved on). */
    static BigDecimal pollenMoney(Store st, Store.User u, BigDecimal money) {
        orders(st, u);
        BigDecimal cap = money.multiply(new BigDecimal("0.1")).setScale(2, RoundingMode.DOWN);
        BigDecimal have = BigDecimal.valueOf(u.pollen).divide(BigDecimal.valueOf(POLLEN_PER_YUAN), 2, RoundingMode.DOWN);
        return cap.min(have);
    }

    static void pollen(Store.User u, int point, String orderSn, String source, String remark) {
        u.pollen += point;
        JsonObject p = new JsonObject();
        p.addProperty("id", System.nanoTime());
        p.addProperty("point", point);
        p.addProperty("orderSn", orderSn);
        p.addProperty("type", point >= 0 ? 1 : 2);
        p.addProperty("remark", remark);
        p.addProperty("createTime", System.currentTimeMillis() / 1000);
        p.addProperty("source", source);
        u.pollenLog.add(p);
    }

    static int marks(Store.User u) {
        int n = 0;
        for (Store.Order o : u.orders) {
            if ("1".equals(o.payStatus) && !"97".equals(o.status)) {
                n += o.total().intValue();
            }
        }
        return n;
    }

    /** Wallet checks: a set pay password (MD5), not locked, matching, and enough money. */
    static void checkWallet(Store.User u, String password, BigDecimal money) {
        if (u.walletPassword == null) {
            throw new ApiError(15006, "请先设置支付密码");
        }
        if (u.walletFails >= MAX_WALLET_PASSWORD_FAILS) {
            throw new ApiError(15007, "支付密码错误次数过多，已锁定", failData(u));
        }
        if (!u.walletPassword.equalsIgnoreCase(password == null ? "" : password)) {
            u.walletFails++;
            throw new ApiError(15007, "支付密码错误", failData(u));
        }
        u.walletFails = 0;
        if (u.wallet.compareTo(money) < 0) {
            throw new ApiError(15008, "钱包余额不足");
        }
    }

    private static JsonObject failData(Store.User u) {
        JsonObject d = new JsonObject();
        d.addProperty("failNum", Math.max(0, MAX_WALLET_PASSWORD_FAILS - u.walletFails));
        d.addProperty("errmsg", "支付密码错误");
        return d;
    }

    static void pay(Store.User u, Store.Order o, String payType) {
        u.wallet = u.wallet.subtract(o.total().subtract(o.purse));
        o.payType = payType;
        o.payStatus = "1";
        o.status = "10";
        o.paidTime = System.currentTimeMillis();
    }

    /** The points an order earns: one a yuan of its total. */
    static int gift(Store.Order o) {
        return o.total().setScale(0, RoundingMode.DOWN).intValue();
    }

    /** Gives an order's points once it is signed for. */
    static void shoppingGift(Store.User u, Store.Order o) {
        pollen(u, gift(o), o.orderSn, "订单", "购物赠送");
    }

    /** A cash-on-delivery order is confirmed at once, without a payment; deliver moves it on from now. */
    static void confirmCod(Store.Order o, String payType) {
        o.cod = true;
        o.payType = payType;
        o.status = "10";
        o.paidTime = System.currentTimeMillis();
    }

    /** The user's orders, after cancelling those left unpaid past the pay window and moving paid ones on (deliver). */
    static List<Store.Order> orders(Store st, Store.User u) {
        for (Store.Order o : u.orders) {
            if ("0".equals(o.payStatus) && "0".equals(o.status) && System.currentTimeMillis() > o.addTime + PAY_WINDOW_MS) {
                cancel(st, u, o, "97");
            }
            deliver(st.catalog, u, o);
            ReturnApi.moveOn(st, u, o);
        }
        return u.orders;
    }

    /** The warehouse ships a paid order shipAfterSeconds (catalogue) after payment; the carrier has it signed for arriveAfterSeconds later. */
    static void deliver(Catalog cat, Store.User u, Store.Order o) {
        JsonObject d = cat.root.getAsJsonObject("delivery");
        long ship = o.paidTime + d.get("shipAfterSeconds").getAsLong() * 1000;
        long arrive = ship + d.get("arriveAfterSeconds").getAsLong() * 1000;
        if ("10".equals(o.status) && System.currentTimeMillis() >= ship) {
            o.status = "22";
            o.shippedTime = ship;
        }
        if ("22".equals(o.status) && System.currentTimeMillis() >= arrive) {
            o.status = "25";
            o.signedTime = arrive;
            if (o.cod) {
                o.payStatus = "1";
            }
            shoppingGift(u, o);
        }
    }

    static Store.Order order(Store.User u, String sn) {
        for (Store.Order o : u.orders) {
            if (o.orderSn.equals(sn) || o.orderId.equals(sn)) {
                return o;
            }
        }
        throw new ApiError(15009, "订单不存在");
    }

    static void cancel(Store st, Store.User u, Store.Order o, String status) {
        if ("0".equals(o.payStatus)) {
            u.wallet = u.wallet.add(o.purse);
        }
        o.status = status;
        if (o.coupon != null) {
            o.coupon.addProperty("status", "0");
        }
        if (o.pollenUsed > 0) {
            pollen(u, o.pollenUsed, o.orderSn, "订单", "取消订单退回");
        }
        // stock comes back
        for (Map.Entry<String, Integer> e : o.lines.entrySet()) {
            st.catalog.stock.merge(e.getKey(), e.getValue(), Integer::sum);
        }
    }

    static boolean cancelable(Store.Order o) {
        return "0".equals(o.status) || "10".equals(o.status);
    }

    static boolean returnable(Store.Order o) {
        return "1".equals(o.payStatus) && ("10".equals(o.status) || "22".equals(o.status) || "25".equals(o.status));
    }

    /** OrderGetStatus lists: 1 unpaid, 2 unreceived, 3 uncommented, 4 returnable. */
    static boolean inList(Store.Order o, int list) {
        switch (list) {
            case 1: return "0".equals(o.payStatus) && "0".equals(o.status);
            case 2: return ("1".equals(o.payStatus) || o.cod) && ("10".equals(o.status) || "22".equals(o.status));
            case 3: return "1".equals(o.payStatus) && !o.commented && !"97".equals(o.status);
            case 4: return returnable(o);
            default: return true;
        }
    }

    /** The refund cards' banks as code:name, debit and credit. */
    static final String[] DEBIT_BANKS = {"ICBC:工商银行", "CCB:建设银行", "CMB:招商银行"};
    static final String[] CREDIT_BANKS = {"CMB:招商银行", "BOC:中国银行"};

    /** The name the bank list gives a bank's code (the code where it lists none). */
    static String bankName(String code) {
        for (String[] list : new String[][] {DEBIT_BANKS, CREDIT_BANKS}) {
            for (String cn : list) {
                if (cn.startsWith(code + ":")) {
                    return cn.split(":")[1];
                }
            }
        }
        return code;
    }

    static JsonArray banks(String... codeNames) {
        JsonArray a = new JsonArray();
        for (String cn : codeNames) {
            JsonObject b = new JsonObject();
            b.addProperty("bankCode", cn.split(":")[0]);
            b.addProperty("bankName", cn.split(":")[1]);
            a.add(b);
        }
        return a;
    }

    /** CheckoutInfo.AmountTotalInfo (AMT). */
    static JsonObject amount(CartApi.Totals t, boolean haitao, BigDecimal pollenMoney, int pollenConsumed) {
        JsonObject a = t.amounts();
        a.addProperty("supplierId", haitao ? CartApi.HAITAO_SUPPLIER : CartApi.SELF_SUPPLIER);
        a.addProperty("supplierName", haitao ? "海外直邮" : "自营");
        a.addProperty("pollenConsumed", pollenConsumed);
        a.addProperty("pollenMoney", pollenMoney.toPlainString());
        BigDecimal pay = t.pay().subtract(pollenMoney);
        a.addProperty("payTotal", (pay.signum() < 0 ? BigDecimal.ZERO : pay).toPlainString());
        a.addProperty("pollenGot", pay.setScale(0, RoundingMode.DOWN).intValue());
        a.addProperty("passRedPackTotal", "0");
        a.addProperty("canInvoice", !haitao);
        a.addProperty("canEinvoice", !haitao);
        a.addProperty("canPaperInvoice", !haitao);
        a.addProperty("hasHaitaoGoods", haitao);
        a.addProperty("amountPre", t.goods.toPlainString());
        return a;
    }

    /** The catalogue's name of a pay type: given as its type, its catalogue id or the app's pay id (PayApi), and cash on delivery's pay way. */
    static String payTypeName(Catalog cat, String payType, String paymentWay) {
        for (JsonElement p : cat.root.getAsJsonArray("payments")) {
            String type = Catalog.s(p, "payType");
            if ((type.equals(payType) || Catalog.s(p, "payId").equals(payType) || java.util.Objects.equals(PayApi.PAY_IDS.get(type), payType))
                    && (paymentWay == null || paymentWay.equals(Catalog.s(p, "paymentWay")))) {
                return Catalog.s(p, "payName");
            }
        }
        return payType;
    }

    /** An order as the order lists answer it: a wallet-paid order's row shows what it cost. */
    static JsonObject row(Store st, Store.User u, Store.Order o) {
        JsonObject j = order(st, u, o);
        if ("wallet".equals(o.payType)) {
            j.getAsJsonObject("amounts").addProperty("payTotal", o.total().toPlainString());
        }
        return j;
    }

    /** Order (ORDER). */
    static JsonObject order(Store st, Store.User u, Store.Order o) {
        boolean unpaid = "0".equals(o.payStatus) && "0".equals(o.status);
        JsonObject j = new JsonObject();
        j.addProperty("orderId", o.orderId);
        j.addProperty("orderSn", o.orderSn);
        j.addProperty("userId", u.userId);
        j.addProperty("userName", u.userName);
        j.addProperty("warehouse", st.catalog.root.get("warehouse").getAsString());
        j.addProperty("addTime", String.valueOf(o.addTime / 1000));
        j.addProperty("expireTime", String.valueOf((o.addTime + PAY_WINDOW_MS) / 1000));
        j.addProperty("hourglass", String.valueOf(unpaid ? Math.max(0, (o.addTime + PAY_WINDOW_MS - System.currentTimeMillis()) / 1000) : 0));
        j.addProperty("payType", o.payType);
        j.addProperty("payTypeName", payTypeName(st.catalog, o.payType, o.paymentWay));
        j.addProperty("payStatus", o.payStatus);
        j.addProperty("payStatusName", "1".equals(o.payStatus) ? "已支付" : "2".equals(o.payStatus) ? "已退款" : "待支付");
        j.addProperty("isHaitaoOrder", o.haitao ? "1" : "0");
        j.addProperty("status", o.status);
        String[][] names = {{"0", "未支付订单"}, {"10", "订单已审核"}, {"22", "已发货"}, {"25", "已签收"}, {"97", "订单已取消"}};
        for (String[] n : names) {
            if (n[0].equals(o.status)) {
                j.addProperty("statusName", n[1]);
            }
        }
        if (ReturnApi.statusName(o.status) != null) {
            j.addProperty("statusName", ReturnApi.statusName(o.status));
        }
        // "3": can't be reviewed while unpaid or cancelled (the 待评价 list's rule), which hides the review entries
        String commentFlag = o.commented ? "1" : "1".equals(o.payStatus) && !"97".equals(o.status) ? "0" : "3";
        JsonArray products = new JsonArray();
        for (Map.Entry<String, Integer> e : o.lines.entrySet()) {
            JsonObject line = st.catalog.sizeLine(e.getKey(), e.getValue(), u.userId, o.addTime);
            // each line is reviewed on its own: "1" once it has its comment
            line.addProperty("commentFlag", CatalogApi.comment(st, o.orderSn, e.getKey()) != null ? "1" : commentFlag);
            products.add(line);
        }
        j.add("productList", products);
        // the address with the words of its delivery time (AddressInfo's), as the detail and 物流跟踪 show it;
        // one saved without a delivery time (the older app's) delivers any day, "1"
        JsonObject address = o.address.deepCopy();
        String day = Catalog.s(o.address, "transportDay");
        address.addProperty("transportDay", TRANSPORT_DAYS.get(day == null ? "1" : day));
        j.add("userAddress", address);
        JsonObject amounts = amount(o.totals, o.haitao, o.pollenMoney, o.pollenUsed);
        if ("wallet".equals(o.payType)) {
            // paid from the wallet: the wallet's part, nothing left to pay
            amounts.addProperty("surplus", o.total().toPlainString());
            amounts.addProperty("payTotal", "0");
        } else if (o.purse.signum() > 0) {
            // the wallet's part, and the rest to pay by the chosen way
            amounts.addProperty("surplus", o.purse.toPlainString());
            amounts.addProperty("payTotal", o.total().subtract(o.purse).toPlainString());
        }
        j.add("amounts", amounts);
        j.addProperty("usePurse", "wallet".equals(o.payType) || o.purse.signum() > 0 ? "1" : "0");
        j.addProperty("canBackOrder", returnable(o));
        j.addProperty("hasBackOrder", o.returnReason != null);
        // a return of an order paid on delivery goes to a bank card (2), of one paid online the way it was paid (1)
        j.addProperty("backOrderRefundType", o.cod ? "2" : "1");
        j.addProperty("commentFlag", commentFlag);
        j.addProperty("supplierId", o.haitao ? CartApi.HAITAO_SUPPLIER : CartApi.SELF_SUPPLIER);
        j.addProperty("eligibleToCancelFlag", cancelable(o));
        j.addProperty("canceledOrderFlag", "97".equals(o.status));
        j.addProperty("couponType", o.coupon == null ? "" : "1");
        j.addProperty("favourabledId", o.coupon == null ? "" : Catalog.s(o.coupon, "couponSn"));
        if (o.invoice != null) {
            j.addProperty("invoiceType", Catalog.s(o.invoice, "invoiceType"));
            j.addProperty("invoiceTitle", Catalog.s(o.invoice, "invoice"));
            j.addProperty("invoiceMethod", Catalog.s(o.invoice, "invoiceMethod"));
            j.addProperty("invoicePhone", Catalog.s(o.invoice, "invoicePhone"));
            j.addProperty("taxId", Catalog.s(o.invoice, "taxId"));
            // an electronic invoice is made once the order is paid (1 made), viewed by its number
            boolean made = "1".equals(o.payStatus);
            j.addProperty("invoiceStatus", made ? "1" : "0");
            j.addProperty("invoiceStatusStr", made ? "已开具" : "支付后开具");
            j.addProperty("invoiceFm", made ? o.orderSn : "");
        }
        j.addProperty("orderType", "0");
        j.addProperty("isChecked", false);
        return j;
    }
}
