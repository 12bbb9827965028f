package com.britenix.lafaso.mine;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.britenix.lafaso.LeApplication;
import com.britenix.lafaso.R;
import com.britenix.lafaso.pollen.ui.PollenActivity;
import com.britenix.lafaso.pollen.ui.PollenItemView;
import com.britenix.lafaso.ui.activity.FeedBackActivity;
import com.britenix.lafaso.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/**
 * The account tab: a logged-in user's tab names the user, its points entry opens
 * the points with the server's balance and its rows (each headed by its source), an order's points (paid or cash on delivery) frozen until it is signed for,
 * and its feedback entry opens the feedback screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LeApplication.class)
public class AccountTabJobTest {

    @Test
    public void accountTabShowsTheUserAndOpensPointsAndFeedback() throws Exception {
        final String mobile = Accounts.loggedIn();
        Accounts.popUpsSeen();
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_center).performClick();
        Accounts.waitFor("the user's name", () -> Accounts.shows(main.getWindow().getDecorView(), "用户" + mobile.substring(7)));

        final PollenActivity pollen = pointsFrom(main);
        Accounts.waitFor("the usable points", () -> shown(pollen, R.id.pollen_header_usable_count_text_view, "100"));
        // the list's row of them, dated the day they were given
        final String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        Accounts.waitFor("the starting points' row", () -> {
            View row = Accounts.find(pollen.getWindow().getDecorView(), v -> v instanceof PollenItemView);
            return row != null && Accounts.shows(row, "+100") && Accounts.shows(row, today);
        });
        // headed by its source in the app's words, above how they came
        View row = Accounts.find(pollen.getWindow().getDecorView(), v -> v instanceof PollenItemView);
        assertEquals("注册", ((TextView) row.findViewById(R.id.pollen_item_source)).getText().toString());
        assertEquals("注册赠送", ((TextView) row.findViewById(R.id.pollen_item_remark)).getText().toString());
        // drawn in a colour of their own, not white on the white page
        TextView count = row.findViewById(R.id.pollen_item_count);
        assertEquals(pollen.getResources().getColor(R.color.b1), count.getCurrentTextColor());
        assertNotEquals(android.graphics.Color.WHITE, count.getCurrentTextColor());

        main.findViewById(R.id.myhive_myfeedback_view).performClick();
        assertEquals(FeedBackActivity.class.getName(), Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anOrdersPointsAreFrozenUntilItIsSignedFor() throws Exception {
        final String mobile = Accounts.loggedIn();
        server.TestAccounts.readyToCheckOut(mobile, "300011", 1);
        server.TestAccounts.placePaidOrder(mobile);
        final String points = server.TestAccounts.orders(mobile).values().iterator().next()[1].split("\\.")[0];
        Accounts.popUpsSeen();
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_center).performClick();
        Accounts.waitFor("我的", () -> main.findViewById(R.id.myhive_mypollen_view) != null);
        // paid, not yet signed for: the order's points are frozen, not usable
        final PollenActivity paid = pointsFrom(main);
        Accounts.waitFor("the frozen points", () -> shown(paid, R.id.pollen_header_freeze_text_view, points));
        assertEquals("100", ((TextView) paid.findViewById(R.id.pollen_header_usable_count_text_view)).getText().toString());
        // signed for on the warehouse's delays: usable, a 购物赠送 row
        server.TestShopState.later(mobile, 90);
        final PollenActivity signed = pointsFrom(main);
        Accounts.waitFor("the usable points", () -> shown(signed, R.id.pollen_header_usable_count_text_view, String.valueOf(100 + Integer.parseInt(points))));
        assertEquals("0", ((TextView) signed.findViewById(R.id.pollen_header_freeze_text_view)).getText().toString());
        assertEquals(String.valueOf(100 + Integer.parseInt(points)), ((TextView) signed.findViewById(R.id.pollen_header_total_text_view)).getText().toString());
        Accounts.waitFor("the order's row", () -> Accounts.shows(signed.getWindow().getDecorView(), "购物赠送"));
        // a cash-on-delivery order's points are frozen as a paid order's are, until it is signed for
        server.TestAccounts.readyToCheckOut(mobile, "300011", 1);
        server.TestAccounts.placeCodOrder(mobile);
        final PollenActivity cod = pointsFrom(main);
        Accounts.waitFor("the cash-on-delivery order's frozen points", () -> shown(cod, R.id.pollen_header_freeze_text_view, points));
    }

    @Test
    public void thePointsScreenTurnedStillShowsOneList() throws Exception {
        Accounts.loggedIn();
        Accounts.popUpsSeen();
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_center).performClick();
        Accounts.waitFor("我的", () -> main.findViewById(R.id.myhive_mypollen_view) != null);
        main.findViewById(R.id.myhive_mypollen_view).performClick();
        final ActivityController<PollenActivity> points = Robolectric.buildActivity(PollenActivity.class,
                Shadows.shadowOf(main).getNextStartedActivity()).setup().visible();
        Accounts.waitFor("the usable points", () -> shown(points.get(), R.id.pollen_header_usable_count_text_view, "100"));
        // the user turns the phone: the screen is made again from its saved state, its list once
        points.recreate();
        final List<TextView> usable = new ArrayList<TextView>();
        Accounts.waitFor("the usable points again", () -> {
            usable.clear();
            collect(points.get().getWindow().getDecorView(), R.id.pollen_header_usable_count_text_view, usable);
            boolean all = !usable.isEmpty();
            for (TextView v : usable) {
                all &= "100".equals(v.getText().toString());
            }
            return all;
        });
        assertEquals(1, usable.size());
    }

    private static void collect(View v, int id, List<TextView> found) {
        if (v.getId() == id) {
            found.add((TextView) v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            collect(((ViewGroup) v).getChildAt(i), id, found);
        }
    }

    /** 我的's 我的花粉: the points screen it starts. */
    private static PollenActivity pointsFrom(MainActivity main) {
        main.findViewById(R.id.myhive_mypollen_view).performClick();
        Intent points = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(PollenActivity.class.getName(), points.getComponent().getClassName());
        return Robolectric.buildActivity(PollenActivity.class, points).setup().visible().get();
    }

    private static boolean shown(PollenActivity pollen, int id, String text) {
        TextView v = pollen.findViewById(id);
        return v != null && text.equals(v.getText().toString());
    }
}
