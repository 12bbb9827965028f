/*
 * Drives the login and registration screens under Robolectric and checks the results through the
 * static LFAccountManager state and each screen's error dialog. The server is started and seeded
 * once per class. Before each test, the account state is reset to logged off. Each test clicks a
 * view, then waits on a condition before asserting. The third-party test runs several providers in
 * turn from one login screen.
 */
package com.pelneria.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.EditText;

import com.britenix.lafaso.R;
import com.pelneria.mobile.reglogin.LFLoginActivity;
import com.pelneria.mobile.reglogin.UnLoginActivity;
import com.synerel.sdk.session.otherplatform.weibo.Constants;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** Logging in on the old generation's login screen, against the stub server's accounts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LFApplication.class)
public class OldAppLoginTest {

	@BeforeClass
	public static void server() {
		OldAppTestSupport.startServer();
		// Only this account is seeded: the right-password test signs in with it, and the
		// wrong-password test reuses its number.
		server.TestAccounts.add("13900000001", "secret123");
	}

	@Before
	public void app() throws Exception {
		OldAppTestSupport.useThisApplication();
		// Resets the static flag so a sign-in left from an earlier test cannot make hasLogin true
		// before the click.
		LFAccountManager.setLogin(LFAccountManager.VALUE_LOGOFF);
	}

	private LFLoginActivity logIn(String name, String password) {
		LFLoginActivity login = Robolectric.buildActivity(LFLoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.usredt)).setText(name);
		((EditText) login.findViewById(R.id.pasedt)).setText(password);
		// Returns right after the click, so each caller chooses which outcome to wait for.
		login.findViewById(R.id.tv_login).performClick();
		return login;
	}

	@Test
	public void theRightPasswordSignsIn() throws Exception {
		logIn("13900000001", "secret123");
		OldAppTestSupport.waitFor(LFAccountManager::hasLogin, 20);
		// Read only after waitFor on hasLogin returns, so the name is checked once the flag is
		// set.
		assertEquals("13900000001", LFAccountManager.getUserName());
	}

	@Test
	public void aWrongPasswordIsRefusedAndAsksForTheCaptcha() throws Exception {
		LFLoginActivity login = logIn("13900000001", "wrong-one");
		final android.view.View captcha = login.findViewById(R.id.layout_yzm);
		// The captcha layout turning visible is taken as the sign that the refusal arrived, before
		// the flag and dialog are checked.
		OldAppTestSupport.waitFor(() -> captcha.getVisibility() == android.view.View.VISIBLE, 20);
		assertFalse(LFAccountManager.hasLogin());
		assertTrue(login.mErrorDialog != null && login.mErrorDialog.isShowing());
	}

	@Test
	public void theRegisterCodeButtonCountsDownOnceTheCodeIsSent() throws Exception {
		com.pelneria.mobile.reglogin.RegisterActivity register = Robolectric.buildActivity(com.pelneria.mobile.reglogin.RegisterActivity.class).setup().get();
		((EditText) register.findViewById(R.id.et_phone_name)).setText("13900000031");
		final android.widget.TextView send = (android.widget.TextView) register.findViewById(R.id.send_sms);
		send.performClick();
		// The label changes to a count of seconds plus the retry wording, e.g. "60秒后重新获取". The \d+
		// pattern accepts any count, whatever tick waitFor sees.
		OldAppTestSupport.waitFor(() -> send.getText().toString().matches("\\d+秒后重新获取"), 20);
	}

	/**
	 * Waits for the dialog, dismisses it, then returns its message. Without the dismiss, a later
	 * call on the same screen would find the old dialog still showing. The cast assumes
	 * mErrorDialog is an AlertDialog.
	 */
	private static String errorShown(com.pelneria.mobile.commons.AbstractActivity screen) throws Exception {
		OldAppTestSupport.waitFor(() -> screen.mErrorDialog != null && screen.mErrorDialog.isShowing(), 20);
		screen.mErrorDialog.dismiss();
		return Shadows.shadowOf((AlertDialog) screen.mErrorDialog).getMessage().toString();
	}

	@Test
	public void otherAccountsSignInThroughTheirServicesOrTheUserSeesTheirRefusal() throws Exception {
		LFLoginActivity login = Robolectric.buildActivity(LFLoginActivity.class).setup().get();
		// WeChat's auth request finds no WeChat app
		login.findViewById(R.id.wxLoginBtn).performClick();
		assertEquals(login.getString(R.string.pay_wx_pay_client_unexist_label), errorShown(login));

		// QQ's sign-in screen asks QQ's SDK, which finds no QQ app
		login.findViewById(R.id.qqLoginBtn).performClick();
		// nextStarted takes the intent the click started, and start launches it, giving the screen
		// whose dialog is read.
		UnLoginActivity qq = OldAppTestSupport.start(OldAppTestSupport.nextStarted());
		assertEquals("未安装QQ", errorShown(qq));

		// Weibo's sign-in page hands its token back by redirect to the app's address; Weibo, asked for the account, refuses
		login.findViewById(R.id.sinaLoginBtn).performClick();
		UnLoginActivity weibo = OldAppTestSupport.start(OldAppTestSupport.nextStarted());
		WebView page = (WebView) weibo.findViewById(R.id.webview);
		assertTrue(Shadows.shadowOf(page).getLastLoadedUrl().startsWith("https://api.weibo.com/oauth2/authorize"));
		assertTrue(Shadows.shadowOf(page).getLastLoadedUrl().endsWith(Uri.encode(Constants.REDIRECT_URL)));
		// Simulates the page redirecting to the app's address with a token fragment.
		Shadows.shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
				Constants.REDIRECT_URL + "#access_token=t1&expires_in=3600&uid=42");
		assertTrue(errorShown(weibo).startsWith("Weibo is not available"));

		// Alipay, without its app, sends the user back to the app's sign-in answer, which tells the login
		login.findViewById(R.id.alipayLoginBtn).performClick();
		// The started screen answers the login activity, so the refusal is read on login, not on
		// the started screen.
		OldAppTestSupport.start(OldAppTestSupport.nextStarted());
		assertEquals(login.getString(R.string.unlogin_alipay) + login.getString(R.string.unlogin_failed), errorShown(login));
		assertFalse(LFAccountManager.hasLogin());

		// with the QQ app on the phone, QQ's sign-in answers the sign-in screen, which signs in with the account
		PackageInfo qqApp = new PackageInfo();
		qqApp.packageName = "com.tencent.mobileqq";
		qqApp.applicationInfo = new ApplicationInfo();
		qqApp.applicationInfo.packageName = qqApp.packageName;
		// A package under QQ's name makes the package manager report QQ as installed, so the next
		// QQ click asks the QQ app.
		Shadows.shadowOf(login.getPackageManager()).installPackage(qqApp);
		login.findViewById(R.id.qqLoginBtn).performClick();
		qq = OldAppTestSupport.start(OldAppTestSupport.nextStarted());
		Intent asked = OldAppTestSupport.nextStarted();
		assertEquals(qqApp.packageName, asked.getComponent().getPackageName());
		// Delivers a result for QQ's request code 10101 with ret 0 and an openid, as if QQ
		// approved; sign-in should follow and the QQ screen finish.
		Shadows.shadowOf(qq).receiveResult(asked, 10101, new Intent().putExtra("key_action", "action_login")
				.putExtra("key_response", "{\"ret\":0,\"openid\":\"QQ42\",\"access_token\":\"t2\",\"expires_in\":7776000}"));
		OldAppTestSupport.waitFor(LFAccountManager::hasLogin, 20);
		assertTrue(qq.isFinishing());
	}
}
