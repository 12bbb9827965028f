/*
 * Binds one ad to an ImageView. After a null check on the context, view and item, it loads the
 * image from a URL built from the item's file name and the given image type, and makes a tap
 * forward the item to the ad flow.
 */
package com.synerel.sdk.advertise.utils;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;

import com.synerel.sdk.advertise.AdvertiseCreator;
import com.synerel.sdk.advertise.imageurl.ImageUrlUtil;
import com.synerel.sdk.advertise.model.entity.AdvertisementItem;
import com.synerel.sdk.base.utils.glide.GlideUtils;

public class AdImageUtils {

    public static void setAdImageAndClcick(final Context context, ImageView imageView, final AdvertisementItem itemInfo, int imageType){
        if(context==null||imageView==null||itemInfo==null )
            return;
        setGrowingIoViewContent(imageView, itemInfo.pictitle);

        String url = ImageUrlUtil.getImageUrl(itemInfo.filename, imageType);
        // The context must be a FragmentActivity for this cast to succeed.
        GlideUtils.loadNetImage((FragmentActivity)context, url, 0, imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdvertiseCreator.getAdevertiseFlow().onAdClicked(context, itemInfo);
            }
        });
    }
    public static void setGrowingIoViewId(View view,String id) {
    }

    public static void setGrowingIoViewContent(View view, String content) {
    }
}
