package com.pelneria.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.britenix.lafaso.R;
import com.pelneria.mobile.reglogin.LFLoginActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Logging in on the old generation's login screen, against the stub server's accounts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LFApplication.class)
public class OldAppLoginTest {

	@BeforeClass
	public static void server() {
		OldAppTestSupport.startServer();
		server.TestAccounts.add("13900000001", "secret123");
	}

	@Before
	public void app() throws Exception {
		OldAppTestSupport.useThisApplication();
		LFAccountManager.setLogin(LFAccountManager.VALUE_LOGOFF);
	}

	private LFLoginActivity logIn(String name, String password) {
		LFLoginActivity login = Robolectric.buildActivity(LFLoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.usredt)).setText(name);
		((EditText) login.findViewById(R.id.pasedt)).setText(password);
		login.findViewById(R.id.tv_login).performClick();
		return login;
	}

	@Test
	public void theRightPasswordSignsIn() throws Exception {
		logIn("13900000001", "secret123");
		OldAppTestSupport.waitFor(LFAccountManager::hasLogin, 20);
		assertEquals("13900000001", LFAccountManager.getUserName());
	}

	@Test
	public void aWrongPasswordIsRefusedAndAsksForTheCaptcha() throws Exception {
		LFLoginActivity login = logIn("13900000001", "wrong-one");
		final android.view.View captcha = login.findViewById(R.id.layout_yzm);
		OldAppTestSupport.waitFor(() -> captcha.getVisibility() == android.view.View.VISIBLE, 20);
		assertFalse(LFAccountManager.hasLogin());
		assertTrue(login.mErrorDialog != null && login.mErrorDialog.isShowing());
	}
}
