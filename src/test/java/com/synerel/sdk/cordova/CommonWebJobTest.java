/*
 * Checks that Cordova.startCommonWebActivity starts CommonWebActivity with the given page and
 * title. The test then builds that activity from the recorded intent. It confirms that the title
 * view shows the title and that the web view loads the page's path from ShopServer instead of the
 * page's own host.
 */
package com.synerel.sdk.cordova;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.britenix.lafaso.R;
import com.synerel.sdk.cordova.ui.CommonWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import server.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Web pages: a page opened the way the screens open it shows in CommonWebActivity, with its
 * title, loaded from the stub server.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonWebJobTest {

    @Test
    public void pageOpensInCommonWebActivityFromServer() throws Exception {
        String server = ShopServer.start();
        // Set before the activity is built. The assertions below expect the page's host to be
        // replaced by this address while its path is kept.
        System.setProperty("lafaso.server", server);
        Application app = RuntimeEnvironment.getApplication();
        Cordova.startCommonWebActivity(app, "http://h5.shop.example/help/member.html", "会员帮助");
        // The application's shadow records started intents instead of launching them, so the
        // intent can be inspected and then used to build the activity.
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(CommonWebActivity.class.getName(), started.getComponent().getClassName());

        CommonWebActivity activity = Robolectric.buildActivity(CommonWebActivity.class, started).setup().get();
        // Runs the main-thread work that setup posted, so the title and URL are in place before
        // they are read.
        ShadowLooper.idleMainLooper();
        assertEquals("会员帮助", ((TextView) activity.findViewById(R.id.cordova_web_title)).getText().toString());
        String loaded = activity.getFragments().getWebView().getUrl();
        assertNotNull(loaded);
        assertTrue(loaded, loaded.startsWith(server));
        assertTrue(loaded, loaded.endsWith("/help/member.html"));
    }
}
