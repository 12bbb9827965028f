package com.britenix.lafaso.checkout;

import android.os.Looper;
import android.widget.EditText;

import com.britenix.lafaso.LeApplication;
import com.britenix.lafaso.R;
import com.britenix.lafaso.session.control.LFSessionController;
import com.britenix.lafaso.session.model.entity.LoginUserEntity;
import com.britenix.lafaso.session.model.entity.VerifyCode;
import com.britenix.lafaso.session.model.request.LFRegistParam;
import com.britenix.lafaso.session.model.request.ValidateCodeCheckParam;
import com.britenix.lafaso.session.model.request.VerifyCodeParam;
import com.britenix.lafaso.session.utils.LFUserEntityKeeper;
import com.britenix.lafaso.ui.activity.NewPwdRedPackageActivity;
import com.synerel.sdk.api.HttpsUtils;
import com.synerel.sdk.api.Outcome;
import com.synerel.sdk.cart.CartCreator;
import com.synerel.sdk.custom.SessionCreator;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.common.utils.Md5Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import server.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The cart's red packet, addresses and checkout of a logged-in user through the app's screens,
 * with the stub server behind them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LeApplication.class)
public class CheckoutJobsTest {

    private static final AtomicInteger MOBILES = new AtomicInteger((int) (System.nanoTime() % 90000000));

    @Before
    public void setUp() throws Exception {
        System.setProperty(HttpsUtils.SERVER_PROPERTY, ShopServer.start());
        LFUserEntityKeeper.clear();
        logIn();
        CartCreator.getCartController().clearPassCode();
    }

    /** A new user registered with the server's SMS code, kept as the login screen keeps it. */
    private void logIn() throws Exception {
        LFSessionController controller = (LFSessionController) SessionCreator.getSessionController();
        String mobile = "137" + String.format("%08d", MOBILES.incrementAndGet() % 100000000);
        VerifyCodeParam code = new VerifyCodeParam();
        code.mobile = mobile;
        code.verificationType = VerifyCodeParam.VERIFY_REGISTER;
        Outcome sent = new Outcome();
        controller.requestVerfyCode(code, sent);
        String ssid = ((VerifyCode) sent.await().ok()).getSsid();
        String sms = ShopServer.current().store.lastSmsCode(mobile);
        ValidateCodeCheckParam check = new ValidateCodeCheckParam();
        check.setMobile(mobile);
        check.setSsid(ssid);
        check.setVerificationType(VerifyCodeParam.VERIFY_REGISTER);
        check.setCode(sms);
        controller.checkVerfyCode(check, new Outcome());
        LFRegistParam param = new LFRegistParam();
        param.setUserName(mobile);
        param.setPassword(Md5Util.makeMd5Sum("secret88".getBytes()));
        param.setSsid(ssid);
        param.setCode(sms);
        Outcome registered = new Outcome();
        controller.register(param, registered);
        LoginUserEntity entity = (LoginUserEntity) registered.await().ok();
        entity.setType(2000);
        entity.setAuto(true);
        entity.setSaveTime(System.currentTimeMillis());
        LFUserEntityKeeper.writeAccessToken(entity);
        assertTrue(Session.isLogin());
    }

    /** Lets the main looper run (server answers arrive on it) until the condition holds. */
    private static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1000 && !condition.call(); i++) {
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertTrue(what, condition.call());
    }

    @Test
    public void aRedPacketPassCodeIsTakenForTheCart() throws Exception {
        final NewPwdRedPackageActivity activity = Robolectric.buildActivity(NewPwdRedPackageActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.pwd_red_package_code_et)).setText("LAFASO8");
        activity.findViewById(R.id.pwd_red_package_submit_btn).performClick();
        waitFor("the pass code is taken", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        assertEquals("LAFASO8", CartCreator.getCartController().getCheckoutPassCode());
    }
}
