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
        int walletFails;
        final List<JsonObject> bankCards = new ArrayList<>();
        public BigDecimal wallet = BigDecimal.ZERO;
        /** the wallet's incoming rows of its statement other than refunds of orders */
        final List<JsonObject> walletCredits = new ArrayList<>();
        public int pollen;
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
        final com.google.gson.JsonArray prizes = new com.google.gson.JsonArray();
        String lastFreeShake;

        User(String userId, String userName) {
            this.userId = userId;
            this.userName = userName;
        }

        /** The brand's red packet the user holds, or null. */
        JsonObject redPacket(String brandId) {
            for (JsonObject c : coupons) {
                if (brandId.equals(Catalog.s(c, "redPacketBrand"))) {
                    return c;
                }
            }
            return null;
        }
    }

    /** An order: its lines (size id -> pieces), money and state. */
    public static class Order {
        public String orderSn;
        public String orderId;
        Map<String, Integer> lines;
        JsonObject address;
        CartApi.Totals totals;
        JsonObject coupon;
        public BigDecimal pollenMoney = BigDecimal.ZERO;
        /** the wallet's part of an order the wallet only partly covers; the rest is paid by the chosen way */
        BigDecimal purse = BigDecimal.ZERO;
        int pollenUsed;
        boolean haitao;
        public final long addTime = System.currentTimeMillis();
        long paidTime;
        long shippedTime;
        long signedTime;
        public String payType;
        /** cash on delivery: confirmed without a payment, ships like a paid order and counts as paid once signed for */
        boolean cod;
        /** the app's OrderStatus keys: 0 unpaid, 10 paid (audited), 22 shipped, 25 signed for, 97 cancelled; a return: 53 submitted, 54 checked, 45 goods back, 49 refunded */
        public String status = "0";
        public String payStatus = "0";
        String returnReason;
        /** the pay way of a cash-on-delivery order (paymentWay: 1 cash, 2 card, the older app's isPos 1) */
        String paymentWay;
        /** when the return was committed (ReturnApi moves it on from then), and the refund card (agrNo) it names or null */
        long returnTime;
        String returnCard;
        /** the invoice the checkout asked for (invoiceType, invoice title, invoiceMethod, invoicePhone, taxId), or null */
        JsonObject invoice;
        /** the delivery time and the remark the older checkout asked for */
        String shippingMethod, bakInfo;
        /** each of its lines reviewed */
        boolean commented;

        public BigDecimal total() {
            BigDecimal t = totals.pay().subtract(pollenMoney);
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
    /** wrong passwords in a row per user name; from 3 on, login wants a captcha */
    final Map<String, Integer> failedLogins = new HashMap<>();
    /** captcha session id -> the code its picture stands for */
    final Map<String, String> captchas = new HashMap<>();
    String lastCaptcha;
    /** uploaded pictures by their /img/ path */
    final Map<String, byte[]> uploads = new HashMap<>();
    /** live rooms by group id */
    final Map<String, JsonObject> liveRooms = new HashMap<>();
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

    /** The code of the last captcha issued (tests read it as the user reads the picture). */
    public synchronized String lastCaptchaCode() {
        return lastCaptcha;
    }

    /** Checks an issued code (used up when consume is set); 10009 when wrong or not issued. */
    void checkSms(String mobile, String code, boolean consume) {
        Sms s = mobile == null ? null : sms.get(mobile);
        if (s == null || code == null || !s.code.equals(code)) {
            throw new ApiError(10009, "短信验证码错误");
        }
        if (System.currentTimeMillis() - s.sentAt > 10 * 60000) {
            throw new ApiError(10009, "短信验证码已过期");
        }
        if (consume) {
            sms.remove(mobile);
        }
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
            u.coupons.add(coupon(c.getAsJsonObject(), "新人礼"));
        }
        OrderApi.pollen(u, 100, "", "注册", "注册赠送");
        return u;
    }

    /** A coupon made from a template {name, fav, buy, days, brandId?}: status 0 usable, 1 used, 2 expired. */
    JsonObject coupon(JsonObject tpl, String source) {
        String brandId = Catalog.s(tpl, "brandId");
        long now = System.currentTimeMillis() / 1000;
        JsonObject c = new JsonObject();
        c.addProperty("couponSn", "C" + next() + randomHex(2));
        c.addProperty("couponName", Catalog.s(tpl, "name"));
        c.addProperty("couponFav", Catalog.s(tpl, "fav"));
        c.addProperty("couponBuy", Catalog.s(tpl, "buy"));
        c.addProperty("couponFavDesc", Catalog.favDesc(tpl));
        c.addProperty("useLimit", Catalog.s(tpl, "buy"));
        c.addProperty("couponField", brandId == null ? "5" : "1");
        c.addProperty("couponFieldName", brandId == null ? "全场通用" : Catalog.s(catalog.brands.get(brandId), "name"));
        c.addProperty("brandId", brandId);
        com.google.gson.JsonArray brands = new com.google.gson.JsonArray();
        if (brandId != null) {
            brands.add(brandId);
        }
        c.add("brands", brands);
        c.addProperty("beginTime", String.valueOf(now));
        c.addProperty("endTime", String.valueOf(now + tpl.get("days").getAsLong() * 86400));
        c.addProperty("status", "0");
        c.addProperty("pmsCouponType", "1");
        c.addProperty("couponSource", source);
        return c;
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
