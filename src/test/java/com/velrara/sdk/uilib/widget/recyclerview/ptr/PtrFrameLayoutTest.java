/*
 * Exercises the classic pull-to-refresh frame with real touch events on a Robolectric activity.
 * setUp gives each test a frame that holds a single text view, and a handler that only counts
 * refresh starts. The pull helper replays a down, ten even moves and an up, then advances the main
 * looper by two seconds so scrolling and animations can finish. The tests then read the status and
 * header position from the frame's indicator.
 */
package com.velrara.sdk.uilib.widget.recyclerview.ptr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The pull-to-refresh rule the list pages rest on: a pull released past the refresh offset starts
 * one refresh, a shorter one springs back, and refreshComplete closes the header again.
 */
@RunWith(RobolectricTestRunner.class)
public class PtrFrameLayoutTest {

    private PtrClassicFrameLayout frame;
    /**
     * How often onRefreshBegin ran in the current test; each test gets a fresh instance, so it
     * starts at 0.
     */
    private int refreshes;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        frame = new PtrClassicFrameLayout(activity);
        TextView content = new TextView(activity);
        content.setText("内容");
        frame.addView(content);
        frame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout f) {
                refreshes++;
            }
        });
        activity.setContentView(frame);
        // Lets the frame lay out before any touch is sent, so the offsets and positions read by
        // the tests are set.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Sends the pull in ten even steps, so the frame follows the finger in increments instead of
     * seeing one jump. For example, a distance of 300 gives moves at y = 40, 70, … 310 and an up
     * at 310.
     */
    private void pull(float distance) {
        long t = SystemClock.uptimeMillis();
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int i = 1; i <= 10; i++) {
            frame.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, 100, 10 + distance * i / 10, 0));
        }
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 11, MotionEvent.ACTION_UP, 100, 10 + distance, 0));
        // Moves the looper's clock two seconds ahead, so any spring-back or scroll-to-refresh
        // animation has run to its end.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
    }

    @Test
    public void pullPastOffsetRefreshesOnceAndCompleteCloses() {
        int offset = frame.getPtrIndicator().getOffsetToRefresh();
        // Three times the offset leaves room past the threshold even if the header moves less than
        // the finger.
        pull(offset * 3);
        assertEquals(1, refreshes);
        assertEquals(PtrFrameLayout.PTR_STATUS_LOADING, frame.getStatus());

        frame.refreshComplete();
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(PtrFrameLayout.PTR_STATUS_INIT, frame.getStatus());
        // Status INIT alone is not enough: the header must also be back at position 0.
        assertEquals(0, frame.getPtrIndicator().getCurrentPosY());
    }

    @Test
    public void shortPullSpringsBackWithoutRefresh() {
        int offset = frame.getPtrIndicator().getOffsetToRefresh();
        // Half the offset stays below the threshold even if the header follows the finger one to
        // one.
        pull(offset / 2);
        assertEquals(0, refreshes);
        assertEquals(PtrFrameLayout.PTR_STATUS_INIT, frame.getStatus());
        assertEquals(0, frame.getPtrIndicator().getCurrentPosY());
    }

    @Test
    public void pushingBackAfterAPullScrollsTheListAgainInTheSameGesture() {
        final List<Integer> seen = new ArrayList<Integer>();
        // Hooks every direct child that is a TextView, which includes the content added in setUp,
        // to record the actions it receives.
        for (int i = 0; i < frame.getChildCount(); i++) {
            if (frame.getChildAt(i) instanceof TextView) {
                frame.getChildAt(i).setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent e) {
                        seen.add(e.getActionMasked());
                        // Returning true consumes the stream, so the child keeps getting the later
                        // events of the gesture.
                        return true;
                    }
                });
            }
        }
        long t = SystemClock.uptimeMillis();
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        // From the down at 100 this goes 40 below the start and back, then 20 above it, which
        // scrolls the content again within the same gesture.
        float[] ys = {120, 140, 120, 100, 90, 80};
        for (int i = 0; i < ys.length; i++) {
            frame.dispatchTouchEvent(MotionEvent.obtain(t, t + i + 1, MotionEvent.ACTION_MOVE, 100, ys[i], 0));
        }
        // The recorded list is the failure message. A CANCEL shows the frame took the gesture from
        // the child while the header was pulled.
        assertTrue(seen.toString(), seen.contains(MotionEvent.ACTION_CANCEL));
        // The last event is a MOVE again, so the child got the gesture back after the header
        // closed.
        assertEquals(MotionEvent.ACTION_MOVE, (int) seen.get(seen.size() - 1));
    }
}
