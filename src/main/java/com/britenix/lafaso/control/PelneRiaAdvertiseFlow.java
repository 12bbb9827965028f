/*
 * Replaces the advertising SDK's click handling: each tapped ad item is passed, with the context,
 * to SupportAdvertUtils.handleADUrlJump, which decides where it leads.
 */
package com.britenix.lafaso.control;

import android.content.Context;

import com.synerel.sdk.advertise.control.AdvertiseFlow;
import com.synerel.sdk.advertise.model.entity.AdvertisementItem;
import com.britenix.lafaso.webview.supportadvert.SupportAdvertUtils;

public class PelneRiaAdvertiseFlow extends AdvertiseFlow {

    @Override
    public void onAdClicked(Context context, AdvertisementItem adItem) {

        SupportAdvertUtils.handleADUrlJump(context, adItem);
    }
}
