/*
 * Stand-in for the shop's server (see ShopServer): product lists, brands, categories, product detail,
 * comments and search over the catalogue, with paging, sorting and filters.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

class CatalogApi {

    static void register(ShopServer s) {
        final Store st = s.store;
        final Catalog cat = st.catalog;

        s.on("handpick_list/v1", req -> goodsList(st, req, p -> Catalog.b(p, "handpick")));
        s.on("goods/haitao_handpick_list/v1", req -> goodsList(st, req, p -> Catalog.b(cat.brands.get(Catalog.s(p, "brandId")), "hiTao")));
        s.on("essence_list/v1", req -> goodsList(st, req, p -> Catalog.b(p, "essence")));
        s.on("goods/list_with_stock/v1", req -> goodsList(st, req, p -> eq(req.get("brandId"), Catalog.s(p, "brandId"))));
        s.on("goods/list_with_stock/by_gids/v1", req -> {
            List<String> gids = java.util.Arrays.asList(req.get("gids", "").split(","));
            return goodsList(st, req, p -> gids.contains(Catalog.s(p, "gid")));
        });
        s.on("category/good_list/v1", req -> goodsList(st, req, p -> inCategory(cat, p, req.get("catId"))));
        s.on("goods/rank/list_by_cate/v1", req -> {
            // the category's goods a user can buy (on sale, in stock), the most sold first
            req.params.put("sort", "sale_d");
            return goodsList(st, req, p -> inCategory(cat, p, req.get("cateId")) && cat.totalStock(p) > 0
                    && cat.onSale(cat.brands.get(Catalog.s(p, "brandId")), System.currentTimeMillis()));
        });
        s.on("goods/list_by_active/v1", req -> {
            Set<String> brandIds = activeBrands(cat, req.get("activeId"));
            if (req.get("brandIds") != null) {
                brandIds.retainAll(java.util.Arrays.asList(req.get("brandIds").split(",")));
            }
            return goodsList(st, req, p -> brandIds.contains(Catalog.s(p, "brandId")));
        });

        s.on("special_brands/v3", req -> brandList(st, req, b -> req.get("labelType") == null
                || req.get("labelType").equals(Catalog.s(b, "label"))));
        s.on("brand/onsale/v1", req -> brandList(st, req, b -> cat.onSale(b, System.currentTimeMillis())));
        s.on("brand/details/v1", req -> brand(st, req, req.need("brandId")));
        s.on("brand/info/v1", req -> {
            JsonObject b = cat.brands.get(req.need("brandId"));
            if (b == null) {
                throw new ApiError(17017, "品牌不存在");
            }
            JsonObject o = new JsonObject();
            o.addProperty("brandId", Integer.parseInt(Catalog.s(b, "id")));
            o.addProperty("brandName", Catalog.s(b, "name"));
            o.addProperty("brandImage", cat.image("b", Catalog.s(b, "id")));
            o.addProperty("brandAdvanceImage", cat.image("b", Catalog.s(b, "id")));
            o.addProperty("warehouse", cat.root.get("warehouse").getAsString());
            o.addProperty("agio", Catalog.s(b, "agio"));
            o.addProperty("brandType", Catalog.b(b, "hiTao") ? 1 : 0);
            o.addProperty("brandExplanation", Catalog.s(b, "desc"));
            o.addProperty("mobileShowFrom", String.valueOf(cat.saleFrom(b) / 1000));
            o.addProperty("mobileShowTo", String.valueOf(cat.saleTo(b) / 1000));
            o.addProperty("brandStoreSn", Catalog.s(b, "storeSn"));
            o.addProperty("brandStoreName", Catalog.s(b, "name"));
            o.addProperty("brandStoreNameEng", Catalog.s(b, "nameEng"));
            JsonArray a = new JsonArray();
            a.add(o);
            return a;
        });
        s.on("brand/virtual/v1", req -> {
            JsonArray a = new JsonArray();
            List<String> asked = java.util.Arrays.asList(req.need("brandId").split(","));
            for (JsonObject b : cat.brands.values()) {
                if (!asked.contains(Catalog.s(b, "id"))) {
                    continue;
                }
                JsonObject o = new JsonObject();
                o.addProperty("bid", Catalog.s(b, "id"));
                o.addProperty("name", Catalog.s(b, "name"));
                a.add(o);
            }
            return a;
        });

        s.on("category/list/v1", req -> {
            JsonArray a = new JsonArray();
            // hierarchyId names a category, or the whole tree (0, or an id that is no category): its top level
            String parent = req.get("hierarchyId");
            for (JsonObject c : cat.categories.values()) {
                if (parent == null || !cat.categories.containsKey(parent) ? !c.has("parent") : parent.equals(Catalog.s(c, "parent"))) {
                    a.add(cat.category(c));
                }
            }
            return a;
        });
        s.on("category/details/v1", req -> {
            JsonObject c = cat.categories.get(req.need("categoryId"));
            if (c == null) {
                throw new ApiError(17017, "分类不存在");
            }
            return cat.category(c);
        });
        s.on("category/rank/list/v1", req -> {
            JsonArray a = new JsonArray();
            for (JsonObject c : cat.categories.values()) {
                if (!c.has("parent")) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", Integer.parseInt(Catalog.s(c, "id")));
                    o.addProperty("name", Catalog.s(c, "name"));
                    o.addProperty("img", cat.image("c", Catalog.s(c, "id")));
                    o.addProperty("highImg", cat.image("c", Catalog.s(c, "id") + "h"));
                    a.add(o);
                }
            }
            return a;
        });
        s.on("goods/get_thirdcat_size/v1", req -> {
            Set<String> names = new LinkedHashSet<>();
            Set<String> activeBrands = req.get("activeId") == null ? null : activeBrands(cat, req.get("activeId"));
            for (JsonObject p : cat.products.values()) {
                if (inCategory(cat, p, req.get("catId")) && eq(req.get("brandId"), Catalog.s(p, "brandId"))
                        && matches(cat, p, req.get("keyword"))
                        && (activeBrands == null || activeBrands.contains(Catalog.s(p, "brandId")))) {
                    names.add(Catalog.s(cat.categories.get(Catalog.s(p, "catId")), "name"));
                }
            }
            JsonArray a = new JsonArray();
            for (String n : names) {
                JsonObject o = new JsonObject();
                o.addProperty("thirdCatName", n);
                a.add(o);
            }
            return a;
        });

        s.on("goods/detail_with_stock/v1", req -> {
            JsonObject p = product(cat, req.need("gid"));
            Store.User u = st.userOrNull(req);
            JsonObject g = cat.goods(p, u != null && u.favGoods.contains(Catalog.s(p, "gid")));
            g.add("allImages", g.get("largeImage"));
            g.add("detailImage", g.get("largeImage"));
            g.addProperty("verticalImage", Catalog.s(g, "image"));
            g.addProperty("makeUp", false);
            g.addProperty("isSquare", true);
            g.addProperty("memberDay", false);
            g.addProperty("obtainPollen", cat.money(p, "price").intValue());
            JsonArray desc = new JsonArray();
            desc.add(nameValue("品牌", Catalog.s(g, "brandName")));
            desc.add(nameValue("分类", Catalog.s(g, "categoryName")));
            desc.add(nameValue("重量", Catalog.s(p, "weight") + "kg"));
            g.add("descriptions", desc);
            // a brand inside its sale window sells its products as a sale (the app's 特卖 label);
            // a cross-border product says when it is expected to arrive
            JsonObject brand = cat.brands.get(Catalog.s(p, "brandId"));
            long now = System.currentTimeMillis();
            JsonArray labels = new JsonArray();
            if (cat.onSale(brand, now)) {
                JsonObject sale = new JsonObject();
                sale.addProperty("labelName", "特卖");
                labels.add(sale);
            }
            g.add("labels", labels);
            if (Catalog.b(brand, "hiTao")) {
                g.addProperty("expectDeliveryData", new java.text.SimpleDateFormat("M月d日").format(new java.util.Date(now + 7 * 86400000L)));
            }
            JsonObject d = new JsonObject();
            d.add("goods", g);
            d.add("goodsStock", cat.goodsStock(p));
            if (!"0".equals(req.get("needBrandInfo"))) {
                JsonObject b = cat.brands.get(Catalog.s(p, "brandId"));
                d.add("brandInfo", cat.brand(b, u, System.currentTimeMillis()));
            }
            return d;
        });
        s.on("goods/stock/v1", req -> {
            JsonObject p = product(cat, req.need("gid"));
            JsonArray a = new JsonArray();
            for (JsonObject o : cat.products.values()) {
                if (o != p && (eq(Catalog.s(p, "brandId"), Catalog.s(o, "brandId")) || eq(Catalog.s(p, "catId"), Catalog.s(o, "catId")))) {
                    JsonObject r = new JsonObject();
                    r.addProperty("id", Catalog.s(o, "gid"));
                    r.addProperty("name", Catalog.s(o, "name"));
                    r.addProperty("marketPrice", Catalog.s(o, "marketPrice"));
                    r.addProperty("salePrice", Catalog.s(o, "price"));
                    r.addProperty("specPrice", Catalog.s(o, "price"));
                    r.addProperty("skuid", Catalog.s(o.getAsJsonArray("sizes").get(0), "id"));
                    r.addProperty("skuNum", String.valueOf(cat.totalStock(o)));
                    r.addProperty("imageUrl", cat.image("p", Catalog.s(o, "gid")));
                    r.addProperty("priceImageUrl", "");
                    r.addProperty("type", "0");
                    r.addProperty("ratio", cat.money(o, "price").multiply(BigDecimal.TEN)
                            .divide(cat.money(o, "marketPrice"), 1, BigDecimal.ROUND_HALF_UP).toPlainString());
                    a.add(r);
                }
            }
            return a;
        });

        // comments (spuId = the product's gid)
        s.on("appraise/count/v1", req -> {
            int good = 0, medium = 0, bad = 0;
            for (JsonObject c : st.comments) {
                if (eq(req.get("spuId"), Catalog.s(c, "spuId"))) {
                    int score = c.get("score").getAsInt();
                    if (score >= 4) good++; else if (score >= 2) medium++; else bad++;
                }
            }
            int total = good + medium + bad;
            JsonObject d = new JsonObject();
            d.addProperty("totalCount", total);
            d.addProperty("goodCount", good);
            d.addProperty("mediumCount", medium);
            d.addProperty("badCount", bad);
            d.addProperty("greatScale", total == 0 ? "100%" : (good * 100 / total) + "%");
            return d;
        });
        s.on("appraise/get_appraise_list/v1", req -> {
            int level = req.getInt("scoreLevel", 0);
            List<JsonObject> list = new ArrayList<>();
            for (int i = st.comments.size() - 1; i >= 0; i--) {
                JsonObject c = st.comments.get(i);
                int score = c.get("score").getAsInt();
                int lv = score >= 4 ? 5 : score >= 2 ? 3 : 1;
                if (eq(req.get("spuId"), Catalog.s(c, "spuId")) && (level == 0 || level == lv)) {
                    list.add(c);
                }
            }
            return page(list, req.getInt("page", 1), req.getInt("pageSize", 10));
        });
        s.on("appraise/add/v1", req -> Catalog.s(addComment(st, st.user(req), req.get("orderSn"), req.need("sizeId"),
                req.getInt("score", 5), req.get("content", ""), "1".equals(req.get("anonymous")) || "true".equals(req.get("anonymous")),
                req.get("orderGoodsId")), "id"));
        s.on("appraise/get/v1", req -> {
            JsonObject c = comment(st, req.get("orderSn"), req.get("sizeId"));
            if (c == null) {
                throw new ApiError(16004, "还没有评价");
            }
            return c;
        });

        // search
        s.on("search/hot_word/v1", req -> {
            JsonArray a = new JsonArray();
            int count = req.getInt("count", 100);
            for (JsonElement w : cat.root.getAsJsonArray("hotWords")) {
                if (a.size() < count) {
                    JsonObject o = new JsonObject();
                    o.addProperty("word", Catalog.s(w, "word"));
                    o.addProperty("ishighlight", Catalog.b(w, "highlight") ? "1" : "0");
                    o.addProperty("type", "0");
                    o.addProperty("typeUrl", "");
                    a.add(o);
                }
            }
            return a;
        });
        // brandStoreSn: one or more brands' store numbers, comma separated, as the brand filter sends them
        s.on("search/goods/v1", req -> goodsList(st, req, p -> matches(cat, p, keyword(req))
                && (req.get("brandStoreSn") == null || java.util.Arrays.asList(req.get("brandStoreSn").split(","))
                        .contains(Catalog.s(cat.brands.get(Catalog.s(p, "brandId")), "storeSn")))));
        s.on("search/suggest/v1", req -> {
            Set<String> words = new LinkedHashSet<>();
            String k = keyword(req);
            for (JsonObject p : cat.products.values()) {
                if (k != null && matches(cat, p, k)) {
                    words.add(Catalog.s(p, "name"));
                    words.add(Catalog.s(cat.brands.get(Catalog.s(p, "brandId")), "name"));
                }
            }
            return new ArrayList<>(words).subList(0, Math.min(words.size(), req.getInt("limit", 10)));
        });
        s.on("search/brand_by_keyword/v1", req -> {
            JsonArray a = new JsonArray();
            Set<String> seen = new LinkedHashSet<>();
            for (JsonObject p : cat.products.values()) {
                JsonObject b = cat.brands.get(Catalog.s(p, "brandId"));
                if (matches(cat, p, keyword(req)) && seen.add(Catalog.s(b, "id"))) {
                    JsonObject o = new JsonObject();
                    o.addProperty("cnName", Catalog.s(b, "name"));
                    o.addProperty("brandStoreName", Catalog.s(b, "name"));
                    o.addProperty("sn", Catalog.s(b, "storeSn"));
                    o.addProperty("firstSpell", Catalog.s(b, "nameEng").substring(0, 1));
                    o.addProperty("logoUrlFull", cat.image("b", Catalog.s(b, "id")));
                    o.addProperty("isChecked", false);
                    a.add(o);
                }
            }
            JsonObject d = new JsonObject();
            d.add("brandStores", a);
            return d;
        });
    }

    /** A comment on a size of a paid order of the user's, once per order and size, score 1 to 5. */
    static JsonObject addComment(Store st, Store.User u, String orderSn, String sizeId, int score, String content,
                                 boolean anonymous, String orderGoodsId) {
        Catalog cat = st.catalog;
        Store.Order order = null;
        for (Store.Order o : u.orders) {
            if ((o.orderSn.equals(orderSn) || o.orderId.equals(orderSn)) && o.lines.containsKey(sizeId)) {
                order = o;
            }
        }
        if (order == null || !"1".equals(order.payStatus) || "97".equals(order.status)) {
            throw new ApiError(16001, "只能评价已支付订单中的商品");
        }
        if (comment(st, order.orderSn, sizeId) != null) {
            throw new ApiError(16002, "该商品已评价");
        }
        if (score < 1 || score > 5) {
            throw new ApiError(16003, "评分须在1到5之间");
        }
        JsonObject p = cat.productOfSize.get(sizeId);
        JsonObject b = cat.brands.get(Catalog.s(p, "brandId"));
        JsonObject c = new JsonObject();
        c.addProperty("id", String.valueOf(st.next()));
        c.addProperty("spuId", Catalog.s(p, "gid"));
        c.addProperty("gooodsId", Catalog.s(p, "gid"));
        c.addProperty("skuId", sizeId);
        c.addProperty("sizeId", sizeId);
        c.addProperty("brandId", Catalog.s(b, "id"));
        c.addProperty("brandName", Catalog.s(b, "name"));
        c.addProperty("brandSn", Catalog.s(b, "storeSn"));
        c.addProperty("catId", Catalog.s(p, "catId"));
        c.addProperty("goodsName", Catalog.s(p, "name"));
        c.addProperty("score", score);
        c.addProperty("content", content);
        c.addProperty("orderSn", order.orderSn);
        c.addProperty("orderGoodsId", orderGoodsId == null ? sizeId : orderGoodsId);
        c.addProperty("postAt", System.currentTimeMillis());
        c.addProperty("anonymous", anonymous);
        c.addProperty("authorUid", u.userId);
        c.addProperty("authorLoginName", anonymous ? "匿名用户" : u.userName);
        c.addProperty("authorName", anonymous ? "匿名用户" : u.nickName);
        c.addProperty("authorAvatar", u.avatar);
        c.add("imageList", new JsonArray());
        c.addProperty("imageCount", 0);
        st.comments.add(c);
        // the order counts as reviewed once each of its lines is
        order.commented = true;
        for (String line : order.lines.keySet()) {
            order.commented &= comment(st, order.orderSn, line) != null;
        }
        return c;
    }

    /** "3.9折": the sale price against the market price. */
    static String discount(JsonObject p) {
        return Catalog.money(p, "price").multiply(BigDecimal.TEN)
                .divide(Catalog.money(p, "marketPrice"), 1, BigDecimal.ROUND_HALF_UP) + "折";
    }

    /** The comment on an order's line (a null order number or size matches any), or null. */
    static JsonObject comment(Store st, String orderSn, String sizeId) {
        for (JsonObject c : st.comments) {
            if (eq(orderSn, Catalog.s(c, "orderSn")) && eq(sizeId, Catalog.s(c, "sizeId"))) {
                return c;
            }
        }
        return null;
    }

    static boolean eq(String wanted, String actual) {
        return wanted == null || wanted.equals(actual);
    }

    static String keyword(Req req) {
        return req.get("keyword", req.get("keyWord"));
    }

    static JsonObject product(Catalog cat, String gid) {
        JsonObject p = cat.products.get(gid);
        if (p == null) {
            throw new ApiError(17017, "商品不存在");
        }
        return p;
    }

    static JsonObject nameValue(String name, String value) {
        JsonObject o = new JsonObject();
        o.addProperty("name", name);
        o.addProperty("value", value);
        return o;
    }

    /** A product is in a category when it is that category or one of its sub-categories. */
    static boolean inCategory(Catalog cat, JsonObject p, String catId) {
        if (catId == null) {
            return true;
        }
        JsonObject c = cat.categories.get(Catalog.s(p, "catId"));
        return catId.equals(Catalog.s(c, "id")) || catId.equals(Catalog.s(c, "parent"));
    }

    /** Keyword search over product, brand and category names. */
    static boolean matches(Catalog cat, JsonObject p, String keyword) {
        if (keyword == null) {
            return true;
        }
        JsonObject b = cat.brands.get(Catalog.s(p, "brandId"));
        JsonObject c = cat.categories.get(Catalog.s(p, "catId"));
        String text = (Catalog.s(p, "name") + " " + Catalog.s(b, "name") + " " + Catalog.s(b, "nameEng") + " "
                + Catalog.s(c, "name")).toLowerCase();
        for (String w : keyword.toLowerCase().trim().split("\\s+")) {
            if (!text.contains(w)) {
                return false;
            }
        }
        return true;
    }

    static Set<String> activeBrands(Catalog cat, String activeId) {
        Set<String> ids = new LinkedHashSet<>();
        for (JsonElement f : cat.root.getAsJsonArray("flashSales")) {
            if (activeId == null || activeId.equals(Catalog.s(f, "activeId"))) {
                for (JsonElement b : f.getAsJsonObject().getAsJsonArray("brandIds")) {
                    ids.add(b.getAsString());
                }
            }
        }
        return ids;
    }

    /**
     * Goods (GI) passing the filter and the request's common filters (third category catName3,
     * sizeName, minPrice/maxPrice, stock=1 for in-stock only), sorted by sort, one page of it.
     */
    static JsonArray goodsList(Store st, Req req, Predicate<JsonObject> filter) {
        Catalog cat = st.catalog;
        Store.User u = st.userOrNull(req);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : cat.products.values()) {
            BigDecimal price = Catalog.money(p, "price");
            if (filter.test(p)
                    && (req.get("catName3") == null || java.util.Arrays.asList(req.get("catName3").split(","))
                            .contains(Catalog.s(cat.categories.get(Catalog.s(p, "catId")), "name")))
                    && (req.get("sizeName") == null || hasSize(p, req.get("sizeName")))
                    && (req.get("minPrice") == null || price.compareTo(new BigDecimal(req.get("minPrice"))) >= 0)
                    && (req.get("maxPrice") == null || price.compareTo(new BigDecimal(req.get("maxPrice"))) <= 0)
                    && (!"1".equals(req.get("stock")) || cat.totalStock(p) > 0)) {
                list.add(p);
            }
        }
        Comparator<JsonObject> order = sort(st, req.get("sort"));
        if (order != null) {
            list.sort(order);
        }
        List<JsonObject> page;
        if (req.get("start") != null) {
            // the app sends the page number (from 1) under start, its size under limit
            page = page(list, req.getInt("start", 1), req.getInt("limit", 20));
        } else {
            page = page(list, req.getInt("page", 1), req.getInt("pageSize", req.getInt("limit", 20)));
        }
        JsonArray a = new JsonArray();
        for (JsonObject p : page) {
            a.add(cat.goodsInfo(p, u != null && u.favGoods.contains(Catalog.s(p, "gid"))));
        }
        return a;
    }

    static boolean hasSize(JsonObject p, String names) {
        List<String> wanted = java.util.Arrays.asList(names.split(","));
        for (JsonElement z : p.getAsJsonArray("sizes")) {
            if (wanted.contains(Catalog.s(z, "name"))) {
                return true;
            }
        }
        return false;
    }

    /** price_a/_d, sale_a/_d (the month sales, LegacyApi.monthSale), agio_a/_d, or 1,2 (price low to high) and 3,4 (high to low). */
    static Comparator<JsonObject> sort(Store st, String sort) {
        if (sort == null) {
            return null;
        }
        Comparator<JsonObject> byPrice = Comparator.comparing(p -> Catalog.money(p, "price"));
        Comparator<JsonObject> bySale = Comparator.comparing(p -> -LegacyApi.monthSale(st, Catalog.s(p, "gid")));
        Comparator<JsonObject> byAgio = Comparator.comparing(
                p -> Catalog.money(p, "price").divide(Catalog.money(p, "marketPrice"), 4, BigDecimal.ROUND_HALF_UP));
        if (sort.startsWith("{")) {
            // the product list's form: {"<field>":"asc"|"desc"}, e.g. {"vipshopPrice":"asc"}, {"sale":"desc"}
            for (java.util.Map.Entry<String, JsonElement> e : com.google.gson.JsonParser.parseString(sort).getAsJsonObject().entrySet()) {
                String field = e.getKey().toLowerCase();
                String dir = "desc".equals(e.getValue().getAsString()) ? "_d" : "_a";
                sort = (field.contains("price") ? "price" : field.contains("sale") ? "sale" : "agio") + dir;
            }
        }
        switch (sort) {
            case "price_a": case "1": case "2": return byPrice;
            case "price_d": case "3": case "4": return byPrice.reversed();
            case "sale_a": return bySale.reversed();
            case "sale_d": return bySale;
            case "agio_a": return byAgio;
            case "agio_d": return byAgio.reversed();
            default: return null;
        }
    }

    static <T> List<T> page(List<T> list, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        return new ArrayList<>(list.subList(Math.min(from, list.size()), Math.min(from + size, list.size())));
    }

    static JsonArray brandList(Store st, Req req, Predicate<JsonObject> filter) {
        Store.User u = st.userOrNull(req);
        long now = System.currentTimeMillis();
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject b : st.catalog.brands.values()) {
            if (filter.test(b) && st.catalog.saleTo(b) > now) {
                list.add(b);
            }
        }
        JsonArray a = new JsonArray();
        for (JsonObject b : page(list, req.getInt("page", 1), req.getInt("pageSize", 20))) {
            a.add(st.catalog.brand(b, u, now));
        }
        return a;
    }

    static JsonObject brand(Store st, Req req, String id) {
        JsonObject b = st.catalog.brands.get(id);
        if (b == null) {
            throw new ApiError(17017, "品牌不存在");
        }
        return st.catalog.brand(b, st.userOrNull(req), System.currentTimeMillis());
    }
}
