/*
 * Drives MainActivity under Robolectric against a stub shop server that setUp starts and names in
 * the lafaso.server property before any screen is built. Each test makes its screens through
 * started, which records them so closeScreens can take them down after the test. The tests click
 * tabs, send a back key, hand scheme links to Cordova.handleSchemeUrl and read the intents the
 * shadow application records. Views filled from network answers, such as the empty cart and the
 * advert, are waited for through Accounts.waitFor. The update test changes the version the stub
 * server publishes and puts the old one back in its finally block.
 */
package com.britenix.lafaso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.britenix.lafaso.common.MainActivityConfig;
import com.britenix.lafaso.custom.StartUpCreator;
import com.britenix.lafaso.mine.Accounts;
import com.britenix.lafaso.model.entity.StartUpInfo;
import com.britenix.lafaso.ui.activity.MainActivity;
import com.britenix.lafaso.warehouse.PelneRiaWareActivity1;
import com.britenix.lafaso.webview.WebViewConfig;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.cordova.Cordova;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import server.ReleaseApi;
import server.ShopServer;

/**
 * The main screen (its five tabs, back to leave) and the H5 router (a link of the
 * app's scheme opens the native screen it names).
 */
@RunWith(RobolectricTestRunner.class)
public class MainJobsTest {

	/**
	 * The Robolectric application, read in setUp; its shadow records the activities the screens
	 * start, and it resolves the app's strings for assertions.
	 */
	private Application app;

		/**
		 * Controllers in the order they were started; closeScreens walks them in the same order.
		 */
		private final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();

	/** Keeps the screen to close it after the test (its late requests then find no window to draw in). */
	private <T extends ActivityController<?>> T started(T screen) {
		// Returns the same controller so a build can be wrapped in place, as in
		// started(Robolectric.buildActivity(...).setup()).get().
		screens.add(screen);
		return screen;
	}

	/**
	 * setup() leaves each screen resumed, so it goes back through pause, stop and destroy in the
	 * order the lifecycle allows; an exception from one screen skips the ones after it.
	 */
	@After
	public void closeScreens() {
		for (ActivityController<?> screen : screens) {
			screen.pause().stop().destroy();
		}
	}

	@Before
	public void setUp() {
		// The property must be set before MainActivity is built so its requests go to the stub
		// server; ShopServer.start returns the address string the property takes.
		System.setProperty("lafaso.server", server.ShopServer.start());
		app = RuntimeEnvironment.getApplication();
	}

	@Test
	public void theFiveTabsSwitchAndBackAsksBeforeLeaving() throws Exception {
		// With no stored user the screen runs as a guest, which the empty-cart checks rely on.
		com.britenix.lafaso.session.utils.LFUserEntityKeeper.clear();
		MainActivity main = started(Robolectric.buildActivity(MainActivity.class).setup()).get();
		int[] tabs = { R.id.main_tab_home, R.id.main_tab_sort, R.id.main_tab_mall, R.id.main_tab_cart,
				R.id.main_tab_center };
		Fragment[] shown = new Fragment[tabs.length];
		// Tabs are clicked from last to first, so home, at index 0, is the one chosen last and
		// left showing; each tab's position in the array must match the index getCurrentIndex
		// reports.
		for (int i = tabs.length - 1; i >= 0; i--) {
			main.findViewById(tabs[i]).performClick();
			// A tab click commits a fragment transaction; idling the main looper for 100 ms lets
			// it run before the fragment is looked up by tag.
			Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			assertEquals(i, main.getCurrentIndex());
			assertTrue(main.findViewById(tabs[i]).isSelected());
			// Fragments are tagged by index, e.g. "main_tab_3" for the fourth tab; a missing tag
			// would give null and fail on isVisible.
			shown[i] = main.getSupportFragmentManager().findFragmentByTag("main_tab_" + i);
			assertTrue(shown[i].isVisible());
		}
		assertEquals("HomeFlashSaleFragmentNew", shown[MainActivityConfig.BAR_HOME].getClass().getSimpleName());
		assertEquals("CartFragmentCustom", shown[MainActivityConfig.BAR_CART].getClass().getSimpleName());
		assertEquals("MyHiveFragment", shown[MainActivityConfig.BAR_CENTER].getClass().getSimpleName());
		// the home tab, chosen last, shows; the others are kept hidden
		assertTrue(shown[MainActivityConfig.BAR_CART].isHidden());
		assertFalse(shown[MainActivityConfig.BAR_HOME].isHidden());

		// one back press only warns (a second within 2 s would leave the app)
		assertFalse(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		// onKeyDown returned false and the screen keeps running; only the toast with the
		// exit_confir text shows.
		assertEquals(app.getString(R.string.exit_confir), ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		Accounts.homeShown(main);
		Accounts.mallListed(main);
		// the guest's cart tab shows the empty cart; 我的 shows its advert (zone 305) on the adverts' answer
		emptyCartShown(main);
		// waitFor takes a label and a condition that is polled until the advert layout becomes
		// visible.
		Accounts.waitFor("我的's advert", () -> main.findViewById(R.id.myhive_ad_layout).getVisibility() == View.VISIBLE);
	}

	@Test
	public void aGuestsCartTabShowsTheEmptyCart() throws Exception {
		com.britenix.lafaso.session.utils.LFUserEntityKeeper.clear();
		MainActivity main = started(Robolectric.buildActivity(MainActivity.class).setup()).get();
		main.findViewById(R.id.main_tab_cart).performClick();
		emptyCartShown(main);
		// The empty cart, not the error view, is what a guest gets once the cart answer arrives.
		assertEquals(View.GONE, main.findViewById(R.id.error_view).getVisibility());
		Accounts.homeShown(main);
	}

	/** Lets the main screen's cart tab run until it shows the empty cart, a guest's answer to its cart/get. */
	private static void emptyCartShown(MainActivity main) throws Exception {
		// findViewById gives null until the cart tab's layout is inflated, so the null check comes
		// before the visibility check.
		Accounts.waitFor("the empty cart", () -> main.findViewById(R.id.cart_empty_rl) != null
				&& main.findViewById(R.id.cart_empty_rl).getVisibility() == View.VISIBLE);
	}

	@Test
	public void schemeLinksOpenTheNativeScreensTheyName() throws Exception {
		com.britenix.lafaso.session.utils.LFUserEntityKeeper.clear();
		Accounts.popUpsSeen();
		ActivityController<MainActivity> controller = started(Robolectric.buildActivity(MainActivity.class).setup());
		MainActivity main = controller.get();
		// Drops the starts recorded while MainActivity was set up, so the next recorded intent is
		// the one the link caused.
		Shadows.shadowOf(app).clearNextStartedActivities();
		assertTrue(Cordova.handleSchemeUrl(main, WebViewConfig.APP_SCHEME + "://Cart"));
		Intent cart = Shadows.shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), cart.getComponent().getClassName());
		// The cart link starts MainActivity again; newIntent hands that intent to the already
		// running screen, which must switch to the cart tab rather than open a second main screen.
		controller.newIntent(cart);
		assertEquals(MainActivityConfig.BAR_CART, main.getCurrentIndex());

		assertTrue(Cordova.handleSchemeUrl(main, WebViewConfig.APP_SCHEME + "://warehouse"));
		assertEquals(PelneRiaWareActivity1.class.getName(),
				Shadows.shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		// An http link is not of the app's scheme, so the router declines it and returns false.
		assertFalse(Cordova.handleSchemeUrl(main, "http://127.0.0.1/page"));
		emptyCartShown(main);
		Accounts.homeShown(main);
	}

	@Test
	public void aNewerVersionInTheStartupInfoIsOfferedOnTheMainScreen() throws Exception {
		// publish returns the version that was published before, kept so the finally block can
		// restore it for other tests.
		String old = ReleaseApi.publish(ShopServer.current(), "6.0.2");
		try {
			final AtomicReference<Object> info = new AtomicReference<Object>();
			StartUpCreator.getStartUpController().getStartUpInfo(new VipAPICallback() {
				@Override
				public void onSuccess(Object data) {
					info.set(data);
				}
			});
			// Polls up to 500 rounds of 20 ms real sleep, about 10 s, idling the main looper each
			// round so the answer from the background request can reach onSuccess.
			for (int i = 0; i < 500 && info.get() == null; i++) {
				Thread.sleep(20);
				Shadows.shadowOf(Looper.getMainLooper()).idle();
			}
			// as the splash keeps it
			LeApplication.setStartUpInfo((StartUpInfo) info.get());
			MainActivity main = started(Robolectric.buildActivity(MainActivity.class).setup()).get();
			Dialog prompt = ShadowDialog.getLatestDialog();
			assertTrue(prompt.isShowing());
			String texts = texts(prompt.getWindow().getDecorView());
			assertTrue(texts, texts.contains("软件更新"));
			assertTrue(texts, texts.contains("修复已知问题"));
			assertTrue(texts, texts.contains(app.getString(R.string.label_lkupdate)));
			Accounts.homeShown(main);
		} finally {
			ReleaseApi.publish(ShopServer.current(), old);
			// Reset to null so screens built by later tests are not offered the update.
			LeApplication.setStartUpInfo(null);
		}
	}

	/**
	 * Concatenates, depth first, the text of every TextView followed by "|", without regard to
	 * visibility; a layout with a title "A" and a button "B" gives "A|B|", so contains checks
	 * match whole or partial texts.
	 */
	private static String texts(View v) {
		if (v instanceof TextView) {
			return ((TextView) v).getText() + "|";
		}
		StringBuilder all = new StringBuilder();
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				all.append(texts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return all.toString();
	}
}
