/*
 * Extends the SDK checkout address list adapter so each row can also delete its address and start
 * ID card verification. findViews stores the extra views of a row in fields, and initData fills
 * them, so those fields always point at the row handled last. The delete view carries its position
 * and AddressInfo as tags; onDelClicked reads the data tag, asks for confirmation, then sends a
 * delete request. onEditClicked sets a shared AppConfig flag before the base edit handling runs.
 */
package com.britenix.lafaso.chectout.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.synerel.sdk.address.AddressCreator;
import com.synerel.sdk.address.model.entity.AddressInfo;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.adapter.ViewHolderUtil;
import com.synerel.sdk.cart.CartConfig;
import com.synerel.sdk.checkout.ui.CheckoutAddressListAdapter;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.britenix.lafaso.R;
import com.britenix.lafaso.address.ui.IdCardDialog;
import com.britenix.lafaso.common.AppConfig;

public class PelneRiaCheckoutAddressListAdapter extends CheckoutAddressListAdapter {

    protected TextView mCheckTV;

    protected ImageView mIdCardTipTV;
    protected View mDel_Layout;

    /**
     * Constructor
     *
     * @param context
     */
    public PelneRiaCheckoutAddressListAdapter(Context context) {
        super(context);
    }

    @Override
    protected void findViews(int position, View convertView) {
        super.findViews(position, convertView);
        mCheckTV = ViewHolderUtil.get(convertView, R.id.consignee_item_edit_tv);
        mIdCardTipTV = ViewHolderUtil.get(convertView, R.id.consignee_item_idverify_tip);
        mDel_Layout = ViewHolderUtil.get(convertView, R.id.consignee_item_del_llt);
        // The delete view is shown here, and initData hides it again when the list holds a single
        // address.
        mDel_Layout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData(int position, View convertView) {
        AddressInfo info = getItem(position);
        super.initData(position, convertView);
        // With only one address the delete control is hidden, so the last address cannot be
        // deleted from this list.
        if (getCount() > 1) {
            mDel_Layout.setVisibility(View.VISIBLE);
        }else {
            mDel_Layout.setVisibility(View.GONE);
        }
        // The tags are rewritten on every bind because a convertView can come back for another
        // position; onDelClicked only reads the data tag.
        mDel_Layout.setTag(R.id.checkout_address_listitem_pos, position);
        mDel_Layout.setTag(R.id.checkout_address_listitem_data, info);
        mDel_Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDelClicked(v);
            }
        });
        // The ID card views change only when haitao transfer is enabled and the list has haitao
        // goods; otherwise only the label is set, and mIdCardTipTV and mIdCardVerify_Layout keep
        // their previous visibility.
        if (CartConfig.haiTaoTransEnabled && mHasHaitaoGoods) {
            if (info.hasIdCard()) {
                mCheckTV.setText(R.string.checkout_address_item_edit_label);
                mIdCardTipTV.setVisibility(View.VISIBLE);
                mIdCardVerify_Layout.setVisibility(View.GONE);
            } else {
                mCheckTV.setText(R.string.checkout_address_item_check_label);
                mIdCardVerify_Layout.setVisibility(View.VISIBLE);
                mIdCardTipTV.setVisibility(View.GONE);
            }
        } else {
            mCheckTV.setText(R.string.checkout_address_item_edit_label);
        }

        // A masked mobile number is shown as its first 3 and last 3 digits
        String mobile = info.mobile;
        // For "138****5678" (11 characters, contains *), the text becomes "138*****678"; a number
        // of 6 or fewer characters, or one without *, keeps whatever the base class displayed.
        if (!TextUtils.isEmpty(mobile) && mobile.length() > 6 && mobile.contains("*")) {
            mMobile_TV.setText(mobile.substring(0, 3) +
                    "*****" + mobile.substring(mobile.length() - 3, mobile.length()));
        }
    }

    @Override
    protected void onEditClicked(View v) {
        // The flag is true exactly when the list has no haitao goods, and it is written before the
        // base edit handling runs.
        com.britenix.lafaso.common.AppConfig.isFromCenter= !mHasHaitaoGoods;
        super.onEditClicked(v);
    }

    @Override
    protected void onIdVerifyClicked(View v) {
        // The data tag must hold an AddressInfo because this cast sits outside the try; any
        // Throwable while building or showing the dialog is only printed, so the caller sees no
        // error.
        AddressInfo info = (AddressInfo) v.getTag(R.id.checkout_address_listitem_data);
        try {
            IdCardDialog idCardDialog = new IdCardDialog(mContext, info);
            idCardDialog.setCanceledOnTouchOutside(false);
            idCardDialog.show();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    protected void onDelClicked(final View v) {
        // The confirm button shows progress and deletes the addressId tagged on v; both success
        // and failure only hide the progress, so the list itself is not changed here.
        new CustomDialogBuilder(mContext)
                .text(R.string.address_del_confirm)
                .rightBtn(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        CartSupport.showProgress(mContext);
                        AddressCreator.getAddressController().requestDeleteAddress(mContext, ((AddressInfo)v.getTag(R.id.checkout_address_listitem_data)).addressId, new VipAPICallback() {
                            @Override
                            public void onSuccess(Object data) {
                                CartSupport.hideProgress(mContext);
                            }

                            @Override
                            public void onFailed(VipAPIStatus status) {
                                CartSupport.hideProgress(mContext);
                            }
                        });
                    }
                })
                .leftBtn(R.string.cancel, null).build().show();

    }
}
