package com.britenix.lafaso.mine;

import com.britenix.lafaso.session.control.LFSessionController;
import com.britenix.lafaso.session.model.entity.LoginUserEntity;
import com.britenix.lafaso.session.model.request.LFLoginParam;
import com.britenix.lafaso.session.utils.LFUserEntityKeeper;
import com.synerel.sdk.api.HttpsUtils;
import com.synerel.sdk.api.Outcome;
import com.synerel.sdk.custom.SessionCreator;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.common.utils.Md5Util;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Shadows;

import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import server.ShopServer;
import server.TestAccounts;

import static org.junit.Assert.assertTrue;

/** For tests: the stub server started, a user of it logged in as the login screen keeps one, and waiting on the app. */
public final class Accounts {
    private static final AtomicInteger MOBILES = new AtomicInteger((int) (System.nanoTime() % 90000000));

    private Accounts() {
    }

    /** Starts the stub server, logs a new user in and returns the user's name. */
    public static String loggedIn() throws Exception {
        System.setProperty(HttpsUtils.SERVER_PROPERTY, ShopServer.start());
        // the keeper caches the user in a static field, which outlives the test before
        LFUserEntityKeeper.clear();
        String mobile = "137" + String.format("%08d", MOBILES.incrementAndGet() % 100000000);
        TestAccounts.add(mobile, "secret88");
        LFLoginParam param = new LFLoginParam();
        param.setUserName(mobile);
        param.setPassword(Md5Util.makeMd5Sum("secret88".getBytes()));
        Outcome out = new Outcome();
        ((LFSessionController) SessionCreator.getSessionController()).login(param, out);
        LoginUserEntity entity = (LoginUserEntity) out.await().ok();
        entity.setType(2000);
        entity.setAuto(true);
        entity.setSaveTime(System.currentTimeMillis());
        LFUserEntityKeeper.writeAccessToken(entity);
        assertTrue(Session.isLogin());
        return mobile;
    }

    /** Lets the app run (main looper and network threads) until the condition holds, at most 10 s. */
    static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1000; i++) {
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** Whether a shown view under root shows the text (within its own). */
    static boolean shows(View root, String text) {
        if (root == null || root.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
