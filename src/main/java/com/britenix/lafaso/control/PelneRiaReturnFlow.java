/*
 * Sends the return SDK's screens to the app's return-info and return-apply activities. The apply
 * screen receives the order id and the isreturnbank flag as extras named after the parameters.
 */
package com.britenix.lafaso.control;

import android.content.Context;
import android.content.Intent;

import com.synerel.sdk.returngoods.control.ReturnFlow;
import com.britenix.lafaso.returngoods.ui.PelneRiaReturnApplyActivity;
import com.britenix.lafaso.ui.activity.PelneRiaReturnInfoActivity;

public class PelneRiaReturnFlow extends ReturnFlow {

    @Override
    public void showReturnInfo(Context context) {
        // The info screen gets a bare intent with no extras or flags.
        Intent intent = new Intent(context, PelneRiaReturnInfoActivity.class);
        context.startActivity(intent);
    }

    public void showReturnApply(Context context, boolean isreturnbank,
                                   String order_id) {
        Intent intent = new Intent(context,
                PelneRiaReturnApplyActivity.class);
        // These extra keys must match the ones PelneRiaReturnApplyActivity reads.
        intent.putExtra("isreturnbank", isreturnbank);
        intent.putExtra("order_id", order_id);
        context.startActivity(intent);
    }
}
