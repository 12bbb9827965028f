/*
 * Stand-in for the shop's server (see ShopServer): the older app generation's endpoints (*.jsp and
 * the search host), on the same users, catalogue and orders; their success code is 0. A user is known by userid + usersign
 * (the token the server gave at register or login).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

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
            // the older app's "code sent" answer is 1030
            return legacyCode(1030, "验证码已发送", list());
        });
        ShopServer.Handler regByPhone = req -> {
            String phone = req.need("phoneNum");
            if (st.users.containsKey(phone)) {
                throw new ApiError(10003, "该手机号已注册");
            }
            st.checkSms(phone, req.get("verificationCode"), true);
            Store.User u = st.login(st.register(phone, Store.md5(password(req))));
            // the older app's "registered" answer is 1010
            return legacyCode(1010, "注册成功", list(legacyUser(u)));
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
            d.addProperty("invoiceType", Catalog.s(cat.root.getAsJsonObject("oldApp"), "invoiceContents"));
            d.addProperty("lowPowerSwitch", 0);
            JsonArray pays = new JsonArray();
            for (JsonElement p : cat.root.getAsJsonArray("legacyPayments")) {
                JsonObject o = new JsonObject();
                o.addProperty("id", Integer.parseInt(Catalog.s(p, "payId")));
                o.addProperty("name", Catalog.s(p, "payName"));
                o.addProperty("intro", "");
                o.addProperty("isPos", Integer.parseInt(Catalog.s(p, "isPos")));
                pays.add(o);
            }
            d.add("payTypes", pays);
            return list(d);
        });
        s.on("mall/user/mylefeng.jsp", req -> {
            Store.User u = user(st, req);
            OrderApi.orders(st, u);
            JsonObject d = new JsonObject();
            d.addProperty("type", "1");
            d.addProperty("userName", u.nickName);
            d.addProperty("point", String.valueOf(u.pollen));
            d.addProperty("totalPoint", String.valueOf(u.pollen));
            d.addProperty("headUrl", u.avatar);
            d.addProperty("isBindPhone", u.mobile == null ? "" : u.mobile);
            d.addProperty("favoriteCount", String.valueOf(u.favGoods.size()));
            d.addProperty("orderCount", String.valueOf(u.orders.size()));
            d.addProperty("couponCount", String.valueOf(OrderApi.coupons(u, "0").size()));
            d.addProperty("addressCount", String.valueOf(u.addresses.size()));
            // the order counts the screen reads at 1-4: unpaid, paid (to ship), shipped, received
            String[] states = {null, "6", "1", "7", "8"};
            JsonArray counts = new JsonArray();
            for (String state : states) {
                int n = 0;
                for (Store.Order o : OrderApi.orders(st, u)) {
                    // as the 普通订单 list the count opens shows them
                    n += listed(o, 2, state) ? 1 : 0;
                }
                counts.add(n);
            }
            d.add("counts", counts);
            return list(d);
        });
        s.on("mall/user/bindPhone.jsp", req -> {
            Store.User u = user(st, req);
            String phone = req.need("phoneNum");
            st.checkSms(phone, req.get("verificationCode"), true);
            u.mobile = phone;
            // the older app's "bound" answer is 1040
            return legacyCode(1040, "绑定成功", list());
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
            // every group the app lists is there, empty when no brand starts with its letter
            JsonObject byLetter = new JsonObject();
            byLetter.add("OwnBrand", new JsonArray());
            for (char c = 'A'; c <= 'Z'; c++) {
                byLetter.add(String.valueOf(c), new JsonArray());
            }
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
                        && CatalogApi.inCategory(cat, p, req.get("xilieId")) && CatalogApi.eq(req.get("brandId"), Catalog.s(p, "brandId"))
                        && inBand(req.get("price"), Catalog.money(p, "price"))
                        && (req.get("spec") == null || CatalogApi.hasSize(p, req.get("spec")))) {
                    found.add(p);
                }
            }
            sortOn(st, found, req.get("param"), "3", "4", null, "1", "2");
            int size = req.getInt("pageSize", 20);
            int pages = Math.max(1, (found.size() + size - 1) / size);
            int page = req.getInt("pageNo", 1);
            JsonArray items = new JsonArray();
            for (JsonObject p : CatalogApi.page(found, page, size)) {
                items.add(legacyProduct(st, p));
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
                item.addProperty("toUrl", "H5_2_Android_brandlist|" + Catalog.s(b, "id"));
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
            // the sizes as specifications (multiSku), the products having no colours
            JsonArray multi = new JsonArray();
            for (JsonElement z : p.getAsJsonArray("sizes")) {
                JsonObject sku = new JsonObject();
                sku.addProperty("skuId", Catalog.s(z, "id"));
                sku.addProperty("stock", String.valueOf(cat.stock.get(Catalog.s(z, "id"))));
                sku.addProperty("specification", Catalog.s(z, "name"));
                multi.add(sku);
            }
            JsonObject d = new JsonObject();
            d.addProperty("id", Catalog.s(p, "gid"));
            d.add("multiSku", multi);
            return list(d);
        });

        // search host (its replies have no envelope)
        s.on("search/iphone_list.jsp", req -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject p : cat.products.values()) {
                if (CatalogApi.matches(cat, p, req.get("wd")) && CatalogApi.eq(req.get("brandId"), Catalog.s(p, "brandId"))
                        && CatalogApi.inCategory(cat, p, req.get("sort")) && inBand(req.get("priceId"), Catalog.money(p, "price"))) {
                    found.add(p);
                }
            }
            // nothing found: the catalogue's goods as suggestions (isRecommend "1"), under the app's no-result search box
            boolean suggest = found.isEmpty();
            if (suggest) {
                found.addAll(cat.products.values());
            }
            sortOn(st, found, req.get("ordertype"), "2", "3", null, "5", "6");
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
                i.addProperty("skuNum", skuNum(p));
                i.addProperty("skuids", Catalog.s(p.getAsJsonArray("sizes").get(0), "id"));
                i.addProperty("star", "5");
                items.add(i);
            }
            JsonObject d = new JsonObject();
            d.add("result", items);
            d.addProperty("hasNext", page < pages);
            d.addProperty("nextPage", page + 1);
            d.addProperty("pageNo", page);
            d.addProperty("pageSize", size);
            d.addProperty("totalCount", found.size());
            d.addProperty("totalPages", pages);
            d.addProperty("searchstatus", suggest ? 0 : 1);
            d.addProperty("isRecommend", suggest ? "1" : "0");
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
                o.addProperty("skuNum", skuNum(p));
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
            d.addProperty("code", removed ? 0 : 404);
            d.addProperty("issuccessful", removed ? 1 : 0);
            d.addProperty("flg", removed ? "1" : "0");
            d.addProperty("uid", u.userId);
            d.addProperty("msg", removed ? "success" : "没有这条收藏");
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
                a = AccountApi.address(u, req.need("addressid"));
                u.addresses.remove(a);
                return list(Catalog.s(a, "addressId"));
            }
            if (req.path.contains("modifyConfirm")) {
                a = AccountApi.address(u, req.need("addressid"));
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
                try {
                    AccountApi.checkIdCard(edit.get("consignee").getAsString(), edit.get("idcard").getAsString());
                } catch (ApiError e) {
                    // the address editor marks its ID card field for 2109
                    throw new ApiError(2109, e.getMessage());
                }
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

        // orders: the same orders as the new app's; data=<request JSON>&code=<what to do>:
        // 2 list, 12 cross-border list (海外购), 3 detail, 4 modify, 5 cancel, 11 submit the cart (an order per kind)
        s.on("commons/order/order.jsp", req -> {
            Store.User u = user(st, req);
            OrderApi.orders(st, u);
            int code = req.getInt("code", 2);
            if (code == 11) {
                return submit(st, u, req);
            }
            if (code == 3 || code == 4 || code == 5) {
                Store.Order o = OrderApi.order(u, req.need("orderId"));
                if (code == 3) {
                    return list(legacyOrder(st, o));
                }
                if (!"0".equals(o.payStatus) || !"0".equals(o.status)) {
                    throw new ApiError(15011, code == 4 ? "该订单不能修改" : "该订单不能取消");
                }
                if (code == 4) {
                    // the unpaid order takes what its detail sends: pay way (one offered for its goods), delivery time, remark, invoice, a picked address
                    o.payType = offered(cat, !o.haitao, req.need("payMethodId"));
                    o.shippingMethod = req.get("shippingMethod");
                    o.bakInfo = req.get("bakInfo");
                    o.invoice = invoice(req);
                    o.address = req.get("shippingInfoId") == null ? o.address : AccountApi.address(u, req.get("shippingInfoId"));
                    if ("1".equals(o.payType)) {
                        cod(o, req.get("isPos"));
                    }
                } else {
                    OrderApi.cancel(st, u, o, "97");
                }
                JsonObject d = new JsonObject();
                d.addProperty("successTips", code == 4 ? "订单修改成功" : "订单已取消");
                return list(d);
            }
            JsonArray orders = new JsonArray();
            // the list's tab (status): -1 all, 0 unpaid, 2 paid (to ship), 3 shipped, 4 received
            String state = Map.of("0", "6", "2", "1", "3", "7", "4", "8").get(req.get("status", "-1"));
            for (Store.Order o : u.orders) {
                if (!listed(o, code, state)) {
                    continue;
                }
                JsonObject b = new JsonObject();
                b.addProperty("orderId", o.orderId);
                b.addProperty("firstProductName", Catalog.s(cat.productOfSize.get(o.lines.keySet().iterator().next()), "name"));
                b.addProperty("orderTime", date(o.addTime));
                b.addProperty("receiver", Catalog.s(o.address, "consignee"));
                b.addProperty("orderStatus", legacyStatus(o));
                b.addProperty("payMethod", payName(cat, o));
                b.addProperty("payMethodId", o.payType);
                b.addProperty("totalPay", o.total().toPlainString());
                b.addProperty("canPay", "0".equals(o.payStatus) && "0".equals(o.status) ? 1 : 0);
                b.addProperty("canCancel", "0".equals(o.status) ? 1 : 0);
                b.addProperty("payStatus", Integer.parseInt(o.payStatus));
                b.addProperty("hasLogistics", "1".equals(o.payStatus) || o.cod ? 1 : 0);
                orders.add(b);
            }
            JsonObject d = new JsonObject();
            d.addProperty("totalPage", "1");
            d.addProperty("pageNo", "1");
            d.addProperty("pageSize", String.valueOf(orders.size()));
            d.add("orders", orders);
            return list(d);
        });
        s.on("commons/checkout/checkout.jsp", req -> {
            Store.User u = user(st, req);
            Map<String, Integer> lines = CartApi.lines(st, u, null);
            if (lines.isEmpty()) {
                throw new ApiError(15002, "购物车是空的");
            }
            // cross-border goods want the address's ID card; a cart of both kinds is split, an order per kind,
            // and totalled as submit places them: each kind with its own promotions and shipping
            Map<String, Map<String, Integer>> parts = OrderApi.bySupplier(cat, lines);
            CartApi.Totals t = new CartApi.Totals();
            for (Map<String, Integer> part : parts.values()) {
                CartApi.Totals p = CartApi.totals(cat, part, null);
                t.goods = t.goods.add(p.goods);
                t.activeFav = t.activeFav.add(p.activeFav);
                t.shipping = t.shipping.add(p.shipping);
            }
            // the chosen voucher's money comes in cents in reqData's data
            JsonObject asked = JsonParser.parseString(req.get("reqData", "{}")).getAsJsonObject().getAsJsonObject("data");
            BigDecimal voucher = asked == null || !asked.has("voucherMoney") ? BigDecimal.ZERO
                    : new BigDecimal(asked.get("voucherMoney").getAsString()).movePointLeft(2);
            BigDecimal total = t.pay().subtract(voucher).max(BigDecimal.ZERO);
            JsonObject d = new JsonObject();
            d.addProperty("userId", u.userId);
            d.addProperty("sessionId", req.get("sessionId", ""));
            d.addProperty("status", "0");
            d.addProperty("totalPrice", t.goods.floatValue());
            d.addProperty("totalOrderMoney", total.floatValue());
            d.addProperty("diliverPrice", t.shipping.floatValue());
            d.addProperty("shoppingMoney", t.goods.floatValue());
            d.addProperty("totalPoint", total.longValue());
            d.addProperty("voucherCount", OrderApi.coupons(u, "0").size());
            d.addProperty("isHaiTao", parts.containsKey(CartApi.HAITAO_SUPPLIER));
            d.addProperty("needSplit", parts.size() > 1 ? 1 : 0);
            // the address the settlement sends (shippingInfoId), else the default
            String sent = asked == null || !asked.has("shippingInfoId") ? "0" : asked.get("shippingInfoId").getAsString();
            JsonObject address = u.addresses.stream().filter(a -> sent.equals(Catalog.s(a, "addressId"))).findFirst().orElse(defaultAddress(u));
            if (address != null) {
                d.addProperty("shippingInfoId", Long.parseLong(Catalog.s(address, "addressId")));
                d.addProperty("receiver", Catalog.s(address, "consignee"));
                d.addProperty("mobilephone", Catalog.s(address, "mobile"));
                String province = java.util.Objects.toString(Catalog.s(address, "province"), "");
                String city = java.util.Objects.toString(Catalog.s(address, "city"), "");
                // the whole address, province to street: the app splits the street off at the area name
                d.addProperty("address", province + city + Catalog.s(address, "areaName") + Catalog.s(address, "address"));
                // province-city-area: the app's address editor (an ID card asked for) takes them apart
                d.addProperty("shortAddress", province + "-" + city + "-" + Catalog.s(address, "areaName"));
                d.addProperty("zipcode", Catalog.s(address, "postcode"));
                d.addProperty("idCard", Catalog.s(address, "idcard"));
            } else {
                // none yet: the app reads every field, empty, and shows no address rows
                d.addProperty("shippingInfoId", 0);
                for (String f : new String[] {"receiver", "mobilephone", "address", "shortAddress", "zipcode", "idCard"}) {
                    d.addProperty(f, "");
                }
            }
            d.add("payments", payTypes(cat, !parts.containsKey(CartApi.HAITAO_SUPPLIER)));
            d.addProperty("payment", 1);
            d.addProperty("selectPayType", 1);
            JsonArray products = new JsonArray();
            for (Map.Entry<String, Integer> e : lines.entrySet()) {
                JsonObject p = cat.productOfSize.get(e.getKey());
                JsonObject o = new JsonObject();
                o.addProperty("productId", Catalog.s(p, "gid"));
                o.addProperty("skuId", e.getKey());
                o.addProperty("shoppingItemId", e.getKey());
                o.addProperty("productName", Catalog.s(p, "name") + " " + Catalog.s(cat.sizes.get(e.getKey()), "name"));
                o.addProperty("imageUrl", cat.image("p", Catalog.s(p, "gid")));
                o.addProperty("quantity", String.valueOf(e.getValue()));
                o.addProperty("salePrice", Catalog.s(p, "price"));
                o.addProperty("price", Catalog.s(p, "price"));
                o.addProperty("marketPrice", Catalog.s(p, "marketPrice"));
                o.addProperty("itemType", "1");
                // any text here marks the line as short of stock
                if (cat.stock.get(e.getKey()) < e.getValue()) {
                    o.addProperty("lackStock", "库存不足");
                }
                products.add(o);
            }
            d.add("productList", products);
            return list(d);
        });
        s.on("commons/order/logistics.jsp", req -> {
            Store.User u = user(st, req);
            OrderApi.orders(st, u);
            Store.Order o = OrderApi.order(u, req.need("orderId"));
            return list(logistics(o));
        });
        s.on("mall/user/historyPurchases.jsp", req -> {
            Store.User u = user(st, req);
            JsonArray a = new JsonArray();
            for (Store.Order o : u.orders) {
                if (!"1".equals(o.payStatus)) {
                    continue;
                }
                for (Map.Entry<String, Integer> e : o.lines.entrySet()) {
                    JsonObject p = cat.productOfSize.get(e.getKey());
                    JsonObject h = new JsonObject();
                    h.addProperty("productId", Integer.parseInt(Catalog.s(p, "gid")));
                    h.addProperty("skuId", Integer.parseInt(e.getKey()));
                    h.addProperty("skuNum", skuNum(p));
                    h.addProperty("name", Catalog.s(p, "name"));
                    h.addProperty("productName", Catalog.s(p, "name"));
                    h.addProperty("imgUrl", cat.image("p", Catalog.s(p, "gid")));
                    h.addProperty("marketPrice", Catalog.s(p, "marketPrice"));
                    h.addProperty("salePrice", Catalog.s(p, "price"));
                    h.addProperty("orgiPrice", Catalog.s(p, "price"));
                    h.addProperty("productCount", e.getValue());
                    h.addProperty("comment_count", String.valueOf(commentCount(st, Catalog.s(p, "gid"))));
                    h.addProperty("lastBuyTimer", o.addTime);
                    h.addProperty("createdAt", o.addTime);
                    h.addProperty("servTimeMillis", System.currentTimeMillis());
                    a.add(h);
                }
            }
            return a;
        });
        s.on("mall/user/addProductComment.jsp", req -> {
            Store.User u = user(st, req);
            Store.Order o = OrderApi.order(u, req.need("orderId"));
            String sizeId = req.get("orderItemId");
            if (sizeId == null || !o.lines.containsKey(sizeId)) {
                sizeId = Catalog.s(CatalogApi.product(cat, req.need("productId")).getAsJsonArray("sizes").get(0), "id");
            }
            CatalogApi.addComment(st, u, o.orderSn, sizeId, req.getInt("star", 5),
                    req.get("title", "") + " " + req.get("comment", ""), false, null);
            return null;
        });

        // vouchers: the user's coupons, and activation codes
        s.on("mall/voucher/voucher.jsp", req -> {
            Store.User u = user(st, req);
            JsonArray tokens = new JsonArray();
            JsonArray changes = new JsonArray();
            for (JsonObject c : OrderApi.coupons(u, null)) {
                String status = Catalog.s(c, "status");
                String statusName = "0".equals(status) ? "未使用" : "1".equals(status) ? "已使用" : "已过期";
                JsonObject t = new JsonObject();
                // the coupon rows' keys are upper case, but for statusCode
                t.addProperty("DISNAME", Catalog.s(c, "couponName") + " " + Catalog.s(c, "couponFavDesc"));
                t.addProperty("CODE", Catalog.s(c, "couponSn"));
                t.addProperty("SDATE", date(1000 * Long.parseLong(Catalog.s(c, "beginTime"))));
                t.addProperty("EDATE", date(1000 * Long.parseLong(Catalog.s(c, "endTime"))));
                t.addProperty("USERINFO", "满" + Catalog.s(c, "useLimit") + "元可用");
                t.addProperty("STATUS", statusName);
                t.addProperty("statusCode", status);
                t.addProperty("expireStatus", "2".equals(status) ? 1 : 0);
                tokens.add(t);
                JsonObject ch = new JsonObject();
                ch.addProperty("couponCode", Catalog.s(c, "couponSn"));
                ch.addProperty("name", Catalog.s(c, "couponName"));
                ch.addProperty("startDateTime", date(1000 * Long.parseLong(Catalog.s(c, "beginTime"))));
                ch.addProperty("endDateTime", date(1000 * Long.parseLong(Catalog.s(c, "endTime"))));
                ch.addProperty("status", statusName);
                ch.addProperty("statusCode", status);
                ch.addProperty("expireStatus", "2".equals(status) ? 1 : 0);
                changes.add(ch);
            }
            JsonObject d = new JsonObject();
            d.addProperty("code", 0);
            d.addProperty("msg", "success");
            d.add("data", tokens);
            d.add("changeBeans", changes);
            return new ShopServer.Raw("application/json;charset=utf-8", d.toString());
        });
        ShopServer.Handler activate = req -> {
            Store.User u = user(st, req);
            String code = req.get("voucher", req.get("couponProductCode", req.get("dmCode")));
            if (code == null) {
                throw new ApiError(400, "请输入券号");
            }
            return list(Catalog.s(OrderApi.activate(st, u, code), "couponSn"));
        };
        // a voucher the user holds is checked against the cart and answers its money; another code activates
        s.on("mall/voucher/validVoucher.jsp", req -> {
            Store.User u = user(st, req);
            for (JsonObject c : u.coupons) {
                if (Catalog.s(c, "couponSn").equals(req.get("voucher"))) {
                    BigDecimal goods = CartApi.totals(cat, CartApi.lines(st, u, CartApi.SELF_SUPPLIER), null).goods;
                    if (!"0".equals(Catalog.s(c, "status")) || goods.compareTo(new BigDecimal(Catalog.s(c, "couponBuy"))) < 0) {
                        throw new ApiError(15004, "优惠券不可用");
                    }
                    return list(Catalog.s(c, "couponFav"));
                }
            }
            return activate.handle(req);
        });
        s.on("mall/voucher/validCoupon.jsp", activate);
        s.on("mall/voucher/exclusiveCode.jsp", activate);
        s.on("mall/voucher/couponInformation.jsp", req -> {
            String code = req.get("couponProductCode", req.get("voucher"));
            for (JsonElement e : cat.root.getAsJsonArray("couponCodes")) {
                if (Catalog.s(e, "code").equalsIgnoreCase(code)) {
                    JsonObject d = new JsonObject();
                    d.addProperty("name", Catalog.s(e, "name"));
                    d.addProperty("desc", Catalog.favDesc(e));
                    return list(d);
                }
            }
            throw new ApiError(17555, "券号无效");
        });
        s.on("mall/voucher/countvoucher.jsp", req -> {
            JsonObject d = new JsonObject();
            d.addProperty("count", OrderApi.coupons(user(st, req), "0").size());
            return list(d);
        });

        // preheat reminders: the followed brands whose sale runs now, starts later, or starts tomorrow
        ShopServer.Handler preheat = req -> {
            Store.User u = user(st, req);
            if (req.get("actid") != null) {
                u.favBrands.remove(req.get("actid"));
                return list();
            }
            long now = System.currentTimeMillis();
            JsonArray starting = new JsonArray(), pre = new JsonArray(), nextDay = new JsonArray();
            for (String id : u.favBrands) {
                JsonObject b = cat.brands.get(id);
                JsonObject o = new JsonObject();
                o.addProperty("id", id);
                o.addProperty("type", "1");
                o.addProperty("title", Catalog.s(b, "name"));
                o.addProperty("intensity", Catalog.s(b, "agio"));
                o.addProperty("startTime", String.valueOf(cat.saleFrom(b)));
                o.addProperty("endTime", String.valueOf(cat.saleTo(b)));
                JsonObject pic = new JsonObject();
                pic.addProperty("imgUrl", cat.image("b", id));
                pic.addProperty("toUrl", "H5_2_Android_brandlist|" + id);
                JsonArray pics = new JsonArray();
                pics.add(pic);
                o.add("items", pics);
                if (cat.onSale(b, now)) {
                    starting.add(o);
                } else if (cat.saleFrom(b) > now && cat.saleFrom(b) - now < 86400000L) {
                    pre.add(o);
                } else if (cat.saleFrom(b) > now) {
                    nextDay.add(o);
                }
            }
            JsonObject d = new JsonObject();
            d.addProperty("servTimeMillis", now);
            d.add("startingItem", starting);
            d.add("preStartItem", pre);
            d.add("nextDayItem", nextDay);
            return list(d);
        };
        s.on("preheat/preheat_attention.jsp", preheat);
        s.on("preheat/preheat_favorite.jsp", preheat);

        // shake for prizes: one free shake a day, then SHAKE_POINTS points each
        s.on("mall/shake/page.jsp", req -> {
            Store.User u = user(st, req);
            OrderApi.orders(st, u);
            JsonObject d = shakeState(u);
            d.add("prizeList", u.prizes);
            return list(d);
        });
        s.on("mall/shake/prize.jsp", req -> user(st, req).prizes);
        s.on("mall/shake/shake.jsp", req -> {
            Store.User u = user(st, req);
            OrderApi.orders(st, u);
            String today = java.time.LocalDate.now().toString();
            boolean free = !today.equals(u.lastFreeShake);
            if (!free && u.pollen < SHAKE_POINTS) {
                throw new ApiError(19001, "积分不足");
            }
            if (free) {
                u.lastFreeShake = today;
            } else {
                OrderApi.pollen(u, -SHAKE_POINTS, "", "摇一摇", "用花粉摇");
            }
            int roll = st.next() % 4;
            JsonObject d = shakeState(u);
            d.addProperty("usedPoint", free ? 0 : SHAKE_POINTS);
            d.addProperty("result", roll == 0 ? 0 : 1);
            d.addProperty("prizeType", roll);
            if (roll == 1) {
                JsonObject tpl = cat.root.getAsJsonArray("newUserCoupons").get(0).getAsJsonObject();
                u.coupons.add(st.coupon(tpl, "摇一摇"));
                d.addProperty("prize", Catalog.s(tpl, "name"));
            } else if (roll >= 2) {
                OrderApi.pollen(u, 5 * roll, "", "摇一摇", "摇一摇奖励");
                d.addProperty("prize", (5 * roll) + "积分");
            } else {
                d.addProperty("prize", "");
            }
            d.addProperty("point", String.valueOf(u.pollen));
            if (roll != 0) {
                JsonObject p = new JsonObject();
                p.addProperty("prize", Catalog.s(d, "prize"));
                p.addProperty("date", today);
                u.prizes.add(p);
            }
            return list(d);
        });

        // brand browsing: a brand's categories (its series) and its story
        s.on("mall/category/wh5_category.jsp", req -> {
            String brandId = req.get("brandId");
            JsonArray a = new JsonArray();
            for (JsonObject c : cat.categories.values()) {
                if (!c.has("parent")) {
                    JsonArray subs = new JsonArray();
                    int count = 0;
                    for (JsonElement sub : c.getAsJsonArray("children")) {
                        int n = 0;
                        for (JsonObject p : cat.productsOf(brandId)) {
                            n += Catalog.s(sub, "id").equals(Catalog.s(p, "catId")) ? 1 : 0;
                        }
                        if (n > 0) {
                            JsonObject o = new JsonObject();
                            o.addProperty("name", Catalog.s(sub, "name"));
                            o.addProperty("sortId", Catalog.s(sub, "id"));
                            o.addProperty("orgcode", Catalog.s(sub, "id"));
                            subs.add(o);
                            count += n;
                        }
                    }
                    if (count > 0) {
                        JsonObject o = new JsonObject();
                        o.addProperty("id", Catalog.s(c, "id"));
                        o.addProperty("name", Catalog.s(c, "name"));
                        o.addProperty("brandId", brandId);
                        o.addProperty("orgCode", Catalog.s(c, "id"));
                        o.addProperty("productSum", String.valueOf(count));
                        o.addProperty("status", "1");
                        o.add("nextDireNames", subs);
                        a.add(o);
                    }
                }
            }
            return a;
        });
        s.on("mall/brand/iphone_series.jsp", req -> {
            JsonObject b = cat.brands.get(req.need("brandId"));
            if (b == null) {
                throw new ApiError(17017, "品牌不存在");
            }
            JsonArray series = new JsonArray();
            java.util.Set<String> seen = new java.util.LinkedHashSet<>();
            for (JsonObject p : cat.productsOf(Catalog.s(b, "id"))) {
                if (seen.add(Catalog.s(p, "catId"))) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", Catalog.s(p, "catId"));
                    o.addProperty("name", Catalog.s(cat.categories.get(Catalog.s(p, "catId")), "name"));
                    series.add(o);
                }
            }
            JsonObject d = new JsonObject();
            d.addProperty("brand", Catalog.s(b, "name"));
            d.add("series", series);
            return list(d);
        });
        s.on("mall/brand/brandNew.jsp", req -> {
            JsonArray brands = new JsonArray();
            int k = 0;
            for (JsonObject b : cat.brands.values()) {
                JsonObject o = new JsonObject();
                o.addProperty("brandid", Catalog.s(b, "id"));
                o.addProperty("id", Catalog.s(b, "id"));
                o.addProperty("title", Catalog.s(b, "name"));
                o.addProperty("desc", Catalog.s(b, "desc"));
                o.addProperty("imgUrl", cat.image("b", Catalog.s(b, "id")));
                o.addProperty("imgUrl1", cat.image("b", Catalog.s(b, "id")));
                o.addProperty("sequence", String.valueOf(++k));
                brands.add(o);
            }
            JsonObject d = new JsonObject();
            d.addProperty("imgUrl", cat.image("expert", "1"));
            d.add("brandList", brands);
            return list(d);
        });
        s.on("mall/brand/iphone_prostory.jsp", req -> {
            JsonObject b = cat.brands.get(req.need("storyid"));
            if (b == null) {
                throw new ApiError(17017, "品牌不存在");
            }
            JsonObject d = new JsonObject();
            d.addProperty("title", Catalog.s(b, "name"));
            d.addProperty("name", Catalog.s(b, "name"));
            d.addProperty("brandid", Catalog.s(b, "id"));
            d.addProperty("imgurl", cat.image("b", Catalog.s(b, "id")));
            d.addProperty("story", Catalog.s(b, "desc"));
            d.addProperty("linkname", "查看全部商品");
            return list(d);
        });

        // custom lists and activities are the promotions (flash sales) of the catalogue
        s.on("mall/customlist/customlist.jsp", req -> {
            java.util.Set<String> brandIds = CatalogApi.activeBrands(cat, req.get("id"));
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject p : cat.products.values()) {
                if (brandIds.contains(Catalog.s(p, "brandId"))) {
                    found.add(p);
                }
            }
            sortOn(st, found, req.get("orderby"), "1", "2", "3", "4", "7");
            int size = req.getInt("per_page", 20);
            JsonArray products = new JsonArray();
            for (JsonObject p : CatalogApi.page(found, req.getInt("page", 1), size)) {
                JsonObject o = new JsonObject();
                o.addProperty("productid", Catalog.s(p, "gid"));
                o.addProperty("productname", Catalog.s(p, "name"));
                o.addProperty("marketprice", Catalog.s(p, "marketPrice"));
                o.addProperty("saleprice", Catalog.s(p, "price"));
                o.addProperty("orgiPrice", Catalog.s(p, "price"));
                o.addProperty("imgurl", cat.image("p", Catalog.s(p, "gid")));
                o.addProperty("skuid", Catalog.s(p.getAsJsonArray("sizes").get(0), "id"));
                o.addProperty("skuNum", skuNum(p));
                o.addProperty("specPrice", true);
                o.addProperty("monthSale", String.valueOf(monthSale(st, Catalog.s(p, "gid"))));
                o.addProperty("servTimeMillis", System.currentTimeMillis());
                products.add(o);
            }
            JsonObject d = new JsonObject();
            d.addProperty("pages", String.valueOf(Math.max(1, (found.size() + size - 1) / size)));
            d.addProperty("servTimeMillis", System.currentTimeMillis());
            d.addProperty("activityImageUrl", cat.image("active", req.get("id", "0")));
            d.add("list", products);
            return list(d);
        });
        s.on("mall/active/iphone_active.jsp", req -> {
            for (JsonElement f : cat.root.getAsJsonArray("flashSales")) {
                if (Catalog.s(f, "activeId").equals(req.need("id"))) {
                    JsonObject d = new JsonObject();
                    d.addProperty("id", Catalog.s(f, "activeId"));
                    d.addProperty("name", Catalog.s(f, "name"));
                    d.addProperty("content", Catalog.s(f, "name"));
                    d.addProperty("rule", Catalog.s(f, "name"));
                    d.addProperty("imgurl", cat.image("active", Catalog.s(f, "activeId")));
                    d.addProperty("type", Catalog.s(f, "type"));
                    d.addProperty("listid", Catalog.s(f, "activeId"));
                    return list(d);
                }
            }
            throw new ApiError(17017, "活动不存在");
        });
        s.on("mall/groupbuy/groupbuy_list306.jsp", req -> {
            // the products of the category (dir) and the effect sent, 0 for all; the effects are those of the products
            String dirSent = "0".equals(req.get("dir")) ? null : req.get("dir");
            String effectSent = "0".equals(req.get("effect")) ? null : req.get("effect");
            java.util.Map<String, JsonElement> effects = new java.util.TreeMap<>();
            JsonArray dirs = new JsonArray();
            JsonArray items = new JsonArray();
            for (JsonObject c : cat.categories.values()) {
                if (!c.has("parent")) {
                    int n = 0;
                    for (JsonObject p : cat.products.values()) {
                        if (CatalogApi.inCategory(cat, p, Catalog.s(c, "id"))) {
                            n++;
                            effects.put(Catalog.s(p.get("effect"), "id"), p.get("effect"));
                            if ((dirSent == null || dirSent.equals(Catalog.s(c, "id")))
                                    && (effectSent == null || effectSent.equals(Catalog.s(p.get("effect"), "id")))) {
                                JsonObject o = new JsonObject();
                                o.addProperty("id", Catalog.s(p, "gid"));
                                o.addProperty("productId", Catalog.s(p, "gid"));
                                o.addProperty("name", Catalog.s(p, "name"));
                                o.addProperty("productName", Catalog.s(p, "name"));
                                o.addProperty("imgUrl", cat.image("p", Catalog.s(p, "gid")));
                                o.addProperty("salePrice", Catalog.s(p, "price"));
                                o.addProperty("marketPrice", Catalog.s(p, "marketPrice"));
                                o.addProperty("skuid", Catalog.s(p.getAsJsonArray("sizes").get(0), "id"));
                                o.addProperty("skuNum", skuNum(p));
                                o.addProperty("subName", Catalog.s(p, "name"));
                                o.addProperty("discount", CatalogApi.discount(p).replace("折", ""));
                                o.addProperty("saveMoney", Catalog.money(p, "marketPrice").subtract(Catalog.money(p, "price")).toPlainString());
                                o.addProperty("saledQuantity", String.valueOf(buyers(st, Catalog.s(p, "gid"))));
                                items.add(o);
                            }
                        }
                    }
                    JsonObject dir = new JsonObject();
                    dir.addProperty("id", Catalog.s(c, "id"));
                    dir.addProperty("name", Catalog.s(c, "name"));
                    dir.addProperty("num", String.valueOf(n));
                    dirs.add(dir);
                }
            }
            JsonObject group = new JsonObject();
            group.addProperty("orderby", req.get("orderby", "0"));
            group.add("list", items);
            JsonArray groupon = new JsonArray();
            groupon.add(group);
            JsonObject d = new JsonObject();
            d.addProperty("pages", "1");
            d.add("dir", dirs);
            JsonArray effectList = new JsonArray();
            effects.values().forEach(effectList::add);
            d.add("effect", effectList);
            d.add("groupon", groupon);
            return list(d);
        });
        // the shop's other apps (catalogue moreApps), each with its icon
        s.on("mall/others/app_more_apps.jsp", req -> {
            JsonArray apps = new JsonArray();
            for (JsonElement a : cat.root.getAsJsonArray("moreApps")) {
                JsonObject o = a.getAsJsonObject().deepCopy();
                o.addProperty("imgUrl", cat.image("app", Catalog.s(a, "id")));
                apps.add(o);
            }
            return apps;
        });

        // the area tree (provinces, cities, districts)
        s.on("mall/others/address.jsp", req -> {
            JsonArray provinces = new JsonArray();
            for (JsonElement p : cat.root.getAsJsonArray("areas")) {
                JsonArray cities = new JsonArray();
                JsonArray children = p.getAsJsonObject().getAsJsonArray("children");
                // a municipality holds its districts directly; this code reads it as its own city
                if (!children.get(0).getAsJsonObject().getAsJsonArray("children").get(0).getAsJsonObject().has("children")) {
                    children = new JsonArray();
                    children.add(p);
                }
                for (JsonElement c : children) {
                    JsonArray countries = new JsonArray();
                    for (JsonElement d : c.getAsJsonObject().getAsJsonArray("children")) {
                        JsonObject o = new JsonObject();
                        o.addProperty("id", Catalog.s(d, "id"));
                        o.addProperty("name", Catalog.s(d, "name"));
                        o.addProperty("postCode", "");
                        countries.add(o);
                    }
                    JsonObject o = new JsonObject();
                    o.addProperty("id", Catalog.s(c, "id"));
                    o.addProperty("name", Catalog.s(c, "name"));
                    o.add("country", countries);
                    cities.add(o);
                }
                JsonObject o = new JsonObject();
                o.addProperty("id", Catalog.s(p, "id"));
                o.addProperty("name", Catalog.s(p, "name"));
                o.add("city", cities);
                provinces.add(o);
            }
            JsonObject d = new JsonObject();
            d.addProperty("code", 0);
            d.addProperty("msg", "success");
            d.addProperty("version", "1");
            d.addProperty("updatetime", String.valueOf(cat.loadedAt / 1000));
            d.addProperty("isupdate", "1".equals(req.get("version")) ? "0" : "1");
            d.add("addressList", provinces);
            return new ShopServer.Raw("application/json;charset=utf-8", d.toString());
        });
        s.on("mobile/area/userarea.jsp", log(st));
        s.on("mall/user/userInfoUpload.jsp", log(st));
        s.on("mall/user/alipayWalletLogin.jsp", req -> {
            String name = "alipay_" + req.need("alipay_user_id");
            Store.User u = st.users.get(name);
            if (u == null) {
                u = st.register(name, Store.md5(st.randomHex(8)));
                u.mobile = null;
            }
            st.login(u);
            JsonObject d = legacyUser(u);
            d.addProperty("userid", u.userId);
            d.addProperty("usersign", u.token);
            d.addProperty("accessToken", u.secret);
            return list(d);
        });

        // filter options: categories, series, sizes and price bands of the products a brand,
        // category or keyword selects (brand/category form under data, search form at the top)
        ShopServer.Handler filter = req -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject p : cat.products.values()) {
                if (CatalogApi.matches(cat, p, req.get("wd")) && CatalogApi.eq(req.get("brandId"), Catalog.s(p, "brandId"))
                        && CatalogApi.inCategory(cat, p, req.get("sort"))) {
                    found.add(p);
                }
            }
            JsonArray dirs = new JsonArray(), series = new JsonArray(), brands = new JsonArray(), sizes = new JsonArray();
            JsonArray sorts = new JsonArray();
            Map<String, JsonArray> tops = new java.util.HashMap<>();
            java.util.Set<String> seen = new java.util.HashSet<>();
            for (JsonObject p : found) {
                JsonObject c = cat.categories.get(Catalog.s(p, "catId"));
                if (seen.add("c" + Catalog.s(c, "id"))) {
                    dirs.add(idName(Catalog.s(c, "id"), Catalog.s(c, "name")));
                    // the search form's categories: each top category, its own under nextlv
                    tops.computeIfAbsent(Catalog.s(c, "parent"), id -> {
                        JsonObject top = idName(id, Catalog.s(cat.categories.get(id), "name"));
                        top.add("nextlv", new JsonArray());
                        sorts.add(top);
                        return top.getAsJsonArray("nextlv");
                    }).add(idName(Catalog.s(c, "id"), Catalog.s(c, "name")));
                    JsonObject x = new JsonObject();
                    x.addProperty("id", Catalog.s(c, "id"));
                    x.addProperty("xilieVoName", Catalog.s(c, "name"));
                    series.add(x);
                }
                JsonObject b = cat.brands.get(Catalog.s(p, "brandId"));
                if (seen.add("b" + Catalog.s(b, "id"))) {
                    brands.add(idName(Catalog.s(b, "id"), Catalog.s(b, "name")));
                }
                for (JsonElement z : p.getAsJsonArray("sizes")) {
                    if (seen.add("s" + Catalog.s(z, "name"))) {
                        JsonObject o = new JsonObject();
                        o.addProperty("id", Catalog.s(z, "name"));
                        o.addProperty("specName", Catalog.s(z, "name"));
                        sizes.add(o);
                    }
                }
            }
            JsonArray prices = new JsonArray();
            JsonObject priceItems = new JsonObject();
            for (String band : PRICE_BANDS) {
                JsonObject price = idName(band, band.endsWith("-") ? band.replace("-", "元以上") : band.replace("-", "|") + "元");
                price.addProperty("sprise", band);
                prices.add(price);
                priceItems.addProperty(band, band);
            }
            JsonObject xilie = new JsonObject();
            xilie.add("series", series);
            JsonObject spec = new JsonObject();
            spec.add("规格", sizes);
            JsonObject item = new JsonObject();
            item.add("direItems", dirs);
            item.addProperty("xilieItems", xilie.toString());
            item.add("specItems", spec);
            item.add("priceItems", priceItems);
            JsonObject d = new JsonObject();
            d.addProperty("code", 0);
            d.addProperty("msg", "success");
            d.add("data", list(item));
            d.add("sort", sorts);
            d.add("brand", brands);
            d.add("price", prices);
            return new ShopServer.Raw("application/json;charset=utf-8", d.toString());
        };
        s.on("mall/filter/iphone_filter_v252.jsp", filter);
        s.on("search/iphone_filter.jsp", filter);

        // payment of an old-app order: the amount due (in cents) for the chosen pay type, and a
        // UnionPay transaction number; the order stays unpaid until the payment service confirms
        s.on("mall/pay/pay_get_order_amount.jsp", req -> {
            Store.User u = null;
            for (Store.User x : st.users.values()) {
                u = x.userId.equals(req.need("userId")) ? x : u;
            }
            if (u == null) {
                throw new ApiError(10005, "请先登录");
            }
            Store.Order o = OrderApi.order(u, req.need("orderId"));
            if (!"0".equals(o.payStatus) || !"0".equals(o.status)) {
                throw new ApiError(15014, "订单不是待支付状态");
            }
            o.payType = req.need("payType");
            JsonObject d = new JsonObject();
            d.addProperty("orderId", o.orderId);
            d.addProperty("realPay", o.total().movePointRight(2).setScale(0, java.math.RoundingMode.HALF_UP).toPlainString());
            d.addProperty("uid", u.userId);
            d.addProperty("payType", o.payType);
            d.addProperty("seqOrderId", o.orderSn);
            return list(d);
        });
        // the pay service's transaction for an order: UnionPay's, and WeChat's (its prepay id)
        java.util.function.Function<String, ShopServer.Handler> purchase = service -> req -> {
            Store.Order o = OrderApi.order(user(st, req), req.need("orderNumber"));
            JsonObject t = new JsonObject();
            // The transaction number is put together here from a letter, st.next() and the order
            // id, and no payment service is called. UnionPay and WeChat Pay issue their own
            // transaction and prepay ids, so a real client cannot use these numbers to start a
            // payment with either service.
            t.addProperty("transactionNumber", service + st.next() + o.orderId);
            JsonObject d = new JsonObject();
            d.addProperty("code", "0");
            d.addProperty("msg", "success");
            d.add("data", list(t));
            return new ShopServer.Raw("application/json;charset=utf-8", d.toString());
        };
        s.on("iphone/pay/unipay/purchase.jsp", purchase.apply("U"));
        s.on("wxpay/notify_url.php", purchase.apply("W"));

        // the professional shop: its series (categories) and a page of the chosen series' products
        s.on("mall/index/android/android_index_3.jsp", req -> {
            JsonArray series = new JsonArray();
            for (JsonObject c : cat.categories.values()) {
                if (!c.has("parent")) {
                    series.add(idName(Catalog.s(c, "id"), Catalog.s(c, "name")));
                }
            }
            String chosen = req.get("series", series.size() == 0 ? null : Catalog.s(series.get(0), "id"));
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject p : cat.products.values()) {
                if (CatalogApi.inCategory(cat, p, chosen)) {
                    found.add(p);
                }
            }
            int size = req.getInt("pagesize", 10), pageNo = req.getInt("pageno", 1);
            int pages = Math.max(1, (found.size() + size - 1) / size);
            JsonArray products = new JsonArray();
            for (JsonObject p : CatalogApi.page(found, pageNo, size)) {
                JsonObject o = new JsonObject();
                o.addProperty("id", Long.parseLong(Catalog.s(p, "gid")));
                o.addProperty("title", Catalog.s(p, "name"));
                o.addProperty("contention", Catalog.s(cat.brands.get(Catalog.s(p, "brandId")), "desc"));
                o.addProperty("marketprice", Catalog.s(p, "marketPrice"));
                o.addProperty("saleprice", Catalog.s(p, "price"));
                o.addProperty("imgurl", cat.image("p", Catalog.s(p, "gid")));
                o.addProperty("discount", CatalogApi.discount(p).replace("折", ""));
                o.addProperty("evaluation", String.valueOf(commentCount(st, Catalog.s(p, "gid"))));
                o.addProperty("totlebuy", String.valueOf(buyers(st, Catalog.s(p, "gid"))));
                products.add(o);
            }
            JsonObject page = new JsonObject();
            page.add("prolist", products);
            page.addProperty("name", chosen == null ? "" : Catalog.s(cat.categories.get(chosen), "name"));
            page.addProperty("content", "");
            page.addProperty("pageSize", size);
            page.addProperty("pageNo", pageNo);
            page.addProperty("nextPage", pageNo + 1);
            page.addProperty("hasNext", pageNo < pages);
            page.addProperty("totalPages", pages);
            JsonObject index = new JsonObject();
            index.addProperty("title", "专业店");
            index.add("series", series);
            index.add("page", list(page));
            JsonObject d = new JsonObject();
            d.add("index", index);
            return list(d);
        });

        // special products: those of brands with a promotion, paged (a list of lists, as read)
        s.on("mall/product/iphone_addMoneyBuy_new.jsp", req -> {
            java.util.Set<String> promoted = CatalogApi.activeBrands(cat, null);
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject p : cat.products.values()) {
                if (promoted.contains(Catalog.s(p, "brandId"))) {
                    found.add(p);
                }
            }
            int size = Math.max(1, req.getInt("pageSize", 10)), pageNo = req.getInt("pageNo", 1);
            JsonArray products = new JsonArray();
            for (JsonObject p : CatalogApi.page(found, pageNo, size)) {
                JsonObject o = new JsonObject();
                o.addProperty("productid", Catalog.s(p, "gid"));
                o.addProperty("skuid", Catalog.s(p.getAsJsonArray("sizes").get(0), "id"));
                o.addProperty("productName", Catalog.s(p, "name"));
                o.addProperty("productUrl", Catalog.s(p, "gid"));
                o.addProperty("imageUrl", cat.image("p", Catalog.s(p, "gid")));
                o.addProperty("marketPrice", Catalog.s(p, "marketPrice"));
                o.addProperty("salesPrice", Catalog.s(p, "price"));
                o.addProperty("price", Catalog.s(p, "price"));
                o.addProperty("isAddPrice", "0");
                products.add(o);
            }
            JsonObject d = new JsonObject();
            d.add("result", list(products));
            d.addProperty("pageNum", String.valueOf(Math.max(1, (found.size() + size - 1) / size)));
            d.addProperty("pageNo", String.valueOf(pageNo));
            d.addProperty("productcount", found.size());
            return list(d);
        });

        // logs the old app uploads
        s.on("log/m.jsp", log(st));
        s.on("mobile/applog/exception_log.jsp", log(st));

        // other
        s.on("commons/version/version.jsp", req -> {
            JsonObject app = cat.root.getAsJsonObject("oldApp");
            int update = ConfigApi.updateType(app, req.get("version", "0"));
            JsonObject d = new JsonObject();
            d.addProperty("result", String.valueOf(update));
            d.addProperty("url", update == 0 ? "" : s.baseUrl() + "/download/lafaso-"
                    + Catalog.s(app, "latestVersion") + ".apk");
            d.addProperty("prompt", update == 0 ? "已是最新版本" : Catalog.s(app, "updateInfo"));
            return list(d);
        });
        s.on("mall/feedback/feedback.jsp", req -> {
            if (req.get("cotent") == null) {
                throw new ApiError(400, "请填写反馈内容");
            }
            ConfigApi.LOGS.add(new java.util.LinkedHashMap<>(req.params));
            return null;
        });
        // public messages: one a promotion of the catalogue that the totals apply, opening it as a sale (linktype 2, 专场)
        s.on("mall/message/app_message_public.jsp", req -> {
            JsonArray a = new JsonArray();
            for (JsonElement f : cat.root.getAsJsonArray("flashSales")) {
                if (!CartApi.applied(f)) {
                    continue;
                }
                StringBuilder brands = new StringBuilder();
                long from = Long.MAX_VALUE, to = 0;
                for (JsonElement id : f.getAsJsonObject().getAsJsonArray("brandIds")) {
                    JsonObject b = cat.brands.get(id.getAsString());
                    brands.append(brands.length() == 0 ? "" : "、").append(Catalog.s(b, "name"));
                    from = Math.min(from, cat.saleFrom(b));
                    to = Math.max(to, cat.saleTo(b));
                }
                JsonObject m = new JsonObject();
                m.addProperty("id", Catalog.s(f, "activeId"));
                m.addProperty("subject", Catalog.s(f, "name"));
                m.addProperty("content", brands + " " + Catalog.s(f, "name"));
                m.addProperty("linktype", "2");
                m.addProperty("linkid", Catalog.s(f, "activeId"));
                m.addProperty("url", "");
                m.addProperty("startdate", String.valueOf(from / 1000));
                m.addProperty("enddate", String.valueOf(to / 1000));
                m.addProperty("messagetype", "1");
                m.addProperty("platform", "android");
                a.add(m);
            }
            return a;
        });
    }

    static final int SHAKE_POINTS = 10;
    static final String[] PRICE_BANDS = {"0-100", "100-200", "200-500", "500-"};

    /** A time (ms) as the older app shows it, e.g. 2026-12-17 10:30. */
    static String date(long millis) {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(millis));
    }

    static JsonObject idName(String id, String name) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("name", name);
        return o;
    }

    /** A price band "a-b" (or "a-") holds the price. */
    static boolean inBand(String band, BigDecimal price) {
        if (band == null) {
            return true;
        }
        String[] ab = band.split("-", -1);
        return price.compareTo(new BigDecimal(ab[0])) >= 0 && (ab[1].isEmpty() || price.compareTo(new BigDecimal(ab[1])) < 0);
    }

    /**
     * Sorts the products on the sort code a list sends; each list has its own codes, given in the order
     * price up, price down, sales up, sales down (month sales), popularity (most favourited first), null
     * where it has none. Another code (0) keeps the catalogue's order.
     */
    static void sortOn(Store st, List<JsonObject> found, String code, String... codes) {
        Comparator<JsonObject> byPrice = Comparator.comparing(p -> Catalog.money(p, "price"));
        Comparator<JsonObject> bySales = Comparator.comparingInt(p -> monthSale(st, Catalog.s(p, "gid")));
        Comparator<JsonObject> byFavourites = Comparator.comparingLong(
                p -> st.users.values().stream().filter(u -> u.favGoods.contains(Catalog.s(p, "gid"))).count());
        List<Comparator<JsonObject>> orders = java.util.Arrays.asList(byPrice, byPrice.reversed(), bySales, bySales.reversed(),
                byFavourites.reversed());
        int i = code == null ? -1 : java.util.Arrays.asList(codes).indexOf(code);
        if (i >= 0) {
            found.sort(orders.get(i));
        }
    }

    /** How many comments a product (its gid) has. */
    static long commentCount(Store st, String gid) {
        return st.comments.stream().filter(c -> Catalog.s(c, "spuId").equals(gid)).count();
    }

    /** How many users hold a paid, not cancelled order with a size of the product (its gid), a cash-on-delivery one once signed for. */
    static long buyers(Store st, String gid) {
        return st.users.values().stream().filter(u -> OrderApi.orders(st, u).stream().anyMatch(o -> "1".equals(o.payStatus)
                && !"97".equals(o.status) && o.lines.keySet().stream()
                        .anyMatch(size -> gid.equals(Catalog.s(st.catalog.productOfSize.get(size), "gid"))))).count();
    }

    /** Whether an order list (code 2 普通订单: the shop's own orders, 12 海外购: the cross-border ones) in a tab (state, null for all) lists the order. */
    static boolean listed(Store.Order o, int code, String state) {
        return o.haitao == (code == 12) && (state == null || state.equals(legacyStatus(o)));
    }

    /** The rows' skuNum as OneKeyToShopCarManager reads it: "1" several sizes (its size pop-up), "0" one (added at once). */
    static String skuNum(JsonObject p) {
        return p.getAsJsonArray("sizes").size() > 1 ? "1" : "0";
    }

    /** The pieces of a product in the paid, not cancelled orders of the last 30 days (a cash-on-delivery one once signed for). */
    static int monthSale(Store st, String gid) {
        long from = System.currentTimeMillis() - 30L * 24 * 3600 * 1000;
        return st.users.values().stream().flatMap(u -> OrderApi.orders(st, u).stream())
                .filter(o -> "1".equals(o.payStatus) && !"97".equals(o.status) && o.addTime >= from)
                .flatMap(o -> o.lines.entrySet().stream())
                .filter(l -> gid.equals(Catalog.s(st.catalog.productOfSize.get(l.getKey()), "gid")))
                .mapToInt(Map.Entry::getValue).sum();
    }

    /** Keeps what the app reports (logs, device info) among the server's logs. */
    static ShopServer.Handler log(Store st) {
        return req -> {
            ConfigApi.LOGS.add(new java.util.LinkedHashMap<>(req.params));
            return null;
        };
    }

    static JsonObject shakeState(Store.User u) {
        boolean free = !java.time.LocalDate.now().toString().equals(u.lastFreeShake);
        JsonObject d = new JsonObject();
        d.addProperty("point", String.valueOf(u.pollen));
        d.addProperty("freeOfDay", free ? 1 : 0);
        d.addProperty("free", free ? "1" : "0");
        d.addProperty("pointOfShake", SHAKE_POINTS);
        return d;
    }

    static JsonObject defaultAddress(Store.User u) {
        for (JsonObject a : u.addresses) {
            if (a.get("isDefault").getAsBoolean()) {
                return a;
            }
        }
        return u.addresses.isEmpty() ? null : u.addresses.get(0);
    }

    /**
     * Submits the cart as an order per kind (self-run, cross-border: this one only with the address's ID card) to
     * the given (or default) address, the coupon code with the first; pay id 1 is cash on delivery (isPos 1: by card).
     */
    static JsonArray submit(Store st, Store.User u, Req req) {
        Map<String, Integer> lines = CartApi.lines(st, u, null);
        if (lines.isEmpty()) {
            throw new ApiError(15002, "购物车是空的");
        }
        JsonObject address = req.get("shippingInfoId") == null || "0".equals(req.get("shippingInfoId"))
                ? defaultAddress(u) : AccountApi.address(u, req.get("shippingInfoId"));
        if (address == null) {
            throw new ApiError(30001, "请选择收货地址");
        }
        Map<String, Map<String, Integer>> parts = OrderApi.bySupplier(st.catalog, lines);
        // the split dialog's 调整购物车 (isSplite 1) places nothing; 分单提交 (isSplite 0) places an order per kind
        if (parts.size() > 1 && "1".equals(req.get("isSplite"))) {
            throw new ApiError(15016, "购物车里既有海外购商品又有自营商品，未提交订单，请调整购物车后再结算");
        }
        if (parts.containsKey(CartApi.HAITAO_SUPPLIER) && Catalog.s(address, "idcard") == null) {
            throw new ApiError(30003, "海淘订单需要收货人身份证号");
        }
        String couponSn = req.get("couponCode", req.get("voucherCode"));
        String payId = offered(st.catalog, !parts.containsKey(CartApi.HAITAO_SUPPLIER), req.get("payMethodId", "84"));
        JsonArray a = new JsonArray();
        for (Map.Entry<String, Map<String, Integer>> part : parts.entrySet()) {
            Store.Order o = OrderApi.place(st, u, part.getValue(), address, a.size() == 0 ? OrderApi.coupon(u, couponSn) : null,
                    CartApi.HAITAO_SUPPLIER.equals(part.getKey()), payId, false, false, null);
            o.shippingMethod = req.get("shippingMethod");
            o.bakInfo = req.get("bakInfo");
            o.invoice = invoice(req);
            if ("1".equals(payId)) {
                cod(o, req.get("isPos"));
            }
            JsonObject d = new JsonObject();
            d.addProperty("orderId", Long.parseLong(o.orderId));
            d.addProperty("payMethodId", Integer.parseInt(payId.replaceAll("\\D", "0")));
            d.addProperty("payMethodTips", o.cod ? "货到付款，签收时付款" : "请在30分钟内完成支付");
            d.addProperty("successTips", "订单提交成功");
            d.addProperty("totalPay", o.total().toPlainString());
            d.addProperty("isPos", "2".equals(o.paymentWay) ? 1 : 0);
            d.addProperty("payTipTime", "0.5");
            a.add(d);
        }
        return a;
    }

    /** A cash-on-delivery order (pay id 1) is confirmed at once; isPos 1 pays at the door by card (the pay way 2). */
    static void cod(Store.Order o, String isPos) {
        OrderApi.confirmCod(o, "1");
        o.paymentWay = "1".equals(isPos) ? "2" : "1";
    }

    /** The invoice an older submit or modify asks for (isNeedInvoice 1: title and content), or none. */
    static JsonObject invoice(Req req) {
        if (!"1".equals(req.get("isNeedInvoice"))) {
            return null;
        }
        JsonObject i = new JsonObject();
        i.addProperty("invoice", req.get("invoiceTaitou"));
        i.addProperty("invoiceContent", req.get("invoiceContent"));
        return i;
    }

    /** The older app's pay ways as its settlement and order detail list them; cash on delivery for the shop's own goods only */
    static JsonArray payTypes(Catalog cat, boolean own) {
        JsonArray pays = new JsonArray();
        for (JsonElement p : cat.root.getAsJsonArray("legacyPayments")) {
            if (!own && "cod".equals(Catalog.s(p, "payType"))) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", Catalog.s(p, "payId"));
            o.addProperty("name", Catalog.s(p, "payName"));
            o.addProperty("isPos", Catalog.s(p, "isPos"));
            pays.add(o);
        }
        return pays;
    }

    /** The pay id, refused unless payTypes offers it for the goods (cross-border ones: no cash on delivery). */
    static String offered(Catalog cat, boolean own, String payId) {
        for (JsonElement p : payTypes(cat, own)) {
            if (Catalog.s(p, "id").equals(payId)) {
                return payId;
            }
        }
        throw new ApiError(15017, (own ? "" : "海外购") + "商品不支持该支付方式，请选择其他支付方式");
    }

    /** The name of an order's payment of the catalogue, by its id (and, for cash on delivery, cash or card). */
    static String payName(Catalog cat, Store.Order o) {
        String payId = o.payType, isPos = "2".equals(o.paymentWay) ? "1" : "0";
        for (JsonElement p : cat.root.getAsJsonArray("legacyPayments")) {
            if (Catalog.s(p, "payId").equals(payId) && Catalog.s(p, "isPos").equals(isPos)) {
                return Catalog.s(p, "payName");
            }
        }
        return payId;
    }

    /** What the old order detail reads (OrderFormDetailResponse). */
    static JsonObject legacyOrder(Store st, Store.Order o) {
        Catalog cat = st.catalog;
        JsonObject d = new JsonObject();
        d.addProperty("orderId", o.orderId);
        d.addProperty("totalProductPay", o.totals.goods.toPlainString());
        d.addProperty("diliverPay", o.totals.shipping.toPlainString());
        d.addProperty("totalPoint", o.total().intValue());
        d.addProperty("totalPay", o.total().toPlainString());
        d.addProperty("receiver", Catalog.s(o.address, "consignee"));
        d.addProperty("mobile", Catalog.s(o.address, "mobile"));
        d.addProperty("addr", Catalog.s(o.address, "address"));
        d.addProperty("zipCode", Catalog.s(o.address, "postcode"));
        d.addProperty("area", Catalog.s(o.address, "areaName"));
        boolean received = "25".equals(o.status);
        d.addProperty("orderStatus", legacyStatus(o));
        d.addProperty("payStatus", o.payStatus);
        d.addProperty("payMethod", payName(cat, o));
        d.addProperty("payMethodId", o.payType);
        d.addProperty("orderGenTime", date(o.addTime));
        d.addProperty("shippingMethod", o.shippingMethod);
        d.addProperty("sendTime", o.shippedTime > 0 ? date(o.shippedTime) : "");
        d.addProperty("bakInfo", o.bakInfo);
        d.addProperty("overSea", o.haitao);
        d.addProperty("isNeedInvoice", o.invoice == null ? "0" : "1");
        d.addProperty("invoiceTaitou", o.invoice == null ? "" : Catalog.s(o.invoice, "invoice"));
        d.addProperty("invoiceContent", o.invoice == null ? "" : Catalog.s(o.invoice, "invoiceContent"));
        d.addProperty("voucherInfo", o.coupon == null ? "" : Catalog.s(o.coupon, "couponFavDesc"));
        boolean unpaid = "0".equals(o.payStatus) && "0".equals(o.status);
        d.addProperty("canPay", unpaid ? "1" : "0");
        d.addProperty("canCancel", unpaid ? "1" : "0");
        d.addProperty("canModify", unpaid ? "1" : "0");
        d.addProperty("canLuckyDraw", "0");
        JsonArray items = new JsonArray();
        for (Map.Entry<String, Integer> e : o.lines.entrySet()) {
            JsonObject p = cat.productOfSize.get(e.getKey());
            JsonObject i = new JsonObject();
            i.addProperty("productId", Catalog.s(p, "gid"));
            i.addProperty("productName", Catalog.s(p, "name"));
            i.addProperty("quantity", String.valueOf(e.getValue()));
            i.addProperty("salePrice", Catalog.s(p, "price"));
            i.addProperty("productType", "1");
            i.addProperty("giftType", "1");
            i.addProperty("type", "1");
            i.addProperty("orderItemId", e.getKey());
            i.addProperty("canReview", received && CatalogApi.comment(st, o.orderSn, e.getKey()) == null ? 1 : 0);
            i.addProperty("productImage1", cat.image("p", Catalog.s(p, "gid")));
            items.add(i);
        }
        d.add("orderItems", items);
        d.add("logistics", logistics(o));
        d.add("payTypeOpts", payTypes(cat, !o.haitao));
        return d;
    }

    /** The order's state in the older app's numbers: 6 unpaid, 1 to be handled (paid), 7 shipped, 8 completed, 5 cancelled. */
    static String legacyStatus(Store.Order o) {
        return Map.of("0", "6", "10", "1", "22", "7", "25", "8", "97", "5").getOrDefault(o.status, o.status);
    }

    /** The order's progress so far: placed, paid, shipped, signed for, cancelled, return requested. */
    static JsonObject logistics(Store.Order o) {
        JsonArray steps = new JsonArray();
        String[][] events = {{"0", "订单已提交"}, {"10", o.cod ? "订单已确认，货到付款，等待发货" : "订单已支付，等待发货"}, {"22", "仓库已发货，自营配送中"}, {"25", "已签收"}, {"97", "订单已取消"}, {"53", "退货申请已提交"}};
        long[] times = {o.addTime, o.paidTime, o.shippedTime, o.signedTime, o.addTime, o.addTime};
        for (int k = 0; k < events.length; k++) {
            String[] ev = events[k];
            boolean reached = "0".equals(ev[0]) || ev[0].equals(o.status) || ("10".equals(ev[0]) && ("1".equals(o.payStatus) || o.cod))
                    || (k == 2 || k == 3) && times[k] > 0;
            if (reached) {
                JsonObject step = new JsonObject();
                step.addProperty("name", ev[1]);
                step.addProperty("desc", ev[1]);
                step.addProperty("time", date(times[k]));
                steps.add(step);
            }
        }
        JsonObject l = new JsonObject();
        l.addProperty("name", "自营配送");
        l.addProperty("phone", "");
        l.addProperty("query", "");
        l.add("logistics", steps);
        return l;
    }

    /** A success the older app knows by its own business code rather than 0. */
    static ShopServer.Raw legacyCode(int code, String msg, Object data) {
        return new ShopServer.Raw("application/json;charset=utf-8", ShopServer.envelope(code, msg, data).toString());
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
        Store.User u = st.tokens.get(req.get("usersign", req.get("userSign", req.get("usign", ""))));
        String id = req.get("userid", req.get("userId", req.get("uid")));
        if (u == null || (id != null && !id.equals(u.userId))) {
            throw new ApiError(10005, "请先登录");
        }
        // the guest's cart the signed-in request names as its cart session joins the user's, once
        Store.User guest = st.tokens.get(req.get("sessionId", req.get("sessionid", "")));
        if (guest != null && guest != u && guest.userName.startsWith("guest_")) {
            for (Map.Entry<String, Integer> e : CartApi.lines(st, guest, null).entrySet()) {
                try {
                    CartApi.put(st, u, e.getKey(), Math.min(CartApi.MAX_PER_SIZE, e.getValue() + CartApi.lines(st, u, null).getOrDefault(e.getKey(), 0)));
                } catch (ApiError gone) {
                    // a size no longer to be had (off sale, not so many in stock) stays out
                }
            }
            guest.cart.clear();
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

    static JsonObject legacyProduct(Store st, JsonObject p) {
        Catalog cat = st.catalog;
        JsonObject brand = cat.brands.get(Catalog.s(p, "brandId"));
        JsonObject i = new JsonObject();
        i.addProperty("id", Long.parseLong(Catalog.s(p, "gid")));
        i.addProperty("name", Catalog.s(p, "name"));
        i.addProperty("type", "1");
        i.addProperty("skuId", Catalog.s(p.getAsJsonArray("sizes").get(0), "id"));
        i.addProperty("skuNum", skuNum(p));
        i.addProperty("salePrice", Catalog.s(p, "price"));
        i.addProperty("userPrice", Catalog.s(p, "price"));
        i.addProperty("marketPrice", Catalog.s(p, "marketPrice"));
        i.addProperty("star", "5");
        i.addProperty("endTime", cat.saleTo(brand));
        i.addProperty("imgUrl", cat.image("p", Catalog.s(p, "gid")));
        i.addProperty("specPrice", new BigDecimal(Catalog.s(p, "price")).compareTo(new BigDecimal(Catalog.s(p, "marketPrice"))) < 0);
        i.addProperty("monthSale", String.valueOf(monthSale(st, Catalog.s(p, "gid"))));
        return i;
    }
}
