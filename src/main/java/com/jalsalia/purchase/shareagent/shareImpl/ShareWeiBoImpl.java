/*
 * Shares the bean to Weibo through IWeiboShareAPI as one multi-message holding text and, when a
 * local image path is known, an image. It registers the app, builds the request, reads any saved
 * access token and sends the request with an AuthInfo built from ShareConfig. The outcome arrives
 * later through a WeiboAuthListener that saves a new token and reports through onShareFinish.
 * share() returns false in every case, whether or not the base check passed.
 */
package com.jalsalia.purchase.shareagent.shareImpl;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.base.BaseApplication;
import com.jalsalia.purchase.shareagent.Listener.IShareListener;
import com.jalsalia.purchase.shareagent.ShareConfig;
import com.jalsalia.purchase.shareagent.model.entity.ShareBean;
import com.jalsalia.purchase.shareagent.utils.Constants;

/**
 * 分享到微薄实现
 */
public class ShareWeiBoImpl extends AbsShareImpl<IWeiboShareAPI> {

    public ShareWeiBoImpl(IWeiboShareAPI api, int appId, ShareBean bean) {
        super(api, appId, bean);
    }

    @Override
    public boolean share(IShareListener listener, Activity activity) {
        if (!super.share(listener, activity)) {
            return false;
        }
        // Saved so the auth callbacks below report to this caller; unlike the QQ flow it is not
        // cleared after a callback.
        this.mShareListener = listener;
        mApi.registerApp();
        SendMultiMessageToWeiboRequest weiboRequest = new SendMultiMessageToWeiboRequest();
        // The application context, not the activity, is kept for AuthInfo and for writing the
        // token in onComplete.
        final Context context = activity.getApplication();
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        
        if (!mBean.isSnapshot) {
            // For remote, non-snapshot images the bean's localBitmap is overwritten with the local
            // path returned for imageURL, so the image object below uses that path.
            if(mBean.picType == ShareBean.PIC_TYPE_REMOTE&&!TextUtils.isEmpty(mBean.imageURL)){
                mBean.localBitmap = AQueryCallbackUtil
                       .getImagePath(mBean.imageURL);
            }
        }
        // With no local path the message carries text only.
        final ImageObject mediaObject = TextUtils.isEmpty(mBean.localBitmap) ? null
                : new ImageObject();
        if (mediaObject != null)
            mediaObject.imagePath = mBean.localBitmap;
        weiboMessage.imageObject = mediaObject;

        TextObject textObject = new TextObject();
        weiboMessage.textObject = textObject;
        textObject.title = mBean.title;
        textObject.text = mBean.desc;
        // The share link is appended after a space: desc Sale and link U give the text Sale U, and
        // a null desc leaves just the link.
        if (!TextUtils.isEmpty(mBean.shareURL)) {
            textObject.text = textObject.text == null ? mBean.shareURL
                    : textObject.text + " " + mBean.shareURL;
        }
        weiboRequest.transaction = String.valueOf(System.currentTimeMillis());
        weiboRequest.multiMessage = weiboMessage;
        Oauth2AccessToken accessToken = ShareSinaAccessTokenKeeper.readAccessToken(BaseApplication.getAppContext());
        // Without a saved token an empty string is passed to sendRequest.
        String token = "";
        if (accessToken != null) {
            token = accessToken.getToken();
        }
        final AuthInfo authInfo = new AuthInfo(context,
                ShareConfig.SINA_WEIBO_APP_KEY,
                ShareConfig.SINA_WEIBO_REDIRECT_URL, ShareConfig.SINA_WEIBO_SCOP);
        
        mApi.sendRequest(activity, weiboRequest, authInfo, token,
                new WeiboAuthListener() {
                    @Override
                    public void onWeiboException(WeiboException e) {
                        // Failures here are reported as AUTH_FAIL with the exception message.
                        onShareFinish(mShareListener, mAppId, Constants.AUTH_FAIL, e.getMessage());
                    }

                    @Override
                    public void onComplete(Bundle bundle) {
                        // The token parsed from the result bundle replaces the stored one before
                        // the result is reported.
                        Oauth2AccessToken newToken = Oauth2AccessToken.parseAccessToken(bundle);
                        ShareSinaAccessTokenKeeper.writeAccessToken(context, newToken);
                        StringBuilder sb = new StringBuilder();
                        // The message joins uid and msg: uid 42 and msg ok give user:42,ok, a msg
                        // without uid gives ,ok, and with neither the fixed success text is used.
                        if (bundle != null) {
                            String uid = bundle.getString("uid");
                            if (!TextUtils.isEmpty(uid)) {
                                sb.append("user:").append(uid);
                            }
                            String msg = bundle.getString("msg");
                            if (!TextUtils.isEmpty(msg)) {
                                sb.append(",").append(msg);
                            }
                        }
                        if (TextUtils.isEmpty(sb.toString())) {
                            sb.append("分享成功");
                        }
                        onShareFinish(mShareListener, mAppId, Constants.ERR_OK, sb.toString());
                    }

                    @Override
                    public void onCancel() {
                        onShareFinish(mShareListener, mAppId, Constants.ERR_CANCLE, "cancle");
                    }
                });
        return false;
    }
}
