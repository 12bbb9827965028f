/*
 * Gives a flow widget one ImageView per middle-size image URL; each image is loaded through
 * Utils.loadImage with a default drawable. Tapping an image opens ProductDetailImageActivity with
 * the whole large-image list and the tapped position. The two lists are matched by index, so the
 * middle and large lists are expected to be in the same order.
 */
package com.britenix.lafaso.product.details.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.androidquery.AQuery;
import com.synerel.sdk.base.utils.Utils;
import com.britenix.lafaso.R;
import com.britenix.lafaso.product.details.ui.activity.ProductDetailImageActivity;

import java.util.ArrayList;

public class ImageViewFlowAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<String> mMiddleImageUrlList;
    private ArrayList<String> mLargeImageUrlList;
    private boolean mIsVerticalPic;

    public ImageViewFlowAdapter(Context context, ArrayList<String> middleUrlList, ArrayList<String> largeUrlList){
        mContext = context;
        mMiddleImageUrlList = middleUrlList;
        mLargeImageUrlList = largeUrlList;
    }

    @Override
    public int getCount() {
        // A null middle list gives zero items, so getView is not asked for any position.
        return mMiddleImageUrlList != null ? mMiddleImageUrlList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // The item is the position itself; callers get no URL from the adapter.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // A recycled view is reused as it is; only a new view gets its fit-center scaling and
        // match-parent size.
        if (convertView == null){
            ImageView imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setLayoutParams(params);
            convertView = imageView;
        }
        AQuery aq = new AQuery(convertView);
        aq.id(convertView);
        // When the index is out of range, the image and tag are not updated, but the click
        // listener is still set.
        if (position < mMiddleImageUrlList.size()) {
            Utils.loadImage(aq, mContext, mMiddleImageUrlList.get(position), R.drawable.new_image_default);
            // The tag stores the middle URL that this view currently shows.
            convertView.setTag(mMiddleImageUrlList.get(position));
        }
        // A new listener is set on every bind, so a recycled view always opens the position it now
        // shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProductDetailImageActivity.startMe(mContext, mLargeImageUrlList, position);
            }
        });
        return convertView;
    }
    public void setIsVerticalPic(boolean isVerticalPic){
        mIsVerticalPic = isVerticalPic;
    }
}
