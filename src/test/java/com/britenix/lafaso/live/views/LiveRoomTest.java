/*
 * Robolectric tests of a host's live room view and its like hearts. The first test sets the static
 * singletons (chat login, self info, the video controller and the current live info) before the
 * room view is built in a bare activity. It then sends a group text and polls the main looper
 * until find sees the text and the host's nickname in the room's view tree. The second test sizes
 * a heart view by hand, likes once and checks that drawing it draws a bitmap.
 */
package com.britenix.lafaso.live.views;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synerel.live.avcontrollers.QavsdkControl;
import com.synerel.live.model.entity.CurLiveInfo;
import com.synerel.live.model.entity.MySelfInfo;
import com.synerel.live.views.customviews.PraiseView;
import com.tencent.TIMCallBack;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.tencent.TIMUser;
import com.tencent.TIMValueCallBack;

import com.synerel.sdk.api.HttpsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import server.ShopServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The live room view of a host: entering the room joins its chat group, and a text sent to the
 * group shows in the room's message list with the sender's nickname.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomTest {

    @Test
    public void aTextSentToTheRoomShowsInItsMessageList() throws Exception {
        // the host's room reports its counts to the shop's server
        System.setProperty(HttpsUtils.SERVER_PROPERTY, ShopServer.start());
        TIMUser user = new TIMUser();
        user.setIdentifier("host1");
        // The login callbacks do nothing, so the test goes on without waiting for or checking the
        // login result.
        TIMManager.getInstance().login(0, user, "sig", new TIMCallBack() {
            public void onError(int code, String desc) {
            }

            public void onSuccess() {
            }
        });
        MySelfInfo.getInstance().setId("host1");
        MySelfInfo.getInstance().setSign("sig");
        // The nickname asserted at the end comes from this value.
        MySelfInfo.getInstance().setNickName("小蜜蜂");
        MySelfInfo.getInstance().setIdStatus(1);
        QavsdkControl.initQavsdk(RuntimeEnvironment.getApplication());
        QavsdkControl.getInstance().setAvConfig(0, "0", "host1", "sig");
        CurLiveInfo.setGroupId("1234_room");
        CurLiveInfo.setHostID("host1");

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MyLiveVideoView room = new MyLiveVideoView(activity);
        activity.setContentView(room);
        // Data is loaded only after the view is in the activity; the idle then runs whatever it
        // posted to the main thread.
        room.initData();
        shadowOf(Looper.getMainLooper()).idle();

        TIMMessage msg = new TIMMessage();
        TIMTextElem text = new TIMTextElem();
        text.setText("大家好");
        msg.addElement(text);
        TIMManager.getInstance().getConversation(TIMConversationType.Group, "1234")
                .sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
                    public void onError(int code, String desc) {
                    }

                    public void onSuccess(TIMMessage timMessage) {
                    }
                });
        boolean shown = false;
        // Each round sleeps 20 ms of real time for background threads, then advances the main
        // looper 100 ms. At most 200 rounds gives about 4 s of real waiting and 20 s of looper
        // time.
        for (int i = 0; i < 200 && !shown; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            shown = find(room, "大家好");
        }
        assertTrue("the text is not in the message list", shown);
        assertTrue(find(room, "小蜜蜂"));
        // This runs only when both asserts pass.
        room.clearLiveInfo(true);
    }

    @Test
    public void aLikeDrawsAHeartOnTheRoom() {
        PraiseView hearts = new PraiseView(RuntimeEnvironment.getApplication());
        // The view has no window, so it is measured and laid out here to give it a 300x600 size
        // before drawing.
        hearts.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        hearts.layout(0, 0, 300, 600);
        hearts.onLike(1);
        // A one-element array lets the anonymous canvas set the flag from inside.
        final boolean[] drawn = {false};
        hearts.draw(new Canvas(Bitmap.createBitmap(300, 600, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawBitmap(Bitmap bitmap, Matrix matrix, Paint paint) {
                drawn[0] = true;
            }
        });
        assertTrue("the heart is not drawn", drawn[0]);
    }

    /**
     * Depth-first search for a TextView whose text contains s as a substring. Visibility is not
     * checked, and views that are neither TextView nor ViewGroup give false.
     */
    private static boolean find(View v, String s) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(s)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (find(((ViewGroup) v).getChildAt(i), s)) {
                    return true;
                }
            }
        }
        return false;
    }
}
