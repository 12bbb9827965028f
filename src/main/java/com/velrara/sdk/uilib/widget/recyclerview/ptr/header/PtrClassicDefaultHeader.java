/*
 * Shows a spinner and a status line that follow the refresh cycle of a PtrFrameLayout, which calls
 * the PtrUIHandler methods as a pull is prepared, refreshing begins, refreshing completes and the
 * header resets. Between those calls, onUIPositionChange swaps the pull and release texts when a
 * finger drags the content across the refresh threshold held in PtrIndicator. Both constructors
 * build the same child views, and resetView puts the header back to its idle look.
 */
package com.velrara.sdk.uilib.widget.recyclerview.ptr.header;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velrara.sdk.uilib.R;
import com.velrara.sdk.uilib.widget.recyclerview.ptr.PtrFrameLayout;
import com.velrara.sdk.uilib.widget.recyclerview.ptr.PtrUIHandler;
import com.velrara.sdk.uilib.widget.recyclerview.ptr.indicator.PtrIndicator;

/**
 * Default pull-to-refresh header: a spinner while refreshing and a line that tells the user to
 * pull, release, wait, or that the refresh is done.
 */
public class PtrClassicDefaultHeader extends LinearLayout implements PtrUIHandler {

    private TextView mTitleTextView;
    private ProgressBar mProgressBar;

    public PtrClassicDefaultHeader(Context context) {
        super(context);
        initViews(context);
    }

    public PtrClassicDefaultHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // Vertical padding of 15dp converted to pixels and truncated. At density 2 this is 30px,
        // which also gives the 15px text margin below.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15,
                context.getResources().getDisplayMetrics());
        setPadding(0, padding, 0, padding);
        mProgressBar = new ProgressBar(context);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
                context.getResources().getDisplayMetrics());
        // The spinner is a fixed 20dp square placed to the left of the text.
        addView(mProgressBar, new LayoutParams(size, size));
        mTitleTextView = new TextView(context);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.leftMargin = padding / 2;
        addView(mTitleTextView, lp);
        // Starts idle with the spinner INVISIBLE rather than GONE, so it keeps its layout slot and
        // the text does not shift when the spinner appears.
        resetView();
    }

    private void resetView() {
        mProgressBar.setVisibility(View.INVISIBLE);
        mTitleTextView.setText(R.string.cube_ptr_pull_down_to_refresh);
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        resetView();
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        mProgressBar.setVisibility(View.INVISIBLE);
        mTitleTextView.setText(R.string.cube_ptr_pull_down_to_refresh);
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        mProgressBar.setVisibility(View.VISIBLE);
        mTitleTextView.setText(R.string.cube_ptr_refreshing);
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        mProgressBar.setVisibility(View.INVISIBLE);
        mTitleTextView.setText(R.string.cube_ptr_refresh_complete);
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        // Only a finger drag during the prepare stage changes the text. Once the finger is
        // released or refreshing has begun, the texts set by the other callbacks stay.
        if (status != PtrFrameLayout.PTR_STATUS_PREPARE || !isUnderTouch) {
            return;
        }
        int offsetToRefresh = ptrIndicator.getOffsetToRefresh();
        int currentPos = ptrIndicator.getCurrentPosY();
        int lastPos = ptrIndicator.getLastPosY();
        // The text changes only when the position crosses the threshold between two updates, not
        // on every move. With offsetToRefresh 120, going from 110 to 125 shows the release text,
        // going back from 125 to 118 shows the pull text, and 125 to 130 changes nothing.
        if (currentPos < offsetToRefresh && lastPos >= offsetToRefresh) {
            mTitleTextView.setText(R.string.cube_ptr_pull_down_to_refresh);
        } else if (currentPos >= offsetToRefresh && lastPos < offsetToRefresh) {
            mTitleTextView.setText(R.string.cube_ptr_release_to_refresh);
        }
    }
}
