/*
 * Stand-in for the shop's server (see ShopServer): the goods of an order that can go back with the
 * return reasons, and the state of an order's return (the request itself is OrderApi's return/commit).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;

class ReturnApi {
    static final String[][] REASONS = {{"1", "商品质量问题"}, {"2", "尺码不合适"}, {"3", "与描述不符"}, {"4", "不喜欢"}};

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
            Store.Order o = OrderApi.order(u, req.get("ordersn", req.get("orderSn")));
            if (!"53".equals(o.status)) {
                throw new ApiError(15015, "该订单没有退货申请");
            }
            // the lines the return names (goodsSizeId, goodsNum), at the order's prices
            BigDecimal goods = BigDecimal.ZERO;
            for (JsonElement e : JsonParser.parseString(o.returnReason).getAsJsonArray()) {
                goods = goods.add(new BigDecimal(Catalog.s(st.catalog.sizeLine(Catalog.s(e, "goodsSizeId"),
                        Integer.parseInt(Catalog.s(e, "goodsNum")), u.userId, o.addTime), "endPrice")));
            }
            JsonObject amount = new JsonObject();
            amount.addProperty("totalGoodsMoney", goods.toPlainString());
            amount.addProperty("activeFavMoney", "0");
            amount.addProperty("couponMoney", "0");
            amount.addProperty("returnCarriage", "0");
            amount.addProperty("returnBackCarriage", "0");
            amount.addProperty("returnMoney", goods.subtract(o.pollenMoney).max(BigDecimal.ZERO).toPlainString());
            amount.addProperty("returnSurplus", "0");
            amount.addProperty("returnBankCard", "");
            amount.addProperty("pollenMoney", o.pollenMoney.toPlainString());
            amount.addProperty("totalMoneyWithPollen", goods.toPlainString());
            amount.addProperty("isReturnBank", false);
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
            d.addProperty("statusName", "退货申请已提交");
            d.add("returnAmount", amount);
            d.add("returnAddress", address);
            return d;
        });
    }
}
