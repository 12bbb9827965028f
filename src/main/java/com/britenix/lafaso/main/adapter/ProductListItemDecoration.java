/*
 * Spaces the two-column product cells of a GridLayoutManager list. For the three two-column
 * product types, the left column gets half a gap on its right and the right column half a gap on
 * its left, and every such cell gets a bottom gap. Any other item type gets no offset.
 */
package com.britenix.lafaso.main.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.synerel.sdk.base.utils.Utils;

/**
 * 两列商品之间的间距
 */
public class ProductListItemDecoration extends RecyclerView.ItemDecoration {


    int horizontalMargin;
    int horizontalDivision;
    int verticalDivision;

    public ProductListItemDecoration(Context context) {
        super();
        // Both gaps start at 5dp. Halving is integer division: at 3x density, 5dp is 15px, so each
        // side gets 7px and the gap between two cells is 14px.
        this.horizontalMargin=Utils.dip2px(context,5);
        this.horizontalDivision=horizontalMargin/2;
        this.verticalDivision=Utils.dip2px(context,5);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        RecyclerView.ViewHolder viewHolder = parent.getChildViewHolder(view);

        switch (viewHolder.getItemViewType()){
            case ProductItemType.TYPE_PRODUCT_TWO:
            case ProductItemType.TYPE_PRODUCT_TWO_WITH_TOP:
            case ProductItemType.TYPE_PRODUCT_TWO_FAVORITE:
                // The cast assumes a GridLayoutManager. Span index 0 is treated as the left column
                // and every other index as the right one, which matches a two-span grid.
                GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) viewHolder.itemView.getLayoutParams();
                int right,left,bottom,top;
                if (layoutParams.getSpanIndex()==0){
                    left = 0;
                    right = horizontalDivision;
                } else {
                    left = horizontalDivision;
                    right = 0;
                }
                bottom=verticalDivision;
                top=0;
                outRect.set(left, top, right, bottom);
                break;
            default:
                outRect.set(0,0,0,0);
                break;

        }
    }




}
