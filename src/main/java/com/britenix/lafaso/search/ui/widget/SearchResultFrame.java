/*
 * Search-result list that plugs a SearchListAdapter into AbsSearchResultFrame and opens product
 * details on tap. Only rows whose data is a FlashSaleGoodsInfo react. Rows with a null model, null
 * data or any other data type are ignored.
 */
package com.britenix.lafaso.search.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.britenix.lafaso.model.entity.FlashSaleGoodsInfo;
import com.britenix.lafaso.search.custom.SearchSupport;
import com.britenix.lafaso.search.model.entity.SearchListDataTypeModel;
import com.britenix.lafaso.search.ui.adapter.AbsSearchListAdapter;
import com.britenix.lafaso.search.ui.adapter.SearchListAdapter;

public class SearchResultFrame extends AbsSearchResultFrame {

    public SearchResultFrame(Context context) {
        super(context);
    }

    public SearchResultFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchResultFrame(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected AbsSearchListAdapter getAdapter() {
        return new SearchListAdapter(getContext());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SearchListDataTypeModel dataTypeModel = (SearchListDataTypeModel) parent.getAdapter().getItem(position);
        if(dataTypeModel != null) {
            Object data = dataTypeModel.getData();
            if(data != null) {
                if(data instanceof FlashSaleGoodsInfo) {
                    // Opens the detail page using the goods gid of the tapped flash-sale item.
                    SearchSupport.showProductDetail(getContext(), ((FlashSaleGoodsInfo) dataTypeModel.getData()).getGoods().gid);
                }
            }
        }
    }
}
