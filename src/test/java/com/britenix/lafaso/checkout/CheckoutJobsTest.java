/*
 * Robolectric tests, on LeApplication, of a logged-in user's cart, address, invoice, coupon,
 * wallet and checkout screens, with the stub server behind them. Most tests fill the server's
 * state through server.TestAccounts and TestShopState and then open a screen the way the app does.
 * startedActivity builds whatever activity the app last asked Android to start, from that intent.
 * Server answers arrive on the main looper, so waitFor runs it in 10 ms steps until a condition on
 * the views or the server state holds. Lists are laid out at 1080 × 4000 before their rows are
 * searched.
 */
package com.britenix.lafaso.checkout;

import com.britenix.lafaso.session.control.LFSessionController;
import com.britenix.lafaso.session.model.entity.VerifyCode;
import com.britenix.lafaso.session.model.request.VerifyCodeParam;
import com.synerel.sdk.custom.SessionCreator;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.britenix.lafaso.LeApplication;
import com.britenix.lafaso.R;
import com.britenix.lafaso.alarm.AlarmBroadcastReceiver;
import com.britenix.lafaso.alarm.AlarmControl;
import com.britenix.lafaso.ui.activity.ActiveProductListActivity;
import com.britenix.lafaso.ui.activity.MainActivity;
import com.britenix.lafaso.cart.ui.activity.PelneRiaCartMainActivity;
import com.britenix.lafaso.chectout.ui.CheckoutInvoiceActivity;
import com.britenix.lafaso.mine.Accounts;
import com.britenix.lafaso.ui.activity.NewPwdRedPackageActivity;
import com.britenix.lafaso.vippms.activity.PelneRiaPMSAdminActivity;
import com.britenix.lafaso.vippms.activity.CouponActivateActivity;
import com.britenix.lafaso.vippms.activity.PelneRiaPmsSelectActivity;
import com.britenix.lafaso.vippms.fragment.CouponNoUseFragment;
import com.synerel.sdk.address.Address;
import com.synerel.sdk.address.ui.AddressMainActivity;
import com.synerel.sdk.api.HttpsUtils;
import com.synerel.sdk.api.Outcome;
import com.synerel.sdk.cart.CartCreator;
import com.synerel.sdk.cart.model.entity.cart.CartDetail;
import com.synerel.sdk.cart.ui.fragment.AddAddressFragment;
import com.synerel.sdk.checkout.ui.CheckoutMainActivity;
import com.synerel.sdk.customui.dialog.SimpleProgressDialog;
import com.synerel.sdk.session.Session;

import com.velrara.sdk.uilib.ui.view.EmptyView;
import com.velrara.sdk.uilib.widget.recyclerview.recycler.base.RecyclerViewPtrFrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.annotation.Config;

import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import server.ShopServer;
import server.TestShopState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The cart's red packet, addresses and checkout of a logged-in user through the app's screens,
 * with the stub server behind them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LeApplication.class)
public class CheckoutJobsTest {

    @Before
    public void setUp() throws Exception {
        // the app's one progress dialog is static: one left from an earlier test's screens is gone
        Field progress = SimpleProgressDialog.class.getDeclaredField("sDialog");
        // sDialog is private, so it is cleared by reflection before each test.
        progress.setAccessible(true);
        progress.set(null, null);
        // The SDK reads the server's address from this system property.
        System.setProperty(HttpsUtils.SERVER_PROPERTY, ShopServer.start());
        Accounts.loggedIn();
        Accounts.popUpsSeen();
        // A pass code taken in one test would otherwise still be on the cart controller in the
        // next; aRedPacketPassCodeIsTakenForTheCart reads it back.
        CartCreator.getCartController().clearPassCode();
    }

    /** Fills the add-address screen the app opened (上海市浦东新区陆家嘴街道) and saves it. */
    private static void addAddressOnItsScreen() throws Exception {
        // The add-address screen must already have been started by the caller's tap;
        // startedActivity fails if nothing was started.
        final AddressMainActivity add = startedActivity(AddressMainActivity.class);
        ((EditText) add.findViewById(R.id.address_edit_name_et)).setText("张三");
        ((EditText) add.findViewById(R.id.address_edit_mobile_et)).setText("13912345678");
        // Each area field opens a list dialog; choose waits until the list holds the name, then
        // taps its row.
        add.findViewById(R.id.address_edit_province_tv).performClick();
        // a municipality is its own city
        choose("上海市");
        add.findViewById(R.id.address_edit_district_tv).performClick();
        choose("浦东新区");
        add.findViewById(R.id.address_edit_street_tv).performClick();
        // District and street are chosen in turn, each from the list the previous choice led to.
        choose("陆家嘴街道");
        ((EditText) add.findViewById(R.id.address_edit_detail_et)).setText("湖滨路1号");
        // a tap while the chosen street's details are still on their way only fetches them
        waitForTheStreetsDetails(add);
        add.findViewById(R.id.address_edit_submit_btn).performClick();
        // The add screen finishing marks the address as saved; the callers then read it from the
        // server's state.
        waitFor("the address is added", () -> add.isFinishing());
    }

    /** Waits until the address form holds the details of its chosen street, which it asks the server for. */
    private static void waitForTheStreetsDetails(AddressMainActivity form) throws Exception {
        // The chosen street's details sit in the fragment's private mFinalAreaLevelInfo, read by
        // reflection.
        final Field details = AddAddressFragment.class.getDeclaredField("mFinalAreaLevelInfo");
        details.setAccessible(true);
        // Every AddAddressFragment in the activity is waited on; if there is none, nothing is
        // waited for.
        for (final android.support.v4.app.Fragment f : form.getSupportFragmentManager().getFragments()) {
            if (f instanceof AddAddressFragment) {
                waitFor("the chosen street's details", () -> details.get(f) != null);
            }
        }
    }

    /** Lets the main looper run (server answers arrive on it) until the condition holds. */
    private static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // Up to 1000 rounds of a 10 ms sleep and 10 ms of main-looper time; the condition is
        // checked once more afterwards, and a failure names what was awaited.
        for (int i = 0; i < 1000 && !condition.call(); i++) {
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertTrue(what, condition.call());
    }

    @Test
    public void aRedPacketPassCodeIsTakenForTheCart() throws Exception {
        // Built directly, with no intent, as the screen a pass code is typed on.
        final NewPwdRedPackageActivity activity = Robolectric.buildActivity(NewPwdRedPackageActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.pwd_red_package_code_et)).setText("LAFASO8");
        activity.findViewById(R.id.pwd_red_package_submit_btn).performClick();
        waitFor("the pass code is taken", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The screen finishing marks the code as taken.
                return activity.isFinishing();
            }
        });
        // The code is held on the cart controller for checkout.
        assertEquals("LAFASO8", CartCreator.getCartController().getCheckoutPassCode());
    }
    /** The activity the app has just asked Android to start, built and shown as Android would. */
    private static <T extends android.app.Activity> T startedActivity(Class<T> type) {
        // getNextStartedActivity takes the intent off the queue, so each start is seen by one call
        // only.
        Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        // The app's intent is passed on, so the screen gets the extras the app set.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Every text shown under a view. */
    private static String texts(View v) {
        // A TextView gives its text and a '|'; a group gives its children's texts in order, and
        // other views give nothing. A screen thus reads as one '|'-separated run such as
        // "合计：|¥118|…".
        if (v instanceof TextView) {
            return ((TextView) v).getText() + "|";
        }
        StringBuilder all = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                all.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return all.toString();
    }

    /** Taps the row with this text in the list dialog the screen shows. */
    private static void choose(final String text) throws Exception {
        waitFor("a list with " + text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Only a showing AlertDialog with a list can hold the row.
                if (!(ShadowDialog.getLatestDialog() instanceof AlertDialog)) {
                    return false;
                }
                AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
                if (!dialog.isShowing() || dialog.getListView() == null) {
                    return false;
                }
                // Items are compared through String.valueOf, so an item matches when its string
                // form is exactly the name.
                for (int i = 0; i < dialog.getListView().getAdapter().getCount(); i++) {
                    if (text.equals(String.valueOf(dialog.getListView().getAdapter().getItem(i)))) {
                        return true;
                    }
                }
                return false;
            }
        });
        // The dialog is read again after the wait, and the first row whose item matches is clicked
        // through the shadow; with no match it returns without a click.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        for (int i = 0; i < dialog.getListView().getAdapter().getCount(); i++) {
            if (text.equals(String.valueOf(dialog.getListView().getAdapter().getItem(i)))) {
                Shadows.shadowOf(dialog).clickOnItem(i);
                return;
            }
        }
    }

    private static List<JsonObject> serverAddresses() {
        // The logged-in user's name is the mobile the stub server keeps addresses under; each
        // address is a JSON object.
        return TestShopState.addresses(Session.getUserEntity().getUserName());
    }

    /** The views with this id inside the list's rows, the list laid out as the screen would. */
    private static List<View> rowViews(ListView list, int id) {
        // Measured and laid out at a fixed size so the list creates its row views; before layout
        // it has no children to search.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<View> found = new ArrayList<View>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            View v = row.findViewById(id);
            // only the cart's goods lines (with quantity buttons), not the history below
            View inc = row.findViewById(R.id.cart_listitem_num_inc_tv);
            // Both the wanted view and the row's increase button must be visible, which leaves out
            // the history rows.
            if (v != null && v.getVisibility() == View.VISIBLE && inc != null && inc.getVisibility() == View.VISIBLE) {
                found.add(v);
            }
        }
        return found;
    }

    /** Taps the button with this text in the dialog the screen shows. */
    private static void tapInDialog(final String text) throws Exception {
        // A one-element array carries the button found inside the callable out to the click below.
        final View[] button = new View[1];
        waitFor("a dialog with " + text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                android.app.Dialog dialog = ShadowDialog.getLatestDialog();
                if (dialog == null || !dialog.isShowing()) {
                    return false;
                }
                ArrayList<View> views = new ArrayList<View>();
                // findViewsWithText matches text that contains the words, ignoring case. The
                // Button check and the exact comparison keep only a button whose text is exactly
                // these words.
                dialog.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
                for (View v : views) {
                    if (v instanceof android.widget.Button && text.equals(((TextView) v).getText().toString())) {
                        // If several buttons match, the last one found is tapped.
                        button[0] = v;
                    }
                }
                return button[0] != null;
            }
        });
        button[0].performClick();
    }

    private static String cartCount() {
        CartDetail detail = CartCreator.getCartController().getCartDetail();
        // null when the controller holds no cart detail, as after the last line is deleted.
        return detail == null ? null : String.valueOf(detail.count);
    }

    @Test
    public void theCartScreenShowsTheCartAQuantityChangesAnItemGoesAndTheEmptyCart() throws Exception {
        // Each size is put into the server's cart, one piece each, before the cart screen asks for
        // it.
        for (String sizeId : new String[] {"300011", "300031"}) {
            server.TestAccounts.readyToCheckOut(Session.getUserEntity().getUserName(), sizeId, 1);
        }
        CartCreator.getCartFlow().enterCart(RuntimeEnvironment.getApplication());
        final PelneRiaCartMainActivity cart = startedActivity(PelneRiaCartMainActivity.class);
        final ListView goods = (ListView) cart.findViewById(R.id.cart_goods_lv);
        waitFor("the two goods of the server's cart", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Two rows with the increase button: one goods line for each size.
                return rowViews(goods, R.id.cart_listitem_num_inc_tv).size() == 2;
            }
        });
        // 118 + 168 less the promotion's 50
        assertEquals("¥236.00", ((TextView) cart.findViewById(R.id.cart_price_total_tv)).getText().toString());

        // one more of the first: the server counts three pieces
        rowViews(goods, R.id.cart_listitem_num_inc_tv).get(0).performClick();
        waitFor("three pieces", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // cartCount reads the controller's piece count: 1 + 1 becomes 2 + 1.
                return "3".equals(cartCount());
            }
        });
        waitFor("the new total shows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The label is only required to change; no new amount is asserted.
                return !"¥236.00".equals(((TextView) cart.findViewById(R.id.cart_price_total_tv)).getText().toString());
            }
        });

        // the second goes, after the user confirms
        rowViews(goods, R.id.cart_listitem_product_del_iv).get(1).performClick();
        // The delete icon asks first; tapping 删除 in that dialog confirms it.
        tapInDialog("删除");
        waitFor("one line left", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // a deleted line stays below the cart as history, without the quantity buttons
                CartDetail detail = CartCreator.getCartController().getCartDetail();
                // Both the screen's rows and the controller's detail must show one size left.
                return rowViews(goods, R.id.cart_listitem_num_inc_tv).size() == 1 && "1".equals(detail.skuCount);
            }
        });

        // the last goes: no goods line and no total are left (the deleted goods stay as history)
        rowViews(goods, R.id.cart_listitem_product_del_iv).get(0).performClick();
        tapInDialog("删除");
        waitFor("no goods left", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The controller's cart and the screen's goods lines must both be empty.
                return CartCreator.getCartController().isCartEmpty() && rowViews(goods, R.id.cart_listitem_num_inc_tv).isEmpty();
            }
        });
        // With no goods the total's layout is gone.
        assertEquals(View.GONE, cart.findViewById(R.id.cart_price_info_layout).getVisibility());
        // the goods in stock are offered again from the history, not marked sold out
        waitFor("the history rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Laid out on each pass, since the history rows may arrive after the empty cart.
                goods.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
                goods.layout(0, 0, 1080, 4000);
                int rebuy = 0;
                for (int i = 0; i < goods.getChildCount(); i++) {
                    View op = goods.getChildAt(i).findViewById(R.id.cart_history_op_btn);
                    rebuy += op != null && op.getVisibility() == View.VISIBLE && op.isEnabled() ? 1 : 0;
                }
                // The two deleted sizes each come back as a history row whose button is visible
                // and enabled.
                return rebuy == 2;
            }
        });
    }

    @Test
    public void aPromotionNotYetMetShowsInTheCartAndItsRowListsItsBrandsGoods() throws Exception {
        // 青岚水润面霜 ×1 (¥118) under 护肤满199减50 (brand 1001)
        server.TestAccounts.readyToCheckOut(Session.getUserEntity().getUserName(), "300011", 1);
        // enterCart only asks Android to start the cart screen; startedActivity builds it.
        CartCreator.getCartFlow().enterCart(RuntimeEnvironment.getApplication());
        final ListView goods = (ListView) startedActivity(PelneRiaCartMainActivity.class).findViewById(R.id.cart_goods_lv);
        // rowWith lays the list out on every pass, so a row that arrives late is found.
        waitFor("the promotion's row", () -> rowWith(goods, R.id.pms_content_tv) != null);
        View row = rowWith(goods, R.id.pms_content_tv);
        // 199 − 118 = 81 still needed to reach the promotion.
        assertEquals("护肤满199减50，还差81元", ((TextView) row.findViewById(R.id.pms_content_tv)).getText().toString());
        // The row's layout_all opens the list of the promotion's goods.
        row.findViewById(R.id.layout_all).performClick();
        ActiveProductListActivity list = startedActivity(ActiveProductListActivity.class);
        final View screen = list.getWindow().getDecorView();
        waitFor("the promotion's goods", () -> {
            // The whole window is laid out on each pass so rows that have arrived exist before its
            // texts are read.
            screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            screen.layout(0, 0, 1080, 4000);
            return texts(screen).contains("青岚修护晚霜");
        });
        // its brand's goods only, and the bottom bar: what they come to in the cart and still need
        String texts = texts(screen);
        // 朱砂 goods fall under another brand's promotion, 1002, so they must not be listed.
        assertFalse(texts, texts.contains("朱砂"));
        assertEquals(View.VISIBLE, list.findViewById(R.id.pms_bottom_view).getVisibility());
        // The '|' separators fix the order: label, amount in the cart, then the promotion line
        // with what is still needed.
        assertTrue(texts, texts.contains("合计：|¥118|护肤满199减50，还差81元|"));
    }

    @Test
    public void theCartTabsCheckoutButtonOpensCheckout() throws Exception {
        server.TestAccounts.readyToCheckOut(Session.getUserEntity().getUserName(), "300011", 1);
        final MainActivity main =
                Robolectric.buildActivity(MainActivity.class).setup().get();
        // The cart tab shows the cart inside the main screen, not as a screen of its own.
        main.findViewById(R.id.main_tab_cart).performClick();
        waitFor("the cart's total", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View price = main.findViewById(R.id.cart_price_info_layout);
                return price != null && price.getVisibility() == View.VISIBLE;
            }
        });
        // Starts from the tab's loading are cleared, so the next start seen is the checkout's.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        main.findViewById(R.id.cart_checkout_btn).performClick();
        waitFor("checkout opens", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // peek leaves the intent queued for startedActivity to take.
                return Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
            }
        });
        // startedActivity fails the test if the started screen is not CheckoutMainActivity.
        startedActivity(CheckoutMainActivity.class);
    }

    @Test
    public void anEmptyCartShowsTheEmptyState() throws Exception {
        // Nothing was added to the server's cart in this test, so the cart screen loads an empty
        // cart.
        CartCreator.getCartFlow().enterCart(RuntimeEnvironment.getApplication());
        final PelneRiaCartMainActivity cart = startedActivity(PelneRiaCartMainActivity.class);
        waitFor("the empty cart", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return cart.findViewById(R.id.cart_empty_rl).getVisibility() == View.VISIBLE;
            }
        });
        // An empty cart hides the total.
        assertEquals(View.GONE, cart.findViewById(R.id.cart_price_info_layout).getVisibility());
    }

    @Test
    public void anAddressIsAddedThenEditedThroughTheAddressScreens() throws Exception {
        // the account's address management (settings, profile) opens the address list
        Address.manageAddress(RuntimeEnvironment.getApplication());
        // manageAddress only asks Android to start the address screen; startedActivity builds it.
        final AddressMainActivity admin = startedActivity(AddressMainActivity.class);
        final ListView list = (ListView) admin.findViewById(R.id.list_view);
        final EmptyView empty = (EmptyView) admin.findViewById(R.id.empty_view);
        // The new user has no address, so the list's empty view shows.
        waitFor("the empty address list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return empty.getVisibility() == View.VISIBLE;
            }
        });
        // The empty view's button starts the add-address screen that addAddressOnItsScreen fills.
        empty.mBtnClickLayout.performClick();

        addAddressOnItsScreen();
        assertEquals(1, serverAddresses().size());
        // The saved area id is the chosen street's id on the stub server, and the name joins the
        // chosen levels.
        assertEquals("103101101101", serverAddresses().get(0).get("areaId").getAsString());
        assertEquals("上海市浦东新区陆家嘴街道", serverAddresses().get(0).get("areaName").getAsString());

        // the list shows the new address; its edit button opens the edit form
        waitFor("the address in the list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // measure(0, 0) leaves the size unspecified; layout then gives the list 1080 ×
                // 1920 so its rows are made.
                list.measure(0, 0);
                list.layout(0, 0, 1080, 1920);
                return list.getChildCount() == 1;
            }
        });
        assertEquals("张三", ((TextView) list.getChildAt(0).findViewById(R.id.address_item_name_tv)).getText().toString());
        list.getChildAt(0).findViewById(R.id.address_item_edit_tv).performClick();
        // The edit button starts another AddressMainActivity, this one loaded with the saved
        // address.
        final AddressMainActivity edit = startedActivity(AddressMainActivity.class);
        // the form shows the saved address, its area levels as the server names them
        waitFor("the saved street shows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "陆家嘴街道".equals(((TextView) edit.findViewById(R.id.address_edit_street_tv)).getText().toString());
            }
        });
        assertEquals("上海市", ((TextView) edit.findViewById(R.id.address_edit_city_tv)).getText().toString());
        assertEquals("张三", ((EditText) edit.findViewById(R.id.address_edit_name_et)).getText().toString());
        ((EditText) edit.findViewById(R.id.address_edit_mobile_et)).setText("13987654321");
        // moved to another district, which has its streets too
        edit.findViewById(R.id.address_edit_province_tv).performClick();
        // Province, city, district and street are chosen in turn, each from the list the previous
        // choice loaded.
        choose("广东省");
        edit.findViewById(R.id.address_edit_city_tv).performClick();
        choose("广州市");
        edit.findViewById(R.id.address_edit_district_tv).performClick();
        choose("越秀区");
        edit.findViewById(R.id.address_edit_street_tv).performClick();
        choose("农林街道");
        waitForTheStreetsDetails(edit);
        edit.findViewById(R.id.address_edit_submit_btn).performClick();
        // The edit screen finishing marks the change as saved.
        waitFor("the address is saved", () -> edit.isFinishing());
        // The new street's id and the new mobile are saved; the detail line was not retyped and
        // keeps its old text.
        assertEquals("104101101102102", serverAddresses().get(0).get("areaId").getAsString());
        assertEquals("13987654321", serverAddresses().get(0).get("mobile").getAsString());
        assertEquals("湖滨路1号", serverAddresses().get(0).get("address").getAsString());
    }

    @Test
    public void aDeclinedNameChangeOnTheEditFormAsksOnce() throws Exception {
        // The logged-in user's name is the mobile the stub server keys its state on.
        String mobile = Session.getUserEntity().getUserName();
        // 王小明's address holds his ID card; 张三's holds none
        server.TestAccounts.readyToCheckOut(mobile, "300011", 1);
        // The ID card is given to the first address directly in the server's state, with no
        // screen.
        TestShopState.addresses(mobile).get(0).addProperty("idcard", "310101199001011234");
        server.TestAccounts.addAddress(mobile, "张三");
        Address.manageAddress(RuntimeEnvironment.getApplication());
        final AddressMainActivity admin = startedActivity(AddressMainActivity.class);
        final ListView list = (ListView) admin.findViewById(R.id.list_view);
        // measure(0, 0) leaves the size unspecified; layout then makes both rows.
        waitFor("the two addresses", () -> {
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
            return list.getChildCount() == 2;
        });
        // Rows are matched by name, so 张三's row is found whichever order the list shows the two
        // in.
        for (int i = 0; i < 2; i++) {
            if ("张三".equals(((TextView) list.getChildAt(i).findViewById(R.id.address_item_name_tv)).getText().toString())) {
                list.getChildAt(i).findViewById(R.id.address_item_edit_tv).performClick();
            }
        }
        final AddressMainActivity edit = startedActivity(AddressMainActivity.class);
        // The edit form has loaded the saved address once its district shows.
        waitFor("the saved district shows", () -> "浦东新区".equals(((TextView) edit.findViewById(R.id.address_edit_district_tv)).getText().toString()));
        // Two hundred 10 ms rounds, about two seconds of looper time, let the form's other answers
        // arrive before the name is typed, since there is no single view to wait on.
        for (int i = 0; i < 200; i++) {
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        // the name of a consignee with a card on file takes and locks that card
        final EditText name = (EditText) edit.findViewById(R.id.address_edit_name_et);
        final EditText idcard = (EditText) edit.findViewById(R.id.idcard_verify_idcard_et);
        name.setText("王小明");
        // The ID card field turns disabled once the card is taken.
        waitFor("the card is taken", () -> !idcard.isEnabled());
        // another name asks first; declined, the form is back on the saved name, asked no second time
        name.setText("李四");
        // The negative button declines the change.
        tapInDialog(edit.getString(R.string.dialog_negative));
        // The latest dialog is still the declined one, now hidden, so no second question opened.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("张三", name.getText().toString());
    }

    @Test
    public void checkoutShowsTheAmountWithACouponAndSubmitsTheOrder() throws Exception {
        // the main screen's account tab lies behind the cart and checkout, with the unpaid-order reminder;
        // AlarmControl is made once a process, on its LocalBroadcastManager: Robolectric gives each test a new
        // manager but keeps an earlier test's AlarmControl, which is dropped here as a new process would
        Field alarms = AlarmControl.class.getDeclaredField("sInstance");
        alarms.setAccessible(true);
        // With sInstance cleared, AlarmControl is made again by this test's screens.
        alarms.set(null, null);
        // the cart is held on the server before the app starts, as after an earlier visit: filled behind the app's back
        // while the main screen's own cart request is on its way, the cart screen could show that request's empty answer
        server.TestAccounts.readyToCheckOut(Session.getUserEntity().getUserName(), "300011", 1);
        // The cart was filled before the main screen is built, so the screen's first cart request
        // already finds the item.
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_center).performClick();
        // on the cart tab, the coupon row opens the usable coupons: the user takes the first (20 off 99 on 118)
        String couponSn = couponTakenInTheCart(main);

        // Checkout is reached from the main screen after the coupon was taken there.
        final CheckoutMainActivity checkout = Accounts.checkoutFrom(main);
        // a paper invoice for a company, on the checkout's invoice screen
        waitFor("the invoice row", () -> checkout.findViewById(R.id.checkout_bill_layout).isShown());
        // The invoice is set before the amount is awaited; the order detail later shows the same
        // title and tax number.
        companyPaperInvoiceGiven(checkout);
        final TextView sum = (TextView) checkout.findViewById(R.id.checkout_sum_tv);
        waitFor("the amount to pay", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Any text at all in the amount means its first answer has arrived.
                return sum.getText().length() > 0;
            }
        });
        // the user pays by Alipay
        waitFor("the pay types", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Accounts.payRow(checkout.getWindow().getDecorView(), "支付宝") != null;
            }
        });
        // a new user's wallet holds nothing: its row shows the balance and is not taken
        final View wallet = checkout.findViewById(R.id.paytype_wallet_title_tv);
        waitFor("the wallet's balance", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A zero balance shows as 钱包余额 ￥0.00.
                return wallet != null && "钱包余额 ￥0.00".equals(((TextView) wallet).getText().toString());
            }
        });
        // A balance of 0 can pay nothing, so the wallet row stays unselected.
        assertTrue(!Accounts.payRow(checkout.getWindow().getDecorView(), "钱包余额").isSelected());
        Accounts.payRow(checkout.getWindow().getDecorView(), "支付宝").performClick();
        waitFor("the amount to pay by Alipay", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // 118 less the coupon's 20 = 98.
                return "¥98.00".equals(sum.getText().toString());
            }
        });
        // The coupon's 20 shows as a deduction on its own line.
        assertEquals("-¥20.00", ((TextView) checkout.findViewById(R.id.checkout_giftcard_total_value_tv)).getText().toString());
        // The consignee is the address readyToCheckOut put on the server.
        assertEquals("王小明", ((TextView) checkout.findViewById(R.id.checkout_current_address_layout)
                .findViewById(R.id.consignee_item_name_tv)).getText().toString());

        checkout.findViewById(R.id.checkout_submit_layout).performClick();
        waitFor("the order is placed", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The stub server records the order's total once it is placed.
                return !TestShopState.orderTotals(Session.getUserEntity().getUserName()).isEmpty();
            }
        });
        // 118 less the coupon's 20; the stub server charges no shipping from 88 on
        assertEquals("98.00", TestShopState.orderTotals(Session.getUserEntity().getUserName()).get(0));
        // the order is left unpaid: its reminder is set
        final ShadowAlarmManager am = Shadows.shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
        // The unpaid-order alarm is found by its intent's action among all scheduled alarms, which
        // may include others such as the cart's reminder.
        waitFor("the unpaid order's reminder", () -> am.getScheduledAlarms().stream().anyMatch(a ->
                AlarmBroadcastReceiver.ACTION_SHOW_5MIN_DIALOG_ORDER.equals(Shadows.shadowOf(a.operation).getSavedIntent().getAction())));
        // the app goes on to Alipay, which is left there
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // the order holds the coupon until it is cancelled
        assertTrue(!usableCouponSns(main).contains(couponSn));
        // 我的's 全部订单: the list's row opens the order, which shows the invoice; its 取消订单 cancels it once the user confirms
        final android.app.Activity detail = Accounts.orderFromTheList(main);
        // findViewsWithText appends to the list on each pass; only its first entry is tapped.
        final ArrayList<View> cancel = new ArrayList<View>();
        waitFor("the order's cancel", () -> {
            detail.getWindow().getDecorView().findViewsWithText(cancel, detail.getString(R.string.order_cancel_order), View.FIND_VIEWS_WITH_TEXT);
            return !cancel.isEmpty();
        });
        // The invoice title and tax number are the ones given in companyPaperInvoiceGiven.
        waitFor("the order's invoice", () -> "广州某某贸易有限公司".equals(((TextView) detail.findViewById(R.id.order_invoice_tibile_tv)).getText().toString()));
        assertEquals("91440101MA59ABCDE1", ((TextView) detail.findViewById(R.id.order_invoice_taxpayment_tv)).getText().toString());
        cancel.get(0).performClick();
        // The confirm dialog's yes button carries the order_cancel_order_dialog_yes text.
        tapInDialog(detail.getString(R.string.order_cancel_order_dialog_yes));
        // The order screen finishing marks the cancel as done.
        waitFor("the order is cancelled", () -> detail.isFinishing());
        // After the cancel the coupon is usable again.
        assertTrue(usableCouponSns(main).contains(couponSn));
    }

    @Test
    public void aCorrectedTaxNumberStaysWhenTheInvoiceTurnsElectronic() throws Exception {
        server.TestAccounts.readyToCheckOut(Session.getUserEntity().getUserName(), "300011", 1);
        // checkoutFromTheCart goes through the cart screen, not the main screen's tab.
        final CheckoutMainActivity checkout = checkoutFromTheCart();
        waitFor("the amount and the pay types", () -> ((TextView) checkout.findViewById(R.id.checkout_sum_tv)).getText().length() > 0
                && Accounts.payRow(checkout.getWindow().getDecorView(), "支付宝") != null
                && checkout.findViewById(R.id.checkout_bill_layout).isShown());
        // a company's paper invoice with its tax number
        companyPaperInvoiceGiven(checkout);
        // opened again, the tax number is corrected, then the invoice made electronic: the correction stays
        checkout.findViewById(R.id.checkout_bill_layout).performClick();
        // The invoice screen opened again shows the tax number given before.
        CheckoutInvoiceActivity invoice = startedActivity(CheckoutInvoiceActivity.class);
        EditText tax = (EditText) invoice.findViewById(R.id.checkout_bill_taxpayment_et);
        assertEquals("91440101MA59ABCDE1", tax.getText().toString());
        tax.setText("91440101MA59ABCDE2");
        // Switching to an electronic invoice keeps the corrected tax number in the field.
        invoice.findViewById(R.id.checkout_bill_einvoice_rb).performClick();
        assertEquals("91440101MA59ABCDE2", tax.getText().toString());
    }

    @Test
    public void theCartsCouponStaysCheckedWhenTheUsableCouponsReloadAfterACodeIsActivated() throws Exception {
        server.TestAccounts.readyToCheckOut(Session.getUserEntity().getUserName(), "300011", 1);
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the cart takes a coupon from its coupon row
        String couponSn = couponTakenInTheCart(main);
        // The cart tab's list of goods, where the coupon row is.
        final ListView goods = (ListView) main.findViewById(R.id.cart_goods_lv);

        // the coupon row opens the list again, the cart's coupon checked; the title bar's 激活 activates a code
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // rowWith lays the list out on each pass, so a row that arrives late is found.
        waitFor("the coupon row", () -> rowWith(goods, R.id.cart_active_gift_layout) != null);
        // rowWith returns the whole row; the tap goes to the coupon layout inside it.
        rowWith(goods, R.id.cart_active_gift_layout).findViewById(R.id.cart_active_gift_layout).performClick();
        PelneRiaPmsSelectActivity select = startedActivity(PelneRiaPmsSelectActivity.class);
        final RecyclerView coupons = ((RecyclerViewPtrFrameLayout) select.findViewById(R.id.ptr_frame)).getRecyclerView();
        final View use = select.findViewById(R.id.btn_use);
        // The list opens with the coupon taken before already checked, and its use button enabled.
        waitFor("the cart's coupon checked", () -> couponSn.equals(checkedCoupon(coupons)) && use.isEnabled());
        // The count before activating, so exactly one new coupon can be expected.
        final int listed = coupons.getAdapter().getItemCount();
        select.findViewById(R.id.titlebar_right_tv).performClick();
        // 激活 starts the activation screen for a result; its intent is taken from the select
        // screen's shadow.
        Intent activateIntent = Shadows.shadowOf(select).getNextStartedActivityForResult().intent;
        final CouponActivateActivity activate = Robolectric.buildActivity(CouponActivateActivity.class, activateIntent).setup().get();
        ((EditText) activate.findViewById(R.id.num_edittext)).setText("WELCOME15");
        activate.findViewById(R.id.btn_activation).performClick();
        waitFor("the code is activated", () -> activate.isFinishing());
        // Robolectric does not deliver the result itself; receiveResult passes the activation's
        // result code back to the select screen.
        Shadows.shadowOf(select).receiveResult(activateIntent, Shadows.shadowOf(activate).getResultCode(), null);

        // the list reloads with the new coupon, and the cart's coupon is still checked
        waitFor("the activated coupon listed", () -> coupons.getAdapter().getItemCount() == listed + 1);
        // The reload keeps the cart's coupon checked.
        assertEquals(couponSn, checkedCoupon(coupons));
        assertTrue(use.isEnabled());
    }

    /** The checkout's invoice screen takes a company's paper invoice with its tax number; back on checkout, the invoice row names it. */
    private static void companyPaperInvoiceGiven(final CheckoutMainActivity checkout) throws Exception {
        checkout.findViewById(R.id.checkout_bill_layout).performClick();
        CheckoutInvoiceActivity invoice = startedActivity(CheckoutInvoiceActivity.class);
        // Paper first, then the company type; the tax number field is filled after both.
        invoice.findViewById(R.id.checkout_bill_paperinvoice_rb).performClick();
        invoice.findViewById(R.id.checkout_bill_type_com_rb).performClick();
        ((EditText) invoice.findViewById(R.id.checkout_bill_title_et)).setText("广州某某贸易有限公司");
        ((EditText) invoice.findViewById(R.id.checkout_bill_taxpayment_et)).setText("91440101MA59ABCDE1");
        invoice.findViewById(R.id.checkout_bill_confirm_button).performClick();
        // Confirming finishes the invoice screen at once, with no server round trip awaited.
        assertTrue(invoice.isFinishing());
        // Back on checkout, the invoice row reads 纸质发票.
        waitFor("the checkout's paper invoice", () -> "纸质发票".equals(((TextView) checkout.findViewById(R.id.checkout_bill_select_tv)).getText().toString()));
    }

    /** On the cart tab, the coupon row opens the usable coupons and the user takes the first: its number. */
    private static String couponTakenInTheCart(MainActivity main) throws Exception {
        main.findViewById(R.id.main_tab_cart).performClick();
        // The cart list may not exist until the cart tab's view is made, so it is checked for null
        // before it is searched.
        waitFor("the coupon row", () -> main.findViewById(R.id.cart_goods_lv) != null
                && rowWith((ListView) main.findViewById(R.id.cart_goods_lv), R.id.cart_active_gift_layout) != null);
        final ListView goods = (ListView) main.findViewById(R.id.cart_goods_lv);
        rowWith(goods, R.id.cart_active_gift_layout).findViewById(R.id.cart_active_gift_layout).performClick();
        PelneRiaPmsSelectActivity select = startedActivity(PelneRiaPmsSelectActivity.class);
        final RecyclerView coupons = ((RecyclerViewPtrFrameLayout) select.findViewById(R.id.ptr_frame)).getRecyclerView();
        // A row with a shown checkbox is a coupon that can be taken.
        waitFor("the usable coupons", () -> rowWith(coupons, R.id.used_checkbox) != null);
        View coupon = rowWith(coupons, R.id.used_checkbox);
        // The coupon's number is read from its row before the row is tapped.
        String couponSn = ((TextView) coupon.findViewById(R.id.coupon_sn_tv)).getText().toString();
        coupon.performClick();
        final View use = select.findViewById(R.id.btn_use);
        // The use button turns enabled once a coupon is checked.
        waitFor("the coupon is checked", () -> use.isEnabled());
        use.performClick();
        // Using the coupon closes the select screen at once.
        assertTrue(select.isFinishing());
        return couponSn;
    }

    /** The coupon number of the row whose box is checked in the usable coupons, or null. */
    private static String checkedCoupon(RecyclerView coupons) {
        // Called only for its layout: it measures and lays out the list so its rows exist, and its
        // result is not used.
        rowWith(coupons, R.id.coupon_sn_tv);
        for (int i = 0; i < coupons.getChildCount(); i++) {
            android.widget.CheckBox box = (android.widget.CheckBox) coupons.getChildAt(i).findViewById(R.id.used_checkbox);
            // Only a shown and checked box counts, and the first such row is returned.
            if (box != null && box.isShown() && box.isChecked()) {
                return ((TextView) coupons.getChildAt(i).findViewById(R.id.coupon_sn_tv)).getText().toString();
            }
        }
        return null;
    }

    /** The coupon numbers the account's coupon list (我的's 优惠券) shows on its unused tab. */
    private static List<String> usableCouponSns(MainActivity main) throws Exception {
        // The account tab's coupon entry starts the coupon list screen that startedActivity
        // builds.
        main.findViewById(R.id.main_tab_center).performClick();
        main.findViewById(R.id.myhive_mycoupon_view).performClick();
        final PelneRiaPMSAdminActivity admin = startedActivity(PelneRiaPMSAdminActivity.class);
        final ArrayList<View> shown = new ArrayList<View>();
        waitFor("the unused coupons", () -> {
            for (android.support.v4.app.Fragment f : admin.getSupportFragmentManager().getFragments()) {
                // Fragments whose view is not made yet are skipped.
                if (f instanceof CouponNoUseFragment && f.getView() != null) {
                    // findViewsWithText collects every view whose text contains 券号, ignoring case.
                    f.getView().findViewsWithText(shown, "券号", View.FIND_VIEWS_WITH_TEXT);
                }
            }
            return !shown.isEmpty();
        });
        List<String> sns = new ArrayList<String>();
        for (View v : shown) {
            // Labels are kept whole; callers compare them, through List.contains, with the text
            // read from a coupon row.
            sns.add(((TextView) v).getText().toString());
        }
        return sns;
    }

    @Test
    public void aPromotionThatTakesNothingOffShowsNoRowInTheCart() throws Exception {
        // 朱砂丝绒口红 ×2 (¥198): 彩妆第二件9折 (brand 1002) takes nothing off the totals
        server.TestAccounts.readyToCheckOut(Session.getUserEntity().getUserName(), "300041", 2);
        CartCreator.getCartFlow().enterCart(RuntimeEnvironment.getApplication());
        final PelneRiaCartMainActivity cart = startedActivity(PelneRiaCartMainActivity.class);
        final ListView goods = (ListView) cart.findViewById(R.id.cart_goods_lv);
        waitFor("the goods line", () -> rowViews(goods, R.id.cart_listitem_num_inc_tv).size() == 1);
        // 2 × 99 = 198, with nothing taken off.
        assertEquals("¥198.00", ((TextView) cart.findViewById(R.id.cart_price_total_tv)).getText().toString());
        String texts = texts(goods);
        // A promotion that takes nothing off gets no row, so its name appears nowhere in the list.
        assertFalse(texts, texts.contains("彩妆第二件9折"));
    }

    /** The first row of the list, laid out as the screen would, that shows a view with this id. */
    private static View rowWith(ViewGroup list, int id) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i).findViewById(id);
            if (v != null && v.isShown()) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void anOrderPaidFromTheWalletWithThePayPasswordOpensThePayResult() throws Exception {
        String mobile = Session.getUserEntity().getUserName();
        // A balance of 200 covers the order of 118, so the wallet is taken for all of it.
        TestShopState.credit(mobile, "200.00");
        // Paying from the wallet asks for the pay password, so it is set before checkout.
        setPayPassword(mobile);
        server.TestAccounts.readyToCheckOut(mobile, "300011", 1);
        final CheckoutMainActivity checkout = checkoutFromTheCart();
        // the balance covers the order: the wallet is taken; a wrong pay password is told with the tries left
        final android.app.Dialog dialog = submitWithPayPassword(checkout, "246802");
        // The wrong password leaves 4 more tries, and the same dialog shows the message.
        waitFor("the wrong password told", () -> "支付密码错误，还可以输入4次".equals(
                ((TextView) dialog.findViewById(R.id.result_tip_tv)).getText().toString()));
        // then the user confirms with the right one
        ((com.velrara.sdk.uilib.widget.password.PasswordEditor) dialog.findViewById(R.id.password_widget)).getEditText().setText("135790");
        // The right password is typed into the same dialog and confirmed again.
        dialog.findViewById(R.id.wallet_pay_confirm_button).performClick();
        final Intent[] result = new Intent[1];
        waitFor("the pay result", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each started intent is taken in turn and only the PayStateActivity one is kept;
                // others started before it are dropped.
                Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                if (next != null && next.getComponent() != null && next.getComponent().getClassName().endsWith("PayStateActivity")) {
                    result[0] = next;
                }
                return result[0] != null;
            }
        });
        final android.app.Activity state = Robolectric.buildActivity(com.britenix.lafaso.ui.activity.PayStateActivity.class, result[0]).setup().get();
        // An order of 118 earns +118 points, and the advert view is gone.
        waitFor("the points given and no advert", () -> "+118".equals(((TextView) state.findViewById(R.id.order_pay_pollen_tip)).getText().toString())
                && state.findViewById(R.id.pay_ad_view).getVisibility() == View.GONE);
        // The order's first field reads "1" here, while the part-paid order below keeps "0".
        assertEquals("1", server.TestAccounts.orders(mobile).values().iterator().next()[0]);
    }

    /** The pay password, set with an SMS code as the wallet's screen sets it. */
    private static void setPayPassword(String mobile) throws Exception {
        // Asks for an SMS code of the app's reset type, the type the password is then set with.
        VerifyCodeParam code = new VerifyCodeParam();
        code.mobile = mobile;
        code.verificationType = VerifyCodeParam.VERIFY_PELNERIA_APP_RESET;
        Outcome sent = new Outcome();
        ((LFSessionController) SessionCreator.getSessionController()).requestVerfyCode(code, sent);
        // The ssid from the code request goes with the password.
        String ssid = ((VerifyCode) sent.await().ok()).getSsid();
        Outcome set = new Outcome();
        // The stub server's store gives back the SMS code it last sent to this mobile, as the user
        // would type it.
        com.britenix.lafaso.wallet.control.PelneriaWalletCreator.getWalletController().setWalletPayPassword("135790", mobile,
                VerifyCodeParam.VERIFY_PELNERIA_APP_RESET, ShopServer.current().store.lastSmsCode(mobile), ssid, set);
        set.await().ok();
    }

    /** 提交订单, then the pay password in the dialog it asks for it with, which it gives back. */
    private static android.app.Dialog submitWithPayPassword(final CheckoutMainActivity checkout, String password) throws Exception {
        // the amount shows and the wallet row is taken
        waitFor("the wallet is taken", () -> ((TextView) checkout.findViewById(R.id.checkout_sum_tv)).getText().length() > 0
                && Accounts.payRow(checkout.getWindow().getDecorView(), "钱包余额") != null
                && Accounts.payRow(checkout.getWindow().getDecorView(), "钱包余额").isSelected());
        checkout.findViewById(R.id.checkout_submit_layout).performClick();
        waitFor("the pay password asked", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                android.app.Dialog dialog = ShadowDialog.getLatestDialog();
                // The pay-password dialog is the showing dialog that holds the password widget.
                return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.password_widget) != null;
            }
        });
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((com.velrara.sdk.uilib.widget.password.PasswordEditor) dialog.findViewById(R.id.password_widget)).getEditText().setText(password);
        // The dialog is returned so the caller can read its result or type again.
        dialog.findViewById(R.id.wallet_pay_confirm_button).performClick();
        return dialog;
    }

    @Test
    public void aWalletThatPartlyCoversTheOrderPaysItsPartAndTheRestGoesToAlipay() throws Exception {
        String mobile = Session.getUserEntity().getUserName();
        // A balance of 50 falls short of 118, so the wallet pays part and Alipay the rest.
        TestShopState.credit(mobile, "50.00");
        setPayPassword(mobile);
        server.TestAccounts.readyToCheckOut(mobile, "300011", 1);
        final CheckoutMainActivity checkout = checkoutFromTheCart();
        waitFor("the pay types", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Accounts.payRow(checkout.getWindow().getDecorView(), "支付宝") != null;
            }
        });
        Accounts.payRow(checkout.getWindow().getDecorView(), "支付宝").performClick();
        // the balance is taken first: Alipay is left the rest
        waitFor("the rest to pay", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // 118 − 50 = 68 is left for Alipay.
                return "¥68.00".equals(((TextView) checkout.findViewById(R.id.checkout_sum_tv)).getText().toString());
            }
        });
        submitWithPayPassword(checkout, "135790");
        final Intent[] alipay = new Intent[1];
        waitFor("Alipay opens", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                // Each started intent is taken in turn and only the AliPayActivity one is kept.
                if (next != null && next.getComponent().getClassName().endsWith("AliPayActivity")) {
                    alipay[0] = next;
                }
                return alipay[0] != null;
            }
        });
        // the wallet gave its 50 of 118: Alipay is asked for the other 68, and the order waits for them
        com.synerel.sdk.pay.model.entity.AlipayParamsCacheBean.getInstance().total_fee = null;
        // Building the Alipay screen makes it set the amount it asks for, which the wait below
        // reads.
        Robolectric.buildActivity(com.synerel.sdk.pay.ui.activity.AliPayActivity.class, alipay[0]).setup();
        waitFor("the rest asked of Alipay", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "68.00".equals(com.synerel.sdk.pay.model.entity.AlipayParamsCacheBean.getInstance().total_fee);
            }
        });
        // "0" is the order's first field while Alipay's part is unpaid.
        assertEquals("0", server.TestAccounts.orders(mobile).values().iterator().next()[0]);
    }

    /** The cart screen, then its 去结算: the checkout screen. */
    private static CheckoutMainActivity checkoutFromTheCart() throws Exception {
        // enterCart only asks Android to start the cart screen; startedActivity builds it.
        CartCreator.getCartFlow().enterCart(RuntimeEnvironment.getApplication());
        return Accounts.checkoutFrom(startedActivity(PelneRiaCartMainActivity.class));
    }

    @Test
    public void beforeAnAddressExistsCheckoutListsItsDefaultPayTypesOnce() throws Exception {
        Outcome added = new Outcome();
        // The item is added through the controller rather than the server's state, so the user has
        // no address yet.
        CartCreator.getCartController().addToCart(RuntimeEnvironment.getApplication(), "300011", "1", null, null, added);
        added.await().ok();
        final CheckoutMainActivity checkout = checkoutFromTheCart();
        waitFor("the default pay types", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The default pay types show while there is no address.
                return ((ViewGroup) checkout.findViewById(R.id.checkout_pay_default_layout)).getChildCount() > 0
                        && checkout.findViewById(R.id.checkout_pay_default_layout).isShown();
            }
        });
        // the checkout's amount and what follows it have time to arrive
        for (int i = 0; i < 200; i++) {
            // Two hundred 10 ms rounds, about two seconds of looper time, give any later answer
            // the chance to add the pay types a second time.
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        ArrayList<View> alipay = new ArrayList<View>();
        // Only shown views are counted, so a hidden copy of the row does not count.
        checkout.getWindow().getDecorView().findViewsWithText(alipay, "支付宝支付", View.FIND_VIEWS_WITH_TEXT);
        int shown = 0;
        for (View v : alipay) {
            shown += v.isShown() ? 1 : 0;
        }
        assertEquals(1, shown);
    }

    @Test
    public void aCrossBorderProductChecksOutWithTheConsigneesIdCard() throws Exception {
        // a self-run and a cross-border product: each supplier's goods become an order
        for (String sizeId : new String[] {"300011", "300061"}) {
            // One self-run and one cross-border size, one piece each, in the server's cart.
            server.TestAccounts.readyToCheckOut(Session.getUserEntity().getUserName(), sizeId, 1);
        }

        final CheckoutMainActivity checkout = checkoutFromTheCart();
        waitFor("the pay types", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Accounts.payRow(checkout.getWindow().getDecorView(), "支付宝") != null;
            }
        });
        // cash on delivery is only for the shop's own goods
        assertEquals(null, Accounts.payRow(checkout.getWindow().getDecorView(), "货到付款"));
        // The submit is made with Alipay as the pay type.
        Accounts.payRow(checkout.getWindow().getDecorView(), "支付宝").performClick();
        // the submit asks for the consignee's ID card first
        checkout.findViewById(R.id.checkout_submit_layout).performClick();
        waitFor("the ID card dialog", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The ID card dialog must be showing, not just made.
                return ShadowDialog.getLatestDialog() instanceof com.britenix.lafaso.address.ui.IdCardDialog
                        && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        final android.app.Dialog idCard = ShadowDialog.getLatestDialog();
        ((EditText) idCard.findViewById(R.id.idcard_verify_name)).setText("王小明");
        ((EditText) idCard.findViewById(R.id.idcard_verify_idcard)).setText("440106199001011235");
        // The check button sends the name and card; the dialog closes once they are kept.
        idCard.findViewById(R.id.check_btn).performClick();
        waitFor("the ID card is kept with the address", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !idCard.isShowing();
            }
        });
        // The card is saved on the first address on the server.
        assertEquals("440106199001011235", serverAddresses().get(0).get("idcard").getAsString());
        // the checkout's address now carries the ID card
        waitFor("the address's ID card", () -> checkout.findViewById(R.id.consignee_item_idverify_tip).isShown());
        // Submitted again, now that the address carries the card.
        checkout.findViewById(R.id.checkout_submit_layout).performClick();
        // Checkout finishes once both orders are placed.
        waitFor("the orders are placed", checkout::isFinishing);
        // the self-run order of 118 and the cross-border one of 339, both above free shipping
        List<String> totals = TestShopState.orderTotals(Session.getUserEntity().getUserName());
        // Two orders, one for each supplier's goods.
        assertEquals(2, totals.size());
        assertTrue(totals.contains("339.00") && totals.contains("118.00"));
    }

    @Test
    public void aNewUserWithoutAnAddressIsLedToAddOneAndThenPlacesTheOrder() throws Exception {
        Outcome added = new Outcome();
        CartCreator.getCartController().addToCart(RuntimeEnvironment.getApplication(), "300011", "1", null, null, added);
        added.await().ok();
        final CheckoutMainActivity checkout = checkoutFromTheCart();
        // the amount shows with the add-address entry, not the load failure
        waitFor("the amount and the add-address entry", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // 118 shows even before an address is given.
                return "¥118.00".equals(((TextView) checkout.findViewById(R.id.checkout_sum_tv)).getText().toString())
                        && checkout.findViewById(R.id.checkout_add_address_v).isShown();
            }
        });
        // The load error view stays hidden.
        assertTrue(!checkout.findViewById(R.id.cart_main_info_error).isShown());
        // 提交订单 opens the add-address screen
        checkout.findViewById(R.id.checkout_submit_layout).performClick();
        // The submit started the add-address screen; the helper fills it, saves it and waits for
        // it to close.
        addAddressOnItsScreen();
        // back on checkout, the new address is the consignee and the pay types load for it
        waitFor("the pay types", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Accounts.payRow(checkout.getWindow().getDecorView(), "支付宝") != null;
            }
        });
        // The new address's consignee, 张三, is shown on checkout.
        assertEquals("张三", ((TextView) checkout.findViewById(R.id.checkout_current_address_layout)
                .findViewById(R.id.consignee_item_name_tv)).getText().toString());
        Accounts.payRow(checkout.getWindow().getDecorView(), "支付宝").performClick();
        checkout.findViewById(R.id.checkout_submit_layout).performClick();
        // Checkout finishes once the order is placed.
        waitFor("the order is placed", checkout::isFinishing);
        // 118 is the single order's total.
        assertEquals("118.00", TestShopState.orderTotals(Session.getUserEntity().getUserName()).get(0));
    }
}
