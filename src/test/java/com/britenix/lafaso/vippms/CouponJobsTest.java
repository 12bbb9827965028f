/*
 * Checks the coupon screens against a local ShopServer, with a user that Accounts.loggedIn sets up
 * before each test. Tests reach PelneRiaPMSAdminActivity through VipPMSController.enterPMS or
 * through the account tab, find the unused-coupon fragment's RecyclerView, force a phone-sized
 * layout so its rows exist as child views, and read coupon numbers, thresholds and titles from
 * them. The local waitFor both sleeps and advances the main looper, so work posted to the main
 * thread runs while it polls. Activation goes through CouponActivateActivity started for result,
 * whose result the test feeds back to the list by hand.
 */
package com.britenix.lafaso.vippms;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.britenix.lafaso.R;
import com.britenix.lafaso.mine.Accounts;
import com.britenix.lafaso.ui.activity.MainActivity;
import com.britenix.lafaso.ui.activity.ProductListActivity;
import com.britenix.lafaso.ui.widget.LoadButton;
import com.britenix.lafaso.vippms.activity.CouponActivateActivity;
import com.britenix.lafaso.vippms.activity.PelneRiaPMSAdminActivity;
import com.britenix.lafaso.vippms.fragment.CouponNoUseFragment;
import com.synerel.sdk.vippms.VipPMSCreator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import server.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Coupons of a logged-in user, opened as the account tab opens them
 * (VipPMSController.enterPMS), with the stub server behind them: the unused coupons, then a coupon
 * code activated on the activation screen, a wrong code first.
 */
@RunWith(RobolectricTestRunner.class)
public class CouponJobsTest {

    @Before
    public void setUp() throws Exception {
        System.setProperty("lafaso.server", ShopServer.start());
        // Runs after the server address is set, so each test starts with a logged-in user.
        Accounts.loggedIn();
    }

    /**
     * Polls up to 3000 times, each with a 10 ms sleep and 10 ms of main-looper time, about 30 s at
     * most, then checks the condition once more and fails with "condition not met".
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 3000 && !condition.call(); i++) {
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertTrue("condition not met", condition.call());
    }

    /** The coupon numbers the list shows, as laid out on a phone screen. */
    private static List<String> shownCouponNumbers(RecyclerView list) {
        // Robolectric lays out nothing by itself, so without this measure and layout the list
        // would have no children; only rows that fit the 1080 by 1920 area count.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<String> numbers = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Rows lacking this view add nothing to the list.
            TextView sn = (TextView) list.getChildAt(i).findViewById(R.id.coupon_sn_tv);
            if (sn != null) {
                numbers.add(sn.getText().toString());
            }
        }
        return numbers;
    }

    /**
     * Null until the fragment is attached and has created its view, which is why callers test for
     * null inside waitFor.
     */
    private static RecyclerView unusedList(PelneRiaPMSAdminActivity admin) {
        for (Fragment f : admin.getSupportFragmentManager().getFragments()) {
            if (f instanceof CouponNoUseFragment && f.getView() != null) {
                return findRecycler(f.getView());
            }
        }
        return null;
    }

    /**
     * Depth-first, returning the first RecyclerView in child order.
     */
    private static RecyclerView findRecycler(View v) {
        if (v instanceof RecyclerView) {
            return (RecyclerView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                RecyclerView r = findRecycler(g.getChildAt(i));
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    @Test
    public void couponListShowsTheUsersCouponsAndACodeActivatesOne() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Started from a plain activity, so the coupon screen's intent is read from the caller's
        // shadow.
        VipPMSCreator.getVipPMSController().enterPMS(caller);
        Intent started = Shadows.shadowOf(caller).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(PelneRiaPMSAdminActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<PelneRiaPMSAdminActivity> adminController = Robolectric.buildActivity(PelneRiaPMSAdminActivity.class, started).setup();
        final PelneRiaPMSAdminActivity admin = adminController.get();

        // a new user holds two coupons
        RecyclerView dbg = unusedList(admin);
        // The list is looked up again on each poll because the fragment's view may not exist yet.
        waitFor(() -> unusedList(admin) != null && shownCouponNumbers(unusedList(admin)).size() == 2);
        // each with the threshold it needs
        List<String> limits = new ArrayList<String>();
        // Relies on the layout that the last shownCouponNumbers call left in place.
        for (int i = 0; i < unusedList(admin).getChildCount(); i++) {
            TextView limit = (TextView) unusedList(admin).getChildAt(i).findViewById(R.id.use_limit_tv);
            if (limit != null) {
                limits.add(limit.getText().toString());
            }
        }
        assertTrue(limits.toString(), limits.contains("【满99元可用】") && limits.contains("【满199元可用】"));

        // the title bar's right button of the coupon list opens the activation screen
        TextView activateEntry = (TextView) admin.findViewById(R.id.titlebar_right_tv);
        assertEquals("激活", activateEntry.getText().toString());
        activateEntry.performClick();
        // Started for result, so the list can be told of an activation.
        Intent activateIntent = Shadows.shadowOf(admin).getNextStartedActivityForResult().intent;
        assertEquals(CouponActivateActivity.class.getName(), activateIntent.getComponent().getClassName());
        final CouponActivateActivity activate = Robolectric.buildActivity(CouponActivateActivity.class, activateIntent).setup().get();
        EditText number = (EditText) activate.findViewById(R.id.num_edittext);
        final LoadButton button = (LoadButton) activate.findViewById(R.id.btn_activation);
        final TextView error = (TextView) activate.findViewById(R.id.error_tip_tv);

        number.setText("NOSUCHCODE");
        button.performClick();
        // The error text is set asynchronously after the server's answer.
        waitFor(() -> error.getText().length() > 0);
        assertEquals("激活码无效", error.getText().toString());

        number.setText("WELCOME15");
        button.performClick();
        // A valid code finishes the screen with RESULT_OK.
        waitFor(() -> activate.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activate).getResultCode());

        // back on the list, the activated coupon shows with the others
        Shadows.shadowOf(admin).receiveResult(activateIntent, Activity.RESULT_OK, null);
        waitFor(() -> shownCouponNumbers(unusedList(admin)).size() == 3);
    }

    @Test
    public void useOpensTheCouponsBrandOrTheMall() throws Exception {
        Accounts.popUpsSeen();
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_center).performClick();
        waitFor(() -> main.findViewById(R.id.myhive_mycoupon_view) != null);
        main.findViewById(R.id.myhive_mycoupon_view).performClick();
        // The coupon entry starts the screen through the application, so the intent is read there.
        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        final PelneRiaPMSAdminActivity admin = Robolectric.buildActivity(PelneRiaPMSAdminActivity.class, started).setup().get();
        waitFor(() -> unusedList(admin) != null && shownCouponNumbers(unusedList(admin)).size() == 2);

        // 护肤专享券, for 青岚护肤 only: 去使用 opens that brand's list
        useOf(unusedList(admin), "青岚护肤").performClick();
        // The start happens asynchronously; peek waits without consuming, and
        // getNextStartedActivity then takes the intent.
        waitFor(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent brandList = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ProductListActivity.class.getName(), brandList.getComponent().getClassName());
        assertEquals("1001", brandList.getStringExtra("brand_id"));

        // 新人礼券, for the whole shop: 去使用 turns the main screen to the mall
        useOf(unusedList(admin), "全场通用").performClick();
        assertEquals(2, main.getCurrentIndex());
        Accounts.mallListed(main);
    }

    /** The 去使用 of the shown coupon whose title reads this. */
    private static View useOf(RecyclerView list, String title) {
        // Scans only the rows currently laid out and fails with the title when none matches.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView brand = (TextView) list.getChildAt(i).findViewById(R.id.brand_title);
            if (brand != null && title.equals(brand.getText().toString())) {
                return list.getChildAt(i).findViewById(R.id.use_button);
            }
        }
        throw new AssertionError("no coupon " + title);
    }
}
