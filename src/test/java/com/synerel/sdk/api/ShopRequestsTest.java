/*
 * Runs the shop flows end to end through the app's request path against ShopServer, started in
 * @Before: an SMS code request, registration with the code the server stored, password login,
 * adding to the cart, adding an address, placing an order and reading order counts. Each helper
 * builds the app's Param object, sends it through AQueryCallbackUtil with an Outcome and blocks in
 * await, so each test's steps run strictly in order. Each test makes a fresh mobile number so that
 * users from earlier tests or runs do not collide in the server's store.
 */
package com.synerel.sdk.api;


import com.britenix.lafaso.session.model.entity.LoginUserEntity;
import com.britenix.lafaso.session.model.request.LFLoginParam;
import com.britenix.lafaso.session.model.request.LFRegistParam;
import com.britenix.lafaso.session.model.request.VerifyCodeParam;
import com.britenix.lafaso.session.model.result.LoginResult;
import com.britenix.lafaso.session.model.result.VerifyCodeResult;
import com.britenix.lafaso.order.model.request.PelneRiaCreateOrderParam;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.utils.Md5Util;
import com.synerel.sdk.cart.model.request.AddToCartParam;
import com.synerel.sdk.okhttp.OkHttpCallback;
import com.synerel.sdk.order.model.entity.OrderCount;
import com.synerel.sdk.order.model.request.OrderCountParam;
import com.synerel.sdk.order.model.result.OrderCountResult;
import com.synerel.sdk.session.model.entity.UserEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import server.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;

/**
 * The shop's jobs through the app's own request path (AQueryCallbackUtil, ParametersUtils, the
 * NetApi, the app's Param and Result classes) against the stub shop server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ShopRequestsTest {

    /**
     * Seeded from the clock so that separate runs start at different numbers; newMobile increments
     * it once per new user.
     */
    private static final AtomicInteger MOBILES = new AtomicInteger((int) (System.nanoTime() % 90000000));
    private static final String PASSWORD = "secret88";


    /**
     * Runs before each test. The server address goes into the system property that
     * HttpsUtils.SERVER_PROPERTY names, and AQueryCallbackUtil gets an OkHttp-backed NetApi so
     * requests go over the network to that server.
     */
    @Before
    public void pointAtServer() {
        System.setProperty(HttpsUtils.SERVER_PROPERTY, ShopServer.start());
        ManagerConfig<OkHttpCallback> config = new ManagerConfig<OkHttpCallback>();
        config.setNetApi(new OkHttpCallback());
        AQueryCallbackUtil.setConfig(config);
    }

    /**
     * Returns "138" plus eight digits: the counter modulo 100000000, zero-padded. For example,
     * counter 1234567 gives 13801234567, eleven digits in all.
     */
    private static String newMobile() {
        return "138" + String.format("%08d", MOBILES.incrementAndGet() % 100000000);
    }

    private static Outcome requestSmsCode(String mobile) throws InterruptedException {
        VerifyCodeParam param = new VerifyCodeParam();
        param.mobile = mobile;
        param.verificationType = VerifyCodeParam.VERIFY_REGISTER;
        Outcome out = new Outcome();
        // Asks for a register-type code. The server keeps the code it sent, so register can read
        // it back from the store instead of an SMS.
        AQueryCallbackUtil.get(APIConfig.URL_PREFIX + "user/get_mobile_captcha/v2", param, VerifyCodeResult.class, out);
        return out.await();
    }

    private static Outcome register(String mobile, String code) throws InterruptedException {
        LFRegistParam param = new LFRegistParam();
        param.setUserName(mobile);
        // The password is sent as an MD5 sum of its bytes; login hashes the same way, so the two
        // stay comparable on the server.
        param.setPassword(Md5Util.makeMd5Sum(PASSWORD.getBytes()));
        param.setCode(code);
        Outcome out = new Outcome();
        AQueryCallbackUtil.post(APIConfig.POST_SESSION_REGISTER, param, LoginResult.class, out);
        return out.await();
    }

    private static Outcome login(String mobile, String password) throws InterruptedException {
        LFLoginParam param = new LFLoginParam();
        param.setUserName(mobile);
        param.setPassword(Md5Util.makeMd5Sum(password.getBytes()));
        Outcome out = new Outcome();
        AQueryCallbackUtil.post(APIConfig.POST_SESSION_LOGIN, param, LoginResult.class, out);
        return out.await();
    }

    /** A registered, logged-in user. */
    private static UserEntity newUser() throws InterruptedException {
        // Each ok() fails the test at once if the server rejects a step, so a user is returned
        // only after all three steps have succeeded.
        String mobile = newMobile();
        requestSmsCode(mobile).ok();
        register(mobile, ShopServer.current().store.lastSmsCode(mobile)).ok();
        return (UserEntity) login(mobile, PASSWORD).ok();
    }

    private static Outcome addToCart(UserEntity user, String sizeId, int num) throws InterruptedException {
        AddToCartParam param = new AddToCartParam();
        param.userToken = user.userToken;
        param.userSecret = user.userSecret;
        param.sizeId = sizeId;
        // The quantity goes out as a string; the reply data, the cart, is left in the Outcome for
        // the caller to read.
        param.sizeNum = String.valueOf(num);
        Outcome out = new Outcome();
        AQueryCallbackUtil.post(APIConfig.CART_ADD_PRODUCT, param, BaseResult.class, out);
        return out.await();
    }

    private static Outcome createOrder(UserEntity user, String addressId) throws InterruptedException {
        PelneRiaCreateOrderParam param = new PelneRiaCreateOrderParam();
        param.userToken = user.userToken;
        param.userSecret = user.userSecret;
        param.addressId = addressId;
        Outcome out = new Outcome();
        AQueryCallbackUtil.post(APIConfig.POST_CREATE_ORDER, param, BaseResult.class, out);
        return out.await();
    }

    private static OrderCount orderCount(UserEntity user) throws InterruptedException {
        OrderCountParam param = new OrderCountParam();
        param.userToken = user.userToken;
        Outcome out = new Outcome();
        AQueryCallbackUtil.get(APIConfig.URL_PREFIX + "order/get_list_count/v2", param, OrderCountResult.class, out);
        // A failed request fails inside ok() before the cast to OrderCount is reached.
        return (OrderCount) out.await().ok();
    }

    @Test
    public void registerWithTheSmsCode() throws Exception {
        String mobile = newMobile();
        assertNotNull(requestSmsCode(mobile).ok());
        // The registration reply is read as a LoginUserEntity that carries the mobile as its user
        // name and a non-empty token.
        LoginUserEntity user = (LoginUserEntity) register(mobile, ShopServer.current().store.lastSmsCode(mobile)).ok();
        assertEquals(mobile, user.getUserName());
        assertFalse(user.getUserToken().isEmpty());
    }

    @Test
    public void logInWithThePassword() throws Exception {
        String mobile = newMobile();
        requestSmsCode(mobile).ok();
        UserEntity registered = (UserEntity) register(mobile, ShopServer.current().store.lastSmsCode(mobile)).ok();
        UserEntity user = (UserEntity) login(mobile, PASSWORD).ok();
        // Logging in issues a new token, different from the one registration returned.
        assertNotEquals(registered.userToken, user.userToken);
        // A brand-new user has no orders of any kind.
        assertEquals(0, orderCount(user).total);
    }

    @SuppressWarnings("unchecked")
    @Test
    public void fillTheCart() throws Exception {
        UserEntity user = newUser();
        addToCart(user, "300011", 2).ok();
        // The second add returns the whole cart, so its count is 3: the 2 of size 300011 plus the
        // 1 of size 300041, given as a string.
        Map<String, Object> cart = (Map<String, Object>) addToCart(user, "300041", 1).ok();
        Map<String, Object> detail = (Map<String, Object>) cart.get("cartInfo");
        assertEquals("3", detail.get("count"));
    }

    @SuppressWarnings("unchecked")
    @Test
    public void placeAnOrderFromTheCart() throws Exception {
        UserEntity user = newUser();
        Map<String, Object> address = new HashMap<String, Object>();
        address.put("userToken", user.userToken);
        address.put("consignee", "张三");
        address.put("mobile", "13800000000");
        address.put("areaId", "104101101101");
        address.put("address", "天河路1号");
        Outcome added = new Outcome();
        // The address is posted as a plain map rather than a Param class. The reply is a list
        // whose first entry carries the new addressId, which the order needs.
        AQueryCallbackUtil.post(APIConfig.POST_ADDRESS_ADD, address, BaseResult.class, added);
        String addressId = (String) ((List<Map<String, Object>>) added.await().ok()).get(0).get("addressId");
        addToCart(user, "300051", 1).ok();

        // The order is built from the cart's contents. A new order is unpaid, with payStatus "0",
        // so the user's unpaid count becomes 1.
        List<Map<String, Object>> orders = (List<Map<String, Object>>) createOrder(user, addressId).ok();
        assertEquals("0", orders.get(0).get("payStatus"));
        assertEquals(1, orderCount(user).unPaid);
    }
}
