/*
 * Opens a lipstick's details, taps its try-on button and builds the makeup screen from the intent
 * that tap records, then checks three things on that screen: the intent's extras and camera
 * fragment, add-to-cart, and share. Every test goes through openMakeup, which adds each controller
 * it builds to the opened list, and tearDown then closes all of them. setUp registers a front
 * camera before each test so camera lookups on the makeup screen find one. The main looper is
 * idled before the makeup views are touched, so the screen's pending work has run.
 */
package com.britenix.lafaso.mine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.britenix.lafaso.LeApplication;
import com.britenix.lafaso.R;
import com.britenix.lafaso.product.details.ProductDetails;
import com.britenix.lafaso.product.details.ui.activity.ProductDetailsActivity;
import com.britenix.lafaso.ui.activity.MakeupActivity;
import com.jalsalia.purchase.shareagent.ui.activity.ShareAgentActivity;
import com.synerel.sdk.cart.CartCreator;
import com.synerel.sdk.makeup.android.VSMakeupFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * Makeup try-on from a lipstick's details: the try-on button opens the makeup screen on
 * the product, whose add-to-cart puts the product's size in the cart and whose share opens the
 * share panel. The face engines can't be had, so the camera controls stay hidden; a user's tap
 * is a click on them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LeApplication.class)
public class MakeupJobTest {

    /**
     * Controllers for the screens a test built, in the order they were built; JUnit makes a new
     * instance per test, so the list starts empty each time.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        // Registered as camera 0 with front facing, so any code that asks Camera for its cameras
        // finds exactly this one.
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
    }

    @After
    public void tearDown() {
        // Pauses, stops and destroys each screen, details first and makeup second, so no screen
        // stays resumed into the next test.
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
    }

    /** Opens the lipstick 20004's details and taps its try-on button; returns the makeup screen. */
    private MakeupActivity openMakeup() throws Exception {
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        ProductDetails.enterProductDetails(list, "20004", "1002", ProductDetails.ORIGIN_ID_PRODUCT_LIST, null, null);
        ActivityController<ProductDetailsActivity> dc = Robolectric.buildActivity(ProductDetailsActivity.class,
                Shadows.shadowOf(list).getNextStartedActivity()).setup();
        opened.add(dc);
        final ProductDetailsActivity details = dc.get();
        // Polls because the try-on button appears only after the details have loaded, and only for
        // a product that offers try-on.
        Accounts.waitFor("the try-on button", () -> details.findViewById(R.id.makeup_img) != null
                && details.findViewById(R.id.makeup_img).getVisibility() == View.VISIBLE);
        details.findViewById(R.id.makeup_img).performClick();
        // The intent is read from the application's shadow, not the details activity's, which is
        // where this click's start is recorded.
        Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MakeupActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<MakeupActivity> mc = Robolectric.buildActivity(MakeupActivity.class, intent).setup();
        opened.add(mc);
        return mc.get();
    }

    @Test
    public void tryOnFromTheDetailsOpensTheMakeupScreenOnTheProduct() throws Exception {
        Accounts.loggedIn();
        MakeupActivity makeup = openMakeup();
        // The makeup screen is opened on the product's spu id and one of its size ids, passed as
        // intent extras.
        assertEquals("20004", makeup.getIntent().getStringExtra("product_spu_id"));
        assertEquals("300041", makeup.getIntent().getStringExtra("size_id"));
        // Runs the tasks posted during setup, such as the fragment commit, before the fragment is
        // looked up in R.id.alllayout.
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        VSMakeupFragment fragment = (VSMakeupFragment) makeup.getSupportFragmentManager().findFragmentById(R.id.alllayout);
        assertNotNull(fragment);
        assertNotNull(fragment.getCameraView());
    }

    @Test
    public void addToCartFromTheMakeupScreenPutsTheProductsSizeInTheCart() throws Exception {
        Accounts.loggedIn();
        // The cart controller outlives a single test, so it is cleared first; afterwards a count
        // of "1" can only come from this add.
        CartCreator.getCartController().clearCart();
        MakeupActivity makeup = openMakeup();
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        // The SDK's own add-to-cart view, taken from the makeup library's R, is clicked in place
        // of the hidden camera control.
        makeup.findViewById(com.synerel.sdk.makeup.camera.R.id.vs_sdk_makeup_app_addcart).performClick();
        Accounts.waitFor("the cart", () -> CartCreator.getCartController().getCartDetail() != null
                && "1".equals(CartCreator.getCartController().getCartDetail().count));
        assertEquals("1", CartCreator.getCartController().getCartDetail().skuCount);
        // A single size at 99 gives a goods total of "99".
        assertEquals("99", CartCreator.getCartController().getCartDetail().amounts.goodsTotal);
    }

    @Test
    public void shareFromTheMakeupScreenOpensTheSharePanel() throws Exception {
        Accounts.loggedIn();
        MakeupActivity makeup = openMakeup();
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        // the picture a capture reads back from the camera's GL frame, which Robolectric doesn't draw
        ((ImageView) makeup.findViewById(com.synerel.sdk.makeup.camera.R.id.vs_sdk_camera_snapshot))
                .setImageBitmap(Bitmap.createBitmap(360, 480, Bitmap.Config.ARGB_8888));
        makeup.findViewById(com.synerel.sdk.makeup.camera.R.id.vs_sdk_camera_header_share).performClick();
        // A one-element array, because the lambda can only capture effectively final locals; it
        // keeps the share intent once it is found.
        final Intent[] share = new Intent[1];
        Accounts.waitFor("the share panel", () -> {
            // Each poll takes the next recorded start from the application's shadow and, failing
            // that, from the makeup activity's, so the panel is found whichever context started
            // it; starts of other screens are taken and dropped.
            Intent i = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (i == null) {
                i = Shadows.shadowOf(makeup).getNextStartedActivity();
            }
            if (i != null && ShareAgentActivity.class.getName().equals(i.getComponent().getClassName())) {
                share[0] = i;
            }
            return share[0] != null;
        });
        // the makeup scene is one the shop set up: the panel lists its channels
        final ShareAgentActivity panel = Robolectric.buildActivity(ShareAgentActivity.class, share[0]).setup().get();
        // The channel grid's adapter is set after the panel loads its channels, so the count is
        // read only once it exists.
        Accounts.waitFor("the channels", () -> ((GridView) panel.findViewById(R.id.share_gridview)).getAdapter() != null);
        assertEquals(5, ((GridView) panel.findViewById(R.id.share_gridview)).getAdapter().getCount());
    }
}
