/*
 * Lists ads in a horizontal RecyclerView. initView builds the list, the layout manager and the
 * AdCarouselAdapter once. addAdView pushes the inherited mDataSource into that same adapter.
 */
package com.synerel.sdk.advertise.ui;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.synerel.sdk.advertise.R;
import com.synerel.sdk.advertise.adapter.AdCarouselAdapter;
import com.synerel.sdk.advertise.ui.slideview.BaseAdView;

public class AdCarouselThemeView extends BaseAdView {

    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private AdCarouselAdapter mAdapter;

    public AdCarouselThemeView(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        inflate(mContext, R.layout.ad_carousel_theme_view, this);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // A fixed size lets the list skip re-measuring itself when the adapter contents change.
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(mContext);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new AdCarouselAdapter();
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void addAdView() {
        mAdapter.setDataSource(mDataSource);
        // Scrolls back to the first ad whenever new data is set.
        mRecyclerView.scrollToPosition(0);

    }
}
