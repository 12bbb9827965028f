/*
 * Sends requests from the app's managers through AQueryCallbackUtil and an OkHttpCallback to the
 * stub server, and checks which VipAPICallback method each outcome reaches. Outcome records
 * whichever of success, failure or network error arrives. Its await() idles the main looper until
 * one of these has arrived, for at most ten seconds. setUp installs the HTTP stack and points the
 * server property at the stub server before each test, and tearDown clears the property.
 */
package com.synerel.sdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.britenix.lafaso.comment.control.CommentManager;
import com.britenix.lafaso.comment.model.request.CommentCreateParam;
import com.britenix.lafaso.control.StartUpManager;
import com.britenix.lafaso.model.entity.StartUpInfo;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.okhttp.OkHttpCallback;

import java.net.ServerSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.ShopServer;

/**
 * Requests built by the app's Param classes go through AQueryCallbackUtil and OkHttpCallback to the
 * stub server and come back parsed into their Result, or as the failure the app's callbacks see.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class AQueryCallbackUtilTest {

    /** What a VipAPICallback received. */
    static class Outcome extends VipAPICallback {
        /**
         * The fields are volatile so a write from whichever thread runs the callback is seen by
         * the loop in await().
         */
        volatile Object data;
        volatile VipAPIStatus failed;
        volatile VipAPIStatus networkError;
        /**
         * Set by each of the three callback methods, so await() ends on any outcome.
         */
        volatile boolean done;

        @Override
        public void onSuccess(Object data) {
            this.data = data;
            done = true;
        }

        @Override
        public void onFailed(VipAPIStatus status) {
            failed = status;
            done = true;
        }

        @Override
        public void onNetWorkError(VipAPIStatus status) {
            networkError = status;
            done = true;
        }

        Outcome await() throws InterruptedException {
            long end = System.currentTimeMillis() + 10000;
            while (!done && System.currentTimeMillis() < end) {
                // Idling runs callbacks posted to the main looper, and the sleep gives the HTTP
                // thread real time.
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            // A timeout fails here, not later with a null field.
            assertTrue("no callback", done);
            return this;
        }
    }

    @Before
    public void setUp() {
        // as LeApplication sets up the HTTP stack
        ManagerConfig<OkHttpCallback> config = new ManagerConfig<OkHttpCallback>();
        // The net API has to be in the config before any manager sends a request.
        config.setNetApi(new OkHttpCallback());
        AQueryCallbackUtil.setConfig(config);
        System.setProperty(HttpsUtils.SERVER_PROPERTY, ShopServer.start());
    }

    @After
    public void tearDown() {
        System.clearProperty(HttpsUtils.SERVER_PROPERTY);
    }

    @Test
    public void startupInfoComesBackParsed() throws Exception {
        Outcome outcome = new Outcome();
        new StartUpManager().getStartUpInfo(outcome);
        outcome.await();

        StartUpInfo info = (StartUpInfo) outcome.data;
        assertNotNull(info);
        // The stub server's startup info has sortable 1, and the warehouse URL it gives starts
        // with the server's own address.
        assertEquals(1, info.getSortable());
        assertTrue(info.getWarehouse_info().getUrl().startsWith(System.getProperty(HttpsUtils.SERVER_PROPERTY)));
    }

    @Test
    public void businessRefusalReachesOnFailedWithTheServersCode() throws Exception {
        // Nothing signs in here; the server answers with code 10005 and a message, both of which
        // must reach onFailed as given.
        CommentCreateParam param = new CommentCreateParam();
        param.score = 5;
        param.sizeId = 1L;
        Outcome outcome = new Outcome();
        new CommentManager().create(param, outcome);
        outcome.await();

        assertEquals(10005, outcome.failed.getCode());
        assertEquals("请先登录", outcome.failed.getMessage());
    }

    @Test
    public void noNetworkReachesOnNetWorkError() throws Exception {
        // Binding port 0 and closing at once gives a local port with no listener, so the
        // connection is refused.
        ServerSocket closed = new ServerSocket(0);
        int port = closed.getLocalPort();
        closed.close();
        System.setProperty(HttpsUtils.SERVER_PROPERTY, "http://127.0.0.1:" + port);

        Outcome outcome = new Outcome();
        new StartUpManager().getStartUpInfo(outcome);
        outcome.await();

        // A refused connection must reach onNetWorkError, with code -101, and not onFailed.
        assertEquals(-101, outcome.networkError.getCode());
    }
}
