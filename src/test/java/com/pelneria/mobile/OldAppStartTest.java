/*
 * Drives the old app's start under Robolectric. LoadingActivity is set up, and the intents queued
 * on the shadow application are read to see where it leads on a first run and on later runs. Other
 * tests run the registration settings service against the stub server and check the sale home's
 * update offer against a release published on that server. Each test first rebinds the app's
 * singletons to its own application. Afterwards it waits for update-check threads, so that one
 * test's check cannot land in the next.
 */
package com.pelneria.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.pelneria.mobile.commons.utils.PreferUtils;
import com.pelneria.mobile.guide.GuideActivity;
import com.pelneria.mobile.loading.LoadingActivity;
import com.pelneria.mobile.reglogin.RegisterTypeService;
import com.pelneria.mobile.sale.SaleActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import server.ReleaseApi;
import server.ShopServer;

import java.util.concurrent.atomic.AtomicReference;

/** The old generation's start: LoadingActivity goes on to the guide (first run) or the sale home. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LFApplication.class)
public class OldAppStartTest {

	@BeforeClass
	public static void server() {
		// Started once per class; the address is not kept because no test here changes the server
		// property.
		OldAppTestSupport.startServer();
	}

	@Before
	public void app() throws Exception {
		OldAppTestSupport.useThisApplication();
	}

	/**
	 * Sets up the loading screen, then polls for up to 20 seconds for a started intent whose class
	 * name does not contain "Service" and returns the first one found.
	 */
	private Intent startedFromLoading() throws Exception {
		Robolectric.buildActivity(LoadingActivity.class).setup();
		final AtomicReference<Intent> next = new AtomicReference<Intent>();
		OldAppTestSupport.waitFor(() -> {
			Intent i = OldAppTestSupport.nextStarted();
			// Each call takes one intent off the queue, so intents read before the match are gone
			// for any later check.
			while (i != null && next.get() == null) {
				if (i.getComponent() != null && !i.getComponent().getClassName().contains("Service")) {
					next.set(i);
				}
				i = OldAppTestSupport.nextStarted();
			}
			return next.get() != null;
		}, 20);
		return next.get();
	}

	@After
	public void awaitUpdateChecks() throws Exception {
		// The update check runs on a thread of its own; joining it here keeps its dialog or
		// download from showing up in the next test.
		OldAppTestSupport.awaitUpdateChecks();
	}

	@Test
	public void firstRunGoesToTheGuideWhoseChoiceOpensTheSaleHome() throws Exception {
		Intent guide = startedFromLoading();
		assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
		GuideActivity activity = OldAppTestSupport.start(guide);
		// The finish button of the guide must start the sale home and clear the first-use flag.
		activity.findViewById(com.britenix.lafaso.R.id.selectcity_finish).performClick();
		assertEquals(SaleActivity.class.getName(), OldAppTestSupport.nextStarted().getComponent().getClassName());
		assertTrue(!PreferUtils.isFirstUse());
	}

	@Test
	public void laterRunsGoToTheSaleHomeWithTheServersProducts() throws Exception {
		// Clearing first use, and storing the load page version, is what sends this start past the
		// guide.
		PreferUtils.notFirstUse();
		PreferUtils.setLoadPageVersion(304);
		Intent next = startedFromLoading();
		assertEquals(SaleActivity.class.getName(), next.getComponent().getClassName());

		final SaleActivity sale = OldAppTestSupport.start(next);
		final ListView list = (ListView) sale.findViewById(com.britenix.lafaso.R.id.lflistview);
		// The product list arrives from the stub server on a background thread, so the test polls
		// until the adapter holds more than three rows.
		OldAppTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 3, 20);
		assertTrue(list.getAdapter().getCount() > 3);
	}

	@Test
	public void theRegisterSettingsServiceKeepsTheServersSettingsAndStops() throws Exception {
		Robolectric.buildActivity(LoadingActivity.class).setup();
		// LoadingActivity may start several services; the queue is read until the register-type
		// action turns up.
		Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		while (!RegisterTypeService.REGISTER_TYPE_INTENT.equals(started.getAction())) {
			started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		}
		// Only create() is called; the service is expected to fetch and store the settings on its
		// own.
		Robolectric.buildService(RegisterTypeService.class, started).create();
		// Polls for the invoice types the stub server gives, then checks that the register style
		// stored with them is 1.
		OldAppTestSupport.waitFor(() -> "明细,化妆品,日用品".equals(PreferUtils.getString("invoiceType")), 20);
		assertEquals(1, PreferUtils.getInt("registerStyle", 0));
	}

	@Test
	public void theSaleHomeOffersOnlyANewerOlderAppWhichDownloadsIntoItsFolder() throws Exception {
		// Against the stub server's current release, the sale home must show no offer.
		Robolectric.buildActivity(SaleActivity.class).setup();
		OldAppTestSupport.awaitUpdateChecks();
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());

		// publish returns the version that was there before; the finally block restores it so
		// later tests see the usual release.
		String old = ReleaseApi.publish(ShopServer.current(), "oldApp", "6.0.2");
		try {
			Robolectric.buildActivity(SaleActivity.class).setup();
			OldAppTestSupport.awaitUpdateChecks();
		} finally {
			ReleaseApi.publish(ShopServer.current(), "oldApp", old);
		}
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(offer.isShowing());
		// Accepting the offer must queue a download whose id is kept in preferences under
		// updatedownid; that id finds the request in the shadow DownloadManager.
		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper lets the work posted by the click run before the download is
		// looked up.
		Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
		DownloadManager downloads = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
		DownloadManager.Request request = Shadows.shadowOf(downloads).getRequest(PreferUtils.getLong("updatedownid", 0));
		assertTrue(Shadows.shadowOf(request).getDestination().getPath().contains("pelneria/apktemp/"));
	}
}
