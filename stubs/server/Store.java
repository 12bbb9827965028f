/*
 * Stand-in for the shop's server (see ShopServer): what the server keeps in memory: users and their
 * tokens, issued SMS codes, and per user the cart, addresses, orders, favourites, coupons, wallet and
 * points; comments for everyone.
 */
package server;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Store {

    public static class User {
        public final String userId;
        public final String userName;
        public String password;
        public String token;
        public String secret;
        public String mobile;
        public String nickName;
        public String gender = "0";
        public String birthday = "";
        public String skinCode = "";
        public String avatar = "";
        public String walletPassword;
        public BigDecimal wallet = new BigDecimal("200.00");
        public int pollen = 100;
        public final long createTime = System.currentTimeMillis();
        /** size id -> pieces, in the order added */
        final Map<String, Integer> cart = new LinkedHashMap<>();
        long cartTime;
        final Set<String> cartHistory = new LinkedHashSet<>();
        final List<JsonObject> addresses = new ArrayList<>();
        final List<Order> orders = new ArrayList<>();
        final Set<String> favGoods = new LinkedHashSet<>();
        final Set<String> favBrands = new LinkedHashSet<>();
        final List<JsonObject> coupons = new ArrayList<>();
        final List<JsonObject> pollenLog = new ArrayList<>();

        User(String userId, String userName) {
            this.userId = userId;
            this.userName = userName;
        }
    }

    /** An order: its lines (size id -> pieces), money and state. */
    public static class Order {
        public final String orderSn;
        public final String orderId;
        final Map<String, Integer> lines;
        final JsonObject address;
        public final BigDecimal goodsTotal;
        public final BigDecimal shippingFee;
        public final BigDecimal couponTotal;
        public final BigDecimal activeFavTotal;
        public final long addTime = System.currentTimeMillis();
        public String payType;
        /** 0 unpaid, 1 paid, 22 shipped, 25 received, 49 cancelled, 45 return applied */
        public int status;
        final String couponSn;
        boolean commented;

        Order(String orderSn, String orderId, Map<String, Integer> lines, JsonObject address, BigDecimal goodsTotal,
              BigDecimal shippingFee, BigDecimal activeFavTotal, BigDecimal couponTotal, String couponSn, String payType) {
            this.orderSn = orderSn;
            this.orderId = orderId;
            this.lines = lines;
            this.address = address;
            this.goodsTotal = goodsTotal;
            this.shippingFee = shippingFee;
            this.activeFavTotal = activeFavTotal;
            this.couponTotal = couponTotal;
            this.couponSn = couponSn;
            this.payType = payType;
        }

        public BigDecimal total() {
            BigDecimal t = goodsTotal.add(shippingFee).subtract(activeFavTotal).subtract(couponTotal);
            return t.signum() < 0 ? BigDecimal.ZERO : t;
        }
    }

    /** An SMS code the server sent to a mobile, for one verification type. */
    public static class Sms {
        public final String code;
        public final String ssid;
        public final String type;
        public final long sentAt = System.currentTimeMillis();

        Sms(String code, String ssid, String type) {
            this.code = code;
            this.ssid = ssid;
            this.type = type;
        }
    }

    final Catalog catalog;
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, User> tokens = new HashMap<>();
    final Map<String, Sms> sms = new HashMap<>();
    final List<JsonObject> comments = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private int sequence = 1000;

    Store(Catalog catalog) {
        this.catalog = catalog;
    }

    public Catalog catalog() {
        return catalog;
    }

    int next() {
        return ++sequence;
    }

    String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    /** The last SMS code issued to a mobile (tests read it as the user reads the message). */
    public synchronized String lastSmsCode(String mobile) {
        Sms s = sms.get(mobile);
        return s == null ? null : s.code;
    }

    public synchronized User user(String userName) {
        return users.get(userName);
    }

    /** Issues a six-digit code to a mobile; refused (20002) when one was sent less than 60 s ago. */
    Sms issueSms(String mobile, String type) {
        Sms old = sms.get(mobile);
        if (old != null && old.type.equals(type) && System.currentTimeMillis() - old.sentAt < 60000) {
            throw new ApiError(20002, "验证码发送过于频繁，请稍后再试");
        }
        Sms s = new Sms(String.format("%06d", random.nextInt(1000000)), randomHex(8), type);
        sms.put(mobile, s);
        return s;
    }

    /** Checks an issued code (once it matches, it is used up); 10009 when wrong or not issued. */
    void checkSms(String mobile, String code) {
        Sms s = mobile == null ? null : sms.get(mobile);
        if (s == null || code == null || !s.code.equals(code)) {
            throw new ApiError(10009, "短信验证码错误");
        }
        if (System.currentTimeMillis() - s.sentAt > 10 * 60000) {
            throw new ApiError(10009, "短信验证码已过期");
        }
        sms.remove(mobile);
    }

    User register(String userName, String password) {
        if (users.containsKey(userName)) {
            throw new ApiError(10003, "该账号已注册");
        }
        User u = new User(String.valueOf(100000 + next()), userName);
        u.password = password;
        u.mobile = userName;
        u.nickName = userName.length() > 4 ? "用户" + userName.substring(userName.length() - 4) : userName;
        users.put(userName, u);
        for (com.google.gson.JsonElement c : catalog.root.getAsJsonArray("newUserCoupons")) {
            JsonObject tpl = c.getAsJsonObject();
            JsonObject coupon = new JsonObject();
            coupon.addProperty("couponSn", "C" + next() + randomHex(2));
            coupon.addProperty("couponName", Catalog.s(tpl, "name"));
            coupon.addProperty("couponFav", Catalog.s(tpl, "fav"));
            coupon.addProperty("couponBuy", Catalog.s(tpl, "buy"));
            coupon.addProperty("couponBrandId", Catalog.s(tpl, "brandId"));
            coupon.addProperty("beginTime", String.valueOf(System.currentTimeMillis() / 1000));
            coupon.addProperty("endTime", String.valueOf(System.currentTimeMillis() / 1000 + tpl.get("days").getAsLong() * 86400));
            coupon.addProperty("status", "0");
            coupon.addProperty("couponSource", "新人礼");
            u.coupons.add(coupon);
        }
        return u;
    }

    /** Signs a user in: a fresh token and secret. */
    User login(User u) {
        if (u.token != null) {
            tokens.remove(u.token);
        }
        u.token = randomHex(16);
        u.secret = randomHex(16);
        tokens.put(u.token, u);
        return u;
    }

    /** The user of the request's userToken; 10005 when there is none or it is unknown. */
    User user(Req req) {
        String token = req.get("userToken");
        User u = token == null ? null : tokens.get(token);
        if (u == null) {
            throw new ApiError(10005, "请先登录");
        }
        return u;
    }

    /** The user of the request's token, or null when not signed in. */
    User userOrNull(Req req) {
        String token = req.get("userToken");
        return token == null ? null : tokens.get(token);
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte x : d) {
                sb.append(String.format("%02x", x));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
