/*
 * Keeps the latest ShareRequest, saved by startShare or startPictureShare before the flow from
 * ShareAgentCreator starts. The other methods read or update that saved request. isAppEnable
 * checks its channel mask and getShareInfo passes on its params. doShare stores the chosen bean
 * and implementation in it, and shareFinished reports the outcome and answers through it. sCpId is
 * static and shared by every instance. mRequest stays set until clear() runs, and each new start
 * replaces it.
 */
package com.jalsalia.purchase.shareagent.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.synerel.sdk.base.utils.BaseConfig;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.session.otherplatform.qq.QQAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.jalsalia.purchase.shareagent.Listener.IShareListener;
import com.jalsalia.purchase.shareagent.ShareConfig;
import com.jalsalia.purchase.shareagent.control.callback.IRequestCallBack;
import com.jalsalia.purchase.shareagent.custom.ShareAgentCreator;
import com.jalsalia.purchase.shareagent.model.entity.ShareBean;
import com.jalsalia.purchase.shareagent.model.entity.ShareRequest;
import com.jalsalia.purchase.shareagent.model.entity.ShareSceneBean;
import com.jalsalia.purchase.shareagent.shareImpl.AbsShareImpl;
import com.jalsalia.purchase.shareagent.shareImpl.ShareMMImpl;
import com.jalsalia.purchase.shareagent.shareImpl.ShareQQImpl;
import com.jalsalia.purchase.shareagent.shareImpl.ShareWeiBoImpl;
import com.jalsalia.purchase.shareagent.utils.Constants;

import java.util.HashMap;

/**
 * 分享流程：保存当前分享请求，取场景与分享内容，按渠道分享，上报并回调结果
 */
public class ShareAgentController {
    /**
     * Values for sCpId: startPictureShare always sets CP_TYPE_SHARE_MAKEUP, while startShare
     * stores whatever cpId the caller passes.
     */
    public static final String CP_TYPE_SHARE_BRAND = "active_te_share_brand";
    public static final String CP_TYPE_SHARE_OTHER = "active_te_share_other";
    public static final String CP_TYPE_SHARE_MAKEUP = "active_te_share_makeup";
    public static final String CP_TYPE_SHARE_SCERRN = "active_te_share_screen";

    /** 当前分享的统计类型 */
    public static String sCpId;

    /**
     * The latest started request; each start overwrites it and clear() empties it.
     */
    private ShareRequest mRequest;
    /**
     * Set only when doShare shares to Weibo; until then handleWeiboResponse does nothing.
     */
    private IWeiboShareAPI mWeiboApi;

    public void startShare(Context context, String sceneId, int appMask, String params, String localImg,
                           String shareUrl, String cpId, IShareListener listener) {
        ShareRequest request = new ShareRequest(sceneId, appMask);
        request.setParams(params);
        request.setLocalImg(localImg);
        request.setLocalShareUrl(shareUrl);
        request.setCallBack(listener);
        // Both are set before the flow starts, so anything the flow calls during startShare
        // already sees this request.
        sCpId = cpId;
        mRequest = request;
        ShareAgentCreator.getShareFlow().startShare(context);
    }

    /**
     * 直接分享本地图片
     */
    public void startPictureShare(Context context, String sceneId, String params, int appMask, String localImg,
                                  String shareUrl, IShareListener listener) {
        // The argument order differs from startShare: params comes before appMask here.
        ShareRequest request = new ShareRequest(sceneId, appMask);
        request.setParams(params);
        request.setLocalImg(localImg);
        request.setLocalShareUrl(shareUrl);
        request.setCallBack(listener);
        request.setPictureShare(true);
        sCpId = CP_TYPE_SHARE_MAKEUP;
        mRequest = request;
        ShareAgentCreator.getShareFlow().startShare(context);
    }

    public ShareRequest getRequest() {
        return mRequest;
    }

    /**
     * 渠道是否在本次请求允许的渠道内（掩码为 0 时全部允许）
     */
    public boolean isAppEnable(Context context, int appId) {
        // With no saved request, every channel counts as disabled.
        if (mRequest == null) {
            return false;
        }
        int mask = mRequest.getAppMask();
        // A mask of 0 allows every channel. Otherwise any shared bit allows it: mask 6 with appId
        // 2 gives 2 (allowed), and with appId 1 gives 0 (refused).
        return mask == 0 || (mask & appId) != 0;
    }

    /**
     * 取场景：status 0 且场景存在时回调场景，否则回调 null
     */
    public void prepareShareScene(final String sceneId, final IRequestCallBack<ShareSceneBean> callBack) {
        ShareAgentCreator.getShareManager().getScenes(new IRequestCallBack<HashMap<String, ShareSceneBean>>() {
            @Override
            public void onResponse(int status, HashMap<String, ShareSceneBean> data) {
                // A missing map or scene with status 0 becomes ERR_GET_CONTENT_FAIL. A non-zero
                // status passes through even when a scene was found, and status 0 with a scene
                // found stays 0.
                ShareSceneBean scene = data == null ? null : data.get(sceneId);
                callBack.onResponse(scene == null && status == 0 ? Constants.ERR_GET_CONTENT_FAIL : status, scene);
            }
        });
    }

    public void getShareInfo(ShareSceneBean scene, String shareType, IRequestCallBack<ShareBean> callBack) {
        // Passes null params when no request is saved.
        String content = mRequest == null ? null : mRequest.getParams();
        ShareAgentCreator.getShareManager().getShareSceneContent(scene, shareType, content, callBack);
    }

    /**
     * 按渠道选择分享实现并分享
     */
    public void doShare(ShareBean bean, int appId, IShareListener listener, Activity activity) {
        AbsShareImpl impl;
        switch (appId) {
            // The friends and zone channels share one implementation type, and appId tells them
            // apart; the same holds for QQ.
            case Constants.SHARE_BY_WX_FRIENDS:
            case Constants.SHARE_BY_WX_ZONE:
                impl = new ShareMMImpl(WXAPIFactory.createWXAPI(activity, BaseConfig.WX_APP_ID), appId, bean);
                break;
            case Constants.SHARE_BY_QQ_FRIENDS:
            case Constants.SHARE_BY_QQ_ZONE:
                impl = new ShareQQImpl(Tencent.createInstance(QQAuth.APP_ID, activity.getApplicationContext()), appId, bean);
                break;
            case Constants.SHARE_BY_WEIBO:
                // Kept in the field so handleWeiboResponse can route Weibo's reply to it later.
                mWeiboApi = WeiboShareSDK.createWeiboAPI(activity, ShareConfig.SINA_WEIBO_APP_KEY);
                impl = new ShareWeiBoImpl(mWeiboApi, appId, bean);
                break;
            default:
                // Unknown channels are answered at once and leave the saved request untouched.
                listener.onShareCB(Constants.ERR_NOT_SUPPORT, "not support", appId);
                return;
        }
        // Stored so that shareFinished can report the bean and onActivityResult can find a QQ
        // implementation.
        if (mRequest != null) {
            mRequest.setBean(bean);
            mRequest.setImpl(impl);
        }
        impl.share(listener, activity);
    }

    /**
     * 分享结束：上报结果，提示，回调发起方，关闭分享面板
     */
    public void shareFinished(Context context, int code, String msg) {
        ShareRequest request = mRequest;
        if (request != null) {
            if (request.getBean() != null) {
                // The status is reported only when doShare stored a bean in this request.
                ShareAgentCreator.getShareManager().upDateShareStatus(request.getBean(), code, request.getParams());
            }
            // The originator's callback runs before any toast is shown.
            request.callBack(code, msg);
        }
        // Success shows a success toast, a cancel shows nothing, and any other code goes to
        // showErroTip.
        if (code == Constants.ERR_OK) {
            ToastUtils.showToast("分享成功");
        } else if (code != Constants.ERR_CANCLE) {
            showErroTip(context, code);
        }
        // Sent whatever the code, and skipped only when context is null. The request stays saved
        // until clear() runs.
        if (context != null) {
            context.sendBroadcast(new Intent(Constants.ACTION_SHARE_FINISH));
        }
    }

    /**
     * Maps a status to its Chinese tip, and any unlisted code gets the generic failure tip:
     * ERR_GET_IMG, for example, shows the image-failure tip.
     */
    public void showErroTip(Context context, int status) {
        String tip;
        switch (status) {
            case Constants.ERR_NOT_INSTALL:
                tip = "未安装该应用";
                break;
            case Constants.ERR_NOT_SUPPORT:
                tip = "当前版本不支持该分享";
                break;
            case Constants.ERR_GET_CONTENT_FAIL:
                tip = "获取分享内容失败";
                break;
            case Constants.ERR_GET_IMG:
                tip = "获取分享图片失败";
                break;
            case Constants.AUTH_FAIL:
                tip = "授权失败";
                break;
            default:
                tip = "分享失败";
                break;
        }
        ToastUtils.showToast(tip);
    }

    /**
     * Forwards only after a Weibo share has created the API; otherwise the intent is dropped.
     */
    public void handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
        if (mWeiboApi != null) {
            mWeiboApi.handleWeiboResponse(intent, handler);
        }
    }

    /**
     * Passes the result data on only when the saved implementation is the QQ one; any other result
     * is ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mRequest != null && mRequest.getImpl() instanceof ShareQQImpl) {
            ((ShareQQImpl) mRequest.getImpl()).handleResultData(data);
        }
    }

    /**
     * Drops only the request; sCpId and mWeiboApi keep their values.
     */
    public void clear() {
        mRequest = null;
    }
}
