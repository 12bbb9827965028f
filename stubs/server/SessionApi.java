/*
 * Stand-in for the shop's server (see ShopServer): SMS codes, register, login (the app sends the MD5
 * of the password), captcha after repeated wrong passwords, tokens, binding, password reset and change,
 * user info.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Base64;

class SessionApi {
    static final int MAX_FAILED_LOGINS = 3;

    static void register(ShopServer s) {
        final Store st = s.store;

        ShopServer.Handler sendSms = req -> {
            String mobile = req.get("mobile", req.get("userName"));
            if (mobile == null) {
                Store.User u = st.user(req);
                mobile = u.mobile;
            }
            if (!mobile.matches("1\\d{10}")) {
                throw new ApiError(10001, "手机号码格式不正确");
            }
            String type = req.get("verificationType", "VERIFY_PELNERIA_APP_REGISTER");
            boolean registered = st.users.containsKey(mobile) || mobileOwner(st, mobile) != null;
            if (type.endsWith("REGISTER") && registered) {
                throw new ApiError(10003, "该手机号已注册");
            }
            if (type.endsWith("FORGET_PWD") && !registered) {
                throw new ApiError(10004, "该手机号未注册");
            }
            JsonObject d = new JsonObject();
            d.addProperty("ssid", st.issueSms(mobile, type).ssid);
            return d;
        };
        s.on("user/get_mobile_captcha/v2", sendSms);
        s.on("user/get_mobile_captcha/v1", sendSms);
        s.on("pollen/get_mobile_captcha/v1", sendSms);
        s.on("user/reset_password/get_captcha/v1", sendSms);
        s.on("user/check_mobile_captcha/v1", req -> {
            String mobile = req.get("mobile");
            if (mobile == null) {
                mobile = st.user(req).mobile;
            }
            st.checkSms(mobile, req.get("code"), false);
            JsonObject d = new JsonObject();
            d.addProperty("ssid", st.sms.get(mobile).ssid);
            return d;
        });
        s.on("user/check_username_exists/v2", req -> {
            boolean exists = st.users.containsKey(req.need("userName"));
            JsonObject d = new JsonObject();
            d.addProperty("existsInPassport", String.valueOf(exists));
            d.addProperty("existsInOrignSys", "false");
            return d;
        });

        s.on("user/register/v1", req -> {
            String mobile = req.need("userName");
            if (st.users.containsKey(mobile)) {
                throw new ApiError(10003, "该手机号已注册");
            }
            st.checkSms(mobile, req.get("code", req.get("verifyCode")), true);
            Store.User u = st.register(mobile, req.need("password"));
            // what the registration gave: the new user's coupons and the points a new account starts with
            JsonObject d = entity(st.login(u));
            d.addProperty("giveCoupon", u.coupons.isEmpty() ? 0 : 1);
            d.addProperty("givePollen", String.valueOf(u.pollen));
            return d;
        });
        s.on("user/login/v1", req -> {
            String name = req.need("userName");
            Store.User u = st.users.get(name);
            if (u == null) {
                u = mobileOwner(st, name);
            }
            int failed = st.failedLogins.getOrDefault(name, 0);
            if (failed >= MAX_FAILED_LOGINS) {
                String expected = req.get("sessionId") == null ? null : st.captchas.remove(req.get("sessionId"));
                if (expected == null || !expected.equalsIgnoreCase(req.get("captchaCode", ""))) {
                    throw new ApiError(10036, "请输入正确的验证码", captcha(st));
                }
            }
            if (u == null || !u.password.equalsIgnoreCase(req.get("password", ""))) {
                st.failedLogins.put(name, failed + 1);
                throw new ApiError(10010, "账号或密码错误");
            }
            st.failedLogins.remove(name);
            return entity(st.login(u));
        });
        s.on("user/other_login/v1", req -> {
            String name = req.need("loginType") + "_" + req.need("thirdUserId");
            Store.User u = st.users.get(name);
            if (u == null) {
                u = st.register(name, Store.md5(st.randomHex(8)));
                u.mobile = null;
            }
            return entity(st.login(u));
        });
        ShopServer.Handler bind = req -> {
            Store.User u = st.user(req);
            String mobile = req.get("mobile", req.get("userName"));
            if (mobile == null) {
                throw new ApiError(400, "缺少参数 mobile");
            }
            Store.User owner = mobileOwner(st, mobile);
            if (owner != null && owner != u) {
                throw new ApiError(10008, "该手机号已绑定其他账号");
            }
            st.checkSms(mobile, req.get("verifyCode", req.get("code")), true);
            u.mobile = mobile;
            if (req.get("password") != null) {
                u.password = req.get("password");
            }
            return entity(u);
        };
        s.on("user/login_bind_mobile/v1", bind);
        s.on("user/bind_mobile/v1", bind);
        s.on("user/re_bind_mobile/v1", bind);
        s.on("user/reset_password/v1", req -> {
            String mobile = req.get("mobile", req.get("userName"));
            Store.User u = mobile == null ? null : mobileOwner(st, mobile);
            if (u == null) {
                throw new ApiError(10004, "该手机号未注册");
            }
            st.checkSms(mobile, req.get("code", req.get("verifyCode")), true);
            u.password = req.need("password");
            st.failedLogins.remove(u.userName);
            return null;
        });
        s.on("user/modify_password/v1", req -> {
            Store.User u = st.user(req);
            if (!u.password.equalsIgnoreCase(req.get("oldPassword", ""))) {
                throw new ApiError(10010, "原密码错误");
            }
            u.password = req.need("password");
            return "ok";
        });
        s.on("user/revoke_token/v1", req -> {
            Store.User u = st.user(req);
            st.tokens.remove(u.token);
            u.token = null;
            return "ok";
        });

        // a captcha when the name has failed too often (login) and for an add to cart (the app's check of a
        // product flagged isAntiBrushed), none otherwise
        ShopServer.Handler secure = req -> {
            String name = req.get("loginName", req.get("mobile"));
            if ((name != null && st.failedLogins.getOrDefault(name, 0) >= MAX_FAILED_LOGINS)
                    || "VERIFY_PELNERIA_APP_ADD_CARD".equals(req.get("verificationType"))) {
                throw new ApiError(10036, "请输入验证码", captcha(st));
            }
            JsonObject d = new JsonObject();
            d.addProperty("sessionId", st.randomHex(8));
            return d;
        };
        s.on("user/secure_check/login/v1", secure);
        s.on("user/secure_check/user/v1", secure);
        s.on("user/secure_check/v1", secure);

        s.on("user/get_user_info/v1", req -> userInfo(st, st.user(req)));
        s.on("user/skin/list/v1", req -> st.catalog.root.get("skins"));
        s.on("user/update_user_info/v1", req -> {
            Store.User u = st.user(req);
            u.nickName = req.get("nickName", u.nickName);
            u.gender = req.get("gender", u.gender);
            u.birthday = req.get("birthday", u.birthday);
            u.skinCode = req.get("skinCode", u.skinCode);
            if (req.files.containsKey("avatar")) {
                String path = "/img/avatar/" + u.userId + "_" + st.next() + ".png";
                st.uploads.put(path, req.files.get("avatar"));
                u.avatar = st.catalog.imageBase + path;
            }
            return userInfo(st, u);
        });
        s.on("user/pelneria_user_id/v1", req -> {
            JsonObject d = new JsonObject();
            d.addProperty("originUserIdByUserId", st.user(req).userId);
            return d;
        });
    }

    static Store.User mobileOwner(Store st, String mobile) {
        for (Store.User u : st.users.values()) {
            if (mobile.equals(u.mobile)) {
                return u;
            }
        }
        return null;
    }

    /** A captcha: its code kept under a new session id, its picture as Base64 PNG. */
    static JsonObject captcha(Store st) {
        String sessionId = st.randomHex(8);
        String code = st.randomHex(2);
        st.captchas.put(sessionId, code);
        st.lastCaptcha = code;
        JsonObject d = new JsonObject();
        d.addProperty("sessionId", sessionId);
        d.addProperty("captchaPic", Base64.getEncoder().encodeToString(ConfigApi.png("/captcha/" + code)));
        return d;
    }

    /** LoginUserEntity: UserEntity's fields and the login extras. */
    static JsonObject entity(Store.User u) {
        JsonObject d = new JsonObject();
        d.addProperty("userId", u.userId);
        d.addProperty("userName", u.userName);
        d.addProperty("userToken", u.token);
        d.addProperty("userSecret", u.secret);
        d.addProperty("createTime", String.valueOf(u.createTime));
        d.addProperty("updateTime", String.valueOf(System.currentTimeMillis()));
        d.addProperty("saveTime", String.valueOf(System.currentTimeMillis()));
        d.addProperty("hasBoundMobile", u.mobile != null);
        d.addProperty("oldBindMobile", u.mobile == null ? "" : u.mobile);
        d.addProperty("giveCoupon", 0);
        d.addProperty("givePollen", "0");
        return d;
    }

    static JsonObject userInfo(Store st, Store.User u) {
        JsonObject d = new JsonObject();
        d.addProperty("userId", u.userId);
        d.addProperty("userName", u.userName);
        d.addProperty("nickName", u.nickName);
        d.addProperty("gender", u.gender);
        d.addProperty("birthday", u.birthday);
        d.addProperty("avatar", u.avatar);
        d.addProperty("bindMobile", u.mobile == null ? "" : u.mobile);
        // UserInfo.getSkinInfo() is a SkinInfo {skinCode, name}; absent while no skin is chosen
        for (com.google.gson.JsonElement e : st.catalog.root.getAsJsonArray("skins")) {
            if (Catalog.s(e, "skinCode").equals(u.skinCode)) {
                JsonObject skin = new JsonObject();
                skin.addProperty("skinCode", u.skinCode);
                skin.addProperty("name", Catalog.s(e, "name"));
                d.add("skinInfo", skin);
            }
        }
        return d;
    }
}
