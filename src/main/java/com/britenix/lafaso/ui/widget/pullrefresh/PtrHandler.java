package com.britenix.lafaso.ui.widget.pullrefresh;

import android.view.View;

/**
 * This interface through which you can check whether the content view can be scroll up.
 *
 */
public interface PtrHandler {

    /**
     * check can do prull from top to bottom or not.
     *
     * @param frame   PtrFrameLayout
     * @param content content view
     * @param header  header view
     * @return true if checked successful, else neither
     */
    boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header);

    /**
     * When refresh begin
     *
     * @param frame PtrFrameLayout
     */
    void onRefreshBegin(final PtrFrameLayout frame);
}
