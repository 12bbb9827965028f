/*
 * Default flow that starts LogisticsActivity from the given context; an app can swap it through
 * LogisticsCreator.setLogisticsFlow.
 */
package com.synerel.sdk.logistics.control;

import android.content.Context;
import android.content.Intent;

import com.synerel.sdk.logistics.ui.LogisticsActivity;

/**
 * Default logistics flow: entering logistics starts LogisticsActivity.
 */
public class LogisticsFlow {

    public void enterLogistics(Context context) {
        context.startActivity(new Intent(context, LogisticsActivity.class));
    }
}
