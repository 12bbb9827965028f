/*
 * Opens a cross-border product's details from a plain host activity, raises the buy-size count
 * from 1 to 2 and adds the product to the cart. The cart is then checked on the test server's side
 * for the logged-in user, not in the app's cart controller. The details controller is kept in a
 * field so close can destroy the screen after the test, whether it passed or failed.
 */
package com.britenix.lafaso.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.britenix.lafaso.LeApplication;
import com.britenix.lafaso.R;
import com.britenix.lafaso.product.details.ProductDetails;
import com.britenix.lafaso.product.details.ui.activity.ProductDetailsActivity;
import com.synerel.sdk.cart.CartCreator;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Collections;

import server.TestShopState;

import static org.junit.Assert.assertEquals;

/**
 * Product details: a cross-border product offers the buy-size picker; the size chosen
 * there goes into the server's cart.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LeApplication.class)
public class ProductBuySizeJobTest {
    /**
     * Null until the test builds the screen; close checks for that case, which comes up if the
     * test fails earlier.
     */
    private ActivityController<ProductDetailsActivity> screen;

    @After
    public void close() {
        if (screen != null) {
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void theChosenSizeOfACrossBorderProductGoesToTheCart() throws Exception {
        String user = Accounts.loggedIn();
        // The cart controller is shared across tests, so it is emptied before the server-side cart
        // is compared to a single entry.
        CartCreator.getCartController().clearCart();

        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        // brand 1003 is a cross-border one
        ProductDetails.enterProductDetails(list, "20006", "1003", ProductDetails.ORIGIN_ID_PRODUCT_LIST, null, null);
        Intent opened = Shadows.shadowOf(list).getNextStartedActivity();
        screen = Robolectric.buildActivity(ProductDetailsActivity.class, opened).setup();
        final ProductDetailsActivity details = screen.get();

        // isShown is true only when the button layout and all its ancestors are visible, so this
        // waits until the picker is really on screen.
        Accounts.waitFor("the size picker", () -> details.findViewById(R.id.buy_size_count) != null
                && details.findViewById(R.id.btn_layout).isShown());
        final TextView count = details.findViewById(R.id.buy_size_count);
        assertEquals("1", count.getText().toString());
        View add = details.findViewById(R.id.btn_add);
        // One tap on the plus button takes the count from "1" to "2".
        add.performClick();
        assertEquals("2", count.getText().toString());

        details.findViewById(R.id.btn_add_cart).performClick();
        // The latest dialog right after the tap is taken as the add's progress dialog; its closing
        // marks the server's answer, after which the cart is read.
        final android.app.Dialog progress = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        Accounts.waitFor("the add's answer", () -> !progress.isShowing());
        // the product's first size, twice
        assertEquals(Collections.singletonMap("300061", 2), TestShopState.cart(user));
    }
}
