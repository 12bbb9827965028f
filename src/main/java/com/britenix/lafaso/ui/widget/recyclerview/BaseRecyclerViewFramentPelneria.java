/*
 * Base recycler-view fragment that sets paging and pull-to-refresh options and supplies this app's
 * bee header and load-more footer.
 */
package com.britenix.lafaso.ui.widget.recyclerview;

import com.velrara.sdk.uilib.widget.recyclerview.ptr.PtrUIHandler;
import com.velrara.sdk.uilib.widget.recyclerview.ptr.loadmore.LoadMoreUIHandler;
import com.velrara.sdk.uilib.widget.recyclerview.recycler.base.BaseRecyclerViewFragment;

/**
 * app中使用recyView的基类
 */
public abstract class BaseRecyclerViewFramentPelneria extends BaseRecyclerViewFragment {

    @Override
    public void initConfig() {
        // Pages of 10 items, with the no-more-size setting also at 10.
        setPageSize(10);
        setShowNoMoreSize(10);
        setIsMultiPageState(true);
        getPtrFrameLayout().setPullToRefresh(true);
        // A ratio of 1.0 ties the refresh threshold to the full header height.
        getPtrFrameLayout().setRatioOfHeaderHeightToRefresh(1.0f);
    }

    @Override
    public LoadMoreUIHandler initFooterViewDefault() {
        return new PtrFooterViewPelneria(getActivity());
    }

    @Override
    public PtrUIHandler initHeaderViewDefault() {
        return new BeePtrHeaderView(this.getActivity());
    }
}
