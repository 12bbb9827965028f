/*
 * Opens the screens of the refund bank flow: the bank picker for an order, mobile validation, and
 * the add-bank form. The picker and validation screens start for a result, so the caller gets
 * control back with its request code.
 */
package com.britenix.lafaso.returngoods.control;

import android.content.Context;
import android.content.Intent;

import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.customui.fragment.BaseFragment;
import com.britenix.lafaso.pollen.ui.ValidateMobileActivity;
import com.britenix.lafaso.returngoods.ui.ReturnGoodsAddBankActivity;
import com.britenix.lafaso.returngoods.ui.ReturnGoodsSelectBankActivity;

public class ReturnGoodsSelectBankFlow {
    /**
     * The fragment starts the activity, so the result comes back to the fragment.
     */
    public void enterSelectBankActivity(final BaseFragment fragment, String order_id, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), ReturnGoodsSelectBankActivity.class);
        intent.putExtra("order_id", order_id);
        fragment.startActivityForResult(intent, requestCode);
    }

    public void enterValidateActivity(BaseActivity activity, String phone, int requestCode) {
        Intent intent = new Intent(activity, ValidateMobileActivity.class);
        // The validation type goes out as the string "2", not as a number.
        intent.putExtra("validate_type", "2");
        intent.putExtra("bind_mobile", phone);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The screen starts as a plain activity, so no result comes back to the caller.
     */
    public void enterAddBankActivity(Context context, String order_id, String ssid) {
        Intent intent = new Intent(context, ReturnGoodsAddBankActivity.class);
        intent.putExtra("order_id", order_id);
        intent.putExtra("ssid", ssid);
        context.startActivity(intent);
    }
}
