/*
 * Hosts a BaseFragment in a minimal BaseActivity to check two behaviours of the base classes.
 * First, the fragment uses its activity's title bar, and a click on the bar's right text reaches
 * onRightClicked. Second, the fragment receives only the local broadcast actions it declared, and
 * only while it is attached. The host builds its layout in code with a title bar and a fragment
 * container; the fragment counts clicks and records the actions it hears.
 */
package com.synerel.sdk.customui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.customui.fragment.BaseFragment;
import com.synerel.sdk.customui.titlebar.SDKTitleBar;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The page frame every screen runs in: a fragment takes over its activity's title bar and gets the
 * local broadcasts it asked for while its view exists.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class BaseFragmentTest {

    public static class HostActivity extends BaseActivity {
        @Override
        protected int provideLayoutResId() {
            // No layout resource; provideContentView supplies the content built in code instead.
            return 0;
        }

        @Override
        protected View provideContentView() {
            FrameLayout root = new FrameLayout(this);
            SDKTitleBar bar = new SDKTitleBar(this);
            // The bar gets R.id.sdk_titlebar; the test later expects the activity and the fragment
            // to return this same bar.
            bar.setId(R.id.sdk_titlebar);
            root.addView(bar);
            FrameLayout container = new FrameLayout(this);
            // A container id derived from android.R.id.content. The fragment transaction in the
            // test uses the same expression, so the two must stay equal.
            container.setId(android.R.id.content + 1);
            root.addView(container);
            return root;
        }

        @Override
        protected void initView(Bundle savedInstanceState) {
        }

        @Override
        protected void initListener() {
        }

        @Override
        protected void initData(Bundle savedInstanceState) {
        }
    }

    public static class PageFragment extends BaseFragment {
        /**
         * Actions delivered to onReceiveBroadcast, in order of arrival; only their number is
         * checked.
         */
        final List<String> received = new ArrayList<String>();
        int rightClicks;

        @Override
        protected int provideLayoutResId() {
            return 0;
        }

        @Override
        protected void initView(View rootView) {
        }

        @Override
        protected void initListener() {
        }

        @Override
        protected void initData(View rootView, Bundle savedInstanceState) {
        }

        @Override
        protected void initSDKTitleBar() {
            // Puts a right-hand text on the activity's shared bar. The test clicks that text view
            // and expects onRightClicked to count the click.
            getSDKTitleBar().setRight("清空", null, 1);
        }

        @Override
        public void onRightClicked() {
            rightClicks++;
        }

        @Override
        protected String[] provideBroadcastActions() {
            // Only "refresh" is asked for. The test also sends "other" and expects it not to
            // arrive.
            return new String[] { "refresh" };
        }

        @Override
        protected void onReceiveBroadcast(String action, Intent intent) {
            received.add(action);
        }
    }

    @Test
    public void fragmentDrivesTheActivityTitleBarAndHearsItsBroadcasts() {
        ActivityController<HostActivity> controller = Robolectric.buildActivity(HostActivity.class).setup();
        HostActivity activity = controller.get();
        PageFragment fragment = new PageFragment();
        // commitNow attaches the fragment synchronously, so its view and title bar setup exist
        // before the assertions run.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content + 1, fragment).commitNow();

        assertSame(activity.getSDKTitleBar(), fragment.getSDKTitleBar());
        fragment.getSDKTitleBar().getRightTextView().performClick();
        assertEquals(1, fragment.rightClicks);

        LocalBroadcasts.sendLocalBroadcast("refresh");
        LocalBroadcasts.sendLocalBroadcast("other");
        // Idling the main looper lets queued deliveries run before counting. Only "refresh"
        // arrives, which gives 1.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, fragment.received.size());

        // After removal the fragment must no longer receive: a further "refresh" leaves the count
        // at 1.
        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        LocalBroadcasts.sendLocalBroadcast("refresh");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, fragment.received.size());
    }
}
