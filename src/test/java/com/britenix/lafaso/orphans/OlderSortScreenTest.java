package com.britenix.lafaso.orphans;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;

import com.britenix.lafaso.R;
import com.britenix.lafaso.ui.activity.SortActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The older standalone category screen: nothing in the app starts it, the host can, and
 * it comes up on its own layout.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderSortScreenTest {

	@Test
	public void startsOnItsOwnLayout() throws Exception {
		System.setProperty("lafaso.server", server.ShopServer.start());
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SortActivity.class);
		ActivityController<SortActivity> screen = Robolectric.buildActivity(SortActivity.class, intent).setup();
		assertTrue(((ViewGroup) screen.get().findViewById(android.R.id.content)).getChildCount() > 0);
		// the category tab shows first, in the screen's own container
		assertTrue(((ViewGroup) screen.get().findViewById(R.id.sort_data_show)).getChildCount() > 0);
		screen.pause().stop().destroy();
	}
}
