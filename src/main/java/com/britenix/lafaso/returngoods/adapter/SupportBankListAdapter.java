/*
 * Feeds the supported banks into the SDK's popup select window and labels each entry with its bank
 * name.
 */
package com.britenix.lafaso.returngoods.adapter;

import android.content.Context;
import android.view.View;

import com.synerel.sdk.customui.popselect.DefPopupSelectWindowAdapter;
import com.britenix.lafaso.returngoods.model.entity.SupportBankModel;

public class SupportBankListAdapter extends DefPopupSelectWindowAdapter<SupportBankModel.SupportBankEntity> {

    public SupportBankListAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    protected CharSequence getName(SupportBankModel.SupportBankEntity data, int position, View anchor) {
        // Only the name field makes the label; the bank code is not shown.
        return data.bankName;
    }
}
