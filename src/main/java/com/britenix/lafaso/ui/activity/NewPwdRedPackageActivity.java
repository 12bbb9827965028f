/*
 * Screen for entering a red-packet code. initData asks the cart manager for the description text,
 * and submit sends the trimmed code through the cart controller. The SDK progress indicator stays
 * up until the callback arrives. A successful reply with status true ends the screen; any other
 * outcome shows an error and leaves the screen open for another try.
 */
package com.britenix.lafaso.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.cart.CartCreator;
import com.synerel.sdk.cart.control.CartActionConstants;
import com.synerel.sdk.cart.model.entity.PwdRedPackageEntity;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.britenix.lafaso.R;

/**
 * 输入口令领取口令红包：领取成功后购物车用这个口令（setPassCode）并广播
 * NEWPWDREDPACKAGE_SUCCESS_ACTION，页面关闭；口令不对时显示服务器的说明。
 */
public class NewPwdRedPackageActivity extends BaseActivity {

    private EditText mPassCode_ET;
    private TextView mDesc_TV;
    private View mSubmit_BT;

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_new_pwd_red_package;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mPassCode_ET = (EditText) findViewById(R.id.pwd_red_package_code_et);
        mDesc_TV = (TextView) findViewById(R.id.pwd_red_package_desc_tv);
        mSubmit_BT = findViewById(R.id.pwd_red_package_submit_btn);
    }

    @Override
    protected void initListener() {
        mSubmit_BT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    @Override
    protected void initSDKTitleBar() {
        getSDKTitleBar().setTitle(R.string.cart_pwdredpackage_use);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        CartCreator.getCartManager().rwdRedPackageDesc(new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                // Only a String result is shown; anything else leaves the layout's own text in
                // place.
                if (data instanceof String) {
                    mDesc_TV.setText((String) data);
                }
            }
        });
    }

    private void submit() {
        final String passCode = mPassCode_ET.getText().toString().trim();
        // Blank input, including spaces only, stops with a tip and sends no request.
        if (TextUtils.isEmpty(passCode)) {
            CartSupport.showTip(this, getString(R.string.cart_pwdredpackage_input_empty));
            return;
        }
        CartSupport.showProgress(this);
        CartCreator.getCartController().newPwdRedPackage(this, passCode, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                // Progress is hidden first in both callbacks, so it never stays up after the
                // reply.
                CartSupport.hideProgress(NewPwdRedPackageActivity.this);
                PwdRedPackageEntity entity = (PwdRedPackageEntity) data;
                if (entity != null && entity.status) {
                    // The server's pass code wins; when it comes back empty, the code the user
                    // typed is used instead.
                    CartCreator.getCartController().setPassCode(TextUtils.isEmpty(entity.passCode) ? passCode : entity.passCode, true);
                    CartSupport.showTip(NewPwdRedPackageActivity.this, entity.msg);
                    // Other screens learn of the new code through this local broadcast; the
                    // activity then closes.
                    LocalBroadcasts.sendLocalBroadcast(CartActionConstants.NEWPWDREDPACKAGE_SUCCESS_ACTION);
                    finish();
                } else {
                    // A status of false shows the server's msg, and a null entity falls back to
                    // the local failure string.
                    CartSupport.showError(NewPwdRedPackageActivity.this,
                            entity == null ? getString(R.string.cart_pwdredpackage_failed) : entity.msg);
                }
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                CartSupport.hideProgress(NewPwdRedPackageActivity.this);
                // Request errors show the status message as given, with no fallback text.
                CartSupport.showError(NewPwdRedPackageActivity.this, status.getMessage());
            }
        });
    }
}
