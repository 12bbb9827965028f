/*
 * Checks the app's navigation entry points under Robolectric: scheme links given to
 * Cordova.handleSchemeUrl from the home screen, a settings row, a web page's bridge prompt and an
 * advert dialog click. Each test triggers one entry, then reads the next Intent the application
 * recorded through next(). next() first runs 100 ms of main-looper work so navigation that was
 * posted can land. Every activity built goes through started(), which records its controller so
 * closeScreens can pause, stop and destroy it after the test.
 */
package com.britenix.lafaso.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.britenix.lafaso.R;
import com.britenix.lafaso.mine.Accounts;
import com.britenix.lafaso.pollen.ui.PollenActivity;
import com.britenix.lafaso.product.details.ui.activity.ProductDetailsActivity;
import com.britenix.lafaso.ui.activity.MainActivity;
import com.britenix.lafaso.ui.activity.ProductListActivity;
import com.britenix.lafaso.ui.activity.SettingActivity;
import com.synerel.sdk.advertise.model.entity.AdvertisementItem;
import com.synerel.sdk.advertise.ui.AdDialogActivity;
import com.synerel.sdk.cordova.Cordova;
import com.synerel.sdk.cordova.ui.CommonWebActivity;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.sdk.WebView;
import com.velrara.sdk.uilib.ui.view.EmptyView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.ShopServer;

/**
 * Links of the app's scheme open the screens they name (product, list, account
 * screen), a settings entry opens its web page, a page's bridge call reaches its handler, and an
 * advert click opens where its URL says.
 */
@RunWith(RobolectricTestRunner.class)
public class RoutesJobsTest {

    private Application app;

    /**
     * Controllers of every activity built in the current test, in build order; closeScreens tears
     * each of them down.
     */
    private final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();

    /**
     * Returns its argument unchanged, so a build chain can be wrapped inline while its controller
     * is recorded.
     */
    private <T extends ActivityController<?>> T started(T screen) {
        screens.add(screen);
        return screen;
    }

    @Before
    public void setUp() {
        System.setProperty("lafaso.server", ShopServer.start());
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> screen : screens) {
            // Pausing, stopping and destroying in lifecycle order releases each screen before the
            // next test builds its own.
            screen.pause().stop().destroy();
        }
    }

    /**
     * Fails the test when nothing was started, so callers can use the intent without a null check.
     */
    private Intent next() {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent intent = Shadows.shadowOf(app).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    /**
     * Pop-ups are marked seen before MainActivity is built. After Accounts.homeShown, the start
     * queue is cleared, so next() returns only what the link under test starts.
     */
    private MainActivity main() throws Exception {
        Accounts.popUpsSeen();
        MainActivity main = started(Robolectric.buildActivity(MainActivity.class).setup()).get();
        Accounts.homeShown(main);
        Shadows.shadowOf(app).clearNextStartedActivities();
        return main;
    }

    @Test
    public void aProductLinkOpensTheProductItNames() throws Exception {
        // handleSchemeUrl returns true when it takes the link; the query values arrive as string
        // extras under the detail screen's constants.
        assertTrue(Cordova.handleSchemeUrl(main(), WebViewConfig.APP_SCHEME + "://showGoodsDetail?goodsId=1001&brandId=77"));
        Intent product = next();
        assertEquals(ProductDetailsActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("1001", product.getStringExtra(ProductDetailsActivity.GOODS_ID));
        assertEquals("77", product.getStringExtra(ProductDetailsActivity.BRAND_ID));
    }

    @Test
    public void aBrandLinkOpensTheBrandsList() throws Exception {
        assertTrue(Cordova.handleSchemeUrl(main(), WebViewConfig.APP_SCHEME + "://Brand?brand_id=77&brand_name=Rose"));
        Intent list = next();
        assertEquals(ProductListActivity.class.getName(), list.getComponent().getClassName());
        // The list screen receives the brand id under the literal key "brand_id".
        assertEquals("77", list.getStringExtra("brand_id"));
        Activity brand = started(Robolectric.buildActivity(ProductListActivity.class, list).setup()).get();
        // Waits until a shown EmptyView appears anywhere in the list screen's window, which is how
        // this brand's list ends against the test server.
        Accounts.waitFor("the brand's empty list", () -> Accounts.find(brand.getWindow().getDecorView(), v -> v instanceof EmptyView && v.isShown()) != null);
    }

    @Test
    public void anAccountScreenLinkOpensItsScreen() throws Exception {
        assertTrue(Cordova.handleSchemeUrl(main(), WebViewConfig.APP_SCHEME + "://setting"));
        Intent setting = next();
        assertEquals(SettingActivity.class.getName(), setting.getComponent().getClassName());
        // Building the screen from the link's intent checks only that it starts from it without
        // throwing.
        started(Robolectric.buildActivity(SettingActivity.class, setting).setup());
    }

    @Test
    public void theServiceLinkOfTheSettingsOpensItsWebPage() {
        SettingActivity settings = started(Robolectric.buildActivity(SettingActivity.class).setup()).get();
        // Clearing the queue after set up makes next() return the intent of the click below.
        Shadows.shadowOf(app).clearNextStartedActivities();
        settings.findViewById(R.id.service_link_layout).performClick();
        Intent page = next();
        assertEquals(CommonWebActivity.class.getName(), page.getComponent().getClassName());
        CommonWebActivity web = started(Robolectric.buildActivity(CommonWebActivity.class, page).setup()).get();
        // Idling the main looper lets the web fragment issue its load before getUrl() is read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        String loaded = web.getFragments().getWebView().getUrl();
        // The page URL is built on the server address from the system property; the suffix is
        // compared literally.
        assertTrue(loaded, loaded.startsWith(System.getProperty("lafaso.server")));
        assertTrue(loaded, loaded.endsWith("/b/da6a772e61209138"));
    }

    @Test
    public void aPagesBridgeCallReachesItsHandler() {
        Cordova.startCommonWebActivity(app, "http://h5.shop.example/help/member.html", "会员帮助");
        CommonWebActivity web = started(Robolectric.buildActivity(CommonWebActivity.class, next()).setup()).get();
        WebView view = web.getFragments().getWebView();
        final String[] answer = new String[1];
        // answer is a one-element array so the anonymous result can store what confirm(String)
        // receives; the other two callbacks record nothing.
        JsPromptResult result = new JsPromptResult() {
            @Override
            public void confirm(String value) {
                answer[0] = value;
            }

            @Override
            public void cancel() {
            }

            @Override
            public void confirm() {
            }
        };
        // Calls the chrome client's prompt hook as a page's prompt() would, with message "{}" and
        // the bridge call as default value; true means the client consumed the prompt.
        assertTrue(view.getWebChromeClient().onJsPrompt(view, view.getUrl(), "{}", "vsbridge:share:isAppInstalled.3", result));
        assertNotNull(answer[0]);
        // Spaces are stripped first, so the JSON answer matches whatever its spacing.
        assertTrue(answer[0], answer[0].replace(" ", "").contains("\"weixin\":\"1\""));
    }

    @Test
    public void anAdvertClickOpensWhereItsUrlSays() {
        AdvertisementItem item = new AdvertisementItem();
        // gomethod 2 with an app-scheme URL: the opened screen gets "2" back as its "from" extra,
        // and zone_id "12" is passed through.
        item.gomethod = 2;
        item.url = WebViewConfig.APP_SCHEME + "://pollen";
        item.zone_id = "12";
        // The advert image comes from the test server, so the dialog can load it.
        item.filename = System.getProperty("lafaso.server") + "/img/ad.png";
        Intent intent = new Intent(app, AdDialogActivity.class).putExtra("advertise", item);
        AdDialogActivity ad = started(Robolectric.buildActivity(AdDialogActivity.class, intent).setup()).get();
        Shadows.shadowOf(app).clearNextStartedActivities();
        // The start queue was cleared after set up, so next() returns only what this click starts.
        ad.findViewById(R.id.main_ad_image).performClick();
        Intent opened = next();
        assertEquals(PollenActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("2", opened.getStringExtra("from"));
        assertEquals("12", opened.getStringExtra("zone_id"));
        // The dialog finishes itself once it has opened the target.
        assertTrue(ad.isFinishing());
    }
}
