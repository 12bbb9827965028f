package com.synerel.sdk.customui.dialog;

import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.util.ReflectionHelpers;

/**
 * The app's one loading box is static and belongs to a screen of the test before: Robolectric resets it
 * after each test (robolectric.properties names this shadow), so the next test's screens start without it.
 */
@Implements(SimpleProgressDialog.class)
public class ShadowSimpleProgressDialog {

	@Resetter
	public static void reset() {
		ReflectionHelpers.setStaticField(SimpleProgressDialog.class, "sDialog", null);
	}
}
