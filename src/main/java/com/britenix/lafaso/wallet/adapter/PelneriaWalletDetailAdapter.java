/*
 * Shows one row of a wallet transaction list on top of the SDK's WalletDetailAdapter and lets
 * callers replace or extend the list. setData reads the item at a position, picks a sign and
 * colour from its type, then fills the type name, target and time views that the base class holds
 * as fields. setValues writes straight into the base class's mContentData list.
 */
package com.britenix.lafaso.wallet.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.wallet.model.entity.WalletListItem;
import com.synerel.sdk.wallet.ui.adapter.WalletDetailAdapter;
import com.britenix.lafaso.R;

import java.util.List;

public class PelneriaWalletDetailAdapter extends WalletDetailAdapter {

    public PelneriaWalletDetailAdapter(Context context) {
        super(context);
    }

    @Override
    protected void setData(int position, View convertView, ViewGroup parent) {
        WalletListItem item = getItem(position);
        // The types "buy" and "withdraw" show a minus sign in the main colour, and "return" and
        // "recharge" show a plus sign in green; any other type leaves walletMoney's text and
        // colour as they already were.
        if (item.type.equals("buy")) {//消费
            walletMoney.setText("-" + NumberUtils.formatDouble2Scale(item.money)); //$NON-NLS-1$
            walletMoney.setTextColor(mContext.getResources().getColor(R.color.sdk_color_main));

        } else if (item.type.equals("return")) {//退款
            walletMoney.setText("+" + NumberUtils.formatDouble2Scale(item.money)); //$NON-NLS-1$
            walletMoney.setTextColor(mContext.getResources().getColor(R.color.app_text_green));

        } else if (item.type.equals("withdraw")) {//提现
            walletMoney.setText("-" + NumberUtils.formatDouble2Scale(item.money));
            walletMoney.setTextColor(mContext.getResources().getColor(R.color.sdk_color_main));

        } else if (item.type.equals("recharge")) {//充值
            walletMoney.setText("+" + NumberUtils.formatDouble2Scale(item.money));
            walletMoney.setTextColor(mContext.getResources().getColor(R.color.app_text_green));
        }
        walletType.setText(String.valueOf(item.typeName));
        wallletTarget.setText(item.target);
        // addTime is read as seconds and multiplied into milliseconds, so 1500000000 becomes
        // 1500000000000; the long literal makes the product at least long, so it cannot overflow
        // int.
        walletTime.setText(sdf.format(item.addTime * 1000L));
    }

    /**
     * The empty override means whatever the base class does in transferData is skipped for this
     * adapter.
     */
    @Override
    public void transferData() {

    }

    /**
     * When clear is true the list is emptied even if items is null, so setValues(null, true)
     * clears it; when clear is false, a null items leaves the list unchanged.
     */
    public void setValues(List<WalletListItem> items, boolean clear) {
        if (clear) {
            mContentData.clear();
            if(null != items){
                mContentData.addAll(items);
            }
        } else if (null != items) {
            mContentData.addAll(items);
        }
    }

}
