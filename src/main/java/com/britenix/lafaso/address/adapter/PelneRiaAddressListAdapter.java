/*
 * Extends the SDK address list adapter so that each row's name view shows an ID-card icon on its
 * right when the address has an ID card. Deleting an address asks for confirmation first, then
 * sends the delete request behind a progress indicator and passes the result to the base class's
 * success or failure hook. Editing sets AppConfig.isFromCenter before the base class handles the
 * click. The icon is loaded once in the constructor and reused for every row.
 */
package com.britenix.lafaso.address.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.synerel.sdk.address.AddressCreator;
import com.synerel.sdk.address.model.entity.AddressInfo;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.cart.ui.adapter.AddressListAdapter;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.britenix.lafaso.R;
import com.britenix.lafaso.common.AppConfig;

public class PelneRiaAddressListAdapter extends AddressListAdapter {

    /**
     * One drawable instance shared by all rows this adapter binds.
     */
    protected Drawable mIDdrawable;

    public PelneRiaAddressListAdapter(Context context) {
        super(context);

        mIDdrawable = mContext.getResources().getDrawable(R.drawable.ic_address_has_idcard);
        // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are set
        // once here to its minimum size.
        mIDdrawable.setBounds(0, 0, mIDdrawable.getMinimumWidth(), mIDdrawable.getMinimumHeight());
    }

    @Override
    protected void initData(int position, View convertView) {
        // The base class binds the row first, so mName_TV already belongs to this position's view.
        super.initData(position, convertView);

        AddressInfo data = getItem(position);
        // Row views are reused, so the else branch must clear an icon left by an earlier address
        // that had an ID card.
        if (data.hasIdCard()) {
            mName_TV.setCompoundDrawables(null, null, mIDdrawable, null);
        } else {
            mName_TV.setCompoundDrawables(null, null, null, null);
        }
    }

    @Override
    protected void onDelClicked(final View v) {
        // Only the right button deletes; the left button has a null listener and only closes the
        // dialog.
        new CustomDialogBuilder(mContext).text(R.string.address_del_confirm)
                .rightBtn(R.string.address_del_txt, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Progress is shown before the request and hidden in both callbacks, so it
                        // never stays up after a reply.
                        CartSupport.showProgress(mContext);
                        // the clicked item's AddressInfo is stored on the view under this tag key
                        AddressCreator.getAddressController().requestDeleteAddress(mContext,
                                ((AddressInfo) v.getTag(-16777215)).addressId, new VipAPICallback() {

                                    @Override
                                    public void onSuccess(Object data) {
                                        CartSupport.hideProgress(mContext);
                                        // The reply handling is left to the base class's hook;
                                        // this adapter does not change its list here.
                                        onDeleteAddressSuccess(mContext, data);
                                    }

                                    @Override
                                    public void onFailed(VipAPIStatus status) {
                                        CartSupport.hideProgress(mContext);
                                        onDeleteAddressFailed(mContext, status);
                                    }
                                });

                    }
                }).leftBtn(R.string.address_del_not_txt, null)
                .build()
                .show();
    }

    @Override
    protected void onEditClicked(View v) {
        // Set before delegating so the edit screen the base class opens sees it;
        // PelneRiaAddAddressFragment skips the ID-card check in doSubmit when it is true.
        AppConfig.isFromCenter = true;
        super.onEditClicked(v);
    }

}
