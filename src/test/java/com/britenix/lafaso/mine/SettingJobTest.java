/*
 * Checks the settings screen for a logged-in user. Clicking the notice switch flips the stored
 * notification setting, and confirming the logout dialog finishes the screen and ends the session.
 * A logout made while the screen is stopped must hide its logout button once the screen shows
 * again. clickText finds a dialog button by its text and clicks it.
 */
package com.britenix.lafaso.mine;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.britenix.lafaso.LeApplication;
import com.britenix.lafaso.R;
import com.britenix.lafaso.common.AppConfig;
import com.britenix.lafaso.ui.activity.SettingActivity;
import com.synerel.sdk.session.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Settings: the notice switch is kept, and a logged-in user logs out after confirming. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LeApplication.class)
public class SettingJobTest {

    @Test
    public void noticeSwitchIsKeptAndLogoutEndsTheSession() throws Exception {
        Accounts.loggedIn();
        final SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.logout_btn).getVisibility());

        // The current value is read first, so the flip is checked whatever the stored default is.
        boolean before = AppConfig.isReceiveNotification(settings);
        settings.findViewById(R.id.accept_notice_switch_btn).performClick();
        assertEquals(!before, AppConfig.isReceiveNotification(settings));

        settings.findViewById(R.id.logout_btn).performClick();
        // The latest dialog is the one the logout click opened; its tip and its confirm button are
        // matched by their string resources.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(Accounts.shows(confirm.getWindow().getDecorView(), settings.getString(R.string.logout_tip)));
        clickText(confirm.getWindow().getDecorView(), settings.getString(R.string.logout_comfirm));
        // The session is checked only once the screen is finishing, so the logout's work has
        // already run.
        Accounts.waitFor("the logout", settings::isFinishing);
        assertFalse(Session.isLogin());
    }

    @Test
    public void aLogoutWhileAnotherScreenIsOnTopHidesTheLogoutButtonOnReturn() throws Exception {
        Accounts.loggedIn();
        ActivityController<SettingActivity> screen = Robolectric.buildActivity(SettingActivity.class).setup();
        // another screen covers the settings, and the session ends there (as a password change ends it)
        screen.pause().stop();
        Session.logout();
        // This runs the main looper's queued work from the logout before the screen comes back.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The screen is not recreated, only brought back through restart, start and resume, and
        // the button must already be gone at that point.
        screen.restart().start().resume();
        assertEquals(View.GONE, screen.get().findViewById(R.id.logout_btn).getVisibility());
    }

    /**
     * A depth-first search for a TextView whose text equals text exactly. The match's performClick
     * result is returned, so a match without a click listener lets the search go on to later
     * siblings. False means no view took the click.
     */
    private static boolean clickText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root.performClick();
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                if (clickText(((android.view.ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
