/*
 * Renders search results as list rows, building a product row or the sort bar by row type, and
 * gives each product row an add-to-cart listener that plays the floating-cart animation after a
 * successful add. Recycled rows are rebound rather than rebuilt.
 */
package com.britenix.lafaso.search.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.britenix.lafaso.model.entity.FlashSaleGoodsInfo;
import com.britenix.lafaso.product.details.interfaces.IAddToCartListener;
import com.britenix.lafaso.search.model.entity.SearchListDataTypeModel;
import com.britenix.lafaso.ui.widget.ProductListItemView;

public class SearchListAdapter extends AbsSearchListAdapter {

    public SearchListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, int type) {
        // Type 0 is a product row and type 1 the sort bar; any other type returns convertView
        // unchanged, which may be null.
        switch (type) {
            case 0:
                convertView = getSearchItemView(position, convertView, parent);
                break;
            case 1:
                convertView = getSortView(convertView);
                break;
        }
        return convertView;
    }


    @Override
    protected View getSearchItemView(int position, View convertView, ViewGroup parent) {
        // A recycled view is cast to ProductListItemView, the only view type this method creates
        // for product rows.
        if (convertView == null) {
            convertView = new ProductListItemView(mContext);
        }
        final SearchListDataTypeModel<FlashSaleGoodsInfo> dataModel = getItem(position);
        final FlashSaleGoodsInfo item = dataModel.getData();
        ((ProductListItemView) convertView).setProductContent(item, position);

        ((ProductListItemView) convertView).setStatisticsData("6", "");
        ((ProductListItemView) convertView).setAddToCartListener(addToCartListener);
        return convertView;
    }

    private IAddToCartListener addToCartListener = new IAddToCartListener() {

        @Override
        public void addCartSuccess(View v, final String addSize) {
            // Until a floating cart has been handed to the adapter, a successful add plays no
            // animation.
            if (mFlowCart != null) {
                mFlowCart.startFloatCartAnimation(v, addSize);
            }

        }
    };

}
