package com.britenix.lafaso.mine;

import com.britenix.lafaso.LeApplication;
import com.britenix.lafaso.ui.activity.UserInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The profile: the logged-in user's data from the server: the bound mobile and the nickname. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LeApplication.class)
public class UserInfoJobTest {

    @Test
    public void profileShowsTheUser() throws Exception {
        final String mobile = Accounts.loggedIn();
        final UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        Accounts.waitFor("the user's mobile", () -> Accounts.shows(profile.getWindow().getDecorView(), mobile));
        Accounts.waitFor("the user's nickname", () -> Accounts.shows(profile.getWindow().getDecorView(), "用户" + mobile.substring(7)));
    }
}
