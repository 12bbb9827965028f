/*
 * Shows a dialog that lets the user confirm a consignee name and an 18-character ID number for one
 * address, check them with the server and write them into that address. Editing the name looks up
 * a stored ID number for it; a hit fills the ID field and disables it. A disabled ID field later
 * means the server check is skipped and the address is updated directly. The check button is on
 * only while the ID field holds 18 characters and the attempts-used-up code has not come back. A
 * successful update closes the dialog; failures show text in the tip view.
 */
package com.britenix.lafaso.address.ui;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.synerel.sdk.address.AddressCreator;
import com.synerel.sdk.address.model.entity.AddressInfo;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.session.common.utils.StringHelper;
import com.britenix.lafaso.R;
import com.britenix.lafaso.custom.IdCardCreator;

public class IdCardDialog extends Dialog implements View.OnClickListener {
    /**
     * Status code that the check's failure callback treats as verification attempts being used up.
     */
    private static int CHECK_IDCARD_FIVE = 10046;
    private Context mContext;
    private EditText mNameEdit;
    private EditText mIdCardEdit;
    private TextView mCancel;
    private TextView mCheck;
    private TextView mFailedTip;
    private AddressInfo addressInfo;
    /**
     * Set only when a check fails with CHECK_IDCARD_FIVE and never reset, so from then on the ID
     * watcher keeps the check button off.
     */
    private Boolean isTimeEnd = false;

    public IdCardDialog(Context context, AddressInfo selectedAddressInfo) {
        super(context, R.style.myDialogTheme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.address_check_idcard_dialog);

        addressInfo = selectedAddressInfo;

        this.mContext = context;
        mFailedTip = (TextView) findViewById(R.id.idcard_verify_failed_tip);
        mCancel = (TextView) findViewById(R.id.cancel_btn);
        mCheck = (TextView) findViewById(R.id.check_btn);
        // Starts disabled; only the ID field's watcher turns it on.
        mCheck.setEnabled(false);
        mNameEdit = (EditText) findViewById(R.id.idcard_verify_name);
        mIdCardEdit = (EditText) findViewById(R.id.idcard_verify_idcard);
        // The name is filled before its watcher is added, so the initial consignee does not start
        // a lookup.
        mNameEdit.setText(addressInfo.consignee);
        mNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String name = editable.toString().trim();
                if (mIdCardEdit != null) {
                    // An enabled ID field holds no looked-up ID, so the new name is looked up; a
                    // disabled field holds an ID that belonged to the old name, so it is cleared
                    // and unlocked instead, and this edit makes no lookup.
                    if (mIdCardEdit.isEnabled()) {
                        getIdCard(name);
                    } else {
                        mIdCardEdit.setText("");
                        mIdCardEdit.setEnabled(true);
                    }
                }
            }
        });
        mIdCardEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String idCard = editable.toString().trim();
                // Exactly 18 characters after trimming enables the button; 17 or 19 keep it off
                // and hide any earlier failure tip.
                if (!TextUtils.isEmpty(idCard) && idCard.length() == 18) {
                    mCheck.setEnabled(true);
                    // Overrides the enable above once attempts are used up, even for a correct
                    // length.
                    if (isTimeEnd) {
                        mCheck.setEnabled(false);
                    }
                } else {
                    mCheck.setEnabled(false);
                    mFailedTip.setVisibility(View.GONE);
                }
            }
        });
        mIdCardEdit.setFocusable(true);
        mIdCardEdit.setFocusableInTouchMode(true);
        mIdCardEdit.requestFocus();
        mCancel.setOnClickListener(this);
        mCheck.setOnClickListener(this);
    }

    private void checkIdCard(final String name, final String idcard) {
        // A disabled ID field holds the ID returned by the name lookup, so it is saved without a
        // server check.
        if (mIdCardEdit.isEnabled()) {
            IdCardCreator.getIdCardController().checkIdCard(name, idcard, new VipAPICallback() {
                @Override
                public void onSuccess(Object data) {
                    updateAddressInfo(idcard, name);
                }

                @Override
                public void onFailed(VipAPIStatus status) {
                    if (status != null) {
                        // The used-up code also shows the server's message below, like any other
                        // failure.
                        if (status.getCode() == CHECK_IDCARD_FIVE) {

                            //验证次数已用完，提交按钮置灰
                            isTimeEnd = true;
                            mCheck.setEnabled(false);
                        }
                        setFailTip(status.getMessage());
                    } else {
                        // A null status falls back to the generic verify-failed text.
                        setFailTip(mContext.getString(R.string.address_edit_tip_idcard_verify_failed));
                    }
                }
            });
        } else {
            updateAddressInfo(idcard, name);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.equals(mCancel)) {
            dismiss();
        } else if (view.equals(mCheck)) {

            // Checks run in order (empty name, non-Chinese name, empty ID, ID shorter than 18) and
            // only the first failing one is shown; the button itself is enabled only at exactly 18
            // characters.
            String nameStr = mNameEdit.getText().toString().trim();
            String idCardStr = mIdCardEdit.getText().toString().trim();
            if (TextUtils.isEmpty(nameStr)) {
                ToastUtils.showToast(R.string.address_edit_tip_no_name);
                mNameEdit.requestFocus();
            } else if (!StringHelper.isChinese(nameStr)) {
                ToastUtils.showToast(R.string.address_edit_tip_name_errchar);
                mNameEdit.requestFocus();
            } else if (TextUtils.isEmpty(idCardStr)) {
                ToastUtils.showToast(R.string.address_edit_tip_no_idcard);
            } else if (idCardStr.length() < 18) {
                ToastUtils.showToast(R.string.address_edit_tip_idcard_len_err);
            } else {
                checkIdCard(nameStr, idCardStr);
            }
        }
    }

    private void setFailTip(String msg) {
        // An empty message hides the tip rather than showing a blank line.
        if (TextUtils.isEmpty(msg)) {
            mFailedTip.setVisibility(View.GONE);
        } else {
            mFailedTip.setVisibility(View.VISIBLE);
            mFailedTip.setText(msg);
        }
    }

    private void updateAddressInfo(final String idcard, final String name) {
        // The AddressInfo passed in is changed in place before the request, and the previous
        // values are put back if the update fails.
        final String oldIdcard = addressInfo.idcard;
        final String oldConsignee = addressInfo.consignee;
        addressInfo.idcard = idcard;
        addressInfo.consignee = name;
        AddressCreator.getAddressController().requestUpdateAddress(mContext, addressInfo, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                // On success the new values stay in addressInfo and the dialog closes.
                ToastUtils.showToast(R.string.address_edit_tip_update_success);
                dismiss();
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                // Puts back the values saved before the request so the object does not keep what
                // the server rejected.
                addressInfo.idcard = oldIdcard;
                addressInfo.consignee = oldConsignee;
                setFailTip(mContext.getString(R.string.address_edit_tip_idcard_verify_failed));
            }
        });
    }

    private void getIdCard(final String name) {
        // Only non-empty names that StringHelper.isChinese accepts are looked up; any other name
        // leaves the ID field as it is.
        if (!TextUtils.isEmpty(name) && StringHelper.isChinese(name)) {
            IdCardCreator.getIdCardController().getIdCardByName(name, new VipAPICallback() {
                @Override
                public void onSuccess(Object data) {
                    super.onSuccess(data);

                    if (data != null) {
                        // The success payload is cast directly to String, so the lookup must
                        // deliver the ID number itself.
                        String idcard = (String) data;
                        if (!TextUtils.isEmpty(idcard)) {
                            if (mIdCardEdit != null) {
                                // Setting the text also runs the ID watcher, which turns the check
                                // button on when the found ID has 18 characters.
                                mIdCardEdit.setText(idcard);
                                // Disabling marks the ID as looked up: checkIdCard then skips the
                                // server check, and the next name edit clears it.
                                mIdCardEdit.setEnabled(false);
                            }
                        }
                    }
                }

                @Override
                public void onFailed(VipAPIStatus status) {
                    super.onFailed(status);
                    if (mIdCardEdit != null) {
                        // A failed lookup clears any ID and unlocks the field for manual entry.
                        mIdCardEdit.setText("");
                        mIdCardEdit.setEnabled(true);
                    }
                }
            });
        }
    }
}
