package com.britenix.lafaso;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * The start command (see README "Start"): starts the stub shop server and the chat server in front of it, points
 * the app at the chat server (System property lafaso.server; the shop's paths go on to the shop server), lets
 * Robolectric create LeApplication from the manifest, starts
 * the activity named by -Dlaunch (default: the launcher, WelcomeActivity) with the launcher intent,
 * and follows every screen the app opens: it prints each screen's visible texts and list rows and
 * writes target/launch/NN-Activity.png. -Dlaunch.tap=a,b,... taps, in order, the views that show
 * these texts (a list row's first) once they are on screen, scrolled into sight if need be (a pager is swiped
 * forward, a list up (not a pager inside it), while the next one is not); a screen that closes shows the open one under it again;
 * a permission a screen asks for is given, as a user's 允许 gives it;
 * -Dlaunch.qualifiers sets the screen (e.g. w360dp-h640dp-xxhdpi, a phone's, for Robolectric's small default);
 * -Dlaunch.seconds bounds the run (default 30 s of app time).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

	private static String base;

	/** Set before Robolectric creates LeApplication, as on a phone pointed at the stub server from its start. */
	@BeforeClass
	public static void server() {
		base = server.chat.ChatServer.start(server.ShopServer.start());
		System.setProperty("lafaso.server", base);
	}

	@Test
	public void launch() throws Exception {
		System.out.println("stub server: " + base);
		// Native graphics look their NIO classes up once, on the first thread that needs them; looked up on an image
		// loader's thread, that fails and ends the JVM ("Class not found: java/nio/FloatBuffer"): the main thread goes first.
		Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(java.nio.ByteBuffer.allocate(4));

		String name = System.getProperty("launch", "WelcomeActivity");
		if (!name.contains(".")) {
			name = "com.britenix.lafaso.ui.activity." + name;
		}
		LinkedList<String> taps = new LinkedList<String>();
		if (System.getProperty("launch.tap", "").length() > 0) {
			taps.addAll(Arrays.asList(System.getProperty("launch.tap").split(",")));
		}
		long budgetMs = Long.parseLong(System.getProperty("launch.seconds", "30")) * 1000;

		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setClassName(packageName(), name);
		Class<? extends Activity> cls;
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> found = (Class<? extends Activity>) Class.forName(name);
			cls = found;
		} catch (ClassNotFoundException e) {
			throw new AssertionError(name + " is not in the build (yet): see the pom's <excludes>");
		}
		// -Dlaunch.qualifiers=w360dp-h640dp-xxhdpi: a phone's screen in place of Robolectric's small default
		if (System.getProperty("launch.qualifiers", "").length() > 0) {
			org.robolectric.RuntimeEnvironment.setQualifiers(System.getProperty("launch.qualifiers"));
		}
		List<ActivityController<? extends Activity>> screens = new ArrayList<ActivityController<? extends Activity>>();
		ActivityController<? extends Activity> current = Robolectric.buildActivity(cls, intent).setup();
		screens.add(current);
		File dir = new File("target/launch");
		dir.mkdirs();
		int shot = 0;
		String lastDump = "";
		boolean tapped = false;
		Object answered = null;
		long settled = 0;
		Bitmap frame = null;
		for (long t = 0; t < budgetMs; t += 100) {
			// Background threads (HTTP, AsyncTask) hand results to the main thread: give them real time.
			Thread.sleep(20);
			Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			// the screen is drawn each step, as a phone draws its frames: what goes on in drawing (a pager's scroll to
			// its page, Glide's cross-fade to a picture that arrived) goes on
			View shown = current.get().getWindow().getDecorView();
			if (shown.getWidth() > 0 && shown.getHeight() > 0) {
				if (frame == null || frame.getWidth() != shown.getWidth() || frame.getHeight() != shown.getHeight()) {
					frame = Bitmap.createBitmap(shown.getWidth(), shown.getHeight(), Bitmap.Config.ARGB_8888);
				}
				shown.draw(new android.graphics.Canvas(frame));
			}
			Intent next = Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
			// an intent by action goes to the activity whose intent filter takes it, as Android resolves it
			android.content.pm.ResolveInfo target = next == null || next.getComponent() != null ? null
					: org.robolectric.RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(next, 0);
			if (target != null) {
				next.setClassName(target.activityInfo.packageName, target.activityInfo.name);
			}
			if (next != null && next.getComponent() != null) {
				if (!tapped) {
					dump(current.get(), dir, ++shot);
				}
				tapped = false;
				System.out.println("--> starts " + next.getComponent().getShortClassName());
				@SuppressWarnings("unchecked")
				Class<? extends Activity> nextCls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
				current = Robolectric.buildActivity(nextCls, next).setup();
				screens.add(current);
				lastDump = "";
				continue;
			}
			// a screen that closes shows the open one under it again, as Android does
			ActivityController<? extends Activity> under = null;
			for (ActivityController<? extends Activity> screen : screens) {
				under = screen != current && !screen.get().isFinishing() ? screen : under;
			}
			if (current.get().isFinishing() && under != null) {
				if (!tapped) {
					dump(current.get(), dir, ++shot);
				}
				tapped = false;
				System.out.println("<-- back to " + under.get().getClass().getSimpleName());
				current = under;
				lastDump = "";
				continue;
			}
			// a permission a screen asks for is given, as a user's 允许 on Android's dialog gives it
			org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = Shadows.shadowOf(current.get()).getLastRequestedPermission();
			if (asked != null && asked != answered) {
				answered = asked;
				Shadows.shadowOf(current.get().getApplication()).grantPermissions(asked.requestedPermissions);
				System.out.println("permission given: " + Arrays.toString(asked.requestedPermissions));
				// each result 0, PERMISSION_GRANTED
				current.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
			}
			String now = texts(current.get().getWindow().getDecorView());
			if (!now.equals(lastDump)) {
				lastDump = now;
				settled = t;
			}
			if (!taps.isEmpty()) {
				View v = find(current.get().getWindow().getDecorView(), taps.peek(), true);
				if (v == null) {
					v = find(current.get().getWindow().getDecorView(), taps.peek(), false);
				}
				if (v != null) {
					dump(current.get(), dir, ++shot);
					System.out.println("tap: " + taps.poll());
					// a touch on a text that takes no clicks goes to the clickable view around it, or to the list row it lies in
					while (!v.isClickable() && v.getParent() instanceof View && !(v.getParent() instanceof AdapterView)) {
						v = (View) v.getParent();
					}
					if (!v.isClickable() && v.getParent() instanceof AdapterView) {
						AdapterView<?> list = (AdapterView<?>) v.getParent();
						int position = list.getPositionForView(v);
						list.performItemClick(v, position, list.getItemIdAtPosition(position));
					} else {
						v.performClick();
					}
					tapped = true;
				} else if (t - settled >= 1000 && swipe(current.get().getWindow().getDecorView())) {
					// the next text is not on screen after a second: swipe a pager to its next page, or a list up
					System.out.println("swipe");
					settled = t;
				}
			}
		}
		dump(current.get(), dir, ++shot);
	}

	private static String packageName() {
		return org.robolectric.RuntimeEnvironment.getApplication().getPackageName();
	}

	private static void dump(Activity activity, File dir, int n) {
		View root = activity.getWindow().getDecorView();
		System.out.println("== screen " + n + ": " + activity.getClass().getSimpleName()
				+ (activity.isFinishing() ? " (finishing)" : ""));
		System.out.println(texts(root));
		// a dialog is a window of its own; one shown again is still one dialog, listed while it shows
		for (android.app.Dialog d : new java.util.LinkedHashSet<android.app.Dialog>(org.robolectric.shadows.ShadowDialog.getShownDialogs())) {
			if (d.isShowing()) {
				System.out.println("   dialog:");
				System.out.println(texts(d.getWindow().getDecorView()));
			}
		}
		try {
			int w = root.getWidth() > 0 ? root.getWidth() : 480;
			int h = root.getHeight() > 0 ? root.getHeight() : 800;
			Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			root.draw(new android.graphics.Canvas(bitmap));
			File png = new File(dir, String.format("%02d-%s.png", n, activity.getClass().getSimpleName()));
			FileOutputStream os = new FileOutputStream(png);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
			os.close();
			System.out.println("   picture: " + png.getPath());
		} catch (Throwable e) {
			System.out.println("   (no picture: " + e + ")");
		}
	}

	/** The visible texts of the view tree, one a line; list rows are marked. */
	private static String texts(View root) {
		StringBuilder sb = new StringBuilder();
		collect(root, sb, "");
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb, String indent) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			if (t != null && t.toString().trim().length() > 0) {
				sb.append("   ").append(indent).append(t.toString().trim().replace('\n', ' ')).append('\n');
			}
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			boolean list = v instanceof AdapterView || v instanceof RecyclerView;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), sb, list ? indent + "row " + i + ": " : indent);
			}
		}
	}

	/**
	 * The shown view on screen that shows the text; with rowsOnly, only one in a list row. One below
	 * or beside the visible part of a scrolling view is scrolled into sight first, as a user would.
	 */
	private static View find(View v, String text, boolean rowsOnly) {
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (!rowsOnly && (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()).trim())
				|| v.getContentDescription() != null && text.equals(v.getContentDescription().toString()))
				&& (v.getGlobalVisibleRect(new Rect())
						|| v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true)
						&& v.getGlobalVisibleRect(new Rect()))) {
			return v;
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			boolean list = v instanceof AdapterView || v instanceof RecyclerView;
			for (int i = 0; i < g.getChildCount(); i++) {
				View f = find(g.getChildAt(i), text, rowsOnly && !list);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	/**
	 * Swipes the first shown pager that has a next page to it, or list (up; a pager inside a list is not swiped), as a user's
	 * swipe does.
	 */
	private static boolean swipe(View v) {
		if (v.getVisibility() != View.VISIBLE) {
			return false;
		}
		if (v instanceof RecyclerView) {
			return ((RecyclerView) v).fling(0, 4000);
		}
		if (v instanceof ViewPager && ((ViewPager) v).getAdapter() != null
				&& ((ViewPager) v).getCurrentItem() + 1 < ((ViewPager) v).getAdapter().getCount()) {
			((ViewPager) v).setCurrentItem(((ViewPager) v).getCurrentItem() + 1, false);
			return true;
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				if (swipe(g.getChildAt(i))) {
					return true;
				}
			}
		}
		return false;
	}
}
