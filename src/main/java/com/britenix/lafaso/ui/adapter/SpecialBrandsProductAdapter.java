/*
 * RecyclerView adapter with one row per product plus a trailing "more" item. A non-empty list
 * reports size + 1 items, and anything else reports none. The last position uses the "more" view
 * type and every other position uses the product type. Those types are enum ordinals shared by
 * getItemViewType and onCreateViewHolder. Product holders get their model when bound, and the
 * "more" image gets the listener set through setOnClickMoreListener.
 */
package com.britenix.lafaso.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.britenix.lafaso.R;
import com.britenix.lafaso.model.entity.FlashSaleGoodsModel;
import com.britenix.lafaso.ui.view.SpecialBrandsProductItemView;

import java.util.ArrayList;

public class SpecialBrandsProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private ArrayList<FlashSaleGoodsModel> mDataSource;

    public SpecialBrandsProductAdapter(ArrayList<FlashSaleGoodsModel> dataSource){
        mDataSource = dataSource;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // View types are enum ordinals, matching the values getItemViewType returns.
        if(viewType == ITEM_TYPE.ITEM_TYPE_PRODUCT_INFO.ordinal()){
            SpecialBrandsProductItemView recommendItemView =  new SpecialBrandsProductItemView(parent.getContext());
            viewHolder = new ViewHolderProduct(recommendItemView);
        }else {
            //创建末尾的“更多”项
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.special_brands_product_item_more, null);
            viewHolder = new ViewHolderMore(view);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof ViewHolderProduct){
            // Guards the data lookup, since the extra last position has no product behind it.
            if(position < mDataSource.size()){
                ((ViewHolderProduct)holder).mItemView.setData(mDataSource.get(position));
            }
        }else if(holder instanceof ViewHolderMore){
            ((ViewHolderMore)holder).mMoreImg.setOnClickListener(mOnClickMoreListener);
        }

    }

    @Override
    public int getItemCount() {
        // Example: 3 products give 4 items, positions 0 to 2 for products and 3 for "more"; a null
        // or empty list gives 0, so no lone "more" item appears.
        return mDataSource != null && mDataSource.size() > 0 ? mDataSource.size()+1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // With 4 items, only position 3 is the "more" type.
        return position == getItemCount() - 1 ? ITEM_TYPE.ITEM_TYPE_MORE.ordinal() : ITEM_TYPE.ITEM_TYPE_PRODUCT_INFO.ordinal();
    }

    View.OnClickListener mOnClickMoreListener;
    public void setOnClickMoreListener(View.OnClickListener onClickMoreListener){
        mOnClickMoreListener = onClickMoreListener;
    }

    public static class ViewHolderProduct extends RecyclerView.ViewHolder{

        public SpecialBrandsProductItemView mItemView;

        public ViewHolderProduct(SpecialBrandsProductItemView itemView) {
            super(itemView);
            this.mItemView = itemView;
        }
    }

    public static class ViewHolderMore extends RecyclerView.ViewHolder{

        public ImageView mMoreImg;

        public ViewHolderMore(View view) {
            super(view);
            this.mMoreImg = (ImageView)view.findViewById(R.id.more_img);
        }
    }

    /**
     * Ordinal order defines the integer view types used on both the create and the type side.
     */
    public enum ITEM_TYPE{
        ITEM_TYPE_PRODUCT_INFO,ITEM_TYPE_MORE
    }
}
