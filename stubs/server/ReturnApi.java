/*
 * Stand-in for the shop's server (see ShopServer): the goods of an order that can go back with the
 * return reasons, and the state of an order's return (the request itself is OrderApi's return/commit),
 * which moves on with the catalogue's return delays up to its refund.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.LinkedHashMap;
import java.util.Map;

class ReturnApi {
    static final String[][] REASONS = {{"1", "商品质量问题"}, {"2", "尺码不合适"}, {"3", "与描述不符"}, {"4", "不喜欢"}};
    /** the app's ReturnStatus steps a return goes through: submitted, checked, goods back (refunding), refunded */
    static final String[][] STATUSES = {{"53", "退货申请已提交"}, {"54", "退货申请已审核"}, {"45", "商品已退回，退款中"}, {"49", "已退款"}};

    static void register(ShopServer s) {
        final Store st = s.store;

        s.on("return/goods_list/v1", req -> {
            Store.User u = st.user(req);
            OrderApi.orders(st, u);
            Store.Order o = OrderApi.order(u, req.get("ordersn", req.get("orderSn")));
            boolean can = OrderApi.returnable(o);
            JsonArray goods = new JsonArray();
            for (String sizeId : o.lines.keySet()) {
                JsonObject g = new JsonObject();
                g.addProperty("goodsId", Catalog.s(st.catalog.productOfSize.get(sizeId), "gid"));
                g.addProperty("canBackGoods", can);
                goods.add(g);
            }
            JsonArray reasons = new JsonArray();
            for (String[] r : REASONS) {
                JsonObject reason = new JsonObject();
                reason.addProperty("reasonId", r[0]);
                reason.addProperty("reasonInfo", r[1]);
                reasons.add(reason);
            }
            JsonObject common = new JsonObject();
            common.addProperty("cateId", "0");
            common.add("reasonList", reasons);
            JsonArray commonList = new JsonArray();
            commonList.add(common);
            JsonObject d = new JsonObject();
            d.add("backGoodsList", goods);
            d.add("commonCateBackReasonList", commonList);
            d.add("nCateBackReasonList", new JsonArray());
            return d;
        });
        s.on("return/detail/v1", req -> {
            Store.User u = st.user(req);
            OrderApi.orders(st, u);
            Store.Order o = OrderApi.order(u, req.get("ordersn", req.get("orderSn")));
            if (o.returnReason == null) {
                throw new ApiError(15015, "该订单没有退货申请");
            }
            BigDecimal goods = goods(st, u, o);
            BigDecimal surplus = surplus(st, u, o);
            BigDecimal fav = favShare(st, o);
            BigDecimal coupon = couponShare(st, u, o);
            JsonObject card = null;
            for (JsonObject c : u.bankCards) {
                card = Catalog.s(c, "agrNo").equals(o.returnCard) ? c : card;
            }
            JsonObject amount = new JsonObject();
            amount.addProperty("totalGoodsMoney", goods.toPlainString());
            amount.addProperty("activeFavMoney", fav.toPlainString());
            amount.addProperty("couponMoney", coupon.toPlainString());
            amount.addProperty("returnCarriage", "0");
            amount.addProperty("returnBackCarriage", "0");
            // the wallet's part back into the wallet, the rest the way the order was paid (on delivery: to the card)
            amount.addProperty("returnMoney", refund(st, u, o).subtract(surplus).toPlainString());
            amount.addProperty("returnSurplus", surplus.toPlainString());
            amount.addProperty("returnBankCard", card == null ? "" : Catalog.s(card, "bankName") + " " + Catalog.s(card, "cardNo"));
            amount.addProperty("pollenMoney", o.pollenMoney.toPlainString());
            amount.addProperty("totalMoneyWithPollen", goods.subtract(fav).subtract(coupon).toPlainString());
            amount.addProperty("isReturnBank", o.returnCard != null);
            amount.addProperty("pollenReturned", o.pollenUsed);
            amount.addProperty("pollenCarrriageReturned", 0);
            JsonObject address = new JsonObject();
            address.addProperty("consignee", "退货仓");
            address.addProperty("address", "退货仓库");
            address.addProperty("postCode", "100000");
            address.addProperty("telephone", "4000000000");
            address.addProperty("email", "return@shop.example");
            JsonObject d = new JsonObject();
            d.addProperty("status", o.status);
            d.addProperty("statusName", statusName(o.status));
            d.add("returnAmount", amount);
            d.add("returnAddress", address);
            return d;
        });
    }

    static String statusName(String status) {
        for (String[] n : STATUSES) {
            if (n[0].equals(status)) {
                return n[1];
            }
        }
        return null;
    }

    /** A return is checked checkAfterSeconds (catalogue returns) after it is committed, its goods are back backAfterSeconds later, and it is refunded refundAfterSeconds after that. */
    static void moveOn(Store st, Store.User u, Store.Order o) {
        JsonObject d = st.catalog.root.getAsJsonObject("returns");
        long checked = o.returnTime + d.get("checkAfterSeconds").getAsLong() * 1000;
        long back = checked + d.get("backAfterSeconds").getAsLong() * 1000;
        long refunded = back + d.get("refundAfterSeconds").getAsLong() * 1000;
        if ("53".equals(o.status) && System.currentTimeMillis() >= checked) {
            o.status = "54";
        }
        if ("54".equals(o.status) && System.currentTimeMillis() >= back) {
            o.status = "45";
        }
        if ("45".equals(o.status) && System.currentTimeMillis() >= refunded) {
            o.status = "49";
            u.wallet = u.wallet.add(surplus(st, u, o));
            if (o.pollenUsed > 0) {
                OrderApi.pollen(u, o.pollenUsed, o.orderSn, "订单", "退货退回");
            }
            // a signed order's 购物赠送 points of the goods that went back: one a yuan of the refund
            if (o.signedTime > 0) {
                OrderApi.pollen(u, -refund(st, u, o).setScale(0, RoundingMode.DOWN).intValue(), o.orderSn, "订单", "退货扣回");
            }
        }
    }

    /** The lines the return names (goodsSizeId, goodsNum), at the order's prices. */
    static BigDecimal goods(Store st, Store.User u, Store.Order o) {
        BigDecimal goods = BigDecimal.ZERO;
        for (JsonElement e : JsonParser.parseString(o.returnReason).getAsJsonArray()) {
            goods = goods.add(new BigDecimal(Catalog.s(st.catalog.sizeLine(Catalog.s(e, "goodsSizeId"),
                    Integer.parseInt(Catalog.s(e, "goodsNum")), u.userId, o.addTime), "endPrice")));
        }
        return goods;
    }

    /** The lines the return names (goodsSizeId -> goodsNum). */
    static Map<String, Integer> returned(Store.Order o) {
        Map<String, Integer> m = new LinkedHashMap<>();
        for (JsonElement e : JsonParser.parseString(o.returnReason).getAsJsonArray()) {
            m.merge(Catalog.s(e, "goodsSizeId"), Integer.parseInt(Catalog.s(e, "goodsNum")), Integer::sum);
        }
        return m;
    }

    /** The returned lines' share, by their price, of each promotion the order's totals applied, over the goods of its brands. */
    static BigDecimal favShare(Store st, Store.Order o) {
        Map<String, BigDecimal> all = CartApi.byBrand(st.catalog, o.lines);
        Map<String, BigDecimal> back = CartApi.byBrand(st.catalog, returned(o));
        BigDecimal fav = BigDecimal.ZERO;
        for (JsonElement f : st.catalog.root.getAsJsonArray("flashSales")) {
            if (CartApi.applies(f, all)) {
                fav = fav.add(Catalog.money(f, "discount").multiply(CartApi.promoted(f, back)).divide(CartApi.promoted(f, all), 2, RoundingMode.HALF_UP));
            }
        }
        return fav;
    }

    /** The returned lines' share, by their price, of the order's coupon, over the goods it went on (its brand's, for a brand coupon). */
    static BigDecimal couponShare(Store st, Store.User u, Store.Order o) {
        if (o.coupon == null) {
            return BigDecimal.ZERO;
        }
        BigDecimal back = CartApi.couponBase(o.coupon, goods(st, u, o), CartApi.byBrand(st.catalog, returned(o)));
        return o.totals.coupon.multiply(back).divide(CartApi.couponBase(o.coupon, o.totals.goods, CartApi.byBrand(st.catalog, o.lines)), 2, RoundingMode.HALF_UP);
    }

    /** What the return gives back: its goods less their share of the order's discounts, less the order's pollen money. */
    static BigDecimal refund(Store st, Store.User u, Store.Order o) {
        return goods(st, u, o).subtract(favShare(st, o)).subtract(couponShare(st, u, o))
                .subtract(o.pollenMoney).max(BigDecimal.ZERO);
    }

    /** The wallet's part of the refund: as far as the wallet paid for the order. */
    static BigDecimal surplus(Store st, Store.User u, Store.Order o) {
        return refund(st, u, o).min("wallet".equals(o.payType) ? o.total() : o.purse);
    }
}
