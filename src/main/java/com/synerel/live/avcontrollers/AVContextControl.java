/*
 * Holds the account settings for audio/video and creates or drops one AVContext. setAVConfig must
 * come before startContext, which refuses to start without both an identifier and a signature.
 */
package com.synerel.live.avcontrollers;

import android.content.Context;

import com.tencent.av.sdk.AVContext;

/**
 * 音视频上下文控制: 按帐号配置启动和停止AVContext
 */
class AVContextControl {
    private final Context mContext;
    private AVContext mAVContext;
    private int mSdkAppId;
    private String mAccountType;
    private String mIdentifier;
    private String mUserSig;
    private boolean mIsInStartContext;
    private boolean mIsInStopContext;

    AVContextControl(Context context) {
        mContext = context;
    }

    void setAVConfig(int sdkAppId, String accountType, String identifier, String userSig) {
        mSdkAppId = sdkAppId;
        mAccountType = accountType;
        mIdentifier = identifier;
        mUserSig = userSig;
    }

    /**
     * @return 0 成功，否则为错误码
     */
    int startContext() {
        // Returns -1 and creates nothing when setAVConfig has not supplied both identifier and
        // userSig.
        if (mIdentifier == null || mUserSig == null) {
            return -1;
        }
        // An existing context is kept and 0 is returned again, so repeated calls create at most
        // one.
        if (mAVContext == null) {
            mIsInStartContext = true;
            mAVContext = new AVContext();
            mIsInStartContext = false;
        }
        return 0;
    }

    void stopContext() {
        if (mAVContext != null) {
            mIsInStopContext = true;
            // Only the reference is dropped; afterwards hasAVContext is false and the next
            // startContext builds a new context.
            mAVContext = null;
            mIsInStopContext = false;
        }
    }

    boolean hasAVContext() {
        return mAVContext != null;
    }

    AVContext getAVContext() {
        return mAVContext;
    }

    String getSelfIdentifier() {
        return mIdentifier;
    }

    boolean getIsInStartContext() {
        return mIsInStartContext;
    }

    boolean getIsInStopContext() {
        return mIsInStopContext;
    }
}
