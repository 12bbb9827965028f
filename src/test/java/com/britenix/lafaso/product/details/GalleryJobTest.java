/*
 * Drives the product image strip's adapter on a bare host activity, taps its second picture and
 * follows the started intent into the gallery screen. The gallery is built from that same intent,
 * so its pager's page count, its selected page and its number of indicator dots are all checked
 * against what the strip handed over. The close button is then expected to finish the gallery.
 */
package com.britenix.lafaso.product.details;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import com.britenix.lafaso.R;
import com.britenix.lafaso.product.details.ui.activity.ProductDetailImageActivity;
import com.britenix.lafaso.product.details.ui.adapter.ImageViewFlowAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import server.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The product gallery: a tap on a picture of the details' image strip opens the large
 * pictures at that place, one page and one indicator dot each; the close button ends the gallery.
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryJobTest {

    @Test
    public void tapOnPictureOpensGallery() {
        // ShopServer.start returns the base address the picture addresses are built on, and the
        // same value is set as the lafaso.server property before any screen is built.
        String base = ShopServer.start();
        System.setProperty("lafaso.server", base);
        ArrayList<String> middle = new ArrayList<String>(Arrays.asList(base + "/img/product/1.png", base + "/img/product/2.png", base + "/img/product/3.png"));
        // The large list is a copy of the middle one, so both hold the same three addresses; the
        // counts of 3 checked below match these three entries.
        ArrayList<String> large = new ArrayList<String>(middle);

        // A plain Activity hosts the strip, and the intent the tap starts is read from this
        // activity's shadow.
        Activity details = Robolectric.buildActivity(Activity.class).setup().get();
        ImageViewFlowAdapter strip = new ImageViewFlowAdapter(details, middle, large);
        // Position 1 is the second picture, so the gallery is expected to open on page index 1,
        // not 0.
        View picture = strip.getView(1, null, new FrameLayout(details));
        picture.performClick();

        Intent opened = Shadows.shadowOf(details).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(ProductDetailImageActivity.class.getName(), opened.getComponent().getClassName());

        ActivityController<ProductDetailImageActivity> gallery = Robolectric.buildActivity(ProductDetailImageActivity.class, opened).setup();
        // Half a second of main-looper time lets work the gallery posted during setup run before
        // the pager is read.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ViewPager pager = (ViewPager) gallery.get().findViewById(R.id.vp);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals(3, ((RadioGroup) gallery.get().findViewById(R.id.advert_radio)).getChildCount());

        gallery.get().findViewById(R.id.close_btn).performClick();
        assertTrue(gallery.get().isFinishing());
    }
}
