/*
 * Hosts a horizontally scrolling list of recommended products. initView inflates the layout, gives
 * the RecyclerView a horizontal LinearLayoutManager and attaches a ProductRecommendAdapter built
 * over mDataSource. setData later refills that same list and tells the adapter to redraw.
 */
package com.britenix.lafaso.product.details.ui.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.britenix.lafaso.R;
import com.britenix.lafaso.model.entity.FlashSaleGoodsInfo;
import com.britenix.lafaso.product.details.ui.adapter.ProductRecommendAdapter;

import java.util.ArrayList;

public class ProductRecommendView extends LinearLayout {

    private Context mContext;

    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private ProductRecommendAdapter mAdapter;
    /**
     * Created once and handed to the adapter in initView. setData changes its contents but never
     * replaces the instance.
     */
    private ArrayList<FlashSaleGoodsInfo> mDataSource = new ArrayList<FlashSaleGoodsInfo>();

    public ProductRecommendView(Context context) {
        super(context);
        initView(context);
    }

    public ProductRecommendView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView(context);
    }

    public void initView(Context context) {
        mContext = context;
        inflate(context, R.layout.product_recommend_view, this);

        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        // Tells the RecyclerView that its own size does not depend on the adapter's contents, so
        // it can skip a relayout when items change.
        mRecyclerView.setHasFixedSize(true);

        mLayoutManager = new LinearLayoutManager(mContext);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(mLayoutManager);

        mAdapter = new ProductRecommendAdapter(mDataSource);
        mRecyclerView.setAdapter(mAdapter);
    }

    public void setData(ArrayList<FlashSaleGoodsInfo> dataSource) {
        // A null or empty list returns early, so the products already shown stay visible.
        if (dataSource == null || dataSource.size() == 0) {
            return;
        }

        mDataSource.clear();
        mDataSource.addAll(dataSource);
        mAdapter.notifyDataSetChanged();
    }
}
