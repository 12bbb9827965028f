/*
 * Shares the bean to QQ friends or to Qzone through the Tencent SDK, choosing by the target id.
 * share() fills a Bundle of SDK keys from the bean and hands it to shareToQQ or shareToQzone with
 * one shared BaseUiListener. The result arrives later: the host activity's result Intent must be
 * passed to handleResultData, which lets the SDK call back into that listener. The listener then
 * reports through the listener saved by share().
 */
package com.jalsalia.purchase.shareagent.shareImpl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.synerel.sdk.base.utils.VSLog;
import com.jalsalia.purchase.shareagent.Listener.IShareListener;
import com.jalsalia.purchase.shareagent.R;
import com.jalsalia.purchase.shareagent.model.entity.ShareBean;
import com.jalsalia.purchase.shareagent.utils.Constants;

import java.util.ArrayList;

/**
 * QQ and QQZONE实现
 */
public class ShareQQImpl extends AbsShareImpl<Tencent> {

    /**
     * Created once per instance and reused for every share and every result delivery.
     */
    private BaseUiListener mUiListener;

    public ShareQQImpl(Tencent api, int appId, ShareBean bean) {
        super(api, appId, bean);
        mUiListener = new BaseUiListener();
    }

    public void handleResultData(Intent data) {
        Tencent.handleResultData(data, mUiListener);
    }

    @Override
    public boolean share(IShareListener listener, Activity activity) {
        if (!super.share(listener, activity)) {
            return true;
        }
        this.mShareListener = listener;
        Bundle params = new Bundle();
        String shareTitle = mBean.title;
        // Titles longer than 30 characters are replaced by the app name and written back to the
        // bean; a 31-character title becomes the app name, while null or empty titles are kept.
        if (!TextUtils.isEmpty(shareTitle) && shareTitle.length() > 30) {
            shareTitle = activity.getString(R.string.app_name);
            mBean.title = shareTitle;
        }
        // Friends shares pass the image as a single string, either local path or remote URL; the
        // Qzone branch below passes it as a one-item list under imageUrl.
        if (mAppId == Constants.SHARE_BY_QQ_FRIENDS) {
            if (mBean.isSnapshot) {
                // Snapshots send only req_type 5 and the local image path, with no title, summary
                // or link.
                params.putInt("req_type", 5);
                params.putString("imageLocalUrl", mBean.localBitmap);
            } else {
                params.putInt("req_type", 1);
                if (mBean.picType == ShareBean.PIC_TYPE_LOCAL) {
                    params.putString("imageLocalUrl", mBean.localBitmap);
                } else {
                    params.putString("imageUrl", mBean.imageURL);
                }
                params.putString("title", mBean.title);
                params.putString("summary", mBean.desc);
                params.putString("targetUrl", mBean.shareURL);
                params.putString("title", mBean.title);
            }
        } else {
            if (mBean.isSnapshot) {
                params.putInt("req_type", 5);
                ArrayList<String> imageList = new ArrayList<String>();
                imageList.add(mBean.localBitmap);
                params.putStringArrayList("imageUrl", imageList);
            } else {
                params.putInt("req_type", 1);
                ArrayList<String> imageList = new ArrayList<String>();
                if (mBean.picType == ShareBean.PIC_TYPE_LOCAL) {
                    imageList.add(mBean.localBitmap);
                } else {
                    imageList.add(mBean.imageURL);
                }
                params.putStringArrayList("imageUrl", imageList);
                params.putString("summary", mBean.desc);
                params.putString("targetUrl", mBean.shareURL);
                params.putString("title", mBean.title);
            }
        }
        if (mAppId == Constants.SHARE_BY_QQ_FRIENDS) {
            mApi.shareToQQ(activity, params, mUiListener);
        } else {
            mApi.shareToQzone(activity, params, mUiListener);
        }
        // Returns true whether or not the base check passed; the result itself arrives later
        // through BaseUiListener.
        return true;
    }

    /**
     * Each callback reports once and then clears mShareListener, so a repeated callback reaches no
     * listener.
     */
    private class BaseUiListener implements IUiListener {

        @Override
        public void onError(UiError e) {
            VSLog.debug("Qzone share Error Code:" + e.errorCode + "  MSG:" + e.errorMessage);
            onShareFinish(mShareListener, mAppId, Constants.ERR_FAIL, e.errorMessage);
            mShareListener = null;
        }

        @Override
        public void onCancel() {
            VSLog.debug("Qzone share Cancel");
            onShareFinish(mShareListener, mAppId, Constants.ERR_CANCLE, "cancel");
            mShareListener = null;
        }

        @Override
        public void onComplete(Object response) {
            VSLog.debug("Qzone share Complete");
            onShareFinish(mShareListener, mAppId, Constants.ERR_OK, response.toString());
            mShareListener = null;
        }
    }
}
