/*
 * Puts a tab strip above a three-page ViewPager in a Robolectric activity and checks that
 * selection stays in step both ways. The adapter is also the strip's CustomTabProvider: it keeps
 * each tab view it hands out and a selected flag per position, which tabSelected and tabUnselected
 * set and clear. After each action the main looper is drained, so queued layout and posted work
 * have run before the asserts.
 */
package com.velrara.sdk.uilib.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The tab rows of the tabbed pages: a tab click turns the pager, and a page turned by the pager
 * marks its tab selected (through the adapter's CustomTabProvider when it has one).
 */
@RunWith(RobolectricTestRunner.class)
public class PagerSlidingTabStripTest {

    /**
     * Three pages with custom tabs; tabs[i] is filled only when the strip asks for position i's
     * tab view, which is how the test can later click a tab.
     */
    private static class Tabs extends PagerAdapter implements PagerSlidingTabStrip.CustomTabProvider {
        final View[] tabs = new View[3];
        final boolean[] selected = new boolean[3];

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity is enough because instantiateItem returns the page view itself as the key
            // object.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            TextView page = new TextView(container.getContext());
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public View getCustomTabView(ViewGroup parent, int position) {
            tabs[position] = new TextView(parent.getContext());
            return tabs[position];
        }

        @Override
        public void tabSelected(View tab) {
            selected[indexOf(tab)] = true;
        }

        @Override
        public void tabUnselected(View tab) {
            selected[indexOf(tab)] = false;
        }

        /**
         * Maps a tab view back to its position by reference; a view the strip passes that this
         * adapter never made throws, which fails the test.
         */
        int indexOf(View tab) {
            for (int i = 0; i < tabs.length; i++) {
                if (tabs[i] == tab) {
                    return i;
                }
            }
            throw new IllegalArgumentException();
        }
    }

    @Test
    public void tabClickTurnsPagerAndPageMarksTab() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        PagerSlidingTabStrip strip = new PagerSlidingTabStrip(activity);
        ViewPager pager = new ViewPager(activity);
        pager.setId(View.generateViewId());
        // Fixed heights give the strip and the pager a non-zero size once they are laid out.
        root.addView(strip, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 100));
        root.addView(pager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 500));
        activity.setContentView(root);
        Tabs adapter = new Tabs();
        pager.setAdapter(adapter);
        strip.setViewPager(pager);
        // Runs whatever is queued on the main looper, so the strip's initial selection has been
        // reported before the assert.
        ShadowLooper.idleMainLooper();
        // The first tab is marked selected without any click.
        assertTrue(adapter.selected[0]);

        // This works only if the strip asked for a custom view for position 2, so it also shows
        // that all three tabs were built through the provider.
        adapter.tabs[2].performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, pager.getCurrentItem());
        assertTrue(adapter.selected[2]);
        // The tab that was selected before must be unselected, not only the new one marked.
        assertFalse(adapter.selected[0]);

        // The pager moves on its own, so this checks the direction from page to tab, going back
        // from 2 to 1.
        pager.setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        assertTrue(adapter.selected[1]);
        assertFalse(adapter.selected[2]);
    }
}
