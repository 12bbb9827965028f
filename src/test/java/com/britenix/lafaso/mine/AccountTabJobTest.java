package com.britenix.lafaso.mine;

import android.content.Intent;
import android.view.View;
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
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/**
 * The account tab: a logged-in user's tab names the user, its points entry opens
 * the points with the server's balance and its rows (each headed by its source), and its feedback entry opens the feedback screen.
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

        main.findViewById(R.id.myhive_mypollen_view).performClick();
        Intent points = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(PollenActivity.class.getName(), points.getComponent().getClassName());
        final PollenActivity pollen = Robolectric.buildActivity(PollenActivity.class, points).setup().visible().get();
        Accounts.waitFor("the usable points", () -> {
            TextView usable = pollen.findViewById(R.id.pollen_header_usable_count_text_view);
            return usable != null && "100".equals(usable.getText().toString());
        });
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
}
