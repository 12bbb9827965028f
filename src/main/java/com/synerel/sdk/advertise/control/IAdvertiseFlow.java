/*
 * Contract for reacting to a click on an AdvertisementItem, given a Context.
 */
package com.synerel.sdk.advertise.control;

import android.content.Context;

import com.synerel.sdk.advertise.model.entity.AdvertisementItem;

public interface IAdvertiseFlow {

    public void onAdClicked(Context context, AdvertisementItem adItem);
}
