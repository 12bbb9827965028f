/*
 * Runs the app's account flows under Robolectric against a local ShopServer whose address setUp
 * puts into a system property before each test. The helpers build the requests the screens send
 * (code request, code check, registration, login), hand each to the shared LFSessionController
 * with an Outcome, and block on await() for the server's answer. A registered or logged-in entity
 * counts as a session in these tests only after keep() writes it through LFUserEntityKeeper, and
 * Session.isLogin is checked only after that. Screen tests build each activity from the intent the
 * previous one started and poll with waitFor until asynchronous work shows. Each test takes a
 * fresh mobile number from a shared counter, so accounts on the server never collide within a run.
 */
package com.britenix.lafaso.session;

import com.synerel.sdk.api.Outcome;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.britenix.lafaso.LeApplication;
import com.britenix.lafaso.R;
import com.britenix.lafaso.mine.Accounts;
import com.britenix.lafaso.session.control.LFSessionController;
import com.britenix.lafaso.session.control.LFSessionFlow;
import com.britenix.lafaso.session.model.entity.LoginUserEntity;
import com.britenix.lafaso.session.model.request.LFLoginParam;
import com.britenix.lafaso.session.model.request.LFRegistParam;
import com.britenix.lafaso.session.model.request.ValidateCodeCheckParam;
import com.britenix.lafaso.session.model.request.VerifyCodeParam;
import com.britenix.lafaso.session.model.entity.VerifyCode;
import com.britenix.lafaso.session.ui.activity.LoginActivity;
import com.britenix.lafaso.session.ui.activity.ThirdBindActivity;
import com.britenix.lafaso.session.utils.LFUserEntityKeeper;
import com.britenix.lafaso.ui.activity.MainActivity;
import com.britenix.lafaso.ui.activity.NickNameActivity;
import com.britenix.lafaso.vippms.activity.PelneRiaPMSAdminActivity;
import com.synerel.sdk.api.HttpsUtils;
import com.synerel.sdk.custom.SessionCreator;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.common.utils.Md5Util;
import com.synerel.sdk.session.control.callback.SessionCallback;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.synerel.sdk.session.model.entity.UserInfo;
import com.synerel.sdk.session.otherplatform.activity.AuthCallbackActivity;
import com.synerel.sdk.session.otherplatform.activity.QQActivity;
import com.velrara.sdk.uilib.widget.password.PasswordEditor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;

import server.ShopServer;

import static com.britenix.lafaso.mine.Accounts.find;
import static com.britenix.lafaso.mine.Accounts.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Register, log out, log in, wrong password, password change, nickname and a third-party sign-in,
 * through the session facade and LFSessionController/LFSessionManager against the stub server; and a
 * registration through the register screens from the account tab's login entry.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LeApplication.class)
public class SessionJobsTest {

    /**
     * Seeded from System.nanoTime() modulo 90000000 so separate runs start at different numbers;
     * each increment gives a new mobile number or QQ id within the run.
     */
    private static final AtomicInteger MOBILES = new AtomicInteger((int) (System.nanoTime() % 90000000));
    /**
     * Kept in plain text: registration and login send its MD5 through Md5Util, while changePwd
     * takes it as is.
     */
    private static final String PASSWORD = "secret88";

    /**
     * Assigned in setUp, after the server property is set.
     */
    private LFSessionController controller;


    @Before
    public void setUp() {
        // The address must be set before any request the controller sends.
        System.setProperty(HttpsUtils.SERVER_PROPERTY, ShopServer.start());
        // LeApplication registered the app's session manager and controller
        controller = (LFSessionController) SessionCreator.getSessionController();
        // the keeper caches the user in a static field, which outlives the test before
        LFUserEntityKeeper.clear();
    }

    /**
     * Builds an 11-digit number, "139" plus the counter modulo 100000000 padded to 8 digits; for
     * example, a counter of 42 gives "13900000042", and the modulo keeps the suffix at 8 digits
     * once the counter passes 99999999.
     */
    private static String newMobile() {
        return "139" + String.format("%08d", MOBILES.incrementAndGet() % 100000000);
    }

    /** Register as the register screens do: SMS code, its check, then the account with the password. */
    private LoginUserEntity register(String mobile) throws Exception {
        // The code request's ssid ties the check and the registration to this code, and the SMS
        // code itself is read back from the server's store.
        VerifyCodeParam code = new VerifyCodeParam();
        code.mobile = mobile;
        code.verificationType = VerifyCodeParam.VERIFY_REGISTER;
        Outcome sent = new Outcome();
        controller.requestVerfyCode(code, sent);
        // ok() yields the response data, here a VerifyCode whose ssid the later steps reuse.
        String ssid = ((VerifyCode) sent.await().ok()).getSsid();
        String sms = ShopServer.current().store.lastSmsCode(mobile);

        ValidateCodeCheckParam check = new ValidateCodeCheckParam();
        check.setMobile(mobile);
        check.setSsid(ssid);
        check.setVerificationType(VerifyCodeParam.VERIFY_REGISTER);
        check.setCode(sms);
        Outcome checked = new Outcome();
        controller.checkVerfyCode(check, checked);
        // The result is not used; the check is done because the register screens do it before
        // registering.
        checked.await().ok();

        LFRegistParam param = new LFRegistParam();
        param.setUserName(mobile);
        // Hashed the same way login() hashes, so a later login with PASSWORD matches.
        param.setPassword(Md5Util.makeMd5Sum(PASSWORD.getBytes()));
        param.setSsid(ssid);
        param.setCode(sms);
        Outcome registered = new Outcome();
        controller.register(param, registered);
        // Registration alone does not keep the user; callers pass the entity to keep() when they
        // need a session.
        return (LoginUserEntity) registered.await().ok();
    }

    /** Log in as the login screen does and keep the user as it does. */
    private Outcome login(String mobile, String password) throws Exception {
        // Returns the Outcome without calling ok(), so tests can inspect a failure; the user is
        // kept only when failure is null.
        LFLoginParam param = new LFLoginParam();
        param.setUserName(mobile);
        param.setPassword(Md5Util.makeMd5Sum(password.getBytes()));
        Outcome out = new Outcome();
        controller.login(param, out);
        out.await();
        if (out.failure == null) {
            keep((LoginUserEntity) out.data);
        }
        return out;
    }

    /**
     * Marks the entity with type 2000, auto login and the current time, then writes it through the
     * keeper.
     */
    private static void keep(LoginUserEntity entity) {
        entity.setType(2000);
        entity.setAuto(true);
        entity.setSaveTime(System.currentTimeMillis());
        LFUserEntityKeeper.writeAccessToken(entity);
    }

    /**
     * Registers a fresh number, keeps it and returns the number for later logins.
     */
    private String loggedInUser() throws Exception {
        String mobile = newMobile();
        keep(register(mobile));
        assertTrue(Session.isLogin());
        return mobile;
    }

    @Test
    public void registerWithTheServersSmsCodeThenLogOutAndLogIn() throws Exception {
        String mobile = newMobile();
        LoginUserEntity user = register(mobile);
        assertEquals(mobile, user.getUserName());
        keep(user);
        assertTrue(Session.isLogin());
        // Kept so the new login's token can be compared with it.
        String token = Session.getUserEntity().getUserToken();

        Session.logout();
        assertFalse(Session.isLogin());
        // the server forgets the token the logout revoked
        waitFor("the token is revoked", () -> ShopServer.current().store.user(mobile).token == null);

        // A fresh login after logout must bring a token different from the revoked one.
        login(mobile, PASSWORD).ok();
        assertTrue(Session.isLogin());
        assertEquals(mobile, Session.getUserEntity().getUserName());
        assertFalse(token.equals(Session.getUserEntity().getUserToken()));
    }

    /** The shown view with this id (a screen's other steps stay in it, hidden). */
    private static View shown(View v, int id) {
        // Matches only shown views, because the register flow keeps earlier steps with the same
        // ids in the layout, hidden.
        return find(v, x -> x.getId() == id && x.isShown());
    }

    @Test
    public void aNewUserRegistersFromTheAccountTabAndTheGiftDialogOpensTheCoupons() throws Exception {
        String mobile = newMobile();
        Accounts.popUpsSeen();
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Opens the account tab, whose login entry appears asynchronously.
        main.findViewById(R.id.main_tab_center).performClick();
        waitFor("the login entry", () -> shown(main.getWindow().getDecorView(), R.id.myhive_login_tv) != null);
        shown(main.getWindow().getDecorView(), R.id.myhive_login_tv).performClick();
        // The login screen is started through the application, so its intent is read from the
        // application's shadow, not from main.
        Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        final View login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get().getWindow().getDecorView();
        // The register flow runs inside LoginActivity; its username field shares its id with the
        // login form, hence the hint check before typing.
        shown(login, R.id.login_register).performClick();
        // the phone number, then the SMS code the server sends to it, then the password
        waitFor("the register step", () -> shown(login, R.id.username) != null
                && main.getString(R.string.session_register_username_hint).equals(String.valueOf(((EditText) shown(login, R.id.username)).getHint())));
        ((EditText) shown(login, R.id.username)).setText(mobile);
        // 下一步 in white on the button's pink
        assertEquals(android.graphics.Color.WHITE, ((TextView) shown(login, R.id.next_button).findViewById(R.id.text)).getCurrentTextColor());
        // The same next button advances each step: number, then code, then password.
        shown(login, R.id.next_button).performClick();
        waitFor("the code is sent", () -> shown(login, R.id.send_verification_tips) != null);
        ((EditText) shown(login, R.id.verification_code)).setText(ShopServer.current().store.lastSmsCode(mobile));
        shown(login, R.id.next_button).performClick();
        waitFor("the password step", () -> shown(login, R.id.password_widget) != null);
        ((PasswordEditor) shown(login, R.id.password_widget)).setText(PASSWORD);
        shown(login, R.id.next_button).performClick();
        // registering gave the new user coupons: the dialog says so, and 去看看 opens them
        waitFor("the gift dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.goto_btn) != null);
        // Taken from the latest dialog only after waitFor saw it shown with this button.
        TextView go = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.goto_btn);
        assertEquals("去看看", go.getText().toString());
        // the dialog keeps its 280dp (280 pixels here), room for its title and each button's word on one line
        assertEquals(280, ShadowDialog.getLatestDialog().getWindow().getDecorView().getWidth());
        // The coupon screen is started through the application, so its intent is read there.
        go.performClick();
        Intent coupons = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PelneRiaPMSAdminActivity.class.getName(), coupons.getComponent().getClassName());
        final View list = Robolectric.buildActivity(PelneRiaPMSAdminActivity.class, coupons).setup().get().getWindow().getDecorView();
        // the coupons the registration gave, from 新人礼
        waitFor("the new user's coupons", () -> {
            java.util.ArrayList<View> found = new java.util.ArrayList<View>();
            // FIND_VIEWS_WITH_TEXT also matches views whose text merely contains this label.
            list.findViewsWithText(found, "新人礼", View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty();
        });
    }

    @Test
    public void registerRefusesAWrongSmsCodeAndATakenNumber() throws Exception {
        String mobile = newMobile();
        VerifyCodeParam code = new VerifyCodeParam();
        code.mobile = mobile;
        code.verificationType = VerifyCodeParam.VERIFY_REGISTER;
        Outcome sent = new Outcome();
        controller.requestVerfyCode(code, sent);
        sent.await().ok();
        LFRegistParam param = new LFRegistParam();
        param.setUserName(mobile);
        param.setPassword(Md5Util.makeMd5Sum(PASSWORD.getBytes()));
        String sms = ShopServer.current().store.lastSmsCode(mobile);
        // Picks a code sure to differ from the real one: "111111" when the server sent "000000",
        // else "000000".
        param.setCode("000000".equals(sms) ? "111111" : "000000");
        Outcome wrong = new Outcome();
        controller.register(param, wrong);
        // No ssid and no code check are set here; only the code decides between the refused and
        // the accepted attempt.
        assertNotNull(wrong.await().failure);
        assertFalse(Session.isLogin());

        param.setCode(sms);
        Outcome right = new Outcome();
        // The same parameters with the real code register the number.
        controller.register(param, right);
        right.await().ok();
        Outcome again = new Outcome();
        // Asking for a registration code again for the now-taken number fails with the server's
        // message.
        controller.requestVerfyCode(code, again);
        assertEquals("该手机号已注册", again.await().failure.getMessage());
    }

    @Test
    public void wrongPasswordIsRefusedWithTheServersMessage() throws Exception {
        String mobile = newMobile();
        register(mobile);
        // Prefixing "not" yields a wrong password; login() keeps nothing on failure, so no session
        // follows.
        Outcome out = login(mobile, "not" + PASSWORD);
        assertNotNull(out.failure);
        assertEquals("账号或密码错误", out.failure.getMessage());
        assertFalse(Session.isLogin());
    }

    @Test
    public void changePassword() throws Exception {
        String mobile = loggedInUser();
        Outcome wrongOld = new Outcome();
        // The wrong old password is tried first and must leave the password unchanged for the
        // steps after it.
        controller.changePwd("not" + PASSWORD, "newpass99", wrongOld);
        assertEquals("原密码错误", wrongOld.await().failure.getMessage());

        Outcome changed = new Outcome();
        controller.changePwd(PASSWORD, "newpass99", changed);
        changed.await().ok();
        // Logging out first lets the old password be tried against a fresh login, which must now
        // fail.
        Session.logout();
        assertNotNull(login(mobile, PASSWORD).failure);
        login(mobile, "newpass99").ok();
        assertTrue(Session.isLogin());
    }

    @Test
    public void editNickname() throws Exception {
        String mobile = loggedInUser();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Started for result from a plain host, so the intent comes from
        // getNextStartedActivityForResult.
        NickNameActivity.startMe(host, 4, "");
        Intent intent = Shadows.shadowOf(host).getNextStartedActivityForResult().intent;
        NickNameActivity screen = Robolectric.buildActivity(NickNameActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.nick_name_et)).setText("小花");
        screen.findViewById(R.id.nick_name_save).performClick();
        // Saving is asynchronous; the screen finishes once the server has accepted the name.
        waitFor("the name is saved", () -> screen.isFinishing());
        assertEquals("小花", Shadows.shadowOf(screen).getResultIntent().getStringExtra("NEW_NICK_NAME"));
        // The server's record changed too, not only the screen's result.
        assertEquals("小花", ShopServer.current().store.user(mobile).nickName);

        Outcome info = new Outcome();
        // Reads the name back through the controller, along with the number the account is bound
        // to.
        controller.getUserInfoWithNickName(info);
        UserInfo userInfo = (UserInfo) info.await().ok();
        assertEquals("小花", userInfo.getNickName());
        assertEquals(mobile, userInfo.getBindMobile());
    }

    @Test
    public void qqSignInReachesTheStandInAndTheScreenClosesWithoutLogin() throws Exception {
        // No QQ package is installed here, unlike the next test, so the QQ screen finishes during
        // setup.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Session.startQQLogin(host, new SessionCallback() {
            @Override
            public void callback(UserEntity userEntity) {
            }
        });
        Intent intent = Shadows.shadowOf(host).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(QQActivity.class.getName(), intent.getComponent().getClassName());
        QQActivity qq = Robolectric.buildActivity(QQActivity.class, intent).setup().get();
        // Finishing without a callback-driven login leaves no session.
        assertTrue(qq.isFinishing());
        assertFalse(Session.isLogin());
        // the user is told why
        assertEquals("未安装QQ", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backingOutOfQqSignInClosesTheScreen() throws Exception {
        // Installing a package with this name into the shadow package manager lets QQActivity go
        // on to start the QQ app for result instead of finishing.
        android.content.pm.PackageInfo qqApp = new android.content.pm.PackageInfo();
        qqApp.packageName = "com.tencent.mobileqq";
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qqApp);
        QQActivity qq = Robolectric.buildActivity(QQActivity.class).setup().get();
        Intent toQq = Shadows.shadowOf(qq).getNextStartedActivityForResult().intent;
        assertFalse(qq.isFinishing());
        // A cancelled result from the QQ app must close the screen.
        Shadows.shadowOf(qq).receiveResult(toQq, Activity.RESULT_CANCELED, null);
        assertTrue(qq.isFinishing());
    }

    @Test
    public void anAlipaySignInWithoutAuthorizationTellsTheUser() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The flow returns straight to AuthCallbackActivity; building it from that intent, with no
        // authorization in it, shows the failure toast.
        SessionCreator.getSessionFlow().enterAlipayLogin(host);
        Intent back = Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals(AuthCallbackActivity.class.getName(), back.getComponent().getClassName());
        Robolectric.buildActivity(AuthCallbackActivity.class, back).setup();
        assertEquals("支付宝授权失败", ShadowToast.getTextOfLatestToast());
        assertFalse(Session.isLogin());
    }

    @Test
    public void aQqUserBindsANewMobileWithTheSmsCode() throws Exception {
        // Taken from the same counter so each run signs in a new QQ account.
        String qqId = "qq" + MOBILES.incrementAndGet();
        Outcome signedIn = new Outcome();
        // The QQ sign-in creates the account on the server; the entity is then kept with type 5000
        // before the bind flow is entered.
        controller.qqLogin(qqId, "qq-token", signedIn);
        LoginUserEntity entity = (LoginUserEntity) signedIn.await().ok();
        entity.setType(5000);
        LFUserEntityKeeper.writeAccessToken(entity);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ((LFSessionFlow) SessionCreator.getSessionFlow()).enterThirdLoginBind(host, userEntity -> { });
        Intent intent = Shadows.shadowOf(host).getNextStartedActivity();
        ThirdBindActivity screen = Robolectric.buildActivity(ThirdBindActivity.class, intent).setup().get();
        // the back button, whose face is only art, says what it does
        assertEquals("返回", ((TextView) screen.findViewById(R.id.titlebar_left_tv)).getText().toString());

        String mobile = newMobile();
        ((EditText) screen.findViewById(R.id.username)).setText(mobile);
        screen.findViewById(R.id.send_verification_code_button).performClick();
        // Sending is asynchronous; the server's store holds the code once it is sent.
        waitFor("the code is sent", () -> ShopServer.current().store.lastSmsCode(mobile) != null);
        ((EditText) screen.findViewById(R.id.verification_code)).setText(ShopServer.current().store.lastSmsCode(mobile));
        ((PasswordEditor) screen.findViewById(R.id.password_widget)).setText(PASSWORD);
        screen.findViewById(R.id.next_button).performClick();
        // After binding, the kept user's name becomes the bound number.
        waitFor("the app keeps the bound number", () -> mobile.equals(LFUserEntityKeeper.readAccessToken().getUserName()));
        // The server files the QQ account under "QQ_" plus its id and records the bound number
        // there.
        assertEquals(mobile, ShopServer.current().store.user("QQ_" + qqId).mobile);
    }
}
