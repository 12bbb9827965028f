/*
 * Base for each platform share implementation: it holds the SDK handle of type T, the target id
 * and the content bean, and gives subclasses a shared precondition check and one way to report
 * results. Subclasses call share() here first and go on only when it returns true. Every outcome
 * then reaches the caller through onShareFinish, which also records the reported target id.
 */
package com.jalsalia.purchase.shareagent.shareImpl;

import android.app.Activity;
import android.text.TextUtils;

import com.synerel.sdk.base.BaseApplication;
import com.jalsalia.purchase.shareagent.Listener.IShareListener;
import com.jalsalia.purchase.shareagent.R;
import com.jalsalia.purchase.shareagent.custom.ShareAgentCreator;
import com.jalsalia.purchase.shareagent.model.entity.ShareBean;
import com.jalsalia.purchase.shareagent.utils.Constants;

/**
 * 分享的父类
 */
public abstract class AbsShareImpl<T> implements IShare {

    /**
     * Set by subclasses that report from later SDK callbacks, so those callbacks can still reach
     * the caller.
     */
    protected IShareListener mShareListener;

    protected ShareBean      mBean;

    /**
     * Target id compared against the Constants share ids to pick a destination; onShareFinish
     * overwrites it with the id it reports.
     */
    protected int            mAppId;

    protected T              mApi;

    public AbsShareImpl(T api, int appId, ShareBean bean) {
        this.mAppId = appId;
        this.mApi = api;
        this.mBean = bean;
    }

    /**
     * Returns false only when mBean is null, and subclasses stop there. The error is posted to the
     * main handler, so it is reported after share() has returned, through the given shareListener
     * with code 6.
     */
    @Override
    public boolean share(final IShareListener shareListener, final Activity activity) {
        boolean flag = true;
        if (mBean == null) {
            BaseApplication.getHandler().post(new Runnable() {
                
                @Override
                public void run() {
                    ShareAgentCreator.getShareController().showErroTip(BaseApplication.getAppContext(), Constants.ERR_GET_CONTENT_FAIL);
                    onShareFinish(shareListener, mAppId, Constants.ERR_GET_CONTENT_FAIL, activity.getString(R.string.ishare_no_share_info));
                }
            });
            flag = false;
        } else if (mBean.picType == ShareBean.PIC_TYPE_LOCAL && TextUtils.isEmpty(mBean.localBitmap)) {
            
        }
        return flag;
    }

    /**
     * With a null listener only the id is stored, so callbacks that arrive after the listener was
     * cleared are dropped.
     */
    protected void onShareFinish(IShareListener listener, int mAppId, int errCode,
                                 String errMsg) {
        this.mAppId = mAppId;
        if (listener != null) {
            listener.onShareCB(errCode, errMsg, mAppId);
        }
    }

    public int getAppId() {
        return mAppId;
    }
}
