/*
 * Supplies the caller with library and model folder locations, checking the local cache first and
 * then querying the server for version info. getModelLibCacheInfo asks a cache service for
 * silently downloaded files. On a hit it reports them and starts a silent remote check; on a miss
 * it starts a reporting remote fetch, which hands the server's download info to a new cache
 * service that answers through mGetModelLibListener. The caller's callback is kept in one field
 * shared by both listeners and the remote callback, and bUseDefaultToast decides whether errors
 * and cancellation also show toasts.
 */
package com.synerel.sdk.makeup.android.dynamic.vsface;

import android.content.Context;

import com.synerel.sdk.makeup.android.dynamic.utils.NetworkUtils;
import com.synerel.sdk.makeup.android.dynamic.vsface.cache.IVSFaceListener;
import com.synerel.sdk.makeup.android.dynamic.vsface.cache.ModelLibCacheInfoService;
import com.synerel.sdk.makeup.android.dynamic.vsface.cache.VersionResult;
import com.synerel.sdk.makeup.android.dynamic.vsface.net.DataService;
import com.synerel.sdk.makeup.android.dynamic.vsface.net.Domains;
import com.synerel.sdk.makeup.android.dynamic.vsface.net.beans.ModelLibDownloadInfo;
import com.synerel.sdk.makeup.android.dynamic.vsface.net.beans.ParseModelLibInfo;
import com.synerel.sdk.makeup.android.dynamic.vsface.net.params.VSFaceParams;
import com.synerel.sdk.makeup.android.resource.R;
import com.synerel.sdk.makeup.android.util.ViewUtil;
import com.synerel.sdk.makeup.android.vsface.VSFaceResourceSoType;
import com.synerel.sdk.makeup.api.VipAPIStatus;
import com.synerel.sdk.makeup.api.impl.VipAPICallback;

import java.io.File;

public class VSFaceInfoService {
    /**
     * Read by the listeners and the remote failure handler at call time, so changing it affects
     * requests already running.
     */
    private boolean bUseDefaultToast = true;
    private VSFaceResourceSoType soType;
    private Context context;
    /**
     * Holds only services created by the remote path; each remote success replaces it, and
     * onDestroy or a full success releases it.
     */
    private ModelLibCacheInfoService modelLibCacheInfoService;

    // 数据监听器
    private IVSFaceInfoCallback makeupCallback;
    /**
     * Receives the result of the reporting path, after remote download info was handed to the
     * cache service.
     */
    private IVSFaceListener mGetModelLibListener = new IVSFaceListener() {

        @Override
        public void onSuccess(VersionResult mModelVersionResult, VersionResult mLibVersionResult) {
            if (makeupCallback != null) {
                VSFaceInfo vsFaceInfo = buildVSFaceInfo(mModelVersionResult.fileFolderPath,
                        mLibVersionResult.fileFolderPath);
                if (vsFaceInfo == null) {
                    onError(5008, "缓存文件不存在");
                } else if (makeupCallback != null) {
                    makeupCallback.onSuccess(vsFaceInfo);
                }
            }
            // Release happens after reporting, whether or not a callback is set.
            if (modelLibCacheInfoService != null) {
                modelLibCacheInfoService.release();
            }

        }

        @Override
        public void onError(int errorCode, String errorMsg) {
            if (bUseDefaultToast) {
                // Uses the constructor's context and shows the raw error message.
                ViewUtil.showLongToast(context, errorMsg);
            }
            if (makeupCallback != null) {
                makeupCallback.onError(errorCode, errorMsg);
            }
        }

        @Override
        public void onCancel() {
            if (bUseDefaultToast) {
                ViewUtil.showLongToast(context, context.getResources().getString(R.string.sdk_makeup_dynamic_cancel_download));
            }
            if (makeupCallback != null) {
                makeupCallback.onCancel();
            }
        }
    };

    /**
     * onCancel below is empty, so a cancelled lookup neither reports to the caller nor queries the
     * server.
     */
    private IVSFaceListener mOnlyGetModelLibListener = new IVSFaceListener() {

        @Override
        public void onSuccess(VersionResult mModelVersionResult, VersionResult mLibVersionResult) {
            VSFaceInfo vsFaceInfo = buildVSFaceInfo(mModelVersionResult.fileFolderPath,
                    mLibVersionResult.fileFolderPath);
            if (vsFaceInfo == null) {
                onError(5008, "缓存文件不存在");
            } else if (makeupCallback != null) {
                makeupCallback.onSuccess(vsFaceInfo);
            }

            // 获取算法库和模型库的版本信息
            getModelLibInfoRemote(true);
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
            // A cache miss is not shown to the caller; the remote query runs in reporting mode, so
            // its failures end in makeupCallback.onError.
            getModelLibInfoRemote(false);
        }

        @Override
        public void onCancel() {
        }
    };

    public VSFaceInfoService(Context context, VSFaceResourceSoType soType) {
        this.context = context;
        this.soType = soType;
    }

    /**
     * 设置是否使用默认的弹框
     *
     * @param bUse 是否使用默认的弹框
     */
    public void useDefaultToast(boolean bUse) {
        bUseDefaultToast = bUse;
    }

    /**
     * 获取模型库的缓存信息
     *
     * @param listener 获取模型库的回调监听器
     */
    public void getModelLibCacheInfo(IVSFaceInfoCallback listener) {
        // Every later result is delivered only through the stored callback; a second call replaces
        // the earlier one.
        if (listener == null) {
            throw new NullPointerException("callback must not null");
        }
        makeupCallback = listener;
        ModelLibCacheInfoService.Builder bb = new ModelLibCacheInfoService.Builder(context, soType);
        // 只获取静默下载时的缓存信息
        bb.setOnlyGetModelLib(true);
        // Kept in a local variable rather than the field, so onDestroy does not release this
        // instance.
        ModelLibCacheInfoService modelLibCacheInfoService = bb.build();
        modelLibCacheInfoService.getModelLibCacheInfo(mOnlyGetModelLibListener);
    }

    /**
     * 获取算法库和模型库的版本信息
     */
    private void getModelLibInfoRemote(final boolean bSilence) {
        // bSilence true keeps results away from makeupCallback; false reports success or failure
        // to it.
        DataService.commonGetVSFaceDownloadInfo(Domains.getVSFaceUrl(), new VSFaceParams(),
                new VipAPICallback() {
                    @Override
                    public void onSuccess(Object object) {
                        super.onSuccess(object);
                        ParseModelLibInfo vsFaceDownloadInfo = (ParseModelLibInfo) object;
                        // A non-200 code reaches makeupCallback only outside silent mode, as in
                        // onFailed.
                        if (vsFaceDownloadInfo.code == 200) {
                            ModelLibDownloadInfo data = vsFaceDownloadInfo.data;
                            data.algorithm.fileSize = 5969800L;
                            ModelLibCacheInfoService.Builder bb = new ModelLibCacheInfoService.Builder(context, soType);
                            // Silent mode builds the service without download info and with a null
                            // listener, so no result comes back here; the other branch supplies
                            // the server data and routes the outcome to mGetModelLibListener.
                            if (bSilence) {
                                bb.setOnlyGetModelLib(true);
                                modelLibCacheInfoService = bb.build();
                                modelLibCacheInfoService.getModelLibCacheInfo(null);
                            } else {
                                bb.setOnlyGetModelLib(false);
                                bb.setModelLibDownloadInfo(data);
                                modelLibCacheInfoService = bb.build();
                                modelLibCacheInfoService.getModelLibCacheInfo(mGetModelLibListener);
                            }
                        } else {
                            if (!bSilence && makeupCallback != null) {
                                makeupCallback.onError(vsFaceDownloadInfo.code, vsFaceDownloadInfo.msg);
                            }
                        }
                    }

                    @Override
                    public void onFailed(VipAPIStatus status) {
                        super.onFailed(status);
                        // The toast is shown even in silent mode; only the callback is suppressed
                        // there.
                        if (bUseDefaultToast) {
                            ViewUtil.showLongToast(context, status.getMessage());
                        }
                        // Offline failures are reported with the fixed code 5000 instead of the
                        // status code.
                        if (!NetworkUtils.isNetworkConnected(context)) {
                            if (!bSilence && makeupCallback != null) {
                                makeupCallback.onError(5000, "当前网络不可用");
                            }
                        } else {
                            if (!bSilence && makeupCallback != null) {
                                makeupCallback.onError(status.getCode(), status.getMessage());
                            }
                        }
                    }
                });
    }

    /**
     * 组装返回给外面的数据
     */
    private VSFaceInfo buildVSFaceInfo(String md, String lib) {
        // The second argument (library folder) becomes soPath and the first (model folder) becomes
        // modePath, matching how both listeners pass model then library paths.
        return new VSFaceInfo(new File(lib), new File(md));
    }

    /**
     * Releases the service created by the latest remote success, if any; the stored callback is
     * left as is.
     */
    public void onDestroy() {
        if (modelLibCacheInfoService != null) {
            modelLibCacheInfoService.release();
        }
    }

    /**
     * 获取素颜美妆相关信息的回调接口
     */
    public interface IVSFaceInfoCallback {
        void onSuccess(VSFaceInfo VsFaceStickerVo);

        void onError(int errorCode, String errorMsg);

        void onCancel();
    }
}
