package com.jalsalia.purchase.shareagent;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import com.jalsalia.purchase.shareagent.Listener.IShareListener;
import com.jalsalia.purchase.shareagent.control.ShareAgentController;
import com.jalsalia.purchase.shareagent.control.flow.ShareAgentFlow;
import com.jalsalia.purchase.shareagent.custom.ShareAgentCreator;
import com.jalsalia.purchase.shareagent.ui.activity.ShareAgentActivity;
import com.jalsalia.purchase.shareagent.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;

import server.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Share: a share started the way the screens start it opens the panel, which lists the
 * channels of the server's scene; a tap on WeChat reaches the WeChat stand-in, which answers as a
 * phone without WeChat (code 4, not installed), a tap on QQ好友 the QQ stand-in (an error), and the
 * panel closes.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareJobTest {

    private final int[] result = {-1, -1};

    @Test
    public void shareOpensPanelAndReachesWeChat() throws Exception {
        assertTrue(tapChannel(0).get().isFinishing());
        assertEquals(Constants.ERR_NOT_INSTALL, result[0]);
        assertEquals(Constants.SHARE_BY_WX_FRIENDS, result[1]);
    }

    @Test
    public void qqFriendsAnswersThroughTheShareListener() throws Exception {
        // the QQ stand-in answers an error (QQ not installed)
        assertTrue(tapChannel(2).get().isFinishing());
        assertEquals(Constants.ERR_FAIL, result[0]);
        assertEquals(Constants.SHARE_BY_QQ_FRIENDS, result[1]);
    }

    /** Starts a share with every channel allowed and taps the panel's channel at position. */
    private ActivityController<ShareAgentActivity> tapChannel(int position) throws Exception {
        System.setProperty("lafaso.server", ShopServer.start());
        // a user's shares lie further apart than the flow's 600 ms debounce, which tests don't
        Field lastShare = ShareAgentFlow.class.getDeclaredField("slastClickStamp");
        lastShare.setAccessible(true);
        lastShare.set(null, 0L);
        Application app = RuntimeEnvironment.getApplication();
        ShareAgentCreator.getShareController().startShare(app, Constants.SHARE_SCENE_ID_PRODUCT_DETAIL, 0, "{}",
                null, null, ShareAgentController.CP_TYPE_SHARE_OTHER, new IShareListener() {
                    @Override
                    public void onShareCB(int shareCode, String msg, int appId) {
                        result[0] = shareCode;
                        result[1] = appId;
                    }
                });
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(ShareAgentActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<ShareAgentActivity> panel = Robolectric.buildActivity(ShareAgentActivity.class, started).setup();
        GridView grid = null;
        for (int i = 0; i < 100 && (grid == null || grid.getAdapter() == null); i++) {
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            grid = (GridView) panel.get().findViewById(R.id.share_gridview);
        }
        assertNotNull("the scene reached the panel", grid.getAdapter());
        assertEquals(5, grid.getAdapter().getCount());

        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        for (int i = 0; i < 100 && result[0] < 0; i++) {
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return panel;
    }
}
