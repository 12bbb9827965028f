/*
 * Carries one share operation: the scene id, a mask of target apps, the fetched content bean, the
 * share implementation chosen for it and the caller's listener. It also holds the request
 * parameters and the local image, link and screenshot paths gathered along the way, and reports
 * the final outcome to the listener through callBack.
 */
package com.jalsalia.purchase.shareagent.model.entity;

import com.jalsalia.purchase.shareagent.Listener.IShareListener;
import com.jalsalia.purchase.shareagent.model.request.SceneContentParam;
import com.jalsalia.purchase.shareagent.model.request.ShareCallBackParam;
import com.jalsalia.purchase.shareagent.shareImpl.AbsShareImpl;

public class ShareRequest {
    /**
     * 场景id
     */
    private String mSenceId;
    /**
     * 封装自定义需要被分享到的信息
     */
    private String mParams;
    private long mId;

    private int mAppMask;
    private ShareBean mBean;
    public AbsShareImpl mImpl;
    /**
     * Seeded with the clock when the class loads and then counted up, so ids are distinct within
     * one process run.
     */
    private static long sNextId = System.currentTimeMillis();

    private IShareListener mCallBack;

    private String mLocalImg;
    /**
     * Public, yet also exposed through the getter and setter below.
     */
    public ShareCallBackParam mCallBackParam;
    public SceneContentParam mContentParam;

    private String mLocalShareUrl;

    private String localScreenshotsUrl;

    private boolean isPictureShare;
    public ShareBean getBean() {
        return mBean;
    }

    public AbsShareImpl getImpl() {
        return mImpl;
    }

    public void setImpl(AbsShareImpl impl) {
        mImpl = impl;
    }

    public void setBean(ShareBean bean) {
        mBean = bean;
    }

    /**
     * Takes the next id from the shared counter; the other constructor takes its arguments in a
     * different order.
     */
    public ShareRequest(String senceId, int appMask) {
        this(nextId(), appMask, senceId);
    }

    public ShareRequest(long id,int appMask, String senceId) {
        mAppMask = appMask;
        mSenceId = senceId;
        mId = id;
    }

    /**
     * Params are kept only through these deprecated accessors; nothing else in the class reads
     * them.
     */
    @Deprecated
    public String getParams() {
        return mParams;
    }

    @Deprecated
    public void setParams(String params) {
        mParams = params;
    }

    public String getLocalImg() {
        return mLocalImg;
    }

    public void setLocalImg(String localImg) {
        mLocalImg = localImg;
    }

    public long getId() {
        return mId;
    }


    /**
     * Synchronized so two requests built at once never get the same id.
     */
    private static synchronized long nextId(){
        return sNextId ++;
    }

    public String getSenceId() {
        return mSenceId;
    }

    public void setSenceId(String senceId) {
        mSenceId = senceId;
    }

    public int getAppMask() {
        return mAppMask;
    }

    public void setAppMask(int appMask) {
        mAppMask = appMask;
    }

    @Override
    public String toString() {
        StringBuilder builder  = new StringBuilder();
        builder.append("senceId:"+mSenceId)
                .append("appMask:"+mAppMask);
        return builder.toString();
    }

    private IShareListener getCallBack() {
        // Returns mCallBack, which is null when none was set.
        return mCallBack != null?mCallBack:null;
    }

    public void setCallBack(IShareListener callBack) {
        mCallBack = callBack;
    }

    /**
     * Does nothing without a listener; otherwise passes code and message along with the impl's app
     * id, or 62 when no impl has been set.
     */
    public void callBack(int code,String msg){
        IShareListener listener = getCallBack();
        if(listener != null){
            listener.onShareCB(code, msg, mImpl != null ? mImpl.getAppId():62);
        }
    }

    public ShareCallBackParam getCallBackParam() {
        return mCallBackParam;
    }

    public void setCallBackParam(ShareCallBackParam callBackParam) {
        mCallBackParam = callBackParam;
    }

    public SceneContentParam getContentParam() {
        return mContentParam;
    }

    public void setContentParam(SceneContentParam contentParam) {
        mContentParam = contentParam;
    }

    public String getLocalShareUrl() {
        return mLocalShareUrl;
    }

    public void setLocalShareUrl(String localShareUrl) {
        mLocalShareUrl = localShareUrl;
    }

    public void setLocalScreenshotsUrl(String localScreenshotsUrl) {
        this.localScreenshotsUrl = localScreenshotsUrl;
    }

    public String getLocalScreenshotsUrl() {
        return localScreenshotsUrl;
    }

    public boolean isPictureShare() {
        return isPictureShare;
    }

    public void setPictureShare(boolean isPictureShare) {
        this.isPictureShare = isPictureShare;
    }
}
