/*
 * Tests the start screens one step at a time against a stub shop server named in the lafaso.server
 * property before each test. Each step builds an activity with Robolectric, waits through
 * nextStarted for the intent it starts, checks that intent's target and extras, and builds the
 * next activity from it. The first-run test goes from the launcher's splash through the four-page
 * guide to the delivery-area grid and on to MainActivity. The advert test stores a delivery area
 * beforehand and follows the splash advert through to a brand's product list. waitFor gives
 * background requests real time and moves the app's clock forward.
 */
package com.britenix.lafaso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.britenix.lafaso.common.AppConfig;
import com.britenix.lafaso.mine.Accounts;
import com.britenix.lafaso.ui.activity.AdStartActivity;
import com.britenix.lafaso.ui.activity.MainActivity;
import com.britenix.lafaso.ui.activity.NewGuideActivity;
import com.britenix.lafaso.ui.activity.ProductListActivity;
import com.britenix.lafaso.ui.activity.WelcomeActivity;
import com.britenix.lafaso.utils.VersionManager;
import com.britenix.lafaso.warehouse.PelneRiaWareActivity1;
import com.synerel.sdk.advertise.model.entity.AdvertisementItem;
import com.synerel.sdk.warehouse.WareHouse;
import com.synerel.sdk.warehouse.modle.WarehouseSavedInfo;

import org.junit.After;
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

/**
 * The start: the launcher's splash, the first-run guide, the delivery-area choice
 * and the splash advert, against the stub server.
 */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

	/**
	 * The Robolectric application; its shadow records started activities and it is the context for
	 * WareHouse's stored values.
	 */
	private Application app;

		/**
		 * Controllers in start order, closed after the test by closeScreens.
		 */
		private final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();

	/** Keeps the screen to close it after the test (its late requests then find no window to draw in). */
	private <T extends ActivityController<?>> T started(T screen) {
		screens.add(screen);
		return screen;
	}

	@After
	public void closeScreens() {
		// Each screen left resumed by setup() is paused, stopped and destroyed in that order; an
		// exception from one skips the rest.
		for (ActivityController<?> screen : screens) {
			screen.pause().stop().destroy();
		}
	}

	@Before
	public void setUp() {
		// Set before any screen is built so the app's requests go to the stub server.
		System.setProperty("lafaso.server", server.ShopServer.start());
		app = RuntimeEnvironment.getApplication();
	}

	@Test
	public void firstRunGoesFromTheSplashThroughTheGuideToTheAreaChoiceAndOn() throws Exception {
		// The intent the home screen sends, so the splash behaves as on a launch.
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		started(Robolectric.buildActivity(WelcomeActivity.class, launcher).setup());
		Intent guide = nextStarted();
		assertEquals(NewGuideActivity.class.getName(), guide.getComponent().getClassName());
		// The splash has stored the stub server's startup info in LeApplication and marked the
		// install as no longer new.
		assertEquals("6.0.1", LeApplication.getStartUpInfo().getVersion_info().getVersion_code());
		assertFalse(VersionManager.isNewInstall());

		Activity guideScreen = started(Robolectric.buildActivity(NewGuideActivity.class, guide).setup()).get();
		ViewPager pager = (ViewPager) guideScreen.findViewById(R.id.guide_viewpager);
		// Page index 3 is the last of the four; jumping there without a smooth scroll and idling
		// lets the pager lay out that page before its button is looked for.
		pager.setCurrentItem(3, false);
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		// Exactly one go button shows on the last page, as the guide test checks.
		goButtons(pager).get(0).performClick();
		Intent ware = nextStarted();
		assertEquals(PelneRiaWareActivity1.class.getName(), ware.getComponent().getClassName());

		Activity wareScreen = started(Robolectric.buildActivity(PelneRiaWareActivity1.class, ware).setup()).get();
		GridView grid = (GridView) wareScreen.findViewById(R.id.area_content);
		// a municipality is its own city: its districts come next
		tap(grid, "上海市");
		// Each tap refills the same grid with the next level, so tap waits for the adapter to list
		// the new text before clicking.
		tap(grid, "浦东新区");
		tap(grid, "陆家嘴街道");
		assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
		// The stored delivery area id is the one for the district chosen last.
		assertEquals("103101101101", WareHouse.getDeliveryAreaId(app));
		assertEquals("浦东新区", WareHouse.getDestrictName(app));
		assertEquals("VIP_NH", AppConfig.WAREHOUSE_KEY);
	}

	@Test
	public void theGuideHasFourPagesAndOnlyTheLastGoesOn() {
		// Built with no intent, since the guide reads nothing from it here.
		Activity guide = started(Robolectric.buildActivity(NewGuideActivity.class).setup()).get();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_viewpager);
		assertEquals(4, pager.getAdapter().getCount());
		// ViewPager keeps only the pages near the current one as children, so on the first page no
		// go button is visible.
		assertTrue(goButtons(pager).isEmpty());
		pager.setCurrentItem(3, false);
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, goButtons(pager).size());
	}

	/** The shown pages' visible buttons that leave the guide. */
	private static List<View> goButtons(ViewPager pager) {
		List<View> buttons = new ArrayList<View>();
		// Only pages the pager has created are children; others are not searched.
		for (int i = 0; i < pager.getChildCount(); i++) {
			View go = pager.getChildAt(i).findViewById(R.id.btn_home);
			if (go != null && go.getVisibility() == View.VISIBLE) {
				buttons.add(go);
			}
		}
		return buttons;
	}

	@Test
	public void splashAdvertShowsAndItsTapOpensTheMainScreenWithIt() throws Exception {
		// Marks the install as not new so the splash skips the guide.
		VersionManager.setNoNewInstall();
		WarehouseSavedInfo info = new WarehouseSavedInfo();
		info.provinceId = "104101";
		info.wareHouse = "VIP_NH";
		info.shortName = "广东";
		info.lbsProvinceName = "广东省";
		info.cityId = "104101101";
		info.cityName = "广州市";
		info.develiryAreaId = "104101101";
		// A saved delivery area lets the splash skip the area choice and go straight to the
		// advert.
		WareHouse.updateWareHouse(app, info);
		// as LeApplication reads them on a later start
		AppConfig.setWareHouse(WareHouse.getWareHouseKey(app));
		AppConfig.setDeliveryAreaId(WareHouse.getDeliveryAreaId(app));
		Accounts.popUpsSeen();

		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		started(Robolectric.buildActivity(WelcomeActivity.class, launcher).setup());
		Intent ad = nextStarted();
		assertEquals(AdStartActivity.class.getName(), ad.getComponent().getClassName());
		// The splash passes the advert in the "get_adlist" extra; banner 9001 is the one the stub
		// server serves.
		AdvertisementItem item = (AdvertisementItem) ad.getSerializableExtra("get_adlist");
		assertEquals("9001", item.bannerId);

		Activity adScreen = started(Robolectric.buildActivity(AdStartActivity.class, ad).setup()).get();
		adScreen.findViewById(R.id.ad_start_image).performClick();
		Intent main = nextStarted();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertTrue(main.getBooleanExtra("from_ad_activity", false));
		assertNotNull(main.getSerializableExtra("go_content"));

		// MainActivity built from the advert's intent at once opens the advert's target, a product
		// list for brand 1001.
		final MainActivity home = started(Robolectric.buildActivity(MainActivity.class, main).setup()).get();
		Intent brand = nextStarted();
		assertEquals(ProductListActivity.class.getName(), brand.getComponent().getClassName());
		assertEquals("1001", brand.getStringExtra("brand_id"));
		assertEquals("青岚护肤", brand.getStringExtra("brand_name"));
		Accounts.homeShown(home);
	}

	/** Taps the grid's entry that shows the text, once the list shows it. */
	private static void tap(final GridView grid, final String text) throws Exception {
		// A one-element array lets the anonymous Callable hand the found view back out.
		final View[] found = new View[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Rows are rebuilt through getView with no recycled view on every poll, since the
				// adapter may be null or empty until the area answer arrives; the clicked view is
				// the item_name in such a row, and the click runs whatever listener getView set on
				// it.
				for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
					View row = grid.getAdapter().getView(i, null, grid);
					TextView name = (TextView) row.findViewById(R.id.item_name);
					if (text.equals(name.getText().toString())) {
						found[0] = name;
						return true;
					}
				}
				return false;
			}
		});
		// waitFor has asserted the condition held, so found[0] is set here.
		found[0].performClick();
	}

	private Intent nextStarted() throws Exception {
		final Intent[] next = new Intent[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// getNextStartedActivity removes the intent it returns, so each recorded start is
				// handed out once, in order.
				next[0] = Shadows.shadowOf(app).getNextStartedActivity();
				return next[0] != null;
			}
		});
		return next[0];
	}

	/** Gives background requests real time and the app's clock time (the splash waits 2 s). */
	private static void waitFor(Callable<Boolean> condition) throws Exception {
		// Checks once before waiting, then up to 300 rounds of 20 ms real sleep and 100 ms of
		// looper time: 30 s of app time, well past the splash's 2 s wait.
		boolean met = condition.call();
		for (int i = 0; i < 300 && !met; i++) {
			Thread.sleep(20);
			Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			met = condition.call();
		}
		assertTrue(met);
	}
}
