/*
 * Backs a RecyclerView of recommended goods. Each FlashSaleGoodsInfo's goods is shown in a
 * SpecialBrandsProductItemView, which is created in code and not inflated from a layout. The list
 * is kept by reference, so changes made to it by the caller appear the next time the adapter is
 * bound.
 */
package com.britenix.lafaso.product.details.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.britenix.lafaso.model.entity.FlashSaleGoodsInfo;
import com.britenix.lafaso.ui.view.SpecialBrandsProductItemView;

import java.util.ArrayList;

public class ProductRecommendAdapter extends RecyclerView.Adapter<ProductRecommendAdapter.ViewHolder> {
    private ArrayList<FlashSaleGoodsInfo> mDataSource;

    public ProductRecommendAdapter(ArrayList<FlashSaleGoodsInfo> dataSource) {
        mDataSource = dataSource;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        SpecialBrandsProductItemView recommendItemView = new SpecialBrandsProductItemView(viewGroup.getContext());
        return new ViewHolder(recommendItemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // When mDataSource is null, the item count is zero, so this method is never reached with a
        // null list.
        if(position < mDataSource.size()) {
            FlashSaleGoodsInfo goodsInfo = mDataSource.get(position);
            viewHolder.mItemView.setData(goodsInfo.getGoods());
        }
    }

    @Override
    public int getItemCount() {
        return (mDataSource != null && mDataSource.size() > 0) ? mDataSource.size() : 0;
    }

    /**
     * Keeps a typed reference to the item view so that binding can call setData without a cast.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public SpecialBrandsProductItemView mItemView;
        public ViewHolder(SpecialBrandsProductItemView v) {
            super(v);
            mItemView = v;
        }

    }

}
