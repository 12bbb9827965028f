/*
 * Lets the shopper choose at checkout whether to get an invoice, paper or electronic, personal or
 * company, and enter a company title, tax number and phone. initBundle loads the current choice
 * from the launching Intent into mInvoiceMethod and mInvoiceType. initView then redraws the radio
 * buttons, visible rows, tips and confirm state from those two fields. The two radio-group
 * listeners change the fields and call initView again, and the text watchers keep mInvoicePhone
 * and mInvoice in step while rechecking the button. Confirm validates the tax number for company
 * invoices, sends the whole choice in a CHOOSE_INVOICE local broadcast and finishes.
 */
package com.britenix.lafaso.chectout.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.cart.common.view.VSHierarRadioGroup;
import com.synerel.sdk.checkout.CheckoutActionConstants;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.statistics.CpPage;
import com.britenix.lafaso.R;
import com.britenix.lafaso.common.Cp;
import com.britenix.lafaso.utils.SharedPreferenceUtil;
import com.britenix.lafaso.utils.StringHelper;

/**
 * 发票类型的选择页面
 *
 */
public class CheckoutInvoiceActivity extends BaseActivity {

    private View mBillContentView;
    private VSHierarRadioGroup mBillTypeRG;
    private VSHierarRadioGroup mBillInvoiceRG;
    private EditText mInvoiceET;
    private EditText mTaxpaymentET;
    private Button mConfirmBtn;
    private RadioButton mEInvoiceRB, mPaperInvoiceRB, mNoInvoiceRB, mCompanyRB, mPersionalRB;
    private EditText mBillMobile;
    private View mMobileView, mTaxpaymentView;
    private TextView mInvoiceTipsTV, mErrorTipsTV;
    private View mHaitaoTips;

    private int mInvoiceType = 0; // 0 不需要发票， 1 个人发票， 2  公司发票
    /**
     * initBundle replaces this default with the Intent extra, which may be null; every later check
     * runs TextUtils.isEmpty first, so null behaves like "0".
     */
    private String mInvoiceMethod = "0";// 0 不需要发票， 1 纸质发票， 2 电子发票

    /**
     * Kept in step with mBillMobile by its watcher; only electronic invoices require it to pass
     * the phone check.
     */
    private String mInvoicePhone;
    /**
     * Company title: it comes from the Intent, falls back to the saved "invoice" preference when
     * empty, and is updated by the title watcher only while the type is 2.
     */
    private String mInvoice;
    private boolean mIsHaitao;
    private String mTaxId;
    /**
     * Stays true for the rest of the activity once the passed-in tax id has been written into the
     * field.
     */
    private boolean mTaxIdFilled;
    /**
     * Both flags default to false when the Intent omits them, and initView then disables the
     * matching radio button.
     */
    private boolean mCanEinvoice;
    private boolean mCanPaperInvoice;

    @Override
    protected int provideLayoutResId() {
        return R.layout.sdk_checkout_bill;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Records entry to the invoice page for statistics before any view is bound.
        CpPage mCpPage = new CpPage(Cp.page.INVOICE);
        CpPage.enter(mCpPage);

        mBillContentView = findViewById(R.id.checkout_bill_detail_container_rlt);
        mBillTypeRG = (VSHierarRadioGroup) findViewById(R.id.checkout_bill_rg);
        mBillInvoiceRG = (VSHierarRadioGroup) findViewById(R.id.checkout_bill_type_rg);
        mInvoiceET = (EditText) findViewById(R.id.checkout_bill_title_et);
        mBillMobile = (EditText) findViewById(R.id.checkout_bill_mobile_et);
        mTaxpaymentET = (EditText) findViewById(R.id.checkout_bill_taxpayment_et);
        mHaitaoTips = findViewById(R.id.checkout_bill_haitao_layout);
        mEInvoiceRB = (RadioButton) findViewById(R.id.checkout_bill_einvoice_rb);
        mPaperInvoiceRB = (RadioButton) findViewById(R.id.checkout_bill_paperinvoice_rb);
        mNoInvoiceRB = (RadioButton) findViewById(R.id.checkout_bill_no_rb);
        mPersionalRB = (RadioButton) findViewById(R.id.checkout_bill_type_per_rb);
        mCompanyRB = (RadioButton) findViewById(R.id.checkout_bill_type_com_rb);
        mConfirmBtn = (Button) findViewById(R.id.checkout_bill_confirm_button);
        mMobileView = findViewById(R.id.checkout_bill_mobile_layout);
        mTaxpaymentView = findViewById(R.id.checkout_bill_taxpayment_layout);
        mInvoiceTipsTV = (TextView) findViewById(R.id.checkout_bill_einvoice_tips);
        mErrorTipsTV = (TextView) findViewById(R.id.checkout_bill_error_tips);

        // initBundle must run first, because initView draws everything from the fields it fills.
        initBundle();
        initView();
    }

    @Override
    protected void initListener() {
        // Shows the no-invoice reason text in a dialog whose single button has a null listener.
        findViewById(R.id.checkout_bill_why_v).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CustomDialogBuilder(CheckoutInvoiceActivity.this)
                        .text(R.string.checkout_nobill_reason_tip)
                        .midBtn(R.string.know, null).build().show();
            }
        });

        mBillTypeRG.setOnCheckedChangeListener(new VSHierarRadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(VSHierarRadioGroup vs, int id, int lastCheckedId) {

                // "No invoice" resets both fields to 0, and picking a method while the type is 0
                // promotes it to personal (1). For example, from type 0, tapping electronic gives
                // method "2" and type 1, so this listener never leaves a method paired with type
                // 0.
                if (id == R.id.checkout_bill_no_rb) {
                    mInvoiceType = 0;
                    mInvoiceMethod = "0";
                    mErrorTipsTV.setVisibility(View.GONE);
                } else if (id == R.id.checkout_bill_einvoice_rb) {
                    mInvoiceMethod = "2";
                    if (mInvoiceType == 0) {
                        mInvoiceType = 1;
                    }
                } else {
                    if (mInvoiceType == 0) {
                        mInvoiceType = 1;
                    }
                    mInvoiceMethod = "1";
                }
                // Redraws the whole form from the updated fields.
                initView();
            }
        });

        mBillInvoiceRG.setOnCheckedChangeListener(new VSHierarRadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(VSHierarRadioGroup vs, int id, int lastCheckedId) {

                // The personal title is fixed, read-only text. The type is set to 1 before
                // setText, so the title watcher ignores this text and a company title typed
                // earlier survives for switching back.
                if (id == R.id.checkout_bill_type_per_rb) {
                    mInvoiceType = 1;
                    mInvoiceET.setText("个人 (不可修改)");
                    mInvoiceET.setEnabled(false);
                    mTaxpaymentView.setVisibility(View.GONE);
                    mErrorTipsTV.setVisibility(View.GONE);
                } else {
                    mInvoiceET.setEnabled(true);
                    // The type is set to 2 before setText below, so the title watcher copies the
                    // restored text into mInvoice and rechecks the button.
                    mInvoiceType = 2;
                    // An empty title falls back to the last value saved under the "invoice"
                    // preference, which defaults to an empty string.
                    if (TextUtils.isEmpty(mInvoice)) {
                        Object invoice = SharedPreferenceUtil.get(CheckoutInvoiceActivity.this,
                                "invoice", "");
                        if (invoice != null) {
                            mInvoice = (String) invoice;
                        }
                    }
                    if (!TextUtils.isEmpty(mInvoice)) {
                        mInvoiceET.setText(mInvoice);
                    } else {
                        mInvoiceET.setText("");
                    }
                    mTaxpaymentView.setVisibility(View.VISIBLE);
                }
                initView();
            }
        });

        mConfirmBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Only company invoices check the tax number. An empty value is accepted; any
                // other value must be 15, 18 or 20 characters long and pass isNumOrLetter. For
                // example, a 16-character code shows the length error and keeps the page open,
                // while a blank code is sent as taxId "".
                if (mInvoiceType == 2) {
                    String taxpaymentCode = mTaxpaymentET.getText().toString().trim();
                    if (!TextUtils.isEmpty(taxpaymentCode)) {
                        if (taxpaymentCode.length() == 15 || taxpaymentCode.length() == 18
                                || taxpaymentCode.length() == 20) {
                            if (!StringHelper.isNumOrLetter(taxpaymentCode)) {
                                mErrorTipsTV.setVisibility(View.VISIBLE);
                                mErrorTipsTV.setText(getString(R.string.checkout_bill_taxpayment_error_tips2));
                                return;
                            }
                        } else {
                            mErrorTipsTV.setVisibility(View.VISIBLE);
                            mErrorTipsTV.setText(getString(R.string.checkout_bill_taxpayment_error_tips));
                            return;
                        }
                    }
                    // Stores the trimmed and possibly empty value. For personal or no invoice,
                    // mTaxId keeps whatever the Intent passed.
                    mTaxId = taxpaymentCode;
                }

                // Fires one statistics event for paper or electronic; "no invoice" fires nothing.
                if(!TextUtils.isEmpty(mInvoiceMethod)){
                    if(mInvoiceMethod.equals("1")){
                        CpEvent.trig(Cp.event.INVOICE_ZHIZHI);
                    }else if(mInvoiceMethod.equals("2")){
                        CpEvent.trig(Cp.event.INVOICE_DIANZI);
                    }
                }

                // The choice goes back by local broadcast. mInvoice and mTaxId are sent for every
                // type, so for personal or no invoice they may carry values from earlier choices.
                Intent intent = new Intent(CheckoutActionConstants.CHOOSE_INVOICE);
                intent.putExtra("invoiceType", mInvoiceType);
                intent.putExtra("invoice", mInvoice);
                intent.putExtra("invoicePhone", mInvoicePhone);
                intent.putExtra("invoiceMethod", mInvoiceMethod);
                intent.putExtra("taxId", mTaxId);
                LocalBroadcasts.sendLocalBroadcast(intent);
                finish();
            }
        });
        mBillMobile.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Every edit updates the phone and recomputes the button, whatever the current
                // type.
                mInvoicePhone = s.toString();
                checkConfirmButtonState();
            }
        });
        mInvoiceET.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Only edits made under the company type reach mInvoice, so the fixed personal
                // text written elsewhere never replaces the company title.
                if (mInvoiceType == 2) {
                    mInvoice = s.toString();
                    checkConfirmButtonState();
                }
            }
        });
        mTaxpaymentET.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Hides the tax error as soon as the field has any text; clearing the field leaves
                // the error as it is.
                if (s.toString().length() > 0) {
                    mErrorTipsTV.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    private void initBundle() {
        // Missing extras give type 0, null strings and false flags, and a null method is drawn as
        // no invoice.
        mInvoiceType = getIntent().getIntExtra("invoiceType", 0);
        mInvoice = getIntent().getStringExtra("invoice");
        mInvoiceMethod = getIntent().getStringExtra("invoiceMethod");
        mInvoicePhone = getIntent().getStringExtra("invoicePhone");
        mIsHaitao = getIntent().getBooleanExtra("isHaitao", false);
        mCanEinvoice = getIntent().getBooleanExtra("canEinvoice", false);
        mCanPaperInvoice = getIntent().getBooleanExtra("canPaperInvoice", false);
        mTaxId = getIntent().getStringExtra("taxId");
    }

    /**
     * Called once at start and again after every radio change. Apart from the one-time tax fill,
     * each call derives the screen only from the current fields.
     */
    private void initView() {
        // Disabled buttons are never re-enabled here, since both flags come only from the Intent.
        if (!mCanEinvoice) {
            mEInvoiceRB.setEnabled(false);
        }
        if (!mCanPaperInvoice) {
            mPaperInvoiceRB.setEnabled(false);
        }
        if (TextUtils.isEmpty(mInvoiceMethod) || mInvoiceMethod.equals("0")) {
            mNoInvoiceRB.setChecked(true);
            mBillContentView.setVisibility(View.GONE);
            mInvoiceTipsTV.setVisibility(View.GONE);
        } else {
            if (mInvoiceMethod.equals("1")) {
                mPaperInvoiceRB.setChecked(true);
            } else if (mInvoiceMethod.equals("2")) {
                mEInvoiceRB.setChecked(true);
            }
            mBillContentView.setVisibility(View.VISIBLE);
        }
        // The haitao tips are only ever shown, never hidden, by this method.
        if (mIsHaitao) {
            mHaitaoTips.setVisibility(View.VISIBLE);
        }

        // checkConfirmButtonState leaves the button untouched for method "0" or null, so this line
        // is what keeps confirm usable with no invoice.
        if (mNoInvoiceRB.isChecked()) {
            mBillContentView.setVisibility(View.GONE);
            mConfirmBtn.setEnabled(true);
        }

        // The phone row belongs only to electronic invoices.
        if (mEInvoiceRB.isChecked()) {
            mMobileView.setVisibility(View.VISIBLE);
        } else {
            mMobileView.setVisibility(View.GONE);
        }

        if (mInvoiceType == 1) {
            mTaxpaymentView.setVisibility(View.GONE);
            mPersionalRB.setChecked(true);
            mInvoiceET.setText("个人 (不可修改)");
            mInvoiceET.setEnabled(false);
            if(!TextUtils.isEmpty(mInvoiceMethod) && mInvoiceMethod.equals("1")){
                mConfirmBtn.setEnabled(true);
                mInvoiceTipsTV.setVisibility(View.GONE);
                
            }
            // Restoring the phone fires the phone watcher, which rechecks the button.
            if (!TextUtils.isEmpty(mInvoiceMethod) && mInvoiceMethod.equals("2")) {
                if (!TextUtils.isEmpty(mInvoicePhone)) {
                    mBillMobile.setText(mInvoicePhone);
                }
                mInvoiceTipsTV.setVisibility(View.VISIBLE);
                mInvoiceTipsTV.setText(getString(R.string.checkout_bill_einvoice_tips));
            }
        } else if (mInvoiceType == 2) {
            mTaxpaymentView.setVisibility(View.VISIBLE);
            mCompanyRB.setChecked(true);
            // This is the same preference fallback that the company radio listener uses.
            if (TextUtils.isEmpty(mInvoice)) {
                Object invoice = SharedPreferenceUtil.get(CheckoutInvoiceActivity.this,
                        "invoice", "");
                if (invoice != null) {
                    mInvoice = (String) invoice;
                }
            }
            // The paper tip shows whenever a title exists, but for electronic invoices the block
            // below replaces its text with the electronic tip.
            if (!TextUtils.isEmpty(mInvoice)) {
                if (!TextUtils.isEmpty(mInvoiceMethod) && mInvoiceMethod.equals("1")) {
                    mConfirmBtn.setEnabled(true);
                }

                // Because the type is already 2, the title watcher copies this text back into
                // mInvoice and rechecks the button.
                mInvoiceET.setText(mInvoice);
                mInvoiceTipsTV.setVisibility(View.VISIBLE);
                mInvoiceTipsTV.setText(getString(R.string.checkout_bill_paperinvoice_tips));
            }
            if (!TextUtils.isEmpty(mInvoiceMethod) && mInvoiceMethod.equals("2")) {
                if (!TextUtils.isEmpty(mInvoicePhone)) {
                    mBillMobile.setText(mInvoicePhone);
                }
                mInvoiceTipsTV.setVisibility(View.VISIBLE);
                mInvoiceTipsTV.setText(getString(R.string.checkout_bill_einvoice_tips2));
            }
            // A taxId passed in is shown only for company invoices, and only once so later edits stay.
            if (!TextUtils.isEmpty(mTaxId) && !mTaxIdFilled) {
                mTaxIdFilled = true;
                mTaxpaymentET.setText(mTaxId);
            }
        }
        // This final recompute covers paths above that set no button state. For example, an
        // electronic personal invoice with no saved phone ends up disabled.
        checkConfirmButtonState();
    }

    /**
     * Paper needs nothing more for personal and a non-empty title for company. Electronic also
     * needs a phone longer than one character that passes isPhone; for example, a company with a
     * title but phone "1" is disabled. The tax number is checked only on confirm.
     */
    private void checkConfirmButtonState() {
        boolean isPhoneValid = false;
        if (!TextUtils.isEmpty(mInvoicePhone) && mInvoicePhone.length() > 1) {
            if (com.synerel.sdk.session.common.utils.StringHelper.isPhone(mInvoicePhone)) {
                isPhoneValid = true;
            }
        }
        if (!TextUtils.isEmpty(mInvoiceMethod)) {
            if (mInvoiceMethod.equals("1")) {
                if (mInvoiceType == 1) {
                    mConfirmBtn.setEnabled(true);
                } else {
                    if (!TextUtils.isEmpty(mInvoice)) {
                        mConfirmBtn.setEnabled(true);
                    } else {
                        mConfirmBtn.setEnabled(false);
                    }
                }
            } else if (mInvoiceMethod.equals("2")) {

                if (mInvoiceType == 1) {
                    if (isPhoneValid) {
                        mConfirmBtn.setEnabled(true);
                    } else {
                        mConfirmBtn.setEnabled(false);
                    }
                } else {
                    if (!TextUtils.isEmpty(mInvoice) && isPhoneValid) {
                        mConfirmBtn.setEnabled(true);
                    } else {
                        mConfirmBtn.setEnabled(false);
                    }
                }
            }
        }
    }

    /**
     * Leaving by the left title-bar button sends no broadcast, so edits made here are dropped.
     */
    @Override
    public void onLeftClicked() {
        finish();
    }
}
