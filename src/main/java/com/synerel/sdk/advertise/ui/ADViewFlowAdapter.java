/*
 * Feeds an endlessly looping ad carousel. getCount reports Integer.MAX_VALUE unless there is
 * exactly one ad, and getView maps each position back onto the list with a modulo. Each view is an
 * ImageView whose image is loaded through the shared image loader, optionally with a size suffix
 * from setWidth and setHeight. Its tag holds its AdvertisementItem, so the single click listener
 * can report the click through AdvertiseCreator's flow.
 */
package com.synerel.sdk.advertise.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.synerel.sdk.advertise.AdConfig;
import com.synerel.sdk.advertise.AdvertiseCreator;
import com.synerel.sdk.advertise.control.AdvertiseController;
import com.synerel.sdk.advertise.model.entity.AdvertisementItem;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 广告轮播的数据源 带统计功能的广告适配器
 */
public class ADViewFlowAdapter extends BaseAdapter {
    protected ArrayList<AdvertisementItem> mAdvList;
    protected Context mContext;
    /**
     * Read from AdConfig once, when the adapter is created; since a boolean is copied, later
     * config changes do not reach an existing adapter.
     */
    protected boolean mClickable = AdConfig.adItemClickable;
    /**
     * Target size for the URL suffix; width and height must both be non-zero for the suffix to be
     * added.
     */
    private int width;
    private int height;

    public ADViewFlowAdapter(ArrayList<AdvertisementItem> advList, Context context) {
        this.mAdvList = advList;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        int count = 0;
        // A null or empty list also reports Integer.MAX_VALUE, and getView then returns unbound
        // views for those positions. With a single ad the count is 1, so the ad appears once.
        if (mAdvList == null || mAdvList.size() != 1) {
            count = Integer.MAX_VALUE; // 为实现循环滚动，返回最大值
        } else if (mAdvList.size() == 1) {
            count = 1;
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the ad; code that needs the item reads the view's tag.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        if (convertView == null) {
            ImageView imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(lp);
            convertView = imageView;
        }
        // With a null or empty list the view is returned unbound, which avoids a modulo by zero.
        if (mAdvList != null && mAdvList.size() > 0) {
            // Position 7 with three ads maps to index 7 % 3 = 1, so the list repeats endlessly.
            String url = mAdvList.get(position % mAdvList.size()).filename;
            if (width != 0 && height != 0)
                url = getAdvertiseUrl(url, width, height);
            ImageView iv = (ImageView) convertView;
            setImageFromCache(iv, url);
            // mAdvClickListener reads this tag, so it is set on every bind, including recycled
            // views.
            convertView.setTag(mAdvList.get(position % mAdvList.size()));
            convertView.setOnClickListener(mAdvClickListener);
        }
        return convertView;
    }

    /**
     * Unlike ImageUrlUtil, this uses a fixed _80 quality and does not check the file extension. A
     * URL that already contains an _NxM pattern is returned unchanged.
     */
    private String getAdvertiseUrl(String url, int width, int height) {
        if (!TextUtils.isEmpty(url)) {
            /* 获取最接近对大小 */
            String reg = "^.*_\\d+x\\d+.*";
            Pattern p = Pattern.compile(reg);
            Matcher m = p.matcher(url);
            if (!m.find()) {
                String name = url.substring(0, url.lastIndexOf("."));
                String postfix = url.substring(url.lastIndexOf("."));
                url = name + "_" + width + "x" + height
                        /* 先统一用80来处理 */
                        + "_80"
                        + postfix;
            }
        }

        return url;
    }

    private View.OnClickListener mAdvClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // When clicks are disabled the tap is ignored; otherwise the item stored in the view's
            // tag is passed on.
            if (mClickable) {
                AdvertisementItem adv = (AdvertisementItem) v.getTag();
                AdvertiseCreator.getAdevertiseFlow().onAdClicked(mContext, adv);
            }
        }
    };


    protected static boolean isValidAdLink(String url) {
        // Null links and links of five characters or fewer count as invalid.
        return (url != null && url.length() > 5);
    }

    private void setImageFromCache(ImageView imageView, String imageUrl) {
        AdvertiseController.getImageLoader(mContext).DisplayImage(imageUrl, 0, imageView);
    }
    /**
     * Affects only views bound after the call.
     */
    public void setWidth(int specWidth) {
        this.width = specWidth;
    }

    public void setHeight(int specHeight) {
        this.height = specHeight;
    }
}
