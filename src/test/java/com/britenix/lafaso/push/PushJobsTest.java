package com.britenix.lafaso.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.britenix.lafaso.mine.Accounts;
import com.britenix.lafaso.ui.activity.MainActivity;
import com.jalsalia.sdk.push.NotificationManage;
import com.synerel.sdk.cordova.ui.CommonWebActivity;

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
 * A push message the app receives shows a notification; tapping it opens the page its type
 * names (here an activity page, type 109, in the web page screen) through the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {

	private static final String MESSAGE = "{\"push_id\":\"p-9\",\"custom_property\":\"1\",\"type\":109,"
			+ "\"value\":\"http%3A%2F%2F127.0.0.1%2Fsale\",\"msg_type\":5,\"title\":\"限时特卖\",\"content\":\"今晚八点开抢\"}";

	private Application app;

		/**
		 * Controllers of the screens the test builds, in build order; closeScreens tears each of
		 * them down.
		 */
		private final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();

	/** Keeps the screen to close it after the test (its late requests then find no window to draw in). */
	private <T extends ActivityController<?>> T started(T screen) {
		// Returns the same controller, so a buildActivity(...).setup() call can be wrapped inline.
		screens.add(screen);
		return screen;
	}

	@After
	public void closeScreens() {
		for (ActivityController<?> screen : screens) {
			screen.pause().stop().destroy();
		}
	}

	@Before
	public void setUp() {
		System.setProperty("lafaso.server", server.ShopServer.start());
		app = RuntimeEnvironment.getApplication();
		Accounts.popUpsSeen();
	}

	@Test
	public void tappedPushOpensThePageItsTypeNames() {
		NotificationManage.messageArrived(app, MESSAGE);
		// Runs any work messageArrived queued on the main looper, so the notification is posted
		// before the manager is read.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> shown = Shadows.shadowOf(nm).getAllNotifications();
		assertEquals(1, shown.size());
		assertEquals("限时特卖", Shadows.shadowOf(shown.get(0)).getContentTitle().toString());

		// The notification's content intent is a PendingIntent, and its saved intent is the one a
		// tap would deliver, so building NotificationActionActivity from it stands for the tap.
		Intent tapped = Shadows.shadowOf(shown.get(0).contentIntent).getSavedIntent();
		assertEquals(NotificationActionActivity.class.getName(), tapped.getComponent().getClassName());
		started(Robolectric.buildActivity(NotificationActionActivity.class, tapped).setup());
		// NotificationActionActivity does not open the page itself: it starts MainActivity with
		// from set to f_push.
		Intent main = Shadows.shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals("f_push", main.getStringExtra("from"));

		started(Robolectric.buildActivity(MainActivity.class, main).setup());
		// 100 ms of looper time lets the main screen's posted routing run before the next started
		// activity is read.
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		Intent page = Shadows.shadowOf(app).getNextStartedActivity();
		assertEquals(CommonWebActivity.class.getName(), page.getComponent().getClassName());
		assertTrue(page.getStringExtra(CommonWebActivity.KEY_URL).endsWith("127.0.0.1/sale"));
	}
}
