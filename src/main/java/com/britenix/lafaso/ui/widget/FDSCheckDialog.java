/*
 * Runs a security check on a mobile number before a verification SMS is sent, and shows a picture
 * captcha when the server asks for one. doSecureCheck calls the session controller. A result that
 * carries a captcha picture fills and shows the dialog. Any other success goes straight to
 * onFDSCheckConfiam, and a failure shows a toast and calls onFDSCheckFailed. The refresh button
 * and fdsCheckError repeat the request with the stored mobile and observer, so doSecureCheck must
 * have run first. Confirm writes the typed code into the held entity and passes it on.
 */
package com.britenix.lafaso.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.britenix.lafaso.R;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.custom.SessionCreator;
import com.synerel.sdk.custom.SessionSupport;
import com.synerel.sdk.session.model.entity.SecureCheckEntity;
import com.synerel.sdk.session.model.result.SecureCheckResult;

/**
 * 发送短信验证码前的安全校验：服务端要求时弹出图片验证码，用户输入后把会话 id 与验证码交给观察者
 */
public class FDSCheckDialog extends Dialog implements View.OnClickListener {

    /**
     * Callbacks to the screen that asked for the check; onFDSCheckConfiam gets the entity with the
     * typed captcha code filled in, or the server's entity unchanged when no captcha was needed.
     */
    public interface IFdsObserver {
        void onFDSCheckConfiam(SecureCheckEntity secureCheckEntity);

        void onFDSCheckCancel();

        void onFDSCheckFailed();
    }

    /** 需要图片验证码 */
    private static final int CODE_NEED_CHECK = 10036;

    private final Context mContext;
    private final String mCheckType;
    private String mMobile;
    private IFdsObserver mObserver;
    private SecureCheckEntity mEntity;

    private final ImageView mPicIv;
    private final EditText mCodeEt;
    private final TextView mErrorTv;

    public FDSCheckDialog(Context context, String checkType) {
        super(context, R.style.dialog);
        mContext = context;
        mCheckType = checkType;
        setContentView(R.layout.fds_check_dialog);
        // The back key and outside taps don't close the dialog; it closes only through its buttons
        // or the code's own dismiss calls.
        setCancelable(false);
        mPicIv = (ImageView) findViewById(R.id.secure_check_pic_IV);
        mCodeEt = (EditText) findViewById(R.id.secure_check_ET);
        mErrorTv = (TextView) findViewById(R.id.fds_error_tv);
        findViewById(R.id.secure_check_refresh_IV).setOnClickListener(this);
        findViewById(R.id.fds_cancel).setOnClickListener(this);
        findViewById(R.id.fds_confirm).setOnClickListener(this);
    }

    /**
     * 对手机号做安全校验；无需图片验证码时直接回调 onFDSCheckConfiam
     */
    public void doSecureCheck(String mobile, IFdsObserver observer) {
        mMobile = mobile;
        mObserver = observer;
        SessionSupport.showProgress(mContext);
        SessionCreator.getSessionController().secureCheck(mCheckType, mobile, new VipAPICallback() {
            @Override
            public boolean isAPISuccessCode(int code) {
                // Counting the captcha-needed code as success sends that result to onSuccess with
                // its entity instead of to onFailed.
                return super.isAPISuccessCode(code) || code == CODE_NEED_CHECK;
            }

            @Override
            public void onSuccess(Object data) {
                SessionSupport.hideProgress(mContext);
                // data may arrive as the whole SecureCheckResult or as the entity itself; both end
                // up as a SecureCheckEntity, which may be null.
                SecureCheckEntity entity = data instanceof SecureCheckResult
                        ? ((SecureCheckResult) data).data : (SecureCheckEntity) data;
                // A non-empty captcha picture means the user must type a code; otherwise the check
                // has passed and the observer gets the entity at once, even when it is null.
                if (entity != null && !TextUtils.isEmpty(entity.getCaptchaPic())) {
                    entity.setNeedCheck(true);
                    showCaptcha(entity, null);
                } else {
                    if (isShowing()) {
                        dismiss();
                    }
                    if (mObserver != null) {
                        mObserver.onFDSCheckConfiam(entity);
                    }
                }
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                SessionSupport.hideProgress(mContext);
                ToastUtils.showToast(status.getMessage());
                if (mObserver != null) {
                    mObserver.onFDSCheckFailed();
                }
            }
        });
    }

    /**
     * 验证码被服务端拒绝：提示错误并换一张验证码
     */
    public void fdsCheckError(String message) {
        mErrorTv.setText(message);
        mErrorTv.setVisibility(View.VISIBLE);
        // A new request fetches a fresh captcha; the message set here stays visible, because
        // showCaptcha is then called with a null error and leaves mErrorTv alone.
        doSecureCheck(mMobile, mObserver);
    }

    private void showCaptcha(SecureCheckEntity entity, String error) {
        mEntity = entity;
        // The captcha picture arrives as Base64 text; the decoded bytes become the Bitmap shown.
        byte[] pic = Base64.decode(entity.getCaptchaPic(), Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(pic, 0, pic.length);
        mPicIv.setImageBitmap(bitmap);
        mCodeEt.setText("");
        if (error != null) {
            mErrorTv.setText(error);
            mErrorTv.setVisibility(View.VISIBLE);
        }
        if (!isShowing()) {
            show();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.secure_check_refresh_IV) {
            doSecureCheck(mMobile, mObserver);
        } else if (id == R.id.fds_cancel) {
            dismiss();
            if (mObserver != null) {
                mObserver.onFDSCheckCancel();
            }
        } else if (id == R.id.fds_confirm) {
            String code = mCodeEt.getText().toString().trim();
            // Empty or whitespace-only input keeps the dialog open and shows the input hint
            // instead of sending.
            if (TextUtils.isEmpty(code)) {
                mErrorTv.setText(R.string.session_fds_input_hint);
                mErrorTv.setVisibility(View.VISIBLE);
                return;
            }
            mErrorTv.setVisibility(View.GONE);
            mEntity.setCaptchaCode(code);
            dismiss();
            if (mObserver != null) {
                mObserver.onFDSCheckConfiam(mEntity);
            }
        }
    }
}
