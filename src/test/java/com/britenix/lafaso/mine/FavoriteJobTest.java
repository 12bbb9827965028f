/*
 * Drives the details screen's heart through an add and a remove, and after each tap opens a new
 * favourites screen to check what its product tab lists. productTab is called once per tap, so
 * each check sees a newly built screen rather than one already open. The logged-in account and the
 * one heart view serve both halves, so the second tap acts on the favourite the first one added.
 */
package com.britenix.lafaso.mine;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.britenix.lafaso.LeApplication;
import com.britenix.lafaso.R;
import com.britenix.lafaso.favorite.ui.FavActivity;
import com.britenix.lafaso.product.details.ProductDetails;
import com.britenix.lafaso.product.details.ui.activity.ProductDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/**
 * Favourites: the heart on the details marks a product as a favourite, the favourites'
 * product tab lists it, and a second tap takes it out again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LeApplication.class)
public class FavoriteJobTest {

    private static Activity productTab() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FavActivity.startMe(host);
        // FavActivity.startMe only records an intent on the host's shadow; the screen is built
        // from that intent so it gets the extras startMe sets.
        Intent opened = Shadows.shadowOf(host).getNextStartedActivity();
        final FavActivity favourites = Robolectric.buildActivity(FavActivity.class, opened).setup().get();
        ((ViewPager) favourites.findViewById(R.id.viewpager)).setCurrentItem(1);
        return favourites;
    }

    @Test
    public void aFavouriteIsListedAndTakenOutAgain() throws Exception {
        Accounts.loggedIn();
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        ProductDetails.enterProductDetails(list, "20001", "1001", ProductDetails.ORIGIN_ID_PRODUCT_LIST, null, null);
        final ProductDetailsActivity details = Robolectric.buildActivity(ProductDetailsActivity.class,
                Shadows.shadowOf(list).getNextStartedActivity()).setup().get();
        // The details load after setup returns, so this polls until the heart exists and the
        // product's name is shown.
        Accounts.waitFor("the details", () -> details.findViewById(R.id.favorite_check_box) != null
                && Accounts.shows(details.findViewById(R.id.product_name), "青岚水润面霜"));
        final View heart = details.findViewById(R.id.favorite_check_box);

        heart.performClick();
        // Polls rather than asserting right after the click, since the selected state may change
        // only once an asynchronous answer arrives.
        Accounts.waitFor("the favourite to be added", heart::isSelected);
        final Activity withOne = productTab();
        Accounts.waitFor("the favourite in the list", () -> Accounts.shows(withOne.getWindow().getDecorView(), "青岚水润面霜"));

        heart.performClick();
        Accounts.waitFor("the favourite to be taken out", () -> !heart.isSelected());
        final Activity withNone = productTab();
        // Read from resources, so the check follows the app's empty-list text.
        final String empty = withNone.getString(R.string.empty_tip_fav);
        Accounts.waitFor("the empty favourites", () -> Accounts.shows(withNone.getWindow().getDecorView(), empty));
    }
}
