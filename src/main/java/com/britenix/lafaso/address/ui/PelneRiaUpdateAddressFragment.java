/*
 * Edits an existing shipping address on top of the SDK's UpdateAddressFragment, and adds an
 * ID-card step when CartConfig.haiTaoTransEnabled is set. initLoadAddressInfoToUI copies
 * mAddressInfo into the form and keeps snapshots of its name, ID card, mobile and transport day. A
 * watcher on the name field either looks up an ID card for the new name or, once an ID card is
 * locked, asks the user before dropping it. onTitlebarSubmit validates the contact fields, saves
 * them, validates the area fields and then calls doSubmit, which may check the name and ID pair
 * with the server before requestUpdateAddress. AppConfig.isFromCenter is passed to the ID view and
 * also skips that server check.
 */
package com.britenix.lafaso.address.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.ViewUtils;
import com.synerel.sdk.cart.CartConfig;
import com.synerel.sdk.cart.ui.fragment.UpdateAddressFragment;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.session.common.utils.StringHelper;
import com.britenix.lafaso.R;
import com.britenix.lafaso.common.AppConfig;
import com.britenix.lafaso.custom.IdCardCreator;
import com.britenix.lafaso.utils.EmojiFilter;

public class PelneRiaUpdateAddressFragment extends UpdateAddressFragment {
    /**
     * Last name the watcher accepted; while the ID card is locked, each edit is compared against
     * it to decide whether to ask the user.
     */
    protected String mName;
    /**
     * mIdCard, mContactMobile and mTransportDay keep the values as loaded; doSubmit writes them
     * back into mAddressInfo when the ID check fails.
     */
    protected String mIdCard;
    protected String mContactMobile;
    protected String mTransportDay;
    /**
     * Consignee as loaded, set only here; unlike mName it does not follow edits, so it is safe to
     * restore from after a failed check.
     */
    private String mLoadedName;

    @Override
    protected void initLoadAddressInfoToUI() {
        // When mAddressInfo is null, nothing is copied and the form keeps what the base class set
        // up.
        if (mAddressInfo != null) {
            mName = mAddressInfo.consignee;
            mLoadedName = mAddressInfo.consignee;
            if (CartConfig.haiTaoTransEnabled && mVerifyIdCardView != null) {
                mVerifyIdCardView.setIsFromCenter(AppConfig.isFromCenter);
                mVerifyIdCardView.setName(mAddressInfo.consignee);
                String idcard = mAddressInfo.getMarkedIdCard();
                // A stored, masked ID card locks the ID field and shows the ID tip in place of the
                // general tip, so changing the name later goes through the confirm dialog.
                if (mVerifyIdCardView.getIdCardEdit() != null && !TextUtils.isEmpty(idcard)) {
                    mVerifyIdCardView.setIdCard(idcard);
                    mVerifyIdCardView.getIdCardEdit().setEnabled(false);
                    if (mVerifyIdCardView.getIdCardTip() != null) {
                        mVerifyIdCardView.getIdCardTip().setVisibility(View.VISIBLE);
                        mVerifyIdCardView.getTipView().setVisibility(View.GONE);
                    }
                }
                mVerifyIdCardView.setVisibility(View.VISIBLE);
                // The watcher is added before the setText call further down, so loading the
                // consignee fires it once; because mName already equals the consignee, a locked
                // field passes straight through, while an unlocked field starts an ID lookup.
                mContactName_ET.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence charSequence, int arg1, int arg2, int arg3) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int arg1, int arg2, int arg3) {
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        String name = editable.toString();
                        mVerifyIdCardView.setName(name);
                        if (mVerifyIdCardView.getIdCardEdit() != null && !mVerifyIdCardView.getIdCardEdit().isEnabled()) {
                            // The early return leaves mName at its old value until the user
                            // answers the dialog.
                            if (!name.equals(mName)) {
                                showNameChangeDialog(name);
                                return;
                            }
                        } else {
                            getIdCard(name);
                        }
                        mName = name;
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
                    mContactName_ET.setVisibility(View.VISIBLE);
                }
                if (mVerifyIdCardView != null) {
                    mVerifyIdCardView.setVisibility(View.GONE);
                }
            }

            mContactName_ET.setText(mAddressInfo.consignee);
            mContactMobile_ET.setText(mAddressInfo.mobile);
            if (TextUtils.isEmpty(mContactMobile_ET.getText())) {
                ViewUtils.setViewGone(mContactMobileClear_V);
            } else {
                ViewUtils.setViewVisible(mContactMobileClear_V);
            }
            // The tag holds the raw transportDay value and the text shows only its hint;
            // onTitlebarSubmit checks the text but saves the tag.
            mTransportDay_TV.setTag(mAddressInfo.transportDay);
            mTransportDay_TV.setText(mAddressInfo.getTransportDayHintText());

            // Keeps mAddressInfo.idcard itself, not the masked form shown in the field, and
            // normalises an empty value to "".
            if (!TextUtils.isEmpty(mAddressInfo.idcard)) {
                mIdCard = mAddressInfo.idcard;
            } else {
                mIdCard = "";
            }
            mContactMobile = mAddressInfo.mobile;
            mTransportDay = mAddressInfo.transportDay;

            initLoadAddressInfoToAreaLevelUI();
        }
    }

    @Override
    protected void initView(View v) {
        super.initView(v);
        mDelete_BT.setVisibility(View.GONE);//隐藏删除按钮
    }

    /**
     * Runs the checks in a fixed order and shows a tip for the first that fails; it returns true
     * only after saveAreaData has run, and that is the only case in which onTitlebarSubmit goes on
     * to doSubmit.
     */
    @Override
    protected boolean validateAndSaveAreaLevelData() {
        Context context = getActivity();
        boolean saved = false;
        // 校验省/市/区/街道是否填写
        if (TextUtils.isEmpty(mProvince_TV.getText())) {
            CartSupport.showTip(context, context.getString(R.string.address_edit_tip_no_province));
        } else if (TextUtils.isEmpty(mCity_TV.getText())) {
            CartSupport.showTip(context, context.getString(R.string.address_edit_tip_no_city));
        } else if (TextUtils.isEmpty(mDistrict_TV.getText())) {
            CartSupport.showTip(context, context.getString(R.string.address_edit_tip_no_district));
        } else if (TextUtils.isEmpty(mStreet_TV.getText())) {
            CartSupport.showTip(context, context.getString(R.string.address_edit_tip_no_street));
        } else if (mFinalAreaLevelInfo == null) {
            // With every area field filled but no final area info, the street detail is requested
            // and false is returned, so this submit stops and the user must submit again.
            requestStreetDetail();
        } else {
            // 校验详细地址是否填写
            String address = mAddressDetail_ET.getText().toString().trim();
            if (TextUtils.isEmpty(address)) {
                CartSupport.showTip(context, context.getString(R.string.address_edit_tip_no_detailaddress));
            } else if (EmojiFilter.containsEmoji(address)) {
                CartSupport.showTip(context, context.getString(R.string.address_fobid_emoji_tip));
            } else if (address.length() > mDetailAddressThreshold) {
                CartSupport.showTip(context, context.getString(R.string.address_edit_tip_address_over_length));
            } else {
                // 保存地址数据
                saveAreaData(address);
                saved = true;
            }
        }
        return saved;
    }

    /**
     * A lookup starts only for a non-empty name that StringHelper.isChinese accepts; for any other
     * name the ID field keeps its current state.
     */
    private void getIdCard(String name) {
        if (!TextUtils.isEmpty(name)) {
            if (StringHelper.isChinese(name)) {
                IdCardCreator.getIdCardController().getIdCardByName(name, new VipAPICallback() {

                    @Override
                    public void onSuccess(Object data) {
                        super.onSuccess(data);
                        if (data != null) {
                            String idcard = (String) data;
                            // A non-empty result fills and locks the ID field, while an empty or
                            // null result leaves it as it is.
                            if (!TextUtils.isEmpty(idcard)) {
                                if (mVerifyIdCardView.getIdCardEdit() != null) {
                                    mVerifyIdCardView.setIdCard(idcard);
                                    mVerifyIdCardView.getIdCardEdit().setEnabled(false);
                                    if (mVerifyIdCardView.getIdCardTip() != null) {
                                        mVerifyIdCardView.getIdCardTip().setVisibility(View.VISIBLE);
                                        mVerifyIdCardView.getTipView().setVisibility(View.GONE);
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailed(VipAPIStatus status) {
                        super.onFailed(status);
                        // On failure the ID field is cleared and unlocked for manual entry.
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

    /**
     * Asks whether a name change may drop the locked ID card. The negative button restores the
     * loaded consignee, and the positive button unlocks and clears the ID field and looks up an ID
     * card for the new name.
     */
    private void showNameChangeDialog(final String name) {
        CustomDialogBuilder dialog = new CustomDialogBuilder(getActivity());
        dialog.title(R.string.dialog_tip);
        dialog.text(R.string.address_idcard_dialog_name_tip);
        dialog.leftBtn(R.string.dialog_negative, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mVerifyIdCardView.getNameEdit() != null) {
                    mVerifyIdCardView.getNameEdit().setText(mAddressInfo.consignee);
                }
                // mName must be set before setText: setText fires the watcher again, and an
                // unchanged mName there would reopen this dialog.
                mName = mAddressInfo.consignee;
                mContactName_ET.setText(mAddressInfo.consignee);
            }
        });
        dialog.rightBtn(R.string.dialog_positive, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (mVerifyIdCardView.getIdCardEdit() != null) {
                    mVerifyIdCardView.getIdCardEdit().setEnabled(true);
                    mVerifyIdCardView.setIdCard("");
                    if (mVerifyIdCardView.getIdCardTip() != null) {
                        mVerifyIdCardView.getIdCardTip().setVisibility(View.GONE);
                        mVerifyIdCardView.getTipView().setVisibility(View.VISIBLE);
                    }
                    getIdCard(name);
                }
            }
        }).build().show();
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (mVerifyIdCardView.getNameEdit() != null) {
                    mVerifyIdCardView.getNameEdit().setText(mAddressInfo.consignee);
                }
                mName = mAddressInfo.consignee;
                mContactName_ET.setText(mAddressInfo.consignee);
            }
        });
    }

    @Override
    protected void onTitlebarSubmit() {
        String name = null;
        String idcard = null;
        if (CartConfig.haiTaoTransEnabled && mVerifyIdCardView != null) {
            // The ID view's own validation runs first, and a failure there stops the submit before
            // any name check.
            if (!mVerifyIdCardView.validateVerify()) {
                return;
            }
            name = mVerifyIdCardView.getName();
            idcard = mVerifyIdCardView.getIdCard();
            // The trimmed input-field name replaces the ID view's name, while idcard still comes
            // from the ID view.
            if (mContactName_ET != null) {
                // 以输入框中的姓名为准
                name = mContactName_ET.getText().toString().trim();
            }
            if (TextUtils.isEmpty(name)) {
                CartSupport.showTip(getActivity(), getString(R.string.address_edit_tip_no_name));
                return;
            } else if (!StringHelper.isChinese(name)) {
                CartSupport.showTip(getActivity(), getString(R.string.address_edit_tip_name_errchar));
                return;
            } else if (name.length() > mNameLenThreshold) {
                CartSupport.showTip(getActivity(), getString(R.string.address_edit_tip_name_over_length));
                return;
            }
        } else {
            // 校验收件人是否填写
            if (mContactName_ET != null) {
                name = mContactName_ET.getText().toString().trim();
            }
            if (TextUtils.isEmpty(name)) {
                CartSupport.showTip(getActivity(), getString(R.string.address_edit_tip_no_name));
                return;
            } else if (!StringHelper.isChinese(name)) {
                CartSupport.showTip(getActivity(), getString(R.string.address_edit_tip_name_errchar));
                return;
            } else if (name.length() > mNameLenThreshold) {
                CartSupport.showTip(getActivity(), getString(R.string.address_edit_tip_name_over_length));
                return;
            }
        }

        // 校验联系电话是否填写
        String mobile = mContactMobile_ET.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            CartSupport.showTip(getActivity(), getString(R.string.address_edit_tip_no_phone));
            return;
        } else if (!mobile.equals(mAddressInfo.mobile)) {
            // 手机号有变动时，需要校验是否合格
            if (!StringHelper.isCellphone(mobile)) {
                CartSupport.showTip(getActivity(), getString(R.string.address_edit_tip_phone_errchar));
                return;
            }
        }

        // 校验是否选择收货时间
        if (TextUtils.isEmpty(mTransportDay_TV.getText())) {
            CartSupport.showTip(getActivity(), getString(R.string.address_edit_tip_no_transportday));
            return;
        }

        // 保存联系人数据
        saveContactData(name, idcard, mobile, (String) mTransportDay_TV.getTag());

        // 位置信息校验和保存
        if (validateAndSaveAreaLevelData()) {
            // 提交请求修改地址
            doSubmit();
        }
    }

    // 提交修改地址
    @Override
    protected void doSubmit() {
        // The server check runs only when the page was not opened from the address list, the ID
        // step is enabled and the view exists, and then only for an ID field that is still
        // editable; a locked ID card goes straight to requestUpdateAddress.
        if (!AppConfig.isFromCenter && CartConfig.haiTaoTransEnabled && mVerifyIdCardView != null) {
            if (mVerifyIdCardView.getIdCardEdit().isEnabled()) {
                IdCardCreator.getIdCardController().checkIdCard(mVerifyIdCardView.getName(), mVerifyIdCardView.getIdCard(), new VipAPICallback() {
                    @Override
                    public void onSuccess(Object data) {
                        requestUpdateAddress();
                    }

                    @Override
                    public void onFailed(VipAPIStatus status) {
                        // Resets idcard, consignee, mobile and transportDay on mAddressInfo to the
                        // values captured at load, using mLoadedName rather than mName, which
                        // follows edits.
                        if(!TextUtils.isEmpty(mIdCard)){
                            mAddressInfo.idcard = mIdCard;
                        }else{
                            mAddressInfo.idcard = "";
                        }
                        mAddressInfo.consignee = mLoadedName;
                        mAddressInfo.mobile = mContactMobile;
                        mAddressInfo.transportDay = mTransportDay;
                        
                        showDialog(status.getMessage());
                    }
                });
            } else {
                requestUpdateAddress();
            }
        } else {
            requestUpdateAddress();
        }
    }

    /**
     * Shows the server's message with a single button that has no listener.
     */
    private void showDialog(String message) {
        CustomDialogBuilder dialog = new CustomDialogBuilder(getActivity());
        dialog.title(R.string.idcard_verify_dialog_title);
        dialog.text(message);
        dialog.midBtn(R.string.i_know, null).build().show();
    }
}
