/*
 * Stand-in for the shop's server (see ShopServer): the catalogue read from catalog.json, and the JSON
 * shapes the app parses for goods, brands, categories and sizes (keys = the app's field names).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Catalog {
    final JsonObject root;
    final Map<String, JsonObject> brands = new LinkedHashMap<>();
    final Map<String, JsonObject> products = new LinkedHashMap<>();
    /** size id -> its product */
    final Map<String, JsonObject> productOfSize = new LinkedHashMap<>();
    final Map<String, JsonObject> sizes = new LinkedHashMap<>();
    final Map<String, JsonObject> categories = new LinkedHashMap<>();
    /** stock left per size id (orders take from it, cancels give back) */
    final Map<String, Integer> stock = new LinkedHashMap<>();
    final long loadedAt = System.currentTimeMillis();
    String imageBase = "";

    Catalog(JsonObject root) {
        this.root = root;
        for (JsonElement b : root.getAsJsonArray("brands")) {
            brands.put(s(b, "id"), b.getAsJsonObject());
        }
        for (JsonElement c : root.getAsJsonArray("categories")) {
            categories.put(s(c, "id"), c.getAsJsonObject());
            for (JsonElement sub : c.getAsJsonObject().getAsJsonArray("children")) {
                sub.getAsJsonObject().addProperty("parent", s(c, "id"));
                categories.put(s(sub, "id"), sub.getAsJsonObject());
            }
        }
        for (JsonElement p : root.getAsJsonArray("products")) {
            JsonObject po = p.getAsJsonObject();
            products.put(s(po, "gid"), po);
            for (JsonElement z : po.getAsJsonArray("sizes")) {
                sizes.put(s(z, "id"), z.getAsJsonObject());
                productOfSize.put(s(z, "id"), po);
                stock.put(s(z, "id"), z.getAsJsonObject().get("stock").getAsInt());
            }
        }
    }

    /** Reads stubs/server/catalog.json (from the working directory, else from the class path). */
    static Catalog load() {
        try {
            File f = new File(System.getProperty("lafaso.catalog", "stubs/server/catalog.json"));
            Reader r;
            if (f.isFile()) {
                r = new InputStreamReader(Files.newInputStream(f.toPath()), StandardCharsets.UTF_8);
            } else {
                InputStream in = Catalog.class.getResourceAsStream("/server/catalog.json");
                if (in == null) {
                    throw new IllegalStateException("catalog.json not found: " + f.getAbsolutePath());
                }
                r = new InputStreamReader(in, StandardCharsets.UTF_8);
            }
            try (Reader rr = r) {
                return new Catalog(new JsonParser().parse(rr).getAsJsonObject());
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static String s(JsonElement o, String key) {
        JsonElement v = o.getAsJsonObject().get(key);
        return v == null || v.isJsonNull() ? null : v.getAsString();
    }

    static boolean b(JsonElement o, String key) {
        JsonElement v = o.getAsJsonObject().get(key);
        return v != null && v.getAsBoolean();
    }

    /** 1 for a product whose add to cart wants the security check (a captcha), else 0. */
    static int antiBrushed(JsonObject p) {
        return p.has("isAntiBrushed") ? p.get("isAntiBrushed").getAsInt() : 0;
    }

    static BigDecimal money(JsonElement o, String key) {
        return new BigDecimal(s(o, key));
    }

    String image(String kind, String id) {
        return imageBase + "/img/" + kind + "/" + id + ".png";
    }

    /** Sale window of a brand in ms: hours relative to the server's start. */
    long saleFrom(JsonObject brand) {
        return loadedAt + brand.getAsJsonArray("saleHours").get(0).getAsLong() * 3600000L;
    }

    long saleTo(JsonObject brand) {
        return loadedAt + brand.getAsJsonArray("saleHours").get(1).getAsLong() * 3600000L;
    }

    boolean onSale(JsonObject brand, long now) {
        return saleFrom(brand) <= now && now < saleTo(brand);
    }

    int totalStock(JsonObject product) {
        int n = 0;
        for (JsonElement z : product.getAsJsonArray("sizes")) {
            n += stock.get(s(z, "id"));
        }
        return n;
    }

    static JsonArray strings(String... values) {
        JsonArray a = new JsonArray();
        for (String v : values) {
            a.add(v);
        }
        return a;
    }

    /** FlashSaleGoodsModel (G). */
    JsonObject goods(JsonObject p, boolean favorite) {
        JsonObject brand = brands.get(s(p, "brandId"));
        JsonObject cat = categories.get(s(p, "catId"));
        BigDecimal market = money(p, "marketPrice");
        BigDecimal price = money(p, "price");
        JsonObject g = new JsonObject();
        String img = image("p", s(p, "gid"));
        g.addProperty("vendorProductId", Long.parseLong(s(p, "gid")));
        g.addProperty("gid", s(p, "gid"));
        g.addProperty("sn", s(p, "sn"));
        g.addProperty("name", s(p, "name"));
        g.addProperty("productName", s(p, "name"));
        g.addProperty("image", img);
        g.addProperty("imagePrefixURL", "");
        g.addProperty("imgPre", "");
        g.add("smallImage", strings(img));
        g.add("middleImage", strings(img));
        g.add("largeImage", strings(img));
        g.addProperty("marketPrice", market.toPlainString());
        g.addProperty("jalsaliaPrice", price.toPlainString());
        g.addProperty("discount", CatalogApi.discount(p));
        g.addProperty("agio", s(brand, "agio"));
        g.addProperty("saleOut", totalStock(p) == 0);
        g.addProperty("addCartStatus", totalStock(p) == 0 ? 0 : 1);
        g.addProperty("beauty", MakeupApi.LIP_COLORS.containsKey(s(p, "gid")) ? "1" : "0");
        g.addProperty("isAntiBrushed", antiBrushed(p));
        g.addProperty("buyNumMin", 1);
        g.addProperty("buyNumMax", 5);
        g.addProperty("favorite", favorite);
        g.addProperty("hiTao", b(brand, "hiTao"));
        g.addProperty("brandId", s(brand, "id"));
        g.addProperty("brandName", s(brand, "name"));
        g.addProperty("brandStoreName", s(brand, "name"));
        g.addProperty("brandStoreSn", s(brand, "storeSn"));
        g.addProperty("weight", s(p, "weight"));
        g.addProperty("sellTimeFrom", String.valueOf(saleFrom(brand) / 1000));
        g.addProperty("sellTimeTo", String.valueOf(saleTo(brand) / 1000));
        g.addProperty("newCatId", s(p, "catId"));
        g.addProperty("categoryName", cat == null ? "" : s(cat, "name"));
        g.add("warehouses", strings(root.get("warehouse").getAsString()));
        g.add("pmsList", pms(s(brand, "id")));
        return g;
    }

    /** Promotions (flash sales) that cover a brand and that the totals apply: [{activeId, msg, type (its label), typeId}]. */
    JsonArray pms(String brandId) {
        JsonArray a = new JsonArray();
        for (JsonElement f : root.getAsJsonArray("flashSales")) {
            for (JsonElement b : f.getAsJsonObject().getAsJsonArray("brandIds")) {
                if (b.getAsString().equals(brandId) && CartApi.applied(f)) {
                    JsonObject o = new JsonObject();
                    o.addProperty("activeId", s(f, "activeId"));
                    o.addProperty("msg", s(f, "name"));
                    // type is the label the app shows beside the promotion, typeId its kind
                    o.addProperty("type", s(f, "label"));
                    o.addProperty("typeId", Integer.parseInt(s(f, "type")));
                    a.add(o);
                }
            }
        }
        return a;
    }

    /** FlashSaleGoodsStockModel: {totalStock, gid, buyNumMin, buyNumMax, sizes:[{sizeId, name, stock, sn}]}. */
    JsonObject goodsStock(JsonObject p) {
        JsonObject st = new JsonObject();
        st.addProperty("gid", s(p, "gid"));
        st.addProperty("totalStock", String.valueOf(totalStock(p)));
        st.addProperty("totalSaled", "0");
        st.addProperty("type", "0");
        st.addProperty("ptype", "0");
        st.addProperty("buyNumMin", "1");
        st.addProperty("buyNumMax", "5");
        JsonArray sz = new JsonArray();
        for (JsonElement z : p.getAsJsonArray("sizes")) {
            JsonObject o = new JsonObject();
            o.addProperty("sizeId", s(z, "id"));
            o.addProperty("name", s(z, "name"));
            o.addProperty("stock", String.valueOf(stock.get(s(z, "id"))));
            o.addProperty("saled", "0");
            o.addProperty("type", stock.get(s(z, "id")) == 0 ? "0" : "1");
            o.addProperty("ptype", "0");
            o.addProperty("sn", s(p, "sn") + "-" + s(z, "id"));
            sz.add(o);
        }
        st.add("sizes", sz);
        return st;
    }

    /** FlashSaleGoodsInfo (GI). */
    JsonObject goodsInfo(JsonObject p, boolean favorite) {
        JsonObject gi = new JsonObject();
        gi.add("goods", goods(p, favorite));
        gi.add("goodsStock", goodsStock(p));
        gi.add("goodsOperationInfo", new JsonObject());
        gi.add("goodsPms", pms(s(p, "brandId")));
        return gi;
    }

    List<JsonObject> productsOf(String brandId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : products.values()) {
            if (brandId == null || brandId.equals(s(p, "brandId"))) {
                list.add(p);
            }
        }
        return list;
    }

    /** A coupon's or red packet's words, from its buy and fav: 满100减10. */
    static String favDesc(JsonElement tpl) {
        return "满" + s(tpl, "buy") + "减" + s(tpl, "fav");
    }

    /** ScheduleModel (BR): a brand's sale, with the user's favourite and the brand's red packet (u null: not signed in). */
    JsonObject brand(JsonObject b, Store.User u, long now) {
        boolean favorite = u != null && u.favBrands.contains(s(b, "id"));
        JsonObject o = new JsonObject();
        o.addProperty("name", s(b, "name"));
        o.addProperty("bid", Long.parseLong(s(b, "id")));
        o.addProperty("brandStoreSn", s(b, "storeSn"));
        o.addProperty("agio", s(b, "agio"));
        o.addProperty("sellTimeFrom", saleFrom(b) / 1000);
        o.addProperty("sellTimeTo", saleTo(b) / 1000);
        o.addProperty("isHiTao", b(b, "hiTao"));
        o.addProperty("saleType", b(b, "hiTao") ? "VSHOPHiTao" : "");
        o.addProperty("isPreheat", saleFrom(b) > now);
        o.addProperty("brandImage", image("b", s(b, "id")));
        o.addProperty("brandHeadImg", image("b", s(b, "id")));
        o.addProperty("brandStoreLogo", image("b", s(b, "id")));
        o.addProperty("brandDesc", s(b, "desc"));
        o.addProperty("canFavorite", true);
        o.addProperty("brandStoreFavorite", favorite);
        o.addProperty("saleStatus", saleFrom(b) > now ? 2 : onSale(b, now) ? 1 : -1);
        // every catalogue brand has its own store: the product page links to the rest of its goods
        o.addProperty("brandSpecial", s(b, "storeSn") != null);
        JsonObject packet = b.getAsJsonObject("redPacket");
        if (packet != null) {
            // the packet (always some left) and whether the user holds it already
            boolean held = u != null && u.redPacket(s(b, "id")) != null;
            JsonObject info = new JsonObject();
            info.addProperty("couponName", s(packet, "name"));
            info.addProperty("couponFav", s(packet, "fav"));
            info.addProperty("couponBuy", s(packet, "buy"));
            info.addProperty("couponFavDesc", favDesc(packet));
            o.add("redPacketInfo", info);
            o.addProperty("redPacketStatus", 1);
            o.addProperty("bindRedPacketStatus", held);
            JsonObject row = new JsonObject();
            row.addProperty("stauts", held ? 1 : 0);
            row.addProperty("title", "红包");
            row.addProperty("msg", s(info, "couponFavDesc") + (held ? "（已领取）" : ""));
            JsonArray mine = new JsonArray();
            mine.add(row);
            o.add("myRedPacket", mine);
        }
        o.add("pmsList", pms(s(b, "id")));
        JsonArray star = new JsonArray();
        for (JsonObject p : productsOf(s(b, "id"))) {
            star.add(goods(p, false));
        }
        o.add("starProductList", star);
        o.add("customImage", new JsonArray());
        o.add("superScriptList", new JsonArray());
        o.add("labelList", new JsonArray());
        return o;
    }

    /** CategoryModel (CAT), with its sub-categories. */
    JsonObject category(JsonObject c) {
        JsonObject o = new JsonObject();
        o.addProperty("categoryId", s(c, "id"));
        o.addProperty("name", s(c, "name"));
        o.addProperty("imageURL", image("c", s(c, "id")));
        o.addProperty("desc", s(c, "name"));
        o.addProperty("link", "");
        o.addProperty("isShow", true);
        JsonArray subs = new JsonArray();
        if (c.has("children")) {
            for (JsonElement sub : c.getAsJsonArray("children")) {
                subs.add(category(sub.getAsJsonObject()));
            }
        }
        o.add("subCategories", subs);
        return o;
    }

    /** SizeInfo (SIZE): a cart or order line of num pieces of a size. */
    JsonObject sizeLine(String sizeId, int num, String userId, long addTime) {
        JsonObject p = productOfSize.get(sizeId);
        JsonObject z = sizes.get(sizeId);
        JsonObject brand = brands.get(s(p, "brandId"));
        BigDecimal price = money(p, "price");
        JsonObject line = new JsonObject();
        line.addProperty("id", sizeId);
        line.addProperty("brandId", s(brand, "id"));
        line.addProperty("productId", s(p, "gid"));
        line.addProperty("size", sizeId);
        line.addProperty("num", String.valueOf(num));
        line.addProperty("userId", userId);
        line.addProperty("addTime", String.valueOf(addTime / 1000));
        line.addProperty("weight", s(p, "weight"));
        line.addProperty("warehouse", root.get("warehouse").getAsString());
        line.addProperty("endPrice", price.multiply(BigDecimal.valueOf(num)).toPlainString());
        line.addProperty("isGift", "0");
        line.addProperty("isAntiBrushed", antiBrushed(p));
        JsonObject info = new JsonObject();
        info.addProperty("id", s(p, "gid"));
        info.addProperty("name", s(p, "name"));
        info.addProperty("sn", s(p, "sn"));
        info.addProperty("brandId", s(brand, "id"));
        info.addProperty("brandName", s(brand, "name"));
        info.addProperty("brandStoreName", s(brand, "name"));
        info.addProperty("cateId", s(p, "catId"));
        info.addProperty("image", image("p", s(p, "gid")));
        info.addProperty("smallImage", image("p", s(p, "gid")));
        info.addProperty("litterImage", image("p", s(p, "gid")));
        info.addProperty("marketPrice", s(p, "marketPrice"));
        info.addProperty("jalsaliaPrice", price.toPlainString());
        info.addProperty("leavings", String.valueOf(stock.get(sizeId)));
        info.addProperty("sizeId", sizeId);
        info.addProperty("sizeName", s(z, "name"));
        info.addProperty("color", "");
        info.addProperty("buyNumMin", "1");
        info.addProperty("buyNumMax", "5");
        info.addProperty("weight", s(p, "weight"));
        info.addProperty("warehouse", root.get("warehouse").getAsString());
        info.addProperty("isOnline", "1");
        info.addProperty("isEffect", "1");
        info.addProperty("supplierId", s(brand, "id"));
        info.addProperty("supplierName", s(brand, "name"));
        line.add("productInfo", info);
        return line;
    }
}
