/*
 * Stand-in for the shop's server (see ShopServer): the per-user cart (stock checked, held for a
 * limited time), its totals with promotions, coupons and shipping, cart history and red packets.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class CartApi {
    static final long CART_LIFETIME_MS = 20 * 60000L;
    static final int MAX_PER_SIZE = 5;
    static final String SELF_SUPPLIER = "0";
    static final String HAITAO_SUPPLIER = "1";

    /** The money of a set of lines (size id -> pieces) with an optional coupon. */
    static class Totals {
        BigDecimal goods = BigDecimal.ZERO;
        BigDecimal market = BigDecimal.ZERO;
        BigDecimal activeFav = BigDecimal.ZERO;
        BigDecimal coupon = BigDecimal.ZERO;
        BigDecimal shipping = BigDecimal.ZERO;
        BigDecimal weight = BigDecimal.ZERO;
        int count;

        BigDecimal pay() {
            BigDecimal t = goods.subtract(activeFav).subtract(coupon).add(shipping);
            return t.signum() < 0 ? BigDecimal.ZERO : t;
        }

        JsonObject amounts() {
            JsonObject a = new JsonObject();
            a.addProperty("goodsTotal", goods.toPlainString());
            a.addProperty("shippingFee", shipping.toPlainString());
            a.addProperty("weight", weight.toPlainString());
            a.addProperty("activeFavTotal", activeFav.toPlainString());
            a.addProperty("activePrice", goods.subtract(activeFav).toPlainString());
            a.addProperty("activeCouponTotal", "0");
            a.addProperty("couponTotal", coupon.toPlainString());
            a.addProperty("exFavTotal", "0");
            a.addProperty("exFavMoney", "0");
            a.addProperty("orderTotal", goods.add(shipping).toPlainString());
            a.addProperty("surplus", "0");
            a.addProperty("paymentFav", "0");
            a.addProperty("freeBuy", "0");
            a.addProperty("payTotal", pay().toPlainString());
            a.addProperty("savingGoodsTotal", market.subtract(goods).add(activeFav).toPlainString());
            return a;
        }
    }

    static Totals totals(Catalog cat, Map<String, Integer> lines, JsonObject coupon) {
        Totals t = new Totals();
        Map<String, BigDecimal> byBrand = new LinkedHashMap<>();
        for (Map.Entry<String, Integer> e : lines.entrySet()) {
            JsonObject p = cat.productOfSize.get(e.getKey());
            BigDecimal n = BigDecimal.valueOf(e.getValue());
            BigDecimal sub = Catalog.money(p, "price").multiply(n);
            t.goods = t.goods.add(sub);
            t.market = t.market.add(Catalog.money(p, "marketPrice").multiply(n));
            t.weight = t.weight.add(Catalog.money(p, "weight").multiply(n));
            t.count += e.getValue();
            byBrand.merge(Catalog.s(p, "brandId"), sub, BigDecimal::add);
        }
        for (JsonElement f : cat.root.getAsJsonArray("flashSales")) {
            if (applies(f, byBrand)) {
                t.activeFav = t.activeFav.add(Catalog.money(f, "discount"));
            }
        }
        if (coupon != null) {
            if (!couponFits(coupon, t.goods.subtract(t.activeFav), byBrand)) {
                throw new ApiError(15004, "优惠券不可用");
            }
            t.coupon = Catalog.money(coupon, "couponFav");
        }
        JsonObject ship = cat.root.getAsJsonObject("shipping");
        boolean free = lines.isEmpty() || t.goods.subtract(t.activeFav).compareTo(Catalog.money(ship, "freeFrom")) >= 0;
        t.shipping = free ? BigDecimal.ZERO : Catalog.money(ship, "fee");
        return t;
    }

    /** A usable coupon whose threshold the goods (of its brand, for a brand coupon) reach. */
    static boolean couponFits(JsonObject c, BigDecimal goods, Map<String, BigDecimal> byBrand) {
        if (!"0".equals(Catalog.s(c, "status")) || Long.parseLong(Catalog.s(c, "endTime")) < System.currentTimeMillis() / 1000) {
            return false;
        }
        return couponBase(c, goods, byBrand).compareTo(Catalog.money(c, "couponBuy")) >= 0;
    }

    /** The goods a coupon goes on: those of its brand, for a brand coupon, else all. */
    static BigDecimal couponBase(JsonObject c, BigDecimal goods, Map<String, BigDecimal> byBrand) {
        return Catalog.s(c, "brandId") == null ? goods : byBrand.getOrDefault(Catalog.s(c, "brandId"), BigDecimal.ZERO);
    }

    /** A promotion the totals apply: one with a threshold that the goods of its brands reach. */
    static boolean applies(JsonElement f, Map<String, BigDecimal> byBrand) {
        return applied(f) && promoted(f, byBrand).compareTo(Catalog.money(f, "threshold")) >= 0;
    }

    /** What the goods of a promotion's brands in the cart come to. */
    static BigDecimal promoted(JsonElement f, Map<String, BigDecimal> byBrand) {
        BigDecimal sub = BigDecimal.ZERO;
        for (JsonElement b : f.getAsJsonObject().getAsJsonArray("brandIds")) {
            sub = sub.add(byBrand.getOrDefault(b.getAsString(), BigDecimal.ZERO));
        }
        return sub;
    }

    static Map<String, BigDecimal> byBrand(Catalog cat, Map<String, Integer> lines) {
        Map<String, BigDecimal> m = new LinkedHashMap<>();
        for (Map.Entry<String, Integer> e : lines.entrySet()) {
            JsonObject p = cat.productOfSize.get(e.getKey());
            m.merge(Catalog.s(p, "brandId"), Catalog.money(p, "price").multiply(BigDecimal.valueOf(e.getValue())), BigDecimal::add);
        }
        return m;
    }

    static String supplierOf(Catalog cat, String sizeId) {
        JsonObject b = cat.brands.get(Catalog.s(cat.productOfSize.get(sizeId), "brandId"));
        return Catalog.b(b, "hiTao") ? HAITAO_SUPPLIER : SELF_SUPPLIER;
    }

    /** The cart's lines of one supplier (null: all). */
    static Map<String, Integer> lines(Store st, Store.User u, String supplier) {
        expire(u);
        Map<String, Integer> m = new LinkedHashMap<>();
        for (Map.Entry<String, Integer> e : u.cart.entrySet()) {
            if (supplier == null || supplier.equals(supplierOf(st.catalog, e.getKey()))) {
                m.put(e.getKey(), e.getValue());
            }
        }
        return m;
    }

    /** A cart held past its time is emptied; its lines go to the history. */
    static void expire(Store.User u) {
        if (!u.cart.isEmpty() && System.currentTimeMillis() > u.cartTime + CART_LIFETIME_MS) {
            u.cartHistory.addAll(u.cart.keySet());
            u.cart.clear();
        }
    }

    /** CartInfo, or 11008 when the cart is empty. */
    static JsonObject cart(Store st, Store.User u) {
        expire(u);
        if (u.cart.isEmpty()) {
            throw new ApiError(11008, "购物车是空的");
        }
        Catalog cat = st.catalog;
        long remaining = Math.max(0, (u.cartTime + CART_LIFETIME_MS - System.currentTimeMillis()) / 1000);
        JsonArray suppliers = new JsonArray();
        for (String supplier : new String[]{SELF_SUPPLIER, HAITAO_SUPPLIER}) {
            Map<String, Integer> lines = lines(st, u, supplier);
            if (lines.isEmpty()) {
                continue;
            }
            Totals t = totals(cat, lines, null);
            String name = SELF_SUPPLIER.equals(supplier) ? "自营" : "海外直邮";
            JsonObject info = new JsonObject();
            info.addProperty("id", "CART" + u.userId + supplier);
            info.addProperty("supplierId", supplier);
            info.addProperty("supplierName", name);
            info.addProperty("userId", u.userId);
            info.addProperty("skuCount", String.valueOf(lines.size()));
            info.addProperty("count", String.valueOf(t.count));
            info.addProperty("countLimit", "50");
            info.addProperty("marketGoodsTotal", t.market.toPlainString());
            info.addProperty("savingGoodsTotal", t.market.subtract(t.goods).toPlainString());
            info.addProperty("supplierShippingFee", t.shipping.toPlainString());
            info.addProperty("weight", t.weight.toPlainString());
            info.addProperty("addTime", String.valueOf(u.cartTime / 1000));
            info.addProperty("expireTime", String.valueOf((u.cartTime + CART_LIFETIME_MS) / 1000));
            info.addProperty("remainingTime", String.valueOf(remaining));
            info.addProperty("lifetime", String.valueOf(CART_LIFETIME_MS / 1000));
            BigDecimal freeFrom = Catalog.money(cat.root.getAsJsonObject("shipping"), "freeFrom");
            BigDecimal toFree = freeFrom.subtract(t.goods.subtract(t.activeFav));
            info.addProperty("remainingMoneyToFreeFee", toFree.signum() > 0 ? toFree.toPlainString() : "0");
            info.addProperty("warehouse", cat.root.get("warehouse").getAsString());
            info.addProperty("hasInvoice", "1");
            info.add("amounts", t.amounts());
            Map<String, JsonArray> groups = new LinkedHashMap<>();
            for (Map.Entry<String, Integer> e : lines.entrySet()) {
                groups.computeIfAbsent(Catalog.s(cat.productOfSize.get(e.getKey()), "brandId"), k -> new JsonArray())
                        .add(cat.sizeLine(e.getKey(), e.getValue(), u.userId, u.cartTime));
            }
            JsonArray brandList = new JsonArray();
            for (Map.Entry<String, JsonArray> g : groups.entrySet()) {
                JsonObject group = new JsonObject();
                group.addProperty("brandId", g.getKey());
                group.addProperty("brandName", Catalog.s(cat.brands.get(g.getKey()), "name"));
                group.add("sizeList", g.getValue());
                brandList.add(group);
            }
            // The app lists a supplier's goods through its pmsList: each brand's goods go with the first
            // promotion that covers the brand (a row met or not, with what it still needs), the others
            // with an entry without one.
            Map<String, BigDecimal> byBrand = byBrand(cat, lines);
            Map<String, JsonObject> items = new LinkedHashMap<>();
            for (JsonElement group : brandList) {
                JsonElement f = promotionOf(cat, Catalog.s(group, "brandId"));
                items.computeIfAbsent(f == null ? "" : Catalog.s(f, "activeId"), k -> {
                    JsonObject item = new JsonObject();
                    if (f != null) {
                        item.add("activeInfo", activeInfo(f, byBrand));
                    }
                    item.add("brandList", new JsonArray());
                    return item;
                }).getAsJsonArray("brandList").add(group);
            }
            JsonArray pms = new JsonArray();
            items.values().forEach(pms::add);
            JsonObject shipTip = new JsonObject();
            shipTip.addProperty("isEnough", t.shipping.signum() == 0 ? "1" : "0");
            shipTip.addProperty("tips", t.shipping.signum() == 0 ? "已免运费" : "再买" + toFree.toPlainString() + "元免运费");
            shipTip.addProperty("activeTips", shipTip.get("tips").getAsString());
            JsonObject sup = new JsonObject();
            sup.addProperty("supplierId", supplier);
            sup.addProperty("supplierName", name);
            sup.add("info", info);
            sup.add("brandList", brandList);
            sup.add("pmsList", pms);
            sup.add("giftPmsTips", new JsonArray());
            sup.add("shippingFeePmsTip", shipTip);
            suppliers.add(sup);
        }
        Totals all = totals(cat, u.cart, null);
        JsonObject detail = new JsonObject();
        detail.addProperty("count", String.valueOf(all.count));
        detail.addProperty("skuCount", String.valueOf(u.cart.size()));
        detail.addProperty("remainingTime", String.valueOf(remaining));
        detail.addProperty("savingGoodsTotal", all.market.subtract(all.goods).toPlainString());
        detail.add("amounts", all.amounts());
        JsonObject d = new JsonObject();
        d.add("cartInfo", detail);
        d.add("supplierList", suppliers);
        return d;
    }

    /** A promotion (flash sale) the totals apply: one with a threshold; the others take nothing off, so no screen names them. */
    static boolean applied(JsonElement f) {
        return Catalog.money(f, "threshold").signum() > 0;
    }

    /** The first promotion (flash sale) that covers the brand and that the totals apply, or null. */
    static JsonElement promotionOf(Catalog cat, String brandId) {
        for (JsonElement f : cat.root.getAsJsonArray("flashSales")) {
            if (applied(f)
                    && f.getAsJsonObject().getAsJsonArray("brandIds").contains(new com.google.gson.JsonPrimitive(brandId))) {
                return f;
            }
        }
        return null;
    }

    /** A promotion's ActiveInfo on the goods of its brands in the cart: met (isEnough) or what is still missing. */
    static JsonObject activeInfo(JsonElement f, Map<String, BigDecimal> byBrand) {
        BigDecimal sub = promoted(f, byBrand);
        List<String> ids = new ArrayList<>();
        for (JsonElement b : f.getAsJsonObject().getAsJsonArray("brandIds")) {
            ids.add(b.getAsString());
        }
        BigDecimal more = Catalog.money(f, "threshold").subtract(sub);
        boolean enough = more.signum() <= 0;
        JsonObject active = new JsonObject();
        active.addProperty("activeNo", Catalog.s(f, "activeId"));
        active.addProperty("activeType", Catalog.s(f, "type"));
        active.addProperty("brandIds", String.join(",", ids));
        active.addProperty("activeName", Catalog.s(f, "name"));
        active.addProperty("activeMsg", Catalog.s(f, "name"));
        active.addProperty("displayTitle", Catalog.s(f, "name") + (enough ? "" : "，还差" + more.toPlainString() + "元"));
        active.addProperty("isEnough", enough ? "1" : "0");
        active.addProperty("needToBuyMore", enough ? "0" : more.toPlainString());
        active.addProperty("activePrice", "¥" + sub.toPlainString());
        return active;
    }

    /** Sets a size's pieces in the cart after checking the size, its stock and the limit. */
    static void put(Store st, Store.User u, String sizeId, int num) {
        Catalog cat = st.catalog;
        if (!cat.sizes.containsKey(sizeId)) {
            throw new ApiError(11001, "商品不存在");
        }
        JsonObject brand = cat.brands.get(Catalog.s(cat.productOfSize.get(sizeId), "brandId"));
        if (!cat.onSale(brand, System.currentTimeMillis())) {
            throw new ApiError(11003, "该商品不在售卖时间内");
        }
        if (num > MAX_PER_SIZE) {
            throw new ApiError(11031, "每件商品最多购买" + MAX_PER_SIZE + "件");
        }
        if (num > cat.stock.get(sizeId)) {
            throw new ApiError(11002, cat.stock.get(sizeId) == 0 ? "该尺码已售罄" : "库存不足");
        }
        expire(u);
        if (u.cart.isEmpty()) {
            u.cartTime = System.currentTimeMillis();
        }
        if (num <= 0) {
            u.cart.remove(sizeId);
            u.cartHistory.add(sizeId);
        } else {
            u.cart.put(sizeId, num);
            u.cartHistory.remove(sizeId);
        }
    }

    static void register(ShopServer s) {
        final Store st = s.store;
        s.on("cart/get/v1", req -> {
            // a guest has no cart: the empty cart's answer
            Store.User u = st.userOrNull(req);
            if (u == null) {
                throw new ApiError(11008, "购物车是空的");
            }
            return cart(st, u);
        });
        s.on("cart/add/v1", req -> {
            Store.User u = st.user(req);
            String sizeId = req.need("sizeId");
            // a product flagged isAntiBrushed goes in only with the captcha of its security check
            if (st.catalog.productOfSize.containsKey(sizeId) && Catalog.antiBrushed(st.catalog.productOfSize.get(sizeId)) == 1) {
                String expected = req.get("uuid") == null ? null : st.captchas.remove(req.get("uuid"));
                if (expected == null || !expected.equalsIgnoreCase(req.get("captcha", ""))) {
                    throw new ApiError(20002, "安全验证失败");
                }
            }
            int add = req.getInt("sizeNum", 1);
            int num = lines(st, u, null).getOrDefault(sizeId, 0) + add;
            put(st, u, sizeId, num);
            JsonObject d = cart(st, u);
            JsonObject modify = new JsonObject();
            modify.addProperty("modifySizeId", sizeId);
            modify.addProperty("modifyNum", String.valueOf(num));
            d.add("modifyInfo", modify);
            return d;
        });
        s.on("cart/update/v1", req -> {
            Store.User u = st.user(req);
            String sizeId = req.need("sizeId");
            if (!lines(st, u, null).containsKey(sizeId)) {
                throw new ApiError(11004, "购物车中没有该商品");
            }
            put(st, u, sizeId, req.getInt("sizeNum", 1));
            return cart(st, u);
        });
        s.on("cart/delete/v1", req -> {
            Store.User u = st.user(req);
            for (String sizeId : req.need("sizeId").split(",")) {
                if (u.cart.remove(sizeId) != null) {
                    u.cartHistory.add(sizeId);
                }
            }
            return cart(st, u);
        });
        s.on("cart/extend_time/v1", req -> {
            Store.User u = st.user(req);
            expire(u);
            if (u.cart.isEmpty()) {
                throw new ApiError(11008, "购物车是空的");
            }
            long extend = Math.max(0, Long.parseLong(req.get("extendTime", "0")));
            u.cartTime = Math.min(System.currentTimeMillis(), u.cartTime + extend);
            return String.valueOf((u.cartTime + CART_LIFETIME_MS - System.currentTimeMillis()) / 1000);
        });
        ShopServer.Handler history = req -> {
            Store.User u = st.user(req);
            if (req.path.contains("delete")) {
                for (String sizeId : req.need("sizeId").split(",")) {
                    u.cartHistory.remove(sizeId);
                }
            }
            JsonArray a = new JsonArray();
            for (String sizeId : u.cartHistory) {
                JsonObject line = st.catalog.sizeLine(sizeId, 1, u.userId, System.currentTimeMillis());
                // the app offers a history line again when its stockType is "0" (SizeInfo.canReBuy), sold out otherwise
                line.addProperty("stockType", st.catalog.stock.get(sizeId) > 0 ? "0" : "1");
                a.add(line);
            }
            return a;
        };
        s.on("cart/history/get/v1", history);
        s.on("cart/history/delete/v1", history);
        s.on("cart/add_captcha/v1", req -> SessionApi.captcha(st));
        s.on("pass_red_package/activate/v1", req -> {
            Store.User u = st.user(req);
            String code = req.need("passCode");
            JsonObject d = new JsonObject();
            d.addProperty("passCode", code);
            for (JsonElement e : st.catalog.root.getAsJsonArray("passCodes")) {
                if (code.equalsIgnoreCase(Catalog.s(e, "code"))) {
                    for (JsonObject c : u.coupons) {
                        if (code.equalsIgnoreCase(Catalog.s(c, "passCode"))) {
                            throw new ApiError(17026, "该口令红包已领取");
                        }
                    }
                    JsonObject c = st.coupon(e.getAsJsonObject(), "口令红包");
                    c.addProperty("passCode", code);
                    u.coupons.add(c);
                    d.addProperty("status", true);
                    d.addProperty("msg", "领取成功，获得" + Catalog.s(c, "couponFavDesc") + "优惠券");
                    return d;
                }
            }
            d.addProperty("status", false);
            d.addProperty("msg", "口令不正确");
            return d;
        });
        s.on("pass_red_package/desc/v1", req -> "输入口令即可领取红包优惠券，每个口令限领一次。");
    }
}
