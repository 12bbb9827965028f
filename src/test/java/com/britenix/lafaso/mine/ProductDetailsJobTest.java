package com.britenix.lafaso.mine;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.britenix.lafaso.LeApplication;
import com.britenix.lafaso.R;
import com.britenix.lafaso.product.details.ProductDetails;
import com.britenix.lafaso.product.details.ui.activity.ProductDetailsActivity;
import com.britenix.lafaso.ui.widget.ViewFlow;
import com.synerel.sdk.cart.CartCreator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import server.TestComments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Product details: a product opened from a list shows the server's name, price,
 * pictures and reviews; adding to the cart puts its first size there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LeApplication.class)
public class ProductDetailsJobTest {

    @Test
    public void detailsShowTheProductAndItsReviewsAndItsSizeGoesToTheCart() throws Exception {
        String user = Accounts.loggedIn();
        TestComments.add(user, "300011", 5, "保湿效果很好");
        CartCreator.getCartController().clearCart();

        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        ProductDetails.enterProductDetails(list, "20001", "1001", ProductDetails.ORIGIN_ID_PRODUCT_LIST, null, null);
        Intent opened = Shadows.shadowOf(list).getNextStartedActivity();
        final ProductDetailsActivity details = Robolectric.buildActivity(ProductDetailsActivity.class, opened).setup().get();

        Accounts.waitFor("the product's name", () -> details.findViewById(R.id.product_name) != null
                && ((TextView) details.findViewById(R.id.product_name)).getText().length() > 0);
        TextView name = details.findViewById(R.id.product_name);
        assertTrue(name.getText().toString().contains("青岚水润面霜"));
        assertTrue(((TextView) details.findViewById(R.id.jalsalia_price)).getText().toString().contains("118"));
        ViewFlow pictures = details.findViewById(R.id.image_viewpager);
        // the server has one picture of each product
        assertEquals(1, pictures.getAdapter().getCount());

        final LinearLayout reviews = details.findViewById(R.id.comment_layout);
        Accounts.waitFor("the reviews", () -> reviews.getChildCount() > 0);
        TextView review = reviews.getChildAt(0).findViewById(R.id.comment_content);
        assertEquals("保湿效果很好", review.getText().toString());

        // the product's first size goes into the cart
        details.findViewById(R.id.btn_add_cart).performClick();
        Accounts.waitFor("the cart", () -> CartCreator.getCartController().getCartDetail() != null
                && "1".equals(CartCreator.getCartController().getCartDetail().count));
        assertEquals("1", CartCreator.getCartController().getCartDetail().skuCount);
        assertEquals("118", CartCreator.getCartController().getCartDetail().amounts.goodsTotal);
    }
}
