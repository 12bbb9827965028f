/*
 * Shares the bean to WeChat through IWXAPI, either to a chat or to the timeline depending on the
 * target id. After the base null check it rejects the request when the client is missing or
 * reports an API level below the required value. It then builds a webpage message with a thumbnail
 * or, for snapshots that already have a thumbnail, an image message. Failures found before sending
 * are reported through onShareFinish and return false; once the request is handed to the SDK the
 * method returns true.
 */
package com.jalsalia.purchase.shareagent.shareImpl;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.jalsalia.purchase.shareagent.Listener.IShareListener;
import com.jalsalia.purchase.shareagent.model.entity.ShareBean;
import com.jalsalia.purchase.shareagent.utils.Constants;
import com.jalsalia.purchase.shareagent.utils.UtileTools;

import java.io.File;

/**
 * 微信实现
 */
public class ShareMMImpl extends AbsShareImpl<IWXAPI> {

    public ShareMMImpl(IWXAPI api, int appId, ShareBean bean) {
        super(api, appId, bean);
    }

    @Override
    public boolean share(IShareListener listener, Activity activity) {
        if (!super.share(listener, activity)) {
            // The base class has already queued the error report, so only the return value is
            // decided here.
            return true;
        }

        // 判断是否安装客户端
        if (!mApi.isWXAppInstalled()) {
            onShareFinish(listener, mAppId, Constants.ERR_NOT_INSTALL,"sdk not support");
            return false;
        }

        // 判断是否支持对应客户端sdk
        if (mApi.getWXAppSupportAPI() < 0x21020001) {
            onShareFinish(listener, mAppId, Constants.ERR_NOT_SUPPORT, "sdk not support");
            return false;
        }
        
        String wx_share_title = mBean.title;
        String wx_share_text = mBean.desc;

        WXMediaMessage msg = null;
        // 截图分享且有缩略图时只分享图片，否则分享网页
        if (!mBean.isSnapshot || mBean.thumb == null) {
            if (TextUtils.isEmpty(wx_share_title) || TextUtils.isEmpty(wx_share_text)) {
                onShareFinish(listener, mAppId, Constants.ERR_FAIL, "illegal params");
                return false;
            }
            WXWebpageObject webpage = new WXWebpageObject();
            msg = new WXMediaMessage(webpage);
            if(mBean.thumb != null){
                msg.thumbData = mBean.thumb;
            }else{
                // Without a ready thumbnail the image is looked up in order: the local path
                // returned for a remote imageURL if that file exists, otherwise mBean.localBitmap.
                // A null result from decoding fails the share.
                Bitmap thumb = null;
                String share_file="";
                if(mBean.picType == ShareBean.PIC_TYPE_REMOTE&&!TextUtils.isEmpty(mBean.imageURL)){
                     share_file = AQueryCallbackUtil
                            .getImagePath(mBean.imageURL);
                }
                if (!TextUtils.isEmpty(share_file) && new File(share_file).exists()) {
                    thumb = BitmapFactory.decodeFile(share_file);
                } else {
                    thumb = BitmapFactory.decodeFile(mBean.localBitmap);
                }
                if (thumb == null) {
                    onShareFinish(listener, mAppId, Constants.ERR_FAIL, "illegal params");
                    return false;
                }
                // The decoded bitmap is converted with 32 * 1024 = 32768 as the size argument.
                msg.thumbData = UtileTools.getWXImgData(thumb, true, 32 * 1024);
            }
            webpage.webpageUrl = mBean.shareURL;
        } else {
            WXImageObject imgObj = new WXImageObject();
            imgObj.setImagePath(mBean.localBitmap);
            msg = new WXMediaMessage(imgObj);
            msg.thumbData = mBean.thumb;
        }

        msg.title = wx_share_title;
        msg.description = wx_share_text;
        // 公共参数
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds, as a string, labels the request.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        if (mAppId == Constants.SHARE_BY_WX_ZONE) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        }

        // Only a rejected send is reported here, and the method still returns true in that case.
        if (!mApi.sendReq(req)) {
            onShareFinish(listener, mAppId, Constants.ERR_FAIL, "send request erro");
        }
        return true;
    }
}
