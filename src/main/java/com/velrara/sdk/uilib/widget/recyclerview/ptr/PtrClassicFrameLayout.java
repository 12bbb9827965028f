/*
 * Pull-to-refresh frame that installs a PtrClassicDefaultHeader at construction, both as the
 * header view and as a UI handler, so the header follows every pull state.
 */
package com.velrara.sdk.uilib.widget.recyclerview.ptr;

import android.content.Context;
import android.util.AttributeSet;

import com.velrara.sdk.uilib.widget.recyclerview.ptr.header.PtrClassicDefaultHeader;

/**
 * PtrFrameLayout that comes with the classic default header until another is set.
 */
public class PtrClassicFrameLayout extends PtrFrameLayout {

    private PtrClassicDefaultHeader mPtrClassicHeader;

    public PtrClassicFrameLayout(Context context) {
        super(context);
        initViews();
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        mPtrClassicHeader = new PtrClassicDefaultHeader(getContext());
        setHeaderView(mPtrClassicHeader);
        // It is registered after it becomes the header, so it receives the prepare, position,
        // refresh and reset calls.
        addPtrUIHandler(mPtrClassicHeader);
    }

    @Override
    public void setHeaderView(android.view.View header) {
        // A replacing header takes over; the classic one stops following the pull.
        if (mPtrClassicHeader != null && header != mPtrClassicHeader) {
            // Setting the classic header again keeps it registered; only a different header
            // detaches it from the pull updates, and the superclass then also removes its view.
            removePtrUIHandler(mPtrClassicHeader);
        }
        super.setHeaderView(header);
    }
}
