/*
 * Overrides the logistics SDK entry so that it opens PelneRiaLogisticsActivity with a plain intent
 * on the caller's context, with no extras or flags.
 */
package com.britenix.lafaso.control;

import android.content.Context;
import android.content.Intent;

import com.synerel.sdk.logistics.control.LogisticsFlow;
import com.britenix.lafaso.order.ui.PelneRiaLogisticsActivity;

public class PelneRiaLogisticsFlow extends LogisticsFlow {

    @Override
    public void enterLogistics(Context context) {
        context.startActivity(new Intent(context, PelneRiaLogisticsActivity.class));
    }
}
