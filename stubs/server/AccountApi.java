/*
 * Stand-in for the shop's server (see ShopServer): addresses, areas and ID cards, favourite goods
 * and brands with brand red packets, customer-service questions, share scenes and live rooms.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers the account side of the shop's server on ShopServer, one handler per API path. Each
 * handler reads request parameters through Req and returns a JsonArray, JsonObject or String, or
 * throws ApiError with a numeric code and a message. Per-user state lives in Store.User:
 * addresses, favourite goods and brands, coupons. Live rooms are kept in Store, and areas,
 * questions, products and brands come from the Catalog. The static helpers below do the lookups
 * and checks, and each of them ends in an ApiError when nothing matches.
 */
class AccountApi {
    /**
     * The add handler rejects the request once a user already has 20 addresses, so the 21st add
     * fails with 18501; updates are not counted against this limit.
     */
    static final int MAX_ADDRESSES = 20;
    /**
     * Only these request parameters are copied into an address by fill; isDefault is handled on
     * its own and any other parameter is ignored.
     */
    static final String[] ADDRESS_FIELDS = {"consignee", "mobile", "tel", "areaId", "areaName", "address", "postcode", "idcard", "transportDay"};

    /** Title and text of the share scenes (product details, brand list, makeup); {a}, {b}, {c} are the app's values. */
    static final java.util.Map<String, String[]> SCENE_TEXT = java.util.Map.of(
            "5641d55573bf2", new String[]{"{a}", "{a} 特卖价￥{b} {c}"},
            "56418fe06043e", new String[]{"{a}品牌特卖", "{a}品牌特卖 {b}，正品低价"},
            "591bf9d1acd0e", new String[]{"{a}美妆虚拟试妆", "我在试{a}的口红，你也来试试"});

    static void register(ShopServer s) {
        final Store st = s.store;
        final Catalog cat = st.catalog;

        // addresses
        s.on("address/get_list/v1", req -> st.user(req).addresses);
        // fill validates the new address before it goes into the list, so a rejected address is
        // never stored.
        s.on("address/add/v1", req -> {
            Store.User u = st.user(req);
            if (u.addresses.size() >= MAX_ADDRESSES) {
                throw new ApiError(18501, "收货地址最多" + MAX_ADDRESSES + "个");
            }
            JsonObject a = new JsonObject();
            a.addProperty("addressId", String.valueOf(st.next()));
            fill(st, a, req);
            // On a new address, fill sets isDefault from the request alone; this line then forces
            // the user's first address to be the default whatever the request sent.
            if (u.addresses.isEmpty()) {
                a.addProperty("isDefault", true);
            }
            u.addresses.add(a);
            // This must run after the add, because makeDefault walks the list and needs to reach
            // the new address to leave it as the only default.
            makeDefault(u, a);
            JsonArray d = new JsonArray();
            d.add(a);
            return d;
        });
        s.on("address/update/v1", req -> {
            Store.User u = st.user(req);
            // fill keeps any isDefault that is already true, so an update can make an address the
            // default but cannot take that flag away.
            JsonObject a = address(u, req.need("addressId"));
            fill(st, a, req);
            makeDefault(u, a);
            JsonArray d = new JsonArray();
            d.add(a);
            return d;
        });
        s.on("address/delete/v1", req -> {
            Store.User u = st.user(req);
            JsonObject a = address(u, req.need("addressId"));
            u.addresses.remove(a);
            // Every stored address has isDefault, since fill always writes it; if the default one
            // is deleted, the first remaining address becomes the default.
            if (a.get("isDefault").getAsBoolean() && !u.addresses.isEmpty()) {
                u.addresses.get(0).addProperty("isDefault", true);
            }
            return "ok";
        });
        // With no areaId, or with "0", this returns the top level of the area tree. Otherwise it
        // finds the area at any depth, adds info with parent_code ("" for a top-level area), and
        // lists that area's children, which is empty for a leaf.
        s.on("address/area/get_list/v1", req -> {
            String id = req.get("areaId");
            JsonObject d = new JsonObject();
            JsonArray children = new JsonArray();
            List<JsonElement> level = new ArrayList<>();
            cat.root.getAsJsonArray("areas").forEach(level::add);
            if (id != null && !"0".equals(id)) {
                String[] parent = new String[1];
                JsonObject area = findArea(cat.root.getAsJsonArray("areas"), id, null, parent);
                if (area == null) {
                    throw new ApiError(30002, "地区不存在");
                }
                JsonObject info = new JsonObject();
                info.addProperty("code", Catalog.s(area, "id"));
                info.addProperty("name", Catalog.s(area, "name"));
                info.addProperty("parent_code", parent[0] == null ? "" : parent[0]);
                d.add("info", info);
                level.clear();
                if (area.has("children")) {
                    area.getAsJsonArray("children").forEach(level::add);
                }
            }
            for (JsonElement e : level) {
                JsonObject item = new JsonObject();
                item.addProperty("id", Catalog.s(e, "id"));
                item.addProperty("name", Catalog.s(e, "name"));
                children.add(item);
            }
            d.add("list", children);
            return d;
        });
        // Both ID-card paths accept either spelling of the parameter; this one prefers idCard, and
        // the next one prefers idcard.
        s.on("address/verify_idcard/v1", req -> checkIdCard(req.need("name"), req.get("idCard", req.get("idcard"))));
        s.on("address/idcard/check/v1", req -> checkIdCard(req.need("name"), req.get("idcard", req.get("idCard"))));
        // Returns the ID number of the first address whose consignee matches the given name and
        // which has an ID number stored; otherwise it fails with 30004.
        s.on("address/idcard/get_by_name/v1", req -> {
            Store.User u = st.user(req);
            for (JsonObject a : u.addresses) {
                if (req.need("name").equals(Catalog.s(a, "consignee")) && Catalog.s(a, "idcard") != null) {
                    return Catalog.s(a, "idcard");
                }
            }
            throw new ApiError(30004, "没有该收货人的身份证信息");
        });

        // favourites
        s.on("favorite/goods/add/v1", req -> {
            // Accepts either a product id or a size id and stores the product's gid, so both forms
            // refer to the same favourite.
            st.user(req).favGoods.add(gidOf(cat, req.need("sizeId")));
            return "收藏成功";
        });
        s.on("favorite/goods/delete/v1", req -> {
            // Takes a comma-separated list of ids; an id that cannot be resolved throws 17017
            // part-way through, and the removals made before it stay.
            for (String id : req.need("sizeId").split(",")) {
                st.user(req).favGoods.remove(gidOf(cat, id));
            }
            return "已取消收藏";
        });
        s.on("favorite/goods/get/v2", req -> {
            Store.User u = st.user(req);
            List<JsonObject> list = new ArrayList<>();
            for (String gid : u.favGoods) {
                list.add(cat.goodsInfo(cat.products.get(gid), true));
            }
            JsonObject d = new JsonObject();
            d.addProperty("total", list.size());
            // total counts every favourite, while products holds only the requested page, which
            // defaults to page 1 of 20.
            d.add("products", ShopServer.GSON.toJsonTree(CatalogApi.page(list, req.getInt("page", 1), req.getInt("pageSize", 20))));
            return d;
        });
        s.on("favorite/brand/get/v2", req -> {
            Store.User u = st.user(req);
            JsonArray a = new JsonArray();
            for (String id : u.favBrands) {
                JsonObject b = cat.brands.get(id);
                JsonObject o = new JsonObject();
                o.addProperty("brandStoreSn", Catalog.s(b, "storeSn"));
                o.addProperty("brandName", Catalog.s(b, "name"));
                o.addProperty("brandNameEng", Catalog.s(b, "nameEng"));
                o.addProperty("brandLogoFull", cat.image("b", id));
                JsonArray sales = new JsonArray();
                // A brand's current sale is listed only while its end time is still in the future;
                // otherwise brandList is empty.
                if (cat.saleTo(b) > System.currentTimeMillis()) {
                    sales.add(cat.brand(b, u, System.currentTimeMillis()));
                }
                o.add("brandList", sales);
                a.add(o);
            }
            JsonObject d = new JsonObject();
            d.addProperty("total", a.size());
            d.add("brandStoreList", a);
            return d;
        });
        s.on("favorite/brand/add/v2", req -> {
            Store.User u = st.user(req);
            String id = brandId(cat, req);
            JsonObject fav = new JsonObject();
            // 200 means the brand was just followed and 17017 means it was already followed; in
            // both cases the brand's red packet is still attempted below.
            fav.addProperty("code", u.favBrands.add(id) ? 200 : 17017);
            fav.addProperty("msg", fav.get("code").getAsInt() == 200 ? "关注成功" : "已关注过该品牌");
            fav.addProperty("brandStoreFavorite", true);
            JsonObject d = new JsonObject();
            d.add("favBrandResult", fav);
            d.add("redPacketBindResult", redPacket(st, u, id));
            return d;
        });
        s.on("favorite/brand/cancel/v2", req -> {
            st.user(req).favBrands.remove(brandId(cat, req));
            return "已取消关注";
        });
        s.on("goods/red_packet/get/v1", req -> {
            Store.User u = st.user(req);
            String id = brandId(cat, req);
            JsonObject bind = redPacket(st, u, id);
            // Unlike brand follow, any code other than 200 is thrown here, so a second claim fails
            // with 17026 and a brand without a packet fails with 17555.
            if (bind.get("code").getAsInt() != 200) {
                throw new ApiError(bind.get("code").getAsInt(), Catalog.s(bind, "msg"));
            }
            JsonObject d = new JsonObject();
            d.addProperty("brandName", Catalog.s(cat.brands.get(id), "name"));
            JsonArray mine = new JsonArray();
            for (JsonObject c : u.coupons) {
                if (id.equals(Catalog.s(c, "redPacketBrand"))) {
                    JsonObject r = new JsonObject();
                    r.addProperty("status", 100); // received, as the app counts a packet
                    r.addProperty("couponFav", Catalog.s(c, "couponFav"));
                    r.addProperty("couponFavDesc", Catalog.s(c, "couponFavDesc"));
                    mine.add(r);
                }
            }
            d.add("myRedPacketList", mine);
            return d;
        });

        // customer-service questions
        s.on("acs/question/category/v1", req -> {
            // Each category is sent twice: once at the top level with pid "0", and once as its
            // only sub-level with pid set to its own id.
            JsonArray a = new JsonArray();
            for (JsonElement c : cat.root.getAsJsonArray("questions")) {
                JsonObject o = new JsonObject();
                o.addProperty("id", Catalog.s(c, "id"));
                o.addProperty("content", Catalog.s(c, "name"));
                o.addProperty("pid", "0");
                JsonArray subs = new JsonArray();
                JsonObject sub = new JsonObject();
                sub.addProperty("id", Catalog.s(c, "id"));
                sub.addProperty("content", Catalog.s(c, "name"));
                sub.addProperty("pid", Catalog.s(c, "id"));
                subs.add(sub);
                o.add("subLevel", subs);
                a.add(o);
            }
            return a;
        });
        s.on("acs/question/list/v1", req -> {
            JsonArray a = new JsonArray();
            for (JsonElement c : cat.root.getAsJsonArray("questions")) {
                if (req.need("id").equals(Catalog.s(c, "id"))) {
                    int n = 0;
                    for (JsonElement q : c.getAsJsonObject().getAsJsonArray("items")) {
                        JsonObject o = new JsonObject();
                        // Question ids are the category id, a dash and the item's position counted
                        // from 1; for example, the second item of category 3 becomes "3-2". An id
                        // that matches no category gives an empty array.
                        o.addProperty("id", Catalog.s(c, "id") + "-" + (++n));
                        o.addProperty("pid", Catalog.s(c, "id"));
                        o.addProperty("content", Catalog.s(q, "q"));
                        o.addProperty("answer", Catalog.s(q, "a"));
                        o.addProperty("dhFlag", "1");
                        o.addProperty("zxFlag", "1");
                        o.addProperty("lyFlag", Catalog.s(q, "lyFlag"));
                        // the service recommended for it: online chat
                        o.addProperty("serviceStyle", "1");
                        a.add(o);
                    }
                }
            }
            return a;
        });

        // share scenes: the scenes the shop set up (keyed by their session id, with the channels they
        // allow), the content of a scene for one channel, and the reported share status
        s.on("share/get_scene/v1", req -> {
            JsonArray d = new JsonArray();
            // The scene list is fixed: five session ids, all with the same title and image, and
            // each allowing the same five channels.
            for (String id : new String[]{"5a13970dc538b", "56418fe06043e", "5641d55573bf2", "5641dacff3a15", "591bf9d1acd0e"}) {
                JsonObject scene = new JsonObject();
                scene.addProperty("sceneSession", id);
                scene.addProperty("title", "乐享好物");
                scene.addProperty("imageURL", cat.image("share", "1"));
                JsonArray types = new JsonArray();
                for (String t : new String[]{"wxfriend", "wxquan", "qqfriend", "qzone", "sina"}) {
                    types.add(t);
                }
                scene.add("shareTypes", types);
                d.add(scene);
            }
            return d;
        });
        s.on("share/get_scene_content/v1", req -> {
            JsonObject d = new JsonObject();
            d.addProperty("sceneSession", req.need("sceneSession"));
            d.addProperty("shareType", req.get("shareType", "all"));
            d.addProperty("ticket", st.randomHex(8));
            // the scene's title and text filled with what the app sends: "a=...&b=...&c=..."
            String[] text = SCENE_TEXT.getOrDefault(req.need("sceneSession"), new String[]{"乐享好物", "品牌特卖，正品低价"});
            // For example, with shareContent "a=Lipstick&b=99" and scene 5641d55573bf2, the text
            // becomes "Lipstick 特卖价￥99 {c}". The leftover {c} is then stripped and the result
            // trimmed, giving "Lipstick 特卖价￥99". Pairs with no '=' or with an empty key are
            // skipped, and values are used as sent.
            for (String pair : req.get("shareContent", "").split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    String key = "{" + pair.substring(0, eq) + "}";
                    text = new String[]{text[0].replace(key, pair.substring(eq + 1)), text[1].replace(key, pair.substring(eq + 1))};
                }
            }
            // The pattern removes only placeholders of a single character, which covers every
            // placeholder used in SCENE_TEXT.
            d.addProperty("title", text[0].replaceAll("\\{.\\}", ""));
            d.addProperty("desc", text[1].replaceAll("\\{.\\}", "").trim());
            d.addProperty("shareURL", "http://m.shop.example/");
            d.addProperty("imageURL", cat.image("share", "1"));
            d.addProperty("picType", 2);
            return d;
        });
        s.on("share/inform_share_status/v1", req -> {
            JsonObject d = new JsonObject();
            d.addProperty("sceneSession", req.need("sceneSession"));
            d.addProperty("status", req.get("status", "0"));
            return d;
        });

        // live rooms (the video itself is the outside live service's)
        s.on("live/bind_code/v1", req -> {
            st.user(req);
            // The code must be exactly six digits; the group id is "G" followed by that code.
            if (!req.need("code").matches("\\d{6}")) {
                throw new ApiError(7000, "邀请码无效");
            }
            JsonObject d = new JsonObject();
            d.addProperty("groupId", "G" + req.get("code"));
            return d;
        });
        // Room fields default to the user's nickname and avatar. The room is stored under groupId
        // and replaces any room already kept for that group, and startTime is in seconds.
        s.on("live/init_room/v1", req -> {
            Store.User u = st.user(req);
            JsonObject room = new JsonObject();
            room.addProperty("roomName", req.get("roomName", u.nickName + "的直播间"));
            room.addProperty("hostName", req.get("hostName", u.nickName));
            room.addProperty("hostIdentifier", u.userId);
            room.addProperty("hostPhoto", req.get("hostPhotoUrl", u.avatar));
            room.addProperty("hostBigPhoto", req.get("hostBigPhotoUrl", u.avatar));
            room.addProperty("hotCount", "0");
            room.addProperty("startTime", String.valueOf(System.currentTimeMillis() / 1000));
            st.liveRooms.put(req.need("groupId"), room);
            JsonObject d = new JsonObject();
            d.addProperty("liveUrl", "");
            d.addProperty("hostPhotoUrl", Catalog.s(room, "hostPhoto"));
            d.addProperty("hostBigPhotoUrl", Catalog.s(room, "hostBigPhoto"));
            d.addProperty("weight", 0f);
            d.addProperty("admireWeight", 0f);
            return d;
        });
        s.on("live/room_info/v1", req -> room(st, req));
        s.on("live/init_live_url/v1", req -> {
            JsonObject room = room(st, req);
            // Stores the bypass URL in the room, or "" if none was sent, and returns the whole
            // room object.
            room.addProperty("rtmpLiveUrl", req.get("bypassLiveUrl", ""));
            return room;
        });
        s.on("live/report/v1", req -> {
            JsonObject room = room(st, req);
            room.addProperty("hotCount", req.get("hotCount", "0"));
            JsonObject d = new JsonObject();
            // Both weights are the reported counts turned into floats, with 0 when a count is
            // absent.
            d.addProperty("weight", (float) req.getInt("watchCount", 0));
            d.addProperty("admireWeight", (float) req.getInt("hotCount", 0));
            return d;
        });
        s.on("live/exit_room/v1", req -> {
            // The room keeps its place in the map after exit, so room_info and report still find
            // it, now with an endTime.
            room(st, req).addProperty("endTime", String.valueOf(System.currentTimeMillis() / 1000));
            return "ok";
        });
        s.on("sxb/index.php", req -> "{\"errorCode\":0}");
    }

    static JsonObject room(Store st, Req req) {
        JsonObject room = st.liveRooms.get(req.need("groupId"));
        if (room == null) {
            throw new ApiError(7001, "直播间不存在");
        }
        return room;
    }

    /**
     * A product id is checked before a size id; a size id is mapped to its product's gid.
     */
    static String gidOf(Catalog cat, String id) {
        if (cat.products.containsKey(id)) {
            return id;
        }
        if (cat.productOfSize.containsKey(id)) {
            return Catalog.s(cat.productOfSize.get(id), "gid");
        }
        throw new ApiError(17017, "商品不存在");
    }

    static String brandId(Catalog cat, Req req) {
        // Returns the first brand in the map's iteration order whose id equals brandId or whose
        // storeSn equals brandStoreSn.
        for (JsonObject b : cat.brands.values()) {
            if (Catalog.s(b, "id").equals(req.get("brandId")) || Catalog.s(b, "storeSn").equals(req.get("brandStoreSn"))) {
                return Catalog.s(b, "id");
            }
        }
        throw new ApiError(17017, "品牌不存在");
    }

    /** Gives the brand's red packet once: 200 given now, 17026 given before, 17555 the brand has none. */
    static JsonObject redPacket(Store st, Store.User u, String brandId) {
        JsonObject tpl = st.catalog.brands.get(brandId).getAsJsonObject("redPacket");
        JsonObject r = new JsonObject();
        // Having no template is checked before a previous claim, so a brand without a packet
        // always answers 17555.
        if (tpl == null) {
            r.addProperty("code", 17555);
            r.addProperty("msg", "该品牌暂无红包");
            return r;
        }
        if (u.redPacket(brandId) != null) {
            r.addProperty("code", 17026);
            r.addProperty("msg", "已领取过该品牌红包");
            return r;
        }
        JsonObject c = st.coupon(tpl, "品牌红包");
        // This brand tag is what goods/red_packet/get uses to list the user's packets for the
        // brand.
        c.addProperty("redPacketBrand", brandId);
        u.coupons.add(c);
        r.addProperty("code", 200);
        r.addProperty("msg", "领取成功");
        r.addProperty("bindRedPackStatus", 1);
        r.addProperty("bindRedPackCount", 1);
        r.addProperty("bindRedPackTips", "获得" + Catalog.s(c, "couponFavDesc") + "品牌红包");
        return r;
    }

    /**
     * A linear search by addressId; an id that matches nothing fails with 30001, the same code
     * fill uses for invalid input.
     */
    static JsonObject address(Store.User u, String id) {
        for (JsonObject a : u.addresses) {
            if (id.equals(Catalog.s(a, "addressId"))) {
                return a;
            }
        }
        throw new ApiError(30001, "收货地址不存在");
    }

    /**
     * Sent fields are merged into the address first, and then the merged object is validated. An
     * update can therefore send only the fields that changed, while consignee, mobile and address
     * must still be present after the merge.
     */
    static void fill(Store st, JsonObject a, Req req) {
        for (String f : ADDRESS_FIELDS) {
            if (req.get(f) != null) {
                a.addProperty(f, req.get(f));
            }
        }
        if (Catalog.s(a, "consignee") == null || Catalog.s(a, "mobile") == null || Catalog.s(a, "address") == null) {
            throw new ApiError(30001, "请填写收货人、手机号和详细地址");
        }
        // The mobile number must be 11 digits starting with 1, for example 13800000000.
        if (!Catalog.s(a, "mobile").matches("1\\d{10}")) {
            throw new ApiError(30001, "手机号码格式不正确");
        }
        if (Catalog.s(a, "idcard") != null) {
            checkIdCard(Catalog.s(a, "consignee"), Catalog.s(a, "idcard"));
        }
        // The area name is looked up in the area tree only when the request did not send one; an
        // unknown area gets "".
        if (Catalog.s(a, "areaId") != null && Catalog.s(a, "areaName") == null) {
            JsonObject area = findArea(st.catalog.root.getAsJsonArray("areas"), Catalog.s(a, "areaId"), null, new String[1]);
            a.addProperty("areaName", area == null ? "" : Catalog.s(area, "name"));
        }
        if (!a.has("transportDay")) {
            a.addProperty("transportDay", "1");
        }
        a.addProperty("isDefault", "1".equals(req.get("isDefault")) || "true".equals(req.get("isDefault"))
                || (a.has("isDefault") && a.get("isDefault").getAsBoolean()));
    }

    /**
     * Does nothing unless the address is the default. Otherwise it marks every other address
     * false, comparing entries by identity rather than by content.
     */
    static void makeDefault(Store.User u, JsonObject a) {
        if (a.get("isDefault").getAsBoolean()) {
            for (JsonObject o : u.addresses) {
                o.addProperty("isDefault", o == a);
            }
        }
    }

    /**
     * A depth-first search that checks each area before its children. parentOut receives the id of
     * the direct parent, or null at the top level. For example, with province P holding city C, a
     * search for "C" recurses into P with parent "P" and sets parentOut[0] to "P".
     */
    static JsonObject findArea(JsonArray level, String id, String parent, String[] parentOut) {
        for (JsonElement e : level) {
            if (id.equals(Catalog.s(e, "id"))) {
                parentOut[0] = parent;
                return e.getAsJsonObject();
            }
            if (e.getAsJsonObject().has("children")) {
                JsonObject found = findArea(e.getAsJsonObject().getAsJsonArray("children"), id, Catalog.s(e, "id"), parentOut);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A mainland ID number: 17 digits and the check character of GB 11643. */
    static String checkIdCard(String name, String id) {
        // The name must not be blank, and the number must be 17 digits followed by a digit or X; a
        // lowercase x is accepted.
        if (name == null || name.trim().isEmpty() || id == null || !id.matches("\\d{17}[0-9Xx]")) {
            throw new ApiError(30003, "身份证号码格式不正确");
        }
        // Each of the first 17 digits is multiplied by its weight, and the sum modulo 11 picks the
        // expected last character. For example, seventeen 1s sum to 100; 100 mod 11 is 1, which
        // selects '0', so "111111111111111110" passes.
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * w[i];
        }
        if ("10X98765432".charAt(sum % 11) != Character.toUpperCase(id.charAt(17))) {
            throw new ApiError(30003, "身份证号码校验失败");
        }
        // This "ok" is the whole response of both ID-card check paths.
        return "ok";
    }
}
