/*
 * Checks the profile screen against the server's data for the logged-in user: it shows the user's
 * mobile and a nickname made from it. Changing the bound mobile takes two SMS codes. The change
 * runs from the profile through a code check on the old number, whose result the test hands back
 * to the profile, then on to the bind screen for the new number. It ends with both the profile and
 * the server's stored user holding the new number.
 */
package com.britenix.lafaso.mine;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.britenix.lafaso.LeApplication;
import com.britenix.lafaso.R;
import com.britenix.lafaso.control.SwitchController;
import com.britenix.lafaso.pollen.ui.ValidateMobileActivity;
import com.britenix.lafaso.session.ui.activity.ThirdBindActivity;
import com.britenix.lafaso.ui.activity.UserInfoActivity;
import com.synerel.sdk.api.Outcome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import server.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The profile: the logged-in user's data from the server: the bound mobile and the nickname; changing the bound mobile. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LeApplication.class)
public class UserInfoJobTest {

    @Test
    public void profileShowsTheUser() throws Exception {
        // loggedIn returns the account's mobile, which the screen is expected to show.
        final String mobile = Accounts.loggedIn();
        final UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        Accounts.waitFor("the user's mobile", () -> Accounts.shows(profile.getWindow().getDecorView(), mobile));
        // The nickname is 用户 plus the mobile from index 7 on: 13812345678 gives 用户5678.
        Accounts.waitFor("the user's nickname", () -> Accounts.shows(profile.getWindow().getDecorView(), "用户" + mobile.substring(7)));
    }

    @Test
    public void theBoundMobileChangesWithCodesToTheOldAndTheNewNumber() throws Exception {
        final String mobile = Accounts.loggedIn();
        // the app's start asks for its switches (the mobile row answers taps only with changeMobile on)
        Outcome switches = new Outcome();
        SwitchController.getInstance().requestSwitchData(switches);
        // The switches are awaited before the profile is built, so they are in place when the
        // mobile row is tapped.
        switches.await().ok();
        final UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        Accounts.waitFor("the user's mobile", () -> Accounts.shows(profile.getWindow().getDecorView(), mobile));
        profile.findViewById(R.id.userinfo_mobile_view).performClick();
        // The check is started for a result, and its intent is kept so the check's result can be
        // handed back to the profile.
        ShadowActivity.IntentForResult validate = Shadows.shadowOf(profile).getNextStartedActivityForResult();

        // a code goes to the bound mobile as the check opens
        final ValidateMobileActivity check = Robolectric.buildActivity(ValidateMobileActivity.class, validate.intent).setup().get();
        Accounts.waitFor("the code to the bound mobile", () -> ShopServer.current().store.lastSmsCode(mobile) != null);
        ((EditText) check.findViewById(R.id.verification_code)).setText(ShopServer.current().store.lastSmsCode(mobile));
        assertTrue(Accounts.shows(check.findViewById(R.id.validate_mobile_submit), "提交"));
        check.findViewById(R.id.validate_mobile_submit).performClick();
        Accounts.waitFor("the checked code", check::isFinishing);
        // Robolectric does not return results by itself; this delivers the check's OK and result
        // intent to the profile, which then starts the bind screen.
        Shadows.shadowOf(profile).receiveResult(validate.intent, Activity.RESULT_OK, Shadows.shadowOf(check).getResultIntent());

        // then the new number with its own code
        Intent bind = Shadows.shadowOf(profile).getNextStartedActivity();
        ThirdBindActivity screen = Robolectric.buildActivity(ThirdBindActivity.class, bind).setup().get();
        // The new number keeps its length, with only the first three digits replaced: 13812345678
        // becomes 13612345678.
        final String newMobile = "136" + mobile.substring(3);
        ((EditText) screen.findViewById(R.id.username)).setText(newMobile);
        screen.findViewById(R.id.send_verification_code_button).performClick();
        Accounts.waitFor("the code to the new mobile", () -> ShopServer.current().store.lastSmsCode(newMobile) != null);
        ((EditText) screen.findViewById(R.id.verification_code)).setText(ShopServer.current().store.lastSmsCode(newMobile));
        screen.findViewById(R.id.next_button).performClick();
        Accounts.waitFor("the profile shows the new mobile", () -> Accounts.shows(profile.getWindow().getDecorView(), newMobile));
        // The store still finds the user by the old mobile, but that user's mobile field now holds
        // the new one.
        assertEquals(newMobile, ShopServer.current().store.user(mobile).mobile);
    }
}
