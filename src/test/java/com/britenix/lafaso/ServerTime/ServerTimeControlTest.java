/*
 * Calls ServerTimeControl.getServiceTime on fresh instances, once against the stub server and once
 * against a port with no listener, and counts the callbacks that arrive. Results come from a
 * background request and reach the callbacks only when the main looper runs, so waitFor and idle
 * alternate short real sleeps with looper runs. The server address comes from the lafaso.server
 * property set before each test; the unreachable test overwrites it.
 */
package com.britenix.lafaso.ServerTime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.net.ServerSocket;
import java.util.concurrent.atomic.AtomicInteger;

/** The server-time sync the splash starts with. */
@RunWith(RobolectricTestRunner.class)
public class ServerTimeControlTest {

	@Before
	public void server() {
		System.setProperty("lafaso.server", server.ShopServer.start());
	}

	@Test
	public void takesTheServersTime() {
		ServerTimeControl control = new ServerTimeControl();
		final AtomicInteger successes = new AtomicInteger();
		control.getServiceTime(new VipAPICallback() {
			@Override
			public void onSuccess(Object data) {
				successes.incrementAndGet();
			}
		});
		waitFor(successes, 1);
		assertTrue(control.hasUpdated());
		// The stub server's clock is this machine's: the gap is the request's run time at most.
		assertTrue(Math.abs(control.getTimeGapWithServerTime()) < 10000);
	}

	@Test
	public void unreachableServerLeavesTheTimeUnsynced() throws Exception {
		// Binding to port 0 takes a free port; closing the socket leaves that port with no
		// listener, so the request is refused.
		ServerSocket closed = new ServerSocket(0);
		int port = closed.getLocalPort();
		closed.close();
		System.setProperty("lafaso.server", "http://127.0.0.1:" + port);
		ServerTimeControl control = new ServerTimeControl();
		final AtomicInteger failures = new AtomicInteger();
		// Both failure callbacks count, since a refused connection may be reported by either one.
		control.getServiceTime(new VipAPICallback() {
			@Override
			public void onFailed(VipAPIStatus status) {
				failures.incrementAndGet();
			}

			@Override
			public void onNetWorkError(VipAPIStatus status) {
				failures.incrementAndGet();
			}
		});
		waitFor(failures, 1);
		// Retries (at most three more) pass no callback, so the caller hears of the first failure only.
		for (int i = 0; i < 50; i++) {
			idle();
		}
		assertEquals(1, failures.get());
		assertFalse(control.hasUpdated());
	}

	private static void waitFor(AtomicInteger counter, int value) {
		// Up to 500 rounds of about 20 ms each, roughly 10 s; the equality check afterwards also
		// fails if more callbacks than expected arrived.
		for (int i = 0; i < 500 && counter.get() < value; i++) {
			idle();
		}
		assertEquals(value, counter.get());
	}

	private static void idle() {
		try {
			Thread.sleep(20);
		} catch (InterruptedException e) {
			// Rethrown unchecked so idle can be called from methods that declare no exceptions.
			throw new RuntimeException(e);
		}
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}
}
