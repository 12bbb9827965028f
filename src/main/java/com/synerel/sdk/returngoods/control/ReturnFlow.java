/*
 * Default return navigation: the apply and info methods do nothing unless a subclass overrides
 * them.
 */
package com.synerel.sdk.returngoods.control;

import android.app.AlertDialog;
import android.content.Context;

import com.synerel.sdk.cart.R;

/**
 * 退货页面跳转。SDK 本身没有退货页面：申请页和退货详情由应用的 flow 给出，这里只有退货流程说明。
 */
public class ReturnFlow {

    /**
     * 申请退货（应用的 flow 打开自己的申请页）
     */
    public void showReturnApply(Context context) {
    }

    /**
     * 退货进度（应用的 flow 打开自己的详情页）
     */
    public void showReturnInfo(Context context) {
    }

    /**
     * 退货流程说明
     */
    public void showReturnExplain(Context context) {
        // A simple dialog whose single button has no listener and so only closes it; its texts
        // come from the cart module's resources.
        new AlertDialog.Builder(context)
                .setTitle(R.string.return_flow_explain_title)
                .setMessage(R.string.return_flow_explain_content)
                .setPositiveButton(R.string.know, null)
                .show();
    }
}
