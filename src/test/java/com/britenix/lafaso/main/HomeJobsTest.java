package com.britenix.lafaso.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.britenix.lafaso.R;
import com.britenix.lafaso.main.advavigation.AdNavigationView;
import com.britenix.lafaso.main.control.HaitaoBrandAndProductControl;
import com.britenix.lafaso.main.control.SpecialAdAandBrandAndProductControl;
import com.britenix.lafaso.main.view.ProductListItemViewTwo;
import com.britenix.lafaso.mine.Accounts;
import com.britenix.lafaso.product.details.ui.activity.ProductDetailsActivity;
import com.britenix.lafaso.ui.activity.HaitaoActivity;
import com.britenix.lafaso.ui.activity.MainActivity;
import com.britenix.lafaso.ui.activity.ProductListActivity;
import com.britenix.lafaso.ui.view.AdViewFlashSaleNew;
import com.britenix.lafaso.ui.view.SpecialBrandsItemView;
import com.britenix.lafaso.ui.widget.MySideBar;
import com.britenix.lafaso.warehouse.PelneRiaWareActivity1;
import com.synerel.sdk.advertise.model.entity.AdvertisementItem;
import com.synerel.sdk.advertise.ui.AdDialogActivity;
import com.synerel.sdk.advertise.ui.AdGridView;
import com.synerel.sdk.advertise.ui.AdOneImageView;
import com.synerel.sdk.advertise.ui.AdTopCarouselView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import server.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The home tabs on the stub server's catalogue: the flash sales of the first tab,
 * categories and brands, the mall tab and the cross-border screen.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    private Activity activity;

    @Before
    public void setUp() throws Exception {
        System.setProperty("lafaso.server", ShopServer.start());
        // The tabs' paging controls live as long as the process; a started app has fresh ones, but
        // earlier tests of this sandbox have paged them and may still have requests on the way:
        // their answers land first, so that no earlier screen pages the fresh ones.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        for (Class<?> control : new Class<?>[] {SpecialAdAandBrandAndProductControl.class, HaitaoBrandAndProductControl.class}) {
            java.lang.reflect.Field instance = control.getDeclaredField("sInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 3000 && !condition.call(); i++) {
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertTrue("condition not met", condition.call());
    }

    /** The whole screen laid out tall enough that every row of the lists is placed. */
    private View root() {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(12000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 12000);
        return root;
    }

    /** The shown views under v whose text contains the given text. */
    private static List<View> shown(View v, String text) {
        List<View> found = new ArrayList<View>();
        collect(v, text, found);
        return found;
    }

    private static void collect(View v, String text, List<View> found) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            found.add(v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), text, found);
            }
        }
    }

    private static <T extends View> T parentOf(View v, Class<T> type) {
        while (v != null && !type.isInstance(v)) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        return type.cast(v);
    }

    private View brandRowShowing(String text) {
        for (View v : shown(root(), text)) {
            if (parentOf(v, SpecialBrandsItemView.class) != null) {
                return parentOf(v, SpecialBrandsItemView.class);
            }
        }
        return null;
    }

    private View handpickedRowShowing(String text) {
        View row = null;
        for (View v : shown(root(), text)) {
            if (parentOf(v, ProductListItemViewTwo.class) != null) {
                row = parentOf(v, ProductListItemViewTwo.class);
            }
        }
        return row;
    }

    private final List<String> popUps = new ArrayList<String>();

    /** The titles of the advert pop-ups started so far (the started screens are taken). */
    private List<String> popUps() {
        for (Intent next; (next = Shadows.shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (AdDialogActivity.class.getName().equals(next.getComponent().getClassName())) {
                popUps.add(((AdvertisementItem) next.getSerializableExtra("advertise")).pictitle);
            }
        }
        return popUps;
    }

    private void startMain() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
    }

    @Test
    public void theFlashSaleTabShowsTheSalesAndAProductOpensItsDetails() throws Exception {
        Accounts.popUpsSeen();
        startMain();
        // the special brands with their products, then the handpicked products
        // a brand row lays out its strip of products after the row itself
        waitFor(() -> handpickedRowShowing("朱砂丝绒口红") != null && brandRowShowing("青岚补水面膜") != null);
        View brandRow = brandRowShowing("青岚补水面膜");
        assertEquals(3, shown(brandRow, "青岚").size());

        handpickedRowShowing("朱砂丝绒口红").findViewById(R.id.layout_product_content).performClick();
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductDetailsActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void categoriesAndBrandsOpenTheirProductLists() throws Exception {
        Accounts.popUpsSeen();
        startMain();
        activity.findViewById(R.id.main_tab_sort).performClick();
        waitFor(() -> !shown(root(), "个护香氛").isEmpty());
        // the first tile under 护肤 is 面霜 (101)
        View block = (View) shown(root(), "护肤").get(0).getParent();
        ((GridLayout) block.findViewById(R.id.sortcategory_gridlayout)).getChildAt(0).performClick();
        Intent category = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductListActivity.class.getName(), category.getComponent().getClassName());
        assertEquals("101", category.getStringExtra("classid"));

        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(1);
        // the brands on sale, grouped by their first letter, under the hot brands
        waitFor(() -> !shown(root(), "朱砂彩妆").isEmpty());
        MySideBar sideBar = (MySideBar) activity.findViewById(R.id.brand_sidebar_select);
        assertEquals(View.VISIBLE, sideBar.getVisibility());
        View brand = shown(root(), "海屿香氛").get(0);
        android.widget.ListView list = parentOf(brand, android.widget.ListView.class);
        list.performItemClick(brand, list.getPositionForView(brand), 0);
        Intent brandList = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductListActivity.class.getName(), brandList.getComponent().getClassName());
        assertEquals("1003", brandList.getStringExtra("brand_id"));
    }

    @Test
    public void theMallTabListsTheProductsOfEachCategory() throws Exception {
        startMain();
        activity.findViewById(R.id.main_tab_mall).performClick();
        // the mall's pop-up advert, the first time of the day
        waitFor(() -> !shown(root(), "青岚修护晚霜").isEmpty() && popUps().contains("商城上新"));
        assertTrue(shown(root(), "朱砂").isEmpty());
        // above them the mall's adverts, among them its brand halls
        assertTrue(!shown(root(), "欧美香氛").isEmpty() && !shown(root(), "日韩唇妆").isEmpty());
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(1);
        waitFor(() -> !shown(root(), "朱砂轻透粉底液").isEmpty());
    }

    @Test
    public void theMallsRankPutsWhatSoldFirstAndOnlyWhatCanBeBought() throws Exception {
        // another user has paid for 10 × 朱砂轻透粉底液, second in the catalogue
        server.TestAccounts.add("13900000063", "secret123");
        server.TestAccounts.readyToCheckOut("13900000063", "300051", 5);
        server.TestAccounts.readyToCheckOut("13900000063", "300052", 5);
        server.TestAccounts.placePaidOrder("13900000063");
        Accounts.popUpsSeen();
        startMain();
        activity.findViewById(R.id.main_tab_mall).performClick();
        waitFor(() -> !shown(root(), "青岚修护晚霜").isEmpty());
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(1);
        waitFor(() -> !shown(root(), "朱砂轻透粉底液").isEmpty());
        View row = parentOf(shown(root(), "朱砂轻透粉底液").get(0), ProductListItemViewTwo.class);
        assertEquals(0, ((RecyclerView) row.getParent()).getChildAdapterPosition(row));
        // 个护香氛: the sold-out 海屿晨露香水 and 素禾's goods, whose sale opens tomorrow, are not ranked
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(2);
        waitFor(() -> !shown(root(), "海屿蓝调淡香水").isEmpty());
        assertTrue(shown(root(), "海屿晨露香水").isEmpty() && shown(root(), "素禾").isEmpty());
    }

    @Test
    public void afterADeliveryAreaChangeTheMallTabStillListsItsProducts() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup().visible();
        activity = main.get();
        activity.findViewById(R.id.main_tab_mall).performClick();
        // the mall's own page (the home tab, until the switch is done, shows 青岚's products too)
        waitFor(() -> !shown(root(), "青岚修护晚霜").isEmpty() && activity.findViewById(R.id.viewpager) != null
                && !shown(activity.findViewById(R.id.viewpager), "青岚修护晚霜").isEmpty());
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
        Object tabsBefore = pager.getAdapter();
        // the user picks another delivery area on the area choice, in front of the main screen
        main.pause().stop();
        Activity ware = Robolectric.buildActivity(PelneRiaWareActivity1.class).setup().get();
        GridView grid = (GridView) ware.findViewById(R.id.area_content);
        for (String area : new String[] {"广东省", "广州市", "越秀区", "农林街道"}) {
            View[] row = new View[1];
            waitFor(() -> {
                for (int i = 0; row[0] == null && i < grid.getAdapter().getCount(); i++) {
                    View name = grid.getAdapter().getView(i, null, grid).findViewById(R.id.item_name);
                    row[0] = area.equals(((TextView) name).getText().toString()) ? name : null;
                }
                return row[0] != null;
            });
            row[0].performClick();
        }
        assertTrue(ware.isFinishing());
        main.restart().start().resume();
        activity.findViewById(R.id.main_tab_mall).performClick();
        // the mall reloads its tabs; the first lists its products, and the strip's tabs turn the pages
        waitFor(() -> pager.getAdapter() != tabsBefore && !shown(root(), "青岚修护晚霜").isEmpty());
        shown(activity.findViewById(R.id.pagetab), "彩妆").get(0).performClick();
        waitFor(() -> !shown(root(), "朱砂轻透粉底液").isEmpty());
    }

    @Test
    public void theHomeTabShowsItsAdvertsAndTheGlobalOneOpensTheCrossBorderScreen() throws Exception {
        startMain();
        // the carousel, the four-grid, the poster and the navigation strip of the home tab's adverts,
        // its pop-up advert, the first time of the day, and its float
        waitFor(() -> !shown(root(), "全球购").isEmpty() && !shown(root(), "为你推荐").isEmpty() && popUps().contains("今日特卖")
                && activity.findViewById(R.id.flash_float).getVisibility() == View.VISIBLE);
        View grid = parentOf(shown(root(), "全球购").get(0), AdGridView.class);
        ViewGroup adverts = parentOf(grid, AdViewFlashSaleNew.class);
        for (Class<?> section : new Class<?>[] {AdTopCarouselView.class, AdGridView.class, AdOneImageView.class, AdNavigationView.class}) {
            View shownSection = null;
            for (int i = 0; i < adverts.getChildCount(); i++) {
                shownSection = section.isInstance(adverts.getChildAt(i)) ? adverts.getChildAt(i) : shownSection;
            }
            assertEquals(section.getSimpleName(), View.VISIBLE, shownSection.getVisibility());
        }
        assertEquals(4, shown(grid, "").size());
        // under 为你推荐 the themes, a product, the 海淘特卖 banner and the cross-border goods
        RecyclerView list = parentOf(shown(root(), "为你推荐").get(0), RecyclerView.class);
        java.util.Map<Integer, View> block = new java.util.HashMap<Integer, View>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            block.put(list.getAdapter().getItemViewType(i), list.getLayoutManager().findViewByPosition(i));
        }
        for (int zone : new int[] {713, 717, 719, 721}) {
            assertEquals(View.VISIBLE, block.get(zone).getVisibility());
        }
        // the themes' tiles and the cross-border goods (a large one beside four half as high) show their pictures
        ImageView theme = (ImageView) block.get(713).findViewById(R.id.ad_image);
        ImageView large = (ImageView) block.get(721).findViewById(R.id.ad_img_1);
        ImageView small = (ImageView) block.get(721).findViewById(R.id.ad_img_5);
        waitFor(() -> theme.getDrawable() != null && large.getDrawable() != null && small.getDrawable() != null);
        assertTrue(theme.getWidth() > 0 && theme.getHeight() > 0 && small.getWidth() > 0);
        assertEquals(large.getHeight(), 2 * small.getHeight(), 1);
        // the banner links the app's Global route, the way into the cross-border channel
        ((ViewGroup) block.get(719)).getChildAt(0).performClick();
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(HaitaoActivity.class.getName(), next.getComponent().getClassName());
        activity = Robolectric.buildActivity(HaitaoActivity.class, next).setup().visible().get();
        // its adverts over its hot-topic brands; swiped to their end, the foreign brands follow
        waitFor(() -> !shown(root(), "淡香水").isEmpty() && !shown(root(), "海屿香氛馆").isEmpty()
                && !shown(root(), "朱砂丝绒口红").isEmpty());
        // its brands' title picture, of the size its name asks, is drawn at its design's 720x70
        ImageView title = (ImageView) activity.findViewById(R.id.title_img);
        waitFor(() -> title.getDrawable() != null);
        root();
        assertEquals(title.getWidth() * 70 / 720, title.getHeight(), 2);
        parentOf(shown(root(), "海屿香氛馆").get(0), RecyclerView.class).fling(0, 4000);
        waitFor(() -> !shown(root(), "海屿蓝调淡香水").isEmpty());
        assertTrue(!shown(root(), "朱砂丝绒口红").isEmpty());
        // its title bar names it, and its back closes it
        assertEquals(1, shown(activity.findViewById(R.id.sdk_titlebar), "海淘").size());
        activity.findViewById(R.id.titlebar_left_tv).performClick();
        assertTrue(activity.isFinishing());
    }
}
