package com.britenix.lafaso.control;

import android.content.Context;

import com.synerel.sdk.vippms.control.VipPMSFlow;
import com.britenix.lafaso.vippms.activity.PelneRiaPMSAdminActivity;
import com.britenix.lafaso.vippms.activity.PelneRiaPmsSelectActivity;

/**
 * Sends the PMS entry points to the PelneRia activities through their startMe helpers.
 */
public class LeFentPMSFlow extends VipPMSFlow {
    @Override
    public void enterPMS(Context context) {
        PelneRiaPMSAdminActivity.startMe(context);
    }

    @Override
    public void enterSelectPMS(Context context) {
        PelneRiaPmsSelectActivity.startMe(context);

    }
}
