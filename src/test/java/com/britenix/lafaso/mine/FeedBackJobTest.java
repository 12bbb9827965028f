package com.britenix.lafaso.mine;

import android.widget.EditText;

import com.britenix.lafaso.LeApplication;
import com.britenix.lafaso.R;
import com.britenix.lafaso.ui.activity.FeedBackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import server.MineApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Feedback: the logged-in user writes a title and a text and sends them from the title bar. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LeApplication.class)
public class FeedBackJobTest {

    @Test
    public void feedbackReachesTheServerAndTheScreenCloses() throws Exception {
        String user = Accounts.loggedIn();
        FeedBackActivity screen = Robolectric.buildActivity(FeedBackActivity.class).setup().get();

        // without a title the screen asks for one and sends nothing
        screen.findViewById(R.id.titlebar_right_tv).performClick();
        assertEquals(screen.getString(R.string.feedback_send_title_tip), ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.feedback_title_edittext)).setText("物流");
        ((EditText) screen.findViewById(R.id.feedback_content_editText)).setText("希望发货再快一点");
        assertEquals("8/240", ((android.widget.TextView) screen.findViewById(R.id.word_count_textView)).getText().toString());
        screen.findViewById(R.id.titlebar_right_tv).performClick();

        Accounts.waitFor("the screen to close", screen::isFinishing);
        assertEquals(screen.getString(R.string.feedback_send_success), ShadowToast.getTextOfLatestToast());
        List<Map<String, String>> sent = MineApi.feedback(user);
        assertEquals(1, sent.size());
        assertEquals("物流", sent.get(0).get("title"));
        assertEquals("希望发货再快一点", sent.get(0).get("content"));
        assertFalse(sent.get(0).get("userToken").isEmpty());
        // the app's version, as its manifest gives it
        assertEquals("6.0.1", sent.get(0).get("appVersion"));
        // and its API key, which every BaseParam request carries
        assertEquals(com.britenix.lafaso.common.AppConfig.API_KEY, sent.get(0).get("apiKey"));
    }
}
