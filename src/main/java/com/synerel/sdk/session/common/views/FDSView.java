/*
 * Drives a captcha panel inside a given view. doSecureCheck shows a progress indicator and asks
 * SessionController for a check of the configured type. The shared callback passes the reply to
 * doResult or doResultFailed, and both hide the progress and call updateUI. updateUI stores the
 * session id and need-check flag, shows or hides the panel, and draws the Base64-decoded captcha
 * image. An optional IFdsObserver hears of visibility changes and of each check's success or
 * failure, while getSessionId, isNeedCheck and getCaptchaCode expose the latest state.
 */
package com.synerel.sdk.session.common.views;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.secure.encode.Base64;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.custom.SessionCreator;
import com.synerel.sdk.custom.SessionSupport;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.session.R;
import com.synerel.sdk.session.control.SessionController;
import com.synerel.sdk.session.model.entity.SecureCheckEntity;
import com.synerel.sdk.session.model.result.SecureCheckResult;

/**
 * fds界面处理类
 */
public class FDSView {

    /**
     * Candidate check-type values; whatever string the constructor receives is forwarded unchanged
     * by doSecureCheck as the request's check type.
     */
    public static final String LOGIN = "LOGIN";

    public static final String REGISTER = "REGISTER";

    /**
     * Session id from the latest reply; it becomes null after a failed request or an empty result,
     * so readers must handle null.
     */
    protected String mSessionId;

    /**
     * Whether the latest reply requires a captcha; it is left unchanged when updateUI receives no
     * entity.
     */
    protected boolean isNeedCheck;

    protected SessionController mSessionController = SessionCreator.getSessionController();

    protected ImageView secure_check_pic_IV, secure_check_refresh_IV;

    protected EditText secure_check_ET;

    protected String mCheckType;

    protected Activity mActivity;

    /**
     * True until doResult has handled the first reply; only that first reply can open the retry
     * dialog.
     */
    protected boolean isFirst = true;

    protected View mFDSview;

    public FDSView(String checkType, Activity activity, View view) {
        mCheckType = checkType;
        mActivity = activity;
        mFDSview = view;
        this.secure_check_ET = (EditText) view.findViewById(R.id.secure_check_ET);
        this.secure_check_pic_IV = (ImageView) view.findViewById(R.id.secure_check_pic_IV);
        this.secure_check_refresh_IV = (ImageView) view.findViewById(R.id.secure_check_refresh_IV);
        // The refresh icon re-runs the whole check, which brings a new reply with a fresh session
        // id and picture.
        secure_check_refresh_IV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                doSecureCheck();
            }
        });
    }

    /**
     * 更新UI
     *
     * @param secureCheckEntity
     */
    protected void updateUI(SecureCheckEntity secureCheckEntity) {
        if (secureCheckEntity != null) {
            mSessionId = secureCheckEntity.getSessionId();
            isNeedCheck = secureCheckEntity.isNeedCheck();
            if (isNeedCheck) {
                String captchPicSpl = secureCheckEntity.getCaptchaPic();
                Bitmap captchaBitmap = null;
                // A missing picture still shows the panel; the null bitmap simply clears the
                // image.
                if (captchPicSpl != null) {
                    byte[] captchPic = Base64.decode(captchPicSpl);
                    captchaBitmap = BitmapFactory.decodeByteArray(captchPic, 0, captchPic.length);
                }
                mFDSview.setVisibility(View.VISIBLE);
                if (mObserve != null) {
                    mObserve.onFDSChange(true);
                }
                secure_check_pic_IV.setImageBitmap(captchaBitmap);
            } else {
                mFDSview.setVisibility(View.GONE);
                if (mObserve != null) {
                    mObserve.onFDSChange(false);
                }
                secure_check_ET.setText("");
            }
        } else {
            // An absent entity clears the id, input and image but leaves isNeedCheck and the panel
            // visibility as they were.
            mSessionId = null;
            secure_check_ET.setText("");
            secure_check_pic_IV.setImageResource(0);
        }

    }

    /**
     * Each call starts a new request; the progress shown here is hidden in doResult or
     * doResultFailed.
     */
    public void doSecureCheck() {
        SessionSupport.showProgress(mActivity);
        mSessionController.secureCheck(mCheckType, mVipAPICallback);
    }

    /**
     * Shared by every check this view starts; a success whose result doResult rejects is reported
     * to the observer as a failure.
     */
    VipAPICallback mVipAPICallback = new VipAPICallback() {

        @Override
        public void onSuccess(Object data) {
            if (doResult((SecureCheckResult) data)) {
                if (mObserve != null) {
                    mObserve.onFDSCheckSuccess();
                }
            } else {
                if (mObserve != null) {
                    mObserve.onFDSCheckFailed();
                }
            }
        }

        @Override
        public void onFailed(VipAPIStatus status) {
            doResultFailed(status);
            if (mObserve != null) {
                mObserve.onFDSCheckFailed();
            }
        }
    };

    /**
     * Cancel finishes the host activity and retry starts a new check.
     */
    public void showDialog() {
        new CustomDialogBuilder(mActivity).text(R.string.session_fds_risk_parity_fail_text).leftBtn(R.string.session_fds_risk_parity_fail_cancel_text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mActivity.finish();
            }
        }).rightBtn(R.string.session_fds_risk_parity_fail_retry_text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                doSecureCheck();
            }
        }).build().show();
    }

    public String getSessionId() {
        return mSessionId;
    }

    public boolean isNeedCheck() {
        return isNeedCheck;
    }

    public String getCaptchaCode() {
        return secure_check_ET.getText().toString().trim();
    }

    /**
     * Returns true for code 200, which clears needCheck, and for code 10036, which sets it; any
     * other code toasts the server message and returns false, though the entity still goes to
     * updateUI. For example, a reply with code 10036 sets needCheck true, so updateUI shows the
     * panel with the decoded picture.
     */
    protected boolean doResult(SecureCheckResult secureCheckResult) {
        boolean result = false;
        SessionSupport.hideProgress(mActivity);
        SecureCheckEntity secureCheckEntity = null;
        if (null != secureCheckResult) {
            secureCheckEntity = secureCheckResult.data;
            if (secureCheckResult.code == 200) {
                secureCheckEntity.setNeedCheck(false);
                result = true;
            } else if (secureCheckResult.code == 10036) {
                secureCheckEntity.setNeedCheck(true);
                result = true;
            } else {
                ToastUtils.showToast(secureCheckResult.msg);
            }
        }
        updateUI(secureCheckEntity);
        // A null result returns false and opens the retry dialog, but only on the first reply;
        // isFirst is cleared afterwards whatever the outcome.
        if (isFirst && null == secureCheckResult) {
            showDialog();
        }
        isFirst = false;
        return result;
    }

    /**
     * On request failure, the captcha state is reset via updateUI(null) and the status message is
     * shown.
     */
    protected void doResultFailed(VipAPIStatus status) {
        SessionSupport.hideProgress(mActivity);
        updateUI(null);
        ToastUtils.showToast(status.getMessage());
    }

    /**
     * Optional; every notification checks for null, so the view works without an observer.
     */
    private IFdsObserver mObserve;

    public void setObserve(IFdsObserver observe) {
        mObserve = observe;
    }

    public interface IFdsObserver {

        public void onFDSCheckSuccess();

        public void onFDSCheckFailed();

        public void onFDSChange(boolean isNeedCheck);
    }

}
