/*
 * Builds a two-view page on a Robolectric activity and walks one helper through its loading, error
 * and data states. After each call it checks the page's view tree and the visible state view, and
 * it counts retries through the listener handed to the error state.
 */
package com.velrara.sdk.uilib.support.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrara.sdk.uilib.R;
import com.velrara.sdk.uilib.ui.view.ErrorView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The loading / error / data states the list pages switch between: a state view covers the data
 * view in its place, the error view's retry button runs the page's listener, and showDataView
 * takes the state view away again.
 */
@RunWith(RobolectricTestRunner.class)
public class VaryViewHelperTest {

    @Test
    public void stateViewsCoverDataViewAndRetryRunsListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout page = new LinearLayout(activity);
        TextView title = new TextView(activity);
        TextView data = new TextView(activity);
        page.addView(title);
        page.addView(data);
        activity.setContentView(page);
        // The data view already has a parent at index 1, so the helper has a slot in the page it
        // can take over.
        VaryViewHelper helper = new VaryViewHelper(data);

        helper.showLoadingView("加载中");
        // Index 1 because the title stays at 0: the holder has taken the data view's slot, with
        // the data view first inside it and the state view after it.
        ViewGroup holder = (ViewGroup) page.getChildAt(1);
        assertSame(data, holder.getChildAt(0));
        View loading = holder.getChildAt(1);
        assertEquals("加载中", ((TextView) loading.findViewById(R.id.loading_tips_show)).getText().toString());

        // A one-element array, so the anonymous listener can change a count that the test then
        // reads.
        final int[] retries = {0};
        helper.showErrorView("网络错误", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retries[0]++;
            }
        });
        // Still two children: the error view replaced the loading view instead of being added
        // beside it.
        assertEquals(2, holder.getChildCount());
        ErrorView error = (ErrorView) holder.getChildAt(1);
        assertEquals(View.VISIBLE, error.mBtnClickLayout.getVisibility());
        // performClick returns true only when a click listener is set, so this also proves the
        // retry listener was attached.
        assertTrue(error.mBtnClickLayout.performClick());
        assertEquals(1, retries[0]);

        helper.showDataView();
        // Only the data view remains, and it stays inside the holder; it is not put back into the
        // page.
        assertEquals(1, holder.getChildCount());
        assertSame(holder, data.getParent());
    }
}
