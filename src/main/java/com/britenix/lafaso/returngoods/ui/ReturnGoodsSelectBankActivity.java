/*
 * Lets the user pick one bound bank card for a return refund and hands that card's agreement
 * number back to the screen that opened it. initData starts a user-info fetch and a card-list
 * fetch. Each list load clears the rows, then updateUI rebuilds them with one preselected row,
 * whose agreement number is kept in agrNo and whose view is kept in mCurrentView. Row clicks move
 * both, and the confirm button stores agrNo and returns it. The add/manage entry opens a
 * card-management screen, a mobile validation step that continues in onActivityResult, or a
 * login-bind flow, and an add-bank broadcast reloads the list.
 */
package com.britenix.lafaso.returngoods.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.cordova.Cordova;
import com.synerel.sdk.custom.PaySupport;
import com.synerel.sdk.custom.SessionCreator;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.control.callback.SessionCallback;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.synerel.sdk.session.model.entity.UserInfo;
import com.britenix.lafaso.R;
import com.britenix.lafaso.returngoods.control.ReturnGoodsSelectBankActionConstants;
import com.britenix.lafaso.returngoods.control.ReturnGoodsSelectBankCreator;
import com.britenix.lafaso.returngoods.model.entity.BindBankEntity;
import com.britenix.lafaso.sdkwrapper.BaseActivityWrapper;
import com.britenix.lafaso.session.control.LFSessionController;
import com.britenix.lafaso.session.control.LFSessionFlow;
import com.britenix.lafaso.session.model.entity.LoginUserEntity;
import com.britenix.lafaso.utils.SharedPreferenceUtil;
import com.britenix.lafaso.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ReturnGoodsSelectBankActivity extends BaseActivityWrapper {

    /**
     * Preference key for the last confirmed agreement number; updateUI reads it to preselect that
     * card on the next load.
     */
    public final static String AGRNO = "agrNo";
    private TextView mBankMangerTv;
    private Button mConfirmButton;
    /**
     * Filled asynchronously by requestUserInfo. It stays null when no session is logged in or the
     * fetch has not succeeded, and then the add entry takes the login-bind path.
     */
    private UserInfo mUserInfo;
    private TextView mRetryView;
    private String mOrderId;

    private LinearLayout mBankContentLayout;

    /**
     * The row currently shown as selected; clickBankItemViewEvent unselects it before selecting
     * another, so row clicks keep at most one row selected.
     */
    protected View mCurrentView;

    /**
     * Agreement number of the chosen card. It is set by updateUI and by row clicks, and read by
     * the confirm button; while it is blank, confirm does nothing.
     */
    private String agrNo;
    private View mFailView;

    /**
     * Cards from the last successful load, in the order received; its size (8 or more) decides
     * whether the entry manages or adds cards.
     */
    private List<BindBankEntity> mBindBankList = new ArrayList<BindBankEntity>();

    /**
     * Request code for the mobile validation screen; onActivityResult continues to add-bank only
     * for this code.
     */
    private final int requestcode_validatemobile = 100;

    @Override
    protected int provideLayoutResId() {
        return R.layout.return_select_bank;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        mBankMangerTv = (TextView) findViewById(R.id.return_goods_selectbank_manager);
        mConfirmButton = (Button) findViewById(R.id.return_goods_selectbank_confirm_button);
        mBankContentLayout = (LinearLayout) findViewById(R.id.return_goods_selectbank_content);
        // Order id from the launching intent; used only when continuing to add-bank after mobile
        // validation.
        mOrderId = getIntent().getStringExtra("order_id");
        mFailView = findViewById(R.id.return_goods_selectbank_info_error);
        // The error panel starts hidden; a failed list load shows it, and retry hides it again.
        mFailView.setVisibility(View.GONE);
        mRetryView = (TextView) findViewById(R.id.error_retry_view);
    }

    @Override
    protected void initListener() {
        mBankMangerTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With 8 or more bound cards the entry opens the card list screen instead of
                // adding one; updateUI uses the same threshold to pick the entry's label and icon.
                if (mBindBankList.size() >= 8) {
                    MyBankListActivity.startMe(ReturnGoodsSelectBankActivity.this);
                } else {
                    // A known bound mobile means the user validates it first; the result returns
                    // through onActivityResult with an ssid.
                    if (mUserInfo != null
                            && StringUtils.isNotBlank(mUserInfo.getBindMobile())) {
                        ReturnGoodsSelectBankCreator.getReturnGoodsBankFlow()
                                .enterValidateActivity(ReturnGoodsSelectBankActivity.this,
                                        mUserInfo.getBindMobile(), requestcode_validatemobile);
                    } else {
                        ((LFSessionFlow) SessionCreator.getSessionFlow()).enterThirdLoginBind(
                                ReturnGoodsSelectBankActivity.this, new SessionCallback() {
                                    @Override
                                    public void callback(UserEntity userEntity) {
                                        // Without a known bound mobile the login-bind flow runs.
                                        // Only a LoginUserEntity that reports a bound mobile goes
                                        // on to add-bank, with a fresh random id and the login's
                                        // ssid; any other result ends here.
                                        if (userEntity instanceof LoginUserEntity) {
                                            LoginUserEntity loginUserEntity = (LoginUserEntity) userEntity;
                                            if (loginUserEntity.isHasBoundMobile()) {
                                                ReturnGoodsSelectBankCreator.getReturnGoodsBankFlow()
                                                        .enterAddBankActivity(ReturnGoodsSelectBankActivity.this, UUID.randomUUID().toString(), loginUserEntity.getSsid());
                                            }
                                        }
                                    }
                                });
                    }
                }
            }
        });
        mConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // agrNo is blank when no card has been loaded or chosen, so confirm is a no-op
                // until a row is preselected or clicked.
                if (StringUtils.isNotBlank(agrNo)) {
                    // Saving before returning lets updateUI preselect this card next time.
                    SharedPreferenceUtil.put(getBaseContext(),AGRNO, agrNo);
                    // The launching intent itself is reused as the result, carrying the number
                    // under "agr_no".
                    Intent intent = getIntent();
                    intent.putExtra("agr_no", agrNo);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        mRetryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The error panel is hidden before reloading; if the reload fails, it is shown
                // again.
                mFailView.setVisibility(View.GONE);
                requestBandbankList();
            }
        });
    }

    @Override
    protected void onReceiveBroadcast(String action, Intent intent) {
        // Adding a card sends this action, so the list reloads and includes the new card.
        if (action.equals(ReturnGoodsSelectBankActionConstants.RETURN_GOODS_ADD_BANK_ACTION)) {
            requestBandbankList();
        }
    }

    @Override
    protected String[] provideBroadcastActions() {
        return new String[]{
                ReturnGoodsSelectBankActionConstants.RETURN_GOODS_ADD_BANK_ACTION
        };
    }

    @Override
    public void onLeftClicked() {
        finish();
    }

    @Override
    public void onRightClicked() {
        Cordova.startCommonWebActivity(this, "http://static.example/app-static/refund-instruction.html",
                getString(R.string.pollen_title_bar_right));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        // The two fetches run independently. The user info is only read later, when the add entry
        // is clicked.
        requestUserInfo();
        requestBandbankList();

    }

    private void requestUserInfo() {
        if (Session.isLogin()) {
            ((LFSessionController) SessionCreator.getSessionController()).getUserInfo(new VipAPICallback() {
                @Override
                public void onSuccess(Object data) {
                    mUserInfo = (UserInfo) data;
                }

                @Override
                public void onFailed(VipAPIStatus status) {
                    super.onFailed(status);
                }
            });
        }
    }

    private void requestBandbankList() {
        PaySupport.showProgress(this);
        // Old rows are removed and the entry is hidden before the call, so no stale rows show
        // while loading. The entry becomes visible again only through updateUI after a successful
        // load.
        mBankContentLayout.removeAllViews();
        mBankMangerTv.setVisibility(View.GONE);
        ReturnGoodsSelectBankCreator.getReturnGoodsBankController().getBindBankList(new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                PaySupport.hideProgress(ReturnGoodsSelectBankActivity.this);

                // The list is cleared first so cards from an earlier load never mix in; a null
                // payload leaves it empty.
                mBindBankList.clear();
                if (data != null) {
                    mBindBankList.addAll((List<BindBankEntity>) data);
                }
                updateUI();
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                super.onFailed(status);
                PaySupport.hideProgress(ReturnGoodsSelectBankActivity.this);
                // On failure mBindBankList keeps the previous cards but no rows or entry are
                // shown, only the error panel with retry.
                mFailView.setVisibility(View.VISIBLE);
            }
        });
    }

    private void updateUI() {
        if (mBindBankList.size() >= 8) {
            mBankMangerTv.setText(getString(R.string.return_goods_select_bank_manager));
            mBankMangerTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_manager, 0);
        } else {
            mBankMangerTv.setText(getString(R.string.return_goods_select_bank_add));
            mBankMangerTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_add, 0, 0, 0);
        }
        mBankMangerTv.setVisibility(View.VISIBLE);

        // With an empty list no row is added, and agrNo keeps whatever value it had.
        if (!mBindBankList.isEmpty()) {
            // A stored value replaces agrNo before any row is chosen; the default "" counts as no
            // stored choice.
            Object agr = SharedPreferenceUtil.get(this, AGRNO, "");
            if (agr != null) {
                agrNo = (String) agr;
            }

            // Example: cards A, B, C with "B" stored gives rows B (selected), A, C.
            if (StringUtils.isNotBlank(agrNo)) {
                BindBankEntity defaultEntity = null;
                for (final BindBankEntity bankEntity : mBindBankList) {
                    if (bankEntity.agrNo.equals(agrNo)) {
                        defaultEntity = bankEntity;
                        addBankItemView(bankEntity, true);
                        mConfirmButton.setEnabled(true);
                        break;
                    }
                }

                // If the stored number matches no card, the first card becomes the default and
                // replaces agrNo. For example, A, B, C with "Z" stored gives A (selected), B, C.
                if (null == defaultEntity) {
                    defaultEntity = mBindBankList.get(0);
                    agrNo = defaultEntity.agrNo;
                    addBankItemView(defaultEntity, true);
                    mConfirmButton.setEnabled(true);
                }

                // Rows are compared by agreement number, so another card with the default's number
                // gets no row.
                for (final BindBankEntity bankEntity : mBindBankList) {
                    if (!bankEntity.agrNo.equals(defaultEntity.agrNo)) {
                        addBankItemView(bankEntity, false);
                    }
                }
            } else {
                // With no stored choice, the first card in the list is preselected.
                final BindBankEntity defaultBankEntity = mBindBankList.get(0);
                agrNo = defaultBankEntity.agrNo;
                addBankItemView(defaultBankEntity, true);
                mConfirmButton.setEnabled(true);
                for (final BindBankEntity bankEntity : mBindBankList) {
                    if (!bankEntity.agrNo.equals(defaultBankEntity.agrNo)) {
                        addBankItemView(bankEntity, false);
                    }
                }
            }
        }

    }

    private void addBankItemView(final BindBankEntity bankEntity, boolean isDefualt) {
        // The row is inflated without attaching it; addView below appends it, which keeps the
        // order chosen in updateUI.
        View bankItemView = getLayoutInflater().inflate(R.layout.return_selectbank_item_layout, mBankContentLayout, false);
        bankItemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // agrNo changes before the selection visuals, so confirm returns the card that was
                // clicked.
                agrNo = bankEntity.agrNo;
                clickBankItemViewEvent(v);
            }
        });
        TextView titileView = (TextView) bankItemView.findViewById(R.id.selectbank_title_tv);
        TextView supportView = (TextView) bankItemView.findViewById(R.id.selectbank_notsupport);
        // A bankFlag of "0" shows the not-supported label and greys the title. Because the row is
        // disabled, tapping it does not fire the click listener.
        if (bankEntity.bankFlag.equals("0")) {
            supportView.setVisibility(View.VISIBLE);
            bankItemView.setEnabled(false);
            titileView.setTextColor(getResources().getColor(R.color.gray));
        }
        // A cardType of "1" or "2" picks the type label. The title reads bank name, then type
        // label, then the card number in grey full-width parentheses. Any other value leaves the
        // layout's default title.
        if (bankEntity.cardType.equals("1")) {
            titileView.setText(Html.fromHtml(bankEntity.bankName + getString(R.string.return_goods_select_bank_type1) + "<font color=\"#999999\"> （" + bankEntity.cardNo + "）</font>"));
        } else if (bankEntity.cardType.equals("2")) {
            titileView.setText(Html.fromHtml(bankEntity.bankName + getString(R.string.return_goods_select_bank_type2) + "<font color=\"#999999\"> （" + bankEntity.cardNo + "）</font>"));
        }
        mBankContentLayout.addView(bankItemView);
        // Only the preselected row is marked selected and recorded as mCurrentView.
        if (isDefualt) {
            bankItemView.setSelected(true);
            mCurrentView = bankItemView;
        }
    }

    private void clickBankItemViewEvent(View view) {
        // Clicking the row that is already selected changes nothing.
        if (!view.isSelected()) {
            if (null != mCurrentView) {
                mCurrentView.setSelected(false);
            }
            view.setSelected(true);
            mCurrentView = view;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result from the validation request moves on. The add-bank screen gets
        // the launch order id and the ssid returned in the result.
        if (resultCode == RESULT_OK) {
            if (requestCode == requestcode_validatemobile) {
                String ssid = data.getStringExtra("ssid");
                ReturnGoodsSelectBankCreator.getReturnGoodsBankFlow().enterAddBankActivity(this,
                        mOrderId, ssid);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
