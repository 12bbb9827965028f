package com.britenix.lafaso.orphans;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Declared screens that nothing in the app starts (the beauty video pages, the test
 * screens, older copies): the host can start each, and it comes up on its own layout.
 */
@RunWith(RobolectricTestRunner.class)
public class UnstartedScreensTest {

	@Test
	public void eachStartsOnItsOwnLayout() throws Exception {
		System.setProperty("lafaso.server", server.ShopServer.start());
		String[] screens = {
				"com.britenix.lafaso.webview.H5Activity.H5VideoActivity",
				"com.britenix.lafaso.webview.H5Activity.H5VideoDetailActivity",
				"com.britenix.lafaso.testfunction.TestActivity",
				"com.britenix.lafaso.testfunction.TestRecyclerViewActivity",
				"com.britenix.lafaso.warehouse.PelneRiaWareActivity",
				"com.britenix.lafaso.warehouse.PelneRiaWarePopActivity",
				"com.britenix.lafaso.comment.ui.CommentActivity",
		};
		StringBuilder failed = new StringBuilder();
		for (String name : screens) {
			try {
				Class<? extends Activity> type = Class.forName(name).asSubclass(Activity.class);
				// the video page is opened on its video's link
				Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
				// what the screens read from the intent that would start them: a video's link, a product's id
				if (name.endsWith("H5VideoDetailActivity")) {
					intent.putExtra("router_url", "vslefeng://videodetail?videoid=12&rank=3");
				}
				java.util.HashMap<String, String> product = new java.util.HashMap<String, String>();
				product.put("spuId", "20001");
				if (name.endsWith("CommentActivity")) {
					intent.putExtra("params", product);
				}
				ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, intent).setup();
				// the warehouse popup shows its layout in a dialog of its own
				assertTrue(name, ((ViewGroup) screen.get().findViewById(android.R.id.content)).getChildCount() > 0
						|| ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
				screen.pause().stop().destroy();
			} catch (Throwable t) {
				failed.append(name).append(": ").append(t).append('\n');
			}
		}
		if (failed.length() > 0) {
			throw new AssertionError(failed.toString());
		}
	}
}
