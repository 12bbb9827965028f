package com.britenix.lafaso.orphans;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.britenix.lafaso.LeApplication;
import com.britenix.lafaso.session.ui.activity.NewFindPwdActivity;
import com.britenix.lafaso.session.ui.activity.NewRegisterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The older register and find-password screens: nothing in the app starts them, the host
 * can, and each comes up on its own layout.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LeApplication.class)
public class OlderSessionScreensTest {

	@Test
	public void eachStartsOnItsOwnLayout() throws Exception {
		System.setProperty("lafaso.server", server.ShopServer.start());
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// each screen's own way in, with what it puts in its intent (the find-password screen a phone number)
		NewRegisterActivity.startMe(host);
		NewFindPwdActivity.startMe(host, "13912345678");
		StringBuilder failed = new StringBuilder();
		for (int i = 0; i < 2; i++) {
			Intent intent = Shadows.shadowOf(host).getNextStartedActivity();
			assertNotNull(intent);
			String name = intent.getComponent().getClassName();
			try {
				Class<? extends Activity> type = Class.forName(name).asSubclass(Activity.class);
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
