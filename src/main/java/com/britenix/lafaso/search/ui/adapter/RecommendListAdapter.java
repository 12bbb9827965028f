/*
 * Adapter whose first row is a type-2 tip built from an empty-result string and the search key. A
 * type-1 label row follows when goods are given, then one type-0 row per FlashSaleGoodsInfo.
 * addData builds the leading rows only while the list is empty, so later calls only append goods.
 * clearData empties it so the next addData rebuilds them. Product rows are ProductListItemView
 * instances, and a successful add-to-cart is forwarded to the IFloatCart animation.
 */
package com.britenix.lafaso.search.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.britenix.lafaso.R;
import com.britenix.lafaso.model.entity.FlashSaleGoodsInfo;
import com.britenix.lafaso.product.details.interfaces.IAddToCartListener;
import com.britenix.lafaso.search.listener.IFloatCart;
import com.britenix.lafaso.search.model.entity.ListCustomItem;
import com.britenix.lafaso.search.model.entity.SearchListDataTypeModel;
import com.britenix.lafaso.search.model.entity.SearchResultSort;
import com.britenix.lafaso.ui.widget.ProductListItemView;

import java.util.ArrayList;
import java.util.List;

public class RecommendListAdapter extends BaseAdapter implements
        View.OnClickListener {

    /**
     * Covers the three row types 0, 1 and 2 produced by addData.
     */
    private static int MAX_VIEW_TYPE_COUNT=3;
    private ArrayList<SearchListDataTypeModel> mData;
    private LayoutInflater mInflater;
    private Context mContext;
    private IFloatCart mFlowCart;
    /**
     * Formatted into the tip text each time getEmptyTip runs. Both addData and setEmptyKey
     * overwrite it.
     */
    private String mEmptyKey;

    public RecommendListAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Example: a first call with five goods gives seven rows, with the tip at 0, the label at 1
     * and goods at 2 to 6. If the first call has a null or empty list, only the tip is added, and
     * later calls never insert the label because the list is no longer empty.
     */
    public void addData(List<FlashSaleGoodsInfo> list, String key) {
        mEmptyKey = key;
        if(mData == null) {
            mData = new ArrayList<SearchListDataTypeModel>();
        }
        if(mData.isEmpty()) {
            SearchListDataTypeModel<ListCustomItem> mEmpty = new SearchListDataTypeModel<ListCustomItem>();
            ListCustomItem mItem = new ListCustomItem();
            mEmpty.setType(2);
            mEmpty.setData(mItem);
            mData.add(0, mEmpty);
            if(list != null && !list.isEmpty()) {
                SearchListDataTypeModel<SearchResultSort> mSortModel = new SearchListDataTypeModel<SearchResultSort>();
                SearchResultSort mSort = new SearchResultSort();
                mSortModel.setType(1);
                mSortModel.setData(mSort);
                mData.add(1,mSortModel);
            }
        }
        if(list != null) {
            ArrayList<SearchListDataTypeModel> mList = new ArrayList<SearchListDataTypeModel>();
            for(FlashSaleGoodsInfo item : list) {
                SearchListDataTypeModel<FlashSaleGoodsInfo> mModel = new SearchListDataTypeModel<FlashSaleGoodsInfo>();
                mModel.setData(item);
                mModel.setType(0);
                mList.add(mModel);
            }
            mData.addAll(mList);
        }
        notifyDataSetChanged();
    }

    public void clearData() {
        if(mData != null) {
            mData.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // mData is created lazily by addData, so the count is 0 before the first call.
        return mData != null ? mData.size() : 0;
    }

    @Override
    public SearchListDataTypeModel getItem(int position) {
        return mData != null ? mData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getType();
    }

    @Override
    public int getViewTypeCount() {
        return MAX_VIEW_TYPE_COUNT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        switch (type) {
        case 0:
            convertView = getSearchItemView(position, convertView, parent);
            break;
        case 1:
            convertView = getSortView(convertView);
            break;
        case 2:
            convertView = getEmptyTip(convertView);
        default:
            break;
        }
        return convertView;
    }

    private View getEmptyTip(View convertView) {
        if(convertView == null) {
            convertView = mInflater.inflate(R.layout.sdk_search_empty_tip, null);
            // The text is rebuilt for both new and recycled views so a changed key shows. The
            // string is parsed as HTML before display.
            String mTips = String.format(mContext.getString(R.string.search_fliter_empty_tip_word), mEmptyKey);
            ((TextView)convertView.findViewById(R.id.empty_tv)).setText(Html.fromHtml(mTips));
        } else {
            String mTips = String.format(mContext.getString(R.string.search_fliter_empty_tip_word), mEmptyKey);
            ((TextView)convertView.findViewById(R.id.empty_tv)).setText(Html.fromHtml(mTips));
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * The cast of a non-null convertView to ProductListItemView relies on ListView recycling views
     * only into rows of the same type.
     */
    private View getSearchItemView(int position, View convertView, ViewGroup parent) {
        if(convertView == null) {
            convertView = new ProductListItemView(mContext);
        }
        SearchListDataTypeModel<FlashSaleGoodsInfo> dataModel = getItem(position);
        FlashSaleGoodsInfo productItemInfo = dataModel.getData();
        ((ProductListItemView) convertView).setProductContent(productItemInfo, position);
        ((ProductListItemView) convertView).setStatisticsData("6", "");
        ((ProductListItemView) convertView).setAddToCartListener(addToCartListener);
        return convertView;
    }

    /**
     * Passes the view and added size to the float cart animation. It does nothing while no
     * IFloatCart is set.
     */
    private IAddToCartListener addToCartListener = new IAddToCartListener() {

        @Override
        public void addCartSuccess(View v,String addSize) {

            if (mFlowCart != null) {
                mFlowCart.startFloatCartAnimation(v,addSize);
            }
        }
    };

    /**
     * The label layout carries no data, so a recycled view is returned as is, only disabled.
     */
    public View getSortView(View convertView) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.search_empty_page_lebel, null);
        }
        convertView.setEnabled(false);
        return convertView;
    }

    public void setFlowCart(IFloatCart flowCart) {
        mFlowCart = flowCart;
    }

    public void setEmptyKey(String emptyKey) {
        this.mEmptyKey = emptyKey;
    }
}
