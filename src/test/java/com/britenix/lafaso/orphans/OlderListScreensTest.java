package com.britenix.lafaso.orphans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.britenix.lafaso.R;
import com.britenix.lafaso.pollen.ui.MemberListActivity;
import com.britenix.lafaso.pollen.ui.PollenListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * The older list screens that nothing in the app starts (the comment list, the member
 * and pollen lists): the host can start each, and it comes up on its own layout.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderListScreensTest {

	@Test
	public void eachStartsOnItsOwnLayout() throws Exception {
		System.setProperty("lafaso.server", server.ShopServer.start());
		String[] screens = {
				"com.britenix.lafaso.comment.ui.CommentListActivity",
				"com.britenix.lafaso.pollen.ui.MemberListActivity",
				"com.britenix.lafaso.pollen.ui.PollenListActivity",
		};
		StringBuilder failed = new StringBuilder();
		for (String name : screens) {
			try {
				Class<? extends Activity> type = Class.forName(name).asSubclass(Activity.class);
				Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
				// what the comment list reads from the intent that would start it: a product's ids
				if (name.endsWith("CommentListActivity")) {
					intent.putExtra("spuId", "20001");
					intent.putExtra("size_id", "300011");
				}
				ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, intent).setup();
				// as on a device, the shown window gains focus (the lists size their empty view then)
				screen.windowFocusChanged(true);
				assertTrue(name, ((ViewGroup) screen.get().findViewById(android.R.id.content)).getChildCount() > 0);
				screen.pause().stop().destroy();
			} catch (Throwable t) {
				failed.append(name).append(": ").append(t).append('\n');
			}
		}
		if (failed.length() > 0) {
			throw new AssertionError(failed.toString());
		}
	}

	@Test
	public void aMemberListRefreshAnsweredAfterALoadMoreReplacesTheList() throws Exception {
		String user = com.britenix.lafaso.mine.Accounts.loggedIn();
		server.TestAccounts.readyToCheckOut(user, "300011", 1);
		server.TestAccounts.placePaidOrder(user);
		MemberListActivity screen = Robolectric.buildActivity(MemberListActivity.class).setup().get();
		ListAdapter rows = ((HeaderViewListAdapter) ((ListView) screen.findViewById(R.id.pollen_list)).getAdapter()).getWrappedAdapter();
		com.britenix.lafaso.mine.Accounts.waitFor("the paid order's row", () -> rows.getCount() == 1);
		// a refresh, and the list's end reached before its answer
		screen.onRefresh();
		screen.onLoadMore();
		letTheAnswersCome();
		assertEquals(1, rows.getCount());
	}

	@Test
	public void aPollenListRefreshAnsweredAfterALoadMoreReplacesTheList() throws Exception {
		com.britenix.lafaso.mine.Accounts.loggedIn();
		PollenListActivity screen = Robolectric.buildActivity(PollenListActivity.class).setup().get();
		ListAdapter rows = ((HeaderViewListAdapter) ((ListView) screen.findViewById(R.id.pollen_list)).getAdapter()).getWrappedAdapter();
		com.britenix.lafaso.mine.Accounts.waitFor("the registration's row", () -> rows.getCount() == 1);
		// a refresh, and the list's end reached before its answer
		screen.onRefresh();
		screen.onLoadMore();
		letTheAnswersCome();
		assertEquals(1, rows.getCount());
	}

	@Test
	public void aPollenListRefreshedWhileItsSecondPageLoadsGoesOnFromThatPage() throws Exception {
		String user = com.britenix.lafaso.mine.Accounts.loggedIn();
		// the registration's row and twenty signed-for orders' points: two pages of 20
		for (int i = 1; i <= 20; i++) {
			server.TestAccounts.readyToCheckOut(user, String.format("3201%02d1", i), 1);
			server.TestAccounts.placePaidOrder(user);
		}
		server.TestShopState.later(user, 3600);
		PollenListActivity screen = Robolectric.buildActivity(PollenListActivity.class).setup().get();
		ListAdapter rows = ((HeaderViewListAdapter) ((ListView) screen.findViewById(R.id.pollen_list)).getAdapter()).getWrappedAdapter();
		com.britenix.lafaso.mine.Accounts.waitFor("the first page", () -> rows.getCount() == 20);
		// the list's end reached, and a refresh before the second page's answer
		screen.onLoadMore();
		screen.onRefresh();
		letTheAnswersCome();
		screen.onLoadMore();
		com.britenix.lafaso.mine.Accounts.waitFor("the second page", () -> rows.getCount() == 21);
	}

	/** A second of app time, the server's answers handled as they come. */
	private static void letTheAnswersCome() throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			Thread.sleep(10);
			Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		}
	}
}
