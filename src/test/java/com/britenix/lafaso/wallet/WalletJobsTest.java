/*
 * Drives the wallet screens under Robolectric against the local shop server whose address setUp
 * stores in a system property. Each test credits the logged-in account through TestShopState,
 * calls Wallet.enterWallet from a bare Activity, reads the Intent that call records, and builds
 * WalletActivity from it. From there the tests follow each recorded intent to the statement screen
 * or the pay-password screen, building each activity from the intent its predecessor started.
 * Server answers arrive asynchronously, so every check on server-backed text goes through waitFor,
 * which alternates real sleeps with running the main looper.
 */
package com.britenix.lafaso.wallet;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.britenix.lafaso.R;
import com.britenix.lafaso.mine.Accounts;
import com.britenix.lafaso.ui.activity.WalletActivity;
import com.britenix.lafaso.wallet.activity.PelneriaWalletDetailActivity;
import com.britenix.lafaso.wallet.activity.PelneriaWalletSetPasswordActivity;
import com.synerel.sdk.wallet.Wallet;
import com.velrara.sdk.uilib.widget.password.PasswordEditor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import server.ShopServer;
import server.TestShopState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The wallet of a logged-in user, opened through the wallet facade the account tab calls,
 * with the stub server behind it: the balance on the wallet screen, then its statement.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {

    @Before
    public void setUp() throws Exception {
        // The property is set before any screen is built, so requests the app makes during setup()
        // already reach the server whose address ShopServer.start() returns.
        System.setProperty("lafaso.server", ShopServer.start());
        // The returned mobile is the key for every later TestShopState.credit and
        // store.lastSmsCode call, so money and SMS codes land on the logged-in account.
        mobile = Accounts.loggedIn();
    }

    private String mobile;

    /**
     * True when the title bar holds at least one view whose text contains title; Android's
     * findViewsWithText with FIND_VIEWS_WITH_TEXT matches by case-insensitive containment, not
     * equality.
     */
    private static boolean titled(Activity screen, String title) {
        ArrayList<View> found = new ArrayList<>();
        screen.findViewById(R.id.sdk_titlebar).findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    /**
     * Polls up to 3000 rounds. Each round sleeps 10 ms of wall time for background network
     * threads, then runs 10 ms of main-looper work so their posted callbacks are delivered. The
     * final assertion evaluates the condition again, so a timeout of roughly 30 s fails with
     * "condition not met" instead of returning quietly.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 3000 && !condition.call(); i++) {
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertTrue("condition not met", condition.call());
    }

    @Test
    public void walletShowsTheBalanceAndTheStatementFromTheServer() throws Exception {
        // The credit is made before the wallet opens, so the first balance request already sees
        // 200.00.
        TestShopState.credit(mobile, "200.00");
        // A plain Activity is enough as the caller: enterWallet only starts an intent from it, and
        // the shadow records that intent instead of launching anything.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Wallet.enterWallet(caller);
        Intent started = Shadows.shadowOf(caller).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(WalletActivity.class.getName(), started.getComponent().getClassName());

        // Building from the recorded intent keeps whatever extras enterWallet put on it.
        final WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class, started).setup().get();
        final TextView total = (TextView) wallet.findViewById(R.id.wallet_total);
        // The total is filled in only after the balance request returns, hence the wait. Once it
        // reads ￥200.00, the other fields checked below are read directly.
        waitFor(() -> "￥200.00".equals(total.getText().toString()));
        assertEquals("￥200.00", ((TextView) wallet.findViewById(R.id.usable_money)).getText().toString());
        assertEquals("钱包说明", ((TextView) wallet.findViewById(R.id.titlebar_right_tv)).getText().toString());
        // Nothing is pending withdrawal, so this shows ￥0.00 while the whole 200.00 is usable.
        assertEquals("￥0.00", ((TextView) wallet.findViewById(R.id.withdraw_money)).getText().toString());
        // no pay password yet: the screen offers to set one
        assertEquals(View.VISIBLE, wallet.findViewById(R.id.set_password).getVisibility());
        assertEquals(View.GONE, wallet.findViewById(R.id.change_password).getVisibility());

        // the statement's adapter comes from the app's adapter creator (CartAdapterCreatorCustom)
        wallet.findViewById(R.id.wallet_detail).performClick();
        Intent detailIntent = Shadows.shadowOf(wallet).getNextStartedActivity();
        assertEquals(PelneriaWalletDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        PelneriaWalletDetailActivity detail = Robolectric.buildActivity(PelneriaWalletDetailActivity.class, detailIntent).setup().get();
        final ListView list = (ListView) detail.findViewById(R.id.wallet_detail_list);
        // A count above 1 means the one credit row plus the footer row is in place; the next
        // test's 21 = 20 rows + 1 footer shows the same layout.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        // Measuring and laying the list out at a fixed 1080x1920 makes it create its visible child
        // rows, so getChildAt(0) returns the first row.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Row 0 is the single credit of 200.00 made at the start of this test.
        View row = list.getChildAt(0);
        assertEquals("充值", ((TextView) row.findViewById(R.id.wallet_detail_type)).getText().toString());
        assertEquals("+200.00", ((TextView) row.findViewById(R.id.wallet_detail_money)).getText().toString());
        assertEquals("充值", ((TextView) row.findViewById(R.id.wallet_detail_target)).getText().toString());
        // the statement's title bar names it and its back button closes it
        assertTrue(titled(detail, "钱包明细"));
        // The back button only asks the activity to finish, so isFinishing() is the effect the
        // test can observe.
        detail.findViewById(R.id.titlebar_left_tv).performClick();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void theStatementScrolledToItsEndLoadsTheLastPageAndSaysAllIsLoaded() throws Exception {
        // 25 movements: a page of 20, then the last 5
        for (int i = 1; i <= 25; i++) {
            // Credits of 1.00 through 25.00 add up to 25*26/2 = 325, the total awaited below.
            TestShopState.credit(mobile, i + ".00");
        }
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Wallet.enterWallet(caller);
        final WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class,
                Shadows.shadowOf(caller).getNextStartedActivity()).setup().get();
        // The wallet must show all 325.00 before the statement opens, so every credit is on the
        // server when its first page is fetched.
        waitFor(() -> "￥325.00".equals(((TextView) wallet.findViewById(R.id.wallet_total)).getText().toString()));
        wallet.findViewById(R.id.wallet_detail).performClick();
        PelneriaWalletDetailActivity detail = Robolectric.buildActivity(PelneriaWalletDetailActivity.class,
                Shadows.shadowOf(wallet).getNextStartedActivity()).setup().visible().get();
        final ListView list = (ListView) detail.findViewById(R.id.wallet_detail_list);
        // the rows and the footer below them
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 21);
        // the user swipes the list up: when it comes to rest on its last row the next page is asked for
        long t = SystemClock.uptimeMillis();
        // All events share down time t, and event times rise toward t+400 as y falls from 400 to
        // 50. The gesture is a 350 px upward drag over 400 ms, with seven moves and then the
        // release.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        for (int y = 350; y >= 50; y -= 50) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 400 - y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, 100, 50, 0));
        // 26 is the 25 records plus the footer, so the second page added the last 5.
        waitFor(() -> list.getAdapter().getCount() == 26);
        // at the list's end, below the last row, its footer says all is loaded
        list.setSelection(25);
        waitFor(() -> list.getLastVisiblePosition() == 25);
        ArrayList<View> loaded = new ArrayList<>();
        // The expected footer text is read from the app's own string resource rather than written
        // out here.
        list.findViewsWithText(loaded, detail.getString(R.string.listview_footer_hint_loaded), View.FIND_VIEWS_WITH_TEXT);
        // Exactly one view carries the text, and isShown() also requires every ancestor to be
        // visible.
        assertEquals(1, loaded.size());
        assertTrue(loaded.get(0).isShown());
    }

    @Test
    public void aPayPasswordSetWithTheSmsCodeTurnsTheWalletToChangePassword() throws Exception {
        TestShopState.credit(mobile, "200.00");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Wallet.enterWallet(caller);
        final WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class,
                Shadows.shadowOf(caller).getNextStartedActivity()).setup().get();
        final TextView total = (TextView) wallet.findViewById(R.id.wallet_total);
        waitFor(() -> "￥200.00".equals(total.getText().toString()));

        // The button is visible only because no pay password exists yet, as the first test
        // asserts.
        wallet.findViewById(R.id.set_password).performClick();
        Intent started = Shadows.shadowOf(wallet).getNextStartedActivity();
        assertEquals(PelneriaWalletSetPasswordActivity.class.getName(), started.getComponent().getClassName());
        // the screen asks the server for an SMS code to the user's mobile as it opens
        PelneriaWalletSetPasswordActivity setPassword = Robolectric.buildActivity(PelneriaWalletSetPasswordActivity.class, started).setup().get();
        // The SMS tips row becomes visible once the code request succeeds. The code itself is then
        // read from the server's store instead of from an SMS.
        waitFor(() -> setPassword.findViewById(R.id.wallet_setpassword_sms_tips_layout).getVisibility() == View.VISIBLE);
        // The title must match the text the wallet put in the PASSWORD_TYPE extra.
        assertTrue(titled(setPassword, started.getStringExtra(PelneriaWalletSetPasswordActivity.PASSWORD_TYPE)));
        ((EditText) setPassword.findViewById(R.id.wallet_editbinding_smscode)).setText(ShopServer.current().store.lastSmsCode(mobile));
        ((PasswordEditor) setPassword.findViewById(R.id.wallet_password_one)).getEditText().setText("pay2024");
        setPassword.findViewById(R.id.wallet_password_submit).performClick();
        // The screen finishes only after the server accepts the code and password, which happens
        // off the main thread, hence waitFor.
        waitFor(() -> setPassword.isFinishing());

        // the wallet hears of it, asks again and now offers to change the password
        waitFor(() -> wallet.findViewById(R.id.change_password).getVisibility() == View.VISIBLE);
        // Set and change are exclusive: once change_password shows, set_password is gone.
        assertEquals(View.GONE, wallet.findViewById(R.id.set_password).getVisibility());
    }
}
