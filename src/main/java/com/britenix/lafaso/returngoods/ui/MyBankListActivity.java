/*
 * Hosts the bank card list fragment and decides how the "add card" action from the right title
 * button proceeds. When data is initialised, the current user's info is fetched asynchronously if
 * a session is logged in, and cached for later clicks. A click is refused with a dialog once the
 * list holds eight or more items. Otherwise a user with a bound mobile is sent to mobile
 * validation for a result. The returned ssid, paired with a fresh UUID, then opens the add-bank
 * screen. Everyone else goes through third-party login binding, which opens add-bank only when the
 * resulting entity reports a bound mobile.
 */
package com.britenix.lafaso.returngoods.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.custom.SessionCreator;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.customui.dialog.CustomDialogOnClickListener;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.control.callback.SessionCallback;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.synerel.sdk.session.model.entity.UserInfo;
import com.britenix.lafaso.R;
import com.britenix.lafaso.returngoods.control.ReturnGoodsSelectBankCreator;
import com.britenix.lafaso.returngoods.view.MyBankListFrament;
import com.britenix.lafaso.sdkwrapper.BaseActivityWrapper;
import com.britenix.lafaso.session.control.LFSessionController;
import com.britenix.lafaso.session.control.LFSessionFlow;
import com.britenix.lafaso.session.model.entity.LoginUserEntity;
import com.britenix.lafaso.utils.StringUtils;

import java.util.UUID;

/**
 * Actvivity 我的银行卡列表
 */
public class MyBankListActivity extends BaseActivityWrapper
{
    /**
     * Kept so onRightClicked can read the adapter's item count. It is restored from the fragment
     * manager after recreation rather than rebuilt.
     */
    private MyBankListFrament mBankListFrament;
    /**
     * Stays null until the getUserInfo callback succeeds. A click before then, or with no login,
     * falls through to the bind flow.
     */
    private UserInfo mUserInfo;
    /**
     * Request code 0x65 (101) matches the validation screen's result in onActivityResult to the
     * add-bank step.
     */
    private final int requestcode_validatemobile = 0x65;

    public static void startMe(Context context)
    {
        Intent intent = new Intent(context, MyBankListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int provideLayoutResId()
    {
        return R.layout.my_bank_list_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState)
    {
        // After a configuration change the fragment manager has already restored the fragment.
        // Adding it again would stack a duplicate in R.id.alllayout.
        if (savedInstanceState != null)
        {
            mBankListFrament = (MyBankListFrament) getSupportFragmentManager().findFragmentById(R.id.alllayout);
            if (mBankListFrament != null)
                return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        mBankListFrament = MyBankListFrament.newInstance();
        ft.add(R.id.alllayout, mBankListFrament);
        // Allowing state loss lets the commit go through even if it runs after state has been
        // saved. In that case the add can be lost on a later restore.
        ft.commitAllowingStateLoss();
    }

    @Override
    protected void initListener()
    {
    }

    @Override
    protected void initData(Bundle savedInstanceState)
    {
        requestUserInfo();
    }

    private void requestUserInfo()
    {
        // With no login, no request is made and mUserInfo stays null.
        if (Session.isLogin())
        {
            ((LFSessionController) SessionCreator.getSessionController())
                    .getUserInfo(new VipAPICallback()
                    {
                        @Override
                        public void onSuccess(Object data)
                        {
                            mUserInfo = (UserInfo) data;
                        }

                        @Override
                        public void onFailed(VipAPIStatus status)
                        {
                            // A failure only delegates to the base callback, so mUserInfo keeps
                            // its previous value.
                            super.onFailed(status);
                        }
                    });
        }
    }

    @Override
    public void onRightClicked()
    {
        // The limit is on the adapter's item count: with 8 cards listed the dialog shows and
        // nothing is opened; with 7 the flow continues.
        if (mBankListFrament.getRecyclerViewAdapter().getAdapterItemCount() >= 8)
        {
            CustomDialogBuilder builder = new CustomDialogBuilder(this);
            builder.setCancelable(true);
            builder.title(R.string.add_banklist_max_title_tpis).text(R.string
                    .add_banklist_max_content_tips)
                    .rightBtn(R.string.pollen_dialog_ok, new CustomDialogOnClickListener()
                            {
                                @Override
                                public boolean triggerDismiss(DialogInterface dialog)
                                {
                                    return true;
                                }

                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    dialog.dismiss();
                                }
                            }).build().show();
            return;
        }

        // A blank or missing bound mobile skips validation and leads to the third-party bind flow
        // below.
        if (mUserInfo != null && StringUtils.isNotBlank(mUserInfo.getBindMobile()))
        {//已绑定手机号，转入验证手机号页面
            ReturnGoodsSelectBankCreator.getReturnGoodsBankFlow()
                    .enterValidateActivity(this, mUserInfo.getBindMobile(), requestcode_validatemobile);
            // Returning here keeps the bind flow from also starting.
            return;
        }

        ((LFSessionFlow) SessionCreator.getSessionFlow()).enterThirdLoginBind(this, new SessionCallback()
        {
            @Override
            public void callback(UserEntity userEntity)
            {
                // Only a LoginUserEntity carries the bound-mobile flag and ssid. Any other entity
                // type, or no bound mobile, ends the callback without opening anything.
                if (userEntity instanceof LoginUserEntity)
                {
                    LoginUserEntity entity = (LoginUserEntity) userEntity;
                    if (entity.isHasBoundMobile())
                        ReturnGoodsSelectBankCreator.getReturnGoodsBankFlow().enterAddBankActivity(MyBankListActivity.this, UUID.randomUUID().toString()
                                , entity.getSsid());
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Both checks are needed so a cancelled validation, or results for other request codes,
        // never open the add-bank screen.
        if (resultCode == RESULT_OK && requestCode == requestcode_validatemobile)
        {
            // The validation screen is expected to return the session id under the "ssid" extra.
            // It is forwarded with a new random UUID on each entry.
            String ssid = data.getStringExtra("ssid");
            ReturnGoodsSelectBankCreator.getReturnGoodsBankFlow().enterAddBankActivity(MyBankListActivity.this, UUID.randomUUID().toString(), ssid);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
