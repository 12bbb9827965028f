/*
 * Validates an invite code through the live controller. When the response carries a group id, the
 * code stores it in CurLiveInfo, opens the create-live flow and then notifies the view. A progress
 * dialog is shown during the request, and toasts report empty input, a missing group id or the
 * failure message. onDestroy drops the Context and the view, and the success callback returns
 * early when either is gone.
 */
package com.synerel.live.presenters;

import android.content.Context;
import android.text.TextUtils;

import com.synerel.live.R;
import com.synerel.live.controllers.RadioLiveCreator;
import com.synerel.live.model.entity.CurLiveInfo;
import com.synerel.live.model.entity.PreCreateLiveInfo;
import com.synerel.live.presenters.viewinterface.PreCreateLiveView;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.custom.SDKSupport;

public class PreCreateLivePresenter extends Presenter {
    private Context mContext;
    private PreCreateLiveView mPreCreateLiveView;
    private final int INDEX_PERMISSION = 0;
    private final int INDEX_INVITE = 1;
    private int currentIndex = 0;

    public PreCreateLivePresenter(Context context, PreCreateLiveView preCreateLiveView) {
        mContext = context;
        mPreCreateLiveView = preCreateLiveView;
    }

    @Override
    public void onDestroy() {
        // Callbacks from validateCode may arrive after this, so onSuccess checks both fields
        // before use.
        mContext = null;
        mPreCreateLiveView = null;
    }

    /**
     * 进入创建直播页面.
     *
     * @param info 直播前一页页面创建直播的一些数据
     */
    public void enterCreateLive(PreCreateLiveInfo info) {
        // Expects the view to be non-null; validateCode calls this only after checking it.
        RadioLiveCreator.getRadioLiveFlow().enterCreateLive(mContext, info);
        mPreCreateLiveView.onEnterCreateLive();
    }

    /**
     * 校验邀请码.
     *
     * @param code 邀请码
     */
    public void validateCode(String code) {
        // Whitespace-only input counts as empty, and the trimmed code is what gets sent.
        if (TextUtils.isEmpty(code) || TextUtils.isEmpty(code.trim())) {
            ToastUtils.showToast(R.string.error_valid_invite_code_empty);
            return;
        }
        SDKSupport.showProgress(mContext);
        RadioLiveCreator.getRadioLiveController().validateCode(code.trim(), new VipAPICallback() {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                if (mContext == null || mPreCreateLiveView == null) {
                    return;
                }
                SDKSupport.hideProgress(mContext);
                PreCreateLiveInfo info = (PreCreateLiveInfo) o;
                // A successful call with an empty group id is still treated as an invalid code.
                if (!TextUtils.isEmpty(info.groupId)) {
                    // 设置groupId
                    CurLiveInfo.setGroupId(info.groupId);

                    enterCreateLive(info);
                } else {
                    ToastUtils.showToast(R.string.error_valid_invite_code);
                }
            }

            @Override
            public void onFailed(VipAPIStatus error) {
                super.onFailed(error);
                SDKSupport.hideProgress(mContext);
                // The server's message is preferred, and the fixed invalid-code text is used when
                // no status object is given.
                if (null != error) {
                    ToastUtils.showToast(error.getMessage());
                } else {
                    ToastUtils.showToast(R.string.error_valid_invite_code);
                }
            }
        });
    }

}
