/*
 * Runs each further push type family through the tap path that PushJobsTest uses: tap publishes a
 * message, builds the screens its single notification leads to and returns whatever MainActivity
 * starts next. Product, category and brand types reach their screens with the value passed on as
 * an extra. Tab types come back to MainActivity with a router_type, which is then delivered as a
 * new intent to the live main screen. Account types reach their screens once a logged-in user is
 * written, and type 107 leads to the login screen for a logged-out user.
 */
package com.britenix.lafaso.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.britenix.lafaso.R;
import com.britenix.lafaso.mine.Accounts;
import com.britenix.lafaso.ui.activity.MainActivity;
import com.britenix.lafaso.ui.activity.ProductListActivity;
import com.jalsalia.sdk.push.NotificationManage;
import com.britenix.lafaso.session.model.entity.LoginUserEntity;
import com.britenix.lafaso.session.utils.LFUserEntityKeeper;
import com.synerel.sdk.session.model.entity.UserEntity;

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

/**
 * Push messages of the other type families: a tapped push of each family opens its page through the main
 * screen (the web page family is in PushJobsTest).
 */
@RunWith(RobolectricTestRunner.class)
public class PushPageFamiliesTest {

	private Application app;
	private final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();

	@Before
	public void setUp() {
		System.setProperty("lafaso.server", server.ShopServer.start());
		app = RuntimeEnvironment.getApplication();
		// Each test starts logged out; only the account test writes a user.
		LFUserEntityKeeper.clear();
		Accounts.popUpsSeen();
	}

	@After
	public void closeScreens() {
		for (ActivityController<?> screen : screens) {
			screen.pause().stop().destroy();
		}
	}

	/** Publishes a message of the type, taps its notification and returns the page the app opens. */
	private Intent tap(int type, String value) {
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Emptying the notification list first means a test that taps several times still finds
		// exactly one notification per message.
		nm.cancelAll();
		// The payload is built from type and value by string concatenation, with value inserted
		// unescaped, so a value must not contain a double quote or a backslash.
		NotificationManage.messageArrived(app, "{\"push_id\":\"p-" + type + "\",\"custom_property\":\"1\",\"type\":"
				+ type + ",\"value\":\"" + value + "\",\"msg_type\":5,\"title\":\"推送\",\"content\":\"内容\"}");
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		List<Notification> shown = Shadows.shadowOf(nm).getAllNotifications();
		assertEquals(1, shown.size());
		Intent tapped = Shadows.shadowOf(shown.get(0).contentIntent).getSavedIntent();
		screens.add(Robolectric.buildActivity(NotificationActionActivity.class, tapped).setup());
		Intent main = Shadows.shadowOf(app).getNextStartedActivity();
		// Both screens of each tap are appended in this order, so the last entry of screens is the
		// main screen of the latest tap, which the tab test relies on.
		screens.add(Robolectric.buildActivity(MainActivity.class, main).setup());
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// The activity MainActivity started during the idle; for tab types this is MainActivity
		// itself.
		return Shadows.shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void productPushOpensTheProductDetails() {
		// Type 100 with a product id as value; the expected screen is named by its class name as a
		// string.
		Intent page = tap(100, "100001");
		assertEquals("com.britenix.lafaso.product.details.ui.activity.ProductDetailsActivity", page.getComponent().getClassName());
	}

	@Test
	public void categoryAndBrandPushesOpenTheProductList() {
		Intent list = tap(1022, "c-12");
		assertEquals(ProductListActivity.class.getName(), list.getComponent().getClassName());
		assertEquals("c-12", list.getStringExtra("classid"));
		Intent brand = tap(1021, "b-7");
		assertEquals(ProductListActivity.class.getName(), brand.getComponent().getClassName());
		assertEquals("b-7", brand.getStringExtra("brand_id"));
	}

	@Test
	public void tabPushesOpenTheirTabOfTheMainScreen() {
		// Parallel arrays: index i pairs a push type with its expected router_type and the tab
		// view that should end up selected; types 104 and 9 both lead to the cart tab.
		int[] types = {101, 103, 104, 9, 105};
		String[] tabs = {"Home", "Mall", "Cart", "Cart", "PersonalCenter"};
		int[] tabViews = {R.id.main_tab_home, R.id.main_tab_mall, R.id.main_tab_cart, R.id.main_tab_cart, R.id.main_tab_center};
		for (int i = 0; i < types.length; i++) {
			Intent page = tap(types[i], "");
			assertEquals(MainActivity.class.getName(), page.getComponent().getClassName());
			assertEquals(tabs[i], page.getStringExtra("router_type"));
			// the main screen is on top (single top): it gets the intent and shows the tab
			@SuppressWarnings("unchecked")
			ActivityController<MainActivity> main = (ActivityController<MainActivity>) screens.get(screens.size() - 1);
			// newIntent delivers the page intent to the main screen that is already running
			// instead of building a second one, as a single-top activity on top would receive it.
			main.newIntent(page);
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			assertTrue(tabs[i], main.get().findViewById(tabViews[i]).isSelected());
		}
	}

	@Test
	public void accountPushesOpenTheirScreensForALoggedInUser() {
		LoginUserEntity user = new LoginUserEntity(new UserEntity());
		user.setUserId("u-1");
		user.setUserToken("t-1");
		user.setType(2000);
		user.setAuto(true);
		user.setSaveTime(System.currentTimeMillis());
		// The written user has an id, a token, a type, auto set and a save time of now; with it,
		// each account type reaches its own screen instead of the login screen.
		LFUserEntityKeeper.writeAccessToken(user);
		int[] types = {106, 107, 108, 110};
		String[] pages = {"com.britenix.lafaso.favorite.ui.FavActivity", "com.britenix.lafaso.ui.activity.FeedBackActivity",
				"com.britenix.lafaso.order.ui.PelneRiaMyOrderActivity",
				"com.britenix.lafaso.vippms.activity.PelneRiaPMSAdminActivity"};
		for (int i = 0; i < types.length; i++) {
			Intent page = tap(types[i], "");
			// The push type is the assertion message, so a mismatch names the type that went
			// wrong.
			assertEquals(types[i] + "", pages[i], page.getComponent().getClassName());
		}
	}

	@Test
	public void accountPushAsksALoggedOutUserToLogIn() {
		// With no user written (setUp cleared it), type 107 opens LoginActivity instead of
		// FeedBackActivity.
		Intent page = tap(107, "");
		assertEquals("com.britenix.lafaso.session.ui.activity.LoginActivity", page.getComponent().getClassName());
	}
}
