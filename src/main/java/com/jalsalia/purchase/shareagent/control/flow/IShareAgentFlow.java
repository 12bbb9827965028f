/*
 * A share flow's single entry point, started with only a Context.
 */
package com.jalsalia.purchase.shareagent.control.flow;

import android.content.Context;

public interface IShareAgentFlow {
    void startShare(Context context);
}
