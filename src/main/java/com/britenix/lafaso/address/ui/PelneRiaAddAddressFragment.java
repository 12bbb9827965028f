/*
 * Customises the SDK add-address screen: fills the form from mAddressInfo, validates it on submit,
 * saves contact and area data, then submits. When CartConfig.haiTaoTransEnabled is on and
 * mVerifyIdCardView exists, the form also carries an ID number; editing the contact name mirrors
 * it into the verify view and looks up a stored ID, which fills and locks the ID field. On submit
 * an unlocked ID is checked with the server before requestAddAddress, unless
 * AppConfig.isFromCenter is set, as the list adapter's edit action does. A failed check is shown
 * in a one-button dialog.
 */
package com.britenix.lafaso.address.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.synerel.sdk.address.model.entity.AddressInfo;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.ViewUtils;
import com.synerel.sdk.cart.CartConfig;
import com.synerel.sdk.cart.ui.fragment.AddAddressFragment;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.session.common.utils.StringHelper;
import com.britenix.lafaso.R;
import com.britenix.lafaso.common.AppConfig;
import com.britenix.lafaso.custom.IdCardCreator;
import com.britenix.lafaso.utils.EmojiFilter;

public class PelneRiaAddAddressFragment extends AddAddressFragment {

    /**
     * Both branches show the name hint and name field; only the verify branch fills and shows the
     * verify view and adds the name watcher, the other hides the verify view.
     */
    @Override
    protected void initLoadAddressInfoToUI() {
        // In this branch the contact name field is filled from mAddressInfo before its listener is
        // added. The saved name and ID are also shown in the verify view.
        if (CartConfig.haiTaoTransEnabled && mVerifyIdCardView != null) {
            mVerifyIdCardView.setIsFromCenter(AppConfig.isFromCenter);
            mVerifyIdCardView.setName(mAddressInfo.consignee);
            // The verify view gets getMarkedIdCard() rather than the raw idcard field.
            mVerifyIdCardView.setIdCard(mAddressInfo.getMarkedIdCard());
            mVerifyIdCardView.setVisibility(View.VISIBLE);
            mContactName_ET.setText(mAddressInfo.consignee);
            mContactName_ET.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // The untrimmed text is mirrored and looked up, while onTitlebarSubmit trims
                    // it.
                    String name = editable.toString();
                    mVerifyIdCardView.setName(name);
                    if (mVerifyIdCardView.getIdCardEdit() != null) {
                        // Same rule as the dialog: an unlocked field starts a lookup; a locked
                        // one, holding an ID for the old name, is cleared and unlocked, and the
                        // general tip replaces the ID tip.
                        if (mVerifyIdCardView.getIdCardEdit().isEnabled()) {
                            getIdCard(name);
                        } else {
                            mVerifyIdCardView.setIdCard("");
                            mVerifyIdCardView.getIdCardEdit().setEnabled(true);
                            if (mVerifyIdCardView.getIdCardTip() != null) {
                                mVerifyIdCardView.getIdCardTip().setVisibility(View.GONE);
                                mVerifyIdCardView.getTipView().setVisibility(View.VISIBLE);
                            }

                        }
                    }
                }
            });

            if (mContactNameHint_V != null) {
                mContactNameHint_V.setVisibility(View.VISIBLE);
            }
            if (mContactName_ET != null) {
                mContactName_ET.setVisibility(View.VISIBLE);
            }
        } else {
            if (mContactNameHint_V != null) {
                mContactNameHint_V.setVisibility(View.VISIBLE);
            }
            if (mContactName_ET != null) {
                mContactName_ET.setText(mAddressInfo.consignee);
                mContactName_ET.setVisibility(View.VISIBLE);
            }
            if (mVerifyIdCardView != null) {
                mVerifyIdCardView.setVisibility(View.GONE);
            }
        }

        mContactMobile_ET.setText(mAddressInfo.mobile);
        if (TextUtils.isEmpty(mContactMobile_ET.getText())) {
            ViewUtils.setViewGone(mContactMobileClear_V);
        } else {
            ViewUtils.setViewVisible(mContactMobileClear_V);
        }
        // A null transport day is passed to onTransportDaySelected as AddressInfo.TRANS[0] before
        // the tag and hint text are read from mAddressInfo.
        if (mAddressInfo.transportDay == null) {
            onTransportDaySelected(AddressInfo.TRANS[0]);
        }
        mTransportDay_TV.setTag(mAddressInfo.transportDay);

        mTransportDay_TV.setText(mAddressInfo.getTransportDayHintText());

        // Area fields are filled after the contact fields.
        initLoadAddressInfoToAreaLevelUI();
    }

    /**
     * Stops at the first empty field among province, city, district and street with a tip; returns
     * true only after saveAreaData has run.
     */
    @Override
    protected boolean validateAndSaveAreaLevelData() {
        // 收货地址(省、市、区、街道)
        Context context = getActivity();
        if (TextUtils.isEmpty(mProvince_TV.getText())) {
            CartSupport.showTip(context, context.getString(R.string.address_edit_tip_no_province));
            return false;
        }
        if (TextUtils.isEmpty(mCity_TV.getText())) {
            CartSupport.showTip(context, context.getString(R.string.address_edit_tip_no_city));
            return false;
        }
        if (TextUtils.isEmpty(mDistrict_TV.getText())) {
            CartSupport.showTip(context, context.getString(R.string.address_edit_tip_no_district));
            return false;
        }
        if (TextUtils.isEmpty(mStreet_TV.getText())) {
            CartSupport.showTip(context, context.getString(R.string.address_edit_tip_no_street));
            return false;
        }

        // With all four names present but no resolved area info, a street detail request is
        // started and false is returned, so doSubmit is not reached on this call.
        if (mFinalAreaLevelInfo == null) {
            requestStreetDetail();
            return false;
        }

        // 详细地址
        String addressDetailStr = mAddressDetail_ET.getText().toString().trim();
        if (TextUtils.isEmpty(addressDetailStr)) {
            CartSupport.showTip(context, context.getString(R.string.address_edit_tip_no_detailaddress));
            return false;
        }
        // Emoji are checked on the trimmed text before its length is compared with
        // mDetailAddressThreshold.
        if (EmojiFilter.containsEmoji(addressDetailStr)) {
            CartSupport.showTip(context, context.getString(R.string.address_fobid_emoji_tip));
            return false;
        }
        if (addressDetailStr.length() > mDetailAddressThreshold) {
            CartSupport.showTip(context, context.getString(R.string.address_edit_tip_address_over_length));
            return false;
        }

        // save
        saveAreaData(addressDetailStr);

        return true;
    }

    @Override
    protected void onTitlebarSubmit() {

        String contactName = null;
        // Stays null outside the verify branch and is passed to saveContactData as null.
        String idcard = null;

        // 收货人
        if (CartConfig.haiTaoTransEnabled && mVerifyIdCardView != null) {
            // The verify view's own validation runs before any name check, and its failure returns
            // at once.
            if (!mVerifyIdCardView.validateVerify()) {
                return;
            }
            // This name is replaced by the trimmed field text whenever mContactName_ET exists; the
            // ID stays as the verify view holds it.
            contactName = mVerifyIdCardView.getName();
            idcard = mVerifyIdCardView.getIdCard();
            if (mContactName_ET != null) {
                contactName = mContactName_ET.getText().toString().trim();
            }
            if (TextUtils.isEmpty(contactName)) {
                CartSupport.showTip(getActivity(), getString(R.string.address_edit_tip_no_name));
                return;
            }
            if (!StringHelper.isChinese(contactName)) {
                CartSupport.showTip(getActivity(), getString(R.string.address_edit_tip_name_errchar));
                return;
            }
            // mNameLenThreshold counts characters of the trimmed name.
            if (contactName.length() > mNameLenThreshold) {
                CartSupport.showTip(getActivity(), getString(R.string.address_edit_tip_name_over_length));
                return;
            }
        } else {
            if (mContactName_ET != null) {
                contactName = mContactName_ET.getText().toString().trim();
            }
            if (TextUtils.isEmpty(contactName)) {
                CartSupport.showTip(getActivity(), getString(R.string.address_edit_tip_no_name));
                return;
            }
            if (!StringHelper.isChinese(contactName)) {
                CartSupport.showTip(getActivity(), getString(R.string.address_edit_tip_name_errchar));
                return;
            }
            if (contactName.length() > mNameLenThreshold) {
                CartSupport.showTip(getActivity(), getString(R.string.address_edit_tip_name_over_length));
                return;
            }
        }

        // 手机
        String contactMobile = mContactMobile_ET.getText().toString().trim();
        if (TextUtils.isEmpty(contactMobile)) {
            CartSupport.showTip(getActivity(), getString(R.string.address_edit_tip_no_phone));
            return;
        }
        // Only numbers that StringHelper.isCellphone accepts pass.
        if (!StringHelper.isCellphone(contactMobile)) {
            CartSupport.showTip(getActivity(), getString(R.string.address_edit_tip_phone_errchar));
            return;
        }

        // 收货时间
        if (TextUtils.isEmpty(mTransportDay_TV.getText())) {
            CartSupport.showTip(getActivity(), getString(R.string.address_edit_tip_no_transportday));
            return;
        }

        // save data
        saveContactData(contactName, idcard, contactMobile, (String) mTransportDay_TV.getTag());

        // 收货地址(省、市、区、街道)
        if (validateAndSaveAreaLevelData()) {
            // Contact data was saved before the area check, so it stays saved even when that check
            // fails and doSubmit is not called.
            doSubmit();
        }
    }

    @Override
    protected void doSubmit() {
        // The server check runs only outside the isFromCenter flow and only in the verify setup;
        // every other path goes straight to requestAddAddress.
        if (!AppConfig.isFromCenter && CartConfig.haiTaoTransEnabled && mVerifyIdCardView != null) {
            // A disabled ID field holds a looked-up ID, so it is submitted without a check.
            if (mVerifyIdCardView.getIdCardEdit().isEnabled()) {
                IdCardCreator.getIdCardController().checkIdCard(mVerifyIdCardView.getName(),
                mVerifyIdCardView.getIdCard(), new VipAPICallback() {
                    @Override
                    public void onSuccess(Object data) {
                        requestAddAddress();
                    }

                    @Override
                    public void onFailed(VipAPIStatus status) {
                        // The address is not added; the server's message is shown and the form
                        // stays open for changes.
                        showDialog(status.getMessage());
                    }
                });
            } else {
                requestAddAddress();
            }
        } else {
            requestAddAddress();
        }
    }

    private void showDialog(String msg) {
        CustomDialogBuilder dialog = new CustomDialogBuilder(getActivity());
        dialog.title(R.string.idcard_verify_dialog_title);
        dialog.text(msg);
        // The button has a null listener, so it only closes the dialog.
        dialog.midBtn(R.string.i_know, null).build().show();
    }

    /**
     * Follows the dialog's lookup but writes into the verify view and swaps tips: the ID tip is
     * shown while the field is locked with a found ID, and the general tip while it is unlocked.
     */
    private void getIdCard(final String name) {
        if (!TextUtils.isEmpty(name) && StringHelper.isChinese(name)) {
            IdCardCreator.getIdCardController().getIdCardByName(name, new VipAPICallback() {
                @Override
                public void onSuccess(Object data) {
                    super.onSuccess(data);

                    if (data != null) {
                        String idcard = (String) data;
                        // An empty reply leaves the field unlocked, so doSubmit will still check
                        // whatever the user types.
                        if (!TextUtils.isEmpty(idcard) && mVerifyIdCardView.getIdCardEdit() != null) {
                            mVerifyIdCardView.setIdCard(idcard);
                            mVerifyIdCardView.getIdCardEdit().setEnabled(false);
                            if (mVerifyIdCardView.getIdCardTip() != null) {
                                mVerifyIdCardView.getIdCardTip().setVisibility(View.VISIBLE);
                                mVerifyIdCardView.getTipView().setVisibility(View.GONE);
                            }
                        }
                    }
                }

                @Override
                public void onFailed(VipAPIStatus status) {
                    super.onFailed(status);
                    if (mVerifyIdCardView.getIdCardEdit() != null) {
                        mVerifyIdCardView.setIdCard("");
                        mVerifyIdCardView.getIdCardEdit().setEnabled(true);
                        if (mVerifyIdCardView.getIdCardTip() != null) {
                            mVerifyIdCardView.getIdCardTip().setVisibility(View.GONE);
                            mVerifyIdCardView.getTipView().setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        }
    }
}
