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

/**
 * The older return screens nothing in the app starts (the refund password check and the
 * refund card's SMS code page, superseded by ValidateMobileActivity): the host can start each, and
 * it comes up on its own layout.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderReturnScreensTest {

	@Test
	public void eachStartsOnItsOwnLayout() throws Exception {
		System.setProperty("lafaso.server", server.ShopServer.start());
		String[] screens = {
				"com.britenix.lafaso.returngoods.ui.ReturnGoodsValidateActivity",
				"com.britenix.lafaso.returngoods.ui.ReturnGoodsSmsCodeActivity",
		};
		StringBuilder failed = new StringBuilder();
		for (String name : screens) {
			try {
				Class<? extends Activity> type = Class.forName(name).asSubclass(Activity.class);
				Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
				// what the screens read from the intent that would start them: the order, the bank card's agreement
				intent.putExtra("order_id", "1001");
				intent.putExtra("agrno", "AGR0001");
				ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, intent).setup();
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
}
