/*
 * Robolectric test of the cart's expiry reminder against the stub server. setUp points the SDK's
 * OkHttp API and session at the server and clears the cached AlarmControl, so getInstance() makes
 * a new one. After a cart reload schedules the alarm, the test checks its time and passes its
 * saved intent straight to AlarmBroadcastReceiver, with the app faked in front on another screen.
 * It then builds the dialog screen that starts, presses its positive button and checks that the
 * cart screen starts. tearDown closes the dialog screen if one was built.
 */
package com.britenix.lafaso.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import com.britenix.lafaso.mine.Accounts;
import com.britenix.lafaso.session.control.LFSessionController;
import com.britenix.lafaso.session.manager.LFSessionManager;
import com.britenix.lafaso.session.utils.LFUserEntityKeeper;
import com.britenix.lafaso.ui.activity.ProductListActivity;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.HttpsUtils;
import com.synerel.sdk.api.ManagerConfig;
import com.synerel.sdk.api.Outcome;
import com.synerel.sdk.cart.CartCreator;
import com.synerel.sdk.cart.control.CartController;
import com.synerel.sdk.custom.SessionCreator;
import com.synerel.sdk.okhttp.OkHttpCallback;
import com.synerel.sdk.session.Session;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Collections;

import server.ShopServer;

/**
 * A cart about to expire sets the reminder, which fires five minutes before the end and,
 * over another screen of the app, shows the dialog whose button opens the cart.
 */
@RunWith(RobolectricTestRunner.class)
public class CartReminderTest {

	private Context context;
	private ActivityController<AlarmDialogActivity> dialogScreen;

	@Before
	public void setUp() throws Exception {
		// The SDK reads the server's address from this system property.
		System.setProperty(HttpsUtils.SERVER_PROPERTY, ShopServer.start());
		// The SDK's network calls go through the OkHttpCallback set on this shared config.
		ManagerConfig<OkHttpCallback> config = new ManagerConfig<OkHttpCallback>();
		config.setNetApi(new OkHttpCallback());
		AQueryCallbackUtil.setConfig(config);
		// The session is reset, the app's session manager and controller installed and the stored
		// user cleared, so the login below starts from no user.
		Session.init();
		SessionCreator.setSessionManager(new LFSessionManager());
		SessionCreator.setSessionController(new LFSessionController());
		LFUserEntityKeeper.clear();
		context = RuntimeEnvironment.getApplication();
		// sInstance is cleared by reflection so that getInstance() below builds a new
		// AlarmControl, not one left from another test.
		Field instance = AlarmControl.class.getDeclaredField("sInstance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	@After
	public void tearDown() {
		if (dialogScreen != null) {
			dialogScreen.pause().stop().destroy();
		}
	}

	@Test
	public void cartReminderFiresAndItsDialogOpensTheCart() throws Exception {
		Accounts.loggedIn();
		// The AlarmControl is made before the cart reload, which is what sets the reminder here.
		AlarmControl.getInstance();
		CartController cart = CartCreator.getCartController();
		// The cart starts empty, so the remaining time is that of the one item added here.
		cart.clearCart();
		Outcome added = new Outcome();
		cart.addToCart(context, "300011", "1", added);
		added.await().ok();
		// the app reloads the cart (main screen, cart screen): the reload sets the reminder
		Outcome loaded = new Outcome();
		cart.requestCartProducts(context, loaded);
		loaded.await().ok();
		// Runs work posted to the main thread, so any alarm set from there is scheduled before it
		// is read.
		Shadows.shadowOf(Looper.getMainLooper()).idle();

		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		ShadowAlarmManager.ScheduledAlarm alarm = Shadows.shadowOf(am).getNextScheduledAlarm();
		// The expected delay is the cart's remaining time less five minutes: 20 minutes left gives
		// a trigger 15 minutes from now on the elapsed-realtime clock, with a minute's leeway
		// either way.
		long left = cart.getRemainingTime() - AlarmControl.FIVE_MIN_TIME;
		assertTrue(Math.abs(alarm.getTriggerAtMs() - SystemClock.elapsedRealtime() - left) < 60000);

		// the app is in front on another screen when the alarm goes off
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		// MainActivity at the base and ProductListActivity on top: the app is in front, but not on
		// the cart.
		task.baseActivity = new ComponentName(context, "com.britenix.lafaso.ui.activity.MainActivity");
		task.topActivity = new ComponentName(context, ProductListActivity.class);
		Shadows.shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
				.setTasks(Collections.singletonList(task));
		// The receiver is called directly with the alarm's own saved intent instead of letting the
		// alarm fire.
		new AlarmBroadcastReceiver().onReceive(context, Shadows.shadowOf(alarm.operation).getSavedIntent());
		Intent shown = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(AlarmDialogActivity.class.getName(), shown.getComponent().getClassName());

		// The dialog screen is built from the intent the receiver started; its AlertDialog is then
		// the latest dialog shown.
		dialogScreen = Robolectric.buildActivity(AlarmDialogActivity.class, shown).setup();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		Intent cartPage = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("com.britenix.lafaso.cart.ui.activity.PelneRiaCartMainActivity", cartPage.getComponent().getClassName());
		// The positive button also finishes the dialog screen.
		assertTrue(dialogScreen.get().isFinishing());
	}
}
