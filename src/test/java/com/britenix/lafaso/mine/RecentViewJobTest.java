/*
 * Checks that products whose detail screens were opened show up in the recently viewed list. After
 * logging in and emptying that list, a bare host activity opens two product details, each built
 * from the intent the host recorded. The recently viewed screen is then opened the same way, and
 * the test waits for both product names.
 */
package com.britenix.lafaso.mine;

import android.app.Activity;

import com.britenix.lafaso.LeApplication;
import com.britenix.lafaso.product.details.ProductDetails;
import com.britenix.lafaso.product.details.ui.activity.ProductDetailsActivity;
import com.britenix.lafaso.recentview.creator.RecentViewCreator;
import com.britenix.lafaso.recentview.ui.RecentViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** Recently viewed: the products whose details were opened are listed with the server's data. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LeApplication.class)
public class RecentViewJobTest {

    @Test
    public void viewedProductsAreListed() throws Exception {
        Accounts.loggedIn();
        // The list is emptied first, so only the two products opened below can fill it.
        RecentViewCreator.getRecentViewManager().clearRecent();
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        for (String gid : new String[]{"20002", "20004"}) {
            ProductDetails.enterProductDetails(list, gid, null, ProductDetails.ORIGIN_ID_PRODUCT_LIST, null, null);
            // Robolectric only records started intents, so this step runs the details screen's
            // lifecycle from the popped intent, as opening it in the app would.
            Robolectric.buildActivity(ProductDetailsActivity.class, Shadows.shadowOf(list).getNextStartedActivity()).setup();
        }

        RecentViewActivity.startMe(list);
        final RecentViewActivity recent = Robolectric.buildActivity(RecentViewActivity.class,
                Shadows.shadowOf(list).getNextStartedActivity()).setup().get();
        // This is polled rather than asserted at once, since the names come from the server's
        // data.
        Accounts.waitFor("the viewed products", () -> Accounts.shows(recent.getWindow().getDecorView(), "青岚补水面膜")
                && Accounts.shows(recent.getWindow().getDecorView(), "朱砂丝绒口红"));
    }
}
