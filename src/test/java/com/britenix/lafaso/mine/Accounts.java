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

import java.util.concurrent.atomic.AtomicInteger;

import server.ShopServer;
import server.TestAccounts;

import static org.junit.Assert.assertTrue;

/** For the account tab's tests: the stub server started and a user of it logged in as the login screen keeps one. */
final class Accounts {
    private static final AtomicInteger MOBILES = new AtomicInteger((int) (System.nanoTime() % 90000000));

    private Accounts() {
    }

    /** Starts the stub server, logs a new user in and returns the user's name. */
    static String loggedIn() throws Exception {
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
}
