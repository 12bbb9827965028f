package com.britenix.lafaso.mine;

import com.britenix.lafaso.R;
import com.britenix.lafaso.session.control.LFSessionController;
import com.britenix.lafaso.session.model.entity.LoginUserEntity;
import com.britenix.lafaso.session.model.request.LFLoginParam;
import com.britenix.lafaso.session.utils.LFUserEntityKeeper;
import com.synerel.sdk.advertise.utils.AdShowDialogUtil;
import com.synerel.sdk.api.HttpsUtils;
import com.synerel.sdk.api.Outcome;
import com.synerel.sdk.checkout.ui.CheckoutMainActivity;
import com.synerel.sdk.custom.SessionCreator;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.common.utils.Md5Util;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import server.ShopServer;
import server.TestAccounts;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * For tests: the stub server started, a user of it logged in as the login screen keeps one, waiting on the app,
 * and the checkout and an order's detail reached as a user reaches them.
 */
public final class Accounts {
    private static final AtomicInteger MOBILES = new AtomicInteger((int) (System.nanoTime() % 90000000));

    private Accounts() {
    }

    /** A later start of the day: the home, mall and search pop-up adverts, once a day each, were seen already. */
    public static void popUpsSeen() {
        for (String type : new String[] {AdShowDialogUtil.FLASHSALE_AD_SHOW_TYPE, AdShowDialogUtil.MALL_AD_SHOW_TYPE,
                AdShowDialogUtil.SEARCH_AD_SHOW_TYPE}) {
            AdShowDialogUtil.saveAdTypeDate(RuntimeEnvironment.getApplication(), type);
        }
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
    }

    /** Starts the stub server, logs a new user in and returns the user's name. */
    public static String loggedIn() throws Exception {
        System.setProperty(HttpsUtils.SERVER_PROPERTY, ShopServer.start());
        // the keeper caches the user in a static field, which outlives the test before
        LFUserEntityKeeper.clear();
        String mobile = "137" + String.format("%08d", MOBILES.incrementAndGet() % 100000000);
        TestAccounts.add(mobile, "secret88");
        LFLoginParam param = new LFLoginParam();
        param.setUserName(mobile);
        param.setPassword(Md5Util.makeMd5Sum("secret88".getBytes()));
        Outcome out = new Outcome();
        ((LFSessionController) SessionCreator.getSessionController()).login(param, out);
        LoginUserEntity entity = (LoginUserEntity) out.await().ok();
        entity.setType(2000);
        entity.setAuto(true);
        entity.setSaveTime(System.currentTimeMillis());
        LFUserEntityKeeper.writeAccessToken(entity);
        assertTrue(Session.isLogin());
        return mobile;
    }

    /** Lets the app run (main looper and network threads) until the condition holds, at most 10 s. */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1000; i++) {
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** Lets the main screen start until its home tab lists its sales, the last answer of its start. */
    public static void homeShown(android.support.v4.app.FragmentActivity main) throws Exception {
        waitFor("the home tab's sales", () -> !((com.velrara.sdk.uilib.widget.recyclerview.recycler.base.BaseRecyclerViewFragment)
                main.getSupportFragmentManager().findFragmentByTag("main_tab_0")).isDataSourceEmpty());
    }

    /** Lets the main screen's mall tab run until it lists its first category's products, its last answer. */
    public static void mallListed(android.support.v4.app.FragmentActivity main) throws Exception {
        waitFor("the mall's products", () -> main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof com.britenix.lafaso.main.fragment.HomeMallFragment
                && find(f.getView(), v -> v.getId() == R.id.recyclerview && ((android.support.v7.widget.RecyclerView) v).getAdapter().getItemCount() > 0) != null));
    }

    /** Whether a shown view under root shows the text (within its own). */
    static boolean shows(View root, String text) {
        if (root == null || root.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The cart's 去结算 on a screen that shows the cart (the cart screen, the main screen's cart tab): the checkout screen. */
    public static CheckoutMainActivity checkoutFrom(final Activity cart) throws Exception {
        waitFor("the cart's total", () -> cart.findViewById(R.id.cart_price_info_layout) != null
                && cart.findViewById(R.id.cart_price_info_layout).getVisibility() == View.VISIBLE);
        cart.findViewById(R.id.cart_checkout_btn).performClick();
        waitFor("checkout opens", () -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return (CheckoutMainActivity) started();
    }

    /** 我的's 全部订单 on the main screen, then a tap on the list's (first) order: the order's detail. */
    public static Activity orderFromTheList(final Activity main) throws Exception {
        main.findViewById(R.id.main_tab_center).performClick();
        waitFor("我的's 全部订单", () -> main.findViewById(R.id.myhive_myorder_view) != null);
        main.findViewById(R.id.myhive_myorder_view).performClick();
        final Activity orders = started();
        waitFor("the order in the list", () -> orders.findViewById(R.id.order_sn_tv) != null);
        View row = orders.findViewById(R.id.order_sn_tv);
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        return started();
    }

    /** The checkout's pay-type row (its tag is the pay type) that shows this name. */
    public static View payRow(View root, String name) {
        return find(root, v -> v.getTag() instanceof Integer && v instanceof ViewGroup && shows(v, name));
    }

    /** The first view of this tree, depth first, that matches. */
    public static View find(View v, java.util.function.Predicate<View> match) {
        if (match.test(v)) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The activity the app has just asked Android to start, of the class it names, built and shown as Android would. */
    @SuppressWarnings("unchecked")
    private static Activity started() throws Exception {
        Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        return Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }
}
