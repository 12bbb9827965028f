/*
 * Stand-in for the shop's server (see ShopServer): the older app generation's endpoints (*.jsp and
 * the search host), on the same users, catalogue and orders. A user is known by userid + usersign
 * (the token the server gave at register or login).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

class LegacyApi {

    static void register(ShopServer s) {
        final Store st = s.store;
        final Catalog cat = st.catalog;

        // account
        // code says what the SMS is for: 3 register, 2 find password, others bind
        s.on("mall/user/sendVerificationCode.jsp", req -> {
            String phone = req.need("phoneNum");
            if (!phone.matches("1\\d{10}")) {
                throw new ApiError(10001, "手机号码格式不正确");
            }
            boolean registered = SessionApi.mobileOwner(st, phone) != null;
            String code = req.get("code", "3");
            if ("3".equals(code) && registered) {
                throw new ApiError(10003, "该手机号已注册");
            }
            if ("2".equals(code) && !registered) {
                throw new ApiError(10004, "该手机号未注册");
            }
            st.issueSms(phone, "LEGACY_" + code);
            return list();
        });
        ShopServer.Handler regByPhone = req -> {
            String phone = req.need("phoneNum");
            if (st.users.containsKey(phone)) {
                throw new ApiError(10003, "该手机号已注册");
            }
            st.checkSms(phone, req.get("verificationCode"), true);
            Store.User u = st.login(st.register(phone, Store.md5(password(req))));
            return list(legacyUser(u));
        };
        s.on("mall/user/regByPhone.jsp", regByPhone);
        s.on("mall/user/regByMail.jsp", regByPhone);
        s.on("mall/user/findPwd.jsp", req -> {
            String phone = req.need("phoneNum");
            Store.User u = SessionApi.mobileOwner(st, phone);
            if (u == null) {
                throw new ApiError(10004, "该手机号未注册");
            }
            st.checkSms(phone, req.get("verificationCode"), true);
            u.password = Store.md5(password(req));
            return null;
        });
        s.on("mall/user/login.jsp", req -> {
            Store.User u = st.users.get(req.get("userName", req.get("loginid", "")));
            String pw = req.get("password", "");
            if (u == null || !(u.password.equalsIgnoreCase(pw) || u.password.equalsIgnoreCase(Store.md5(pw)))) {
                throw new ApiError(10010, "账号或密码错误");
            }
            return list(legacyUser(st.login(u)));
        });
        s.on("mall/user/unionLogin.jsp", req -> {
            String name = req.need("type") + "_" + req.need("thirdId");
            Store.User u = st.users.get(name);
            if (u == null) {
                u = st.register(name, Store.md5(st.randomHex(8)));
                u.nickName = req.get("name", name);
                u.mobile = null;
            }
            return list(legacyUser(st.login(u)));
        });
        s.on("mall/user/verificationImage.jsp", req -> {
            JsonObject c = SessionApi.captcha(st);
            JsonObject d = new JsonObject();
            d.addProperty("loginid", req.get("loginid", ""));
            d.addProperty("verificationImage", Catalog.s(c, "captchaPic"));
            return list(d);
        });
        s.on("mall/user/regType.jsp", req -> {
            JsonObject d = new JsonObject();
            d.addProperty("regType", 1);
            d.addProperty("invoiceType", "1");
            d.addProperty("lowPowerSwitch", 0);
            JsonArray pays = new JsonArray();
            for (JsonElement p : cat.root.getAsJsonArray("payments")) {
                JsonObject o = new JsonObject();
                o.addProperty("id", Integer.parseInt(Catalog.s(p, "payId")));
                o.addProperty("name", Catalog.s(p, "payName"));
                o.addProperty("intro", "");
                o.addProperty("isPos", 0);
                pays.add(o);
            }
            d.add("payTypes", pays);
            return list(d);
        });
        s.on("mall/user/mylefeng.jsp", req -> {
            Store.User u = user(st, req);
            JsonObject d = new JsonObject();
            d.addProperty("type", "1");
            d.addProperty("userName", u.nickName);
            d.addProperty("point", String.valueOf(u.pollen));
            d.addProperty("totalPoint", String.valueOf(u.pollen));
            d.addProperty("headUrl", u.avatar);
            d.addProperty("bindPhoneNum", u.mobile == null ? "" : u.mobile);
            d.addProperty("favoriteCount", String.valueOf(u.favGoods.size()));
            d.addProperty("orderCount", String.valueOf(u.orders.size()));
            d.addProperty("couponCount", String.valueOf(OrderApi.coupons(u, "0").size()));
            d.addProperty("addressCount", String.valueOf(u.addresses.size()));
            return list(d);
        });
        s.on("mall/user/bindPhone.jsp", req -> {
            Store.User u = user(st, req);
            String phone = req.need("phoneNum");
            st.checkSms(phone, req.get("verificationCode"), true);
            u.mobile = phone;
            return null;
        });

        // catalogue
        s.on("mall/category/list_lite.jsp", req -> {
            JsonArray a = new JsonArray();
            for (JsonObject c : cat.categories.values()) {
                if (!c.has("parent")) {
                    JsonObject left = legacyCategory(c);
                    left.addProperty("iconurl", cat.image("c", Catalog.s(c, "id")));
                    JsonArray right = new JsonArray();
                    for (JsonElement sub : c.getAsJsonArray("children")) {
                        right.add(legacyCategory(sub.getAsJsonObject()));
                    }
                    left.add("nextDireNames", right);
                    a.add(left);
                }
            }
            return a;
        });
        s.on("mall/brand/iphone_brandAdd.jsp", req -> {
            JsonObject byLetter = new JsonObject();
            for (JsonObject b : cat.brands.values()) {
                String letter = Catalog.s(b, "nameEng").substring(0, 1).toUpperCase();
                if (!byLetter.has(letter)) {
                    byLetter.add(letter, new JsonArray());
                }
                JsonObject item = new JsonObject();
                item.addProperty("id", Catalog.s(b, "id"));
                item.addProperty("name", Catalog.s(b, "name"));
                byLetter.getAsJsonArray(letter).add(item);
            }
            JsonObject d = new JsonObject();
            d.add("result", byLetter);
            d.addProperty("changeTime", String.valueOf(cat.loadedAt / 1000));
            return list(d);
        });
        s.on("mall/filter/iphone_filter_result_v252.jsp", req -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject p : cat.products.values()) {
                if (CatalogApi.matches(cat, p, req.get("wd")) && CatalogApi.inCategory(cat, p, req.get("sortId"))
                        && CatalogApi.eq(req.get("brandId"), Catalog.s(p, "brandId"))) {
                    found.add(p);
                }
            }
            int size = req.getInt("pageSize", 20);
            int pages = Math.max(1, (found.size() + size - 1) / size);
            int page = req.getInt("pageNo", 1);
            JsonArray items = new JsonArray();
            for (JsonObject p : CatalogApi.page(found, page, size)) {
                items.add(legacyProduct(cat, p));
            }
            JsonObject d = new JsonObject();
            d.addProperty("totalHits", String.valueOf(found.size()));
            d.addProperty("totalPage", String.valueOf(pages));
            d.addProperty("isHasNext", page < pages ? "1" : "0");
            d.addProperty("servTimeMillis", System.currentTimeMillis());
            d.add("items", items);
            return list(d);
        });
        s.on("mall/template/template_mall.jsp", req -> {
            JsonArray a = new JsonArray();
            int id = 0;
            for (JsonObject b : cat.brands.values()) {
                JsonObject item = new JsonObject();
                item.addProperty("imgUrl", cat.image("b", Catalog.s(b, "id")));
                item.addProperty("imgWidth", 640f);
                item.addProperty("imgHeight", 320f);
                item.addProperty("toUrl", Catalog.s(b, "id"));
                item.addProperty("linkType", "brand");
                item.addProperty("title", Catalog.s(b, "name"));
                item.addProperty("sequence", String.valueOf(++id));
                JsonArray items = new JsonArray();
                items.add(item);
                JsonObject area = new JsonObject();
                area.addProperty("id", id);
                area.addProperty("area", "brand");
                area.addProperty("title", Catalog.s(b, "desc"));
                area.addProperty("startTime", cat.saleFrom(b));
                area.addProperty("endTime", cat.saleTo(b));
                area.add("items", items);
                a.add(area);
            }
            return a;
        });
        s.on("groupbuy/common/adimage.jsp", req -> {
            JsonArray a = new JsonArray();
            for (JsonElement ad : ConfigApi.adverts(cat, "283", null)) {
                JsonObject img = new JsonObject();
                img.addProperty("resolution", "640x960");
                img.addProperty("imageUrl", Catalog.s(ad, "imgFullPath"));
                JsonObject d = new JsonObject();
                d.addProperty("id", Catalog.s(ad, "bannerId"));
                d.add("imageUrl", img);
                d.addProperty("expireTime", String.valueOf(System.currentTimeMillis() / 1000 + 86400));
                a.add(d);
            }
            return a;
        });
        s.on("mall/product/productinfo_spec.jsp", req -> {
            JsonObject p = CatalogApi.product(cat, req.need("productid"));
            JsonArray cloth = new JsonArray();
            JsonArray multi = new JsonArray();
            for (JsonElement z : p.getAsJsonArray("sizes")) {
                JsonObject block = new JsonObject();
                block.addProperty("size", Catalog.s(z, "name"));
                block.addProperty("sizeName", Catalog.s(z, "name"));
                block.addProperty("skuid", Catalog.s(z, "id"));
                block.addProperty("clothStock", String.valueOf(cat.stock.get(Catalog.s(z, "id"))));
                cloth.add(block);
                JsonObject sku = new JsonObject();
                sku.addProperty("skuId", Catalog.s(z, "id"));
                sku.addProperty("stock", String.valueOf(cat.stock.get(Catalog.s(z, "id"))));
                sku.addProperty("specification", Catalog.s(z, "name"));
                multi.add(sku);
            }
            JsonObject color = new JsonObject();
            color.addProperty("colorName", "");
            color.addProperty("pid", Catalog.s(p, "gid"));
            color.add("cloth", cloth);
            JsonArray colors = new JsonArray();
            colors.add(color);
            JsonObject d = new JsonObject();
            d.addProperty("id", Catalog.s(p, "gid"));
            d.add("clothingColor", colors);
            d.add("multiSku", multi);
            return list(d);
        });

        // search host (its replies have no envelope)
        s.on("search/iphone_list.jsp", req -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject p : cat.products.values()) {
                if (CatalogApi.matches(cat, p, req.get("wd")) && CatalogApi.eq(req.get("brandId"), Catalog.s(p, "brandId"))) {
                    found.add(p);
                }
            }
            int size = req.getInt("pagesize", 20);
            int page = req.getInt("pageno", 1);
            int pages = Math.max(1, (found.size() + size - 1) / size);
            JsonArray items = new JsonArray();
            for (JsonObject p : CatalogApi.page(found, page, size)) {
                JsonObject i = new JsonObject();
                i.addProperty("id", Long.parseLong(Catalog.s(p, "gid")));
                i.addProperty("name", Catalog.s(p, "name"));
                i.addProperty("marketPrice", Catalog.s(p, "marketPrice"));
                i.addProperty("salePrice", Catalog.s(p, "price"));
                i.addProperty("url", cat.image("p", Catalog.s(p, "gid")));
                i.addProperty("skuNum", String.valueOf(p.getAsJsonArray("sizes").size()));
                i.addProperty("skuids", Catalog.s(p.getAsJsonArray("sizes").get(0), "id"));
                i.addProperty("star", "5");
                items.add(i);
            }
            JsonObject d = new JsonObject();
            d.add("items", items);
            d.addProperty("hasNext", page < pages);
            d.addProperty("nextPage", page + 1);
            d.addProperty("pageNo", page);
            d.addProperty("pageSize", size);
            d.addProperty("totalCount", found.size());
            d.addProperty("totalPages", pages);
            d.addProperty("searchstatus", found.isEmpty() ? 0 : 1);
            return new ShopServer.Raw("application/json;charset=utf-8", d.toString());
        });
        s.on("search/hotword", req -> {
            JsonArray words = new JsonArray();
            for (JsonElement w : cat.root.getAsJsonArray("hotWords")) {
                words.add(Catalog.s(w, "word"));
            }
            JsonObject d = new JsonObject();
            d.add("hotKeywordData", words);
            return new ShopServer.Raw("application/json;charset=utf-8", d.toString());
        });
        s.on("search/msprompt", req -> {
            JsonArray a = new JsonArray();
            for (JsonObject p : cat.products.values()) {
                if (req.get("q") != null && CatalogApi.matches(cat, p, req.get("q"))) {
                    JsonObject o = new JsonObject();
                    o.addProperty("name", Catalog.s(p, "name"));
                    o.addProperty("num", "1");
                    a.add(o);
                }
            }
            JsonObject d = new JsonObject();
            d.add("data", a);
            return new ShopServer.Raw("application/json;charset=utf-8", d.toString());
        });

        // favourites
        s.on("mall/favorite/user_favorite.jsp", req -> {
            Store.User u = user(st, req);
            if ("del".equals(req.get("command")) && req.get("productid") != null) {
                u.favGoods.remove(req.get("productid"));
            }
            JsonArray result = new JsonArray();
            for (String gid : u.favGoods) {
                JsonObject p = cat.products.get(gid);
                JsonObject o = new JsonObject();
                o.addProperty("id", gid);
                o.addProperty("productId", gid);
                o.addProperty("skuid", Catalog.s(p.getAsJsonArray("sizes").get(0), "id"));
                o.addProperty("skuNum", String.valueOf(p.getAsJsonArray("sizes").size()));
                o.addProperty("name", Catalog.s(p, "name"));
                o.addProperty("imageSmall", cat.image("p", gid));
                o.addProperty("salePrice", Catalog.s(p, "price"));
                o.addProperty("orgiPrice", Catalog.s(p, "price"));
                o.addProperty("marketPrice", Catalog.s(p, "marketPrice"));
                o.addProperty("servTimeMillis", System.currentTimeMillis());
                result.add(o);
            }
            JsonObject d = new JsonObject();
            d.addProperty("totalCount", result.size());
            d.addProperty("pageNo", 1);
            d.addProperty("pageSize", result.size());
            d.addProperty("totalPages", 1);
            d.addProperty("hasNext", false);
            d.addProperty("hasPre", false);
            d.add("result", result);
            d.addProperty("servTimeMillis", System.currentTimeMillis());
            return list(d);
        });
        s.on("mall/favorite/add_user_favorite.jsp", req -> {
            Store.User u = user(st, req);
            boolean added = u.favGoods.add(AccountApi.gidOf(cat, req.need("productid")));
            JsonObject d = new JsonObject();
            d.addProperty("uid", Long.parseLong(u.userId));
            d.addProperty("flg", added ? "1" : "2");
            return list(d);
        });
        s.on("mall/favorite/del_user_favorite.jsp", req -> {
            Store.User u = user(st, req);
            boolean removed = u.favGoods.remove(req.get("productid", req.get("favoriteid", "")));
            JsonObject d = new JsonObject();
            d.addProperty("code", removed ? 200 : 404);
            d.addProperty("issuccessful", removed ? 1 : 0);
            d.addProperty("flg", removed ? "1" : "0");
            d.addProperty("uid", u.userId);
            d.addProperty("msg", removed ? "已删除" : "没有这条收藏");
            return new ShopServer.Raw("application/json;charset=utf-8", d.toString());
        });

        // addresses (the same addresses as the new app's, in the old field names)
        s.on("mall/address/addressList.jsp", req -> {
            Store.User u = user(st, req);
            JsonArray a = new JsonArray();
            for (JsonObject addr : u.addresses) {
                JsonObject o = new JsonObject();
                o.addProperty("id", Long.parseLong(Catalog.s(addr, "addressId")));
                o.addProperty("receiver", Catalog.s(addr, "consignee"));
                o.addProperty("mobile", Catalog.s(addr, "mobile"));
                o.addProperty("phone", Catalog.s(addr, "tel"));
                o.addProperty("province", Catalog.s(addr, "province"));
                o.addProperty("city", Catalog.s(addr, "city"));
                o.addProperty("area", Catalog.s(addr, "areaName"));
                o.addProperty("address", Catalog.s(addr, "address"));
                o.addProperty("zipcode", Catalog.s(addr, "postcode"));
                o.addProperty("idCard", Catalog.s(addr, "idcard"));
                a.add(o);
            }
            JsonObject d = new JsonObject();
            d.add("data", a);
            d.addProperty("issuccessful", 1);
            d.addProperty("reason", "");
            return new ShopServer.Raw("application/json;charset=utf-8", d.toString());
        });
        ShopServer.Handler addressEdit = req -> {
            Store.User u = user(st, req);
            JsonObject a;
            if (req.path.contains("delAddress")) {
                a = AccountApi.address(u, req.need("id"));
                u.addresses.remove(a);
                return list(Catalog.s(a, "addressId"));
            }
            if (req.path.contains("modifyConfirm")) {
                a = AccountApi.address(u, req.need("id"));
            } else {
                if (u.addresses.size() >= AccountApi.MAX_ADDRESSES) {
                    throw new ApiError(18501, "收货地址最多" + AccountApi.MAX_ADDRESSES + "个");
                }
                a = new JsonObject();
                a.addProperty("addressId", String.valueOf(st.next()));
                a.addProperty("isDefault", u.addresses.isEmpty());
            }
            JsonObject edit = new JsonObject();
            String[][] names = {{"fullname", "consignee"}, {"mobile", "mobile"}, {"phone", "tel"}, {"province", "province"},
                    {"city", "city"}, {"area", "areaName"}, {"addressdetail", "address"}, {"post", "postcode"}, {"idCard", "idcard"}};
            for (String[] n : names) {
                edit.addProperty(n[1], req.get(n[0], Catalog.s(a, n[1])));
            }
            if (edit.get("consignee").isJsonNull() || edit.get("mobile").isJsonNull() || edit.get("address").isJsonNull()) {
                throw new ApiError(30001, "请填写收货人、手机号和详细地址");
            }
            if (!edit.get("idcard").isJsonNull()) {
                AccountApi.checkIdCard(edit.get("consignee").getAsString(), edit.get("idcard").getAsString());
            }
            for (String k : edit.keySet()) {
                a.add(k, edit.get(k));
            }
            if (!u.addresses.contains(a)) {
                u.addresses.add(a);
            }
            return list(Catalog.s(a, "addressId"));
        };
        s.on("mall/address/addAddress.jsp", addressEdit);
        s.on("mall/address/modifyConfirm.jsp", addressEdit);
        s.on("mall/address/delAddress.jsp", addressEdit);

        // orders: the same orders as the new app's; data=<request JSON>&code=<what to do>
        s.on("commons/order/order.jsp", req -> {
            JsonObject data = new JsonParser().parse(req.get("data", "{}")).getAsJsonObject();
            Store.User u = st.tokens.get(Catalog.s(data, "userSign"));
            if (u == null || !u.userId.equals(Catalog.s(data, "userId"))) {
                throw new ApiError(10005, "请先登录");
            }
            OrderApi.orders(st, u);
            int code = req.getInt("code", 2);
            if (code == 5) {
                Store.Order o = OrderApi.order(u, Catalog.s(data, "orderId"));
                if (!OrderApi.cancelable(o) || !"0".equals(o.payStatus)) {
                    throw new ApiError(15011, "该订单不能取消");
                }
                OrderApi.cancel(st, u, o, "97");
                return list();
            }
            JsonArray orders = new JsonArray();
            for (Store.Order o : u.orders) {
                if (code == 12 && !"0".equals(o.status)) {
                    continue;
                }
                JsonObject b = new JsonObject();
                b.addProperty("orderNumber", o.orderSn);
                b.addProperty("firstProductName", Catalog.s(cat.productOfSize.get(o.lines.keySet().iterator().next()), "name"));
                b.addProperty("orderTime", String.valueOf(o.addTime / 1000));
                b.addProperty("orderState", o.status);
                b.addProperty("payType", o.payType);
                b.addProperty("totalPrice", o.total().toPlainString());
                b.addProperty("canPay", "0".equals(o.payStatus) && "0".equals(o.status) ? 1 : 0);
                b.addProperty("canCancel", "0".equals(o.status) ? 1 : 0);
                b.addProperty("payStatus", Integer.parseInt(o.payStatus));
                b.addProperty("hasLogistics", 0);
                orders.add(b);
            }
            JsonObject d = new JsonObject();
            d.addProperty("totalPage", "1");
            d.addProperty("pageNo", "1");
            d.addProperty("pageSize", String.valueOf(orders.size()));
            d.add("orders", orders);
            return list(d);
        });

        // other
        s.on("commons/version/version.jsp", req -> {
            JsonObject d = new JsonObject();
            d.addProperty("result", "0");
            d.addProperty("url", "");
            d.addProperty("prompt", "已是最新版本");
            return list(d);
        });
        s.on("mall/feedback/feedback.jsp", req -> {
            if (req.get("cotent") == null) {
                throw new ApiError(400, "请填写反馈内容");
            }
            ConfigApi.LOGS.add(new java.util.LinkedHashMap<>(req.params));
            return null;
        });
        s.on("mall/message/app_message_public.jsp", req -> new JsonArray());
        s.on("mall/message/app_message_private.jsp", req -> new JsonArray());
    }

    static JsonArray list(Object... items) {
        JsonArray a = new JsonArray();
        for (Object o : items) {
            a.add(ShopServer.GSON.toJsonTree(o));
        }
        return a;
    }

    /** The new password, typed twice (password1, password2). */
    static String password(Req req) {
        String p = req.need("password1");
        if (!p.equals(req.get("password2", p))) {
            throw new ApiError(10011, "两次输入的密码不一致");
        }
        if (p.length() < 6 || p.length() > 16) {
            throw new ApiError(10012, "密码长度须为6到16位");
        }
        return p;
    }

    static Store.User user(Store st, Req req) {
        Store.User u = st.tokens.get(req.get("usersign", req.get("userSign", "")));
        String id = req.get("userid", req.get("userId"));
        if (u == null || (id != null && !id.equals(u.userId))) {
            throw new ApiError(10005, "请先登录");
        }
        return u;
    }

    static JsonObject legacyUser(Store.User u) {
        JsonObject d = new JsonObject();
        d.addProperty("userId", u.userId);
        d.addProperty("userSign", u.token);
        d.addProperty("username", u.userName);
        return d;
    }

    static JsonObject legacyCategory(JsonObject c) {
        JsonObject o = new JsonObject();
        o.addProperty("name", Catalog.s(c, "name"));
        o.addProperty("sortId", Catalog.s(c, "id"));
        o.addProperty("parentId", c.has("parent") ? Catalog.s(c, "parent") : "0");
        o.addProperty("hasNext", c.has("children") ? 1 : 0);
        o.addProperty("ownBrand", 0);
        return o;
    }

    static JsonObject legacyProduct(Catalog cat, JsonObject p) {
        JsonObject brand = cat.brands.get(Catalog.s(p, "brandId"));
        JsonObject i = new JsonObject();
        i.addProperty("id", Long.parseLong(Catalog.s(p, "gid")));
        i.addProperty("name", Catalog.s(p, "name"));
        i.addProperty("type", "1");
        i.addProperty("skuId", Catalog.s(p.getAsJsonArray("sizes").get(0), "id"));
        i.addProperty("skuNum", String.valueOf(p.getAsJsonArray("sizes").size()));
        i.addProperty("salePrice", Catalog.s(p, "price"));
        i.addProperty("userPrice", Catalog.s(p, "price"));
        i.addProperty("marketPrice", Catalog.s(p, "marketPrice"));
        i.addProperty("star", "5");
        i.addProperty("endTime", cat.saleTo(brand));
        i.addProperty("imgUrl", cat.image("p", Catalog.s(p, "gid")));
        i.addProperty("specPrice", new BigDecimal(Catalog.s(p, "price")).compareTo(new BigDecimal(Catalog.s(p, "marketPrice"))) < 0);
        i.addProperty("monthSale", "0");
        return i;
    }
}
