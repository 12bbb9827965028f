/*
 * Default IAdvertiseFlow whose onAdClicked body is empty, so clicks take no action.
 */
package com.synerel.sdk.advertise.control;

import android.content.Context;

import com.synerel.sdk.advertise.model.entity.AdvertisementItem;

public class AdvertiseFlow implements IAdvertiseFlow {

    @Override
    public void onAdClicked(Context context, AdvertisementItem adItem) {

    }

}
