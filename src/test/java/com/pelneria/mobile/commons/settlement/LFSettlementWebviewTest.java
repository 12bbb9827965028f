/*
 * Checks that Robolectric can create, start and resume LFSettlementWebview under a plain
 * Application, and that the activity is not finishing afterwards.
 */
package com.pelneria.mobile.commons.settlement;

import static org.junit.Assert.assertFalse;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LFSettlementWebviewTest {

    @Test
    public void startsFromTheManifest() {
        LFSettlementWebview activity = Robolectric.buildActivity(LFSettlementWebview.class).setup().get();
        assertFalse(activity.isFinishing());
    }
}
