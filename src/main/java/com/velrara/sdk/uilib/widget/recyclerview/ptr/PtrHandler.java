package com.velrara.sdk.uilib.widget.recyclerview.ptr;

import android.view.View;

/**
 * checkCanDoRefresh decides whether a pull may start, and onRefreshBegin fires once refresh
 * starts.
 */
public interface PtrHandler {

    /**
     * Check can do refresh or not. For example the content is empty or the first child is in view.
     */
    public boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header);

    /**
     * When refresh begin
     */
    public void onRefreshBegin(final PtrFrameLayout frame);
}
