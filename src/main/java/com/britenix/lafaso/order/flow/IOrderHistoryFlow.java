/*
 * Declares one entry point that opens the old order history screen from a Context.
 */
package com.britenix.lafaso.order.flow;

import android.content.Context;

public interface IOrderHistoryFlow {
    void enterHistoryOrderUI(Context context);
}
