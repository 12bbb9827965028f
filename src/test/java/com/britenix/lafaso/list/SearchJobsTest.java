/*
 * Exercises the search screen under Robolectric against the stub shop server, opened the way a
 * user reaches it from the main screen. setUp first resets shared state: the server address
 * property, a static progress dialog and the stored search history. It then follows the 分类 tab and
 * search bar to capture the SearchActivity intent and builds the activity from it. Tests type into
 * the SearchTitleBar's edit text, click buttons and poll with waitFor until frames change
 * visibility or list adapters hold the expected products. products reads names from adapter items,
 * not views, and sorts them, so result order is never checked.
 */
package com.britenix.lafaso.list;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.britenix.lafaso.R;
import com.britenix.lafaso.mine.Accounts;
import com.britenix.lafaso.model.entity.FlashSaleGoodsInfo;
import com.britenix.lafaso.recentview.ui.RecentPanelActivity;
import com.britenix.lafaso.search.manager.HistoryManager;
import com.britenix.lafaso.search.model.entity.SearchBrandModel;
import com.britenix.lafaso.search.model.entity.SearchListDataTypeModel;
import com.britenix.lafaso.search.ui.activity.BrandSearchActivity;
import com.britenix.lafaso.search.ui.activity.SearchActivity;
import com.britenix.lafaso.search.ui.widget.SearchTitleBar;
import com.britenix.lafaso.ui.activity.MainActivity;

import com.synerel.sdk.customui.dialog.SimpleProgressDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import server.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The search screen with the stub server behind it: a typed keyword gives suggestions
 * and then the matching products and goes into the history, a hot word searches, and a keyword
 * nothing matches shows the empty page with recommendations.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {

    /**
     * Both are set in setUp and shared by every test; title is how tests type and read the
     * keyword.
     */
    private SearchActivity activity;
    private SearchTitleBar title;

    @Before
    public void setUp() throws Exception {
        System.setProperty("lafaso.server", ShopServer.start());
        // the app-wide loading box of an earlier test's activity is gone with it
        java.lang.reflect.Field dialog = SimpleProgressDialog.class.getDeclaredField("sDialog");
        dialog.setAccessible(true);
        dialog.set(null, null);
        // a phone with its storage mounted, no searches yet
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        new HistoryManager().clear();
        Accounts.popUpsSeen();
        // opened as a user opens it: the main screen's 分类 tab, then the search bar on top of it
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_sort).performClick();
        // Runs the main-thread work queued by the tab click before the search bar is clicked.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.txt_search_mainpage).performClick();
        // The started intent is only recorded, so it is checked for SearchActivity and then used
        // to build it, keeping whatever extras the main screen set.
        Intent open = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), open.getComponent().getClassName());
        activity = Robolectric.buildActivity(SearchActivity.class, open).setup().visible().get();
        title = (SearchTitleBar) activity.findViewById(R.id.input_editer);
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 1000 rounds of a 10 ms sleep and 10 ms of looper time; a final call after the loop
        // fails with a message on timeout.
        for (int i = 0; i < 1000 && !condition.call(); i++) {
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertTrue("condition not met", condition.call());
    }

    /** The product names a search list holds, in order. */
    private static List<String> products(ListView list) {
        List<String> names = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        // A null adapter gives an empty list, so a poll before the list is filled simply returns
        // false.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            // Only items wrapping a FlashSaleGoodsInfo count; other item types are skipped.
            if (item instanceof SearchListDataTypeModel && ((SearchListDataTypeModel) item).getData() instanceof FlashSaleGoodsInfo) {
                names.add(((FlashSaleGoodsInfo) ((SearchListDataTypeModel) item).getData()).getGoods().productName);
            }
        }
        // Sorting makes every comparison ignore order, so callers sort their expected lists too.
        Collections.sort(names);
        return names;
    }

    private static List<String> texts(View v, List<String> out) {
        // Collects the text of every TextView, visible or hidden, depth first.
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
        return out;
    }

    @Test
    public void aTypedKeywordSuggestsThenListsTheMatchingProductsAndIsKept() throws Exception {
        title.getEditText().setText("青岚");
        final ListView suggest = (ListView) activity.findViewById(R.id.key_word_list);
        // Suggestions must be both shown and non-empty before the search button is pressed.
        waitFor(() -> activity.findViewById(R.id.search_suggest_frame).getVisibility() == View.VISIBLE
                && suggest.getAdapter() != null && suggest.getAdapter().getCount() > 0);

        activity.findViewById(R.id.right_btn).performClick();
        final ListView results = (ListView) activity.findViewById(R.id.search_list);
        List<String> expected = new ArrayList<>();
        // Sorted like the output of products(), so equality checks that exactly these three 青岚
        // names are listed, whatever the server order.
        Collections.addAll(expected, "青岚修护晚霜", "青岚水润面霜", "青岚补水面膜");
        Collections.sort(expected);
        waitFor(() -> expected.equals(products(results)));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.search_result_frame).getVisibility());
        // beside the results, the recent button opens the recently viewed products
        activity.findViewById(R.id.recent_button).performClick();
        assertEquals(RecentPanelActivity.class.getName(), Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // cleared, the idle page shows the keyword in the history
        title.getEditText().setText("");
        final View history = activity.findViewById(R.id.history_flow_frame);
        // texts includes hidden views, so this wait rests on the keyword text alone, not on the
        // frame being visible.
        waitFor(() -> texts(history, new ArrayList<>()).contains("青岚"));

        // the history entry searches again
        ViewGroup words = (ViewGroup) activity.findViewById(R.id.keyword_flow_layout);
        // Every flow child whose texts include 青岚 is clicked; with a single history entry that is
        // one click.
        for (int i = 0; i < words.getChildCount(); i++) {
            if (texts(words.getChildAt(i), new ArrayList<>()).contains("青岚")) {
                words.getChildAt(i).performClick();
            }
        }
        // Requiring both the result frame and the exact products shows the history click ran the
        // search again; getKeyWord then shows it refilled the title.
        waitFor(() -> activity.findViewById(R.id.search_result_frame).getVisibility() == View.VISIBLE
                && expected.equals(products(results)));
        assertEquals("青岚", title.getKeyWord());
    }

    @Test
    public void withoutSearchesTheIdlePageShowsNoHistory() throws Exception {
        final ViewGroup hot = (ViewGroup) activity.findViewById(R.id.hot_keyword_flow);
        // Hot words come from the server, so waiting for 口红 shows the idle page has loaded before
        // history visibility is checked.
        waitFor(() -> texts(hot, new ArrayList<>()).contains("口红"));
        assertEquals(View.GONE, activity.findViewById(R.id.history_flow_frame).getVisibility());
    }

    @Test
    public void aHotWordSearches() throws Exception {
        final ViewGroup hot = (ViewGroup) activity.findViewById(R.id.hot_keyword_flow);
        waitFor(() -> texts(hot, new ArrayList<>()).contains("口红"));
        View word = null;
        for (int i = 0; i < hot.getChildCount(); i++) {
            // The last matching child is kept; the wait above ensures one exists, so word is not
            // null at the click.
            if (texts(hot.getChildAt(i), new ArrayList<>()).contains("口红")) {
                word = hot.getChildAt(i);
            }
        }
        word.performClick();
        final ListView results = (ListView) activity.findViewById(R.id.search_list);
        // Only the presence of 朱砂丝绒口红 is required, not an exact result set.
        waitFor(() -> products(results).contains("朱砂丝绒口红"));
        assertEquals("口红", title.getKeyWord());
    }

    @Test
    public void aKeywordNothingMatchesShowsTheEmptyPageWithRecommendations() throws Exception {
        title.getEditText().setText("无此商品");
        activity.findViewById(R.id.right_btn).performClick();
        // Recommendations sit in their own list and are read through products(), so only
        // FlashSaleGoodsInfo items count toward non-empty.
        final ListView recommended = (ListView) activity.findViewById(R.id.suggest_list);
        waitFor(() -> activity.findViewById(R.id.search_empty_frame).getVisibility() == View.VISIBLE
                && !products(recommended).isEmpty());
    }

    @Test
    public void aSearchThatFailsOffLineListsTheProductsOnRetry() throws Exception {
        // The working address is kept so the finally block restores it even when a wait fails,
        // leaving later tests on the stub server.
        String base = System.getProperty("lafaso.server");
        // Swapped before the search so that search request is sent to the off-line address and the
        // fail page appears.
        System.setProperty("lafaso.server", server.TestShopState.offLineAddress());
        try {
            title.getEditText().setText("青岚");
            activity.findViewById(R.id.right_btn).performClick();
            final View failed = activity.findViewById(R.id.load_fail);
            waitFor(() -> failed.getVisibility() == View.VISIBLE);

            // back on line, the retry lists the products in place of the retry page
            System.setProperty("lafaso.server", base);
            // The address is restored before the retry button is clicked, so the retried request
            // reaches the stub server.
            activity.findViewById(R.id.load_fail_button_1).performClick();
            final ListView results = (ListView) activity.findViewById(R.id.search_list);
            waitFor(() -> products(results).contains("青岚补水面膜"));
            // The fail page must be hidden again once results are shown.
            assertEquals(View.GONE, failed.getVisibility());
        } finally {
            System.setProperty("lafaso.server", base);
        }
    }

    @Test
    public void theBrandFilterNarrowsTheResults() throws Exception {
        title.getEditText().setText("水");
        activity.findViewById(R.id.right_btn).performClick();
        final ListView results = (ListView) activity.findViewById(R.id.search_list);
        // Keyword 水 matches products of more than one brand; both names must be present before the
        // brand filter is opened.
        waitFor(() -> products(results).contains("海屿晨露香水") && products(results).contains("青岚补水面膜"));

        // the brand button of the sort bar opens the brand choice for the keyword
        activity.findViewById(R.id.club_sort_brand).performClick();
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(BrandSearchActivity.class.getName(), next.getComponent().getClassName());
        // Built from the recorded intent so the brand screen gets whatever extras the search
        // screen set.
        BrandSearchActivity brands = Robolectric.buildActivity(BrandSearchActivity.class, next).setup().get();
        final ListView brandList = (ListView) brands.findViewById(R.id.brand_list_show);
        // At least three brands must have loaded before one is chosen.
        waitFor(() -> brandList.getAdapter() != null && brandList.getAdapter().getCount() >= 3);
        for (int i = 0; i < brandList.getAdapter().getCount(); i++) {
            // Each brand whose getCnName contains 海屿 is clicked as an item, with a null view and i
            // as both position and id.
            if (((SearchBrandModel) brandList.getAdapter().getItem(i)).getCnName().contains("海屿")) {
                brandList.performItemClick(null, i, i);
            }
        }
        brands.findViewById(R.id.search_brand_confirm_button).performClick();
        // the choice goes back to the search by its broadcast
        List<String> expected = new ArrayList<>();
        Collections.addAll(expected, "海屿晨露香水", "海屿蓝调淡香水");
        Collections.sort(expected);
        // Exactly the two 海屿 products must remain, so 青岚补水面膜, listed before, has to be gone.
        waitFor(() -> expected.equals(products(results)));
    }
}
