/*
 * Starts the share activity from any context, dropping calls within 600 ms of the last accepted
 * one; the stamp is static, so the debounce holds across all instances.
 */
package com.jalsalia.purchase.shareagent.control.flow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.jalsalia.purchase.shareagent.ui.activity.ShareAgentActivity;

public class ShareAgentFlow implements IShareAgentFlow{
    private static long slastClickStamp = 0;
    @Override
    public void startShare(Context context) {
        long time = System.currentTimeMillis();
        if(time - slastClickStamp > 600) {
            slastClickStamp = time;
            // Only a non-Activity context gets the new-task flag.
            context.startActivity(new Intent(context, ShareAgentActivity.class).
                            addFlags(context instanceof Activity ? 0:Intent.FLAG_ACTIVITY_NEW_TASK)
            );
        }
    }
}
