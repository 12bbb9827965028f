/*
 * Edits the nickname. Callers start it with startMe and a request code, initData fills in the
 * current name, and save sends the trimmed new name through the session controller. On success the
 * activity returns RESULT_OK with the name in NEW_NICK_NAME; on failure it shows a toast and stays
 * open.
 */
package com.britenix.lafaso.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.custom.SDKSupport;
import com.synerel.sdk.custom.SessionCreator;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.britenix.lafaso.R;
import com.britenix.lafaso.session.control.LFSessionController;

/**
 * 修改昵称：保存成功后把新昵称以 NEW_NICK_NAME 交回
 */
public class NickNameActivity extends BaseActivity implements View.OnClickListener {
    public static final String NICK_NAME = "NICK_NAME";
    public static final String NEW_NICK_NAME = "NEW_NICK_NAME";

    private EditText mNickNameEt;

    /**
     * The requestCode is passed through so the caller's onActivityResult can tell this result
     * apart; the current name travels as NICK_NAME.
     */
    public static void startMe(Activity activity, int requestCode, String nickName) {
        Intent intent = new Intent(activity, NickNameActivity.class);
        intent.putExtra(NICK_NAME, nickName);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_nick_name;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mNickNameEt = (EditText) findViewById(R.id.nick_name_et);
    }

    @Override
    protected void initListener() {
        findViewById(R.id.nick_name_save).setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        String nickName = getIntent().getStringExtra(NICK_NAME);
        if (!TextUtils.isEmpty(nickName)) {
            mNickNameEt.setText(nickName);
            // Puts the cursor after the last character, so typing continues the existing name.
            mNickNameEt.setSelection(nickName.length());
        }
    }

    @Override
    protected boolean hasSDKTitleBar() {
        return true;
    }

    @Override
    protected void initSDKTitleBar() {
        mSDKTitleBar.setTitle(R.string.nick_name_title);
    }

    @Override
    public void onLeftClicked() {
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.nick_name_save) {
            save();
        }
    }

    private void save() {
        final String nickName = mNickNameEt.getText().toString().trim();
        // A blank or spaces-only name stops with a toast and sends no request.
        if (TextUtils.isEmpty(nickName)) {
            ToastUtils.showToast(R.string.nick_name_empty);
            return;
        }
        // The next call casts the session controller to LFSessionController; a controller of a
        // different type would throw ClassCastException there.
        SDKSupport.showProgress(this);
        ((LFSessionController) SessionCreator.getSessionController()).updateNickName(nickName, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                SDKSupport.hideProgress(NickNameActivity.this);
                ToastUtils.showToast(R.string.userinfo_update_success);
                Intent intent = new Intent();
                // The returned name is the trimmed text that was sent, not a value from the
                // server.
                intent.putExtra(NEW_NICK_NAME, nickName);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                SDKSupport.hideProgress(NickNameActivity.this);
                // Shows the server's message, or the local failure string when that message is
                // empty; the screen stays open for another try.
                ToastUtils.showToast(TextUtils.isEmpty(status.getMessage()) ? getString(R.string.userinfo_update_fail) : status.getMessage());
            }
        });
    }
}
