/*
 * Robolectric tests of the product details screen against the test shop server: loading, reviews,
 * promotions, cart adds, red packets, share, brand links and a captcha check. openDetails reaches
 * a product the way a user does, by opening its brand's list and tapping the product's row, and it
 * returns only after the recommended-goods list has filled. rowOf and tab measure and lay out the
 * whole window first, because Robolectric does no layout pass on its own and a RecyclerView has no
 * child rows until one runs. Tests that skip Accounts.loggedIn set the lafaso.server system
 * property to what ShopServer.start returns before they open any screen.
 */
package com.britenix.lafaso.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.britenix.lafaso.LeApplication;
import com.britenix.lafaso.R;
import com.britenix.lafaso.comment.config.CommentConfig;
import com.britenix.lafaso.product.details.ProductDetailsCreator;
import com.britenix.lafaso.product.details.model.entity.ProductRecommendInfo;
import com.britenix.lafaso.product.details.ui.activity.ProductDetailsActivity;
import com.britenix.lafaso.product.details.ui.adapter.ProductDetailsAdapter;
import com.britenix.lafaso.ui.activity.ActiveProductListActivity;
import com.britenix.lafaso.ui.activity.ProductListActivity;
import com.britenix.lafaso.ui.widget.FDSCheckDialog;
import com.britenix.lafaso.ui.widget.ViewFlow;
import com.jalsalia.purchase.shareagent.custom.ShareAgentCreator;
import com.jalsalia.purchase.shareagent.model.entity.ShareBean;
import com.jalsalia.purchase.shareagent.ui.activity.ShareAgentActivity;
import com.synerel.sdk.api.Outcome;
import com.synerel.sdk.cart.CartCreator;
import com.velrara.sdk.uilib.widget.recyclerview.recycler.base.RecyclerViewPtrFrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import server.TestComments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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
        // Two reviews by the same user on two sizes, one with 3 stars and one with 5, so the good
        // and middle tabs each get exactly one.
        String user = Accounts.loggedIn();
        TestComments.add(user, "300012", 3, "味道一般般");
        TestComments.add(user, "300011", 5, "保湿效果很好");
        // posted half past midnight
        TestComments.lastPostedAt(java.time.LocalDateTime.of(2026, 12, 18, 0, 30, 8).atZone(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli());
        // The shared cart is cleared so the later count of "1" and total of "118" come from this
        // test's single add.
        CartCreator.getCartController().clearCart();

        final ProductDetailsActivity details = openDetails("1001", "青岚水润面霜");

        nameShown(details);
        TextView name = details.findViewById(R.id.product_name);
        assertTrue(name.getText().toString().contains("青岚水润面霜"));
        assertTrue(((TextView) details.findViewById(R.id.jalsalia_price)).getText().toString().contains("118"));
        ViewFlow pictures = details.findViewById(R.id.image_viewpager);
        // the server has one picture of each product
        assertEquals(1, pictures.getAdapter().getCount());

        // a brand on sale counts down to its end; its full-reduction promotion opens its products
        assertEquals(View.VISIBLE, details.findViewById(R.id.time_ticker_view).getVisibility());
        LinearLayout pms = details.findViewById(R.id.pms_layout);
        assertEquals(View.VISIBLE, pms.getVisibility());
        // The first promotion row's whole layout is clicked; the started intent must name the
        // active product list and carry active_id "5001".
        pms.getChildAt(0).findViewById(R.id.layout_all).performClick();
        Intent promotion = Shadows.shadowOf(details).getNextStartedActivity();
        assertEquals(ActiveProductListActivity.class.getName(), promotion.getComponent().getClassName());
        assertEquals("5001", promotion.getStringExtra("active_id"));

        final LinearLayout reviews = details.findViewById(R.id.comment_layout);
        // Reviews arrive after the product itself has loaded, so this waits for the first review
        // row before reading it.
        Accounts.waitFor("the reviews", () -> reviews.getChildCount() > 0);
        TextView review = reviews.getChildAt(0).findViewById(R.id.comment_content);
        assertEquals("保湿效果很好", review.getText().toString());
        // the share of good reviews is named as such
        assertTrue(Accounts.shows(details.findViewById(R.id.product_comment_view), "好评率"));

        // a review opens the reviews over the details: 好评 lists the 5-star one, 中评 the 3-star one
        reviews.getChildAt(0).performClick();
        // Idles the main looper so the overlay's fragment transaction is committed before it is
        // looked up in R.id.comment_list_layout.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        final Fragment overlay = details.getSupportFragmentManager().findFragmentById(R.id.comment_list_layout);
        // A background on the overlay's root means it paints over the details beneath it.
        assertNotNull(overlay.getView().getBackground());
        // Each tab is found by the review type in its arguments; polling lets the 5-star review
        // reach the good tab and the 3-star one reach the middle tab.
        Accounts.waitFor("the good and middle tabs", () -> Accounts.shows(tab(details, overlay, CommentConfig.VIEW_SCORE_GOOD), "保湿效果很好")
                && Accounts.shows(tab(details, overlay, CommentConfig.VIEW_SCORE_MIDDLE), "味道一般般"));
        assertFalse(Accounts.shows(tab(details, overlay, CommentConfig.VIEW_SCORE_GOOD), "味道一般般"));
        // The posting time set above was built in the system zone, so its wall-clock value reads
        // back unchanged if the tab formats the time in that same zone.
        assertTrue(Accounts.shows(tab(details, overlay, CommentConfig.VIEW_SCORE_GOOD), "2026-12-18 00:30:08"));
        // Back closes the overlay, so the add-to-cart button below is the one that gets clicked.
        details.onBackPressed();

        // the product's first size goes into the cart
        details.findViewById(R.id.btn_add_cart).performClick();
        Accounts.waitFor("the cart", () -> CartCreator.getCartController().getCartDetail() != null
                && "1".equals(CartCreator.getCartController().getCartDetail().count));
        assertEquals("1", CartCreator.getCartController().getCartDetail().skuCount);
        // One size at 118 gives a goods total of "118", matching the price shown earlier.
        assertEquals("118", CartCreator.getCartController().getCartDetail().amounts.goodsTotal);
    }

    @Test
    public void detailsNameNoPromotionTheTotalsDoNotApply() throws Exception {
        System.setProperty("lafaso.server", server.ShopServer.start());
        // 彩妆第二件9折 (朱砂's, no threshold) takes nothing off the cart, so the lipstick's page names no promotion
        final ProductDetailsActivity details = openDetails("1002", "朱砂丝绒口红");
        nameShown(details);
        // The whole window is searched, so the promotion's name appears nowhere on the page.
        assertFalse(Accounts.shows(details.getWindow().getDecorView(), "彩妆第二件9折"));
    }

    @Test
    public void theGoodsRecommendedWithAProductAreItsBrandsOthers() throws Exception {
        System.setProperty("lafaso.server", server.ShopServer.start());
        Outcome out = new Outcome();
        ProductDetailsCreator.getProductDetailsController().requestProductRecommend("20001", out);
        java.util.List<String> names = new java.util.ArrayList<>();
        // await blocks until the request answers; ok() returns the result, which is cast unchecked
        // to the list of recommended products.
        for (ProductRecommendInfo info : (java.util.List<ProductRecommendInfo>) out.await().ok()) {
            names.add(info.name);
        }
        // 青岚水润面霜's brand-mates, not the product itself
        assertTrue(names.toString(), names.contains("青岚补水面膜") && !names.contains("青岚水润面霜"));
    }

    @Test
    public void theDetailsListsInfoRowShowsTheProductItIsRefreshedTo() throws Exception {
        System.setProperty("lafaso.server", server.ShopServer.start());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The adapter is built on a plain host activity, with no details screen around it.
        ProductDetailsAdapter rows = new ProductDetailsAdapter(host);
        Outcome first = new Outcome();
        ProductDetailsCreator.getProductDetailsController().requestProductDetails("20001", "1001", first);
        first.await().ok();
        // updateProductInfoData takes no data, so it must run after await; it picks up whatever
        // the last completed details request left.
        rows.updateProductInfoData();
        // The row is first inflated with no convertView; keeping it lets the second getView pass
        // it back in.
        View info = rows.getView(0, null, null);
        Outcome second = new Outcome();
        ProductDetailsCreator.getProductDetailsController().requestProductDetails("20004", "1002", second);
        second.await().ok();
        rows.updateProductInfoData();
        // the list rebinds its info row with the view it has
        TextView name = rows.getView(0, info, null).findViewById(R.id.product_name);
        // The name on the reused row must now be the second product's, proving the row was rebound
        // rather than left showing the first product.
        assertTrue(name.getText().toString(), name.getText().toString().contains("朱砂丝绒口红"));
    }

    @Test
    public void theBrandsRedPacketIsClaimedFromTheDetailsAndThenHeld() throws Exception {
        Accounts.loggedIn();
        // 青岚护肤 gives a red packet of 10 off 100
        final ProductDetailsActivity details = openDetails("1001", "青岚水润面霜");
        // The red packet view loads after the page itself, so this waits for it to exist and be
        // VISIBLE.
        Accounts.waitFor("the red packet", () -> details.findViewById(R.id.red_view) != null
                && details.findViewById(R.id.red_view).getVisibility() == View.VISIBLE);
        View red = details.findViewById(R.id.red_view);
        assertEquals("¥10.00", ((TextView) red.findViewById(R.id.red_count)).getText().toString());
        final TextView claim = red.findViewById(R.id.btn_red);
        assertEquals("领取红包", claim.getText().toString());
        claim.performClick();
        // Polls until both the button text and its disabled state have changed, since the claim's
        // answer arrives asynchronously.
        Accounts.waitFor("已领取", () -> "已领取".equals(claim.getText().toString()) && !claim.isEnabled());

        // the product's page again: the user holds it, so no 领取红包, and the brand's packet row says so
        final ProductDetailsActivity again = openDetails("1001", "青岚水润面霜");
        // A second details screen for the same product loads the user's packets again; the held
        // packet shows up in the brand's packet row instead.
        Accounts.waitFor("the packet held", () -> again.findViewById(R.id.pms_red_view) != null
                && Accounts.shows(again.findViewById(R.id.pms_red_view), "满100减10（已领取）"));
        // The claim view is GONE, not merely disabled, once the packet is held.
        assertEquals(View.GONE, again.findViewById(R.id.red_view).getVisibility());
    }

    @Test
    public void theLinkToTheBrandOpensItsGoods() throws Exception {
        System.setProperty("lafaso.server", server.ShopServer.start());
        final ProductDetailsActivity details = openDetails("1001", "青岚水润面霜");
        Accounts.waitFor("the link", () -> details.findViewById(R.id.btn_more_brand) != null
                && "查看青岚护肤更多商品".equals(((TextView) details.findViewById(R.id.btn_more_brand)).getText().toString()));
        TextView more = details.findViewById(R.id.btn_more_brand);
        more.performClick();
        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ProductListActivity.class.getName(), next.getComponent().getClassName());
        // visible() attaches the window, which rowOf needs before it can measure and lay out the
        // list.
        final ProductListActivity list = Robolectric.buildActivity(ProductListActivity.class, next).setup().visible().get();
        Accounts.waitFor("the brand's goods", () -> rowOf(list, "青岚补水面膜") != null && rowOf(list, "青岚修护晚霜") != null);
    }

    /** A product's details: its brand's list (opened as the brand sort opens it), then a tap on the product's row. */
    private static ProductDetailsActivity openDetails(String brandId, final String name) throws Exception {
        // The extras copy what the brand sort sends: origin "3", module "2", ad place "1", and the
        // brand id repeated as ad_id.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductListActivity.class);
        intent.putExtra("brand_id", brandId);
        intent.putExtra("origin_id", "3");
        intent.putExtra("module_id", "2");
        intent.putExtra("ad_id", brandId);
        intent.putExtra("ad_place_id", "1");
        final ProductListActivity list = Robolectric.buildActivity(ProductListActivity.class, intent).setup().visible().get();
        // A one-element array lets the lambda store the row it found, since it can only capture
        // effectively final locals.
        final View[] row = new View[1];
        // The assignment sits inside the condition, so the row is saved on the same poll that
        // finds it.
        Accounts.waitFor("the product's row", () -> (row[0] = rowOf(list, name)) != null);
        row[0].findViewById(R.id.layout_product_content).performClick();
        // The tap records its start on the list's shadow, and the details screen is built from
        // that intent.
        ProductDetailsActivity details = Robolectric.buildActivity(ProductDetailsActivity.class, Shadows.shadowOf(list).getNextStartedActivity()).setup().get();
        // the page's last answer: the handpicked goods it recommends, listed
        Accounts.waitFor("the recommended goods", () -> details.findViewById(R.id.product_recommend_iew) != null
                && ((ViewGroup) details.findViewById(R.id.product_recommend_iew).findViewById(R.id.recycler_view)).getChildCount() > 0);
        // When this returns the recommended grid has children, so the page's requests have all
        // answered and later waits only cover what follows a tap.
        return details;
    }

    /** Lets the product page load until it shows the product's name. */
    private static void nameShown(ProductDetailsActivity details) throws Exception {
        // A non-empty name text means the product's details have reached the screen.
        Accounts.waitFor("the product's name", () -> details.findViewById(R.id.product_name) != null
                && ((TextView) details.findViewById(R.id.product_name)).getText().length() > 0);
    }

    /** The list's row that shows the name, the list laid out on the screen. */
    private static View rowOf(Activity screen, String name) {
        View root = screen.getWindow().getDecorView();
        // An exact 1080 by 4000 size is forced so the list lays out enough rows; only laid-out
        // rows are children, so a product further down returns null.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
        ViewGroup rows = ((RecyclerViewPtrFrameLayout) screen.findViewById(R.id.ptr_frame)).getRecyclerView();
        // Returns the first row whose views show the name, or null if no laid-out row shows it.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (Accounts.shows(rows.getChildAt(i), name)) {
                return rows.getChildAt(i);
            }
        }
        return null;
    }

    /** The reviews tab of the given type, laid out on the screen. */
    private static View tab(Activity screen, Fragment overlay, int type) {
        View root = screen.getWindow().getDecorView();
        // Measured at 1080 by 1920, so the overlay's tabs are laid out before their views are
        // searched.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        // Every child fragment of the overlay is expected to have arguments holding TYPE_COMMENT;
        // the first one whose type matches is returned.
        for (Fragment f : overlay.getChildFragmentManager().getFragments()) {
            if (f.getArguments().getInt(CommentConfig.TYPE_COMMENT) == type) {
                return f.getView();
            }
        }
        return null;
    }

    @Test
    public void shareFromDetailsOffersTheChannelsAndTheProductsText() throws Exception {
        System.setProperty("lafaso.server", server.ShopServer.start());
        final ProductDetailsActivity details = openDetails("1001", "青岚水润面霜");
        nameShown(details);
        // In the details title bar, the right text view is the share button.
        details.findViewById(R.id.titlebar_right_tv).performClick();
        final Intent[] share = new Intent[1];
        // The started intent is kept in the array, so the wait and the capture happen in one step.
        Accounts.waitFor("the share panel", () -> (share[0] = Shadows.shadowOf(details).getNextStartedActivity()) != null);
        assertEquals(ShareAgentActivity.class.getName(), share[0].getComponent().getClassName());
        final ShareAgentActivity panel = Robolectric.buildActivity(ShareAgentActivity.class, share[0]).setup().get();
        Accounts.waitFor("the channels", () -> ((GridView) panel.findViewById(R.id.share_gridview)).getAdapter() != null);
        assertEquals(5, ((GridView) panel.findViewById(R.id.share_gridview)).getAdapter().getCount());

        // a tap on a channel (WeChat friends) has the panel fetch what it shares
        GridView channels = (GridView) panel.findViewById(R.id.share_gridview);
        // Position 0 of the grid is clicked with item id 0; the view passed in is a fresh one from
        // the adapter, not the one on screen.
        channels.performItemClick(channels.getAdapter().getView(0, null, channels), 0, 0);
        // The share content is fetched after the tap, so this polls the share controller's request
        // until its bean is set.
        Accounts.waitFor("the share content", () -> ShareAgentCreator.getShareController().getRequest().getBean() != null);
        ShareBean content = ShareAgentCreator.getShareController().getRequest().getBean();
        // The title is the brand's name followed directly by the product's name.
        assertEquals("青岚护肤青岚水润面霜", content.title);
        // The description carries the price with a full-width yen sign, "￥118".
        assertTrue(content.desc, content.desc.contains("￥118"));
    }

    @Test
    public void detailsOfABrandWhoseSaleHasNotStartedSayItOpensSoon() throws Exception {
        System.setProperty("lafaso.server", server.ShopServer.start());
        // 素禾's sale opens in a day
        final ProductDetailsActivity details = openDetails("1004", "素禾控油洗发水");
        // The button is read before the page has loaded; the wait below covers its text changing
        // to 即将开售.
        final TextView addToCart = details.findViewById(R.id.btn_add_cart);
        Accounts.waitFor("即将开售", () -> "即将开售".equals(addToCart.getText().toString()));
        assertFalse(addToCart.isEnabled());
        // nothing bought, so no reviews: the reviews' arrow goes, and no share of good reviews is shown
        final View comments = details.findViewById(R.id.product_comment_view);
        // Waits for the arrow to be anything but VISIBLE, which covers both GONE and INVISIBLE.
        Accounts.waitFor("the review count", () -> comments.findViewById(R.id.right_tip_img).getVisibility() != View.VISIBLE);
        assertFalse(Accounts.shows(comments, "好评率"));
    }

    @Test
    public void crossBorderDetailsSayWhenTheProductArrives() throws Exception {
        System.setProperty("lafaso.server", server.ShopServer.start());
        final ProductDetailsActivity details = openDetails("1003", "海屿蓝调淡香水");
        Accounts.waitFor("the arrival", () -> details.findViewById(R.id.haitao_arrival_time) != null
                && details.findViewById(R.id.haitao_arrival_time).getVisibility() == View.VISIBLE);
        String arrival = ((TextView) details.findViewById(R.id.haitao_arrival_time)).getText().toString();
        // The pattern accepts any month and day numbers, so the test holds whatever day it runs
        // on.
        assertTrue(arrival, arrival.matches("预计\\d+月\\d+日送达"));
    }

    @Test
    public void aProductCheckedAgainstBrushingGoesToTheCartAfterTheCaptcha() throws Exception {
        Accounts.loggedIn();
        // The shared cart is cleared so the count of "1" below comes only from the add that passes
        // the check.
        CartCreator.getCartController().clearCart();
        // the catalogue flags 青岚补水面膜: its add to cart asks for the security check first
        final ProductDetailsActivity details = openDetails("1001", "青岚补水面膜");
        nameShown(details);
        details.findViewById(R.id.btn_add_cart).performClick();
        // The latest dialog must both be an FDSCheckDialog and be showing; a progress dialog shown
        // first does not satisfy the wait.
        Accounts.waitFor("the check", () -> ShadowDialog.getLatestDialog() instanceof FDSCheckDialog
                && ShadowDialog.getLatestDialog().isShowing());
        // The same dialog instance is used for the wrong code and then the right one.
        final FDSCheckDialog check = (FDSCheckDialog) ShadowDialog.getLatestDialog();
        // a wrong code: the add is refused, and the check says so over a new picture
        final String first = server.ShopServer.current().store.lastCaptchaCode();
        ((EditText) check.findViewById(R.id.secure_check_ET)).setText("xyz");
        // The code is read from the server before the wrong attempt, so a change to it shows that
        // the server issued a new picture.
        check.findViewById(R.id.fds_confirm).performClick();
        // The dialog must stay open while the code changes; the error text is checked only after
        // that.
        Accounts.waitFor("a new picture", () -> check.isShowing() && !first.equals(server.ShopServer.current().store.lastCaptchaCode()));
        assertTrue(Accounts.shows(check.findViewById(R.id.fds_error_tv), "安全验证失败"));
        // the user types the code of the picture the check shows
        ((EditText) check.findViewById(R.id.secure_check_ET)).setText(server.ShopServer.current().store.lastCaptchaCode());
        // The code is read again after the refresh, so the right answer matches the picture the
        // dialog now shows.
        check.findViewById(R.id.fds_confirm).performClick();
        Accounts.waitFor("the cart", () -> CartCreator.getCartController().getCartDetail() != null
                && "1".equals(CartCreator.getCartController().getCartDetail().count));
        // The masque at 59 alone makes the goods total "59".
        assertEquals("59", CartCreator.getCartController().getCartDetail().amounts.goodsTotal);
    }
}
