package com.pelneria.mobile;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelneria.mobile.commons.data.DataServer;
import com.pelneria.mobile.commons.utils.PreferUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;

/**
 * What the old generation's tests share: the stub server behind the app, the application the old
 * code reaches through DataServer, and waiting for answers that arrive from background threads.
 */
final class OldAppTestSupport {
	private OldAppTestSupport() {
	}

	/** Starts the stub server (once per JVM) and points the app at it. */
	static String startServer() {
		String base = server.ShopServer.start();
		System.setProperty("lafaso.server", base);
		return base;
	}

	/**
	 * DataServer and PreferUtils keep the first application of the process: hand them this test's
	 * one, whose preferences start empty, as on a fresh install; the message store opens anew on it.
	 */
	static void useThisApplication() throws Exception {
		Field f = DataServer.class.getDeclaredField("mDataServer");
		f.setAccessible(true);
		f.set(null, null);
		new DataServer(RuntimeEnvironment.getApplication());
		Field preferences = PreferUtils.class.getDeclaredField("pu");
		preferences.setAccessible(true);
		preferences.set(null, new PreferUtils());
		PreferUtils.getSharedPreferences().edit().clear().commit();
		Field messages = com.pelneria.mobile.message.PublicMessageResolver.class.getDeclaredField("publicMessageResolver");
		messages.setAccessible(true);
		messages.set(null, null);
		// the H5 bridge keeps the last title and order each of its targets was opened with
		Field h5 = com.pelneria.mobile.html5.NativeHtml5.class.getDeclaredField("mNativeHtml5");
		h5.setAccessible(true);
		h5.set(null, null);
	}

	/** Runs the main looper, giving background threads real time, until the condition holds. */
	static void waitFor(Callable<Boolean> condition, long seconds) throws Exception {
		long end = System.currentTimeMillis() + seconds * 1000;
		while (System.currentTimeMillis() < end) {
			Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("timed out");
	}

	/** Signs up this number and keeps its sign-in, as the app's login keeps it. */
	static void signedUp(String mobile) throws Exception {
		server.TestAccounts.add(mobile, "secret123");
		String[] user = server.TestAccounts.signIn(mobile);
		LFAccountManager.saveAccountInfo(user[0], user[1], mobile);
	}

	/** Lets the sale home's update check, a thread of its own, answer within the test that started it. */
	static void awaitUpdateChecks() throws Exception {
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t.getClass().getName().equals("com.pelneria.mobile.commons.update.UpdateAppManager$CheckUpdateThread")) {
				t.join(30000);
			}
		}
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	static Intent nextStarted() {
		return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Starts the activity an intent names, as Android would. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T start(Intent intent) throws Exception {
		Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Taps, as a finger does, the cart icon drawn on the list's row of the product. */
	static void tapCartIcon(ListView list, String name, int iconId) throws Exception {
		final View[] icon = new View[1];
		waitFor(() -> {
			for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
				if (shows(list.getAdapter().getView(i, null, list), name)) {
					list.setSelection(i);
				}
			}
			for (int i = 0; i < list.getChildCount(); i++) {
				if (shows(list.getChildAt(i), name)) {
					icon[0] = list.getChildAt(i).findViewById(iconId);
				}
			}
			return icon[0] != null && icon[0].isShown();
		}, 20);
		assertTrue(((ImageView) icon[0]).getDrawable() != null && icon[0].getHeight() > 0);
		int[] at = new int[2];
		int[] origin = new int[2];
		icon[0].getLocationInWindow(at);
		list.getLocationInWindow(origin);
		float x = at[0] - origin[0] + icon[0].getWidth() / 2f;
		float y = at[1] - origin[1] + icon[0].getHeight() / 2f;
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	/** Whether a view, or one inside it, shows the text. */
	private static boolean shows(View root, String text) {
		if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
			return true;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			if (shows(((ViewGroup) root).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}
}
