/*
 * Horizontal tab strip driven by a ViewPager. setViewPager registers a page-change listener on the
 * pager and a data-set observer on its adapter, and notifyDataSetChanged rebuilds one tab per page
 * inside an inner horizontal LinearLayout. Page scrolling updates the current position and offset:
 * scrollToChild uses them to keep the tab centred, and onDraw uses them to slide the indicator
 * line between tabs. Page selection recolours plain tabs or, when the adapter is a
 * CustomTabProvider, calls its selected and unselected hooks.
 */
package com.velrara.sdk.uilib.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of tabs for a ViewPager: one tab per page (the page title, or the adapter's own view when
 * the adapter is a CustomTabProvider), a line under the current tab that follows the scrolling,
 * and a click on a tab turns the pager to its page.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /** An adapter that draws its own tabs. */
    public interface CustomTabProvider {
        /**
         * Called once per page on every rebuild; a returned view that already has a parent is
         * detached before it is added.
         */
        View getCustomTabView(ViewGroup parent, int position);

        /**
         * select calls this for the selected tab on every selection and rebuild, and tabUnselected
         * for every other tab.
         */
        void tabSelected(View tab);

        void tabUnselected(View tab);
    }

    private static final int TEXT_COLOR = 0xff666666;
    private static final int TEXT_COLOR_SELECTED = 0xffe4007f;
    private static final int INDICATOR_COLOR = 0xffe4007f;

    /**
     * The only child of the scroll view; tab i is its child i, so page positions index tabs
     * directly.
     */
    private final LinearLayout mTabsContainer;
    private final Paint mIndicatorPaint = new Paint();
    private ViewPager mPager;
    private PagerAdapter mObservedAdapter;
    private int mTabCount;
    /**
     * The page at the left of the current scroll, and how far (0 to 1) the next page has slid in;
     * onDraw interpolates the indicator from these two values.
     */
    private int mCurrentPosition = 0;
    private float mCurrentPositionOffset = 0f;
    private int mSelectedPosition = 0;
    private final int mIndicatorHeight;
    private final int mTabPadding;

    private final ViewPager.OnPageChangeListener mPageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // A page without a tab is skipped, so getChildAt below cannot return null.
            if (position >= mTabsContainer.getChildCount()) {
                return;
            }
            mCurrentPosition = position;
            mCurrentPositionOffset = positionOffset;
            // The pixel offset is that fraction of the current tab's width; e.g. 0.5 of a 200 px
            // tab moves 100 px past its left edge before centring.
            scrollToChild(position, (int) (positionOffset * mTabsContainer.getChildAt(position).getWidth()));
            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            select(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Once scrolling stops, the strip snaps to the settled page with no offset.
            if (state == ViewPager.SCROLL_STATE_IDLE && mPager != null) {
                scrollToChild(mPager.getCurrentItem(), 0);
            }
        }
    };

    /** Pages that come later (an adapter filled by an answer) get their tabs then. */
    private final DataSetObserver mAdapterObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Runs when the adapter calls notifyDataSetChanged, so the tabs follow changes to page
            // count and titles.
            notifyDataSetChanged();
        }
    };

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // fillViewport lets the weighted tabs stretch across the strip; setWillNotDraw(false) is
        // needed because onDraw paints the indicator.
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicatorHeight = dp(2);
        mTabPadding = dp(12);
        mIndicatorPaint.setAntiAlias(true);
        mIndicatorPaint.setStyle(Paint.Style.FILL);
        mIndicatorPaint.setColor(INDICATOR_COLOR);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    public void setViewPager(ViewPager pager) {
        // Without an adapter there are no pages to turn into tabs, so this fails at once.
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        // When switching pagers, detach from the old pager and the adapter observed before, so
        // their events no longer rebuild or move this strip.
        if (mPager != null) {
            mPager.removeOnPageChangeListener(mPageListener);
            mObservedAdapter.unregisterDataSetObserver(mAdapterObserver);
        }
        mPager = pager;
        pager.addOnPageChangeListener(mPageListener);
        // The observed adapter is kept separately, so the observer is later unregistered from the
        // same instance it was registered on.
        mObservedAdapter = pager.getAdapter();
        mObservedAdapter.registerDataSetObserver(mAdapterObserver);
        notifyDataSetChanged();
    }

    /** Builds the tabs again from the pager's adapter. */
    public void notifyDataSetChanged() {
        if (mPager == null) {
            return;
        }
        // Full rebuild: every old tab and its click listener is dropped, so tabs are never updated
        // in place.
        mTabsContainer.removeAllViews();
        PagerAdapter adapter = mPager.getAdapter();
        mTabCount = adapter.getCount();
        for (int i = 0; i < mTabCount; i++) {
            View tab;
            // A CustomTabProvider adapter supplies whole tab views; otherwise a single-line
            // centred TextView shows the page title, and a null title shows as empty text.
            if (adapter instanceof CustomTabProvider) {
                tab = ((CustomTabProvider) adapter).getCustomTabView(this, i);
                if (tab.getParent() != null) {
                    ((ViewGroup) tab.getParent()).removeView(tab);
                }
            } else {
                TextView text = new TextView(getContext());
                CharSequence title = adapter.getPageTitle(i);
                text.setText(title == null ? "" : title);
                text.setGravity(Gravity.CENTER);
                text.setSingleLine();
                tab = text;
            }
            addTab(i, tab);
        }
        // After a rebuild the indicator sits on the pager's current page with no slide, and the
        // selection state is applied again to the new tab views.
        mCurrentPosition = mPager.getCurrentItem();
        mCurrentPositionOffset = 0f;
        select(mCurrentPosition);
        invalidate();
    }

    private void addTab(final int position, View tab) {
        tab.setFocusable(true);
        tab.setPadding(mTabPadding, 0, mTabPadding, 0);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click on another tab turns the pager, whose onPageSelected then calls select;
                // a click on the current tab calls select directly, because the pager reports no
                // change.
                if (mPager.getCurrentItem() != position) {
                    mPager.setCurrentItem(position);
                } else {
                    select(position);
                }
            }
        });
        // Zero width with weight 1 lets the container share spare width evenly among the tabs.
        mTabsContainer.addView(tab, position,
                new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
    }

    private void select(int position) {
        mSelectedPosition = position;
        PagerAdapter adapter = mPager == null ? null : mPager.getAdapter();
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            View tab = mTabsContainer.getChildAt(i);
            boolean selected = i == position;
            // setSelected lets tab backgrounds and colour lists react; plain title tabs are also
            // recoloured below, while custom tabs get the provider hooks instead.
            tab.setSelected(selected);
            if (adapter instanceof CustomTabProvider) {
                if (selected) {
                    ((CustomTabProvider) adapter).tabSelected(tab);
                } else {
                    ((CustomTabProvider) adapter).tabUnselected(tab);
                }
            } else if (tab instanceof TextView) {
                ((TextView) tab).setTextColor(selected ? TEXT_COLOR_SELECTED : TEXT_COLOR);
            }
        }
    }

    private void scrollToChild(int position, int offset) {
        // There is nothing to scroll to before the tabs exist, or for a position past the last
        // tab.
        if (mTabCount == 0 || position >= mTabsContainer.getChildCount()) {
            return;
        }
        // Starts at the tab's left edge plus the in-page offset, then shifts left by half the
        // strip width minus half the tab width to centre the tab; e.g. tab left 400, width 200,
        // strip 600 gives 400 - (300 - 100) = 200. The first tab at rest skips the shift and
        // scrolls to 0.
        int newScrollX = mTabsContainer.getChildAt(position).getLeft() + offset;
        if (position > 0 || offset > 0) {
            newScrollX -= getWidth() / 2 - mTabsContainer.getChildAt(position).getWidth() / 2;
        }
        scrollTo(newScrollX, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Edit-mode previews and an empty strip draw no indicator.
        if (isInEditMode() || mTabCount == 0 || mCurrentPosition >= mTabsContainer.getChildCount()) {
            return;
        }
        int height = getHeight();
        View currentTab = mTabsContainer.getChildAt(mCurrentPosition);
        float lineLeft = currentTab.getLeft();
        float lineRight = currentTab.getRight();
        // While the next page slides in, both edges move linearly toward the next tab; e.g. offset
        // 0.25 between tabs at 0-200 and 200-400 draws the line from 50 to 250.
        if (mCurrentPositionOffset > 0f && mCurrentPosition < mTabCount - 1) {
            View nextTab = mTabsContainer.getChildAt(mCurrentPosition + 1);
            lineLeft = mCurrentPositionOffset * nextTab.getLeft() + (1f - mCurrentPositionOffset) * lineLeft;
            lineRight = mCurrentPositionOffset * nextTab.getRight() + (1f - mCurrentPositionOffset) * lineRight;
        }
        // A bar mIndicatorHeight (2 dp) tall along the bottom edge, drawn in content coordinates
        // so that it scrolls with the tabs.
        canvas.drawRect(lineLeft, height - mIndicatorHeight, lineRight, height, mIndicatorPaint);
    }
}
