/*
 * Starts older shake screens directly under Robolectric and checks what each does when running.
 * ShakeActivity1 listens to the accelerometer only while resumed and shows the free shake count
 * the stub server gives. The petal images are all resources of one naming pattern. ShakeDialog
 * shows the icon and title it is set, and ShakeModeActivity and ShakeActivity1 each put a layout
 * on screen. Tests that start ShakeActivity1 end by stopping and joining its recording thread
 * after the activity is destroyed.
 */
package com.pelneria.mobile;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.ViewGroup;

import com.pelneria.mobile.commons.view.petal.Petals;
import com.pelneria.mobile.shake.RecordThread;
import com.pelneria.mobile.shake.ShakeActivity1;
import com.pelneria.mobile.shake.ShakeDialog;
import com.pelneria.mobile.shake.ShakeModeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.lang.reflect.Field;

/**
 * The older shake screens nothing in the app starts: the choice between the two shake
 * screens and the shake-and-blow one. The host can start each, and it comes up on its own layout.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LFApplication.class)
public class OlderShakeScreensTest {

	@Test
	public void theShakeScreenFeelsShakesWhileItIsInFront() throws Exception {
		// Only the tests that reach the app's data layer start the stub server and rebind the
		// singletons.
		OldAppTestSupport.startServer();
		OldAppTestSupport.useThisApplication();
		ActivityController<ShakeActivity1> screen = Robolectric.buildActivity(ShakeActivity1.class).create();
		// The shadow sensor manager starts with no sensors, so an accelerometer is added before
		// the screen reaches resume, where it is expected to register.
		ShadowSensorManager sensors = Shadows.shadowOf((SensorManager) screen.get().getSystemService(Context.SENSOR_SERVICE));
		sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		screen.start().postCreate(null).resume().visible();
		assertTrue(sensors.hasListener(screen.get()));
		// Pausing must drop the listener and resuming must add it again.
		screen.pause();
		assertFalse(sensors.hasListener(screen.get()));
		screen.resume();
		assertTrue(sensors.hasListener(screen.get()));
		// Destroying the activity does not end the recording thread, so it is stopped and joined
		// before the test ends.
		screen.pause().stop().destroy();
		stopListening(screen.get());
	}

	@Test
	public void theShakeScreenShowsTheFreeShakesTheServerGives() throws Exception {
		OldAppTestSupport.startServer();
		OldAppTestSupport.useThisApplication();
		// Free shakes are fetched for a signed-in account: the number is registered on the stub
		// server, its sign-in stored, and the login flag set.
		OldAppTestSupport.signedUp("13900000861");
		LFAccountManager.setLogin(LFAccountManager.VALUE_LOGIN);
		ActivityController<ShakeActivity1> screen = Robolectric.buildActivity(ShakeActivity1.class).setup();
		android.widget.TextView free = (android.widget.TextView) screen.get().findViewById(com.britenix.lafaso.R.id.shake_chance);
		// The expected text is the app's own format string filled with "1", so the check follows
		// that string resource.
		String oneFree = screen.get().getString(com.britenix.lafaso.R.string.shake_chance, "1");
		// The count arrives from the network, so the label is polled for up to 20 seconds.
		OldAppTestSupport.waitFor(() -> oneFree.equals(free.getText().toString()), 20);
		screen.pause().stop().destroy();
		stopListening(screen.get());
	}

	@Test
	public void thePetalsThatFallAreEachAPicture() {
		Resources res = org.robolectric.RuntimeEnvironment.getApplication().getResources();
		// Every id in the array must resolve to an entry starting with the petal prefix; a wrong
		// entry's name is the failure message.
		for (int id : Petals.ImageArray) {
			assertTrue(res.getResourceEntryName(id), res.getResourceEntryName(id).startsWith("img_shake_petal"));
		}
	}

	@Test
	public void theShakeDialogShowsTheTitleIconItIsGiven() {
		// A bare Activity is enough as the dialog's context.
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		ShakeDialog dialog = new ShakeDialog(screen);
		dialog.setTitleIcon(com.britenix.lafaso.R.drawable.gallery_close);
		dialog.show();
		// The test expects setTitleIcon to set the drawable as the icon view's background.
		assertNotNull(dialog.findViewById(com.britenix.lafaso.R.id.shake_title_icon).getBackground());
		dialog.dismiss();
	}

	@Test
	public void theShakeDialogShowsTheTitleItIsGiven() {
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		ShakeDialog dialog = new ShakeDialog(screen);
		dialog.setTitleText(com.britenix.lafaso.R.string.shake_prize_tip);
		dialog.show();
		java.util.ArrayList<android.view.View> shown = new java.util.ArrayList<android.view.View>();
		// Searches the dialog's whole window for views showing the resource's text; exactly one
		// must be found, and it must be visible.
		dialog.getWindow().getDecorView().findViewsWithText(shown, screen.getString(com.britenix.lafaso.R.string.shake_prize_tip),
				android.view.View.FIND_VIEWS_WITH_TEXT);
		assertTrue(shown.size() == 1 && shown.get(0).isShown());
		dialog.dismiss();
	}

	@Test
	public void eachStartsOnItsOwnLayout() throws Exception {
		OldAppTestSupport.startServer();
		OldAppTestSupport.useThisApplication();
		Class<?>[] screens = {ShakeModeActivity.class, ShakeActivity1.class};
		StringBuilder failed = new StringBuilder();
		// Each screen is tried in turn and its failure recorded, so one broken screen cannot hide
		// the other; all failures are thrown together at the end.
		for (Class<?> type : screens) {
			try {
				ActivityController<? extends Activity> screen =
						Robolectric.buildActivity(type.asSubclass(Activity.class)).setup();
				// A child in the content frame means the screen put a layout into it.
				assertTrue(type.getName(),
						((ViewGroup) screen.get().findViewById(android.R.id.content)).getChildCount() > 0);
				screen.pause().stop().destroy();
				if (screen.get() instanceof ShakeActivity1) {
					stopListening((ShakeActivity1) screen.get());
				}
			} catch (Throwable t) {
				failed.append(type.getName()).append(": ").append(t).append('\n');
			}
		}
		if (failed.length() > 0) {
			throw new AssertionError(failed.toString());
		}
	}

	/** The screen listens for blowing on the microphone until it is told to stop. */
	private static void stopListening(ShakeActivity1 screen) throws Exception {
		// The thread is read from the private field recordThread; stopRecord asks it to end and
		// join waits until it has.
		Field f = ShakeActivity1.class.getDeclaredField("recordThread");
		f.setAccessible(true);
		RecordThread listening = (RecordThread) f.get(screen);
		listening.stopRecord();
		listening.join();
	}
}
