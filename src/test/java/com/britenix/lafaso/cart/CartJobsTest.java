/*
 * Robolectric tests, on BaseApplication, of a logged-in user's cart through CartController and the
 * coupon controllers, with no screens. setUp points the SDK at the stub server, resets the
 * session, logs in and clears the cart before each test. The cart calls take an Outcome whose
 * await() blocks until the server answers. The coupon check reports to a callback instead, so its
 * test polls while running the main looper.
 */
package com.britenix.lafaso.cart;

import com.synerel.sdk.api.Outcome;
import android.content.Context;
import android.os.Looper;

import com.britenix.lafaso.mine.Accounts;
import com.britenix.lafaso.session.control.LFSessionController;
import com.britenix.lafaso.session.manager.LFSessionManager;
import com.britenix.lafaso.session.utils.LFUserEntityKeeper;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.HttpsUtils;
import com.synerel.sdk.api.ManagerConfig;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.cart.CartCreator;
import com.synerel.sdk.cart.control.CartController;
import com.synerel.sdk.cart.model.entity.cart.CartDetail;
import com.synerel.sdk.custom.SessionCreator;
import com.synerel.sdk.okhttp.OkHttpCallback;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.vippms.CouponCreator;
import com.synerel.sdk.vippms.VipPMSCreator;
import com.synerel.sdk.vippms.control.VipPMSController;
import com.synerel.sdk.vippms.control.callback.CheckUsableCouponCallback;
import com.synerel.sdk.vippms.control.callback.SelectPMSInfo;
import com.synerel.sdk.vippms.control.callback.UsableCouponParam;
import com.synerel.sdk.vippms.control.callback.VipPMSType;
import com.synerel.sdk.vippms.model.CouponItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The cart of a logged-in user through the SDK's CartController and CartManager against the stub
 * server. The cart and checkout screens are in CheckoutJobsTest.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class CartJobsTest {

    private Context context;
    private CartController cart;


    @Before
    public void setUp() throws Exception {
        // The SDK reads the server's address from this system property.
        System.setProperty(HttpsUtils.SERVER_PROPERTY, ShopServer.start());
        ManagerConfig<OkHttpCallback> config = new ManagerConfig<OkHttpCallback>();
        // The SDK's network calls go through the OkHttpCallback set on this shared config.
        config.setNetApi(new OkHttpCallback());
        AQueryCallbackUtil.setConfig(config);
        Session.init();
        SessionCreator.setSessionManager(new LFSessionManager());
        SessionCreator.setSessionController(new LFSessionController());
        // The stored user is cleared before the login, so it starts from no user.
        LFUserEntityKeeper.clear();
        context = RuntimeEnvironment.getApplication();
        Accounts.loggedIn();
        cart = CartCreator.getCartController();
        // The counts and totals below assume the cart holds only what each test adds.
        cart.clearCart();
    }

    @Test
    public void addTwoSizesChangeAQuantityDeleteOneThenTheEmptyCart() throws Exception {
        Outcome first = new Outcome();
        cart.addToCart(context, "300011", "1", first);
        first.await().ok();
        Outcome second = new Outcome();
        cart.addToCart(context, "300031", "1", second);
        second.await().ok();
        CartDetail detail = cart.getCartDetail();
        // skuCount counts sizes and count counts pieces: one piece of each of two sizes gives 2
        // and 2.
        assertEquals("2", detail.skuCount);
        assertEquals("2", detail.count);
        // goodsTotal is the goods' sum before any promotion: 118 + 168 = 286.
        assertEquals("286", detail.amounts.goodsTotal);
        assertFalse(cart.isCartEmpty());
        // A cart with goods has time left before it expires.
        assertTrue(cart.getRemainingTime() > 0);

        Outcome changed = new Outcome();
        // The quantity is set to 2, not raised by 2.
        cart.updateProductNumber(context, "300011", "2", changed);
        changed.await().ok();
        // Two of the first size and one of the second: 2 + 1 = 3 pieces and 2 × 118 + 168 = 404.
        assertEquals("3", cart.getCartDetail().count);
        assertEquals("404", cart.getCartDetail().amounts.goodsTotal);

        Outcome deleted = new Outcome();
        cart.deleteProduct(context, "300031", deleted);
        deleted.await().ok();
        assertEquals("1", cart.getCartDetail().skuCount);
        // Only the two of 300011 remain: one size, 2 × 118 = 236.
        assertEquals("236", cart.getCartDetail().amounts.goodsTotal);

        // the last line out: the server says the cart is empty (11008) and the cart reads empty
        Outcome last = new Outcome();
        cart.deleteProduct(context, "300011", last);
        // The empty-cart answer gives ok() null; afterwards the controller has no detail and no
        // time left.
        assertNull(last.await().ok());
        assertTrue(cart.isCartEmpty());
        assertNull(cart.getCartDetail());
        assertEquals(0, cart.getRemainingTime());
    }

    @Test
    public void theCouponsUsableOnTheCartAndTheChosenOnesThreshold() throws Exception {
        Outcome added = new Outcome();
        cart.addToCart(context, "300011", "1", added);
        added.await().ok();
        // a new user holds 20 off 99 and a brand coupon 30 off 199: only the first fits 118
        final List<CouponItem> usable = new ArrayList<CouponItem>();
        // A one-element array lets the anonymous callback set the flag the loop reads.
        final boolean[] answered = new boolean[1];
        CouponCreator.getCouponController().checkUsableCoupon(context, new UsableCouponParam(null),
                new CheckUsableCouponCallback() {
                    @Override
                    public void callback(boolean hasUsableCoupon, List<CouponItem> couponItemList) {
                        // A null list counts as no usable coupon; the flag is set either way, so
                        // the loop stops.
                        if (couponItemList != null) usable.addAll(couponItemList);
                        answered[0] = true;
                    }
                });
        // Up to 500 rounds of a 10 ms sleep and 10 ms of main-looper time; with no answer the list
        // stays empty and the size assert fails.
        for (int i = 0; i < 500 && !answered[0]; i++) {
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertEquals(1, usable.size());
        CouponItem coupon = usable.get(0);
        assertEquals("20", coupon.couponFav);

        VipPMSController pms = VipPMSCreator.getVipPMSController();
        // Choosing the coupon makes it the current selection, of type Coupon, with its number held
        // as brandCoupon.
        pms.dispatchChoosePMS(context, coupon);
        SelectPMSInfo chosen = pms.getCurrentUsedSelectPMSInfo();
        assertEquals(VipPMSType.Coupon, chosen.getType());
        assertEquals(coupon.couponSn, chosen.brandCoupon);
        // 118 reaches the coupon's 99 threshold; 98.99 falls one cent short.
        assertTrue(pms.canUse(118));
        assertFalse(pms.canUse(98.99));
        // cancelUse leaves no selection at all.
        pms.cancelUse(context);
        assertNull(pms.getCurrentUsedSelectPMSInfo());
    }
}
