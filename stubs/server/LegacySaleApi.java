/*
 * Stand-in for the shop's server (see ShopServer): the older generation's sale home (specsell/*):
 * its header (focus adverts, the sales as its function row, the brand adverts as 手机专享, the brands on sale as sale areas), the single-product sale list and
 * the full list of brand sales a page at a time, and the new-user pop-up advert; and its add-to-cart on the H5 host
 * (index.php?/mwidget/product_cartadd_jsonp), into the cart of the user (uid + usign) or, for a
 * guest, of the cart session (sessionid), which a signed-in request joins into the user's (LegacyApi.user).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class LegacySaleApi {

    /** An advert's target in the H5 link form the older app follows: its brand's list, else the product its link names. */
    static String h5Link(String link) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("brand(?:_id=|:)(\\d+)").matcher(link);
        if (m.find()) {
            return "H5_2_Android_brandlist|" + m.group(1);
        }
        m = java.util.regex.Pattern.compile("(\\d+)$").matcher(link);
        return m.find() ? "H5_2_Android_procdetail|" + m.group(1) : link;
    }

    static void register(ShopServer s) {
        final Catalog cat = s.store.catalog;

        s.on("specsell/spec_sell_index_app.jsp", req -> {
            long now = System.currentTimeMillis();
            JsonArray foucs = new JsonArray();
            int seq = 0;
            for (JsonElement ad : ConfigApi.adverts(cat, "283,305", null)) {
                foucs.add(advert(cat, ad, ++seq));
            }
            // the function row: the catalogue's sales (专场) that the totals apply, each opening its sale
            JsonArray fnAreas = new JsonArray();
            for (JsonElement f : cat.root.getAsJsonArray("flashSales")) {
                if (CartApi.applied(f)) {
                    fnAreas.add(sale(cat, f, ++seq));
                }
            }
            // 手机专享: the brand adverts (zones 992, 910), one picture a block, each opening its brand
            JsonArray adList = new JsonArray();
            for (JsonElement ad : ConfigApi.adverts(cat, "992,910", null)) {
                JsonObject block = new JsonObject();
                block.addProperty("templateName", "D");
                block.add("adAreas", LegacyApi.list(advert(cat, ad, ++seq)));
                adList.add(block);
            }
            JsonObject mobileSpec = new JsonObject();
            mobileSpec.addProperty("title", "手机专享");
            mobileSpec.addProperty("titleColor", 1);
            mobileSpec.add("adList", adList);
            JsonArray areas = new JsonArray();
            for (JsonObject b : cat.brands.values()) {
                if (cat.saleTo(b) > now) {
                    areas.add(area(cat, b, ++seq));
                }
            }
            JsonObject newSpec = new JsonObject();
            newSpec.addProperty("title", "品牌特卖");
            newSpec.addProperty("titleColor", 1);
            newSpec.addProperty("hasMoreArea", true);
            newSpec.add("areas", areas);
            JsonObject productsSpec = new JsonObject();
            productsSpec.addProperty("title", "精选单品");
            productsSpec.addProperty("titleColor", 0);
            JsonObject d = new JsonObject();
            d.addProperty("servTimeMillis", now);
            d.add("foucs", foucs);
            d.add("fnAreas", fnAreas);
            d.add("mobileSpec", mobileSpec);
            d.add("newSpec", newSpec);
            d.add("productsSpec", productsSpec);
            return LegacyApi.list(d);
        });

        // type 1 single products, 2 the last rush, 3 the brands on sale; areaId narrows to one brand's sale
        s.on("specsell/spec_sell_list.jsp", req -> {
            if (req.getInt("type", 1) == 3) {
                return saleAreas(cat, Math.max(1, req.getInt("page", 1)), Math.max(1, req.getInt("num", 20)));
            }
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject p : cat.products.values()) {
                if (req.get("areaId") == null || req.get("areaId").isEmpty() || req.get("areaId").equals(Catalog.s(p, "brandId"))) {
                    found.add(p);
                }
            }
            int size = Math.max(1, req.getInt("num", 20));
            int page = Math.max(1, req.getInt("page", 1));
            JsonArray products = new JsonArray();
            for (JsonObject p : CatalogApi.page(found, page, size)) {
                JsonObject brand = cat.brands.get(Catalog.s(p, "brandId"));
                JsonObject o = new JsonObject();
                o.addProperty("id", Catalog.s(p, "gid"));
                o.addProperty("productId", Catalog.s(p, "gid"));
                o.addProperty("skuid", Catalog.s(p.getAsJsonArray("sizes").get(0), "id"));
                o.addProperty("skuNum", LegacyApi.skuNum(p));
                o.addProperty("salePrice", Catalog.s(p, "price"));
                o.addProperty("marketPrice", Catalog.s(p, "marketPrice"));
                o.addProperty("orgiPrice", Catalog.s(p, "marketPrice"));
                o.addProperty("discount", CatalogApi.discount(p).replace("折", ""));
                o.addProperty("name", Catalog.s(p, "name"));
                o.addProperty("shortName", Catalog.s(p, "name"));
                o.addProperty("type", "0");
                o.addProperty("imgUrl_3", cat.image("p", Catalog.s(p, "gid")));
                int stock = 0;
                for (JsonElement z : p.getAsJsonArray("sizes")) {
                    stock += z.getAsJsonObject().get("stock").getAsInt();
                }
                o.addProperty("stock", String.valueOf(stock));
                o.addProperty("saledQuantity", "0");
                o.addProperty("enddate", String.valueOf(cat.saleTo(brand)));
                o.addProperty("specPrice", true);
                products.add(o);
            }
            JsonObject d = new JsonObject();
            d.addProperty("totalSize", found.size());
            d.addProperty("totalPages", Math.max(1, (found.size() + size - 1) / size));
            d.addProperty("servTimeMillis", System.currentTimeMillis());
            d.add("products", products);
            return LegacyApi.list(d);
        });

        // the pop-up advert for new users: a guest or a user with no order yet is offered the first sale
        s.on("specsell/spec_sell_newuser.jsp", req -> {
            Store.User u = s.store.tokens.get(req.get("usersign", ""));
            if (u != null && !u.orders.isEmpty()) {
                return LegacyApi.list();
            }
            JsonElement f = cat.root.getAsJsonArray("flashSales").get(0);
            JsonObject item = new JsonObject();
            item.addProperty("id", Catalog.s(f, "activeId"));
            item.add("items", LegacyApi.list(sale(cat, f, 1)));
            JsonObject d = new JsonObject();
            d.add("adList", LegacyApi.list(item));
            return LegacyApi.list(d);
        });

        final Store st = s.store;
        s.on("index.php", req -> {
            String query = req.exchange.getRequestURI().getRawQuery();
            if (query == null || !query.startsWith("/mwidget/product_cartadd_jsonp")) {
                throw new ApiError(404, "没有这个接口: index.php?" + query);
            }
            String skuId = req.need("skuid");
            int quantity = req.getInt("quantity", 1);
            Store.User u = st.tokens.get(req.get("usign", ""));
            // a signed-in add goes through user(), which joins the guest's cart it names into the user's
            u = u == null || !u.userId.equals(req.get("uid")) ? guestCart(st, req.get("sessionid")) : LegacyApi.user(st, req);
            int num = CartApi.lines(st, u, null).getOrDefault(skuId, 0) + quantity;
            JsonObject d = new JsonObject();
            // the cart session: a guest's cart's; a user keeps the one sent
            d.addProperty("sessionId", u.userName.startsWith("guest_") ? u.token : req.get("sessionid", ""));
            d.addProperty("userId", u.userName.startsWith("guest_") ? "0" : u.userId);
            d.addProperty("productId", req.get("pid", Catalog.s(cat.productOfSize.get(skuId), "gid")));
            d.addProperty("skuId", skuId);
            d.addProperty("isMobileSale", req.get("isMobileSale", "false"));
            JsonArray bad = new JsonArray();
            try {
                CartApi.put(st, u, skuId, num);
            } catch (ApiError refused) {
                JsonObject b = new JsonObject();
                b.addProperty("failCode", refused.code);
                b.addProperty("failMsg", refused.getMessage());
                b.addProperty("skuId", skuId);
                b.addProperty("productId", Catalog.s(d, "productId"));
                bad.add(b);
            }
            int total = 0;
            for (int n : u.cart.values()) {
                total += n;
            }
            d.addProperty("totalCount", total);
            d.add("badList", bad);
            if (bad.size() > 0) {
                throw new ApiError(bad.get(0).getAsJsonObject().get("failCode").getAsInt(),
                        Catalog.s(bad.get(0), "failMsg"), LegacyApi.list(d));
            }
            // the lists toast the answer's msg
            return new ShopServer.Raw("application/json;charset=utf-8",
                    ShopServer.envelope(0, "商品已成功加入购物车", LegacyApi.list(d)).toString());
        });
    }

    /** A guest's cart lives with a user of its own, known by its cart session (its token); a user's token is none. */
    static Store.User guestCart(Store st, String session) {
        Store.User u = session == null ? null : st.tokens.get(session);
        if (u == null || !u.userName.startsWith("guest_")) {
            u = st.login(st.register("guest_" + st.randomHex(8), Store.md5(st.randomHex(8))));
            u.mobile = null;
        }
        return u;
    }

    /** A page of the brands whose sale runs or is still to come, as sale areas. */
    static JsonArray saleAreas(Catalog cat, int page, int size) {
        long now = System.currentTimeMillis();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject b : cat.brands.values()) {
            if (cat.saleTo(b) > now) {
                found.add(b);
            }
        }
        JsonArray areas = new JsonArray();
        int seq = (page - 1) * size;
        for (JsonObject b : CatalogApi.page(found, page, size)) {
            areas.add(area(cat, b, ++seq));
        }
        JsonObject d = new JsonObject();
        d.addProperty("totalSize", found.size());
        d.addProperty("totalPages", Math.max(1, (found.size() + size - 1) / size));
        d.addProperty("servTimeMillis", now);
        d.add("areas", areas);
        return LegacyApi.list(d);
    }

    /** An advert as a picture of the sale home that opens its link (focus, 手机专享). */
    static JsonObject advert(Catalog cat, JsonElement ad, int seq) {
        return picture(cat.image("ad", Catalog.s(ad, "bannerId")), Catalog.s(ad, "bannerId"),
                h5Link(Catalog.s(ad, "url")), seq, Catalog.s(ad, "adTitle"));
    }

    /** A sale (专场) as a picture that opens it (MovementActivity). */
    static JsonObject sale(Catalog cat, JsonElement f, int seq) {
        return picture(cat.image("active", Catalog.s(f, "activeId")), Catalog.s(f, "activeId"),
                "H5_2_Android_active|" + Catalog.s(f, "activeId"), seq, Catalog.s(f, "name"));
    }

    static JsonObject picture(String img, String modelId, String toUrl, int seq, String title) {
        JsonObject f = new JsonObject();
        f.addProperty("imgUrl", img);
        f.addProperty("imgWidth", 640f);
        f.addProperty("imgHeight", 320f);
        f.addProperty("modelId", modelId);
        f.addProperty("linkType", "1");
        f.addProperty("toUrl", toUrl);
        f.addProperty("sequence", String.valueOf(seq));
        f.addProperty("title", title);
        return f;
    }

    static JsonObject area(Catalog cat, JsonObject b, int seq) {
        JsonObject a = new JsonObject();
        a.addProperty("id", Catalog.s(b, "id"));
        a.addProperty("name", Catalog.s(b, "name"));
        a.addProperty("beginTime", cat.saleFrom(b));
        a.addProperty("endTime", cat.saleTo(b));
        a.addProperty("logoImg", cat.image("b", Catalog.s(b, "id")));
        a.addProperty("promImg", cat.image("b", Catalog.s(b, "id")));
        a.addProperty("promDesc", Catalog.s(b, "agio"));
        a.addProperty("sequence", String.valueOf(seq));
        a.addProperty("imgWidth", 640);
        return a;
    }
}
