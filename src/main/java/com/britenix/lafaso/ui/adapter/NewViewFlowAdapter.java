/*
 * Supplies image pages for an ad carousel. When there is more than one ad, getCount reports a
 * near-endless count, and getView folds any position back into the list with a modulo. Each view
 * is a recycled or new ImageView that loads the ad image and is tagged with its ad. A click reads
 * the ad back from that tag. An attached listener can claim the click by returning true; otherwise
 * cpAdvClick picks a branch by view type or zone id.
 */
package com.britenix.lafaso.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.androidquery.AQuery;
import com.synerel.sdk.base.utils.Utils;
import com.britenix.lafaso.R;
import com.britenix.lafaso.model.result.AdvertiResult;

import java.util.List;

/**
 * 轮播adapter
 *
 */
public class NewViewFlowAdapter extends BaseAdapter {

    private List<AdvertiResult> advList;
    private Context context;
    /**
     * Null when the two-argument constructor is used, which makes cpAdvClick branch on zone id
     * instead.
     */
    private String view_type;
    
    IAdClickListener listener;

    public NewViewFlowAdapter(List<AdvertiResult> advList, Context mContext) {
        this(advList, mContext, null);
    }

    public NewViewFlowAdapter(List<AdvertiResult> advList, Context mContext, String view_type) {
        this.advList = advList;
        this.context = mContext;
        this.view_type = view_type;
    }

    /**
     * An empty list reports 0. A single ad reports 1, so it does not loop. Any larger list reports
     * Integer.MAX_VALUE so the carousel can keep scrolling, and getView wraps the position.
     */
    @Override
    public int getCount() {
        if (advList == null || advList.isEmpty())
            return 0;
        if (advList.size() == 1)
            return 1;
        return Integer.MAX_VALUE;
    }

    @Override
    public Object getItem(int position) {
        // Returns the raw position, not the ad; callers needing the ad read it from the view tag.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // A new ImageView is created only when there is nothing to recycle, so scale type and
        // layout params are set once per view.
        if (convertView == null) {
            convertView = new ImageView(context);
            ((ImageView) convertView).setScaleType(ImageView.ScaleType.CENTER_CROP);
            convertView.setLayoutParams(params);
        }
        AQuery aq = new AQuery(convertView);
        View v = aq.id(convertView).getView();
        // Wraps the virtual position: with 3 ads, position 7 gives 7 % 3 = 1, the second ad.
        Utils.loadImage(aq,context, advList.get(position%advList.size()).getImgFullPath(), R.drawable.new_image_default);
        // The click handler reads the ad from this tag.
        v.setTag(advList.get(position%advList.size()));
        v.setOnClickListener(advertClickListener);

        return convertView;
    }

    private View.OnClickListener advertClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        	AdvertiResult advertiItem = (AdvertiResult)v.getTag();
        	if(advertiItem != null ){
                // Default handling runs when no listener is set or the listener returns false.
                if(listener==null||!listener.onAdClick()){
                    cpAdvClick(advertiItem);
                }
            }
        }
    };
    /**
     * 设置广告点击回调
     *
     * @param listener
     */
    public void setIAdClickListener(IAdClickListener listener) {
        this.listener = listener;
    }

    /**
     * 广告点击回调接口
     */
    public interface IAdClickListener {

        /**
         * Return true to mark the click as handled and skip the adapter's own handling.
         */
        boolean onAdClick();

    }

    private void cpAdvClick(AdvertiResult ad){
        if (ad != null) {
            String zoneid = String.valueOf(ad.getZone_id());
            // A non-null view type takes precedence over the zone id when choosing a branch.
            if (this.view_type != null) {
                if (this.view_type.equals("0")) {
                }else if (this.view_type.equals("6")) {
                }else if (this.view_type.equals("4")){
                }else if (this.view_type.equals("5")) {
                } else if (this.view_type.equals("3")) {
                }
            } else {
                if ("71".equals(zoneid)) {

                } else if ("106".equals(zoneid)
                        || "105".equals(zoneid)) {

                } else if ("92".equals(zoneid)
                        || "115".equals(zoneid)) {

                } else if ("96".equals(zoneid)) {

                } else if ("101".equals(zoneid)) {
                }
            }
        }
    }
}
