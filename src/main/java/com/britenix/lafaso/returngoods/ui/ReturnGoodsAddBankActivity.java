/*
 * Collects the holder's name, ID number, card number, bank and reserved mobile number for a refund
 * card, asks for an SMS code, then signs the card with that code. initData loads the supported
 * banks into two parallel lists, chooseBank shows them in a dialog and selectBank records the
 * pick. Both requests first pass checkInput, so a bank must be picked before either can start, and
 * each request shows a progress dialog that both of its callbacks hide. A successful signing
 * broadcasts the add-bank action and closes the screen; a failure keeps the form so the user can
 * retry.
 */
package com.britenix.lafaso.returngoods.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.custom.CartSupport;
import com.britenix.lafaso.R;
import com.britenix.lafaso.returngoods.control.ReturnGoodsSelectBankActionConstants;
import com.britenix.lafaso.returngoods.control.ReturnGoodsSelectBankCreator;
import com.britenix.lafaso.returngoods.model.entity.SupportBankModel;
import com.britenix.lafaso.returngoods.model.request.SignmentParam;
import com.britenix.lafaso.returngoods.model.request.VerifyCodeParam;
import com.britenix.lafaso.sdkwrapper.BaseActivityWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加退款银行卡：持卡人、身份证、卡号、银行（借记卡/信用卡）、预留手机号，短信验证后签约。
 * 成功后广播 RETURN_GOODS_ADD_BANK_ACTION，银行卡列表重新加载。
 */
public class ReturnGoodsAddBankActivity extends BaseActivityWrapper {

    /**
     * Read from the "order_id" and "ssid" intent extras; they are null if the caller did not pass
     * them, and only the order id goes with the SMS request.
     */
    private String mOrderId;
    private String mSsid;

    private EditText mNameEt;
    private EditText mIdNoEt;
    private EditText mCardNoEt;
    private TextView mBankTv;
    private EditText mMobileEt;
    private EditText mSmsCodeEt;
    private Button mGetSmsBtn;
    private Button mSubmitBtn;

    /** The banks the server supports, debit ("0") first, then credit ("1"). */
    private final List<SupportBankModel.SupportBankEntity> mBanks = new ArrayList<SupportBankModel.SupportBankEntity>();
    /**
     * Parallel to mBanks, index by index: "1" marks a debit bank and "2" a credit bank, as
     * initData adds them.
     */
    private final List<String> mBankTypes = new ArrayList<String>();
    /**
     * Set together with mCardType by selectBank; it stays null until the user picks a bank, and
     * checkInput refuses both requests while it is null.
     */
    private SupportBankModel.SupportBankEntity mBank;
    private String mCardType;

    @Override
    protected int provideLayoutResId() {
        return R.layout.return_add_bank;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mOrderId = getIntent().getStringExtra("order_id");
        mSsid = getIntent().getStringExtra("ssid");
        mNameEt = (EditText) findViewById(R.id.return_add_bank_name_et);
        mIdNoEt = (EditText) findViewById(R.id.return_add_bank_idno_et);
        mCardNoEt = (EditText) findViewById(R.id.return_add_bank_cardno_et);
        mBankTv = (TextView) findViewById(R.id.return_add_bank_bank_tv);
        mMobileEt = (EditText) findViewById(R.id.return_add_bank_mobile_et);
        mSmsCodeEt = (EditText) findViewById(R.id.return_add_bank_smscode_et);
        mGetSmsBtn = (Button) findViewById(R.id.return_add_bank_getsms_btn);
        mSubmitBtn = (Button) findViewById(R.id.return_add_bank_submit_btn);
    }

    @Override
    protected void initListener() {
        mBankTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseBank();
            }
        });
        mGetSmsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendVerifyCode();
            }
        });
        mSubmitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The list loads asynchronously; until it arrives mBanks is empty and tapping the bank
        // field does nothing.
        ReturnGoodsSelectBankCreator.getReturnGoodsBankController().getSupportBankList(new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                SupportBankModel model = (SupportBankModel) data;
                // A null reply leaves both lists empty.
                if (model == null) {
                    return;
                }
                // Debit banks go in first, so they head the dialog. With two debit and one credit
                // bank, mBanks is [d0, d1, c0] and mBankTypes is ["1", "1", "2"].
                addBanks(model.debit, "1");
                addBanks(model.credit, "2");
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                CartSupport.showError(ReturnGoodsAddBankActivity.this, status.getMessage());
            }
        });
    }

    private void addBanks(List<SupportBankModel.SupportBankEntity> banks, String cardType) {
        // A missing group is skipped so the other group still loads.
        if (banks == null) {
            return;
        }
        for (SupportBankModel.SupportBankEntity bank : banks) {
            mBanks.add(bank);
            mBankTypes.add(cardType);
        }
    }

    private void chooseBank() {
        // With no banks loaded there is nothing to show, so no dialog opens.
        if (mBanks.isEmpty()) {
            return;
        }
        String[] names = new String[mBanks.size()];
        for (int i = 0; i < names.length; i++) {
            // Each label is the bank name, a space, then the savings-card text for type "1" or the
            // credit text for any other type.
            names[i] = mBanks.get(i).bankName + " " + getString("1".equals(mBankTypes.get(i))
                    ? R.string.bank_type_savings_card : R.string.bank_type_credit);
        }
        new AlertDialog.Builder(this).setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog row index equals the mBanks index because names was built in the same
                // order.
                selectBank(which);
            }
        }).show();
    }

    /** Picks the bank at the given place of the supported list. */
    void selectBank(int which) {
        // The field shows only the bank name; the card type is kept in mCardType for the requests.
        mBank = mBanks.get(which);
        mCardType = mBankTypes.get(which);
        mBankTv.setText(mBank.bankName);
    }

    private boolean checkInput() {
        // Only emptiness is checked, and the SMS code is not part of this check, so the same check
        // guards both sending the code and submitting.
        if (TextUtils.isEmpty(mNameEt.getText()) || TextUtils.isEmpty(mIdNoEt.getText())
                || TextUtils.isEmpty(mCardNoEt.getText()) || TextUtils.isEmpty(mMobileEt.getText()) || mBank == null) {
            CartSupport.showTip(this, getString(R.string.return_add_bank_input_tips));
            return false;
        }
        return true;
    }

    private void sendVerifyCode() {
        if (!checkInput()) {
            return;
        }
        VerifyCodeParam param = new VerifyCodeParam();
        // smsType and idType are fixed strings, sent as they stand.
        param.smsType = "1";
        param.orderId = mOrderId;
        param.mobileNo = mMobileEt.getText().toString();
        param.idType = "0";
        param.idNo = mIdNoEt.getText().toString();
        param.cardNo = mCardNoEt.getText().toString();
        param.cardName = mNameEt.getText().toString();
        param.cardType = mCardType;
        param.bankCode = mBank.bankCode;
        // Shown before the call; both onSuccess and onFailed hide it.
        CartSupport.showProgress(this);
        ReturnGoodsSelectBankCreator.getReturnGoodsBankController().getVerifyCode(param, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                CartSupport.hideProgress(ReturnGoodsAddBankActivity.this);
                CartSupport.showTip(ReturnGoodsAddBankActivity.this, getString(R.string.return_goods_smscode_send_success));
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                CartSupport.hideProgress(ReturnGoodsAddBankActivity.this);
                CartSupport.showError(ReturnGoodsAddBankActivity.this, status.getMessage());
            }
        });
    }

    private void submit() {
        if (!checkInput()) {
            return;
        }
        // Submitting also needs the SMS code, which sending the code does not.
        if (TextUtils.isEmpty(mSmsCodeEt.getText())) {
            CartSupport.showTip(this, getString(R.string.return_add_bank_sms_tips));
            return;
        }
        SignmentParam param = new SignmentParam();
        param.orderId = mOrderId;
        param.ssid = mSsid;
        param.mobileNo = mMobileEt.getText().toString();
        param.idType = "0";
        param.idNo = mIdNoEt.getText().toString();
        param.cardNo = mCardNoEt.getText().toString();
        param.cardName = mNameEt.getText().toString();
        param.cardType = mCardType;
        param.bankCode = mBank.bankCode;
        // The same entered code fills both validate and smsCode.
        param.validate = mSmsCodeEt.getText().toString();
        param.smsCode = param.validate;
        CartSupport.showProgress(this);
        ReturnGoodsSelectBankCreator.getReturnGoodsBankController().signmentBank(param, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                CartSupport.hideProgress(ReturnGoodsAddBankActivity.this);
                // The broadcast goes out before the screen closes; MyBankListFrament listens for
                // this action and reloads.
                LocalBroadcasts.sendLocalBroadcast(ReturnGoodsSelectBankActionConstants.RETURN_GOODS_ADD_BANK_ACTION);
                finish();
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                CartSupport.hideProgress(ReturnGoodsAddBankActivity.this);
                // On failure the screen stays open with every entry kept.
                CartSupport.showError(ReturnGoodsAddBankActivity.this, status.getMessage());
            }
        });
    }

    @Override
    public void onLeftClicked() {
        finish();
    }
}
