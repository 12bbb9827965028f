package com.synerel.sdk.customui.dialog;

import android.support.v4.content.LocalBroadcastManager;

import com.pelneria.mobile.addressmgr.AddressDBManager;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.util.ReflectionHelpers;

/**
 * Each test starts as a new process would: without the app's one loading box, which belongs to a screen
 * of the test before, without the in-app broadcast receivers of that test's screens, and without the older
 * app's region database handle, opened on that test's files. Robolectric runs this before each test
 * (META-INF/services names it).
 */
public class FreshProcessStatics implements TestEnvironmentLifecyclePlugin {

	@Override
	public void onSetupApplicationState() {
		ReflectionHelpers.setStaticField(SimpleProgressDialog.class, "sDialog", null);
		ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
		ReflectionHelpers.setStaticField(AddressDBManager.class, "instance", null);
	}
}
