/*
 * Drives the brand product-list screen under Robolectric against a locally started stub shop
 * server and reads what the list shows by walking its row views for text. Tests open the screen
 * through openBrand or show. These store the activity and its RecyclerView in shared fields and
 * wait until three known names appear. names and rowOf lay the window out at a fixed size before
 * reading rows. waitFor paces every check by sleeping real time and advancing the main looper in
 * 10 ms steps, so work off the main thread can finish as well.
 */
package com.britenix.lafaso.list;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.britenix.lafaso.R;
import com.britenix.lafaso.product.details.ui.activity.ProductDetailsActivity;
import com.britenix.lafaso.ui.activity.ActiveProductListActivity;
import com.britenix.lafaso.ui.activity.ProductListActivity;
import com.velrara.sdk.uilib.widget.recyclerview.recycler.base.RecyclerViewPtrFrameLayout;

import com.synerel.sdk.customui.dialog.SimpleProgressDialog;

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
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import server.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The product list of a brand, started as the brand list starts it, with the stub
 * server's catalogue behind it: its products, the price sort, the filter, its bar's red packet, and a
 * product opening its details.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductListJobsTest {

    /**
     * Product names for brand 1001 and brand 1002; collect matches row text only against these, so
     * no other name is ever found.
     */
    private static final List<String> BRAND_1001 = Arrays.asList("青岚水润面霜", "青岚补水面膜", "青岚修护晚霜");
    private static final List<String> BRAND_1002 = Arrays.asList("朱砂丝绒口红", "朱砂轻透粉底液");

    /**
     * Set by show, or directly by the paging test, and read by names, rowOf and layOut; each test
     * replaces both.
     */
    private Activity activity;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        // Points the app at the stub server through a system property before any activity is
        // built.
        System.setProperty("lafaso.server", ShopServer.start());
        // the app-wide loading box of an earlier test's activity is gone with it
        java.lang.reflect.Field dialog = SimpleProgressDialog.class.getDeclaredField("sDialog");
        dialog.setAccessible(true);
        dialog.set(null, null);
    }

    /** The brand's list, opened as SortBrandFragment opens it. */
    private ActivityController<ProductListActivity> openBrand() throws Exception {
        // brand_id 1001 picks the catalogue whose three products the tests expect.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductListActivity.class);
        intent.putExtra("brand_id", "1001");
        intent.putExtra("origin_id", "3");
        intent.putExtra("module_id", "2");
        intent.putExtra("ad_id", "1001");
        intent.putExtra("ad_place_id", "1");
        ActivityController<ProductListActivity> screen = Robolectric.buildActivity(ProductListActivity.class, intent);
        // setup runs create, start and resume, and visible attaches the window so views can be
        // measured; show then blocks until the first page has loaded.
        show(screen.setup().visible().get());
        return screen;
    }

    private void show(Activity shown) throws Exception {
        activity = shown;
        // The pull-to-refresh frame wraps the RecyclerView that holds the product rows.
        list = ((RecyclerViewPtrFrameLayout) activity.findViewById(R.id.ptr_frame)).getRecyclerView();
        // Any screen opened this way must reach exactly three names, so show only suits lists of
        // brand 1001; more or fewer names fail the wait.
        waitFor(() -> names().size() == 3);
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Polls up to 1000 times, 10 ms apart, so a condition gets about ten seconds of wall time
        // plus looper time.
        for (int i = 0; i < 1000 && !condition.call(); i++) {
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        // Checking once more after the loop makes a timeout fail with a message instead of passing
        // silently.
        assertTrue("condition not met", condition.call());
    }

    private void layOut() {
        View root = activity.getWindow().getDecorView();
        // Measuring and laying out the decor view at a fixed 1080 by 4000 pixels makes the
        // RecyclerView bind rows for its current adapter data; without it, children would not
        // reflect newly loaded pages.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
    }

    /** The product names the list shows, top to bottom. */
    private List<String> names() {
        layOut();
        List<String> found = new ArrayList<>();
        // Only attached children are read, so a name outside the laid-out area is missed.
        for (int i = 0; i < list.getChildCount(); i++) {
            collect(list.getChildAt(i), found);
        }
        return found;
    }

    private static void collect(View v, List<String> found) {
        // Hidden text views are skipped so collapsed labels do not count.
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
            String t = ((TextView) v).getText().toString();
            // A text containing 朱砂 is matched against brand 1002's names, any other against brand
            // 1001's; a label holding 青岚补水面膜 adds it once, and a repeat later is ignored by the
            // found check.
            for (String name : t.contains("朱砂") ? BRAND_1002 : BRAND_1001) {
                if (t.contains(name) && !found.contains(name)) {
                    found.add(name);
                }
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), found);
            }
        }
    }

    private View rowOf(String name) {
        layOut();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each row gets its own list so a hit belongs to this row; null is returned when no
            // attached row holds the name.
            List<String> found = new ArrayList<>();
            collect(list.getChildAt(i), found);
            if (found.contains(name)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void theBrandsListShowsItsProductsAndSortsThemByPrice() throws Exception {
        openBrand();
        // containsAll checks only presence here; the order is not asserted before a sort is
        // chosen.
        assertTrue(names().containsAll(BRAND_1001));

        // the sort row above the list: price, low to high (59, 118, 168)
        activity.findViewById(R.id.club_sort_price).performClick();
        // Waiting for the exact order means the re-sorted page has replaced the earlier one.
        waitFor(() -> Arrays.asList("青岚补水面膜", "青岚水润面霜", "青岚修护晚霜").equals(names()));
        // again: high to low
        activity.findViewById(R.id.club_sort_price).performClick();
        waitFor(() -> Arrays.asList("青岚修护晚霜", "青岚水润面霜", "青岚补水面膜").equals(names()));
    }

    @Test
    public void theFilterNarrowsTheListToAPriceRange() throws Exception {
        openBrand();
        activity.findViewById(R.id.club_sort_filter).performClick();
        // The filter opens as a popup window, so it is found through the application shadow's
        // latest popup rather than the activity's views.
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        final View filter = popup.getContentView();
        // the third-level categories of the brand come from the server
        waitFor(() -> ((GridLayout) filter.findViewById(R.id.productfilter_sort_grid)).getChildCount() > 1);
        ((EditText) filter.findViewById(R.id.productfilter_minprice_et)).setText("100");
        filter.findViewById(R.id.productfilter_confirm_button).performClick();
        waitFor(() -> Arrays.asList("青岚水润面霜", "青岚修护晚霜").equals(names()));
    }

    @Test
    public void anotherBrandOpenedAfterAPriceFilterShowsAllItsProducts() throws Exception {
        ActivityController<ProductListActivity> screen = openBrand();
        activity.findViewById(R.id.club_sort_filter).performClick();
        final View filter = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // More than one child in the grid means the server's categories have arrived before the
        // price is entered.
        waitFor(() -> ((GridLayout) filter.findViewById(R.id.productfilter_sort_grid)).getChildCount() > 1);
        ((EditText) filter.findViewById(R.id.productfilter_minprice_et)).setText("100");
        filter.findViewById(R.id.productfilter_confirm_button).performClick();
        waitFor(() -> Arrays.asList("青岚水润面霜", "青岚修护晚霜").equals(names()));
        // a coupon's brand (朱砂彩妆: 99 and 145) opened into this same screen, as CouponItemView opens it
        Intent next = new Intent(activity, ProductListActivity.class);
        next.putExtra("brand_id", "1002");
        // newIntent delivers the second brand to the existing activity, which still holds the
        // minimum of 100; the wait needs both brand 1002 names, so a kept minimum, dropping the
        // item at 99, would fail it.
        screen.newIntent(next);
        waitFor(() -> names().size() == 2 && names().containsAll(BRAND_1002));
    }

    @Test
    public void theBarsRedPacketIsClaimedAndCountedAsReceived() throws Exception {
        // Logs a user in before the screen is built, so the bar and the claim run with an account.
        com.britenix.lafaso.mine.Accounts.loggedIn();
        openBrand();
        // the bar offers 青岚护肤's packet, without the logo placeholder a favourite's bar shows
        final View bar = activity.findViewById(R.id.productlist_bottomfav);
        // The bar depends on a server reply, so its visibility is polled rather than asserted.
        waitFor(() -> bar.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, bar.findViewById(R.id.product_list_brand_iv).getVisibility());
        bar.findViewById(R.id.product_list_fav_button).performClick();
        // The popup and its count text are both polled because the claim result comes back later.
        waitFor(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        final View window = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        waitFor(() -> "成功领取1个红包".equals(((TextView) window.findViewById(R.id.redpkg_success_count)).getText().toString()));
        // its packet drawn as received: no error line
        assertEquals(View.GONE, window.findViewById(R.id.redpkg_pms_error_tv).getVisibility());
    }

    @Test
    public void aProductOpensItsDetails() throws Exception {
        openBrand();
        // The row is found by its text; the assertions below show 青岚补水面膜 carries goods id 20002 at
        // the stub server.
        View row = rowOf("青岚补水面膜");
        assertNotNull(row);
        row.findViewById(R.id.layout_product_content).performClick();
        // Robolectric records started intents instead of launching them, so the intent is read
        // back and checked for target class, goods id and brand id.
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(ProductDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("20002", next.getStringExtra(ProductDetailsActivity.GOODS_ID));
        assertEquals("1001", next.getStringExtra(ProductDetailsActivity.BRAND_ID));
    }

    @Test
    public void aPromotionsListShowsTheProductsOfItsBrands() throws Exception {
        // as a product's promotion row opens it: promotion 5001 covers brand 1001
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ActiveProductListActivity.startMe(caller, "5001", 0, "1001", "", ActiveProductListActivity.PMSTYPE_PRODUCTDETAIL);
        Intent started = Shadows.shadowOf(caller).getNextStartedActivity();
        // show waits for three names, which brand 1001's products under promotion 5001 supply.
        show(Robolectric.buildActivity(ActiveProductListActivity.class, started).setup().visible().get());
        assertTrue(names().containsAll(BRAND_1001));
        // its title bar's back lies clear of the float cart, which sits at the bottom, and closes it
        View back = activity.findViewById(R.id.titlebar_left_tv);
        // Top and bottom hold real values here because names() has already laid the window out.
        assertTrue(activity.findViewById(R.id.float_cart).getTop() > back.getBottom());
        back.performClick();
        // isFinishing turns true once finish has been called, without the test destroying the
        // activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() throws Exception {
        // brand 1004 has 21 products: a page of 20, then one more
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductListActivity.class);
        intent.putExtra("brand_id", "1004");
        // Built without show, whose three-name wait cannot hold for a brand with 21 products.
        activity = Robolectric.buildActivity(ProductListActivity.class, intent).setup().visible().get();
        list = ((RecyclerViewPtrFrameLayout) activity.findViewById(R.id.ptr_frame)).getRecyclerView();
        // A one-element array lets the lambda record the first page's count, since captured locals
        // must be effectively final.
        final int[] first = new int[1];
        // A count of at least 20 means the first page is in.
        waitFor(() -> (first[0] = list.getAdapter().getItemCount()) >= 20);
        // a fling to the bottom: when the list comes to rest on its last row the next page is asked for
        list.smoothScrollBy(0, 100000);
        waitFor(() -> {
            // Laying out inside each poll keeps rows binding as the scroll moves; the count must
            // then be exactly one more, 20 to 21 for this brand.
            layOut();
            return list.getAdapter().getItemCount() == first[0] + 1;
        });
    }
}
