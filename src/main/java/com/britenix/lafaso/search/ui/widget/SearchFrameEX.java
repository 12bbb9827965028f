/*
 * Extends the base search frame with a recent-view button whose visibility follows each view-state
 * change, and registers SearchResult as the result class on the inherited controller handle once
 * inflation finishes.
 */
package com.britenix.lafaso.search.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.jalsalia.search.ui.widget.SearchFrame;
import com.britenix.lafaso.R;
import com.britenix.lafaso.search.model.result.SearchResult;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class SearchFrameEX extends SearchFrame {
    private View mRecentViewBtn;

    public SearchFrameEX(Context context) {
        this(context, null);
    }

    public SearchFrameEX(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchFrameEX(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    protected void onFinishInflate() {
        // changeViewState uses this field without a null check, so the layout must contain
        // recent_button and inflation must finish before any state change.
        mRecentViewBtn = findViewById(R.id.recent_button);
        super.onFinishInflate();
        mControllerHandle.setResultClz(SearchResult.class);
    }

    public void changeViewState(String tag, int viewState) {
        // Toggle the recent-view button for the state codes handled by SearchFrame
        switch (viewState) {
        case 0:
            mRecentViewBtn.setVisibility(View.GONE);
            break;
        case 1:
            mRecentViewBtn.setVisibility(View.VISIBLE);
            break;
        case 2:
            // State 2 shows the button only when the empty frame reports a goods list, otherwise
            // hides it.
            mRecentViewBtn.setVisibility(
                    mEmptyFrame.hasGoodsList() ? View.VISIBLE : View.GONE);
            break;
        case 3:
            mRecentViewBtn.setVisibility(View.GONE);
            break;
        }
        // Codes outside 0 to 3 leave the button as it was but still reach the base handling.
        super.changeViewState(tag, viewState);
    }
}
