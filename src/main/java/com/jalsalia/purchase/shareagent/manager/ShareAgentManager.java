/*
 * Fetches share scenes and per-channel share content from the share API and reports each outcome
 * to a callback as an integer code. Scene requests are coalesced: callers that arrive while one is
 * pending are queued in a shared listener list, and the single response goes to all of them before
 * the list is cleared. Content is cached on its scene by share type, so a later lookup for that
 * type can skip the network. Share status reports are posted afterwards and their result is not
 * passed back.
 */
package com.jalsalia.purchase.shareagent.manager;

import android.os.Environment;
import android.text.TextUtils;

import com.androidquery.util.AQUtility;
import com.synerel.sdk.api.APIConfig;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.utils.VSLog;
import com.synerel.sdk.session.Session;
import com.jalsalia.purchase.shareagent.ShareConfig;
import com.jalsalia.purchase.shareagent.control.callback.IRequestCallBack;
import com.jalsalia.purchase.shareagent.model.entity.ShareBean;
import com.jalsalia.purchase.shareagent.model.entity.ShareSceneBean;
import com.jalsalia.purchase.shareagent.model.request.SceneContentParam;
import com.jalsalia.purchase.shareagent.model.request.SceneParam;
import com.jalsalia.purchase.shareagent.model.request.ShareCallBackParam;
import com.jalsalia.purchase.shareagent.model.result.ShareContentResult;
import com.jalsalia.purchase.shareagent.model.result.ShareSceneResult;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShareAgentManager {
    /**
     * Listeners waiting on the pending scene request; an empty list means none is in flight, and
     * the list is also the lock for adding and notifying.
     */
    private ArrayList<IRequestCallBack> mSceneRequestListeners;
    private static String sImgCacheDir;
    public ShareAgentManager() {
        // The static cache dir and the AQuery cache dir are reset on every construction. The path
        // is external storage + "/.jalsalia/<package name>/shareCache/", with a trailing separator.
        sImgCacheDir = Environment.getExternalStorageDirectory() +  File.separator + ".jalsalia"+File.separator+BaseApplication.getAppContext().getPackageName()+File.separator+"shareCache"+File.separator;
        VSLog.debug(sImgCacheDir);
        // Points AQuery's cache at that dir, so images loaded here are cached there.
        AQUtility.setCacheDir(new File(sImgCacheDir));
        mSceneRequestListeners = new ArrayList<>();
    }



    public void getScenes(IRequestCallBack<HashMap<String,ShareSceneBean>> listener){
       synchronized (mSceneRequestListeners){
           // Emptiness is read before adding, so only a caller that finds no pending request
           // starts one; e.g. A calls on an empty list and a request starts, B calls before the
           // reply and is only queued, and both get the one response.
           boolean isFirstRequest = mSceneRequestListeners.isEmpty();
           // A null or already-queued listener is not added, but a null one still starts a request
           // when the list is empty.
           if(listener != null  && !mSceneRequestListeners.contains(listener)){
               mSceneRequestListeners.add(listener);
           }
           if(isFirstRequest){
               // run() is called directly, not on a new thread, so the post is issued from the
               // caller's thread while the lock is held.
               new SceneRequestExecutor().run();
           }
       }
    }

    /**
     * Fetches content for one share type and stores it on the scene, then answers 0 for a local
     * picture, 6 for a remote one with no image URL, or the result of loading the image (0 or 7);
     * a failed request answers 6 with a null bean.
     */
    public void getShareSceneContent(final ShareSceneBean scene,SceneContentParam param,final IRequestCallBack<ShareBean> callBack){

        AQueryCallbackUtil.post(APIConfig.SHARE_API_GET_SCENECONTENT, param, ShareContentResult.class, new VipAPICallback() {
            @Override
            public void onSuccess(Object bean) {
                super.onSuccess(bean);
                ShareBean shareBean = (ShareBean) bean;
                if(!TextUtils.isEmpty(shareBean.shareURL)) {
                    shareBean.shareURL = shareBean.shareURL.trim();
                }
                VSLog.debug(shareBean.toString());
                // Cached under its own shareType, which is the key the overload below looks up.
                scene.addShareBean(shareBean);
               if(shareBean.picType==ShareBean.PIC_TYPE_REMOTE&& TextUtils.isEmpty(shareBean.imageURL)){
                   callBack.onResponse(6, shareBean);
               }else if(shareBean.picType==ShareBean.PIC_TYPE_LOCAL){
                   callBack.onResponse(0, shareBean);
               }else {
                   shareBean.loadImage(callBack);
               }
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                super.onFailed(status);
                VSLog.debug("get scene detail failed:" + status.getMessage());
                callBack.onResponse(6,null);
            }
        });
        return;
    }

    /**
     * Checks the scene's cache first: a cached remote bean only reloads its image, a cached local
     * one answers 0 at once, and anything else, including a cached bean with neither picture type,
     * is fetched from the server.
     */
    public void getShareSceneContent(final ShareSceneBean scene,String shareType,String shareContent,IRequestCallBack<ShareBean> callBack){
        SceneContentParam param = new SceneContentParam(scene
                .sceneSession, shareType, shareContent);
        ShareBean shareBean = scene.getShareBean(shareType);
        if(shareBean != null && shareBean.picType == ShareBean.PIC_TYPE_REMOTE){
            shareBean.loadImage(callBack);
        }else if(shareBean != null && shareBean.picType == ShareBean.PIC_TYPE_LOCAL){
            callBack.onResponse(0, shareBean);
        }else {
            getShareSceneContent(scene,param,callBack);
        }
    }


    /**
     * With no param a new one is built from the bean; a given param is overwritten field by field,
     * API key included, so the caller's instance is changed and reused.
     */
    public void upDateShareStatus(ShareCallBackParam param,ShareBean bean,int status,String shareContent){
        if(param == null){
            param = new ShareCallBackParam(bean.sceneSession,bean.shareType,shareContent,bean.ticket,status);
        }else {
            param.apiKey = ShareConfig.API_KEY;;
            param.sceneSession = bean.sceneSession;
            param.shareType = bean.shareType;
            param.ticket = bean.ticket;
            param.shareContent = shareContent;
            param.status = status;
        }
        upDateShareStatus(param);
    }

    public void upDateShareStatus(ShareBean bean,int status,String shareContent){
        upDateShareStatus(null,bean,status,shareContent);
    }


    public void upDateShareStatus(ShareCallBackParam param){
        // Both callbacks only call super, so the caller learns nothing of the result.
        AQueryCallbackUtil.post(APIConfig.SHARE_API_INFORMSHARE_STATUS,param, ShareContentResult.class, new VipAPICallback() {
            @Override
            public void onSuccess(Object bean) {
                super.onSuccess(bean);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                super.onFailed(status);
            }
        });
    }


    public void loadImg(final String imgUrl,final VipAPICallback callback){
        AQueryCallbackUtil.loadImage(imgUrl, callback);
    }


    private class SceneRequestExecutor implements Runnable{

        @Override
        public void run() {
            SceneParam requstEntity = new SceneParam(ShareConfig.SHARE_APP_KEY, Session.getUserEntity().userToken, ShareConfig.API_KEY);
            AQueryCallbackUtil.post(APIConfig.SHARE_API_GETSCENE,requstEntity, ShareSceneResult.class, new VipAPICallback() {
                @Override
                public void onFailed(VipAPIStatus status) {
                    super.onFailed(status);
                    VSLog.debug("get scene failed:"+status.getMessage());
                    // Code 1 with a null map tells every queued listener the scene list failed.
                    callBack(1,null);
                }

                @Override
                public void onSuccess(Object bean) {
                    super.onSuccess(bean);
                    List<ShareSceneBean> shareSceneBeans = (List<ShareSceneBean>) bean;
                    //预加载场景图
                    HashMap<String,ShareSceneBean> sceneMaps = new HashMap<String, ShareSceneBean>();
                    for (final ShareSceneBean ss : shareSceneBeans){
                        // Scenes are keyed by sceneSession; a repeated session keeps the later
                        // scene.
                        sceneMaps.put(ss.sceneSession, ss);
                        AQueryCallbackUtil.loadImage(ss.imageURL, new VipAPICallback() {
                            @Override
                            public void onSuccess(Object object) {
                                super.onSuccess(object);
                                // Set only when this preload succeeds; on failure the path stays
                                // as it was.
                                ss.sceneImagePath = AQueryCallbackUtil.getImagePath(ss.imageURL);
                            }

                            @Override
                            public void onFailed(VipAPIStatus error) {
                                super.onFailed(error);
                            }
                        });
                    }
                    // Listeners are called right after the preloads are started, so a scene's
                    // sceneImagePath may still be unset when they read the map.
                    callBack(0,sceneMaps);
                }
            });
        }

        private void callBack(int code,HashMap<String,ShareSceneBean> sceneMaps){
            synchronized (mSceneRequestListeners){
                for (IRequestCallBack requestCallBack : mSceneRequestListeners){
                    if(requestCallBack != null){
                        requestCallBack.onResponse(code,sceneMaps);
                    }
                }
                // Clearing after notifying is what lets the next getScenes call start a fresh
                // request.
                mSceneRequestListeners.clear();
            }
        }

    }


}
